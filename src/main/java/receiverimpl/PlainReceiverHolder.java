package receiverimpl;

import java.util.HashMap;

/** Holds receivers by key in a plain HashMap; release() drops them all. */
public class PlainReceiverHolder {
    public final HashMap<Object, Object> receivers = new HashMap<>();

    public void release() {
        receivers.clear();
    }
}
