/*
 * Notified by PasswordUnlockFragment after the entered password matches.
 */
package app.bookcase3;

public interface PrivateBookListener {
    void onPrivateBookStateChanged();
}
