/*
 * A field whose value is the name of one constant of an enum class, given in code or as a class
 * name in XML. In edit mode the value view is a ReSelectSpinner with one entry per constant in
 * declaration order, so a spinner position equals the constant's ordinal, and getValue maps the
 * position back to the name. In display mode the value is shown as text, with a label or icon when
 * the enum implements EnumDisplay or EnumLabelDisplay. The ignoreChangeEvent flag, shared by
 * setValue and the selection listener, keeps programmatic selections from reaching the change
 * listener.
 */
package de.belsara.common_libs.views;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import de.belsara.common_libs.interfaces.EnumDisplay;
import de.belsara.common_libs.interfaces.EnumLabelDisplay;
import de.belsara.common_libs.libs.R;

import java.util.Arrays;

public class EnumFieldView extends FieldViewAbstract<String> {
    private static final String TAG = "EnumFieldView";

    private TextView textView;

    /**
     * Set by setValue just before a programmatic selection and cleared by the listener when the
     * next selection event arrives, so exactly one event is held back from the change listener.
     */
    private boolean ignoreChangeEvent = false;

    private Class enumClass;

    /**
     * Controls whether the text of the EnumDisplay layout is visible; true unless the showLabel
     * attribute is set to false.
     */
    private boolean showEnumLabel = true;

    private AdapterView.OnItemSelectedListener selectedListener = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            if (!ignoreChangeEvent) {
                if (onChangeListener != null) {
                    onChangeListener.onFieldChange(EnumFieldView.this);
                }
            } else {
                ignoreChangeEvent = false;
            }
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {
            return;
        }
    };

    public EnumFieldView(Context context, Class enumClass) {
        super(context);

        this.enumClass = enumClass;

        init();
    }

    public EnumFieldView(Context context, AttributeSet attrs) {
        super(context, attrs);

        TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.EnumFieldView, 0, 0);
        try {
            showEnumLabel = a.getBoolean(R.styleable.EnumFieldView_showLabel, true);

            String clazz = a.getString(R.styleable.EnumFieldView_enumClass);
            if (clazz != null) {
                enumClass = Class.forName(clazz);
            }
        }
        catch (ClassNotFoundException e) {
            Log.e(TAG, "ClassNotFoundException", e);
        }
        finally {
            a.recycle();
        }

        init();
    }

    @Override
    protected void init() {
        super.init();

        if(editMode) {
            // In edit mode a tap anywhere on the field is forwarded to the value view, so the
            // spinner opens as if it had been tapped directly.
            setOnClickListener((View view) -> {
                valueView.performClick();
            });
        }
    }

    @Override
    protected void initLayout() {
        if(isEditMode()) {
            LayoutInflater.from(getContext()).inflate(R.layout.fieldview_enum, this, true);
        }
        else {
            LayoutInflater.from(getContext()).inflate(R.layout.view_enum, this, true);
        }
    }

    protected void bindViews() {
        super.bindViews();

        textView = findViewById(R.id.enum_text);

        // Only edit mode uses a ReSelectSpinner as valueView.
        if (editMode) {
            initSpinner((ReSelectSpinner) valueView);
        }
    }

    @Override
    public void setValue(String value) {
        if(editMode) {
            ReSelectSpinner spinner = (ReSelectSpinner) valueView;

            // Converts the name to its constant: null selects the first constant, and an unknown
            // name makes Enum.valueOf throw IllegalArgumentException. The ordinal can be compared
            // with the spinner position because entries are added in declaration order.
            int newValue = getEnum(value).ordinal();
            // Already selected: there is nothing to change and no event to hold back.
            if (spinner.getSelectedItemPosition() == newValue) {
                return;
            } else {
                // the selection below fires the listener once; that event must not be reported
                ignoreChangeEvent = true;
                spinner.setSelectionInternal(newValue, false);
            }
        }
        else {
            if(isEnumDisplay()) {
                // EnumDisplay constants show their label and icon in textView, the enum_text view
                // of the inflated layout; getLabel and getIcon are used as resource ids.
                EnumDisplay enumDisplay = (EnumDisplay) getEnum(value);
                textView.setText(enumDisplay.getLabel());
                textView.setCompoundDrawables(getResources().getDrawable(enumDisplay.getIcon()), null, null, null);
            }
            else if(isEnumLabelDisplay()) {
                Resources resources = getResources();
                // EnumLabelDisplay constants show the string of their label resource; any other
                // enum shows its raw name.
                EnumLabelDisplay enumDisplay = (EnumLabelDisplay) getEnum(value);
                String enumLabel = resources.getString(enumDisplay.getLabelId());
                ((TextView) valueView).setText(enumLabel);
            }
            else {
                ((TextView) valueView).setText(value);
            }
        }
    }

    @Override
    protected View getValueView() {
        if(editMode) {
            return getEnumSpinner();
        }
        else {
            if(isEnumDisplay()) {
                // For EnumDisplay enums the value view is a fresh view_enum layout tagged with an
                // EnumBinder, and its text is hidden when showEnumLabel is false.
                View view = inflate(getContext(), R.layout.view_enum, null);
                EnumBinder enumViewHolder = new EnumBinder(view);

                enumViewHolder.textView.setVisibility(showEnumLabel ? View.VISIBLE : View.GONE);

                view.setTag(enumViewHolder);

                return view;
            }
            else {
                TextView textView = new TextView(getContext(), null, R.style.TextAppearance_Value);
                return textView;
            }
        }
    }

    @Override
    public String getValue() {
        // Reads the spinner, so this requires edit mode; in display mode the value view is not a
        // Spinner and the cast fails.
        int selectedPos = getSpinnerPosition();
        return enumClass.getEnumConstants()[selectedPos].toString();
    }

    private ReSelectSpinner getEnumSpinner() {
        ReSelectSpinner spinner = new ReSelectSpinner(getContext());
        return initSpinner(spinner);
    }

    private ReSelectSpinner initSpinner(ReSelectSpinner spinner) {
        ArrayAdapter<String> adapter = new ArrayAdapter<>(getContext(), android.R.layout.simple_spinner_item);

        // Adds one entry per constant in declaration order, so position i holds the constant with
        // ordinal i; entries hold the display text, not the names.
        for(Object value : enumClass.getEnumConstants()) {
            adapter.add(getText(value.toString()));
        }

        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(adapter);

        spinner.setOnItemSelectedListener(selectedListener);

        return spinner;
    }

    private int getSpinnerPosition() {
        return ((Spinner) valueView).getSelectedItemPosition();
    }

    private Enum<?> getEnum(String enumValue) {
        // Null maps to the first declared constant; for an enum with constants A, B and C, a null
        // value selects A.
        if(enumValue == null) {
            enumValue = enumClass.getEnumConstants()[0].toString();
        }

        return Enum.valueOf(enumClass, enumValue);
    }

    private String getEnumValue() {
        int selectedPos = ((Spinner) valueView).getSelectedItemPosition();
        return enumClass.getEnumConstants()[selectedPos].toString();
    }

    private boolean isEnumDisplay() {
        // getInterfaces lists only interfaces the enum declares itself, not ones reached through a
        // superinterface.
        return Arrays.asList(enumClass.getInterfaces()).contains(EnumDisplay.class);
    }

    private boolean isEnumLabelDisplay() {
        return Arrays.asList(enumClass.getInterfaces()).contains(EnumLabelDisplay.class);
    }

    private String getText(String value) {
        if(isEnumDisplay()) {
            EnumDisplay enumDisplay = (EnumDisplay) getEnum(value);
            // Here getLabel is a string resource id, resolved through the context.
            return getContext().getString(enumDisplay.getLabel());
        }
        else if(isEnumLabelDisplay()) {
            Resources resources = getResources();
            EnumLabelDisplay enumDisplay = (EnumLabelDisplay) getEnum(value);
            return resources.getString(enumDisplay.getLabelId());
        }
        else {
            return value;
        }
    }

    private class EnumBinder {
        TextView textView;

        EnumBinder(View convertView) {
            this.textView = convertView.findViewById(R.id.enum_text);
        }

        void bind(EnumDisplay item) {
            textView.setText(item.getLabel());
        }
    }

    public Boolean getReselectEnabled() {
        // Reads the spinner on screen; without one, a new, unattached spinner is used.
        return getReselectSpinner().getReselectEnabled();
    }

    public void setReselectEnabled(Boolean reselectEnabled) {
        getReselectSpinner().setReselectEnabled(reselectEnabled);
    }

    private ReSelectSpinner getReselectSpinner() {
        return valueView instanceof ReSelectSpinner ? (ReSelectSpinner) valueView : getEnumSpinner();
    }
}
