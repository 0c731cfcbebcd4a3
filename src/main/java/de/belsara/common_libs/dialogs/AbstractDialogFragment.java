/*
 * Builds a Material alert dialog whose title and body view come from the subclass, with optional
 * positive and negative buttons. The fragment is the click listener for both buttons and routes
 * each click to onOk or onCancel, which forward to the listener stored with that button. Buttons
 * are added only in onCreateDialog, so setOkButton and setCancelButton must be called before the
 * dialog is created. The OK-enabled flag lives in a field and is pushed to the positive button on
 * resume and whenever it is changed while a dialog exists.
 */
package de.belsara.common_libs.dialogs;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.appcompat.app.AlertDialog;
import androidx.core.util.Pair;
import androidx.fragment.app.DialogFragment;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

public abstract class AbstractDialogFragment extends DialogFragment implements DialogInterface.OnClickListener {

  private static final String TAG = "AbstractDialogFragment";
  private boolean isOKEnabled = true;
  private Pair<Integer, DialogInterface.OnClickListener> okListener;
  private Pair<Integer, DialogInterface.OnClickListener> cancelListener;

  @NonNull
  @Override
  public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {

    MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(getContext());
    builder.setTitle(getTitle());

    View view = onCreateDialogView(getLayoutInflater(), null, savedInstanceState);
    onDialogViewCreated(view, savedInstanceState);
    builder.setView(view);

    // A positive button is added only if setOkButton was called before this point; calling it
    // later adds no button.
    if (okListener != null && okListener.first != null) {
      builder.setPositiveButton(okListener.first, this);
    }

    if (cancelListener != null && cancelListener.first != null) {
      builder.setNegativeButton(cancelListener.first, this);
    }

    return builder.create();
  }

  protected void onDialogViewCreated(View view, Bundle savedInstanceState) {
  }

  @Override
  public void onStart() {
    super.onStart();
    // Tastatureingabe im Dialog erlauben
    getDialog().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
  }

  @Override
  public void onResume() {
    super.onResume();
    // Re-applies the stored flag on each resume, so a value set through setOKEnabled before the
    // dialog was shown still takes effect.
    AlertDialog dialog = (AlertDialog) getDialog();
    if (dialog != null) {
      dialog.getButton(DialogInterface.BUTTON_POSITIVE).setEnabled(isOKEnabled);
    }
  }

  protected abstract View onCreateDialogView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

  protected abstract String getTitle();


  public void setOkButton(@StringRes int label, DialogInterface.OnClickListener listener) {
    okListener = new Pair<>(label, listener);
  }

  public void setCancelButton(@StringRes int label, DialogInterface.OnClickListener listener) {
    cancelListener = new Pair<>(label, listener);
  }


  public boolean isOKEnabled() {
    return isOKEnabled;
  }

  /**
   * Stores the flag and, if a dialog already exists, updates the positive button at once.
   */
  public void setOKEnabled(boolean OKEnabled) {
    isOKEnabled = OKEnabled;
    AlertDialog dialog = (AlertDialog) getDialog();
    if (dialog != null) {
      dialog.getButton(DialogInterface.BUTTON_POSITIVE).setEnabled(isOKEnabled);
    }
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    // Maps the framework's button constant to the matching hook; subclasses can override onOk and
    // onCancel.
    switch (which) {
      case Dialog.BUTTON_NEGATIVE:
        onCancel();
        break;
      case Dialog.BUTTON_POSITIVE:
        onOk();
        break;
      // Any value other than the positive and negative buttons shares the neutral branch and is
      // only logged.
      default:
      case Dialog.BUTTON_NEUTRAL:
        Log.e(TAG, "Neutraler Button sollte nicht existieren!");
    }
  }

  protected void onOk() {
    if (okListener != null && okListener.second != null) {
      // The stored listener receives the fragment's dialog and 0, not the button constant passed
      // to onClick.
      okListener.second.onClick(getDialog(), 0);
    }
  }

  protected void onCancel() {
    if (cancelListener != null && cancelListener.second != null) {
      cancelListener.second.onClick(getDialog(), 0);
    }
  }
}
