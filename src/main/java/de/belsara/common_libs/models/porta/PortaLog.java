/*
 * Represents one log entry tied to a Porta user as a CargoModel record: its id, the owning
 * companyId, the lastmodified time and the userId it belongs to. Jackson fills only these four
 * fields and ignores the rest, so any further log details in the JSON are dropped.
 */
package de.belsara.common_libs.models.porta;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import de.belsara.common_libs.models.CargoModel;

import java.util.Date;

/**
 * A log entry of a Porta user's device (ping, TAN request).
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class PortaLog implements CargoModel {
    private Long id;
    private Long companyId;
    private Date lastmodified;
    private Long userId;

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

    public Long getUserId() {
        return userId;
    }

    public void setUserId(Long userId) {
        this.userId = userId;
    }

}
