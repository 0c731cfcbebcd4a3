/*
 * Plain JSON bean describing one stored file: the owner ids it may hang on (order, tour,
 * assignment, user), when and where it was captured, its path, name and type, and two flags. None
 * of the owner ids is checked here, and any of them may be null.
 */
package de.belsara.common_libs.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.Date;

/**
 * A file (picture or document) of an order, a tour or an assignment. synced tells whether it has
 * reached the backend, preWork marks pictures taken before the work started.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class FileData implements CargoModel {
    private Long id;
    private Long companyId;
    private Date lastmodified;
    private Long orderId;
    private Long tourId;
    private Long assignmentId;
    private Long userId;
    /**
     * Capture time of the file, held apart from lastmodified, which belongs to the record.
     */
    private Date timestamp;
    /**
     * Full GeoLocation fix nested in the record; it may be null, and GeoLocation.isValid tells
     * whether it holds usable coordinates.
     */
    private GeoLocation position;
    /**
     * filePath and fileName are separate strings; nothing here joins them or checks that the file
     * exists.
     */
    private String filePath;
    private String fileName;
    private String type;
    /**
     * Both flags start false for a new object and for JSON that omits them, but the setters accept
     * null, so unboxing them needs a null check.
     */
    private Boolean preWork = false;
    private Boolean synced = false;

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

    public GeoLocation getPosition() {
        return position;
    }

    public void setPosition(GeoLocation position) {
        this.position = position;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public Boolean getPreWork() {
        return preWork;
    }

    public void setPreWork(Boolean preWork) {
        this.preWork = preWork;
    }

    public Boolean getSynced() {
        return synced;
    }

    public void setSynced(Boolean synced) {
        this.synced = synced;
    }

}
