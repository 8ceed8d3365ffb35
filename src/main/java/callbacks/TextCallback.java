package callbacks;

/**
 * Receives the result of a text lookup in a book page, or null when there is none.
 */
public interface TextCallback {
    void onResult(Object result);
}
