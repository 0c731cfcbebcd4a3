/*
 * Holds one shift of one user as a Jackson bean with plain accessors: a start time, an end time
 * and a type string. Unknown JSON keys are skipped, and getId and setId fulfil CargoModel.
 */
package de.belsara.common_libs.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.Date;

/**
 * A shift of a user from start to end.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ShiftSchedule implements CargoModel {
    private Long id;
    private Long companyId;
    private Date lastmodified;
    private Long userId;
    /**
     * start and end are set independently; nothing here orders them or requires both, and either
     * may be null. The getters return the stored Date objects, so changing one through a getter
     * moves the shift itself.
     */
    private Date start;
    private Date end;
    private String type;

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

    public Long getUserId() {
        return userId;
    }

    public void setUserId(Long userId) {
        this.userId = userId;
    }

    public Date getStart() {
        return start;
    }

    public void setStart(Date start) {
        this.start = start;
    }

    public Date getEnd() {
        return end;
    }

    public void setEnd(Date end) {
        this.end = end;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

}
