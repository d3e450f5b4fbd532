/*
 * Builds a one-button alert dialog from a title string resource and a message kept in the
 * fragment's arguments, so the dialog can be rebuilt from them when the fragment is recreated.
 * Create it with newInstance, because onCreateDialog reads both keys and a null listener makes OK
 * only dismiss.
 */
package com.cyridor.aradhya.taxipaydriver;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;

public class ErrorDialogFragment extends DialogFragment {

    public static ErrorDialogFragment newInstance(int titleRes, String message) {
        ErrorDialogFragment fragment = new ErrorDialogFragment();
        Bundle args = new Bundle();
        args.putInt("title", titleRes);
        args.putString("message", message);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(getActivity())
                .setTitle(getArguments().getInt("title"))
                .setMessage(getArguments().getString("message"))
                .setPositiveButton("OK", null)
                .create();
    }
}
