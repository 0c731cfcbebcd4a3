/*
 * Uploads pending files in the background in three stages, framed by start and end local
 * broadcasts. First it sends form entry attachments whose upload status record is not yet
 * uploaded, then it walks the tour folder tree and uploads each file found, and last it asks the
 * backend to upload all remaining files. Every attachment attempt publishes running success and
 * failure counts, and an image-end broadcast follows each successful attachment and each tour file
 * attempt.
 */
package de.belsara.common_libs.tasks;

import android.content.Intent;
import android.os.AsyncTask;
import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.common.io.Files;

import de.belsara.common_libs.CargoApplication;
import de.belsara.common_libs.api.Backend;
import de.belsara.common_libs.db.AttachmentUploadStatusDao;
import de.belsara.common_libs.models.meta.AttachmentUploadStatus;
import de.belsara.common_libs.sync.ImageStore;
import de.belsara.common_libs.util.FormAttachmentService;

import java.io.File;
import java.lang.ref.WeakReference;

public class UploadFilesTask extends AsyncTask<Void, Integer, Boolean> {
    private static final String TAG = "UploadFilesTask";
    private WeakReference<CargoApplication> cargoApplicationRef;


    public UploadFilesTask(CargoApplication cargoApplication) {
        this.cargoApplicationRef = new WeakReference<>(cargoApplication);
    }

    @Override
    protected Boolean doInBackground(Void... voids) {
        CargoApplication cargoApplication = cargoApplicationRef.get();
        if (cargoApplication == null) {
            throw new IllegalStateException("CargoApplication does not exist");
        }

        ImageStore imageStore = ImageStore.getInstance(cargoApplication);
        int failed = 0;
        int success = 0;
        imageStore.getFolderList();


        // These are delivered through LocalBroadcastManager, so only receivers registered in this
        // process get them.
        Intent startIntent = new Intent("de.belsara.cargo.app.intent.SYNC_START");
        Intent endIntent = new Intent("de.belsara.cargo.app.intent.SYNC_END");
        Intent imageEndIntent = new Intent("de.belsara.cargo.app.intent.SYNC_IMAGE_UPLOAD_END");

        LocalBroadcastManager.getInstance(cargoApplication).sendBroadcast(startIntent);

        Backend backend = cargoApplication.getBackend();
        AttachmentUploadStatusDao attachmentUploadStatusDao = cargoApplication.getDatabase().attachmentUploadStatusDao();
        for (AttachmentUploadStatus attachmentStatus : attachmentUploadStatusDao.getNotUploaded()) {
            String attachmentName = Files.getNameWithoutExtension(attachmentStatus.getFilename());
            File attachment;
            // The file is located by the local id when one is set, otherwise by the entry id. The
            // stored filename's extension is dropped and "JPG" is passed instead, so "photo.png"
            // is looked up with "photo" and "JPG".
            if (attachmentStatus.getLocalId() == null) {
                attachment = FormAttachmentService.getFreeFormEntryAttachmentFile(cargoApplication, attachmentStatus.getOrderId(), attachmentStatus.getFormId(),
                        attachmentStatus.getEntryId(), attachmentName, "JPG");
            } else {
                attachment = FormAttachmentService.getFreeFormEntryAttachmentFile(cargoApplication, attachmentStatus.getOrderId(), attachmentStatus.getFormId(),
                        attachmentStatus.getLocalId(), attachmentName, "JPG");
            }

            try {
                backend.uploadFreeFormEntryAttachment(attachmentStatus.getEntryId(), attachment, "UploadFilesTask");
                // The flag is set only after the upload returns without an exception, so a failed
                // attachment is picked up again on the next run.
                attachmentStatus.setUploaded(true);
                attachmentUploadStatusDao.insertOrReplace(attachmentStatus);
                success += 1;
                LocalBroadcastManager.getInstance(cargoApplication).sendBroadcast(imageEndIntent);
            } catch (Backend.BackendException e) {
                Log.e(TAG, "BackendException", e);
                // treat missing or conflicting entries as done so they are not retried
                if (e.getStatus() == 404 || e.getStatus() == 409) {
                    attachmentStatus.setUploaded(true);
                    attachmentUploadStatusDao.insertOrReplace(attachmentStatus);
                }
                failed += 1;
            }
            // Counts are cumulative; after three attachments where one got a 409, this publishes 2
            // and 1.
            publishProgress(success, failed);

        }


        // folder layout: tour/order/file
        File tourFolder = ImageStore.getTourBaseFolder();
        // Tour and order ids come from the folder names, which are parsed as numbers.
        if (tourFolder.exists()) {
            File[] tours = tourFolder.listFiles();
            if (tours != null) {
                for (File tour : tours) {
                    File[] orders = tour.listFiles();
                    for (File order : orders) {
                        File[] files = order.listFiles();
                        for (File f : files) {
                            try {
                                Long tourId = Long.valueOf(tour.getName());
                                Long orderId = Long.valueOf(order.getName());
                                backend.uploadTourFile(tourId, orderId, f);
                            } catch (Backend.BackendException e) {
                                // A failed tour file upload is only logged; processing continues
                                // with the next file.
                                Log.e(TAG, e.getMessage());
                            }
                            // Sent for every file, whether or not its upload succeeded.
                            LocalBroadcastManager.getInstance(cargoApplication).sendBroadcast(imageEndIntent);
                        }
                        // An order folder is deleted only when it is empty after its files were
                        // processed; this loop itself removes no files.
                        if (order.listFiles().length == 0) {
                            imageStore.deleteFile(order);
                        }
                    }
                    // A tour folder goes once all its order folders are gone.
                    if (tour.listFiles().length == 0) {
                        imageStore.deleteFile(tour);
                    }
                }

            }
        }


        // Runs after both upload stages, whatever their outcome.
        uploadAllUnsyncedFileData(cargoApplication);
        LocalBroadcastManager.getInstance(cargoApplication).sendBroadcast(endIntent);
        // The result is true whenever this point is reached; upload failures show only in the logs
        // and progress counts.
        return true;
    }


    private void uploadAllUnsyncedFileData(CargoApplication cargoApplication) {
        cargoApplication.getBackend().uploadAllFiles();
    }
}
