/*
 * Runs a camera screen that takes photos and files them in one of two ways: as JPEG file records
 * for an order or a tour assignment, or as attachment names inside a free-form entry. A static
 * launcher chooses one of four actions and passes ids as extras. onCreate reads the ids that
 * belong to that action, and takePicture later branches on the same action to decide where the
 * shot is written and which database row records it. Flash and focus choices are kept in
 * flashStatus and focusStatus, persisted to app preferences and the instance bundle, and applied
 * again once the camera reports its capabilities in onStart. Capture and storage run on the disk
 * executor, while the capture button state and result toasts are posted back to the main thread.
 */
package de.belsara.common_libs.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.common.io.Files;
import com.leinardi.android.speeddial.SpeedDialActionItem;
import com.leinardi.android.speeddial.SpeedDialView;

import de.belsara.common_libs.CargoApplication;
import de.belsara.common_libs.libs.R;
import de.belsara.common_libs.models.FileData;
import de.belsara.common_libs.models.FreeFormEntry;
import de.belsara.common_libs.models.Order;
import de.belsara.common_libs.models.Tour;
import de.belsara.common_libs.sync.ImageStore;
import de.belsara.common_libs.util.FilesService;
import de.belsara.common_libs.util.FormAttachmentService;
import de.belsara.common_libs.util.Image;

import io.fotoapparat.Fotoapparat;
import io.fotoapparat.FotoapparatBuilder;
import io.fotoapparat.configuration.UpdateConfiguration;
import io.fotoapparat.parameter.Flash;
import io.fotoapparat.parameter.FocusMode;
import io.fotoapparat.parameter.Resolution;
import io.fotoapparat.parameter.ScaleType;
import io.fotoapparat.result.BitmapPhoto;
import io.fotoapparat.result.PhotoResult;
import io.fotoapparat.selector.FlashSelectorsKt;
import io.fotoapparat.selector.FocusModeSelectorsKt;
import io.fotoapparat.selector.JpegQualitySelectorsKt;
import io.fotoapparat.selector.ResolutionSelectorsKt;
import io.fotoapparat.view.CameraView;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ExecutionException;

import kotlin.jvm.functions.Function1;

public class TakePictureActivity extends AppCompatActivity {

    /**
     * Internal flash codes held in flashStatus and persisted under SAVED_STATE_FLASH, so changing
     * these values would make previously stored preferences map to a different mode.
     */
    private static final int FLASH_OFF = 0;
    private static final int FLASH_ON = 1;
    private static final int FLASH_AUTO = 2;
    private static final int FLASH_TORCH = 3;

    private static final String TAG = "TakePictureActivity";

    /**
     * Bounds on width times height, in pixels, for resolutions offered in the picker; onStart
     * keeps both ends inclusive. For example, 1920 x 1080 = 2,073,600 stays, while 1280 x 720 =
     * 921,600 is dropped.
     */
    private static final int MIN_IMAGE_AREA = 2000000;
    private static final int MAX_IMAGE_AREA = 5000000;
    /**
     * Target area used by resolutionSelector when no area has been stored under
     * PREF_KEY_IMAGE_AREA yet.
     */
    private static final int DEFAULT_IMAGE_AREA = 3000000;
    /**
     * Stores a resolution's area rather than its width and height, so the selector later picks
     * whichever supported resolution lies closest to that area.
     */
    private static final String PREF_KEY_IMAGE_AREA = "PREF_KEY_IMAGE_AREA";
    /**
     * Action strings set by the static launchers; onCreate reads a different set of extras for
     * each one, and takePicture switches on them to choose the storage path.
     */
    private static final String ACTION_TAKE_PICTURE_FOR_ORDER = "action_take_picture_for_order";
    private static final String ACTION_TAKE_PICTURE_FOR_FREE_FORM = "action_take_picture_for_free_form";
    private static final String ACTION_TAKE_PICTURE_FOR_TOUR = "action_take_picture_for_tour";
    private static final String ACTION_TAKE_PICTURE_FOR_TOUR_FREE_FORM = "action_take_picture_for_tour_free_form";
    public static final String PARAM_ORDER_ID = "param_order_id";
    public static final String PARAM_ASSIGNMENT_ID = "param_assignment_id";
    public static final String PARAM_TOUR_ID = "param_tour_id";
    public static final String PARAM_PRE_WORK = "param_pre_work";
    @Deprecated
    public static final String PARAM_FREE_FORM_ENTRY_ID = "param_free_form_entry_tmp_id";
    public static final String PARAM_FREE_FORM_ENTRY_LOCAL_ID = "param_free_form_entry_local_id";
    public static final String PARAM_FREE_FORM_ID = "param_free_form_id";
    public static final String PARAM_FREE_FORM_ENTRY_KEY = "param_free_form_entry_key";

    public static final Integer MAX_FILE_COUNT = 50;

    /**
     * Used both as instance-state bundle keys and as app preference keys, so flash and focus
     * survive recreation as well as a fresh start.
     */
    public static final String SAVED_STATE_FLASH = "saved_state_flash";
    public static final String SAVED_STATE_FOCUS = "saved_state_focus";

    private CameraView cameraView;
    private Fotoapparat fotoapparat;
    private FloatingActionButton fabTakePicture;
    private ProgressBar progressBar;
    private ProgressBar progressPicture;

    private SpeedDialView speedDialView;
    private SpeedDialActionItem fabToggleFlash;
    private SpeedDialActionItem fabToggleFocus;
    private SpeedDialActionItem selectResolutionButton;

    /**
     * Filled from the camera's capabilities in onStart; while empty, toggleFlash and toggleFocus
     * do nothing.
     */
    private List<Integer> supportedFlashModes = new ArrayList<>();
    /**
     * Holds only the six focus modes that setFocusStatus has a case for; setFocusModes discards
     * all others.
     */
    private List<FocusMode> supportedFocusModes = new ArrayList<>();

    /**
     * Decides which of the id fields below are set. Fields that do not belong to the action stay
     * null, and missing long extras read as 0.
     */
    private String action;
    private Long orderId;
    private Long freeFormId;
    private String freeFormEntryKey;
    @Deprecated
    private Long freeFormEntryId;
    private String freeFormEntryLocalId;
    private Long tourId;
    private Long assignmentId;
    private Boolean preWork;

    /**
     * Overwritten in onCreate from the bundle or the preference before the camera is built, so
     * this initial value is never applied to the camera.
     */
    private int flashStatus = 0;
    /**
     * Holds the toString form of a FocusMode, for example "FocusMode.Auto", because that form is
     * what the switches and the stored preference use.
     */
    private String focusStatus = FocusMode.Auto.INSTANCE.toString();
    /**
     * Null until the capabilities callback in onStart runs. After that it is sorted by ascending
     * area and limited to the MIN_IMAGE_AREA to MAX_IMAGE_AREA range, and the picker dialog lists
     * it in that order.
     */
    private List<Resolution> supportedResolutions;
    private Resolution selectedResolution;

    private CargoApplication cargoApplication;

    public TakePictureActivity() {

    }

    /**
     * Starts the camera for a free-form entry of an order. onCreate uses entryLocalId when it is
     * non-null and otherwise falls back to entryId, which is passed under the deprecated key.
     */
    public static void takePictureForForm(final Context context,final Long orderId, final Long freeFormId, final Long entryId, final String entryLocalId, final String contentKey) {
        Intent intent = new Intent(context, TakePictureActivity.class);
        intent.setAction(ACTION_TAKE_PICTURE_FOR_FREE_FORM);
        intent.putExtra(PARAM_FREE_FORM_ID,freeFormId);
        intent.putExtra(PARAM_ORDER_ID,orderId);
        intent.putExtra(PARAM_FREE_FORM_ENTRY_KEY,contentKey);
        intent.putExtra(PARAM_FREE_FORM_ENTRY_ID,entryId);
        intent.putExtra(PARAM_FREE_FORM_ENTRY_LOCAL_ID,entryLocalId);
        context.startActivity(intent);
    }

    /**
     * Starts the camera for a free-form entry tied to a tour assignment; this path always looks up
     * the entry by its local id.
     */
    public static void takePictureForTourForm(final Context context, final Long tourId, final Long assignmentId, final Long freeFormId, final String entryLocalId, final String contentKey) {
        Intent intent = new Intent(context, TakePictureActivity.class);
        intent.setAction(ACTION_TAKE_PICTURE_FOR_TOUR_FREE_FORM);
        intent.putExtra(PARAM_FREE_FORM_ID,freeFormId);
        intent.putExtra(PARAM_TOUR_ID,tourId);
        intent.putExtra(PARAM_ASSIGNMENT_ID,assignmentId);
        intent.putExtra(PARAM_FREE_FORM_ENTRY_KEY,contentKey);
        intent.putExtra(PARAM_FREE_FORM_ENTRY_LOCAL_ID,entryLocalId);
        context.startActivity(intent);
    }

    /**
     * Starts the camera for an order. preWork is copied onto every FileData record created in this
     * session.
     */
    public static void takeImagesForOrder(Context context, Long id, Boolean preWork) {
        Intent intent = new Intent(context, TakePictureActivity.class);
        intent.setAction(ACTION_TAKE_PICTURE_FOR_ORDER);
        intent.putExtra(PARAM_ORDER_ID,id);
        intent.putExtra(PARAM_PRE_WORK, preWork);
        context.startActivity(intent);
    }

    /**
     * Starts the camera for a tour assignment; tour id, assignment id and preWork end up on each
     * stored FileData record.
     */
    public static void takePictureForTour(Context context, Long tourId, Long assignmentId, Boolean preWork) {
        Intent intent = new Intent(context, TakePictureActivity.class);
        intent.setAction(ACTION_TAKE_PICTURE_FOR_TOUR);
        intent.putExtra(PARAM_TOUR_ID,tourId);
        intent.putExtra(PARAM_ASSIGNMENT_ID,assignmentId);
        intent.putExtra(PARAM_PRE_WORK, preWork);
        context.startActivity(intent);
    }

    /**
     * A saved bundle takes precedence over preferences, so recreation keeps the live choice. A
     * fresh start falls back to the last persisted choice, defaulting to FLASH_AUTO and Auto
     * focus. setupView must run before setupFotoApparat because the camera is bound to cameraView.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        cargoApplication = (CargoApplication) getApplication();
        if(savedInstanceState != null) {
            flashStatus = savedInstanceState.getInt(SAVED_STATE_FLASH);
            focusStatus = savedInstanceState.getString(SAVED_STATE_FOCUS);
        } else {
            // These values are only requests; setFlashModes and setFocusModes later replace them
            // with Off or Auto when the camera lacks them.
            flashStatus = cargoApplication.getIntPreference(SAVED_STATE_FLASH,FLASH_AUTO);
            focusStatus = cargoApplication.getStringPreference(SAVED_STATE_FOCUS, FocusMode.Auto.INSTANCE.toString());
        }
        setupView();
        setupFotoApparat();

        Intent intent = getIntent();
        // The four action checks are mutually exclusive. An action outside them leaves every id
        // null, and takePicture then matches no case.
        if(intent != null) {
            action = intent.getAction();
            if(ACTION_TAKE_PICTURE_FOR_FREE_FORM.equals(action)) {
                orderId = intent.getLongExtra(PARAM_ORDER_ID, 0L);
                freeFormId = intent.getLongExtra(PARAM_FREE_FORM_ID,0L);
                freeFormEntryKey = intent.getStringExtra(PARAM_FREE_FORM_ENTRY_KEY);
                freeFormEntryId = intent.getLongExtra(PARAM_FREE_FORM_ENTRY_ID, 0L);
                freeFormEntryLocalId = intent.getStringExtra(PARAM_FREE_FORM_ENTRY_LOCAL_ID);
            }
            if(ACTION_TAKE_PICTURE_FOR_TOUR_FREE_FORM.equals(action)) {
                tourId = intent.getLongExtra(PARAM_TOUR_ID, 0L);
                assignmentId = intent.getLongExtra(PARAM_ASSIGNMENT_ID,0L);
                freeFormId = intent.getLongExtra(PARAM_FREE_FORM_ID,0L);
                freeFormEntryKey = intent.getStringExtra(PARAM_FREE_FORM_ENTRY_KEY);
                freeFormEntryLocalId = intent.getStringExtra(PARAM_FREE_FORM_ENTRY_LOCAL_ID);
            }
            if(ACTION_TAKE_PICTURE_FOR_ORDER.equals(action)) {
                orderId = intent.getLongExtra(PARAM_ORDER_ID, 0L);
                preWork = intent.getBooleanExtra(PARAM_PRE_WORK, false);
            }
            if(ACTION_TAKE_PICTURE_FOR_TOUR.equals(action)) {
                tourId = intent.getLongExtra(PARAM_TOUR_ID, 0L);
                assignmentId = intent.getLongExtra(PARAM_ASSIGNMENT_ID,0L);
                preWork = intent.getBooleanExtra(PARAM_PRE_WORK, false);
            }
        }
    }

    /**
     * Writes the live modes so a recreated activity restores them before the camera has reported
     * what it supports.
     */
    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        outState.putInt(SAVED_STATE_FLASH, flashStatus);
        outState.putString(SAVED_STATE_FOCUS, focusStatus);
        super.onSaveInstanceState(outState);
    }

    /**
     * Builds the speed-dial menu with three actions dispatched by item id, and wires the main
     * button to takePicture. The item objects are kept in fields because later label changes
     * replace them by identity.
     */
    private void setupView() {
        setContentView(R.layout.activity_take_picture);
        cameraView = findViewById(R.id.camera_view);

        progressBar = findViewById(R.id.progress_bar);
        progressPicture = findViewById(R.id.progress_picture);

        speedDialView = findViewById(R.id.speedDial);
        fabToggleFlash = new SpeedDialActionItem.Builder(R.id.fab_toggle_flash, R.drawable.ic_flash_on_48px)
                .setLabel("Blitz").create();
        speedDialView.addActionItem(fabToggleFlash);
        fabToggleFocus = new SpeedDialActionItem.Builder(R.id.fab_toggle_focus, R.drawable.ic_baseline_center_focus_strong_24px)
                .setLabel("Fokus").create();
        speedDialView.addActionItem(fabToggleFocus);
        selectResolutionButton = new SpeedDialActionItem.Builder(R.id.fab_select_resolution, R.drawable.ic_baseline_photo_size_select_large_24px)
                .setLabel("Auflösung").create();
        speedDialView.addActionItem(selectResolutionButton);
        // Each handled id returns true; an unknown id returns false and triggers nothing.
        speedDialView.setOnActionSelectedListener(actionItem -> {
            Log.i(TAG, "onSelect: " + actionItem.getLabel(TakePictureActivity.this));
            if(actionItem.getId() == R.id.fab_toggle_flash) {
                toggleFlash();
                return true;
            } else if(actionItem.getId() == R.id.fab_toggle_focus) {
                toggleFocus();
                return true;
            } else if(actionItem.getId() == R.id.fab_select_resolution) {
                selectResolution();
                return true;
            }
            return false;
        });

        fabTakePicture = findViewById(R.id.fab_add_photo);
        fabTakePicture.setOnClickListener(view -> takePicture());
    }

    /**
     * Moves to the next supported focus mode and wraps around at the end. If the current mode is
     * not in the list, the loop ends with pos equal to the list size, which also wraps to 0.
     * Example: with [Auto, ContinuousFocusPicture, Macro] and focusStatus "FocusMode.Macro", pos
     * is 2, 3 is not below 3, so Auto is chosen.
     */
    private void toggleFocus() {
        if(supportedFocusModes.isEmpty()) {
            return;
        }
        int pos = 0;
        for (Iterator<FocusMode> it = supportedFocusModes.iterator(); it.hasNext(); pos++) {
            FocusMode id = it.next();
            if(id.toString().equals(focusStatus)) {
                break;
            }
        }
        pos = (pos+1 < supportedFocusModes.size()) ? pos+1 : 0;
        setFocusStatus(supportedFocusModes.get(pos));
    }

    /**
     * Applies a focus mode to the running camera, relabels the focus menu item and persists the
     * choice. onStart callbacks, the toggle and the resolution dialog all call it, so every focus
     * change passes through here.
     */
    public void setFocusStatus(FocusMode focusMode) {
        this.focusStatus = focusMode.toString();
        SpeedDialActionItem item = null;
        // The case labels are toString forms; a mode with no case here leaves item null.
        switch (focusMode.toString()) {
            case "FocusMode.Fixed":
                fotoapparat.updateConfiguration(UpdateConfiguration.builder()
                        .focusMode(FocusModeSelectorsKt.fixed())
                        .build());
                item = new SpeedDialActionItem.Builder(R.id.fab_toggle_focus, R.drawable.ic_baseline_center_focus_strong_24px)
                        .setLabel("Fokus (Fixed)").create();
                break;
            case "FocusMode.ContinuousFocusPicture":
                fotoapparat.updateConfiguration(UpdateConfiguration.builder()
                        .focusMode(FocusModeSelectorsKt.continuousFocusPicture())
                        .build());
                item = new SpeedDialActionItem.Builder(R.id.fab_toggle_focus, R.drawable.ic_baseline_center_focus_strong_24px)
                        .setLabel("Fokus (Fortlaufend)").create();
                break;
            case "FocusMode.Auto":
                fotoapparat.updateConfiguration(UpdateConfiguration.builder()
                        .focusMode(FocusModeSelectorsKt.autoFocus())
                        .build());
                item = new SpeedDialActionItem.Builder(R.id.fab_toggle_focus, R.drawable.ic_baseline_center_focus_strong_24px)
                        .setLabel("Fokus (Auto)").create();
                break;
            case "FocusMode.Edof":
                fotoapparat.updateConfiguration(UpdateConfiguration.builder()
                        .focusMode(FocusModeSelectorsKt.edof())
                        .build());
                item = new SpeedDialActionItem.Builder(R.id.fab_toggle_focus, R.drawable.ic_baseline_center_focus_strong_24px)
                        .setLabel("Fokus (EDOF)").create();
                break;
            case "FocusMode.Macro":
                fotoapparat.updateConfiguration(UpdateConfiguration.builder()
                        .focusMode(FocusModeSelectorsKt.macro())
                        .build());
                item = new SpeedDialActionItem.Builder(R.id.fab_toggle_focus, R.drawable.ic_baseline_center_focus_strong_24px)
                        .setLabel("Fokus (Macro)").create();
                break;
            case "FocusMode.Infinity":
                fotoapparat.updateConfiguration(UpdateConfiguration.builder()
                        .focusMode(FocusModeSelectorsKt.infinity())
                        .build());
                item = new SpeedDialActionItem.Builder(R.id.fab_toggle_focus, R.drawable.ic_baseline_center_focus_strong_24px)
                        .setLabel("Fokus (Unendlich)").create();
                break;
        }
        speedDialView.replaceActionItem(fabToggleFocus, item);
        // replaceActionItem finds the old item by the instance passed in, so the field must point
        // at the item now shown or the next relabel would miss it.
        fabToggleFocus = item;
        // Persisting on every call means the value restored on the next fresh start is the last
        // one applied, including ones forced by onStart.
        cargoApplication.setPreference(SAVED_STATE_FOCUS, focusStatus);
    }

    /**
     * Moves to the next supported flash code and wraps around. indexOf returns -1 for a code not
     * in the list, which yields position 0. Example: with [OFF, AUTO, ON] and flashStatus ON, pos
     * goes from 2 to 3, which is not below 3, so OFF is chosen.
     */
    private void toggleFlash() {
        // Nothing to cycle before the capabilities have arrived or if no flash mode is known.
        if(supportedFlashModes.isEmpty()) {
            return;
        }
        int pos = supportedFlashModes.indexOf(flashStatus);
        pos = (pos + 1 < supportedFlashModes.size()) ? pos + 1 : 0;
        setFlashStatus(supportedFlashModes.get(pos));
    }

    /**
     * Applies a flash code to the running camera, relabels the flash menu item and persists the
     * code. It is the single place where flash changes reach Fotoapparat.
     */
    public void setFlashStatus(int flashMode) {
        this.flashStatus = flashMode;
        SpeedDialActionItem item = null;
        switch (flashMode) {
            case FLASH_ON:
                fotoapparat.updateConfiguration(UpdateConfiguration.builder()
                        .flash(FlashSelectorsKt.on())
                        .build());
                item = new SpeedDialActionItem.Builder(R.id.fab_toggle_flash, R.drawable.ic_flash_on_48px)
                        .setLabel("Blitz (An)").create();
                break;
            case FLASH_AUTO:
                fotoapparat.updateConfiguration(UpdateConfiguration.builder()
                        .flash(FlashSelectorsKt.autoFlash())
                        .build());
                item = new SpeedDialActionItem.Builder(R.id.fab_toggle_flash, R.drawable.ic_flash_auto_48px)
                        .setLabel("Blitz (Auto)").create();
                break;
            case FLASH_OFF:
                fotoapparat.updateConfiguration(UpdateConfiguration.builder()
                        .flash(FlashSelectorsKt.off())
                        .build());
                item = new SpeedDialActionItem.Builder(R.id.fab_toggle_flash, R.drawable.ic_flash_off_48px)
                        .setLabel("Blitz (Aus)").create();
                break;
            case FLASH_TORCH:
                fotoapparat.updateConfiguration(UpdateConfiguration.builder()
                        .flash(FlashSelectorsKt.torch())
                        .build());
                item = new SpeedDialActionItem.Builder(R.id.fab_toggle_flash, R.drawable.ic_baseline_highlight_24px)
                        .setLabel("Blitz (Taschenlampe)").create();
                break;
        }
        speedDialView.replaceActionItem(fabToggleFlash, item);
        // Kept in step with the shown item, for the same reason as the focus item, so that
        // replaceActionItem can find it next time.
        fabToggleFlash = item;
        cargoApplication.setPreference(SAVED_STATE_FLASH, flashStatus);
    }

    /**
     * Lets the user pick from the filtered, area-sorted list. The dialog index maps directly into
     * supportedResolutions because the adapter is filled in the same order.
     */
    private void selectResolution() {
        // Still null when the capabilities callback has not run yet.
        if(supportedResolutions == null) {
            Toast.makeText(this, "Konnte unterstütze Auflösungen nicht ermitteln... Abbruch!", Toast.LENGTH_LONG).show();
            return;
        }

        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setIcon(R.drawable.ic_baseline_photo_size_select_large_24px);
        builder.setTitle("Auflösung wählen");

        final ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(this, android.R.layout.select_dialog_singlechoice);
        for(Resolution resolution : supportedResolutions) {
            arrayAdapter.add(resolution.width + " x " + resolution.height + " (" + Image.getMegaPixel(resolution.width, resolution.height) + ")");
        }

        builder.setNegativeButton(R.string.cancel, (dialog, which) -> dialog.dismiss());
        // Only the area is stored. Rebuilding the camera makes resolutionSelector pick the
        // supported resolution closest to that area, which is the chosen one unless another
        // resolution has the same area and comes first in the camera's list.
        builder.setAdapter(arrayAdapter, (dialog, which) -> {
            selectedResolution = supportedResolutions.get(which);
            cargoApplication.setPreference(PREF_KEY_IMAGE_AREA, selectedResolution.getArea());
            // The photo resolution is fixed when Fotoapparat is built, so the camera is stopped,
            // rebuilt and started again before the modes are reapplied.
            fotoapparat.stop();
            setupFotoApparat();
            fotoapparat.start();
            // The rebuilt camera starts with default modes, so the chosen ones are applied again.
            setFlashStatus(flashStatus);
            setFocusStatus(getFocusMode(focusStatus));

            // This label overwrites the one posted by resolutionSelector for the same rebuild,
            // using the dialog's text.
            String resolutionLabel = arrayAdapter.getItem(which);
            SpeedDialActionItem item = new SpeedDialActionItem.Builder(R.id.fab_select_resolution, R.drawable.ic_baseline_photo_size_select_large_24px)
                    .setLabel("Auflösung (" + resolutionLabel + ")").create();
            speedDialView.replaceActionItem(selectResolutionButton, item);
            selectResolutionButton = item;
        });

        builder.show();
    }

    /**
     * The capture button is disabled before the background work starts. Every exit path, whether
     * success or failure, posts setProcessing(false) back to the main thread, so the button is
     * re-enabled exactly once per shot.
     */
    private void takePicture() {
        setProcessing(true);
        // The work runs on the disk executor because each branch blocks on await() and writes
        // files and database rows.
        cargoApplication.getAppExecutors().diskIO().execute(() -> {
            // The shot is requested before any branch runs, so the order's file limit is checked
            // only after the capture.
            PhotoResult photoResult = fotoapparat.takePicture();
            switch (action){
                case ACTION_TAKE_PICTURE_FOR_ORDER: {
                    // Refuse to store the picture once the order has no files left
                    if(FilesService.getRemainingFilesForOrder(this, orderId) <= 0) {
                        cargoApplication.getAppExecutors().mainThread().execute(() -> {
                            setProcessing(false);
                            Toast.makeText(this, "Bild NICHT gespeichert, da max. Anzahl erreicht!", Toast.LENGTH_LONG).show();
                        });
                        return;
                    }
                    if (!onPictureForOrder(photoResult)) {
                        cargoApplication.getAppExecutors().mainThread().execute(() -> setProcessing(false));
                        return;
                    }
                    break;
                }
                case ACTION_TAKE_PICTURE_FOR_TOUR: {
                    if (!onPictureForTour(photoResult)) {
                        cargoApplication.getAppExecutors().mainThread().execute(() -> setProcessing(false));
                        return;
                    }
                    break;
                }
                // Converts the shot to a bitmap and then to JPEG bytes, stores the file in the
                // entry's attachment folder, and records the file name without its extension in
                // the entry's content map.
                case ACTION_TAKE_PICTURE_FOR_FREE_FORM: {
                    BitmapPhoto bitmap;
                    try {
                        // await() blocks this executor thread until the bitmap is ready. Either
                        // exception ends the branch without storing anything and re-enables the
                        // button.
                        bitmap = photoResult.toBitmap().await();
                    } catch (ExecutionException e) {
                        Log.e(TAG, "ExecutionException", e);
                        cargoApplication.getAppExecutors().mainThread().execute(() -> setProcessing(false));
                        return;
                    } catch (InterruptedException e) {
                        Log.e(TAG, "InterruptedException", e);
                        cargoApplication.getAppExecutors().mainThread().execute(() -> setProcessing(false));
                        return;
                    }
                    byte[] bytes = Image.bitmapToJPGByteArray(bitmap.bitmap, 2097152L);
                    // An entry stored before local ids existed is keyed by its id, as in FreeFormFragment.
                    File folder = freeFormEntryLocalId == null
                            ? FormAttachmentService.getFreeFormEntryAttachmentFolder(this, orderId, freeFormId, freeFormEntryId)
                            : FormAttachmentService.getFreeFormEntryAttachmentFolder(this, orderId, freeFormId, freeFormEntryLocalId);
                    // The stored name comes from the returned file, so the entry records exactly
                    // the name that was written, minus its extension.
                    File targetFile = FormAttachmentService.storeFreeFormAttachmentFile(folder, bytes, "JPG");
                    String name  = Files.getNameWithoutExtension(targetFile.getName());
                    FreeFormEntry loaded = freeFormEntryLocalId == null
                            ? cargoApplication.getDatabase().freeFormEntryModel().find(freeFormEntryId)
                            : cargoApplication.getDatabase().freeFormEntryModel().getByLocalId(freeFormEntryLocalId);
                    // The entry's content map keeps the attachment names for one field under
                    // freeFormEntryKey. A missing value means no attachments yet and starts a new
                    // list.
                    List<String> attachments = (List<String>) loaded.getContent().get(freeFormEntryKey);
                    if(attachments == null) {
                        attachments = new ArrayList<>();
                    }
                    // Names are appended, so repeated shots for the same field accumulate in
                    // capture order.
                    attachments.add(name);
                    loaded.getContent().put(freeFormEntryKey,attachments);
                    // The modified entry is written back through insert with the same loaded
                    // object, which carries the new name in its content.
                    cargoApplication.getDatabase().freeFormEntryModel().insert(loaded);
                    break;
                }
                // Works like the order free-form branch, but the folder is resolved by tour,
                // assignment, form and the entry's local id, and the entry is always looked up by
                // local id.
                case ACTION_TAKE_PICTURE_FOR_TOUR_FREE_FORM: {
                    BitmapPhoto bitmap;
                    try {
                        bitmap = photoResult.toBitmap().await();
                    } catch (ExecutionException e) {
                        Log.e(TAG, "ExecutionException", e);
                        cargoApplication.getAppExecutors().mainThread().execute(() -> setProcessing(false));
                        return;
                    } catch (InterruptedException e) {
                        Log.e(TAG, "InterruptedException", e);
                        cargoApplication.getAppExecutors().mainThread().execute(() -> setProcessing(false));
                        return;
                    }
                    byte[] bytes = Image.bitmapToJPGByteArray(bitmap.bitmap, 2097152L);
                    File targetFile = FormAttachmentService.storeFreeFormAttachmentFile(FormAttachmentService.getFreeFormEntryAttachmentFolderForTour(this, tourId, assignmentId, freeFormId, freeFormEntryLocalId), bytes, "JPG");
                    String name  = Files.getNameWithoutExtension(targetFile.getName());
                    FreeFormEntry loaded = cargoApplication.getDatabase().freeFormEntryModel().getByLocalId(freeFormEntryLocalId);
                    List<String> attachments = (List<String>) loaded.getContent().get(freeFormEntryKey);
                    if(attachments == null) {
                        attachments = new ArrayList<>();
                    }
                    attachments.add(name);
                    loaded.getContent().put(freeFormEntryKey,attachments);
                    cargoApplication.getDatabase().freeFormEntryModel().insert(loaded);
                    break;
                }
            }

            // Reached only when a branch finishes without returning early, so the success toast
            // never follows a failed save.
            cargoApplication.getAppExecutors().mainThread().execute(() -> {
                setProcessing(false);
                Toast.makeText(this, "Bild gespeichert!", Toast.LENGTH_LONG).show();
            });
        });
    }

    /**
     * Writes the shot to the file derived from the new record and inserts the record only after
     * the write has finished. A failed write is logged, nothing is inserted and false is returned.
     */
    private boolean onPictureForOrder(PhotoResult photoResult) {
        Order order = cargoApplication.getDatabase().orderModel().find(orderId);
        // Locally created files get negative ids below every id already stored, so they are told
        // apart from positive ids. A positive minimum, or none in an empty table, is clamped to 0,
        // so the first local file gets -1. Example: minimum 5 gives -1, minimum -3 gives -4.
        Integer minId = cargoApplication.getDatabase().fileDataDao().getMinId();
        if(minId == null || minId > 0) {
            minId = 0;
        }
        // The record is filled completely before getFile is called, so the file location is taken
        // from its final id, order id and file name.
        FileData fileData = new FileData();
        fileData.setId((long) (minId - 1));
        fileData.setPreWork(preWork);
        fileData.setOrderId(orderId);
        fileData.setFileName(ImageStore.getImageFileName(order) + ".jpg");
        fileData.setSynced(false);
        File imgFile = FilesService.getFile(this, fileData);

        try {
            // Blocking until the file is on disk before inserting keeps a database row from
            // pointing at a file that was never written.
            photoResult.saveToFile(imgFile).await();
            cargoApplication.getDatabase().fileDataDao().insertOrReplace(fileData);
        } catch (ExecutionException e) {
            Log.e(TAG, "ExecutionException", e);
            return false;
        } catch (InterruptedException e) {
            Log.e(TAG, "InterruptedException", e);
            return false;
        }
        return true;
    }

    /**
     * Builds a FileData record for the tour assignment, writes the shot to the file given for it,
     * and inserts the record only after the write completes. Unlike the order path it sets no
     * explicit id. It returns false, with nothing inserted, when the save fails or is interrupted.
     */
    private boolean onPictureForTour(PhotoResult photoResult) {
        Tour tour = cargoApplication.getDatabase().tourDao().find(tourId);
        FileData fileData = new FileData();
        fileData.setPreWork(preWork);
        fileData.setTourId(tourId);
        fileData.setAssignmentId(assignmentId);
        fileData.setFileName(ImageStore.getImageFileName(tour) + ".jpg");
        fileData.setSynced(false);
        File imgFile = FilesService.getFile(this, fileData);
        try {
            photoResult.saveToFile(imgFile).await();
            cargoApplication.getDatabase().fileDataDao().insertOrReplace(fileData);
        } catch (ExecutionException e) {
            Log.e(TAG, "ExecutionException", e);
            return false;
        } catch (InterruptedException e) {
            Log.e(TAG, "InterruptedException", e);
            return false;
        }
        return true;
    }

    /**
     * Only the capture button and the picture progress indicator change; the speed-dial stays
     * usable during a save.
     */
    private void setProcessing(boolean processing) {
        fabTakePicture.setEnabled(!processing);
        progressPicture.setVisibility(processing ? View.VISIBLE : View.GONE);
    }

    /**
     * Builds the camera with continuous-picture focus and flash off. The saved flash and focus
     * choices are applied later, in the capabilities callback, because only then is it known which
     * modes exist. The photo resolution comes from resolutionSelector at build time.
     */
    private void setupFotoApparat() {
        FotoapparatBuilder builder = Fotoapparat.with(TakePictureActivity.this)
                .into(cameraView)
                .focusMode(FocusModeSelectorsKt.continuousFocusPicture())
                .jpegQuality(JpegQualitySelectorsKt.manualJpegQuality(90))
                .photoResolution(resolutionSelector)
                .previewResolution(ResolutionSelectorsKt.highestResolution())
                .previewScaleType(ScaleType.CenterCrop);
        builder.flash(FlashSelectorsKt.off());
        fotoapparat = builder.build();
    }


    /**
     * Picks the supported resolution whose area is closest to the stored target area. Because the
     * comparison is strict, the first of several equally close candidates wins. Example: with a
     * target of 3,000,000, 1920 x 1080 differs by 926,400 and 2048 x 1536 by 145,728, so 2048 x
     * 1536 is chosen.
     */
    private Function1<Iterable<Resolution>, Resolution> resolutionSelector = (supportedResolutions -> {
        // cargoApplication is read when Fotoapparat invokes the selector, not when the field is
        // initialised, so this works only because onCreate assigns it before setupFotoApparat.
        int imageArea = cargoApplication.getIntPreference(PREF_KEY_IMAGE_AREA, DEFAULT_IMAGE_AREA);
        Resolution resolution = null;
        Integer diff = null;
        for(Resolution res : supportedResolutions) {
            if(diff == null || Math.abs(res.getArea()-imageArea) < diff) {
                diff = Math.abs(res.getArea()-imageArea);
                resolution = res;
            }
        }
        final Resolution res = resolution;
        // The label update goes through runOnUiThread so the speed-dial is touched only on the
        // main thread, whichever thread the selector is called on.
        runOnUiThread(()-> {
            String label = res.width + " x " + res.height + " (" + Image.getMegaPixel(res.width, res.height) + ")";
            SpeedDialActionItem item = new SpeedDialActionItem.Builder(R.id.fab_select_resolution, R.drawable.ic_baseline_photo_size_select_large_24px)
                    .setLabel("Auflösung (" + label + ")").create();
            speedDialView.replaceActionItem(selectResolutionButton, item);
            selectResolutionButton = item;
        });
        return res;
    });


    /**
     * Starts the camera each time the activity becomes visible, and again asks for its
     * capabilities to rebuild the resolution, flash and focus lists.
     */
    @Override
    protected void onStart() {
        super.onStart();
        fotoapparat.start();
        fotoapparat.getCapabilities().whenDone(capabilities -> {
            supportedResolutions = new ArrayList<>(capabilities.getPictureResolutions());
            // Sorting by area happens before filtering, so the picker lists resolutions from
            // smallest to largest.
            Collections.sort(supportedResolutions, (res1, res2) -> Integer.compare(res1.getArea(), res2.getArea()));
            // The iterator's remove is used so entries can be dropped while the list is being
            // walked.
            for (Iterator<Resolution> it = supportedResolutions.iterator(); it.hasNext(); ) {
                Resolution resolution = it.next();
                if(resolution.getArea() > MAX_IMAGE_AREA || resolution.getArea() < MIN_IMAGE_AREA) {
                    it.remove();
                }
            }
            // Flash is applied before focus. When the camera reports exactly one flash mode, the
            // flash is forced to Off afterwards, even if the saved code was just restored.
            setFlashModes(capabilities.getFlashModes());
            setFocusModes(capabilities.getFocusModes());
            if(capabilities.getFlashModes().size() == 1) {
                setFlashStatus(FLASH_OFF);
            }
        });
    }

    /**
     * Rebuilds the supported focus list from the camera, keeping only modes that setFocusStatus
     * handles, then reapplies the saved mode if the camera has it. Otherwise it falls back to
     * Auto, whether or not Auto was reported.
     */
    private void setFocusModes(Set<FocusMode> focusModes) {
        supportedFocusModes.clear();
        for (FocusMode focusType : focusModes) {
            switch (focusType.toString()) {
                case "FocusMode.Fixed":
                case "FocusMode.ContinuousFocusPicture":
                case "FocusMode.Auto":
                case "FocusMode.Edof":
                case "FocusMode.Macro":
                case "FocusMode.Infinity":
                    supportedFocusModes.add(focusType);
                    break;
            }
        }
        // The stored string is turned back into the library singleton so contains() can compare it
        // with the reported modes.
        FocusMode fm = getFocusMode(focusStatus);
        if(supportedFocusModes.contains(fm)) {
            setFocusStatus(fm);
        } else {
            setFocusStatus(FocusMode.Auto.INSTANCE);
        }
    }

    /**
     * Maps the stored toString form back to the FocusMode singleton. Any string not listed, such
     * as an old preference value, becomes Auto.
     */
    private FocusMode getFocusMode(String focusModeString) {
        switch (focusModeString) {
            case "FocusMode.Fixed":
                return FocusMode.Fixed.INSTANCE;
            case "FocusMode.ContinuousFocusPicture":
                return FocusMode.ContinuousFocusPicture.INSTANCE;
            case "FocusMode.Auto":
                return FocusMode.Auto.INSTANCE;
            case "FocusMode.Edof":
                return FocusMode.Edof.INSTANCE;
            case "FocusMode.Macro":
                return FocusMode.Macro.INSTANCE;
            case "FocusMode.Infinity":
                return FocusMode.Infinity.INSTANCE;
            default:
                return FocusMode.Auto.INSTANCE;
        }
    }

    /**
     * Translates the camera's flash modes into the internal codes. The list follows the set's
     * iteration order, which sets the cycle order in toggleFlash. The saved code is reapplied if
     * present, otherwise the flash falls back to Off.
     */
    private void setFlashModes(Set<Flash> flashes) {
        for (Flash flash : flashes) {
            if (flash.equals(Flash.Off.INSTANCE)) {
                supportedFlashModes.add(FLASH_OFF);
            }
            if (flash.equals(Flash.Auto.INSTANCE)) {
                supportedFlashModes.add(FLASH_AUTO);
            }
            if (flash.equals(Flash.On.INSTANCE)) {
                supportedFlashModes.add(FLASH_ON);
            }
            if (flash.equals(Flash.Torch.INSTANCE)) {
                supportedFlashModes.add(FLASH_TORCH);
            }
        }
        if (supportedFlashModes.contains(flashStatus)) {
            setFlashStatus(flashStatus);
        } else {
            setFlashStatus(FLASH_OFF);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Paired with start() in onStart, so the camera runs only while the activity is visible.
        fotoapparat.stop();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }
}
