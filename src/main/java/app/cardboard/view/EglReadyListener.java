/*
 * Single-method callback with no arguments and no result.
 */
package app.cardboard.view;

public interface EglReadyListener {
    void onEglReady();
}
