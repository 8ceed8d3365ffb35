/*
 * Fills a RecyclerView with the products of a combo on the book detail screen, one row per
 * InComboProduct. Each bind shows the cover through Glide, hides empty text fields, shows a
 * struck-through paper price only when it beats the price, and attaches click listeners. It also
 * observes the product's favourite state as LiveData. A per-holder map keeps the latest observer
 * so a recycled row stops following the product it showed before.
 */
package com.caldenor.prisaria;

import android.text.SpannableString;
import android.text.style.StrikethroughSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.LiveData;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.RequestBuilder;
import com.caldenor.network.beans.sub.InComboProduct;

import java.util.ArrayList;
import java.util.HashMap;

import kotlin.jvm.internal.Intrinsics;
import app.support.TextHelper;
import app.cart.ContentViewModel;

public final class ComboProductAdapter extends RecyclerView.Adapter {
    /**
     * All three fields take a BookDetailActivity in their own role: activity supplies
     * contentViewModel, lifecycleOwner scopes the LiveData observers, and context drives Glide.
     */
    public final BookDetailActivity activity;
    public final BookDetailActivity lifecycleOwner;
    public final BookDetailActivity context;
    public final ArrayList products;
    /**
     * Keyed by view holder. Each value is a two-element array holding the LiveData and the
     * observer registered on the holder's last bind.
     */
    private final HashMap favoriteBindings = new HashMap();

    public ComboProductAdapter(BookDetailActivity activity, BookDetailActivity lifecycleOwner, BookDetailActivity context, ArrayList products) {
        this.activity = activity;
        this.lifecycleOwner = lifecycleOwner;
        this.context = context;
        this.products = products;
    }

    @Override
    public final int getItemCount() {
        ArrayList localProducts = products;
        // A null product list counts as empty, so the list shows no rows.
        return localProducts != null ? localProducts.size() : 0;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        InComboProduct product = (InComboProduct) products.get(position);
        ContentViewHolder holder = (ContentViewHolder) viewHolder;

        // Every row uses the book layout: the media block is hidden and the book block shown,
        // since a recycled holder may carry either state.
        holder.infoLayout.setVisibility(View.GONE);
        holder.actionLayout.setVisibility(View.VISIBLE);

        String coverUrl = product.getCoverImageUrl();
        // Glide loads the cover with default_book as both placeholder and error image. The
        // RESOURCE disk cache keeps the decoded, fitted image.
        if (coverUrl != null && !coverUrl.isEmpty()) {
            RequestBuilder imageRequest = (RequestBuilder) ((RequestBuilder) ((RequestBuilder) ((RequestBuilder) ((RequestBuilder) com.bumptech.glide.Glide.with(this.context).load(coverUrl).fitCenter())
                    .placeholder(R.drawable.default_book)).error(R.drawable.default_book)).dontAnimate()).diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.RESOURCE);
            imageRequest.into(holder.iconView);
        } else {
            // Clearing first cancels any load still pending for this recycled view, so a late
            // image cannot replace the default cover.
            com.bumptech.glide.Glide.with(this.context).clear(holder.iconView);
            holder.iconView.setImageResource(R.drawable.default_book);
        }

        String title = product.getTitle();
        // Title, publisher and author each collapse their view when null or empty, so missing
        // fields leave no blank line.
        if (title != null && !title.isEmpty()) {
            holder.nameView.setVisibility(View.VISIBLE);
            holder.nameView.setText(title);
        } else {
            holder.nameView.setVisibility(View.GONE);
        }

        String publisher = product.getPublisher();
        if (publisher != null && !publisher.isEmpty()) {
            holder.subtitleView.setVisibility(View.VISIBLE);
            holder.subtitleView.setText(publisher);
        } else {
            holder.subtitleView.setVisibility(View.GONE);
        }

        String author = product.getAuthor();
        if (author != null && !author.isEmpty()) {
            holder.authorView.setVisibility(View.VISIBLE);
            holder.authorView.setText(author);
        } else {
            holder.authorView.setVisibility(View.GONE);
        }

        int price = product.getPrice();
        int paperPrice = product.getPaperPrice();
        holder.priceView.setText(TextHelper.formatIntWithCommas(price));
        // The paper price appears only when it is higher than the price. For example, price 250
        // and paper price 300 show "300" struck through, while equal prices hide it.
        if (paperPrice > price) {
            holder.badgeView.setVisibility(View.VISIBLE);
            String formattedPaperPrice = TextHelper.formatIntWithCommas(paperPrice);
            SpannableString strikeText = new SpannableString(formattedPaperPrice);
            // Flag 33 is SPAN_EXCLUSIVE_EXCLUSIVE, and the span covers the whole formatted string.
            strikeText.setSpan(new StrikethroughSpan(), 0, formattedPaperPrice.length(), 33);
            holder.badgeView.setText(strikeText);
        } else {
            holder.badgeView.setVisibility(View.GONE);
        }

        ContentViewModel viewModel = this.activity.contentViewModel;
        String productId = String.valueOf(product.getId());
        viewModel.getClass();
        Intrinsics.checkNotNullParameter(productId, "productId");
        // The favourite state is looked up by the product id as a string, and ObserverDispatcher
        // mode 1 updates this holder from it.
        LiveData favoriteLiveData = viewModel.repository.queryCollectionByProduct(productId);
        ObserverDispatcher favoriteObserver = new ObserverDispatcher(holder, 1);
        // Each bind removes the observer left by the previous bind of this holder, then registers
        // a new one under lifecycleOwner.
        Object[] previousBinding = (Object[]) favoriteBindings.get(holder);
        if (previousBinding != null) {
            ((LiveData) previousBinding[0]).removeObserver((ObserverDispatcher) previousBinding[1]);
        }
        favoriteLiveData.observe(this.lifecycleOwner, favoriteObserver);
        favoriteBindings.put(holder, new Object[]{favoriteLiveData, favoriteObserver});

        // Tapping the row runs ChapterListener mode 4 with this product, and tapping the
        // iv_favorite image runs the favourite action for it.
        ChapterListener clickListener = new ChapterListener(4, this, product);
        holder.rootLayout.setOnClickListener(clickListener);

        MultiActionClickListener2 favoriteClickListener = new MultiActionClickListener2(this, holder, product, 0);
        holder.coverView.setOnClickListener(favoriteClickListener);
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The row is inflated against parent for its layout params but not attached, because
        // RecyclerView attaches it itself.
        View view = android.view.LayoutInflater.from(parent.getContext()).inflate(R.layout.detail_in_combo_product_item, parent, false);
        ContentViewHolder holder = new ContentViewHolder(view);

        holder.rootLayout = (ConstraintLayout) view.findViewById(R.id.cl_item);
        holder.infoLayout = (ConstraintLayout) view.findViewById(R.id.cl_media);
        view.findViewById(R.id.iv_media);
        holder.actionLayout = (ConstraintLayout) view.findViewById(R.id.cl_book);
        holder.iconView = (ImageView) view.findViewById(R.id.iv_book);
        holder.nameView = (TextView) view.findViewById(R.id.tv_title);
        holder.subtitleView = (TextView) view.findViewById(R.id.tv_publisher);
        holder.authorView = (TextView) view.findViewById(R.id.tv_author);
        holder.priceView = (TextView) view.findViewById(R.id.tv_price);
        holder.badgeView = (TextView) view.findViewById(R.id.tv_paper_price);
        holder.coverView = (ImageView) view.findViewById(R.id.iv_favorite);

        return holder;
    }
}
