/*
 * RecyclerView adapter that shows recommendation items as book or media store cards, choosing a
 * card layout for each item from its type. The view type for a position is a layout resource id.
 * onCreateViewHolder maps that id to a holder built with the current mode's listener, and
 * onBindViewHolder maps it back to the matching holder's bind call. All holders share one card
 * factory and the editable flag, both set at construction.
 */
package app.home;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import app.cache.AppHolder;
import kotlin.jvm.internal.Intrinsics;
import app.content.ContentStoreItemInfo;
import app.reader.util.AttributionIdentity;
import app.work.AppConfig;
import app.worker.ActionCallback;

import bookdetail.ui.BookDetailHolder;
import bookdetail.ui.ItemHolder;
import bookdetail.ui.ProductDetailHolder;

import com.caldenor.prisaria.LambdaDispatch;
import com.caldenor.prisaria.R;
import com.caldenor.prisaria.RecommendResultFunction;

import reader.shared.ReaderUtils;

import java.util.ArrayList;

/**
 * Recommendation cards in a mode fixed by the constructor. Mode 0 (LambdaDispatch) filters out
 * physical books and hands storeListener to new holders. Mode 1 (ActionCallback) keeps the list as
 * given and hands presenter to new holders. Both fields are public and reassignable. Binding casts
 * presenter to app.home.ActionCallback in mode 0 and storeListener to RecommendResultFunction in
 * mode 1, so each must hold that type or null.
 */
public final class RecommendAdapter extends RecyclerView.Adapter {
    /**
     * Created once per adapter and passed to every bind call, so all cards use the same instance.
     */
    public final AppHolder cardFactory;
    public final boolean editable;
    public final FragmentManager fragmentManager;
    /**
     * Set only by the constructor chosen, 0 or 1; every switch treats any value other than 0 like
     * 1.
     */
    public final int mode;
    /**
     * In mode 1 this is the caller's own list, so changes the caller makes show up here; in mode 0
     * it is a filtered copy.
     */
    public ArrayList recommendList;
    public Object presenter;
    public Object storeListener;

    /**
     * Mode-1 constructor; unlike the mode-0 one, it rejects a null fragment manager.
     */
    public RecommendAdapter(boolean editable, ArrayList recommendList, FragmentManager fragmentManager, ActionCallback actionCallback) {
        super();
        this.mode = 1;
        Intrinsics.checkNotNullParameter(recommendList, "recommendList");
        Intrinsics.checkNotNullParameter(fragmentManager, "supportFragmentManager");
        this.editable = editable;
        this.fragmentManager = fragmentManager;
        this.cardFactory = new AppHolder(22, false);
        this.recommendList = recommendList;
        this.presenter = actionCallback;
    }

    @Override
    public final int getItemCount() {
        switch (this.mode) {
            case 0:
                return this.recommendList.size();
            default:
                return this.recommendList.size();
        }
    }

    @Override
    public final int getItemViewType(int position) {
        // Returns a layout id: media item types get the media card, and every other type gets the
        // book card.
        switch (this.mode) {
            case 0:
                return AppHolder.isMediaType(((ContentStoreItemInfo) this.recommendList.get(position)).type) ? R.layout.media_store_card_item : R.layout.book_store_card_item;
            default:
                return AppHolder.isMediaType(((ContentStoreItemInfo) this.recommendList.get(position)).type) ? R.layout.media_store_card_item : R.layout.book_store_card_item;
        }
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // Mode 0 checks bounds and returns without binding when the position is out of range or
        // the list is empty; mode 1 does no check, so an out-of-range position throws from the
        // list lookup.
        switch (this.mode) {
            case 0:
                // Example: with 5 items, position 5 fails this test, and the method returns with
                // the holder left as it was.
                if (position < this.recommendList.size()) {
                    if (position >= 0) {
                        if (this.recommendList.size() != 0) {
                            int itemViewType = getItemViewType(position);
                            View view = viewHolder.itemView;
                            if (itemViewType == R.layout.book_store_card_item) {
                                Object obj = this.recommendList.get(position);
                                Intrinsics.checkNotNullExpressionValue(obj, "recommendList[position]");
                                ContentStoreItemInfo contentStoreItemInfo = (ContentStoreItemInfo) obj;
                                // A holder of another class for this view type is silently left
                                // unbound.
                                if (viewHolder instanceof BookDetailHolder) {
                                    BookDetailHolder bookDetailHolder = (BookDetailHolder) viewHolder;
                                    Context context = view.getContext();
                                    Intrinsics.checkNotNullExpressionValue(context, "viewHolder.itemView.context");
                                    // In mode 0, presenter is null unless someone assigns it, so
                                    // the card then receives a null callback.
                                    app.home.ActionCallback cardCallback = (app.home.ActionCallback) this.presenter;
                                    AppHolder cardFactory = this.cardFactory;
                                    bookDetailHolder.updateView(context, this.editable, contentStoreItemInfo, -2, cardFactory, null, cardCallback);
                                }
                            }
                            // This is a separate test, not an else; an item's view type matches
                            // only one of the two layouts, so at most one bind runs.
                            if (getItemViewType(position) == R.layout.media_store_card_item) {
                                Object obj2 = this.recommendList.get(position);
                                Intrinsics.checkNotNullExpressionValue(obj2, "recommendList[position]");
                                ContentStoreItemInfo contentStoreItemInfo2 = (ContentStoreItemInfo) obj2;
                                if (viewHolder instanceof ProductDetailHolder) {
                                    ProductDetailHolder productDetailHolder = (ProductDetailHolder) viewHolder;
                                    Context context2 = view.getContext();
                                    Intrinsics.checkNotNullExpressionValue(context2, "viewHolder.itemView.context");
                                    app.home.ActionCallback cardCallback2 = (app.home.ActionCallback) this.presenter;
                                    AppHolder cardFactory2 = this.cardFactory;
                                    productDetailHolder.bindProduct(context2, this.editable, contentStoreItemInfo2, cardFactory2, null, cardCallback2, null);
                                }
                            }
                        } else {
                            return;
                        }
                    }
                    return;
                }
                return;
            default:
                // Same book/media dispatch as mode 0, but the callback comes from storeListener.
                int itemViewType = getItemViewType(position);
                View view = viewHolder.itemView;
                if (itemViewType == R.layout.book_store_card_item) {
                    Object obj3 = this.recommendList.get(position);
                    Intrinsics.checkNotNullExpressionValue(obj3, "recommendList[position]");
                    ContentStoreItemInfo contentStoreItemInfo3 = (ContentStoreItemInfo) obj3;
                    if (viewHolder instanceof BookDetailHolder) {
                        BookDetailHolder bookDetailHolder2 = (BookDetailHolder) viewHolder;
                        Context context3 = view.getContext();
                        Intrinsics.checkNotNullExpressionValue(context3, "viewHolder.itemView.context");
                        // In mode 1, storeListener stays null unless it is assigned, in which case
                        // null is passed on.
                        RecommendResultFunction resultFunction = (RecommendResultFunction) this.storeListener;
                        AppHolder cardFactory3 = this.cardFactory;
                        bookDetailHolder2.updateView(context3, this.editable, contentStoreItemInfo3, -2, cardFactory3, null, resultFunction);
                    }
                }
                if (getItemViewType(position) == R.layout.media_store_card_item) {
                    Object obj4 = this.recommendList.get(position);
                    Intrinsics.checkNotNullExpressionValue(obj4, "recommendList[position]");
                    ContentStoreItemInfo contentStoreItemInfo4 = (ContentStoreItemInfo) obj4;
                    if (viewHolder instanceof ProductDetailHolder) {
                        ProductDetailHolder productDetailHolder2 = (ProductDetailHolder) viewHolder;
                        Context context4 = view.getContext();
                        Intrinsics.checkNotNullExpressionValue(context4, "viewHolder.itemView.context");
                        RecommendResultFunction resultFunction2 = (RecommendResultFunction) this.storeListener;
                        AppHolder cardFactory4 = this.cardFactory;
                        productDetailHolder2.bindProduct(context4, this.editable, contentStoreItemInfo4, cardFactory4, null, resultFunction2, null);
                    }
                }
                return;
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        FragmentManager fragmentManager = this.fragmentManager;
        int mode = this.mode;
        Intrinsics.checkNotNullParameter(viewGroup, "parent");
        switch (mode) {
            case 0: {
                // The mode-0 constructor sets storeListener to a LambdaDispatch; if it is
                // reassigned to another type, this cast throws.
                LambdaDispatch lambdaDispatch = (LambdaDispatch) this.storeListener;
                RecyclerView.ViewHolder viewHolder;
                if (viewType != R.layout.book_store_card_item) {
                    if (viewType != R.layout.media_store_card_item) {
                        if (viewType != R.layout.recycler_load_more_item) {
                            int defaultType = ItemHolder.defaultType;
                            // Any view type other than the two card layouts, known or not, gets a
                            // load-more holder.
                            viewHolder = ReaderUtils.createLoadMoreViewHolder(viewGroup);
                        } else {
                            int defaultType = ItemHolder.defaultType;
                            viewHolder = ReaderUtils.createLoadMoreViewHolder(viewGroup);
                            this.recommendList.size();
                        }
                    } else {
                        int productDefaultType = ProductDetailHolder.VIEW_TYPE;
                        viewHolder = ProductDetailHolder.create(viewGroup, fragmentManager, lambdaDispatch);
                    }
                } else {
                    int defaultFlag = BookDetailHolder.DEFAULT_FLAG;
                    viewHolder = BookDetailHolder.create(viewGroup, fragmentManager, lambdaDispatch);
                }
                return viewHolder;
            }
            default: {
                // presenter is cast here to the imported app.worker.ActionCallback, the type the
                // mode-1 constructor takes, while binding casts the same field to
                // app.home.ActionCallback.
                ActionCallback actionCallback = (ActionCallback) this.presenter;
                RecyclerView.ViewHolder viewHolder;
                if (viewType != R.layout.book_store_card_item) {
                    if (viewType != R.layout.media_store_card_item) {
                        if (viewType != R.layout.recycler_load_more_item) {
                            int defaultType = ItemHolder.defaultType;
                            viewHolder = ReaderUtils.createLoadMoreViewHolder(viewGroup);
                        } else {
                            int defaultType = ItemHolder.defaultType;
                            viewHolder = ReaderUtils.createLoadMoreViewHolder(viewGroup);
                        }
                    } else {
                        int productDefaultType = ProductDetailHolder.VIEW_TYPE;
                        viewHolder = ProductDetailHolder.create(viewGroup, fragmentManager, actionCallback);
                    }
                } else {
                    int defaultFlag = BookDetailHolder.DEFAULT_FLAG;
                    viewHolder = BookDetailHolder.create(viewGroup, fragmentManager, actionCallback);
                }
                return viewHolder;
            }
        }
    }

    /**
     * Mode-0 constructor; the fragment manager is not null-checked here and goes straight to the
     * holders.
     */
    public RecommendAdapter(boolean editable, ArrayList recommendList, FragmentManager fragmentManager, LambdaDispatch lambdaDispatch) {
        super();
        this.mode = 0;
        Intrinsics.checkNotNullParameter(recommendList, "recommendList");
        this.editable = editable;
        this.fragmentManager = fragmentManager;
        this.storeListener = lambdaDispatch;
        this.cardFactory = new AppHolder(22, false);
        this.recommendList = recommendList;
        // Physical books are left out of the list.
        ArrayList visibleItems = new ArrayList();
        // Each element is cast to ContentStoreItemInfo, so a list with other element types throws
        // here. Example: 4 items with 1 physical book leave 3.
        for (Object next : recommendList) {
            if (!((ContentStoreItemInfo) next).isPhysicalBook) {
                visibleItems.add(next);
            }
        }
        // Storing a new list means later changes to the caller's list do not reach this adapter.
        this.recommendList = new ArrayList(visibleItems);
    }
}
