/*
 * Turns postal addresses into coordinates and coordinates into addresses over HTTP, using OkHttp
 * for requests and the Jackson mapper from Backend to read JSON replies into GeoCheckResult and
 * GeoCheckAddress. geoCheck is fire-and-forget: it enqueues with this object as the OkHttp
 * callback, and the reply reaches whichever ResultReadyListener was last set through listen, so
 * listen should be called first. searchPlaces and the callback form of reverseGeoCheck hand
 * results to a per-call ResultCallback. The blocking reverseGeoCheck returns null on any failure,
 * and getCurrentLocation chains the device's last known position into it and converts the reply
 * with toLocation.
 */
package de.belsara.common_libs.geo;

import android.content.Context;
import android.util.Log;

import com.fasterxml.jackson.annotation.JsonAlias;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.tasks.Tasks;

import de.belsara.common_libs.api.Backend;
import de.belsara.common_libs.interfaces.ResultCallback;
import de.belsara.common_libs.models.Location;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutionException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class GeoCoder implements okhttp3.Callback {
    public static final String NOMINATIM_URL = "https://geocoding.geofabrik.de/GEOCODING_API_KEY";

    private static final String TAG = "GeoCoder";

    /** The geocoder's address: the setting "geocoder.url" (a system property) or NOMINATIM_URL. */
    private static String url() {
        return System.getProperty("geocoder.url", NOMINATIM_URL);
    }

    /**
     * One client per GeoCoder instance; every request of this object goes through it, and enqueued
     * calls run their callbacks on OkHttp's background threads, not the Android main thread.
     */
    private final OkHttpClient client = new OkHttpClient();
    private final ObjectMapper mapper = Backend.getObjectMapper();
    /**
     * Shared between listen and the geoCheck reply path; it is read when the reply arrives, not
     * when the request is sent, so replacing it in between redirects that reply.
     */
    private ResultReadyListener listener;

    /**
     * Sends only the address parts that are present and non-empty, so a Location with no street,
     * city or zip yields a search with just format and addressdetails. The result is delivered
     * through onResponse/onFailure of this class to the listener.
     */
    public void geoCheck(Location location) {
        HttpUrl.Builder urlBuilder = HttpUrl.parse(url() + "/" + "search").newBuilder();
        urlBuilder.addQueryParameter("format", "jsonv2");
        urlBuilder.addQueryParameter("addressdetails", "1");

        // A house number is prepended only when non-null, so house number "12" and street "Main
        // St" become street "12 Main St"; with a null house number the street goes alone.
        if (location.getStreet() != null && location.getStreet().length() != 0) {
            if (location.getHouseNumber() != null) {
                urlBuilder.addQueryParameter("street",
                        location.getHouseNumber() + " " + location.getStreet());
            } else {
                urlBuilder.addQueryParameter("street", location.getStreet());
            }
        }

        if (location.getCity() != null && location.getCity().length() != 0) {
            urlBuilder.addQueryParameter("city", location.getCity());
        }
        // The zip is sent under the parameter name postalcode, not zip.
        if (location.getZip() != null && location.getZip().length() != 0) {
            urlBuilder.addQueryParameter("postalcode", location.getZip());
        }

        Request request =
                new Request.Builder().
                        url(urlBuilder.build()).
                        build();

        // Passing this as the callback ties the reply to the listener field rather than to this
        // call, so overlapping geoCheck calls all report to the same listener.
        client.newCall(request).enqueue(this);
    }

    /**
     * Free-text search near a point, capped at 20 hits; the parsed list goes to callback.onReady,
     * and HTTP errors, network failures and parse errors all go to callback.onError.
     */
    public void searchPlaces(String query, Double latitude, Double longitude,
                             final ResultCallback<List<GeoCheckResult>> callback) {
        HttpUrl.Builder urlBuilder = HttpUrl.parse(url() + "/" + "search").newBuilder();
        urlBuilder.addQueryParameter("format", "jsonv2");
        urlBuilder.addQueryParameter("addressdetails", "1");
        urlBuilder.addQueryParameter("limit", "20");

        // The coordinates are appended to the free text, e.g. query "bakery" with 52.5 and 13.4
        // gives q "bakery um [52.5,13.4]"; a null coordinate is written as "null".
        urlBuilder.addQueryParameter("q", query + " um [" + latitude + "," + longitude + "]");

        Request request =
                new Request.Builder().
                        url(urlBuilder.build()).
                        build();

        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                callback.onError(e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // A non-2xx reply is reported as "code message" text, e.g. "404 Not Found", and no
                // body is parsed.
                if (!response.isSuccessful()) {
                    Log.e(TAG, "Request not successfull: " + response.code() + " " + response.message());
                    callback.onError(response.code() + " " + response.message());
                    return;
                }
                ResponseBody body = null;
                try {
                    body = response.body();
                    // The reply is expected to be a JSON array; a single object or malformed JSON
                    // ends in the catch and reaches onError.
                    List<GeoCheckResult> result = mapper.readValue(body.charStream(), new TypeReference<List<GeoCheckResult>>() {
                    });
                    callback.onReady(result);
                } catch (Exception e) {
                    Log.e(TAG, "Exception:", e);
                    callback.onError(e.getMessage());
                } finally {
                    if (body != null) {
                        body.close();
                    }
                }
            }
        });
    }

    /**
     * Asynchronous reverse lookup of one coordinate pair; unlike search it asks for format json
     * and expects a single JSON object, not an array.
     */
    public void reverseGeoCheck(Double latitude, Double longitude, final ResultCallback<GeoCheckResult> callback) {
        Log.i(TAG, "reverseGeoCheck");

        HttpUrl.Builder urlBuilder = HttpUrl.parse(url() + "/" + "reverse").newBuilder();
        urlBuilder.addQueryParameter("format", "json");
        urlBuilder.addQueryParameter("addressdetails", "1");

        // String.valueOf on a null Double gives "null", which is sent as is.
        urlBuilder.addQueryParameter("lat", String.valueOf(latitude));
        urlBuilder.addQueryParameter("lon", String.valueOf(longitude));

        Request request =
                new Request.Builder().
                        url(urlBuilder.build()).
                        build();

        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                callback.onError(e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (!response.isSuccessful()) {
                    Log.e(TAG, "Request not successfull: " + response.code() + " " + response.message());
                    callback.onError(response.code() + " " + response.message());
                    return;
                }
                ResponseBody body = null;
                try {
                    body = response.body();
                    // Unknown JSON fields are ignored because GeoCheckResult is annotated with
                    // ignoreUnknown, so only the mapped fields are filled.
                    GeoCheckResult result = mapper.readValue(body.charStream(), GeoCheckResult.class);
                    callback.onReady(result);
                } catch (Exception e) {
                    Log.e(TAG, "Exception:", e);
                    callback.onError(e.getMessage());
                } finally {
                    if (body != null) {
                        body.close();
                    }
                }
            }
        });
    }

    /**
     * Blocking variant of the reverse lookup: it runs the request on the calling thread and
     * returns the parsed result, or null for a non-2xx status, a network error or a parse error.
     * Android rejects network calls on the main thread, so call it from a background thread.
     */
    public GeoCheckResult reverseGeoCheck(Double latitude, Double longitude) {
        HttpUrl.Builder urlBuilder = HttpUrl.parse(url() + "/" + "reverse").newBuilder();
        urlBuilder.addQueryParameter("format", "json");
        urlBuilder.addQueryParameter("addressdetails", "1");

        urlBuilder.addQueryParameter("lat", String.valueOf(latitude));
        urlBuilder.addQueryParameter("lon", String.valueOf(longitude));

        Request request =
                new Request.Builder().
                        url(urlBuilder.build()).
                        build();

        try {
            Response response = client.newCall(request).execute();
            if (!response.isSuccessful()) {
                Log.e(TAG, "Request not successfull: " + response.code() + " " + response.message());
                return null;
            }

            ResponseBody body = null;
            try {
                body = response.body();
                // The return happens before the finally block runs, so the body is still closed
                // after a successful parse.
                return mapper.readValue(body.charStream(), GeoCheckResult.class);
            } catch (Exception e) {
                Log.e(TAG, "Exception:", e);
            } finally {
                if (body != null) {
                    body.close();
                }
            }

        } catch (IOException e) {
            Log.e(TAG, "IOException", e);
        }

        // Reached after every logged failure, so callers only see null and never an exception.
        return null;
    }

    /**
     * Blocks twice, first on the fused provider's last known position and then on the blocking
     * reverse lookup, so it must run off the main thread; Tasks.await throws when called on it. It
     * returns null when no position is cached, when the lookup fails or has no address, or when
     * any caught exception occurs.
     */
    public Location getCurrentLocation(Context context) {
        FusedLocationProviderClient fusedLocationProviderClient = LocationServices.getFusedLocationProviderClient(context);
        try {
            // getLastLocation gives the cached position and may be null when the device has none;
            // it does not request a fresh fix.
            android.location.Location point =
                    Tasks.await(fusedLocationProviderClient.getLastLocation());
            if (point == null) {
                return null;
            }

            GeoCheckResult result = reverseGeoCheck(point.getLatitude(),
                    point.getLongitude());
            // toLocation reads address fields without checking address, so a result without
            // address must be filtered out here.
            if (result == null || result.address == null) {
                return null;
            }

            return result.toLocation();
        } catch (SecurityException e) {
            Log.e(TAG, "SecurityException", e);
        } catch (InterruptedException e) {
            Log.e(TAG, "InterruptedException", e);
        } catch (ExecutionException e) {
            Log.e(TAG, "ExecutionException", e);
        }
        return null;
    }

    /**
     * Network-level failure of a geoCheck request; it is dropped silently when no listener is set.
     */
    @Override
    public void onFailure(Call call, IOException e) {
        if (listener != null) {
            listener.onFailure(e);
        }
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        // The listener is read once into a local so that the status check, the parse and the
        // result report all use the same listener, even if listen is called while this runs.
        ResultReadyListener current = listener;
        // A non-2xx status is logged and reported to the listener, if one is set.
        if (!response.isSuccessful()) {
            Log.e(TAG, "Request not successfull: " + response.code() + " " + response.message());
            if (current != null) {
                current.onFailure(new IOException(response.code() + " " + response.message()));
            }
            return;
        }
        // Parse exceptions are reported to the listener, if one is set. The body is not closed
        // here.
        List<GeoCheckResult> result;
        try {
            result = mapper.readValue(response.body().charStream(), new TypeReference<List<GeoCheckResult>>() {
            });
        } catch (IOException e) {
            Log.e(TAG, "Exception:", e);
            if (current != null) {
                current.onFailure(e);
            }
            return;
        }
        // A reply with an empty array arrives here as an empty list, not as a failure.
        if (current != null) {
            current.onResult(result);
        }
    }

    /**
     * Sets or replaces the single receiver for geoCheck replies; passing null makes later replies
     * be logged only.
     */
    public void listen(ResultReadyListener callback) {
        this.listener = callback;
    }

    public interface ResultReadyListener {
        void onResult(List<GeoCheckResult> result);

        void onFailure(IOException e);
    }

    /**
     * Properties of address
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class GeoCheckAddress extends Printable {
        public String road;
        public String neighbourhood;
        /**
         * addressName takes the first matching key among these aliases in the reply, so a shop or
         * car repair name becomes the location name.
         */
        @JsonAlias({"address29", "car_repair", "car", "shop"})
        public String addressName;
        @JsonProperty("house_number")
        public String houseNumber;
        @JsonProperty("city_district")
        public String cityDistrict;
        public String city;
        public String town;
        public String county;
        public String state;
        public String postcode;
        public String country;
        public String village;
        public String construction;
        public String suburb;
        @JsonProperty("public_building")
        public String publicBuilding;
        public String continent;
        @JsonProperty("country_code")
        public String countryCode;
    }

    /**
     * One search or reverse hit; lat and lon stay strings as received and are converted only in
     * toLocation.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class GeoCheckResult extends Printable {
        public GeoCheckAddress address;
        public String lat;
        public String lon;
        @JsonProperty("display_name")
        public String displayName;
        @JsonProperty("class")
        public String nodeClass;
        @JsonProperty("osm_type")
        public String osmType;
        public Float importance;

        /**
         * Requires a non-null address and numeric lat and lon strings; Double.valueOf throws on
         * null or non-numeric text. City is set by a chain of overwrites, so the last non-empty
         * one wins in the order county, state, city, village, town.
         */
        public Location toLocation() {
            Location locationValue = new Location();
            locationValue.setName(this.address.addressName);
            locationValue.setStreet(this.address.road);
            // Example of the chain: county "X", state "Y", city "Z", village and town empty gives
            // city "Z", because city is written after county and state; adding town "T" would make
            // it "T".
            if (this.address.county != null && !this.address.county.isEmpty()) {
                locationValue.setCity(address.county);
            }
            if (this.address.state != null && !this.address.state.isEmpty()) {
                locationValue.setCity(address.state);
            }
            if (this.address.city != null && !this.address.city.isEmpty()) {
                locationValue.setCity(address.city);
            }
            if (this.address.village != null && !this.address.village.isEmpty()) {
                locationValue.setCity(address.village);
            }
            if (this.address.town != null && !this.address.town.isEmpty()) {
                locationValue.setCity(address.town);
            }
            // The country code is stored upper-cased, e.g. "de" becomes "DE"; an empty or null
            // code leaves the country unset.
            if (this.address.countryCode != null && !this.address.countryCode.isEmpty()) {
                locationValue.setCountry(address.countryCode.toUpperCase());
            }
            // House number and zip are copied even when null, unlike the city and country fields.
            locationValue.setHouseNumber(this.address.houseNumber);
            locationValue.setZip(this.address.postcode);
            locationValue.setLatitude(Double.valueOf(this.lat));
            locationValue.setLongitude(Double.valueOf(this.lon));
            return locationValue;
        }

        /**
         * Converts in list order and throws at the first entry whose address is null, since each
         * goes through toLocation.
         */
        public static List<Location> toLocation(List<GeoCheckResult> input) {
            List<Location> result = new ArrayList<>();
            for (GeoCheckResult geoCheckResult : input) {
                result.add(geoCheckResult.toLocation());
            }
            return result;
        }
    }

    /**
     * Base for the result types that gives them a readable toString listing field names and
     * values.
     */
    public static class Printable {
        public String toString() {
            StringBuilder result = new StringBuilder();
            String newLine = System.getProperty("line.separator");

            result.append( this.getClass().getName() );
            result.append( " Object {" );
            result.append(newLine);

            //determine fields declared in this class only (no fields of superclass)
            Field[] fields = this.getClass().getDeclaredFields();

            //print field names paired with their values
            for ( Field field : fields  ) {
                result.append("  ");
                try {
                    result.append( field.getName() );
                    result.append(": ");
                    // Uses getDeclaredFields of the runtime class, so a GeoCheckResult lists its
                    // own fields only, and its address field prints through GeoCheckAddress's own
                    // toString.
                    result.append( field.get(this) );
                } catch ( IllegalAccessException ex ) {
                    // On failure the field name and ": " are already written, so the entry ends
                    // without a value and the loop goes on.
                    System.out.println(ex);
                }
                result.append(newLine);
            }
            result.append("}");

            return result.toString();
        }
    }
}
