/*
 * Holds one conversation message as a plain Jackson bean: each field is read and written through
 * its getter and setter, whose names give the JSON keys, and unknown keys in incoming JSON are
 * skipped. getId and setId implement CargoModel, while the other accessors belong to this class
 * only.
 */
package de.belsara.common_libs.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.Date;

/**
 * A message of a conversation.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Message implements CargoModel {
    private Long id;
    private Long companyId;
    /**
     * lastmodified and timestamp are separate dates. The getters hand back the stored Date objects
     * themselves, so changing one through a getter changes this message.
     */
    private Date lastmodified;
    private Long conversationId;
    private Long senderId;
    private String text;
    private Date timestamp;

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

    public Long getConversationId() {
        return conversationId;
    }

    public void setConversationId(Long conversationId) {
        this.conversationId = conversationId;
    }

    public Long getSenderId() {
        return senderId;
    }

    public void setSenderId(Long senderId) {
        this.senderId = senderId;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public Date getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(Date timestamp) {
        this.timestamp = timestamp;
    }

}
