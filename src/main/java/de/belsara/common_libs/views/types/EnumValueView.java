/*
 * Shows an enum constant as text in DISPLAY mode, or as a spinner of constant texts in EDIT mode;
 * createValueViewInternal picks the child view from the mode. setValue resolves its argument to a
 * constant, stores it in enumValue and pushes it to whichever view exists. getValue returns the
 * constant's name, reading the spinner first when editing. Spinner items follow declaration order,
 * so ordinals double as positions.
 */
package de.belsara.common_libs.views.types;

import android.content.Context;
import android.content.res.Resources;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import de.belsara.common_libs.interfaces.EnumDisplay;
import de.belsara.common_libs.interfaces.EnumLabelDisplay;
import de.belsara.common_libs.interfaces.ValueListener;

import java.util.Arrays;

public class EnumValueView extends ValueView {
    private static final String TAG = "EnumValueView";
    Class enumClass;
    /**
     * Built on the first EDIT view creation and reused afterwards.
     */
    ArrayAdapter<CharSequence> adapter;
    Enum<?> enumValue;

    public EnumValueView(Context context, Mode mode, Class enumClass) {
        super(context, mode);
        this.enumClass = enumClass;
    }

    @Override
    public void setValue(Object value) {
        String val;
        // Null falls back to the first declared constant; otherwise the value's string form must
        // be a constant name, or valueOf throws.
        if(value == null) {
            this.enumValue = getEnum(0);
            val = this.enumValue.toString();
        } else {
            val = String.valueOf(value);
            this.enumValue = getEnum(val);
        }
        switch (mode) {
            case DISPLAY:
                // The display text follows the same order as getText: EnumDisplay label, then
                // EnumLabelDisplay resource, then the raw name.
                if(isEnumDisplay()) {
                    EnumDisplay ed = (EnumDisplay) enumValue;
                    ((TextView)valueView).setText(ed.getLabel());
                }
                else if (isEnumLabelDisplay()) {
                    Resources res = getResources();
                    EnumLabelDisplay eld = (EnumLabelDisplay) enumValue;
                    ((TextView)valueView).setText(res.getString(eld.getLabelId()));
                }
                else
                    ((TextView)valueView).setText(val);
                break;
            // Selecting by ordinal works because the adapter entries were added in declaration
            // order.
            case EDIT:
                ((Spinner) valueView).setSelection(enumValue.ordinal());
                break;
        }
    }

    @Override
    public void setEditable(boolean edit) {
    }

    /**
     * The listener passed here is not stored; selection changes are reported through notifyChange
     * in selectedListener instead.
     */
    @Override
    public void setValueListener(ValueListener listener) {
    }

    @Override
    protected View createValueViewInternal() {


        switch (mode) {
            case EDIT:
                Spinner ddValues = new Spinner(getContext());
                if(adapter == null) {
                    adapter = new ArrayAdapter<>(getContext(), android.R.layout.simple_spinner_item);
                    adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    for (Object enumConst : enumClass.getEnumConstants()) {
                        adapter.add(getText(enumConst.toString()));
                    }
                }
                // Every selection calls notifyChange.
                ddValues.setOnItemSelectedListener(selectedListener);
                ddValues.setAdapter(adapter);

                return ddValues;
            default:
                return super.createValueViewInternal();
        }
    }

    private String getText(String constant) {
        if (isEnumDisplay()) {
            EnumDisplay ed = (EnumDisplay) getEnum(constant);
            return getContext().getString(ed.getLabel());
        }
        else if (isEnumLabelDisplay()) {
            return getResources().getString(((EnumLabelDisplay) getEnum(constant)).getLabelId());
        } else {
            return constant;
        }
    }

    @Override
    public Object getValue() {
        if(mode.equals(Mode.EDIT)) {
            // In EDIT mode the spinner position overwrites enumValue before the name is returned.
            enumValue = getEnum(((Spinner) valueView).getSelectedItemPosition());
        }
        return enumValue.toString();
    }

    private Enum<?> getEnum(String enumFullName) {
        // There is no null handling here, unlike setValue, which maps null to the first constant.
        return Enum.valueOf(enumClass, enumFullName);
    }

    private Enum<?> getEnum(int index) {
        return (Enum<?>) enumClass.getEnumConstants()[index];
    }

    AdapterView.OnItemSelectedListener selectedListener = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
            notifyChange();
        }

        @Override
        public void onNothingSelected(AdapterView<?> adapterView) {
            Log.i(TAG, "nothing selected");
        }
    };

    private boolean isEnumDisplay() {
        // Only interfaces the enum class declares directly are counted.
        return Arrays.asList(enumClass.getInterfaces()).contains(EnumDisplay.class);
    }

    private boolean isEnumLabelDisplay() {
        return Arrays.asList(enumClass.getInterfaces()).contains(EnumLabelDisplay.class);
    }

}
