/*
 * Overrides NotificationHelper's PendingIntent creation for the "channel_new_order_alarm" channel.
 * It reads the alarm from the action's cargo and builds an intent opening MainActivity with action
 * "show_order_alarm" and the alarm's id. Notifications on any other channel fall through to the
 * base implementation.
 */
package de.belsara.cargo.dispoapp.util;

import android.app.PendingIntent;
import android.content.Intent;
import android.os.Build;

import de.belsara.cargo.dispoapp.activities.MainActivity;
import de.belsara.common_libs.CargoApplication;
import de.belsara.common_libs.messaging.Action;
import de.belsara.common_libs.models.OrderAlarm;
import de.belsara.common_libs.util.NotificationHelper;
import de.belsara.common_libs.util.ObjectHelper;

import java.util.Map;

/**
 * Implementation of {@link NotificationHelper} for the DispoApp.
 * Replaces the {@link NotificationHelper#getPendingIntent(NotificationHelper.NotificationType, Action)}
 * method so new order alarms open the {@link MainActivity}.
 */
public class DispoNotificationHelper extends NotificationHelper {


    public DispoNotificationHelper(CargoApplication application) {
        super(application);
    }

    @Override
    public PendingIntent getPendingIntent(NotificationType notificationType, Action action) {

        if (notificationType.getId().equals("channel_new_order_alarm")) {
            // The cargo entry "alarm" is expected to be a Map, which ObjectHelper converts into an
            // OrderAlarm so its id can be read.
            OrderAlarm orderAlarm = ObjectHelper.mapToObject((Map) action.cargo.get("alarm"), OrderAlarm.class);

            Intent notificationIntent = new Intent(app, MainActivity.class);
            notificationIntent.setAction("show_order_alarm");
            notificationIntent.putExtra("alarm_id", orderAlarm.getId());

            int flags;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                flags = PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE;
            } else {
                flags = PendingIntent.FLAG_UPDATE_CURRENT;
            }

            // Request code 0 and FLAG_UPDATE_CURRENT make all such notifications share one
            // PendingIntent. Its extras are overwritten on each creation, so the alarm_id of the
            // most recent alarm is delivered. The intent matches the one AlarmService builds, with
            // the same activity and action.
            return PendingIntent.getActivity(
                    app,
                    0,
                    notificationIntent,
                    flags);
        } else {
            return super.getPendingIntent(notificationType, action);
        }
    }
}
