package x6;

/**
 * Stand-in for an ExoPlayer-internal type under its shrunk name, whose d() a posted runnable
 * (app.reader.aa.DispatchRunnable kind 18) calls. Nothing in the app creates kind 18.
 */
public interface h_2 {
    void d();
}
