/*
 * Declaration order LOW, MEDIUM, HIGH fixes ordinals 0 to 2 and therefore the compareTo order.
 */
package de.belsara.common_libs.models.porta;

public enum Schwierigkeitsgrad {
    LOW, MEDIUM, HIGH
}
