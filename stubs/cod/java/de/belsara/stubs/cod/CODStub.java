/*
 * Stand-in for the COD (cash payment) service that CODApi talks to, used for tests.
 *
 * Serves below its base URL: GET/POST /auth (user of the bearer token / login with name, password
 * and deviceId giving a token), POST /transaction/ (a new transaction from the positions sent),
 * GET /transaction/{id}, GET /transaction/{id}/fiskaly/qr (a PNG it draws from the id) and
 * GET /vat. It keeps users, tokens and transactions in memory; the transactions start with those
 * of transactions.json (stubs/cod/resources), whose first one the backend stand-in's order KR-0201
 * names. Position amounts are net unit prices; a transaction's total is the sum over its positions
 * of quantity x amount plus the VAT of the position's rate, each position rounded to cents.
 *
 * Needs com.squareup.okhttp3:mockwebserver and jackson-databind on the classpath.
 */
package de.belsara.stubs.cod;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import javax.imageio.ImageIO;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;

public final class CODStub implements AutoCloseable {

    private static final ObjectMapper MAPPER = new ObjectMapper();

    private final MockWebServer server = new MockWebServer();
    private final ArrayNode vats = MAPPER.createArrayNode();
    private final Map<String, ObjectNode> users = new ConcurrentHashMap<>();
    private final Map<String, String> passwords = new ConcurrentHashMap<>();
    private final Map<String, ObjectNode> sessions = new ConcurrentHashMap<>();
    private final Map<String, ObjectNode> transactions = new ConcurrentHashMap<>();

    private CODStub() {
    }

    /** Starts the stand-in on a free port. */
    public static CODStub start() throws IOException {
        CODStub stub = new CODStub();
        try (java.io.InputStream seed = CODStub.class.getResourceAsStream("transactions.json")) {
            for (JsonNode transaction : MAPPER.readTree(seed)) {
                stub.transactions.put(transaction.get("id").asText(), (ObjectNode) transaction);
            }
        }
        stub.server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                try {
                    return stub.answer(request);
                } catch (IOException e) {
                    return text(400, "Ungültige Anfrage: " + e.getMessage());
                }
            }
        });
        stub.server.start();
        return stub;
    }

    /** The base URL to give CODApi. */
    public String url() {
        String url = server.url("/").toString();
        return url.substring(0, url.length() - 1);
    }

    public CODStub addVat(int exportId, String description, int percentage) {
        vats.addObject().put("vat_definition_export_id", exportId).put("description", description)
                .put("percentage", percentage).put("custom", false).put("hidden", false);
        return this;
    }

    public CODStub addUser(String name, String password, String displayName) {
        users.put(name, MAPPER.createObjectNode().put("id", users.size() + 1L).put("name", name)
                .put("displayName", displayName).put("admin", false).put("disabled", false));
        passwords.put(name, password);
        return this;
    }

    /** The tokens handed out so far. */
    public java.util.Set<String> tokens() {
        return sessions.keySet();
    }

    private MockResponse answer(RecordedRequest request) throws IOException {
        // CODApi joins its segments with a leading slash, so they arrive as "//auth" and the like.
        String path = request.getRequestUrl().encodedPath().replaceAll("/+", "/");
        String method = request.getMethod();
        if (path.equals("/auth") && method.equals("POST")) {
            JsonNode login = MAPPER.readTree(request.getBody().readUtf8());
            String name = login.path("name").asText();
            if (!users.containsKey(name) || !passwords.get(name).equals(login.path("password").asText())) {
                return text(401, "Benutzername oder Passwort falsch");
            }
            ObjectNode user = users.get(name).put("deviceId", login.path("deviceId").asText(null));
            String token = UUID.randomUUID().toString();
            sessions.put(token, user);
            return json(MAPPER.createObjectNode().put("token", token));
        }
        String auth = request.getHeader("Authorization");
        ObjectNode user = auth == null ? null : sessions.get(auth.replaceFirst("^Bearer ", ""));
        if (user == null) {
            return text(401, "Nicht angemeldet");
        }
        if (path.equals("/auth") && method.equals("GET")) {
            return json(user);
        }
        if (path.equals("/vat") && method.equals("GET")) {
            return json(vats);
        }
        if (path.equals("/transaction/") && method.equals("POST")) {
            return createTransaction((ObjectNode) MAPPER.readTree(request.getBody().readUtf8()), user);
        }
        String[] parts = path.split("/");
        if (method.equals("GET") && parts.length >= 3 && parts[1].equals("transaction")) {
            ObjectNode transaction = transactions.get(parts[2]);
            if (transaction == null) {
                return text(404, "Transaktion unbekannt");
            }
            if (parts.length == 3) {
                return json(transaction);
            }
            if (parts.length == 5 && parts[3].equals("fiskaly") && parts[4].equals("qr")) {
                return new MockResponse().setHeader("Content-Type", "image/png").setBody(qr(parts[2]));
            }
        }
        return text(404, "Unbekannter Pfad");
    }

    private MockResponse createTransaction(ObjectNode transaction, ObjectNode user) {
        JsonNode positions = transaction.path("positions");
        if (!positions.isArray() || positions.size() == 0) {
            return text(400, "Keine Positionen");
        }
        BigDecimal total = BigDecimal.ZERO;
        for (JsonNode node : positions) {
            ObjectNode position = (ObjectNode) node;
            JsonNode vat = null;
            for (JsonNode v : vats) {
                if (v.path("vat_definition_export_id").asInt() == position.path("vatId").asInt(-1)) vat = v;
            }
            if (vat == null) {
                return text(400, "Unbekannter Steuersatz: " + position.path("vatId").asText());
            }
            BigDecimal net;
            try {
                net = new BigDecimal(position.path("quantity").asText()).multiply(new BigDecimal(position.path("amount").asText()));
            } catch (NumberFormatException e) {
                return text(400, "Ungültiger Betrag oder Menge");
            }
            BigDecimal rate = BigDecimal.valueOf(vat.path("percentage").asInt());
            total = total.add(net.multiply(rate.add(BigDecimal.valueOf(100))).movePointLeft(2).setScale(2, RoundingMode.HALF_UP));
            position.put("historicVatRate", rate.toPlainString());
        }
        String id = UUID.randomUUID().toString();
        long now = System.currentTimeMillis();
        transaction.put("id", id).put("userId", user.path("id").asLong()).put("state", "OPEN")
                .put("totalAmount", total.toPlainString()).put("paidAmount", "0.00")
                .put("pendingAmount", total.toPlainString()).put("created_at", now).put("updated_at", now);
        transactions.put(id, transaction);
        return json(transaction);
    }

    /** A 21 x 21 module pattern drawn from the id's hash, 4 pixels a module. */
    private static Buffer qr(String id) throws IOException {
        BufferedImage image = new BufferedImage(84, 84, BufferedImage.TYPE_BYTE_BINARY);
        java.util.Random bits = new java.util.Random(id.hashCode());
        for (int y = 0; y < 21; y++) {
            for (int x = 0; x < 21; x++) {
                int rgb = bits.nextBoolean() ? 0x000000 : 0xFFFFFF;
                for (int i = 0; i < 16; i++) image.setRGB(x * 4 + i % 4, y * 4 + i / 4, rgb);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return new Buffer().write(out.toByteArray());
    }

    private static MockResponse json(JsonNode node) {
        return new MockResponse().setHeader("Content-Type", "application/json").setBody(node.toString());
    }

    private static MockResponse text(int code, String message) {
        return new MockResponse().setResponseCode(code).setHeader("Content-Type", "text/plain; charset=utf-8").setBody(message);
    }

    @Override
    public void close() throws IOException {
        server.shutdown();
    }
}
