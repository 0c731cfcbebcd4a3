/*
 * Static helpers for Android bitmaps: scaling so the longer side fits a limit, JPEG encoding at a
 * fixed or size-bounded quality, Base64 export, EXIF orientation tagging and reading, raw pixel
 * export and a dialog preview. Several helpers first pass the bitmap through the single-argument
 * JPEG encoder, so resizing, Base64 and the EXIF readers all share JPEG_COMPRESS_QUALITY. No state
 * is kept between calls.
 */
package de.belsara.common_libs.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;
import androidx.exifinterface.media.ExifInterface;

import com.bumptech.glide.Glide;

import de.belsara.common_libs.libs.R;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.math.RoundingMode;
import java.nio.ByteBuffer;
import java.text.DecimalFormat;

public class Image {

    public static final String TAG = "Image";
    /**
     * Quality (0–100) for the single-argument JPEG encoder, and so for every helper that calls it.
     */
    public static final int JPEG_COMPRESS_QUALITY = 50;

    /**
     * Megapixels to one decimal, rounded up: 1920×1080 = 2,073,600 gives 2.0736, shown as "2.1 M";
     * 4000×3000 prints "12 M" because "#.#" drops a zero decimal.
     */
    public static String getMegaPixel(int width, int height) {
        DecimalFormat df = new DecimalFormat("#.#");
        df.setRoundingMode(RoundingMode.CEILING);
        return df.format(width * height / ((float)1000000)) + " M";
    }

    /**
     * Decodes the bytes and caps the longer side at edge, keeping the aspect ratio; when no side
     * exceeds edge the original array is returned untouched, keeping its format and quality.
     */
    public static byte[] reduceImage(byte[] imageAsBytes, int edge) {
        Bitmap bm = BitmapFactory.decodeByteArray(imageAsBytes, 0, imageAsBytes.length);
        int currentInternalWidth = bm.getWidth();
        int currentInternalHeight = bm.getHeight();

        float ratio = currentInternalWidth / (float) currentInternalHeight;

        //to be changed variables
        int newHeight, newWidth;
        int maxEdge = edge;
        // Square images (ratio exactly 1) take the tall branch and check the height. For 4000×3000
        // and edge 1000: ratio 1.333, width 1000, height (int)(1000/1.333) = 750.
        if (ratio > 1) {
            //wide picture
            newHeight = currentInternalHeight;
            newWidth = currentInternalWidth;

            if (currentInternalWidth > maxEdge) {
                newWidth = maxEdge;
                newHeight = (int) (maxEdge/ratio);
            }
        } else {
            //tall picture
            newHeight = currentInternalHeight;
            newWidth = currentInternalWidth;

            if (currentInternalHeight > maxEdge) {
                newHeight = maxEdge;
                newWidth = (int) (maxEdge*ratio);
            }
        }

        boolean needsResizing = newWidth != bm.getWidth() || newHeight != bm.getHeight();
        if (!needsResizing) {
            return imageAsBytes;
        }

        bm = Bitmap.createScaledBitmap(bm, newWidth, newHeight, true);
        // Resized output is always JPEG at JPEG_COMPRESS_QUALITY, whatever the input format was.
        return bitmapToJPGByteArray(bm);
    }

    /**
     * Same capping rule on a Bitmap; when no side exceeds edge the same instance comes back rather
     * than a new bitmap.
     */
    public static Bitmap reduceImage(Bitmap bm, int edge) {
        int currentInternalWidth = bm.getWidth();
        int currentInternalHeight = bm.getHeight();

        float ratio = currentInternalWidth / (float) currentInternalHeight;

        //to be changed variables
        int newHeight, newWidth;
        int maxEdge = edge;
        if (ratio > 1) {
            //wide picture
            newHeight = currentInternalHeight;
            newWidth = currentInternalWidth;

            if (currentInternalWidth > maxEdge) {
                newWidth = maxEdge;
                newHeight = (int) (maxEdge/ratio);
            }
        } else {
            //tall picture
            newHeight = currentInternalHeight;
            newWidth = currentInternalWidth;

            if (currentInternalHeight > maxEdge) {
                newHeight = maxEdge;
                newWidth = (int) (maxEdge*ratio);
            }
        }

        boolean needsResizing = newWidth != bm.getWidth() || newHeight != bm.getHeight();
        if (!needsResizing) {
            return bm;
        }

        bm = Bitmap.createScaledBitmap(bm, newWidth, newHeight, true);
        return bm;
    }

    /**
     * Tries qualities 90 down to 1 and returns the first encoding strictly smaller than
     * maxByteSize; if none fits, the quality-1 attempt is returned, so the limit is not
     * guaranteed. A null bitmap yields an empty array.
     */
    public static byte[] bitmapToJPGByteArray(Bitmap bm, long maxByteSize) {

        if (bm == null) {
            return new byte[0];
        }

        // falls back to the lowest-quality attempt if none fits
        byte[] result = new byte[0];
        for(int i=90; i>0; i--) {
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            bm.compress(Bitmap.CompressFormat.JPEG, i, stream);
            byte[] byteArray = stream.toByteArray();
            result = byteArray;
            if (byteArray.length < maxByteSize) {
                Log.i("Take", "quality: " + i);
                return byteArray;
            }
        }
        return result;
    }

    public static byte[] bitmapToJPGByteArray(Bitmap bm) {
        if (bm == null) {
            return new byte[0];
        }

        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        bm.compress(Bitmap.CompressFormat.JPEG, JPEG_COMPRESS_QUALITY, stream);
        byte[] byteArray = stream.toByteArray();
        return byteArray;
    }

    public static String bitmapToBase64String(Bitmap bm) {
        byte[] bytes = bitmapToJPGByteArray(bm);
        // NO_WRAP emits the encoding as one line with no line breaks.
        return new String(Base64.encode(bytes, Base64.NO_WRAP));
    }

    /**
     * Writes the bitmap as a quality-80 JPEG into a new temp file in the cache directory, then
     * tags its EXIF orientation in place; returns the file, or null when any step throws
     * IOException.
     */
    public static File addExifInformation(Context context, Bitmap finalBitmap, int pictureOrientation) {
        try {
            File tmpPath = File.createTempFile("image", "jpg", context.getCacheDir());

            FileOutputStream out = new FileOutputStream(tmpPath);
            finalBitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
            // The stream is closed before ExifInterface opens the path so it reads the complete
            // JPEG.
            out.close();

            ExifInterface exif = new ExifInterface(tmpPath.getAbsolutePath());

            int  newOrientation;
            // Only Surface.ROTATION_90 maps to a rotated tag; ROTATION_0, 180 and 270 all become
            // ORIENTATION_NORMAL.
            if (pictureOrientation == Surface.ROTATION_90) {
                newOrientation = ExifInterface.ORIENTATION_ROTATE_90;
            } else {
                newOrientation = ExifInterface.ORIENTATION_NORMAL;
            }
            exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(newOrientation));
            exif.saveAttributes();

            return tmpPath;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Applies the addExifInformation orientation mapping to an ExifInterface over an in-memory
     * JPEG copy; the bitmap itself is not changed, and IOExceptions are only logged.
     */
    public static void setRotation(Bitmap bm, int pictureOrientation) {

        byte[] imageData = bitmapToJPGByteArray(bm);
        ByteArrayInputStream is = new ByteArrayInputStream(imageData);

        try {
            ExifInterface exif = new ExifInterface(is);
            int  newOrientation;
            if (pictureOrientation == Surface.ROTATION_90) {
                newOrientation = ExifInterface.ORIENTATION_ROTATE_90;
            } else {
                newOrientation = ExifInterface.ORIENTATION_NORMAL;
            }
            exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(newOrientation));
            exif.saveAttributes();

        } catch (IOException e) {
            Log.e(TAG, "IOException", e);
        }
    }


    /**
     * Reads the orientation tag of a freshly encoded JPEG copy and converts it to degrees; a
     * missing tag, mirrored or unknown values, and an IOException all yield 0.
     */
    public static int getRotation(Bitmap bm) {

        byte[] imageData = bitmapToJPGByteArray(bm);
        ByteArrayInputStream is = new ByteArrayInputStream(imageData);

        try {
            ExifInterface exif = new ExifInterface(is);
            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);

            switch (orientation) {
                default:
                case ExifInterface.ORIENTATION_NORMAL:
                    return 0;
                case ExifInterface.ORIENTATION_ROTATE_90: {
                    return 90;
                }
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
            }

        } catch (IOException e) {
            Log.e(TAG, "IOException", e);
        } finally {
            try {
                is.close();
            } catch (IOException e) {
                // Ignore.
            }
        }
        return 0;
    }

    /**
     * Logs the GPSLatitude attribute of the re-encoded JPEG; the value is never returned, and the
     * result is 1 whether reading succeeded or failed.
     */
    public static int getCoords(Bitmap bm) {

        byte[] imageData = bitmapToJPGByteArray(bm);
        ByteArrayInputStream is = new ByteArrayInputStream(imageData);

        try {
            ExifInterface exif = new ExifInterface(is);
            Log.i(TAG, "TAG_GPS_LATITUDE: " + exif.getAttribute("GPSLatitude"));

        } catch (IOException e) {
            Log.e(TAG, "IOException", e);
        } finally {
            try {
                is.close();
            } catch (IOException e) {
                // Ignore.
            }
        }
        return 1;
    }

    /**
     * Copies raw, uncompressed pixel memory sized rowBytes×height so row padding fits; the result
     * has no header, so width, height and config must be known to rebuild a bitmap.
     */
    public static byte[] toByteArray(Bitmap bitmap) {

        ByteBuffer buffer = ByteBuffer.allocate(bitmap.getRowBytes() * bitmap.getHeight());
        bitmap.copyPixelsToBuffer(buffer);
        return buffer.array();

    }

    public static void showImage(Context context, File imageFile) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_show_image, null, false);
        ImageView imageView = view.findViewById(R.id.image);

        // Glide loads the file asynchronously, so the dialog may appear before the image is drawn.
        Glide.with(context)
                .load(imageFile)
                .into(imageView);

        builder.setView(view);
        AlertDialog dialog = builder.create();
        dialog.show();
    }
}
