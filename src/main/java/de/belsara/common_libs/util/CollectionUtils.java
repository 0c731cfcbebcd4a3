package de.belsara.common_libs.util;

import java.util.Collection;

/**
 * Static helpers on collections.
 */
public class CollectionUtils {

    /**
     * True when the predicate returns TRUE for at least one element; a null collection holds
     * nothing.
     */
    public static <T> boolean contains(Collection<T> collection, Function<T, Boolean> predicate) {
        // A null collection gives false before the loop, so the predicate is never called for it.
        if (collection == null) {
            return false;
        }
        for (T item : collection) {
            // Boolean.TRUE.equals treats a null result from the predicate as false instead of
            // failing on unboxing.
            if (Boolean.TRUE.equals(predicate.apply(item))) {
                return true;
            }
        }
        return false;
    }
}
