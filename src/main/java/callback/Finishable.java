package callback;

/** Told when a piece of work has finished. */
public interface Finishable {
    void onFinished();
}
