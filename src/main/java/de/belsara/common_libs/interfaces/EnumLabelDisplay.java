/*
 * Lets an enum expose a single label as an int id.
 */
package de.belsara.common_libs.interfaces;

public interface EnumLabelDisplay {
    int getLabelId();
}
