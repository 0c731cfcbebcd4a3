/*
 * Holds the login state that survives app restarts: the session token, the credentials, a loggedIn
 * flag and the user and operator ids. Jackson reads it back with unknown properties ignored, so a
 * stored state that has extra fields still loads.
 */
package de.belsara.common_libs.state;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * The login state kept across app starts (stored as JSON in a private file).
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class AppState {
    private String sessionToken;
    private String userName;
    private String password;
    /**
     * Primitive boolean, so a stored state without this property reads as false, that is logged
     * out, while the missing Long ids read as null.
     */
    private boolean loggedIn;
    private Long userId;
    private Long operatorId;

    public String getSessionToken() {
        return sessionToken;
    }

    public void setSessionToken(String sessionToken) {
        this.sessionToken = sessionToken;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public boolean isLoggedIn() {
        return loggedIn;
    }

    public void setLoggedIn(boolean loggedIn) {
        this.loggedIn = loggedIn;
    }

    public Long getUserId() {
        return userId;
    }

    public void setUserId(Long userId) {
        this.userId = userId;
    }

    public Long getOperatorId() {
        return operatorId;
    }

    public void setOperatorId(Long operatorId) {
        this.operatorId = operatorId;
    }
}
