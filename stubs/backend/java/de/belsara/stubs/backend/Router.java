/*
 * Stand-in for the company's backend, used for runs and tests: request routing.
 * Routes are patterns over the path below "api/" ("Self/Order/{id}/dispatch"); the match with
 * the most literal segments wins. A handler gets a Call and answers a MockResponse.
 */
package de.belsara.stubs.backend;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;

final class Router {

    interface Handler {
        MockResponse handle(Call call) throws Exception;
    }

    /** A refused request: answered with the code and a German plain-text message. */
    static final class HttpError extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final int code;

        HttpError(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    /** One request with its path parameters and the session's user and operator (null if public). */
    static final class Call {
        final RecordedRequest request;
        final Map<String, String> params = new HashMap<>();
        ObjectNode user;
        ObjectNode operator;
        private byte[] body;

        Call(RecordedRequest request) {
            this.request = request;
        }

        String param(String name) {
            return params.get(name);
        }

        long id(String name) {
            try {
                return Long.parseLong(params.get(name));
            } catch (NumberFormatException e) {
                throw new HttpError(400, "Ungültige Id: " + params.get(name));
            }
        }

        /** Query value; the app sends the text "null" for unset values, which counts as absent. */
        String query(String name) {
            String v = request.getRequestUrl().queryParameter(name);
            return v == null || v.isEmpty() || v.equals("null") ? null : v;
        }

        List<String> queries(String name) {
            return request.getRequestUrl().queryParameterValues(name).stream().filter(v -> v != null).toList();
        }

        Long queryLong(String name) {
            String v = query(name);
            try {
                return v == null ? null : Long.parseLong(v);
            } catch (NumberFormatException e) {
                throw new HttpError(400, "Ungültiger Wert für " + name + ": " + v);
            }
        }

        String header(String name) {
            return request.getHeader(name);
        }

        byte[] bytes() {
            if (body == null) body = request.getBody().readByteArray();
            return body;
        }

        String text() {
            return new String(bytes(), StandardCharsets.UTF_8).trim();
        }

        ObjectNode json() {
            try {
                JsonNode node = Store.JSON.readTree(bytes());
                if (node instanceof ObjectNode) return (ObjectNode) node;
            } catch (IOException e) {
                // answered below
            }
            throw new HttpError(400, "Ungültiges JSON im Request");
        }

        long userId() {
            return user.get("id").asLong();
        }

        long operatorId() {
            return operator.get("id").asLong();
        }

        boolean isDispatcher() {
            return Store.contains(operator.get("roles"), "DISPATCHER");
        }
    }

    private record Route(String method, String[] segments, Handler handler) {
        int literals() {
            int n = 0;
            for (String s : segments) if (!s.startsWith("{")) n++;
            return n;
        }
    }

    private final List<Route> routes = new ArrayList<>();

    void on(String method, String pattern, Handler handler) {
        routes.add(new Route(method, pattern.split("/"), handler));
    }

    /** Answers the request for the given path segments (below "api/"), or 404/405. */
    MockResponse route(Call call, List<String> path) throws Exception {
        Route best = null;
        boolean pathKnown = false;
        for (Route r : routes) {
            if (!matches(r, path)) continue;
            pathKnown = true;
            if (r.method.equals(call.request.getMethod()) && (best == null || r.literals() > best.literals())) best = r;
        }
        if (best == null) {
            return pathKnown ? text(405, "Methode nicht erlaubt") : text(404, "Unbekannter Pfad: " + String.join("/", path));
        }
        for (int i = 0; i < best.segments.length; i++) {
            String s = best.segments[i];
            if (s.startsWith("{")) call.params.put(s.substring(1, s.length() - 1), path.get(i));
        }
        return best.handler.handle(call);
    }

    private static boolean matches(Route r, List<String> path) {
        if (r.segments.length != path.size()) return false;
        for (int i = 0; i < path.size(); i++) {
            if (!r.segments[i].startsWith("{") && !r.segments[i].equals(path.get(i))) return false;
        }
        return true;
    }

    // ---- answers -----------------------------------------------------------------------------

    static MockResponse json(JsonNode node) {
        return new MockResponse().setResponseCode(200)
                .setHeader("Content-Type", "application/json; charset=utf-8")
                .setBody(node.toString());
    }

    /** 200 with the row as JSON and its id in the Cargo-Id header. */
    static MockResponse created(ObjectNode row) {
        return json(row).setHeader("Cargo-Id", row.get("id").asText());
    }

    /** Plain text; for errors the text is also the status line's reason, which the app shows. */
    static MockResponse text(int code, String text) {
        String reason = code >= 400 && !text.isBlank() ? text.replaceAll("[\\r\\n]+", " ") : code >= 400 ? "Fehler" : "OK";
        return new MockResponse().setStatus("HTTP/1.1 " + code + " " + reason)
                .setHeader("Content-Type", "text/plain; charset=utf-8")
                .setBody(text);
    }

    /** 200 with an empty body (never 204: the app counts 204 as an error). */
    static MockResponse ok() {
        return text(200, "");
    }

    static MockResponse bytes(byte[] data, String contentType) {
        return new MockResponse().setResponseCode(200).setHeader("Content-Type", contentType)
                .setBody(new okio.Buffer().write(data));
    }

    static HttpError fail(int code, String message) {
        return new HttpError(code, message);
    }

    static <T> T need(T value, String whatIsMissing) {
        if (value == null) throw new HttpError(404, whatIsMissing + " nicht gefunden");
        return value;
    }
}
