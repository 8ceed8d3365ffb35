package subtitle;

/**
 * The VR subtitle view that CustomVRPlayerControlView keeps; VRVideoEventHandler casts it back to
 * VRVideoSubtitleView to update the shown subtitle.
 */
public interface SubtitleUpdateListener {
}
