package de.belsara.common_libs.fragments;

import static de.belsara.cargo.dispoapp.LoggedInApp.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ObjectNode;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import de.belsara.cargo.dispoapp.LoggedInApp;
import de.belsara.common_libs.activities.FreeFormActivity;
import de.belsara.common_libs.libs.R;
import de.belsara.common_libs.views.types.TextFieldEditor;

@RunWith(RobolectricTestRunner.class)
public class FreeFormFragmentTest {

    /** Order 201 of the stand-in is a breakdown (PANNE): the accident field hides, the plate is required. */
    private static final String FORM = "{\"id\": 970, \"companyId\": 1, \"formName\": \"Pannenbericht\", \"version\": 1,"
            + " \"formFields\": ["
            + "{\"position\": 1, \"fieldName\": \"kennzeichen\", \"label\": \"Kennzeichen\", \"fieldType\": \"TEXT\", \"requiredWhen\": \"order.orderType == 'PANNE'\"},"
            + "{\"position\": 2, \"fieldName\": \"hergang\", \"label\": \"Unfallhergang\", \"fieldType\": \"TEXT\", \"displayWhen\": \"order.orderType == 'UNFALL'\"}],"
            + " \"completionFormFields\": []}";

    @Test
    public void orderFormFollowsItsRulesAndReachesTheBackend() throws Exception {
        try (LoggedInApp app = new LoggedInApp(b -> {
            try {
                b.put("freeForms", (ObjectNode) new ObjectMapper().readTree(FORM));
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        })) {
            waitFor(() -> java.util.concurrent.CompletableFuture.supplyAsync(() ->
                    app.app.getDatabase().freeFormModel().findByName("Pannenbericht") != null
                    && app.app.getDatabase().orderModel().findComplete(201L) != null).join());
            FreeFormActivity.editOrderForm(app.main, 201L, "Pannenbericht", null);
            FreeFormActivity activity = Robolectric.buildActivity(FreeFormActivity.class,
                    shadowOf(app.main).getNextStartedActivity()).setup().get();
            View root = activity.getWindow().getDecorView();
            waitFor(() -> editor(root, "Kennzeichen") != null);
            assertNull(editor(root, "Unfallhergang"));

            Button button = root.findViewById(R.id.button);
            String validate = activity.getString(R.string.action_validate_form);
            button.performClick();
            waitFor(() -> root.findViewById(R.id.progress).getVisibility() != View.VISIBLE);
            assertEquals("required plate missing", validate, button.getText().toString());

            editor(root, "Kennzeichen").getEditText().setText("B-KR 201");
            // EDIT -> VALID -> SEALED -> upload
            for (int i = 0; i < 3; i++) {
                String before = button.getText().toString();
                button.performClick();
                if (i < 2) waitFor(() -> !button.getText().toString().equals(before));
            }
            waitFor(() -> app.backend.list("freeFormEntries").size() > 0);
            JsonNode entry = app.backend.list("freeFormEntries").get(0);
            assertEquals(201, entry.get("orderId").asLong());
            assertEquals("B-KR 201", entry.get("content").get("kennzeichen").asText());
        }
    }

    private static TextFieldEditor editor(View view, String label) {
        if (view instanceof TextFieldEditor && view.isShown() && String.valueOf(((TextFieldEditor) view).getHint()).contains(label)) {
            return (TextFieldEditor) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextFieldEditor found = editor(((ViewGroup) view).getChildAt(i), label);
                if (found != null) return found;
            }
        }
        return null;
    }
}
