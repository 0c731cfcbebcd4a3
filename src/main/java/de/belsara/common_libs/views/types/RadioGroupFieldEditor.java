/*
 * Offers a single choice among radio buttons built from a list of string arrays, and reports the
 * chosen button's tag as a String value. setValues rebuilds the buttons and uses each pair's first
 * element as both text and tag, so the value equals the visible text. Selection changes, whether
 * made by the user or by setValue, go through the group's checked-change callback to the optional
 * value listener, and clearing reports null. The label above the group is filled by
 * UI.setIconLabel from the stored label and icons.
 */
package de.belsara.common_libs.views.types;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;

import de.belsara.common_libs.interfaces.Labeled;
import de.belsara.common_libs.interfaces.ValueGetterSetter;
import de.belsara.common_libs.interfaces.ValueListener;
import de.belsara.common_libs.libs.R;
import de.belsara.common_libs.util.UI;

import java.util.List;

public class RadioGroupFieldEditor extends LinearLayout implements ValueGetterSetter<String>, Labeled {
  private static final String TAG = "RadioGroupFieldEditor";

  private RadioGroup radioGroup;
  @Nullable private ValueListener<String> valueListener;
  private String label = "";
  private TextView labelView;
  private String[] icons;

  public RadioGroupFieldEditor(Context context) {
    this(context, null);
  }

  public RadioGroupFieldEditor(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public RadioGroupFieldEditor(Context context, AttributeSet attrs, int defStyleAttr) {
    this(context, attrs, defStyleAttr, 0);
  }

  public RadioGroupFieldEditor(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
    super(context, attrs, defStyleAttr, defStyleRes);
    setOrientation(VERTICAL);
    View main = LayoutInflater.from(getContext()).inflate(R.layout.radiogroup_field_editor, this, true);
    radioGroup = main.findViewById(R.id.radiogroup);
    radioGroup.setOnCheckedChangeListener((radioGroup, childId) -> {
      if (valueListener != null) {
        // A cleared group reports -1 as the checked id, which is mapped to a null value; otherwise
        // the checked child's tag is the value.
        if (childId > 0) {
          valueListener.onValueChange(this, (String) radioGroup.findViewById(childId).getTag());
        } else {
          valueListener.onValueChange(this, null);
        }
      }
    });
    labelView = main.findViewById(R.id.label);
  }

  @Override
  public void setValue(String value) {
    if (value != null && !value.isEmpty()) {
      // The tag search covers this whole layout, not just the group; an unknown value finds
      // nothing and leaves the current selection as it is.
      RadioButton radioButton = findViewWithTag(value);
      if (radioButton != null) {
        radioButton.setChecked(true);
      }
    } else {
      // Null and empty both clear the selection, which fires the listener with null.
      radioGroup.clearCheck();
    }
  }

  @Override
  public String getValue() {
    // With nothing checked the id is -1, and findViewById returns null for it.
    View button = findViewById(radioGroup.getCheckedRadioButtonId());
    // nothing checked
    if (button == null) {
      return null;
    }
    return (String) button.getTag();
  }

  @Override
  public void setValueListener(ValueListener<String> valueListener) {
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
    // Each button is enabled or disabled on its own, while the group itself stays enabled; buttons
    // added later by setValues start enabled.
    for (int i = 0; i < radioGroup.getChildCount(); i++) {
      radioGroup.getChildAt(i).setEnabled(editable);
    }
  }

  @Override
  public void setLabel(String text) {
    this.label = text;
    updateLabel();
  }

  @Override
  public void setIcon(String[] text) {
    this.icons = text;
    updateLabel();
  }

  private void updateLabel() {
    UI.setIconLabel(labelView, icons, label);
  }

  public void setValues(List<String[]> values) {
    // Previous buttons are dropped, so the selection is lost; pair[1], if present, is ignored. For
    // example [["Yes","1"],["No","0"]] gives buttons "Yes" and "No" whose values are "Yes" and
    // "No".
    radioGroup.removeAllViews();
    for (String[] pair : values) {
      addRadionButton(pair[0]);
    }
  }

  private void addRadionButton(String name) {
    RadioButton radioButton = new RadioButton(getContext());
    radioButton.setText(name);
    radioButton.setTag(name);
    radioGroup.addView(radioButton);
  }
}
