/*
 * Shows a dialog listing the rescue vehicles stored in the local database and passes the chosen
 * one to a VehicleSelectListener. The list starts empty and is filled once from a LiveData query.
 * Tapping a row reports that vehicle, the neutral button reports null, and the negative button
 * cancels. The listener can be set or removed at any time and is checked for null before each
 * call.
 */
package de.belsara.common_libs.dialogs;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.widget.ListView;

import androidx.fragment.app.DialogFragment;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;

import de.belsara.common_libs.CargoApplication;
import de.belsara.common_libs.adapter.RescueVehicleAdapter;
import de.belsara.common_libs.libs.R;
import de.belsara.common_libs.models.RescueVehicle;

import java.util.ArrayList;
import java.util.List;

public class VehicleSelectDialog extends DialogFragment {


    private static final String TAG = "VehicleSelectDialog";
    public static final int REQUEST_VEHICLE = 0;
    private AlertDialog dialog = null;
    private boolean selectNone = false;
    private VehicleSelectListener listener;

    public interface VehicleSelectListener {
        void onSelect(RescueVehicle vehicle);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final Activity activity = getActivity();
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(R.string.dialog_select_vehicle);

        // vehicles is the list handed to the adapter; the observer below appends to it and then
        // notifies the adapter.
        final List<RescueVehicle> vehicles = new ArrayList<>();
        final RescueVehicleAdapter adapter = new RescueVehicleAdapter(activity, vehicles);

        CargoApplication app = (CargoApplication) activity.getApplication();
        final LiveData<List<RescueVehicle>> liveData = app.getDatabase().rescueVehicleModel().loadAllAsync();

        // The observer is tied to this fragment's lifecycle and removes itself after the first
        // result, so the list is loaded once. Later database changes do not reach an open dialog.
        liveData.observe(this, new Observer<List<RescueVehicle>>() {
            @Override
            public void onChanged(List<RescueVehicle> rescueVehicles) {
                vehicles.addAll(rescueVehicles);
                adapter.notifyDataSetChanged();

                liveData.removeObservers(VehicleSelectDialog.this);
            }
        });

        builder.setAdapter(adapter, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                RescueVehicle vehicle = (RescueVehicle) adapter.getItem(which);
                if (listener != null) {
                    listener.onSelect(vehicle);
                }
            }
        });
        builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // dialog here is the field assigned by builder.create() below; a click can only
                // happen once the dialog is shown, after that assignment.
                dialog.cancel();
            }
        });

        builder.setNeutralButton(R.string.no_rescue_vehicle, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                if (listener != null) {
                    // A null vehicle stands for the explicit no-vehicle choice, so listeners must
                    // accept null.
                    listener.onSelect(null);
                }
            }
        });
        dialog = builder.create();

        // The list view can be reached right after create(), so the divider and padding are set
        // before the dialog is shown; the divider height and padding are in pixels.
        final ListView listView = dialog.getListView();
        listView.setDivider(new ColorDrawable(getActivity().getResources().getColor(R.color.gray)));
        listView.setDividerHeight(2);
        listView.setPadding(5, 5, 5, 5);

        return dialog;
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    public void setSelectNone(boolean selectNone) {
        this.selectNone = selectNone;
    }

    public void removeListener() {
        this.listener = null;
    }

    public void setListener(VehicleSelectListener listener) {
        this.listener = listener;
    }
}
