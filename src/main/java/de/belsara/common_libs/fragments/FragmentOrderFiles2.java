/*
 * Shows the files stored for one order in a three-column grid, split by a bottom navigation into
 * pre-work and work files, and lets the user add photos or picked files, then view, edit, delete
 * and upload them. newInstance puts the order id into the arguments, onCreate reads it back, and
 * onViewCreated calls setOrderId, which starts the order lookup, the two badge counters and the
 * file list query. Each list the database LiveData emits goes through fileDataListObserver into
 * FilesAdapter, and FileViewHolder fills one grid cell. File copies run on the application's
 * diskIO executor and uploads on its networkIO executor; error toasts are posted back to the main
 * thread.
 */
package de.belsara.common_libs.fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.exifinterface.media.ExifInterface;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.material.badge.BadgeDrawable;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import de.belsara.common_libs.CargoApplication;
import de.belsara.common_libs.activities.EditImageActivity;
import de.belsara.common_libs.activities.TakePictureActivity;
import de.belsara.common_libs.libs.R;
import de.belsara.common_libs.models.FileData;
import de.belsara.common_libs.models.Order;
import de.belsara.common_libs.sync.ImageStore;
import de.belsara.common_libs.util.ExifUtil;
import de.belsara.common_libs.util.FileUtils;
import de.belsara.common_libs.util.FilesService;
import de.belsara.common_libs.util.Formatters;
import de.belsara.common_libs.util.IntentInvoker;
import de.belsara.common_libs.util.StreamUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class FragmentOrderFiles2 extends Fragment {
    /**
     * Argument key written by newInstance and read back in onCreate.
     */
    private static final String PARAM_ORDER_ID = "order_id";
    private static final String TAG = "FragmentOrderFiles2";

    /**
     * Request codes passed to startActivityForResult so onActivityResult can tell which activity
     * returned.
     */
    static final int REQUEST_IMAGE_CAPTURE = 1;
    static final int REQUEST_IMAGE_FROM_GALLERY = 2;
    /**
     * Filled in the background by initOrderData and null until that lookup finishes; takePicture
     * does nothing while it is null.
     */
    private Order order;
    private Long orderId;
    private static final int FILE_TYPE_PRE_WORK = 0;
    private static final int FILE_TYPE_WORK = 1;
    /**
     * Selects which tab's files are queried; it starts at work to match the navigation item
     * selected in onViewCreated.
     */
    private int fileType=FILE_TYPE_WORK;
    private FilesAdapter filesAdapter;
    private RecyclerView recyclerView;
    private FloatingActionButton fab;
    /**
     * Kept so that loadFileData can detach the observer from the previous query before observing a
     * new one.
     */
    private LiveData<List<FileData>> fileDataListLiveData;
    private CargoApplication cargoApplication;
    private BottomNavigationView bottomNavigationView;

    /**
     * Passing a null id throws a NullPointerException, because the Long is unboxed for putLong.
     */
    public static FragmentOrderFiles2 newInstance(Long orderId) {
        FragmentOrderFiles2 fragment = new FragmentOrderFiles2();
        Bundle args = new Bundle();
        args.putLong(PARAM_ORDER_ID, orderId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);

        // The cast requires the hosting application to be a CargoApplication, and getArguments
        // must be non-null, which holds for instances built by newInstance.
        this.cargoApplication = (CargoApplication)(getActivity().getApplication());
        this.orderId = getArguments().getLong(PARAM_ORDER_ID);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View ret = inflater.inflate(R.layout.fragment_order_files, container, false);
        return ret;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        bottomNavigationView = (BottomNavigationView) view.findViewById(R.id.bottom_navigation);
        // Runs before the listener below is attached, so it causes no setFileType call and no
        // extra query.
        bottomNavigationView.setSelectedItemId(R.id.action_show_work);
        // Returning true marks the tapped item as selected; any other item returns false and keeps
        // the current selection.
        bottomNavigationView.setOnNavigationItemSelectedListener(item -> {
            if (item.getItemId() == R.id.action_show_pre_work) {
                setFileType(FILE_TYPE_PRE_WORK);
                return true;
            } else if (item.getItemId() == R.id.action_show_work) {
                setFileType(FILE_TYPE_WORK);
                return true;
            }
            return false;
        });
        recyclerView = view.findViewById(R.id.recycler_view);
        GridLayoutManager glm = new GridLayoutManager(getActivity(), 3);
        recyclerView.setLayoutManager(glm);
        filesAdapter = new FilesAdapter();
        recyclerView.setAdapter(filesAdapter);

        // Must come after the adapter and the navigation view exist, because the observers
        // registered here feed filesAdapter and set badges on bottomNavigationView.
        setOrderId(this.orderId);

        fab = view.findViewById(R.id.fab_add_photo);
        fab.setOnClickListener(v -> takePicture());
    }

    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater inflater) {
        inflater.inflate(R.menu.fragment_order_files, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        int itemId = item.getItemId();
        if (itemId == R.id.action_upload) {
            this.uploadFiles();
            return true;
        }
        if (itemId == R.id.action_add_from_gallery) {
            this.requestImagesFromGallery();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A single pick arrives as one Uri in getData, while a multiple selection arrives as
        // ClipData items; every Uri gathered either way is copied into the order.
        if(requestCode==REQUEST_IMAGE_FROM_GALLERY && resultCode == Activity.RESULT_OK) {
            List<Uri> fileUris = new ArrayList<>();
            if (data.getData() != null) {
                Log.i(TAG, "dataString: " + data.getDataString());
                fileUris.add(data.getData());
            } else if (data.getClipData() != null) {
                ClipData clipData = data.getClipData();
                for(int k=0; k<clipData.getItemCount(); k++) {
                    ClipData.Item item = clipData.getItemAt(k);
                    Uri u = item.getUri();
                    fileUris.add(u);
                }
            }
            for(Uri u : fileUris) {
                copyFileToOrder(u);
            }
        }
    }

    /**
     * Builds a work-file record (preWork false, not synced), finds a free destination path, then
     * copies the content and stores the record on the disk executor.
     */
    private void copyFileToOrder(Uri uri) {
        FileData fileData = new FileData();
        fileData.setPreWork(false);
        fileData.setOrderId(this.orderId);
        String fileName = FileUtils.getFileName(getActivity(), uri);
        if (fileName != null) {
            // getName keeps only the last path segment, so a provider name that contains
            // directories cannot place the copy outside the order's folder.
            fileName = new File(fileName).getName();
            if (fileName.isEmpty() || fileName.equals(".") || fileName.equals("..")) {
                Toast.makeText(getActivity(), "Fehler beim Kopieren der Dateien", Toast.LENGTH_LONG).show();
                return;
            }
        }
        fileData.setFileName(fileName);
        fileData.setSynced(false);
        File destinationFile = FilesService.getFile(getActivity(), fileData);
        // On a name clash a "1" is prefixed until the path is free; for example, if photo.jpg
        // exists the copy becomes 1photo.jpg, and if that exists too, 11photo.jpg.
        while(destinationFile.exists()) {
            fileData.setFileName("1"+ fileData.getFileName());
            destinationFile = FilesService.getFile(getActivity(), fileData);
        }
        final File finalDestinationFile = destinationFile;
        cargoApplication.getAppExecutors().diskIO().execute(() -> {
            try {
                StreamUtils.copy(cargoApplication.getContentResolver().openInputStream(uri), new FileOutputStream(finalDestinationFile));
                // The record is inserted only after the copy succeeds, so an IOException leaves no
                // database row for the file.
                cargoApplication.getDatabase().fileDataDao().insertOrReplace(fileData);
            } catch (IOException e) {
                Log.e(TAG, "IOException", e);
                // Toasts must be shown on the main thread, so the error message is posted to the
                // mainThread executor.
                cargoApplication.getAppExecutors().mainThread().execute(() -> {
                    Toast.makeText(cargoApplication, "Fehler beim Kopieren der Dateien", Toast.LENGTH_LONG).show();
                });
            }
        });
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    /**
     * Reselecting the current type returns early, so the running query is not restarted.
     */
    public void setFileType(int fileType) {
        if (this.fileType == fileType) return;
        this.fileType = fileType;
        loadFileData();
    }

    /**
     * Removing the old LiveData's observers stops the previous tab's list from still reaching the
     * adapter; the observers are bound to the view lifecycle, so this may only be called while the
     * view exists.
     */
    private void loadFileData() {
        if (this.fileDataListLiveData != null && this.fileDataListLiveData.hasObservers()) this.fileDataListLiveData.removeObservers(getViewLifecycleOwner());
        Boolean preWork = this.fileType==FILE_TYPE_PRE_WORK;
        this.fileDataListLiveData = cargoApplication.getDatabase().fileDataDao().findForOrderAsync(orderId, preWork);
        this.fileDataListLiveData.observe(getViewLifecycleOwner(), this.fileDataListObserver);
    }

    public void setOrderId(Long orderId) {
        this.orderId = orderId;
        initOrderData();
        loadFileData();
    }

    private void initOrderData() {
        this.cargoApplication.getAppExecutors().diskIO().execute(() -> {
            this.order = this.cargoApplication.getDatabase().orderModel().find(this.orderId);
        });
        // One count query with preWork true and one with false each update their navigation item's
        // badge whenever the stored count changes.
        this.cargoApplication.getDatabase().fileDataDao().getFileCountForOrder(orderId, true).observe(getViewLifecycleOwner(), integer -> {
            BadgeDrawable bd = bottomNavigationView.getOrCreateBadge(R.id.action_show_pre_work);
            bd.setNumber(integer);
        });
        this.cargoApplication.getDatabase().fileDataDao().getFileCountForOrder(orderId, false).observe(getViewLifecycleOwner(), integer -> {
            BadgeDrawable bd = bottomNavigationView.getOrCreateBadge(R.id.action_show_work);
            bd.setNumber(integer);
        });

    }

    private void requestImagesFromGallery() {
        Intent getGalleryImages = new Intent(Intent.ACTION_GET_CONTENT);
        getGalleryImages.addCategory(Intent.CATEGORY_OPENABLE);
        getGalleryImages.setType("*/*");
        getGalleryImages.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
        startActivityForResult(getGalleryImages, REQUEST_IMAGE_FROM_GALLERY);
    }

    /**
     * Reads the EXIF attributes from one stream of the Uri and decodes the bitmap from a second
     * stream, encodes it as JPEG at quality 70, opens an output stream on the same Uri, and then
     * writes the saved EXIF attributes back through a read-write file descriptor.
     */
    private void compressImage(Uri uri) throws IOException {
        ContentResolver resolver = getActivity().getContentResolver();

        InputStream isExif = resolver.openInputStream(uri);
        if (isExif != null) {
            ExifInterface exifInterface = new ExifInterface(isExif);
            InputStream input = resolver.openInputStream(uri);
            if (input != null) {
                Bitmap bmp = BitmapFactory.decodeStream(input);
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                bmp.compress(Bitmap.CompressFormat.JPEG, 70, baos);
                ByteArrayInputStream bs = new ByteArrayInputStream(baos.toByteArray());
                OutputStream out = resolver.openOutputStream(uri);
                StreamUtils.copy(input, out);
                // try-with-resources closes the descriptor once the EXIF data has been written.
                try (ParcelFileDescriptor target = resolver.openFileDescriptor(uri, "rw")) {
                    ExifUtil.copyExif(exifInterface, target.getFileDescriptor());
                }
                bmp.recycle();
            }
        }
    }

    /**
     * Does nothing until the order has loaded and ImageStore's permission check passes; the
     * "use_original_photo_app" preference picks the system camera intent from ImageStore,
     * otherwise the app's own TakePictureActivity for this order.
     */
    public void takePicture() {
        CargoApplication cargoApplication = (CargoApplication) getActivity().getApplication();
        cargoApplication.getDatabase();
        if (order != null &&ImageStore.checkPermissions(getActivity()) ) {
            FragmentActivity activity = getActivity();
            if (activity != null) {
                SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(activity);
                if (sharedPreferences.getBoolean("use_original_photo_app", false)) {
                    Intent takePictureIntent = ImageStore.getInstance(getActivity()).getTakeImageIntent(order);
                    startActivityForResult(takePictureIntent, REQUEST_IMAGE_CAPTURE);
                } else {
                    TakePictureActivity.takeImagesForOrder(activity, this.orderId, true);
                }
            }
        }
    }

    /**
     * A single shared instance, so loadFileData attaches the same observer to each new query.
     */
    private Observer<List<FileData>> fileDataListObserver = fileDataList -> this.filesAdapter.setFileList(fileDataList);

    private void uploadFiles() {
        // The whole order's files are uploaded off the main thread, and no result is returned to
        // the fragment.
        cargoApplication.getAppExecutors().networkIO().execute(() -> cargoApplication.getBackend().uploadFilesForOrder(orderId));
    }

    /**
     * Until the first LiveData delivery fileList is null, and getItemCount then reports zero rows.
     */
    public class FilesAdapter extends RecyclerView.Adapter<FileViewHolder> {

        private List<FileData> fileList;

        @NonNull
        @Override
        public FileViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            View view = inflater.inflate(R.layout.view_image3, parent, false);
            return new FileViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull final FileViewHolder holder, final int position) {
            // The listeners are set again on every bind, so a recycled holder always acts on the
            // FileData it currently shows.
            final FileData fileData = this.fileList.get(position);
            final File objectFile = FilesService.getFile(FragmentOrderFiles2.this.getContext(), fileData);
            holder.itemView.setOnClickListener(view -> {
                IntentInvoker.viewFile(FragmentOrderFiles2.this.getActivity(), objectFile);
            });
            holder.setFile(objectFile);
            holder.updateDisplay(fileData.getSynced(), fileData.getPreWork());
            holder.fileNameView.setText(fileData.getFileName());
            String lastModified = Formatters.format(fileData.getLastmodified());
            holder.creationDateView.setText(lastModified);
            holder.deleteButton.setOnClickListener(view -> {
                deleteFile(fileData);
            });
            holder.editButton.setOnClickListener(view -> {
                editFile(fileData);
            });
        }

        @Override
        public int getItemCount() {
            if (fileList == null) return 0;
            return fileList.size();
        }

        void editFile(final FileData fileData) {
            EditImageActivity.editImage(FragmentOrderFiles2.this.getActivity(), FilesService.getFile(FragmentOrderFiles2.this.getContext(), fileData));
        }

        void deleteFile(final FileData fileData) {
            // The dialog cannot be dismissed by back or by tapping outside, so only the "Löschen"
            // button deletes the file.
            new AlertDialog.Builder(FragmentOrderFiles2.this.getActivity()).setMessage("Datei wirklich löschen?")
                    .setCancelable(false).setPositiveButton("Löschen", (di, i) -> {
                FilesService.deleteFile(FragmentOrderFiles2.this.getActivity(), fileData);
            }).setNegativeButton("Abbruch", null).show();
        }

        public void setFileList(List<FileData> fileDataList) {
            this.fileList = fileDataList;
            // Rebinds every row, because the whole list is replaced at once.
            this.notifyDataSetChanged();
        }

    }

    class FileViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView;
        TextView fileNameView;
        TextView creationDateView;
        MaterialButton deleteButton;
        ImageView syncIndicator;
        MaterialButton editButton;

        FileViewHolder(@NonNull View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.image_view);
            fileNameView = itemView.findViewById(R.id.file_name);
            creationDateView = itemView.findViewById(R.id.creation_date);
            deleteButton = itemView.findViewById(R.id.delete_button);
            editButton = itemView.findViewById(R.id.edit_button);
            syncIndicator = itemView.findViewById(R.id.sync_indicator);
        }

        /**
         * For example, synced false and preWork false hide the sync indicator and show both
         * buttons; a synced or pre-work file loses edit and delete. Null Booleans throw when
         * unboxed.
         */
        void updateDisplay(Boolean synced, Boolean preWork) {
            this.syncIndicator.setVisibility(synced?View.VISIBLE:View.GONE);
            deleteButton.setVisibility(synced || preWork?View.GONE:View.VISIBLE);
            editButton.setVisibility(synced || preWork?View.GONE:View.VISIBLE);
        }

        /**
         * For image MIME types the file itself is loaded with memory and disk caching turned off,
         * so an image edited under the same path shows its new content; any other type shows a
         * generic file icon.
         */
        void setFile(final File file) {
            String mimeType = FilesService.getMimeType(file.getAbsolutePath());
            Log.i(TAG, "mimetype: " + mimeType);
            if (mimeType.startsWith("image/")) {
                Glide.with(imageView).load(file)
                        .apply(RequestOptions.skipMemoryCacheOf(true))
                        .apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.NONE))
                        .into(imageView);
            } else {
                Glide.with(imageView).load(R.drawable.ic_file_copy_24px).into(imageView);
            }
        }
    }

}
