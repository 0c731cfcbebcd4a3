/*
 * Holds one directed transition of a workflow between two status ids, deserialized by Jackson with
 * unknown properties ignored. WorkflowGraph.create looks up startStatus and endStatus among its
 * status nodes and links the two nodes only when both are found, so an edge naming an unknown
 * status adds nothing to the graph.
 */
package de.belsara.common_libs.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.Date;

/**
 * A permitted step of a workflow from startStatus to endStatus.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class WorkflowEdge implements CargoModel {
    private Long id;
    private Long companyId;
    private Date lastmodified;
    private String workflowId;
    /**
     * Compared with WorkflowStatus.getStatusId when the graph is built; endStatus is matched the
     * same way.
     */
    private String startStatus;
    private String endStatus;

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

    public String getStartStatus() {
        return startStatus;
    }

    public void setStartStatus(String startStatus) {
        this.startStatus = startStatus;
    }

    public String getEndStatus() {
        return endStatus;
    }

    public void setEndStatus(String endStatus) {
        this.endStatus = endStatus;
    }

    /**
     * Jackson needs this because a second constructor exists.
     */
    public WorkflowEdge() {
    }

    /**
     * Id, companyId, lastmodified and workflowId stay null until set.
     */
    public WorkflowEdge(String startStatus, String endStatus) {
        this.startStatus = startStatus;
        this.endStatus = endStatus;
    }
}
