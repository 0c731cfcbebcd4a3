package de.belsara.cargo.dispoapp;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.os.Looper;
import android.os.PowerManager;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;

import com.google.android.material.navigation.NavigationView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.function.BooleanSupplier;

import de.belsara.cargo.dispoapp.activities.MainActivity;
import de.belsara.common_libs.CargoApplication;
import de.belsara.common_libs.activities.LoginActivity;
import de.belsara.common_libs.api.Backend;
import de.belsara.common_libs.db.AppDatabase;
import de.belsara.common_libs.libs.R;
import de.belsara.stubs.backend.BackendStub;

/**
 * For tests: the backend stand-in on a free port and the app logged in against it as "dispo" the
 * way a user does it, through the login screen, ending on the main screen.
 */
public final class LoggedInApp implements AutoCloseable {

    public final CargoApplication app = (CargoApplication) RuntimeEnvironment.getApplication();
    public final BackendStub backend;
    public final MainActivity main;

    /** prepare may change the stand-in's data before the login. */
    public LoggedInApp(java.util.function.Consumer<BackendStub> prepare) throws Exception {
        // Port 0 takes any free port. The one actually used is read back through backend.port() in
        // prepareDevice.
        backend = BackendStub.start(0);
        // Runs before the login, so the changed data is already in place when the app first asks
        // for it.
        prepare.accept(backend);
        prepareDevice(app, backend);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.login_user_name)).setText("dispo");
        ((EditText) login.findViewById(R.id.login_password)).setText("dispo123");
        login.findViewById(R.id.login_button).performClick();
        // Idles the main looper until the login has asked to start the next activity, and fails
        // after 30 s.
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        // The cast fails if the started activity is not MainActivity.
        main = (MainActivity) Robolectric.buildActivity(MainActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
    }

    /**
     * A fresh process for each test: Robolectric makes a new Application per test but keeps
     * statics, so the first test's database and view model factory (holding its Application and
     * thus its server port) are dropped. Then the device as a real one is set up, pointed at backend.
     */
    public static void prepareDevice(CargoApplication app, BackendStub backend) throws Exception {
        // These fields are looked up by name. Renaming either one makes getDeclaredField throw
        // NoSuchFieldException.
        for (Field field : new Field[]{AppDatabase.class.getDeclaredField("sInstance"),
                ViewModelProvider.AndroidViewModelFactory.class.getDeclaredField("_instance")}) {
            field.setAccessible(true);
            field.set(null, null);
        }
        // A device always has an id; Robolectric leaves it empty.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "5a1e2b3c4d5e6f70");
        // Granted once by the user, so the main screen does not ask again.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        shadowOf(app.getSystemService(PowerManager.class)).setIgnoringBatteryOptimizations(app.getPackageName(), true);
        // commit writes synchronously, so the port is stored before the login screen is built.
        app.getSharedPreferences(Backend.SERVER_PREFERENCES_NAME, Context.MODE_PRIVATE).edit()
                .putInt(app.getString(R.string.config_server_port), backend.port()).commit();
    }

    /** Picks a section in the main screen's drawer. */
    public void openSection(int id) {
        ((NavigationView) main.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(id, 0);
        // Runs the work the menu action posted, so the section is shown when this returns.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Override
    public void close() {
        backend.close();
    }

    /** Runs a database query off the main thread, as Room wants it. */
    public static <T> T offMainThread(Callable<T> query) {
        // task.get() blocks until the thread finishes. An exception from query comes wrapped in
        // ExecutionException and fails the test as an AssertionError.
        FutureTask<T> task = new FutureTask<>(query);
        new Thread(task).start();
        try {
            return task.get();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Polls every 20 ms for up to 30 s. The condition is checked before each idle, so one that
        // is already true returns at once.
        long end = System.currentTimeMillis() + 30_000;
        while (!condition.getAsBoolean()) {
            assertTrue("Zeit abgelaufen", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    /** The shown TextView below view whose text contains text, or null. */
    public static TextView findText(View view, String text) {
        // A hidden view and everything below it are skipped. The first match in depth-first order
        // wins.
        if (!view.isShown()) return null;
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) return (TextView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }
}
