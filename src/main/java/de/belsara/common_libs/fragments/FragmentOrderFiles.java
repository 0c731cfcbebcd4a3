/*
 * Shows the image files stored for one order in a three-column grid and lets the user add, view,
 * edit, delete and upload them. The file list comes from ImageStore.listFilesForOrder and is
 * reloaded into the nested ImageAdapter on resume, after an accepted external capture or a gallery
 * import, after a delete, and when a local broadcast reports the end of an image upload. Camera
 * capture goes either through an external camera app or through TakePictureActivity, chosen by a
 * preference. With the external app, the output Uri is kept in lastFilePath across recreation, and
 * the image is recompressed to JPEG when the result arrives. The order record is loaded on a disk
 * executor into a volatile field, while capture and gallery import each look it up again through
 * LiveData.
 */
package de.belsara.common_libs.fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.BroadcastReceiver;
import android.content.ClipData;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.os.PersistableBundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.exifinterface.media.ExifInterface;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.material.button.MaterialButton;

import de.belsara.common_libs.CargoApplication;
import de.belsara.common_libs.activities.EditImageActivity;
import de.belsara.common_libs.activities.TakePictureActivity;
import de.belsara.common_libs.libs.R;
import de.belsara.common_libs.models.Order;
import de.belsara.common_libs.sync.ImageStore;
import de.belsara.common_libs.sync.JobSchedulerService;
import de.belsara.common_libs.sync.SyncService;
import de.belsara.common_libs.util.ExifUtil;
import de.belsara.common_libs.util.Formatters;
import de.belsara.common_libs.util.IntentInvoker;
import de.belsara.common_libs.util.UI;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Executor;

public class FragmentOrderFiles extends Fragment {

    /**
     * Request codes that onActivityResult uses to tell an external camera result from a gallery
     * pick.
     */
    static final int REQUEST_IMAGE_CAPTURE = 1;
    static final int REQUEST_IMAGE_FROM_GALLERY = 2;

    private static final String EXTRA_FILE_PATH = "file_path";

    private RecyclerView recyclerView;
    /**
     * Cell edge length in pixels, set only by initLayoutManager from the grid width and column
     * count.
     */
    int imageSize = 0;

    private ImageAdapter imageAdapter;

    private static final String TAG = "FragmentOrderFiles";

    private static final String PARAM_ORDER_ID = "order_id";

    /**
     * Target cell width handed to UI.getPixel before dividing the grid width by it.
     */
    private static final int ITEM_WIDTH = 133;
    /**
     * Fixed JobScheduler id, so scheduling again replaces a pending upload job for this id rather
     * than adding a second one.
     */
    private static final int UPLOAD_JOB_ID = 12;

    /**
     * Output Uri handed to the external camera app; it must survive recreation because the result
     * can arrive in a new fragment instance.
     */
    private Uri lastFilePath;
    private Long orderId;
    /**
     * Written on the disk executor thread and read elsewhere, hence volatile.
     */
    private volatile Order order;

    private CargoApplication cargoApplication;

    /**
     * The order id travels in the arguments bundle so it is still available when the system
     * recreates the fragment and onCreate reads it back.
     */
    public static FragmentOrderFiles newInstance(Long orderId) {
        FragmentOrderFiles fragment = new FragmentOrderFiles();
        Bundle args = new Bundle();
        args.putLong(PARAM_ORDER_ID, orderId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        cargoApplication = (CargoApplication) getActivity().getApplication();
        // Restores the pending camera output Uri saved by onSaveInstanceState, so a capture
        // started before recreation can still be compressed or deleted.
        if ((savedInstanceState != null) && (savedInstanceState.containsKey(EXTRA_FILE_PATH))) {
            lastFilePath = savedInstanceState.getParcelable(EXTRA_FILE_PATH);
        }

        orderId = getArguments().getLong(PARAM_ORDER_ID);
        // Starts an asynchronous load; order stays null until the disk executor has run.
        initOrderData();
    }

    /**
     * Switches the fragment to another order: reloads the order record in the background and
     * refreshes the grid right away from ImageStore.
     */
    public void setOrderId(Long id) {
        orderId = id;
        initOrderData();
        updateList();
    }

    private void initOrderData() {
        Executor mDiskIO = cargoApplication.getAppExecutors().diskIO();
        mDiskIO.execute(() -> order = cargoApplication.getDatabase().orderModel().find(orderId));
    }

    private void updateList() {
        // Before onCreateView has built the adapter there is nothing to refresh, so the call is a
        // no-op.
        if (imageAdapter != null) {
            imageAdapter.fileList = ImageStore.getInstance(getActivity()).listFilesForOrder(orderId);
            imageAdapter.notifyDataSetChanged();
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        recyclerView = new RecyclerView(getActivity());
        recyclerView.setHasFixedSize(true);

        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), getMaxColumns());
        recyclerView.setLayoutManager(layoutManager);

        // The initial list is read synchronously from ImageStore; later changes replace fileList
        // and call notifyDataSetChanged.
        imageAdapter = new ImageAdapter(ImageStore.getInstance(getActivity()).listFilesForOrder(orderId));
        recyclerView.setAdapter(imageAdapter);

        return recyclerView;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.fragment_order_files, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        // Upload is started immediately through SyncService, not through scheduleUploadJob.
        if (itemId == R.id.action_upload) {
            SyncService.startActionUploadFiles(getActivity(), orderId);
            return true;
        } else if (itemId == R.id.action_add_from_gallery) {
            requestImagesFromGallery();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Both onAttach overloads register the same receiver; onDetach removes it.
        listenBroadCasts();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        listenBroadCasts();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        unlistenBroadCasts();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every resume, so files added or changed by EditImageActivity or
        // TakePictureActivity appear on return.
        imageAdapter.fileList = ImageStore.getInstance(getActivity()).listFilesForOrder(orderId);
        imageAdapter.notifyDataSetChanged();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Camera result: on success the captured file is recompressed in place and the list is
        // reloaded; on cancel or failure the file prepared for the camera output is removed from
        // ImageStore.
        if (requestCode == REQUEST_IMAGE_CAPTURE) {
            if (resultCode == Activity.RESULT_OK) {
                try {
                    compressImage(lastFilePath);
                } catch (IOException e) {
                    Log.e(TAG, "IOException", e);
                }
                imageAdapter.fileList = ImageStore.getInstance(getActivity()).listFilesForOrder(orderId);
                imageAdapter.notifyDataSetChanged();
            } else {
                ImageStore.getInstance(getActivity()).deleteFile(lastFilePath);
            }
        }
        if (requestCode == REQUEST_IMAGE_FROM_GALLERY && resultCode == Activity.RESULT_OK) {
            List<Uri> urlList = new ArrayList<>();
            // A single pick arrives as getData; a multi-selection, allowed by
            // EXTRA_ALLOW_MULTIPLE, arrives as ClipData with one Uri per item.
            if (data.getData() != null) {
                urlList.add(data.getData());
            } else if (data.getClipData() != null) {
                ClipData clipData = data.getClipData();
                for (int i = 0; i < clipData.getItemCount(); i++) {
                    urlList.add(clipData.getItemAt(i).getUri());
                }
            }
            // The order is looked up again instead of reading the volatile field, because that
            // field may still be null while initOrderData runs.
            final LiveData<Order> orderData = cargoApplication.getDatabase().orderModel().findAsync(orderId);
            orderData.observe(this, new Observer<Order>() {
                @Override
                public void onChanged(Order loadedOrder) {
                    // Removing the observer on the first emission makes the import run once, not
                    // again on later database changes.
                    orderData.removeObserver(this);
                    for (Uri fileUri : urlList) {
                        try {
                            // Each Uri is decoded to a full Bitmap; a Uri that fails to decode is
                            // logged and skipped without stopping the others.
                            Bitmap bitmap = MediaStore.Images.Media.getBitmap(getActivity().getContentResolver(), fileUri);
                            if (bitmap != null) {
                                // Uses the order delivered by the lookup above, so the images are
                                // added only once it has loaded.
                                ImageStore.getInstance(getActivity()).addBitmapToOrder(loadedOrder, bitmap);
                            }
                        } catch (IOException e) {
                            Log.e(TAG, "IOException", e);
                        }
                    }
                    updateList();
                }
            });
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only a pending camera Uri is saved; without one, onCreate finds no key and leaves
        // lastFilePath null.
        if (lastFilePath != null) {
            outState.putParcelable(EXTRA_FILE_PATH, lastFilePath);
        }
    }

    private void requestImagesFromGallery() {
        // ACTION_GET_CONTENT restricted to image MIME types, with multiple selection allowed; the
        // result is handled under REQUEST_IMAGE_FROM_GALLERY.
        Intent getIntent = new Intent(Intent.ACTION_GET_CONTENT);
        getIntent.setType("image/*");
        getIntent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
        startActivityForResult(getIntent, REQUEST_IMAGE_FROM_GALLERY);
    }

    private void listenBroadCasts() {
        IntentFilter intentFilter = new IntentFilter();
        // The action string must match the one checked in the receiver's onReceive.
        intentFilter.addAction("de.belsara.cargo.app.intent.SYNC_IMAGE_UPLOAD_END");
        LocalBroadcastManager broadcastManager = LocalBroadcastManager.getInstance(getActivity());
        broadcastManager.registerReceiver(receiver, intentFilter);
    }

    private void unlistenBroadCasts() {
        LocalBroadcastManager broadcastManager = LocalBroadcastManager.getInstance(getActivity());
        broadcastManager.unregisterReceiver(receiver);
    }

    /**
     * Refreshes the grid when the sync side broadcasts the end of an image upload; other actions
     * are ignored.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equalsIgnoreCase("de.belsara.cargo.app.intent.SYNC_IMAGE_UPLOAD_END")) {
                updateList();
            }
        }
    };

    /**
     * Holds the current File array for the grid; the outer fragment replaces fileList directly and
     * then calls notifyDataSetChanged.
     */
    public class ImageAdapter extends RecyclerView.Adapter<ImageAdapter.ImageViewHolder> {

        private File[] fileList;

        public ImageAdapter(File[] fileList) {
            this.fileList = fileList;
        }

        @NonNull
        @Override
        public ImageViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            Context context = parent.getContext();
            LayoutInflater inflater = LayoutInflater.from(context);

            View contactView = inflater.inflate(R.layout.view_image2, parent, false);

            return new ImageViewHolder(contactView);
        }

        @Override
        public void onBindViewHolder(@NonNull final ImageViewHolder holder, final int itemAdapterPosition) {
            // Listeners are set on every bind because holders are recycled, and each lambda
            // captures the file for this position.
            final File file = fileList[itemAdapterPosition];
            holder.itemView.setOnClickListener(v -> IntentInvoker.viewFile(getActivity(), file));

            holder.setImageFile(file);
            holder.fileNameView.setText(file.getName());
            // The shown date is the file's last-modified time, formatted by Formatters.
            final String dateStr = Formatters.format(new Date(file.lastModified()));
            holder.creationDateView.setText(dateStr);
            holder.deleteButton.setOnClickListener(v -> deleteFile(file));
            holder.editButton.setOnClickListener(v -> editFile(file));
        }

        @Override
        public int getItemCount() {
            // A null array from ImageStore is shown as an empty grid.
            return fileList == null ? 0 : fileList.length;
        }

        class ImageViewHolder extends RecyclerView.ViewHolder {

            ImageView imageView;
            TextView fileNameView;
            TextView creationDateView;
            MaterialButton deleteButton;
            MaterialButton editButton;

            ImageViewHolder(@NonNull View itemView) {
                super(itemView);
                imageView = itemView.findViewById(R.id.image_view);
                fileNameView = itemView.findViewById(R.id.file_name);
                creationDateView = itemView.findViewById(R.id.creation_date);
                deleteButton = itemView.findViewById(R.id.delete_button);
                editButton = itemView.findViewById(R.id.edit_button);
            }

            void setImageFile(File file) {
                // Both memory and disk caching are off, so a file rewritten at the same path, for
                // example by compression or editing, is loaded fresh rather than served from a
                // cache.
                Glide.with(imageView).load(file).apply(RequestOptions.skipMemoryCacheOf(true))
                        .apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.NONE)).into(imageView);
            }
        }

        void editFile(final File file) {
            EditImageActivity.editImage(getActivity(), file);
        }

        void deleteFile(final File file) {
            // Non-cancelable confirmation; only the positive button deletes the file and reloads
            // the list from ImageStore, while a failed delete is only logged.
            new AlertDialog.Builder(getActivity()).setMessage("Datei wirklich löschen?").setCancelable(false)
                    .setPositiveButton("Löschen", (dialog, which) -> {
                        if (file.delete()) {
                            imageAdapter.fileList = ImageStore.getInstance(getActivity()).listFilesForOrder(orderId);
                            imageAdapter.notifyDataSetChanged();
                        } else {
                            Log.e(TAG, "Datei konnte nicht gelöscht werden.");
                        }
                    }).setNegativeButton("Abbruch", null).show();
        }
    }

    /**
     * Decoding and re-encoding through Bitmap drops the EXIF tags, so they are read from a first
     * stream before the file is overwritten. A second stream is then decoded, compressed to JPEG
     * at quality 70 in memory, and copied back over the same Uri in 1024-byte chunks.
     */
    private void compressImage(Uri uri) throws IOException {
        ContentResolver resolver = getActivity().getContentResolver();
        InputStream inputStream = resolver.openInputStream(uri);
        if (inputStream != null) {
            ExifInterface exif = new ExifInterface(inputStream);

            InputStream sourceStream = resolver.openInputStream(uri);
            if (sourceStream != null) {
                Bitmap bitmap = BitmapFactory.decodeStream(sourceStream);
                ByteArrayOutputStream jpegOut = new ByteArrayOutputStream();
                bitmap.compress(Bitmap.CompressFormat.JPEG, 70, jpegOut);
                InputStream in = new ByteArrayInputStream(jpegOut.toByteArray());

                OutputStream outputStream = resolver.openOutputStream(uri);
                byte[] buffer = new byte[1024];
                int count;
                while ((count = in.read(buffer)) != -1) {
                    outputStream.write(buffer, 0, count);
                }

                // Orientation and other tags captured before the rewrite are written into the
                // rewritten file after the new bytes are in place.
                try (ParcelFileDescriptor target = resolver.openFileDescriptor(uri, "rw")) {
                    ExifUtil.copyExif(exif, target.getFileDescriptor());
                }
                bitmap.recycle();
            }
        }
    }

    /**
     * The order is loaded through LiveData and the observer removes itself on the first value, so
     * the capture starts at most once and only when the order exists and
     * ImageStore.checkPermissions passes.
     */
    public void takePicture() {
        final LiveData<Order> orderData = ((CargoApplication)getActivity().getApplication()).getDatabase()
                .orderModel().findAsync(orderId);
        orderData.observe(this, new Observer<Order>() {
            @Override
            public void onChanged(Order order) {
                orderData.removeObserver(this);
                if (order != null && ImageStore.checkPermissions(getActivity())) {
                    // Prüfe, ob die originale Kamera-App oder die eigene Aufnahme genutzt werden soll
                    FragmentActivity activity = getActivity();
                    if (activity != null) {
                        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(activity);
                        // The preference defaults to false, so TakePictureActivity is used unless
                        // the external camera app is enabled.
                        if (preferences.getBoolean("use_original_photo_app", false)) {
                            Intent takePictureIntent = ImageStore.getInstance(getActivity()).getTakeImageIntent(order);
                            // The output Uri is taken from the intent ImageStore built, so
                            // onActivityResult knows which file to compress or delete.
                            lastFilePath = takePictureIntent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
                            startActivityForResult(takePictureIntent, REQUEST_IMAGE_CAPTURE);
                        } else {
                            TakePictureActivity.takeImagesForOrder(activity, orderId, true);
                        }
                    }
                }
            }
        });
    }

    /**
     * Derives the column count and cell size from the measured grid width. Example: width 1080,
     * UI.getPixel of 133 giving 399 and of 5 giving 15 yields columns 1080/399 = 2 by integer
     * division and imageSize (1080 − 15)/2 = 532.
     */
    private void initLayoutManager() {
        GridLayoutManager layoutManager = (GridLayoutManager) recyclerView.getLayoutManager();
        int width = recyclerView.getWidth();
        int columns = width / UI.getPixel(getResources(), ITEM_WIDTH);
        int spacing = UI.getPixel(getResources(), 5);
        layoutManager.setSpanCount(columns);
        imageSize = (width - (spacing * (columns - 1))) / columns;
    }

    /**
     * Queues the same upload action as the menu item through JobSchedulerService. The extras carry
     * the action key and the order id, and the job runs only on an unmetered network. It returns
     * early, with a log entry, when there is no activity or no JobScheduler.
     */
    private void scheduleUploadJob() {
        Activity activity = getActivity();
        if (activity == null) {
            Log.e(TAG, "Activity is null, abort!");
            return;
        }
        JobScheduler jobScheduler = (JobScheduler) activity.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        if (jobScheduler == null) {
            Log.e(TAG, "JobScheduler is null, abort!");
            return;
        }
        ComponentName componentName = new ComponentName(activity, JobSchedulerService.class);
        JobInfo.Builder builder = new JobInfo.Builder(UPLOAD_JOB_ID, componentName);
        PersistableBundle bundle = new PersistableBundle();
        bundle.putString("de.belsara.common_libs.libs.ACTION_INTENT_KEY", "de.belsara.cargo.app.sync.action.upload.files");
        bundle.putLong("ORDER_ID", orderId);
        builder.setExtras(bundle);
        builder.setRequiredNetworkType(JobInfo.NETWORK_TYPE_UNMETERED);
        jobScheduler.schedule(builder.build());
    }

    /**
     * Fixed column count used when the grid's GridLayoutManager is created.
     */
    private int getMaxColumns() {
        return 3;
    }
}
