/*
 * Wraps a TextInputEditText, added in code, in a Material TextInputLayout to show a String value,
 * with the label used as the floating hint. The text field is not focusable in touch mode, so
 * touching it does not start keyboard editing, while setValue still replaces the text. Every text
 * change, including one caused by setValue, reaches the value listener through the TextWatcher.
 */
package de.belsara.common_libs.views.types;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;

import androidx.annotation.Nullable;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import de.belsara.common_libs.interfaces.Labeled;
import de.belsara.common_libs.interfaces.ValueGetterSetter;
import de.belsara.common_libs.interfaces.ValueListener;

public class StaticFieldEditor extends TextInputLayout implements ValueGetterSetter<String>, Labeled {
  private TextInputEditText editText;
  private @Nullable ValueListener<String> valueListener;

  public StaticFieldEditor(Context context) {
    super(context);
    init();
  }

  public StaticFieldEditor(Context context, AttributeSet attrs) {
    super(context, attrs);
    init();
  }

  private void init() {
    // Created in code rather than inflated, so both constructors must call init for the layout to
    // have a field.
    editText = new TextInputEditText(getContext());
    editText.setFocusableInTouchMode(false);
    addView(editText);
    editText.addTextChangedListener(new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

      }

      @Override
      public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

      }

      @Override
      public void afterTextChanged(Editable editable) {
        // afterTextChanged reports the full new text, so setValue(null) reports an empty string,
        // not null.
        if (valueListener != null) {
          valueListener.onValueChange(StaticFieldEditor.this, editable.toString());
        }
      }
    });
  }

  @Override
  public void setValue(String value) {
    editText.setText(value == null ? "" : String.valueOf(value));
  }

  @Override
  public String getValue() {
    return editText.getText().toString();
  }

  @Override
  public void setValueListener(ValueListener<String> valueListener) {
    this.valueListener = valueListener;
  }

  @Override
  public void setValid(Boolean valid) {

  }

  @Override
  public Boolean isValid() {
    return false;
  }

  @Override
  public void setEditable(boolean editable) {

  }

  @Override
  public void setLabel(String text) {
    // Shown as the layout's hint, which floats above the field once it has text.
    setHint(text);
  }

  @Override
  public void setIcon(String[] text) {

  }
}
