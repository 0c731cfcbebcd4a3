/*
 * Holds one filled-in free form: its content as a key/value map, plus the ids of the form, order,
 * tour, assignment and tour step it belongs to. The form state, form name, tour step id and local
 * id are excluded from JSON and live only on the local object, while the other properties go
 * through Jackson. Form states are plain strings taken from the constants declared here, and the
 * FormState annotation marks elements meant to hold them.
 */
package de.belsara.common_libs.models;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

@SuppressWarnings("unused")
@JsonIgnoreProperties(ignoreUnknown = true)
public class FreeFormEntry implements CargoModel {
    /**
     * Form state values, stored as plain strings in formState.
     */
    public static final String EDIT = "EDIT";
    public static final String PERSISTED = "PERSISTED";
    public static final String SEALED = "SEALED";
    public static final String VALID = "VALID";
    public static final String INVALID = "INVALID";

    /**
     * Marker annotation with source retention; it documents which elements take a state constant,
     * performs no check and is discarded at compile time.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface FormState {
    }

    private Long id;
    private Long companyId;
    private Date lastmodified;

    private Long formId;
    private Long orderId;
    private Long tourId;
    private Long assignmentId;
    private Long tourStepId;

    /**
     * Form values whose keys and value types are not fixed by this class.
     */
    private HashMap<String, Object> content;
    private List<String> recipientList;

    /**
     * Not serialised, so a JSON round trip drops the state and it must be set again locally.
     */
    @FormState
    @JsonIgnore
    private String formState;

    @JsonIgnore
    private String formName;

    /**
     * Purely for local purposes
     * This can be used internally to identify the entry
     */
    @JsonIgnore
    private String localId;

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

    public Long getFormId() {
        return formId;
    }

    public void setFormId(Long formId) {
        this.formId = formId;
    }

    public Long getOrderId() {
        return orderId;
    }

    public void setOrderId(Long orderId) {
        this.orderId = orderId;
    }

    public Long getTourId() {
        return tourId;
    }

    public void setTourId(Long tourId) {
        this.tourId = tourId;
    }

    public Long getAssignmentId() {
        return assignmentId;
    }

    public void setAssignmentId(Long assignmentId) {
        this.assignmentId = assignmentId;
    }

    public HashMap<String, Object> getContent() {
        return content;
    }

    public void setContent(HashMap<String, Object> content) {
        this.content = content;
    }

    public String getFormName() {
        return formName;
    }

    public void setFormName(String formName){
        this.formName = formName;
    }

    public String getFormState(){
        return formState;
    }

    public void setFormState(String formState){
        this.formState = formState;
    }

    /**
     * Jackson treats an ignore on one accessor as ignoring the whole property, so tourStepId is
     * neither written to nor read from JSON, even though the setter is plain.
     */
    @JsonIgnore
    public Long getTourStepId() {
        return tourStepId;
    }

    public void setTourStepId(Long tourStepId) {
        this.tourStepId = tourStepId;
    }

    /**
     * Like tourStepId, localId is excluded from JSON in both directions.
     */
    @JsonIgnore
    public String getLocalId() {
        return localId;
    }

    public void setLocalId(String localId) {
        this.localId = localId;
    }

    public List<String> getRecipientList() {
        return recipientList;
    }

    public void setRecipientList(List<String> recipientList) {
        this.recipientList = recipientList;
    }
}
