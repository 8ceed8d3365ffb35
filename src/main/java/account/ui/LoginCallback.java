/*
 * Callback pair reporting whether a login attempt succeeded or failed.
 */
package account.ui;

public interface LoginCallback {
    void onSuccess();

    void onFailure();
}
