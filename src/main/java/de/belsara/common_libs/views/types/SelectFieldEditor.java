/*
 * Drop-down choice backed by two lists kept in step: adapterArray holds the displayed labels,
 * values holds the matching keys, and index 0 of both is a blank entry. setValues fills both from
 * [key, label] pairs and refreshes the spinner's ArrayAdapter, which shares adapterArray directly.
 * setValue accepts either a label or a key and selects the matching position. The spinner's
 * selection callback then reports the label at that position to the value listener, and getValue
 * likewise returns the selected label text.
 */
package de.belsara.common_libs.views.types;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatSpinner;

import de.belsara.common_libs.interfaces.Labeled;
import de.belsara.common_libs.interfaces.ValueGetterSetter;
import de.belsara.common_libs.interfaces.ValueListener;
import de.belsara.common_libs.libs.R;
import de.belsara.common_libs.util.UI;

import java.util.ArrayList;
import java.util.List;

public class SelectFieldEditor extends LinearLayout implements ValueGetterSetter<String>, Labeled {
  private final static String TAG = "SelectFieldEditor";

  private AppCompatSpinner spinner;
  private @Nullable ArrayAdapter<String> adapter;
  private @Nullable ValueListener<String> valueListener;
  private TextView labelView;
  /**
   * The adapter holds this list by reference, so it must be edited in place and followed by
   * notifyDataSetChanged rather than replaced.
   */
  private List<String> adapterArray = new ArrayList<>();
  /**
   * Keys aligned by index with adapterArray; they are used only to look up positions in setValue.
   */
  private List<String> values = new ArrayList<>();
  private String label = "";
  private String[] icons;


  public SelectFieldEditor(Context context) {
    this(context, null);
  }

  public SelectFieldEditor(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public SelectFieldEditor(Context context, AttributeSet attrs, int defStyleAttr) {
    this(context, attrs, defStyleAttr, 0);
  }

  public SelectFieldEditor(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
    super(context, attrs, defStyleAttr, defStyleRes);
    final LayoutInflater inflater = LayoutInflater.from(getContext());
    final View main = inflater.inflate(R.layout.select_field_editor, this, true);
    spinner = main.findViewById(R.id.spinner);
    spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
      @Override
      public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        if (valueListener != null) {
          // Reports the label, not the key, so position 0 reports the blank entry as an empty
          // string.
          valueListener.onValueChange(SelectFieldEditor.this, adapterArray.get(position));
        }
      }

      @Override
      public void onNothingSelected(AdapterView<?> parent) {
        if (valueListener != null) {
          valueListener.onValueChange(SelectFieldEditor.this, null);
        }
      }
    });
    labelView = main.findViewById(R.id.label);
    labelView.setTypeface(Typeface.createFromAsset(getContext().getAssets(), "font/fa-regular-400.ttf"));
    // The spinner starts with an empty list until setValues runs.
    adapter = new ArrayAdapter<>(getContext(), android.R.layout.simple_spinner_item, adapterArray);
    adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
    spinner.setAdapter(adapter);
  }

  @Override
  public void setValue(String value) {
    // Labels are matched before keys. After setValues([["a","Alpha"],["b","a"]]) the labels are
    // ["", "Alpha", "a"] and the keys ["", "a", "b"]: setValue("a") selects the label "a" at
    // position 2, not "Alpha"; setValue("b") finds no label but selects key position 2; anything
    // unknown, including null, falls back to the blank position 0.
    final int indexInAdapter = adapterArray.indexOf(value);
    if (indexInAdapter >= 0) {
      spinner.setSelection(indexInAdapter);
    } else {
      final int indexInKeys = values.indexOf(value);
      if (indexInKeys >= 0) {
        spinner.setSelection(indexInKeys);
      } else {
        spinner.setSelection(0);
      }
    }
  }

  @Override
  public String getValue() {
    // Returns the displayed label of the selected row; call setValues first, since the list starts
    // empty.
    return spinner.getSelectedItem().toString();
  }

  @Override
  public void setValueListener(ValueListener<String> valueListener) {
    this.valueListener = valueListener;
  }

  @Override
  public void setValid(Boolean valid) {
    // A null validity counts as valid, so only an explicit false turns the label red.
    boolean v = valid == null || valid;
    if (!v) {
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
    spinner.setEnabled(editable);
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
    adapterArray.clear();
    this.values.clear();
    // The blank first entry lets the spinner show no real choice and gives the fallback in
    // setValue an empty position 0.
    adapterArray.add("");
    this.values.add("");
    for (String[] pair : values) {
      adapterArray.add(pair[1]);
      this.values.add(pair[0]);
    }
    if (adapter != null) {
      adapter.notifyDataSetChanged();
    }
  }
}
