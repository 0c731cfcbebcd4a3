/*
 * Holds one last-known position as a Jackson bean: an operator id or a rescue vehicle id, together
 * with a GeoLocation. Unknown JSON keys are skipped, and getId and setId fulfil CargoModel.
 */
package de.belsara.common_libs.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.Date;

/**
 * The last known position of an operator or a rescue vehicle.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class TrackingNode implements CargoModel {
    private Long id;
    private Long companyId;
    private Date lastmodified;
    /**
     * operatorId and rescueVehicleId are independent nullable fields. Nothing here makes sure that
     * exactly one is set, so a reader has to check which one is present.
     */
    private Long operatorId;
    private Long rescueVehicleId;
    /**
     * Its JSON key is geoLocation with a capital L, taken from getGeoLocation.
     */
    private GeoLocation geoLocation;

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

    public Long getOperatorId() {
        return operatorId;
    }

    public void setOperatorId(Long operatorId) {
        this.operatorId = operatorId;
    }

    public Long getRescueVehicleId() {
        return rescueVehicleId;
    }

    public void setRescueVehicleId(Long rescueVehicleId) {
        this.rescueVehicleId = rescueVehicleId;
    }

    public GeoLocation getGeoLocation() {
        return geoLocation;
    }

    public void setGeoLocation(GeoLocation geoLocation) {
        this.geoLocation = geoLocation;
    }

}
