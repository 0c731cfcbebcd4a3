/*
 * Adds arrays of routes and waypoints to the code and message fields inherited from
 * RoutingResultBase.
 */
package de.belsara.common_libs.models.osrm;

public class RoutingResult extends RoutingResultBase {
    public Route[] routes;
    public WayPoint[] waypoints;
}
