/*
 * String constants for how an order alarm is answered, plus a source-only marker annotation named
 * Type.
 */
package de.belsara.common_libs.models.enums;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class OrderAlarmReactionType {
    public static final String ACCEPT = "ACCEPT";
    public static final String REJECT = "REJECT";
    public static final String READ = "READ";

    @Retention(RetentionPolicy.SOURCE)
    public @interface Type {

    }
}
