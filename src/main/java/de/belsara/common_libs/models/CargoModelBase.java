package de.belsara.common_libs.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.Date;

/**
 * The fields every persisted model shares. Used where only the id of a server answer matters.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class CargoModelBase implements CargoModel {
    /**
     * Unknown properties are ignored, so any model's JSON can be read into this class to get its
     * id.
     */
    private Long id;
    private Long companyId;
    private Date lastmodified;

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

}
