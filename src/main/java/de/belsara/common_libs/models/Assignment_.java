/*
 * Key constants for Assignment; orderType is the property name used in its field mappings.
 */
package de.belsara.common_libs.models;

@SuppressWarnings("unused")
public class Assignment_ {
    public static final String metaData_contractorName = "contractorName";
    public static final String orderType = "orderType";
}
