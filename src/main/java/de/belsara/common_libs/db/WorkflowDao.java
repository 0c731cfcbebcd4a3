/*
 * Declares the Room queries for three tables: workflow, workflow_status_node and workflow_edge,
 * with Room supplying the implementation from the annotations. Status nodes and edges each hold a
 * workflowId, so the graph of one workflow is read through findNodesForWorkflow and
 * findEdgesForWorkflow. Every insert replaces a conflicting row.
 */
package de.belsara.common_libs.db;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import de.belsara.common_libs.models.Workflow;
import de.belsara.common_libs.models.WorkflowEdge;
import de.belsara.common_libs.models.WorkflowStatus;

import java.util.List;

@Dao
public interface WorkflowDao {

    /* ----- Workflow ----- */

    @Query("select * from workflow")
    List<Workflow> loadWorkflows();

    /**
     * The returned LiveData re-queries and emits again whenever the workflow table changes.
     */
    @Query("select * from workflow")
    LiveData<List<Workflow>> loadWorkflowsAsync();

    /**
     * REPLACE overwrites any row that conflicts on a key instead of failing the insert.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(Workflow... workflows);

    @Delete
    void delete(Workflow workflow);

    @Query("DELETE FROM workflow")
    void deleteAllWorkflows();

    /**
     * Removes only the workflow row. Its status nodes and edges have their own deleteXByWorkflowId
     * methods.
     */
    @Query("DELETE FROM workflow WHERE id = :workflowId")
    void deleteWorkflowByWorkflowId(Long workflowId);

    /* ----- WorkflowStatus ----- */

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(WorkflowStatus... nodes);

    @Delete
    void delete(WorkflowStatus node);

    @Query("DELETE FROM workflow_status_node")
    void deleteAllWorkflowStatuses();

    @Query("DELETE FROM workflow_status_node WHERE workflowId = :workflowId")
    void deleteWorkflowStatusByWorkflowId(Long workflowId);

    /**
     * LIMIT 1 returns at most the first match. The result is null when no node has this name in
     * the workflow.
     */
    @Query("SELECT * FROM workflow_status_node WHERE workflowId = :workflowId AND name = :statusName LIMIT 1")
    WorkflowStatus findStatus(String workflowId, String statusName);

    /**
     * Re-emits whenever workflow_status_node changes, as long as the LiveData is observed.
     */
    @Query("SELECT * FROM workflow_status_node WHERE workflowId = :workflowId AND name = :statusName LIMIT 1")
    LiveData<WorkflowStatus> findStatusAsync(String workflowId, String statusName);

    @Query("SELECT * FROM workflow_status_node WHERE workflowId = :workflowId")
    List<WorkflowStatus> findNodesForWorkflow(String workflowId);

    /* ----- WorkflowEdge ----- */

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(WorkflowEdge... nodes);

    @Delete
    void delete(WorkflowEdge node);

    @Query("DELETE FROM workflow_edge")
    void deleteAllWorkflowEdges();

    @Query("DELETE FROM workflow_edge WHERE workflowId = :workflowId")
    void deleteWorkflowEdgeByWorkflowId(Long workflowId);

    /**
     * Returns every edge row of one workflow. This pairs with findNodesForWorkflow to rebuild the
     * workflow graph.
     */
    @Query("SELECT * FROM workflow_edge WHERE workflowId = :workflowId")
    List<WorkflowEdge> findEdgesForWorkflow(String workflowId);

}
