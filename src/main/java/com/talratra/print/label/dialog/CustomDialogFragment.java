/*
 * Builds a two-button confirm dialog from a title and message kept in the fragment arguments, and
 * forwards the button taps to a listener set after creation.
 */
package com.talratra.print.label.dialog;

import android.app.Dialog;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.talratra.print.label.lemin.R;

/**
 * A confirm dialog: a title, a message, and OK / Cancel buttons that report to the listener.
 */
public class CustomDialogFragment extends DialogFragment {

    /**
     * Not kept in the arguments: after the fragment is recreated it is null until set again, and
     * the buttons then only close the dialog.
     */
    private DialogListener dialogListener;

    public static CustomDialogFragment newInstance(String title, String msg) {
        // Title and message go in the arguments so onCreateDialog can read them again after the
        // fragment is recreated; plain fields would be lost.
        Bundle args = new Bundle();
        args.putString("title", title);
        args.putString("msg", msg);
        CustomDialogFragment fragment = new CustomDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public CustomDialogFragment setDialogListener(DialogListener dialogListener) {
        this.dialogListener = dialogListener;
        return this;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        return new AlertDialog.Builder(requireContext())
                .setTitle(requireArguments().getString("title"))
                .setMessage(requireArguments().getString("msg"))
                .setPositiveButton(R.string.sure, (dialog, which) -> {
                    // Both buttons dismiss the dialog whether or not a listener is set.
                    if (dialogListener != null) {
                        dialogListener.onConfirm();
                    }
                })
                .setNegativeButton(R.string.cancle, (dialog, which) -> {
                    if (dialogListener != null) {
                        dialogListener.onCancel();
                    }
                })
                .create();
    }

    public interface DialogListener {
        void onConfirm();

        void onCancel();
    }
}
