package de.belsara.cargo.dispoapp;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import de.belsara.common_libs.activities.LoginActivity;
import de.belsara.common_libs.libs.R;
import de.belsara.stubs.backend.BackendStub;

/**
 * Starts the app as Android would: the backend stand-in on port 8089, then the launcher activity
 * and every activity of the app it starts. With -Dstart.user and -Dstart.password it logs in on
 * the login screen. It saves a picture of the last screen as target/start-screen.png and prints
 * the screen's visible texts. Run: mvn test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void start() throws Exception {
        // A device always has an id; Robolectric leaves it empty.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "5a1e2b3c4d5e6f70");
        // Port 8089 is used as is; nothing here writes it into the app's server settings.
        try (BackendStub backend = BackendStub.start(8089)) {
            Activity activity = follow(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
            String user = System.getProperty("start.user");
            // Logs in only when the chain of started activities ended on the login screen. Without
            // start.user the run stops there.
            if (user != null && activity instanceof LoginActivity) {
                ((EditText) activity.findViewById(R.id.login_user_name)).setText(user);
                ((EditText) activity.findViewById(R.id.login_password)).setText(System.getProperty("start.password", ""));
                activity.findViewById(R.id.login_button).performClick();
                View error = activity.findViewById(R.id.login_error);
                long end = System.currentTimeMillis() + 60_000;
                // Waits up to 60 s for either a started activity or a shown login error, whichever
                // comes first.
                while (shadowOf(app).peekNextStartedActivity() == null && !error.isShown()
                        && System.currentTimeMillis() < end) {
                    shadowOf(Looper.getMainLooper()).idle();
                    Thread.sleep(20);
                }
                Intent next = shadowOf(app).getNextStartedActivity();
                // After an error or a timeout next is null, so the login screen itself gets
                // pictured.
                if (next != null) activity = follow(next);
            }
            // Let the screen load what it asked for before the picture is taken.
            for (int i = 0; i < 50; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(20);
            }
            View root = activity.getWindow().getDecorView();
            // Sized from the laid-out decor view: w360dp-h640dp at xhdpi (density 2) gives 720 x
            // 1280 px. A zero size would make createBitmap throw.
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            // The path is relative to the working directory, and FileOutputStream fails if target
            // does not exist.
            File png = new File("target", "start-screen.png");
            try (OutputStream out = new FileOutputStream(png)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Bildschirm: " + activity.getClass().getSimpleName() + ", Bild: " + png.getAbsolutePath());
            printTexts(root);
        }
    }

    /**
     * Starts the activity of the intent, then each activity of this app that it starts in turn,
     * and returns the last one that is still open.
     */
    private Activity follow(Intent intent) throws ClassNotFoundException {
        Activity shown = null;
        while (intent != null) {
            ResolveInfo info = app.getPackageManager().resolveActivity(intent, 0);
            // Intents that resolve outside this app, or to nothing, are logged but not started.
            if (info != null && app.getPackageName().equals(info.activityInfo.packageName)) {
                Class<? extends Activity> type = Class.forName(info.activityInfo.name).asSubclass(Activity.class);
                Activity activity = Robolectric.buildActivity(type, intent).setup().get();
                System.out.println("Gestartet: " + type.getSimpleName());
                // Activities that finish during setup are not returned. If every one does, the
                // result is null.
                if (!activity.isFinishing()) shown = activity;
            } else {
                System.out.println("Nicht in der App: " + intent);
            }
            // Idling lets startActivity calls that were posted happen before the next intent is
            // taken.
            shadowOf(Looper.getMainLooper()).idle();
            intent = shadowOf(app).getNextStartedActivity();
        }
        return shown;
    }

    private static void printTexts(View view) {
        if (!view.isShown()) return;
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            // An empty EditText prints its hint instead. An empty plain TextView prints nothing.
            CharSequence shown = text.getText().length() > 0 || !(view instanceof EditText) ? text.getText() : text.getHint();
            if (shown != null && shown.length() > 0) System.out.println("  " + shown);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) printTexts(group.getChildAt(i));
        }
    }
}
