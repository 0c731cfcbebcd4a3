/*
 * String constants for the kind of order alarm, plus a marker annotation named Type that the
 * compiler discards.
 */
package de.belsara.common_libs.models.enums;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class OrderAlarmType {
    public static final String NEW = "NEW";
    public static final String EMPTY_TRIP = "EMPTY_TRIP";
    public static final String STORNO = "STORNO";
    public static final String UPDATE = "UPDATE";

    @Retention(RetentionPolicy.SOURCE)
    public @interface Type {

    }
}
