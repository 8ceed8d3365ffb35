/*
 * Shows up to ten rows from a ListState in a RecyclerView. While its loaded flag is false, the
 * rows are products from its items list. While it is true, all ten rows are skeleton placeholders.
 * onCreateViewHolder builds a SectionViewHolder or a ProductViewHolder by view type, and
 * onBindViewHolder fills each product row with title, cover, prices, discount, like state and cart
 * label. Like state comes from LiveData tied to the hosting fragment, and favoriteBindings
 * remembers each holder's current observer so that a rebind can drop it first.
 */
package app.bridge;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import account.ui.PriceTextHelper;
import app.cart.ContentViewModel;
import app.recommend.BookInfo;
import app.recommend.ListState;
import app.util.CartCipherHolder;
import app.cache.AppHolder;

import com.example.pubushow.R;
import com.caldenor.prisaria.MultiActionClickListener2;
import com.caldenor.prisaria.ObserverDispatcher;
import com.caldenor.prisaria.contentStore.fragment.ContentStoreRecommendFragment;

public final class RecommendAdapter2 extends RecyclerView.Adapter {
    public final Context context;
    public final ListState productList;
    public final MultiTypeDelegate presenter;
    /**
     * View type for bound product rows; 0 is the skeleton type used by getItemViewType and
     * onCreateViewHolder.
     */
    public final int contentViewType = 1;
    /**
     * Caps the row count in both states, and placeholders always fill all ten rows.
     */
    public final int maxItems = 10;
    /**
     * Maps each ProductViewHolder to a two-element array holding the LiveData it observes and the
     * observer registered on it, so the next bind of that holder can unregister that observer.
     */
    private final java.util.HashMap favoriteBindings = new java.util.HashMap();

    public RecommendAdapter2(Context context, ListState productList, MultiTypeDelegate presenter) {
        this.context = context;
        this.productList = productList;
        this.presenter = presenter;
    }

    @Override
    public int getItemCount() {
        // Example: with loaded false, 4 items give 4 rows and 25 items give 10 rows; with loaded
        // true there are 10 placeholder rows whatever the items size.
        return (!productList.loaded) ? Math.min(productList.items.size(), maxItems) : maxItems;
    }

    @Override
    public int getItemViewType(int position) {
        // Every row gets the same type, so the list is either all products or all placeholders,
        // never a mix.
        return (!productList.loaded) ? contentViewType : 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with attachToRoot true returns this wrapper LinearLayout, so the wrapper
        // becomes the holder's itemView and the inflated layout sits inside it.
        LinearLayout container = new LinearLayout(parent.getContext());
        if(viewType==0){
            View view = LayoutInflater.from(parent.getContext()).inflate(com.caldenor.prisaria.R.layout.item_recommend_loading_2, container, true);
            SectionViewHolder holder = new SectionViewHolder(view);
            // The three skeleton containers are kept so the attach and detach callbacks can reach
            // their child views.
            holder.topContainer = view.findViewById(com.caldenor.prisaria.R.id.container);
            holder.middleContainer = view.findViewById(com.caldenor.prisaria.R.id.titleContainer);
            holder.bottomContainer = view.findViewById(com.caldenor.prisaria.R.id.detailContainer);
            return holder;
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(com.caldenor.prisaria.R.layout.item_recommend_2, container, true);
            return new ProductViewHolder(this, view);
        }

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Skeleton rows carry no data, so there is nothing to bind for them.
        if (holder instanceof SectionViewHolder) {
        } else if (holder instanceof ProductViewHolder) {
            ProductViewHolder productHolder = (ProductViewHolder) holder;
            // Assumes items holds BookInfo objects and that position is below items.size, which
            // getItemCount ensures while loaded is false.
            BookInfo book = (BookInfo) productList.items.get(position);
            // The holder keeps its position, book and presenter so its click listeners act on the
            // row it currently shows.
            productHolder.position = position;
            productHolder.book = book;
            productHolder.recommendHolder = presenter;
            productHolder.titleText.setText(book.title);
            productHolder.subTitleText.setText(book.subtitle);

            ImageView coverView;
            View coverBackground;
            int mediaType = book.mediaType;
            // Media types 6 and 7 use the separate media cover pair with its own placeholder. Each
            // branch hides the other pair because a recycled holder may still show it from an
            // earlier book.
            if(mediaType == 6||mediaType == 7) {
                coverView = productHolder.mediaCoverImage;
                coverBackground = productHolder.mediaCoverBackground;
                coverView.setVisibility(View.VISIBLE);
                coverBackground.setVisibility(View.VISIBLE);
                productHolder.coverImage.setVisibility(View.GONE);
                productHolder.coverBackground.setVisibility(View.GONE);
                ((com.bumptech.glide.RequestBuilder) com.bumptech.glide.Glide.with(coverView).load(book.coverUrl).placeholder(com.caldenor.prisaria.R.drawable.default_pubushow_cover)).into(coverView);
            } else {
                coverView = productHolder.coverImage;
                coverBackground = productHolder.coverBackground;
                coverView.setVisibility(View.VISIBLE);
                coverBackground.setVisibility(View.VISIBLE);
                productHolder.mediaCoverImage.setVisibility(View.GONE);
                productHolder.mediaCoverBackground.setVisibility(View.GONE);
                ((com.bumptech.glide.RequestBuilder) com.bumptech.glide.Glide.with(coverView).load(book.coverUrl).placeholder(R.drawable.default_book)).into(coverView);
            }

            productHolder.priceText.setText(String.valueOf(book.price));
            // An empty subtitle collapses its view instead of leaving a blank line.
            productHolder.subTitleText.setVisibility(book.subtitle.isEmpty() ? View.GONE : View.VISIBLE);
            PriceTextHelper.bindDiscount(productHolder.paperPriceText, String.valueOf(book.price), String.valueOf(book.paperPrice));
            productHolder.paperPriceText.setText(productHolder.paperPriceText.getText().toString().isEmpty() ? "" : productHolder.paperPriceText.getText());
            // The paper price shows only when it is positive, and the discount badge below copies
            // this visibility.
            productHolder.paperPriceText.setVisibility(book.paperPrice > 0 ? View.VISIBLE : View.GONE);

            // Cleared first so a recycled holder keeps no old badge when this book has no
            // discount.
            productHolder.discountText.setText("");
            productHolder.discountText.setVisibility(productHolder.paperPriceText.getVisibility());
            if(productHolder.book.price > 0 &&productHolder.book.paperPrice > 0){
                if(productHolder.book.price < productHolder.book.paperPrice){
                    // The float ratio is truncated to an int: price 30 and paperPrice 40 give 75,
                    // shown as -25%; price 33 and paperPrice 40 give 82.5, truncated to 82 and
                    // shown as -18%.
                    int discount = (int)((float)productHolder.book.price/(float)productHolder.book.paperPrice * 100f);
                    productHolder.discountText.setText("-"+(100-discount)+"%");
                }
            }

            // Mode 0 handles taps on the whole row; the dislike button below uses mode 1 of the
            // same listener class.
            ItemMenuClickListener itemListener = new ItemMenuClickListener(productHolder, 0);
            productHolder.itemView.setOnClickListener(itemListener);

            AppHolder likeObserver = new AppHolder(productHolder, 4);
            // This assumes presenter.target is a RecommendViewHolder2; any other type throws
            // ClassCastException here.
            ContentStoreRecommendFragment fragment = ((RecommendViewHolder2) productHolder.recommendHolder.target).fragment;
            // Without a fragment or a view model there is nothing to observe, so the like image is
            // shown as not activated.
            if(fragment==null)
                productHolder.likeImage.setActivated(false);
            else{
                ContentViewModel viewModel = fragment.getViewModel();
                if(viewModel==null)
                    productHolder.likeImage.setActivated(false);
                else {
                    // observe the product's like state while the fragment is alive, in place of the
                    // observer left by the previous bind of this holder
                    Object[] previousBinding = (Object[]) favoriteBindings.get(productHolder);
                    // Removing the earlier observer stops updates for a previously bound book from
                    // reaching this recycled holder.
                    if (previousBinding != null)
                        ((androidx.lifecycle.LiveData) previousBinding[0]).removeObserver((ObserverDispatcher) previousBinding[1]);
                    androidx.lifecycle.LiveData likeLiveData = viewModel.repository.queryCollectionByProduct(String.valueOf(book.productId));
                    ObserverDispatcher likeDispatcher = new ObserverDispatcher(likeObserver, 9);
                    // Observing with the fragment as lifecycle owner makes LiveData deliver only
                    // while the fragment is active and drop the observer when it is destroyed.
                    likeLiveData.observe(fragment, likeDispatcher);
                    // Stored after observing so the next bind of this holder finds this pair and
                    // removes it.
                    favoriteBindings.put(productHolder, new Object[]{likeLiveData, likeDispatcher});
                }
            }
            productHolder.likeImage.setOnClickListener(new FavoriteClickListener(productHolder, book));


            ItemMenuClickListener listener = new ItemMenuClickListener(productHolder, 1);
            productHolder.addToCartButton.setOnClickListener(new MultiActionClickListener2(productHolder, book, presenter, 4));
            // The cart lookup only picks the button label; the add button is always shown and the
            // already-in-cart button always hidden.
            boolean bookInCart = CartCipherHolder.getInstance2().isProductInCart(String.valueOf(book.productId));
            productHolder.addToCartButton.setVisibility(View.VISIBLE);
            productHolder.alreadyInCartButton.setVisibility(View.GONE);
            productHolder.addToCartButton.setText(productHolder.host.context.getString(bookInCart?com.caldenor.library.R.string.DeterminedPurchase:R.string.buy));
            productHolder.dislikeImage.setOnClickListener(listener);

        }
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        // Only skeleton rows are handled; product rows are left alone on attach and detach.
        if (holder instanceof SectionViewHolder) {
            SectionViewHolder h=(SectionViewHolder) holder;
            for(int i=0;i<h.topContainer.getChildCount();i++)
                RecommendAdapter3.stopLoadingAnimation(h.topContainer.getChildAt(i));
            for(int i=0;i<h.middleContainer.getChildCount();i++)
                RecommendAdapter3.stopLoadingAnimation(h.middleContainer.getChildAt(i));
            for(int i=0;i<h.bottomContainer.getChildCount();i++)
                RecommendAdapter3.stopLoadingAnimation(h.bottomContainer.getChildAt(i));
        }
    }

    @Override
    public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
        if (holder instanceof SectionViewHolder) {
            SectionViewHolder h=(SectionViewHolder) holder;
            for(int i=0;i<h.topContainer.getChildCount();i++)
                RecommendAdapter3.startLoadingAnimation(h.topContainer.getChildAt(i));
            for(int i=0;i<h.middleContainer.getChildCount();i++)
                RecommendAdapter3.startLoadingAnimation(h.middleContainer.getChildAt(i));
            for(int i=0;i<h.bottomContainer.getChildCount();i++)
                RecommendAdapter3.startLoadingAnimation(h.bottomContainer.getChildAt(i));
        }
    }
}
