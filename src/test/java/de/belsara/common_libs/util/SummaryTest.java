package de.belsara.common_libs.util;

import static de.belsara.cargo.dispoapp.LoggedInApp.waitFor;
import static de.belsara.cargo.dispoapp.OrderScreens.next;
import static de.belsara.cargo.dispoapp.OrderScreens.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;

import de.belsara.cargo.dispoapp.LoggedInApp;
import de.belsara.common_libs.activities.OrderDetailActivity;
import de.belsara.common_libs.libs.R;

@RunWith(RobolectricTestRunner.class)
public class SummaryTest {

    @Test
    public void theSharedTextIsBuiltFromTheTemplateWithTheOrdersData() throws Exception {
        try (LoggedInApp session = new LoggedInApp(backend -> { })) {
            row(session.main.getWindow().getDecorView(), "KR-0201").performClick();
            OrderDetailActivity detail = next(session, OrderDetailActivity.class);
            waitFor(() -> detail.getSupportActionBar().getSubtitle() != null);

            detail.getSupportFragmentManager().getFragments().stream()
                    .filter(f -> f instanceof de.belsara.common_libs.fragments.OrderDetailFragment).findFirst().get().onOptionsItemSelected(new RoboMenuItem(R.id.action_share));
            waitFor(() -> shadowOf(session.app).peekNextStartedActivity() != null);
            Intent chooser = shadowOf(session.app).getNextStartedActivity();
            Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
            assertEquals(Intent.ACTION_SEND, send.getAction());
            String text = send.getStringExtra(Intent.EXTRA_TEXT);
            for (String part : new String[]{"Auftrag KR-0201", "Auftraggeber: Autohaus Schmidt GmbH (AS-77812)",
                    "Fahrzeug: VW Golf B-MT 4711", "Einsatzort: Alexanderplatz 1, 10178 Berlin", "Abladeort: Kruppstraße 16, 10557 Berlin"}) {
                assertTrue(text, text.contains(part));
            }
        }
    }
}
