package callback;

import java.io.Serializable;

/** Receives a result code with its value. */
public interface CallbackListener {
    void onCallback(int code, Serializable value);
}
