/*
 * Describes one offered service as a Jackson bean: a name, a description, a type and a unit,
 * besides id, companyId and lastmodified. Unknown JSON keys are skipped, and getId and setId
 * fulfil CargoModel.
 */
package de.belsara.common_libs.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.Date;

/**
 * A service the company offers; type is a ServiceItemType name, unit the unit of its quantity.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ServiceItem implements CargoModel {
    private Long id;
    private Long companyId;
    private Date lastmodified;
    private String name;
    private String description;
    /**
     * type and unit are plain strings, and their setters take any value. A name that matches no
     * ServiceItemType constant is therefore stored unchanged, and converting it back is up to the
     * reader.
     */
    private String type;
    private String unit;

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

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

}
