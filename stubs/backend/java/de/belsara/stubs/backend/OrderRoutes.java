/*
 * Stand-in for the company's backend, used for runs and tests: orders and order bundles, status
 * changes checked against the workflow, dispatch, history, files, free-form entries, performed
 * service items, tours with their status logs, and the SWAPP/share-link pages.
 */
package de.belsara.stubs.backend;

import static de.belsara.stubs.backend.CoreRoutes.timeOf;
import static de.belsara.stubs.backend.Router.created;
import static de.belsara.stubs.backend.Router.fail;
import static de.belsara.stubs.backend.Router.json;
import static de.belsara.stubs.backend.Router.need;
import static de.belsara.stubs.backend.Router.ok;
import static de.belsara.stubs.backend.Router.text;
import static de.belsara.stubs.backend.Store.array;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import okhttp3.MediaType;
import okhttp3.MultipartReader;
import okhttp3.mockwebserver.MockResponse;
import okio.Buffer;

final class OrderRoutes {

    /** The model names DataStore.persistModel posts (class simple names) and their collections. */
    private static final Map<String, String> MODELS = Map.of(
            "Location", "locations", "Contact", "contacts", "Contractor", "contractors", "Assignment", "assignments");

    private OrderRoutes() {
    }

    static void register(Router api, Router web, Store s) {
        // ---- bundles and history -----------------------------------------------------------
        api.on("GET", "Self/OrderBundle", c -> json(bundle(s, s.all("orders").stream()
                .filter(o -> isActive(o) && visibleTo(o, c)).toList(),
                s.all("tours").stream().filter(t -> !t.path("deleted").asBoolean() && visibleTo(t, c)).toList())));
        api.on("GET", "Self/OrderBundle/{id}", c -> json(bundle(s, List.of(order(s, c)), List.of())));
        api.on("GET", "Self/TourBundle/{id}", c -> {
            ObjectNode tour = need(s.find("tours", c.id("id")), "Tour");
            List<ObjectNode> orders = s.all("orders").stream().filter(o -> Store.contains(tour.get("assignmentIds"), o.get("assignmentId"))).toList();
            return json(bundle(s, orders, List.of(tour)));
        });
        api.on("GET", "Self/OrderArchive", c -> json(bundle(s, s.all("orders").stream()
                .filter(o -> !isActive(o) && visibleTo(o, c)).toList(), List.of())));
        api.on("GET", "Self/History", c -> {
            Long from = c.queryLong("from");
            Long to = c.queryLong("to");
            Long operatorId = c.queryLong("operatorId");
            Long offset = c.queryLong("offset");
            Long limit = c.queryLong("limit");
            List<ObjectNode> orders = s.all("orders").stream()
                    .filter(o -> !isActive(o) && visibleTo(o, c))
                    .filter(o -> operatorId == null || Store.same(o.get("operatorId"), operatorId))
                    .filter(o -> from == null || to == null || (orderTime(o) >= from && orderTime(o) <= to))
                    .sorted(Comparator.comparing(OrderRoutes::orderTime).reversed())
                    .skip(offset == null ? 0 : offset).limit(limit == null ? Long.MAX_VALUE : limit).toList();
            return json(bundle(s, orders, List.of()));
        });

        // ---- orders ------------------------------------------------------------------------
        api.on("POST", "Self/Order", c -> {
            String workflowId = c.query("type");
            if (workflowId == null) throw fail(400, "Arbeitsablauf fehlt");
            ObjectNode order = c.json();
            if (!order.hasNonNull("contractorId")) throw fail(400, "Auftraggeber fehlt");
            if (s.find("contractors", order.get("contractorId")) == null) throw fail(400, "Auftraggeber unbekannt");
            if (order.hasNonNull("branchId") && s.find("branches", order.get("branchId")) == null) throw fail(400, "Niederlassung unbekannt");
            ObjectNode assignment = newAssignment(s, workflowId, c.query("orderType"), order.get("contractorId"));
            if (c.query("orderType") != null) order.put("orderType", c.query("orderType"));
            return created(saveNewOrder(s, order, assignment, c.userId()));
        });
        api.on("POST", "Self/Order/{id}", c -> {
            ObjectNode order = order(s, c);
            c.json().fields().forEachRemaining(e -> order.set(e.getKey(), e.getValue()));
            order.put("id", c.id("id")).put("lastmodified", System.currentTimeMillis());
            return created(order);
        });
        api.on("GET", "Self/Order/{id}/OrderStatusLog", c -> {
            order(s, c);
            return json(array(s.where("orderStatusLogs", "orderId", c.id("id")).stream()
                    .sorted(Comparator.comparing((ObjectNode l) -> timeOf(l, "timestamp"))).toList()));
        });
        api.on("POST", "Self/statusForOrder/{id}", c -> {
            ObjectNode order = order(s, c);
            ObjectNode log = c.json();
            String status = log.path("statusId").asText("");
            if (status.isEmpty()) throw fail(400, "Status fehlt");
            checkTransition(s, order, status);
            return created(setStatus(s, order, log, c.userId()));
        });
        api.on("POST", "Self/Order/{id}/reset", c -> {
            ObjectNode log = c.json();
            if (log.path("statusId").asText("").isEmpty()) log.put("statusId", "CREATED");
            return created(setStatus(s, order(s, c), log, c.userId()));
        });
        api.on("GET", "Self/Order/{id}/dispatch", c -> {
            ObjectNode order = order(s, c);
            if (!c.isDispatcher()) throw fail(403, "Nur Disponenten dürfen Aufträge disponieren");
            if (!isActive(order)) throw fail(409, "Abgeschlossene Aufträge können nicht disponiert werden");
            assign(s, order, c.queryLong("operatorId"), c.queryLong("rescueVehicleId"));
            order.put("clearance", "true".equals(c.query("clearance")));
            return json(order);
        });
        api.on("GET", "Self/Order/{id}/clearance", c -> json(order(s, c).put("clearance", "true".equals(c.query("clearance")))
                .put("lastmodified", System.currentTimeMillis())));
        api.on("POST", "Self/Order/{id}/Operator", c -> {
            ObjectNode order = order(s, c);
            long operatorId;
            try {
                operatorId = Long.parseLong(c.text());
            } catch (NumberFormatException e) {
                throw fail(400, "Operator-Id fehlt");
            }
            assign(s, order, operatorId == 0 ? null : operatorId, c.queryLong("rescuevehicle_id"));
            return json(order);
        });
        api.on("GET", "Self/Order/{id}/copy", c -> {
            ObjectNode original = order(s, c);
            ObjectNode assignment = need(s.find("assignments", original.get("assignmentId")), "Einsatz").deepCopy();
            assignment.putNull("id");
            assignment.withArray("targets").forEach(t -> ((ObjectNode) t).putNull("id"));
            assignment.withArray("remarks").forEach(r -> ((ObjectNode) r).putNull("id"));
            if (assignment.get("vehicle") instanceof ObjectNode v) v.putNull("id");
            ObjectNode copy = original.deepCopy();
            copy.putNull("operatorId").putNull("rescuevehicleId").put("clearance", false);
            return created(saveNewOrder(s, copy, assignment, c.userId()));
        });
        api.on("GET", "Self/Order/{id}/toExternOrder", c -> {
            order(s, c);
            String token = UUID.randomUUID().toString().replace("-", "");
            s.save("shareTokens", Store.object().put("id", token).put("orderId", c.id("id")).put("created", System.currentTimeMillis()));
            return ok().setHeader("ExternOrder-Token", token);
        });
        api.on("GET", "Self/Order/{id}/SWAPP", c -> {
            order(s, c);
            okhttp3.HttpUrl url = c.request.getRequestUrl();
            return text(200, url.scheme() + "://" + url.host() + ":" + url.port() + "/swapp/" + c.id("id"));
        });
        api.on("GET", "Self/Order/{id}/Assignment/{aid}", c -> {
            order(s, c);
            return json(need(s.find("assignments", c.id("aid")), "Einsatz"));
        });
        api.on("GET", "Self/Order/{id}/Location/{lid}", c -> {
            order(s, c);
            return json(need(s.find("locations", c.id("lid")), "Ort"));
        });
        api.on("GET", "Self/Order/{id}/Vehicle/{vid}", c -> {
            ObjectNode assignment = need(s.find("assignments", order(s, c).get("assignmentId")), "Einsatz");
            List<JsonNode> vehicles = new ArrayList<>();
            vehicles.add(assignment.path("vehicle"));
            assignment.path("vehicles").forEach(vehicles::add);
            return json(need(vehicles.stream().filter(v -> Store.same(v.get("id"), c.id("vid"))).findFirst().orElse(null), "Fahrzeug"));
        });
        api.on("POST", "Self/Order/{id}/{model}", c -> saveModel(s, c, order(s, c)));
        api.on("POST", "Self/{model}", c -> saveModel(s, c, null));

        // ---- files -------------------------------------------------------------------------
        api.on("GET", "Self/Order/{id}/Files", c -> {
            order(s, c);
            return json(array(files(s, c, "orderId")));
        });
        api.on("GET", "Self/Order/{id}/Files/{fileId}", c -> fileContent(s, c, "orderId"));
        api.on("POST", "Self/Order/{id}/File", c -> {
            order(s, c);
            return upload(s, c, c.id("id"), null, null);
        });
        api.on("GET", "Self/Tour/{id}/File", c -> {
            tour(s, c);
            return json(array(files(s, c, "tourId")));
        });
        api.on("GET", "Self/Tour/{id}/File/{fileId}", c -> fileContent(s, c, "tourId"));
        api.on("POST", "Self/Tour/{id}/Assignment/{aid}/File", c -> upload(s, c, null, c.id("id"), tourAssignment(s, c)));

        // ---- free-form entries -------------------------------------------------------------
        api.on("PUT", "Self/Order/{id}/OrderForms", c -> {
            order(s, c);
            ObjectNode entry = formEntry(s, c);
            entry.put("orderId", c.id("id"));
            return created(s.save("freeFormEntries", entry));
        });
        api.on("POST", "Self/Tour/{id}/Assignment/{aid}/Form", c -> {
            long assignmentId = tourAssignment(s, c);
            ObjectNode entry = formEntry(s, c);
            entry.putNull("id");
            entry.put("tourId", c.id("id")).put("assignmentId", assignmentId);
            return created(s.save("freeFormEntries", entry));
        });
        api.on("POST", "Self/FreeFormEntry/{id}/addAttachment", c -> {
            need(s.find("freeFormEntries", c.id("id")), "Formulareintrag");
            Part part = part(c, "attachment");
            ObjectNode row = s.save("attachments", Store.object().put("entryId", c.id("id")).put("fileName", part.fileName)
                    .put("source", c.query("source")).put("size", part.data.length));
            s.putBlob("attachment/" + row.get("id").asText(), part.data);
            return created(row);
        });

        // ---- performed service items -------------------------------------------------------
        api.on("GET", "Self/Order/{id}/PerformedServiceItems", c -> {
            order(s, c);
            return json(array(s.where("performedServiceItems", "orderId", c.id("id"))));
        });
        api.on("POST", "Self/Order/{id}/PerformedServiceItem", c -> {
            order(s, c);
            ObjectNode item = c.json();
            ObjectNode master = s.find("serviceItems", item.get("itemId"));
            if (master == null) throw fail(400, "Leistung unbekannt");
            if (!"FIX".equals(master.path("type").asText()) && !item.hasNonNull("quantity")) throw fail(400, "Menge fehlt");
            item.put("orderId", c.id("id")).put("companyId", 1).put("userId", c.userId());
            if (!item.hasNonNull("timestamp")) item.put("timestamp", System.currentTimeMillis());
            return created(s.save("performedServiceItems", item));
        });
        api.on("DELETE", "Self/Order/{id}/PerformedServiceItem/{itemId}", c -> {
            ObjectNode item = need(s.find("performedServiceItems", c.id("itemId")), "Leistung");
            if (!Store.same(item.get("orderId"), c.id("id"))) throw fail(404, "Leistung gehört nicht zu diesem Auftrag");
            s.remove("performedServiceItems", c.id("itemId"));
            return ok();
        });

        // ---- tours -------------------------------------------------------------------------
        api.on("GET", "Self/Tour/{id}", c -> json(tour(s, c)));
        api.on("DELETE", "Self/Tour/{id}", c -> {
            tour(s, c).put("deleted", true).put("lastmodified", System.currentTimeMillis());
            return ok();
        });
        api.on("PUT", "Self/Tour/{id}/dispatch", c -> {
            ObjectNode tour = tour(s, c);
            if (!c.isDispatcher()) throw fail(403, "Nur Disponenten dürfen Touren disponieren");
            assign(s, tour, c.queryLong("operatorId"), c.queryLong("rescueVehicleId"));
            tour.put("clearance", "true".equals(c.query("clearance")));
            return json(tour);
        });
        api.on("POST", "Self/currentTour/{id}", c -> {
            if (c.id("id") != 0) tour(s, c);
            c.operator.put("currentTourId", c.id("id") == 0 ? null : c.id("id"));
            return ok();
        });
        api.on("GET", "Self/Tour/{id}/status", c -> {
            tour(s, c);
            return json(array(s.where("tourStatusLogs", "tourId", c.id("id")).stream()
                    .sorted(Comparator.comparing((ObjectNode l) -> timeOf(l, "timestamp"))).toList()));
        });
        api.on("POST", "Self/Tour/{id}/status", c -> {
            ObjectNode tour = tour(s, c);
            ObjectNode log = tourLog(c, tour);
            log.putNull("id");
            s.save("tourStatusLogs", log);
            tour.set("currentStep", log.get("stepId"));
            return created(log);
        });
        api.on("PUT", "Self/Tour/{id}/status/{logId}", c -> {
            ObjectNode tour = tour(s, c);
            ObjectNode old = need(s.find("tourStatusLogs", c.id("logId")), "Tourstatus");
            if (!Store.same(old.get("tourId"), c.id("id"))) throw fail(404, "Tourstatus gehört nicht zu dieser Tour");
            ObjectNode log = tourLog(c, tour);
            log.put("id", c.id("logId"));
            return created(s.save("tourStatusLogs", log));
        });
        api.on("DELETE", "Self/Tour/{id}/status/{logId}", c -> {
            ObjectNode tour = tour(s, c);
            ObjectNode log = need(s.find("tourStatusLogs", c.id("logId")), "Tourstatus");
            if (!Store.same(log.get("tourId"), c.id("id"))) throw fail(404, "Tourstatus gehört nicht zu dieser Tour");
            // kept as deleted: the app reloads the logs and only hides the ones marked deleted
            log.put("deleted", true);
            ObjectNode last = s.where("tourStatusLogs", "tourId", c.id("id")).stream()
                    .filter(l -> !l.path("deleted").asBoolean())
                    .max(Comparator.comparing((ObjectNode l) -> timeOf(l, "timestamp"))).orElse(null);
            tour.set("currentStep", last == null ? null : last.get("stepId"));
            return ok().setHeader("Cargo-Id", c.param("logId"));
        });

        // ---- pages for the SWAPP and share links (outside api/, no login) ------------------
        web.on("GET", "swapp/{id}", c -> page(s, need(s.find("orders", c.id("id")), "Auftrag")));
        web.on("GET", "externviewer", c -> {
            ObjectNode share = need(s.find("shareTokens", c.query("token")), "Freigabe");
            return page(s, need(s.find("orders", share.get("orderId")), "Auftrag"));
        });
    }

    // ---- orders ----------------------------------------------------------------------------------

    private static ObjectNode order(Store s, Router.Call c) {
        return need(s.find("orders", c.id("id")), "Auftrag");
    }

    static boolean isActive(ObjectNode order) {
        return !order.path("deleted").asBoolean() && !"END".equals(order.path("statusId").asText());
    }

    /** Dispatchers see everything; drivers see what is released (clearance) to them. */
    private static boolean visibleTo(ObjectNode orderOrTour, Router.Call c) {
        return c.isDispatcher() || (Store.same(orderOrTour.get("operatorId"), c.operatorId())
                && orderOrTour.path("clearance").asBoolean());
    }

    private static long orderTime(ObjectNode order) {
        long target = timeOf(order, "targetDate");
        return target != 0 ? target : timeOf(order, "creationDate");
    }

    private static ObjectNode newAssignment(Store s, String workflowId, String orderType, JsonNode contractorId) {
        ObjectNode workflow = s.findBy("workflows", "workflowId", workflowId);
        ObjectNode a = Store.object().put("companyId", 1)
                .put("name", workflow == null ? workflowId : workflow.get("label").asText())
                .put("type", workflowId).put("orderType", orderType).put("forwardOrder", false)
                .put("interruptedType", "NOT_INTERRUPTED");
        a.set("contractorId", contractorId);
        a.putArray("targets");
        a.putArray("remarks");
        a.putNull("vehicle");
        a.putArray("vehicles");
        a.putArray("contactReferences");
        return a;
    }

    /** Stores a new order with its assignment (nested targets/remarks get ids) in state CREATED. */
    static ObjectNode saveNewOrder(Store s, ObjectNode order, ObjectNode assignment, long userId) {
        long now = System.currentTimeMillis();
        assignment.put("lastmodified", now);
        for (String list : List.of("targets", "remarks")) {
            for (JsonNode n : assignment.withArray(list)) if (!((ObjectNode) n).hasNonNull("id")) ((ObjectNode) n).put("id", s.newId());
        }
        if (assignment.get("vehicle") instanceof ObjectNode v && !v.hasNonNull("id")) v.put("id", s.newId());
        s.save("assignments", assignment);
        order.putNull("id");
        order.put("companyId", 1).put("creationDate", now).put("lastmodified", now).put("statusId", "CREATED")
                .put("assignmentId", assignment.get("id").asLong()).put("deleted", false);
        if (!order.hasNonNull("clearance")) order.put("clearance", false);
        if (!order.hasNonNull("targetDate")) order.put("targetDate", now);
        s.save("orders", order);
        order.put("workorderNumber", String.format("KR-%04d", order.get("id").asLong()));
        s.save("orderStatusLogs", Store.object().put("companyId", 1).put("orderId", order.get("id").asLong())
                .put("statusId", "CREATED").put("timestamp", now).put("userId", userId));
        return order;
    }

    /** Turns an accepted alarm (extern order or Porta Alarmierung) into a new order. */
    static ObjectNode orderFromAlarm(Store s, ObjectNode alarm, long userId) {
        ObjectNode order = Store.object();
        ObjectNode assignment;
        ObjectNode extern = s.find("externOrders", alarm.get("externId"));
        ObjectNode porta = s.find("portaAlarmierungen", alarm.get("portaId"));
        if ("EXTERN".equals(alarm.path("source").asText()) && extern != null) {
            order.set("contractorId", extern.get("contractorId"));
            order.set("contractorOrderNumber", extern.get("contractorOrderNumber"));
            order.set("targetDate", extern.get("targetDate"));
            order.set("orderType", extern.get("orderType"));
            assignment = newAssignment(s, "STANDARD_ABSCHLEPPEN", extern.path("orderType").asText(null), extern.get("contractorId"));
            for (JsonNode t : extern.path("targets")) {
                addTarget(s, assignment, t.path("type").asText("SERVICE_POINT"), t.path("street").asText(null),
                        t.path("houseNumber").asText(null), null, t.path("city").asText(null), t.get("latitude"), t.get("longitude"));
            }
            extern.path("remarks").forEach(r -> assignment.withArray("remarks").add(((ObjectNode) r.deepCopy()).putNull("id")));
            if (extern.hasNonNull("vehicle")) assignment.set("vehicle", extern.get("vehicle").deepCopy());
            saveNewOrder(s, order, assignment, userId);
            extern.put("orderId", order.get("id").asLong());
        } else if ("PORTA".equals(alarm.path("source").asText()) && porta != null) {
            order.put("orderType", "PANNE");
            assignment = newAssignment(s, "STANDARD_ABSCHLEPPEN", "PANNE", null);
            addTarget(s, assignment, "SERVICE_POINT", porta.path("pannenortstr").asText(null), null, porta.path("pannenortPlz").asText(null),
                    porta.path("pannenortort").asText(null), porta.get("pannenorty"), porta.get("pannenortx"));
            if (porta.hasNonNull("schleppzielstr")) {
                addTarget(s, assignment, "DELIVERY_POINT", porta.path("schleppzielstr").asText(null), null, porta.path("schleppzielPlz").asText(null),
                        porta.path("schleppzielort").asText(null), porta.get("schleppziely"), porta.get("schleppzielx"));
            }
            assignment.putObject("vehicle").put("brand", porta.path("kfzHersteller").asText(null))
                    .put("model", porta.path("kfzTyp").asText(null)).put("vehicleType", "PKW");
            saveNewOrder(s, order, assignment, userId);
        } else {
            return null;
        }
        return order;
    }

    private static void addTarget(Store s, ObjectNode assignment, String type, String street, String houseNumber,
                                  String zip, String city, JsonNode latitude, JsonNode longitude) {
        ObjectNode location = Store.object().put("companyId", 1).put("street", street).put("houseNumber", houseNumber)
                .put("zip", zip).put("city", city).put("country", "DE").put("regular", false);
        if (latitude != null && !latitude.isNull()) location.put("latitude", latitude.asDouble());
        if (longitude != null && !longitude.isNull()) location.put("longitude", longitude.asDouble());
        s.save("locations", location);
        assignment.withArray("targets").addObject().put("companyId", 1).put("type", type).put("locationId", location.get("id").asLong());
    }

    /** A status change must follow an edge of the order's workflow (when the stand-in knows it). */
    private static void checkTransition(Store s, ObjectNode order, String status) {
        String current = order.path("statusId").asText("CREATED");
        if (current.equals(status)) return;
        if (!isActive(order)) throw fail(409, "Der Auftrag ist bereits abgeschlossen");
        ObjectNode assignment = s.find("assignments", order.get("assignmentId"));
        ObjectNode workflow = assignment == null ? null : s.findBy("workflows", "workflowId", assignment.get("type"));
        if (workflow == null) return; // one of the app's own (legacy) workflows: not checked here
        boolean known = false;
        for (JsonNode st : workflow.path("stati")) known |= status.equals(st.path("statusId").asText());
        if (!known) throw fail(409, "Den Status " + status + " gibt es im Arbeitsablauf " + workflow.get("label").asText() + " nicht");
        for (JsonNode e : workflow.path("edges")) {
            if (current.equals(e.path("startStatus").asText()) && status.equals(e.path("endStatus").asText())) return;
        }
        boolean canRevert = Store.contains(s.all("company").get(0).get("features"), "CAN_REVERT_ORDER_STATUS");
        if (canRevert && s.where("orderStatusLogs", "orderId", order.get("id")).stream().anyMatch(l -> Store.same(l.get("statusId"), status))) return;
        throw fail(409, "Statuswechsel von " + current + " nach " + status + " ist nicht erlaubt");
    }

    private static ObjectNode setStatus(Store s, ObjectNode order, ObjectNode log, long userId) {
        log.putNull("id");
        log.put("companyId", 1).put("orderId", order.get("id").asLong());
        if (!log.hasNonNull("userId")) log.put("userId", userId);
        if (!log.hasNonNull("timestamp")) log.put("timestamp", System.currentTimeMillis());
        s.save("orderStatusLogs", log);
        order.set("statusId", log.get("statusId"));
        order.put("lastmodified", System.currentTimeMillis());
        return log;
    }

    /** Sets operator and rescue vehicle of an order or tour; unknown ids are refused. */
    private static void assign(Store s, ObjectNode row, Long operatorId, Long rescueVehicleId) {
        if (operatorId != null && s.find("operators", operatorId) == null) throw fail(400, "Fahrer " + operatorId + " unbekannt");
        if (rescueVehicleId != null && s.find("rescueVehicles", rescueVehicleId) == null) throw fail(400, "Fahrzeug " + rescueVehicleId + " unbekannt");
        row.put("operatorId", operatorId).put("rescuevehicleId", rescueVehicleId).put("lastmodified", System.currentTimeMillis());
    }

    /** OrderBundle of the given orders and tours with everything they refer to. */
    static ObjectNode bundle(Store s, List<ObjectNode> orders, List<ObjectNode> tours) {
        Map<String, ObjectNode> assignments = new LinkedHashMap<>();
        Map<String, ObjectNode> contractors = new LinkedHashMap<>();
        Map<String, ObjectNode> contacts = new LinkedHashMap<>();
        Map<String, ObjectNode> locations = new LinkedHashMap<>();
        List<ObjectNode> targets = new ArrayList<>();
        List<ObjectNode> vehicles = new ArrayList<>();
        for (ObjectNode o : orders) {
            add(assignments, s.find("assignments", o.get("assignmentId")));
            add(contractors, s.find("contractors", o.get("contractorId")));
            add(contacts, s.find("contacts", o.get("clientId")));
        }
        for (ObjectNode t : tours) t.path("assignmentIds").forEach(id -> add(assignments, s.find("assignments", id)));
        for (ObjectNode a : assignments.values()) {
            add(contractors, s.find("contractors", a.get("contractorId")));
            a.path("contactReferences").forEach(r -> add(contacts, s.find("contacts", r.get("contactId"))));
            for (JsonNode t : a.path("targets")) {
                targets.add((ObjectNode) t);
                add(locations, s.find("locations", t.get("locationId")));
            }
            if (a.get("vehicle") instanceof ObjectNode v) vehicles.add(v);
            a.path("vehicles").forEach(v -> vehicles.add((ObjectNode) v));
        }
        for (ObjectNode c : contractors.values()) {
            add(contacts, s.find("contacts", c.get("contactId")));
            add(locations, s.find("locations", c.get("addressId")));
        }
        for (ObjectNode c : new ArrayList<>(contacts.values())) add(locations, s.find("locations", c.get("addressId")));
        ObjectNode b = Store.object();
        b.set("orders", array(orders));
        b.set("contractors", array(new ArrayList<>(contractors.values())));
        b.set("contacts", array(new ArrayList<>(contacts.values())));
        b.set("locations", array(new ArrayList<>(locations.values())));
        b.set("targets", array(targets));
        b.set("assignments", array(new ArrayList<>(assignments.values())));
        b.set("vehicles", array(vehicles));
        b.set("tours", array(tours));
        return b;
    }

    private static void add(Map<String, ObjectNode> map, ObjectNode row) {
        if (row != null) map.putIfAbsent(row.get("id").asText(), row);
    }

    /** DataStore.persistModel: POST Self/[Order/{id}/]{Model}; answers the stored row and Cargo-Id. */
    private static MockResponse saveModel(Store s, Router.Call c, ObjectNode order) {
        String model = c.param("model");
        ObjectNode row = c.json();
        if (order != null && List.of("Assignment", "Target", "Vehicle").contains(model)) {
            ObjectNode assignment = s.find("assignments", order.get("assignmentId"));
            if (model.equals("Assignment")) {
                if (assignment != null) row.set("id", assignment.get("id"));
                for (String list : List.of("targets", "remarks")) {
                    for (JsonNode n : row.withArray(list)) if (!((ObjectNode) n).hasNonNull("id")) ((ObjectNode) n).put("id", s.newId());
                }
                row.put("companyId", 1).put("lastmodified", System.currentTimeMillis());
                s.save("assignments", row);
                order.set("assignmentId", row.get("id"));
                return created(row);
            }
            need(assignment, "Einsatz").put("lastmodified", System.currentTimeMillis());
            if (!row.hasNonNull("id") || row.get("id").asLong() <= 0) row.put("id", s.newId());
            row.put("companyId", 1);
            if (model.equals("Vehicle")) {
                assignment.set("vehicle", row);
            } else {
                ArrayNode targets = assignment.withArray("targets");
                int index = -1;
                for (int i = 0; i < targets.size(); i++) {
                    if (Store.same(targets.get(i).get("id"), row.get("id"))
                            || (index < 0 && Store.same(targets.get(i).get("type"), row.get("type")))) index = i;
                }
                if (index >= 0) targets.set(index, row); else targets.add(row);
            }
            return created(row);
        }
        String collection = MODELS.get(model);
        if (collection == null) throw fail(404, "Unbekanntes Modell: " + model);
        row.put("companyId", 1);
        return created(s.save(collection, row));
    }

    // ---- files and forms -------------------------------------------------------------------------

    private record Part(String fileName, byte[] data) {
    }

    /** Reads the named part of a multipart/form-data body. */
    private static Part part(Router.Call c, String name) throws java.io.IOException {
        MediaType type = MediaType.parse(String.valueOf(c.header("Content-Type")));
        String boundary = type == null ? null : type.parameter("boundary");
        if (boundary == null) throw fail(400, "Multipart-Daten erwartet");
        try (MultipartReader reader = new MultipartReader(new Buffer().write(c.bytes()), boundary)) {
            for (MultipartReader.Part p; (p = reader.nextPart()) != null; ) {
                String disposition = String.valueOf(p.headers().get("Content-Disposition"));
                if (disposition.contains("name=\"" + name + "\"")) {
                    java.util.regex.Matcher m = java.util.regex.Pattern.compile("filename=\"([^\"]*)\"").matcher(disposition);
                    return new Part(m.find() ? m.group(1) : name, p.body().readByteArray());
                }
            }
        }
        throw fail(400, "Teil '" + name + "' fehlt");
    }

    private static MockResponse upload(Store s, Router.Call c, Long orderId, Long tourId, Long assignmentId) throws java.io.IOException {
        Part part = part(c, "picture");
        Long timestamp = null;
        try {
            timestamp = Long.parseLong(String.valueOf(c.header("timestamp")));
        } catch (NumberFormatException e) {
            // no timestamp header: upload time
        }
        ObjectNode file = Store.object().put("companyId", 1).put("orderId", orderId).put("tourId", tourId)
                .put("assignmentId", assignmentId).put("userId", c.userId())
                .put("timestamp", timestamp == null ? System.currentTimeMillis() : timestamp)
                .put("fileName", part.fileName).put("type", "PICTURE").put("preWork", "true".equals(c.query("preWork")))
                .put("lastmodified", System.currentTimeMillis());
        s.save("files", file);
        s.putBlob("file/" + file.get("id").asText(), part.data);
        return created(file);
    }

    private static List<ObjectNode> files(Store s, Router.Call c, String ownerField) {
        String preWork = c.query("preWork");
        return s.where("files", ownerField, c.id("id")).stream()
                .filter(f -> preWork == null || f.path("preWork").asBoolean() == Boolean.parseBoolean(preWork)).toList();
    }

    private static MockResponse fileContent(Store s, Router.Call c, String ownerField) {
        ObjectNode file = need(s.find("files", c.id("fileId")), "Datei");
        if (!Store.same(file.get(ownerField), c.id("id"))) throw fail(404, "Datei gehört nicht hierher");
        return Router.bytes(need(s.blob("file/" + c.id("fileId")), "Dateiinhalt"), "image/jpeg");
    }

    private static ObjectNode formEntry(Store s, Router.Call c) {
        ObjectNode entry = c.json();
        if (s.find("freeForms", entry.get("formId")) == null) throw fail(400, "Formular unbekannt");
        entry.put("companyId", 1).put("lastmodified", System.currentTimeMillis());
        return entry;
    }

    // ---- tours -----------------------------------------------------------------------------------

    private static ObjectNode tour(Store s, Router.Call c) {
        return need(s.find("tours", c.id("id")), "Tour");
    }

    private static long tourAssignment(Store s, Router.Call c) {
        ObjectNode tour = tour(s, c);
        if (!Store.contains(tour.get("assignmentIds"), c.id("aid"))) throw fail(404, "Einsatz gehört nicht zu dieser Tour");
        return c.id("aid");
    }

    private static ObjectNode tourLog(Router.Call c, ObjectNode tour) {
        ObjectNode log = c.json();
        boolean stepKnown = false;
        for (JsonNode step : tour.path("steps")) stepKnown |= Store.same(step.get("id"), log.get("stepId"));
        if (!stepKnown) throw fail(400, "Tourschritt unbekannt");
        log.put("companyId", 1).put("tourId", tour.get("id").asLong()).put("userId", c.userId());
        if (!log.hasNonNull("deleted")) log.put("deleted", false);
        if (!log.hasNonNull("timestamp")) log.put("timestamp", System.currentTimeMillis());
        return log;
    }

    private static MockResponse page(Store s, ObjectNode order) {
        ObjectNode assignment = s.find("assignments", order.get("assignmentId"));
        StringBuilder html = new StringBuilder("<html><body><h1>Auftrag ").append(order.path("workorderNumber").asText())
                .append("</h1><p>Status: ").append(order.path("statusId").asText()).append("</p>");
        if (assignment != null) {
            for (JsonNode t : assignment.path("targets")) {
                ObjectNode l = s.find("locations", t.get("locationId"));
                if (l != null) html.append("<p>").append(t.path("type").asText()).append(": ").append(l.path("street").asText())
                        .append(' ').append(l.path("houseNumber").asText()).append(", ").append(l.path("city").asText()).append("</p>");
            }
        }
        return text(200, html.append("</body></html>").toString()).setHeader("Content-Type", "text/html; charset=utf-8");
    }
}
