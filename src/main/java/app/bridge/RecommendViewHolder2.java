/*
 * Holds the views of one recommendation section row along with the section, fragment, nested
 * adapter and position. onCreateViewHolder fills the view fields and onBindViewHolder the rest,
 * and RecommendClickListener2 reads them at tap time.
 */
package app.bridge;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.recommend.ListState;

import com.caldenor.prisaria.contentStore.fragment.ContentStoreRecommendFragment;

public final class RecommendViewHolder2 extends RecyclerView.ViewHolder {
    public ContentStoreRecommendFragment fragment;
    public View subTitleContainer;
    public RecommendAdapter2 adapter;
    public View subTitleLoading1;
    public View subTitleLoading2;
    public ImageView arrowImage;
    public TextView subTitleText;
    public RecyclerView recyclerView;
    public ListState section;
    public View titleLoading;
    public TextView titleText;
    /**
     * Set to -1 until the first bind, then the adapter position of the row last bound into this
     * holder.
     */
    public int position;

    public RecommendViewHolder2(View view) {
        super(view);
    }
}
