// Stand-in for org.osmdroid.bonuspack.clustering.RadiusMarkerClusterer (osmbonuspack, not served):
// up to mMaxClusteringZoomLevel, each marker not yet taken starts a cluster that takes every other
// free marker within mRadiusInPixels on screen; above that zoom level each marker stands alone.
package org.osmdroid.bonuspack.clustering;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;

import org.osmdroid.views.MapView;
import org.osmdroid.views.Projection;
import org.osmdroid.views.overlay.Marker;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Abstract in this stub, so buildClusterMarker must be supplied, whereas osmbonuspack's class is
 * concrete and draws the count on the cluster icon itself.
 */
public abstract class RadiusMarkerClusterer extends MarkerClusterer {
    protected int mMaxClusteringZoomLevel = 17;
    protected int mRadiusInPixels = 100;
    /** Where the cluster marker's icon is anchored to its position (fractions of the icon). */
    protected float mAnchorU = Marker.ANCHOR_CENTER, mAnchorV = Marker.ANCHOR_CENTER;
    /** Where the item count is written on the cluster icon (fractions of the icon). */
    protected float mTextAnchorU = Marker.ANCHOR_CENTER, mTextAnchorV = Marker.ANCHOR_CENTER;
    public Paint mTextPaint;

    public RadiusMarkerClusterer(Context ctx) {
        mTextPaint = new Paint();
        mTextPaint.setColor(Color.WHITE);
        mTextPaint.setTextSize(15 * ctx.getResources().getDisplayMetrics().density);
        mTextPaint.setFakeBoldText(true);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        mTextPaint.setAntiAlias(true);
    }

    @Override
    public ArrayList<StaticCluster> clusterer(MapView mapView) {
        ArrayList<StaticCluster> clusters = new ArrayList<>();
        boolean clustering = mapView.getZoomLevelDouble() <= mMaxClusteringZoomLevel;
        Projection projection = mapView.getProjection();
        Map<Marker, Point> free = new LinkedHashMap<>();
        for (Marker item : mItems) {
            free.put(item, projection.toPixels(item.getPosition(), null));
        }
        long radius2 = (long) mRadiusInPixels * mRadiusInPixels;
        while (!free.isEmpty()) {
            Marker first = free.keySet().iterator().next();
            Point center = free.remove(first);
            StaticCluster cluster = new StaticCluster(first.getPosition());
            cluster.add(first);
            if (clustering) {
                for (java.util.Iterator<Map.Entry<Marker, Point>> it = free.entrySet().iterator(); it.hasNext(); ) {
                    Map.Entry<Marker, Point> other = it.next();
                    long dx = other.getValue().x - center.x, dy = other.getValue().y - center.y;
                    if (dx * dx + dy * dy <= radius2) {
                        cluster.add(other.getKey());
                        it.remove();
                    }
                }
            }
            clusters.add(cluster);
        }
        return clusters;
    }
}
