/*
 * String constants naming the cause of an assignment, plus a marker annotation named Cause.
 */
package de.belsara.common_libs.models.enums;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class AssignmentCause {
    public static final String UNBEKANNT = "UNBEKANNT";
    public static final String KRANKHEIT = "KRANKHEIT";
    public static final String UNFALL = "UNFALL";
    public static final String PANNE = "PANNE";
    public static final String TOD = "TOD";
    public static final String SCHLUESSELNOTDIENST = "SCHLUESSELNOTDIENST";
    public static final String DIEBSTAHL = "DIEBSTAHL";

    /**
     * Cause is kept only in source, so marking a value with it has no effect in compiled code.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface Cause {}
}
