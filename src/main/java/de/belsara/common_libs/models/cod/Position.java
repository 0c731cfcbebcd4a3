/*
 * Jackson-mapped line item of a transaction; null fields are left out when it is serialized, so a
 * partly filled position produces compact JSON.
 */
package de.belsara.common_libs.models.cod;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class Position {

    public String description;
    public String quantity;

    public String amount;
    public String businessCase;
    public String historicVatRate;
    public Integer vatId;

}
