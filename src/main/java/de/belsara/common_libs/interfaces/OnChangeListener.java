/*
 * Parameterless listener notified through onChange whenever something changes.
 */
package de.belsara.common_libs.interfaces;

public interface OnChangeListener {
    void onChange();
}
