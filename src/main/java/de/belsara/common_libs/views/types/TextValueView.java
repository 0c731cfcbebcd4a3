/*
 * String property view that, depending on the mode fixed at construction, shows its value in the
 * inherited TextView or edits it in an EditText. The text is kept in textValue: setValue writes it
 * into whichever view the mode created, and getValue reads it back from the EditText only in edit
 * mode.
 */
package de.belsara.common_libs.views.types;

import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import de.belsara.common_libs.interfaces.ValueListener;
import de.belsara.common_libs.libs.R;

/**
 * View zum Anzeigen und Bearbeiten einer String Eigenschaft.
 */
public class TextValueView extends ValueView {

    private static final String TAG = TextValueView.class.getSimpleName();

    private String textValue;

    public TextValueView(Context context, Mode mode) {
        super(context, mode);
    }

    @Override
    protected View createValueViewInternal() {
        switch (mode) {
            case DISPLAY:
                return super.createValueViewInternal();
            // The EditText uses the inherited changeWatcher, so each edit calls notifyChange and
            // reaches the listener given to setListener.
            case EDIT:
                EditText editText = new EditText(getContext());
                editText.setTextAppearance(getContext(), R.style.TextAppearance_Value);
                editText.addTextChangedListener(changeWatcher);
                return editText;
        }
        return null;
    }

    @Override
    public void setValue(Object value) {
        // null becomes an empty string and any other object its String.valueOf text; for example
        // the Integer 42 is shown as 42.
        if (value == null)
            textValue = "";
        else
            textValue = String.valueOf(value);
        switch (mode) {
            case DISPLAY:
                // The casts depend on valueView having been built by createValueViewInternal for
                // the same mode.
                TextView valueLabel = (TextView) valueView;
                valueLabel.setText(textValue);
                break;
            case EDIT:
                EditText text = (EditText) valueView;
                text.setText(textValue);
                break;
        }
    }

    @Override
    public Object getValue() {
        // In display mode the last value passed to setValue is returned as it was stored.
        if (mode.equals(Mode.EDIT)) {
            EditText valueEdit = (EditText) valueView;
            textValue = valueEdit.getText().toString();
        }
        return textValue;
    }

    @Override
    public void setEditable(boolean edit) {

    }

    @Override
    public void setValueListener(ValueListener valueListener) {

    }

}
