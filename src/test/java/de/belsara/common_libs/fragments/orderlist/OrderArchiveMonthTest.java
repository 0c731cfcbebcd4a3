/*
 * Tests choosing a month in the order archive. Before the session starts, order 204 is copied as
 * order 205 with number KR-0150 and a target date in the month two back. The test opens the
 * archive and opens the range picker through the filter item. It hands the first and last day of
 * that month straight to the picker's positive-button listeners, found by reflection. It then
 * waits for the list to swap KR-0198 for KR-0150, and opens the new row in OrderArchiveActivity.
 */
package de.belsara.common_libs.fragments.orderlist;

import static de.belsara.cargo.dispoapp.LoggedInApp.findText;
import static de.belsara.cargo.dispoapp.LoggedInApp.waitFor;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import androidx.core.util.Pair;
import androidx.fragment.app.Fragment;

import com.fasterxml.jackson.databind.node.ObjectNode;
import com.google.android.material.datepicker.MaterialDatePicker;
import com.google.android.material.datepicker.MaterialPickerOnPositiveButtonClickListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;

import java.lang.reflect.Field;
import java.time.LocalDate;
import java.time.ZoneOffset;
import java.util.Collection;

import de.belsara.cargo.dispoapp.LoggedInApp;
import de.belsara.common_libs.activities.OrderArchiveActivity;
import de.belsara.common_libs.libs.R;

@RunWith(RobolectricTestRunner.class)
public class OrderArchiveMonthTest {

    @Test
    @SuppressWarnings("unchecked")
    public void monthPickedInTheArchiveListsThatMonthsHistoryAndOpensAnOrder() throws Exception {
        // Day 1 of the month two back. The copied order's targetDate is plusDays(14), which is the
        // 15th of that month at 09:00 UTC, well inside the chosen range. The copy is made with
        // deepCopy, so the stored order 204 stays unchanged.
        LocalDate month = LocalDate.now().minusMonths(2).withDayOfMonth(1);
        // A finished order two months back, beside the seed's finished KR-0198 of yesterday.
        try (LoggedInApp session = new LoggedInApp(backend -> backend.put("orders", ((ObjectNode) backend.get("orders", 204)).deepCopy()
                .put("id", 205).put("workorderNumber", "KR-0150")
                .put("targetDate", month.plusDays(14).atTime(9, 0).toInstant(ZoneOffset.UTC).toEpochMilli())))) {
            session.openSection(R.id.section_order_archive);
            View decor = session.main.getWindow().getDecorView();
            waitFor(() -> findText(decor, "KR-0198") != null);
            Fragment list = session.main.getSupportFragmentManager().getFragments().stream()
                    .filter(f -> f instanceof OrderArchiveListFragment).findFirst().get();
            // The filter item goes straight to onOptionsItemSelected; the range picker then
            // appears as a child fragment tagged "rangepicker".
            list.onOptionsItemSelected(new RoboMenuItem(R.id.filter));
            waitFor(() -> list.getChildFragmentManager().findFragmentByTag("rangepicker") != null);
            // The date range picker hands over the first and last day of the month, as UTC midnights.
            Field listeners = MaterialDatePicker.class.getDeclaredField("onPositiveButtonClickListeners");
            // onPositiveButtonClickListeners is private in MaterialDatePicker; reflection lets the
            // listeners run without the picker's own button.
            listeners.setAccessible(true);
            // The end is the month's last day, computed as plusMonths(1).minusDays(1), so it is
            // the 28th to the 31st as the month requires. Both ends are midnights in UTC.
            Pair<Long, Long> days = new Pair<>(month.atStartOfDay().toInstant(ZoneOffset.UTC).toEpochMilli(),
                    month.plusMonths(1).minusDays(1).atStartOfDay().toInstant(ZoneOffset.UTC).toEpochMilli());
            for (Object listener : (Collection<Object>) listeners.get(list.getChildFragmentManager().findFragmentByTag("rangepicker"))) {
                ((MaterialPickerOnPositiveButtonClickListener<Pair<Long, Long>>) listener).onPositiveButtonClick(days);
            }
            // Yesterday's order falls outside the range and must vanish, while the order from the
            // 15th must appear.
            waitFor(() -> findText(decor, "KR-0198") == null && findText(decor, "KR-0150") != null);

            // The row is climbed to its clickable ancestor; the started intent is then awaited and
            // taken to build the detail activity.
            View row = findText(decor, "KR-0150");
            while (!row.hasOnClickListeners()) row = (View) row.getParent();
            row.performClick();
            waitFor(() -> shadowOf(session.app).peekNextStartedActivity() != null);
            OrderArchiveActivity detail = Robolectric.buildActivity(OrderArchiveActivity.class, shadowOf(session.app).getNextStartedActivity()).setup().get();
            waitFor(() -> findText(detail.getWindow().getDecorView(), "KR-0150") != null);
        }
    }
}
