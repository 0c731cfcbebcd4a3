/*
 * Plain holder for the upload state of one attachment, tied to its order, tour, assignment, form
 * and entry by boxed IDs that stay null until set, plus constants naming a table and three of its
 * columns.
 */
package de.belsara.common_libs.models.meta;

public class AttachmentUploadStatus {
    /**
     * The column names are the strings stored here; COLUMN_FORM_ENTRY's value is "entryId", which
     * matches the entryId field and not formId.
     */
    public static final String TABLE_NAME = "attachment_upload_status";
    public static final String COLUMN_LOCAL_ID = "localId";
    public static final String COLUMN_FORM_ENTRY = "entryId";
    public static final String COLUMN_IS_UPLOADED = "uploaded";

    private Long orderId;
    private Long tourId;
    private Long assignmentId;
    private Long entryId;
    private String localId;

    private String filename;

    /**
     * Starts false, so a new instance counts as not uploaded until setUploaded(true) is called.
     */
    private boolean uploaded = false;
    private Long formId;

    public String getFilename() {

        return filename;
    }

    public void setFilename(String filename) {
        this.filename = filename;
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

    public Long getEntryId() {
        return entryId;
    }

    public void setEntryId(Long entryId) {
        this.entryId = entryId;
    }

    public boolean isUploaded() {
        return uploaded;
    }

    public void setUploaded(boolean uploaded) {
        this.uploaded = uploaded;
    }

    public Long getFormId() {
        return formId;
    }

    public void setFormId(Long formId) {
        this.formId = formId;
    }

    public String getLocalId() {
        return localId;
    }

    public void setLocalId(String localId) {
        this.localId = localId;
    }
}
