/*
 * Describes one tour step as a Jackson bean and orders steps by their index through compareTo, so
 * a list of them can be sorted with Collections.sort. It does not implement CargoModel and keeps
 * no companyId or lastmodified. Unknown JSON keys are skipped.
 */
package de.belsara.common_libs.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.List;

/**
 * One step of a tour: an action at a target, for the listed assignments.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class TourStep implements Comparable<TourStep> {
    private Long id;
    private Integer index;
    private String action;
    private String description;
    private Long targetId;
    private List<Long> assignmentIds;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Integer getIndex() {
        return index;
    }

    public void setIndex(Integer index) {
        this.index = index;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public Long getTargetId() {
        return targetId;
    }

    public void setTargetId(Long targetId) {
        this.targetId = targetId;
    }

    public List<Long> getAssignmentIds() {
        return assignmentIds;
    }

    public void setAssignmentIds(List<Long> assignmentIds) {
        this.assignmentIds = assignmentIds;
    }


    /**
     * Steps sort by index; a step without an index comes first.
     */
    @Override
    public int compareTo(TourStep other) {
        // Reads other.index directly, so other must not be null. Two steps without an index
        // compare as equal.
        if (index == null) return other.index == null ? 0 : -1;
        if (other.index == null) return 1;
        // Example: indices 3, null and 1 sort to null, 1, 3. Two steps with index 2 compare as 0
        // and keep their order under a stable sort such as List.sort.
        return index.compareTo(other.index);
    }
}
