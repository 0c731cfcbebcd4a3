/*
 * Settings screen for map options, stored in the named preferences file whose keys MapFragment
 * reads. Each bound preference shows its current value as its summary through
 * bindPreferenceSummaryToValue.
 */
package de.belsara.common_libs.fragments;

import android.os.Bundle;

import de.belsara.common_libs.libs.R;

public class MapSettingsFragment extends AbstractSettingsFragment{
    private static final String TAG = "MapSettingsFragment";

    /**
     * MapFragment opens this same file name; changing it here alone would separate the two.
     */
    public static final String SETTINGS_SHARED_PREFERENCES_FILE_NAME = "de.belsara.cargo.map_settings";
    public static final String PREF_CACHE_SIZE = "cache_size";
    public static final String PREF_MAP_TYPE = "map_type";
    public static final String PREF_USE_DATACONNECTION = "use_dataconnection";
    public static final String PREF_ZOOM_MAP_IMAGE = "map_image_zoom";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Directs this screen's preferences to the named file instead of the default one.
        getPreferenceManager().setSharedPreferencesName(SETTINGS_SHARED_PREFERENCES_FILE_NAME);
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        setPreferencesFromResource(R.xml.map_preference, rootKey);
        bindPreferenceSummaryToValue(findPreference(PREF_CACHE_SIZE));
        bindPreferenceSummaryToValue(findPreference(PREF_MAP_TYPE));
        bindPreferenceSummaryToValue(findPreference("map_image_zoom_int"));
    }
}
