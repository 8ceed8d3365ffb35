/*
 * Callbacks for the lifecycle of a media source's periods and for the progress of its loads; every
 * call carries the window index and period id that place the event.
 */
package media;

import com.google.android.exoplayer2.source.LoadEventInfo;
import com.google.android.exoplayer2.source.MediaLoadData;
import com.google.android.exoplayer2.source.MediaSource;

import java.io.IOException;

/** Told of the periods and loads of a media source, by window index and period. */
public interface MediaEventListener {
    void onPeriodCreated(int windowIndex, MediaSource.MediaPeriodId periodId);

    void onPeriodReleased(int windowIndex, MediaSource.MediaPeriodId periodId);

    void onReadingStarted(int windowIndex, MediaSource.MediaPeriodId periodId);

    void onFormatChanged(int windowIndex, MediaSource.MediaPeriodId periodId, MediaLoadData data);

    /**
     * info identifies the load and data describes the media being loaded; the completed, canceled
     * and error callbacks take the same pair.
     */
    void onLoadStarted(int windowIndex, MediaSource.MediaPeriodId periodId, LoadEventInfo info, MediaLoadData data);

    void onLoadCompleted(int windowIndex, MediaSource.MediaPeriodId periodId, LoadEventInfo info, MediaLoadData data);

    void onLoadCanceled(int windowIndex, MediaSource.MediaPeriodId periodId, LoadEventInfo info, MediaLoadData data);

    /**
     * Unlike the other load callbacks, a failure also carries the IOException and the wasCanceled
     * flag.
     */
    void onLoadError(int windowIndex, MediaSource.MediaPeriodId periodId, LoadEventInfo info, MediaLoadData data,
            IOException error, boolean wasCanceled);
}
