/*
 * Holds one typed text as a Jackson bean with plain accessors. Unknown JSON keys are skipped on
 * reading, and getId and setId fulfil CargoModel.
 */
package de.belsara.common_libs.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.Date;

/**
 * A typed free text of an assignment; type takes the keys in Remark_.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Remark implements CargoModel {
    private Long id;
    private Long companyId;
    private Date lastmodified;
    /**
     * type is a plain String, so the setter accepts any key, not only those of Remark_, and a type
     * with no match there is kept as it is.
     */
    private String type;
    private String text;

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

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

}
