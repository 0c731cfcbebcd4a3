/*
 * Drives the login screen against a BackendStub that is started before each test and closed after
 * it, with the application and backend handed to LoggedInApp.prepareDevice before any activity is
 * built. The tests cover a full login and logout, a login still running while the screen is
 * recreated, a rejected password, and credentials read from an NFC message. Robolectric does not
 * launch activities that are started, so each test reads the recorded intent from the
 * application's shadow and builds the next screen from it by hand.
 */
package de.belsara.common_libs.activities;

import static de.belsara.cargo.dispoapp.LoggedInApp.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.nfc.NdefMessage;
import android.nfc.NdefRecord;
import android.nfc.NfcAdapter;
import android.os.Parcelable;
import android.util.Base64;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.material.navigation.NavigationView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.nio.charset.StandardCharsets;
import java.util.concurrent.Executors;

import de.belsara.cargo.dispoapp.LoggedInApp;
import de.belsara.common_libs.CargoApplication;
import de.belsara.common_libs.libs.R;
import de.belsara.nfclib.NfcUtils;
import de.belsara.stubs.backend.BackendStub;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    /**
     * The application Robolectric creates for the test; the cast requires it to be a
     * CargoApplication.
     */
    private final CargoApplication app = (CargoApplication) RuntimeEnvironment.getApplication();
    private BackendStub backend;

    @Before
    public void startBackend() throws Exception {
        // A new backend for every test, so nothing one test stores is seen by the next.
        backend = BackendStub.start(0);
        LoggedInApp.prepareDevice(app, backend);
    }

    @After
    public void stopBackend() {
        backend.close();
    }

    /**
     * Builds and fully sets up the login screen, fills both fields and presses the button; the
     * outcome arrives later, so callers wait for it with waitFor.
     */
    private LoginActivity login(String user, String password) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.login_user_name)).setText(user);
        ((EditText) login.findViewById(R.id.login_password)).setText(password);
        login.findViewById(R.id.login_button).performClick();
        return login;
    }

    /**
     * Polls until an activity start has been recorded, then takes it off the queue, so a second
     * call only returns a later start.
     */
    private Intent waitForStartedActivity() throws InterruptedException {
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void loginThenLogoutReturnsToLoginWithLocalDataGone() throws Exception {
        // A successful login must start the main activity, finish the login screen and mark the
        // state as logged in.
        LoginActivity login = login("dispo", "dispo123");
        Intent next = waitForStartedActivity();
        assertEquals(app.getMainActivityClass().getName(), next.getComponent().getClassName());
        assertTrue(login.isFinishing());
        assertTrue(app.getState().isLoggedIn());

        // The main screen is built from the recorded intent so that it gets the same extras the
        // app sent.
        MainBaseActivity main = (MainBaseActivity) Robolectric.buildActivity(app.getMainActivityClass(), next).setup().get();
        assertFalse(main.isFinishing());
        NavigationView drawer = main.findViewById(R.id.nav_view);
        // Logs out through the drawer's menu item, as a user would.
        drawer.getMenu().performIdentifierAction(R.id.action_logout, 0);

        assertEquals(LoginActivity.class.getName(), waitForStartedActivity().getComponent().getClassName());
        assertFalse(app.getState().isLoggedIn());
        // Logout must also clear the stored password and empty the operator users table; the query
        // runs on its own executor because Room by default refuses queries on the main thread.
        assertNull(app.getState().getPassword());
        assertTrue(Executors.newSingleThreadExecutor()
                .submit(() -> app.getDatabase().operatorUserModel().loadAll().isEmpty()).get());
    }

    @Test
    public void aLoginStillRunningWhenTheScreenTurnsEndsOnTheTurnedScreen() throws Exception {
        ActivityController<LoginActivity> controller = Robolectric.buildActivity(LoginActivity.class).setup();
        ((EditText) controller.get().findViewById(R.id.login_user_name)).setText("dispo");
        ((EditText) controller.get().findViewById(R.id.login_password)).setText("dispo123");
        controller.get().findViewById(R.id.login_button).performClick();
        // The screen is recreated right after the button press, while the login is still running,
        // so the result must reach the new instance: controller.get() now returns that instance.
        controller.recreate();

        assertEquals(app.getMainActivityClass().getName(), waitForStartedActivity().getComponent().getClassName());
        assertTrue(controller.get().isFinishing());
        assertEquals("dispo", app.getState().getUserName());
    }

    @Test
    public void wrongPasswordShowsTheErrorAndStaysOnLogin() throws Exception {
        // A wrong password must show an error mentioning the password, start no activity and leave
        // the state logged out.
        LoginActivity login = login("dispo", "falsch");
        TextView error = login.findViewById(R.id.login_error);
        waitFor(error::isShown);
        assertTrue(error.getText().toString().contains("Passwort"));
        assertFalse(login.isFinishing());
        assertNull(shadowOf(app).getNextStartedActivity());
        assertFalse(app.getState().isLoggedIn());
    }

    @Test
    public void nfcLoginTagFillsTheForm() {
        // The tag's payload is Base64-encoded JSON with user, company and password, wrapped in a
        // MIME record of NfcUtils.APPLICATION_MIMETYPE and delivered as the extra of an
        // ACTION_NDEF_DISCOVERED intent.
        byte[] payload = Base64.encode("{\"user\":\"dispo\",\"company\":\"krueger\",\"password\":\"dispo123\"}"
                .getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
        NdefMessage message = new NdefMessage(NdefRecord.createMime(NfcUtils.APPLICATION_MIMETYPE, payload));
        Intent tag = new Intent(NfcAdapter.ACTION_NDEF_DISCOVERED)
                .setClass(app, LoginActivity.class)
                .putExtra(NfcAdapter.EXTRA_NDEF_MESSAGES, new Parcelable[]{message});

        // No waiting follows: the fields must already be filled once setup has run.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, tag).setup().get();

        assertEquals("dispo", ((EditText) login.findViewById(R.id.login_user_name)).getText().toString());
        assertEquals("dispo123", ((EditText) login.findViewById(R.id.login_password)).getText().toString());
    }
}
