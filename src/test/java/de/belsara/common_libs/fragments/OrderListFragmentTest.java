/*
 * Checks the order list that appears right after login. With no filter, three order numbers each
 * have a row. After the active filter is clicked, the new order's row disappears and the two
 * orders under way remain. A second test sets interruptedType to null on assignment 302 before the
 * session starts and checks that order KR-0202 is still listed. The tall screen qualifier leaves
 * room for every row to be laid out.
 */
package de.belsara.common_libs.fragments;

import static de.belsara.cargo.dispoapp.LoggedInApp.findText;
import static de.belsara.cargo.dispoapp.LoggedInApp.waitFor;
import static de.belsara.cargo.dispoapp.OrderScreens.row;
import static org.junit.Assert.assertNotNull;

import android.view.View;

import com.fasterxml.jackson.databind.node.ObjectNode;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import de.belsara.cargo.dispoapp.LoggedInApp;
import de.belsara.common_libs.libs.R;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1600dp") // room for all rows
public class OrderListFragmentTest {

    @Test
    public void listShowsTheStandInsOrdersAndTheActiveFilterKeepsOnlyStartedOnes() throws Exception {
        try (LoggedInApp session = new LoggedInApp(backend -> { })) {
            View root = session.main.getWindow().getDecorView();
            // "Alle": the current orders of the stand-in, new (KR-0201) and under way (KR-0202, KR-0203)
            for (String number : new String[]{"KR-0201", "KR-0202", "KR-0203"}) assertNotNull(number, row(root, number));

            // Filtering updates asynchronously, so the test waits for KR-0201 to vanish before
            // checking that the others remain.
            session.main.findViewById(R.id.filter_active).performClick();
            waitFor(() -> findText(root, "KR-0201") == null);
            assertNotNull(row(root, "KR-0202"));
            assertNotNull(row(root, "KR-0203"));
        }
    }

    @Test
    public void anOrderWhoseAssignmentHasNoInterruptedTypeIsListed() throws Exception {
        try (LoggedInApp session = new LoggedInApp(backend -> {
            // This lambda edits the backend's data before the session starts. putNull returns the
            // same node, so put stores the changed assignment under its id.
            ObjectNode assignment = (ObjectNode) backend.get("assignments", 302);
            backend.put("assignments", assignment.putNull("interruptedType"));
        })) {
            assertNotNull(row(session.main.getWindow().getDecorView(), "KR-0202"));
        }
    }
}
