package de.belsara.common_libs.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.snackbar.Snackbar;

import de.belsara.common_libs.CargoApplication;
import de.belsara.common_libs.libs.R;
import de.belsara.common_libs.models.OperatorUser;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Frame of an app's main screen: toolbar, a drawer with the app's sections, its settings items
 * and the logout, a bottom navigation that the shown section may fill, and the display of
 * progress and errors. The subclass names the sections and shows a section's fragment through
 * {@link #setSectionFragment(Fragment)}.
 */
public abstract class MainBaseActivity extends AppCompatActivity implements
        NavigationView.OnNavigationItemSelectedListener {

    private static final String KEY_SECTION = "MainBaseActivity.section";
    /**
     * Order of the logout item, so that it stays below the settings items inflated later.
     */
    private static final int ORDER_LOGOUT = 1000;

    protected CargoApplication cargoApplication;
    protected OperatorUser currentOperator;
    protected Toolbar toolbar;
    protected NavigationView navigationView;
    protected Fragment currentSectionFragment;

    private DrawerLayout drawerLayout;
    private BottomNavigationView bottomNavigationView;
    private ProgressBar progressBar;
    private TextView operatorNameView;
    private int currentSection;
    /**
     * Maps drawer item ids to preference keys, so refreshCheckablePrefs can read them again.
     */
    private final Map<Integer, String> checkablePrefs = new HashMap<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        cargoApplication = (CargoApplication) getApplication();
        // Without a session the subclass sends the user to the login, so nothing is set up here.
        if (!cargoApplication.getState().isLoggedIn()) {
            // Every view field stays null in this case, so overrides must not touch the views.
            return;
        }
        setContentView(R.layout.activity_main);
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        drawerLayout = findViewById(R.id.drawer_layout);
        navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);
        operatorNameView = navigationView.getHeaderView(0).findViewById(R.id.nav_header_operator);
        bottomNavigationView = findViewById(R.id.bottom_navigation);
        progressBar = findViewById(R.id.progress_bar);

        Menu menu = navigationView.getMenu();
        for (Section section : getSections()) {
            // Section items are checkable, so setCheckedItem can mark the shown one.
            menu.add(Menu.NONE, section.id, Menu.NONE, section.titleRes)
                    .setIcon(section.iconRes)
                    .setCheckable(true);
        }
        menu.add(Menu.NONE, R.id.action_logout, ORDER_LOGOUT, R.string.action_logout)
                .setIcon(R.drawable.ic_exit_to_app_24px);

        // This keeps observing for the activity's lifetime, so each change of the operator's row
        // reaches onOperatorChange.
        cargoApplication.getDatabase().operatorUserModel().findAsync(cargoApplication.getOperatorId())
                .observe(this, operatorUser -> {
                    currentOperator = operatorUser;
                    onOperatorChange();
                });

        if (savedInstanceState == null) {
            selectSection(getDefaultSection());
        } else {
            // The fragment manager has restored the section's fragment.
            currentSection = savedInstanceState.getInt(KEY_SECTION, getDefaultSection());
            // onSectionSelected is not called here, so no new fragment replaces the restored one.
            currentSectionFragment = getSupportFragmentManager().findFragmentById(R.id.container);
            markSection(currentSection);
        }
    }

    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(KEY_SECTION, currentSection);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Later calls to getIntent return the newest intent, not the one the activity was created
        // with.
        setIntent(intent);
    }

    /**
     * @return the sections offered in the drawer, in their order
     */
    protected abstract List<Section> getSections();

    /**
     * @return the id of the section shown first
     */
    protected abstract int getDefaultSection();

    /**
     * Shows the section with the given id, typically through {@link #setSectionFragment(Fragment)}.
     */
    protected abstract void onSectionSelected(int id);

    /**
     * Replaces the shown section. The fragment is attached at once, so the caller may use it
     * right after.
     */
    protected void setSectionFragment(Fragment fragment) {
        currentSectionFragment = fragment;
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.container, fragment)
                .commitNow();
    }

    /**
     * Called whenever the logged-in operator is loaded or changed; {@link #currentOperator} may be
     * null while the operator is not in the database yet.
     */
    protected void onOperatorChange() {
        if (currentOperator != null && currentOperator.getUser() != null) {
            operatorNameView.setText(currentOperator.getUser().getDisplayName());
        } else {
            operatorNameView.setText(null);
        }
    }

    private void selectSection(int id) {
        // The section is recorded before the subclass is called, so it is saved even if the
        // subclass does nothing.
        currentSection = id;
        markSection(id);
        onSectionSelected(id);
    }

    private void markSection(int id) {
        // An id that is no section leaves the checked item and the title unchanged.
        for (Section section : getSections()) {
            if (section.id == id) {
                navigationView.setCheckedItem(id);
                setTitle(section.titleRes);
            }
        }
    }

    /**
     * Handles the sections and the logout; the subclass handles its settings items first.
     */
    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        int id = item.getItemId();
        // The drawer closes for every item, including ones not handled here.
        drawerLayout.closeDrawer(GravityCompat.START);
        if (id == R.id.action_logout) {
            cargoApplication.logout();
            return true;
        }
        for (Section section : getSections()) {
            if (section.id == id) {
                selectSection(id);
                return true;
            }
        }
        // false leaves the item unselected; the subclass handles its settings items in its
        // override.
        return false;
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            drawerLayout.openDrawer(GravityCompat.START);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // drawerLayout is null when onCreate stopped early for lack of a session.
        if (drawerLayout != null && drawerLayout.isDrawerOpen(GravityCompat.START)) {
            drawerLayout.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Adds the app's settings items below the sections of the drawer.
     */
    protected void inflateSettings(int menuRes) {
        getMenuInflater().inflate(menuRes, navigationView.getMenu());
    }

    /**
     * Shows a boolean preference of the app preferences in the switch that is the action view of
     * the drawer item, and stores the switch's changes.
     */
    protected void bindCheckablePref(int itemId, String prefKey, boolean defaultValue) {
        checkablePrefs.put(itemId, prefKey);
        // The item's action view must be a CompoundButton; an unknown item id gives no item here.
        CompoundButton button = (CompoundButton) navigationView.getMenu().findItem(itemId).getActionView();
        button.setChecked(cargoApplication.getBooleanPreference(prefKey, defaultValue));
        // The listener is set after setChecked, so the initial value is not written back.
        button.setOnCheckedChangeListener((buttonView, isChecked) -> cargoApplication.setPreference(prefKey, isChecked));
    }

    private void refreshCheckablePrefs() {
        for (Map.Entry<Integer, String> entry : checkablePrefs.entrySet()) {
            CompoundButton button = (CompoundButton) navigationView.getMenu().findItem(entry.getKey()).getActionView();
            // The switch's current state is the default, so a missing preference leaves the switch
            // as it is.
            button.setChecked(cargoApplication.getBooleanPreference(entry.getValue(), button.isChecked()));
        }
    }

    /**
     * Stores the night mode and applies it to the app; the activity is then recreated in the new
     * mode.
     */
    protected void setNightMode(boolean nightModeEnabled) {
        // The preference is stored and the switch updated before the mode is applied, because
        // applying it recreates the activity.
        cargoApplication.setPreference(CargoApplication.Preferences.NIGHT_MODE_ENABLED, nightModeEnabled);
        refreshCheckablePrefs();
        cargoApplication.setNightMode(nightModeEnabled);
    }

    protected void toggleDayNightMode() {
        setNightMode(!cargoApplication.getBooleanPreference(CargoApplication.Preferences.NIGHT_MODE_ENABLED, false));
    }

    /**
     * Fills the bottom navigation with the given menu and shows it.
     */
    public void initBottomMenu(int menuRes, BottomNavigationView.OnNavigationItemSelectedListener listener) {
        // The menu is cleared first; otherwise the new items would be added to the old ones.
        bottomNavigationView.getMenu().clear();
        bottomNavigationView.inflateMenu(menuRes);
        bottomNavigationView.setOnNavigationItemSelectedListener(listener);
        bottomNavigationView.setVisibility(View.VISIBLE);
    }

    /**
     * Empties and hides the bottom navigation, for sections that have none.
     */
    public void clearBottomMenu() {
        // The listener is detached so that no former section keeps reacting to the emptied bar.
        bottomNavigationView.setOnNavigationItemSelectedListener(null);
        bottomNavigationView.getMenu().clear();
        bottomNavigationView.setVisibility(View.GONE);
    }

    public BottomNavigationView getBottomNavigationView() {
        return bottomNavigationView;
    }

    public void showProgress(boolean show) {
        progressBar.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    public void showError(String message) {
        // The layout must contain a view with the id coordinator.
        Snackbar.make(findViewById(R.id.coordinator), message, Snackbar.LENGTH_LONG).show();
    }

    /**
     * A section of the main screen: its drawer item id, icon and title.
     */
    public static class Section {
        /**
         * Section ids are drawer item ids. They must differ from each other, from the logout id
         * and from the settings items' ids.
         */
        final int id;
        final int iconRes;
        final int titleRes;

        public Section(int id, int iconRes, int titleRes) {
            this.id = id;
            this.iconRes = iconRes;
            this.titleRes = titleRes;
        }
    }
}
