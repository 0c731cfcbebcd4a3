/*
 * Plain Jackson bean for one extra service of a Parknotruf order; unlike the decline reason, its
 * id is a String and is kept exactly as sent.
 */
package de.belsara.common_libs.models.extern.parknotruf;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * An extra service of a Parknotruf order.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ParknotrufExtra {
    private String id;
    private String title;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

}
