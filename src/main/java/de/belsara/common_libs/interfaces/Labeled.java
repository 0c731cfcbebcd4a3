/*
 * Contract for objects that accept a text label and an icon given as a string array.
 */
package de.belsara.common_libs.interfaces;

public interface Labeled {

    void setLabel(String label);

    void setIcon(String[] icon);
}
