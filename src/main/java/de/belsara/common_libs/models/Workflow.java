/*
 * Describes a workflow as a flat record. Jackson maps JSON onto the fields through the setters and
 * ignores unknown properties, and getId/setId meet the CargoModel contract. WorkflowEdge records
 * carry the same workflowId string.
 */
package de.belsara.common_libs.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.Date;

/**
 * A workflow an order runs through, named by workflowId; its statuses and edges are stored apart.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Workflow implements CargoModel {
    /**
     * Numeric record id, separate from the string workflowId.
     */
    private Long id;
    private Long companyId;
    private Date lastmodified;
    private String workflowId;
    private String label;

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

    public String getWorkflowId() {
        return workflowId;
    }

    public void setWorkflowId(String workflowId) {
        this.workflowId = workflowId;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    /**
     * Jackson needs this no-argument constructor because the class also declares another
     * constructor.
     */
    public Workflow() {
    }

    /**
     * Leaves id, companyId and lastmodified null until they are set through the setters.
     */
    public Workflow(String workflowId, String label) {
        this.workflowId = workflowId;
        this.label = label;
    }
}
