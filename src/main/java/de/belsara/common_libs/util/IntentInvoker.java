package de.belsara.common_libs.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.util.Log;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import java.io.File;

/**
 * Starts other apps: dialer, share sheet and viewers.
 */
public class IntentInvoker {
    private static final String TAG = "IntentInvoker";

    /**
     * Authority suffix of the app's FileProvider (declared in the manifest).
     */
    private static final String FILE_PROVIDER_SUFFIX = ".fileprovider";

    /**
     * Opens the dialer with the number filled in; the user still presses call.
     */
    public static void dialPhoneNumber(Activity activity, String phoneNumber) {
        // Uri.encode escapes characters such as '#' or spaces that would otherwise cut off or
        // break the tel: uri.
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + Uri.encode(phoneNumber)));
        start(activity, intent);
    }

    public static boolean hasPhoneFeature(Context context) {
        // A null context counts as having no phone feature.
        return context != null && context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_TELEPHONY);
    }

    /**
     * Offers the order summary as plain text to any app that can receive it.
     */
    public static void shareOrder(Activity activity, String content) {
        Intent sendIntent = new Intent(Intent.ACTION_SEND);
        sendIntent.putExtra(Intent.EXTRA_TEXT, content);
        sendIntent.setType("text/plain");
        // The chooser appears every time, even when the user has set a default app for text.
        start(activity, Intent.createChooser(sendIntent, "Auftrag teilen"));
    }

    /**
     * Opens the file in a viewer for its type, handing the viewer read access through the
     * FileProvider.
     */
    public static void viewFile(Context context, File file) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        String mimeType = FilesService.getMimeType(file.getAbsolutePath());
        intent.setDataAndType(getUriForFile(context, file), mimeType != null ? mimeType : "*/*");
        // Without this grant the viewer cannot read the content uri of the app's private file.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        start(context, intent);
    }

    public static void viewUri(Context context, Uri uri) {
        start(context, new Intent(Intent.ACTION_VIEW, uri));
    }

    /**
     * A content uri for a file of the app, which other apps may be granted access to.
     */
    public static Uri getUriForFile(Context context, File file) {
        // The file must lie under a path the provider is configured for, or getUriForFile throws
        // IllegalArgumentException.
        return FileProvider.getUriForFile(context, context.getPackageName() + FILE_PROVIDER_SUFFIX, file);
    }

    private static void start(Context context, Intent intent) {
        if (!(context instanceof Activity)) {
            // Starting an activity from a non-activity context, such as the application, requires
            // a new task.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Log.e(TAG, "no app for " + intent, e);
            Toast.makeText(context, "Keine passende App gefunden", Toast.LENGTH_LONG).show();
        }
    }
}
