/*
 * Jackson-mapped definition of one free-form field: its type, label, default, min/max limits, sort
 * position and group, with display and required conditions kept as strings. values holds each
 * option as a string array.
 */
package de.belsara.common_libs.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import de.belsara.common_libs.models.enums.FreeFormFieldType;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class FreeFormField {
    public double position;
    public String fieldName;
    public String label;
    public FreeFormFieldType fieldType;
    public String def;
    public Integer min;
    public Integer max;
    public String displayWhen;
    public String requiredWhen;
    public boolean readOnly;
    public String readFromField;
    public String regExValidator;
    public List<String[]> values;
    public String[] icons;
    public String group;
    public Integer dependsOn;
    public boolean warn;
    public boolean required;
}
