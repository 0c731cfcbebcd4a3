/*
 * Shows the preferences from settings_general, including nested screens, and remembers which
 * screen is open across recreation. While resumed, it listens to shared preference changes and
 * rewrites the summaries of list, ringtone and other non-boolean entries. Entering a screen
 * replays that handler for each child so summaries are filled at once. The alarm tone entry opens
 * the system ringtone picker and stores the picked URI as a string, with an empty string meaning
 * silent. A background database lookup removes the tracking screen when the operator already has a
 * tracking mode.
 */
package de.belsara.common_libs.fragments;

import android.content.Intent;
import android.content.SharedPreferences;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Parcelable;
import android.provider.Settings;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.preference.CheckBoxPreference;
import androidx.preference.ListPreference;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.PreferenceScreen;
import androidx.preference.SwitchPreferenceCompat;

import de.belsara.common_libs.CargoApplication;
import de.belsara.common_libs.libs.R;
import de.belsara.common_libs.models.OperatorUser;

public class SettingsFragment extends PreferenceFragmentCompat
    implements PreferenceFragmentCompat.OnPreferenceStartScreenCallback,
        SharedPreferences.OnSharedPreferenceChangeListener {
  private static final String TAG = "SettingsFragment";

  public static final String KEY_RINGTONE_PREFERENCE = "pref_alarm_tone";
  /**
   * rootKey is the key of the screen currently shown, or null for the top level; it is saved under
   * this bundle key.
   */
  private static final String EXTRA_ROOT_KEY = "root_key";
  private String rootKey;

  /**
   * Identifies the ringtone picker's result in onActivityResult.
   */
  private static final int REQUEST_CODE_ALERT_RINGTONE = 1553;

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
  }

  @Override
  public void onResume() {
    super.onResume();
    // Registered here and unregistered in onPause, so summaries update only while the screen is
    // visible and the listener is not left attached.
    getPreferenceScreen()
        .getSharedPreferences()
        .registerOnSharedPreferenceChangeListener(this);
  }

  @Override
  public void onPause() {
    super.onPause();
    getPreferenceScreen()
        .getSharedPreferences()
        .unregisterOnSharedPreferenceChangeListener(this);
  }

  @Override
  public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
    // A saved key takes precedence over the passed one, so recreation reopens the nested screen
    // the user was on.
    if (savedInstanceState != null) {
      // Restore the previously shown preference screen.
      this.rootKey = savedInstanceState.getString(EXTRA_ROOT_KEY);
    } else {
      this.rootKey = rootKey;
    }

    setPreferencesFromResource(R.xml.settings_general, this.rootKey);

    // Assumes the application object is a CargoApplication; any other class throws
    // ClassCastException.
    CargoApplication cargoApplication =
        (CargoApplication) getActivity().getApplication();

    // Null when the tracking screen is not part of the screen being built, in which case the
    // lookup is skipped.
    Preference trackingScreenPref = findPreference("pref_screen_tracking");

    if (trackingScreenPref != null) {
      cargoApplication
          .getAppExecutors()
          .diskIO()
          .execute(
              () -> {
                // The database read runs on the disk executor; the removal is posted to the main
                // looper because the preference hierarchy is UI state.
                OperatorUser operatorUser =
                    cargoApplication
                        .getDatabase()
                        .operatorUserModel()
                        .find(cargoApplication.getOperatorId());
                if (operatorUser != null && operatorUser.getTrackingMode() != null) {
                  new Handler(Looper.getMainLooper())
                      .post(() -> getPreferenceScreen().removePreference(trackingScreenPref));
                }
              });
    }
  }

  @Override
  public boolean onPreferenceStartScreen(
      PreferenceFragmentCompat caller, PreferenceScreen pref) {
    // Shows the nested screen in this same fragment; returning true marks the navigation as
    // handled.
    caller.setPreferenceScreen(pref);
    return true;
  }

  @Override
  public void onNavigateToScreen(PreferenceScreen preferenceScreen) {
    AppCompatActivity activity = (AppCompatActivity) getActivity();
    // Recording the key here is what lets onSaveInstanceState restore this screen later.
    this.rootKey = preferenceScreen.getKey();

    SharedPreferences sharedPreferences = getPreferenceScreen().getSharedPreferences();
    if (activity != null) {
      activity.getSupportActionBar().setSubtitle(preferenceScreen.getTitle());
    }
    super.onNavigateToScreen(preferenceScreen);

    // Replays the change handler for each direct child so summaries appear on entry, not only
    // after the next edit.
    int count = preferenceScreen.getPreferenceCount();
    for (int i = 0; i < count; i++) {
      Preference preference = preferenceScreen.getPreference(i);
      onSharedPreferenceChanged(sharedPreferences, preference.getKey());
    }
  }

  @Override
  public void onSaveInstanceState(Bundle outState) {
    // Stores the current screen key before the superclass saves its own state.
    outState.putString(EXTRA_ROOT_KEY, this.rootKey);
    super.onSaveInstanceState(outState);
  }

  @Override
  public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
    // Keys for preferences outside the current screen resolve to null.
    Preference preference = findPreference(key);
    // the changed key may not be part of the currently shown screen
    if (preference == null) {
      return;
    }

    // Checkbox and switch entries are left alone and keep whatever summary they were given in the
    // XML.
    if (preference instanceof CheckBoxPreference
        || preference instanceof SwitchPreferenceCompat) {
    } else if (preference instanceof ListPreference) {
      ListPreference listPreference = (ListPreference) preference;
      // Index is -1 when the stored value matches no entry value, leaving the summary unchanged.
      // For example, with values 1 and 2, entries A and B, and a stored value of 2, the index is 1
      // and the summary becomes B.
      int index =
          listPreference.findIndexOfValue(sharedPreferences.getString(key, ""));
      if (index >= 0) {
        preference.setSummary(listPreference.getEntries()[index]);
      }
    } else if (preference.getKey().equals(KEY_RINGTONE_PREFERENCE)) {
      // The summary is the title of the ringtone at the stored URI, if one resolves.
      Ringtone ringtone = getRingtone(sharedPreferences.getString(key, ""));
      // The summary is cleared when no ringtone resolves from the stored string.
      preference.setSummary(ringtone != null ? ringtone.getTitle(getContext()) : null);
    } else {
      // Every remaining preference is read as a string; a non-string value under that key makes
      // getString throw ClassCastException.
      preference.setSummary(sharedPreferences.getString(key, ""));
    }
  }

  @Override
  public boolean onPreferenceTreeClick(Preference preference) {
    if (preference.getKey().equals(KEY_RINGTONE_PREFERENCE)) {
      // The picker lists ringtones with default and silent choices, and uses the notification URI
      // as its default entry.
      Intent intent = new Intent(RingtoneManager.ACTION_RINGTONE_PICKER);

      intent.putExtra(
          RingtoneManager.EXTRA_RINGTONE_TYPE, RingtoneManager.TYPE_RINGTONE);
      intent.putExtra(RingtoneManager.EXTRA_RINGTONE_SHOW_DEFAULT, true);
      intent.putExtra(RingtoneManager.EXTRA_RINGTONE_SHOW_SILENT, true);
      intent.putExtra(
          RingtoneManager.EXTRA_RINGTONE_DEFAULT_URI,
          Settings.System.DEFAULT_NOTIFICATION_URI);

      // An empty stored value selects silent in the picker through a null existing URI; any other
      // value is parsed and preselected.
      final String existingValue = getRingtonePreferenceValue();
      if (existingValue != null) {
        if (existingValue.length() == 0) {
          // Select "Silent"
          intent.putExtra(RingtoneManager.EXTRA_RINGTONE_EXISTING_URI, (Parcelable) null);
        } else {
          intent.putExtra(
              RingtoneManager.EXTRA_RINGTONE_EXISTING_URI, Uri.parse(existingValue));
        }
      } else {
        // No ringtone has been selected, set to the default
        intent.putExtra(
            RingtoneManager.EXTRA_RINGTONE_EXISTING_URI,
            Settings.System.DEFAULT_NOTIFICATION_URI);
      }

      // The chosen tone comes back through onActivityResult under the same request code.
      startActivityForResult(intent, REQUEST_CODE_ALERT_RINGTONE);

      return true;
    } else {
      return super.onPreferenceTreeClick(preference);
    }
  }

  private Ringtone getRingtone(String uri) {
    return RingtoneManager.getRingtone(getContext(), Uri.parse(uri));
  }

  private String getRingtonePreferenceValue() {
    // Falls back to the system default ringtone URI string when nothing has been stored yet.
    return getPreferenceManager()
        .getSharedPreferences()
        .getString(
            KEY_RINGTONE_PREFERENCE,
            RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE).toString());
  }

  private void setRingtonePreferenceValue(String value) {
    // apply writes asynchronously, and the resulting change callback refreshes the ringtone
    // summary while the fragment is resumed.
    getPreferenceManager()
        .getSharedPreferences()
        .edit()
        .putString(KEY_RINGTONE_PREFERENCE, value)
        .apply();
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    if (requestCode == REQUEST_CODE_ALERT_RINGTONE && data != null) {
      Uri ringtone = data.getParcelableExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI);

      // A null picked URI means silent was chosen, which is stored as an empty string.
      if (ringtone != null) {
        setRingtonePreferenceValue(ringtone.toString());
      } else {
        // "Silent" was selected
        setRingtonePreferenceValue("");
      }
    } else {
      super.onActivityResult(requestCode, resultCode, data);
    }
  }

  @Override
  public Fragment getCallbackFragment() {
    // Returning this makes the preference framework send the start-screen callback to
    // onPreferenceStartScreen here.
    return this;
  }
}
