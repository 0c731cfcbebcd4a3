package de.belsara.common_libs.api;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * State of a value loaded for the UI: loading, loaded, or failed with a message. The data may be
 * kept in every state, e.g. the old list while reloading.
 */
public class Resource<T> {

    public enum Status {
        SUCCESS,
        ERROR,
        LOADING
    }

    @NonNull
    public final Status status;

    @Nullable
    public final T data;

    @Nullable
    public final String message;

    /**
     * status must not be null, while data and message may be. Only the error factory below sets a
     * message.
     */
    public Resource(@NonNull Status status, @Nullable T data, @Nullable String message) {
        this.status = status;
        this.data = data;
        this.message = message;
    }

    public static <T> Resource<T> success(@Nullable T data) {
        return new Resource<>(Status.SUCCESS, data, null);
    }

    /**
     * Keeps data next to the message, so the UI can go on showing the last list together with the
     * error. data may be null.
     */
    public static <T> Resource<T> error(String msg, @Nullable T data) {
        return new Resource<>(Status.ERROR, data, msg);
    }

    public static <T> Resource<T> loading(@Nullable T data) {
        return new Resource<>(Status.LOADING, data, null);
    }
}
