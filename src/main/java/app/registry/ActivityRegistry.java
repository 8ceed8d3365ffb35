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
import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * kind picks what runs: 7 and 8 reload a list on pull-to-refresh (ChannelListFragment,
 * ReadingProgressFragment), 15 reloads the bookcase once a folder is created, 5 tells the
 * recommend manager's result listener that a page is ready.
 */
public final class ActivityRegistry implements SwipeRefreshLayout.OnRefreshListener, FolderCallback, ListLoadListener {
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
}
