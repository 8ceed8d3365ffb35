/*
 * Listens for recycled digest list rows and trims the on-disk cache of the DigestArticleFragment
 * that owns this listener. The row's tag holds its adapter position, which picks an entry from the
 * adapter's trendsList. That entry's id gives the cache file path through
 * DigestManager.getCachePath.
 */
package app.digest2;

import android.content.Context;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import account.ui.DigestManager;
import app.bookshop.DigestListAdapter;
import app.support.TextHelper;

import digest.DigestEntry;

import java.io.File;
import java.util.ArrayList;

import kotlin.jvm.internal.Intrinsics;

public final class CacheCleaner implements RecyclerView.RecyclerListener {
    public final DigestArticleFragment owner;

    public CacheCleaner(DigestArticleFragment digestArticleFragment) {
        this.owner = digestArticleFragment;
    }

    // Deletes the recycled item's cache file once the cache directory holds more than 300 entries.
    @Override
    public final void onViewRecycled(RecyclerView.ViewHolder holder) {
        DigestArticleFragment owner = this.owner;
        Intrinsics.checkNotNullParameter(owner, "this$0");
        Intrinsics.checkNotNullParameter(holder, "holder");
        if (owner.getActivity() != null) {
            Object tag = holder.itemView.getTag();
            // Rows without a numeric tag, or rows recycled before the adapter exists, are ignored.
            if (owner.adapter != null && tag != null && TextHelper.isNumeric(tag.toString())) {
                int position = Integer.parseInt(tag.toString());
                DigestListAdapter adapter = owner.adapter;
                Intrinsics.checkNotNull(adapter);
                FragmentActivity activity = owner.getActivity();
                ArrayList items = adapter.trendsList;
                if (activity != null || items.size() != 0) {
                    Context cacheActivity = owner.getActivity();
                    Intrinsics.checkNotNull(cacheActivity);
                    String path = cacheActivity.getCacheDir().getPath();
                    Intrinsics.checkNotNullExpressionValue(path, "activity!!.cacheDir.path");
                    owner.articleCache.getClass();
                    Intrinsics.checkNotNullParameter(items, "list");
                    // Positions outside trendsList are skipped, so a stale tag after the list
                    // shrinks deletes nothing.
                    if (items.size() > position && position >= 0) {
                        String cachePath = DigestManager.getCachePath(path, String.valueOf(((DigestEntry) items.get(position)).data.getId()));
                        File cacheDir = new File(path);
                        if (cacheDir.isDirectory()) {
                            String[] children = cacheDir.list();
                            Intrinsics.checkNotNullExpressionValue(children, "children");
                            // Example: with 301 files in the cache directory, the recycled entry's
                            // file is deleted; with 300 it is kept. Only that one file goes, so
                            // the count drops by at most one per recycled row.
                            if (children.length != 0 && cacheDir.list().length > 300) {
                                Intrinsics.checkNotNullParameter(cachePath, "cacheDirPath");
                                File cacheFile = new File(cachePath);
                                // Only a regular file is removed; a missing path, or a directory
                                // at that path, is left alone.
                                if (cacheFile.isFile()) {
                                    cacheFile.delete();
                                }
                            }
                        }
                    }
                }
            }
        }
    }
}
