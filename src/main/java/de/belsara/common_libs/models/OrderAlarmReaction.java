/*
 * Carries one user's reaction to an alarm as a Jackson bean. It holds the reaction's kind and
 * details as plain strings, when the reaction happened, and the result the backend returned as an
 * AlarmReactionResult object. Unknown JSON keys are skipped, and getId and setId fulfil
 * CargoModel.
 */
package de.belsara.common_libs.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import de.belsara.common_libs.models.container.AlarmReactionResult;

import java.util.Date;

/**
 * A user's reaction to an order alarm (see OrderAlarmReactionType), with the backend's result.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class OrderAlarmReaction implements CargoModel {
    /**
     * Unlike most models here it has no companyId or lastmodified field, so JSON carrying those
     * keys loses them on reading.
     */
    private Long id;
    private Long alarmId;
    private Long userId;
    /**
     * Kept as a String, so Jackson accepts any value; matching it against the reaction types is
     * left to the code that reads it.
     */
    private String reactionType;
    private String reactionDetails;
    private Date reactionTime;
    private AlarmReactionResult reactionResult;

    @Override
    public Long getId() {
        return id;
    }

    @Override
    public void setId(Long id) {
        this.id = id;
    }

    public Long getAlarmId() {
        return alarmId;
    }

    public void setAlarmId(Long alarmId) {
        this.alarmId = alarmId;
    }

    public Long getUserId() {
        return userId;
    }

    public void setUserId(Long userId) {
        this.userId = userId;
    }

    public String getReactionType() {
        return reactionType;
    }

    public void setReactionType(String reactionType) {
        this.reactionType = reactionType;
    }

    public String getReactionDetails() {
        return reactionDetails;
    }

    public void setReactionDetails(String reactionDetails) {
        this.reactionDetails = reactionDetails;
    }

    public Date getReactionTime() {
        return reactionTime;
    }

    public void setReactionTime(Date reactionTime) {
        this.reactionTime = reactionTime;
    }

    public AlarmReactionResult getReactionResult() {
        return reactionResult;
    }

    public void setReactionResult(AlarmReactionResult reactionResult) {
        this.reactionResult = reactionResult;
    }

}
