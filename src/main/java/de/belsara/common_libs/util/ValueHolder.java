package de.belsara.common_libs.util;

/**
 * Mutable holder, so a lambda or inner class can hand a value back to the enclosing method.
 */
public class ValueHolder<T> {
    private T value;

    public T getValue() {
        return value;
    }

    public void setValue(T value) {
        this.value = value;
    }

    /**
     * True until setValue is given a non-null value, and true again after setValue(null).
     */
    public boolean isNull() {
        return value == null;
    }
}
