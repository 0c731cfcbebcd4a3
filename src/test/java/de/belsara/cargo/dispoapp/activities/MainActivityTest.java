/*
 * Checks that the app's launcher entry resolves to MainActivity. With no logged-in user, that
 * activity must finish itself and start LoginActivity during setup.
 */
package de.belsara.cargo.dispoapp.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import de.belsara.common_libs.activities.LoginActivity;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void launcherSendsALoggedOutUserToTheLogin() {
        Application app = RuntimeEnvironment.getApplication();
        // The launch intent comes from the package manager, not from a hand-built intent, so the
        // manifest's launcher entry is part of what is checked.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());

        // setup() runs create, start and resume, so a redirect made in any of those callbacks is
        // visible right after this line.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, launch).setup().get();

        assertTrue(main.isFinishing());
        // getNextStartedActivity takes the first intent the shadow application recorded, so
        // LoginActivity must be the first activity started.
        assertEquals(LoginActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }
}
