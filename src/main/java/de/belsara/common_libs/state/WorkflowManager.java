/*
 * Resolves workflow graphs, workflow lists and single statuses by id, first from an in-memory map
 * built once with ten legacy graphs and otherwise from the app database's workflow model.
 * Synchronous methods read the database on the caller's thread. The async ones return LiveData
 * that is set at once on a cache hit or posted later from the app's disk-IO executor. Static
 * helpers decide, from an order's status log and only when the CAN_REVERT_ORDER_STATUS feature is
 * on, whether and to which earlier status an order may go back; they also build or print Guava
 * status networks.
 */
package de.belsara.common_libs.state;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.MutableLiveData;

import com.google.common.graph.MutableNetwork;
import com.google.common.graph.NetworkBuilder;

import de.belsara.common_libs.CargoApplication;
import de.belsara.common_libs.models.OrderStatusLog;
import de.belsara.common_libs.models.Workflow;
import de.belsara.common_libs.models.WorkflowStatus;
import de.belsara.common_libs.state.graph.WorkflowGraph;
import de.belsara.common_libs.state.graph.WorkflowNode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

public class WorkflowManager {

    private static final String TAG = "WorkflowManager";
    /**
     * Keyed by workflow id; only initLegacyWorkflows fills it, so graphs loaded from the database
     * are never kept here.
     */
    private final HashMap<String, WorkflowGraph> workflowCache;
    private static WorkflowManager instance = null;

    /**
     * Created on first use; building the instance constructs all ten legacy graphs.
     */
    public static WorkflowManager getInstance() {
        if (instance == null) {
            instance = new WorkflowManager();
        }
        return instance;
    }

    private WorkflowManager() {
        workflowCache = new HashMap<>();
        initLegacyWorkflows();
    }

    /**
     * A cached legacy graph is returned as is; any other id builds a fresh graph from the database
     * on every call, doing disk reads on the calling thread.
     */
    public WorkflowGraph getWorkflow(@NonNull Context ctx, @NonNull String workflowId) {
        WorkflowGraph workflow = workflowCache.get(workflowId);
        if (workflow != null) {
            return workflow;
        } else {
            return loadFormDb(ctx, workflowId);
        }

    }

    @NonNull
    public LiveData<WorkflowGraph> getWorkflowAsync(Context ctx, @NonNull String workflowId) {
        // On a cache hit the value is set at once with setValue, which LiveData only allows on the
        // main thread; on a miss the LiveData stays empty until the disk-IO task posts the graph.
        MutableLiveData<WorkflowGraph> workflow = new MutableLiveData<>();
        WorkflowGraph graph = workflowCache.get(workflowId);
        if (graph != null) {
            workflow.setValue(graph);
        } else {
            CargoApplication cargoApplication =
                    ((CargoApplication) ctx.getApplicationContext());
            cargoApplication.getAppExecutors().diskIO().execute(() -> {
                WorkflowGraph result = loadFormDb(ctx, workflowId);
                workflow.postValue(result);
            });
        }
        return workflow;
    }


    public LiveData<List<Workflow>> getWorkflowsAsync(@NonNull Context ctx) {
        MediatorLiveData<List<Workflow>> workflows = new MediatorLiveData<>();

        // Each emission from the database LiveData gets the legacy entries appended to that same
        // emitted list, after the database workflows, before it is republished.
        workflows.addSource(((CargoApplication) ctx.getApplicationContext()).getDatabase().workflowModel().loadWorkflowsAsync(), dbWorkflows -> {
            dbWorkflows.addAll(getLegacyWorkflows());
            workflows.setValue(dbWorkflows);

        });
        return workflows;
    }

    /**
     * Unlike the async variant, legacy workflows come first here; if the DAO returns null, the
     * result is empty, with the legacy ones left out as well.
     */
    public List<Workflow> getWorkflows(@NonNull Context ctx) {
        List<Workflow> workflows = new ArrayList<>();
        List<Workflow> dbWorkflows =
                ((CargoApplication) ctx.getApplicationContext()).getDatabase().workflowModel().loadWorkflows();
        if (dbWorkflows != null) {
            workflows.addAll(getLegacyWorkflows());
            workflows.addAll(dbWorkflows);
        }

        return workflows;
    }

    /**
     * Looks up the status of a node in the given workflow.
     * @return the node's status, or the error status if the node is unknown
     */
    public WorkflowStatus getWorkflowStatus(@NonNull WorkflowGraph workflow, @NonNull String statusId) {
        WorkflowNode node = workflow.getNodeById(statusId);
        if (node == null) {
            return LegacyWorkflow.Node.ERROR_STATUS;
        } else {
            return node.getStatus();
        }
    }


    /**
     * Unlike the graph overload, both a cache miss and an unknown node in a cached graph fall
     * through to a synchronous database lookup, whose result is returned as is.
     */
    public WorkflowStatus getWorkflowStatus(@NonNull Context ctx, @NonNull String workflowId, @NonNull String statusId) {
        WorkflowGraph workflow = workflowCache.get(workflowId);
        if (workflow != null) {
            final WorkflowNode node = workflow.getNodeById(statusId);
            if (node != null) {
                return node.getStatus();
            }
        }
        return ((CargoApplication) ctx.getApplicationContext()).getDatabase().workflowModel().findStatus(workflowId, statusId);
    }

    @NonNull
    public LiveData<WorkflowStatus> getWorkflowStatusAsync(Context ctx, @NonNull String workflowId, @NonNull String statusId) {

        MutableLiveData<WorkflowStatus> workflowStatus = new MutableLiveData<>();
        WorkflowGraph workflow = workflowCache.get(workflowId);
        // A hit in a cached graph is answered synchronously through setValue, so this path needs
        // the main thread; everything else is looked up on the disk-IO executor and posted.
        if (workflow != null) {
            final WorkflowNode node = workflow.getNodeById(statusId);
            if (node != null) {
                workflowStatus.setValue(node.getStatus());
                return workflowStatus;
            }
        }
        CargoApplication cargoApplication =
                ((CargoApplication) ctx.getApplicationContext());
        cargoApplication.getAppExecutors().diskIO().execute(() -> {
            WorkflowStatus res =
                    cargoApplication.getDatabase().workflowModel().findStatus(workflowId, statusId);
            workflowStatus.postValue(res);
        });
        return workflowStatus;
    }

    //sync load
    private WorkflowGraph loadFormDb(Context ctx, String workflowId) {
        CargoApplication cargoApplication = ((CargoApplication) ctx.getApplicationContext());

        // Nodes and edges come from two separate queries for the same id and are joined by
        // WorkflowGraph.create.
        return WorkflowGraph.create(cargoApplication.getDatabase().workflowModel().findNodesForWorkflow(workflowId), cargoApplication.getDatabase().workflowModel().findEdgesForWorkflow(workflowId));

    }


    /**
     * These ids must match those listed by getLegacyWorkflows; otherwise a listed workflow would
     * not resolve from the cache.
     */
    private void initLegacyWorkflows() {
        workflowCache.put("ADAC_BREAKDOWN_SERVICE", LegacyWorkflow.createAdacBreakdownService());
        workflowCache.put("BREAKDOWN_SERVICE", LegacyWorkflow.createBreakdownService());
        workflowCache.put("EMPTY_TRIP", LegacyWorkflow.createEmptyTrip());
        workflowCache.put("SIMPLE_SERVICE", LegacyWorkflow.createSimpleService());
        workflowCache.put("ADAC_SERVICE", LegacyWorkflow.createAdacService());
        workflowCache.put("ADAC_SERVICE4", LegacyWorkflow.createAdacService4());
        workflowCache.put("ADAC_TOWING_SERVICE", LegacyWorkflow.createAdacTowingService());
        workflowCache.put("ADAC_RECOVER_SERVICE", LegacyWorkflow.createAdacRecoverService());
        workflowCache.put("ADAC_PICKUP_SERVICE", LegacyWorkflow.createAdacPickupService());
        workflowCache.put("ADAC_TRANSPORT_SERVICE", LegacyWorkflow.createAdacTransportService());
    }

    private List<Workflow> getLegacyWorkflows() {
        return new ArrayList<Workflow>() {
            {
                // The second argument is the display name; the order here, with ADAC_SERVICE4
                // first, is the order callers receive.
                add(new Workflow("ADAC_SERVICE4", "ADAC-Standard"));
                add(new Workflow("ADAC_BREAKDOWN_SERVICE", "ADAC-Pannenhilfe"));
                add(new Workflow("BREAKDOWN_SERVICE", "Abschleppen"));
                add(new Workflow("EMPTY_TRIP", "Leerfahrt"));
                add(new Workflow("SIMPLE_SERVICE", "einfaches Abschleppen"));
                add(new Workflow("ADAC_SERVICE", "ADAC"));
                add(new Workflow("ADAC_TOWING_SERVICE", "ADAC-Abschleppen"));
                add(new Workflow("ADAC_RECOVER_SERVICE", "ADAC-Bergung"));
                add(new Workflow("ADAC_PICKUP_SERVICE", "ADAC-Pickup"));
                add(new Workflow("ADAC_TRANSPORT_SERVICE", "ADAC-Transport"));
            }
        };
    }

    /**
     * Returns the log entries, in log order, whose status is a direct predecessor of statusId in
     * the graph, and an empty list when the feature flag is off. For example, predecessors {A, B}
     * and log [A, B, C] give entries A and B; a log entry is added once per matching predecessor.
     */
    public static List<OrderStatusLog> canGoBackTo(@NonNull CargoApplication cargoApplication, List<OrderStatusLog> log, @NonNull String statusId, @NonNull WorkflowGraph workflowGraph) {

        List<OrderStatusLog> results = new ArrayList<>();

        if (cargoApplication.hasFeature("CAN_REVERT_ORDER_STATUS")) {
            List<WorkflowStatus> prevStatusList = workflowGraph.getPrevStatusForStatus(statusId);
            for (OrderStatusLog statusLog : log) {
                for (WorkflowStatus status : prevStatusList) {
                    if (Objects.equals(status.getStatusId(), statusLog.getStatusId())) {
                        results.add(statusLog);
                    }
                }
            }

        }
        return results;
    }

    /**
     * Only the entry before the latest log entry is considered; going back is
     * allowed if its status differs from statusId.
     */
    public static boolean canGoBack(@NonNull CargoApplication cargoApplication, List<OrderStatusLog> log, @NonNull String statusId) {

        if (!cargoApplication.hasFeature("CAN_REVERT_ORDER_STATUS")) {
            return false;
        }
        boolean canGoBack = false;
        // At least two entries are needed, and the one checked is the second to last. With log [A,
        // B, C], statusId C compares B and allows going back, while statusId B does not.
        if (log.size() >= 2) {
            OrderStatusLog lastEntry = log.get(log.size() - 2);
            if (!lastEntry.getStatusId().equals(statusId)) {
                canGoBack = true;
            }
        }
        return canGoBack;
    }

    /**
     * The flag is checked before the order's whole status log is read from the database, so a
     * disabled feature costs no query.
     */
    public static boolean canGoBack(@NonNull CargoApplication cargoApplication, Long orderId, @NonNull String statusId) {
        if (!cargoApplication.hasFeature("CAN_REVERT_ORDER_STATUS")) {
            return false;
        }

        List<OrderStatusLog> log = cargoApplication.getDatabase().orderModel().getAllOrderStatusLog(orderId);
        return canGoBack(cargoApplication, log, statusId);
    }

    /**
     * A directed network whose edges are String objects and which permits an edge from a status to
     * itself; Guava requires each edge object to be unique in the network.
     */
    static MutableNetwork<WorkflowStatus, String> buildNetwork() {
        return NetworkBuilder.directed()
                .allowsSelfLoops(true)
                .build();
    }

    /**
     * Produces a readable dump: a header rule, the node count, one toString line per node, a rule
     * followed directly by the edge count on the same line, one line per edge, and a closing rule
     * with no trailing separator.
     */
    public static String serialize(MutableNetwork<WorkflowStatus, String> network) {
        StringBuilder sb = new StringBuilder();
        final String lineSep = System.getProperty("line.separator");
        sb.append(lineSep);
        sb.append("---------Workflow---------");
        sb.append(lineSep);
        sb.append("Nodes: " + network.nodes().size());
        sb.append(lineSep);
        for (WorkflowStatus node : network.nodes()) {
            sb.append(node.toString());
            sb.append(lineSep);
        }

        sb.append("--------------------------");
        sb.append("Edges: " + network.edges().size());
        sb.append(lineSep);
        for (String edge : network.edges()) {
            sb.append(edge);
            sb.append(lineSep);
        }
        sb.append("--------------------------");
        return sb.toString();
    }
}
