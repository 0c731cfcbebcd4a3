/*
 * Shows a stored JPEG attachment as a picture under an icon label, and passes taps on to a request
 * listener instead of editing in place. The value is a file name stem, and setValue looks for
 * "<stem>.JPG" in the attachment folder, so setFormAttachmentfolder has to be called first.
 * Tapping anywhere on the layout sends the view's tag, read as a String, to the
 * PreDamageRequestListener, but only while editable is true.
 */
package de.belsara.common_libs.views.types;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import de.belsara.common_libs.interfaces.Labeled;
import de.belsara.common_libs.interfaces.ValueGetterSetter;
import de.belsara.common_libs.interfaces.ValueListener;
import de.belsara.common_libs.libs.R;
import de.belsara.common_libs.util.UI;

import java.io.File;

public class PreDamageFieldEditor extends LinearLayout implements ValueGetterSetter<String>, Labeled {

  private final ImageView imageView;
  @Nullable private ValueListener<String> valueListener;
  private final TextView labelView;
  @Nullable private PreDamageRequestListener requestListener;
  /**
   * Checked on every tap; false turns taps into no-ops without changing how the view looks.
   */
  private boolean editable = true;
  /**
   * Directory the value's stem is resolved against when the picture is loaded.
   */
  private File formAttachmentfolder;
  /**
   * File name stem without the ".JPG" extension; getValue returns it unchanged even when no
   * readable file exists for it.
   */
  private String hash;
  private String label = "";
  private String[] icons;

  public PreDamageFieldEditor(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    setOrientation(VERTICAL);
    LayoutInflater.from(getContext()).inflate(R.layout.pre_damage_field_editor, this, true);
    imageView = findViewById(R.id.image);
    labelView = findViewById(R.id.label);
    // UI.setIconLabel writes both the icon strings and the label text into this view, so both are
    // drawn with this asset typeface.
    labelView.setTypeface(Typeface.createFromAsset(getContext().getAssets(), "font/fa-regular-400.ttf"));
    this.setOnClickListener(view -> {
      if (requestListener != null && editable) {
        // The tag must be a String or null, because any other tag type makes this cast throw
        // ClassCastException.
        requestListener.onPreDamageRequest((String) getTag());
      }
    });
  }

  public PreDamageFieldEditor(Context context) {
    this(context, null);
  }

  public PreDamageFieldEditor(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  @Override
  public void setValue(String value) {
    // The stem is stored before decoding, so getValue reflects it even if the file is missing.
    hash = value;
    if (value != null) {
      Bitmap bitmap = BitmapFactory.decodeFile(new File(formAttachmentfolder, hash + ".JPG").getPath());
      // decodeFile returns null for a missing or undecodable file, and the previous picture then
      // stays shown; a null value likewise leaves the old image in place.
      if (bitmap != null) {
        imageView.setImageBitmap(bitmap);
      }
    }
  }

  @Override
  public String getValue() {
    return hash;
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
    this.editable = editable;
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
    // Both setLabel and setIcon call this, so whichever is set second redraws with both parts;
    // icons may still be null at that point.
    UI.setIconLabel(labelView, icons, label);
  }

  public void setPreDamageRequestListener(@Nullable PreDamageRequestListener requestListener) {
    this.requestListener = requestListener;
  }

  public File getFormAttachmentfolder() {
    return formAttachmentfolder;
  }

  public void setFormAttachmentfolder(File formAttachmentfolder) {
    this.formAttachmentfolder = formAttachmentfolder;
  }

  /**
   * Implemented by the host to handle a tap; id is this view's tag.
   */
  public interface PreDamageRequestListener {
    void onPreDamageRequest(String id);
  }
}
