/*
 * Shows a number either in an editable text box or as read-only text, and keeps the number type
 * (Float, Long, Integer or Double) chosen when the view is built. The type comes from a
 * constructor argument or the numberClass layout attribute, and is Double otherwise. getValue
 * parses the current text into that type. setValue writes the number as text while a flag is
 * raised, so the text watcher reports only the edits that follow to the change listener, not the
 * text it set itself.
 */
package de.belsara.common_libs.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import de.belsara.common_libs.libs.R;
import de.belsara.common_libs.util.StringUtil;

@SuppressWarnings({"unused"})
@SuppressLint("ViewConstructor")
public class NumberFieldView extends FieldViewAbstract<Number> {
    @SuppressWarnings("SpellCheckingInspection")
    private static final String TAG = "NumberFieldView";

    private Number value;
    // getValue compares this by identity with the four boxed classes, so any other class makes
    // getValue return null.
    private Class numberClass;
    private EditText editText;
    // Raised by setValue around its setText call so afterTextChanged skips that change.
    private boolean ignoreTextWatcher = false;

    public NumberFieldView(Context aContext) {
        super(aContext);
        this.numberClass = Double.class;
        init();
    }

    public NumberFieldView(Context aContext, AttributeSet aAttrs) {

        super(aContext, aAttrs);
        TypedArray a = aContext.getTheme().obtainStyledAttributes(
                aAttrs,
                R.styleable.NumFieldEditor,
                0, 0
        );
        // Without the attribute, or when its class cannot be loaded, the view holds a Double.
        this.numberClass = Double.class;
        try {
            String klassName = a.getString(R.styleable.NumFieldEditor_numberClass);
            if (klassName != null) {
                // The attribute must hold a fully qualified class name; if it cannot be loaded the
                // error is only logged.
                this.numberClass = Class.forName(klassName);
            }
        } catch (ClassNotFoundException anException) {
            Log.e(TAG, "ClassNotFoundException", anException);
        } finally {
            a.recycle();
        }
        init();
    }

    // The caller picks the type; only Float, Long, Integer or Double are parsed by getValue.
    public NumberFieldView(Context aContext, Class aNumberClass) {
        super(aContext);
        numberClass = aNumberClass;
        init();
    }

    @Override
    protected void initLayout() {
        if (isEditMode()) {
            LayoutInflater.from(getContext()).inflate(R.layout.fieldview_number, this, true);
        } else {
            super.initLayout();
        }
    }

    @Override
    protected void bindViews() {
        super.bindViews();
        if (isEditMode()) {
            // The cast assumes the value view from the inflated number layout is an EditText;
            // attaching the watcher here lets typed changes reach the change listener.
            this.editText = (EditText) this.valueView;
            this.editText.addTextChangedListener(textWatcher);
        }
    }

    @Override
    protected View getValueView() {
        View view;
        // In edit mode an EditText with number input and the watcher attached is built in code;
        // otherwise a TextView in the value style is built.
        if (editMode) {
            this.editText = new EditText(this.getContext());
            this.editText.addTextChangedListener(textWatcher);
            this.editText.setInputType(InputType.TYPE_CLASS_NUMBER);
            view = this.editText;
        } else {
            view = new TextView(this.getContext(),null,R.style.TextAppearance_Value);
        }
        view.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return view;
    }

    @Override
    public Number getValue() {
        // Each branch parses the current text with the matching valueOf, and blank text gives zero
        // of that type. For example, an empty Long field returns 0L and "42" returns 42L. Text the
        // type cannot parse makes valueOf throw NumberFormatException.
        if (numberClass == Float.class) {
            String s = this.editText.getText().toString();
            return StringUtil.isBlank(s) ? 0f : Float.valueOf(s);
        } else if (numberClass == Long.class) {
            String s = this.editText.getText().toString();
            return StringUtil.isBlank(s) ? 0L : Long.valueOf(s);
        } else if (numberClass == Integer.class) {
            String s = this.editText.getText().toString();
            if (StringUtil.isBlank(s)) {
                return 0;
            } else {
                return Integer.valueOf(s);
            }
        } else if (numberClass == Double.class) {
            String s = this.editText.getText().toString();
            return StringUtil.isBlank(s) ? 0d : Double.valueOf(s);
        }
        // Reached only when numberClass is none of the four supported types.
        return null;
    }

    @Override
    public void setValue(Number aNumber) {

        // Kept in value, but getValue reads the text again rather than this field.
        this.value = aNumber;
        this.ignoreTextWatcher = true;
        // Null shows as empty text; otherwise String.valueOf gives, for example, "2.5" for a
        // Double 2.5 and "3" for an Integer 3.
        if (this.value != null) {
            ((TextView) this.valueView).setText(String.valueOf(this.value));
        } else {
            ((TextView) this.valueView).setText("");
        }
        this.ignoreTextWatcher = false;
    }

    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // A change made while the flag is down is forwarded with this view as the changed
            // field; nothing is sent when no listener is set.
            if (!ignoreTextWatcher && onChangeListener != null) {
                onChangeListener.onFieldChange(NumberFieldView.this);
            }
        }
    };
}
