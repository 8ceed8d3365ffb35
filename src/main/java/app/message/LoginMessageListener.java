package app.message;

import android.content.Context;

/** The login screen's ways of showing a message: an error alert, a plain alert or a toast. */
public interface LoginMessageListener {
    void showErrorMessage(Context context, String message);

    void showAlertMessage(Context context, String message);

    void showToastMessage(Context context, String message);
}
