/*
 * Jackson target for one route step: distance, duration, geometry string and name, with the
 * maneuver nested as a StepManeuver object; unknown JSON properties are skipped rather than
 * failing the read.
 */
package de.belsara.common_libs.models.osrm;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class RouteStep {
    public float distance;
    public float duration;
    public String geometry;
    public StepManeuver maneuver;
    public String name;
    InterSection[] intersections;

}
