/*
 * Public-field holder for one maneuver: location, the bearings before and after, and the type and
 * modifier strings.
 */
package de.belsara.common_libs.models.osrm;

import com.fasterxml.jackson.annotation.JsonProperty;

public class StepManeuver {
    public Double[] location;

    /**
     * JsonProperty maps the snake_case JSON names onto these camelCase fields; without it Jackson
     * would look for "bearingBefore".
     */
    @JsonProperty("bearing_before")
    public int bearingBefore;

    @JsonProperty("bearing_after")
    public int bearingAfter;

    public String type;
    public String modifier;
}
