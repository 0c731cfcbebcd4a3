/*
 * Shows a row of clickable crumbs that wraps onto new rows, used as a stack whose top is the last
 * child view. pushCrumb builds a Crumb, tags it and appends it. Clicking any crumb pops every
 * crumb after it, one at a time through popCrumb. The optional listener is therefore called once
 * per removed crumb, with the removed view and the crumb that is now last.
 */
package de.belsara.common_libs.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayout;

import de.belsara.common_libs.libs.R;

public class BreadCrumbView extends FlexboxLayout implements View.OnClickListener {

	private BreadCrumbListener listener;

	public interface BreadCrumbListener {

		/**
		 * current is the crumb that is now last, or null when the removed crumb was the only one.
		 */
		void onPop (View removed, View current);
	}

	public BreadCrumbView (Context context) {

		super(context);
		init();
	}

	public BreadCrumbView (Context context, AttributeSet attrs) {

		super(context, attrs);
		init();
	}

	public BreadCrumbView (Context context, AttributeSet attrs, int defStyleAttr) {

		super(context, attrs, defStyleAttr);
		init();
	}

	/**
	 * Wrapping lets a long trail flow onto more rows instead of being clipped.
	 */
	private void init () {

		this.setFlexDirection(FlexDirection.ROW);
		this.setFlexWrap(FlexWrap.WRAP);
	}

	public void pushCrumb (String label) {

		pushCrumb(label, null);
	}

	public void pushCrumb (String label, Object tag) {

		View view = createCrumb(label, tag);
		addView(view);
	}

	/**
	 * Expects view to be a crumb currently shown. Clicking the last crumb pops nothing; clicking
	 * the first of three pops two, each with its own listener call.
	 */
	public void popToCrumb (View view) {

		View currentView = getChildAt(getChildCount() - 1);
		while (currentView != view) {
			popCrumb();
			currentView = getChildAt(getChildCount() - 1);
		}
	}

	public void popCrumb () {

		View current = getChildAt(getChildCount() - 1);
		removeView(current);
		// Read after removal, so it is the new last crumb; getChildAt gives null for index -1 once
		// no crumb is left.
		View newCurrent = getChildAt(getChildCount() - 1);
		if (listener != null) {
			listener.onPop(current, newCurrent);
		}
	}

	public int getCrumbCount () {

		return getChildCount();
	}

	private Crumb createCrumb (String label, Object tag) {

		Crumb crumb = new Crumb(getContext());
		crumb.setLabel(label);
		// Every crumb sends its clicks to this view's onClick, which pops back to that crumb.
		crumb.setOnClickListener(this);
		crumb.setTag(tag);
		return crumb;
	}

	@Override
	public void onClick (View view) {

		popToCrumb(view);
	}

	public void setListener (BreadCrumbListener listener) {

		this.listener = listener;
	}

	/**
	 * Horizontal container filled from R.layout.crumb; the label text lives in its R.id.label
	 * child.
	 */
	public static class Crumb extends LinearLayout {

		private TextView labelView;

		public Crumb (Context context) {

			super(context);
			init();
		}

		public Crumb (Context context, @Nullable AttributeSet attrs) {

			super(context, attrs);
			init();
		}

		public Crumb (Context context, @Nullable AttributeSet attrs, int defStyleAttr) {

			super(context, attrs, defStyleAttr);
			init();
		}

		public Crumb (Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {

			super(context, attrs, defStyleAttr, defStyleRes);
			init();
		}

		private void init () {

			LayoutInflater.from(getContext()).inflate(R.layout.crumb, this, true);
			labelView = findViewById(R.id.label);
		}

		public void setLabel (String label) {

			labelView.setText(label);
		}
	}
}
