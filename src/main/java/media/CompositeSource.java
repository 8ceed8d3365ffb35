package media;

import com.google.android.exoplayer2.source.MediaSource;

/** A media source made of child sources, whose period events pass through it. */
public abstract class CompositeSource extends BaseSource {
    /** Whether creating or releasing this period is told to the listeners; it always is here. */
    public boolean shouldDispatch(MediaSource.MediaPeriodId periodId) {
        return true;
    }
}
