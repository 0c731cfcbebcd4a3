/*
 * Tests data sync between the app and a BackendStub. Each test starts a fresh stub, points the
 * app's server preferences at the stub's port and logs in on a single background thread. onDisk
 * runs each sync or database call on that thread and waits for it to finish. The tests cover three
 * cases. initData fills the database. A second updateOrders picks up an order changed on the
 * server. A session token the backend refuses makes updateOrders fail, logs the device out and
 * starts LoginActivity.
 */
package de.belsara.common_libs.sync;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import android.content.Context;
import android.provider.Settings;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import de.belsara.common_libs.CargoApplication;
import de.belsara.common_libs.libs.R;
import de.belsara.common_libs.api.Backend;
import de.belsara.common_libs.activities.LoginActivity;
import de.belsara.common_libs.db.AppDatabase;
import de.belsara.stubs.backend.BackendStub;

/**
 * Data sync against the backend stand-in on the server default port, logged in as the seeded
 * dispatcher. Room refuses the main thread, so the sync runs on a thread of its own.
 */
@RunWith(RobolectricTestRunner.class)
public class DataStoreTest {

    /**
     * A single thread runs all database work in order and off the main thread; tearDown stops it
     * with shutdownNow.
     */
    private final ExecutorService disk = Executors.newSingleThreadExecutor();
    private BackendStub backend;
    private CargoApplication app;
    private AppDatabase db;

    @Before
    public void setUp() throws Exception {
        // The stub's actual port is read back with backend.port() for the preferences and for the
        // assertions.
        backend = BackendStub.start(0);
        app = (CargoApplication) RuntimeEnvironment.getApplication();
        // A fixed device id is stored in the secure settings before login.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "5a1e2b3c4d5e6f70");
        // commit writes the port synchronously, so the backend call on the next lines already sees
        // it.
        app.getSharedPreferences(Backend.SERVER_PREFERENCES_NAME, Context.MODE_PRIVATE).edit()
                .putInt(app.getString(R.string.config_server_port), backend.port()).commit();
        db = app.getDatabase();
        onDisk(() -> {
            // Logs in with the seeded account; the login result is not checked here.
            app.getBackend().tryLogin("dispo", "dispo123", "token", true);
            return null;
        });
    }

    @After
    public void tearDown() {
        disk.shutdownNow();
        backend.close();
    }

    /**
     * Blocks until the work finishes and returns its value; a failure inside surfaces as an
     * ExecutionException from get.
     */
    private <T> T onDisk(Callable<T> work) throws Exception {
        return disk.submit(work).get();
    }

    @Test
    public void initDataFillsTheDatabase() throws Exception {
        onDisk(() -> {
            app.initData(db);
            return null;
        });
        // The first order the stub lists must also be found in the local database by its id.
        JsonNode order = backend.list("orders").get(0);
        assertNotNull(onDisk(() -> db.orderModel().find(order.get("id").asLong())));
        // Every operator on the server must be stored locally, compared by count.
        assertEquals(backend.list("operators").size(), (int) onDisk(() -> db.operatorUserModel().loadAll().size()));
        assertNotNull(onDisk(() -> db.operatorUserModel().find(app.getOperatorId())));
    }

    @Test
    public void refreshBringsAChangeMadeOnTheServer() throws Exception {
        // The first sync stores the order locally, so the second sync has to change an existing
        // row rather than insert one.
        onDisk(() -> app.getDataStore().updateOrders(db));
        // The change is made on a deep copy and stored back with put, which replaces the server's
        // record.
        ObjectNode order = (ObjectNode) backend.list("orders").get(0).deepCopy();
        order.put("workorderNumber", "W-4711");
        backend.put("orders", order);

        onDisk(() -> app.getDataStore().updateOrders(db));

        assertEquals("W-4711", onDisk(() -> db.orderModel().find(order.get("id").asLong()).getWorkorderNumber()));
    }

    @Test
    public void rejectedSessionEndsItOnTheDevice() throws Exception {
        // Replaces the token from the login in setUp, so the sync's request is refused.
        app.getState().setSessionToken("abgelaufen");

        // updateOrders returns false when the session is refused.
        assertFalse(onDisk(() -> app.getDataStore().updateOrders(db)));

        assertFalse(app.getState().isLoggedIn());
        // Ending the session starts LoginActivity, seen as the next started activity.
        assertEquals(LoginActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }
}
