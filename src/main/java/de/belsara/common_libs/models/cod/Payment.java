/*
 * Jackson-mapped payment of a transaction, with type, state, a string amount, a fiscalized flag
 * and an optional nested Crefo record.
 */
package de.belsara.common_libs.models.cod;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.Date;

@JsonIgnoreProperties(ignoreUnknown = true)
public class Payment {

    public String id;

    public String transactionId;
    public String amount;
    public String type;

    public String state;
    /**
     * Null when the JSON has no crefo object.
     */
    public Crefo crefo;
    public Boolean fiscalized;

    public Date created_at;
    public Date updated_at;
}
