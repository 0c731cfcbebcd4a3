/*
 * Shared status part of routing responses: a code read into the ResponseCode enum plus a message
 * string, which RoutingResult and TableResult extend.
 */
package de.belsara.common_libs.models.osrm;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class RoutingResultBase {
    public ResponseCode code;
    public String message;

    /**
     * Jackson matches enum constants by exact name by default, so a code of "Ok" binds, while any
     * text outside this list fails the read.
     */
    public static enum ResponseCode {
        Ok, InvalidUrl, InvalidService, InvalidVersion, InvalidOptions, InvalidQuery, InvalidValue, NoSegment, TooBig, NoTable, NoRoute
    }
}
