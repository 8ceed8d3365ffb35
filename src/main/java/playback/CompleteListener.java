package playback;

/** Told when a request batch has finished. */
public interface CompleteListener {
    void onComplete();
}
