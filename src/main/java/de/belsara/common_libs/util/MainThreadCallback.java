/*
 * Adapts an OkHttp Callback so results reach subclasses on the Android main thread: network
 * failures and unsuccessful or bodiless responses end in onFail, successful responses with a body
 * in onSuccess, each posted through a Handler on the main Looper.
 */
package de.belsara.common_libs.util;

import android.os.Handler;
import android.os.Looper;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

@Deprecated
public abstract class MainThreadCallback implements Callback {

    private static final String TAG = "MainThreadCallback";

    @Override
    public void onFailure(final Call finalCall, final IOException exception) {
        exception.printStackTrace();
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                onFail(finalCall, exception);
            }
        });
    }

    @Override
    public void onResponse(final Call finalCall, final Response finalResponse) throws IOException {
        // Success needs both a 2xx code and a body; here the body is left open for onSuccess, and
        // an IOException thrown there is rerouted through onFailure, which posts onFail.
        if (finalResponse.isSuccessful() && finalResponse.body() != null) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        onSuccess(finalCall, finalResponse);
                    } catch (IOException e) {
                        e.printStackTrace();
                        onFailure(finalCall, e);
                    }
                }
            });
        } else {
            // Other responses close any body before reporting a generic IOException.
            if (finalResponse.body() != null) {
                finalResponse.body().close();
            }
            onFailure(finalCall, new IOException("Failed"));
        }
    }

    public abstract void onFail(Call call, IOException exception);

    public abstract void onSuccess(Call finalCall, Response response) throws IOException;

    private void runOnUiThread(Runnable task) {
        new Handler(Looper.getMainLooper()).post(task);
    }
}
