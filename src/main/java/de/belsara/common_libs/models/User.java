/*
 * Holds one user account as a Jackson bean with plain accessors: an identity string, three name
 * fields and an online flag, beside id, companyId and lastmodified. Unknown JSON keys are skipped,
 * and getId and setId fulfil CargoModel.
 */
package de.belsara.common_libs.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.Date;

/**
 * A backend user account. OperatorUser embeds one, its columns are prefixed user_ where they
 * clash with the operator's own.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class User implements CargoModel {
    private Long id;
    private Long companyId;
    private Date lastmodified;
    private String identity;
    /**
     * displayName, lastName and foreName are stored separately, and nothing here derives one from
     * the others, so any of them may be null while the others are set.
     */
    private String displayName;
    private String lastName;
    private String foreName;
    /**
     * A primitive boolean, so it starts false and can never be null. Its accessor isOnline makes
     * Jackson use the key online.
     */
    private boolean online;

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

    public String getIdentity() {
        return identity;
    }

    public void setIdentity(String identity) {
        this.identity = identity;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public String getForeName() {
        return foreName;
    }

    public void setForeName(String foreName) {
        this.foreName = foreName;
    }

    public boolean isOnline() {
        return online;
    }

    public void setOnline(boolean online) {
        this.online = online;
    }

}
