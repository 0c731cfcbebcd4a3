package de.belsara.common_libs.util;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;
import android.util.Log;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

/**
 * Static file helpers.
 */
public class FileUtils {
    private static final String TAG = "FileUtils";

    /**
     * Deletes the folder with everything in it; a plain file is deleted too.
     */
    public static boolean deleteDir(File dir) {
        if (dir == null) {
            return false;
        }
        // listFiles gives null for a plain file or an unreadable folder, which is then deleted
        // directly.
        File[] children = dir.listFiles();
        if (children != null) {
            for (File child : children) {
                // Children first, because File.delete removes only an empty folder; their results
                // are ignored, so one failed child makes the folder's delete fail.
                deleteDir(child);
            }
        }
        // The result tells only whether this top entry was removed.
        return dir.delete();
    }

    public static void closeQuietly(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (IOException ignore) {
        }
    }

    /**
     * The whole file, or null when it cannot be read (logged).
     */
    public static byte[] readAllBytes(File file) {
        FileInputStream in = null;
        try {
            in = new FileInputStream(file);
            byte[] bytes = new byte[(int) file.length()];
            int offset = 0;
            int read;
            // read may return fewer bytes than asked for, so the loop continues until the buffer
            // is full or the stream ends.
            while (offset < bytes.length && (read = in.read(bytes, offset, bytes.length - offset)) != -1) {
                offset += read;
            }
            return bytes;
        } catch (IOException e) {
            Log.e(TAG, "IOException", e);
            return null;
        } finally {
            // Runs on both paths, so the stream is also closed when reading fails.
            closeQuietly(in);
        }
    }

    /**
     * Size for a log line, e.g. "1.5 KiB".
     */
    public static String getFileSizeDescr(File file) {
        return StringUtil.humanReadableByteCount(file.length(), false);
    }

    /**
     * The display name a content provider reports for the uri; for other uris, or when it gives
     * none, the last path segment.
     */
    public static String getFileName(Context context, Uri uri) {
        String name = null;
        if ("content".equals(uri.getScheme())) {
            // try-with-resources closes the cursor; only the display name column is requested.
            try (Cursor cursor = context.getContentResolver().query(uri, new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null)) {
                if (cursor != null && cursor.moveToFirst()) {
                    name = cursor.getString(0);
                }
            } catch (RuntimeException e) {
                Log.e(TAG, "could not query file name", e);
            }
        }
        if (name == null) {
            name = uri.getLastPathSegment();
        }
        return name;
    }
}
