/*
 * Binds the fragment's collection list into RecyclerView rows. onCreateViewHolder inflates a row
 * and caches its child views in a CollectionItemHolder, and onBindViewHolder fills them from the
 * CollectionItemDetail at that position. The list is read live from fragment.collections rather
 * than copied, so after it changes the caller must invoke refreshData to redraw. Clicks go to
 * CollectionItemClickListener instances that are built again on every bind.
 */
package app.bookcase3;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.StrikethroughSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.caldenor.prisaria.MainApp;
import com.caldenor.prisaria.R;
import com.caldenor.network.beans.sub.CollectionItemDetail;

import account.ui.PriceTextHelper;
import app.support.TextHelper;

public final class CollectionAdapter extends RecyclerView.Adapter {
    /**
     * Owner of the data list; every count and bind reads fragment.collections through this
     * reference.
     */
    public final CollectionsFragment fragment;

    public CollectionAdapter(CollectionsFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Invalidates all rows at once, because the adapter keeps no copy of the list and cannot tell
     * which entries changed.
     */
    public final void refreshData() {
        notifyDataSetChanged();
    }

    @Override
    public final int getItemCount() {
        // A null list counts as empty, so no rows are bound until the fragment sets one.
        return this.fragment.collections != null ? this.fragment.collections.size() : 0;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        CollectionItemHolder collectionHolder = (CollectionItemHolder) holder;
        // The cover URL is derived from the large cover URL together with the product id. Glide
        // then loads it into the row's image view, and tying the request to that view lets a
        // recycled row drop its earlier load.
        Glide.with(collectionHolder.coverImage).load(TextHelper.getCoverUrl(((CollectionItemDetail) this.fragment.collections.get(position)).getLargeCoverImageUrl(), ((CollectionItemDetail) this.fragment.collections.get(position)).getProductId())).into(collectionHolder.coverImage);
        String title = ((CollectionItemDetail) this.fragment.collections.get(position)).getTitle();
        collectionHolder.titleText.setText(title);
        String author = ((CollectionItemDetail) this.fragment.collections.get(position)).getAuthor();
        // The author string is shown in the publisher text view.
        collectionHolder.publisherText.setText(author);
        // Both prices arrive as strings. A value PriceTextHelper judges empty, or one that fails
        // to parse, leaves the price at 0; for example "12a" is swallowed by the catch and becomes
        // 0.
        int unitPrice = 0;
        try {
            if (!PriceTextHelper.isEmptyPrice(((CollectionItemDetail) this.fragment.collections.get(position)).getPrice())) {
                unitPrice = Integer.parseInt(((CollectionItemDetail) this.fragment.collections.get(position)).getPrice());
            }
        } catch (Exception e) {
        }
        int originPrice = 0;
        try {
            if (!PriceTextHelper.isEmptyPrice(((CollectionItemDetail) this.fragment.collections.get(position)).getPaperBookPrice())) {
                originPrice = Integer.parseInt(((CollectionItemDetail) this.fragment.collections.get(position)).getPaperBookPrice());
            }
        } catch (Exception e) {
        }
        // A zero price hides the price view entirely instead of showing 0.
        if (unitPrice > 0) {
            collectionHolder.priceText.setVisibility(View.VISIBLE);
            collectionHolder.priceText.setText(TextHelper.formatIntWithCommas(unitPrice));
        } else {
            collectionHolder.priceText.setVisibility(View.GONE);
        }
        // The paper book price appears struck through only when it exceeds the unit price. Unit
        // 180 with paper 250 shows both prices, unit 250 with paper 250 hides the struck price,
        // and unit 0 with paper 300 shows only the struck 300.
        if (originPrice > unitPrice) {
            collectionHolder.originalPriceText.setVisibility(View.VISIBLE);
            String priceText = TextHelper.formatIntWithCommas(originPrice);
            SpannableString spannableString = new SpannableString(priceText);
            StrikethroughSpan strikethroughSpan = new StrikethroughSpan();
            spannableString.setSpan(strikethroughSpan, 0, priceText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            collectionHolder.originalPriceText.setText(spannableString);
        } else {
            collectionHolder.originalPriceText.setVisibility(View.GONE);
        }
        boolean isCollection = ((CollectionItemDetail) this.fragment.collections.get(position)).isCollection();
        // Activated state mirrors isCollection so the view can style itself by that state.
        collectionHolder.collectionView.setActivated(isCollection);
        // Both clickable views carry the bound position as a tag and get fresh listeners on every
        // bind: variant 0 for the collection view and 1 for the whole row. The tag must be reset
        // here because holders are recycled across positions.
        collectionHolder.collectionView.setTag(position);
        collectionHolder.collectionView.setOnClickListener(new CollectionItemClickListener(this, 0));
        collectionHolder.itemView.setTag(position);
        collectionHolder.itemView.setOnClickListener(new CollectionItemClickListener(this, 1));
        // On extra-large screens only even positions show the center line, for example rows 0, 2
        // and 4 but not 1 or 3. The else branch clears the line for recycled holders.
        if (MainApp.instance.isXLargeScreen && position % 2 == 0) {
            collectionHolder.centerLineView.setVisibility(View.VISIBLE);
        } else {
            collectionHolder.centerLineView.setVisibility(View.GONE);
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with a null parent and attachToRoot false leaves the root's layout parameters
        // unapplied, so the RecyclerView supplies its own.
        View view = android.view.LayoutInflater.from(parent.getContext()).inflate(R.layout.collection_list_item, null, false);
        CollectionItemHolder holder = new CollectionItemHolder(view);
        // Child views are looked up once here and cached on the holder. The ids come from both the
        // app and the library resource classes, so the layout must contain all of them or the
        // matching fields stay null.
        holder.coverImage = view.findViewById(com.caldenor.prisaria.R.id.imgIcon);
        holder.titleText = (TextView) view.findViewById(com.caldenor.prisaria.R.id.productNameText);
        holder.publisherText = (TextView) view.findViewById(com.caldenor.prisaria.R.id.publisherNameText);
        holder.priceText = (TextView) view.findViewById(com.caldenor.library.R.id.txt_price);
        holder.originalPriceText = (TextView) view.findViewById(com.caldenor.library.R.id.txt_origin_price);
        holder.collectionView = view.findViewById(com.caldenor.library.R.id.rlCollection);
        holder.centerLineView = view.findViewById(com.caldenor.prisaria.R.id.viewCenterLine);
        return holder;
    }
}
