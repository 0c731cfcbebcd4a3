/*
 * Opens an order's detail screen through ServiceItemSelectDialogTest.openOrder and switches the
 * pager to its third page, index 2. It deletes the row that shows a service item and checks the
 * result in two places. The text must vanish from the screen, and record 1301 must be gone from
 * the backend's performedServiceItems.
 */
package de.belsara.common_libs.fragments;

import static de.belsara.cargo.dispoapp.LoggedInApp.findText;
import static de.belsara.cargo.dispoapp.LoggedInApp.waitFor;
import static org.junit.Assert.assertNull;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import de.belsara.cargo.dispoapp.LoggedInApp;
import de.belsara.common_libs.activities.OrderDetailActivity;
import de.belsara.common_libs.dialogs.ServiceItemSelectDialogTest;
import de.belsara.common_libs.libs.R;

@RunWith(RobolectricTestRunner.class)
public class OrderServiceItemFragmentTest {

    @Test
    public void aRemovedItemIsGoneOnTheServerToo() throws Exception {
        try (LoggedInApp session = new LoggedInApp(backend -> { })) {
            OrderDetailActivity detail = ServiceItemSelectDialogTest.openOrder(session);
            ((ViewPager) detail.findViewById(R.id.view_pager)).setCurrentItem(2);
            // The same root is searched for the item's text and, two parents up from that text,
            // for the row whose delete_btn is clicked.
            View root = detail.getWindow().getDecorView();
            // The stand-in's order 204 has item 1301, "Abschleppen Pauschale".
            waitFor(() -> findText(root, "Abschleppen Pauschale") != null);
            ((View) findText(root, "Abschleppen Pauschale").getParent().getParent()).findViewById(R.id.delete_btn).performClick();
            // Removal on screen is awaited first; the backend record is then expected to be
            // absent, so get returns null.
            waitFor(() -> findText(root, "Abschleppen Pauschale") == null);
            assertNull(session.backend.get("performedServiceItems", 1301));
        }
    }
}
