package app.registry;

import android.view.View;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import app.bookdetail.ui.FolderCallback;
import app.digest.ChannelListFragment;
import app.digest.ReadingProgressFragment;
import app.digest.ReadingRecordsTask;
import app.reader.ClickRunnable;
import app.recommend.RecommendManager;
import callback.ListLoadListener;
import com.caldenor.prisaria.fragment.bookcase.BookcaseItemsModuleFragment;
import com.bumptech.glide.util.pool.FactoryPools;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * kind picks what runs: 7 and 8 reload a list on pull-to-refresh (ChannelListFragment,
 * ReadingProgressFragment), 15 reloads the bookcase once a folder is created, 5 tells the
 * recommend manager's result listener that a page is ready.
 */
public final class ActivityRegistry implements SwipeRefreshLayout.OnRefreshListener, FolderCallback, ListLoadListener, FactoryPools.Factory {
    public final Object target;
    public final int kind;

    public ActivityRegistry(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void onRefresh() {
        if (kind == 7) {
            ChannelListFragment fragment = (ChannelListFragment) target;
            fragment.progressBar.setVisibility(View.VISIBLE);
            ExecutorService es = Executors.newSingleThreadExecutor();
            es.submit(new ClickRunnable(fragment, 19));
            es.shutdown();
        } else {
            ReadingProgressFragment fragment = (ReadingProgressFragment) target;
            HashMap params = new HashMap();
            params.put("taskName", "getRecords");
            fragment.loadTask = new ReadingRecordsTask(fragment);
            fragment.loadTask.executeTask(params);
        }
    }

    @Override
    public void onFolderCreated(String folderName) {
        ((BookcaseItemsModuleFragment) target).reloadBookcase();
    }

    @Override
    public void onListLoaded(ArrayList list) {
        RecommendManager manager = (RecommendManager) target;
        if (manager.resultListener != null) {
            manager.resultListener.onSuccess();
        }
    }

    /**
     * Kind 2: the job pool's factory of Glide's engine (the TaggedHolder of kind 3 in target). A
     * new EngineJob gets the holder's four executors, its two listeners and the pool; Glide keeps
     * that constructor package-private, so it is reached by reflection.
     */
    @Override
    public Object create() {
        app.data.sync.TaggedHolder factory = (app.data.sync.TaggedHolder) target;
        try {
            Class executor = com.bumptech.glide.load.engine.executor.GlideExecutor.class;
            java.lang.reflect.Constructor constructor = Class.forName("com.bumptech.glide.load.engine.EngineJob").getDeclaredConstructor(
                    executor, executor, executor, executor,
                    Class.forName("com.bumptech.glide.load.engine.EngineJobListener"),
                    Class.forName("com.bumptech.glide.load.engine.EngineResource$ResourceListener"),
                    androidx.core.util.Pools.Pool.class);
            constructor.setAccessible(true);
            return constructor.newInstance(factory.first, factory.second, factory.third, factory.fourth, factory.fifth, factory.sixth, factory.seventh);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
