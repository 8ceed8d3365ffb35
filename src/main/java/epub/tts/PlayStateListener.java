package epub.tts;

/**
 * The play/pause listener that EpubTTSPopUpView holds; TtsPlaybackListener is the one the TTS
 * screen sets.
 */
public interface PlayStateListener {
}
