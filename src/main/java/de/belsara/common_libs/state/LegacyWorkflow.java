/*
 * Defines fixed status-transition graphs for job workflows: a set of shared WorkflowStatus
 * constants and ten static factories. Each factory builds a node list and an edge list and hands
 * both to WorkflowGraph.create. The statuses are created once as static fields of the nested Node
 * class and reused by every factory. Each factory call allocates new lists, so no list is shared
 * between calls. Edges name their endpoints only by status id; in every graph built here, CREATED
 * is the only status without an incoming edge and END the only one without an outgoing edge. Four
 * factories repeat the same towing and second-towing subgraph, so a change to that chain has to be
 * made in each of them.
 */
package de.belsara.common_libs.state;

import android.content.res.Resources;

import de.belsara.common_libs.models.WorkflowEdge;
import de.belsara.common_libs.models.WorkflowStatus;
import de.belsara.common_libs.state.graph.WorkflowGraph;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds only static members: the workflow-type names, the status catalogue in Node and the graph
 * factories. Nothing here keeps per-instance state.
 */
public class LegacyWorkflow {

  /**
   * Each of these ten string constants is spelled exactly like its own field name. None of them is
   * read inside this class.
   */
  public final static String ADAC_SERVICE = "ADAC_SERVICE";
  public final static String ADAC_SERVICE4 = "ADAC_SERVICE4";
  public final static String SIMPLE_SERVICE = "SIMPLE_SERVICE";
  public final static String BREAKDOWN_SERVICE = "BREAKDOWN_SERVICE";
  public final static String EMPTY_TRIP = "EMPTY_TRIP";
  public final static String ADAC_RECOVER_SERVICE = "ADAC_RECOVER_SERVICE";
  public final static String ADAC_TOWING_SERVICE = "ADAC_TOWING_SERVICE";
  public final static String ADAC_BREAKDOWN_SERVICE = "ADAC_BREAKDOWN_SERVICE";
  public final static String ADAC_TRANSPORT_SERVICE = "ADAC_TRANSPORT_SERVICE";
  public final static String ADAC_PICKUP_SERVICE = "ADAC_PICKUP_SERVICE";

  /**
   * Static catalogue of every status the factories below use. The statuses are built once when
   * Node is initialized, and every graph built in this class then refers to the same instances.
   */
  public static class Node {
    private static String getStringResource(int resId) {
      return Resources.getSystem().getString(resId);
    }

    private static String getColorResource(int resId) {
      return String.format("#%06X", (0xFFFFFF & Resources.getSystem().getColor(resId)));
    }

    /**
     * Joins the two status ids with an underscore: for example, CREATED and START give
     * "CREATED_START", and DRIVE_TO_SERVICE_POINT and CLIENT_INFORMED give
     * "DRIVE_TO_SERVICE_POINT_CLIENT_INFORMED". A null argument throws NullPointerException when
     * getStatusId is called on it. The factories below do not call this method; they pass the two
     * ids to WorkflowEdge separately.
     */
    static String getEdgeId(WorkflowStatus startNode, WorkflowStatus endNode) {
      return startNode.getStatusId() + "_" + endNode.getStatusId();
    }

    /**
     * Each status is built from four strings: an id spelled like the field name, a colour written
     * as # plus six lowercase hex digits, German text, and one of SERVICE_POINT, DELIVERY_POINT or
     * STORE_POINT. Edges refer to statuses only by that id, so changing an id string changes the
     * meaning of every edge that names it.
     */
    public final static WorkflowStatus END = new WorkflowStatus("END", "#00ab03", "Ende", "SERVICE_POINT");
    public final static WorkflowStatus UNLOAD_END = new WorkflowStatus("UNLOAD_END", "#0bd789", "Ende Abladen", "DELIVERY_POINT");
    public final static WorkflowStatus UNLOAD_START = new WorkflowStatus("UNLOAD_START", "#0bd789", "Begin Abladen", "DELIVERY_POINT");
    public final static WorkflowStatus DRIVE_TO_DELIVERY_POINT = new WorkflowStatus("DRIVE_TO_DELIVERY_POINT", "#edd150", "Fahrt zum Abladeort", "DELIVERY_POINT");
    public final static WorkflowStatus LOAD_END = new WorkflowStatus("LOAD_END", "#0bd789", "Ende Aufladen", "DELIVERY_POINT");
    public final static WorkflowStatus LOAD_START = new WorkflowStatus("LOAD_START", "#0bd789", "Begin Aufladen", "DELIVERY_POINT");
    public final static WorkflowStatus LOCKED_NO = new WorkflowStatus("LOCKED_NO", "#edd150", "Fzg. offen", "SERVICE_POINT");
    public final static WorkflowStatus LOCKED_YES = new WorkflowStatus("LOCKED_YES", "#edd150", "Fzg. geschlossen", "SERVICE_POINT");
    public final static WorkflowStatus ROLLING_NO = new WorkflowStatus("ROLLING_NO", "#edd150", "Nicht Rollf\u00e4hig", "SERVICE_POINT");
    public final static WorkflowStatus ROLLING_YES = new WorkflowStatus("ROLLING_YES", "#edd150", "Rollf\u00e4hig", "SERVICE_POINT");
    public final static WorkflowStatus ARRIVE_AT_SERVICE_POINT = new WorkflowStatus("ARRIVE_AT_SERVICE_POINT", "#c69e32", "Ankunft Einsatzort", "SERVICE_POINT");
    public final static WorkflowStatus START = new WorkflowStatus("START", "#c69e32", "Start", "SERVICE_POINT");
    public final static WorkflowStatus DRIVE = new WorkflowStatus("DRIVE", "#c69e32", "Weiterfahrt", "SERVICE_POINT");
    public final static WorkflowStatus CREATED = new WorkflowStatus("CREATED", "#55b2de", "Neu", "SERVICE_POINT");
    public final static WorkflowStatus RETURN = new WorkflowStatus("RETURN", "#55b2de", "R\u00fcckfahrt", "SERVICE_POINT");
    public final static WorkflowStatus ARRIVE_AT_DELIVERY_POINT = new WorkflowStatus("ARRIVE_AT_DELIVERY_POINT", "#edd150", "Ankunft am Abladeort", "DELIVERY_POINT");
    public final static WorkflowStatus WORK_END = new WorkflowStatus("WORK_END", "#edd150", "Ende Arbeit", "SERVICE_POINT");
    public final static WorkflowStatus WORK_START = new WorkflowStatus("WORK_START", "#e70a0a", "Begin Arbeit", "SERVICE_POINT");
    public final static WorkflowStatus DRIVE_TO_SERVICE_POINT = new WorkflowStatus("DRIVE_TO_SERVICE_POINT", "#c69e32", "Fahrt zum Einsatzort", "SERVICE_POINT");
    public final static WorkflowStatus TOWING_END = new WorkflowStatus("TOWING_END", "#c69e32", "Abschleppen Ende", "DELIVERY_POINT");
    public final static WorkflowStatus SECOND_TOWING_END = new WorkflowStatus("SECOND_TOWING_END", "#c69e32", "Zweitschleppen Ende", "DELIVERY_POINT");
    /**
     * Only SECOND_TOWING_START, SECOND_TOWING_NEEDED and VEHICLE_STORED carry STORE_POINT as their
     * fourth value.
     */
    public final static WorkflowStatus SECOND_TOWING_START = new WorkflowStatus("SECOND_TOWING_START", "#c63237", "Start Zweitschleppen", "STORE_POINT");
    public final static WorkflowStatus SECOND_TOWING_NEEDED = new WorkflowStatus("SECOND_TOWING_NEEDED", "#c63237", "Zweitschleppen n\u00f6tig", "STORE_POINT");
    public final static WorkflowStatus VEHICLE_STORED = new WorkflowStatus("VEHICLE_STORED", "#c69e32", "Fahrzeug eingestellt (f\u00fcr Zweitschleppen)", "STORE_POINT");
    public final static WorkflowStatus TOWING_START = new WorkflowStatus("TOWING_START", "#c69e32", "Start Abschleppen", "DELIVERY_POINT");
    public final static WorkflowStatus END_COMPLICATED_LOADING = new WorkflowStatus("END_COMPLICATED_LOADING", "#c69e32", "Ende erschwertes Verladen", "DELIVERY_POINT");
    public final static WorkflowStatus START_COMPLICATED_LOADING = new WorkflowStatus("START_COMPLICATED_LOADING", "#c69e32", "Start erschwertes Verladen", "DELIVERY_POINT");
    public final static WorkflowStatus RECOVER_END_TOWING_NEEDED = new WorkflowStatus("RECOVER_END_TOWING_NEEDED", "#c69e32", "Bergen Ende, Abschleppen n\u00f6tig", "DELIVERY_POINT");
    public final static WorkflowStatus RECOVER_END_DRIVABLE = new WorkflowStatus("RECOVER_END_DRIVABLE", "#c69e32", "Weiterfahrt m\u00f6glich", "SERVICE_POINT");
    public final static WorkflowStatus RECOVER_END_DRIVABLE_LIMITED = new WorkflowStatus("RECOVER_END_DRIVABLE_LIMITED", "#c69e32", "Weiterf. eingeschr\u00e4nkt", "SERVICE_POINT");
    public final static WorkflowStatus RECOVER_END_NO_ACTION = new WorkflowStatus("RECOVER_END_NO_ACTION", "#c69e32", "Keine Aktion n\u00f6tig", "SERVICE_POINT");
    public final static WorkflowStatus RECOVER_START = new WorkflowStatus("RECOVER_START", "#c69e32", "Start Bergen", "SERVICE_POINT");
    public final static WorkflowStatus BREAKDOWN_END_TOWING_NEEDED = new WorkflowStatus("BREAKDOWN_END_TOWING_NEEDED", "#c69e32", "PH nicht erfolgreich, Abschleppen", "DELIVERY_POINT");
    /**
     * The BREAKDOWN_END_DRIVABLE, _DRIVABLE_LIMITED and _NO_ACTION statuses have the same German
     * text as their RECOVER_END_ counterparts, so only the ids tell each pair apart.
     */
    public final static WorkflowStatus BREAKDOWN_END_DRIVABLE = new WorkflowStatus("BREAKDOWN_END_DRIVABLE", "#c69e32", "Weiterfahrt m\u00f6glich", "SERVICE_POINT");
    public final static WorkflowStatus BREAKDOWN_END_DRIVABLE_LIMITED = new WorkflowStatus("BREAKDOWN_END_DRIVABLE_LIMITED", "#c69e32", "Weiterf. eingeschr\u00e4nkt", "SERVICE_POINT");
    public final static WorkflowStatus BREAKDOWN_END_NO_ACTION = new WorkflowStatus("BREAKDOWN_END_NO_ACTION", "#c69e32", "Keine Aktion n\u00f6tig", "SERVICE_POINT");
    public final static WorkflowStatus START_WORK_BREAKDOWN = new WorkflowStatus("START_WORK_BREAKDOWN", "#c69e32", "Auswahl Pannenhilfe", "SERVICE_POINT");
    public final static WorkflowStatus START_WORK_TOWING = new WorkflowStatus("START_WORK_TOWING", "#c69e32", "Auswahl Abschleppen", "DELIVERY_POINT");
    public final static WorkflowStatus START_WORK_RECOVER = new WorkflowStatus("START_WORK_RECOVER", "#c69e32", "Auswahl Bergen", "SERVICE_POINT");
    public final static WorkflowStatus CLIENT_INFORMED = new WorkflowStatus("CLIENT_INFORMED", "#c69e32", "Havarist informiert", "SERVICE_POINT");
    public final static WorkflowStatus PICKUP_END = new WorkflowStatus("PICKUP_END", "#c69e32", "Pickup abgeschlossen", "DELIVERY_POINT");
    public final static WorkflowStatus TRANSPORT_END = new WorkflowStatus("TRANSPORT_END", "#c69e32", "Verbund abgeschlossen", "DELIVERY_POINT");
    public final static WorkflowStatus FETCHED = new WorkflowStatus("FETCHED", "#c69e32", "Abgeholt", "DELIVERY_POINT");
    public final static WorkflowStatus RECOVER_YES = new WorkflowStatus("RECOVER_YES", "#c69e32", "Bergung notwendig", "SERVICE_POINT");
    /**
     * ERROR_STATUS is the only status with colour #ff0000, and none of the factories in this class
     * adds it to a graph.
     */
    public final static WorkflowStatus ERROR_STATUS = new WorkflowStatus("ERROR_STATUS", "#ff0000", "Fehlerhafter Status", "SERVICE_POINT");
  }

  /**
   * Builds the largest graph, with 25 statuses and 36 edges. A fixed approach runs CREATED,
   * DRIVE_TO_SERVICE_POINT, CLIENT_INFORMED, ARRIVE_AT_SERVICE_POINT. Then comes a choice of three
   * START_WORK_ branches, each of which either finishes at END or feeds the towing chain that
   * begins at TOWING_START.
   */
  public static WorkflowGraph createAdacService() {
    List<WorkflowStatus> nodes = new ArrayList<>();
    List<WorkflowEdge> edges = new ArrayList<>();

    nodes.add(Node.CREATED);
    nodes.add(Node.DRIVE_TO_SERVICE_POINT);
    nodes.add(Node.CLIENT_INFORMED);
    nodes.add(Node.ARRIVE_AT_SERVICE_POINT);
    nodes.add(Node.START_WORK_RECOVER);
    nodes.add(Node.START_WORK_TOWING);
    nodes.add(Node.START_WORK_BREAKDOWN);
    nodes.add(Node.BREAKDOWN_END_NO_ACTION);
    nodes.add(Node.BREAKDOWN_END_DRIVABLE_LIMITED);
    nodes.add(Node.BREAKDOWN_END_DRIVABLE);
    nodes.add(Node.BREAKDOWN_END_TOWING_NEEDED);
    nodes.add(Node.RECOVER_START);
    nodes.add(Node.RECOVER_END_NO_ACTION);
    nodes.add(Node.RECOVER_END_DRIVABLE_LIMITED);
    nodes.add(Node.RECOVER_END_DRIVABLE);
    nodes.add(Node.RECOVER_END_TOWING_NEEDED);
    nodes.add(Node.START_COMPLICATED_LOADING);
    nodes.add(Node.END_COMPLICATED_LOADING);
    nodes.add(Node.TOWING_START);
    nodes.add(Node.VEHICLE_STORED);
    nodes.add(Node.SECOND_TOWING_NEEDED);
    nodes.add(Node.SECOND_TOWING_START);
    nodes.add(Node.SECOND_TOWING_END);
    nodes.add(Node.TOWING_END);
    nodes.add(Node.END);

    edges.add(new WorkflowEdge(Node.CREATED.getStatusId(), Node.DRIVE_TO_SERVICE_POINT.getStatusId()));
    edges.add(new WorkflowEdge(Node.DRIVE_TO_SERVICE_POINT.getStatusId(), Node.CLIENT_INFORMED.getStatusId()));
    // This graph has no edge from DRIVE_TO_SERVICE_POINT straight to ARRIVE_AT_SERVICE_POINT,
    // unlike several factories below, so CLIENT_INFORMED is a required step here.
    edges.add(new WorkflowEdge(Node.CLIENT_INFORMED.getStatusId(), Node.ARRIVE_AT_SERVICE_POINT.getStatusId()));
    // These three edges make ARRIVE_AT_SERVICE_POINT the only branch point of the approach. The
    // order of the edges differs from the order of the same statuses in the node list.
    edges.add(new WorkflowEdge(Node.ARRIVE_AT_SERVICE_POINT.getStatusId(), Node.START_WORK_TOWING.getStatusId()));
    edges.add(new WorkflowEdge(Node.ARRIVE_AT_SERVICE_POINT.getStatusId(), Node.START_WORK_BREAKDOWN.getStatusId()));
    edges.add(new WorkflowEdge(Node.ARRIVE_AT_SERVICE_POINT.getStatusId(), Node.START_WORK_RECOVER.getStatusId()));
    // Towing can go straight to TOWING_START or detour through START_COMPLICATED_LOADING and
    // END_COMPLICATED_LOADING. The detour rejoins the chain at TOWING_START.
    edges.add(new WorkflowEdge(Node.START_WORK_TOWING.getStatusId(), Node.TOWING_START.getStatusId()));
    edges.add(new WorkflowEdge(Node.START_WORK_TOWING.getStatusId(), Node.START_COMPLICATED_LOADING.getStatusId()));
    edges.add(new WorkflowEdge(Node.START_WORK_BREAKDOWN.getStatusId(), Node.BREAKDOWN_END_DRIVABLE.getStatusId()));
    edges.add(new WorkflowEdge(Node.START_WORK_BREAKDOWN.getStatusId(), Node.BREAKDOWN_END_DRIVABLE_LIMITED.getStatusId()));
    edges.add(new WorkflowEdge(Node.START_WORK_BREAKDOWN.getStatusId(), Node.BREAKDOWN_END_NO_ACTION.getStatusId()));
    edges.add(new WorkflowEdge(Node.START_WORK_BREAKDOWN.getStatusId(), Node.BREAKDOWN_END_TOWING_NEEDED.getStatusId()));
    edges.add(new WorkflowEdge(Node.START_WORK_RECOVER.getStatusId(), Node.RECOVER_START.getStatusId()));
    // The three breakdown outcomes other than BREAKDOWN_END_TOWING_NEEDED end the job directly at
    // END.
    edges.add(new WorkflowEdge(Node.BREAKDOWN_END_NO_ACTION.getStatusId(), Node.END.getStatusId()));
    edges.add(new WorkflowEdge(Node.BREAKDOWN_END_DRIVABLE_LIMITED.getStatusId(), Node.END.getStatusId()));
    edges.add(new WorkflowEdge(Node.BREAKDOWN_END_DRIVABLE.getStatusId(), Node.END.getStatusId()));
    // BREAKDOWN_END_TOWING_NEEDED gets the same two exits as START_WORK_TOWING: directly to
    // TOWING_START, or through the complicated-loading pair first.
    edges.add(new WorkflowEdge(Node.BREAKDOWN_END_TOWING_NEEDED.getStatusId(), Node.TOWING_START.getStatusId()));
    edges.add(new WorkflowEdge(Node.BREAKDOWN_END_TOWING_NEEDED.getStatusId(), Node.START_COMPLICATED_LOADING.getStatusId()));
    edges.add(new WorkflowEdge(Node.RECOVER_START.getStatusId(), Node.RECOVER_END_NO_ACTION.getStatusId()));
    edges.add(new WorkflowEdge(Node.RECOVER_START.getStatusId(), Node.RECOVER_END_DRIVABLE_LIMITED.getStatusId()));
    edges.add(new WorkflowEdge(Node.RECOVER_START.getStatusId(), Node.RECOVER_END_DRIVABLE.getStatusId()));
    edges.add(new WorkflowEdge(Node.RECOVER_START.getStatusId(), Node.RECOVER_END_TOWING_NEEDED.getStatusId()));
    edges.add(new WorkflowEdge(Node.RECOVER_END_NO_ACTION.getStatusId(), Node.END.getStatusId()));
    edges.add(new WorkflowEdge(Node.RECOVER_END_DRIVABLE_LIMITED.getStatusId(), Node.END.getStatusId()));
    edges.add(new WorkflowEdge(Node.RECOVER_END_DRIVABLE.getStatusId(), Node.END.getStatusId()));
    // RECOVER_END_TOWING_NEEDED has only the direct edge to TOWING_START. The complicated-loading
    // detour is therefore reachable from the towing and breakdown branches but not from recover.
    edges.add(new WorkflowEdge(Node.RECOVER_END_TOWING_NEEDED.getStatusId(), Node.TOWING_START.getStatusId()));
    edges.add(new WorkflowEdge(Node.START_COMPLICATED_LOADING.getStatusId(), Node.END_COMPLICATED_LOADING.getStatusId()));
    edges.add(new WorkflowEdge(Node.END_COMPLICATED_LOADING.getStatusId(), Node.TOWING_START.getStatusId()));
    // From here on, the chain is repeated edge for edge in createAdacBreakdownService,
    // createAdacTowingService and createAdacRecoverService. TOWING_START reaches TOWING_END either
    // directly or after VEHICLE_STORED. VEHICLE_STORED can instead open SECOND_TOWING_NEEDED,
    // SECOND_TOWING_START, SECOND_TOWING_END, which reaches END without passing TOWING_END.
    edges.add(new WorkflowEdge(Node.TOWING_START.getStatusId(), Node.VEHICLE_STORED.getStatusId()));
    edges.add(new WorkflowEdge(Node.TOWING_START.getStatusId(), Node.TOWING_END.getStatusId()));
    edges.add(new WorkflowEdge(Node.VEHICLE_STORED.getStatusId(), Node.TOWING_END.getStatusId()));
    edges.add(new WorkflowEdge(Node.VEHICLE_STORED.getStatusId(), Node.SECOND_TOWING_NEEDED.getStatusId()));
    edges.add(new WorkflowEdge(Node.SECOND_TOWING_NEEDED.getStatusId(), Node.SECOND_TOWING_START.getStatusId()));
    edges.add(new WorkflowEdge(Node.SECOND_TOWING_START.getStatusId(), Node.SECOND_TOWING_END.getStatusId()));
    edges.add(new WorkflowEdge(Node.SECOND_TOWING_END.getStatusId(), Node.END.getStatusId()));
    edges.add(new WorkflowEdge(Node.TOWING_END.getStatusId(), Node.END.getStatusId()));

    return WorkflowGraph.create(nodes, edges);
  }

  /**
   * Builds a flatter variant with 17 statuses and 27 edges and no START_WORK_ or TOWING_START
   * steps. ARRIVE_AT_SERVICE_POINT leads straight to the four BREAKDOWN_END_ outcomes or to
   * RECOVER_YES, which opens the four RECOVER_END_ outcomes.
   */
  public static WorkflowGraph createAdacService4() {
    List<WorkflowStatus> nodes = new ArrayList<>();
    List<WorkflowEdge> edges = new ArrayList<>();

    nodes.add(Node.CREATED);
    nodes.add(Node.DRIVE_TO_SERVICE_POINT);
    nodes.add(Node.CLIENT_INFORMED);
    // RECOVER_YES is listed before ARRIVE_AT_SERVICE_POINT although it is reached only from it, so
    // the node list order here does not follow path order.
    nodes.add(Node.RECOVER_YES);
    nodes.add(Node.ARRIVE_AT_SERVICE_POINT);
    nodes.add(Node.RECOVER_END_DRIVABLE);
    nodes.add(Node.RECOVER_END_DRIVABLE_LIMITED);
    nodes.add(Node.RECOVER_END_NO_ACTION);
    nodes.add(Node.RECOVER_END_TOWING_NEEDED);
    nodes.add(Node.BREAKDOWN_END_NO_ACTION);
    nodes.add(Node.BREAKDOWN_END_DRIVABLE_LIMITED);
    nodes.add(Node.BREAKDOWN_END_DRIVABLE);
    nodes.add(Node.BREAKDOWN_END_TOWING_NEEDED);
    nodes.add(Node.TOWING_END);
    nodes.add(Node.SECOND_TOWING_START);
    nodes.add(Node.VEHICLE_STORED);
    nodes.add(Node.END);

    edges.add(new WorkflowEdge(Node.CREATED.getStatusId(), Node.DRIVE_TO_SERVICE_POINT.getStatusId()));
    edges.add(new WorkflowEdge(Node.DRIVE_TO_SERVICE_POINT.getStatusId(), Node.CLIENT_INFORMED.getStatusId()));
    // Together with the edge through CLIENT_INFORMED, this makes CLIENT_INFORMED optional:
    // ARRIVE_AT_SERVICE_POINT is reachable directly or by way of it.
    edges.add(new WorkflowEdge(Node.DRIVE_TO_SERVICE_POINT.getStatusId(), Node.ARRIVE_AT_SERVICE_POINT.getStatusId()));
    edges.add(new WorkflowEdge(Node.CLIENT_INFORMED.getStatusId(), Node.ARRIVE_AT_SERVICE_POINT.getStatusId()));
    edges.add(new WorkflowEdge(Node.RECOVER_YES.getStatusId(), Node.RECOVER_END_DRIVABLE.getStatusId()));
    edges.add(new WorkflowEdge(Node.RECOVER_YES.getStatusId(), Node.RECOVER_END_NO_ACTION.getStatusId()));
    edges.add(new WorkflowEdge(Node.RECOVER_YES.getStatusId(), Node.RECOVER_END_DRIVABLE_LIMITED.getStatusId()));
    edges.add(new WorkflowEdge(Node.RECOVER_YES.getStatusId(), Node.RECOVER_END_TOWING_NEEDED.getStatusId()));
    edges.add(new WorkflowEdge(Node.RECOVER_END_DRIVABLE.getStatusId(), Node.END.getStatusId()));
    edges.add(new WorkflowEdge(Node.RECOVER_END_NO_ACTION.getStatusId(), Node.END.getStatusId()));
    edges.add(new WorkflowEdge(Node.RECOVER_END_DRIVABLE_LIMITED.getStatusId(), Node.END.getStatusId()));
    edges.add(new WorkflowEdge(Node.ARRIVE_AT_SERVICE_POINT.getStatusId(), Node.BREAKDOWN_END_DRIVABLE.getStatusId()));
    edges.add(new WorkflowEdge(Node.ARRIVE_AT_SERVICE_POINT.getStatusId(), Node.BREAKDOWN_END_NO_ACTION.getStatusId()));
    edges.add(new WorkflowEdge(Node.ARRIVE_AT_SERVICE_POINT.getStatusId(), Node.BREAKDOWN_END_DRIVABLE_LIMITED.getStatusId()));
    edges.add(new WorkflowEdge(Node.ARRIVE_AT_SERVICE_POINT.getStatusId(), Node.BREAKDOWN_END_TOWING_NEEDED.getStatusId()));
    edges.add(new WorkflowEdge(Node.ARRIVE_AT_SERVICE_POINT.getStatusId(), Node.RECOVER_YES.getStatusId()));
    edges.add(new WorkflowEdge(Node.BREAKDOWN_END_DRIVABLE.getStatusId(), Node.END.getStatusId()));
    edges.add(new WorkflowEdge(Node.BREAKDOWN_END_NO_ACTION.getStatusId(), Node.END.getStatusId()));
    edges.add(new WorkflowEdge(Node.BREAKDOWN_END_DRIVABLE_LIMITED.getStatusId(), Node.END.getStatusId()));
    // Both towing-needed outcomes share a shortened tail: straight to TOWING_END, or to
    // VEHICLE_STORED, which goes on to TOWING_END directly or through SECOND_TOWING_START. There
    // is no SECOND_TOWING_NEEDED or SECOND_TOWING_END in this graph, so every towing path ends
    // through TOWING_END.
    edges.add(new WorkflowEdge(Node.RECOVER_END_TOWING_NEEDED.getStatusId(), Node.TOWING_END.getStatusId()));
    edges.add(new WorkflowEdge(Node.BREAKDOWN_END_TOWING_NEEDED.getStatusId(), Node.TOWING_END.getStatusId()));
    edges.add(new WorkflowEdge(Node.TOWING_END.getStatusId(), Node.END.getStatusId()));
    edges.add(new WorkflowEdge(Node.RECOVER_END_TOWING_NEEDED.getStatusId(), Node.VEHICLE_STORED.getStatusId()));
    edges.add(new WorkflowEdge(Node.BREAKDOWN_END_TOWING_NEEDED.getStatusId(), Node.VEHICLE_STORED.getStatusId()));
    edges.add(new WorkflowEdge(Node.VEHICLE_STORED.getStatusId(), Node.SECOND_TOWING_START.getStatusId()));
    edges.add(new WorkflowEdge(Node.VEHICLE_STORED.getStatusId(), Node.TOWING_END.getStatusId()));
    edges.add(new WorkflowEdge(Node.SECOND_TOWING_START.getStatusId(), Node.TOWING_END.getStatusId()));

    return WorkflowGraph.create(nodes, edges);
  }

  /**
   * Builds a loading flow with 13 statuses and 15 edges whose only choices are two independent
   * yes/no steps after ARRIVE_AT_SERVICE_POINT. Every path takes exactly ten transitions from
   * CREATED to END.
   */
  public static WorkflowGraph createSimpleService() {
    List<WorkflowStatus> nodes = new ArrayList<>();
    List<WorkflowEdge> edges = new ArrayList<>();

    nodes.add(Node.CREATED);
    nodes.add(Node.START);
    nodes.add(Node.ARRIVE_AT_SERVICE_POINT);
    nodes.add(Node.ROLLING_YES);
    nodes.add(Node.ROLLING_NO);
    nodes.add(Node.LOCKED_NO);
    nodes.add(Node.LOCKED_YES);
    nodes.add(Node.LOAD_START);
    nodes.add(Node.LOAD_END);
    nodes.add(Node.DRIVE_TO_DELIVERY_POINT);
    nodes.add(Node.UNLOAD_START);
    nodes.add(Node.UNLOAD_END);
    nodes.add(Node.END);

    edges.add(new WorkflowEdge(Node.CREATED.getStatusId(), Node.START.getStatusId()));
    edges.add(new WorkflowEdge(Node.START.getStatusId(), Node.ARRIVE_AT_SERVICE_POINT.getStatusId()));
    // ROLLING_YES and ROLLING_NO each lead to both LOCKED_ statuses, which gives four
    // combinations, for example ROLLING_NO then LOCKED_YES. Both LOCKED_ statuses then merge into
    // LOAD_START.
    edges.add(new WorkflowEdge(Node.ARRIVE_AT_SERVICE_POINT.getStatusId(), Node.ROLLING_YES.getStatusId()));
    edges.add(new WorkflowEdge(Node.ARRIVE_AT_SERVICE_POINT.getStatusId(), Node.ROLLING_NO.getStatusId()));
    edges.add(new WorkflowEdge(Node.ROLLING_YES.getStatusId(), Node.LOCKED_YES.getStatusId()));
    edges.add(new WorkflowEdge(Node.ROLLING_YES.getStatusId(), Node.LOCKED_NO.getStatusId()));
    edges.add(new WorkflowEdge(Node.ROLLING_NO.getStatusId(), Node.LOCKED_YES.getStatusId()));
    edges.add(new WorkflowEdge(Node.ROLLING_NO.getStatusId(), Node.LOCKED_NO.getStatusId()));
    edges.add(new WorkflowEdge(Node.LOCKED_YES.getStatusId(), Node.LOAD_START.getStatusId()));
    edges.add(new WorkflowEdge(Node.LOCKED_NO.getStatusId(), Node.LOAD_START.getStatusId()));
    edges.add(new WorkflowEdge(Node.LOAD_START.getStatusId(), Node.LOAD_END.getStatusId()));
    // After loading, the flow runs straight through DRIVE_TO_DELIVERY_POINT and unloading to END.
    // It has no ARRIVE_AT_DELIVERY_POINT step; only createBreakdownService uses that status.
    edges.add(new WorkflowEdge(Node.LOAD_END.getStatusId(), Node.DRIVE_TO_DELIVERY_POINT.getStatusId()));
    edges.add(new WorkflowEdge(Node.DRIVE_TO_DELIVERY_POINT.getStatusId(), Node.UNLOAD_START.getStatusId()));
    edges.add(new WorkflowEdge(Node.UNLOAD_START.getStatusId(), Node.UNLOAD_END.getStatusId()));
    edges.add(new WorkflowEdge(Node.UNLOAD_END.getStatusId(), Node.END.getStatusId()));

    return WorkflowGraph.create(nodes, edges);
  }

  /**
   * Builds the smallest graph: the single path CREATED, DRIVE, END with two edges. DRIVE appears
   * in no other graph here.
   */
  public static WorkflowGraph createEmptyTrip() {
    List<WorkflowStatus> nodes = new ArrayList<>();
    List<WorkflowEdge> edges = new ArrayList<>();

    nodes.add(Node.CREATED);
    nodes.add(Node.DRIVE);
    nodes.add(Node.END);

    edges.add(new WorkflowEdge(Node.CREATED.getStatusId(), Node.DRIVE.getStatusId()));
    edges.add(new WorkflowEdge(Node.DRIVE.getStatusId(), Node.END.getStatusId()));

    return WorkflowGraph.create(nodes, edges);
  }

  /**
   * Builds a graph with 12 statuses and 13 edges in which WORK_END is the only branch point. From
   * WORK_END there are three ways out: straight to END, via RETURN to END, or through the delivery
   * leg DRIVE_TO_DELIVERY_POINT, ARRIVE_AT_DELIVERY_POINT, UNLOAD_START, UNLOAD_END to END.
   */
  public static WorkflowGraph createBreakdownService() {
    List<WorkflowStatus> nodes = new ArrayList<>();
    List<WorkflowEdge> edges = new ArrayList<>();

    // The nodes are listed from END back to CREATED, as in the five createAdac factories after
    // this one, while the edges are still added starting from CREATED.
    nodes.add(Node.END);
    nodes.add(Node.UNLOAD_END);
    nodes.add(Node.UNLOAD_START);
    nodes.add(Node.ARRIVE_AT_DELIVERY_POINT);
    nodes.add(Node.DRIVE_TO_DELIVERY_POINT);
    nodes.add(Node.RETURN);
    nodes.add(Node.WORK_END);
    nodes.add(Node.WORK_START);
    nodes.add(Node.ARRIVE_AT_SERVICE_POINT);
    nodes.add(Node.DRIVE_TO_SERVICE_POINT);
    nodes.add(Node.START);
    nodes.add(Node.CREATED);

    edges.add(new WorkflowEdge(Node.CREATED.getStatusId(), Node.START.getStatusId()));
    edges.add(new WorkflowEdge(Node.START.getStatusId(), Node.DRIVE_TO_SERVICE_POINT.getStatusId()));
    edges.add(new WorkflowEdge(Node.DRIVE_TO_SERVICE_POINT.getStatusId(), Node.ARRIVE_AT_SERVICE_POINT.getStatusId()));
    edges.add(new WorkflowEdge(Node.ARRIVE_AT_SERVICE_POINT.getStatusId(), Node.WORK_START.getStatusId()));
    edges.add(new WorkflowEdge(Node.WORK_START.getStatusId(), Node.WORK_END.getStatusId()));
    edges.add(new WorkflowEdge(Node.WORK_END.getStatusId(), Node.DRIVE_TO_DELIVERY_POINT.getStatusId()));
    edges.add(new WorkflowEdge(Node.WORK_END.getStatusId(), Node.END.getStatusId()));
    edges.add(new WorkflowEdge(Node.WORK_END.getStatusId(), Node.RETURN.getStatusId()));
    edges.add(new WorkflowEdge(Node.RETURN.getStatusId(), Node.END.getStatusId()));
    edges.add(new WorkflowEdge(Node.DRIVE_TO_DELIVERY_POINT.getStatusId(), Node.ARRIVE_AT_DELIVERY_POINT.getStatusId()));
    edges.add(new WorkflowEdge(Node.ARRIVE_AT_DELIVERY_POINT.getStatusId(), Node.UNLOAD_START.getStatusId()));
    edges.add(new WorkflowEdge(Node.UNLOAD_START.getStatusId(), Node.UNLOAD_END.getStatusId()));
    edges.add(new WorkflowEdge(Node.UNLOAD_END.getStatusId(), Node.END.getStatusId()));

    return WorkflowGraph.create(nodes, edges);
  }

  /**
   * Builds a graph like the breakdown branch of createAdacService, with 15 statuses and 20 edges.
   * There is no START_WORK_BREAKDOWN step and CLIENT_INFORMED is optional. The four BREAKDOWN_END_
   * outcomes are chosen directly at ARRIVE_AT_SERVICE_POINT, and only BREAKDOWN_END_TOWING_NEEDED
   * enters the towing chain.
   */
  public static WorkflowGraph createAdacBreakdownService() {
    List<WorkflowStatus> nodes = new ArrayList<>();
    List<WorkflowEdge> edges = new ArrayList<>();

    nodes.add(Node.END);
    nodes.add(Node.TOWING_END);
    nodes.add(Node.SECOND_TOWING_END);
    nodes.add(Node.SECOND_TOWING_START);
    nodes.add(Node.SECOND_TOWING_NEEDED);
    nodes.add(Node.VEHICLE_STORED);
    nodes.add(Node.TOWING_START);
    nodes.add(Node.BREAKDOWN_END_TOWING_NEEDED);
    nodes.add(Node.BREAKDOWN_END_DRIVABLE);
    nodes.add(Node.BREAKDOWN_END_DRIVABLE_LIMITED);
    nodes.add(Node.BREAKDOWN_END_NO_ACTION);
    nodes.add(Node.ARRIVE_AT_SERVICE_POINT);
    nodes.add(Node.CLIENT_INFORMED);
    nodes.add(Node.DRIVE_TO_SERVICE_POINT);
    nodes.add(Node.CREATED);

    edges.add(new WorkflowEdge(Node.CREATED.getStatusId(), Node.DRIVE_TO_SERVICE_POINT.getStatusId()));
    edges.add(new WorkflowEdge(Node.DRIVE_TO_SERVICE_POINT.getStatusId(), Node.CLIENT_INFORMED.getStatusId()));
    // As in createAdacService4, this edge lets the flow skip CLIENT_INFORMED on the way to
    // ARRIVE_AT_SERVICE_POINT.
    edges.add(new WorkflowEdge(Node.DRIVE_TO_SERVICE_POINT.getStatusId(), Node.ARRIVE_AT_SERVICE_POINT.getStatusId()));
    edges.add(new WorkflowEdge(Node.CLIENT_INFORMED.getStatusId(), Node.ARRIVE_AT_SERVICE_POINT.getStatusId()));
    edges.add(new WorkflowEdge(Node.ARRIVE_AT_SERVICE_POINT.getStatusId(), Node.BREAKDOWN_END_DRIVABLE.getStatusId()));
    edges.add(new WorkflowEdge(Node.ARRIVE_AT_SERVICE_POINT.getStatusId(), Node.BREAKDOWN_END_DRIVABLE_LIMITED.getStatusId()));
    edges.add(new WorkflowEdge(Node.ARRIVE_AT_SERVICE_POINT.getStatusId(), Node.BREAKDOWN_END_NO_ACTION.getStatusId()));
    edges.add(new WorkflowEdge(Node.ARRIVE_AT_SERVICE_POINT.getStatusId(), Node.BREAKDOWN_END_TOWING_NEEDED.getStatusId()));
    edges.add(new WorkflowEdge(Node.BREAKDOWN_END_NO_ACTION.getStatusId(), Node.END.getStatusId()));
    edges.add(new WorkflowEdge(Node.BREAKDOWN_END_DRIVABLE.getStatusId(), Node.END.getStatusId()));
    edges.add(new WorkflowEdge(Node.BREAKDOWN_END_DRIVABLE_LIMITED.getStatusId(), Node.END.getStatusId()));
    // Only the direct edge to TOWING_START exists here; the complicated-loading detour of
    // createAdacService is not part of this graph.
    edges.add(new WorkflowEdge(Node.BREAKDOWN_END_TOWING_NEEDED.getStatusId(), Node.TOWING_START.getStatusId()));
    edges.add(new WorkflowEdge(Node.TOWING_START.getStatusId(), Node.TOWING_END.getStatusId()));
    edges.add(new WorkflowEdge(Node.TOWING_START.getStatusId(), Node.VEHICLE_STORED.getStatusId()));
    edges.add(new WorkflowEdge(Node.VEHICLE_STORED.getStatusId(), Node.TOWING_END.getStatusId()));
    edges.add(new WorkflowEdge(Node.VEHICLE_STORED.getStatusId(), Node.SECOND_TOWING_NEEDED.getStatusId()));
    edges.add(new WorkflowEdge(Node.SECOND_TOWING_NEEDED.getStatusId(), Node.SECOND_TOWING_START.getStatusId()));
    edges.add(new WorkflowEdge(Node.SECOND_TOWING_START.getStatusId(), Node.SECOND_TOWING_END.getStatusId()));
    edges.add(new WorkflowEdge(Node.SECOND_TOWING_END.getStatusId(), Node.END.getStatusId()));
    edges.add(new WorkflowEdge(Node.TOWING_END.getStatusId(), Node.END.getStatusId()));

    return WorkflowGraph.create(nodes, edges);
  }

  /**
   * Builds the shortest of the graphs that contain the full towing chain, with 11 statuses and 13
   * edges. After the approach with optional CLIENT_INFORMED, there is no choice of outcome before
   * towing starts.
   */
  public static WorkflowGraph createAdacTowingService() {
    List<WorkflowStatus> nodes = new ArrayList<>();
    List<WorkflowEdge> edges = new ArrayList<>();

    nodes.add(Node.END);
    nodes.add(Node.TOWING_END);
    nodes.add(Node.SECOND_TOWING_END);
    nodes.add(Node.SECOND_TOWING_START);
    nodes.add(Node.SECOND_TOWING_NEEDED);
    nodes.add(Node.VEHICLE_STORED);
    nodes.add(Node.TOWING_START);
    nodes.add(Node.ARRIVE_AT_SERVICE_POINT);
    nodes.add(Node.CLIENT_INFORMED);
    nodes.add(Node.DRIVE_TO_SERVICE_POINT);
    nodes.add(Node.CREATED);

    edges.add(new WorkflowEdge(Node.CREATED.getStatusId(), Node.DRIVE_TO_SERVICE_POINT.getStatusId()));
    edges.add(new WorkflowEdge(Node.DRIVE_TO_SERVICE_POINT.getStatusId(), Node.CLIENT_INFORMED.getStatusId()));
    edges.add(new WorkflowEdge(Node.DRIVE_TO_SERVICE_POINT.getStatusId(), Node.ARRIVE_AT_SERVICE_POINT.getStatusId()));
    edges.add(new WorkflowEdge(Node.CLIENT_INFORMED.getStatusId(), Node.ARRIVE_AT_SERVICE_POINT.getStatusId()));
    // This single edge out of ARRIVE_AT_SERVICE_POINT starts towing right after arrival, with no
    // START_WORK_TOWING or complicated-loading step in between.
    edges.add(new WorkflowEdge(Node.ARRIVE_AT_SERVICE_POINT.getStatusId(), Node.TOWING_START.getStatusId()));
    edges.add(new WorkflowEdge(Node.TOWING_START.getStatusId(), Node.TOWING_END.getStatusId()));
    edges.add(new WorkflowEdge(Node.TOWING_START.getStatusId(), Node.VEHICLE_STORED.getStatusId()));
    edges.add(new WorkflowEdge(Node.VEHICLE_STORED.getStatusId(), Node.TOWING_END.getStatusId()));
    edges.add(new WorkflowEdge(Node.VEHICLE_STORED.getStatusId(), Node.SECOND_TOWING_NEEDED.getStatusId()));
    edges.add(new WorkflowEdge(Node.SECOND_TOWING_NEEDED.getStatusId(), Node.SECOND_TOWING_START.getStatusId()));
    edges.add(new WorkflowEdge(Node.SECOND_TOWING_START.getStatusId(), Node.SECOND_TOWING_END.getStatusId()));
    edges.add(new WorkflowEdge(Node.SECOND_TOWING_END.getStatusId(), Node.END.getStatusId()));
    edges.add(new WorkflowEdge(Node.TOWING_END.getStatusId(), Node.END.getStatusId()));

    return WorkflowGraph.create(nodes, edges);
  }

  /**
   * Builds a graph with 16 statuses and 21 edges. After the approach with optional
   * CLIENT_INFORMED, RECOVER_START follows arrival directly, with no START_WORK_RECOVER step. Of
   * the four RECOVER_END_ outcomes, only RECOVER_END_TOWING_NEEDED enters the towing chain.
   */
  public static WorkflowGraph createAdacRecoverService() {
    List<WorkflowStatus> nodes = new ArrayList<>();
    List<WorkflowEdge> edges = new ArrayList<>();

    nodes.add(Node.END);
    nodes.add(Node.TOWING_END);
    nodes.add(Node.SECOND_TOWING_END);
    nodes.add(Node.SECOND_TOWING_START);
    nodes.add(Node.SECOND_TOWING_NEEDED);
    nodes.add(Node.VEHICLE_STORED);
    nodes.add(Node.TOWING_START);
    nodes.add(Node.RECOVER_END_TOWING_NEEDED);
    nodes.add(Node.RECOVER_END_DRIVABLE);
    nodes.add(Node.RECOVER_END_DRIVABLE_LIMITED);
    nodes.add(Node.RECOVER_END_NO_ACTION);
    nodes.add(Node.RECOVER_START);
    nodes.add(Node.ARRIVE_AT_SERVICE_POINT);
    nodes.add(Node.CLIENT_INFORMED);
    nodes.add(Node.DRIVE_TO_SERVICE_POINT);
    nodes.add(Node.CREATED);

    edges.add(new WorkflowEdge(Node.CREATED.getStatusId(), Node.DRIVE_TO_SERVICE_POINT.getStatusId()));
    edges.add(new WorkflowEdge(Node.DRIVE_TO_SERVICE_POINT.getStatusId(), Node.CLIENT_INFORMED.getStatusId()));
    edges.add(new WorkflowEdge(Node.DRIVE_TO_SERVICE_POINT.getStatusId(), Node.ARRIVE_AT_SERVICE_POINT.getStatusId()));
    edges.add(new WorkflowEdge(Node.CLIENT_INFORMED.getStatusId(), Node.ARRIVE_AT_SERVICE_POINT.getStatusId()));
    edges.add(new WorkflowEdge(Node.ARRIVE_AT_SERVICE_POINT.getStatusId(), Node.RECOVER_START.getStatusId()));
    edges.add(new WorkflowEdge(Node.RECOVER_START.getStatusId(), Node.RECOVER_END_NO_ACTION.getStatusId()));
    edges.add(new WorkflowEdge(Node.RECOVER_START.getStatusId(), Node.RECOVER_END_DRIVABLE_LIMITED.getStatusId()));
    edges.add(new WorkflowEdge(Node.RECOVER_START.getStatusId(), Node.RECOVER_END_DRIVABLE.getStatusId()));
    edges.add(new WorkflowEdge(Node.RECOVER_START.getStatusId(), Node.RECOVER_END_TOWING_NEEDED.getStatusId()));
    edges.add(new WorkflowEdge(Node.RECOVER_END_NO_ACTION.getStatusId(), Node.END.getStatusId()));
    edges.add(new WorkflowEdge(Node.RECOVER_END_DRIVABLE_LIMITED.getStatusId(), Node.END.getStatusId()));
    edges.add(new WorkflowEdge(Node.RECOVER_END_DRIVABLE.getStatusId(), Node.END.getStatusId()));
    // As in createAdacService, only the towing-needed outcome continues past the recover step, and
    // only by the direct edge to TOWING_START.
    edges.add(new WorkflowEdge(Node.RECOVER_END_TOWING_NEEDED.getStatusId(), Node.TOWING_START.getStatusId()));
    edges.add(new WorkflowEdge(Node.TOWING_START.getStatusId(), Node.VEHICLE_STORED.getStatusId()));
    edges.add(new WorkflowEdge(Node.TOWING_START.getStatusId(), Node.TOWING_END.getStatusId()));
    edges.add(new WorkflowEdge(Node.VEHICLE_STORED.getStatusId(), Node.TOWING_END.getStatusId()));
    edges.add(new WorkflowEdge(Node.VEHICLE_STORED.getStatusId(), Node.SECOND_TOWING_NEEDED.getStatusId()));
    edges.add(new WorkflowEdge(Node.SECOND_TOWING_NEEDED.getStatusId(), Node.SECOND_TOWING_START.getStatusId()));
    edges.add(new WorkflowEdge(Node.SECOND_TOWING_START.getStatusId(), Node.SECOND_TOWING_END.getStatusId()));
    edges.add(new WorkflowEdge(Node.SECOND_TOWING_END.getStatusId(), Node.END.getStatusId()));
    edges.add(new WorkflowEdge(Node.TOWING_END.getStatusId(), Node.END.getStatusId()));

    return WorkflowGraph.create(nodes, edges);
  }

  /**
   * Builds a straight line of four statuses, CREATED, FETCHED, TRANSPORT_END, END, with three
   * edges and no choice. FETCHED and TRANSPORT_END appear in no other graph here.
   */
  public static WorkflowGraph createAdacTransportService() {
    List<WorkflowStatus> nodes = new ArrayList<>();
    List<WorkflowEdge> edges = new ArrayList<>();

    nodes.add(Node.END);
    nodes.add(Node.TRANSPORT_END);
    nodes.add(Node.FETCHED);
    nodes.add(Node.CREATED);

    edges.add(new WorkflowEdge(Node.CREATED.getStatusId(), Node.FETCHED.getStatusId()));
    edges.add(new WorkflowEdge(Node.FETCHED.getStatusId(), Node.TRANSPORT_END.getStatusId()));
    edges.add(new WorkflowEdge(Node.TRANSPORT_END.getStatusId(), Node.END.getStatusId()));

    return WorkflowGraph.create(nodes, edges);
  }

  /**
   * Builds a straight line of seven statuses with six edges and no branch: the approach through a
   * required CLIENT_INFORMED, then LOAD_END and PICKUP_END before END.
   */
  public static WorkflowGraph createAdacPickupService() {
    List<WorkflowStatus> nodes = new ArrayList<>();
    List<WorkflowEdge> edges = new ArrayList<>();

    nodes.add(Node.END);
    nodes.add(Node.PICKUP_END);
    nodes.add(Node.LOAD_END);
    nodes.add(Node.ARRIVE_AT_SERVICE_POINT);
    nodes.add(Node.CLIENT_INFORMED);
    nodes.add(Node.DRIVE_TO_SERVICE_POINT);
    nodes.add(Node.CREATED);

    edges.add(new WorkflowEdge(Node.CREATED.getStatusId(), Node.DRIVE_TO_SERVICE_POINT.getStatusId()));
    edges.add(new WorkflowEdge(Node.DRIVE_TO_SERVICE_POINT.getStatusId(), Node.CLIENT_INFORMED.getStatusId()));
    edges.add(new WorkflowEdge(Node.CLIENT_INFORMED.getStatusId(), Node.ARRIVE_AT_SERVICE_POINT.getStatusId()));
    // LOAD_END is entered directly from arrival; LOAD_START, which comes before it in
    // createSimpleService, is not part of this graph. PICKUP_END appears in no other graph here.
    edges.add(new WorkflowEdge(Node.ARRIVE_AT_SERVICE_POINT.getStatusId(), Node.LOAD_END.getStatusId()));
    edges.add(new WorkflowEdge(Node.LOAD_END.getStatusId(), Node.PICKUP_END.getStatusId()));
    edges.add(new WorkflowEdge(Node.PICKUP_END.getStatusId(), Node.END.getStatusId()));

    return WorkflowGraph.create(nodes, edges);
  }

}
