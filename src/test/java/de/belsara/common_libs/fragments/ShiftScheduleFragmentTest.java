/*
 * Tests the shift schedule screen. It waits until operator users are in the Room database, then
 * opens the section. What WeekView draws is captured by a Canvas subclass that records filled
 * rectangles and text instead of painting them. The test taps the first filled box to open a
 * detail dialog. It then supplies a single device calendar through ShadowContentResolver, presses
 * the export button and reads the inserted events back. CursorOf adapts the MatrixCursor of
 * calendars to the cursor type the shadow resolver hands out.
 */
package de.belsara.common_libs.fragments;

import static de.belsara.cargo.dispoapp.LoggedInApp.offMainThread;
import static de.belsara.cargo.dispoapp.LoggedInApp.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.DialogInterface;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.SystemClock;
import android.provider.CalendarContract;
import android.view.MotionEvent;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.alamkanak.weekview.WeekView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.BaseCursor;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import de.belsara.cargo.dispoapp.LoggedInApp;
import de.belsara.common_libs.libs.R;

@RunWith(RobolectricTestRunner.class)
public class ShiftScheduleFragmentTest {

    @Test
    public void scheduleShowsTheShiftsAndExportsTheMonthToTheCalendar() throws Exception {
        try (LoggedInApp session = new LoggedInApp(backend -> { })) {
            // Room refuses queries on the main thread, so loadAll runs through offMainThread; the
            // section is opened only once operator users are stored.
            waitFor(() -> !offMainThread(() -> session.app.getDatabase().operatorUserModel().loadAll()).isEmpty());
            session.openSection(R.id.section_shift_schedule);
            // The fragment is picked by type among attached fragments; get throws if the section
            // did not attach one.
            ShiftScheduleFragment fragment = (ShiftScheduleFragment) session.main.getSupportFragmentManager()
                    .getFragments().stream().filter(f -> f instanceof ShiftScheduleFragment).findFirst().get();
            WeekView weekView = session.main.findViewById(R.id.weekView);

            // today's shifts of the stand-in: JB 06-14, SK 07-15:30, MY 10-18, JB's break, MY from 18
            List<String> titles = new ArrayList<>();
            List<RectF> boxes = new ArrayList<>();
            // The bitmap matches the view's size, and the overrides never call super. Nothing is
            // painted; each draw only records what it was given.
            Canvas canvas = new Canvas(Bitmap.createBitmap(weekView.getWidth(), weekView.getHeight(), Bitmap.Config.ARGB_8888)) {
                @Override
                public void drawRect(RectF rect, Paint paint) {
                    // Only FILL rectangles are kept, so stroked outlines do not count as shift
                    // boxes.
                    if (paint.getStyle() == Paint.Style.FILL) boxes.add(new RectF(rect));
                }

                @Override
                public void drawText(CharSequence text, int start, int end, float x, float y, Paint paint) {
                    // Records only the drawn range start to end, not the whole CharSequence.
                    titles.add(text.subSequence(start, end).toString());
                }
            };
            // Each poll clears both lists and redraws, so they hold exactly one frame. The wait
            // ends once the initials JB, MY and SK all appear in that frame.
            waitFor(() -> {
                titles.clear();
                boxes.clear();
                weekView.draw(canvas);
                return titles.contains("JB") && titles.contains("MY") && titles.contains("SK");
            });

            // a tap on a shift opens its details
            RectF box = boxes.get(0);
            long now = SystemClock.uptimeMillis();
            // Down and up hit the same point 10 ms apart, which makes a tap. The point is
            // horizontally centred and 2 px above the box's bottom edge, so it stays inside the
            // first filled box.
            weekView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, box.centerX(), box.bottom - 2, 0));
            weekView.dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_UP, box.centerX(), box.bottom - 2, 0));
            // The tap opens a dialog whose user field must not be empty.
            waitFor(() -> ShadowDialog.getLatestDialog() != null);
            assertTrue(((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.user)).getText().length() > 0);

            // export: one device calendar, the month's shifts become its events
            shadowOf(session.app).grantPermissions(Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR);
            // These are the columns the export reads. The single row has id 7, which later shows
            // up as the calendar id of each inserted event.
            MatrixCursor calendars = new MatrixCursor(new String[]{CalendarContract.Calendars._ID, CalendarContract.Calendars.ACCOUNT_NAME,
                    CalendarContract.Calendars.CALENDAR_DISPLAY_NAME, CalendarContract.Calendars.NAME, CalendarContract.Calendars.CALENDAR_COLOR});
            calendars.addRow(new Object[]{7, "dispo@example.org", "Dienste", "Dienste", 0});
            ShadowContentResolver resolver = shadowOf(session.app.getContentResolver());
            // The shadow resolver answers queries on the Calendars URI with this cursor, wrapped
            // in CursorOf.
            resolver.setCursor(CalendarContract.Calendars.CONTENT_URI, new CursorOf(calendars));
            // The sync item is fed straight to onOptionsItemSelected as a RoboMenuItem, without
            // going through the menu.
            fragment.onOptionsItemSelected(new RoboMenuItem(R.id.sync));
            LoggedInApp.waitFor(() -> fragment.getChildFragmentManager().findFragmentByTag("ExportDialog") != null);
            DialogFragment dialog = (DialogFragment) fragment.getChildFragmentManager().findFragmentByTag("ExportDialog");
            ((AlertDialog) dialog.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();

            // Events are keyed by ORIGINAL_ID and hold "calendarId title". Each poll puts every
            // insert statement again, and a repeated key just overwrites itself. The wait ends
            // once 1009 is present.
            Map<Long, String> events = new TreeMap<>();
            waitFor(() -> {
                resolver.getInsertStatements().forEach(s -> events.put(s.getContentValues().getAsLong(CalendarContract.Events.ORIGINAL_ID),
                        s.getContentValues().getAsInteger(CalendarContract.Events.CALENDAR_ID) + " " + s.getContentValues().getAsString(CalendarContract.Events.TITLE)));
                return events.containsKey(1009L);
            });
            // 1009: JB's shift on the 1st, 1011: on the 8th, both work shifts
            assertEquals("7 JB:Arbeit", events.get(1009L));
            assertEquals("7 JB:Arbeit", events.get(1011L));
        }
    }

    /** The calendar rows as the shadow resolver's cursor. */
    static class CursorOf extends BaseCursor {
        /**
         * Each overridden method passes straight through to this MatrixCursor; close closes it
         * too.
         */
        final MatrixCursor rows;

        CursorOf(MatrixCursor rows) { this.rows = rows; }
        @Override public int getCount() { return rows.getCount(); }
        @Override public boolean moveToFirst() { return rows.moveToFirst(); }
        @Override public boolean moveToNext() { return rows.moveToNext(); }
        @Override public int getColumnIndex(String name) { return rows.getColumnIndex(name); }
        @Override public String getString(int i) { return rows.getString(i); }
        @Override public int getInt(int i) { return rows.getInt(i); }
        @Override public void close() { rows.close(); }
    }
}
