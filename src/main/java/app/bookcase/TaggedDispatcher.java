package app.bookcase;

import android.content.pm.PackageManager;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.caldenor.epubreader.VideoActivity;
import com.caldenor.network.beans.sub.ElementDetail;

import com.caldenor.prisaria.MainActivity;
import com.caldenor.prisaria.fragment.bookcase.BookcaseItemsModuleFragment;
import com.caldenor.prisaria.fragment.mycontent.MyPubuContentFragment;
import com.caldenor.prisaria.memberCenterMVP.MyOrderActivity;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;
import com.google.firebase.inject.Deferred;
import com.google.firebase.inject.Provider;

import org.json.JSONObject;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import app.account2.BookcaseSync;
import app.analytics2.AnalyticsTracker;
import app.bookcase.model.AppState;
import app.bookcase.model.SessionManager;
import app.bookdetail.ui.FolderCallback;
import app.digest.list.BookListViewModel;
import app.framework.DeferredCache;
import app.digest.list.ProductViewModel;
import app.media.ReaderAction;
import app.membercenter.OrderLoader;
import app.support.FirebaseLogger;
import app.support.ProgressCallback;
import io.branch.referral.Branch;
import io.branch.referral.BranchError;
import kotlin.jvm.internal.Ref.ObjectRef;

/**
 * One listener class for several owners; kind says which target it serves:
 * 0 a folder made from MyPubuContentFragment's edit bar,
 * 3 MainActivity's Branch session callback, 4 the related-media list of a MediaDetailActivity (no
 * method: ClickDispatcher 11 opens a tapped item from its target), 7 play-time reports of an EPUB's video, 15 the outcome of a
 * Firestore write, 19/22/23 pull to refresh of the orders screen, the book list and the product
 * sections, 25 a DeferredCache.
 */
public final class TaggedDispatcher implements Branch.BranchReferralInitListener, ProgressCallback, Continuation,
        SwipeRefreshLayout.OnRefreshListener, Deferred.DeferredHandler, FolderCallback {
    public final Object target;
    public final int kind;

    public TaggedDispatcher(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    /** Kind 3: a deep link opened the app. */
    @Override
    public void onInitFinished(JSONObject referringParams, BranchError error) {
        if (error == null && referringParams != null) {
            ((MainActivity) target).handleDeepLink(referringParams);
        }
    }

    /**
     * Kind 0: the folders are fetched again (the new one gets its id there), then the shown bookcase
     * is read again from the stored books and folders, so the new folder appears.
     */
    @Override
    public void onFolderCreated(String folderName) {
        MyPubuContentFragment fragment = (MyPubuContentFragment) target;
        ExecutorService executor = Executors.newSingleThreadExecutor();
        executor.submit(() -> {
            BookcaseSync.getInstance().fetchFolders();
            BookcaseItemsModuleFragment bookcase = fragment.getCurrentFragment();
            if (bookcase != null && fragment.getActivity() != null) {
                fragment.getActivity().runOnUiThread(() -> bookcase.refreshAll(false, false));
            }
        });
        executor.shutdown();
    }

    /**
     * Kind 25: the deferred component arrived; the DeferredCache forwards to it from now on. Kind
     * 11 (TaggedHolder kind 17): its holder keeps the component.
     */
    @Override
    public void handle(Provider provider) {
        switch (kind) {
            case 11:
                ((targeting.TargetData) target).value = provider.get();
                return;
            case 25:
            default:
                ((DeferredCache) target).delegate.set(provider.get());
        }
    }

    /**
     * Kind 7: a video of an EPUB (VideoActivity, ReaderAction 3) played from start to end: logged as a
     * page view of the book, under the video's file name, as the reader's saveAudioPlayTime logs its audio.
     */
    @Override
    public void onProgress(long start, long end) {
        VideoActivity activity = (VideoActivity) ((ReaderAction) target).owner;
        ElementDetail book = activity.bookDetail;
        if (book.getChannelId() != null && book.getChannelId().length() != 0 && !"0".equals(book.getChannelId()) && AppState.isAccessible(book.getProductId())) {
            try {
                String versionName = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionName;
                FirebaseLogger.INSTANCE.logPageView(start, end, versionName, SessionManager.userId, book.getChannelId(), book.getType(), book.getProductId(), null, "video", activity.videoPath);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }
        AnalyticsTracker.INSTANCE.logLibraryViewerPause(activity, book, end - start);
    }

    /** Kind 15: a failed write passes its exception on; a successful one gives null. */
    @Override
    public Object then(Task task) throws Exception {
        if (!task.isSuccessful()) {
            throw task.getException();
        }
        return null;
    }

    @Override
    public void onRefresh() {
        switch (kind) {
            case 19: {
                MyOrderActivity activity = (MyOrderActivity) target;
                ExecutorService executor = Executors.newSingleThreadExecutor();
                executor.submit(new OrderLoader(new ObjectRef(), activity.presenter, 0));
                executor.shutdown();
                return;
            }
            case 22:
                ((BookListViewModel) target).setFlagAndInvalidate(true);
                return;
            case 23:
            default: {
                ProductViewModel viewModel = (ProductViewModel) target;
                viewModel.loadSection(viewModel.sectionType, viewModel.requestSections, false);
            }
        }
    }
}
