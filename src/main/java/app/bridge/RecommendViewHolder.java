/*
 * Holds the views of one recommendation section, including a horizontally scrolling inner
 * RecyclerView, and the state its click listeners read. productList, fragment, controller and
 * position start unset and must be assigned before removeExtraItems or a RecommendClickListener
 * runs. removeExtraItems discards the page of items currently on screen and reports each one to
 * RecommendManager. It then toggles the arrow, refresh and dislike views according to what
 * remains.
 */
package app.bridge;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.recommend.BookInfo;
import app.recommend.ListState;
import app.recommend.RecommendManager;

import com.caldenor.prisaria.R;
import com.caldenor.prisaria.contentStore.fragment.ContentStoreRecommendFragment;

public final class RecommendViewHolder extends RecyclerView.ViewHolder {
    public final RecommendAdapter3 adapter;
    public ListState productList = null;
    public ContentStoreRecommendFragment fragment = null;
    public RecommendAdapter controller = null;
    public int position = -1;
    public final View titleLoadingView;
    public final View optionLoadingView;
    public final TextView titleText;
    public final ImageView arrowImage;
    public final RecyclerView recycleView;
    public final View refreshView;
    public final View dislikeView;


    public RecommendViewHolder(RecommendAdapter3 adapter, View itemView) {
        super(itemView);
        this.adapter = adapter;
        this.titleLoadingView = itemView.findViewById(R.id.titleLoadingView);
        this.optionLoadingView = itemView.findViewById(R.id.optionLoadingCL);
        this.titleText = (TextView)itemView.findViewById(R.id.titleText);
        this.arrowImage = (ImageView)itemView.findViewById(R.id.arrowImage);
        this.recycleView = (RecyclerView) itemView.findViewById(R.id.recycleView);
        this.refreshView = itemView.findViewById(R.id.refreshCL);
        this.dislikeView = itemView.findViewById(R.id.dislikeCL);
        // Lays the inner list out horizontally, without reversing the order.
        this.recycleView.setLayoutManager(new LinearLayoutManager(itemView.getContext(), LinearLayoutManager.HORIZONTAL, false));
    }

    public void removeExtraItems() {
        // Walks from the last index of the first page down to 0 so that removals do not shift the
        // indices still to be visited. With pageSize 6 and 15 items it removes indices 5 to 0,
        // leaving 9. With 4 items it removes all of them.
        for (int i = productList.items.size() > adapter.pageSize ? adapter.pageSize - 1 : productList.items.size() - 1; i >= 0; i--) {
            BookInfo book = (BookInfo) productList.items.get(i);
            productList.items.remove(i);
            RecommendManager.getInstance().recordInteraction(book);
        }
        // Arrow and refresh appear only when more than a page remains, and otherwise the dislike
        // view shows. With pageSize 6, 9 items left show arrow and refresh, and 0 left show
        // dislike.
        arrowImage.setVisibility(productList.items.size() > adapter.pageSize ? View.VISIBLE : View.GONE);
        refreshView.setVisibility(productList.items.size() > adapter.pageSize ? View.VISIBLE : View.GONE);
        dislikeView.setVisibility(productList.items.size() > adapter.pageSize ? View.GONE : View.VISIBLE);
    }

}
