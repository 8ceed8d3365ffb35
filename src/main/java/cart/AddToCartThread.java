package cart;

/**
 * Runs the callback of a cart insert on its own thread; insertResult is the row id the insert
 * returned.
 */
public final class AddToCartThread extends Thread {
    public final long insertResult;

    public AddToCartThread(long insertResult, Runnable callback) {
        super(callback);
        this.insertResult = insertResult;
    }
}
