/*
 * Jackson-mapped record of a client session, linking operator and user ids to app and client
 * identifiers, session and client tokens, last access time and IP address.
 */
package de.belsara.common_libs.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.Date;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ClientLogin {

    public Long operatorId;

    public Long userId;

    public String appId;

    public String clientId;

    public String identifier1;

    public String identifier2;

    public String sessionToken;

    public String clientToken;

    public Date lastAccess;

    public Date lastmodified;

    public String ipAddress;
}
