package provide;

/**
 * Stands in for Dagger's Provider as In-App Messaging Display's component names it
 * (firebase-inappmessaging-display is not served): hands out one value.
 */
public interface ValueSource {
    Object get();
}
