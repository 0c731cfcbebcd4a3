/*
 * Records a quantity of one item done for an order as a Jackson bean with plain accessors,
 * together with who recorded it and when. Unknown JSON keys are skipped, and getId and setId
 * fulfil CargoModel.
 */
package de.belsara.common_libs.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.Date;

/**
 * A service item performed for an order, with its quantity.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class PerformedServiceItem implements CargoModel {
    private Long id;
    private Long companyId;
    private Date lastmodified;
    private Long itemId;
    private Long orderId;
    /**
     * quantity is a boxed Double and unit is a separate string. Neither setter checks its value,
     * so a null, negative or zero quantity is stored as given.
     */
    private Double quantity;
    private String unit;
    private Long userId;
    private Date timestamp;
    /**
     * Starts as false, so JSON without a performed key yields false. An explicit null replaces the
     * default and leaves the field null, so callers that test it in an if must allow for that.
     */
    private Boolean performed = false;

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

    public Long getItemId() {
        return itemId;
    }

    public void setItemId(Long itemId) {
        this.itemId = itemId;
    }

    public Long getOrderId() {
        return orderId;
    }

    public void setOrderId(Long orderId) {
        this.orderId = orderId;
    }

    public Double getQuantity() {
        return quantity;
    }

    public void setQuantity(Double quantity) {
        this.quantity = quantity;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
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

    public Boolean getPerformed() {
        return performed;
    }

    public void setPerformed(Boolean performed) {
        this.performed = performed;
    }

}
