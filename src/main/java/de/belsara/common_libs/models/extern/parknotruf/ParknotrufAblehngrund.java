/*
 * Plain Jackson bean for one decline reason of a Parknotruf order, a numeric id with its title;
 * unknown JSON properties are ignored.
 */
package de.belsara.common_libs.models.extern.parknotruf;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * A reason for declining a Parknotruf order.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ParknotrufAblehngrund {
    private Long id;
    private String title;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

}
