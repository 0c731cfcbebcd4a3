/*
 * Jackson-mapped login response that carries only a token; extra JSON properties are ignored.
 */
package de.belsara.common_libs.models.cod;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class AuthResponse {
    public String token;
}
