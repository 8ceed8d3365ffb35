/*
 * Extends VideoView to track one played segment, from the position at start() to the position at a
 * pause or a seek. When that segment is nonempty, it is handed to the ProgressCallback. start()
 * opens a segment and pause() closes and reports it. seekTo() closes it too, but reports it only
 * if it is longer than 100 ms. After a seek, nothing is tracked until start() is called again.
 */
package com.caldenor.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.VideoView;

import app.support.ProgressCallback;

public class PvVideoView extends VideoView {
    public static final int DEFAULT_VALUE = 0;

    public ProgressCallback saveProgressListener;

    public boolean isTracking = false;
    public int startPosition;
    /**
     * Set to 0 by start() and to -1 by seekTo, which marks the segment as closed.
     */
    public int lastPosition;

    public final void saveMediaPlayTime() {
        // Only a positive span is reported and only then is tracking cleared, so a pause at the
        // start position leaves tracking on.
        if (startPosition < lastPosition) {
            isTracking = false;
            if (saveProgressListener != null) {
                saveProgressListener.onProgress(startPosition, lastPosition);
            }
        }
    }

    @Override
    public final void onFinishInflate() {
        super.onFinishInflate();
        // onFinishInflate runs only for views inflated from XML, so views built in code do not get
        // these two listeners.
        this.setOnPreparedListener(new VideoPreparedListener(this));
        this.setOnCompletionListener(new VideoCompletionListener(this));
    }

    @Override
    public final void pause() {
        super.pause();
        if (isTracking) {
            lastPosition = getCurrentPosition();
            saveMediaPlayTime();
        }
    }

    @Override
    public final void seekTo(int msec) {
        // For example, with start 5000 and a seek at 5050, the span is 50 and is not reported.
        // Either way, the segment is closed, so time after the seek is not counted.
        if (isPlaying() && isTracking && lastPosition != -1) {
            lastPosition = getCurrentPosition();
            int driScope = lastPosition - startPosition;
            if (driScope > 100) {
                saveMediaPlayTime();
            }
            lastPosition = -1;
            isTracking = false;
        }
        super.seekTo(msec);
    }

    public void setSaveMediaPlayTimeListener(ProgressCallback progressHandler) {
        this.saveProgressListener = progressHandler;
    }

    @Override
    public final void start() {
        super.start();
        isTracking = true;
        // The start position is read after super.start(), so it is the position where playback
        // resumes.
        startPosition = getCurrentPosition();
        lastPosition = DEFAULT_VALUE;
    }

    public PvVideoView(Context context) {
        super(context);
    }

    public PvVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PvVideoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

}
