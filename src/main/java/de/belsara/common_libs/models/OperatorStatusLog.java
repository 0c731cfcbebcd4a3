/*
 * Carries one operator status change as a Jackson bean with plain accessors; unknown JSON keys are
 * skipped on reading, and getId and setId fulfil CargoModel. Every field is a reference type, so
 * any key missing from the JSON stays null.
 */
package de.belsara.common_libs.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.Date;
import java.util.Map;

/**
 * A status change of an operator, sent to the backend. cargo holds extra values such as
 * extraWorkId.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class OperatorStatusLog implements CargoModel {
    private Long id;
    private Long companyId;
    private Date lastmodified;
    /**
     * statusId is free text here: the setter stores any string, including null, without checking
     * it against a set of statuses.
     */
    private String statusId;
    private Long operatorId;
    private Long orderId;
    private Date timestamp;
    private GeoLocation position;
    /**
     * With Jackson's default typing, a JSON object read into cargo holds strings, numbers,
     * booleans and nested maps and lists. A reader of a value such as extraWorkId must therefore
     * cast it, and may get an Integer or a Long depending on the number's size.
     */
    private Map<String, Object> cargo;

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

    public Long getOperatorId() {
        return operatorId;
    }

    public void setOperatorId(Long operatorId) {
        this.operatorId = operatorId;
    }

    public Long getOrderId() {
        return orderId;
    }

    public void setOrderId(Long orderId) {
        this.orderId = orderId;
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

    public Map<String, Object> getCargo() {
        return cargo;
    }

    public void setCargo(Map<String, Object> cargo) {
        this.cargo = cargo;
    }

}
