package de.belsara.common_libs.fragments;

import android.os.Bundle;
import android.preference.PreferenceFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import de.belsara.common_libs.libs.R;

/**
 * This fragment is the base to change the settings of the given carry map
 */
public class MapConfigFragment extends PreferenceFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_map_config, container, false);
    }

}
