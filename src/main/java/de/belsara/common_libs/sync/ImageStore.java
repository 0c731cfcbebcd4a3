package de.belsara.common_libs.sync;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import de.belsara.common_libs.models.Order;
import de.belsara.common_libs.models.Tour;
import de.belsara.common_libs.util.FileUtils;
import de.belsara.common_libs.util.IntentInvoker;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Folder-based picture store in the shared pictures folder: Pictures/Cargo/{orderId}/ per order
 * and Pictures/Cargo/tours/{tourId}/{assignmentId}/ per tour. Files lying there are still to be
 * uploaded; the upload deletes them.
 */
public class ImageStore {
    private static final String TAG = "ImageStore";
    private static final String BASE_FOLDER = "Cargo";
    private static final String TOUR_FOLDER = "tours";
    /**
     * This request code comes back to the activity's onRequestPermissionsResult for the request
     * made in checkPermissions.
     */
    private static final int REQUEST_PERMISSIONS = 4711;

    private static ImageStore instance;

    private final Context context;

    private ImageStore(Context context) {
        // The application context is kept, so the singleton never holds on to an Activity.
        this.context = context.getApplicationContext();
    }

    /**
     * The first caller's context is kept, and later contexts are ignored. synchronized stops two
     * threads from each creating an instance.
     */
    public static synchronized ImageStore getInstance(Context context) {
        if (instance == null) {
            instance = new ImageStore(context);
        }
        return instance;
    }

    /**
     * True when camera and storage may be used; otherwise asks the user for them and returns
     * false, so the caller tries again after the answer.
     */
    public static boolean checkPermissions(Activity activity) {
        String[] permissions = {Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                // Both permissions are requested again even if only one is missing. The method
                // returns at the first missing one.
                ActivityCompat.requestPermissions(activity, permissions, REQUEST_PERMISSIONS);
                return false;
            }
        }
        return true;
    }

    private static File getBaseFolder() {
        // The folder getters only build paths, and none of the folders is created here.
        return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), BASE_FOLDER);
    }

    public static File getTourBaseFolder() {
        return new File(getBaseFolder(), TOUR_FOLDER);
    }

    public static File getFolderForTour(Long tourId) {
        // A null tourId yields a folder named "null", since String.valueOf renders it that way.
        return new File(getTourBaseFolder(), String.valueOf(tourId));
    }

    /**
     * Name without extension from the work order number and the time, e.g.
     * "A-17_20240131_120000"; the id stands in when there is no number.
     */
    public static String getImageFileName(Order order) {
        return getImageFileName(order.getWorkorderNumber(), order.getId());
    }

    public static String getImageFileName(Tour tour) {
        return getImageFileName(tour.getWorkorderNumber(), tour.getId());
    }

    private static String getImageFileName(String workorderNumber, Long id) {
        // The trimmed number has every character other than letters, digits, "_" and "-" turned
        // into "_", e.g. "A 17/3" becomes "A_17_3". When the number is null or blank, the id is
        // used, and a null id gives "null".
        String prefix = workorderNumber != null && !workorderNumber.trim().isEmpty()
                ? workorderNumber.trim().replaceAll("[^A-Za-z0-9_-]", "_")
                : String.valueOf(id);
        // Locale.US keeps the digits ASCII whatever the device language is. A new SimpleDateFormat
        // is made per call because the class is not thread-safe.
        return prefix + "_" + new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date());
    }

    /**
     * The order's folder; it may not exist yet.
     */
    public File getFolderForOrder(Long orderId) {
        // A null orderId yields a folder named "null".
        return new File(getBaseFolder(), String.valueOf(orderId));
    }

    /**
     * The order's pictures, or an empty array.
     */
    public File[] listFilesForOrder(Long orderId) {
        // listFiles returns null when the folder is missing or cannot be read. Subfolders are left
        // out.
        File[] files = getFolderForOrder(orderId).listFiles(File::isFile);
        return files != null ? files : new File[0];
    }

    /**
     * The order folders of the store (the tour folder left out); null if the store has none.
     */
    public File[] getFolderList() {
        // The filter drops plain files lying directly in the base folder.
        return getBaseFolder().listFiles(f -> f.isDirectory() && !TOUR_FOLDER.equals(f.getName()));
    }

    /**
     * Deletes a file or a folder with its content.
     */
    public boolean deleteFile(File file) {
        return FileUtils.deleteDir(file);
    }

    /**
     * Deletes a file given by the uri getTakeImageIntent handed to the camera.
     */
    public boolean deleteFile(Uri uri) {
        if (uri == null) {
            return false;
        }
        try {
            // Only a removed row counts as success. A uri the resolver rejects throws a
            // RuntimeException, which is logged and reported as false.
            return context.getContentResolver().delete(uri, null, null) > 0;
        } catch (RuntimeException e) {
            Log.e(TAG, "could not delete " + uri, e);
            return false;
        }
    }

    /**
     * Stores the bitmap as a JPEG in the order's folder.
     */
    public File addBitmapToOrder(Order order, Bitmap bitmap) throws IOException {
        File folder = getFolderForOrder(order.getId());
        // The result of mkdirs is not checked. If the folder is still missing, the
        // FileOutputStream throws an IOException to the caller.
        folder.mkdirs();
        File file = new File(folder, getImageFileName(order) + ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // The quality is 70 of 100. try-with-resources closes the stream even when compress
            // throws.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 70, out);
        }
        return file;
    }

    /**
     * A camera intent that writes the picture into a new file in the order's folder; the file's
     * uri is the intent's EXTRA_OUTPUT.
     */
    public Intent getTakeImageIntent(Order order) {
        File folder = getFolderForOrder(order.getId());
        folder.mkdirs();
        // Only the name is chosen here. The file appears once the camera app writes to the uri.
        File file = new File(folder, getImageFileName(order) + ".jpg");
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, IntentInvoker.getUriForFile(context, file));
        // These flags let the camera app write to the uri without a storage permission of its own.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        return intent;
    }
}
