/*
 * Shows a dialog for choosing how one notification type alerts the user: a ringtone picked from
 * the device's ringtones, plus a vibrate switch. The notification id travels in the fragment
 * arguments, and onCreate turns it into the notification type and its stored preference.
 * onCreateDialog builds the view and the adapter, then copies the stored values into the widgets.
 * The positive button writes the widget state back as JSON into SharedPreferences, keyed by the
 * notification id, and both buttons first stop any ringtone preview. The ringtone list is a
 * title-to-URI map, and its sorted titles give the spinner positions.
 */
package de.belsara.common_libs.fragments;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDialogFragment;
import androidx.fragment.app.FragmentManager;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;

import de.belsara.common_libs.CargoApplication;
import de.belsara.common_libs.activities.NotificationSettingsActivity;
import de.belsara.common_libs.api.Backend;
import de.belsara.common_libs.libs.R;
import de.belsara.common_libs.util.NotificationHelper;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public class NotificationPreferenceDialogFragment extends AppCompatDialogFragment {

    public static final String TAG = "NotificationPreference";
    public static final String NOTIFICATION_ID = "NOTIFICATION_ID";

    ObjectMapper mapper = Backend.getObjectMapper();
    NotificationHelper.NotificationType notification;
    NotificationSettingsActivity.NotificationPreference notificationPreference;

    Spinner ringtoneSpinner;
    ImageButton playButton;
    RingtoneAdapter ringtoneAdapter;
    Switch vibrateSwitch;

    /**
     * The current preview player. It is null whenever nothing is playing, and playPauseRingtone
     * uses that to decide between starting and stopping.
     */
    MediaPlayer mp = null;

    /**
     * The notification id goes into the arguments, where onCreate reads it, and is also used as
     * the fragment tag passed to show.
     */
    public static void showNotificationPreference(FragmentManager fragmentManager, String notificationId) {
        NotificationPreferenceDialogFragment notificationPreferenceDialogFragment = new NotificationPreferenceDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putString(NOTIFICATION_ID, notificationId);
        notificationPreferenceDialogFragment.setArguments(bundle);
        notificationPreferenceDialogFragment.show(fragmentManager,notificationId);
    }

    public NotificationPreferenceDialogFragment() {
        super();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        // Without arguments, notification stays null and onCreateDialog throws.
        if(bundle != null){
            String notificationId = bundle.getString(NOTIFICATION_ID);
            notification = ((CargoApplication) getActivity().getApplication()).getNotificationType(notificationId);
            notificationPreference = NotificationHelper.getPreference(notification.getId(),getActivity());
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        // Use the Builder class for convenient dialog construction
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        if (notification == null) {
            throw new IllegalArgumentException("NotificationType not set!");
        }
        builder.setTitle(notification.getTitleRes());
        builder.setIcon(notification.getIconRes());
        // getCustomView runs here, before bindPreference below, because it creates the spinner,
        // adapter and switch that bindPreference fills.
        builder.setView(getCustomView()).setPositiveButton("Übernehmen", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                // Playback is stopped before saving, so the preview player is released when the
                // dialog closes.
                stopPlayingRingtone();
                persistPreference();
            }
        })
                .setNegativeButton("Abbrechen", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        stopPlayingRingtone();
                        dialog.cancel();
                    }
                });
        bindPreference();
        return builder.create();
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
    }

    @Override
    public void onCancel(@NonNull DialogInterface dialog) {
        super.onCancel(dialog);
    }

    /**
     * The stored ringtone value is the URI mapped to the selected title, so choosing "Kein Sound"
     * stores an empty string. If JSON serialization fails, the key is left untouched and apply
     * commits an editor with no changes.
     */
    void persistPreference(){
        SharedPreferences sharedPrefs = getActivity().getSharedPreferences("de.belsara.cargo.app.config.NOTIFICATION_PREFERENCES", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPrefs.edit();
        notificationPreference.shouldVibrate = vibrateSwitch.isChecked();
        notificationPreference.ringtoneUri = ringtoneAdapter.ringtones.get(ringtoneSpinner.getSelectedItem().toString());

        Log.i(TAG, "ringtoneUri: " + notificationPreference.ringtoneUri);

        Log.i(TAG, "ringtoneSpinner selected Item: " + ringtoneSpinner.getSelectedItem().toString());
        String json = null;
        try {
            json = mapper.writeValueAsString(notificationPreference);
        } catch (JsonProcessingException e) {
            Log.e(TAG, "JsonProcessingException", e);
        }
        if (json != null) {
            editor.putString(notification.getId(), json);
        }
        editor.apply();
    }

    void bindPreference() {
        vibrateSwitch.setChecked(notificationPreference.shouldVibrate);
        // getPosition returns -1 when the stored URI matches no current ringtone, including when
        // it is null. The spinner then keeps its default position.
        int position = ringtoneAdapter.getPosition(notificationPreference.ringtoneUri);
        Log.i(TAG, "setting old value: "+notificationPreference.ringtoneUri);
        if(position != -1) {
            Log.i(TAG, "set selection: "+position);
            ringtoneSpinner.setSelection(position);
        } else {
            Log.e(TAG, "no valid selection: "+notificationPreference.ringtoneUri);
        }
    }

    View getCustomView() {
        View customView = LayoutInflater.from(getActivity()).inflate(R.layout.notification_preference,null, false);

        ringtoneSpinner = customView.findViewById(R.id.ringtone_spinner);
        Map<String,String> ringtones = getRingtones();
        ringtoneAdapter = new RingtoneAdapter(ringtones);
        ringtoneSpinner.setAdapter(ringtoneAdapter);

        playButton = customView.findViewById(R.id.play_button);
        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = ringtoneSpinner.getSelectedItemPosition();
                String ringtoneUriString = ringtoneAdapter.getValue(position);
                // Every URI built by getRingtones contains "/", so an empty value can only be the
                // "Kein Sound" entry, and nothing is played for it.
                if(!ringtoneUriString.isEmpty()) {
                    Uri ringtoneUri = Uri.parse(ringtoneUriString);
                    playPauseRingtone(ringtoneUri);
                }
            }
        });

        vibrateSwitch = customView.findViewById(R.id.vibrate_switch);
        return customView;
    }

    /**
     * Does nothing when no preview is playing. Otherwise it stops and releases the player and
     * restores the play icon.
     */
    private void stopPlayingRingtone() {
        if(mp != null) {
            mp.stop();
            mp.release();
            mp = null;
            playButton.setImageResource(R.drawable.ic_play_arrow_24px);
        }
    }

    /**
     * Toggles the preview. If any player exists, it is stopped no matter which ringtone it plays.
     * Otherwise a new player for ringtoneUri starts and the button shows the pause icon.
     */
    private void playPauseRingtone(Uri ringtoneUri) {
        if (mp != null) {
            mp.stop();
            mp.release();
            mp = null;
            playButton.setImageResource(R.drawable.ic_play_arrow_24px);
        } else {
            mp = MediaPlayer.create(getActivity(), ringtoneUri);
            mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    // The field, not the callback parameter, is released and cleared, so the next
                    // press starts a new preview instead of stopping.
                    NotificationPreferenceDialogFragment.this.mp.release();
                    NotificationPreferenceDialogFragment.this.mp = null;
                    playButton.setImageResource(R.drawable.ic_play_arrow_24px);
                }
            });
            mp.start();
            playButton.setImageResource(R.drawable.ic_pause_24px);

        }
    }

    public Map<String,String> getRingtones() {
        RingtoneManager ringtoneMgr = new RingtoneManager(getContext());
        ringtoneMgr.setType(RingtoneManager.TYPE_ALL);
        Cursor alarmsCursor = ringtoneMgr.getCursor();
        Map<String,String> ringtones = new HashMap<>();
        ringtones.put("Kein Sound","");
        while (alarmsCursor.moveToNext()){
            ringtones.put(alarmsCursor.getString(RingtoneManager.TITLE_COLUMN_INDEX),alarmsCursor.getString(RingtoneManager.URI_COLUMN_INDEX)+"/"+alarmsCursor.getString(RingtoneManager.ID_COLUMN_INDEX));
        }
        return  ringtones;
    }


    /**
     * Spinner adapter whose positions index the alphabetically sorted titles, so position 0 is the
     * first title in sort order. getValue maps a position back to its URI.
     */
    public static class RingtoneAdapter extends BaseAdapter {

        Map<String,String> ringtones;
        String[] titles;

        RingtoneAdapter(Map<String,String> ringtones) {
            this.ringtones = ringtones;
            // Sorting makes the positions independent of the HashMap's iteration order.
            titles = ringtones.keySet().toArray(new String[ringtones.size()]);
            Arrays.sort(titles);
        }

        @Override
        public int getCount() {
            // Equals titles.length, since titles holds every key of the map.
            return ringtones.size();
        }

        @Override
        public Object getItem(int position) {
            return titles[position];
        }

        public String getValue(int position) {
            return ringtones.get(titles[position]);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Linear search over the map entries. If several titles share the URI, whichever entry the
         * HashMap yields first wins, and its index in the sorted titles is returned.
         */
        int getPosition(String ringtoneUri) {
            // find the title whose value matches the given uri
            for(Map.Entry<String,String> ringtone : ringtones.entrySet()) {
                if (ringtone.getValue().equals(ringtoneUri)) {
                    return Arrays.asList(titles).indexOf(ringtone.getKey());
                }
            }
            return -1;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Reuses a recycled row when one is given, and only the text is rebound.
            if(convertView == null) {
                View view = LayoutInflater.from(parent.getContext()).inflate(android.R.layout.simple_list_item_1, parent, false);
                convertView = view;
            }
            String selectedRingtone = (String) getItem(position);
            TextView textView = convertView.findViewById(android.R.id.text1);
            textView.setText(selectedRingtone);
            return convertView;
        }
    }

}
