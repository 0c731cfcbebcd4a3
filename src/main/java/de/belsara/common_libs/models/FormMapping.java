package de.belsara.common_libs.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * Maps a field of a PDF form (key) to a property path of the order (value).
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class FormMapping {
    /**
     * key names the PDF form field; value is the order property path written into it.
     */
    private String key;
    private String value;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

}
