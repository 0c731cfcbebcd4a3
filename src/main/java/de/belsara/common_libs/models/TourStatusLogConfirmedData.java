package de.belsara.common_libs.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * How a tour step was confirmed: the confirmation type (TourStep_.CONFIRM_*) and its text
 * (a name or the signature data).
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class TourStatusLogConfirmedData {
    private String type;
    /**
     * Neither field is checked here. Read type first to know how to interpret text.
     */
    private String text;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

}
