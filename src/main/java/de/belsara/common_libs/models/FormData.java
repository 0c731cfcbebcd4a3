/*
 * Plain JSON bean for one PDF form: its file name and a list of FormMapping entries, next to the
 * CargoModel id, company id and last-modified time.
 */
package de.belsara.common_libs.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.Date;
import java.util.List;

/**
 * A fillable PDF form of the company. Its mapping tells which order values go into which form field.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class FormData implements CargoModel {
    private Long id;
    private Long companyId;
    private Date lastmodified;
    private String fileName;
    /**
     * Null until it is set or read from JSON; setMapping keeps the given list itself, not a copy.
     */
    private List<FormMapping> mapping;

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

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public List<FormMapping> getMapping() {
        return mapping;
    }

    public void setMapping(List<FormMapping> mapping) {
        this.mapping = mapping;
    }

}
