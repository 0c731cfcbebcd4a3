package de.belsara.common_libs;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The app's thread pools: one thread for database work, a growing pool for network calls (a
 * WebSocket keeps one of its threads for as long as it is open), and the main thread. Work on
 * diskIO runs one task at a time, in order.
 */
public class AppExecutors {
    private final Executor diskIO;
    private final ExecutorService networkIO;
    private final Executor mainThread;

    public AppExecutors() {
        // With a single thread, a write queued after a read never overtakes it.
        this.diskIO = Executors.newSingleThreadExecutor();
        this.networkIO = Executors.newCachedThreadPool();
        Handler mainHandler = new Handler(Looper.getMainLooper());
        // Posting to a handler of the main looper runs each task on the main thread, after the
        // work already queued there.
        this.mainThread = mainHandler::post;
    }

    public Executor diskIO() {
        return diskIO;
    }

    public ExecutorService networkIO() {
        return networkIO;
    }

    public Executor mainThread() {
        return mainThread;
    }
}
