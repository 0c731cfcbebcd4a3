package de.belsara.common_libs.state.graph;

import de.belsara.common_libs.models.WorkflowStatus;

import java.util.ArrayList;
import java.util.List;

/**
 * A status of a workflow graph with the statuses it leads to and comes from.
 */
public class WorkflowNode {
    private final WorkflowStatus status;
    /**
     * These lists are package-private, so code outside this package cannot change them.
     * WorkflowGraph.create fills them.
     */
    final List<WorkflowNode> next = new ArrayList<>();
    final List<WorkflowNode> prev = new ArrayList<>();

    WorkflowNode(WorkflowStatus status) {
        this.status = status;
    }

    public WorkflowStatus getStatus() {
        return status;
    }
}
