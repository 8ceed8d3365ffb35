/*
 * Wraps a callback and a string in a Runnable whose behavior is fixed by the constructor that
 * built it. Kinds 0 and 1 call a two-argument function with TRUE or FALSE plus the string. Kind 2
 * issues a GET to the string as a URL and hands the URL on only on a 2xx response.
 */
package app.download2;

import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import app.network.api.NetConnector;
import kotlin.text.StringsKt;

public final class CallbackRunnable implements Runnable {

    private final int kind;

    private final String value;

    private final Lambda callback;

    /**
     * Argument order tells the two Function2 constructors apart: value first gives kind 1,
     * callback first gives kind 0.
     */
    public CallbackRunnable (String value, Function2 callback) {
        this.kind = 1;
        this.value = value;
        this.callback = (Lambda) callback;
    }

    public CallbackRunnable (Function2 callback, String value) {
        this.kind = 0;
        this.callback = (Lambda) callback;
        this.value = value;
    }

    public CallbackRunnable(String value, Function1 callback) {
        this.kind = 2;
        this.value = value;
        this.callback = (Lambda) callback;
    }

    @Override
    public final void run() {

        switch (kind) {
            case 0:
                ((Function2) this.callback).invoke(Boolean.TRUE, this.value);
                return;

            case 1: {
                Lambda callback = this.callback;
                String value = this.value;

                // Only this kind turns a null value into an empty string; kind 0 passes value as
                // given.
                if (value == null)
                    value = "";

                ((Function2) callback).invoke(Boolean.FALSE, value);
                return;
            }

            default: {
                String value3 = this.value;
                Lambda function1 = this.callback;

                // The outcome is read from NetConnector's static lastResponseCode after the call,
                // not from a return value.
                NetConnector.getWithRedirect(value3, false);
                String res = String.valueOf(NetConnector.lastResponseCode);
                // Any code starting with 2, e.g. 200 or 204, passes the URL on; anything else
                // passes an empty string.
                boolean eq3 = StringsKt.startsWith(res, "2", false);

                if (eq3)
                    ((Function1) function1).invoke(value3);
                else
                    ((Function1) function1).invoke("");
                return;
            }
        }
    }
}
