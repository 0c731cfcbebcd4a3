/*
 * Holds the two type strings EXTRA and INTERNAL as constants.
 */
package de.belsara.common_libs.models;

public class WorkflowExtra_ {
    public static final String TYPE_EXTRA = "EXTRA";

    public static final String TYPE_INTERNAL = "INTERNAL";
}
