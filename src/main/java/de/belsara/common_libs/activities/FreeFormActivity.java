/*
 * Opens the form editor for one free-form entry of an order. editOrderForm builds the intent, and
 * onCreate reads the form name, the entry id and the order id from it. A disk thread then looks up
 * the form and the entry, inserts a new local entry when none exists yet, and posts the fragment
 * to the main thread. The local id kept in the instance state ties a recreated screen to the entry
 * it stored before.
 */
package de.belsara.common_libs.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import java.util.HashMap;
import java.util.UUID;

import de.belsara.common_libs.CargoApplication;
import de.belsara.common_libs.db.AppDatabase;
import de.belsara.common_libs.fragments.FreeFormFragment;
import de.belsara.common_libs.libs.R;
import de.belsara.common_libs.models.FreeForm;
import de.belsara.common_libs.models.FreeFormEntry;

/**
 * Hosts FreeFormFragment for one form entry of an order. Without an entry id
 * (FormListView.FormEditRequest asks so for a new entry) a new local entry of the named form is
 * stored first.
 */
public class FreeFormActivity extends AppCompatActivity {

    /**
     * Keys for the intent extras and the saved state. They only have to match between intent() and
     * onCreate, and between onSaveInstanceState and onCreate.
     */
    private static final String EXTRA_ORDER_ID = "order_id";
    private static final String EXTRA_FORM = "form";
    private static final String EXTRA_ENTRY_ID = "entry_id";
    private static final String STATE_LOCAL_ID = "local_id";

    /**
     * Random UUID naming the entry this screen creates when it gets no entry id. getByLocalId
     * looks it up before a new entry is inserted.
     */
    private String localId;

    public static void editOrderForm(Context context, Long orderId, String form, Long entryId) {
        context.startActivity(intent(context, form, entryId).putExtra(EXTRA_ORDER_ID, orderId));
    }

    private static Intent intent(Context context, String form, Long entryId) {
        Intent intent = new Intent(context, FreeFormActivity.class).putExtra(EXTRA_FORM, form);
        // Without an entry id the extra is left out, and onCreate reads that as a request for a
        // new entry.
        if (entryId != null) intent.putExtra(EXTRA_ENTRY_ID, entryId);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_free_form);
        // FreeFormFragment shows the form's name as the action bar's subtitle.
        setSupportActionBar(findViewById(R.id.toolbar));
        getSupportActionBar().setTitle("Formular");
        // A screen recreated before its form was shown loads the form again.
        if (getSupportFragmentManager().findFragmentById(R.id.container) != null) return;
        // A new entry keeps its local id across a recreation, so it is stored only once.
        localId = savedInstanceState == null ? UUID.randomUUID().toString() : savedInstanceState.getString(STATE_LOCAL_ID);

        CargoApplication app = (CargoApplication) getApplication();
        Intent intent = getIntent();
        // hasExtra tells a missing id (null) apart from a present one; getLongExtra alone would
        // return the default 0.
        Long orderId = intent.hasExtra(EXTRA_ORDER_ID) ? intent.getLongExtra(EXTRA_ORDER_ID, 0L) : null;
        Long entryId = intent.hasExtra(EXTRA_ENTRY_ID) ? intent.getLongExtra(EXTRA_ENTRY_ID, 0L) : null;
        String form = intent.getStringExtra(EXTRA_FORM);

        // The Room queries block, so the lookups and the insert run on the disk executor and only
        // UI work is posted back.
        app.getAppExecutors().diskIO().execute(() -> {
            AppDatabase database = app.getDatabase();
            FreeForm freeForm = database.freeFormModel().findByName(form);
            // Without an entry id, this finds the entry this screen stored earlier under its local
            // id, or null on a first start.
            FreeFormEntry entry = entryId == null ? database.freeFormEntryModel().getByLocalId(localId) : database.freeFormEntryModel().find(entryId);
            // A form not found by its name is taken from the form id of the found entry instead.
            if (freeForm == null && entry != null) freeForm = database.freeFormModel().find(entry.getFormId());
            if (freeForm == null) {
                // The toast and finish must run on the main thread, so the failure is posted
                // there.
                app.getAppExecutors().mainThread().execute(() -> {
                    Toast.makeText(this, "Formular nicht gefunden!", Toast.LENGTH_LONG).show();
                    finish();
                });
                return;
            }
            if (entry == null) {
                // Local entries take ids below every stored one, so they never meet a server id.
                Long minId = database.freeFormEntryModel().getMinId();
                entry = new FreeFormEntry();
                // Example: with stored ids 12 and -3, the minimum is -3 and the new id is -4. With
                // only positive ids, or none at all, min(…, 0) gives 0 and the new id is -1.
                entry.setId(Math.min(minId == null ? 0L : minId, 0L) - 1);
                entry.setLocalId(localId);
                entry.setFormId(freeForm.getId());
                entry.setFormName(freeForm.formName);
                entry.setOrderId(orderId);
                entry.setContent(new HashMap<>());
                entry.setFormState(FreeFormEntry.EDIT);
                database.freeFormEntryModel().insert(entry);
            }
            FreeFormFragment fragment = FreeFormFragment.newInstance(orderId, freeForm.getId(), entry.getId());
            app.getAppExecutors().mainThread().execute(() -> {
                // The screen may have closed while the disk work ran, so the fragment is not
                // attached then.
                if (isFinishing() || isDestroyed()) return;
                // commitAllowingStateLoss, because this post can arrive after onSaveInstanceState
                // has run.
                getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment).commitAllowingStateLoss();
            });
        });
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString(STATE_LOCAL_ID, localId);
    }
}
