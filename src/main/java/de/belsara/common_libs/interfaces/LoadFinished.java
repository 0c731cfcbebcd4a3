/*
 * Generic callback that hands over one loaded item of type T when loading finishes.
 */
package de.belsara.common_libs.interfaces;

public interface LoadFinished<T> {
    void onFinished(T item);
}
