/*
 * Plain bean for one device position. fromLocation copies an Android Location into it, and isValid
 * tells whether it holds usable coordinates. Every measured value is a boxed type, so a value the
 * fix did not report stays null rather than 0. The CargoModel id, company id and last-modified
 * time travel alongside.
 */
package de.belsara.common_libs.models;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.Date;

/**
 * A position fix of the device. Stored embedded in other rows (tour_status_log, prefix geolocation_)
 * or as JSON in a position column.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class GeoLocation implements CargoModel {
    private Long id;
    private Long companyId;
    private Date lastmodified;
    private Double latitude;
    private Double longitude;
    private String provider;
    private Float accuracy;
    private Double altitude;
    private Float bearing;
    private Float speed;
    private Date timestamp;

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

    public Double getLatitude() {
        return latitude;
    }

    public void setLatitude(Double latitude) {
        this.latitude = latitude;
    }

    public Double getLongitude() {
        return longitude;
    }

    public void setLongitude(Double longitude) {
        this.longitude = longitude;
    }

    public String getProvider() {
        return provider;
    }

    public void setProvider(String provider) {
        this.provider = provider;
    }

    public Float getAccuracy() {
        return accuracy;
    }

    public void setAccuracy(Float accuracy) {
        this.accuracy = accuracy;
    }

    public Double getAltitude() {
        return altitude;
    }

    public void setAltitude(Double altitude) {
        this.altitude = altitude;
    }

    public Float getBearing() {
        return bearing;
    }

    public void setBearing(Float bearing) {
        this.bearing = bearing;
    }

    public Float getSpeed() {
        return speed;
    }

    public void setSpeed(Float speed) {
        this.speed = speed;
    }

    public Date getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(Date timestamp) {
        this.timestamp = timestamp;
    }

    /**
     * A fix at exactly 0 on either axis counts as unset, as in Geo.isValidLocation.
     */
    @JsonIgnore
    public boolean isValid() {
        // The null checks come first because comparing a Double with 0.0 unboxes it. Latitude 52.5
        // with longitude 0.0 gives false, as does a null axis. @JsonIgnore keeps this out of the
        // JSON as a valid property.
        return latitude != null && longitude != null && latitude != 0.0 && longitude != 0.0;
    }

    /**
     * Copies an Android fix; accuracy, altitude, bearing and speed only where the fix has them.
     */
    public static GeoLocation fromLocation(android.location.Location location) {
        if (location == null) {
            // A missing Android fix maps to null, so callers must check the result.
            return null;
        }
        GeoLocation geo = new GeoLocation();
        // Latitude and longitude are always copied, even 0.0, so isValid is what tells a usable
        // copy apart.
        geo.setLatitude(location.getLatitude());
        geo.setLongitude(location.getLongitude());
        geo.setProvider(location.getProvider());
        // getTime is milliseconds since the epoch, which Date takes directly.
        geo.setTimestamp(new Date(location.getTime()));
        // Without these checks an absent value would be stored as 0, which reads as a real
        // measurement; skipping them leaves the field null.
        if (location.hasAccuracy()) geo.setAccuracy(location.getAccuracy());
        if (location.hasAltitude()) geo.setAltitude(location.getAltitude());
        if (location.hasBearing()) geo.setBearing(location.getBearing());
        if (location.hasSpeed()) geo.setSpeed(location.getSpeed());
        return geo;
    }
}
