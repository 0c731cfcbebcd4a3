/*
 * Holds one typed point as a Jackson bean: a type string and the id of a Location, not the
 * Location object itself. Unknown JSON keys are skipped, and getId and setId fulfil CargoModel.
 */
package de.belsara.common_libs.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.Date;

/**
 * A typed point of an assignment (see Target_), pointing at a stored Location.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Target implements CargoModel {
    private Long id;
    private Long companyId;
    private Date lastmodified;
    private String type;
    /**
     * Only the id is stored, so the coordinates have to be looked up by locationId; a null id
     * means there is nothing to look up.
     */
    private Long locationId;

    @Override
    public Long getId() {
        return id;
    }

    @Override
    public void setId(Long id) {
        this.id = id;
    }

    public Long getCompanyId() {
        return companyId;
    }

    public void setCompanyId(Long companyId) {
        this.companyId = companyId;
    }

    public Date getLastmodified() {
        return lastmodified;
    }

    public void setLastmodified(Date lastmodified) {
        this.lastmodified = lastmodified;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public Long getLocationId() {
        return locationId;
    }

    public void setLocationId(Long locationId) {
        this.locationId = locationId;
    }

}
