package de.belsara.common_libs.util;

import android.content.Context;
import android.webkit.MimeTypeMap;

import de.belsara.common_libs.CargoApplication;
import de.belsara.common_libs.models.FileData;

import java.io.File;
import java.util.Locale;

/**
 * Local store of the files described by FileData rows: order files live in
 * files/order_files/{orderId}/, tour files in files/tour_files/{tourId}/{assignmentId}/.
 */
public class FilesService {
    private static final String ORDER_FILES_BASE = "order_files";
    private static final String TOUR_FILES_BASE = "tour_files";
    /**
     * The same limit as TakePictureActivity.MAX_FILE_COUNT.
     */
    private static final int MAX_FILES_PER_ORDER = 50;

    /**
     * The place of the file on disk; its folder is created, so the caller can write to it
     * directly. A tour file without assignment lies in the tour's folder.
     */
    public static File getFile(Context context, FileData fileData) {
        File folder;
        // The tour id takes precedence, so a row with both a tour and an order id is stored under
        // the tour.
        if (fileData.getTourId() != null) {
            folder = new File(new File(context.getFilesDir(), TOUR_FILES_BASE), String.valueOf(fileData.getTourId()));
            if (fileData.getAssignmentId() != null) {
                folder = new File(folder, String.valueOf(fileData.getAssignmentId()));
            }
        } else {
            folder = new File(new File(context.getFilesDir(), ORDER_FILES_BASE), String.valueOf(fileData.getOrderId()));
        }
        // The result is ignored; mkdirs also returns false when the folder already exists.
        folder.mkdirs();
        return new File(folder, fileData.getFileName());
    }

    /**
     * Removes the file and its row; the row goes on the disk thread, and lists observing the table
     * update from there.
     */
    public static void deleteFile(Context context, FileData fileData) {
        // getFile creates the folder as well, so an empty folder can remain after the delete.
        File file = getFile(context, fileData);
        if (file.exists()) {
            file.delete();
        }
        CargoApplication application = (CargoApplication) context.getApplicationContext();
        // The file is gone at once, the row only later, so a reader in between can see a row whose
        // file no longer exists.
        application.getAppExecutors().diskIO().execute(() ->
                application.getDatabase().fileDataDao().delete(fileData));
    }

    /**
     * The MIME type by file extension, e.g. "image/jpeg" for "a.JPG"; null if unknown.
     */
    public static String getMimeType(String path) {
        int dot = path.lastIndexOf('.');
        // No dot, or a trailing dot as in "a.", means there is no extension.
        if (dot < 0 || dot == path.length() - 1) {
            return null;
        }
        // Locale.ROOT, so "JPG" becomes "jpg" whatever the device language is.
        String extension = path.substring(dot + 1).toLowerCase(Locale.ROOT);
        return MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
    }

    /**
     * How many more files the order may take before it reaches the limit.
     * Reads the database, so it must not run on the main thread.
     */
    public static int getRemainingFilesForOrder(Context context, Long orderId) {
        CargoApplication application = (CargoApplication) context.getApplicationContext();
        int count = application.getDatabase().fileDataDao().findForOrder(orderId).size();
        // Negative when the order already holds more files than the limit.
        return MAX_FILES_PER_ORDER - count;
    }

    /**
     * Removes all order and tour files, e.g. when the local data is wiped.
     */
    public static void cleanupOrderFiles(Context context) {
        FileUtils.deleteDir(new File(context.getFilesDir(), ORDER_FILES_BASE));
        FileUtils.deleteDir(new File(context.getFilesDir(), TOUR_FILES_BASE));
    }
}
