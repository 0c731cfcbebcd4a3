/*
 * Checked exception that carries only a message string.
 */
package de.belsara.common_libs.exceptions;

public class CargoException extends Exception {

    public CargoException(String msg) {
        super(msg);
    }
}
