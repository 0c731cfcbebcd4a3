/*
 * Extends Workflow with its status list and its edge list, so a whole workflow definition moves as
 * one Jackson-mapped object with unknown properties ignored.
 */
package de.belsara.common_libs.models.container;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import de.belsara.common_libs.models.Workflow;
import de.belsara.common_libs.models.WorkflowEdge;
import de.belsara.common_libs.models.WorkflowStatus;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class WorkflowBundle extends Workflow {
    public List<WorkflowStatus> stati;
    public List<WorkflowEdge> edges;

}
