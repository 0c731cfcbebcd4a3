/*
 * Tests that choosing a day in another month loads that month's shifts. Before the session starts,
 * the backend gets one shift of user 11 on the 10th of the month two ahead. The test opens the
 * schedule and the MaterialDatePicker. It hands the chosen day to the picker's positive-button
 * listeners directly, as UTC midnight milliseconds, found by reflection. It then redraws WeekView
 * into a text-recording canvas until SK is drawn and JB and MY are not.
 */
package de.belsara.common_libs.fragments;

import static de.belsara.cargo.dispoapp.LoggedInApp.offMainThread;
import static de.belsara.cargo.dispoapp.LoggedInApp.waitFor;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import androidx.fragment.app.Fragment;

import com.alamkanak.weekview.WeekView;
import com.fasterxml.jackson.databind.node.JsonNodeFactory;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.google.android.material.datepicker.MaterialDatePicker;
import com.google.android.material.datepicker.MaterialPickerOnPositiveButtonClickListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.ZoneOffset;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import de.belsara.cargo.dispoapp.LoggedInApp;
import de.belsara.common_libs.libs.R;

@RunWith(RobolectricTestRunner.class)
public class ShiftScheduleMonthTest {

    @Test
    @SuppressWarnings("unchecked")
    public void choosingADayInAnotherMonthLoadsThatMonthsShifts() throws Exception {
        // The day is fixed before the session so the seeded shift and the picked date agree.
        // withDayOfMonth(10) is valid in every month; for example, a current month of January
        // gives the 10th of March.
        LocalDate day = LocalDate.now().plusMonths(2).withDayOfMonth(10);
        // The shift's start and end use the system zone (08:00 and 16:00 local), while the picker
        // value further down uses UTC midnight of the same day.
        try (LoggedInApp session = new LoggedInApp(backend -> {
            // the only shift of that month: SK (user 11), 08:00 to 16:00
            ObjectNode shift = JsonNodeFactory.instance.objectNode().put("id", 1099).put("userId", 11).put("type", "A")
                    .put("start", day.atTime(8, 0).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli())
                    .put("end", day.atTime(16, 0).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli());
            // put stores the new shift record under id 1099.
            backend.put("shiftSchedules", shift);
        })) {
            waitFor(() -> !offMainThread(() -> session.app.getDatabase().operatorUserModel().loadAll()).isEmpty());
            session.openSection(R.id.section_shift_schedule);
            ShiftScheduleFragment fragment = (ShiftScheduleFragment) session.main.getSupportFragmentManager()
                    .getFragments().stream().filter(f -> f instanceof ShiftScheduleFragment).findFirst().get();
            WeekView weekView = session.main.findViewById(R.id.weekView);

            // the day picker hands over the chosen day as UTC midnight, the view scrolls there
            session.main.findViewById(R.id.show_today).performClick();
            // The picker is shown as a child fragment, so it is awaited there before its listeners
            // are read.
            waitFor(() -> picker(fragment) != null);
            // onPositiveButtonClickListeners is a private field of MaterialDatePicker; reflection
            // reaches it so the listeners run without clicking the picker's own button.
            Field listeners = MaterialDatePicker.class.getDeclaredField("onPositiveButtonClickListeners");
            listeners.setAccessible(true);
            // Every registered listener gets the same millisecond value; the casts are unchecked,
            // hence the suppression on the test.
            for (Object listener : (Collection<Object>) listeners.get(picker(fragment))) {
                ((MaterialPickerOnPositiveButtonClickListener<Long>) listener)
                        .onPositiveButtonClick(day.atStartOfDay().toInstant(ZoneOffset.UTC).toEpochMilli());
            }

            List<String> titles = new ArrayList<>();
            // This canvas only records text; rectangles and every other call go to the real
            // Canvas.
            Canvas canvas = new Canvas(Bitmap.createBitmap(weekView.getWidth(), weekView.getHeight(), Bitmap.Config.ARGB_8888)) {
                @Override
                public void drawText(CharSequence text, int start, int end, float x, float y, Paint paint) {
                    titles.add(text.subSequence(start, end).toString());
                }
            };
            // Each poll clears the recorded titles and redraws, so the check sees exactly one
            // frame.
            waitFor(() -> {
                titles.clear();
                weekView.draw(canvas);
                // today's shifts of JB and MY are out of view, that month's shift of SK is drawn
                return titles.contains("SK") && !titles.contains("JB") && !titles.contains("MY");
            });
        }
    }

    /**
     * Returns the first MaterialDatePicker among the fragment's children, or null while none is
     * attached.
     */
    private static MaterialDatePicker<?> picker(ShiftScheduleFragment fragment) {
        for (Fragment f : fragment.getChildFragmentManager().getFragments()) {
            if (f instanceof MaterialDatePicker) return (MaterialDatePicker<?>) f;
        }
        return null;
    }
}
