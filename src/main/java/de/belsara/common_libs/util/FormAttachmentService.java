/*
 * Stores and locates image attachments of free-form entries as files under the app's private files
 * directory, in two trees: one keyed by order, form and entry, and one keyed by tour, stage, form
 * and entry. Attachment file names are the content hash from CryptUtils.getSha256Hash plus an
 * extension, so storing the same bytes twice lands on the same file, and a presence check needs
 * only the hash. The folder and file getters only build paths, and
 * createFreeFormEntryAttachmentFolder also creates the folder. The delete methods resolve a folder
 * through the getters and remove it, while cleanupFiles removes both trees.
 */
package de.belsara.common_libs.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import com.google.common.io.Files;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class FormAttachmentService {
    /**
     * Folder names directly under getFilesDir; changing either one leaves files written under the
     * old name unreachable by every method here.
     */
    private static final String FORM_ATTACHMENT_BASE = "free_form_attchments";
    private static final String TOUR_FORM_ATTACHMENT_BASE = "tour_free_form_attchments";
    /**
     * Upper case matters: printFiles compares extensions case-sensitively, so a file ending in
     * "jpg" would not match.
     */
    public static final String IMAGE_EXTENSION = "JPG";

    /**
     * Only looks for hash.JPG, so an attachment stored under another extension reports false.
     */
    public static boolean doesFormContainAttachment(File entryFolder, String sha256) {
        return new File(entryFolder, sha256 + "." + IMAGE_EXTENSION).exists();
    }

    public static File renameFreeFormAttachmentFile(File file) {
        // The whole file is read into memory to hash it.
        byte[] bytes = FileUtils.readAllBytes(file);
        String hash = CryptUtils.getSha256Hash(bytes);
        // The new name is hash.JPG in the same folder, whatever extension the file had before.
        File newFile = new File(file.getParentFile(), hash + "." + IMAGE_EXTENSION);

        file.renameTo(newFile);
        return newFile;
    }

    public static File storeFreeFormAttachmentFile(File parent, byte[] bytes, String fileExtension) {
        // Because the name is derived from the bytes, an existing file with that name is taken as
        // the same content and the write below is skipped.
        String hash = CryptUtils.getSha256Hash(bytes);
        // Creates missing parent folders. If this fails, createNewFile throws an IOException,
        // which is caught below.
        parent.mkdirs();

        String filename = hash + "." + fileExtension;
        File file = new File(parent, filename);
        if (!file.exists()) {
            FileOutputStream fileOutputStream = null;
            try {
                final boolean result = file.createNewFile();
                // False means the file appeared after the exists check. The RuntimeException is
                // not caught by the IOException handlers and reaches the caller.
                if (!result) {
                    throw new RuntimeException("Could not create file");
                }
                fileOutputStream = new FileOutputStream(file);
                fileOutputStream.write(bytes);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if (fileOutputStream != null) {
                    // Runs in finally, so the stream is released even when the write throws.
                    FileUtils.closeQuietly(fileOutputStream);
                }
            }
        }

        return file;
    }


    /**
     * Builds filesDir/free_form_attchments/orderId/formId/tmpEntryId. String.valueOf turns a null
     * id into a folder literally named "null".
     */
    public static File createFreeFormEntryAttachmentFolder(Context context, Long orderId, Long formId, Long tmpEntryId) {
        File formBase = new File(context.getFilesDir(), FORM_ATTACHMENT_BASE);
        formBase = new File(formBase, String.valueOf(orderId));
        formBase = new File(formBase, String.valueOf(formId));
        formBase = new File(formBase, String.valueOf(tmpEntryId));

        // The exists check comes first because mkdirs returns false for a folder that already
        // exists, which would otherwise throw.
        if (!formBase.exists() && !formBase.mkdirs())
            throw new RuntimeException("Folder could not be created: " + formBase.getPath());

        return formBase;
    }

    @Deprecated
    public static File getFreeFormEntryAttachmentFolder(Context context, Long orderId, Long formId, Long tmpEntryId) {
        File formBase = new File(context.getFilesDir(), FORM_ATTACHMENT_BASE);
        formBase = new File(formBase, String.valueOf(orderId));
        formBase = new File(formBase, String.valueOf(formId));
        formBase = new File(formBase, String.valueOf(tmpEntryId));

        return formBase;
    }
    /**
     * localId is used as the folder name as is, so a localId equal to the digits of a tmpEntryId
     * resolves to the same folder as the Long overload.
     */
    public static File getFreeFormEntryAttachmentFolder(Context context, Long orderId, Long formId, String localId) {
        File formBase = new File(context.getFilesDir(), FORM_ATTACHMENT_BASE);
        formBase = new File(formBase, String.valueOf(orderId));
        formBase = new File(formBase, String.valueOf(formId));
        formBase = new File(formBase, localId);

        return formBase;
    }

    @Deprecated
    public static File getFreeFormEntryAttachmentFolderForTour(Context context, Long tourId, Long stageId, Long formId, Long tmpEntryId) {
        File formBase = new File(context.getFilesDir(), TOUR_FORM_ATTACHMENT_BASE);
        formBase = new File(formBase, String.valueOf(tourId));
        formBase = new File(formBase, String.valueOf(stageId));
        formBase = new File(formBase, String.valueOf(formId));
        formBase = new File(formBase, String.valueOf(tmpEntryId));

        return formBase;
    }

    public static File getFreeFormEntryAttachmentFolderForTour(Context context, Long tourId, Long stageId, Long formId, String localId) {
        File formBase = new File(context.getFilesDir(), TOUR_FORM_ATTACHMENT_BASE);
        formBase = new File(formBase, String.valueOf(tourId));
        formBase = new File(formBase, String.valueOf(stageId));
        formBase = new File(formBase, String.valueOf(formId));
        formBase = new File(formBase, localId);

        return formBase;
    }

    @Deprecated
    public static File getFreeFormEntryAttachmentFile(Context context, Long orderId, Long formId, Long formEntryId, String sha256, String extension) {
        File formBase = new File(context.getFilesDir(), FORM_ATTACHMENT_BASE);
        formBase = new File(formBase, String.valueOf(orderId));
        formBase = new File(formBase, String.valueOf(formId));
        formBase = new File(formBase, String.valueOf(formEntryId));
        formBase = new File(formBase, sha256 + "." + extension);

        return formBase;
    }

    public static File getFreeFormEntryAttachmentFile(Context context, Long orderId, Long formId, String localId, String sha256, String extension) {
        File formBase = new File(context.getFilesDir(), FORM_ATTACHMENT_BASE);
        formBase = new File(formBase, String.valueOf(orderId));
        formBase = new File(formBase, String.valueOf(formId));
        formBase = new File(formBase, localId);
        formBase = new File(formBase, sha256 + "." + extension);

        return formBase;
    }

    /**
     * Entry-folder variant, for a folder already resolved by one of the getters.
     */
    public static File getFreeFormEntryAttachmentFile(File entryFolder, String sha256, String extension) {
        File formBase = new File(entryFolder, sha256 + "." + extension);
        return formBase;
    }

    /**
     * Deletes both attachment trees completely, across all orders and tours.
     */
    public static void cleanupFiles(Context context) {
        File folder = new File(context.getFilesDir(), FORM_ATTACHMENT_BASE);
        FileUtils.deleteDir(folder);
        folder = new File(context.getFilesDir(), TOUR_FORM_ATTACHMENT_BASE);
        FileUtils.deleteDir(folder);

    }

    /**
     * Debug dump: walks breadth-first from baseFolder, or from filesDir when null, and logs every
     * path under tag TEST, with a size for files. Each file whose extension is exactly JPG is also
     * decoded with BitmapFactory.
     */
    public static void printFiles(Context context, File baseFolder) {
        if (baseFolder == null)
            baseFolder = context.getFilesDir();

        List<Bitmap> bitmaps = new ArrayList<>();
        for (File file : Files.fileTraverser().breadthFirst(baseFolder)) {
            if (file.isFile()) {
                Log.i("TEST", file.getPath() + " (" + FileUtils.getFileSizeDescr(file) + ")");
                if (IMAGE_EXTENSION.equals(Files.getFileExtension(file.getName()))) {
                    Bitmap bitmap = BitmapFactory.decodeFile(file.getPath());
                    if (bitmap != null)
                        bitmaps.add(bitmap);
                }
            }
            else
                Log.i("TEST", file.getPath());
        }
        Log.i("TEST", "finished!");

    }

    /**
     * Long arguments bind to the deprecated Long overload, so this targets the
     * orderId/formId/tmpEntryId folder. A missing folder is skipped.
     */
    public static void deleteFreeFormEntryAttachmentFolder(Context context, Long orderId, Long formId, Long tmpEntryId) {
        File formFolder = FormAttachmentService.getFreeFormEntryAttachmentFolder(context, orderId, formId, tmpEntryId);

        if (formFolder.exists())
            FileUtils.deleteDir(formFolder);
    }

    @Deprecated
    public static void deleteTourFreeFormEntryAttachmentFolder(Context context, Long tourId, Long stageId, Long formId, Long tmpEntryId) {
        File formFolder = FormAttachmentService.getFreeFormEntryAttachmentFolderForTour(context, tourId, stageId, formId, tmpEntryId);

        if (formFolder.exists())
            FileUtils.deleteDir(formFolder);
    }

    /**
     * localId variant of the tour delete; resolves the path through the String overload of the
     * tour getter.
     */
    public static void deleteTourFreeFormEntryAttachmentFolder(Context context, Long tourId, Long stageId, Long formId, String localId) {
        File formFolder = FormAttachmentService.getFreeFormEntryAttachmentFolderForTour(context, tourId, stageId, formId, localId);

        if (formFolder.exists())
            FileUtils.deleteDir(formFolder);
    }
}
