/*
 * Shows one String value under an optional label, either as read-only text or as an editable
 * field, on top of FieldViewAbstract. The constructors set the line count and then call init.
 * setEditMode later swaps the value view for one built by getValueView. setValue writes text with
 * change reports muted, and getValue reads the text back from whichever view is current.
 */
package de.belsara.common_libs.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import de.belsara.common_libs.libs.R;

public class FieldView extends FieldViewAbstract<String> {
    private static final String TAG = "FieldView";

    /**
     * Constructor
     * @param context Context
     */
    public FieldView(Context context) {
        super(context);
        // Fields built in code default to two lines. From XML the count comes from the lines
        // attribute, where 0 leaves the view's own line setting untouched.
        lines = 2;
        init();
    }

    /**
     * Constructor
     * @param context Context
     * @param attrs AttributeSet
     */
    public FieldView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Read styleattributes
        TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.FieldView, 0, 0);
        try {
            lines = a.getInt(R.styleable.FieldView_lines, 0);
        } finally {
            a.recycle();
        }
        init();
    }

    /**
     * Layout laden
     */
    @Override
    protected void initLayout() {
        // isEditMode reads the edit attribute already stored by the superclass constructor, so
        // fields declared editable in XML start with the text layout. Fields built in code always
        // get the default layout, because editMode is still false here.
        if (isEditMode()) {
            LayoutInflater.from(getContext()).inflate(R.layout.fieldview_text, this, true);
        } else {
            super.initLayout();
        }
    }

    /**
     * Wert
     */
    private String value;

    /**
     * TextWatcher-Flag
     */
    private boolean ignoreTextWatcher = false;

    /**
     * TextWatcher
     */
    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            // setValue raises ignoreTextWatcher around its setText call, so only user edits reach
            // the listener, never programmatic ones.
            if (!ignoreTextWatcher) {
                if (onChangeListener != null) {
                    onChangeListener.onFieldChange(FieldView.this);
                }
            }
        }
    };

    /**
     * Anzahl Zeilen (0 = nicht gesetzt)
     */
    private int lines;

    /**
     * Value-Objekt ermitteln
     * @return Value
     */
    protected View getValueView() {
        View v;
        if (editMode) {
            EditText et = new EditText(getContext());
            et.addTextChangedListener(textWatcher);
            v = et;
        } else {
            v = new TextView(getContext());
        }
        // These params are replaced by updateValueView, the only caller, which installs fresh ones
        // carrying the field's gravity.
        v.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        if (lines != 0) {
            if (v instanceof EditText) {
                ((EditText) v).setLines(lines);
            } else {
                ((TextView) v).setLines(lines);
            }
        }
        return v;
    }

    /**
     * Wert zurückgeben
     * @return Wert
     */
    public String getValue() {
        if (editMode) {
            // The cached value is refreshed from the view on every call, so it includes typing
            // since the last setValue. Both branches read the same TextView text, as EditText
            // extends TextView.
            value = ((EditText)valueView).getText().toString();
        } else {
            value = ((TextView)valueView).getText().toString();
        }
        return value;
    }

    /**
     * Wert setzen.
     * @param value Wert
     */
    public void setValue(String value) {
        if (value != null) {
            // CRLF pairs become a single line feed, and any remaining carriage returns become
            // line feeds.
            this.value = value.replace("\r\n", "\n").replace("\r", "\n");
        } else {
            // null is stored and shown as an empty string, so getValue afterwards returns ""
            // rather than null.
            this.value = "";
        }
        // The flag must be raised before setText, because afterTextChanged runs synchronously
        // inside that call. The cast to TextView covers both view kinds.
        ignoreTextWatcher = true;
        ((TextView)valueView).setText(this.value);
        ignoreTextWatcher = false;
    }
}
