/*
 * Builds map-related URLs and tile sources: static map image URLs with a single pin, a route path
 * URL, osmdroid tile sources for two map styles, and StaticMapBuilder for images with several
 * colored paths. Everything except StaticMapBuilder is static and stateless; the builder collects
 * path strings through addPath until build assembles them into one request. Each static image URL
 * starts from STATIC_MAP_URL and gets its parameters through OkHttp's HttpUrl builder.
 */
package de.belsara.common_libs.geo;

import android.text.TextUtils;

import androidx.core.util.Pair;

import de.belsara.common_libs.models.Location;

import java.util.ArrayList;
import java.util.List;

import okhttp3.HttpUrl;

import org.osmdroid.tileprovider.tilesource.ITileSource;
import org.osmdroid.tileprovider.tilesource.XYTileSource;
import org.osmdroid.util.GeoPoint;

public class GeoFabrik {
    /**
     * Upper bounds for the requested image size; only the Location overload of getStaticMapUrl
     * enforces them.
     */
    private static final int MAX_IMAGE_WIDTH = 1500;
    private static final int MAX_IMAGE_HEIGHT = 1500;

    public static final String TILE_URL_GER = "https://tile.geofabrik.de/TILE_API_KEY_GER/";
    public static final String TILE_URL_INT = "https://tile.geofabrik.de/MAP_API_KEY/";
    public static final String STATIC_MAP_URL = "https://staticmap.geofabrik.de/MAP_API_KEY";

    static final String IMAGE_FILE_NAME_ENDING = ".png";
    static final int TILE_SIZE_PIXELS = 256;

    public static final int ZOOM_MAX_LEVEL = 20;
    public static final int ZOOM_MIN_LEVEL = 3;

    public enum MapType {
        GERMAN,
        INTERNATIONAL
    }

    /**
     * Defaults a null maptype to "default" and a null zoom to 14, then scales an oversize image
     * down while keeping its aspect ratio. Example: 3000x1000 gives factor 0.5, so 1500x500;
     * 1000x3000 skips the width step and becomes 500x1500. marker must be non-null.
     */
    public static String getStaticMapUrl(int width, int height, Location marker, String maptype,
                                         Integer zoom) {
        if (maptype == null) {
            maptype = "default";
        }
        if (zoom == null) {
            zoom = 14;
        }
        if (width > MAX_IMAGE_WIDTH) {
            float scaleFactor = (float) MAX_IMAGE_WIDTH / width;
            // The int cast truncates, so the scaled side can lose up to one pixel.
            height = (int) (height * scaleFactor);
            width = MAX_IMAGE_WIDTH;
        }
        // Checked after the width step, so an image too large in both directions is shrunk again
        // on its height if the first step left it above the limit.
        if (height > MAX_IMAGE_HEIGHT) {
            float scaleFactor = (float) MAX_IMAGE_HEIGHT / height;
            width = (int) (width * scaleFactor);
            height = MAX_IMAGE_HEIGHT;
        }
        return getStaticMapUrl(width, height, marker.getLatitude(), marker.getLongitude(),
                maptype, zoom);
    }

    /**
     * The pin marker is placed at the same point as the center.
     */
    public static String getStaticMapUrl(int width, int height, Double latitude, Double longitude,
                                         String maptype, Integer zoom) {
        if (maptype == null) {
            maptype = "default";
        }
        if (zoom == null) {
            zoom = 14;
        }

        String center = latitude + "," + longitude;

        HttpUrl.Builder urlBuilder = HttpUrl.parse(STATIC_MAP_URL).newBuilder();
        urlBuilder.addQueryParameter("maptype", maptype);
        urlBuilder.addQueryParameter("center", center);
        urlBuilder.addQueryParameter("size", width + "x" + height);
        urlBuilder.addQueryParameter("zoom", String.valueOf(zoom));

        // The markers value goes through addEncodedQueryParameter, which takes it as already
        // encoded instead of escaping it like the other parameters.
        urlBuilder.addEncodedQueryParameter("markers", "lat:" + latitude + ",lon:" + longitude + ",image:pin");

        return urlBuilder.build().toString();
    }

    /**
     * Each pair is written as "(first second)" in the given order, followed by a fixed blue color,
     * e.g. two pairs (1,2) and (3,4) give "points:(1.0 2.0)(3.0 4.0),color:0000FF".
     */
    public static String getStaticMapRouteUrl(Pair<Double, Double>... points) {
        HttpUrl.Builder urlBuilder = HttpUrl.parse(STATIC_MAP_URL).newBuilder();

        StringBuilder values = new StringBuilder("points:");
        for (Pair<Double, Double> point : points) {
            values.append("(").append(point.first).append(" ").append(point.second).append(")");
        }
        values.append(",color:0000FF");

        urlBuilder.addQueryParameter("path", values.toString());
        return urlBuilder.build().toString();
    }

    /**
     * Both sources share the zoom range 3 to 20, 256-pixel tiles and .png endings and differ only
     * in name and base URL. A null mapType throws NullPointerException at the switch.
     */
    public static ITileSource getTileSource(MapType mapType) {
        ITileSource tileSource = null;
        switch (mapType) {
            case INTERNATIONAL:
                tileSource = new XYTileSource(
                        "Internationale OpenStreetMap Karte",
                        GeoFabrik.ZOOM_MIN_LEVEL, GeoFabrik.ZOOM_MAX_LEVEL,
                        GeoFabrik.TILE_SIZE_PIXELS,
                        GeoFabrik.IMAGE_FILE_NAME_ENDING,
                        new String[] { GeoFabrik.TILE_URL_INT }
                );
                break;
            // Any other enum value falls through to the German source.
            default:
            case GERMAN:
                tileSource = new XYTileSource(
                        "Deutsche OpenStreetMap Karte",
                        GeoFabrik.ZOOM_MIN_LEVEL, GeoFabrik.ZOOM_MAX_LEVEL,
                        GeoFabrik.TILE_SIZE_PIXELS,
                        GeoFabrik.IMAGE_FILE_NAME_ENDING,
                        new String[] { GeoFabrik.TILE_URL_GER }
                );
                break;
        }
        return tileSource;
    }

    /**
     * Accumulates paths for one static map request. The constructor without a center leaves center
     * null, and build() then leaves out the center and zoom parameters.
     */
    public static class StaticMapBuilder {
        private List<String> paths = new ArrayList<>();

        private Pair<Integer, Integer> size;
        private GeoPoint center;
        private int zoom;

        public StaticMapBuilder(Pair<Integer, Integer> size) {
            this.size = size;
        }

        public StaticMapBuilder(GeoPoint center, Pair<Integer, Integer> size, int zoom) {
            this.center = center;
            this.size = size;
            this.zoom = zoom;
        }

        /**
         * Adds one path with longitude before latitude in each point, a default color of 0000FF
         * for null or empty, and a fixed width of 3; returns this for chaining.
         */
        public StaticMapBuilder addPath(List<GeoPoint> points, String color) {
            if (color == null || color.isEmpty()) {
                color = "0000FF";
            }

            StringBuilder pathParameter = new StringBuilder("points:");
            for (GeoPoint point : points) {
                pathParameter.append("(").append(point.getLongitude()).append(" ").append(point.getLatitude()).append(")");
            }
            pathParameter.append(",color:" + color);
            pathParameter.append(",width:3");

            paths.add(pathParameter.toString());
            return this;
        }

        /**
         * size must have been set; all collected paths go into one path parameter joined by "|",
         * and the parameter is omitted when no path was added.
         */
        public HttpUrl build() {
            HttpUrl.Builder urlBuilder = HttpUrl.parse(STATIC_MAP_URL).newBuilder();
            if (center != null) {
                urlBuilder.addQueryParameter("center",
                        center.getLatitude() + "," + center.getLongitude());
                urlBuilder.addQueryParameter("zoom", String.valueOf(zoom));
            }
            urlBuilder.addQueryParameter("size", size.first + "x" + size.second);
            if (!paths.isEmpty()) {
                urlBuilder.addQueryParameter("path", TextUtils.join("|", paths));
            }
            return urlBuilder.build();
        }
    }
}
