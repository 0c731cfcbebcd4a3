/*
 * A dialog preference that lists ringtone, notification and alarm sounds from RingtoneManager in a
 * spinner and previews the chosen one with a play/pause button. Each time the dialog view is bound
 * it queries the sounds again into a title-to-URI map and builds the spinner adapter from it. The
 * ringtone field keeps the sound last started, so the same button can stop it.
 */
package de.belsara.common_libs.views;

import android.content.Context;
import android.database.Cursor;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.preference.DialogPreference;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.Spinner;
import android.widget.TextView;

import de.belsara.common_libs.libs.R;

import java.util.HashMap;
import java.util.Map;

public class NotificationPreference extends DialogPreference {

    private static final String TAG = "NotificationPreference";

    private ImageButton playPauseButton;
    private Ringtone ringtone;
    private Spinner ringtoneSpinner;

    public NotificationPreference(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    public NotificationPreference(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public NotificationPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public NotificationPreference(Context context) {
        super(context);
        init();
    }

    /**
     * Shared by all four constructors so every way of creating the preference gets the same dialog
     * layout and buttons.
     */
    private void init() {
        setDialogLayoutResource(R.layout.notification_preference);
        setPositiveButtonText(android.R.string.ok);
        setNegativeButtonText(android.R.string.cancel);
        setDialogIcon(null);
    }

    @Override
    protected void onBindDialogView(View view) {
        super.onBindDialogView(view);

        ringtoneSpinner = (Spinner) view.findViewById(R.id.ringtone_spinner);
        playPauseButton = view.findViewById(R.id.play_button);

        final Map<String, String> ringtones = getRingtones();
        final RingtoneAdapter ringtoneAdapter = new RingtoneAdapter(ringtones);
        ringtoneSpinner.setAdapter(ringtoneAdapter);

        playPauseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A second tap stops the sound that is still playing; otherwise the currently
                // selected entry is loaded and started, and the icon switches to pause.
                if (ringtone != null && ringtone.isPlaying()) {
                    ringtone.stop();
                    playPauseButton.setImageResource(R.drawable.ic_play_arrow_24px);
                }
                else {
                    // The spinner position indexes the adapter's titles array, whose entry is the
                    // key for the URI string.
                    String value = ringtoneAdapter.getValue(ringtoneSpinner.getSelectedItemPosition());
                    Uri uri = Uri.parse(value);
                    Log.i(TAG, "playing: " + value);
                    ringtone = RingtoneManager.getRingtone(getContext(), uri);
                    ringtone.play();
                    playPauseButton.setImageResource(R.drawable.ic_pause_24px);
                }
            }
        });

    }

    @Override
    protected void onSetInitialValue(boolean restorePersistedValue, Object defaultValue) {

    }

    @Override
    protected void onDialogClosed(boolean positiveResult) {
        Log.i(TAG, "onDialogClosed: " + positiveResult);
    }

    /**
     * In RingtoneManager's cursor, column 0 is the row id, 1 the title and 2 the base URI, so each
     * title maps to a URI of the form base/id. A HashMap keeps no order, and a later sound with an
     * equal title replaces the earlier one.
     */
    public Map<String, String> getRingtones() {
        RingtoneManager ringtoneManager = new RingtoneManager(getContext());
        ringtoneManager.setType(RingtoneManager.TYPE_ALL);
        Cursor manager = ringtoneManager.getCursor();
        Map<String, String> map = new HashMap<>();
        while (manager.moveToNext()) {
            map.put(manager.getString(1), manager.getString(2) + "/" + manager.getString(0));
        }
        return map;
    }

    public static class RingtoneAdapter extends BaseAdapter {

        Map<String, String> ringtones;
        String[] titles;

        public RingtoneAdapter(Map<String, String> ringtones) {
            this.ringtones = ringtones;
            // Takes the key set once, so a title's index in this array is the spinner position
            // used by both getItem and getValue.
            titles = ringtones.keySet().toArray(new String[ringtones.size()]);
        }

        @Override
        public int getCount() {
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

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Reuses a recycled row when given one, and inflates the platform's one-line list item
            // only when there is none.
            if (convertView == null) {
                LayoutInflater inflater = LayoutInflater.from(parent.getContext());
                convertView = inflater.inflate(android.R.layout.simple_list_item_1, parent, false);
            }

            String item = (String) getItem(position);

            TextView textView = convertView.findViewById(android.R.id.text1);
            textView.setText(item);

            return convertView;
        }
    }
}
