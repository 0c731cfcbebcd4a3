/*
 * Lets an enum expose both an icon and a label as int values.
 */
package de.belsara.common_libs.interfaces;

public interface EnumDisplay {
    int getIcon();

    int getLabel();
}
