/*
 * Checks the overview map. Tracked drivers 22 and 23 get operator markers and dispatcher 21 gets
 * none. A tracking node without a driver shows as a vehicle marker, and a tracking node pushed
 * later moves driver 23's marker. Also provides two helpers used by OverviewClusterTest: marker
 * looks up an operator's marker on the first clusterer overlay, and node parses a JSON string into
 * a Jackson ObjectNode.
 */
package de.belsara.cargo.dispoapp.fragments;

import static de.belsara.cargo.dispoapp.LoggedInApp.offMainThread;
import static de.belsara.cargo.dispoapp.LoggedInApp.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ObjectNode;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.osmdroid.bonuspack.clustering.MarkerClusterer;
import org.osmdroid.views.MapView;
import org.osmdroid.views.overlay.Marker;
import org.robolectric.RobolectricTestRunner;

import de.belsara.cargo.dispoapp.LoggedInApp;
import de.belsara.cargo.dispoapp.R;
import de.belsara.common_libs.map.OperatorMarker;
import de.belsara.common_libs.map.VehicleMarker;

@RunWith(RobolectricTestRunner.class)
public class OverviewFragmentTest {

    /** The operator's marker on the map's operator layer, or null. */
    static Marker marker(MapView map, long operatorId) {
        // Optional.get throws NoSuchElementException when the map has no MarkerClusterer overlay
        // yet.
        MarkerClusterer operators = (MarkerClusterer) map.getOverlays().stream().filter(o -> o instanceof MarkerClusterer).findFirst().get();
        // Every item is cast to OperatorMarker, so this layer must hold only operator markers. It
        // returns null when no marker matches, which callers poll on while waiting.
        return operators.getItems().stream().filter(m -> ((OperatorMarker) m).getOperator().getId() == operatorId).findFirst().orElse(null);
    }

    static ObjectNode node(ObjectMapper mapper, String json) {
        try {
            // A JSON array or scalar fails this cast with ClassCastException.
            return (ObjectNode) mapper.readTree(json);
        } catch (Exception e) {
            // Parse errors are rethrown unchecked, so the helper can be called inline in test code
            // and lambdas.
            throw new IllegalArgumentException(e);
        }
    }

    @Test
    public void mapShowsTheTrackedDriversAndVehiclesAndMovesOneOnANewPosition() throws Exception {
        ObjectMapper mapper = new ObjectMapper();
        // a vehicle's own tracker: a node without a driver
        try (LoggedInApp session = new LoggedInApp(backend -> backend.pushTrackingNode(node(mapper,
                "{\"rescueVehicleId\": 31, \"geoLocation\": {\"latitude\": 52.45, \"longitude\": 13.3}}")))) {
            // The map is opened only after the three operators are stored locally, so markers can
            // be matched to operator ids.
            waitFor(() -> offMainThread(() -> session.app.getDatabase().operatorUserModel().loadAll()).size() == 3);
            session.openSection(R.id.section_overview);
            MapView map = session.main.findViewById(R.id.map);
            // Tracking/last of the stand-in: drivers 22 and 23 get markers, dispatcher 21 none
            waitFor(() -> marker(map, 22) != null && marker(map, 23) != null);
            // Driver 22's latitude comes from the last tracking position the backend holds,
            // compared within 1e-6 degrees.
            assertEquals(52.5155, marker(map, 22).getPosition().getLatitude(), 1e-6);
            assertNull(marker(map, 21));
            // skip(1) takes the second MarkerClusterer as the vehicle layer, so this depends on
            // the overlay order.
            MarkerClusterer vehicles = (MarkerClusterer) map.getOverlays().stream().filter(o -> o instanceof MarkerClusterer).skip(1).findFirst().get();
            // Vehicle 31 must appear at exactly the latitude of the node pushed when the session
            // was created.
            waitFor(() -> vehicles.getItems().stream().anyMatch(m -> ((VehicleMarker) m).getVehicle().getId() == 31 && m.getPosition().getLatitude() == 52.45));

            // This node is pushed while the map is open, so the marker must move without the
            // section being reopened.
            session.backend.pushTrackingNode(node(mapper, "{\"operatorId\": 23, \"rescueVehicleId\": 32, \"geoLocation\": {\"latitude\": 52.4, \"longitude\": 13.1}}"));
            waitFor(() -> marker(map, 23).getPosition().getLatitude() == 52.4 && marker(map, 23).getPosition().getLongitude() == 13.1);
        }
    }
}
