/*
 * Jackson-mapped record of a reaction to an alarm: its type, its details and the time it happened.
 */
package de.belsara.common_libs.models.container;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.Date;

@JsonIgnoreProperties(ignoreUnknown = true)
public class AlarmReactionResult {
    public String reactionType;
    public String reactionDetails;
    public Date reactionTime;
}
