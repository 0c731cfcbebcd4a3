/*
 * Jackson-mapped VAT definition with an integer percentage, custom and hidden flags and
 * timestamps.
 */
package de.belsara.common_libs.models.cod;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.Date;

@JsonIgnoreProperties(ignoreUnknown = true)
public class Vat {
    public Integer vat_definition_export_id;
    public String description;
    public Integer percentage;

    public Boolean custom;
    public Boolean hidden;
    public Date created_at;
    public Date updated_at;

    /**
     * Returns only the description, so anything that renders a Vat through toString shows that
     * text; the result is null when description is unset.
     */
    @Override
    public String toString() {
        return description;
    }
}
