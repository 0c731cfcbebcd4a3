/*
 * Checks two ways an order is shared from its detail screen: the share action's chooser text built
 * from the order template, and the share link dialog, which asks the backend for a token. The
 * second test recreates the activity while the dialog is open and counts the tokens the backend
 * has handed out, so the restored dialog has to request a link for the same order again.
 */
package de.belsara.common_libs.activities;

import static de.belsara.cargo.dispoapp.LoggedInApp.waitFor;
import static de.belsara.cargo.dispoapp.OrderScreens.next;
import static de.belsara.cargo.dispoapp.OrderScreens.row;
import static de.belsara.cargo.dispoapp.OrderScreens.showOrder;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.fasterxml.jackson.databind.JsonNode;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import de.belsara.cargo.dispoapp.LoggedInApp;
import de.belsara.common_libs.libs.R;

@RunWith(RobolectricTestRunner.class)
public class OrderShareTest {

    @Test
    public void theSharedTextIsTheOrderTemplateFilledWithTheOrder() throws Exception {
        try (LoggedInApp session = new LoggedInApp(backend -> { })) {
            row(session.main.getWindow().getDecorView(), "KR-0201").performClick();
            OrderDetailActivity detail = next(session, OrderDetailActivity.class);
            waitFor(() -> detail.isEditable());

            // The share action starts a chooser; the text to send sits in the intent carried as
            // its EXTRA_INTENT.
            shadowOf(detail).clickMenuItem(R.id.action_share);
            waitFor(() -> shadowOf(session.app).peekNextStartedActivity() != null);
            Intent chooser = shadowOf(session.app).getNextStartedActivity();
            assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
            String text = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
            // The text is passed as the failure message, so a failed check prints the whole shared
            // text.
            assertTrue(text, text.startsWith("Auftrag KR-0201 vom "));
            assertTrue(text, text.contains("(AS-77812)\n"));
            assertTrue(text, text.contains("\nFahrzeug: VW Golf B-MT 4711\n"));
            assertTrue(text, text.contains("Info: Fahrzeug springt nicht an"));
        }
    }

    @Test
    public void theShareLinkDialogKeepsItsOrderWhenTheActivityIsRecreated() throws Exception {
        try (LoggedInApp session = new LoggedInApp(backend -> { })) {
            // Opens order 201 directly, without going through the order list.
            ActivityController<OrderDetailActivity> controller = showOrder(session, 201L);
            waitFor(() -> controller.get().isEditable());
            shadowOf(controller.get()).clickMenuItem(R.id.action_get_share_link);
            // Opening the dialog makes the backend hand out one token.
            waitFor(() -> session.backend.list("shareTokens").size() == 1);

            // The recreated dialog requests a second token, and both must belong to order 201,
            // which shows that the dialog kept its order across recreation.
            controller.recreate();
            waitFor(() -> session.backend.list("shareTokens").size() == 2);
            for (JsonNode token : session.backend.list("shareTokens")) {
                assertEquals(201, token.get("orderId").asLong());
            }
            TextView link = ((DialogFragment) controller.get().getSupportFragmentManager().findFragmentByTag("GetShareLinkDialog"))
                    .requireView().findViewById(R.id.textView);
            // The dialog shows the link once the token has arrived.
            waitFor(() -> link.getText().toString().contains("/externviewer?token="));
        }
    }
}
