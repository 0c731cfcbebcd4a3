/*
 * Tests the free-form screen against forms the backend serves as JSON: field rules, each kind of
 * field editor, the upload of the entry and its attachments, and survival of activity recreation.
 * The rules in FORM are evaluated against order 201. requiredWhen makes the plate required,
 * displayWhen hides the accident field, and readFromField fills a field from order values. The
 * private helpers fire synthetic touches on views and search the view tree for a shown text editor
 * by its hint.
 */
package de.belsara.common_libs.fragments;

import static de.belsara.cargo.dispoapp.LoggedInApp.findText;
import static de.belsara.cargo.dispoapp.LoggedInApp.offMainThread;
import static de.belsara.cargo.dispoapp.LoggedInApp.waitFor;
import static de.belsara.cargo.dispoapp.OrderScreens.dialog;
import static de.belsara.cargo.dispoapp.OrderScreens.find;
import static de.belsara.cargo.dispoapp.OrderScreens.openForm;
import static de.belsara.cargo.dispoapp.OrderScreens.sendForm;
import static de.belsara.cargo.dispoapp.OrderScreens.serving;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Spinner;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentManager;

import com.fasterxml.jackson.databind.JsonNode;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.CountDownLatch;

import de.belsara.cargo.dispoapp.LoggedInApp;
import de.belsara.common_libs.activities.FreeFormActivity;
import de.belsara.common_libs.libs.R;
import de.belsara.common_libs.views.PreDamageEditor;
import de.belsara.common_libs.views.types.DamageCodeFieldEditor;
import de.belsara.common_libs.views.types.PreDamageFieldEditor;
import de.belsara.common_libs.views.types.SignatureFieldEditor;
import de.belsara.common_libs.views.types.TextFieldEditor;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp") // a tall screen, so every field of the form is laid out
public class FreeFormFragmentTest {

    /** Order 201 of the stand-in is a breakdown (PANNE): the accident field hides, the plate is required. */
    private static final String FORM = "{\"id\": 970, \"companyId\": 1, \"formName\": \"Pannenbericht\", \"version\": 1,"
            + " \"formFields\": ["
            + "{\"position\": 1, \"fieldName\": \"kennzeichen\", \"label\": \"Kennzeichen\", \"fieldType\": \"TEXT\", \"requiredWhen\": \"order.orderType == 'PANNE'\"},"
            + "{\"position\": 2, \"fieldName\": \"hergang\", \"label\": \"Unfallhergang\", \"fieldType\": \"TEXT\", \"displayWhen\": \"order.orderType == 'UNFALL'\"},"
            + "{\"position\": 3, \"fieldName\": \"unterschrift\", \"label\": \"Unterschrift\", \"fieldType\": \"SIGNATURE\"},"
            + "{\"position\": 4, \"fieldName\": \"auftrag\", \"label\": \"Auftrag\", \"fieldType\": \"TEXT\", \"readFromField\": \"order.workorderNumber + ' / ' + order.contractorOrderNumber\"},"
            + "{\"position\": 5, \"fieldName\": \"schaden\", \"label\": \"Schaden\", \"fieldType\": \"DAMAGE_CODE\"},"
            + "{\"position\": 6, \"fieldName\": \"vorschaden\", \"label\": \"Vorschäden\", \"fieldType\": \"PRE_DAMAGE\"}],"
            + " \"completionFormFields\": []}";

    @Test
    public void orderFormFollowsItsRulesAndReachesTheBackend() throws Exception {
        try (LoggedInApp app = new LoggedInApp(serving(FORM))) {
            FreeFormActivity activity = openForm(app, "Pannenbericht").get();
            View root = activity.getWindow().getDecorView();
            FragmentManager fragments = activity.getSupportFragmentManager();
            // The plate editor appears only once the form has loaded.
            waitFor(() -> editor(root, "Kennzeichen") != null);
            // editor returns only shown views, so null means that the displayWhen rule hid the
            // accident field for this order.
            assertNull(editor(root, "Unfallhergang"));

            Button button = root.findViewById(R.id.button);
            String validate = activity.getString(R.string.action_validate_form);
            button.performClick();
            // Waiting until the progress indicator is no longer visible ensures that validation
            // has finished before the label is read.
            waitFor(() -> root.findViewById(R.id.progress).getVisibility() != View.VISIBLE);
            // With the required plate empty, the button keeps its validate label, so the form did
            // not move on to sending.
            assertEquals("required plate missing", validate, button.getText().toString());

            editor(root, "Kennzeichen").getEditText().setText("B-KR 201");
            // A drawn stroke gives the signature field a value, which later becomes an attachment.
            sign(find(root, SignatureFieldEditor.class).findViewById(R.id.signature));
            // damage code: group "Elektrik" (02), then "Batterie leer" (01)
            find(root, DamageCodeFieldEditor.class).performClick();
            // Both the dialog and its group list load asynchronously, so the wait covers both.
            waitFor(() -> dialog(fragments, "DamageCodeSelectDialog") != null && findText(dialog(fragments, "DamageCodeSelectDialog"), "Elektrik") != null);
            View codeRoot = dialog(fragments, "DamageCodeSelectDialog");
            ((View) findText(codeRoot, "Elektrik").getParent()).performClick();
            // The codes of a group are listed only after the group is chosen.
            waitFor(() -> findText(codeRoot, "Batterie leer") != null);
            ((View) findText(codeRoot, "Batterie leer").getParent()).performClick();
            // Confirming stores the combined code; the group "02" followed by code "01" gives the
            // "0201" asserted below.
            codeRoot.findViewById(R.id.confirm).performClick();
            // pre-damage: a tap on the vehicle adds a marker of the chosen type and size
            find(root, PreDamageFieldEditor.class).performClick();
            waitFor(() -> dialog(fragments, "PreDamageDialog") != null);
            View damageRoot = dialog(fragments, "PreDamageDialog");
            // A tap at (100, 100) on the vehicle opens the marker dialog, which is then taken as
            // the latest dialog shown.
            tap(damageRoot.findViewById(R.id.pre_damage_editor));
            AlertDialog marker = (AlertDialog) ShadowDialog.getLatestDialog();
            ((Spinner) marker.findViewById(R.id.damage_type)).setSelection(1);
            ((Spinner) marker.findViewById(R.id.damage_size)).setSelection(2);
            marker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            // Idling lets the new marker view be added before its text is read.
            shadowOf(android.os.Looper.getMainLooper()).idle();
            // The type chosen at spinner index 1 appears on the marker as "Delle".
            assertEquals("Delle", find(damageRoot, PreDamageEditor.Damage.class).getText().toString());
            damageRoot.findViewById(R.id.confirm).performClick();
            sendForm(root);
            // The entry upload is asynchronous, so the wait ends when the first entry arrives.
            waitFor(() -> app.backend.list("freeFormEntries").size() > 0);
            JsonNode entry = app.backend.list("freeFormEntries").get(0);
            assertEquals(201, entry.get("orderId").asLong());
            assertEquals("B-KR 201", entry.get("content").get("kennzeichen").asText());
            // readFromField joins the order's workorder number and contractor order number with "
            // / ".
            assertEquals("KR-0201 / AS-77812", entry.get("content").get("auftrag").asText());
            assertEquals("0201", entry.get("content").get("schaden").asText());
            // signature and pre-damage picture are stored as JPG attachments named by the entry's values
            waitFor(() -> app.backend.list("attachments").size() == 2);
            java.util.Set<String> files = new java.util.HashSet<>();
            for (JsonNode attachment : app.backend.list("attachments")) {
                // Each attachment must point to the uploaded entry's id.
                assertEquals(entry.get("id").asLong(), attachment.get("entryId").asLong());
                files.add(attachment.get("fileName").asText());
            }
            // The signature and pre-damage contents hold the file names without ".JPG". Comparing
            // sets checks both names whatever order the uploads arrive in.
            assertEquals(java.util.Set.of(entry.get("content").get("unterschrift").asText() + ".JPG",
                    entry.get("content").get("vorschaden").asText() + ".JPG"), files);
        }
    }

    @Test
    public void anAxaDamageCodeDialogShowsTheAxaCodesAgainAfterTheActivityIsRecreated() throws Exception {
        // A form with a single DAMAGE_CODE field whose def names the code catalogue; finding the
        // group "Antrieb" marks that catalogue as shown.
        String form = "{\"id\": 972, \"companyId\": 1, \"formName\": \"Schadenmeldung\", \"version\": 1,"
                + " \"formFields\": [{\"position\": 1, \"fieldName\": \"schaden\", \"label\": \"Schaden\", \"fieldType\": \"DAMAGE_CODE\", \"def\": \"AXA\"}],"
                + " \"completionFormFields\": []}";
        try (LoggedInApp app = new LoggedInApp(serving(form))) {
            ActivityController<FreeFormActivity> controller = openForm(app, "Schadenmeldung");
            View root = controller.get().getWindow().getDecorView();
            waitFor(() -> find(root, DamageCodeFieldEditor.class) != null);
            find(root, DamageCodeFieldEditor.class).performClick();
            waitFor(() -> dialog(controller.get().getSupportFragmentManager(), "DamageCodeSelectDialog") != null
                    && findText(dialog(controller.get().getSupportFragmentManager(), "DamageCodeSelectDialog"), "Antrieb") != null);

            // The same wait must pass again on the rebuilt activity, so the restored dialog shows
            // the same catalogue after recreate.
            controller.recreate();
            waitFor(() -> dialog(controller.get().getSupportFragmentManager(), "DamageCodeSelectDialog") != null
                    && findText(dialog(controller.get().getSupportFragmentManager(), "DamageCodeSelectDialog"), "Antrieb") != null);
        }
    }

    @Test
    public void aFormStillLoadingWhenTheScreenTurnsIsShownOnTheTurnedScreenAndStoredOnce() throws Exception {
        try (LoggedInApp app = new LoggedInApp(serving(FORM))) {
            // The form definition must be stored locally before openForm can find it by name.
            waitFor(() -> offMainThread(() -> app.app.getDatabase().freeFormModel().findByName("Pannenbericht") != null));
            // The disk thread is held, so the screen turns before the form is loaded.
            CountDownLatch held = new CountDownLatch(1);
            // This task occupies the disk executor until the latch is released, holding back the
            // form loading that the screen queues there.
            app.app.getAppExecutors().diskIO().execute(() -> {
                try {
                    held.await();
                } catch (InterruptedException e) {
                    // Restoring the interrupt flag keeps the interruption visible to the
                    // executor's thread.
                    Thread.currentThread().interrupt();
                }
            });
            ActivityController<FreeFormActivity> controller = openForm(app, "Pannenbericht");
            controller.recreate();
            // The latch is released only after the recreate, so the load finishes after the screen
            // has turned.
            held.countDown();

            waitFor(() -> editor(controller.get().getWindow().getDecorView(), "Kennzeichen") != null);
            // Counting order 201's entries with a negative id checks that the first and the
            // recreated activity together stored one such entry, not one each.
            assertEquals(1, offMainThread(() -> app.app.getDatabase().freeFormEntryModel().findForOrder(201L))
                    .stream().filter(entry -> entry.getId() < 0).count());
        }
    }

    private static void tap(View view) {
        // A DOWN and an UP at the same point, 50 ms apart, form a tap; the arguments are down
        // time, event time, action, x, y and meta state.
        long now = android.os.SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, 100, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 100, 100, 0));
    }

    /** A stroke across the pad, as a finger draws it. */
    private static void sign(View pad) {
        long now = android.os.SystemClock.uptimeMillis();
        int[][] points = {{20, 20}, {80, 60}, {160, 90}};
        for (int i = 0; i < points.length; i++) {
            // With three points the first is DOWN, the middle one MOVE and the last UP, each 20 ms
            // after the one before.
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == points.length - 1 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            pad.dispatchTouchEvent(MotionEvent.obtain(now, now + 20L * i, action, points[i][0], points[i][1], 0));
        }
    }

    private static TextFieldEditor editor(View view, String label) {
        // isShown skips editors hidden by displayWhen. String.valueOf turns a null hint into
        // "null", and contains lets the label be only part of the hint.
        if (view instanceof TextFieldEditor && view.isShown() && String.valueOf(((TextFieldEditor) view).getHint()).contains(label)) {
            return (TextFieldEditor) view;
        }
        // The search is depth-first and returns the first shown match, or null when the subtree
        // has none.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextFieldEditor found = editor(((ViewGroup) view).getChildAt(i), label);
                if (found != null) return found;
            }
        }
        return null;
    }
}
