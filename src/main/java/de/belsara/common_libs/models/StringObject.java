package de.belsara.common_libs.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * A single string wrapped as an object, so that a list of them serialises as objects.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class StringObject {
    /**
     * Serialises as an object with a single "value" field. A null value still gives an object,
     * with the field null.
     */
    private String value;

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

}
