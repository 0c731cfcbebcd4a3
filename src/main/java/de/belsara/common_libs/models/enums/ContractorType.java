/*
 * String constants naming contractor types, plus a marker annotation named Type.
 */
package de.belsara.common_libs.models.enums;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class ContractorType {
    public static final String AP = "AP";
    public static final String AXA = "AXA";
    public static final String CARRY = "CARRY";
    public static final String CARBEAM = "CARBEAM";
    public static final String MYSCHLEPPAPP = "MYSCHLEPPAPP";

    /**
     * SOURCE retention drops this annotation at compile time.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface Type {
    }
}
