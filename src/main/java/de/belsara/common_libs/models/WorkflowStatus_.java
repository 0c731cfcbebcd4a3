/*
 * Holds the FEATURE_TRACKING_FINE feature name as a constant string.
 */
package de.belsara.common_libs.models;

public class WorkflowStatus_ {
    public static final String FEATURE_TRACKING_FINE = "FEATURE_TRACKING_FINE";
}
