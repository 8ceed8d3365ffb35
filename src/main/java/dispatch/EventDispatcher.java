/*
 * Sends media-period and load events to every listener in a shared list, tagging each call with
 * the window index and period id fixed at construction. Each method loops over the list and casts
 * every element to MediaEventListener, so the list must hold only that type; any other element
 * throws ClassCastException during dispatch.
 */
package dispatch;

import com.google.android.exoplayer2.source.LoadEventInfo;
import com.google.android.exoplayer2.source.MediaLoadData;
import com.google.android.exoplayer2.source.MediaSource;

import java.io.IOException;
import java.util.concurrent.CopyOnWriteArrayList;

import media.MediaEventListener;

/** Tells each listener of one window and period what happened to it. */
public final class EventDispatcher {
    /**
     * Iterating a CopyOnWriteArrayList walks a snapshot, so a listener added or removed during a
     * dispatch takes effect only on the next call.
     */
    public final CopyOnWriteArrayList listeners;
    public final int windowIndex;
    public final MediaSource.MediaPeriodId periodId;

    /**
     * The list is kept as given rather than copied, so every holder of the same list shares one
     * set of listeners.
     */
    public EventDispatcher(CopyOnWriteArrayList listeners, int windowIndex, MediaSource.MediaPeriodId periodId) {
        this.listeners = listeners;
        this.windowIndex = windowIndex;
        this.periodId = periodId;
    }

    /**
     * Listeners are called in list order, one after another on the calling thread.
     */
    public void periodCreated() {
        for (Object listener : listeners) {
            ((MediaEventListener) listener).onPeriodCreated(windowIndex, periodId);
        }
    }

    public void periodReleased() {
        for (Object listener : listeners) {
            ((MediaEventListener) listener).onPeriodReleased(windowIndex, periodId);
        }
    }

    public void readingStarted() {
        for (Object listener : listeners) {
            ((MediaEventListener) listener).onReadingStarted(windowIndex, periodId);
        }
    }

    public void formatChanged(MediaLoadData data) {
        for (Object listener : listeners) {
            ((MediaEventListener) listener).onFormatChanged(windowIndex, periodId, data);
        }
    }

    public void loadStarted(LoadEventInfo info, MediaLoadData data) {
        for (Object listener : listeners) {
            ((MediaEventListener) listener).onLoadStarted(windowIndex, periodId, info, data);
        }
    }

    public void loadCompleted(LoadEventInfo info, MediaLoadData data) {
        for (Object listener : listeners) {
            ((MediaEventListener) listener).onLoadCompleted(windowIndex, periodId, info, data);
        }
    }

    public void loadCanceled(LoadEventInfo info, MediaLoadData data) {
        for (Object listener : listeners) {
            ((MediaEventListener) listener).onLoadCanceled(windowIndex, periodId, info, data);
        }
    }

    /**
     * The error and wasCanceled are passed to each listener unchanged; nothing here throws the
     * IOException.
     */
    public void loadError(LoadEventInfo info, MediaLoadData data, IOException error, boolean wasCanceled) {
        for (Object listener : listeners) {
            ((MediaEventListener) listener).onLoadError(windowIndex, periodId, info, data, error, wasCanceled);
        }
    }
}
