/*
 * Plays the configured alarm ringtone in a loop as a foreground service until the service is
 * stopped. start puts the alarm id into the intent. onCreate prepares a looping MediaPlayer for
 * the tone stored under "pref_alarm_tone", falling back to the system's default ringtone.
 * onStartCommand records the id, starts playback and promotes the service to the foreground with a
 * notification; tapping it opens MainActivity with action "show_order_alarm" and the alarm id.
 * stop ends the service, and onDestroy stops and releases the player.
 */
package de.belsara.cargo.dispoapp.service;

import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.IBinder;
import android.util.Log;

import androidx.core.app.NotificationCompat;
import androidx.preference.PreferenceManager;

import de.belsara.cargo.dispoapp.DispoApp;
import de.belsara.cargo.dispoapp.activities.MainActivity;
import de.belsara.common_libs.util.NotificationHelper;

/**
 * Foreground service which plays the alarm ringtone in a loop
 * until the service is stopped
 */
public class AlarmService extends Service {

    private static final String TAG = "AlarmService";

    /**
     * Each call delivers a new intent to onStartCommand of the running instance, or creates the
     * instance first, so a later call updates the alarm id shown in the notification.
     */
    public static void start(Context context, Long alarmId) {
        Log.i(TAG, "start");
        Intent intent = new Intent(context, AlarmService.class);
        intent.putExtra(EXTRA_ALARM_ID, alarmId);
        context.startService(intent);
    }

    public static void stop(Context context) {
        Log.i(TAG, "stop");
        Intent intent = new Intent(context, AlarmService.class);
        context.stopService(intent);
    }


    private static final String EXTRA_ALARM_ID = "de.belsara.cargo.dispoapp.service.extra.ALARM_ID";

    /**
     * Kept across start commands so that a restart with a null intent reuses the last id seen by
     * this instance; it is null if no intent with an id has arrived yet.
     */
    private Long alarmId;

    private DispoApp dispoApp;
    private MediaPlayer player;

    @Override
    public void onCreate() {
        super.onCreate();
        Log.i(TAG, "onCreate");
        this.dispoApp = (DispoApp) getApplication();
        AudioManager audioManager = (AudioManager) getApplicationContext()
                .getSystemService(Context.AUDIO_SERVICE);
        AudioAttributes audioAttributes = new AudioAttributes
                .Builder()
                .setUsage(AudioAttributes.USAGE_NOTIFICATION_RINGTONE)
                .build();
        // A fresh audio session id is generated for the player created below.
        int audioSessionId = audioManager.generateAudioSessionId();

        // The player is created once per service instance, so the ringtone preference is read when
        // the service is created, not on each start command.
        this.player = MediaPlayer.create(dispoApp, getRingtone(), null, audioAttributes, audioSessionId);
        // Looping makes playback continue until onDestroy stops the player.
        player.setLooping(true);
        // this is the start audio volume and is never changed
        player.setVolume(100f, 100f);
    }

    private Uri getRingtone() {
        String ringtone = PreferenceManager
                .getDefaultSharedPreferences(this)
                .getString("pref_alarm_tone", RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE).toString());
        return Uri.parse(ringtone);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public IBinder onUnBind(Intent intent) {
        return null;
    }

    @Override
    public void onLowMemory() {

    }

    public void onPause() {

    }

    public void onStop() {

    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.i(TAG, "onStartCommand");
        // START_STICKY lets the system restart the service with a null intent, so the alarm id is
        // only read when the intent is present.
        if (intent != null) {
            // An intent without the extra yields 0 rather than null.
            alarmId = intent.getLongExtra(EXTRA_ALARM_ID, 0);
        }
        player.start();
        // The fixed notification id 112 means repeated start commands replace the same
        // notification instead of stacking new ones.
        startForeground(112, createNotificationWithChannel(alarmId));
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        Log.i(TAG, "onDestroy");
        // stop and then release frees the player's resources; the instance cannot be used
        // afterwards, so a new service instance builds a new player in onCreate.
        player.stop();
        player.release();
    }

    private Notification createNotificationWithChannel(Long alarmId) {
        // Title, icon, colour, category and ongoing behaviour all come from the NotificationType
        // registered for this channel id.
        NotificationHelper.NotificationType notificationType = dispoApp.getNotificationType("channel_new_order_alarm2");
        NotificationCompat.Builder builder =
                new NotificationCompat.Builder(dispoApp, notificationType.getId())
                        .setSmallIcon(notificationType.getIconRes())
                        .setColor(notificationType.getColor())
                        .setAutoCancel(notificationType.isAutoCancel())
                        .setCategory(notificationType.getCategory())
                        .setOngoing(notificationType.getOnGoing())
                        .setContentTitle(dispoApp.getResources().getString(notificationType.getTitleRes()))
                        .setContentText(dispoApp.getResources().getString(notificationType.getSubTitleRes()));
        builder.setGroup(notificationType.getGroupId());
        builder.setContentIntent(getPendingIntent(alarmId));

        return builder.build();
    }

    /**
     * Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent for MainActivity with this
     * action, replacing its alarm_id extra with the latest value. FLAG_IMMUTABLE is added only
     * from API 23 (M), where the constant exists.
     */
    private PendingIntent getPendingIntent(Long alarmId) {
        Intent intent = new Intent(dispoApp, MainActivity.class);
        intent.setAction("show_order_alarm");
        intent.putExtra("alarm_id", alarmId);
        int flags;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            flags = PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE;
        } else {
            flags = PendingIntent.FLAG_UPDATE_CURRENT;
        }

        return PendingIntent.getActivity(dispoApp, 0, intent, flags);
    }

}
