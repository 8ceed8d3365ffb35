package controls;

/**
 * Marks the view that CustomPlayerControlView tells when play/pause changes; the control bar
 * casts it back to VideoShowView to refresh the playback notification.
 */
public interface PlayPauseButtonListener {
}
