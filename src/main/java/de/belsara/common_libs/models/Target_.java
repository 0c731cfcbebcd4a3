/*
 * Target type strings. Each constant's name adds a TARGET_TYPE_ prefix that its value omits, so
 * comparisons must use the values, e.g. "SERVICE_POINT".
 */
package de.belsara.common_libs.models;

public class Target_  extends CargoModel_{
    public static final String TARGET_TYPE_SERVICE_POINT = "SERVICE_POINT";
    public static final String TARGET_TYPE_DELIVERY_POINT = "DELIVERY_POINT";
    public static final String TARGET_TYPE_LOADING_POINT = "LOADING_POINT";
    public static final String TARGET_TYPE_STORE_POINT = "STORE_POINT";
    public static final String TARGET_TYPE_PROPOSED_DELIVERY_POINT = "PROPOSED_DELIVERY_POINT";
}
