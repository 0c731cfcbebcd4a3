/*
 * Generic callback that delivers one result element of type T.
 */
package de.belsara.common_libs.interfaces;

public interface ResultReady<T> {
    void onResult(T element);
}
