package de.belsara.common_libs.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * One way to reach a contact; type holds a CommunicationType name, info the number or address.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Communication {
    /**
     * Kept as a String, so a type that CommunicationType does not know still deserializes.
     */
    private String type;
    private String info;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }

}
