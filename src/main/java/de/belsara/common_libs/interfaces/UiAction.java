/*
 * Describes a user action by icon id and label, with onAction carrying it out.
 */
package de.belsara.common_libs.interfaces;

public interface UiAction {
    int getIcon();
    String getLabel();
    void onAction();
}
