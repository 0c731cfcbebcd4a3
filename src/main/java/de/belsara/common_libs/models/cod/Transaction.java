/*
 * Jackson-mapped transaction that groups its positions and payments and carries ids linking it to
 * a client, an invoice and a storno. Its total, paid and pending amounts are kept as strings.
 */
package de.belsara.common_libs.models.cod;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.Date;
import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class Transaction {

    public String id;
    public String fiskalyId;

    public String clientId;
    public String clientSerial;
    public String invoiceId;
    public String txId;
    public String stornoId;
    public List<Position> positions;
    public Long userId;

    /**
     * Amounts are strings here, so any arithmetic on them must parse them first.
     */
    public String totalAmount;
    public String paidAmount;
    public String pendingAmount;
    public String state;

    public List<Payment> payments;
    public Date created_at;
    public Date updated_at;
    public Date finished_at;

}
