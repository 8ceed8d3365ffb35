/*
 * Kotlin one-argument callback that takes a cache directory path and asks the adapter's
 * DigestManager to cache the source image of the entry at position, keyed by that entry's id. It
 * passes along a PageLoadCallback carrying the same position, holder and adapter. bindTrend builds
 * it for media type 1 and hands it to a background task.
 */
package app.bookshop;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function1;
import kotlin.Unit;
import com.caldenor.epubreader.epubReaderMVP.PageLoadCallback;
import digest.DigestEntry;

public final class CoverCacheCallback extends Lambda implements Function1 {
    public final DigestListAdapter adapter;
    public final int position;
    public final ArticleViewHolder holder;

    public CoverCacheCallback(int i, ArticleViewHolder articleViewHolder, DigestListAdapter digestListAdapterKt) {
        super(1);
        adapter = digestListAdapterKt;
        position = i;
        holder = articleViewHolder;
    }

    @Override
    public final Object invoke(Object obj) {
        String cachePath = (String) obj;
        Intrinsics.checkNotNullParameter(cachePath, "cachePath");
        // The entry is looked up when invoke runs, not when the callback is built, so position
        // must still index the same entry in trendsList.
        adapter.mediaHelper.cacheImage(adapter.activity, ((DigestEntry) adapter.trendsList.get(position)).source.imageUrl, String.valueOf(((DigestEntry) adapter.trendsList.get(position)).data.getId()), cachePath, new PageLoadCallback(position, holder, adapter));
        return Unit.INSTANCE;
    }
}
