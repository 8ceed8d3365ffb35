package sink;

/**
 * Stands in for the empty value (no element) that an RxJava sink queues in place of an item
 * (its library class is not in the served rxjava).
 */
public enum EmptyValue {
    INSTANCE
}
