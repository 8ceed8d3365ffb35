/*
 * A single callback type serves three unrelated follow-up steps, picked by mode. After a page
 * count, it reloads the preview chapter and schedules a delayed task on the webview. After a media
 * lookup, it stores and binds the media in a list row. After image bytes arrive, it loads them
 * into an article row's image view. index is a page position or a list position, depending on the
 * mode.
 */
package com.caldenor.epubreader.epubReaderMVP;

import android.app.Activity;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;

import app.bookshop.ArticleViewHolder;
import app.bookshop.CoverImageListener;
import app.bookshop.DigestListAdapter;
import app.bookshop.DigestViewHolder;
import com.caldenor.prisaria.view.TaskRunnable;
import com.caldenor.epubreader.EpubReaderPreviewActivity;
import digest.DigestEntry;
import app.util5.AppUtils;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import account.ui.VideoInfo;
import app.digest2.TrendsAdapter;

/**
 * mode decides how first and second are cast. 0 means NAEpubWebview and String, 1 means
 * TrendsAdapter and DigestViewHolder, and any other value means ArticleViewHolder and
 * DigestListAdapter. A mismatched pair throws ClassCastException.
 */
public final class PageLoadCallback extends Lambda implements Function1 {
    public final Object first;
    public final Object second;
    public final int index;
    public final int mode;

    /**
     * Shorthand constructor that always selects the image-bytes path.
     */
    public PageLoadCallback(int pageIndex, ArticleViewHolder articleHandler, DigestListAdapter adapter) {
        super(1);
        this.mode = 2;
        this.first = articleHandler;
        this.second = adapter;
        this.index = pageIndex;
    }

    public PageLoadCallback(Object first, int index, Object second, int mode) {
        super(1);
        this.mode = mode;
        this.first = first;
        this.second = second;
        this.index = index;
    }

    @Override
    public Object invoke(Object obj) {
        switch (mode) {
            case 0 -> {
                // The result is read through Number, so any boxed numeric type works; null throws
                // NullPointerException.
                int pageCount = ((Number) obj).intValue();
                NAEpubWebview webView = (NAEpubWebview) first;
                EpubReaderMarker listener = webView.evaluatePagesListener;
                if (listener != null) {
                    // The listener is cast to EpubReaderPreviewActivity on the next line, so any
                    // other EpubReaderMarker implementation throws ClassCastException.
                    Integer offset = 0;
                    ((EpubReaderPreviewActivity) listener).reloadChapterWithPage(pageCount, offset);
                }
                // new Handler() binds to the calling thread's Looper, so this must run on a thread
                // that has one; the task runs 800 ms later on that thread.
                new Handler().postDelayed(new TaskRunnable(webView, pageCount, index, (String) second, 1), 800L);
                return Unit.INSTANCE;
            }
            case 1 -> {
                VideoInfo mediaInfo = (VideoInfo) obj;
                // A null media value throws before anything is stored or bound.
                Intrinsics.checkNotNullParameter(mediaInfo, "media");
                // The TrendsAdapter is used through its DigestListAdapter type.
                DigestListAdapter adapter = (TrendsAdapter) first;
                DigestViewHolder holder = (DigestViewHolder) second;
                // The bounds check keeps a negative or stale index away from the list. For
                // example, with index 3 and a list of size 3, the row is skipped.
                if (index >= 0 && adapter.trendsList.size() > index) {
                    ((DigestEntry) adapter.trendsList.get(index)).source = mediaInfo;
                    adapter.bindMedia(index, holder, mediaInfo);
                }
                // The progress view is hidden whether or not the row was updated.
                holder.progressView.setVisibility(View.GONE);
                return Unit.INSTANCE;
            }
            default -> {
                byte[] imageBytes = (byte[]) obj;
                // Null bytes leave the row untouched.
                if (imageBytes != null) {
                    ArticleViewHolder holder2 = (ArticleViewHolder) first;
                    // The scale type is set before the activity check, so it changes even when the
                    // load below is skipped.
                    holder2.imageView.setScaleType(ImageView.ScaleType.CENTER);
                    DigestListAdapter adapter = (DigestListAdapter) second;
                    Activity mActivity = adapter.activity;
                    // The load is skipped when the activity is missing or finishing, or when index
                    // is at or past the list end. Only the upper bound is checked here, so index
                    // must not be negative.
                    if (mActivity != null && !mActivity.isFinishing() && adapter.trendsList.size() > index) {
                        // CoverImageListener gets the row's image URL, the item width and the
                        // article item type, for use once loading finishes.
                        AppUtils.loadImageBytesWithTransform(holder2.itemView.getContext(), imageBytes, holder2.imageView, new CoverImageListener(adapter, holder2.imageView, index, ((DigestEntry) adapter.trendsList.get(index)).source.imageUrl, DigestListAdapter.getItemWidth(adapter.context), holder2.articleItemType));
                    }
                }
                return Unit.INSTANCE;
            }
        }
    }
}
