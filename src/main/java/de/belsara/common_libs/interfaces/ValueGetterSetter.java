/*
 * Contract for an editable value holder of type T: get and set the value, listen for changes,
 * track validity and toggle editability.
 */
package de.belsara.common_libs.interfaces;

public interface ValueGetterSetter<T> {
    T getValue();
    void setValue(T value);
    void setValueListener(ValueListener<T> valueListener);
    Boolean isValid();
    void setValid(Boolean valid);
    void setEditable(boolean editable);
}
