/*
 * Helpers that decide whether a new fix should replace the old one, whether a stored location is
 * recent, and whether coordinates count as valid. MIN_TIME is the age limit for both the
 * replacement test and the recency test.
 */
package de.belsara.common_libs.util;

import android.location.Location;

import de.belsara.common_libs.models.GeoLocation;
import de.belsara.common_libs.models.extern.ExternTarget;

import java.util.Date;

import org.osmdroid.util.GeoPoint;

public class Geo {
    /**
     * 1000 * 60 * 30 = 1,800,000 ms, which is 30 minutes.
     */
    public static final long MIN_TIME = 1000 * 60 * 30;

    public static boolean isBetterLocation(Location oldLocation, Location newLocation) {
        if (oldLocation == null) {
            return true;
        }
        // Moved farther than the new fix's accuracy
        if (oldLocation.distanceTo(newLocation) > newLocation.getAccuracy()) {
            return true;
        }

        if ((newLocation.getTime() - oldLocation.getTime()) > MIN_TIME) {
            return true;
        }

        return false;
    }

    public static boolean isCurrentLocation(GeoLocation location) {
        if (location != null && location.getTimestamp() != null) {
            Date now = new Date();
            // A timestamp in the future gives a negative difference and therefore counts as
            // current.
            return (now.getTime() - location.getTimestamp().getTime() < MIN_TIME);
        }
        return false;
    }

    public static boolean isValidLocation(de.belsara.common_libs.models.Location location) {
        if (location == null || location.getLatitude() == null || location.getLongitude() == null) {
            return false;
        }
        // A point with either coordinate exactly 0 is rejected, so points on the equator or the
        // prime meridian count as invalid.
        return location.getLatitude() != 0.0 && location.getLongitude() != 0.0;
    }

    public static boolean isValidLocation(ExternTarget location) {
        if (location == null || location.getLatitude() == null || location.getLongitude() == null) {
            return false;
        }
        return location.getLatitude() != 0.0 && location.getLongitude() != 0.0;
    }

    public static boolean isValidLocation(GeoLocation location) {
        // Validity is whatever GeoLocation.isValid decides; null is invalid.
        return location != null && location.isValid();
    }

    public static boolean isValidLocation(GeoPoint location) {
        if(location == null)
            return false;

        return location.getLatitude() != 0 && location.getLongitude() != 0;
    }
}
