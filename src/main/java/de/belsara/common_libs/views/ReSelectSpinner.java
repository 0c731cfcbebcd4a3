/*
 * Extends the AppCompat spinner so that choosing the position that is already selected still
 * notifies the item-selected listener, which the base spinner does not do. The listener is held
 * both by the base class and in a field set by the overridden setOnItemSelectedListener, so
 * setSelection can call it directly. setSelectionInternal can instead move the selection silently
 * by detaching that listener for the duration of the call and restoring it afterwards.
 */
package de.belsara.common_libs.views;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.util.Log;

import androidx.appcompat.widget.AppCompatSpinner;

public class ReSelectSpinner extends AppCompatSpinner {
	private Boolean allowReselect = false;
	private OnItemSelectedListener listener;
	private static final String TAG = "ReSelectSpinner";

	public ReSelectSpinner(Context context) {
		super(context);
	}

	public ReSelectSpinner(Context context, int mode) {
		super(context, mode);
	}

	public ReSelectSpinner(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ReSelectSpinner(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}


	public ReSelectSpinner(Context context, AttributeSet attrs, int defStyleAttr, int mode) {
		super(context, attrs, defStyleAttr, mode);
	}

	public ReSelectSpinner(Context context, AttributeSet attrs, int defStyleAttr, int mode, Resources.Theme popupTheme) {
		super(context, attrs, defStyleAttr, mode, popupTheme);
	}

	public Boolean getReselectEnabled() {
		return allowReselect;
	}

	public void setReselectEnabled(Boolean on) {
		allowReselect = on;
	}

	@Override
	public void setSelection(int position) {
		// Read before the super call, because afterwards getSelectedItemPosition already returns
		// the new position.
		final int oldIndex = getSelectedItemPosition();

		super.setSelection(position);

		Log.i(TAG, "setSelection: " + position + " " + oldIndex);
		// Selecting the same position again still notifies the listener
		if (position == oldIndex && listener != null) {
			// The view is passed as null and the id as 0 because no row view is looked up, so
			// listeners must tolerate a null view.
			listener.onItemSelected(this, null, position, 0);
		}
	}

	public void setSelectionInternal(int position, boolean notify) {
		// Captured first because setOnItemSelectedListener(null) below also clears the field, and
		// this copy is what gets restored.
		OnItemSelectedListener listener = this.listener;
		if (!notify) {
			this.setOnItemSelectedListener(null);
		}
		if (notify) {
			this.setSelection(position);
		} else {
			// Lay out at once so the framework sees no listener instead of reporting later
			super.setSelection(position, false);
		}
		if (!notify) {
			this.setOnItemSelectedListener(listener);
		}
	}

	@Override
	public void setOnItemSelectedListener(OnItemSelectedListener listener) {
		super.setOnItemSelectedListener(listener);
		// Kept in sync with the base listener so setSelection and setSelectionInternal use the
		// same one.
		this.listener = listener;
	}
}
