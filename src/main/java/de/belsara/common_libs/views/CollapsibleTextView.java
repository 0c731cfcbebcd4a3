/*
 * Text view that starts as a single line with an expand-more arrow at its end. Each click switches
 * between that state and up to ten lines with an expand-less arrow.
 */
package de.belsara.common_libs.views;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import de.belsara.common_libs.libs.R;

public class CollapsibleTextView extends AppCompatTextView {

	private boolean collapsed = true;

	public CollapsibleTextView (Context context) {

		super(context);
		init();
	}

	public CollapsibleTextView (Context context, AttributeSet attrs) {

		super(context, attrs);
		init();

	}

	public CollapsibleTextView (Context context, AttributeSet attrs, int defStyleAttr) {

		super(context, attrs, defStyleAttr);
		init();
	}

	private void init () {

		Drawable arrowDrown = getResources().getDrawable(R.drawable.ic_expand_more_48px, getContext().getTheme());
		this.setCompoundDrawablesWithIntrinsicBounds(null, null, arrowDrown, null);
		setMaxLines(1);
		this.setOnClickListener(view -> toggle());
	}

	/**
	 * Flips the state first, then picks the icon and line limit from the new state: collapsed
	 * gives 1 line, expanded gives 10, so text longer than ten lines stays cut off.
	 */
	public void toggle () {

		this.collapsed = !this.collapsed;
		Drawable drawable;
		int maxLines = 1;
		if (this.collapsed) {
			drawable = getResources().getDrawable(R.drawable.ic_expand_more_48px, getContext().getTheme());
		} else {
			drawable = getResources().getDrawable(R.drawable.ic_expand_less_48px, getContext().getTheme());
			maxLines = 10;
		}
		this.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
		setMaxLines(maxLines);
	}
}
