/*
 * Describes a tour as a list of TourStep objects plus a pointer to the current one, mapped from
 * JSON by Jackson with unknown properties ignored. currentStep holds a step id, not a list index,
 * and three @JsonIgnore helpers resolve it against steps. getCurrentTourStep finds the matching
 * step, getNextStep finds the one after it in sorted order, and getStep finds any step by id.
 * Steps are kept in TourStep's natural order; setSteps and getNextStep both sort the held list in
 * place.
 */
package de.belsara.common_libs.models;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Objects;

@JsonIgnoreProperties(ignoreUnknown = true)
public class Tour implements CargoModel {

    private Long id;

    private Long companyId;

    private Date lastmodified;

    private String workorderNumber;

    private String name;

    private Date targetDate;

    /**
     * setSteps stores the passed list itself, not a copy, so the caller's list gets sorted and
     * later changes to it show up here.
     */
    private List<TourStep> steps;

    /**
     * Compared with TourStep.getId(), so it names a step by id; when null, getCurrentTourStep
     * returns null and getNextStep returns the first step.
     */
    private Long currentStep;

    private List<Long> assignmentIds;

    private Long rescuevehicleId;

    private Long branchId;

    private Date creationDate;

    private Long operatorId;

    private Boolean clearance = true;

    private Boolean deleted = false;

    private Boolean free = false;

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

    public Date getLastmodified() { return lastmodified; }

    public void setLastmodified(Date lastmodified) { this.lastmodified = lastmodified; }

    public String getWorkorderNumber() { return workorderNumber; }

    public void setWorkorderNumber(String workorderNumber) { this.workorderNumber = workorderNumber; }

    public String getName() { return name; }

    public void setName(String name) { this.name = name; }

    public Date getTargetDate() { return targetDate; }

    public void setTargetDate(Date targetDate) { this.targetDate = targetDate; }

    public Long getRescuevehicleId() {
        return rescuevehicleId;
    }

    public void setRescuevehicleId(Long rescuevehicleId) {
        this.rescuevehicleId = rescuevehicleId;
    }

    public Long getOperatorId() {
        return operatorId;
    }

    public void setOperatorId(Long operatorId) {
        this.operatorId = operatorId;
    }

    public Long getBranchId() { return branchId; }

    public void setBranchId(Long branchId) { this.branchId = branchId; }

    public Date getCreationDate() { return creationDate; }

    public void setCreationDate(Date creationDate) { this.creationDate = creationDate; }

    public List<Long> getAssignmentIds() {
        return assignmentIds;
    }

    public void setAssignmentIds(List<Long> assignmentIds) {
        this.assignmentIds = assignmentIds;
    }

    public List<TourStep> getSteps() {
        return steps;
    }

    /**
     * Sorting requires TourStep to be Comparable. A null list throws NullPointerException from
     * Collections.sort, so JSON "steps": null fails deserialization through this setter.
     */
    public void setSteps(List<TourStep> steps) {
        Collections.sort(steps);
        this.steps = steps;
    }

    public Long getCurrentStep() {
        return currentStep;
    }

    public void setCurrentStep(Long currentStep) {
        this.currentStep = currentStep;
    }

    public Boolean getClearance() {
        return clearance;
    }

    public void setClearance(Boolean clearance) {
        this.clearance = clearance;
    }

    public Boolean getDeleted() { return deleted; }

    public void setDeleted(Boolean deleted) { this.deleted = deleted; }

    public Boolean getFree() {
        return free;
    }

    public void setFree(Boolean free) {
        this.free = free;
    }

    /**
     * Linear scan by id. Returns null when currentStep or steps is null or no step has that id;
     * ts.getId() is dereferenced, so every step needs a non-null id here.
     */
    @JsonIgnore
    public TourStep getCurrentTourStep() {
        if(currentStep == null || steps == null) {
            return null;
        }

        for(TourStep ts : steps) {
            if(ts.getId().equals(currentStep)) return ts;
        }

        return null;
    }

    @JsonIgnore
    public TourStep getNextStep() {
        if(steps == null || steps.isEmpty()) return null;

        // Sorted again so the index walk below follows sort order, even if the list was changed
        // through getSteps after setSteps.
        Collections.sort(steps);

        if(currentStep == null) {
            // The step list is known to be non-empty here.
            return steps.get(0);
        }

        // an unknown current step yields index 0, i.e. the first step
        int index = -1;
        for(int i = 0, steps_count = steps.size(); i < steps_count; i++) {
            TourStep ts = steps.get(i);
            if (ts.getId().equals(currentStep)) {
                index = i;
                break;
            }
        }

        // Example with steps sorted to ids 10, 20, 30: currentStep 20 gives index 1, plus one is
        // 2, which returns step 30; currentStep 30 gives 3, which reaches the size and returns
        // null.
        index += 1;

        if(index >= steps.size()) return null;

        return steps.get(index);
    }

    /**
     * Objects.equals lets a null id match a step whose id is null; steps itself must not be null,
     * since the loop iterates it directly.
     */
    @JsonIgnore
    public TourStep getStep(Long id) {
        for(TourStep ts : steps) {
            if(Objects.equals(ts.getId(), id)) return ts;
        }

        return null;
    }
}
