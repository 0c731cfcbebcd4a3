/*
 * Plain enum of two contact channels, phone and email, with no resource ids attached.
 */
package de.belsara.common_libs.models.enums;

public enum CommunicationType {
    PHONE,
    EMAIL
}
