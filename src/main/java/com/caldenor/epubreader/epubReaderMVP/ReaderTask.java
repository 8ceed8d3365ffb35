package com.caldenor.epubreader.epubReaderMVP;

import android.content.Context;
import android.support.v4.media.session.MediaSettings;

import account.ui.CachedResultLoader;
import app.adapter2.RelatedVideoInfo;
import app.reader.aa.DispatchRunnable;
import com.caldenor.network.Result;
import com.caldenor.network.beans.QueryResultBean;
import com.caldenor.network.beans.sub.QueryResultDetail;
import com.example.pubushow.bottomview.RelateVideoListView;
import com.facebook.login.ProxySettings;
import app.epub.Annotation;
import app.highlight.HighLightListFragment;
import com.caldenor.prisaria.fragment.bookcase.BookcaseItemsModuleFragment;
import java.util.List;
import app.network.api.ApiService;
import kotlin.jvm.functions.Function1;

/**
 * One Runnable for several delayed reader steps; kind picks the step, and target, number and
 * payload hold its arguments in the order each caller passes them.
 */
public final class ReaderTask implements Runnable {
    public final Object target;
    public final int number;
    public final Object payload;
    public final int kind;

    public ReaderTask(Object target, int number, Object payload, int kind) {
        this.target = target;
        this.number = number;
        this.payload = payload;
        this.kind = kind;
    }

    /** Loads the first number retail books of category categoryId; callback gets the response. */
    public ReaderTask(int number, String categoryId, Function1 callback) {
        this(callback, number, categoryId, 10);
    }

    /** Loads more related videos for mid from item start into view (kind 6). */
    public ReaderTask(int start, int kind, Object view, String mid) {
        this(view, start, mid, kind);
    }

    @Override
    public final void run() {
        switch (kind) {
            case 2:
                // DispatchRunnable 14, 500 ms after the presenter's result: the reader goes to chapter number at
                // the anchor, as ActivityResultRunnable 0 does.
                ((EPubReaderPresenter) target).getView().loadPosition(number, payload);
                return;
            case 4:
                // The preview has reloaded the chapter at page number: move to the user's mark.
                ((NAEpubWebview) target).gotoUserMark((Annotation) payload);
                return;
            case 6: {
                // Next page of related videos, read and cached as the first page is; the items are
                // appended to the view's list and DispatchRunnable 1 ends the loading state.
                RelateVideoListView view = (RelateVideoListView) target;
                String mid = (String) payload;
                view.loading = true;
                Context context = view.getContext();
                CachedResultLoader loader = new CachedResultLoader(context, QueryResultBean.class, ProxySettings.getDomain(context));
                String cacheKey = "startGetLikeVideoTask" + mid + number;
                Result result = loader.getCachedResult(view.cacheHours, cacheKey);
                if (result == null && MediaSettings.serverMediaData) {
                    result = loader.cacheResponse(cacheKey, view.fetchLikeList(number, view.totalOffset, mid));
                }
                if (result != null && result.isSuccess()) {
                    for (QueryResultDetail detail : ((QueryResultBean) result.getResultBean()).getData()) {
                        view.imageModelArrayList.add(new RelatedVideoInfo(
                                detail.getMediaId() == null ? detail.getProductId() : detail.getMediaId(),
                                orEmpty(detail.getType()), orEmpty(detail.getLargeCoverImageUrl()),
                                orEmpty(detail.getTitle()), orEmpty(detail.getAuthor()),
                                orEmpty(detail.getPaperPrice()), orEmpty(detail.getPrice())));
                    }
                }
                view.post(new DispatchRunnable(view, 1));
                return;
            }
            case 7:
                // A page of highlights was appended at number (ActionDispatchRunnable 7): the list shows it.
                ((HighLightListFragment) target).rvList.getAdapter().notifyItemRangeInserted(number, ((Object[]) payload).length);
                return;
            case 10:
                ((Function1) target).invoke(ApiService.getRetailCategoryBooks(0, number, (String) payload));
                return;
            case 9: {
                // The bookcase's move button (ClickDispatcher): without a stored folder of the content
                // type (number; media folders are the "m_" ones) the callback gets 0 and a folder is
                // made first, else 1 and the folder list opens to move the selection; on the UI thread.
                BookcaseItemsModuleFragment fragment = (BookcaseItemsModuleFragment) target;
                kotlin.Pair folders = fragment.bookDownloader.splitBookcaseFolders();
                int option = ((List) (number == 2 ? folders.getSecond() : folders.getFirst())).isEmpty() ? 0 : 1;
                if (fragment.getActivity() != null) {
                    fragment.getActivity().runOnUiThread(() -> ((Function1) payload).invoke(option));
                }
                return;
            }
            default:
                return;
        }
    }

    private static String orEmpty(String value) {
        return value == null ? "" : value;
    }
}
