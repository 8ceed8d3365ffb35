package app.reader;

import android.os.Bundle;

import com.facebook.FacebookException;

/** Told when a dialog finishes, with its result values or the error it failed with. */
public interface OnCompleteListener {
    void onDialogComplete(Bundle values, FacebookException error);
}
