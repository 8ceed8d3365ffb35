package app.analytics2;

/**
 * Hands its value out once. A null value cannot be told apart from an already consumed one.
 */
public final class OneTimeValue<T> {
    public boolean consumed;
    public final T value;

    public OneTimeValue(T value) {
        this.value = value;
    }

    // Returns the value on the first call and null on every later call.
    public final T take() {
        T result;
        if (consumed) {
            result = null;
        } else {
            consumed = true;
            result = value;
        }
        return result;
    }
}
