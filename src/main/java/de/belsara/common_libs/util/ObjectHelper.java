package de.belsara.common_libs.util;

import java.util.Map;

import de.belsara.common_libs.api.Backend;

/**
 * Converts loosely typed data, such as the cargo of a push message, into models.
 */
public class ObjectHelper {

    /**
     * Maps the entries onto the model's properties with the backend's object mapper, so dates
     * given as ISO strings or epoch milliseconds are read as in a backend answer. A null map gives
     * null.
     */
    public static <T> T mapToObject(Map map, Class<T> clazz) {
        if (map == null) {
            return null;
        }
        // convertValue throws IllegalArgumentException when an entry does not fit the type of the
        // model's property.
        return Backend.getObjectMapper().convertValue(map, clazz);
    }
}
