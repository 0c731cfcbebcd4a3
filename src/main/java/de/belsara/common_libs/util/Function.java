/*
 * Single-method abstract transformer that maps a value of type T to V.
 */
package de.belsara.common_libs.util;

public abstract class Function<T, V> {
    public abstract V apply(T value);
}
