/*
 * String constants for the possible results of an alarm reaction, plus a marker annotation named
 * Type.
 */
package de.belsara.common_libs.models.enums;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class AlarmReactionResultType {
    public static final String ACCEPTED = "ACCEPTED";
    public static final String REJECTED = "REJECTED";
    public static final String ALREADYREACTED = "ALREADYREACTED";
    public static final String TIMEOUT = "TIMEOUT";
    public static final String ERROR = "ERROR";

    /**
     * SOURCE retention means the compiler discards this annotation, so nothing checks it at
     * runtime.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface Type {}
}
