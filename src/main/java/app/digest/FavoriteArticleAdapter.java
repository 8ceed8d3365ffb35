/*
 * Reuses DigestListAdapter's binding for favorite articles, but inflates the favorite item layout
 * for every row.
 */
package app.digest;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import app.bookshop.ArticleViewHolder;
import app.bookshop.DigestListAdapter;

import com.caldenor.prisaria.R;

import java.util.ArrayList;

public final class FavoriteArticleAdapter extends DigestListAdapter {
    public FavoriteArticleAdapter(ArrayList dataList, Context context,
                           FragmentActivity activity) {
        super(dataList, context, activity);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        ArticleViewHolder vh = (ArticleViewHolder) holder;

        // A recycled holder is made visible and has its image cleared first, so it starts without
        // the previous row's bitmap. bindTrend then fills it using the holder's current adapter
        // position rather than the position argument.
        vh.itemView.setVisibility(View.VISIBLE);
        vh.imageView.setImageBitmap(null);
        bindTrend(holder.getAdapterPosition(), vh);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        ArticleViewHolder vh;
        View view = android.view.LayoutInflater.from(parent.getContext()).inflate(R.layout.digest_article_favorite_item, parent, false);
        vh = new ArticleViewHolder(view);
        return vh;
    }
}
