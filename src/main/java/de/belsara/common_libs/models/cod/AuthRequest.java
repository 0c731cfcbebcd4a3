/*
 * Jackson-mapped login request with name, password and device id; unknown JSON properties are
 * skipped.
 */
package de.belsara.common_libs.models.cod;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class AuthRequest {

    public String name;
    public String password;
    public String deviceId;

}
