/*
 * Material card with a label, an action row, a progress indicator and a frame container that forms
 * its body. The constructor inflates the card's own layout while initialized is false, so those
 * children attach to the card itself. Once the flag is set, every addView overload redirects to
 * containerView, so children added later, from XML or from code, land in the body. Action buttons
 * are keyed by icon resource, which serves as both the map key and the view tag.
 */
package de.belsara.common_libs.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.view.ContextThemeWrapper;

import com.google.android.material.card.MaterialCardView;
import com.google.android.material.progressindicator.CircularProgressIndicator;

import de.belsara.common_libs.libs.R;
import de.belsara.common_libs.util.UI;

import java.util.HashMap;
import java.util.Map;

public class DataCardView extends MaterialCardView {

	private static final String TAG = "DataCardView";
	// for processing in constructor
	private boolean initialized = false;
	protected FrameLayout containerView;
	private TextView labelView;
	private LinearLayout actionContainer;
	private CircularProgressIndicator progressIndicator;
	/**
	 * Maps an icon resource to its listener so that each icon can be added only once.
	 */
	private Map<Integer, OnClickListener> actionMap = new HashMap<>();

	public DataCardView (Context context) {

		this(context, null);
	}

	public DataCardView (final Context context, AttributeSet attrs) {

		this(context, attrs, 0);
	}

	public DataCardView (final Context context, AttributeSet attrs, int defStyleAttr) {

		super(context, attrs, defStyleAttr);
		// Runs while initialized is false, so the inflated children go through super.addView onto
		// the card, before containerView has been looked up.
		inflate(getContext(), R.layout.view_data_card, this);
		containerView = (FrameLayout) findViewById(R.id.container);
		actionContainer = (LinearLayout) findViewById(R.id.action_container);
		labelView = (TextView) findViewById(R.id.label);
		progressIndicator = (CircularProgressIndicator) findViewById(R.id.progress_indicator);

		// Reads labelRes from the DynamicModelFieldView styleable; a failure is logged and the
		// card keeps the label from its layout.
		TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.DynamicModelFieldView, 0, 0);
		try {
			setLabelRes(a.getResourceId(R.styleable.DynamicModelFieldView_labelRes, 0));
		} catch (Exception e) {

			Log.e(TAG, "error: ", e);

		} finally {
			a.recycle();
		}
		// From here on, addView places children in containerView.
		initialized = true;
	}

	@Override
	public void addView (View child) {

		if (!initialized) {
			super.addView(child);
		} else {
			containerView.addView(child);
		}
	}

	@Override
	public void addView (View child, int index) {

		if (!initialized) {
			super.addView(child, index);
		} else {
			containerView.addView(child, index);
		}
	}

	@Override
	public void addView (View child, int width, int height) {

		if (!initialized) {
			super.addView(child, width, height);
		} else {
			containerView.addView(child, width, height);
		}
	}

	@Override
	public void addView (View child, ViewGroup.LayoutParams params) {

		if (!initialized) {
			super.addView(child, params);
		} else {
			containerView.addView(child, params);
		}
	}

	@Override
	public void addView (View child, int index, ViewGroup.LayoutParams params) {

		if (!initialized) {
			super.addView(child, index, params);
		} else {
			containerView.addView(child, index, params);
		}
	}

	public void setLabelRes (int labelRes) {

		if (labelRes != 0) {
			labelView.setText(labelRes);
		}
	}

	public void setLabel (String label) {

		if (label != null) {
			labelView.setText(label);
		}
	}

	public void setIconRes (int res) {

		labelView.setCompoundDrawablesWithIntrinsicBounds(res, 0, 0, 0);
	}

	/**
	 * Takes a color resource, not a color value, and tints the left icon with SRC_IN so the icon's
	 * shape takes the color. With no left icon nothing happens, so setIconRes must come first.
	 */
	public void setIconColor (int colorRes) {

		Drawable[] drawables = labelView.getCompoundDrawables();
		Drawable drawableLeft = drawables[0];
		if (drawableLeft != null) {
			drawableLeft.setColorFilter(new PorterDuffColorFilter(getResources().getColor(colorRes), PorterDuff.Mode.SRC_IN));
		}
	}

	public void removeAction (int iconRes) {

		// Tags are the boxed icon ids set in addActionButton, and findViewWithTag compares them
		// with equals, so the button carrying that id is found.
		ImageButton button = (ImageButton) actionContainer.findViewWithTag(iconRes);
		actionContainer.removeView(button);
		this.actionMap.remove(iconRes);
	}

	/**
	 * Returns null when the icon is already registered, and also when iconRes is 0, since no
	 * button is made for it.
	 */
	public ImageButton addAction (int iconRes, OnClickListener l) {

		if (this.actionMap.containsKey(iconRes)) {
			return null;
		} else {
			this.actionMap.put(iconRes, l);
			return addActionButton(iconRes, l);
		}

	}

	public void addActionView (View view) {

		// 48 dp converted to pixels, matching the size of action buttons; the width follows the
		// content.
		int heightDp = UI.dpToPx(48);
		view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, heightDp));
		actionContainer.addView(view);
	}

	public void removeActionView (View view) {

		actionContainer.removeView(view);
	}

	public void showProgress (boolean show) {
		progressIndicator.setVisibility(show?VISIBLE:GONE);
	}

	protected ImageButton addActionButton (int iconRes, OnClickListener l) {

		ImageButton button = null;
		if (iconRes != 0) {
			// The theme wrapper applies the action button style to the new button.
			Context context = new ContextThemeWrapper(getContext(), R.style.Toolbar_ActionButton);
			button = new ImageButton(context);
			button.setBackgroundResource(R.color.transparent);
			int sizePx = UI.dpToPx(48);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(sizePx, sizePx);
			button.setLayoutParams(params);
			button.setImageResource(iconRes);
			button.setOnClickListener(l);
			button.setTag(iconRes);
			actionContainer.addView(button);
		}
		return button;
	}
}
