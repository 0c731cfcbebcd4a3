/*
 * Holds the alarm details of an order as a Jackson-mapped record and ignores unknown JSON
 * properties. Every field starts null and changes only through setters or JSON; getMustAccept is
 * the one getter that turns a null into a default.
 */
package de.belsara.common_libs.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.Date;

@JsonIgnoreProperties(ignoreUnknown = true)
public class OrderAlarm implements CargoModel {

    private Long id;
    private Date lastmodified;
    private String source; // Auftragsquelle
    private Long externId;
    private Long portaId;
    private Date reactionTimeout;
    /**
     * Stays null when absent from JSON. getMustAccept reads null as false, while getMustAlarm
     * returns a null mustAlarm unchanged.
     */
    private Boolean mustAccept;
    private String type;
    private Boolean mustAlarm;


    @Override
    public Long getId() {
        return id;
    }

    @Override
    public void setId(Long id) {
        this.id = id;
    }

    public Date getLastmodified() {
        return lastmodified;
    }

    public void setLastmodified(Date lastmodified) {
        this.lastmodified = lastmodified;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public Long getExternId() {
        return externId;
    }

    public void setExternId(Long externId) {
        this.externId = externId;
    }

    public Long getPortaId() {
        return portaId;
    }

    public void setPortaId(Long portaId) {
        this.portaId = portaId;
    }

    public Date getReactionTimeout() {
        return reactionTimeout;
    }

    public void setReactionTimeout(Date reactionTimeout) {
        this.reactionTimeout = reactionTimeout;
    }

    /**
     * Example: with no mustAccept in the JSON the field is null and this returns false, so Jackson
     * serializing through this getter writes false, not null.
     */
    public Boolean getMustAccept() {
        if(mustAccept != null) {
            return mustAccept;
        } else {
            return false;
        }
    }

    public void setMustAccept(Boolean mustAccept) {
        this.mustAccept = mustAccept;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public Boolean getMustAlarm() {
        return mustAlarm;
    }

    public void setMustAlarm(Boolean mustAlarm) {
        this.mustAlarm = mustAlarm;
    }
}
