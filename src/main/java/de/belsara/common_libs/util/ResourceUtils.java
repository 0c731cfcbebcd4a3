/*
 * Looks up a theme attribute in the context's current theme and returns its data, or throws
 * IllegalArgumentException carrying the attribute's resource name when the attribute cannot be
 * resolved.
 */
package de.belsara.common_libs.util;

import android.content.Context;
import android.util.TypedValue;

import androidx.annotation.AttrRes;

public class ResourceUtils {
    public static int resolveOrThrow(Context context, @AttrRes int attributeResId) {
        TypedValue value = new TypedValue();
        // resolveRefs set to true follows references, so data holds the final value rather than
        // the id of another resource.
        if (!context.getTheme().resolveAttribute(attributeResId, value, true)) {
            throw new IllegalArgumentException(context.getResources().getResourceName(attributeResId));
        }
        return value.data;
    }
}
