package handler;

import android.os.Handler;

/**
 * Holds the handler that request results are posted to.
 */
public class HandlerHolder {
    public Handler handler;
}
