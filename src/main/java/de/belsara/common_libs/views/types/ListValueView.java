/*
 * A ValueView for one string chosen from a fixed list. In EDIT mode it builds a Spinner over
 * valueList; in other modes it uses the base view and shows the string as text. setValue moves the
 * spinner to the string's index or sets the text, and getValue turns the spinner position back
 * into a valueList entry or returns the displayed text. Spinner selections are passed on through
 * the base class's notifyChange.
 */
package de.belsara.common_libs.views.types;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import de.belsara.common_libs.interfaces.ValueListener;

import java.util.List;

public class ListValueView extends ValueView {
    private static final String TAG = "ListValueView";
    private List<String> valueList;
    /**
     * Created only once and reused if the value view is built again.
     */
    ArrayAdapter<CharSequence> adapter;
    private String value;


    public ListValueView(Context context, Mode mode, List<String> valueList) {
        super(context, mode);
        this.valueList = valueList;
    }

    @Override
    public void setValue(Object value) {
        // The value must be a String, since it is cast before the mode is checked.
        this.value = (String) value;
        switch (mode) {
            case EDIT:
                ((Spinner) valueView).setSelection(valueList.indexOf(this.value));
                break;
            case DISPLAY:
                ((TextView) valueView).setText(this.value);
                break;
            default:
                break;
        }
    }

    @Override
    protected View createValueViewInternal() {
        View view;
        switch (mode) {
            case EDIT:
                Spinner spinner = new Spinner(getContext());
                if (adapter == null) {
                    adapter = new ArrayAdapter<>(getContext(), android.R.layout.simple_spinner_item);
                    // Specify the layout to use when the list of choices appears
                    adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    // Entries are added in valueList order, so spinner positions equal the
                    // valueList indexes used by setValue and getValue.
                    adapter.addAll(valueList);
                }
                spinner.setOnItemSelectedListener(selectedListener);
                spinner.setAdapter(adapter);
                view = spinner;
                break;
            default:
                view = super.createValueViewInternal();
        }
        return view;
    }

    @Override
    public Object getValue() {
        // In EDIT mode the selected position is mapped back through valueList; in DISPLAY mode the
        // TextView's CharSequence is returned as is.
        if (mode.equals(Mode.EDIT)) {
            int selectedItemPos = ((Spinner) valueView).getSelectedItemPosition();
            return valueList.get(selectedItemPos);
        } else
            return ((TextView) valueView).getText();
    }

    /**
     * The Spinner also reports selections made in code, such as the setSelection in setValue, so
     * notifyChange can run for those too.
     */
    AdapterView.OnItemSelectedListener selectedListener = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
            notifyChange();
        }

        @Override
        public void onNothingSelected(AdapterView<?> adapterView) {
            Log.i(TAG, "nothing selected");
        }
    };


    /**
     * Both of these overrides have empty bodies in this class.
     */
    @Override
    public void setValueListener(ValueListener valueListener) {
    }

    @Override
    public void setEditable(boolean editable) {
    }
}
