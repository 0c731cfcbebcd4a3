/*
 * A named region as a Jackson bean with only id, companyId, lastmodified and name. Unknown JSON
 * keys are skipped on reading, and getId and setId fulfil CargoModel.
 */
package de.belsara.common_libs.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.Date;

/**
 * A service region of the company, synced from GET Self/Region.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Region implements CargoModel {
    private Long id;
    private Long companyId;
    private Date lastmodified;
    /**
     * name is stored as given and stays null when the JSON lacks it; nothing here trims or checks
     * it.
     */
    private String name;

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

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

}
