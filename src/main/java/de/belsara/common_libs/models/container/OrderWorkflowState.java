/*
 * Plain container that holds an order's current workflow status, its workflow graph and its status
 * log entries.
 */
package de.belsara.common_libs.models.container;

import de.belsara.common_libs.models.OrderStatusLog;
import de.belsara.common_libs.models.WorkflowStatus;
import de.belsara.common_libs.state.graph.WorkflowGraph;

import java.util.List;

public class OrderWorkflowState {
    public WorkflowStatus currentStatus;
    public WorkflowGraph workflow;
    public List<OrderStatusLog> statusLogList;
}
