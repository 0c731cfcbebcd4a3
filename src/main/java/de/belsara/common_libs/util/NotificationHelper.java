package de.belsara.common_libs.util;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import de.belsara.common_libs.CargoApplication;
import de.belsara.common_libs.activities.NotificationSettingsActivity;
import de.belsara.common_libs.api.Backend;
import de.belsara.common_libs.messaging.Action;
import de.belsara.common_libs.messaging.ManagementMessage;
import de.belsara.common_libs.models.Message;

import java.io.IOException;

/**
 * Builds the notifications for push messages from a NotificationType. On Android O and later the
 * channel of the type's id decides sound and vibration; below O the user's NotificationPreference
 * for that id does. Apps override getPendingIntent to route a type to their own screen.
 */
public class NotificationHelper {
    private static final String TAG = "NotificationHelper";

    /**
     * Written by NotificationPreferenceDialogFragment, one JSON entry per notification id.
     */
    private static final String NOTIFICATION_PREFERENCES = "de.belsara.cargo.app.config.NOTIFICATION_PREFERENCES";

    protected final CargoApplication app;

    public NotificationHelper(CargoApplication application) {
        this.app = application;
    }

    /**
     * Opens the app's main screen, bringing a running one to the front.
     */
    public PendingIntent getPendingIntent(NotificationType notificationType, Action action) {
        // Request code 0 for every type, so all notifications using this default share one
        // PendingIntent.
        Intent intent = new Intent(app, app.getMainActivityClass());
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        return PendingIntent.getActivity(app, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    /**
     * For below O: no channel; sound and vibration come from the stored preference.
     */
    public Notification createNotification(NotificationType notificationType, Action action) {
        return withPreference(getBuilder(notificationType, null, getPendingIntent(notificationType, action)), notificationType).build();
    }

    /**
     * For O and later: the channel with the type's id must already exist, and its settings decide
     * sound and vibration; the stored preference is not applied.
     */
    public Notification createNotificationWithChannel(NotificationType notificationType, Action action) {
        return getBuilder(notificationType, notificationType.getId(), getPendingIntent(notificationType, action)).build();
    }

    /**
     * The message text is the notification's text.
     */
    public Notification createNotification(NotificationType notificationType, Message message) {
        NotificationCompat.Builder builder = getBuilder(notificationType, null, getPendingIntent(notificationType, null));
        // Replaces the subtitle that getBuilder set as the default text.
        builder.setContentText(message.getText());
        return withPreference(builder, notificationType).build();
    }

    public Notification createNotificationWithChannel(NotificationType notificationType, Message message) {
        NotificationCompat.Builder builder = getBuilder(notificationType, notificationType.getId(), getPendingIntent(notificationType, null));
        builder.setContentText(message.getText());
        return builder.build();
    }

    /**
     * The message's content is not used; title and text come from the type.
     */
    public Notification createNotification(NotificationType notificationType, ManagementMessage message) {
        return withPreference(getBuilder(notificationType, null, getPendingIntent(notificationType, null)), notificationType).build();
    }

    public Notification createNotificationWithChannel(NotificationType notificationType, ManagementMessage message) {
        return getBuilder(notificationType, notificationType.getId(), getPendingIntent(notificationType, null)).build();
    }

    private NotificationCompat.Builder getBuilder(NotificationType notificationType, String channelId, PendingIntent pendingIntent) {
        // The builder without a channel id is only for below O, where channels do not exist.
        NotificationCompat.Builder builder = channelId != null
                ? new NotificationCompat.Builder(app, channelId)
                : new NotificationCompat.Builder(app);
        // The subtitle is only the default text here; callers may replace it afterwards.
        builder.setSmallIcon(notificationType.getIconRes())
                .setColor(notificationType.getColor())
                .setAutoCancel(notificationType.isAutoCancel())
                .setOngoing(notificationType.getOnGoing())
                .setContentTitle(app.getString(notificationType.getTitleRes()))
                .setContentText(app.getString(notificationType.getSubTitleRes()))
                .setGroup(notificationType.getGroupId())
                .setContentIntent(pendingIntent);
        if (notificationType.getCategory() != null) {
            builder.setCategory(notificationType.getCategory());
        }
        return builder;
    }

    /**
     * Below O: sound and vibration as the user chose them for this type; no ringtone means the
     * system's notification sound, an empty one silence.
     */
    private NotificationCompat.Builder withPreference(NotificationCompat.Builder builder, NotificationType notificationType) {
        NotificationSettingsActivity.NotificationPreference preference = getPreference(notificationType.getId(), app);
        // High priority, together with sound or vibration, lets the notification appear as a
        // heads-up below O.
        builder.setPriority(NotificationCompat.PRIORITY_HIGH);
        int defaults = preference.shouldVibrate ? Notification.DEFAULT_VIBRATE : 0;
        if (preference.ringtoneUri == null) {
            defaults |= Notification.DEFAULT_SOUND;
        } else if (!preference.ringtoneUri.isEmpty()) {
            builder.setSound(Uri.parse(preference.ringtoneUri));
        }
        // The defaults may be 0; with an empty ringtone and vibration off, the notification is
        // silent.
        builder.setDefaults(defaults);
        return builder;
    }

    /**
     * The stored preference for the notification id, or a new one with its defaults when none is
     * stored or it cannot be read.
     */
    public static NotificationSettingsActivity.NotificationPreference getPreference(String id, Context context) {
        SharedPreferences sharedPrefs = context.getSharedPreferences(NOTIFICATION_PREFERENCES, Context.MODE_PRIVATE);
        // Stored as JSON text under the notification id.
        String json = sharedPrefs.getString(id, null);
        if (json != null) {
            try {
                // A stored value that no longer matches the class is logged and replaced by
                // defaults, not thrown.
                return Backend.getObjectMapper().readValue(json, NotificationSettingsActivity.NotificationPreference.class);
            } catch (IOException e) {
                Log.e(TAG, "could not read notification preference " + id, e);
            }
        }
        return new NotificationSettingsActivity.NotificationPreference();
    }

    /**
     * What a notification of one kind looks like; the id is also its channel id.
     */
    public static class NotificationType {
        private final String id;
        private final int titleRes;
        private final int subTitleRes;
        private final int iconRes;
        private final int color;
        private final String groupId;
        private final String category;
        /**
         * Not final: it must be set before a notification is built, because getBuilder reads it
         * there.
         */
        private boolean onGoing = false;

        public NotificationType(String id, int titleRes, int subTitleRes, int iconRes, int color, String groupId) {
            this(id, titleRes, subTitleRes, iconRes, color, groupId, null);
        }

        /**
         * The category is one of Notification's CATEGORY_* values, e.g. "msg", "alarm" or "call".
         */
        public NotificationType(String id, int titleRes, int subTitleRes, int iconRes, int color, String groupId, String category) {
            this.id = id;
            this.titleRes = titleRes;
            this.subTitleRes = subTitleRes;
            this.iconRes = iconRes;
            this.color = color;
            this.groupId = groupId;
            this.category = category;
        }

        public String getId() {
            return id;
        }

        public int getTitleRes() {
            return titleRes;
        }

        public int getSubTitleRes() {
            return subTitleRes;
        }

        public int getIconRes() {
            return iconRes;
        }

        public int getColor() {
            return color;
        }

        public String getGroupId() {
            return groupId;
        }

        public String getCategory() {
            return category;
        }

        /**
         * An ongoing notification (an alarm waiting for an answer) stays until it is handled;
         * the others go away when tapped.
         */
        public boolean isAutoCancel() {
            // Always the opposite of getOnGoing; there is no separate setting for auto-cancel.
            return !onGoing;
        }

        public boolean getOnGoing() {
            return onGoing;
        }

        public void setOnGoing(boolean onGoing) {
            this.onGoing = onGoing;
        }
    }
}
