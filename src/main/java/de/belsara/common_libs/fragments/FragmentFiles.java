/*
 * Shows the files attached to either one order or one tour in a three-column grid and switches
 * between pre-work and work files with a bottom navigation bar. The lists come from the local
 * database as LiveData and are re-queried whenever the tab changes. For an order the list is flat,
 * and long-press multi-selection shows a share button. For a tour, files are grouped into
 * collapsible sections, one per assignment, and each section's title is looked up on a background
 * thread. Adding a file can pass through a file-type dialog and an assignment dialog, which store
 * their choices in fields, and then doAction starts the camera or the content picker that the
 * stored action names.
 */
package de.belsara.common_libs.fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.util.Log;
import android.util.LongSparseArray;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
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
import androidx.recyclerview.selection.ItemDetailsLookup;
import androidx.recyclerview.selection.Selection;
import androidx.recyclerview.selection.SelectionPredicates;
import androidx.recyclerview.selection.SelectionTracker;
import androidx.recyclerview.selection.StableIdKeyProvider;
import androidx.recyclerview.selection.StorageStrategy;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import de.belsara.common_libs.CargoApplication;
import de.belsara.common_libs.activities.EditImageActivity;
import de.belsara.common_libs.activities.TakePictureActivity;
import de.belsara.common_libs.adapter.sectioned_adapter.Section;
import de.belsara.common_libs.adapter.sectioned_adapter.SectionedAdapter;
import de.belsara.common_libs.api.Backend;
import de.belsara.common_libs.libs.R;
import de.belsara.common_libs.models.Assignment;
import de.belsara.common_libs.models.FileData;
import de.belsara.common_libs.models.Order;
import de.belsara.common_libs.models.Tour;
import de.belsara.common_libs.models.Vehicle;
import de.belsara.common_libs.sync.ImageStore;
import de.belsara.common_libs.util.ExifUtil;
import de.belsara.common_libs.util.FileUtils;
import de.belsara.common_libs.util.FilesService;
import de.belsara.common_libs.util.Formatters;
import de.belsara.common_libs.util.IntentInvoker;
import de.belsara.common_libs.util.StreamUtils;
import de.belsara.common_libs.util.Summary;
import de.belsara.common_libs.util.UI;
import de.belsara.common_libs.util.ValueHolder;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

public class FragmentFiles extends Fragment {
    private static final String TAG = "FragmentFiles";

    /**
     * Argument key for the pre-work flag; when that flag is true, adding a file first asks whether
     * it is a pre-work file or a work file.
     */
    private static final String PARAM_PRE_WORK = "pre_work";

    /**
     * Key for the pending camera FileData, saved as JSON in onSaveInstanceState and parsed back in
     * onCreate.
     */
    private static final String STATE_FILE_DATA = "state_file_data";
    private static final String PARAM_ORDER_ID = "order_id";
    private static final String PARAM_TOUR_ID = "tour_id";
    /**
     * Serves both as the startActivityForResult request code and as a value of the action field
     * that doAction switches on; the same holds for the gallery code below.
     */
    static final int REQUEST_IMAGE_CAPTURE = 1;
    static final int REQUEST_IMAGE_FROM_GALLERY = 2;

    /**
     * One collapsible tour section holding the files of one assignment; its items are always bound
     * as unselected, because selection tracking exists only for orders.
     */
    public class AssignmentSection extends Section<FileViewHolder> {
        private String title;
        private List<FileData> fileDataList;

        public AssignmentSection(String title, List<FileData> fileDataList) {
            this.title = title;
            this.fileDataList = fileDataList;
        }

        @Override
        public String getTitle() {
            return title;
        }

        @Override
        public void onBindViewHolder(FileViewHolder holder, int position) {
            holder.bind(fileDataList.get(position), false);
        }

        /**
         * Reports zero items while the section is collapsed or has no list, which removes its
         * files from the adapter's count.
         */
        @Override
        public int getItemCount() {
            if (fileDataList == null || this.isCollapsed())
                return 0;
            return fileDataList.size();
        }

        /**
         * Every file in a section uses the same layout, and onCreateItemViewHolder inflates the
         * view type directly as a layout resource.
         */
        @Override
        public int getItemViewType(int position) {
            return R.layout.view_image3;
        }
    }

    /**
     * Sectioned adapter for tour mode: headers get a HeaderViewHolder and items get a
     * FileViewHolder.
     */
    public class TourFilesAdapter extends SectionedAdapter<RecyclerView.ViewHolder> {
        public TourFilesAdapter(Context context) {
            super(context);
        }

        @Override
        public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
            View headerView = LayoutInflater.from(context).inflate(R.layout.section_assignment, parent, false);
            return new HeaderViewHolder(headerView);
        }

        @Override
        public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
            // viewType is the layout resource of the item
            return new FileViewHolder(LayoutInflater.from(FragmentFiles.this.getContext()).inflate(viewType, parent, false));
        }

        /**
         * After the base binding, the header's collapse button is wired to its own section. The
         * cast holds because this class only ever adds AssignmentSection instances.
         * notifyDataSetChanged is needed because collapsing changes the section's item count.
         */
        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            super.onBindViewHolder(holder, position);

            if (holder instanceof HeaderViewHolder) {
                ((HeaderViewHolder) holder).collapseButton.setOnClickListener(view -> {
                    AssignmentSection section = (AssignmentSection) getSection(position);
                    section.toggleCollapsed();
                    notifyDataSetChanged();
                });
            }
        }
    }

    /**
     * One grid card, shared by both adapters. It keeps the bound FileData so the selection library
     * can read the file id through getItemDetails.
     */
    class FileViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView;
        TextView fileNameView;

        TextView creationDateView;
        MaterialButton deleteButton;
        MaterialButton editButton;
        ImageView syncIndicator;
        MaterialCardView cardView;

        ImageView checkedView;
        FileData fileData;

        FileViewHolder(View itemView) {
            super(itemView);
            imageView = (ImageView) itemView.findViewById(R.id.image_view);
            fileNameView = (TextView) itemView.findViewById(R.id.file_name);
            creationDateView = (TextView) itemView.findViewById(R.id.creation_date);
            deleteButton = (MaterialButton) itemView.findViewById(R.id.delete_button);
            editButton = (MaterialButton) itemView.findViewById(R.id.edit_button);
            syncIndicator = (ImageView) itemView.findViewById(R.id.sync_indicator);
            cardView = (MaterialCardView) itemView.findViewById(R.id.card);
            checkedView = (ImageView) itemView.findViewById(R.id.checked_view);
        }

        /**
         * Resolves the local file through FilesService, and tapping the card opens it in a viewer.
         * Delete and edit stay visible only for an unsynced work file: synced=false with
         * preWork=false shows both, while synced=true hides both and shows the sync indicator.
         */
        void bind(FileData fileData, Boolean selected) {
            this.fileData = fileData;

            File file = FilesService.getFile(getContext(), fileData);

            itemView.setOnClickListener(view -> IntentInvoker.viewFile(getActivity(), file));

            setFile(file);
            syncIndicator.setVisibility(fileData.getSynced() ? View.VISIBLE : View.GONE);
            int viewVisibility = fileData.getSynced() || fileData.getPreWork() ? View.GONE : View.VISIBLE;
            deleteButton.setVisibility(viewVisibility);
            editButton.setVisibility(viewVisibility);
            fileNameView.setText(fileData.getFileName());
            String dateString = Formatters.format(fileData.getLastmodified());
            creationDateView.setText(dateString);

            deleteButton.setOnClickListener(view -> deleteFile(fileData));
            editButton.setOnClickListener(view -> editFile(fileData));

            // A selected card shows the checkmark and gets 5dp margins, which shrinks it inside
            // its cell; an unselected card has its margins reset to zero, so a recycled view does
            // not keep the selected look.
            if (selected) {
                checkedView.setVisibility(View.VISIBLE);
                int spacing = UI.dpToPx(5);
                ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) cardView.getLayoutParams();
                marginLayoutParams.setMargins(spacing, spacing, spacing, spacing);
            } else {
                checkedView.setVisibility(View.GONE);
                cardView.setChecked(true);
                ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) cardView.getLayoutParams();
                marginLayoutParams.setMargins(0, 0, 0, 0);
            }
        }

        /**
         * Picks the thumbnail by MIME type, which is derived from the path. Images are loaded with
         * Glide's memory and disk caches turned off, so each bind decodes the file as it is now.
         * This matters because files can be rewritten in place, for example by compressImage.
         */
        void setFile(File file) {

            String contentType = FilesService.getMimeType(file.getAbsolutePath());

            // With an unknown MIME type the image view is left as it is.
            if (contentType == null) {
                return;
            }
            if (contentType.startsWith("image/")) {
                Glide.with(imageView)
                        .load(file)
                        .apply(RequestOptions.skipMemoryCacheOf(true))
                        .apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.NONE))
                        .into(imageView);
            } else {
                Glide.with(imageView)
                        .load(R.drawable.ic_file_copy_64px)
                        .into(imageView);
            }
        }

        /**
         * Passes the resolved local file to EditImageActivity.
         */
        void editFile(final FileData fileData) {
            File file = FilesService.getFile(getContext(), fileData);
            EditImageActivity.editImage(FragmentFiles.this.getActivity(), file);
        }

        /**
         * Shows a confirmation dialog that cannot be dismissed by tapping outside. Only the
         * positive button deletes the file through FilesService and then recounts the remaining
         * files in the background.
         */
        void deleteFile(final FileData fileData) {
            new AlertDialog.Builder(FragmentFiles.this.getActivity())
                    .setMessage("Datei wirklich löschen?")
                    .setCancelable(false)
                    .setPositiveButton("Löschen", (dialog, id) -> {
                        FilesService.deleteFile(FragmentFiles.this.getActivity(), fileData);
                        updateRemainingFileCount();
                    })
                    .setNegativeButton("Abbruch", null)
                    .show();
        }

        /**
         * Connects this holder to the selection library. The key is the file id, the same value
         * OrderFilesAdapter.getItemId returns, so StableIdKeyProvider and this lookup agree on
         * keys.
         */
        ItemDetailsLookup.ItemDetails<Long> getItemDetails() {
            return new ItemDetailsLookup.ItemDetails<Long>() {
                @Override
                public int getPosition() {
                    return FileViewHolder.this.getAdapterPosition();
                }

                @Nullable
                @Override
                public Long getSelectionKey() {
                    return FileViewHolder.this.fileData.getId();
                }
            };
        }
    }

    /**
     * Flat adapter for order mode. Stable ids are switched on in the constructor because
     * StableIdKeyProvider requires them.
     */
    public class OrderFilesAdapter extends RecyclerView.Adapter<FileViewHolder> {
        private List<FileData> fileList;

        public OrderFilesAdapter() {
            setHasStableIds(true);
        }

        @NonNull
        @Override
        public FileViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_image3, parent, false);
            return new FileViewHolder(view);
        }

        @Override
        public void onBindViewHolder(final FileViewHolder holder, final int position) {
            FileData fileData = fileList.get(position);
            // Asks the tracker whether the item is selected. This works because onViewCreated
            // builds the tracker right after setAdapter, and only then does setOrderId start
            // loading data.
            holder.bind(fileData, orderFilesSelectionTracker.isSelected(fileData.getId()));
        }

        @Override
        public int getItemCount() {
            if (fileList == null) {
                return 0;
            }
            return fileList.size();
        }

        /**
         * Replaces the list wholesale and redraws every item. A null list shows as empty.
         */
        public void setFileList(List<FileData> fileList) {
            this.fileList = fileList;
            notifyDataSetChanged();
        }

        @Override
        public long getItemId(int position) {
            return fileList.get(position).getId();
        }
    }

    /**
     * Values of fileType, one for each bottom navigation tab; loadFileData turns them into the
     * preWork flag of the database query.
     */
    private static final int FILE_TYPE_PRE_WORK = 0;
    private static final int FILE_TYPE_WORK = 1;

    private CargoApplication cargoApplication;

    private Long orderId;
    private Long tourId;

    private Order order;
    private Tour tour;
    /**
     * Starts at TakePictureActivity.MAX_FILE_COUNT until updateRemainingFileCount replaces it with
     * a count computed on the disk thread.
     */
    private int remainingFiles = TakePictureActivity.MAX_FILE_COUNT;
    /**
     * Assignment chosen in the assignment dialog; 0 means no vehicle, the same key updateTourFiles
     * uses for files without an assignment.
     */
    private Long selectedAssignmentId = 0L;
    /**
     * Set by the file-type dialog; copyFile and getTakeImageIntent use it only when the preWork
     * argument is true.
     */
    private Boolean selectedPreWork = false;

    /**
     * Record for a pending external camera capture. getTakeImageIntent creates it,
     * onActivityResult inserts it, and it is kept across recreation through saved state.
     */
    private FileData fileData;

    private int fileType = FILE_TYPE_WORK;

    /**
     * Which flow opened the dialogs (capture or gallery), so doAction knows what to start once the
     * choices are made.
     */
    private int action;

    private BottomNavigationView bottomNavigationView;

    private LiveData<List<FileData>> fileDataListLiveData;

    private TextView fileCountView;
    private MaterialCardView fileCountCardView;

    /**
     * Filled on the disk thread by initTourData and read on the main thread by the assignment
     * dialog. LongSparseArray keeps its entries sorted by key, so dialog positions map back to ids
     * through keyAt.
     */
    private LongSparseArray<Assignment> assignmentsArray = new LongSparseArray<>();
    private Boolean preWork;

    private OrderFilesAdapter orderFilesAdapter;
    private TourFilesAdapter tourFilesAdapter;

    private FloatingActionButton fabShare;

    /**
     * Stays null in tour mode; only order mode builds a tracker.
     */
    private SelectionTracker<Long> orderFilesSelectionTracker = null;

    /**
     * Puts only the order id into the arguments, so onCreate leaves tourId null; the rest of the
     * class tells order mode from tour mode this way.
     */
    public static FragmentFiles showForOrder(Long orderId, Boolean preWork) {
        FragmentFiles fragment = new FragmentFiles();
        Bundle args = new Bundle();
        args.putLong(PARAM_ORDER_ID, orderId);
        args.putBoolean(PARAM_PRE_WORK, preWork);
        fragment.setArguments(args);
        return fragment;
    }

    public static FragmentFiles showForTour(Long tourId, Boolean preWork) {
        FragmentFiles fragment = new FragmentFiles();
        Bundle args = new Bundle();
        args.putLong(PARAM_TOUR_ID, tourId);
        args.putBoolean(PARAM_PRE_WORK, preWork);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Reads the order or tour id, restores any pending capture record and reads the pre-work flag.
     * Bundle.getBoolean returns false when the key is missing.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);

        this.cargoApplication = (CargoApplication) getActivity().getApplication();

        Bundle arguments = getArguments();
        if (arguments != null) {
            if (arguments.containsKey(PARAM_ORDER_ID)) {
                this.orderId = arguments.getLong(PARAM_ORDER_ID);
            }

            if (arguments.containsKey(PARAM_TOUR_ID)) {
                this.tourId = arguments.getLong(PARAM_TOUR_ID);
            }
        }

        // The capture record is parsed from JSON with the backend's ObjectMapper, so
        // onActivityResult still finds it if the fragment was recreated while the camera app ran.
        // If parsing fails, the error is logged and fileData stays null.
        if (savedInstanceState != null) {
            if (savedInstanceState.containsKey(STATE_FILE_DATA)) {
                Log.i(TAG, "restoring fileData");
                try {
                    this.fileData = Backend.getObjectMapper().readValue(savedInstanceState.getString(STATE_FILE_DATA), FileData.class);
                } catch (IOException e) {
                    Log.e(TAG, "IOException", e);
                }
            }
        }

        assert arguments != null;
        this.preWork = arguments.getBoolean(PARAM_PRE_WORK);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_order_files, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        fileCountView = view.findViewById(R.id.file_count);
        fileCountCardView = view.findViewById(R.id.file_count_card);

        bottomNavigationView = view.findViewById(R.id.bottom_navigation);
        // Starts on the work tab to match the default fileType. The listener is attached
        // afterwards, and setFileType returns early when the type is unchanged.
        bottomNavigationView.setSelectedItemId(R.id.action_show_work);
        bottomNavigationView.setOnNavigationItemSelectedListener(item -> {
                    if (item.getItemId() == R.id.action_show_pre_work) {
                        FragmentFiles.this.setFileType(FragmentFiles.FILE_TYPE_PRE_WORK);
                        return true;
                    }
                    if (item.getItemId() == R.id.action_show_work) {
                        FragmentFiles.this.setFileType(FragmentFiles.FILE_TYPE_WORK);
                        return true;
                    }
                    return false;
                }
        );

        RecyclerView mRecyclerView = view.findViewById(R.id.recycler_view);
        GridLayoutManager mLayoutManager =
                new GridLayoutManager(getActivity(), 3);
        // Only tour mode has headers. The lookup reads tourFilesAdapter, which is assigned later
        // in this method; that is fine because spans are only asked for during layout.
        if (tourId != null) {
            mLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // section headers span the whole row
                    if (tourFilesAdapter.getItemViewType(position) == 0) {
                        return 3;
                    }
                    return 1;
                }
            });

        }

        mRecyclerView.setLayoutManager(mLayoutManager);

        if (orderId != null) {
            orderFilesAdapter = new OrderFilesAdapter();
            mRecyclerView.setAdapter(orderFilesAdapter);
            // Built after setAdapter, because StableIdKeyProvider reads ids from the
            // RecyclerView's adapter. Keys are the file ids, stored as longs, and any item can be
            // selected.
            orderFilesSelectionTracker = new SelectionTracker.Builder<Long>(
                    "order_selection",
                    mRecyclerView,
                    new StableIdKeyProvider(mRecyclerView),
                    new OrderFilesDetailsLookup(mRecyclerView),
                    StorageStrategy.createLongStorage()
            ).withSelectionPredicate(SelectionPredicates.<Long>createSelectAnything())
                    .build();

            // Shows the share button while at least one file is selected and hides it again when
            // the selection becomes empty. fabShare is assigned further down, before any user
            // selection can happen.
            orderFilesSelectionTracker.addObserver(new SelectionTracker.SelectionObserver<Long>() {
                @Override
                public void onItemStateChanged(@NonNull Long key, boolean selected) {
                    super.onItemStateChanged(key, selected);
                    Log.i(TAG, "onItemStateChanged: " + key + "->" + selected);
                    if (orderFilesSelectionTracker.getSelection().isEmpty()) {
                        fabShare.setVisibility(View.GONE);
                    } else {
                        fabShare.setVisibility(View.VISIBLE);
                    }
                }
            });
        } else {
            mRecyclerView.setLayoutManager(mLayoutManager);
            tourFilesAdapter = new TourFilesAdapter(getActivity());
            mRecyclerView.setAdapter(tourFilesAdapter);
        }


        // Loading starts only after the adapters exist, because the LiveData observer writes into
        // them.
        if (orderId != null) {
            setOrderId(orderId);
        }

        if (tourId != null) {
            setTourId(tourId);
        }

        fabShare = view.findViewById(R.id.fab_share);
        fabShare.setOnClickListener(view1 -> shareFiles());

        FloatingActionButton fab = view.findViewById(R.id.fab_add_photo);
        fab.setOnClickListener(view1 -> captureImage());
    }

    /**
     * Recounts the remaining files on every resume, so files added in another activity are
     * reflected.
     */
    @Override
    public void onResume() {
        super.onResume();
        updateRemainingFileCount();
    }

    /**
     * Counts the remaining files on the disk thread and updates the views on the main thread. The
     * card appears at 20 or fewer: 20 shows the count, 21 hides the card. If the fragment is no
     * longer attached, getContext returns null and nothing is counted.
     */
    private void updateRemainingFileCount() {
        cargoApplication.getAppExecutors().diskIO().execute(() -> {
            Context context = getContext();
            if (context != null) {
                remainingFiles = FilesService.getRemainingFilesForOrder(context, orderId);
                cargoApplication.getAppExecutors().mainThread().execute(() -> {
                    if (remainingFiles <= 20) {
                        fileCountCardView.setVisibility(View.VISIBLE);
                        fileCountView.setText("Noch " + remainingFiles + " Bilder");
                    } else {
                        fileCountCardView.setVisibility(View.GONE);
                    }
                });
            }
        });
    }

    /**
     * Sends each new list to the adapter of the current mode. In tour mode the list is regrouped
     * into sections.
     */
    private Observer<List<FileData>> fileDataListObserver = fileDataList -> {
        if (orderId != null) {
            orderFilesAdapter.setFileList(fileDataList);
        } else {
            updateTourFiles(fileDataList);
        }
    };

    /**
     * Dialog chain for the camera. With the pre-work flag it goes file-type dialog, then the
     * assignment dialog for tours, then doAction. Without it, tours go straight to the assignment
     * dialog and orders take a picture as a work file.
     */
    private void captureImage() {
        this.action = REQUEST_IMAGE_CAPTURE;

        if (preWork) {
            showPreWorkDlg();
        } else {
            if (tourId != null) {
                showAssignmentSelectDlg();
            } else {
                takePicture(false, null);
            }
        }
    }

    /**
     * Maps the selected ids back to FileData in the current LiveData list; ids not present in that
     * list are skipped. Each file becomes a content URI from IntentInvoker in one
     * ACTION_SEND_MULTIPLE intent of any type.
     */
    private void shareFiles() {
        Selection<Long> selectedItems = orderFilesSelectionTracker.getSelection();
        List<FileData> value = fileDataListLiveData.getValue();
        List<FileData> filesToShare = new ArrayList<>();

        for (Long fileId : selectedItems) {
            value.stream().filter(fileData -> Objects.equals(fileData.getId(), fileId)).findFirst().ifPresent(filesToShare::add);
        }

        ArrayList<Uri> fileUris = new ArrayList<Uri>();
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND_MULTIPLE);
        sendIntent.setType("*/*");

        for (FileData fileData : filesToShare) {
            File file = FilesService.getFile(getActivity(), fileData);
            fileUris.add(IntentInvoker.getUriForFile(getActivity(), file));
        }

        sendIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, fileUris);
        getActivity().startActivity(sendIntent);
    }

    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater inflater) {
        inflater.inflate(R.menu.fragment_order_files, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    /**
     * The gallery entry follows the same dialog chain as captureImage but stores the gallery
     * action, so doAction ends in the picker instead of the camera.
     */
    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.action_upload) {
            uploadFiles();
            return true;
        } else if (id == R.id.action_add_from_gallery) {
            this.action = REQUEST_IMAGE_FROM_GALLERY;

            if (preWork) {
                showPreWorkDlg();
            } else {
                if (tourId != null) {
                    showAssignmentSelectDlg();
                } else {
                    requestFilesFromGallery();
                }
            }

            return true;
        } else if (id == R.id.action_load_from_server) {
            loadFromServer();
            return true;
        }


        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The camera app has written to the path of the pending fileData. The record is inserted
        // only if that file exists. Images are compressed first, so observers of the table only
        // see the finished file.
        if (requestCode == REQUEST_IMAGE_CAPTURE && resultCode == Activity.RESULT_OK) {
            File file = FilesService.getFile(getActivity(), fileData);

            if (file.exists()) {
                cargoApplication.getAppExecutors().diskIO().execute(() -> {
                    String mimeType = FilesService.getMimeType(file.getAbsolutePath());
                    if (mimeType.startsWith("image/")) {
                        try {
                            compressImage(file);
                        } catch (IOException e) {
                            Log.e(TAG, "Could not compress Image", e);
                        }
                    }

                    cargoApplication.getDatabase().fileDataDao().insertOrReplace(fileData);
                });
            }
        }

        // A single pick comes back in getData, and a multi-pick comes back in ClipData. Each URI
        // is copied into its own file and record.
        if (requestCode == REQUEST_IMAGE_FROM_GALLERY && resultCode == Activity.RESULT_OK) {
            List<Uri> files = new ArrayList<>();
            if (data.getData() != null) {
                files.add(data.getData());
            } else {
                ClipData clipData = data.getClipData();
                if (clipData != null) {
                    for (int i = 0; i < clipData.getItemCount(); i++) {
                        files.add(clipData.getItemAt(i).getUri());
                    }
                }
            }

            for (Uri filePath : files) {
                copyFile(filePath);
            }
        }
    }

    /**
     * Asks the data store, on the network thread, to sync the files of whichever id is set. Only
     * one of the two ids is ever set.
     */
    private void loadFromServer() {
        cargoApplication.getAppExecutors().networkIO().execute(() -> {
            if (orderId != null) {
                cargoApplication.getDataStore().syncFilesForOrder(orderId, false);
            }

            if (tourId != null) {
                cargoApplication.getDataStore().syncFilesForTour(tourId, false);
            }
        });
    }

    /**
     * Builds a record with the current mode's owner; tour files also get the selected assignment.
     * The pre-work flag comes from the dialog only in pre-work mode and is false otherwise. The
     * name is a millisecond timestamp in yyyyMMdd_HHmmssSSS form, an underscore, then the source
     * name, so "a.jpg" becomes "<timestamp>_a.jpg".
     */
    private void copyFile(Uri filePath) {
        FileData fileData = new FileData();
        fileData.setPreWork(false);
        if (orderId != null) {
            fileData.setOrderId(orderId);
        } else {
            fileData.setTourId(tourId);
            fileData.setAssignmentId(selectedAssignmentId);
        }

        if (preWork) {
            fileData.setPreWork(selectedPreWork);
        }

        Date now = new Date();
        String newFilename = new SimpleDateFormat("yyyyMMdd_HHmmssSSS", Locale.US).format(now) + "_" + FileUtils.getFileName(getActivity(), filePath);

        fileData.setFileName(newFilename);
        fileData.setSynced(false);

        // The target path is resolved on the main thread, and only the copy runs on the disk
        // thread. The record is inserted only after the copy succeeds; if it fails, an error toast
        // is posted to the main thread.
        File file = FilesService.getFile(getActivity(), fileData);
        cargoApplication.getAppExecutors().diskIO().execute(() -> {
            try {
                InputStream inputStream = getActivity().getContentResolver().openInputStream(filePath);
                FileOutputStream outputStream = new FileOutputStream(file);
                StreamUtils.copy(inputStream, outputStream);
                cargoApplication.getDatabase().fileDataDao().insertOrReplace(fileData);
            } catch (IOException e) {
                Log.e(TAG, "IOException", e);
                cargoApplication.getAppExecutors().mainThread().execute(() -> {
                    Toast.makeText(getActivity(), "Fehler beim Kopieren der Dateien", Toast.LENGTH_LONG).show();
                });
            }
        });
    }

    /**
     * List index 0 chooses pre-work and index 1 chooses work. Tours then go on to the assignment
     * dialog, and orders go straight to doAction. Cancel does nothing and keeps the earlier
     * selections.
     */
    private void showPreWorkDlg() {
        MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(getActivity());

        builder.setTitle(R.string.title_select_file_type);

        builder.setItems(new CharSequence[]{"Arbeitsvorbereitungs Dateien", "Arbeitsdateien"}, (dialog, which) -> {
            if (which == 0) {
                selectedPreWork = true;
            } else {
                selectedPreWork = false;
            }

            if (tourId != null) {
                showAssignmentSelectDlg();
            } else {
                doAction();
            }
        });

        builder.setNegativeButton(R.string.cancel, (dialog, id) -> {
            // nop
        });

        builder.show();
    }

    /**
     * Saves only the pending capture record, as JSON; a serialization error is logged and the key
     * is left out.
     */
    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        if (this.fileData != null) {
            try {
                String s = Backend.getObjectMapper().writeValueAsString(this.fileData);
                outState.putString(STATE_FILE_DATA, s);
            } catch (JsonProcessingException e) {
                Log.e(TAG, "JsonProcessingException", e);
            }
        }
    }

    /**
     * Re-queries only when the tab actually changes, so selecting the current tab again does not
     * reload.
     */
    public void setFileType(int fileType) {
        if (this.fileType == fileType) {
            return;
        }

        this.fileType = fileType;
        loadFileData();
    }

    /**
     * Detaches the view-lifecycle observers from the old query before swapping, so the previous
     * tab's LiveData no longer pushes lists into the adapter. getViewLifecycleOwner throws when
     * there is no view, so this must run after onViewCreated.
     */
    private void loadFileData() {
        if (fileDataListLiveData != null) {
            if (fileDataListLiveData.hasObservers())
                fileDataListLiveData.removeObservers(getViewLifecycleOwner());
        }

        boolean preWork = fileType == FILE_TYPE_PRE_WORK;
        if (orderId != null) {
            fileDataListLiveData = cargoApplication.getDatabase().fileDataDao().findForOrderAsync(orderId, preWork);
        } else {
            fileDataListLiveData = cargoApplication.getDatabase().fileDataDao().findForTourAsync(tourId, preWork);
        }

        fileDataListLiveData.observe(getViewLifecycleOwner(), fileDataListObserver);
    }

    /**
     * Sets the order id, starts loading the order and its badge counts, and observes the file
     * list. Because it uses the view lifecycle owner, it only works once the view exists.
     */
    public void setOrderId(Long orderId) {
        this.orderId = orderId;
        initOrderData();
        loadFileData();
    }

    public void setTourId(Long tourId) {
        this.tourId = tourId;
        initTourData();
        loadFileData();
    }

    /**
     * Loads the tour and its assignments on the disk thread; until this finishes, takePicture
     * returns early and the assignment dialog shows only the no-vehicle entry. Both tab badges
     * follow their file counts through LiveData.
     */
    private void initTourData() {
        cargoApplication.getAppExecutors().diskIO().execute(() -> {
            tour = cargoApplication.getDatabase().tourDao().find(tourId);

            if (tour != null) {
                for (Long assignmentId : tour.getAssignmentIds()) {
                    Assignment assignment = cargoApplication.getDatabase().assignmentModel().find(assignmentId);
                    assignmentsArray.append(assignmentId, assignment);
                }
            }
        });

        cargoApplication.getDatabase().fileDataDao().getFileCountForTour(tourId, true).observe(getViewLifecycleOwner(), integer -> {
            bottomNavigationView.getOrCreateBadge(R.id.action_show_pre_work).setNumber(integer);
        });

        cargoApplication.getDatabase().fileDataDao().getFileCountForTour(tourId, false).observe(getViewLifecycleOwner(), integer -> {
            bottomNavigationView.getOrCreateBadge(R.id.action_show_work).setNumber(integer);
        });
    }

    /**
     * Loads the order on the disk thread, which lets takePicture proceed once it is set, and binds
     * both tab badges to their file counts.
     */
    private void initOrderData() {
        cargoApplication.getAppExecutors().diskIO().execute(() -> {
            this.order = cargoApplication.getDatabase().orderModel().find(orderId);
        });

        cargoApplication.getDatabase().fileDataDao().getFileCountForOrder(orderId, true).observe(getViewLifecycleOwner(), integer -> {
            bottomNavigationView.getOrCreateBadge(R.id.action_show_pre_work).setNumber(integer);
        });

        cargoApplication.getDatabase().fileDataDao().getFileCountForOrder(orderId, false).observe(getViewLifecycleOwner(), integer -> {
            bottomNavigationView.getOrCreateBadge(R.id.action_show_work).setNumber(integer);
        });
    }

    /**
     * For an order, counts the files that can still be added, shows the count in a toast on the
     * main thread, and then opens the picker. For a tour, opens the picker without a count.
     * Neither happens if the fragment has no context.
     */
    private void requestFilesFromGallery() {
        cargoApplication.getAppExecutors().diskIO().execute(() -> {
            Context context = getContext();
            if (orderId != null && context != null) {
                int remainingFilesCount = FilesService.getRemainingFilesForOrder(context, orderId);
                cargoApplication.getAppExecutors().mainThread().execute(() -> {
                    Toast.makeText(context, "Es können noch " + remainingFilesCount + " Dateien hinzugefügt werden!", Toast.LENGTH_LONG).show();
                    requestFilesFromGalleryInternal();
                });
            } else if (tourId != null && context != null) {
                requestFilesFromGalleryInternal();
            }
        });
    }

    /**
     * Asks for any openable content of any MIME type and allows several picks; the result arrives
     * in onActivityResult.
     */
    private void requestFilesFromGalleryInternal() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("*/*");
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
        startActivityForResult(intent, REQUEST_IMAGE_FROM_GALLERY);
    }

    /**
     * Clears the sections immediately and then groups the files by assignment. Titles are looked
     * up on the disk thread, and each section is posted back to the main thread in key order. For
     * example, assignment ids null, 7, 7 give two groups: key 0, titled with no vehicle, and key
     * 7, titled from its vehicle summary.
     */
    private void updateTourFiles(List<FileData> fileDataList) {
        tourFilesAdapter.clearSections();

        LongSparseArray<List<FileData>> assignmentFiles = new LongSparseArray<>();

        for (FileData fileData : fileDataList) {
            Long assignmentId = fileData.getAssignmentId();
            // A null assignment id is stored under key 0, so unassigned files share the same
            // section as files saved with the no-vehicle choice.
            List<FileData> fileList = assignmentFiles.get(assignmentId == null ? 0L : assignmentId);

            if (fileList == null) {
                fileList = new ArrayList<>();
                if (assignmentId == null) {
                    assignmentFiles.append(0L, fileList);
                } else {
                    assignmentFiles.append(assignmentId, fileList);
                }
            }

            fileList.add(fileData);
        }

        cargoApplication.getAppExecutors().diskIO().execute(() -> {
            int assignmentsCount = assignmentFiles.size();
            for (int i = 0; i < assignmentsCount; i++) {
                Long assignmentId = assignmentFiles.keyAt(i);
                List<FileData> fileList = assignmentFiles.valueAt(i);
                // A holder lets the branches below set the title while the lambda posted to the
                // main thread still captures an effectively final variable.
                ValueHolder<String> sectionTitle = new ValueHolder<>();
                if (Objects.equals(assignmentId, 0L)) {
                    sectionTitle.setValue("Kein Fahrzeug");
                } else {
                    Assignment assignment = cargoApplication.getDatabase().assignmentModel().find(assignmentId);
                    if (assignment == null) {
                        sectionTitle.setValue("Kein Angaben");
                    } else if (assignment.getVehicle() != null) {
                        sectionTitle.setValue(Summary.buildVehicleSummary(assignment.getVehicle()));
                    } else {
                        sectionTitle.setValue(Summary.buildVehicleSummary(assignment.getVehicles().toArray(new Vehicle[0])));
                    }
                }

                cargoApplication.getAppExecutors().mainThread().execute(() -> {
                    tourFilesAdapter.addSection(new AssignmentSection(sectionTitle.getValue(), fileList));
                });
            }
        });
    }

    private void compressImage(Uri filePath) throws IOException {
        ContentResolver contentResolver = getActivity().getContentResolver();
        InputStream in = contentResolver.openInputStream(filePath);
        if (in == null) {
            return;
        }
        ExifInterface originalExif = new ExifInterface(in);
        Bitmap decodeStream = BitmapFactory.decodeStream(in);
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        decodeStream.compress(Bitmap.CompressFormat.JPEG, 70, bytes);

        InputStream inputStream = new ByteArrayInputStream(bytes.toByteArray());
        OutputStream outputStream = contentResolver.openOutputStream(filePath);
        StreamUtils.copy(inputStream, outputStream);

        try (ParcelFileDescriptor target = contentResolver.openFileDescriptor(filePath, "rw")) {
            ExifUtil.copyExif(originalExif, target.getFileDescriptor());
        }

        decodeStream.recycle();
    }

    /**
     * Reads the EXIF data before overwriting, because re-encoding the bitmap drops its metadata.
     * The file is then rewritten as JPEG at quality 70, and the saved EXIF is copied back into it.
     */
    private void compressImage(File file) throws IOException {
        ExifInterface originalExif = new ExifInterface(file);
        Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
        FileOutputStream fileOutputStream = new FileOutputStream(file);
        bitmap.compress(Bitmap.CompressFormat.JPEG, 70, fileOutputStream);
        ExifUtil.copyExif(originalExif, file);
        bitmap.recycle();
    }

    /**
     * Does nothing until the order or tour has loaded, the permissions from ImageStore are
     * granted, and the fragment has an activity. A preference chooses the system camera app, whose
     * result returns through onActivityResult, or the in-app TakePictureActivity. Only tours pass
     * the assignment id on.
     */
    public void takePicture(Boolean preWork, Long assignmentId) {
        if (order == null && tour == null) {
            return;
        }

        if (!ImageStore.checkPermissions(getActivity())) {
            return;
        }

        FragmentActivity activity = getActivity();
        if (activity == null) {
            return;
        }

        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(activity);

        boolean useOriginalPhotoApp = sharedPref.getBoolean("use_original_photo_app", false);
        if (useOriginalPhotoApp) {
            startActivityForResult(getTakeImageIntent(), REQUEST_IMAGE_CAPTURE);
        } else {
            if (order != null) {
                TakePictureActivity.takeImagesForOrder(activity, orderId, preWork);
            } else {
                TakePictureActivity.takePictureForTour(activity, tourId, assignmentId, preWork);
            }
        }
    }

    /**
     * Names the image Sc_<work order>_<timestamp>.jpg. A work order number with commas keeps only
     * its first part, so "A1,B2" becomes "A1"; with no number, the order or tour id is used. The
     * new record is kept in fileData for onActivityResult. Its pre-work flag is the preWork
     * argument combined with the dialog choice, so outside pre-work mode it is always false.
     */
    public Intent getTakeImageIntent() {
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

        String workorderName = null;

        if (order != null)
            workorderName = order.getWorkorderNumber();
        else
            workorderName = tour.getWorkorderNumber();

        if (workorderName != null) {
            if (workorderName.contains(",")) {
                String[] split = workorderName.split(",");
                workorderName = split[0];
            }
        } else {
            Long id = order != null ? order.getId() : tour.getId();
            workorderName = Long.toString(id);
        }

        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmssSSS", Locale.US).format(new Date());

        String imageFileName = String.format(Locale.US, "Sc_%s_%s", workorderName.trim(), timeStamp) + ".jpg";

        fileData = new FileData();
        fileData.setPreWork(preWork && selectedPreWork);

        if (orderId != null) {
            fileData.setOrderId(orderId);
        } else {
            fileData.setTourId(tourId);
            fileData.setAssignmentId(selectedAssignmentId);
        }

        fileData.setSynced(false);
        fileData.setFileName(imageFileName);
        // The camera app gets a content URI for the target file through EXTRA_OUTPUT, plus read
        // and write grants so it may write into the app's storage.
        File imageFile = FilesService.getFile(getActivity(), fileData);
        if (imageFile != null) {
            takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, IntentInvoker.getUriForFile(getActivity(), imageFile));
            takePictureIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            takePictureIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        }

        return takePictureIntent;
    }

    /**
     * Entry 0 is no vehicle, followed by one label per loaded assignment in the array's key order.
     * A missing assignment gets a placeholder label. For example, keys 3 and 8 give [no vehicle,
     * label 3, label 8], and choosing index 2 gives keyAt(1) = 8.
     */
    private void showAssignmentSelectDlg() {
        MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(getActivity());

        builder.setTitle(R.string.title_select_vehicle);

        CharSequence[] vehicleNames = new CharSequence[assignmentsArray.size() + 1];
        vehicleNames[0] = "Kein Fahrzeug";

        int assignmentCount = assignmentsArray.size();
        for (int i = 0; i < assignmentCount; i++) {
            Assignment assignment = assignmentsArray.valueAt(i);
            if (assignment == null) {
                vehicleNames[i + 1] = "Kein Angaben";
            } else {
                if (assignment.getVehicle() != null) {
                    vehicleNames[i + 1] = Summary.buildVehicleSummary(assignment.getVehicle());
                } else {
                    vehicleNames[i + 1] = Summary.buildVehicleSummary(assignment.getVehicles().toArray(new Vehicle[0]));
                }
            }
        }

        builder.setItems(vehicleNames, (dialog, which) -> {
            if (which == 0) {
                selectedAssignmentId = 0L;
            } else {
                selectedAssignmentId = assignmentsArray.keyAt(which - 1);
            }

            doAction();
        });

        builder.setNegativeButton(R.string.cancel, (dialog, id) -> {
            // nop
        });

        builder.show();
    }

    /**
     * Starts whatever the stored action names. Any other value, such as the initial 0, does
     * nothing.
     */
    private void doAction() {
        switch (action) {
            case REQUEST_IMAGE_CAPTURE:
                takePicture(selectedPreWork, selectedAssignmentId);
                break;
            case REQUEST_IMAGE_FROM_GALLERY:
                requestFilesFromGallery();
                break;
        }
    }

    /**
     * Starts the upload for whichever id is set, on the network thread.
     */
    private void uploadFiles() {
        cargoApplication.getAppExecutors().networkIO().execute(() -> {
            Backend backend = cargoApplication.getBackend();
            if (orderId != null) {
                backend.uploadFilesForOrder(orderId);
            } else {
                backend.uploadFilesForTour(tourId);
            }
        });
    }

    /**
     * Finds the item under a touch point for the selection library and returns null when the touch
     * is not over an item. The cast holds because this lookup is only attached to the order grid,
     * whose adapter creates FileViewHolder instances.
     */
    public class OrderFilesDetailsLookup extends ItemDetailsLookup<Long> {
        private final RecyclerView recyclerView;

        public OrderFilesDetailsLookup(RecyclerView recyclerView) {
            this.recyclerView = recyclerView;
        }

        @Nullable
        @Override
        public ItemDetails<Long> getItemDetails(@NonNull MotionEvent e) {
            View view = recyclerView.findChildViewUnder(e.getX(), e.getY());
            if (view != null) {
                FileViewHolder viewHolder = (FileViewHolder) recyclerView.getChildViewHolder(view);
                return viewHolder.getItemDetails();
            }
            return null;
        }
    }
}
