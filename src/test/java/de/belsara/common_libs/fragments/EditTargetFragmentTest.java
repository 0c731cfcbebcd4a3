/*
 * Tests the location editor that the order map screen opens, in two cases: a delivery point found
 * by searching an address through a geocoder server, and an edit of a location marked regular.
 * Both start the editor with OrderMapActivity.editLocation and build the activity from the intent
 * it started. Both then save through the action bar and read the assignment and location records
 * back from the backend. The first test points the app at the geocoder through a system property
 * that its finally block clears.
 */
package de.belsara.common_libs.fragments;

import static de.belsara.cargo.dispoapp.LoggedInApp.offMainThread;
import static de.belsara.cargo.dispoapp.LoggedInApp.waitFor;
import static de.belsara.cargo.dispoapp.OrderScreens.find;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;

import de.belsara.cargo.dispoapp.LoggedInApp;
import de.belsara.common_libs.activities.OrderMapActivity;
import de.belsara.common_libs.libs.R;
import de.belsara.common_libs.models.enums.TargetType;
import de.belsara.common_libs.views.FieldView;
import de.belsara.stubs.geocoder.GeoCoderStub;

@RunWith(RobolectricTestRunner.class)
public class EditTargetFragmentTest {

    @Test
    public void aDeliveryPointFoundByAddressIsSavedOnTheOrder() throws Exception {
        try (GeoCoderStub geocoder = GeoCoderStub.start(); LoggedInApp session = new LoggedInApp(backend -> { })) {
            // The property is set before any search is triggered, so the lookup goes to the
            // locally started geocoder.
            System.setProperty("geocoder.url", geocoder.url());
            // The assignment must be in the local database before the editor opens. The query is
            // polled off the main thread until the sync has stored it.
            waitFor(() -> offMainThread(() -> session.app.getDatabase().assignmentModel().find(303L)) != null);
            // order 203 (assignment 303) has no delivery point yet
            OrderMapActivity.editLocation(session.main, null, 303L, TargetType.DELIVERY_POINT, 203L);
            OrderMapActivity activity = (OrderMapActivity) Robolectric.buildActivity(OrderMapActivity.class,
                    shadowOf(session.app).getNextStartedActivity()).setup().get();
            // The editor fragment sits in the activity's content container.
            EditTargetFragment fragment = (EditTargetFragment) activity.getSupportFragmentManager().findFragmentById(android.R.id.content);

            ((FieldView) activity.findViewById(R.id.location_street)).setValue("Kruppstraße");
            ((FieldView) activity.findViewById(R.id.location_city)).setValue("Berlin");
            fragment.onMenuItemClick(new RoboMenuItem(R.id.menu_location_search));
            ListView results = activity.findViewById(R.id.list);
            // The street and city entered are expected to give exactly one search result.
            waitFor(() -> results.getCount() == 1);
            // performItemClick needs a row view, so the adapter builds one for position 0.
            results.performItemClick(results.getAdapter().getView(0, null, results), 0, 0);
            // the save item is tapped in the screen's action bar
            shadowOf(Looper.getMainLooper()).idle();
            // The save item is looked up through the decor view because it lives in the action
            // bar, not in the content.
            activity.getWindow().getDecorView().findViewById(R.id.action_edit_save).performClick();

            // The activity finishes once the save is done, so the backend can be read afterwards.
            waitFor(activity::isFinishing);
            // The second target of the assignment is expected to be the new delivery point; its
            // type is checked before its location is read.
            JsonNode target = session.backend.get("assignments", 303).get("targets").get(1);
            assertEquals("DELIVERY_POINT", target.get("type").asText());
            JsonNode location = session.backend.get("locations", target.get("locationId").asLong());
            // Street, house number and zip are joined so that a single assertion covers all three
            // fields taken from the geocoder result.
            assertEquals("Kruppstraße 16, 10557", location.get("street").asText() + " " + location.get("houseNumber").asText() + ", " + location.get("zip").asText());
        } finally {
            // The property is cleared in finally so that a failing run does not redirect the
            // geocoder in later tests.
            System.clearProperty("geocoder.url");
        }
    }

    @Test
    public void editingARegularLocationSavesANewOneAndLeavesTheRegularOneAsItWas() throws Exception {
        // The setup callback replaces location 105's record with a copy flagged regular before the
        // app loads its data.
        try (LoggedInApp session = new LoggedInApp(backend -> backend.put("locations",
                ((ObjectNode) backend.get("locations", 105)).put("regular", true)))) {
            waitFor(() -> offMainThread(() -> session.app.getDatabase().assignmentModel().find(301L)) != null);
            // order 201 (assignment 301) delivers to the regular location 105
            OrderMapActivity.editLocation(session.main, 105L, 301L, TargetType.DELIVERY_POINT, 201L);
            OrderMapActivity activity = (OrderMapActivity) Robolectric.buildActivity(OrderMapActivity.class,
                    shadowOf(session.app).getNextStartedActivity()).setup().get();
            // Waiting until the loaded street is shown keeps that load from overwriting the edit
            // below.
            waitFor(() -> "Kruppstraße".equals(((FieldView) activity.findViewById(R.id.location_street)).getValue()));
            // typed, as a user edits the street
            find(activity.findViewById(R.id.location_street), EditText.class).setText("Nonnendammallee");
            activity.getWindow().getDecorView().findViewById(R.id.action_edit_save).performClick();

            waitFor(activity::isFinishing);
            JsonNode target = session.backend.get("assignments", 301).get("targets").get(1);
            assertEquals("Nonnendammallee", session.backend.get("locations", target.get("locationId").asLong()).get("street").asText());
            // The target now points to a location carrying the new street, while 105 keeps its old
            // one, so the edit was saved as a new location.
            assertEquals("Kruppstraße", session.backend.get("locations", 105).get("street").asText());
        }
    }
}
