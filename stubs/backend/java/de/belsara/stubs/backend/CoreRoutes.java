/*
 * Stand-in for the company's backend, used for runs and tests: login and session, core data,
 * operators, conversations, order alarms, Porta users, shift schedules, tracking and Parknotruf.
 * Orders, tours, files, forms and service items are in OrderRoutes.
 */
package de.belsara.stubs.backend;

import static de.belsara.stubs.backend.Router.created;
import static de.belsara.stubs.backend.Router.fail;
import static de.belsara.stubs.backend.Router.json;
import static de.belsara.stubs.backend.Router.need;
import static de.belsara.stubs.backend.Router.ok;
import static de.belsara.stubs.backend.Router.text;
import static de.belsara.stubs.backend.Store.array;
import static de.belsara.stubs.backend.Store.millis;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.ToLongFunction;

import okhttp3.mockwebserver.MockResponse;

final class CoreRoutes {

    private static final SecureRandom RANDOM = new SecureRandom();

    private CoreRoutes() {
    }

    static void register(Router api, Router web, Store s) {
        // ---- login and session ---------------------------------------------------------------
        api.on("GET", "Self/tryLogin", c -> {
            ObjectNode user = checkBasicAuth(c, s);
            String clientToken = c.query("client_token");
            if (clientToken != null) registerPushToken(s, user.get("id").asLong(), c.query("client_id"), clientToken);
            return text(200, openSession(s, user));
        });
        api.on("GET", "Self/login", c -> {
            checkBasicAuth(c, s);
            return ok();
        });
        api.on("GET", "Self/session", c -> text(200, openSession(s, c.user)));
        api.on("GET", "Self/logout", c -> {
            s.remove("sessions", c.header("Authorization").substring(6).trim());
            return ok();
        });
        api.on("POST", "Self/registerToken", c -> {
            String token = c.text();
            if (token.isEmpty()) throw fail(400, "Token fehlt");
            registerPushToken(s, c.userId(), c.query("client_id"), token);
            return ok();
        });

        // ---- self, company, core data -------------------------------------------------------
        api.on("GET", "Self", c -> json(c.operator));
        api.on("GET", "Company", c -> json(need(s.all("company").stream().findFirst().orElse(null), "Firma")));
        listRoute(api, s, "Self/WorkflowBundles", "workflows");
        listRoute(api, s, "Self/RescueVehicle", "rescueVehicles");
        listRoute(api, s, "Self/Branch", "branches");
        listRoute(api, s, "Self/Region", "regions");
        listRoute(api, s, "Self/ResultStatus", "resultStatuses");
        listRoute(api, s, "Self/OperatorUser", "operators");
        listRoute(api, s, "Self/Form", "forms");
        listRoute(api, s, "Self/FreeForms", "freeForms");
        listRoute(api, s, "Self/ServiceItem/query", "serviceItems");
        listRoute(api, s, "Parknotruf/decline-reasons", "parknotrufDeclineReasons");
        listRoute(api, s, "Parknotruf/extra-costs", "parknotrufExtraCosts");
        api.on("GET", "Self/Form/{id}", c -> {
            need(s.find("forms", c.id("id")), "Formular");
            byte[] data = need(s.blob("form/" + c.id("id")), "Formulardatei");
            return Router.bytes(data, "application/pdf");
        });
        api.on("GET", "Self/Contractor", c -> {
            ObjectNode bundle = Store.object();
            List<ObjectNode> contractors = s.where("contractors", "regular", true);
            List<ObjectNode> contacts = new ArrayList<>();
            List<ObjectNode> locations = new ArrayList<>();
            for (ObjectNode contractor : contractors) {
                addIfFound(contacts, s.find("contacts", contractor.get("contactId")));
                addIfFound(locations, s.find("locations", contractor.get("addressId")));
            }
            bundle.set("contractors", array(contractors));
            bundle.set("contacts", array(contacts));
            bundle.set("locations", array(locations));
            return json(bundle);
        });
        api.on("GET", "Self/Location", c -> json(array(s.where("locations", "regular", true))));

        // ---- operator status ----------------------------------------------------------------
        api.on("GET", "Self/lastOperatorStatusLogs", c -> json(array(latest(s.all("operatorStatusLogs"), "operatorId", r -> timeOf(r, "timestamp")))));
        api.on("POST", "Self/status", c -> {
            ObjectNode log = c.json();
            String status = log.path("statusId").asText("");
            if (status.isEmpty()) throw fail(400, "Status fehlt");
            log.putNull("id");
            log.put("companyId", 1).put("operatorId", c.operatorId());
            if (!log.hasNonNull("timestamp")) log.put("timestamp", System.currentTimeMillis());
            s.save("operatorStatusLogs", log);
            c.operator.put("statusId", status);
            return created(log);
        });

        // ---- conversations ------------------------------------------------------------------
        api.on("GET", "Self/Conversation", c -> json(array(s.all("conversations").stream()
                .filter(conv -> Store.same(conv.get("adminId"), c.operatorId()) || Store.contains(conv.get("recipients"), c.operatorId()))
                .toList())));
        api.on("GET", "Self/Conversation/{id}", c -> json(need(s.find("conversations", c.id("id")), "Konversation")));
        api.on("POST", "Self/Conversation", c -> {
            ObjectNode conv = c.json();
            if (conv.path("title").asText("").isBlank()) throw fail(400, "Titel fehlt");
            conv.putNull("id");
            conv.put("companyId", 1);
            if (!conv.hasNonNull("adminId")) conv.put("adminId", c.operatorId());
            ArrayNode recipients = conv.hasNonNull("recipients") ? (ArrayNode) conv.get("recipients") : conv.putArray("recipients");
            if (!Store.contains(recipients, conv.get("adminId"))) recipients.add(conv.get("adminId").asLong());
            if (!conv.hasNonNull("newMessage")) conv.put("newMessage", false);
            return created(s.save("conversations", conv));
        });
        api.on("PUT", "Self/Conversation/{id}", c -> {
            ObjectNode old = need(s.find("conversations", c.id("id")), "Konversation");
            ObjectNode conv = c.json();
            conv.put("id", c.id("id")).put("companyId", 1);
            if (!conv.hasNonNull("adminId")) conv.set("adminId", old.get("adminId"));
            return created(s.save("conversations", conv));
        });
        api.on("DELETE", "Self/Conversation/{id}", c -> {
            ObjectNode conv = need(s.find("conversations", c.id("id")), "Konversation");
            if (!Store.same(conv.get("adminId"), c.operatorId())) throw fail(403, "Nur der Ersteller darf die Konversation löschen");
            s.remove("conversations", c.id("id"));
            s.all("messages").removeIf(m -> Store.same(m.get("conversationId"), c.id("id")));
            return ok();
        });
        api.on("GET", "Self/Conversation/{id}/Message", c -> {
            need(s.find("conversations", c.id("id")), "Konversation");
            Long offset = c.queryLong("offset");
            return json(array(s.where("messages", "conversationId", c.id("id")).stream()
                    .sorted(Comparator.comparing((ObjectNode m) -> timeOf(m, "timestamp")).reversed())
                    .skip(offset == null ? 0 : offset).limit(50).toList()));
        });
        api.on("POST", "Self/Conversation/{id}/Message", c -> {
            ObjectNode conv = need(s.find("conversations", c.id("id")), "Konversation");
            ObjectNode message = c.json();
            if (message.path("text").asText("").isBlank()) throw fail(400, "Nachricht ist leer");
            message.putNull("id");
            message.put("conversationId", c.id("id")).put("senderId", c.operatorId());
            if (!message.hasNonNull("timestamp")) message.put("timestamp", System.currentTimeMillis());
            conv.set("lastMessage", message.get("timestamp"));
            return created(s.save("messages", message));
        });
        api.on("POST", "Self/Conversation/{id}/Recipient", c -> changeRecipient(s, c, true));
        api.on("DELETE", "Self/Conversation/{id}/Recipient", c -> changeRecipient(s, c, false));

        // ---- order alarms (order intake) ----------------------------------------------------
        listRoute(api, s, "Self/OrderAlarm", "orderAlarms");
        api.on("GET", "Self/OrderAlarm/{id}", c -> json(need(s.find("orderAlarms", c.id("id")), "Alarm")));
        listRoute(api, s, "Self/OrderAlarmReaction", "orderAlarmReactions");
        api.on("POST", "Self/OrderAlarm/{id}/addReaction", c -> addReaction(s, c));
        api.on("GET", "Self/Porta/Alarmierung", c -> {
            Long limit = c.queryLong("limit");
            return json(array(s.all("portaAlarmierungen").stream()
                    .sorted(Comparator.comparing((ObjectNode a) -> a.get("id").asLong()).reversed())
                    .limit(limit == null ? Long.MAX_VALUE : limit).toList()));
        });
        api.on("GET", "Self/Porta/Alarmierung/{id}", c -> json(need(s.find("portaAlarmierungen", c.id("id")), "Alarmierung")));
        listRoute(api, s, "Self/Extern", "externOrders");
        api.on("GET", "Self/Extern/{id}", c -> json(need(s.find("externOrders", c.id("id")), "Fremdauftrag")));

        // ---- Porta users ------------------------------------------------------------------------
        listRoute(api, s, "Self/UserPorta", "userPorta");
        api.on("POST", "Self/UserPorta", c -> {
            ObjectNode user = c.json();
            if (user.path("identity").asText("").isBlank()) throw fail(400, "Kennung fehlt");
            ObjectNode old = s.find("userPorta", user.get("id"));
            if (old != null) old.fields().forEachRemaining(e -> { if (!user.has(e.getKey())) user.set(e.getKey(), e.getValue()); });
            user.put("companyId", 1).put("lastmodified", System.currentTimeMillis());
            return created(s.save("userPorta", user));
        });
        api.on("GET", "Self/Porta/User/{id}/requestTAN", c -> {
            ObjectNode user = need(s.find("userPorta", c.id("id")), "Porta-Benutzer");
            String tan = String.format("%06d", RANDOM.nextInt(1_000_000));
            s.save("portaTans", Store.object().put("id", c.id("id")).put("tan", tan).put("requested", System.currentTimeMillis()));
            System.out.println("Backend-Stand-in: neue Porta-TAN für " + user.get("identity").asText() + ": " + tan);
            return text(200, "TAN angefordert");
        });
        api.on("GET", "Self/Porta/User/{id}/checkTAN", c -> {
            ObjectNode user = need(s.find("userPorta", c.id("id")), "Porta-Benutzer");
            ObjectNode issued = s.find("portaTans", c.id("id"));
            String entered = user.path("tan").asText("");
            boolean valid = issued != null && !entered.isEmpty() && entered.equals(issued.get("tan").asText());
            return text(200, valid ? "TAN gültig" : "TAN ungültig").setHeader("TanValid", String.valueOf(valid));
        });
        api.on("GET", "Self/Porta/User/LastPing", c -> {
            List<ObjectNode> last = latest(s.all("portaLogs"), "userId", r -> timeOf(r, "lastmodified"));
            List<String> wanted = c.queries("userId");
            return json(array(last.stream().filter(l -> wanted.contains(l.get("userId").asText())).toList()));
        });
        api.on("GET", "Self/Porta/User/{id}/LastPing", c -> json(need(latest(s.where("portaLogs", "userId", c.id("id")), "userId", r -> timeOf(r, "lastmodified"))
                .stream().findFirst().orElse(null), "Ping")));
        listRoute(api, s, "Self/PortaLog", "portaLogs");

        // ---- shift schedules ----------------------------------------------------------------
        api.on("GET", "Self/ShiftSchedules/query", c -> {
            Long from = c.queryLong("from");
            Long to = c.queryLong("to");
            Long limit = c.queryLong("limit");
            if (from == null || to == null) throw fail(400, "from und to fehlen");
            return json(array(s.all("shiftSchedules").stream()
                    .filter(sh -> timeOf(sh, "start") < to && timeOf(sh, "end") > from)
                    .sorted(Comparator.comparing((ObjectNode sh) -> timeOf(sh, "start")))
                    .limit(limit == null ? Long.MAX_VALUE : limit).toList()));
        });

        // ---- tracking ---------------------------------------------------------------------------
        api.on("GET", "Tracking/last", c -> json(array(latestNodes(s, "operatorId"))));
        api.on("GET", "Tracking/RescueVehicles/last", c -> json(array(latestNodes(s, "rescueVehicleId"))));
        api.on("GET", "Tracking/{operatorId}/last", c -> json(need(latestNodes(s, "operatorId").stream()
                .filter(n -> Store.same(n.get("operatorId"), c.id("operatorId"))).findFirst().orElse(null), "Position")));
    }

    // ---- helpers ---------------------------------------------------------------------------------

    private static void listRoute(Router api, Store s, String path, String collection) {
        api.on("GET", path, c -> json(array(s.all(collection))));
    }

    private static void addIfFound(List<ObjectNode> list, ObjectNode row) {
        if (row != null && !list.contains(row)) list.add(row);
    }

    static long timeOf(ObjectNode row, String field) {
        Long ms = millis(row.get(field));
        return ms == null ? 0 : ms;
    }

    /** Per distinct value of groupField, the row with the newest time. */
    static List<ObjectNode> latest(List<ObjectNode> rows, String groupField, ToLongFunction<ObjectNode> time) {
        Map<String, ObjectNode> newest = new LinkedHashMap<>();
        for (ObjectNode row : rows) {
            JsonNode key = row.get(groupField);
            if (key == null || key.isNull()) continue;
            ObjectNode prev = newest.get(key.asText());
            if (prev == null || time.applyAsLong(row) >= time.applyAsLong(prev)) newest.put(key.asText(), row);
        }
        return new ArrayList<>(newest.values());
    }

    private static List<ObjectNode> latestNodes(Store s, String field) {
        return latest(s.all("trackingNodes"), field, node -> {
            Long ms = millis(node.path("geoLocation").get("timestamp"));
            return ms == null ? 0 : ms;
        });
    }

    /** What the tracking socket sends on open: the newest node per operator and per vehicle. */
    static List<ObjectNode> currentNodes(Store s) {
        List<ObjectNode> nodes = latestNodes(s, "operatorId");
        for (ObjectNode node : latestNodes(s, "rescueVehicleId")) if (!nodes.contains(node)) nodes.add(node);
        return nodes;
    }

    private static ObjectNode checkBasicAuth(Router.Call c, Store s) {
        String auth = c.header("Authorization");
        if (auth == null || !auth.startsWith("Basic ")) throw fail(401, "Anmeldedaten fehlen");
        String decoded;
        try {
            decoded = new String(Base64.getDecoder().decode(auth.substring(6).trim()), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            throw fail(401, "Anmeldedaten ungültig");
        }
        int colon = decoded.indexOf(':');
        ObjectNode user = colon < 0 ? null : s.findBy("users", "userName", decoded.substring(0, colon));
        if (user == null || !user.get("password").asText().equals(decoded.substring(colon + 1))) {
            throw fail(401, "Benutzername oder Passwort falsch");
        }
        return user;
    }

    private static String openSession(Store s, ObjectNode user) {
        String token = UUID.randomUUID().toString().replace("-", "");
        s.save("sessions", Store.object().put("id", token).put("userId", user.get("id").asLong())
                .put("created", System.currentTimeMillis()));
        return token;
    }

    private static void registerPushToken(Store s, long userId, String clientId, String token) {
        ObjectNode row = s.all("pushTokens").stream()
                .filter(t -> Store.same(t.get("userId"), userId) && Store.same(t.get("clientId"), clientId))
                .findFirst().orElseGet(() -> s.save("pushTokens", Store.object().put("userId", userId).put("clientId", clientId)));
        row.put("token", token).put("lastmodified", System.currentTimeMillis());
    }

    private static MockResponse changeRecipient(Store s, Router.Call c, boolean add) {
        ObjectNode conv = need(s.find("conversations", c.id("id")), "Konversation");
        long operatorId;
        try {
            operatorId = Long.parseLong(c.text());
        } catch (NumberFormatException e) {
            throw fail(400, "Operator-Id fehlt");
        }
        if (s.find("operators", operatorId) == null) throw fail(400, "Operator unbekannt");
        ArrayNode recipients = conv.withArray("recipients");
        for (int i = recipients.size() - 1; i >= 0; i--) if (Store.same(recipients.get(i), operatorId)) recipients.remove(i);
        if (add) recipients.add(operatorId);
        return ok();
    }

    /**
     * Keeps the reaction and answers it with its result: ACCEPTED/REJECTED for the first decision,
     * ALREADYREACTED after one, TIMEOUT past the reaction time; READ has no result. An accepted
     * alarm becomes a new order; an extern order gets its accept status.
     */
    private static MockResponse addReaction(Store s, Router.Call c) {
        ObjectNode alarm = need(s.find("orderAlarms", c.id("id")), "Alarm");
        ObjectNode reaction = c.json();
        String type = reaction.path("reactionType").asText("");
        if (!List.of("ACCEPT", "REJECT", "READ").contains(type)) throw fail(400, "Unbekannte Reaktion: " + type);
        long now = System.currentTimeMillis();
        boolean decided = s.where("orderAlarmReactions", "alarmId", c.id("id")).stream()
                .anyMatch(r -> List.of("ACCEPT", "REJECT").contains(r.path("reactionType").asText()));
        Long timeout = millis(alarm.get("reactionTimeout"));
        String result = null;
        String details = null;
        if (type.equals("READ")) {
            result = null;
        } else if (decided) {
            result = "ALREADYREACTED";
            details = "Auf diesen Alarm wurde bereits reagiert";
        } else if (alarm.path("mustAccept").asBoolean() && timeout != null && timeout < now) {
            result = "TIMEOUT";
            details = "Reaktionszeit abgelaufen";
        } else if (type.equals("ACCEPT")) {
            result = "ACCEPTED";
            ObjectNode order = OrderRoutes.orderFromAlarm(s, alarm, c.userId());
            details = order == null ? "Auftrag angenommen" : "Auftrag " + order.get("workorderNumber").asText() + " angelegt";
        } else {
            result = "REJECTED";
            details = "Auftrag abgelehnt";
        }
        ObjectNode extern = "EXTERN".equals(alarm.path("source").asText()) ? s.find("externOrders", alarm.get("externId")) : null;
        if (extern != null && result != null && !result.equals("ALREADYREACTED")) {
            extern.put("acceptStatus", result).put("acceptStatusDetails", reaction.path("reactionDetails").asText(null));
        }
        reaction.putNull("id");
        reaction.put("alarmId", c.id("id")).put("userId", c.userId());
        if (!reaction.hasNonNull("reactionTime")) reaction.put("reactionTime", now);
        if (result == null) {
            reaction.putNull("reactionResult");
        } else {
            reaction.putObject("reactionResult").put("reactionType", result).put("reactionDetails", details).put("reactionTime", now);
        }
        return created(s.save("orderAlarmReactions", reaction));
    }
}
