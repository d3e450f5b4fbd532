/*
 * Wraps a platform ProgressDialog in a support DialogFragment whose message is a string resource
 * id stored in the arguments. onCreateDialog resolves it with getString, so create it only through
 * newInstance, or getArguments() is null.
 */
package com.cyridor.aradhya.taxipaydriver;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

public class ProgressDialogFragment extends DialogFragment {

    public static ProgressDialogFragment newInstance(int messageRes) {
        ProgressDialogFragment fragment = new ProgressDialogFragment();
        Bundle args = new Bundle();
        args.putInt("message", messageRes);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        ProgressDialog dialog = new ProgressDialog(getActivity());
        dialog.setMessage(getString(getArguments().getInt("message")));
        return dialog;
    }
}
