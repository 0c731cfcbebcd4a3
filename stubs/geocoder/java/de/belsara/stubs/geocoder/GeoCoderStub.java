/*
 * Stand-in for the geocoding service that GeoCoder calls (a Nominatim-style API), used for runs
 * and tests: answers "search" (free text "q", or the parts street, city, postalcode) and
 * "reverse" (lat, lon) from the few addresses in addresses.json beside this class, in the JSON
 * form of that API. Point the app at it with the system property "geocoder.url" = url().
 */
package de.belsara.stubs.geocoder;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.io.IOException;
import java.util.Comparator;
import java.util.Locale;

import okhttp3.HttpUrl;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

public final class GeoCoderStub implements AutoCloseable {

    private static final ObjectMapper MAPPER = new ObjectMapper();
    private final MockWebServer server = new MockWebServer();
    private final ArrayNode addresses;

    private GeoCoderStub() throws IOException {
        addresses = (ArrayNode) MAPPER.readTree(GeoCoderStub.class.getResource("addresses.json"));
    }

    public static GeoCoderStub start() throws IOException {
        GeoCoderStub stub = new GeoCoderStub();
        stub.server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                return stub.answer(request.getRequestUrl());
            }
        });
        stub.server.start();
        return stub;
    }

    /** The base URL, without the "search"/"reverse" segment. */
    public String url() {
        return server.url("/geocoder").toString();
    }

    @Override
    public void close() throws IOException {
        server.shutdown();
    }

    private MockResponse answer(HttpUrl url) {
        String last = url.pathSegments().get(url.pathSize() - 1);
        // A row matches only when every word of the query occurs in its name, road, house number,
        // postcode or city, and all matches are returned; parameters such as limit and format are
        // ignored here, whereas Nominatim ranks fuzzy matches and caps their number.
        if (last.equals("search")) {
            ArrayNode found = MAPPER.createArrayNode();
            String q = url.queryParameter("q");
            for (JsonNode a : addresses) {
                boolean match = q != null ? containsAll(a, q.replaceAll(" um \\[.*\\]$", ""))
                        : containsAll(a, url.queryParameter("street")) && containsAll(a, url.queryParameter("city"))
                        && containsAll(a, url.queryParameter("postalcode"));
                if (match) found.add(result(a));
            }
            return json(found.toString());
        }
        if (last.equals("reverse")) {
            double lat = Double.parseDouble(url.queryParameter("lat"));
            double lon = Double.parseDouble(url.queryParameter("lon"));
            JsonNode nearest = null;
            for (JsonNode a : addresses) {
                // The nearest listed address is returned however far away the point lies, whereas
                // Nominatim answers with an error object when nothing lies near.
                if (nearest == null || distance(a, lat, lon) < distance(nearest, lat, lon)) nearest = a;
            }
            return json(result(nearest).toString());
        }
        return new MockResponse().setResponseCode(404);
    }

    /** True when every word of text occurs in the address (no text: true). */
    private static boolean containsAll(JsonNode a, String text) {
        if (text == null) return true;
        String all = (a.path("name").asText("") + " " + a.get("road").asText() + " " + a.get("house_number").asText()
                + " " + a.get("postcode").asText() + " " + a.get("city").asText()).toLowerCase(Locale.GERMAN);
        for (String word : text.toLowerCase(Locale.GERMAN).split("[\\s,]+")) {
            if (!word.isEmpty() && !all.contains(word)) return false;
        }
        return true;
    }

    private static double distance(JsonNode a, double lat, double lon) {
        return Math.hypot(a.get("lat").asDouble() - lat, a.get("lon").asDouble() - lon);
    }

    private static ObjectNode result(JsonNode a) {
        ObjectNode address = MAPPER.createObjectNode();
        if (a.hasNonNull("name")) address.put("shop", a.get("name").asText());
        for (String key : new String[]{"road", "house_number", "postcode", "city", "country_code"}) address.set(key, a.get(key));
        ObjectNode r = MAPPER.createObjectNode();
        r.set("lat", a.get("lat"));
        r.set("lon", a.get("lon"));
        r.put("display_name", (a.hasNonNull("name") ? a.get("name").asText() + ", " : "") + a.get("road").asText() + " "
                + a.get("house_number").asText() + ", " + a.get("postcode").asText() + " " + a.get("city").asText());
        // class, osm_type and importance are fixed values here, while Nominatim sets them per
        // result.
        r.put("class", "place");
        r.put("osm_type", "node");
        r.put("importance", 0.5);
        r.set("address", address);
        return r;
    }

    private static MockResponse json(String body) {
        return new MockResponse().setHeader("Content-Type", "application/json; charset=utf-8").setBody(body);
    }

    /** Runs the stand-in until the process is stopped and prints its URL. */
    public static void main(String[] args) throws Exception {
        GeoCoderStub stub = start();
        System.out.println("Geocoder-Stand-in läuft: " + stub.url());
        Thread.currentThread().join();
    }
}
