package ra;

import sa.f_2;

/**
 * Stands in for Firestore's AbstractStream (firebase-firestore is not served): its state, retry
 * backoff, pending health check, worker queue and health-check delay, as DispatchRunnable kind 9
 * reaches them, and its close and message handling (DispatchTask kinds 20 and 22). The in-memory Firestore stand-in opens no stream.
 */
public class b_2 {
    /** Health-check delay in milliseconds. */
    public static long p = 10000L;

    public p_2 h;
    public final Backoff l = new Backoff();
    public Object a_4;
    public f_2 f;

    /** Started is any state before close (this stand-in only knows Open). */
    public boolean isStarted() {
        return h == p_2.Open;
    }

    /** A message from the server resets the backoff; no listener takes it here. */
    public void handleMessage(com.google.protobuf.MessageLite response) {
        l.a();
    }

    /** Ends the stream in finalState (Error after the server closed it) with the server's status. */
    public void close(p_2 finalState, io.grpc.Status status) {
        h = finalState;
        l.a();
    }

    /** The stream's retry backoff; no stream is retried here, so a reset has nothing to clear. */
    public static final class Backoff {
        public void a() {
        }
    }
}
