/*
 * Holds one shared audio focus listener, created when the class loads.
 */
package app.audio.ui;

public abstract class FocusListenerHolder {
   public static final AudioFocusListener focusListener = new AudioFocusListener();
}
