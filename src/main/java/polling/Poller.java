package polling;

/**
 * Work that a WorkerThread repeats until poll returns false.
 */
public interface Poller {
    boolean poll() throws InterruptedException;
}
