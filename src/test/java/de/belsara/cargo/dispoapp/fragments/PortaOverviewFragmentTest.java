/*
 * Checks the status line of the Porta user list: a user who pinged recently reads as a last
 * connection, and one who pinged long ago reads as no current connection. The row helper, also
 * used by PortaUserDialogTest, waits until some view shows the identity text, then climbs its
 * parents to the list item.
 */
package de.belsara.cargo.dispoapp.fragments;

import static de.belsara.cargo.dispoapp.LoggedInApp.findText;
import static de.belsara.cargo.dispoapp.LoggedInApp.waitFor;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import de.belsara.cargo.dispoapp.LoggedInApp;
import de.belsara.cargo.dispoapp.R;

@RunWith(RobolectricTestRunner.class)
public class PortaOverviewFragmentTest {

    /** The row of the Porta user list that shows this identity. */
    public static View row(LoggedInApp session, String identity) throws Exception {
        // The list fills asynchronously, and findText returns null until the identity is shown.
        waitFor(() -> findText(session.main.getWindow().getDecorView(), identity) != null);
        View row = findText(session.main.getWindow().getDecorView(), identity);
        while (!(row.getParent() instanceof RecyclerView)) row = (View) row.getParent();
        // The returned view is the RecyclerView's direct child, the whole row, so it can be
        // clicked and searched with findViewById.
        return row;
    }

    @Test
    public void listShowsThePortaUsersWithTheirLastPing() throws Exception {
        try (LoggedInApp session = new LoggedInApp(backend -> { })) {
            session.openSection(R.id.section_porta);
            // The stand-in's user 931 pinged 3 minutes ago, user 932 two days ago.
            String recent = ((TextView) row(session, "porta-krueger-1").findViewById(R.id.porta_ping_status)).getText().toString();
            String old = ((TextView) row(session, "porta-krueger-2").findViewById(R.id.porta_ping_status)).getText().toString();
            // The actual text is passed as the failure message, so a mismatch shows what the row
            // displayed.
            assertTrue(recent, recent.startsWith("Letzte Verbindung: "));
            assertTrue(old, old.startsWith("Keine aktuelle Verbindung (zuletzt: "));
        }
    }
}
