/*
 * Base Runnable whose run and result callback both do nothing unless a subclass overrides them.
 */
package app.support;

import java.io.Serializable;

public abstract class ParamRunnable implements Runnable {

    public void onResult(Serializable result) {
    }

    public void run() {
    }
}
