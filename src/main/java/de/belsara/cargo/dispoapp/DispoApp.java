/*
 * Application class for the dispatcher app, built on CargoApplication. It opens the main activity
 * after queueing token registration, supplies app identity and version, and processes pushed
 * Action messages. handleMessage stores or deletes OrderAlarm and OrderAlarmReaction records and
 * starts model syncs for PORTA and EXTERN alarms. It then asks getNotificationType which channel
 * applies and either starts AlarmService or posts a notification. The "use_own_alarm" preference
 * picks one of two alarm channels, "channel_new_order_alarm" with the default ringtone or
 * "channel_new_order_alarm2" without a sound URI. initNotificationChannels creates the chosen one
 * at startup and onSharedPreferenceChanged swaps it later.
 */
package de.belsara.cargo.dispoapp;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationChannelGroup;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.os.Build;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.NotificationManagerCompat;
import androidx.preference.PreferenceManager;

import com.google.android.gms.tasks.Tasks;
import com.google.firebase.messaging.FirebaseMessaging;

import de.belsara.cargo.dispoapp.R;
import de.belsara.cargo.dispoapp.activities.MainActivity;
import de.belsara.cargo.dispoapp.service.AlarmService;
import de.belsara.cargo.dispoapp.sync.AppSyncService;
import de.belsara.cargo.dispoapp.util.DispoNotificationHelper;
import de.belsara.common_libs.CargoApplication;
import de.belsara.common_libs.db.AppDatabase;
import de.belsara.common_libs.messaging.Action;
import de.belsara.common_libs.models.OrderAlarm;
import de.belsara.common_libs.models.OrderAlarmReaction;
import de.belsara.common_libs.notifications.Channels;
import de.belsara.common_libs.sync.SyncService;
import de.belsara.common_libs.util.NotificationHelper;
import de.belsara.common_libs.util.ObjectHelper;

import java.io.IOException;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ExecutionException;

/**
 * CargoApp dispatcher application
 */
public class DispoApp extends CargoApplication {

    /**
     * Shared by every notification posted from handleMessage, so a newer notification replaces the
     * one still showing instead of stacking beside it.
     */
    public static final int NOTIFICATION_ID_ALARM = 135;

    private static final String TAG = "DispoApp";
    private static final String APP_ID = "DispoApp";

    /**
     * Created on the first getNotificationHelper call and reused afterwards.
     */
    private DispoNotificationHelper notificationHelper;

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    protected void stopSession() {
        super.stopSession();
    }

    @Override
    protected void showApp() {
        // Token registration is queued before the UI opens.
        AppSyncService.startActionRegisterToken(this);
        final Intent intent = new Intent(this, MainActivity.class);
        // The activity is started from the application context rather than an activity, and
        // Android requires FLAG_ACTIVITY_NEW_TASK in that case.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    @Override
    public String getAppId() {
        return APP_ID;
    }

    @Override
    public Class getMainActivityClass() {
        return MainActivity.class;
    }

    @Override
    public NotificationHelper getNotificationHelper() {
        if (notificationHelper == null) {
            notificationHelper = new DispoNotificationHelper(this);
        }
        return notificationHelper;
    }

    @Nullable
    @Override
    public String getAppInstanceId() {

        String token = null;
        try {
            // Tasks.await blocks until the token task finishes and throws IllegalStateException on
            // the main thread, so callers must run off the main thread; a failed or interrupted
            // wait is logged and yields null.
            token = Tasks.await(FirebaseMessaging.getInstance().getToken());
        } catch (final ExecutionException | InterruptedException e) {
            Log.e(TAG, "Exception", e);
        }
        return token;
    }

    @Override
    public String getAppVersion() {
        // The version string comes from the generated BuildConfig.
        return BuildConfig.VERSION_NAME;
    }

    /**
     * Insert basic data into the databases
     *
     * @param db the database object
     * @throws IOException if the data can not be loaded
     */
    @Override
    public void initData(final AppDatabase db) throws IOException {
        // Base data is loaded first, then the Porta users and the Parknotruf setup are added on
        // top.
        super.initData(db);
        dataStore.updatePortaUsers(db);
        initParknotruf();
    }

    /**
     * Remove all relevant data from the databases
     *
     * @param db the database object
     */
    @Override
    public void removeData(final AppDatabase db) {
        // Base data is cleared first, then the Porta users added by initData are removed.
        super.removeData(db);
        dataStore.removePortaUsers(db);
    }


    @Override
    public void handleMessage(@NonNull final Action action) {

        // Each default branch resets this flag, so only ENTITY_* actions for OrderAlarm or
        // OrderAlarmReaction reach the notification logic below.
        boolean handled = true;
        // Stays null unless an OrderAlarm was parsed; it is the id handed to AlarmService.
        Long alarmId = null;

        switch (action.type) {
            case ENTITY_DELETE:
            case ENTITY_ADD:
            case ENTITY_UPDATE:

                String entityClass = action.entityClass;
                // When the cargo carries its own "entityClass" entry, it takes precedence over the
                // action's field.
                if (action.cargo.containsKey("entityClass")) {
                    entityClass = (String) action.cargo.get("entityClass");
                }

                switch (entityClass) {
                    case "OrderAlarm":
                        // The cargo's "alarm" map becomes an OrderAlarm, whose id is kept for the
                        // own-alarm service.
                        final OrderAlarm alarm = ObjectHelper.mapToObject((Map) action.cargo.get("alarm"), OrderAlarm.class);
                        alarmId = alarm.getId();

                        if (Objects.equals(alarm.getSource(), "PORTA")) {
                            // For PORTA alarms the "AuftragAlarmierung" model is refreshed by its
                            // Porta id; for EXTERN alarms the "ExternOrder" model is refreshed by
                            // its extern id.
                            SyncService.startActionUpdateModel(getBaseContext(), "AuftragAlarmierung", String.valueOf(alarm.getPortaId()));
                        }

                        if (Objects.equals(alarm.getSource(), "EXTERN")) {
                            SyncService.startActionUpdateModel(getBaseContext(), "ExternOrder", String.valueOf(alarm.getExternId()));
                        }

                        // A deleted alarm is removed and rings no more. Any other alarm is stored
                        // even when its source is neither "PORTA" nor "EXTERN". Those two sources
                        // additionally trigger a sync of their linked model.
                        if (action.type == Action.ActionType.ENTITY_DELETE) {
                            getDatabase().orderAlarmModel().delete(alarm);
                            return;
                        }
                        getDatabase().orderAlarmModel().insert(alarm);
                        break;

                    case "OrderAlarmReaction":
                        final OrderAlarmReaction alarmReaction = ObjectHelper.mapToObject((Map) action.cargo.get("alarmReaction"), OrderAlarmReaction.class);
                        // Unlike alarms, a reaction does not return after a delete, so deletes and
                        // inserts both continue to the notification step.
                        if (action.type == Action.ActionType.ENTITY_DELETE) {
                            getDatabase().orderAlarmReactionModel().delete(alarmReaction);
                        } else {
                            getDatabase().orderAlarmReactionModel().insert(alarmReaction);
                        }
                        break;

                    default:
                        handled = false;
                        break;

                }
                break;

            default:
                handled = false;
                break;
        }

        if (!handled) {
            // Unhandled actions go to the base class and stop here, so the steps below only see
            // the two entity classes.
            super.handleMessage(action);                    // let the super class to handle it
            return;
        }

        // For OrderAlarm actions the result is the alarm channel only if the alarm must be
        // accepted or must alarm, otherwise null.
        final NotificationHelper.NotificationType notificationType = getNotificationType(action);

        if (notificationType == null) { // the notification type can be null for actions that only update data, so nothing to do here.
            return;
        }

        // While an alarm pause is active the data change above still happens; only the alarm
        // itself is skipped.
        if (notificationType.getId().equals("channel_new_order_alarm") && isOrderAlarmDisabled()) {
            return;
        }

        // Read on every message, so a changed setting applies to the next alarm without
        // restarting.
        final boolean useOwnAlarm = PreferenceManager.getDefaultSharedPreferences(this).getBoolean("use_own_alarm", false);

        if (notificationType.getId().equals("channel_new_order_alarm") && useOwnAlarm) {
            // With the own alarm enabled, AlarmService does the alerting and no system
            // notification is posted.
            AlarmService.start(this, alarmId);
            return;
        }

        Notification notification = null;

        // From API 26 a notification must belong to a channel, so the helper builds a
        // channel-bound one there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notification = getNotificationHelper().createNotificationWithChannel(notificationType, action);
        } else {
            notification = getNotificationHelper().createNotification(notificationType, action);
        }

        if (notification != null) {
            if (notificationType.getId().equals("channel_new_order_alarm")) {           // repeat the alarm sound until the notification is handled
                notification.flags |= Notification.FLAG_INSISTENT;
            }

            final NotificationManagerCompat notificationManager = NotificationManagerCompat.from(this);
            if (notificationManager == null) {
                Log.e(TAG, "no NotificationManager");
                return;
            }

            // Because of the fixed id, a later alarm or entity notification overwrites the one
            // currently shown.
            notificationManager.notify(NOTIFICATION_ID_ALARM, notification);
        }
    }

    private boolean isOrderAlarmDisabled() {
        // The stored value is a millisecond timestamp and 0 means no pause; for example, storing
        // now + 600000 pauses alarms for ten minutes, after which they resume without clearing the
        // preference.
        final long until = getLongPreference("ORDER_ALARM_PAUSED", 0L);
        return until > System.currentTimeMillis();
    }

    @Override
    public void logout() {
        super.logout();
    }

    @Override
    public NotificationHelper.NotificationType getNotificationType(@NonNull final Action action)
    {
        // The base result is returned for any action that is neither a driver change nor an
        // OrderAlarm.
        NotificationHelper.NotificationType notificationType = super.getNotificationType(action);

        // Only the cargo entry is read here, not action.entityClass as in handleMessage.
        final String entityClass = (String) action.cargo.get("entityClass");

        // A driver change maps to "change_operator" whatever the entity class.
        if (action.type.equals(Action.ActionType.ORDER_CHANGE_DRIVER)) {
            return getNotificationType("change_operator");

        } else if ("OrderAlarm".equals(entityClass)) {
            OrderAlarm alarm = ObjectHelper.mapToObject((Map) action.cargo.get("alarm"), OrderAlarm.class);
            // mustAlarm is compared against Boolean.TRUE, so a null value counts as not set; with
            // mustAccept false and mustAlarm null the result is null and no notification follows.
            if (alarm != null && (alarm.getMustAccept() || alarm.getMustAlarm() == Boolean.TRUE)) {
                return getNotificationType("channel_new_order_alarm");
            }
            // A null type tells handleMessage the action only changed data.
            return null;
        }

        return notificationType;
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        // This override reacts only to "use_own_alarm"; every other key is ignored here.
        if ("use_own_alarm".equals(key)) {
            boolean useOwnAlarm = sharedPreferences.getBoolean(key, false);
            Log.i(TAG, "use_own_alarm changed: " + useOwnAlarm);
            // Notification channels exist only from API 26, so older devices have nothing to swap.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                updateAlarmChannel(useOwnAlarm);
            }
        }
    }

    @TargetApi(Build.VERSION_CODES.O)
    @Override
    protected void initNotificationChannels() {
        super.initNotificationChannels();

        // Same pattern as the alarm channels; it is reused for both TAN channels.
        final long[] vibrationPattern = new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400};

        final NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // Fails fast rather than leaving the channels half created.
        if (notificationManager == null)
            throw new IllegalStateException("Can not access NotificationManager!");

        final boolean useOwnAlarm = PreferenceManager.getDefaultSharedPreferences(this).getBoolean("use_own_alarm", false);

        // After this, exactly one of the two alarm channel ids exists, chosen by the preference.
        if (useOwnAlarm) {
            addSilentAlarmChannel(notificationManager);
        } else {
            addNormalAlarmChannel(notificationManager);
        }

        // The TAN channels live in their own group, use high importance and red, and use the title
        // string as their description.
        notificationManager.createNotificationChannelGroup(new NotificationChannelGroup("channel_group_tan", getString(R.string.notification_group_name_tan)));
        notificationManager.createNotificationChannel(Channels.getNotificationChannel(this, "new_tan", R.string.notification_title_new_tan, R.string.notification_title_new_tan, NotificationManager.IMPORTANCE_HIGH, "channel_group_tan", de.belsara.common_libs.libs.R.color.red, vibrationPattern));
        notificationManager.createNotificationChannel(Channels.getNotificationChannel(this, "new_tan_error", R.string.notification_title_new_tan_error, R.string.notification_title_new_tan_error, NotificationManager.IMPORTANCE_HIGH, "channel_group_tan", de.belsara.common_libs.libs.R.color.red, vibrationPattern));
    }

    /**
     * Android does not let a channel's sound change after creation, so the ringing variant uses
     * its own id and the silent "channel_new_order_alarm2" is deleted first.
     */
    public void addNormalAlarmChannel(NotificationManager notificationManager) {

        final long[] vibrationPattern = new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400};

        notificationManager.createNotificationChannelGroup(new NotificationChannelGroup("channel_group_alarm", getString(de.belsara.common_libs.libs.R.string.notification_group_name_alarm)));
        // Deleting the other alarm channel keeps two alarm channels from existing at once when the
        // preference flips.
        notificationManager.deleteNotificationChannel("channel_new_order_alarm2");
        notificationManager.createNotificationChannel(Channels.getNotificationChannel(this, "channel_new_order_alarm", de.belsara.common_libs.libs.R.string.notification_title_new_order_alarm, de.belsara.common_libs.libs.R.string.notification_descr_new_order_alarm, NotificationManager.IMPORTANCE_MAX, "channel_group_alarm", de.belsara.common_libs.libs.R.color.notification_color_new_order_alarm, vibrationPattern, RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE), 6));
    }

    /**
     * Counterpart of addNormalAlarmChannel: it deletes the ringing channel and creates
     * "channel_new_order_alarm2" with a null sound URI.
     */
    public void addSilentAlarmChannel(NotificationManager notificationManager) {


        final long[] vibrationPattern = new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400};

        notificationManager.createNotificationChannelGroup(new NotificationChannelGroup("channel_group_alarm", getString(de.belsara.common_libs.libs.R.string.notification_group_name_alarm)));
        notificationManager.deleteNotificationChannel("channel_new_order_alarm");
        notificationManager.createNotificationChannel(Channels.getNotificationChannel(this, "channel_new_order_alarm2", de.belsara.common_libs.libs.R.string.notification_title_new_order_alarm, de.belsara.common_libs.libs.R.string.notification_descr_new_order_alarm, NotificationManager.IMPORTANCE_MAX, "channel_group_alarm", de.belsara.common_libs.libs.R.color.notification_color_new_order_alarm, vibrationPattern, null, 2));
    }

    @TargetApi(Build.VERSION_CODES.O)
    private void updateAlarmChannel(boolean useOwnAlarm) {
        // Same lookup and failure rule as in initNotificationChannels.
        final NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        if (notificationManager == null)
            throw new IllegalStateException("Can not access NotificationManager!");

        if (useOwnAlarm) {
            addSilentAlarmChannel(notificationManager);
        } else {
            addNormalAlarmChannel(notificationManager);
        }
    }

    @Override
    public void initNotificationTypes() {
        super.initNotificationTypes();

        // A type is registered under the ringing channel id with the alarm resources, green color
        // and the extra "call" argument, and is marked ongoing.
        NotificationHelper.NotificationType notificationType = new NotificationHelper.NotificationType("channel_new_order_alarm", de.belsara.common_libs.libs.R.string.notification_title_new_order_alarm, de.belsara.common_libs.libs.R.string.notification_descr_new_order_alarm, de.belsara.common_libs.libs.R.drawable.ic_assignment_green_24px, Color.GREEN, "channel_group_alarm", "call");
        notificationType.setOnGoing(true);
        notificationTypeList.add(notificationType);

        // The second channel id gets an identical type, so the helper can resolve the alarm type
        // whichever channel currently exists.
        notificationType = new NotificationHelper.NotificationType("channel_new_order_alarm2", de.belsara.common_libs.libs.R.string.notification_title_new_order_alarm, de.belsara.common_libs.libs.R.string.notification_descr_new_order_alarm, de.belsara.common_libs.libs.R.drawable.ic_assignment_green_24px, Color.GREEN, "channel_group_alarm", "call");
        notificationType.setOnGoing(true);
        notificationTypeList.add(notificationType);

        // The TAN types are built without the extra "call" argument that the alarm types pass.
        notificationTypeList.add(new NotificationHelper.NotificationType("new_tan", R.string.notification_title_new_tan, R.string.notification_title_new_tan, R.drawable.ic_message_24px, Color.RED, "channel_group_tan"));
        notificationTypeList.add(new NotificationHelper.NotificationType("new_tan_error", R.string.notification_title_new_tan_error, R.string.notification_title_new_tan_error, R.drawable.ic_message_24px, Color.RED, "channel_group_tan"));
    }
}
