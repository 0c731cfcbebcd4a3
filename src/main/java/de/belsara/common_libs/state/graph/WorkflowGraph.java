package de.belsara.common_libs.state.graph;

import de.belsara.common_libs.models.WorkflowEdge;
import de.belsara.common_libs.models.WorkflowStatus;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A workflow as a directed graph: one node per status, keyed by statusId, joined by the edges.
 * An edge naming a status that is not among the nodes is left out.
 */
public class WorkflowGraph {
    /**
     * The LinkedHashMap keeps the nodes in the order of the statuses list.
     */
    private final Map<String, WorkflowNode> nodes = new LinkedHashMap<>();

    private WorkflowGraph() {
    }

    /**
     * statuses and edges must not be null, since both are iterated without a check.
     */
    public static WorkflowGraph create(List<WorkflowStatus> statuses, List<WorkflowEdge> edges) {
        WorkflowGraph graph = new WorkflowGraph();
        for (WorkflowStatus status : statuses) {
            // A later status with the same statusId replaces the earlier node. Edges are linked
            // only after all nodes exist, so they attach to the later node.
            graph.nodes.put(status.getStatusId(), new WorkflowNode(status));
        }
        for (WorkflowEdge edge : edges) {
            WorkflowNode start = graph.nodes.get(edge.getStartStatus());
            WorkflowNode end = graph.nodes.get(edge.getEndStatus());
            // Duplicate edges are not filtered, so a status can appear twice in a next or prev
            // list.
            if (start != null && end != null) {
                start.next.add(end);
                end.prev.add(start);
            }
        }
        return graph;
    }

    /**
     * @return the node of that status, or null if the workflow has no such status
     */
    public WorkflowNode getNodeById(String statusId) {
        return nodes.get(statusId);
    }

    /**
     * The statuses reachable in one step, in edge order; empty for an unknown status.
     */
    public List<WorkflowStatus> getNextStatusForStatus(String statusId) {
        WorkflowNode node = nodes.get(statusId);
        // A new list is built on each call, so callers may change it without touching the graph.
        return node == null ? new ArrayList<>() : statuses(node.next);
    }

    /**
     * The statuses that lead here in one step, in edge order; empty for an unknown status.
     */
    public List<WorkflowStatus> getPrevStatusForStatus(String statusId) {
        WorkflowNode node = nodes.get(statusId);
        return node == null ? new ArrayList<>() : statuses(node.prev);
    }

    private static List<WorkflowStatus> statuses(List<WorkflowNode> list) {
        List<WorkflowStatus> result = new ArrayList<>();
        for (WorkflowNode node : list) {
            result.add(node.getStatus());
        }
        return result;
    }
}
