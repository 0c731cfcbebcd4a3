package de.belsara.common_libs.models.osrm;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class TableResult extends RoutingResultBase {
    /**
     * Row i belongs to sources[i] and column j to destinations[j]. A pair without a route is null.
     */
    public Integer[][] durations;
    public List<WayPoint> destinations;
    public List<WayPoint> sources;
}
