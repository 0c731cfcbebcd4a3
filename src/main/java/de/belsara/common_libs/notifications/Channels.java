/*
 * Builds Android notification channels from string resources and collects the string identifiers
 * used for notification kinds, channels and channel groups. Callers pass a channel id, name and
 * description resource ids, importance, group id, light colour and vibration pattern. The shorter
 * overload fills in the default notification ringtone with notification usage, while the longer
 * one takes any sound or none. A returned channel only takes effect once it is handed to the
 * system's createNotificationChannel.
 */
package de.belsara.common_libs.notifications;

import android.app.NotificationChannel;
import android.content.Context;
import android.media.AudioAttributes;
import android.media.RingtoneManager;
import android.net.Uri;

/**
 * Creates the different notification types used in the Cargoapplication.
 */
public class Channels {

    /**
     * Only the string values matter at runtime: editing a value, not just a constant name, changes
     * the identifier that every user of that constant sends or matches.
     */
    public static final String CHANGE_OPERATOR = "change_operator";
    public static final String LOGOUT = "logout";
    public static final String CHANGE_OPERATOR_STATUS = "change_operator_status";
    public static final String CHANGE_CLEARANCE = "change_clearance";

    public static final String NEW_ORDER = "new_order";
    public static final String NEW_TOUR = "new_tour";
    public static final String NEW_MESSAGE = "new_message";
    public static final String NEW_CONVERSATION = "new_conversation";
    public static final String NEW_TAN = "new_tan";
    public static final String NEW_TAN_ERROR = "new_tan_error";

    public static final String UPDATE_CONVERSATION = "update_conversation";

    public static final String UPDATE_ORDER = "update_order";
    public static final String UPDATE_TOUR = "update_tour";

    public static final String DELETE_ORDER = "delete_order";
    public static final String DELETE_TOUR = "delete_tour";
    public static final String DELETE_CONVERSATION = "delete_conversation";

    public static final String NEW_ORDER_ALARM = "channel_new_order_alarm";
    public static final String NEW_ORDER_ALARM2 = "channel_new_order_alarm2";

    public static final String TRACKING_SERVICE = "tracking_service";
    public static final String SYNC_SERVICE = "sync_service";

    // notification group ids
    public static final String CHANNEL_GROUP_ALARM = "channel_group_alarm";

    public static final String CHANNEL_GROUP_ORDER = "channel_group_order";
    public static final String CHANNEL_GROUP_MESSAGE = "channel_group_message";
    public static final String CHANNEL_GROUP_TAN = "channel_group_tan";
    public static final String CHANNEL_GROUP_TOUR = "channel_group_tour";
    public static final String CHANNEL_GROUP_GENERAL = "channel_group_general";

    /**
     * Delegates with RingtoneManager's default notification sound and USAGE_NOTIFICATION, so
     * channels made through this overload always get a sound.
     */
    public static NotificationChannel getNotificationChannel(Context context, String channelId, int resIdName, int resIdDesc, int importanceLevel, String groupId, int color, long[] vibtrationPattern) {
        return getNotificationChannel(context, channelId, resIdName, resIdDesc, importanceLevel, groupId, color, vibtrationPattern, RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION), AudioAttributes.USAGE_NOTIFICATION);
    }

    public static NotificationChannel getNotificationChannel(Context context, String channelId, int resIdName, int resIdDesc, int importanceLevel, String groupId, int color, long[] vibtrationPattern, Uri sound, int audioAttributesUsage) {

        // Both resource ids are resolved through the given context at this moment, so the channel
        // keeps the text of whatever locale is active now.
        CharSequence name = context.getString(resIdName);
        String description = context.getString(resIdDesc);

        NotificationChannel channel = new NotificationChannel(
                channelId,
                name,
                importanceLevel);
        channel.setDescription(description);
        // Lights are switched on for every channel; only their colour varies per call.
        channel.enableLights(true);
        channel.setGroup(groupId);

        // A null sound clears both sound and attributes, giving a silent channel; otherwise the
        // sound is tagged as sonification with the caller's usage value.
        if (sound != null) {
            AudioAttributes audioAttributes = new AudioAttributes.Builder()
                    .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                    .setUsage(audioAttributesUsage)
                    .build();
            channel.setSound(sound, audioAttributes);
        } else {
            channel.setSound(null, null);
        }

        channel.setLightColor(color);
        // An empty pattern leaves vibration untouched rather than configuring it; any non-empty
        // pattern enables vibration with exactly that pattern.
        if (vibtrationPattern.length != 0) {
            channel.enableVibration(true);
            channel.setVibrationPattern(vibtrationPattern);
        }

        return channel;
    }

}
