/*
 * A card that shows one vehicle at a time out of a list. It has a toolbar title and menu, previous
 * and next buttons, swipe gestures, and a toggle between a short and a full field list.
 * setVehicles stores the list and picks the current vehicle. showNext and showPrev step through
 * the list with wrap-around and pass the chosen vehicle to setCurrentVehicle. setCurrentVehicle
 * binds that vehicle to the field list and the extra-data views. The fields, the vehicles, the
 * current vehicle and the expanded flag are shared state. setExpanded swaps the field ids and
 * rebinds the current vehicle.
 */
package de.belsara.common_libs.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.MenuRes;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.appcompat.widget.Toolbar;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;

import de.belsara.common_libs.libs.R;
import de.belsara.common_libs.models.Vehicle;
import de.belsara.common_libs.models.meta.ModelDefinition;
import de.belsara.common_libs.util.OnSwipeTouchListener;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class VehicleListView extends MaterialCardView {
    private static final String TAG = "VehicleListView";

    private MaterialToolbar toolbar;
    private FieldListView vehicleFieldListView;
    private VehicleExtraDataView vehicleExtraDataView;
    private Vehicle currentVehicle;
    private List<Vehicle> vehicles;
    private MaterialButton nextButton;
    private MaterialButton prevButton;
    private MaterialButton expandButton;
    /**
     * Resource ids of every field that ModelDefinition maps for Vehicle, built once in init. Their
     * order follows HashMap iteration, not any declared order.
     */
    private Integer[] fieldArray = null;
    /**
     * Changed only by setExpanded, which the expand button calls with the inverted value.
     */
    private Boolean expanded = false;

    /**
     * This constructor receives no attributes, so setAttrs is not run and no title comes from XML.
     */
    public VehicleListView(Context context) {
        super(context);
        init();
    }

    public VehicleListView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
        setAttrs(attrs);
    }

    public VehicleListView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
        setAttrs(attrs);
    }

    /**
     * All child views come from the inflated layout, so every lookup must follow the inflate call.
     * The swipe listener covers the whole card: a right swipe goes to the previous vehicle and a
     * left swipe goes to the next.
     */
    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_vehicle_list, this, true);
        toolbar = findViewById(R.id.toolbar);
        expandButton = findViewById(R.id.btn_expand);
        expandButton.setOnClickListener((View v) -> setExpanded(!expanded));
        vehicleExtraDataView = findViewById(R.id.vehicle_extra_data);
        vehicleFieldListView = findViewById(R.id.model_field_list);
        // Only the map values, the field resource ids, are kept. The keys are dropped.
        HashMap<String, Integer> fields = ModelDefinition.getFieldMapForClass(Vehicle.class);
        fieldArray = new Integer[fields.size()];
        int i = 0;
        for (Map.Entry<String, Integer> field : fields.entrySet()) {
            int fieldRes = field.getValue();
            fieldArray[i++] = fieldRes;
        }

        setOnTouchListener(new OnSwipeTouchListener(getContext()) {
            @Override
            public void onSwipeRight() {
                showPrev();
            }

            @Override
            public void onSwipeLeft() {
                showNext();
            }
        });

        nextButton = findViewById(R.id.btn_next);
        nextButton.setOnClickListener((View v) -> showNext());
        prevButton = findViewById(R.id.btn_prev);
        prevButton.setOnClickListener((View v) -> showPrev());

    }


    /**
     * Reads android:title from the XML attributes as a resource id, with 0 when no resource is
     * given. Any exception while applying the title is logged and not thrown. The TypedArray is
     * recycled in finally, whether or not an exception occurs.
     */
    private void setAttrs(@Nullable AttributeSet attrs) {
        if (attrs == null) {
            return;
        }

        int[] attrsArray = new int[]{
                android.R.attr.title,
        };

        TypedArray ta = getContext().obtainStyledAttributes(attrs, attrsArray);
        try {
            int labelRes = ta.getResourceId(0, 0);
            setLabelRes(labelRes);
        } catch (Exception e) {
            Log.e(TAG, "error: ", e);
        } finally {
            ta.recycle();
        }


    }

    /**
     * Moves one step forward and wraps from the last vehicle to the first. Example with three
     * vehicles: index 2 goes to 0. If the current vehicle is not in the list, indexOf gives -1, so
     * the step lands on index 0.
     */
    private void showNext() {
        if (vehicles == null || vehicles.isEmpty()) {
            return;
        }
        int i = vehicles.indexOf(currentVehicle);
        if (i == vehicles.size() - 1) {
            i = 0;
        } else {
            i++;
        }
        setCurrentVehicle(vehicles.get(i));
    }

    /**
     * Moves one step back and wraps from the first vehicle to the last. With three vehicles, index
     * 0 goes to 2. A vehicle that is not found (-1) also falls into the i <= 0 branch and goes to
     * index 2.
     */
    private void showPrev() {
        if (vehicles == null || vehicles.isEmpty()) {
            return;
        }
        int i = vehicles.indexOf(currentVehicle);
        if (i <= 0) {
            i = vehicles.size() - 1;
        } else {
            i--;
        }
        setCurrentVehicle(vehicles.get(i));
    }

    /**
     * A null list hides the whole card. The current vehicle is kept if the new list still contains
     * it (matched with equals); otherwise the first vehicle is shown. An empty list clears the
     * selection. The navigation buttons are hidden only for exactly one vehicle, so an empty list
     * leaves them visible.
     */
    public void setVehicles(List<Vehicle> vehicles) {
        this.vehicles = vehicles;
        if (vehicles == null) {
            setVisibility(View.GONE);
        } else {
            setVisibility(View.VISIBLE);
            if (currentVehicle == null || vehicles.indexOf(this.currentVehicle) == -1) {
                if (vehicles.size() == 0) {
                    setCurrentVehicle(null);
                } else {
                    setCurrentVehicle(vehicles.get(0));
                }
            }
            int visibility = vehicles.size() == 1 ? GONE : VISIBLE;
            nextButton.setVisibility(visibility);
            prevButton.setVisibility(visibility);
        }
    }

    /**
     * The vehicle is not checked against the list. Null hides the field list and the extra-data
     * view; a vehicle shows both and binds its model and extra data.
     */
    public void setCurrentVehicle(Vehicle currentVehicle) {
        this.currentVehicle = currentVehicle;
        if (currentVehicle == null) {
            vehicleFieldListView.setVisibility(GONE);
            vehicleExtraDataView.setVisibility(GONE);
        } else {
            vehicleFieldListView.setVisibility(VISIBLE);
            vehicleFieldListView.bindModel(currentVehicle);
            vehicleExtraDataView.setVisibility(VISIBLE);
            vehicleExtraDataView.setExtraData(currentVehicle.getExtraData());
        }

    }

    public Vehicle getCurrentVehicle() {
        return currentVehicle;
    }

    public void setLabelRes(@StringRes int labelRes) {
        toolbar.setTitle(labelRes);
    }

    public void setLabel(String label) {
        toolbar.setTitle(label);
    }

    /**
     * Clearing first stops repeated calls from adding items twice. A menuRes of 0 leaves the menu
     * empty and keeps the previous item click listener.
     */
    public void inflateMenu(@MenuRes int menuRes, Toolbar.OnMenuItemClickListener onMenuItemClickListener) {
        toolbar.getMenu().clear();
        if (menuRes != 0) {
            toolbar.inflateMenu(menuRes);
            toolbar.setOnMenuItemClickListener(onMenuItemClickListener);
        }
    }

    /**
     * Expanded shows every Vehicle field from fieldArray. Collapsed reads the fields_vehicle array
     * resource again on each call, and any entry that is not a resource becomes id 0. The current
     * vehicle is rebound after the ids change, so the new field set is shown at once.
     */
    private void setExpanded(Boolean expanded) {
        this.expanded = expanded;

        Integer[] list;
        if (expanded) {
            expandButton.setIconResource(R.drawable.ic_unfold_less_white_36dp);
            list = fieldArray;
        } else {
            expandButton.setIconResource(R.drawable.ic_unfold_more_white_36dp);

            TypedArray array = getResources().obtainTypedArray(R.array.fields_vehicle);
            list = new Integer[array.length()];
            for (int i = 0, len = array.length(); i < len; i++) {
                list[i] = array.getResourceId(i, 0);
            }
        }
        vehicleFieldListView.setFieldIds(list);
        vehicleFieldListView.bindModel(currentVehicle);
    }
}
