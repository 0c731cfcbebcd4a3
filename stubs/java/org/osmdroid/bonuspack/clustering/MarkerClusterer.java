// Stand-in for org.osmdroid.bonuspack.clustering.MarkerClusterer (osmbonuspack, not served): an
// osmdroid overlay holding markers that it draws grouped into clusters. The clusters are built
// anew when the zoom level changes or after invalidate(); a cluster of one item is drawn as that
// item's own marker, a larger one as the marker buildClusterMarker makes.
package org.osmdroid.bonuspack.clustering;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import org.osmdroid.views.MapView;
import org.osmdroid.views.overlay.Marker;
import org.osmdroid.views.overlay.Overlay;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public abstract class MarkerClusterer extends Overlay {
    protected ArrayList<Marker> mItems = new ArrayList<>();
    protected Bitmap mClusterIcon;
    protected ArrayList<StaticCluster> mClusters = new ArrayList<>();
    private double lastZoomLevel = -1;

    public void add(Marker marker) {
        mItems.add(marker);
    }

    public ArrayList<Marker> getItems() {
        return mItems;
    }

    /** Makes the next draw build the clusters anew, e.g. after items were added or moved. */
    public void invalidate() {
        lastZoomLevel = -1;
    }

    public void setIcon(Bitmap icon) {
        mClusterIcon = icon;
    }

    /** The clusters from the topmost (drawn last) to the bottom one, for hit tests. */
    public Iterable<StaticCluster> reversedClusters() {
        List<StaticCluster> reversed = new ArrayList<>(mClusters);
        Collections.reverse(reversed);
        return reversed;
    }

    /** Groups the current items for the map's present zoom level. */
    public abstract ArrayList<StaticCluster> clusterer(MapView mapView);

    public abstract Marker buildClusterMarker(StaticCluster cluster, MapView mapView);

    @Override
    public void draw(Canvas canvas, MapView mapView, boolean shadow) {
        if (shadow) {
            return;
        }
        double zoom = mapView.getZoomLevelDouble();
        // This stub rebuilds the clusters even while the map animates, whereas osmbonuspack waits
        // until the map is still.
        if (zoom != lastZoomLevel) {
            mClusters = clusterer(mapView);
            for (StaticCluster cluster : mClusters) {
                cluster.setMarker(cluster.getSize() == 1 ? cluster.getItem(0) : buildClusterMarker(cluster, mapView));
            }
            lastZoomLevel = zoom;
        }
        for (StaticCluster cluster : mClusters) {
            cluster.getMarker().draw(canvas, mapView, false);
        }
    }
}
