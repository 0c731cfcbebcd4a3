/*
 * Fills each kind of free-form field editor in a form served by the backend and checks what the
 * sent entry contains. The form has six fields; a requiredWhen rule makes the text field grund
 * required when the radio field fahrbereit is "nein". The test sets every field except grund and
 * expects the button to stay on its validate label. It then fills grund, sends, and reads the
 * first stored "freeFormEntries" item's content field by field.
 */
package de.belsara.common_libs.fragments;

import static de.belsara.cargo.dispoapp.LoggedInApp.findText;
import static de.belsara.cargo.dispoapp.LoggedInApp.waitFor;
import static de.belsara.cargo.dispoapp.OrderScreens.find;
import static de.belsara.cargo.dispoapp.OrderScreens.openForm;
import static de.belsara.cargo.dispoapp.OrderScreens.sendForm;
import static de.belsara.cargo.dispoapp.OrderScreens.serving;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.Spinner;

import androidx.appcompat.app.AlertDialog;

import com.fasterxml.jackson.databind.JsonNode;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import de.belsara.cargo.dispoapp.LoggedInApp;
import de.belsara.common_libs.activities.FreeFormActivity;
import de.belsara.common_libs.libs.R;
import de.belsara.common_libs.views.types.CheckboxFieldEditor;
import de.belsara.common_libs.views.types.MultiSelectFieldEditor;
import de.belsara.common_libs.views.types.NumFieldEditor;
import de.belsara.common_libs.views.types.SelectFieldEditor;
import de.belsara.common_libs.views.types.TextFieldEditor;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp") // a tall screen, so every field of the form is laid out
public class FreeFormEditorsTest {

    /** The reason is required once the vehicle is marked as not drivable. */
    private static final String FORM = "{\"id\": 972, \"companyId\": 1, \"formName\": \"Fahrzeugzustand\", \"version\": 1,"
            + " \"formFields\": ["
            + "{\"position\": 1, \"fieldName\": \"km\", \"label\": \"Kilometerstand\", \"fieldType\": \"NUMERIC\"},"
            + "{\"position\": 2, \"fieldName\": \"art\", \"label\": \"Fahrzeugart\", \"fieldType\": \"SELECT\", \"values\": [[\"pkw\", \"PKW\"], [\"lkw\", \"LKW\"]]},"
            + "{\"position\": 3, \"fieldName\": \"fahrbereit\", \"label\": \"Fahrbereit\", \"fieldType\": \"RADIO_GROUP\", \"values\": [[\"ja\"], [\"nein\"]]},"
            + "{\"position\": 4, \"fieldName\": \"grund\", \"label\": \"Grund\", \"fieldType\": \"TEXT\", \"requiredWhen\": \"formEntryContent.fahrbereit == 'nein'\"},"
            + "{\"position\": 5, \"fieldName\": \"zubehoer\", \"label\": \"Zubehör\", \"fieldType\": \"MULTI_SELECT\", \"values\": [[\"warndreieck\", \"Warndreieck\"], [\"verbandskasten\", \"Verbandskasten\"]]},"
            + "{\"position\": 6, \"fieldName\": \"abgeschleppt\", \"label\": \"Abgeschleppt\", \"fieldType\": \"CHECKBOX\"}],"
            + " \"completionFormFields\": []}";

    @Test
    public void theFieldEditorsFillTheEntryAndAnotherFieldsValueMakesAFieldRequired() throws Exception {
        // serving(FORM) is passed as the backend setup, so the form named "Fahrzeugzustand" can be
        // opened.
        try (LoggedInApp app = new LoggedInApp(serving(FORM))) {
            FreeFormActivity activity = openForm(app, "Fahrzeugzustand").get();
            View root = activity.getWindow().getDecorView();
            // The tall screen qualifier lets all six editors be laid out; the test waits until the
            // checkbox editor, the last field, is found.
            waitFor(() -> find(root, CheckboxFieldEditor.class) != null);

            find(root, NumFieldEditor.class).getEditText().setText("12345");
            // Spinner position 2 leads to "LKW" in the entry, as the assertion on art below shows.
            find(find(root, SelectFieldEditor.class), Spinner.class).setSelection(2);
            // Choosing "nein" on the radio group triggers the requiredWhen rule of grund.
            findText(root, "nein").performClick();
            find(find(root, CheckboxFieldEditor.class), CheckBox.class).setChecked(true);
            find(root, MultiSelectFieldEditor.class).findViewById(R.id.value).performClick();
            AlertDialog choice = (AlertDialog) ShadowDialog.getLatestDialog();
            ListView items = choice.getListView();
            // Item 1 of the choice list is "Verbandskasten"; the positive button confirms, and
            // idling runs what the dialog posted.
            items.performItemClick(items.getChildAt(1), 1, items.getItemIdAtPosition(1));
            choice.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();

            Button button = root.findViewById(R.id.button);
            String validate = activity.getString(R.string.action_validate_form);
            // grund is still empty while fahrbereit is "nein", so after the progress view hides
            // the button must still show the validate label.
            button.performClick();
            waitFor(() -> root.findViewById(R.id.progress).getVisibility() != View.VISIBLE);
            assertEquals("reason required when not drivable", validate, button.getText().toString());

            find(root, TextFieldEditor.class).getEditText().setText("Achse gebrochen");
            // With the reason filled in, sendForm drives the form through to sending.
            sendForm(root);
            waitFor(() -> app.backend.list("freeFormEntries").size() > 0);
            JsonNode content = app.backend.list("freeFormEntries").get(0).get("content");
            // The numeric field is stored as a number; comparing as a double with delta 0 accepts
            // 12345 whether written as an integer or as 12345.0.
            assertEquals(12345, content.get("km").asDouble(), 0);
            assertEquals("LKW", content.get("art").asText());
            assertEquals("nein", content.get("fahrbereit").asText());
            assertEquals("Achse gebrochen", content.get("grund").asText());
            // The multi-select content is a JSON array of the chosen values, while the select
            // field above holds the label "LKW".
            assertEquals("[\"verbandskasten\"]", content.get("zubehoer").toString());
            assertTrue(content.get("abgeschleppt").asBoolean());
        }
    }
}
