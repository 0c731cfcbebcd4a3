/*
 * Counts map tiles a bounding box covers, per zoom level or summed over an inclusive zoom range,
 * by turning the box's south-east and north-west corners into Web Mercator tile indices and
 * multiplying the column and row spans.
 */
package de.belsara.common_libs.util;

import android.graphics.Point;

import org.osmdroid.util.BoundingBox;

public class Map {

    public static long possibleTilesInArea(final BoundingBox pBB, final int pZoomMin, final int pZoomMax) {
        long total = 0;
        // When pZoomMin exceeds pZoomMax the loop never runs and 0 is returned.
        for (int i = pZoomMin; i <= pZoomMax; i++) {
            total += getTilesCoverage(pBB, i);
        }
        return total;
    }

    public static long getTilesCoverage(final BoundingBox pBB, final int pZoomLevel) {
        final int n = 1 << pZoomLevel;

        final Point t1 = getMapTileFromCoordinates(pBB.getLatSouth(), pBB.getLonEast(), pZoomLevel);
        final Point t2 = getMapTileFromCoordinates(pBB.getLatNorth(), pBB.getLonWest(), pZoomLevel);
        // t1 is the south-east tile, so it holds the larger x and y: at zoom 2, lon -90 to 10 and
        // lat 10 to 60 give x 1..2 and y 1..1, 2 tiles.
        int xSpan = t1.x - t2.x + 1;
        // wrap around when the span crosses the edge of the tile grid
        if (xSpan <= 0) {
            // For lon 170 to -170 at zoom 2, x runs from 3 to 0; span -2 becomes 2.
            xSpan += n;
        }
        int ySpan = t1.y - t2.y + 1;
        if (ySpan <= 0) {
            ySpan += n;
        }
        long total = 0;
        // The nested loop counts xSpan × ySpan one tile at a time.
        for (int i = 0; i < xSpan; i++) {
            for (int j = 0; j < ySpan; j++) {
                total++;
            }
        }
        return total;
    }

    public static Point getMapTileFromCoordinates(final double aLat, final double aLon, final int aZoom) {
        final double latRad = aLat * Math.PI / 180.;
        final double n = 1. / Math.cos(latRad);

        final int y = (int) Math.floor((1 - (Math.log(Math.tan(latRad) + n) / Math.PI)) / 2 * (1 << aZoom));
        final int x = (int) Math.floor(((aLon + 180) / 360 * (1 << aZoom)));
        return new Point(x, y);
    }
}
