/*
 * Shows a two-button Material alert whose title, message and OK label live in the fragment's
 * arguments Bundle, while the OK callback lives in a plain field. create fills the Bundle and
 * setOkText may change the label until the dialog is built. onCreateDialog reads everything back
 * when the fragment is shown.
 */
package de.belsara.common_libs.dialogs;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

/**
 * Asks the user to confirm a step; the OK listener runs only on confirmation, cancelling just
 * closes the dialog.
 */
public class ConfirmDialog extends DialogFragment {

    /**
     * Keys into the arguments Bundle; create and setOkText write them and onCreateDialog reads
     * them.
     */
    private static final String ARG_TITLE = "title";
    private static final String ARG_MESSAGE = "message";
    private static final String ARG_OK_TEXT = "ok_text";

    private View.OnClickListener okListener;

    public static ConfirmDialog create(String title, String message) {
        ConfirmDialog dialog = new ConfirmDialog();
        Bundle args = new Bundle();
        args.putString(ARG_TITLE, title);
        args.putString(ARG_MESSAGE, message);
        args.putString(ARG_OK_TEXT, "OK");
        dialog.setArguments(args);
        return dialog;
    }

    public void setOkText(String okText) {
        // Throws if the fragment has no arguments, which create always sets; the new label only
        // appears if this runs before onCreateDialog.
        requireArguments().putString(ARG_OK_TEXT, okText);
    }

    /**
     * Gets the dialog's OK button as its view.
     */
    public void setOkListener(View.OnClickListener okListener) {
        // The listener lives only in this instance, unlike the texts, which sit in the arguments
        // Bundle; it is read when OK is clicked, so it may be set before or after showing.
        this.okListener = okListener;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Bundle args = requireArguments();
        return new MaterialAlertDialogBuilder(requireContext())
                .setTitle(args.getString(ARG_TITLE))
                .setMessage(args.getString(ARG_MESSAGE))
                .setPositiveButton(args.getString(ARG_OK_TEXT), (dialog, which) -> {
                    if (okListener != null) {
                        // which is the positive button's id, so the listener receives that Button;
                        // with no listener set, OK just closes the dialog.
                        okListener.onClick(((AlertDialog) dialog).getButton(which));
                    }
                })
                .setNegativeButton("Abbrechen", (dialog, which) -> dialog.dismiss())
                .create();
    }
}
