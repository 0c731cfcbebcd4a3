/*
 * Two sort directions, ascending and descending.
 */
package de.belsara.common_libs.enums;

public enum SortOrder {
    ASCENDING,
    DESCENDING
}
