package recommend;

import java.util.List;

import app.recommend.RecommendManager;

/** A page load of the recommendation manager, and who hears of the items it adds. */
public final class RecommendLoadCallback {
    public final RecommendManager manager;
    public final Listener listener;

    public RecommendLoadCallback(RecommendManager manager, Listener listener) {
        this.manager = manager;
        this.listener = listener;
    }

    /** Hears of the items a load added. */
    public interface Listener {
        void onItemsAdded(List items);
    }
}
