/*
 * Captures a handwritten signature on a SignaturePad, saves it as a JPEG attachment and uses the
 * file's name stem as the value. Two modes share the space: draw mode shows the pad, show mode
 * shows a static image of the saved signature, and the tool button switches between them. Each
 * completed stroke triggers onSigned, which deletes the previous file, overlays the strokes on an
 * optional generated background, stores the result through FormAttachmentService and reports the
 * new stem. Clearing deletes the file and reports null. setFormAttachmentfolder must be called
 * before any value is loaded or signed.
 */
package de.belsara.common_libs.views.types;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.IntDef;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.github.gcacace.signaturepad.views.SignaturePad;
import com.google.common.io.Files;

import de.belsara.common_libs.interfaces.Labeled;
import de.belsara.common_libs.interfaces.ValueGetterSetter;
import de.belsara.common_libs.interfaces.ValueListener;
import de.belsara.common_libs.libs.R;
import de.belsara.common_libs.util.BitmapUtils;
import de.belsara.common_libs.util.FormAttachmentService;
import de.belsara.common_libs.util.Image;
import de.belsara.common_libs.util.UI;

import java.io.File;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class SignatureFieldEditor extends ConstraintLayout implements ValueGetterSetter<String>, Labeled, SignaturePad.OnSignedListener {
  private final static String TAG = "SignatureFieldEditor";
  /**
   * setSignatureMode changes the views only for these two mode values.
   */
  public static final int MODE_DRAW = 0;
  public static final int MODE_SHOW = 1;
  /**
   * Directory used both for loading "<hash>.JPG" and for storing new signature files.
   */
  private File formAttachmentfolder;
  /**
   * Stem of the current signature file, or null when there is none; replaced after every stroke.
   */
  private String hash;
  private ValueListener<String> valueListener;
  /**
   * Generated by setBackgroundString after layout; stays null until then, or when the pad had no
   * size.
   */
  private @Nullable Bitmap backgroundBitmap;
  private SignaturePad signaturePad;
  private TextView labelView;
  private String label = "";
  private ImageView signatureView;
  private ImageButton toolButton;
  private ImageButton clearButton;
  private int signatureMode;
  private String[] icons;

  public SignatureFieldEditor(Context context) {
    this(context, null);
  }

  public SignatureFieldEditor(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public SignatureFieldEditor(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    final LayoutInflater inflater = LayoutInflater.from(getContext());
    final View main = inflater.inflate(R.layout.signature_field_editor, this, true);
    signatureView = findViewById(R.id.signature_view);
    signaturePad = findViewById(R.id.signature);
    signaturePad.setOnSignedListener(this);
    labelView = findViewById(R.id.label);
    toolButton = findViewById(R.id.tool_btn);
    toolButton.setOnClickListener(v -> {
      toggleSignatureMode();
    });
    clearButton = findViewById(R.id.clear_btn);
    clearButton.setOnClickListener(v -> {
      clearSignature();
    });
    // The editor starts in show mode with an empty image until setEditable or the tool button
    // switches to drawing.
    setSignatureMode(MODE_SHOW);
  }

  @Override
  public void setValue(String value) {
    hash = value;
    if (value == null) {
      signaturePad.clear();
      signatureView.setImageResource(0);
    } else {
      // The file is decoded right away, but scaling waits for a posted callback because width and
      // height are still 0 before the first layout.
      Bitmap bitmap = BitmapFactory.decodeFile(new File(formAttachmentfolder, this.hash + ".JPG").getPath());
      signaturePad.setBackgroundResource(0);
      if (bitmap != null) {
        post(() -> {
          int w = SignatureFieldEditor.this.getWidth();
          int h = SignatureFieldEditor.this.getHeight();
          // If the editor still has no size when the callback runs, the image is not shown and the
          // mode is left unchanged.
          if (w > 0 && h > 0) {
            // Scaled without filtering to the whole editor's size, not the file's aspect ratio;
            // for example a 600x200 file in a 900x450 editor becomes 900x450.
            signatureView.setImageBitmap(Bitmap.createScaledBitmap(bitmap, w, h, false));
            setSignatureMode(MODE_SHOW);
          }
        });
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
    toolButton.setVisibility(editable ? View.VISIBLE : View.GONE);
    clearButton.setVisibility(editable ? View.VISIBLE : View.GONE);
    // Making it editable goes straight into draw mode; making it read-only hides both buttons, so
    // show mode can't be left by tapping.
    setSignatureMode(editable ? MODE_DRAW : MODE_SHOW);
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

  @Override
  public void onSigned() {
    Log.i(TAG, "onSigned");
    // Nothing is deleted or stored while no listener is attached.
    if (valueListener != null) {
      if (hash != null) {
        // The old file is removed before the new one is written, so each stroke replaces the
        // stored attachment instead of adding one; a failed delete is only logged.
        if (FormAttachmentService.getFreeFormEntryAttachmentFile(formAttachmentfolder, hash, "JPG").delete()) {
          Log.i(TAG, "File deleted!");
        } else {
          Log.e(TAG, "File NOT deleted!");
        }
      }
      if (signaturePad.isEmpty()) {
        valueListener.onValueChange(this, null);
      } else {
        // Composed on every stroke from the pad's current transparent bitmap laid over the
        // background, so the saved JPEG holds the background as well as the strokes.
        Bitmap composedBitmap = getComposedBitmap();
        Log.i(TAG, "" + composedBitmap.getWidth() + "x" + composedBitmap.getHeight());
        signatureView.setImageBitmap(composedBitmap);
        byte[] byteArray = Image.bitmapToJPGByteArray(composedBitmap);
        File f = FormAttachmentService.storeFreeFormAttachmentFile(formAttachmentfolder, byteArray, "JPG");
        // The value is the stored file's name minus its extension, which matches how setValue
        // rebuilds "<hash>.JPG".
        hash = Files.getNameWithoutExtension(f.getName());
        valueListener.onValueChange(this, hash);
      }
    }
  }

  @Override
  public void onStartSigning() {

  }

  private Bitmap getComposedBitmap() {
    Bitmap transparentBitmap = signaturePad.getTransparentSignatureBitmap();
    return BitmapUtils.overlay(backgroundBitmap, transparentBitmap);
  }

  @Override
  public void onClear() {
    if (valueListener != null) {
      valueListener.onValueChange(this, null);
    }
  }

  public File getFormAttachmentfolder() {
    return formAttachmentfolder;
  }

  public void setFormAttachmentfolder(File formAttachmentfolder) {
    this.formAttachmentfolder = formAttachmentfolder;
  }

  /**
   * This have to be set first such that it can be drawn underneath the signature
   *
   * @param backgroundString background of the signatur pad
   */
  public void setBackgroundString(String backgroundString) {
    // Posted so the pad has been laid out; while the pad is still 0x0, drawBackgroundBitmap
    // returns null and no background is set.
    post(() -> {
      backgroundBitmap = drawBackgroundBitmap(backgroundString);
      if (backgroundBitmap != null) {
        signaturePad.setBackground(new BitmapDrawable(getResources(), backgroundBitmap));
      }
    });
  }

  private void clearSignature() {
    signaturePad.clear();
    // Must run before hash is set to null, since the file to delete is found through the current
    // hash.
    deleteSignature();
    signatureView.setImageResource(0);
    hash = null;
    if (valueListener != null) {
      valueListener.onValueChange(this, null);
    }
  }

  private void deleteSignature() {
    File f = FormAttachmentService.getFreeFormEntryAttachmentFile(formAttachmentfolder, hash, "JPG");
    boolean deleted = f.delete();
    Log.i(TAG, "signature deleted: " + deleted);
  }

  @Nullable private Bitmap drawBackgroundBitmap(String text) {
    int width = signaturePad.getWidth();
    int height = signaturePad.getHeight();
    int heightHalf = height / 2;
    // A width or height of 0 means the pad has not been measured yet.
    if (width != 0 && height != 0) {
      if (text == null) {
        text = "";
      }
      Bitmap canvasBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
      Canvas canvas = new Canvas(canvasBitmap);

      Paint p = new Paint();
      p.setColor(Color.WHITE);
      canvas.drawRect(0, 0, width, height, p);

      Paint pText = new Paint();
      pText.setColor(Color.GRAY);
      pText.setTextSize(100);
      Rect bounds = new Rect();
      // Measures the text at size 100 before drawing; the centre of these bounds sets the rotation
      // pivot.
      pText.getTextBounds(text, 0, text.length(), bounds);

      pText.setColor(Color.RED);

      // Rotates the canvas 30 degrees counter-clockwise around a point near the text on the
      // vertical middle, so the text comes out diagonal. For example, on an 800x400 pad the
      // baseline is at y=200, and the pivot's y is 200 plus the bounds' centre, which is negative
      // for text that sits above its baseline.
      canvas.rotate(-30f, bounds.exactCenterX() + 5.f, heightHalf + bounds.exactCenterY());

      pText.setStyle(Paint.Style.FILL);
      canvas.drawText(text, 5.f, heightHalf, pText);
      return canvasBitmap;
    } else {
      return null;
    }
  }

  public void toggleSignatureMode() {
    // Any mode other than MODE_SHOW, including an unknown value, switches to MODE_SHOW.
    if (signatureMode == MODE_SHOW) {
      setSignatureMode(MODE_DRAW);
    } else {
      setSignatureMode(MODE_SHOW);
    }
  }

  public int getSignatureMode() {
    return signatureMode;
  }

  public void setSignatureMode(int signatureMode) {
    this.signatureMode = signatureMode;
    // An unknown mode is still stored, but it leaves the visibility and the button icon unchanged.
    switch (signatureMode) {
      case MODE_DRAW:
        signaturePad.setVisibility(VISIBLE);
        signatureView.setVisibility(INVISIBLE);
        toolButton.setImageResource(R.drawable.ic_done_48px);
        break;
      case MODE_SHOW:
        signaturePad.setVisibility(INVISIBLE);
        signatureView.setVisibility(VISIBLE);
        toolButton.setImageResource(R.drawable.ic_mode_edit_24px);
        break;
    }
  }

  @IntDef({MODE_DRAW, MODE_SHOW})
  @Retention(RetentionPolicy.SOURCE)
  @interface SignatureMode {
  }
}
