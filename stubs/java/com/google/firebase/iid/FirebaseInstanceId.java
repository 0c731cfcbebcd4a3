// Stand-in for com.google.firebase.iid.FirebaseInstanceId (firebase-iid). The real one asks
// Google's servers for an instance id and token, which can't be reached here: this one makes them
// on the device, keeps them in the app's private preferences and hands them out through the same
// Task API (play-services-tasks).
package com.google.firebase.iid;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.security.SecureRandom;

public class FirebaseInstanceId {
    private static final String PREFERENCES = "com.google.firebase.iid.local";
    private static final String KEY_ID = "id";
    private static final String KEY_TOKEN = "token";
    private static FirebaseInstanceId instance;

    private final SecureRandom random = new SecureRandom();

    private FirebaseInstanceId() {
    }

    public static synchronized FirebaseInstanceId getInstance() {
        if (instance == null) {
            instance = new FirebaseInstanceId();
        }
        return instance;
    }

    /** Completes at once with the stored token; the first call makes and stores one. */
    public Task<InstanceIdResult> getInstanceId() {
        try {
            // This reads and writes preferences on the calling thread, where the real call hands
            // back a pending Task.
            String token = token();
            return Tasks.forResult(() -> token);
        } catch (RuntimeException e) {
            return Tasks.forException(e);
        }
    }

    private synchronized String token() {
        SharedPreferences prefs = application().getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
        String token = prefs.getString(KEY_TOKEN, null);
        if (token == null) {
            // Same shape as a real token: "<instance id>:<secret>", both URL-safe base64.
            String id = randomString(8);
            token = id + ":" + randomString(105);
            prefs.edit().putString(KEY_ID, id).putString(KEY_TOKEN, token).commit();
        }
        return token;
    }

    private String randomString(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        return Base64.encodeToString(b, Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
    }

    /** The real library gets the context from FirebaseApp; here the running application is asked. */
    private static Application application() {
        try {
            return (Application) Class.forName("android.app.ActivityThread")
                    .getMethod("currentApplication").invoke(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("no application running", e);
        }
    }
}
