/*
 * Jackson target for one route's distance, duration and geometry string; unknown JSON properties
 * are skipped.
 */
package de.belsara.common_libs.models.osrm;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class Route {
    public float distance;
    public float duration;
    public String geometry;
}
