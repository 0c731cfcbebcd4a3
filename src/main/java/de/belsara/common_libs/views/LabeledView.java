/*
 * A vertical layout with a themed label TextView on top and a padded FrameLayout below it. Once
 * the constructor has finished, every addView overload puts children into the frame, so children
 * from XML or code appear under the label; each of the remove methods shown works on the frame
 * only. Label text and start icon come from the labelRes and iconRes attributes of the
 * DynamicModelFieldView styleable.
 */
package de.belsara.common_libs.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.view.ContextThemeWrapper;

import de.belsara.common_libs.interfaces.Labeled;
import de.belsara.common_libs.libs.R;
import de.belsara.common_libs.util.UI;

/**
 * Diese Klasse ist eine Implementierung der Labeled Schnittstelle
 * Das bedeutet, dass das aktuelle View sich selbst beschriften und mit einem
 * Symbol versehen kann.
 */
public class LabeledView extends LinearLayout implements Labeled {
    private static final String TAG = "LabeledView";

    private final FrameLayout containerView;
    private final TextView labelView;
    /**
     * Stays false while the constructor adds the label and frame, so those two land in this layout
     * itself; after that, children go to the frame.
     */
    private boolean initialized = false;

    public LabeledView(Context context) {
        this(context, null);
    }

    public LabeledView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LabeledView(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public LabeledView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        setOrientation(LinearLayout.VERTICAL);

        // The label and frame are created with the library theme applied rather than the caller's
        // context theme alone.
        ContextThemeWrapper ctw = new ContextThemeWrapper(context, R.style.CargoTheme);
        labelView = new TextView(ctw);
        // setTextAppearance(int) exists only from API 23; on older versions the label keeps its
        // default text style.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            labelView.setTextAppearance(android.R.style.TextAppearance_Material_Subhead);
        }
        super.addView(labelView);

        containerView = new FrameLayout(ctw);
        // 2 dp of padding on every side, converted to pixels.
        int padding = UI.dpToPx(2);
        containerView.setPadding(padding, padding, padding, padding);
        super.addView(containerView);

        // Missing attributes resolve to 0: setLabelRes then leaves the text unchanged, and
        // setIconRes sets no icon.
        final TypedArray array = context.getTheme().obtainStyledAttributes(attrs, R.styleable.DynamicModelFieldView, 0, 0);
        try {
            setLabelRes(array.getResourceId(R.styleable.DynamicModelFieldView_labelRes, 0));
            setIconRes(array.getResourceId(R.styleable.DynamicModelFieldView_iconRes, 0));
        } catch (Exception e) {
            Log.e(TAG, "error: ", e);
        } finally {
            // Recycled in finally so the typed array is released even when applying an attribute
            // throws.
            array.recycle();
        }

        // From here on, every addView overload forwards to the frame.
        initialized = true;
    }

    @Override
    public void addView(View child) {
        if (initialized) {
            containerView.addView(child);
        } else {
            super.addView(child);
        }
    }

    @Override
    public void addView(View child, int index) {
        if (initialized) {
            containerView.addView(child, index);
        } else {
            super.addView(child, index);
        }
    }

    @Override
    public void addView(View child, int width, int height) {
        if (initialized) {
            containerView.addView(child, width, height);
        } else {
            super.addView(child, width, height);
        }
    }

    @Override
    public void addView(View child, ViewGroup.LayoutParams params) {
        if (initialized) {
            containerView.addView(child, params);
        } else {
            super.addView(child, params);
        }
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        if (initialized) {
            containerView.addView(child, index, params);
        } else {
            super.addView(child, index, params);
        }
    }

    @Override
    public void removeView(View view) {
        // Removal always targets the frame's children; the label and the frame cannot be removed
        // through these methods.
        containerView.removeView(view);
    }

    @Override
    public void removeViewInLayout(View view) {
        containerView.removeViewInLayout(view);
    }

    @Override
    public void removeViewsInLayout(int start, int count) {
        containerView.removeViewsInLayout(start, count);
    }

    @Override
    public void removeViewAt(int index) {
        containerView.removeViewAt(index);
    }

    @Override
    public void removeViews(int start, int count) {
        containerView.removeViews(start, count);
    }

    public void setLabelRes(int labelRes) {
        // A resource id of 0 means no label, so the current text is kept.
        if (labelRes != 0) {
            labelView.setText(labelRes);
        }
    }

    @Override
    public void setLabel(String label) {
        //unused
    }

    public void setIconRes(int iconRes) {
        // Puts the icon at the left of the label text; 0 removes any icon there.
        labelView.setCompoundDrawablesWithIntrinsicBounds(iconRes, 0, 0, 0);
    }

    @Override
    public void setIcon(String[] icon) {
        //unused
    }
}
