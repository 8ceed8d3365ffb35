package ra;

import sa.f_2;

/**
 * Stands in for Firestore's AbstractStream (firebase-firestore is not served): its state, retry
 * backoff, pending health check, worker queue and health-check delay, as DispatchRunnable kind 9
 * reaches them. The in-memory Firestore stand-in opens no stream.
 */
public class b_2 {
    /** Health-check delay in milliseconds. */
    public static long p = 10000L;

    public p_2 h;
    public final Backoff l = new Backoff();
    public Object a_4;
    public f_2 f;

    /** The stream's retry backoff; no stream is retried here, so a reset has nothing to clear. */
    public static final class Backoff {
        public void a() {
        }
    }
}
