/*
 * Stand-in for the company's backend, used for runs and tests: the in-memory data store.
 * Collections of JSON rows (ObjectNode) by name, seeded from company.json; ids are handed out
 * from one counter for all collections. Not thread-safe: BackendStub serialises all access.
 */
package de.belsara.stubs.backend;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.LongNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.io.IOException;
import java.io.InputStream;
import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.OffsetDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

final class Store {

    static final ObjectMapper JSON = new ObjectMapper().enable(JsonParser.Feature.ALLOW_COMMENTS);

    private static final Pattern NOW = Pattern.compile("\\$now(?:([+-]\\d+)([mhd]))?");
    private static final Pattern DAY = Pattern.compile("\\$(today|month)([+-]\\d+)?T(\\d\\d):(\\d\\d)");

    private final Map<String, List<ObjectNode>> collections = new LinkedHashMap<>();
    private final Map<String, byte[]> blobs = new HashMap<>();
    private long nextId = 10000;

    /** Reads the seed file from the classpath; every top-level array becomes a collection. */
    static Store load(String resource) throws IOException {
        Store store = new Store();
        try (InputStream in = Store.class.getResourceAsStream(resource)) {
            if (in == null) throw new IOException("Seed data not found: " + resource);
            ObjectNode root = (ObjectNode) JSON.readTree(in);
            long now = System.currentTimeMillis();
            root.fields().forEachRemaining(e -> {
                List<ObjectNode> rows = store.all(e.getKey());
                for (JsonNode row : e.getValue()) {
                    rows.add((ObjectNode) resolveDates(row, now));
                    store.nextId = Math.max(store.nextId, row.path("id").asLong(0) + 1);
                }
            });
        }
        return store;
    }

    /** Replaces the "$now..." / "$today..." / "$month..." strings with epoch milliseconds. */
    private static JsonNode resolveDates(JsonNode node, long now) {
        if (node.isTextual()) {
            Long ms = macro(node.asText(), now);
            return ms == null ? node : LongNode.valueOf(ms);
        }
        if (node.isObject()) {
            ObjectNode o = (ObjectNode) node;
            List<String> names = new ArrayList<>();
            o.fieldNames().forEachRemaining(names::add);
            for (String n : names) o.set(n, resolveDates(o.get(n), now));
        } else if (node.isArray()) {
            ArrayNode a = (ArrayNode) node;
            for (int i = 0; i < a.size(); i++) a.set(i, resolveDates(a.get(i), now));
        }
        return node;
    }

    private static Long macro(String s, long now) {
        Matcher m = NOW.matcher(s);
        if (m.matches()) {
            if (m.group(1) == null) return now;
            long unit = switch (m.group(2)) { case "m" -> 60_000L; case "h" -> 3_600_000L; default -> 86_400_000L; };
            return now + Long.parseLong(m.group(1)) * unit;
        }
        m = DAY.matcher(s);
        if (!m.matches()) return null;
        LocalDate base = LocalDate.now();
        if (m.group(1).equals("month")) base = base.withDayOfMonth(1);
        if (m.group(2) != null) base = base.plusDays(Long.parseLong(m.group(2)));
        LocalTime time = LocalTime.of(Integer.parseInt(m.group(3)), Integer.parseInt(m.group(4)));
        return base.atTime(time).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli();
    }

    // ---- collections -------------------------------------------------------------------------

    List<ObjectNode> all(String collection) {
        return collections.computeIfAbsent(collection, k -> new ArrayList<>());
    }

    ObjectNode find(String collection, Object id) {
        return findBy(collection, "id", id);
    }

    ObjectNode findBy(String collection, String field, Object value) {
        for (ObjectNode row : all(collection)) if (same(row.get(field), value)) return row;
        return null;
    }

    List<ObjectNode> where(String collection, String field, Object value) {
        return all(collection).stream().filter(r -> same(r.get(field), value)).collect(Collectors.toList());
    }

    /** Inserts or replaces by id. A missing, null or non-positive numeric id gets a new id. */
    ObjectNode save(String collection, ObjectNode row) {
        JsonNode id = row.get("id");
        boolean noId = id == null || id.isNull() || (id.isNumber() && id.asLong() <= 0)
                || (id.isTextual() && id.asText().isEmpty());
        if (noId) {
            row.put("id", newId());
        } else {
            List<ObjectNode> rows = all(collection);
            for (int i = 0; i < rows.size(); i++) {
                if (same(rows.get(i).get("id"), id.asText())) {
                    rows.set(i, row);
                    return row;
                }
            }
            if (id.isNumber()) nextId = Math.max(nextId, id.asLong() + 1);
        }
        all(collection).add(row);
        return row;
    }

    boolean remove(String collection, Object id) {
        return all(collection).removeIf(r -> same(r.get("id"), id));
    }

    long newId() {
        return nextId++;
    }

    void putBlob(String key, byte[] data) {
        blobs.put(key, data);
    }

    byte[] blob(String key) {
        return blobs.get(key);
    }

    // ---- value helpers -----------------------------------------------------------------------

    /** True when the JSON value, as text, equals the given value as text (ids are Long or String). */
    static boolean same(JsonNode node, Object value) {
        if (node == null || node.isNull() || value == null) return false;
        String v = value instanceof JsonNode ? ((JsonNode) value).asText() : String.valueOf(value);
        return node.asText().equals(v);
    }

    static boolean contains(JsonNode array, Object value) {
        if (array == null || !array.isArray()) return false;
        for (JsonNode element : array) if (same(element, value)) return true;
        return false;
    }

    /** Epoch millis of a date the app wrote (ISO string) or the seed holds (number); null if none. */
    static Long millis(JsonNode node) {
        if (node == null || node.isNull()) return null;
        if (node.isNumber()) return node.asLong();
        String s = node.asText();
        try {
            return OffsetDateTime.parse(s).toInstant().toEpochMilli();
        } catch (DateTimeParseException e) {
            try {
                // Jackson's StdDateFormat writes "+0000" without a colon
                return OffsetDateTime.parse(s.replaceFirst("([+-]\\d\\d)(\\d\\d)$", "$1:$2")).toInstant().toEpochMilli();
            } catch (DateTimeParseException e2) {
                try {
                    return Instant.parse(s).toEpochMilli();
                } catch (DateTimeParseException e3) {
                    return null;
                }
            }
        }
    }

    static ObjectNode copy(ObjectNode row) {
        return row == null ? null : row.deepCopy();
    }

    static ObjectNode object() {
        return JSON.createObjectNode();
    }

    static ArrayNode array(List<? extends JsonNode> rows) {
        ArrayNode a = JSON.createArrayNode();
        rows.forEach(a::add);
        return a;
    }
}
