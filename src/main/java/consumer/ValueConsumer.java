package consumer;

/**
 * Takes a value handed on by its source.
 */
public interface ValueConsumer {
    void onValue(Object o);
}
