package de.belsara.common_libs.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;

/**
 * Static bitmap helpers.
 */
public class BitmapUtils {

    /**
     * Draws the overlay on a copy of the background, both from the top left corner; the result has
     * the background's size. Without a background the overlay is returned as it is.
     */
    public static Bitmap overlay(Bitmap background, Bitmap overlay) {
        if (background == null) {
            return overlay;
        }
        // The bitmap created here is a new mutable one, so the background passed in stays
        // unchanged.
        Bitmap result = Bitmap.createBitmap(background.getWidth(), background.getHeight(), background.getConfig());
        Canvas canvas = new Canvas(result);
        canvas.drawBitmap(background, 0, 0, null);
        if (overlay != null) {
            // The overlay is not scaled, and any part beyond the background's size is cut off.
            canvas.drawBitmap(overlay, 0, 0, null);
        }
        return result;
    }
}
