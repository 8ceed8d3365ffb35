package app.bookcase;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;

import androidx.paging.AsyncPagedListDiffer;
import androidx.paging.PagedList;

import com.caldenor.epubreader.epubReaderMVP.EpubReaderSearchActivity;
import com.caldenor.epubreader.book.NAEpubbook;
import com.caldenor.epubreader.epubReaderMVP.NAEpubWebview;
import com.caldenor.epubreader.epubReaderMVP.SearchPresenter;
import com.caldenor.epubreader.epubReaderMVP.SearchResultAdapter;
import com.caldenor.bookInfo.CommentAPIModel;
import com.caldenor.network.Result;
import com.caldenor.network.beans.BookDetailBean;
import com.caldenor.network.beans.TrackListBean;
import com.caldenor.network.beans.sub.TrackItemDetail;
import com.caldenor.prisaria.MediaDetailActivity;
import com.caldenor.prisaria.R;
import com.caldenor.prisaria.ResultCallback2;
import com.caldenor.prisaria.ShoppingCartActivity;
import com.caldenor.prisaria.ViewUpdateTask;
import com.caldenor.shopping.ShoppingBean;
import com.caldenor.quadero.view.JPGView;

import java.util.ArrayList;

import prefs.ReaderPrefs;

import account.ui.ActionDispatcher;
import account.ui.BackgroundJob;
import account.ui.DigestManager;
import app.account2.LoginManager;
import app.adapter.PageRenderTask;
import app.download2.BackgroundTask2;
import app.models.CollectionEntity;
import app.network.api.ApiService;
import app.support.CategoryLookup;
import app.util.MultiRoleHolder;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Ref;

/**
 * One Runnable for several posted steps; kind picks the step and first, second and third hold its
 * arguments in the order each caller passes them.
 */
public final class TaskRunnable implements Runnable {
    public final Object first;
    public final Object second;
    public final Object third;
    public final int kind;

    public TaskRunnable(Object first, Object second, Object third, int kind) {
        this.first = first;
        this.second = second;
        this.third = third;
        this.kind = kind;
    }

    /** Kind 27, run when a digest screen closes; onDone runs after it. */
    public TaskRunnable(DigestManager manager, Context context, Function0 onDone) {
        this(manager, context, onDone, 27);
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 1:
                // The media's category path for its id (MediaDetailActivity.bindDetail), handed to the callback.
                ((ResultCallback2) this.third).onResult(CategoryLookup.getInstance().getChinesePathById((String) this.second));
                return;
            case 2: {
                // The media's comments (DispatchRunnable kind 4) fill the comment tab, as BookDetailTask2's
                // "getComment" does for a book; a removed comment loads them again (MultiRoleHolder.onComplete2).
                MediaDetailActivity activity = (MediaDetailActivity) this.second;
                if (this.first == null) {
                    return;
                }
                CommentAPIModel comments = (CommentAPIModel) ((Result) this.first).getResultBean();
                boolean canPost = LoginManager.getInstance().isLoggedIn(activity) && activity.elementDetail != null;
                activity.sendCommentLayout.setVisibility(canPost ? View.VISIBLE : View.GONE);
                activity.notPostCommentLayout.setVisibility(canPost ? View.GONE : View.VISIBLE);
                activity.commentTab.setVisibility(comments.isComment() ? View.VISIBLE : View.GONE);
                if (comments.isComment()) {
                    // At most three, in the grid's columns at full width, as the book detail shows them on a phone.
                    activity.textHelper.bindComments(activity, activity, (BookDetailBean) this.third, comments.getComments(),
                            activity.commentGrid, 3, activity.allCommentsLayout, activity.noCommentText, comments.getCurrentUserId(),
                            activity.commentGrid.getColumnCount(), -1, activity.commentTabText, new MultiRoleHolder(0, activity, this.third));
                }
                return;
            }
            case 3: {
                // The collection change (MediaDetailRunnable) is answered: on "0" the local list, the button and the
                // other screens follow and the user is told, as BookDetailTask2 does for a book.
                MediaDetailActivity activity = (MediaDetailActivity) this.third;
                boolean add = "addCollection".equals(this.first);
                if (!add && !"deleteCollection".equals(this.first)) {
                    return;
                }
                if (!"0".equals(((Ref.ObjectRef) this.second).element)) {
                    activity.showMessage(activity, add ? "收藏失敗" : "取消收藏失敗");
                    return;
                }
                if (add) {
                    activity.collectionViewModel.refreshContent(activity, new CollectionEntity(activity.bookDetail));
                } else {
                    activity.collectionViewModel.fetchContent(activity, new CollectionEntity(activity.bookDetail));
                }
                activity.collectionContainer.setActivated(add);
                activity.sendCollectionStatusBroadcast();
                activity.showMessage(activity, activity.getString(add ? R.string.savedTheProductSuccessful : R.string.unsaveSuccess));
                return;
            }
            case 4: {
                // Whether the user follows the media's publisher (second): the cached track list (first) or else the
                // server's; the follow button shows it (ViewUpdateTask kind 1).
                Result tracks = this.first != null ? (Result) this.first : ApiService.getInstanceOfType13().getTrackList();
                boolean tracked = false;
                if (tracks.isSuccess() && tracks.getResultBean() != null && ((TrackListBean) tracks.getResultBean()).getItem() != null) {
                    for (TrackItemDetail item : ((TrackListBean) tracks.getResultBean()).getItem()) {
                        tracked |= this.second != null && this.second.equals(item.getPublisher());
                    }
                }
                MediaDetailActivity activity = (MediaDetailActivity) this.third;
                activity.runOnUiThread(new ViewUpdateTask(activity, tracked, 1));
                return;
            }
            case 6: {
                // Saves or unsaves a cart product on the server; the outcome goes back to the cart
                // screen on its UI thread (BackgroundTask2 kind 3).
                String action = (String) this.first;
                ShoppingBean bean = (ShoppingBean) this.second;
                ShoppingCartActivity activity = (ShoppingCartActivity) this.third;
                Ref.ObjectRef status = new Ref.ObjectRef();
                status.element = action.equals("addCollection")
                        ? ApiService.addTrackProduct(bean.getProductId(), bean.getPrice())
                        : ApiService.deleteTrackProduct(bean.getProductId());
                activity.runOnUiThread(new BackgroundTask2(action, status, activity, bean, 3));
                return;
            }
            case 8: {
                // The in-book search found matches for the keyword: they replace the history list.
                EpubReaderSearchActivity activity = ((SearchPresenter) this.first).activity;
                activity.searchHistoryLayout.setVisibility(View.GONE);
                activity.loadingProgressBar.setVisibility(View.GONE);
                activity.searchResultText.setVisibility(View.GONE);
                activity.searchContentList.setAdapter(new SearchResultAdapter((ArrayList) this.second, activity, (String) this.third, activity));
                return;
            }
            case 27: {
                // Digest page views kept locally (ReaderPrefs "digest_pv", those not sent when
                // they were made) are uploaded; once the server takes them ("0") they are cleared.
                new ReaderPrefs((Context) this.second);
                ArrayList views = ReaderPrefs.getDigestPageViewsFromLocal();
                if (!views.isEmpty() && "0".equals(ApiService.postDigestPageViews(views))) {
                    ReaderPrefs.preferences.edit().putString("digest_pv", "").commit();
                }
                ((Function0) this.third).invoke();
                return;
            }
            case 10:
                // The page counts so far, one more chapter counted: go on with the next one.
                ((NAEpubWebview) this.first).evaluatePageCountForWholeBookJSCall((ArrayList) this.second, (Function1) this.third);
                return;
            case 12:
                // NAEpubbook.checkPrePaginatedBookmark: the check runs here, off the UI thread, then the completion.
                NAEpubbook.runPrePaginatedBookmarkCheck((NAEpubbook) this.first, (Context) this.second, (Function0) this.third);
                return;
            case 13:
                showPage((Bitmap) this.first, (PageRenderTask) this.third);
                return;
            case 14:
                showPage((Bitmap) this.second, (PageRenderTask) this.third);
                return;
            case 19:
                // A new push token (NAFirebaseMessagingService.onNewToken): registered with the
                // server unless it already knows it, as the launch does (BackgroundJob kind 2).
                new BackgroundJob((ActionDispatcher) this.first, (String) this.second).run();
                return;
            case 26:
                // The loaded page goes to the store list adapter's differ.
                ((AsyncPagedListDiffer) this.second).submitList((PagedList) this.third);
                return;
            default:
                return;
        }
    }

    /** The page bitmap goes to the task's view, unless the view is gone or nothing was decoded. */
    private static void showPage(Bitmap bitmap, PageRenderTask task) {
        JPGView view = (JPGView) task.viewRef.get();
        if (view != null && bitmap != null) {
            view.setImageBitmap(bitmap);
        }
    }
}
