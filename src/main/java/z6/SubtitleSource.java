package z6;

import com.google.android.exoplayer2.text.Subtitle;

/** A subtitle: event times and the cues at a time, as ExoPlayer's Subtitle declares them. */
public interface SubtitleSource extends Subtitle {
}
