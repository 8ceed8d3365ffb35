package ra;

/**
 * Stands in for Firestore's stream timer task (firebase-firestore is not served) that
 * DispatchRunnable kind 9 schedules as the health check; no stream is open, so nothing is checked.
 */
public final class a_2 implements Runnable {
    public final b_2 stream;
    public final int kind;

    public a_2(b_2 stream, int kind) {
        this.stream = stream;
        this.kind = kind;
    }

    @Override
    public void run() {
    }
}
