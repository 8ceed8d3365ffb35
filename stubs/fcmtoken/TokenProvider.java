package fcmtoken;

/**
 * Stands in for the messaging library's token source whose blocking fetch DispatchTask kind 14 runs
 * (its class is not in the served firebase-messaging): gives the token or throws.
 */
public interface TokenProvider {
    String fetchToken() throws Exception;
}
