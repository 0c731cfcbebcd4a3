/*
 * Checks how operator markers cluster on the overview map. Once three operators are stored and
 * drivers 22 and 23 have markers, the zoom is fixed at 12. A pushed tracking node moves driver 23
 * first just beside driver 22, then 0.4 degrees south, and the operator clusterer is rerun after
 * each move. The close pair must share one cluster of size two; the distant pair must form two
 * single clusters. Markers are matched by reference through OverviewFragmentTest.marker.
 */
package de.belsara.cargo.dispoapp.fragments;

import static de.belsara.cargo.dispoapp.LoggedInApp.offMainThread;
import static de.belsara.cargo.dispoapp.LoggedInApp.waitFor;
import static de.belsara.cargo.dispoapp.fragments.OverviewFragmentTest.marker;
import static de.belsara.cargo.dispoapp.fragments.OverviewFragmentTest.node;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.fasterxml.jackson.databind.ObjectMapper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.osmdroid.bonuspack.clustering.MarkerClusterer;
import org.osmdroid.bonuspack.clustering.StaticCluster;
import org.osmdroid.views.MapView;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

import de.belsara.cargo.dispoapp.LoggedInApp;
import de.belsara.cargo.dispoapp.R;

/** Two tracked operators close together on the overview map form one cluster. */
@RunWith(RobolectricTestRunner.class)
public class OverviewClusterTest {

    /**
     * Returns the cluster holding the operator's current marker, compared by reference, or null
     * when no cluster contains it.
     */
    private static StaticCluster clusterOf(ArrayList<StaticCluster> clusters, MapView map, long operatorId) {
        for (StaticCluster c : clusters) {
            // marker(map, operatorId) scans the operator layer again for every item.
            for (int i = 0; i < c.getSize(); i++) if (c.getItem(i) == marker(map, operatorId)) return c;
        }
        return null;
    }

    @Test
    public void twoOperatorsCloseTogetherAreClusteredAndApartAreNot() throws Exception {
        ObjectMapper mapper = new ObjectMapper();
        try (LoggedInApp session = new LoggedInApp(backend -> { })) {
            // The map is opened only after all three operators are in the local database;
            // offMainThread keeps the query off the main thread.
            waitFor(() -> offMainThread(() -> session.app.getDatabase().operatorUserModel().loadAll()).size() == 3);
            session.openSection(R.id.section_overview);
            MapView map = session.main.findViewById(R.id.map);
            waitFor(() -> marker(map, 22) != null && marker(map, 23) != null);
            // The first MarkerClusterer overlay is taken as the operator layer;
            // OverviewFragmentTest relies on the same order, with the vehicle layer second.
            MarkerClusterer operators = (MarkerClusterer) map.getOverlays().stream().filter(o -> o instanceof MarkerClusterer).findFirst().get();
            assertTrue(operators instanceof OverviewFragment.OperatorMarkerClusterer);
            // A fixed zoom makes the on-screen distance between markers predictable: 0.0001
            // degrees apart stays within one cluster, 0.4 degrees apart does not.
            map.getController().setZoom(12.0);

            // driver 23 a few metres from driver 22 (52.5155, ...): one cluster of both
            double lat = marker(map, 22).getPosition().getLatitude(), lon = marker(map, 22).getPosition().getLongitude();
            // With driver 22 at latitude 52.5155, the pushed latitude is 52.5156, about 11 metres
            // further north.
            session.backend.pushTrackingNode(node(mapper, "{\"operatorId\": 23, \"rescueVehicleId\": 32, \"geoLocation\": {\"latitude\": "
                    + (lat + 0.0001) + ", \"longitude\": " + (lon + 0.0001) + "}}"));
            // Clustering is rerun only once the marker shows the pushed latitude, within 1e-9
            // degrees, so it does not use the old position.
            waitFor(() -> Math.abs(marker(map, 23).getPosition().getLatitude() - (lat + 0.0001)) < 1e-9);
            // clusterer(map) computes the clusters directly from the current markers and map
            // state, without waiting for a redraw.
            ArrayList<StaticCluster> clusters = operators.clusterer(map);
            StaticCluster together = clusterOf(clusters, map, 22);
            assertEquals(2, together.getSize());
            // Reference equality proves both markers sit in the very same cluster, not merely in
            // two clusters of equal size.
            assertTrue(together == clusterOf(clusters, map, 23));

            // driver 23 far away (about 40 km): each stands alone
            session.backend.pushTrackingNode(node(mapper, "{\"operatorId\": 23, \"rescueVehicleId\": 32, \"geoLocation\": {\"latitude\": "
                    + (lat - 0.4) + ", \"longitude\": " + lon + "}}"));
            waitFor(() -> Math.abs(marker(map, 23).getPosition().getLatitude() - (lat - 0.4)) < 1e-9);
            clusters = operators.clusterer(map);
            assertEquals(1, clusterOf(clusters, map, 22).getSize());
            assertEquals(1, clusterOf(clusters, map, 23).getSize());
        }
    }
}
