package scope;

import javax.inject.Provider;

/**
 * Stands in for Dagger's DoubleCheck as In-App Messaging Display's component names it
 * (firebase-inappmessaging-display is not served): asks its source once and keeps the value.
 */
public final class Memoizer implements Provider {
    private final Provider source;
    private boolean done;
    private Object value;

    private Memoizer(Provider source) {
        this.source = source;
    }

    public static Provider of(Provider source) {
        return source instanceof Memoizer ? source : new Memoizer(source);
    }

    @Override
    public synchronized Object get() {
        if (!done) {
            value = source.get();
            done = true;
        }
        return value;
    }
}
