/*
 * A single Observer class serves five unrelated lifecycle observers. It picks the body by kind and
 * casts target and extra to the types that body expects, so a mismatched kind fails with
 * ClassCastException on the first emission. Kind 0 fills or hides a search activity's category
 * bar; kind 1 builds the daily recommendation list; kind 2 dims an image unless the emitted
 * position matches its holder; kind 3 shows coupons or the empty message. Every other kind wires
 * the popular list and its listeners. Unset late fields are reported through Kotlin's Intrinsics
 * helpers, which throw.
 */
package com.caldenor.prisaria;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.ui.holder.BestSellAdapter;
import app.billing.StoreListAdapter;
import app.contentstore.callbacks.ContentStoreInvoker;
import app.contentstore.callbacks.PurchaseHandler;
import app.library.DispatchRunnable;
import app.player.ContentListActionLambda;
import app.digest.list.ProductViewModel;
import app.home.ActionCallback;
import app.home.DailyRecommendFragment;
import app.home.RecommendAdapter;
import reader.tooltip.CircleViewHolder;
import kotlin.jvm.internal.Intrinsics;

import com.caldenor.prisaria.contentStore.fragment.ContentStoreListFragment;
import com.caldenor.prisaria.contentStore.fragment.ContentStorePopularFragment;
import com.caldenor.prisaria.memberCenterMVP.CouponsActivity;
import com.caldenor.view.PubuGridLayoutManager;

import java.util.ArrayList;
import java.util.List;

public final class CallbackDispatcher implements Observer {
    /**
     * Values 0 to 3 select specific bodies, and any other value takes the default branch.
     */
    public final int kind;
    /**
     * The object the selected body updates; its required type depends on kind.
     */
    public final Object target;
    /**
     * A second captured value whose type also depends on kind: fragment, view, image, adapter or
     * activity.
     */
    public final Object extra;

    public CallbackDispatcher(int kind, Object target, Object extra) {
        this.kind = kind;
        this.target = target;
        this.extra = extra;
    }

    // kind selects which observer body handles the emitted value
    @Override
    public final void onChanged(Object data) {
        switch (kind) {
            case 0: {
                List list = (List) data;
                SearchActivity this_ = (SearchActivity) this.target;
                ContentStoreListFragment this_1 = (ContentStoreListFragment) this.extra;
                int index = this_1.getMBookListType();
                // A null or empty list hides the category bar. Otherwise the bar is shown and set
                // up with the activity, the fragment's current list type and the list.
                if (list != null && list.size() > 0) {
                    this_.categoryLayout.setVisibility(View.VISIBLE);
                    this_.categoryLayout.setup(this_, index, list);
                    return;
                }
                this_.categoryLayout.setVisibility(View.GONE);
                return;
            }
            case 1: {
                ArrayList books = (ArrayList) data;
                DailyRecommendFragment this_ = (DailyRecommendFragment) this.target;
                View view = (View) this.extra;
                Intrinsics.checkNotNullParameter(this_, "this$0");
                Intrinsics.checkNotNullParameter(view, "$view");
                Context current = view.getContext();
                Intrinsics.checkNotNullExpressionValue(current, "view.context");
                Intrinsics.checkNotNullExpressionValue(books, "it");
                // A new layout manager and adapter are built on every emission, replacing the
                // previous ones rather than updating them.
                PubuGridLayoutManager recommendlayoutManager = new PubuGridLayoutManager(1, this_.context, DailyRecommendFragment.class);
                RecyclerView recyclerView = this_.rvRecommendList;
                if (recyclerView == null) {
                    // rvRecommendList is a late field. If it is unset, the Intrinsics helper
                    // throws, so the throw null after it never runs.
                    Intrinsics.throwUninitializedPropertyAccessException("rvRecommendList");
                    throw null;
                }
                recyclerView.setLayoutManager(recommendlayoutManager);
                boolean hasAccess = this_.hasAccess;
                FragmentActivity activity = this_.getActivity();
                // getActivity must be non-null, so an emission after the fragment detaches throws
                // here.
                Intrinsics.checkNotNull(activity);
                FragmentManager supportFragmentManager = activity.getSupportFragmentManager();
                Intrinsics.checkNotNullExpressionValue(supportFragmentManager, "activity!!.supportFragmentManager");
                LambdaDispatch lambdacaptor = new LambdaDispatch(6, current, this_);
                RecommendAdapter recommendAdapter = new RecommendAdapter(hasAccess, books, supportFragmentManager, lambdacaptor);
                RecyclerView recyclerView2 = this_.rvRecommendList;
                if (recyclerView2 != null) {
                    recyclerView2.setAdapter(recommendAdapter);
                    // The presenter is assigned only after the adapter is attached to the list.
                    recommendAdapter.presenter = new ActionCallback(this_, 0);
                    return;
                }
                Intrinsics.throwUninitializedPropertyAccessException("rvRecommendList");
                throw null;
            }
            case 2: {
                Integer integer = (Integer) data;
                CircleViewHolder this_ = (CircleViewHolder) this.target;
                ImageView imageView = (ImageView) this.extra;
                Intrinsics.checkNotNullParameter(this_, "this$0");
                int adapterPosition = this_.getAdapterPosition();
                // A null value, or one different from the holder's adapter position, dims the
                // image to 0.3. A match restores full opacity, so value 4 at position 4 gives 1.0.
                if (integer == null || integer.intValue() != adapterPosition) {
                    imageView.setAlpha(0.3f);
                    return;
                }
                imageView.setAlpha(1.0f);
                return;
            }
            case 3: {
                List list = (List) data;
                CouponsActivity this_ = (CouponsActivity) this.target;
                StoreListAdapter this_1 = (StoreListAdapter) this.extra;
                Intrinsics.checkNotNullParameter(this_, "this$0");
                SwipeRefreshLayout swipeRefreshLayout = this_.swipeRefresh;
                if (swipeRefreshLayout == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("swipeRefresh");
                    throw null;
                }
                // The refresh spinner stops on every emission, before the list-or-empty decision.
                swipeRefreshLayout.setRefreshing(false);
                // A non-empty list is submitted and the empty message hidden. A null or empty list
                // shows the message and leaves the adapter's earlier items in place.
                if (list != null && !list.isEmpty()) {
                    this_1.submitList(list);
                    View view = this_.textNoCoupons;
                    if (view != null) {
                        view.setVisibility(View.GONE);
                        return;
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("textNoCoupons");
                        throw null;
                    }
                }
                View view2 = this_.textNoCoupons;
                if (view2 != null) {
                    view2.setVisibility(View.VISIBLE);
                    return;
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("textNoCoupons");
                    throw null;
                }
            }
            default: {
                ArrayList products = (ArrayList) data;
                ContentStorePopularFragment this_ = (ContentStorePopularFragment) this.target;
                FragmentActivity fragmentActivity = (FragmentActivity) this.extra;
                Intrinsics.checkNotNullParameter(this_, "this$0");
                Intrinsics.checkNotNullParameter(products, "it");
                // Nothing is set up while the fragment has no arguments, because the list type is
                // read from them.
                if (this_.getArguments() != null) {
                    ProductViewModel productViewModel = this_.getViewModel();
                    Intrinsics.checkNotNull(productViewModel);
                    // The adapter returned by setupPopularList is stored first, because
                    // getPopularAdapter below reads it back.
                    this_.setPopularAdapter(this_.setupPopularList(productViewModel, 0, products));
                    View view = this_.fl_status_inflate_view;
                    if (view == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("fl_status_inflate_view");
                        throw null;
                    }
                    // The same products go to a runnable posted on the status view 300 ms later.
                    view.postDelayed(new DispatchRunnable(24, this_, products), 300L);
                    // Bundle.getInt yields 0 when the bookListType key is absent.
                    int number = this_.getArguments().getInt("bookListType");
                    BestSellAdapter bestSellAdapter = this_.getPopularAdapter();
                    Intrinsics.checkNotNull(bestSellAdapter);
                    ProductViewModel productViewModel1 = this_.getViewModel();
                    Intrinsics.checkNotNull(productViewModel1);
                    // All three listeners share the view model and list type read at this point.
                    bestSellAdapter.setPurchaseHandler(new PurchaseHandler(fragmentActivity, this_, number, productViewModel1, 1));
                    bestSellAdapter.setContentStoreInvoker(new ContentStoreInvoker(1, this_, productViewModel1));
                    bestSellAdapter.setExtraCallback(new ContentListActionLambda(this_, fragmentActivity, productViewModel1, 2));
                }
                return;
            }
        }
    }
}
