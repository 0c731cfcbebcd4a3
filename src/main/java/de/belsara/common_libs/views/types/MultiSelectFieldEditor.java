/*
 * Lets the user pick several options from value and label pairs in a multi-choice dialog, and
 * shows the chosen labels joined in a text view. setValues defines the options and resets the
 * parallel values, valueLabels and selected, so it has to come before setValue. setValue marks
 * each option whose value is in the given list, and getValue rebuilds the list from the marked
 * options. Tapping the label or the value text opens the dialog while editable, and accepting it
 * commits the choices and reports them to the ValueListener.
 */
package de.belsara.common_libs.views.types;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import de.belsara.common_libs.interfaces.Labeled;
import de.belsara.common_libs.interfaces.ValueGetterSetter;
import de.belsara.common_libs.interfaces.ValueListener;
import de.belsara.common_libs.libs.R;
import de.belsara.common_libs.util.UI;

import java.util.ArrayList;
import java.util.List;

public class MultiSelectFieldEditor extends LinearLayout implements ValueGetterSetter<List<String>>, Labeled {
    private static final String TAG = "MultiSelectFieldEditor";
    private TextView labelView, valueView;


    /**
     * valueLabels, values and selected are parallel: index i in each describes the same option.
     */
    private CharSequence[] valueLabels = new CharSequence[0];
    private final List<String> values = new ArrayList<>();

    private boolean editable = true;
    /**
     * Starts empty, so before setValues is called getValue returns an empty list.
     */
    private boolean[] selected = new boolean[0];
    private ValueListener<List<String>> valueListener;


    public MultiSelectFieldEditor(Context context) {
        super(context);
        init(context);
    }

    public MultiSelectFieldEditor(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public MultiSelectFieldEditor(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public MultiSelectFieldEditor(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    /**
     * Each of the four constructors calls this after super, so the inflated views exist whichever
     * one is used.
     */
    protected void init(Context context) {
        View layout = LayoutInflater.from(context).inflate(R.layout.multi_select_field_editor, this, true);
        this.labelView = layout.findViewById(R.id.label);
        this.valueView = layout.findViewById(R.id.value);
        OnClickListener onClickListener = view -> {
            showSelectDialog();
        };
        this.labelView.setOnClickListener(onClickListener);
        this.valueView.setOnClickListener(onClickListener);
    }

    @Override
    public void setLabel(String label) {
        labelView.setText(label);
    }

    @Override
    public void setValue(List<String> object) {
        setValueInternal(object);
    }

    @Override
    public List<String> getValue() {
        return getValueInternal();
    }

    @Override
    public void setValueListener(ValueListener<List<String>> valueListener) {
        this.valueListener = valueListener;
    }

    @Override
    public void setValid(Boolean valid) {
        if (valid != null && !valid) {
            labelView.setTextColor(getResources().getColor(R.color.red));
        } else {
            labelView.setTextColor(UI.getAttributeColor(getContext(), R.attr.colorControlNormal));
        }
    }

    @Override
    public Boolean isValid() {
        return false;
    }

    @Override
    public void setEditable(boolean editable) {
        this.editable = editable;
    }

    @Override
    public void setIcon(String[] text) {

    }

    /**
     * The dialog works on a clone of selected and toggles it in place as boxes change, so
     * cancelling leaves the stored choices unchanged.
     */
    protected void showSelectDialog() {
        if (!editable)
            return;
        MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(getContext());
        builder.setTitle(R.string.please_select);

        boolean arrayValue[] = selected.clone();

        builder.setMultiChoiceItems(valueLabels, arrayValue, (dialogInterface, i, b) -> {
            Log.i(TAG, "selected: " + i + ":" + b);
            Log.i(TAG, "arrayValue: " + arrayValue[i]);
        });

        // Accepting makes the clone the selection, reports the resulting list and then redraws the
        // label text from that same list.
        builder.setPositiveButton(R.string.accept, (dialogInterface, i1) -> {
            selected = arrayValue;
            List<String> valueList = getValueInternal();
            valueListener.onValueChange(this, valueList);
            setValueInternal(valueList);
        });

        builder.setNegativeButton(R.string.cancel, (dialog, which) -> {
        });

        builder.show();
    }

    /**
     * Walks the options in setValues order, so the result follows option order, not click order:
     * with options a, b, c and c then a checked, it returns [a, c].
     */
    private List<String> getValueInternal() {
        List<String> valueList = new ArrayList<>();
        for (int i = 0, selectedLength = selected.length; i < selectedLength; i++) {
            if (selected[i])
                valueList.add(values.get(i));
        }
        return valueList;
    }

    /**
     * Null counts as empty and clears every mark. Values that match no option are dropped. For
     * options [["1","One"],["2","Two"]] and value ["2"], selected becomes [false, true] and the
     * text shows "Two".
     */
    private void setValueInternal(List<String> value) {
        if (value == null) value = new ArrayList<>();
        List<String> labelsList = new ArrayList<>();
        for (int i = 0, size = values.size(); i < size; i++) {
            if (value.contains(values.get(i))) {
                labelsList.add(String.valueOf(valueLabels[i]));
                selected[i] = true;
            } else {
                selected[i] = false;
            }
        }
        valueView.setText(TextUtils.join(" ,", labelsList));
    }

    /**
     * Each entry is {value, label}: element 0 is stored in values and element 1 in valueLabels.
     * All marks are reset to false, but the shown text stays as it was until the next setValue.
     */
    public void setValues(List<String[]> values) {
        valueLabels = new CharSequence[values.size()];
        this.values.clear();
        selected = new boolean[values.size()];
        for (int i = 0, size = values.size(); i < size; i++) {
            String[] list = values.get(i);
            CharSequence label = list[1];
            String value = list[0];
            valueLabels[i] = label;
            this.values.add(value);
        }
    }
}
