/*
 * Full-screen dialog for marking pre-existing damage on a vehicle drawing. A spinner chooses the
 * vehicle type, which is passed to the editor view. The confirm button gives the editor's bitmap
 * to the registered listener and closes the dialog, while the toolbar's close icon closes it
 * without a result.
 */
package de.belsara.common_libs.dialogs;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.Spinner;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.DialogFragment;

import de.belsara.common_libs.interfaces.ResultReady;
import de.belsara.common_libs.libs.R;
import de.belsara.common_libs.models.enums.VehicleType;
import de.belsara.common_libs.views.PreDamageEditor;

public class PreDamageDialog extends DialogFragment {

    private static final String TAG = "DamageCodeSelectDlg";

    /**
     * Holds the chosen type; it starts as PKW until the spinner reports a selection.
     */
    private VehicleType vehicleType = VehicleType.PKW;

    private Spinner vehicleTypeSpinner;

    private PreDamageEditor preDamageEditor;
    private ImageButton confirmButton;
    /**
     * A plain field, not stored in the arguments, so it must be set through setResultReady on the
     * instance that is shown.
     */
    private ResultReady<Bitmap> resultReadyListener;

    public PreDamageDialog() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NORMAL, R.style.AppTheme_NoActionBar);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        final View root = inflater.inflate(R.layout.dialog_pre_damage, container, false);

        final Toolbar toolbar = root.findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_clear_24px);
        toolbar.setNavigationOnClickListener(v -> dismiss());

        toolbar.setTitle(R.string.mark_pre_damage);

        preDamageEditor = root.findViewById(R.id.pre_damage_editor);

        confirmButton = root.findViewById(R.id.confirm);
        confirmButton.setOnClickListener(v -> {
            storeImage();
            dismiss();
        });

        vehicleTypeSpinner = root.findViewById(R.id.spinner);
        final ArrayAdapter<String> spinnerAdapter = new ArrayAdapter<>(getContext(), android.R.layout.simple_spinner_item);
        spinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        // The labels are added in enum declaration order, the same order as values(), so a spinner
        // position maps straight to a constant in onItemSelected.
        for (final VehicleType t : VehicleType.class.getEnumConstants()) {
            spinnerAdapter.add((getText(t.getLabelResId())).toString());
        }
        vehicleTypeSpinner.setAdapter(spinnerAdapter);
        vehicleTypeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(final AdapterView<?> parent, final View view, final int position, final long id) {
                setVehicleType(VehicleType.values()[position]);
            }

            @Override
            public void onNothingSelected(final AdapterView<?> parent) {

            }
        });

        return root;
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            // Stretches the window to the whole screen; the dialog may be null, so the window is
            // only changed when one exists.
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
    }

    public VehicleType getVehicleType() {
        return vehicleType;
    }

    /**
     * Calls into the editor, so it only works once onCreateView has found preDamageEditor.
     */
    public void setVehicleType(final VehicleType vehicleType) {
        this.vehicleType = vehicleType;
        preDamageEditor.setVehicleType(vehicleType);
    }

    private void storeImage() {
        // With no listener registered, no bitmap is rendered and confirm simply closes the dialog.
        if (resultReadyListener != null) {
            final Bitmap damageAsBitmap = preDamageEditor.getDamageAsBitmap();
            resultReadyListener.onResult(damageAsBitmap);
        }
    }

    public void setResultReady(final ResultReady<Bitmap> resultReadyListener) {
        this.resultReadyListener = resultReadyListener;
    }
}
