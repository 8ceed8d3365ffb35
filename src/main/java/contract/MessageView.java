package contract;

import android.content.Context;

/**
 * The screen side of the web login: what its presenter asks it to show.
 */
public interface MessageView {
    void showError(Context context, String message);

    void showRetryDialog(Context context, String message);

    void showMessage(Context context, String message);
}
