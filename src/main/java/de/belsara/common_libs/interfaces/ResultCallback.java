/*
 * Generic callback that reports either a result of type R or an error message string.
 */
package de.belsara.common_libs.interfaces;

public interface ResultCallback<R> {
    void onReady(R result);
    void onError(String errorMessage);
}
