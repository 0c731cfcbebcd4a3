/*
 * String key constants used for Company properties.
 */
package de.belsara.common_libs.models;

public class Company_ {
    public static final String PROPERTY_FORMS_ORDER = "formsOrder";
}
