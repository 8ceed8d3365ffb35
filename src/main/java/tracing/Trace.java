package tracing;

/**
 * Marks the start of a client stream in the system trace.
 */
public final class Trace {
    private Trace() {
    }

    public static void begin() {
        android.os.Trace.beginSection("ClientStream.start");
    }

    public static void end() {
        android.os.Trace.endSection();
    }
}
