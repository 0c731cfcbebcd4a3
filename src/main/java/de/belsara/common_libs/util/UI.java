package de.belsara.common_libs.util;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Resources;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.TextView;

import androidx.lifecycle.LifecycleOwner;

/**
 * Static view helpers.
 */
public class UI {

    /**
     * Uses the system display metrics, so no context is needed.
     */
    public static int dpToPx(int dp) {
        // For 16 dp at a density of 2.75 this gives 44 px. A density changed only in the app's
        // configuration is not reflected here.
        return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }

    /**
     * Pixels for the given dp in these resources' density.
     */
    public static int getPixel(Resources resources, int dp) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, resources.getDisplayMetrics()));
    }

    /**
     * The colour the context's theme gives the attribute, e.g. R.attr.colorControlNormal.
     */
    public static int getAttributeColor(Context context, int attr) {
        TypedValue typedValue = new TypedValue();
        context.getTheme().resolveAttribute(attr, typedValue, true);
        // When the attribute points to a colour resource, that resource is resolved; otherwise
        // data holds the colour value itself.
        if (typedValue.resourceId != 0) {
            return context.getResources().getColor(typedValue.resourceId, context.getTheme());
        }
        return typedValue.data;
    }

    /**
     * Black on light backgrounds, white on dark ones, judged by perceived brightness.
     */
    public static int getForeGroundColorForBackground(int backgroundColor) {
        // Green weighs most and blue least. Pure red gives 0.299, which is below 0.5, so white
        // text; exactly 0.5 also gives white.
        double luminance = (0.299 * Color.red(backgroundColor)
                + 0.587 * Color.green(backgroundColor)
                + 0.114 * Color.blue(backgroundColor)) / 255;
        return luminance > 0.5 ? Color.BLACK : Color.WHITE;
    }

    /**
     * The icon glyphs, each followed by a space, then the label; either part may be null.
     */
    public static String getIconLabelString(String[] icons, String label) {
        StringBuilder builder = new StringBuilder();
        if (icons != null) {
            for (String icon : icons) {
                // Null or empty icons are skipped, so they add no stray space.
                if (icon != null && !icon.isEmpty()) {
                    builder.append(icon).append(' ');
                }
            }
        }
        // With no label the string ends in the space after the last icon.
        if (label != null) {
            builder.append(label);
        }
        return builder.toString();
    }

    public static void setIconLabel(TextView textView, String[] icons, String label) {
        textView.setText(getIconLabelString(icons, label));
    }

    /**
     * Shows the value's text; null shows an empty field.
     */
    public static void setViewValue(TextView textView, Object value) {
        textView.setText(value == null ? "" : String.valueOf(value));
    }

    /**
     * Turns the view endlessly around its centre, e.g. a reload button while loading; ended with
     * clearAnimation().
     */
    public static void animateRotation(View view) {
        RotateAnimation rotation = new RotateAnimation(0f, 360f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        // One full turn per second, at even speed because of the linear interpolator.
        rotation.setDuration(1000);
        rotation.setInterpolator(new LinearInterpolator());
        rotation.setRepeatCount(Animation.INFINITE);
        view.startAnimation(rotation);
    }

    /**
     * The activity behind a view's context, unwrapping ContextWrappers; null if there is none.
     */
    public static Activity getActivity(Context context) {
        // Views in dialogs or themed layouts hold a wrapper around the activity, hence the walk
        // through the base contexts.
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        // The walk ends with null at the application or at any context that is not a wrapper.
        return null;
    }

    /**
     * The lifecycle owner behind the context (an AppCompat activity, or the application when it
     * is one), else null.
     */
    public static LifecycleOwner getLifecycleOwner(Context context) {
        Activity activity = getActivity(context);
        if (activity instanceof LifecycleOwner) {
            return (LifecycleOwner) activity;
        }
        // The application counts only if it implements LifecycleOwner itself.
        if (context.getApplicationContext() instanceof LifecycleOwner) {
            return (LifecycleOwner) context.getApplicationContext();
        }
        return null;
    }
}
