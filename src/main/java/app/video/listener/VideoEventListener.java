/*
 * Declares the callbacks a video playback listener receives: renderer enable and disable with
 * decoder counters, decoder setup, input format changes, dropped frames, the first rendered frame
 * and size changes.
 */
package app.video.listener;

import android.view.Surface;

import com.google.android.exoplayer2.Format;

import com.google.android.exoplayer2.decoder.DecoderCounters;

public interface VideoEventListener {
    void onVideoEnabled(DecoderCounters counter);

    void onVideoDisabled(DecoderCounters counter);

    void onDecoderInitialized(long ts1, long ts2, String text);

    void onInputFormatChanged(Format format);

    void onDroppedFrames(int count, long time);

    void onRenderedFirstFrame(Surface surface);

    void onVideoSizeChanged(int width, int height, int unappliedRotationDegrees, float pixelWidthHeightRatio);
}
