/*
 * Callback with one no-argument notification that an operation succeeded.
 */
package callback;

public interface SuccessCallback {
    void onSuccess();
}
