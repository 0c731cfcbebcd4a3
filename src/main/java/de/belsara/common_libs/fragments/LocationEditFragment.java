/*
 * Builds a location-editing fragment on LocationEditFragmentBase, passing an optional location id
 * under the "location_id" argument.
 */
package de.belsara.common_libs.fragments;

import android.os.Bundle;
import android.util.Log;

import androidx.annotation.Nullable;

public class LocationEditFragment extends LocationEditFragmentBase {
    private static final String TAG = "LocationEditFragment";

    public static LocationEditFragment newInstance(Long locationId) {
        Bundle args = new Bundle();
        // For a null id the key is left out, so the bundle carries no location id at all.
        if (locationId != null)
            args.putLong("location_id", locationId);
        LocationEditFragment fragment = new LocationEditFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.i(TAG, "onCreate");
    }
}
