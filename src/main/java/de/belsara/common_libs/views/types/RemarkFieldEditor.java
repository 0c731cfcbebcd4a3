/*
 * Read-only text view that shows a label with icon strings in an asset font and reports that shown
 * text as its value. It implements the raw ValueGetterSetter type, so values are plain Objects.
 * setValue, setValueListener, setValid and setEditable do nothing, and isValid returns false.
 */
package de.belsara.common_libs.views.types;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import de.belsara.common_libs.interfaces.Labeled;
import de.belsara.common_libs.interfaces.ValueGetterSetter;
import de.belsara.common_libs.interfaces.ValueListener;
import de.belsara.common_libs.util.UI;

public class RemarkFieldEditor extends AppCompatTextView implements ValueGetterSetter, Labeled {
  private String[] icon;
  private String label;

  public RemarkFieldEditor (Context context) {
    this(context, null);
  }

  public RemarkFieldEditor (Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public RemarkFieldEditor (Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    setTypeface(Typeface.createFromAsset(getContext().getAssets(), "font/fa-regular-400.ttf"));
  }

  @Override public void setLabel (String label) {
    this.label = label;
    updateLabel();
  }

  @Override public void setIcon (String[] icon) {
    this.icon = icon;
    updateLabel();
  }

  private void updateLabel () {
    // The label is written into this view itself, so getValue returns whatever UI.setIconLabel put
    // here from the label and icons.
    UI.setIconLabel(this, icon, label);
  }

  @Override public void setValue (Object object) {

  }

  @Override public Object getValue () {
    return getText().toString();
  }

  @Override public void setValueListener (ValueListener valueListener) {

  }

  @Override public void setValid (Boolean aboolean) {

  }

  @Override public Boolean isValid () {
    return false;
  }

  @Override public void setEditable (boolean aboolean) {

  }
}
