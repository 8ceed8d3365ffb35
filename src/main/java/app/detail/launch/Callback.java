/*
 * Declares one no-argument completion hook, onComplete2, for implementers to override.
 */
package app.detail.launch;

public interface Callback {
    void onComplete2();
}
