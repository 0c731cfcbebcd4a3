/*
 * Plain JSON bean that carries CargoModel's id, company id and last-modified time plus the
 * conversation's own fields: order id, title, admin id, recipient ids and the newest-message time.
 * Unknown JSON properties are skipped.
 */
package de.belsara.common_libs.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.Date;
import java.util.List;

/**
 * A conversation between operators, optionally about an order. newMessage marks it as having
 * unread messages, lastMessage is the time of the newest message.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Conversation implements CargoModel {
    private Long id;
    private Long companyId;
    private Date lastmodified;
    private Long orderId;
    private String title;
    private Long adminId;
    /**
     * Ids of the recipients; setRecipients stores the given list itself, so later changes to that
     * list show up through getRecipients.
     */
    private List<Long> recipients;
    private Date lastMessage;
    /**
     * Starts false, but setNewMessage accepts null, so code that unboxes getNewMessage into a
     * boolean must allow for null.
     */
    private Boolean newMessage = false;

    @Override
    public Long getId() {
        return id;
    }

    @Override
    public void setId(Long id) {
        this.id = id;
    }

    public Long getCompanyId() {
        return companyId;
    }

    public void setCompanyId(Long companyId) {
        this.companyId = companyId;
    }

    public Date getLastmodified() {
        return lastmodified;
    }

    public void setLastmodified(Date lastmodified) {
        this.lastmodified = lastmodified;
    }

    public Long getOrderId() {
        return orderId;
    }

    public void setOrderId(Long orderId) {
        this.orderId = orderId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public Long getAdminId() {
        return adminId;
    }

    public void setAdminId(Long adminId) {
        this.adminId = adminId;
    }

    public List<Long> getRecipients() {
        return recipients;
    }

    public void setRecipients(List<Long> recipients) {
        this.recipients = recipients;
    }

    public Date getLastMessage() {
        return lastMessage;
    }

    public void setLastMessage(Date lastMessage) {
        this.lastMessage = lastMessage;
    }

    public Boolean getNewMessage() {
        return newMessage;
    }

    public void setNewMessage(Boolean newMessage) {
        this.newMessage = newMessage;
    }

}
