package share;

import java.util.ArrayList;

import app.bridge.MultiTypeDelegate;
import app.recommend.RecommendManager;
import callback.ListLoadListener;
import util.LifecycleHelper;

/**
 * Told when every criteria of one RecommendManager batch is handled (kind 3): the built sections
 * join the manager's sections, the load ends, and a waiting listener gets its page.
 */
public final class ShareRequestTask implements ListLoadListener {
    public final int kind;
    public final RecommendManager manager;
    public final LifecycleHelper callback;

    public ShareRequestTask(int kind, RecommendManager manager, LifecycleHelper callback) {
        this.kind = kind;
        this.manager = manager;
        this.callback = callback;
    }

    @Override
    public void onListLoaded(ArrayList list) {
        manager.categoryProducts.addAll(list);
        manager.loaded = true;
        manager.loading = false;
        if (callback != null && manager.resultListener != null) {
            manager.deliverPage(new MultiTypeDelegate(manager, 22));
        }
    }
}
