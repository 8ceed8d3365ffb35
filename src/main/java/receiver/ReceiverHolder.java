package receiver;

import java.util.ArrayList;

/** Holds the receivers of one client, room for capacity of them; release() drops them all. */
public class ReceiverHolder {
    public final ArrayList<Object> receivers;

    public ReceiverHolder(int capacity) {
        this.receivers = new ArrayList<>(capacity);
    }

    public void release() {
        receivers.clear();
    }
}
