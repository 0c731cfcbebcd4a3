/*
 * Jackson-mapped record with ids tying it to a payment and a transaction, plus a state, a string
 * amount, a public link, a QR code path and timestamps.
 */
package de.belsara.common_libs.models.cod;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.Date;

@JsonIgnoreProperties(ignoreUnknown = true)
public class Crefo {

    public String id;
    public String paymentId;
    public String transactionId;

    public String state;
    /**
     * Kept as a string, so no numeric parsing happens when the JSON is read.
     */
    public String amount;

    public String publicLink;
    public String qrCodePath;

    public Date created_at;
    public Date updated_at;

}
