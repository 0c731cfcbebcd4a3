package de.belsara.common_libs.util;

import android.util.Log;

import androidx.exifinterface.media.ExifInterface;

import java.io.File;
import java.io.FileDescriptor;
import java.io.IOException;
import java.io.InputStream;

/**
 * Carries EXIF tags over to a recompressed image, which Bitmap.compress writes without them.
 */
public class ExifUtil {
    private static final String TAG = "ExifUtil";

    private static final String[] TAGS = {
            ExifInterface.TAG_ORIENTATION,
            ExifInterface.TAG_DATETIME,
            ExifInterface.TAG_DATETIME_ORIGINAL,
            ExifInterface.TAG_MAKE,
            ExifInterface.TAG_MODEL,
            ExifInterface.TAG_GPS_LATITUDE,
            ExifInterface.TAG_GPS_LATITUDE_REF,
            ExifInterface.TAG_GPS_LONGITUDE,
            ExifInterface.TAG_GPS_LONGITUDE_REF,
            ExifInterface.TAG_GPS_ALTITUDE,
            ExifInterface.TAG_GPS_ALTITUDE_REF,
            ExifInterface.TAG_GPS_TIMESTAMP,
            ExifInterface.TAG_GPS_DATESTAMP,
    };

    public static void copyExif(ExifInterface source, File target) {
        try {
            copyExif(source, new ExifInterface(target));
        } catch (IOException e) {
            Log.e(TAG, "could not copy exif data", e);
        }
    }

    /**
     * For a seekable descriptor, such as one opened with mode "rw" on a content uri.
     */
    public static void copyExif(ExifInterface source, FileDescriptor target) {
        try {
            copyExif(source, new ExifInterface(target));
        } catch (IOException e) {
            Log.e(TAG, "could not copy exif data", e);
        }
    }

    /**
     * ExifInterface can save only to a file or descriptor, so for a stream the save fails and is
     * logged.
     */
    public static void copyExif(ExifInterface source, InputStream target) {
        try {
            copyExif(source, new ExifInterface(target));
        } catch (IOException e) {
            Log.e(TAG, "could not copy exif data", e);
        }
    }

    private static void copyExif(ExifInterface source, ExifInterface target) throws IOException {
        for (String tag : TAGS) {
            String value = source.getAttribute(tag);
            if (value != null) {
                target.setAttribute(tag, value);
            }
        }
        target.saveAttributes();
    }
}
