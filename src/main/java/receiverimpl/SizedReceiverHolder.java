package receiverimpl;

import receiver.ReceiverHolder;

/** A ReceiverHolder made with a fixed starting capacity, as MultiTaskHelper.initClients creates it. */
public class SizedReceiverHolder extends ReceiverHolder {
    public SizedReceiverHolder(int capacity) {
        super(capacity);
    }
}
