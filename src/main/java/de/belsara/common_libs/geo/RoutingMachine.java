/*
 * Holds the pieces for building routing-service requests: a base address, a service name from
 * Service, and a version and profile that callers may change through the setters, plus an OkHttp
 * client and the Jackson mapper from Backend. getRequestUrl and serializeIndizes are the URL
 * helpers, printError logs a result's code and message, and OnRouteResultListener is the callback
 * shape for a finished request of one Service.
 */
package de.belsara.common_libs.geo;

import android.util.Log;

import com.fasterxml.jackson.databind.ObjectMapper;

import de.belsara.common_libs.api.Backend;
import de.belsara.common_libs.models.osrm.RoutingResultBase;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;

public class RoutingMachine {
    private static final String TAG = "RoutingMachine";
    private static final String ROUTING_MACHINE_URL = "http://routing.geofabrik.de/ROUTING_API_KEY";

    private final OkHttpClient client = new OkHttpClient();
    private ObjectMapper mapper = Backend.getObjectMapper();

    private String version = "v1";
    private String profile = "car";

    private static final String COMMA = ",";
    private static final String COORDINATE_SEPARATOR = ";";

    public enum Service {
        route,
        nearest,
        table,
        match,
        trip,
        tile
    }

    /**
     * Appends service, version and profile as path segments in that order, so with the defaults
     * the route service gives ".../route/v1/car"; the version and profile at call time are used.
     */
    private HttpUrl.Builder getRequestUrl(Service service) {
        HttpUrl.Builder urlBuilder = HttpUrl.parse(ROUTING_MACHINE_URL).newBuilder();
        urlBuilder.addPathSegment(service.toString());
        urlBuilder.addPathSegment(version);
        urlBuilder.addPathSegment(profile);
        return urlBuilder;
    }

    /**
     * Joins the integers from min to max inclusive with ";", e.g. 0 and 3 give "0;1;2;3"; when min
     * is greater than max the result is empty.
     */
    private String serializeIndizes(int min, int max) {
        StringBuilder result = new StringBuilder();
        for (int i = min; i <= max; i++) {
            result.append(i);
            if (i != max) {
                result.append(COORDINATE_SEPARATOR);
            }
        }
        return result.toString();
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getProfile() {
        return profile;
    }

    public void setProfile(String profile) {
        this.profile = profile;
    }

    public void printError(RoutingResultBase result) {
        Log.e(TAG, "RoutingMachine-Error: " + result.code + " - " + result.message);
    }

    public interface OnRouteResultListener {
        void onResult(Service service, RoutingResultBase result);
    }
}
