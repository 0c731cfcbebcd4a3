/*
 * Records one order status change as a Jackson bean with plain accessors. Besides the usual
 * status-log fields it adds an index, a synced flag and a free-form cargo map. Unknown JSON keys
 * are skipped, and getId and setId fulfil CargoModel.
 */
package de.belsara.common_libs.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.Date;
import java.util.Map;

/**
 * A status change of an order. Logs made on the device stay synced = false until the backend has
 * them. index orders logs with the same timestamp.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class OrderStatusLog implements CargoModel {
    private Long id;
    private Long companyId;
    private Date lastmodified;
    private Long orderId;
    private String statusId;
    private Long userId;
    private Date timestamp;
    private GeoLocation position;
    /**
     * index is a boxed Integer, so a log without one reads as null, and any code that unboxes it
     * for sorting must handle that.
     */
    private Integer index;
    /**
     * Starts as true, so a log read from JSON without a synced key, or built with new, counts as
     * synced; a log made on the device has to be set to false explicitly. An explicit null in the
     * JSON overrides the default and leaves the field null.
     */
    private Boolean synced = true;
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

    public Long getOrderId() {
        return orderId;
    }

    public void setOrderId(Long orderId) {
        this.orderId = orderId;
    }

    public String getStatusId() {
        return statusId;
    }

    public void setStatusId(String statusId) {
        this.statusId = statusId;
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

    public Integer getIndex() {
        return index;
    }

    public void setIndex(Integer index) {
        this.index = index;
    }

    public Boolean getSynced() {
        return synced;
    }

    public void setSynced(Boolean synced) {
        this.synced = synced;
    }

    public Map<String, Object> getCargo() {
        return cargo;
    }

    public void setCargo(Map<String, Object> cargo) {
        this.cargo = cargo;
    }

}
