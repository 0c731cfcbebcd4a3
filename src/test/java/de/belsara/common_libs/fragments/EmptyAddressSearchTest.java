/*
 * Runs one scenario in a logged-in app against a local geocoder stub and a MockWebServer queued
 * with a single 400 answer. The edit-target screen of assignment 303 first searches a filled
 * street and city, then empties the form and searches again. The system property "geocoder.url"
 * points each search at its server and is cleared in finally, so it does not outlive the test.
 * switcherAbove and isAncestorShown work out which child of the ViewSwitcher around the result
 * list is showing.
 */
package de.belsara.common_libs.fragments;

import static de.belsara.cargo.dispoapp.LoggedInApp.offMainThread;
import static de.belsara.cargo.dispoapp.LoggedInApp.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.ViewSwitcher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;

import java.util.concurrent.TimeUnit;

import de.belsara.cargo.dispoapp.LoggedInApp;
import de.belsara.common_libs.activities.OrderMapActivity;
import de.belsara.common_libs.libs.R;
import de.belsara.common_libs.models.enums.TargetType;
import de.belsara.common_libs.views.FieldView;
import de.belsara.stubs.geocoder.GeoCoderStub;
import okhttp3.HttpUrl;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * An address search with an empty form. GeoCoder.geoCheck sends the request with no
 * address part at all (only format and addressdetails), LocationEditFragmentBase clears the old
 * results at once and shows the result list; a refusing service (Nominatim answers such a
 * request with 400 "Nothing to search for") leaves the list empty and is only logged.
 */
@RunWith(RobolectricTestRunner.class)
public class EmptyAddressSearchTest {

    @Test
    public void anEmptySearchSendsNoAddressPartsAndLeavesTheListEmpty() throws Exception {
        // try-with-resources closes the session, the mock server and the stub in reverse order
        // even when an assertion fails.
        try (GeoCoderStub geocoder = GeoCoderStub.start(); MockWebServer refusing = new MockWebServer();
             LoggedInApp session = new LoggedInApp(backend -> { })) {
            // The refusal is queued before start, so the first request the server receives gets
            // it.
            refusing.enqueue(new MockResponse().setResponseCode(400).setBody("{\"error\":\"Nothing to search for\"}"));
            refusing.start();
            // The property is set before each search, so that search goes to the server named
            // here.
            System.setProperty("geocoder.url", geocoder.url());
            // The edit screen needs assignment 303 locally; waitFor polls the database off the
            // main thread until it is there.
            waitFor(() -> offMainThread(() -> session.app.getDatabase().assignmentModel().find(303L)) != null);
            OrderMapActivity.editLocation(session.main, null, 303L, TargetType.DELIVERY_POINT, 203L);
            OrderMapActivity activity = (OrderMapActivity) Robolectric.buildActivity(OrderMapActivity.class,
                    shadowOf(session.app).getNextStartedActivity()).setup().get();
            // The fragment sits directly in android.R.id.content, so it is looked up there in
            // order to call its menu handler.
            EditTargetFragment fragment = (EditTargetFragment) activity.getSupportFragmentManager().findFragmentById(android.R.id.content);
            ListView results = activity.findViewById(R.id.list);
            ViewSwitcher switcher = switcherAbove(results);

            // a first search fills the list
            FieldView street = activity.findViewById(R.id.location_street), city = activity.findViewById(R.id.location_city);
            street.setValue("Kruppstraße");
            city.setValue("Berlin");
            // The fragment's menu handler is called directly with a fake item instead of going
            // through the options menu.
            fragment.onMenuItemClick(new RoboMenuItem(R.id.menu_location_search));
            // One result for Kruppstraße, Berlin shows the list really held something that the
            // second search must clear.
            waitFor(() -> results.getCount() == 1);
            // Back leaves the results; idling the main looper lets that finish before the form is
            // changed.
            activity.findViewById(R.id.back_btn).performClick();
            shadowOf(Looper.getMainLooper()).idle();

            // the form emptied and searched again
            street.setValue("");
            city.setValue("");
            // The second search goes to the refusing server under path /geocoder, which the
            // request path check below expects as its prefix.
            System.setProperty("geocoder.url", refusing.url("/geocoder").toString());
            fragment.onMenuItemClick(new RoboMenuItem(R.id.menu_location_search));
            // This is checked right after the click with no waiting, so the clearing must happen
            // during the click handling, not when an answer arrives.
            assertEquals("old results cleared at once", 0, results.getCount());
            assertTrue("result list shown", isAncestorShown(switcher, results));

            // Blocks up to 10 seconds for the request to arrive.
            RecordedRequest request = refusing.takeRequest(10, TimeUnit.SECONDS);
            HttpUrl url = request.getRequestUrl();
            assertEquals("/geocoder/search", url.encodedPath());
            assertEquals("jsonv2", url.queryParameter("format"));
            // queryParameter returns null only when the name is absent, so street, city,
            // postalcode and q may not appear even as empty parameters.
            assertNull(url.queryParameter("street"));
            assertNull(url.queryParameter("city"));
            assertNull(url.queryParameter("postalcode"));
            assertNull(url.queryParameter("q"));

            // Half a second for the 400 answer to come back, then the looper is idled so any
            // posted UI update runs before the list is checked again.
            Thread.sleep(500);
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(0, results.getCount());
            assertTrue(isAncestorShown(switcher, results));
        } finally {
            System.clearProperty("geocoder.url");
        }
    }

    /**
     * Precondition: a ViewSwitcher must be an ancestor of view, since the walk only stops on one.
     */
    private static ViewSwitcher switcherAbove(View view) {
        View v = view;
        while (!(v instanceof ViewSwitcher)) v = (View) v.getParent();
        return (ViewSwitcher) v;
    }

    /** Whether the switcher's shown child is (or holds) view. */
    private static boolean isAncestorShown(ViewSwitcher switcher, View view) {
        View shown = switcher.getCurrentView();
        // The walk stops at the switcher or when a parent is not a View, such as the window root,
        // and returns false in both cases.
        for (View v = view; v != null && v != switcher; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
            if (v == shown) return true;
        }
        return false;
    }
}
