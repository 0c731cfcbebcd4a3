/*
 * Tests opening an archived order. Before the session starts, contractor 82's type is changed. The
 * test opens the order archive, clicks the row of order KR-0198 and builds OrderArchiveActivity
 * from the intent that was started. It first asks for a share link, checking that exactly one
 * shareTokens record appears and that the dialog shows the full URL built from that token. It then
 * asks for the SWAPP link, and waits for a VIEW intent pointing at the stub's port and path
 * /swapp/204.
 */
package de.belsara.common_libs.fragments.orderlist;

import static de.belsara.cargo.dispoapp.LoggedInApp.findText;
import static de.belsara.cargo.dispoapp.LoggedInApp.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.fasterxml.jackson.databind.node.ObjectNode;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import de.belsara.cargo.dispoapp.LoggedInApp;
import de.belsara.common_libs.activities.OrderArchiveActivity;
import de.belsara.common_libs.api.Backend;
import de.belsara.common_libs.libs.R;

@RunWith(RobolectricTestRunner.class)
public class OrderArchiveListFragmentTest {

    /**
     * peekNextStartedActivity waits without taking the intent; getNextStartedActivity then takes
     * it, so each intent is returned once.
     */
    private static Intent nextStarted(LoggedInApp session) throws InterruptedException {
        waitFor(() -> shadowOf(session.app).peekNextStartedActivity() != null);
        return shadowOf(session.app).getNextStartedActivity();
    }

    @Test
    public void archivedOrderOpensWithItsShareAndSwappLinks() throws Exception {
        // The finished order 204 (KR-0198) is for contractor 82, here a CarBeam contractor.
        try (LoggedInApp session = new LoggedInApp(backend ->
                backend.put("contractors", ((ObjectNode) backend.get("contractors", 82)).put("type", "CARBEAM")))) {
            session.openSection(R.id.section_order_archive);
            View decor = session.main.getWindow().getDecorView();
            waitFor(() -> findText(decor, "KR-0198") != null);
            // The matched text view is climbed up to the first ancestor with a click listener,
            // which is the row.
            View row = findText(decor, "KR-0198");
            while (!row.hasOnClickListeners()) row = (View) row.getParent();
            row.performClick();
            // The archive activity is built from the intent the row click started, then waits
            // until its view shows the order number.
            OrderArchiveActivity detail = Robolectric.buildActivity(OrderArchiveActivity.class, nextStarted(session)).setup().get();
            waitFor(() -> findText(detail.getWindow().getDecorView(), "KR-0198") != null);

            // The share-link action must create exactly one shareTokens record; its id is the
            // token the dialog has to show.
            shadowOf(detail).clickMenuItem(R.id.action_get_share_link);
            waitFor(() -> session.backend.list("shareTokens").size() == 1);
            String token = session.backend.list("shareTokens").get(0).get("id").asText();
            TextView link = detail.getSupportFragmentManager().findFragmentByTag("GetShareLinkDialog").requireView().findViewById(R.id.textView);
            waitFor(() -> link.getText().toString().contains(token));
            assertEquals("https://" + Backend.getHost(detail) + "/externviewer?token=" + token, link.getText().toString());

            shadowOf(detail).clickMenuItem(R.id.action_get_swapp_link);
            // The stand-in's SWAPP page for order 204 is opened.
            waitFor(() -> {
                // Each poll takes the next started intent, so intents that do not match are
                // dropped. The wait ends at a VIEW intent whose data ends with ":" plus the stub's
                // port and "/swapp/204".
                Intent view = shadowOf(session.app).getNextStartedActivity();
                return view != null && Intent.ACTION_VIEW.equals(view.getAction())
                        && view.getDataString().endsWith(":" + session.backend.port() + "/swapp/204");
            });
        }
    }
}
