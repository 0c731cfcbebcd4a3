/*
 * Shows the location of a cargo target chosen by type, under a toolbar whose menu and title are
 * set from outside. Spinner positions 0, 1 and 2 map to SERVICE_POINT, DELIVERY_POINT and
 * STORE_POINT. Picking a type, by spinner or setTargetType, filters the targets passed to
 * setTargets and binds the first match's location into the embedded ModelView. That location is
 * looked up in the list from setLocations when it is non-empty, otherwise queried from the
 * database and observed with the lifecycle owner, so setLifeCycleOwner must run before any
 * selection in that case.
 */
package de.belsara.common_libs.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.Spinner;

import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;

import de.belsara.common_libs.CargoApplication;
import de.belsara.common_libs.db.AppDatabase;
import de.belsara.common_libs.libs.R;
import de.belsara.common_libs.models.Location;
import de.belsara.common_libs.models.Target;
import de.belsara.common_libs.util.UI;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/*
 * Contains a toolbar.
 * */
public class TargetView extends LinearLayout {
    private static final String TAG = "TargetView";

    // List of locations
    private List<Location> locationList = new ArrayList<>();
    /**
     * Set only when the location is queried from the database; getCurrentLocation reads its value.
     */
    private LiveData<Location> locationLiveData;
    // Location view for programmatically binding locations
    private ModelView locationView;


    // List of selectable targets
    private ArrayList<Target> targets = new ArrayList<>();
    /**
     * The spinner sets one of the three type strings; setTargetType stores whatever string it
     * gets; null until either runs.
     */
    public String currentTargetType;
    private Spinner typeSpinner;
    private LifecycleOwner lifecycleOwner;
    private Long orderId;
    private AppDatabase appDatabase;
    private Toolbar toolbar;


    public TargetView(Context context) {
        super(context);
        // Only this constructor forces vertical orientation; the others take it from the XML
        // attributes.
        setOrientation(LinearLayout.VERTICAL);
        init();
    }

    public TargetView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public TargetView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        // The application object must be a CargoApplication, or this cast throws
        // ClassCastException.
        this.appDatabase = ((CargoApplication) getContext().getApplicationContext()).getDatabase();
        LayoutInflater inflater = UI.getActivity(getContext()).getLayoutInflater();
        // Attaching to this view makes the inflated children findable by the findViewById calls
        // below.
        inflater.inflate(R.layout.targets_view, this, true);
        this.locationView = findViewById(R.id.location_form);
        this.typeSpinner = findViewById(R.id.type_spinner);
        this.typeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                String targetType;
                // Example: position 1 gives DELIVERY_POINT; any position above 2 falls back to
                // SERVICE_POINT.
                switch (position) {
                    case 1:
                        targetType = "DELIVERY_POINT";
                        break;
                    case 2:
                        targetType = "STORE_POINT";
                        break;
                    case 0:
                    default:
                        targetType = "SERVICE_POINT";
                        break;
                }
                currentTargetType = targetType;

                List<Target> targets = getTargetsByType(targetType);
                // Only the first target of the chosen type is shown; with none, the form is
                // cleared through a null id.
                if (targets.size() > 0) {
                    Target target = targets.get(0);
                    setLocationId(target.getLocationId());
                } else {
                    setLocationId((Long) null);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });

        this.toolbar = findViewById(R.id.toolbar);
    }

    public void setLocations(List<Location> locations) {
        this.locationList = locations;
    }

    /**
     * Copies the entries into this view's own list; a null list just empties it.
     */
    public void setTargets(List<Target> targets, Long orderId) {
        this.orderId = orderId;
        this.targets.clear();
        if (targets != null) {
            this.targets.addAll(targets);
        }
    }

    public void setLifeCycleOwner(LifecycleOwner lifecycleOwner) {
        this.lifecycleOwner = lifecycleOwner;
    }

    public void setTargetType(String targetType) {
        List<Target> targets = getTargetsByType(targetType);
        if (targets.size() > 0) {
            Target target = targets.get(0);
            setLocationId(target.getLocationId());
        } else {
            setLocationId((Long) null);
        }
        // Example: "STORE_POINT" moves the spinner to index 2; if that changes the selection, the
        // spinner listener repeats the lookup.
        this.currentTargetType = targetType;
        setTypeButton(targetType);
    }


    public Location getCurrentLocation() {
        if (this.locationLiveData == null) {
            return null;
        }
        return this.locationLiveData.getValue();
    }

    private void setLocationId(Long locationId) {
        // Detaches the previous query's observers so an older result cannot rebind the form after
        // a new selection.
        if (this.locationLiveData != null) {
            if (this.locationLiveData.hasObservers()) {
                this.locationLiveData.removeObservers(lifecycleOwner);
            }
        }

        if (locationId == null) {
            this.locationLiveData = null;
            locationView.getBinder().bind(null);
        }
        if (this.locationList.isEmpty()) {
            // Each emission of the query rebinds the form while the lifecycle owner is active.
            this.locationLiveData = appDatabase.locationModel().findAsync(locationId);
            this.locationLiveData.observe(lifecycleOwner, location -> {
                locationView.getBinder().bind(location);
            });

        } else {
            // search for location
            for (Location loc : locationList) {
                // Each location needs a non-null id here; with no match the form keeps its
                // previous binding.
                if (loc.getId().equals(locationId)) {
                    locationView.getBinder().bind(loc);
                    break;
                }
            }
        }

    }


    private void setTypeButton(String type) {
        int index;
        // The type must be non-null, since a switch on a null String throws NullPointerException;
        // unknown strings select index 0.
        switch (type) {
            case "DELIVERY_POINT":
                index = 1;
                break;
            case "STORE_POINT":
                index = 2;
                break;
            case "SERVICE_POINT":
            default:
                index = 0;
                break;
        }
        typeSpinner.setSelection(index);
    }

    private List<Target> getTargetsByType(String type) {
        List<Target> targetList = new ArrayList<>();
        for (Target target : targets) {
            // Objects.equals lets a target with a null type match only a null type.
            if (Objects.equals(target.getType(), type)) {
                targetList.add(target);
            }
        }
        return targetList;
    }


    public void inflateMenu(int menuId, Toolbar.OnMenuItemClickListener listener) {
        // Clearing first keeps repeated calls from stacking menus; a menuId of 0 leaves the
        // toolbar empty and its listener unchanged.
        toolbar.getMenu().clear();
        if (menuId != 0) {
            toolbar.inflateMenu(menuId);
            toolbar.setOnMenuItemClickListener(listener);
        }
    }

    /**
     * Takes a string resource id, not a literal title.
     */
    public void setTitle(int title){
        toolbar.setTitle(title);
    }

    public void setTitle(CharSequence title){
        toolbar.setTitle(title);
    }

    public CharSequence getTitle() {
        return toolbar.getTitle();
    }
}
