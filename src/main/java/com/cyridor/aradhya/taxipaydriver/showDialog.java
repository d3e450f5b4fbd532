package com.cyridor.aradhya.taxipaydriver;

// The same titled message dialog as ErrorDialogFragment, under the name CloudHandling calls.
public class showDialog extends ErrorDialogFragment {
}
