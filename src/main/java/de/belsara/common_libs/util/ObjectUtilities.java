package de.belsara.common_libs.util;

import java.lang.reflect.Array;
import java.util.Collection;
import java.util.Map;

/**
 * Null-tolerant checks on arbitrary values.
 */
public class ObjectUtilities {

    /**
     * False for null, a blank string and an empty collection, map or array; true for anything
     * else, so a number or a boolean counts as filled.
     */
    public static boolean notEmpty(Object value) {
        if (value == null) {
            return false;
        }
        if (value instanceof CharSequence) {
            // trim removes only characters up to U+0020, so a string of non-breaking spaces counts
            // as filled.
            return value.toString().trim().length() > 0;
        }
        if (value instanceof Collection) {
            return !((Collection<?>) value).isEmpty();
        }
        if (value instanceof Map) {
            return !((Map<?, ?>) value).isEmpty();
        }
        // Covers primitive arrays too, which are not Object[]; Array.getLength reads either kind.
        if (value.getClass().isArray()) {
            return Array.getLength(value) > 0;
        }
        return true;
    }
}
