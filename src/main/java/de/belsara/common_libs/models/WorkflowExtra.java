package de.belsara.common_libs.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * An extra value a workflow status asks for. An EXTRA (see WorkflowExtra_) is entered as a value
 * of dataType; an INTERNAL one writes the model property named by field ("model.property").
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class WorkflowExtra {
    private String type;
    private String dataType;
    private String field;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getDataType() {
        return dataType;
    }

    public void setDataType(String dataType) {
        this.dataType = dataType;
    }

    public String getField() {
        return field;
    }

    public void setField(String field) {
        this.field = field;
    }

}
