/*
 * Models one status within a workflow, loaded from JSON with unknown keys ignored. Its identity is
 * the pair of statusId and workflowId: equals and hashCode use only those two values, so id,
 * label, color and the other fields do not affect equality or hashing. The next-target getter
 * fills in a default when none is stored. toString lists every declared field by reflection.
 */
package de.belsara.common_libs.models;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.lang.reflect.Field;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

@JsonIgnoreProperties(ignoreUnknown = true)
public class WorkflowStatus implements CargoModel {
    private Long id;
    private Long companyId;
    private Date lastmodified;

    private String statusId;
    private String workflowId;
    private String color;
    private String label;
    /**
     * May stay null. The getter below substitutes a default, so readers should go through
     * getNextTargetType rather than this field.
     */
    private String nextTargetType;
    private HashMap<String, WorkflowExtra> extras;
    private List<FormInfoEntry> formInfo;
    private String trackMode;

    public WorkflowStatus() {
    }

    /**
     * Leaves nextTargetType null, so getNextTargetType reports SERVICE_POINT for statuses built
     * this way.
     */
    public WorkflowStatus(String statusId, String color, String label) {
        this.statusId = statusId;
        this.color = color;
        this.label = label;
    }

    public WorkflowStatus(String statusId, String color, String label, String nextTargetType) {
        this.statusId = statusId;
        this.color = color;
        this.label = label;
        this.nextTargetType = nextTargetType;
    }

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

    public String getStatusId() {
        return statusId;
    }

    public void setStatusId(String statusId) {
        this.statusId = statusId;
    }

    public String getWorkflowId() {
        return workflowId;
    }

    public void setWorkflowId(String workflowId) {
        this.workflowId = workflowId;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    /**
     * Gibt zurück welche Art von Ziel als nächstes ausgewählt werden kann wenn dieser Status als Ziel gewählt wurde.
     */
    public String getNextTargetType() {
        // The default also applies whenever the getter is used to read the value, so a status
        // serialized through its getters emits SERVICE_POINT instead of null.
        if(this.nextTargetType == null) {
            return "SERVICE_POINT";
        }
        return nextTargetType;
    }

    public void setNextTargetType(String nextTargetType) {
        this.nextTargetType = nextTargetType;
    }

    public HashMap<String, WorkflowExtra> getExtras() {
        return extras;
    }

    public void setExtras(HashMap<String, WorkflowExtra> extras) {
        this.extras = extras;
    }

    public List<FormInfoEntry> getFormInfo() {
        return formInfo;
    }

    public void setFormInfo(List<FormInfoEntry> formInfo) {
        this.formInfo = formInfo;
    }

    public String getTrackMode() {
        return trackMode;
    }

    public void setTrackMode(String trackMode) {
        this.trackMode = trackMode;
    }

    @Override
    @JsonIgnore
    public String toString() {
        // Builds one line per field, for example "  label: Done". getDeclaredFields does not
        // guarantee any particular order, so the line order may vary.
        StringBuilder result = new StringBuilder();
        String newLine = System.getProperty("line.separator");
        result.append(this.getClass().getName());
        result.append(" Object {");
        result.append(newLine);
        // getClass() returns the runtime class, so a subclass instance lists only the subclass's
        // own declared fields.
        for (Field field : this.getClass().getDeclaredFields()) {
            result.append("  ");
            try {
                result.append(field.getName());
                result.append(": ");
                // If reading the value fails, the stack trace is printed and the line keeps only
                // the field name and colon, because those were appended before the read.
                Object fieldValue = field.get(this);
                result.append(fieldValue);
            } catch (IllegalAccessException ex) {
                ex.printStackTrace();
            }
            result.append(newLine);
        }
        result.append("}");
        return result.toString();
    }

    @Override
    public boolean equals(Object o) {
        if(this == o) {
            return true;
        }
        if(!(o instanceof WorkflowStatus)) {
            return false;
        }
        WorkflowStatus that = (WorkflowStatus) o;
        // Two statuses with the same statusId and workflowId but different labels are equal. Two
        // with null workflowIds and the same statusId are equal as well.
        return Objects.equals(getStatusId(), that.getStatusId()) &&
                Objects.equals(getWorkflowId(), that.getWorkflowId());
    }

    @Override
    public int hashCode() {
        // Hashes the same two values that equals compares, so equal statuses land in the same hash
        // bucket.
        return Objects.hash(getStatusId(), getWorkflowId());
    }
}
