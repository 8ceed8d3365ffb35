package observers;

/**
 * Marker for callbacks that observe a stream.
 */
public interface Observer2 {
}
