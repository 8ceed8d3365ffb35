/*
 * Feeds a HomeFragment's home screen list, with one row per entry of the fragment's itemTypes
 * list. Each row's view type is its ItemType value, which onCreateViewHolder turns back into a
 * constant to inflate a shelf section, a banner placeholder or a product card. onBindViewHolder
 * then fills the holder from the fragment list that matches the type, reading the data straight
 * from the fragment on every bind.
 */
package app.digest;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.bookshop.ShelfSectionViewHolder;
import app.media.ViewActionListener;

import com.example.pubushow.R;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * 依 ItemType 建立各區塊的 Adapter
 */
public final class HomeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public final HomeFragment host;

    public HomeAdapter(HomeFragment fragment) {
        host = fragment;
    }


    @Override
    public int getItemCount() { return host.itemTypes.size();  }

    @Override
    public int getItemViewType(int position) {
        // The returned value equals the constant's ordinal, which lets onCreateViewHolder index
        // ItemType.values() with it.
        return host.itemTypes.get(position).value;
    }

    /**
     * 創建不同的 ViewHolder 及 ItemView
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Because values match ordinals, switchType is the view type itself; a type outside 0 to
        // 13 throws from the array index.
        int switchType = ItemType.values()[viewType].ordinal();

        View view;
        switch (switchType) {
            // Reading, book, magazine, media, digest, buffet, local recommendation and partner
            // rows all use the same shelf layout and holder; only the bound data differs.
            case 0:
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
                view = android.view.LayoutInflater.from(parent.getContext()).inflate(com.caldenor.prisaria.R.layout.main_item, parent, false);
                return new ShelfSectionViewHolder(view, host.context, host.getActivity());
            case 1:
                view = android.view.LayoutInflater.from(parent.getContext()).inflate(com.caldenor.prisaria.R.layout.main_header, parent, false);
                // The banner row is a placeholder whose top view is later sized to the real banner
                // pager's height.
                DividerViewHolder dividerViewHolder = new DividerViewHolder(view);
                dividerViewHolder.topView = view.findViewById(com.caldenor.prisaria.R.id.fakeViewPager);
                dividerViewHolder.bottomView = view.findViewById(com.caldenor.prisaria.R.id.fakebar);
                return dividerViewHolder;
            case 7:
                view = android.view.LayoutInflater.from(parent.getContext()).inflate(com.caldenor.prisaria.R.layout.main_item, parent, false);
                return new ShelfSectionViewHolder(view, host.context, host.getActivity());
            case 8:
                view = android.view.LayoutInflater.from(parent.getContext()).inflate(com.caldenor.prisaria.R.layout.main_zizi_item, parent, false);
                // The product card looks up each child view once here, so bind can reset them
                // without searching again.
                ProductViewHolder viewHolder = new ProductViewHolder(view);
                viewHolder.container = (LinearLayout) view.findViewById(com.caldenor.prisaria.R.id.ll_keyword_wrapper);
                viewHolder.imageView = (ImageView) view.findViewById(com.caldenor.prisaria.R.id.img_cover);
                viewHolder.titleView = (TextView) view.findViewById(com.caldenor.prisaria.R.id.tv_title);
                viewHolder.subtitleView = (TextView) view.findViewById(R.id.tv_sub_title);
                viewHolder.priceView = (TextView) view.findViewById(com.caldenor.library.R.id.tv_price);
                viewHolder.countView = (TextView) view.findViewById(com.caldenor.prisaria.R.id.tv_origin_price);
                return viewHolder;
            case 9:
                view = android.view.LayoutInflater.from(parent.getContext()).inflate(com.caldenor.prisaria.R.layout.main_item, parent, false);
                return new ShelfSectionViewHolder(view, host.context, host.getActivity());
            default:
                return null;
        }
    }


    /**
     * 依據不同的 type, 建立 getView 顯示
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        final HomeFragment host = this.host;

        boolean bottomLineMargin;
        final ItemType type = host.itemTypes.get(position);
        // Only the final row gets the bottom margin flag, and the reading row always binds with
        // false.
        bottomLineMargin = ( position == (host.itemTypes.size() - 1) );

        switch (type) {
            case ITEM_READING:
                ShelfSectionViewHolder vh0 = (ShelfSectionViewHolder) holder;
                vh0.bind(type, host.readingList, false);
                break;
            case BANNER:
                DividerViewHolder dividerViewHolder = (DividerViewHolder) holder;
                // Sizing both the in-list placeholder and the host's banner pager to bannerPadding
                // keeps the real banner and the space reserved for it at the same height.
                dividerViewHolder.topView.getLayoutParams().height = host.bannerPadding;
                host.bannerPager.getLayoutParams().height = host.bannerPadding;
                break;
            case ITEM_BOOK:
                ShelfSectionViewHolder vh1 = (ShelfSectionViewHolder) holder;
                vh1.bind(type, host.bookResults, bottomLineMargin);
                break;
            case ITEM_MAGAZINE:
                ShelfSectionViewHolder vh2 = (ShelfSectionViewHolder) holder;
                vh2.bind(type, host.magazineResults, bottomLineMargin);
                break;
            case ITEM_MEDIA:
                ShelfSectionViewHolder vh3 = (ShelfSectionViewHolder) holder;
                // Media and buffet results are arrays, so they are wrapped into new ArrayLists for
                // bind.
                vh3.bind(type, new ArrayList<>(Arrays.asList(host.mediaResults)), bottomLineMargin);
                break;
            case ITEM_DIGEST:
                ShelfSectionViewHolder vh4 = (ShelfSectionViewHolder) holder;
                vh4.bind(type, host.items, bottomLineMargin);
                break;
            case ITEM_BUFFET:
                ShelfSectionViewHolder vh5 = (ShelfSectionViewHolder) holder;
                vh5.bind(type, new ArrayList<>(Arrays.asList(host.buffetResults)), bottomLineMargin);
                break;
            case ITEM_LOCAL_RECOMMED:
                // Recommendation rows map to recommendList by subtracting recommendCount: with
                // recommendCount 5, position 7 binds entry 2. An index out of range or a null
                // entry leaves the holder unbound.
                int listId = position - host.recommendCount;
                if (listId >= 0 && listId < host.recommendList.size()) {
                    if (host.recommendList.size() > 0) {
                        ShelfSectionViewHolder vh6 = (ShelfSectionViewHolder) holder;
                        if (host.recommendList.get(listId) != null)
                            vh6.bind(type, (ArrayList) host.recommendList.get(listId), bottomLineMargin);
                    }
                }
                break;
            case ITEM_ESLITE:
                ShelfSectionViewHolder vh7 = (ShelfSectionViewHolder) holder;
                // The partner list is bound with no data: an empty list, which the item adapter
                // counts as zero rows, as it would null.
                vh7.bind(type, new ArrayList<>(), bottomLineMargin);
                break;
            case ITEM_ZIZI:
                ProductViewHolder viewHolder = (ProductViewHolder) holder;
                // Every field is reset to empty, hidden or the default cover, and the keyword
                // container is emptied, so a reused card shows nothing left from an earlier row.
                viewHolder.imageView.setImageBitmap(null);
                viewHolder.titleView.setText("");
                viewHolder.subtitleView.setText("");
                viewHolder.priceView.setText("");
                viewHolder.countView.setText("");
                viewHolder.priceView.setVisibility(View.GONE);
                viewHolder.countView.setVisibility(View.GONE);
                viewHolder.imageView.setImageResource(R.drawable.default_book);
                viewHolder.container.removeAllViews();

                // The tag is the position less one, so position 3 tags the view with "2" for the
                // click listener.
                String tag = "" + (position - 1);
                viewHolder.itemView.setTag(tag);
                viewHolder.itemView.setOnClickListener(new ViewActionListener(this, 22));
                break;
        }
    }
}
