package de.belsara.common_libs.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.Date;
import java.util.List;

/**
 * An electronic form of the company: the fields filled in for an order or tour, and the fields
 * asked for when it is completed. maxAttachmentSize is in MB.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class FreeForm implements CargoModel {
    /**
     * Public fields that Jackson fills directly; formFields and completionFormFields have no
     * setters.
     */
    public String formName;
    /**
     * Primitive, so a missing version reads as 0.
     */
    public int version;
    /**
     * Boxed, so a missing limit stays null instead of reading as 0 MB.
     */
    public Integer maxAttachmentSize;
    public List<FreeFormField> formFields;
    public List<FreeFormField> completionFormFields;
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

    public List<FreeFormField> getFormFields() {
        return formFields;
    }

    public List<FreeFormField> getCompletionFormFields() {
        return completionFormFields;
    }
}
