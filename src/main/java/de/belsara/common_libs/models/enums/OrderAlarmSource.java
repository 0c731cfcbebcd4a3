/*
 * String constants for where an order alarm comes from, plus a source-only marker annotation.
 */
package de.belsara.common_libs.models.enums;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class OrderAlarmSource {
    public static final String PORTA = "PORTA";
    public static final String EXTERN = "EXTERN";

    @Retention(RetentionPolicy.SOURCE)
    public @interface Source {

    }
}
