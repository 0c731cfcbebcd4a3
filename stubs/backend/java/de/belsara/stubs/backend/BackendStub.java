/*
 * Stand-in for the company's backend, used for runs and tests.
 *
 * A small working replacement of the server that Backend.java talks to: it serves the app's
 * REST calls below "{http}://localhost:{port}/api/" and the tracking WebSocket
 * "api/TrackingInterface", keeps its data in memory (seeded from company.json beside this
 * class), checks logins and session tokens, hands out ids in the "Cargo-Id" header, stores what
 * the app posts and answers queries from what it holds.
 *
 * Collections (names for list/get/put):
 *   company, users (logins: userName, password, operatorId), sessions (id = token, userId),
 *   pushTokens, operators (OperatorUser with embedded user), operatorStatusLogs, rescueVehicles,
 *   branches, regions, resultStatuses, workflows (WorkflowBundle: stati + edges), forms, freeForms,
 *   freeFormEntries, attachments, contractors, contacts, locations, orders, assignments (with
 *   embedded targets, remarks and vehicle), orderStatusLogs, files (FileData rows; bytes kept
 *   apart), tours, tourStatusLogs, conversations, messages, orderAlarms, orderAlarmReactions,
 *   portaAlarmierungen (AuftragAlarmierung), externOrders, userPorta, portaLogs, portaTans
 *   (id = UserPorta id, tan), serviceItems, performedServiceItems, shiftSchedules, trackingNodes
 *   (history; no ids), parknotrufDeclineReasons, parknotrufExtraCosts, shareTokens.
 *
 * Needs com.squareup.okhttp3:mockwebserver:4.12.0 (with its junit 4 dependency) and
 * com.fasterxml.jackson.core:jackson-databind:2.13.5 on the classpath.
 */
package de.belsara.stubs.backend;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

public final class BackendStub implements AutoCloseable {

    static final String SEED = "/de/belsara/stubs/backend/company.json";

    private final Store store;
    private final Router api = new Router();
    private final Router web = new Router();
    private final MockWebServer server = new MockWebServer();
    private final Set<WebSocket> sockets = ConcurrentHashMap.newKeySet();
    private volatile boolean closed;

    private BackendStub(Store store) {
        this.store = store;
        CoreRoutes.register(api, web, store);
        OrderRoutes.register(api, web, store);
    }

    /** Starts the stand-in on the given port (0 = any free port) with fresh seed data. */
    public static BackendStub start(int port) throws IOException {
        BackendStub stub = new BackendStub(Store.load(SEED));
        stub.server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                return stub.dispatch(request);
            }
        });
        stub.server.start(port);
        Thread drain = new Thread(stub::drainRecordedRequests, "backend-stub-drain");
        drain.setDaemon(true);
        drain.start();
        return stub;
    }

    public int port() {
        return server.getPort();
    }

    /** Base URL of the API, e.g. "http://localhost:8089/api/". */
    public String apiUrl() {
        return "http://localhost:" + port() + "/api/";
    }

    @Override
    public void close() {
        closed = true;
        for (WebSocket socket : sockets) socket.close(1001, "Server beendet");
        try {
            server.shutdown();
        } catch (IOException e) {
            // already down
        }
    }

    /** Copies of all rows of a collection. */
    public JsonNode list(String collection) {
        synchronized (store) {
            List<ObjectNode> copies = new ArrayList<>();
            store.all(collection).forEach(r -> copies.add(r.deepCopy()));
            return Store.array(copies);
        }
    }

    /** Copy of the row with this id, or null. */
    public JsonNode get(String collection, long id) {
        return get(collection, String.valueOf(id));
    }

    public JsonNode get(String collection, String id) {
        synchronized (store) {
            return Store.copy(store.find(collection, id));
        }
    }

    /** Inserts or replaces (by id) a row, e.g. to change data before a refresh in a test. */
    public void put(String collection, ObjectNode row) {
        synchronized (store) {
            store.save(collection, row.deepCopy());
        }
    }

    /** The bytes of an uploaded file (collection "files") or null. */
    public byte[] fileBytes(long fileId) {
        synchronized (store) {
            return store.blob("file/" + fileId);
        }
    }

    /** Keeps the node as the newest position and sends it to every open tracking socket. */
    public void pushTrackingNode(ObjectNode node) {
        ObjectNode copy = node.deepCopy();
        ObjectNode geo = copy.with("geoLocation");
        if (!geo.hasNonNull("timestamp")) geo.put("timestamp", System.currentTimeMillis());
        synchronized (store) {
            store.all("trackingNodes").add(copy);
        }
        for (WebSocket socket : sockets) socket.send(copy.toString());
    }

    private MockResponse dispatch(RecordedRequest request) {
        List<String> path = new ArrayList<>(request.getRequestUrl().pathSegments());
        path.removeIf(String::isEmpty);
        Router.Call call = new Router.Call(request);
        synchronized (store) {
            try {
                if (path.isEmpty() || !path.get(0).equals("api")) return web.route(call, path);
                path.remove(0);
                String joined = String.join("/", path);
                if (!joined.equals("Self/tryLogin") && !joined.equals("Self/login")) authenticate(call);
                if (joined.equals("TrackingInterface")) return new MockResponse().withWebSocketUpgrade(trackingListener());
                return api.route(call, path);
            } catch (Router.HttpError e) {
                return Router.text(e.code, e.getMessage());
            } catch (Exception e) {
                e.printStackTrace();
                return Router.text(500, "Interner Fehler: " + e);
            }
        }
    }

    /** Requires "Authorization: Token <token>" of an open session; fills in user and operator. */
    private void authenticate(Router.Call call) {
        String auth = call.header("Authorization");
        if (auth == null || !auth.startsWith("Token ")) throw Router.fail(401, "Nicht angemeldet");
        ObjectNode session = store.find("sessions", auth.substring(6).trim());
        if (session == null) throw Router.fail(401, "Sitzung ungültig oder abgelaufen");
        call.user = store.find("users", session.get("userId").asLong());
        call.operator = store.find("operators", call.user.get("operatorId").asLong());
    }

    private WebSocketListener trackingListener() {
        return new WebSocketListener() {
            @Override
            public void onOpen(WebSocket webSocket, Response response) {
                sockets.add(webSocket);
                List<ObjectNode> current;
                synchronized (store) {
                    current = CoreRoutes.currentNodes(store);
                }
                for (ObjectNode node : current) webSocket.send(node.toString());
            }

            @Override
            public void onClosing(WebSocket webSocket, int code, String reason) {
                sockets.remove(webSocket);
                webSocket.close(1000, null);
            }

            @Override
            public void onClosed(WebSocket webSocket, int code, String reason) {
                sockets.remove(webSocket);
            }

            @Override
            public void onFailure(WebSocket webSocket, Throwable t, Response response) {
                sockets.remove(webSocket);
            }
        };
    }

    /** MockWebServer keeps every request; they are dropped so long runs do not grow. */
    private void drainRecordedRequests() {
        while (!closed) {
            try {
                server.takeRequest(1, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    /** Runs the stand-in on the given port (default 8089) until the process is stopped. */
    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8089;
        BackendStub stub = start(port);
        CountDownLatch stopped = new CountDownLatch(1);
        Runtime.getRuntime().addShutdownHook(new Thread(() -> {
            stub.close();
            stopped.countDown();
        }));
        System.out.println("Backend-Stand-in läuft: " + stub.apiUrl()
                + " (Logins: dispo/dispo123, fahrer1/fahrer1pw, fahrer2/fahrer2pw)");
        stopped.await();
    }
}
