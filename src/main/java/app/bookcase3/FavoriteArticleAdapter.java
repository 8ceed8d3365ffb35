/*
 * Shows favorite digest trends with an optional check mode and asks the fragment for more items as
 * the last row is bound. The constructor pairs each trend with an unselected DigestHolder and
 * indexes the trends by owner and digest id. setSelectionMode toggles the check icons and the
 * fragment's pull-to-refresh, and onBindViewHolder reads the holder at the row's position to pick
 * the icon. Load-more calls go back to the fragment's loadFavorites, and lastLoadMorePosition
 * keeps one list length from triggering twice.
 */
package app.bookcase3;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.bookshop.ArticleViewHolder;
import app.bookshop.DigestListAdapter;
import digest.DigestEntry;
import digest.DigestHolder;
import app.reader.aa.DispatchRunnable;
import kotlin.jvm.internal.Intrinsics;

import com.example.pubushow.R;
import com.facebook.share.internal.ViewUtils;
import com.caldenor.prisaria.MultiActionClickListener;
import com.caldenor.prisaria.fragment.bookcase.DigestFavoriteFragment;
import com.caldenor.network.beans.DigestTrendsBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

/**
 * Favorites adapter with a selection mode. checkableItems holds one selection holder per trend, in
 * the same order. Binding reads it by position, so it must be at least as long as trendsList.
 */
public final class FavoriteArticleAdapter extends DigestListAdapter {
    /**
     * Read at bind time to show or hide each row's check view.
     */
    public boolean selectionMode;
    /**
     * Last row index that started a load-more; while it is still 0, a one-item list does not
     * trigger one, since its threshold is also 0.
     */
    public int lastLoadMorePosition;
    public final DigestFavoriteFragment fragment;
    /**
     * Keyed by trendKey; entries whose data is null are left out, and a repeated key keeps the
     * later trend.
     */
    public final HashMap trendsById = new HashMap();
    public final ArrayList checkableItems = new ArrayList();

    public FavoriteArticleAdapter(DigestFavoriteFragment fragment, ArrayList favoritesList) {
        super(favoritesList, fragment.mContext, fragment.getActivity());
        Intrinsics.checkNotNullParameter(favoritesList, "favoritesList");
        this.fragment = fragment;
        Context aContext = fragment.mContext;
        // The fragment's mContext must be set before the adapter is built, or construction throws.
        if (aContext != null) {
            buildCheckableItems();
            ArrayList trendsList = this.trendsList;
            Intrinsics.checkNotNullParameter(trendsList, "trendsList");
            if (!trendsList.isEmpty()) {
                for (DigestEntry trend : (ArrayList<DigestEntry>) trendsList) {
                    String key = trendKey(trend);
                    if (key != null) {
                        trendsById.put(key, trend);
                    }
                }
            }
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("mContext");
            throw null;
        }
    }

    public final void clearItems() {
        ArrayList trends = trendsList;
        if (!trends.isEmpty()) {
            int prevSize = trends.size();
            trends.clear();
            ArrayList checkable = checkableItems;
            // With no holders there is nothing to notify, so the method returns after clearing the
            // trends.
            if (checkable.isEmpty()) return;
            checkable.clear();
            // Uses the size taken before clear(): 12 trends give notifyItemRangeRemoved(0, 12).
            notifyItemRangeRemoved(0, prevSize);
            buildCheckableItems();
        }
    }

    public final String trendKey(DigestEntry entry) {
        DigestTrendsBean.DataBean data = entry.data;
        if (data == null) return null;
        // Example: owner id 7 and digest id 42 give the key "7_42".
        return data.getOwnerId() + "_" + entry.data.getId();
    }

    /**
     * Appends to checkableItems rather than replacing it; each new holder starts unselected.
     */
    public final void buildCheckableItems() {
        for (DigestEntry entry : (ArrayList<DigestEntry>) trendsList) {
            DigestHolder holder = new DigestHolder();
            holder.entry = entry;
            holder.selected = false;
            checkableItems.add(holder);
        }
    }

    public final void setSelectionMode(boolean mode) {
        DigestFavoriteFragment f = this.fragment;
        SwipeRefreshLayout swipe = f.laySwipe;
        if (swipe == null) {
            Intrinsics.throwUninitializedPropertyAccessException("laySwipe");
            throw null;
        }
        // Any refresh spinner is stopped, and pull-to-refresh is disabled while selecting and
        // enabled again on leaving.
        swipe.setRefreshing(false);
        SwipeRefreshLayout swipe2 = f.laySwipe;
        if (swipe2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("laySwipe");
            throw null;
        }
        swipe2.setEnabled(!mode);
        selectionMode = mode;
        // Leaving selection mode clears every flag, so entering it again starts with nothing
        // checked.
        if (!mode) {
            Iterator it = checkableItems.iterator();
            while (it.hasNext()) {
                Object obj = it.next();
                ((DigestHolder) obj).selected = false;
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public final int getItemCount() {
        // The row count follows trendsList, so checkableItems needs at least this many entries for
        // the lookup by position in onBindViewHolder.
        return trendsList.size();
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (!(holder instanceof ArticleViewHolder)) {
            return;
        }
        ArticleViewHolder vh = (ArticleViewHolder) holder;
        vh.actionView.setVisibility(View.GONE);
        ViewUtils.setVisible(vh.checkView, selectionMode);
        if (((DigestHolder) checkableItems.get(position)).selected) {
            vh.checkView.setImageResource(R.drawable.check_on);
        } else {
            vh.checkView.setImageResource(R.drawable.check_off);
        }
        bindTrend(position, vh);
        ArrayList trends = trendsList;
        int lastIndex = trends.size() - 1;
        // Example: 20 trends give lastIndex 19 and threshold 19; binding row 19 while
        // lastLoadMorePosition holds another value calls loadFavorites(ctx, true, 19, 20) and
        // stores 19, so rebinding that row does nothing until the list grows.
        int threshold = lastIndex > 0 ? lastIndex : 0;
        if (lastLoadMorePosition != threshold && position == threshold) {
            DigestFavoriteFragment f = this.fragment;
            if (!f.isLoadingData()) {
                Context ctx = holder.itemView.getContext();
                Intrinsics.checkNotNullExpressionValue(ctx, "viewHolder.itemView.context");
                f.loadFavorites(ctx, true, position, trends.size());
                lastLoadMorePosition = threshold;
            } else {
                // While a load is already running the position is not stored, so a later bind of
                // the last row can try again; every bind that starts no load posts the fragment's
                // mode-17 runnable after 500 ms.
                new Handler().postDelayed(new DispatchRunnable(this.fragment, 17), 500L);
            }
        } else {
            new Handler().postDelayed(new DispatchRunnable(this.fragment, 17), 500L);
        }
        vh.checkView.setOnClickListener(new MultiActionClickListener(this, position, holder, 2));
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        Context context = parent.getContext();
        View itemView = LayoutInflater.from(context)
                .inflate(com.caldenor.prisaria.R.layout.digest_article_favorite_item, parent, false);
        Intrinsics.checkNotNullExpressionValue(itemView, "from(parent.context).inf…rite_item, parent, false)");
        return new ArticleViewHolder(itemView);
    }
}
