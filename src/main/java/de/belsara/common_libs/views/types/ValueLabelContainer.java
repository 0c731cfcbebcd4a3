/*
 * Row that pairs a field's label with a ValueView obtained from a FieldDefinition. In display mode
 * the label and the value sit side by side; in edit mode the value is wrapped in a TextInputLayout
 * that shows the label as its hint. Value access, mode switching and change listeners are passed
 * on to the contained ValueView.
 */
package de.belsara.common_libs.views.types;

import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.material.textfield.TextInputLayout;

import de.belsara.common_libs.interfaces.OnChangeListener;
import de.belsara.common_libs.interfaces.ValueGetterSetter;
import de.belsara.common_libs.interfaces.ValueListener;
import de.belsara.common_libs.models.meta.FieldDefinition;

public class ValueLabelContainer extends LinearLayout implements ValueGetterSetter<Object> {

    private static final String TAG = ValueLabelContainer.class.getSimpleName();

    ValueView valueView;
    TextView labelView;
    FieldDefinition definition;
    ValueView.Mode mode = ValueView.Mode.DISPLAY;
    TextInputLayout layoutView;

    final static LinearLayout.LayoutParams params;

    static {
        params = new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1);
        params.gravity = Gravity.CENTER;
    }

    /**
     * This constructor builds the views in display mode.
     */
    public ValueLabelContainer(Context context, FieldDefinition fieldDefinition) {
        this(context, fieldDefinition, ValueView.Mode.DISPLAY);
    }

    public ValueLabelContainer(Context context, FieldDefinition fieldDefinition, ValueView.Mode viewMode) {
        super (context);
        definition = fieldDefinition;
        mode = viewMode;
        // The layout is chosen once here; setMode later switches only the inner ValueView, not
        // this arrangement.
        if (mode == ValueView.Mode.DISPLAY)
            createViewsDisplay();
            else
            createViewsEdit();
    }


    private void createViewsDisplay()
    {
        labelView = definition.getLabelView(getContext());
        // Width 0 with weights 0.3 and 0.7 splits the row roughly 30:70 between label and value;
        // the weight of 1 given to the constructor is overwritten.
        LayoutParams params = new LayoutParams(0,LayoutParams.WRAP_CONTENT, 1);
        params.gravity = Gravity.CENTER;
        params.weight = 0.3f;
        labelView.setLayoutParams(params);

        valueView = definition.getValueView(getContext(), mode);
        params = new LayoutParams(0,LayoutParams.WRAP_CONTENT, 1);
        params.gravity = Gravity.CENTER;
        params.weight = 0.7f;
        valueView.setLayoutParams(params);
        addView(labelView);
        addView(valueView);
    }

    private void createViewsEdit() {
        layoutView = new TextInputLayout(getContext());
        // labelResourceId must name a string resource, since getString throws for an unknown id.
        layoutView.setHint(getContext().getString(definition.labelResourceId));
        valueView = definition.getValueView(getContext(), mode);
        layoutView.addView(valueView);
        addView(layoutView);
    }

    @Override
    public void setEditable(boolean edit) {

    }

    @Override
    public void setValueListener(ValueListener<Object> valueListener) {

    }

    @Override
    public void setValid(Boolean valid) {

    }

    @Override
    public void setValue(Object value) {
        // null is passed on as an empty string, so the inner view shows an empty field.
        if (value == null)
            valueView.setValue("");
         else
            valueView.setValue(value);
    }

    @Override
    public Object getValue() {
        return valueView.getValue();
    }

    @Override
    public Boolean isValid() {
        return false;
    }

    public void setMode(ValueView.Mode mode)
    {
        // The inner view rebuilds its own child and carries its current value across; the mode
        // field of this row stays as it was built.
        valueView.setMode(mode);
    }


    /**
     * Listeners go straight to the inner ValueView, which calls them on each edit made in edit
     * mode.
     */
    public void setListener(OnChangeListener listener) {valueView.setListener(listener);};
    public void removeListener() {valueView.removeListener();};
}
