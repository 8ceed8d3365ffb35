package video;

/** Told when playback of a surface starts, when a frame is ready, and when it is released. */
public interface FrameCallback {
    void onStart();

    void onFrameAvailable();

    void release();
}
