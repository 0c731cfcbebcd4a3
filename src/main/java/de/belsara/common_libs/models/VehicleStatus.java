/*
 * Holds seven yes/no condition flags of a vehicle as a JSON sub-object. The flags are Boolean
 * wrappers, so each can be true, false or unset. When the object is serialized, unset (null) flags
 * are left out of the output, and unknown keys in incoming JSON are ignored.
 */
package de.belsara.common_libs.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class VehicleStatus {
    /**
     * The fields are public and can be written directly. The accessors below drop the "is" prefix
     * from their names, for example getBurntVehicle for isBurntVehicle.
     */
    public Boolean isBurntVehicle;
    public Boolean isLoadedVehicle;
    public Boolean isMovingVehicle;
    public Boolean isTrailerAttached;
    public Boolean keyAvailable;
    public Boolean locationCleaningNeeded;
    public Boolean needsCrane;

    /**
     * Returns the wrapper as stored, so callers must handle null before unboxing to boolean.
     */
    public Boolean getBurntVehicle() {
        return isBurntVehicle;
    }

    public void setBurntVehicle(Boolean burntVehicle) {
        isBurntVehicle = burntVehicle;
    }

    public Boolean getLoadedVehicle() {
        return isLoadedVehicle;
    }

    public void setLoadedVehicle(Boolean loadedVehicle) {
        isLoadedVehicle = loadedVehicle;
    }

    public Boolean getMovingVehicle() {
        return isMovingVehicle;
    }

    public void setMovingVehicle(Boolean movingVehicle) {
        isMovingVehicle = movingVehicle;
    }

    public Boolean getTrailerAttached() {
        return isTrailerAttached;
    }

    public void setTrailerAttached(Boolean trailerAttached) {
        isTrailerAttached = trailerAttached;
    }

    public Boolean getNeedsCrane() {
        return needsCrane;
    }

    public void setNeedsCrane(Boolean needsCrane) {
        this.needsCrane = needsCrane;
    }

    public Boolean getKeyAvailable() {
        return keyAvailable;
    }

    public void setKeyAvailable(Boolean keyAvailable) {
        this.keyAvailable = keyAvailable;
    }

    public Boolean getLocationCleaningNeeded() {
        return locationCleaningNeeded;
    }

    public void setLocationCleaningNeeded(Boolean locationCleaningNeeded) {
        this.locationCleaningNeeded = locationCleaningNeeded;
    }
}
