/*
 * Callback with one no-argument method, onReady, signalling that something is ready.
 */
package de.belsara.common_libs.interfaces;

public interface Callback {
    void onReady();
}
