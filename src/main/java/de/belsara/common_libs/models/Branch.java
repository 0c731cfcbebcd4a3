/*
 * Holds one branch record as read from JSON: its id, owning company id, last-modified time, name
 * and short name; unknown JSON properties are skipped.
 */
package de.belsara.common_libs.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.Date;

/**
 * A branch office of the company. Orders and operators refer to it by id.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Branch implements CargoModel {
    private Long id;
    private Long companyId;
    private Date lastmodified;
    private String name;
    private String shortName;

    /**
     * id comes through the CargoModel interface, so code that works on any CargoModel can read and
     * set it; the other accessors are plain bean getters and setters.
     */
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

    public String getShortName() {
        return shortName;
    }

    public void setShortName(String shortName) {
        this.shortName = shortName;
    }

}
