/*
 * Records the completion of one tour step as a Jackson bean. It holds which tour and step, who and
 * when, the position as a GeoLocation, how the step was confirmed, and a deleted flag. Unknown
 * JSON keys are skipped, and getId and setId fulfil CargoModel.
 */
package de.belsara.common_libs.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.Date;

/**
 * Marks a tour step as done, with the place where that happened.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class TourStatusLog implements CargoModel {
    private Long id;
    private Long companyId;
    private Date lastmodified;
    private Long tourId;
    private Long stepId;
    private Long userId;
    private Date timestamp;
    /**
     * The JSON key comes from getGeolocation, so here it is geolocation in lower case, while
     * TrackingNode uses geoLocation. Renaming either accessor changes the key.
     */
    private GeoLocation geolocation;
    /**
     * confirmed is a nested object with a type and a text, and it stays null when the JSON has no
     * confirmed key.
     */
    private TourStatusLogConfirmedData confirmed;
    /**
     * Starts as false, so a log read without a deleted key is not deleted. An explicit null in the
     * JSON leaves the field null.
     */
    private Boolean deleted = false;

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

    public Long getTourId() {
        return tourId;
    }

    public void setTourId(Long tourId) {
        this.tourId = tourId;
    }

    public Long getStepId() {
        return stepId;
    }

    public void setStepId(Long stepId) {
        this.stepId = stepId;
    }

    public Long getUserId() {
        return userId;
    }

    public void setUserId(Long userId) {
        this.userId = userId;
    }

    public Date getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(Date timestamp) {
        this.timestamp = timestamp;
    }

    public GeoLocation getGeolocation() {
        return geolocation;
    }

    public void setGeolocation(GeoLocation geolocation) {
        this.geolocation = geolocation;
    }

    public TourStatusLogConfirmedData getConfirmed() {
        return confirmed;
    }

    public void setConfirmed(TourStatusLogConfirmedData confirmed) {
        this.confirmed = confirmed;
    }

    public Boolean getDeleted() {
        return deleted;
    }

    public void setDeleted(Boolean deleted) {
        this.deleted = deleted;
    }

}
