// Stand-in for org.osmdroid.bonuspack.clustering.StaticCluster (osmbonuspack, not served): a group
// of markers shown as one marker at a fixed position.
package org.osmdroid.bonuspack.clustering;

import org.osmdroid.util.GeoPoint;
import org.osmdroid.views.overlay.Marker;

import java.util.ArrayList;
import java.util.List;

public class StaticCluster {
    private final List<Marker> items = new ArrayList<>();
    private final GeoPoint center;
    private Marker marker;

    public StaticCluster(GeoPoint center) {
        this.center = center;
    }

    public boolean add(Marker item) {
        return items.add(item);
    }

    public int getSize() {
        return items.size();
    }

    public Marker getItem(int index) {
        return items.get(index);
    }

    public GeoPoint getPosition() {
        return center;
    }

    /** The marker drawn for the cluster: the item itself for a single item. */
    public Marker getMarker() {
        return marker;
    }

    public void setMarker(Marker marker) {
        this.marker = marker;
    }
}
