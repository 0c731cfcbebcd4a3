package de.belsara.cargo.dispoapp.fragments;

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

import java.util.concurrent.CompletableFuture;

import de.belsara.cargo.dispoapp.LoggedInApp;
import de.belsara.cargo.dispoapp.R;
import de.belsara.common_libs.map.OperatorMarker;

@RunWith(RobolectricTestRunner.class)
public class OverviewFragmentTest {

    /** The operator's marker on the map's operator layer, or null. */
    static Marker marker(MapView map, long operatorId) {
        MarkerClusterer operators = (MarkerClusterer) map.getOverlays().stream().filter(o -> o instanceof MarkerClusterer).findFirst().get();
        return operators.getItems().stream().filter(m -> ((OperatorMarker) m).getOperator().getId() == operatorId).findFirst().orElse(null);
    }

    @Test
    public void mapShowsTheTrackedOperatorsAndMovesOneOnANewPosition() throws Exception {
        try (LoggedInApp session = new LoggedInApp(backend -> { })) {
            waitFor(() -> CompletableFuture.supplyAsync(() -> session.app.getDatabase().operatorUserModel().loadAll()).join().size() == 3);
            session.openSection(R.id.section_overview);
            MapView map = session.main.findViewById(R.id.map);
            // Tracking/last of the stand-in: drivers 22 and 23 get markers, dispatcher 21 none
            waitFor(() -> marker(map, 22) != null && marker(map, 23) != null);
            assertEquals(52.5155, marker(map, 22).getPosition().getLatitude(), 1e-6);
            assertNull(marker(map, 21));

            ObjectNode node = (ObjectNode) new ObjectMapper().readTree(
                    "{\"operatorId\": 23, \"rescueVehicleId\": 32, \"geoLocation\": {\"latitude\": 52.4, \"longitude\": 13.1}}");
            session.backend.pushTrackingNode(node);
            waitFor(() -> marker(map, 23).getPosition().getLatitude() == 52.4 && marker(map, 23).getPosition().getLongitude() == 13.1);
        }
    }
}
