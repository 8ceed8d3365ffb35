package holders;

import io.reactivex.functions.Consumer;

/** Holds the consumer told of each success value before the observer is. */
public final class ConsumerHolder {
    public final Consumer consumer;

    public ConsumerHolder(Consumer consumer) {
        this.consumer = consumer;
    }
}
