/*
 * Shows an editable form for one order or one tour assignment, with field definitions taken from a
 * stored form and values kept in a stored form entry. onCreate reads the ids from the arguments,
 * and onViewCreated builds the two field lists and starts setupData. setupData loads the related
 * records on the disk executor, then on the main thread applies the entry's state, fills an empty
 * entry from JavaScript terms, evaluates visibility and validation, and builds the sectioned list.
 * The shared maps visibleMap and validMap hold the evaluation results and are read by both
 * adapters. One button moves the entry from EDIT to VALID to SEALED, each step gated by
 * validation, and in SEALED uploads the entry and its attachment files.
 */
package de.belsara.common_libs.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.badge.BadgeDrawable;
import com.google.android.material.badge.BadgeUtils;
import com.google.android.material.button.MaterialButton;
import com.google.common.io.Files;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import de.belsara.common_libs.CargoApplication;
import de.belsara.common_libs.activities.TakePictureActivity;
import de.belsara.common_libs.adapter.sectioned_adapter.Section;
import de.belsara.common_libs.adapter.sectioned_adapter.SectionedAdapter;
import de.belsara.common_libs.api.Backend;
import de.belsara.common_libs.db.AppDatabase;
import de.belsara.common_libs.db.AttachmentUploadStatusDao;
import de.belsara.common_libs.dialogs.DamageCodeSelectDialog;
import de.belsara.common_libs.dialogs.PreDamageDialog;
import de.belsara.common_libs.dialogs.RecipientListEditDialog;
import de.belsara.common_libs.interfaces.Callback;
import de.belsara.common_libs.interfaces.Labeled;
import de.belsara.common_libs.interfaces.ValueGetterSetter;
import de.belsara.common_libs.interfaces.ValueListener;
import de.belsara.common_libs.js.JsSequentialEvaluator;
import de.belsara.common_libs.libs.R;
import de.belsara.common_libs.models.Assignment;
import de.belsara.common_libs.models.Contact;
import de.belsara.common_libs.models.ContactReference;
import de.belsara.common_libs.models.Contractor;
import de.belsara.common_libs.models.FreeForm;
import de.belsara.common_libs.models.FreeFormEntry;
import de.belsara.common_libs.models.FreeFormField;
import de.belsara.common_libs.models.Location;
import de.belsara.common_libs.models.OperatorUser;
import de.belsara.common_libs.models.OrderStatusLog;
import de.belsara.common_libs.models.Remark;
import de.belsara.common_libs.models.RescueVehicle;
import de.belsara.common_libs.models.Target;
import de.belsara.common_libs.models.Tour;
import de.belsara.common_libs.models.container.ContactReferenceEx;
import de.belsara.common_libs.models.container.OrderComplete;
import de.belsara.common_libs.models.enums.FreeFormFieldType;
import de.belsara.common_libs.models.enums.TargetType;
import de.belsara.common_libs.models.meta.AttachmentUploadStatus;
import de.belsara.common_libs.util.CryptUtils;
import de.belsara.common_libs.util.DateTime;
import de.belsara.common_libs.util.FormAttachmentService;
import de.belsara.common_libs.util.Image;
import de.belsara.common_libs.util.ObjectUtilities;
import de.belsara.common_libs.util.StringUtil;
import de.belsara.common_libs.util.UI;
import de.belsara.common_libs.views.types.DamageCodeFieldEditor;
import de.belsara.common_libs.views.types.GalleryFieldEditor;
import de.belsara.common_libs.views.types.MultiSelectFieldEditor;
import de.belsara.common_libs.views.types.PreDamageFieldEditor;
import de.belsara.common_libs.views.types.RadioGroupFieldEditor;
import de.belsara.common_libs.views.types.RemarkFieldEditor;
import de.belsara.common_libs.views.types.SelectFieldEditor;
import de.belsara.common_libs.views.types.SignatureFieldEditor;

import java.io.File;
import java.io.FileNotFoundException;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Serves as the listener for every field editor it binds: value changes arrive in onValueChange,
 * and image, damage-code and pre-damage requests arrive in the matching callbacks, which write
 * straight into the live content map of freeFormEntry.
 */
public class FreeFormFragment extends Fragment implements
        GalleryFieldEditor.ImageRequestListener,
        ValueListener<Object>,
        DamageCodeFieldEditor.DamageCodeRequestListener,
        PreDamageFieldEditor.PreDamageRequestListener {
    /**
     * Used both as the log tag and as the last argument of every attachment upload call.
     */
    private static final String TAG = "FreeFormFragment";
    /**
     * Upper cap in megabytes on the attachment limit a form may declare; isValidSize multiplies
     * the chosen value by 1024 * 1024 to get bytes.
     */
    private static final int MAX_FORM_SIZE = 50;
    /**
     * Limit in megabytes used when the form is not loaded yet or declares no maxAttachmentSize.
     */
    private static final int DEFAULT_MAX_FORM_SIZE = 11;

    /**
     * Request code for the gallery chooser; onActivityResult handles only this code and passes
     * every other code to the superclass.
     */
    private static final int IMAGE_FROM_GALLERY = 125;
    /**
     * Status logs of the order, keyed by status id, so a later log with the same id replaces an
     * earlier one; passed to the JavaScript terms as "statusLogs".
     */
    private final Map<String, OrderStatusLog> statusLogs = new HashMap<>();
    /**
     * Field name to validation result, filled by validateField, updateValidationResult and
     * onPreDamageRequest. A missing key means the field was never evaluated, and both adapters and
     * isFormValid treat it as valid.
     */
    private final Map<String, Boolean> validMap = new HashMap<>();
    /**
     * Field name to the result of the field's displayWhen term. Only an explicit FALSE hides a
     * field, so fields without a term, which are absent after each clear, stay visible.
     */
    private final Map<String, Boolean> visibleMap = new HashMap<>();
    /**
     * Exactly one mode is expected: orderId is set by newInstance, while tourId and assignmentId
     * are set by newTourInstance. The null checks on these fields in setupData, uploadForm and
     * onImageRequest choose the mode.
     */
    private Long orderId;
    private Long tourId;
    private Long formId;
    private Long formEntryId;
    private Long assignmentId;
    /**
     * The records from here down to operatorUser are loaded on the disk thread by setupOrderData
     * or setupTourData and handed to JavaScript through getEvalListBuilder; any of them may be
     * null when the lookup finds nothing.
     */
    private OrderComplete orderComplete;
    private Tour tour;
    private Assignment assignment;
    private Contractor contractor;
    private RescueVehicle rescueVehicle;
    private Location servicePoint;
    private Location deliveryPoint;
    private FreeForm freeForm;
    private FreeFormEntry freeFormEntry;
    private OperatorUser operatorUser;
    private TextView attachmentSizeView;
    private RecyclerView fieldList;
    private RecyclerView completionFieldList;
    private ProgressBar progressBar;
    /**
     * Runs the JavaScript terms for prefill, visibility and validation; created in onCreate and
     * destroyed in onDestroy.
     */
    private JsSequentialEvaluator jsEvaluator;
    private FieldAdapter adapter;
    private CompletionFieldsAdapter completionFieldsAdapter;
    private Contact contact;
    private Button button;
    private Button cancelButton;
    private ImageButton toggleButton;
    /**
     * Directory holding the entry's JPG attachments, each named by its hash. It stays null until
     * setup has found the entry, and is then handed to the gallery, signature and pre-damage
     * editors.
     */
    private File attachmentFolder;
    /**
     * Key of the gallery field that opened the chooser, kept so the asynchronous import knows
     * which list in the content map receives the new hashes.
     */
    private String freeFormEntryKey;
    private View container;
    private MaterialButton sendEmailButton;
    /**
     * One entry per contact type name, with a later reference of the same type overwriting an
     * earlier one; passed to JavaScript as "contacts".
     */
    private Map<String, ContactReferenceEx> contacts;
    /**
     * Remark text keyed by remark type; a later remark of the same type replaces an earlier one.
     */
    private Map<String, String> remarks;
    /**
     * Badge on the e-mail button showing the recipient count; hidden while the list is empty.
     */
    BadgeDrawable badgeDrawable;

    /**
     * Builds an order-mode fragment. orderId and formId are unboxed by putLong, so neither may be
     * null. formEntryId is optional here, but setupOrderData throws when it is missing.
     */
    public static FreeFormFragment newInstance(Long orderId, Long formId, Long formEntryId) {
        Bundle args = new Bundle();
        args.putLong("EXTRA_ORDER_ID", orderId);
        args.putLong("EXTRA_FORM_ID", formId);
        if (formEntryId != null) {
            args.putLong("EXTRA_FORM_ENTRY_TMP_ID", formEntryId);
        }
        FreeFormFragment fragment = new FreeFormFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Builds a tour-mode fragment for one assignment. tourId, assignmentId and formId are unboxed
     * by putLong and must not be null; the entry id is stored only when given.
     */
    public static FreeFormFragment newTourInstance(Long tourId, Long assignmentId, Long formId, Long formEntryId) {
        Bundle args = new Bundle();
        args.putLong("EXTRA_TOUR_ID", tourId);
        args.putLong("EXTRA_ASSIGNMENT_ID", assignmentId);
        args.putLong("EXTRA_FORM_ID", formId);
        if (formEntryId != null) {
            args.putLong("EXTRA_FORM_ENTRY_TMP_ID", formEntryId);
        }
        FreeFormFragment fragment = new FreeFormFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Reads the ids into nullable fields and sets up the evaluator. The finished listener uses
     * adapter, completionFieldsAdapter and progressBar, which are assigned only in onViewCreated,
     * so evaluations must not run before the view exists.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        Bundle args = getArguments();
        if (args == null) throw new RuntimeException("no Args!");

        jsEvaluator = new JsSequentialEvaluator(getActivity());
        jsEvaluator.setFinishedListener(nothing -> {
            adapter.notifyDataSetChanged();
            completionFieldsAdapter.notifyDataSetChanged();
            progressBar.setVisibility(View.GONE);
        });

        // Checked with containsKey because Bundle.getLong returns 0 for a missing key, while
        // setupData and uploadForm depend on the unused mode's id staying null.
        if(args.containsKey("EXTRA_ORDER_ID")) {
            orderId = args.getLong("EXTRA_ORDER_ID");
        }

        if(args.containsKey("EXTRA_TOUR_ID")) {
            tourId = args.getLong("EXTRA_TOUR_ID");
        }

        if(args.containsKey("EXTRA_ASSIGNMENT_ID")) {
            assignmentId = args.getLong("EXTRA_ASSIGNMENT_ID");
        }

        // Read without a check because both factories always store the form id.
        formId = args.getLong("EXTRA_FORM_ID");
        if(args.containsKey("EXTRA_FORM_ENTRY_TMP_ID")) {
            formEntryId = args.getLong("EXTRA_FORM_ENTRY_TMP_ID");
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_contractor_form, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // setupData only schedules work on the disk executor and touches the views inside a task
        // it gives to the main-thread executor. It can therefore run before the views below are
        // looked up.
        setupData();

        attachmentSizeView = view.findViewById(R.id.max_size_warning);
        progressBar = view.findViewById(R.id.progress);
        container = view.findViewById(R.id.container);
        fieldList = view.findViewById(R.id.field_list);
        fieldList.setLayoutManager(new LinearLayoutManager(getActivity()));
        fieldList.addItemDecoration(new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL));
        adapter = new FieldAdapter(getActivity());
        fieldList.setAdapter(adapter);

        sendEmailButton = view.findViewById(R.id.send_email_btn);
        // Queues a write of the in-memory entry before opening the recipient editor, which is
        // built from ids alone. On confirm, updateFormEntry reloads the entry so the badge count
        // matches the stored recipient list.
        sendEmailButton.setOnClickListener(v -> {
            storeFreeFromEntry();
            RecipientListEditDialog recipientListEditDialog = RecipientListEditDialog.buildRecipientListEditor(formEntryId, formId);
            recipientListEditDialog.setConfirmCallback(() -> updateFormEntry());
            recipientListEditDialog.show(getChildFragmentManager(), "RecipientListEditor");
        });

        // Created hidden; updateEmailCount sets the number and visibility once the entry has been
        // loaded.
        badgeDrawable = BadgeDrawable.create(getContext());
        badgeDrawable.setVisible(false);
        BadgeUtils.attachBadgeDrawable(badgeDrawable, sendEmailButton);

        completionFieldList = view.findViewById(R.id.completion_field_list);
        completionFieldList.setLayoutManager(new LinearLayoutManager(getActivity()));
        completionFieldList.addItemDecoration(new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL));
        completionFieldsAdapter = new CompletionFieldsAdapter();
        completionFieldList.setAdapter(completionFieldsAdapter);

        button = view.findViewById(R.id.button);
        // The action this button runs depends on the entry's current state; see toggleFormState.
        button.setOnClickListener(v -> toggleFormState());

        cancelButton = view.findViewById(R.id.cancel_button);
        // Returns a VALID or SEALED entry to EDIT. Completion values are dropped and the
        // completion list is collapsed. The new state is saved with the entry on the next
        // storeFreeFromEntry, for example in onPause.
        cancelButton.setOnClickListener(v -> {
            setFormState("EDIT");
            clearCompletionFieldList();
            showCompletionFieldList(false);
            freeFormEntry.setFormState("EDIT");
            adapter.notifyDataSetChanged();
        });

        toggleButton = view.findViewById(R.id.toggle_button);
        toggleButton.setOnClickListener(v -> toggleCompletionFieldList());
    }

    /**
     * For each completion field the value is removed from the content map. For SIGNATURE fields
     * the stored hash also names a JPG in the attachment folder, and that file is deleted first so
     * the size count no longer includes it.
     */
    private void clearCompletionFieldList() {
        HashMap<String, Object> content = freeFormEntry.getContent();
        for (FreeFormField field : freeForm.completionFormFields) {
            if(field.fieldType.equals(FreeFormFieldType.SIGNATURE)) {
                String hash = (String)content.get(field.fieldName);
                if(hash != null) {
                    File attachmentFile = FormAttachmentService.getFreeFormEntryAttachmentFile(attachmentFolder,hash, "JPG");
                    if(attachmentFile.exists()) {
                        attachmentFile.delete();
                    }
                }
            }
            content.remove(field.fieldName);
        }

        completionFieldsAdapter.notifyDataSetChanged();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // A cancelled pick returns without a message; an OK result without data shows a toast,
        // because both the single Uri and the ClipData come from that Intent.
        switch (requestCode) {
            case IMAGE_FROM_GALLERY:
                if (resultCode != Activity.RESULT_OK) {
                    return;
                }

                if (data == null) {
                    Toast.makeText(getActivity(), "Ungültige Auswahl!", Toast.LENGTH_LONG).show();
                    return;
                }

                importFromGallery(data);
                break;
            default:
                super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.fragment_free_form, menu);

        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Collapses or expands every section of the main field list.
        if (item.getItemId() == R.id.toggle_collapse_all) {
            adapter.toggleCollapseAll();

            return true;
        } else if (item.getItemId() == R.id.prepopulate_from) {
            // Prefills again from the form's terms with an empty follow-up; prePopulateFreeForm
            // refuses with a toast unless the entry is in EDIT.
            prePopulateFreeForm(() -> {

            });

            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * With multiple selection the picker returns ClipData holding every Uri, and getData is used
     * only when it is absent. Each Uri is imported separately, and each import runs as its own
     * disk task.
     */
    private void importFromGallery(Intent data) {
        if (data.getClipData() == null) {
            Uri uri = data.getData();
            importFromGallery(uri);
        } else {
            for (int i = 0; i < data.getClipData().getItemCount(); i++) {
                Uri uri = data.getClipData().getItemAt(i).getUri();
                importFromGallery(uri);
            }
        }
    }

    /**
     * Runs on the disk executor. The image is decoded, re-encoded as JPG and hashed with SHA-256,
     * and the hash both names the file and identifies the image in the gallery list. An image
     * whose hash is already in the folder is skipped with a toast, so picking the same photo twice
     * adds it only once.
     */
    private void importFromGallery(Uri uri) {
        CargoApplication app = (CargoApplication) getActivity().getApplication();
        app.getAppExecutors().diskIO().execute(() -> {
            try {
                Bitmap bitmap = BitmapFactory.decodeStream(getActivity().getContentResolver().openInputStream(uri));
                // get byte array here
                byte[] bytes = Image.bitmapToJPGByteArray(bitmap, 2L * 1024 * 1024);
                String hash = CryptUtils.getSha256Hash(bytes);

                if (FormAttachmentService.doesFormContainAttachment(attachmentFolder, hash)) {
                    Log.e(TAG, "Bild existiert bereits, wird ignoriert!");
                    app.getAppExecutors().mainThread().execute(() ->Toast.makeText(getActivity(), "Bild existiert bereits, wird ignoriert!", Toast.LENGTH_LONG).show());
                    return;
                }

                FormAttachmentService.storeFreeFormAttachmentFile(attachmentFolder, bytes, "JPG");
                // The entry is read fresh from the database and written back there, not taken from
                // the in-memory freeFormEntry. The new hash is appended to the list under
                // freeFormEntryKey, and the list is created when the field has no images yet.
                FreeFormEntry _freeFormEntry = app.getDatabase().freeFormEntryModel().find(freeFormEntry.getId());
                List<String> gallery = (List<String>)_freeFormEntry.getContent().get(freeFormEntryKey);
                if(gallery == null) {
                    gallery = new ArrayList<>();
                }
                gallery.add(hash);
                _freeFormEntry.getContent().put(freeFormEntryKey, gallery);
                app.getDatabase().freeFormEntryModel().insert(_freeFormEntry);
                // Rechecks the folder size on the main thread because isValidSize updates the size
                // label view.
                app.getAppExecutors().mainThread().execute(this::isValidSize);
            } catch (FileNotFoundException e) {
                Log.e(TAG, "FileNotFoundException", e);
                app.getAppExecutors().mainThread().execute( ()-> Toast.makeText(getActivity(), "Datei nicht gefunden!", Toast.LENGTH_LONG).show());
            }
        });

    }

    private void toggleCompletionFieldList() {
        // A hidden list is shown and a visible one hidden; INVISIBLE counts as visible here, since
        // only GONE is tested.
        showCompletionFieldList(completionFieldList.getVisibility() == View.GONE);
    }

    private void showCompletionFieldList(boolean show) {
         // The container grows to MATCH_PARENT while the completion list is shown so the list gets
         // room, and shrinks to WRAP_CONTENT when hidden; the arrow icon flips to match.
         LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) container.getLayoutParams();
        if(show) {
            layoutParams.height = LinearLayout.LayoutParams.MATCH_PARENT;
            completionFieldList.setVisibility(View.VISIBLE);
            toggleButton.setImageResource(R.drawable.ic_arrow_drop_down_24px);
        } else {
            layoutParams.height = LinearLayout.LayoutParams.WRAP_CONTENT;
            completionFieldList.setVisibility(View.GONE);
            toggleButton.setImageResource(R.drawable.ic_arrow_drop_up_24px);
        }

        container.setLayoutParams(layoutParams);
    }

    /**
     * Compares the attachment folder's total size with the form limit and refreshes the label.
     * Example: a declared maxAttachmentSize of 80 is capped to 50, giving 52,428,800 bytes; with
     * no declared limit, 11 gives 11,534,336 bytes. A folder exactly at the limit fails because
     * the comparison is strict.
     */
    private boolean isValidSize() {
        long size = de.belsara.common_libs.util.System.getFileSize(attachmentFolder);
        int max = DEFAULT_MAX_FORM_SIZE;
        if(freeForm != null && freeForm.maxAttachmentSize != null) {
            max = freeForm.maxAttachmentSize < MAX_FORM_SIZE?freeForm.maxAttachmentSize:MAX_FORM_SIZE;
        }
        long byteMax = max * 1024L * 1024L;
        updateSizeDisplay(size, byteMax);

        return size < byteMax;
    }

    private void updateSizeDisplay(long byteSize, long byteMax) {
        // Megabytes are whole numbers from integer division, so 10.9 MB used shows as 10.
        attachmentSizeView.setText(MessageFormat.format("Anlagen: {0}/{1} MB verbraucht", byteSize / (1024 * 1024), byteMax / (1024 * 1024)));

        long leftBytes = (byteMax - byteSize);

        // Red with a warning icon once over the limit, yellow when less than 2 MiB remains, green
        // otherwise. Example: an 11 MiB limit with 9.5 MiB used leaves 1.5 MiB, so the label turns
        // yellow; exactly at the limit leaves 0, which is also yellow.
        if(leftBytes < 0) {
            attachmentSizeView.setBackgroundColor(Color.RED);
            attachmentSizeView.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.ic_warning_24px, 0, 0, 0);
        } else if(leftBytes < 2 * 1024 * 1024) {
            attachmentSizeView.setBackgroundColor(Color.YELLOW);
            attachmentSizeView.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0);
        } else {
            attachmentSizeView.setBackgroundColor(Color.GREEN);
            attachmentSizeView.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0);
        }
    }

    /**
     * Advances the entry one step per press. EDIT runs validation of the main fields and becomes
     * VALID only if it passes. VALID checks the completion fields and the attachment size and then
     * becomes SEALED. SEALED uploads. Any other state, such as PERSISTED or INVALID, does nothing.
     */
    private void toggleFormState() {
       String state = freeFormEntry.getFormState();
       if(state.equals("EDIT")) {
           // validateForm evaluates visibility and requiredWhen terms asynchronously, so the VALID
           // decision is made only in this callback, once validMap holds the new results.
           validateForm(() -> {
                if(isFormValid(freeForm.getFormFields())) {
                    Toast.makeText(getActivity(), "Formular gültig!", Toast.LENGTH_LONG).show();
                    // Both the entry and the buttons are switched; the entry's state also decides
                    // editability when the adapters rebind.
                    freeFormEntry.setFormState("VALID");
                    setFormState("VALID");
                    showCompletionFieldList(true);
                } else {
                    Toast.makeText(getActivity(), "Formular unvollständig! Bitte prüfen Sie die rot markierten Pflichtfelder.", Toast.LENGTH_LONG).show();
                }
                adapter.notifyDataSetChanged();
                completionFieldsAdapter.notifyDataSetChanged();
            });
       } else if(state.equals("VALID")) {
           // Only the completion fields are checked here; the main fields were already checked
           // when the entry moved to VALID.
           validateCompletionForm(() -> {
               if(isFormValid(freeForm.getCompletionFormFields())) {
                   // Size is checked after field validity, so an oversized entry with incomplete
                   // fields gets the incomplete-fields message first.
                   if(isValidSize()) {
                       Toast.makeText(getActivity(), "Formular gültig!", Toast.LENGTH_LONG).show();
                       freeFormEntry.setFormState("SEALED");
                       setFormState("SEALED");
                   } else {
                       Toast.makeText(getActivity(), "Formular ungültig! Gesamtgröße überschritten. Entfernen Sie Bilder die nicht zwingend notwendig sind!", Toast.LENGTH_LONG).show();
                   }
               } else {
                   Toast.makeText(getActivity(), "Formular unvollständig! Bitte prüfen Sie die rot markierten Pflichtfelder.", Toast.LENGTH_LONG).show();
                   // Opens the completion list so the fields marked red can be seen.
                   showCompletionFieldList(true);
               }
               adapter.notifyDataSetChanged();
               completionFieldsAdapter.notifyDataSetChanged();
           });
       } else if(state.equals("SEALED")) {
           uploadForm();
       }
    }

    /**
     * Both ids are checked independently, but each factory sets only one of them. Also called
     * again after a finished upload to reload everything from the database.
     */
    private void setupData() {
        if(orderId != null) {
            setupOrderData();
        }

        if(tourId != null) {
            setupTourData();
        }
    }

    /**
     * Loads the tour, the assignment, its targets, contacts, remarks, contractor, operator, form
     * and entry on the disk executor, then posts the UI work to the main thread. The fields
     * written here are read only inside that posted task or later.
     */
    private void setupTourData() {
        CargoApplication app = (CargoApplication) getActivity().getApplication();
        AppDatabase database = ((CargoApplication) getActivity().getApplication()).getDatabase();

        app.getAppExecutors().diskIO().execute(() -> {
            tour = database.tourDao().find(tourId);
            assignment = database.assignmentModel().find(assignmentId);

            // Service and delivery points are optional targets; when one is missing its Location
            // field stays null and reaches JavaScript as null.
            Target servicePointTarget = assignment.getTarget(TargetType.SERVICE_POINT.toString());
            if (servicePointTarget != null) {
                servicePoint = database.locationModel().find(servicePointTarget.getLocationId());
            }

            Target deliveryPointTarget = assignment.getTarget(TargetType.DELIVERY_POINT.toString());
            if (deliveryPointTarget != null) {
                deliveryPoint = database.locationModel().find(deliveryPointTarget.getLocationId());
            }

            if (tour.getRescuevehicleId() != null) {
                rescueVehicle = database.rescueVehicleModel().find(tour.getRescuevehicleId());
            }

            // Each contact reference gets its Contact and, when the contact has an address id, the
            // address Location; a contact that is not found is stored as null without a location.
            contacts = new HashMap<>();
            for (ContactReference contactReference : assignment.getContactReferences()) {
                Contact contact = database.contactModel().find(contactReference.contactId);
                if(contact == null || contact.getAddressId() == null) {
                    contacts.put(contactReference.type.toString(), new ContactReferenceEx(contactReference.type, contactReference.status, contact));
                } else {
                    Location location = database.locationModel().find(contact.getAddressId());
                    contacts.put(contactReference.type.toString(), new ContactReferenceEx(contactReference.type, contactReference.status, contact, location));
                }
            }

            // When no MEMBER reference exists and the contact field is set, that contact is added
            // as MEMBER with status "M", with its address when it has one.
            if(contacts.get(ContactReference.ContactType.MEMBER.toString()) == null && contact != null) {
                if(contact.getAddressId() == null) {
                    contacts.put(ContactReference.ContactType.MEMBER.toString(), new ContactReferenceEx(ContactReference.ContactType.MEMBER, "M", contact));
                } else {
                    Location location = database.locationModel().find(contact.getAddressId());
                    contacts.put(ContactReference.ContactType.MEMBER.toString(), new ContactReferenceEx(ContactReference.ContactType.MEMBER, "M", contact, location));
                }
            }

            remarks = new HashMap<>();
            if (assignment.getRemarks() != null) {
                for (Remark remark : assignment.getRemarks()) {
                    remarks.put(remark.getType(), remark.getText());
                }
            }

            contractor = database.contractorModel().find(assignment.getContractorId());
            operatorUser = database.operatorUserModel().find(app.getOperatorId());

            // A missing entry is shown as a damaged form. The buttons are switched to INVALID and
            // setup stops, so the lists are never filled.
            freeForm = database.freeFormModel().find(formId);
            if(formEntryId != null) {
                freeFormEntry = database.freeFormEntryModel().find(formEntryId);
                if(freeFormEntry == null) {
                    app.getAppExecutors().mainThread().execute(() -> {
                        FragmentActivity _activity = getActivity();
                        if(_activity != null) {
                            Toast.makeText(_activity, "Formular ist Beschädigt!", Toast.LENGTH_LONG).show();
                            setFormState("INVALID");
                        }
                    });

                    return;
                }
            } else {
                // Thrown on the disk executor thread, not on the caller's thread.
                throw new RuntimeException("formEntryId == null");
            }

            for(OrderStatusLog orderStatusLog: database.orderModel().statusLogsForOrder(orderId)) {
                statusLogs.put(orderStatusLog.getStatusId(), orderStatusLog);
            }

            // A detached fragment has no Context for resolving the attachment folder, so setup
            // stops here and the UI task is not posted.
            if(getActivity() == null) return;

            // Tour attachments are located by tour, assignment, form and the entry's local id.
            attachmentFolder = FormAttachmentService.getFreeFormEntryAttachmentFolderForTour(getActivity(), tourId, assignment.getId(), formId, freeFormEntry.getLocalId());

            // The activity is checked again because the fragment may have been detached while the
            // disk task ran.
            app.getAppExecutors().mainThread().execute(() -> {
                AppCompatActivity _activity = (AppCompatActivity)getActivity();
                if(_activity == null) return;

                setFormState(freeFormEntry.getFormState());

                // Only an entry with empty content is prefilled, so values already saved are never
                // overwritten. Visibility is evaluated before updateList because updateList leaves
                // out fields whose displayWhen result is FALSE.
                if(freeFormEntry.getContent().isEmpty()) {
                    prePopulateFreeForm(() -> {
                        validateVisibleFormFields(() -> {
                            updateList();
                            _activity.getSupportActionBar().setSubtitle(freeForm.formName);
                            validateForm(() -> {

                            });
                        });
                    });
                } else {
                    validateVisibleFormFields(() -> {
                        updateList();
                        _activity.getSupportActionBar().setSubtitle(freeForm.formName);
                        validateForm(() -> {

                        });
                    });
                }
            });
        });
    }

    /**
     * Same flow as setupTourData, but for an order. Records come from the complete order and its
     * first assignment, the contractor and the client contact come from the order, and the
     * attachment folder is keyed by order id.
     */
    private void setupOrderData() {
        CargoApplication app = (CargoApplication) getActivity().getApplication();
        AppDatabase database = ((CargoApplication) getActivity().getApplication()).getDatabase();

        app.getAppExecutors().diskIO().execute(() -> {
            orderComplete = database.orderModel().findComplete(orderId);
            // Takes the first assignment of the order, so the order must have at least one.
            assignment = orderComplete.assignment.get(0);

            Target servicePointTarget = assignment.getTarget(TargetType.SERVICE_POINT.toString());
            if (servicePointTarget != null) {
                servicePoint = database.locationModel().find(servicePointTarget.getLocationId());
            }

            Target deliveryPointTarget = assignment.getTarget(TargetType.DELIVERY_POINT.toString());
            if (deliveryPointTarget != null) {
                deliveryPoint = database.locationModel().find(deliveryPointTarget.getLocationId());
            }

            if (orderComplete.order.getRescuevehicleId() != null) {
                rescueVehicle = database.rescueVehicleModel().find(orderComplete.order.getRescuevehicleId());
            }

            contractor = database.contractorModel().find(orderComplete.order.getContractorId());
            // The order's client contact; it becomes the MEMBER contact below when the assignment
            // has no MEMBER reference.
            contact = database.contactModel().find(orderComplete.order.getClientId());

            contacts = new HashMap<>();
            for (ContactReference contactReference : assignment.getContactReferences()) {
                Contact contact = database.contactModel().find(contactReference.contactId);
                if(contact == null || contact.getAddressId() == null) {
                    contacts.put(contactReference.type.toString(), new ContactReferenceEx(contactReference.type, contactReference.status, contact));
                } else {
                    Location location = database.locationModel().find(contact.getAddressId());
                    contacts.put(contactReference.type.toString(), new ContactReferenceEx(contactReference.type, contactReference.status, contact, location));
                }
            }

            if(contacts.get(ContactReference.ContactType.MEMBER.toString()) == null && contact != null) {
                if(contact.getAddressId() == null) {
                    contacts.put(ContactReference.ContactType.MEMBER.toString(), new ContactReferenceEx(ContactReference.ContactType.MEMBER, "M", contact));
                } else {
                    Location location = database.locationModel().find(contact.getAddressId());
                    contacts.put(ContactReference.ContactType.MEMBER.toString(), new ContactReferenceEx(ContactReference.ContactType.MEMBER, "M", contact, location));
                }
            }

            remarks = new HashMap<>();
            if (assignment.getRemarks() != null) {
                for (Remark remark : assignment.getRemarks()) {
                    remarks.put(remark.getType(), remark.getText());
                }
            }

            operatorUser = database.operatorUserModel().find(app.getOperatorId());

            freeForm = database.freeFormModel().find(formId);
            if(formEntryId != null) {
                freeFormEntry = database.freeFormEntryModel().find(formEntryId);
                if(freeFormEntry == null) {
                    app.getAppExecutors().mainThread().execute(() -> {
                        FragmentActivity _activity = getActivity();
                        if(_activity != null) {
                            Toast.makeText(_activity, "Formular ist Beschädigt!", Toast.LENGTH_LONG).show();
                            setFormState("INVALID");
                        }
                    });

                    return;
                }
            } else {
                throw new RuntimeException("formEntryId == null");
            }

            for(OrderStatusLog orderStatusLog: database.orderModel().statusLogsForOrder(orderId)) {
                statusLogs.put(orderStatusLog.getStatusId(), orderStatusLog);
            }

            if(getActivity() != null) {
                // The folder is named by the local id when the entry has one, otherwise by its
                // server id.
                if(freeFormEntry.getLocalId() == null) {
                    attachmentFolder = FormAttachmentService.getFreeFormEntryAttachmentFolder(getActivity(), orderId, formId, freeFormEntry.getId());
                } else {
                    attachmentFolder = FormAttachmentService.getFreeFormEntryAttachmentFolder(getActivity(), orderId, formId, freeFormEntry.getLocalId());
                }
            }

            app.getAppExecutors().mainThread().execute(() -> {
                AppCompatActivity _activity = (AppCompatActivity)getActivity();
                if(_activity == null) return;

                setFormState(freeFormEntry.getFormState());
                // Unlike the tour path, the size label is refreshed here before the list is built;
                // updateList refreshes it again afterwards.
                isValidSize();

                if(freeFormEntry.getContent().isEmpty()) {
                    prePopulateFreeForm(() -> {
                        validateVisibleFormFields(() -> {
                            updateList();
                            _activity.getSupportActionBar().setSubtitle(freeForm.formName);
                            validateForm(() -> {

                            });
                        });
                    });
                } else {
                    validateVisibleFormFields(() -> {
                        updateList();
                        _activity.getSupportActionBar().setSubtitle(freeForm.formName);
                        validateForm(() -> {

                        });
                    });
                }
            });
        });
    }

    /**
     * Uploads a SEALED entry on the network executor. The button is disabled and the spinner shown
     * first. The main button is enabled again on every return path shown below: a backend error, a
     * null id and success. A missing form id instead throws on the network thread.
     */
    private void uploadForm() {
        CargoApplication app = (CargoApplication) getActivity().getApplication();
        progressBar.setVisibility(View.VISIBLE);
        button.setEnabled(false);

        app.getAppExecutors().networkIO().execute(() -> {
            Backend backend = app.getBackend();
            FirebaseCrashlytics crashlytics = FirebaseCrashlytics.getInstance();

            if(freeFormEntry.getFormId() == null) {
                throw new RuntimeException("freeFormEntry.formId ist NULL!!!!");
            }

            Long entryId = null;
            try {
                // The order or tour endpoint is chosen by which id is set; each returns the server
                // id of the stored entry.
                if(orderId != null) {
                    entryId = backend.uploadFreeFormEntry(orderId, freeFormEntry);
                }

                if(tourId != null) {
                    entryId = backend.uploadTourFreeFormEntry(tourId, assignmentId, freeFormEntry);
                }
            } catch (Backend.BackendException e) {
                // The backend's message is shown to the user, and the entry keeps its state so the
                // upload can be retried.
                app.getAppExecutors().mainThread().execute( () -> {
                    FragmentActivity _activity = getActivity();
                    if (_activity != null) {
                        Toast.makeText(_activity, e.getMessage(), Toast.LENGTH_LONG).show();
                        button.setEnabled(true);
                        progressBar.setVisibility(View.GONE);
                    }
                });

                return;
            }

            // A null id is treated as a failed upload without a message, and no attachments are
            // sent.
            if(entryId == null) {
                app.getAppExecutors().mainThread().execute( () -> {
                    if (getActivity() != null) {
                        button.setEnabled(true);
                        progressBar.setVisibility(View.GONE);
                    }
                });

                return;
            } else {
                // From here on formEntryId holds the server id, which the status rows and the
                // later reload through setupData use.
                if(!entryId.equals(formEntryId)) {
                    formEntryId = entryId;
                }
            }

            AttachmentUploadStatusDao attachmentUploadStatusDao = app.getDatabase().attachmentUploadStatusDao();
            // File.listFiles returns null when the folder is missing or not a directory. Each file
            // is uploaded on its own, and its result is stored as an AttachmentUploadStatus with
            // uploaded true or false. One failed file therefore does not stop the others.
            if(attachmentFolder != null && attachmentFolder.listFiles() != null) {
                for (File file : attachmentFolder.listFiles()) {
                    AttachmentUploadStatus status = new AttachmentUploadStatus();
                    status.setFormId(formId);
                    status.setOrderId(orderId);
                    status.setTourId(tourId);
                    status.setAssignmentId(assignmentId);
                    status.setEntryId(formEntryId);
                    status.setFilename(file.getName());
                    status.setLocalId(freeFormEntry.getLocalId());

                    try {
                        backend.uploadFreeFormEntryAttachment(entryId, file, TAG);
                        status.setUploaded(true);
                    } catch (Backend.BackendException e) {
                        Log.e(TAG, "BackendException", e);
                        status.setUploaded(false);
                    }
                    attachmentUploadStatusDao.insertOrReplace(status);
                }
            } else {
                // A missing folder is reported to Crashlytics only when the entry's content refers
                // to at least one attachment hash.
                if(ObjectUtilities.notEmpty(getAttachments())) {
                    crashlytics.recordException(new RuntimeException("attachmentFolder existiert nicht! Form: " + freeForm.formName));
                }
            }

            app.getAppExecutors().mainThread().execute(() -> {
                FragmentActivity _activity = getActivity();
                if(_activity == null) return;

                // Reloads the whole form from the database so the state after the upload is shown.
                setupData();
                button.setEnabled(true);
                progressBar.setVisibility(View.GONE);
            });
        });
    }

    /**
     * Writes to the log the files in the attachment folder and the stored upload status of each
     * file, looked up by local id when the entry has one, otherwise by server id.
     */
    private void listAttachments() {
        if(attachmentFolder != null && attachmentFolder.listFiles() != null) {
            for (File file : attachmentFolder.listFiles()) {
                Log.i(TAG,"file: " + file.getAbsolutePath());
            }
        } else {
            Log.e(TAG, "AttachmentFolder existiert nicht!");
        }

        CargoApplication app = (CargoApplication) getActivity().getApplication();
        app.getAppExecutors().diskIO().execute(() -> {
            List<AttachmentUploadStatus> attachmentUploadStatuses;

            if(freeFormEntry.getLocalId() == null) {
                attachmentUploadStatuses = app.getDatabase().attachmentUploadStatusDao().getForEntryId(freeFormEntry.getId());
            } else  {
                attachmentUploadStatuses = app.getDatabase().attachmentUploadStatusDao().getForLocalId(freeFormEntry.getLocalId());
            }
            for (AttachmentUploadStatus status: attachmentUploadStatuses) {
                Log.i(TAG,status.getFilename() + "/" + status.getLocalId() + " -> "+ status.isUploaded());
            }
        });
    }

    /**
     * Collects every attachment hash the entry refers to. A GALLERY field contributes its whole
     * list, while SIGNATURE and PRE_DAMAGE fields contribute one string each. Example: a gallery
     * holding [h1, h2] plus a signature h3 gives [h1, h2, h3]. Returns an empty list when the
     * form, the entry or its content is missing.
     */
    private List<String> getAttachments() {
        Set<FreeFormFieldType> filter = new HashSet<>();
        filter.add(FreeFormFieldType.GALLERY);
        filter.add(FreeFormFieldType.SIGNATURE);
        filter.add(FreeFormFieldType.PRE_DAMAGE);

        List<String> attachments = new ArrayList<>();
        if(freeForm == null || freeFormEntry == null) return attachments;

        // Keyed by field name, so a name present in both the main and the completion fields is
        // collected only once.
        Map<String, FreeFormFieldType> attachmentMap = new HashMap<>();
        for(FreeFormField field: freeForm.getFormFields()) {
            if(filter.contains(field.fieldType)) {
                attachmentMap.put(field.fieldName, field.fieldType);
            }
        }

        for(FreeFormField field: freeForm.getCompletionFormFields()) {
            if(filter.contains(field.fieldType)) {
                attachmentMap.put(field.fieldName, field.fieldType);
            }
        }

        HashMap<String, Object> content = freeFormEntry.getContent();
        if(content == null) {
            return attachments;
        }

        for(Map.Entry<String,FreeFormFieldType> entry: attachmentMap.entrySet()) {
            switch (entry.getValue()) {
                case GALLERY:
                   List<String> galleryAttachments = (List<String>)content.get(entry.getKey());
                   if(galleryAttachments != null) {
                       attachments.addAll(galleryAttachments);
                   }
                   break;
                case SIGNATURE:
                case PRE_DAMAGE:
                    String singleAttachment = (String)content.get(entry.getKey());
                    if(singleAttachment != null) {
                        attachments.add(singleAttachment);
                    }
                    break;
                default:
                    // Ignore
            }
        }

        return attachments;
    }

    /**
     * Returns false at the first referenced hash whose JPG is missing from the attachment folder,
     * and true for an entry with no attachments.
     */
    private boolean attachmentsValid() {
        for(String attachment: getAttachments()) {
            File attachmentFile = FormAttachmentService.getFreeFormEntryAttachmentFile(attachmentFolder, attachment, "JPG");
            if (!attachmentFile.exists()) {
                Log.e(TAG, "Attachment mit dem Hash: " + attachment + " existiert nicht!");
                return false;
            }
        }

        return true;
    }

    /**
     * Rebuilds the sections of the main list. Fields are sorted by position, hidden ones are
     * skipped, and the rest are grouped by group name. The LinkedHashMap keeps groups in the order
     * they first appear, so positions 1 (A), 2 (B), 3 (A) give sections A [1, 3] and B [2].
     * Completion fields are not included here.
     */
    private void updateList() {
        adapter.clearSections();
        Map<String, List<FreeFormField>> sectionMap = new LinkedHashMap<>();

        List<FreeFormField> fields = new ArrayList<>();
        fields.addAll(freeForm.formFields);
        Collections.sort(fields, (a, b) -> Double.compare(a.position, b.position));
        for(FreeFormField field: fields) {
            Boolean visible = visibleMap.get(field.fieldName);
            if(Boolean.FALSE.equals(visible)) continue;
            List<FreeFormField> sectionList = sectionMap.get(field.group);
            if(sectionList == null) {
                sectionList = new ArrayList<>();
                sectionMap.put(field.group, sectionList);
            }
            sectionList.add(field);
        }

        for(String key: sectionMap.keySet()) {
            adapter.addSection(new GroupSection(key, sectionMap.get(key)));
        }

        isValidSize();
        adapter.notifyDataSetChanged();
    }

    /**
     * Callback für ImageFieldEditor. Nimmt ein Bild mit der Kamera auf oder wählt Bilder aus der Galerie aus.
     * @param key Schlüssel des Galeriefeldes im Formularinhalt
     * @param external true für die Auswahl aus der Galerie
     */
    @Override
    public void onImageRequest(String key, boolean external) {
        // The chooser result reaches onActivityResult without the field key, so the key is kept in
        // a field until importFromGallery uses it.
        if(external) {
            this.freeFormEntryKey = key;
            Intent getIntent = new Intent();
            getIntent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
            getIntent.addCategory(Intent.CATEGORY_OPENABLE);
            getIntent.setType("image/*");
            getIntent.setAction(Intent.ACTION_GET_CONTENT);

            Intent chooserIntent = Intent.createChooser(getIntent,"Bild auswählen");

            startActivityForResult(chooserIntent, IMAGE_FROM_GALLERY);
        } else {
            // The camera path passes the ids to TakePictureActivity: order mode passes both the
            // server id and the local id of the entry, tour mode only the local id.
            if(orderId != null) {
                TakePictureActivity.takePictureForForm(getActivity(), orderId, formId, freeFormEntry.getId(), freeFormEntry.getLocalId(), key);
            }

            if(tourId != null) {
                TakePictureActivity.takePictureForTourForm(getActivity(), tourId, assignmentId, formId, freeFormEntry.getLocalId(), key);
            }
        }
    }

    /**
     * Builds an argument set naming the context objects for the JavaScript terms. order is added
     * only in order mode, and any other object that is null is passed as null. formEntryContent is
     * the live content map of the entry.
     */
    private JsSequentialEvaluator.EvalListBuilder getEvalListBuilder() {
        JsSequentialEvaluator.EvalListBuilder evalListBuilder = new JsSequentialEvaluator.EvalListBuilder();

        if(orderComplete != null) {
            evalListBuilder.addArg("order", orderComplete.order);
        }
        evalListBuilder.addArg("contractor", contractor);
        evalListBuilder.addArg("tour", tour);
        evalListBuilder.addArg("assignment", assignment);
        evalListBuilder.addArg("servicePoint",servicePoint);
        evalListBuilder.addArg("deliveryPoint", deliveryPoint);
        evalListBuilder.addArg("operatorUser", operatorUser);
        evalListBuilder.addArg("contact", contact);
        evalListBuilder.addArg("formEntryContent", freeFormEntry.getContent());
        evalListBuilder.addArg("rescueVehicle", rescueVehicle);
        evalListBuilder.addArg("statusLogs", statusLogs);
        evalListBuilder.addArg("contacts", contacts);
        evalListBuilder.addArg("remarks", remarks);

        for(Map.Entry<String, OrderStatusLog> entry: statusLogs.entrySet()) {
            Log.i(TAG, entry.getKey() + " -> " + entry.getValue().getTimestamp());
        }

        return evalListBuilder;
    }

    /**
     * Fills the entry from each field's readFromField and def terms. Fields with neither term get
     * no term. Both checks are independent, so a field with both terms gets two terms under the
     * same name. Results go through setFormEntryValue, then validation runs and finally the
     * callback. Nothing happens unless the entry exists and is in EDIT.
     */
    private void prePopulateFreeForm(Callback callback) {
        if(freeFormEntry == null) {
            Toast.makeText(getActivity(), "Formular beschädigt!", Toast.LENGTH_LONG).show();
            return;
        }

        if(!freeFormEntry.getFormState().equals("EDIT")) {
            Toast.makeText(getActivity(), "Formular kann nicht befüllt werden, da Bearbeitung gesperrt.", Toast.LENGTH_LONG).show();
            return;
        }

        JsSequentialEvaluator.EvalListBuilder evalListBuilder = getEvalListBuilder();
        boolean hasEntries = false;

        for(FreeFormField field: freeForm.formFields) {
            if(field.fieldName.startsWith("date_time")) {
                Log.w(TAG, field.fieldName + ": " + field.readFromField);
            } else {
                Log.i(TAG, field.fieldName);
            }
            if(field.readFromField != null) {
                evalListBuilder.addTerm(field.fieldName, field.readFromField);
                hasEntries = true;
            }
            if(field.def != null && !field.def.isEmpty()) {
                evalListBuilder.addTerm(field.fieldName, field.def);
                hasEntries = true;
            }
        }

        for(FreeFormField field: freeForm.completionFormFields) {
            if(field.readFromField != null) {
                evalListBuilder.addTerm(field.fieldName, field.readFromField);
                hasEntries = true;
            }
            if(field.def != null && !field.def.isEmpty()) {
                evalListBuilder.addTerm(field.fieldName, field.def);
                hasEntries = true;
            }
        }

        // hasEntries only controls the spinner; evaluation runs even when there are no terms.
        if(hasEntries) progressBar.setVisibility(View.VISIBLE);
        jsEvaluator.eval(evalListBuilder, (map) -> {
            progressBar.setVisibility(View.GONE);
            // A null result map leaves the content unchanged and skips both validation and the
            // callback.
            if(map == null) return;
            for(Map.Entry<String, Object> entry: map.entrySet()) {
                Object value = entry.getValue();
                setFormEntryValue(entry.getKey(), value);
                if(entry.getKey().startsWith("date_time")) {
                    Log.e(TAG, entry.getKey() + " -> " + entry.getValue());
                }
            }
            adapter.notifyDataSetChanged();
            completionFieldsAdapter.notifyDataSetChanged();

            validateForm(() -> {
                if(callback != null )
                    callback.onReady();
            });
        });
    }

    /**
     * Converts a JavaScript result to the type stored for the field. Example: for NUMERIC, "12.5"
     * becomes 12.5, while "12,5" cannot be parsed and is stored as null. DATE and DATE_TIME
     * strings become epoch milliseconds. Unknown field names are ignored, and a null result is
     * stored as a null value under the key.
     */
    private void setFormEntryValue(String key, Object value) {
        FreeFormField field = getFreeFormField(key);
        if(field == null) return;

        if(value != null) {
            switch (field.fieldType) {
                case TEXT:
                case SELECT:
                case RADIO_GROUP:
                case REMARK:
                case DAMAGE_CODE:
                case CHECKBOX:
                case SIGNATURE:
                case GALLERY:
                case PRE_DAMAGE:
                    break;
                case NUMERIC:
                    if (value instanceof String) {
                        try {
                            value = Double.parseDouble((String) value);
                        } catch (Exception e) {
                            Log.e(TAG, "Double value could not be parsed");
                            value = null;
                        }
                    }
                    // Double value here
                    break;
                case DATE:
                case DATE_TIME:
                    if(value instanceof String) {
                        Date date = DateTime.parseJSONDate((String)value);
                        if(date == null) {
                            value = null;
                        } else {
                            value = date.getTime();
                        }
                    }
                    break;
                // Field types not listed above, such as MULTI_SELECT, always store null.
                default:
                    value = null;
            }
        }

        freeFormEntry.getContent().put(key, value);
    }

    /**
     * Linear search, main fields first and then completion fields; the first field with the name
     * wins, and null is returned when none matches.
     */
    private FreeFormField getFreeFormField(String key) {
        for (FreeFormField field: freeForm.formFields) {
            if(field.fieldName.equals(key)) return field;
        }

        for (FreeFormField field: freeForm.completionFormFields) {
            if(field.fieldName.equals(key)) return field;
        }

        return null;
    }

    /**
     * Queues a database write of the in-memory entry on the disk executor; the caller does not
     * wait for it.
     */
    private void storeFreeFromEntry() {
        if(freeFormEntry == null) return;
        CargoApplication app = (CargoApplication) getActivity().getApplication();
        app.getAppExecutors().diskIO().execute(() -> {
            app.getDatabase().freeFormEntryModel().insert(freeFormEntry);
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads the entry each time the fragment becomes visible again, replacing the in-memory
        // object with the stored one.
        updateFormEntry();
    }

    /**
     * Replaces freeFormEntry with the stored copy found by formEntryId. On the main thread it then
     * refreshes the main list, the size label and the recipient badge.
     */
    private void updateFormEntry() {
        CargoApplication app = (CargoApplication) getActivity().getApplication();
        AppDatabase db = app.getDatabase();

        app.getAppExecutors().diskIO().execute(() -> {
            freeFormEntry = db.freeFormEntryModel().find(formEntryId);

            app.getAppExecutors().mainThread().execute(() -> {
                adapter.notifyDataSetChanged();
                isValidSize();

                updateEmailCount();
            });
        });
    }

    @Override
    public void onPause() {
        super.onPause();
        storeFreeFromEntry();
    }

    @Override
    public void onValueChange(View origin, Object val) {
        // The key is the field name that FieldViewHolder.bind stored as the view tag.
        String key = origin.getTag().toString();
        FreeFormField field = getFreeFormField(key);
        if(field != null) {
            switch (field.fieldType) {
                case GALLERY:
                case PRE_DAMAGE:
                case SIGNATURE:
                    // Attachment-type fields change files on disk, so the size label is
                    // recomputed; the new value itself is only stored, and validation is not
                    // rerun.
                    isValidSize();
                    break;
                default:
                    // Ignore
            }
        }

        freeFormEntry.getContent().put(key, val);
    }

    @Override
    public void onDamageCodeRequest(final String key) {
        FreeFormField freeFormField  = getFreeFormField(key);
        DamageCodeSelectDialog dialog;

        // A non-blank def of the field is passed to the dialog; otherwise the dialog opens with no
        // argument.
        if(freeFormField != null && !StringUtil.isBlank(freeFormField.def)) {
            dialog = new DamageCodeSelectDialog(freeFormField.def);
        } else {
            dialog =  new DamageCodeSelectDialog();
        }
        // The dialog result is stored under the field key as it is and the main list is refreshed.
        dialog.setResultReady((hash) -> {
            freeFormEntry.getContent().put(key, hash);
            adapter.notifyDataSetChanged();
        });
        dialog.show(getFragmentManager().beginTransaction(), "DamageCodeSelectDialog");
    }

    @Override
    public void onPreDamageRequest(final String key) {
        PreDamageDialog dialog = new PreDamageDialog();
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        // The drawn bitmap is saved as a JPG in the attachment folder. The file previously
        // referred to by this field is deleted. The content then stores the new file name without
        // its extension, which is the same identifier that getAttachments and the editors resolve
        // back to a file.
        dialog.setResultReady((bmp) -> {
            byte[] data = Image.bitmapToJPGByteArray(bmp);
            File file = FormAttachmentService.storeFreeFormAttachmentFile(attachmentFolder, data, "JPG");

            HashMap<String, Object> content = freeFormEntry.getContent();

            String oldHash = (String) content.get(key);
            if(oldHash != null) {
                File oldFile = FormAttachmentService.getFreeFormEntryAttachmentFile(attachmentFolder,oldHash,"JPG");
                oldFile.delete();
            }

            content.put(key, Files.getNameWithoutExtension(file.getName()));
            // Marked valid at once so the field turns green without running a new validation.
            validMap.put(key, true);
            adapter.notifyDataSetChanged();
            isValidSize();
        });
        dialog.show(transaction, "PreDamageDialog");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        jsEvaluator.destroy();
    }

    /**
     * Shows the recipient count on the e-mail button, or hides the badge when there are no
     * recipients; the badge is attached again each time.
     */
    private void updateEmailCount() {
        if(freeFormEntry == null) return;
        List<String> recipientList = freeFormEntry.getRecipientList();
        if(recipientList == null || recipientList.isEmpty()) {
            badgeDrawable.setVisible(false);
        } else {
            badgeDrawable.setNumber(recipientList.size());
            badgeDrawable.setVisible(true);
        }

        BadgeUtils.attachBadgeDrawable(badgeDrawable, sendEmailButton);
    }

    /**
     * Evaluates every displayWhen term of both field lists and replaces visibleMap with the
     * results. Fields without a term become absent again, which counts as visible. The callback
     * runs before the main list is refreshed, so updateList inside it already sees the new map.
     */
    private void validateVisibleFormFields(Callback callback) {
        JsSequentialEvaluator.EvalListBuilder evalListBuilder = getEvalListBuilder();
        progressBar.setVisibility(View.VISIBLE);

        for (FreeFormField field: freeForm.formFields) {
            if(field.displayWhen != null && !field.displayWhen.isEmpty()) {
                evalListBuilder.addTerm(field.fieldName, field.displayWhen);
            }
        }

        for (FreeFormField field: freeForm.completionFormFields) {
            if(field.displayWhen != null && !field.displayWhen.isEmpty()) {
                evalListBuilder.addTerm(field.fieldName, field.displayWhen);
            }
        }

        jsEvaluator.eval(evalListBuilder, (map) -> {
            visibleMap.clear();
            for(Map.Entry<String, Object> entry: map.entrySet()) {
                // Each result is cast to Boolean, so a term that yields a non-Boolean value makes
                // this cast throw.
                visibleMap.put(entry.getKey(), (Boolean) entry.getValue());
            }

            if(callback != null) {
                callback.onReady();
            }
            adapter.notifyDataSetChanged();
            progressBar.setVisibility(View.GONE);
        });
    }

    /**
     * Runs the visibility pass first, then validates the main fields. Required fields are judged
     * directly from the content, while fields with a requiredWhen term are resolved by JavaScript
     * and the results are merged through updateValidationResult. The callback runs once validMap
     * is complete.
     */
    private void validateForm(Callback callback) {
        validateVisibleFormFields(() -> {
            JsSequentialEvaluator.EvalListBuilder evalListBuilder = getEvalListBuilder();
            progressBar.setVisibility(View.VISIBLE);

            for (FreeFormField field: freeForm.formFields) {
                validateField(field, evalListBuilder);
            }

            jsEvaluator.eval(evalListBuilder, (map) -> {
                updateValidationResult(map);

                if(callback != null) {
                    callback.onReady();
                }
                adapter.notifyDataSetChanged();
                progressBar.setVisibility(View.GONE);
            });
        });
    }

    /**
     * Handles only requiredWhen results. A true result makes the field required, so it is valid
     * only when it has a non-null value that is not an empty string. A false or null result makes
     * it valid. Example: true with content "" gives invalid. A result that cannot be cast to
     * Boolean shows a toast and keeps the initial true, so that field is then checked as required.
     */
    private void updateValidationResult(Map<String, Object> map) {
        if(map != null) {
            HashMap<String, Object> formEntryContent = freeFormEntry.getContent();
            for(Map.Entry<String, Object> entry: map.entrySet()) {
                Boolean valid = true;
                try {
                    valid = (Boolean)entry.getValue();
                } catch (Exception e) {
                    Log.e(TAG,  "Exception", e);
                    Toast.makeText(getActivity(), "Fehler bei der Validierung!", Toast.LENGTH_LONG).show();
                }

                if(valid != null && valid) {
                    Object value = formEntryContent.get(entry.getKey());
                    if(value == null) {
                        validMap.put(entry.getKey(), false);
                    } else {
                        if (value instanceof String) {
                            validMap.put(entry.getKey(), !((String) value).isEmpty());
                        } else {
                            validMap.put(entry.getKey(), true);
                        }
                    }
                } else {
                    validMap.put(entry.getKey(), true);
                }
            }
        }
    }

    /**
     * Same sequence as validateForm, but over the completion fields, refreshing only the
     * completion list.
     */
    private void validateCompletionForm(Callback callback) {
        validateVisibleFormFields(() -> {
            JsSequentialEvaluator.EvalListBuilder evalListBuilder = getEvalListBuilder();
            progressBar.setVisibility(View.VISIBLE);

            for (FreeFormField field: freeForm.completionFormFields) {
                validateField(field, evalListBuilder);
            }

            jsEvaluator.eval(evalListBuilder, (map) -> {
                updateValidationResult(map);

                if(callback != null) {
                    callback.onReady();
                }
                completionFieldsAdapter.notifyDataSetChanged();
                progressBar.setVisibility(View.GONE);
            });
        });
    }

    /**
     * A required field is valid when its key is present with a non-null value, and a String must
     * also be non-empty; an empty list counts as valid. A non-required field with a requiredWhen
     * term is left for JavaScript, and any other field is valid right away.
     */
    private void validateField(FreeFormField field, JsSequentialEvaluator.EvalListBuilder evalListBuilder) {
        HashMap<String, Object> formEntryContent = freeFormEntry.getContent();
        if(field.required) {
            boolean isValid = false;

            if(formEntryContent.containsKey(field.fieldName)) {
                Object value = formEntryContent.get(field.fieldName);

                if(value != null) {
                    isValid = true;
                }

                if(value instanceof String) {
                    isValid = !((String) value).isEmpty();
                }
            }

            validMap.put(field.fieldName, isValid);
        } else {
            if(field.requiredWhen != null && !field.requiredWhen.isEmpty()) {
                evalListBuilder.addTerm(field.fieldName, field.requiredWhen);
            } else {
                validMap.put(field.fieldName, true);
            }
        }
    }

    /**
     * Returns false when any listed field has an explicit false in validMap; fields without an
     * entry do not count. Example: results {a: true, b: false} and no entry for c give false.
     */
    private boolean isFormValid(List<FreeFormField> fields) {
        boolean allValid = true;

        for(FreeFormField field: fields) {
            Boolean validation = validMap.get(field.fieldName);
            if(validation != null && (!allValid || !validation)){
                allValid = false;
            }
        }

        return allValid;
    }

    /**
     * Only sets the visibility, label and tint of the three buttons; editability comes from the
     * adapters, which read the entry's state. An unknown state leaves the buttons as they are.
     */
    private void setFormState(String formState) {
        switch (formState) {
            case "EDIT":
                button.setVisibility(View.VISIBLE);
                button.setText(R.string.action_validate_form);
                button.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.yellow)));
                cancelButton.setVisibility(View.GONE);
                toggleButton.setVisibility(View.GONE);
                break;
            // PERSISTED hides the main button, so toggleFormState cannot be triggered from it; the
            // completion toggle stays visible.
            case "PERSISTED":
                button.setText(R.string.action_finished);
                button.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.green)));
                button.setVisibility(View.GONE);
                cancelButton.setVisibility(View.GONE);
                toggleButton.setVisibility(View.VISIBLE);
                break;
            case "INVALID":
                button.setVisibility(View.GONE);
                cancelButton.setVisibility(View.GONE);
                toggleButton.setVisibility(View.GONE);
                break;
            case "VALID":
                button.setVisibility(View.VISIBLE);
                button.setText(R.string.action_finish_form);
                button.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.green)));
                cancelButton.setVisibility(View.VISIBLE);
                toggleButton.setVisibility(View.VISIBLE);
                break;
            case "SEALED":
                button.setVisibility(View.VISIBLE);
                button.setText(R.string.action_upload);
                button.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.green)));
                cancelButton.setVisibility(View.VISIBLE);
                toggleButton.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * Groups the main fields into collapsible sections. The item view type is the layout resource
     * id from the field type, so createView inflates that id directly.
     */
    public class FieldAdapter extends SectionedAdapter<RecyclerView.ViewHolder> {
        public FieldAdapter(Context context) {
            super(context);
        }

        @Override
        public FieldViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
            return new FieldViewHolder(createView(viewType, parent), viewType);
        }

        @Override
        public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
            View view = LayoutInflater.from(context)
                    .inflate(R.layout.field_list_group, parent, false);

            return new FieldHeaderViewHolder(view);
        }

        /**
         * An inflation failure is logged and null returned, which the FieldViewHolder constructor
         * then receives as its view.
         */
        private View createView(int resourceID, ViewGroup parent) {
            try {
                return LayoutInflater.from(context)
                        .inflate(resourceID, parent, false);
            } catch (Exception e) {
                Log.e(TAG, "Exception", e);
            }
            return null;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
            GroupSection section = (GroupSection) getSection(position);
            if(viewHolder instanceof FieldHeaderViewHolder) {
                FieldHeaderViewHolder viewHolder1 = (FieldHeaderViewHolder) viewHolder;

                viewHolder1.setTitle(section.getTitle());
                // The listener is set again on every bind so it always refers to the section
                // currently bound to this header.
                viewHolder1.collapseButton.setOnClickListener((v) -> {
                    section.toggleCollapsed();
                    showSection(section, viewHolder1);
                    notifyDataSetChanged();
                });

                // The header icon shows whether every field of the section passes validation; see
                // GroupSection.isValid.
                viewHolder1.setStatusOk(section.isValid());
            } else {
                FieldViewHolder viewHolder1 = (FieldViewHolder) viewHolder;
                section.onBindViewHolder(viewHolder1, getPosInSection(position));
                // Editable only while the entry is in EDIT; read-only fields are skipped here
                // because bind has already locked them.
                if(viewHolder1.schema != null && !viewHolder1.schema.readOnly) {
                    viewHolder1.getValueGetterSetter().setEditable(freeFormEntry.getFormState().equals("EDIT"));
                }
            }
        }
    }

    public static class FieldHeaderViewHolder extends SectionedAdapter.HeaderViewHolder {
        private final TextView groupTitleView;
        private final ImageView okView;
        private final ImageButton collapseButton;
        public FieldHeaderViewHolder(View view) {
            super(view);
            groupTitleView = view.findViewById(R.id.group_name);
            collapseButton = view.findViewById(R.id.collapse_button);
            okView = view.findViewById(R.id.group_ok);
        }

        @Override
        public void setTitle(String title) {
            // A null group name shows as an empty title.
            if(title == null) {
                groupTitleView.setText("");
            } else {
                groupTitleView.setText(title);
            }
        }

        public void setStatusOk(boolean statusOk) {
             if(statusOk) {
                 okView.setImageResource(R.drawable.ic_done_48px);
                 okView.setImageTintList(ColorStateList.valueOf(Color.GREEN));
             } else{
                 okView.setImageResource(R.drawable.ic_clear_24px);
                 okView.setImageTintList(ColorStateList.valueOf(Color.RED));
             }
        }
    }

    /**
     * Holds the fields of one group as they were when updateList built it. Counting and lookup
     * also skip fields that visibleMap now marks FALSE, so a field hidden later disappears without
     * a rebuild. A field shown later appears only after updateList runs again.
     */
    private class GroupSection extends Section<FieldViewHolder> {

        private final String title;
        private final List<FreeFormField> list;

        GroupSection(String title, List<FreeFormField> list) {
            this.title = title;
            this.list = list;
        }

        @Override
        public String getTitle() {
            return this.title;
        }

        @Override
        public void onBindViewHolder(FieldViewHolder viewHolder, int position) {
            FreeFormField field = getItem(position);
            if(freeFormEntry == null) {
                Log.e(TAG, "freeFormEntry == null");
                return;
            }
            Object value = freeFormEntry.getContent().get(field.fieldName);
            viewHolder.bind(field);
            viewHolder.bindEntryId(freeFormEntry.getId());
            viewHolder.bindValue(value);
            viewHolder.setValid(validMap.get(field.fieldName));
        }

        @Override
        public int getItemCount() {
            // A collapsed section reports no field rows.
            if (isCollapsed()) {
                return 0;
            }
            int count = 0;
            for(FreeFormField field: list) {
                Boolean isVisible = visibleMap.get(field.fieldName);
                if(Boolean.FALSE.equals(isVisible)) continue;
                count++;
            }

            return count;
        }

        @Override
        public int getItemViewType(int position) {
            return getItem(position).fieldType.getResId();
        }

        @Override
        public void toggleCollapsed() {
            super.toggleCollapsed();
        }

        /**
         * False as soon as one field has an explicit false in validMap; fields without a result
         * count as valid, and hidden fields are checked too.
         */
        public boolean isValid() {
            for(FreeFormField field: list) {
                if(validMap.containsKey(field.fieldName) && !validMap.get(field.fieldName)) {
                    return false;
                }
            }

            return true;
        }

        /**
         * Positions count visible fields only. Example: for [a, b (hidden), c], position 1 returns
         * c; a position past the end returns null.
         */
        private FreeFormField getItem(int position) {
            int count = 0;
            for(FreeFormField field: list) {
                Boolean isVisible = visibleMap.get(field.fieldName);
                if(Boolean.FALSE.equals(isVisible)) continue;
                if(position == count) {
                    return field;
                }
                count++;
            }

            return null;
        }
    }

    /**
     * The item view itself is the field editor: it is cast to ValueGetterSetter and Labeled, and
     * to the editor class matching its field type, so each type's layout root must implement
     * these.
     */
    public class FieldViewHolder extends RecyclerView.ViewHolder {
        private int viewType;
        private Boolean valid = true;
        FreeFormField schema;

        public FieldViewHolder(View view, int viewType) {
            super(view);
            this.viewType = viewType;
        }

        /**
         * Sets the view tag to the field name, which onValueChange later uses as the content key,
         * and registers the fragment as the value listener. It then does the setup for each field
         * type. When both order and tour are present, the signature background text is the tour's
         * work order number, since it is set last.
         */
        public void bind(FreeFormField schema) {
            this.schema = schema;
            itemView.setTag(schema.fieldName);
            getLabeled().setLabel(schema.label);
            getLabeled().setIcon(schema.icons);

            getValueGetterSetter().setValueListener(FreeFormFragment.this);

            if(schema.readOnly) {
                getValueGetterSetter().setEditable(false);
            }

            if(schema.fieldType.equals(FreeFormFieldType.SELECT)) {
                ((SelectFieldEditor)itemView).setValues(schema.values);
            }

            if(schema.fieldType.equals(FreeFormFieldType.MULTI_SELECT)) {
                ((MultiSelectFieldEditor)itemView).setValues(schema.values);
            }

            if(schema.fieldType.equals(FreeFormFieldType.RADIO_GROUP)) {
                ((RadioGroupFieldEditor)itemView).setValues(schema.values);
            }

            if(schema.fieldType.equals(FreeFormFieldType.GALLERY)) {
                GalleryFieldEditor editor = ((GalleryFieldEditor)itemView);
                editor.setImageRequestListener(FreeFormFragment.this);
                editor.setAttachmentFolder(attachmentFolder);
                editor.setOrderId(orderId);
                editor.setFreeFormId(freeForm.getId());
            }

            if(schema.fieldType.equals(FreeFormFieldType.SIGNATURE)) {
                SignatureFieldEditor editor = ((SignatureFieldEditor)itemView);
                editor.setFormAttachmentfolder(attachmentFolder);
                if(orderComplete != null && orderComplete.order != null) {
                    editor.setBackgroundString(orderComplete.order.getContractorOrderNumber());
                }
                if(tour != null) {
                    editor.setBackgroundString(tour.getWorkorderNumber());
                }
            }

            if(schema.fieldType.equals(FreeFormFieldType.DAMAGE_CODE)) {
                ((DamageCodeFieldEditor)itemView).setDamageCodeRequestListener(FreeFormFragment.this);
            }

            if(schema.fieldType.equals(FreeFormFieldType.PRE_DAMAGE)) {
                PreDamageFieldEditor editor = ((PreDamageFieldEditor)itemView);
                editor.setFormAttachmentfolder(attachmentFolder);
                editor.setPreDamageRequestListener(FreeFormFragment.this);
            }

            // Remark fields are shown with black text on yellow when the field is flagged warn,
            // otherwise with theme colors. The colors are set in both cases because views are
            // recycled between fields.
            if(schema.warn) {
                if(schema.fieldType.equals(FreeFormFieldType.REMARK)) {
                    RemarkFieldEditor editor = ((RemarkFieldEditor)itemView);
                    editor.setBackgroundColor(Color.YELLOW);
                    editor.setTextColor(Color.BLACK);
                }
            } else {
                if(schema.fieldType.equals(FreeFormFieldType.REMARK)) {
                    RemarkFieldEditor editor = ((RemarkFieldEditor)itemView);
                    editor.setBackgroundColor(UI.getAttributeColor(getActivity(), R.attr.colorBackgroundFloating));
                    editor.setTextColor(UI.getAttributeColor(getActivity(), R.attr.colorControlNormal));
                }
            }
        }

        /**
         * A gallery editor throws when a stored hash has no image file. That hash is then removed
         * from the field's in-memory list, so later binds do not fail on it.
         */
        public void bindValue(Object value) {
            try {
                getValueGetterSetter().setValue(value);
            } catch (GalleryFieldEditor.ImageNotFoundException e) {
                Log.e(TAG, "Image not found");
                List<String> images = (List<String>)freeFormEntry.getContent().get(schema.fieldName);
                images.remove(e.getHash());
            }
        }

        /**
         * Only gallery editors need the entry id.
         */
        public void bindEntryId(Long formEntryId) {
            if(itemView instanceof GalleryFieldEditor) {
                ((GalleryFieldEditor)itemView).setFreeFormEntryId(formEntryId);
            }
        }

        private ValueGetterSetter getValueGetterSetter() {
            return (ValueGetterSetter) itemView;
        }

        private Labeled getLabeled() {
            return (Labeled) itemView;
        }

        /**
         * May receive null from GroupSection when the field has not been validated.
         */
        public void setValid(Boolean valid) {
            this.valid = valid;
            getValueGetterSetter().setValid(valid);
        }
    }

    /**
     * Flat list of the visible completion fields. These stay editable in EDIT and VALID and are
     * locked only once the entry is SEALED, unless the field is read-only. A missing validation
     * result is shown as valid.
     */
    private class CompletionFieldsAdapter extends RecyclerView.Adapter<FieldViewHolder> {
        @Override
        public FieldViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(getActivity())
                    .inflate(viewType, parent, false);

            return new FieldViewHolder(view, viewType);
        }

        @Override
        public void onBindViewHolder(@NonNull FieldViewHolder viewHolder, int position) {
            FreeFormField field = getItem(position);
            Object value = freeFormEntry.getContent().get(field.fieldName);
            viewHolder.bind(field);
            viewHolder.bindEntryId(freeFormEntry.getId());
            viewHolder.bindValue(value);
            if(!field.readOnly) {
                viewHolder.getValueGetterSetter().setEditable(!freeFormEntry.getFormState().equals("SEALED"));
            }

            Boolean valid = validMap.get(field.fieldName);
            if(valid == null) {
                viewHolder.setValid(true);
            } else {
                viewHolder.setValid(valid);
            }
        }

        @Override
        public int getItemCount() {
            // Returns 0 until the form and its completion fields are loaded, so the empty list can
            // be bound before setup finishes.
            int count = 0;
            if(freeForm != null && freeForm.completionFormFields != null) {
                for(FreeFormField field: freeForm.completionFormFields) {
                    Boolean isVisible = visibleMap.get(field.fieldName);
                    if(Boolean.FALSE.equals(isVisible)) continue;
                    count++;
                }
            }
            return count;
        }

        @Override
        public int getItemViewType(int position) {
            return getItem(position).fieldType.getResId();
        }

        /**
         * Positions count only completion fields not marked FALSE in visibleMap; a position past
         * the last visible field returns null.
         */
        private FreeFormField getItem(int position) {
            int count = 0;
            for(FreeFormField field: freeForm.completionFormFields) {
                Boolean isVisible = visibleMap.get(field.fieldName);
                if(Boolean.FALSE.equals(isVisible)) continue;
                if(position == count) {
                    return field;
                }
                count++;
            }

            return null;
        }
    }

}
