/*
 * Jackson target for one waypoint: location array, distance, hint and name; the boxed Double
 * leaves an absent distance as null.
 */
package de.belsara.common_libs.models.osrm;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class WayPoint {
    public Double[] location;
    public Double distance;
    public String hint;
    public String name;
}
