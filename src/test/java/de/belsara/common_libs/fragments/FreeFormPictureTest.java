/*
 * Tests a GALLERY form field from end to end: adding a picture through the camera screen, sending
 * the form with its picture attachment, then changing the sent form's e-mail recipients, once with
 * the backend up and once after it is closed. The form activity is paused while the camera
 * activity, built from the intent the form started, takes the picture. It is resumed once the
 * picture is in the local entry. The recipient dialog lives in the child fragment manager of the
 * fragment in the container.
 */
package de.belsara.common_libs.fragments;

import static de.belsara.cargo.dispoapp.LoggedInApp.offMainThread;
import static de.belsara.cargo.dispoapp.LoggedInApp.waitFor;
import static de.belsara.cargo.dispoapp.OrderScreens.dialog;
import static de.belsara.cargo.dispoapp.OrderScreens.find;
import static de.belsara.cargo.dispoapp.OrderScreens.openForm;
import static de.belsara.cargo.dispoapp.OrderScreens.sendForm;
import static de.belsara.cargo.dispoapp.OrderScreens.serving;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.FragmentManager;

import com.fasterxml.jackson.databind.JsonNode;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import de.belsara.cargo.dispoapp.LoggedInApp;
import de.belsara.common_libs.activities.FreeFormActivity;
import de.belsara.common_libs.activities.TakePictureActivity;
import de.belsara.common_libs.libs.R;
import de.belsara.common_libs.views.types.GalleryFieldEditor;

@RunWith(RobolectricTestRunner.class)
public class FreeFormPictureTest {

    private static final String FORM = "{\"id\": 971, \"companyId\": 1, \"formName\": \"Fotodokumentation\", \"version\": 1,"
            + " \"formFields\": [{\"position\": 1, \"fieldName\": \"fotos\", \"label\": \"Fotos\", \"fieldType\": \"GALLERY\"}],"
            + " \"completionFormFields\": []}";

    @Test
    public void aPictureTakenForTheFormAndAnEmailRecipientReachTheBackend() throws Exception {
        try (LoggedInApp app = new LoggedInApp(serving(FORM))) {
            ActivityController<FreeFormActivity> form = openForm(app, "Fotodokumentation");
            View root = form.get().getWindow().getDecorView();
            waitFor(() -> find(root, GalleryFieldEditor.class) != null);

            find(root, GalleryFieldEditor.class).findViewById(R.id.add_image_btn).performClick();
            // Pausing puts the form in the background, as when the camera screen is in front.
            form.pause();
            TakePictureActivity camera = Robolectric.buildActivity(TakePictureActivity.class,
                    shadowOf(form.get()).getNextStartedActivity()).setup().get();
            camera.findViewById(R.id.fab_add_photo).performClick();
            // The wait ends once the picture is recorded in the "fotos" content of order 201's
            // local entry, so the resumed form sees it.
            waitFor(() -> offMainThread(() -> app.app.getDatabase().freeFormEntryModel()
                    .findForOrder(201L).get(0).getContent().get("fotos") != null));
            form.resume();

            sendForm(root);
            waitFor(() -> app.backend.list("attachments").size() == 1);
            JsonNode entry = app.backend.list("freeFormEntries").get(0);
            JsonNode pictures = entry.get("content").get("fotos");
            assertEquals(1, pictures.size());
            // The attachment's file name is the picture's content value followed by ".JPG".
            assertEquals(pictures.get(0).asText() + ".JPG", app.backend.list("attachments").get(0).get("fileName").asText());

            // an e-mail recipient added to the sent form is sent with it again
            waitFor(() -> root.findViewById(R.id.button).isEnabled());
            root.findViewById(R.id.send_email_btn).performClick();
            // The dialog is held by the container fragment's child fragment manager, not the
            // activity's, so it is looked up there.
            FragmentManager fragments = form.get().getSupportFragmentManager().findFragmentById(R.id.container).getChildFragmentManager();
            waitFor(() -> dialog(fragments, "RecipientListEditor") != null);
            View recipients = dialog(fragments, "RecipientListEditor");
            ((EditText) recipients.findViewById(R.id.emailInput)).setText("werkstatt@example.org");
            recipients.findViewById(R.id.add_btn).performClick();
            recipients.findViewById(R.id.confirm).performClick();
            // path yields a missing node instead of null, so the wait can poll toString before the
            // recipient list exists.
            waitFor(() -> app.backend.list("freeFormEntries").get(0).path("recipientList").toString().contains("werkstatt@example.org"));
            // There is still a single entry, so the recipient change updated the sent entry rather
            // than posting a second one.
            assertEquals(1, app.backend.list("freeFormEntries").size());

            // With the server gone the next change of recipients cannot be uploaded, and the user is told.
            waitFor(() -> dialog(fragments, "RecipientListEditor") == null);
            root.findViewById(R.id.send_email_btn).performClick();
            waitFor(() -> dialog(fragments, "RecipientListEditor") != null);
            View again = dialog(fragments, "RecipientListEditor");
            ((EditText) again.findViewById(R.id.emailInput)).setText("gutachter@example.org");
            again.findViewById(R.id.add_btn).performClick();
            // The backend is closed after the recipient is added but before confirming, so only
            // the upload of the change fails.
            app.backend.close();
            again.findViewById(R.id.confirm).performClick();
            waitFor(() -> "Fehler beim Hochladen des Formulars".equals(ShadowToast.getTextOfLatestToast()));
        }
    }
}
