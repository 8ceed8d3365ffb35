package player;

/**
 * Told to refresh once QuadeRoUtils.drainSource has read the timeline.
 */
public interface TocFragment {
    void refresh();
}
