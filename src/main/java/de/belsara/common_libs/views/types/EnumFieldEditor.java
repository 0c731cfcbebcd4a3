/*
 * Edits an enum constant's name through a labelled spinner that holds one display text per
 * constant, in declaration order. Because item order equals ordinal order, setValue selects by
 * ordinal, and a chosen position maps back to a constant by index. The item-chosen listener
 * updates spinnerPos, which getValue reads, and forwards the chosen constant's name to the
 * registered ValueListener.
 */
package de.belsara.common_libs.views.types;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import de.belsara.common_libs.interfaces.EnumDisplay;
import de.belsara.common_libs.interfaces.EnumLabelDisplay;
import de.belsara.common_libs.interfaces.Labeled;
import de.belsara.common_libs.interfaces.ValueGetterSetter;
import de.belsara.common_libs.interfaces.ValueListener;
import de.belsara.common_libs.views.LabelledSpinner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * View to show enum fields.
 */
public class EnumFieldEditor extends LabelledSpinner implements ValueGetterSetter<String>, Labeled {
    private static final String TAG = "EnumFieldEditor";
    private Class enumClass;
    private ValueListener<String> valueListener;
    /**
     * Starts at 0, so before any choice getValue returns the first constant.
     */
    private int spinnerPos;

    /**
     * Creates a new EnumFieldEditor for the given enum class.
     *
     * @param context   current context
     * @param enumClass enum class that shall be represented.
     */
    public EnumFieldEditor(Context context, Class enumClass) {
        super(context);
        this.enumClass = enumClass;
        init();
    }

    private void init() {
        List<CharSequence> values = new ArrayList<>();
        Object[] constants = enumClass.getEnumConstants();

        for (Object enumConst : constants) {
            // Each constant's name is turned into its display text by getText.
            values.add(getText(enumConst.toString()));
        }

        setItemsArray(values);
        setOnItemChosenListener(chooseListener);
    }

    @Override
    public void setLabel(String label) {
        setLabelText(label);
    }

    @Override
    public void setIcon(String[] fontIcon) {
        // no implementation yet
    }

    @Override
    public void setValue(String value) {
        if (value == null) {
            // Null selects the first constant.
            setSelection(0);
            return;
        }
        // A name that matches no constant makes Enum.valueOf throw IllegalArgumentException.
        setSelection(getEnum(value).ordinal());
    }

    @Override
    public String getValue() {
        return getEnum(spinnerPos).toString();
    }

    @Override
    public void setValueListener(ValueListener<String> listener) {
        valueListener = listener;
    }

    @Override
    public Boolean isValid() {
        return false;
    }

    @Override
    public void setValid(Boolean valid) {
        // no implementation yet
    }

    @Override
    public void setEditable(boolean edit) {
        getSpinner().setEnabled(edit);
    }

    private String getText(String constant) {
        // The EnumDisplay check comes first, so an enum implementing both interfaces gets its text
        // from getLabel.
        if (isEnumDisplay()) {
            EnumDisplay ed = (EnumDisplay) getEnum(constant);
            return getContext().getString(ed.getLabel());
        } else if (isEnumLabelDisplay()) {
            return getResources().getString(((EnumLabelDisplay) getEnum(constant)).getLabelId());
        } else {
            return constant;
        }
    }

    private Enum<?> getEnum(String enumFullName) {
        // A null name is replaced by UNKNOWN, so the lookup succeeds only if the enum declares
        // such a constant.
        if (enumFullName == null) {
            Log.i(TAG, "enumFullName == null");
            enumFullName = "UNKNOWN";
        }
        return Enum.valueOf(enumClass, enumFullName);
    }

    private Enum<?> getEnum(int index) {
        return (Enum<?>) enumClass.getEnumConstants()[index];
    }

    private boolean isEnumLabelDisplay() {
        // getInterfaces lists only the interfaces the enum class declares itself, so an interface
        // inherited through another interface is not found.
        return Arrays.asList(enumClass.getInterfaces()).contains(EnumLabelDisplay.class);
    }

    private boolean isEnumDisplay() {
        return Arrays.asList(enumClass.getInterfaces()).contains(EnumDisplay.class);
    }

    private OnItemChosenListener chooseListener =
            new OnItemChosenListener() {

                @Override
                public void onItemChosen(View labelledSpinner, AdapterView<?>
                        adapterView, View itemView, int position, long id) {
                    // keep value up-to-date
                    spinnerPos = position;
                    // The position is stored first, so getValue agrees with the value the listener
                    // receives.
                    if (valueListener != null) {
                        valueListener.onValueChange(EnumFieldEditor.this, getEnum(spinnerPos).toString());
                    }
                }

                @Override
                public void onNothingChosen(View labelledSpinner,
                                            AdapterView<?> adapterView) {
                    // not needed for enums
                }
            };
}
