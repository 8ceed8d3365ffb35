/*
 * Single-method callback that receives a visibility state as a boolean.
 */
package app.analytics2;

public interface VisibilityListener {
    void onToggle(boolean visible);
}
