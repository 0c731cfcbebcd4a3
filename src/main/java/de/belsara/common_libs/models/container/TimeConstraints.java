/*
 * Carries two time windows of an assignment, an arrival target and a completion end, each as a
 * planned Date with an earliest and a latest bound. All six fields are independent nullable Dates
 * filled by Jackson, and the class relates none of them to another, so a reader must handle any of
 * them being null.
 */
package de.belsara.common_libs.models.container;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.Date;

/**
 * The time frame of an assignment: when to arrive (target) and when to be done (end), each with
 * its earliest and latest time.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class TimeConstraints {
    /**
     * Planned arrival; minTargetDate and maxTargetDate bound the window around it.
     */
    private Date targetDate;
    private Date minTargetDate;
    private Date maxTargetDate;
    /**
     * Planned completion, bounded by minEndDate and maxEndDate.
     */
    private Date endDate;
    private Date minEndDate;
    private Date maxEndDate;

    public Date getTargetDate() {
        return targetDate;
    }

    /**
     * Stores the caller's Date object itself, so later changes to that object show up here too.
     */
    public void setTargetDate(Date targetDate) {
        this.targetDate = targetDate;
    }

    public Date getMinTargetDate() {
        return minTargetDate;
    }

    public void setMinTargetDate(Date minTargetDate) {
        this.minTargetDate = minTargetDate;
    }

    public Date getMaxTargetDate() {
        return maxTargetDate;
    }

    public void setMaxTargetDate(Date maxTargetDate) {
        this.maxTargetDate = maxTargetDate;
    }

    public Date getEndDate() {
        return endDate;
    }

    public void setEndDate(Date endDate) {
        this.endDate = endDate;
    }

    public Date getMinEndDate() {
        return minEndDate;
    }

    public void setMinEndDate(Date minEndDate) {
        this.minEndDate = minEndDate;
    }

    public Date getMaxEndDate() {
        return maxEndDate;
    }

    public void setMaxEndDate(Date maxEndDate) {
        this.maxEndDate = maxEndDate;
    }

}
