/*
 * Observes LiveData values for a ContentStorePopularFragment, with caseId choosing what the value
 * is. Case 0 takes a NetworkState. Status 3 stops the swipe refresh and shows the unconnected
 * status view, whose retry reloads sections through PopularFragmentRefresher case 1.
 * NetworkState.SUCCESS stops the refresh and shows txtFakeSectionTitle. Any other caseId takes a
 * HashMap of page numbers, replaces the popular adapter's page-number map with it and redraws.
 */
package app.contentstore.callbacks;

import android.view.View;

import androidx.lifecycle.Observer;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.network.api.NetworkState;
import app.ui.holder.BestSellAdapter;

import com.caldenor.prisaria.contentStore.fragment.ContentStorePopularFragment;
import com.caldenor.view.CommonStatusView;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import kotlin.jvm.internal.Intrinsics;

public final class PopularFragmentObserver implements Observer {
    public final int caseId;
    public final ContentStorePopularFragment fragment;

    public PopularFragmentObserver(ContentStorePopularFragment contentStorePopularFragment, int i) {
        this.caseId = i;
        this.fragment = contentStorePopularFragment;
    }

    @Override // androidx.lifecycle.Observer
    public final void onChanged(Object obj) {
        ContentStorePopularFragment contentStorePopularFragment = this.fragment;
        switch (this.caseId) {
            case 0:
                NetworkState networkState = (NetworkState) obj;
                Intrinsics.checkNotNullParameter(contentStorePopularFragment, "this$0");
                // The two checks are separate ifs, and the first block does not return, so the
                // SUCCESS check still runs after it.
                if (networkState.status == 3) {
                    SwipeRefreshLayout swipeRefreshLayout = contentStorePopularFragment.swipeRefresh;
                    if (swipeRefreshLayout == null) {
                        // An unset swipeRefresh throws UninitializedPropertyAccessException naming
                        // the property; the throw null after it is never reached.
                        Intrinsics.throwUninitializedPropertyAccessException("swipeRefresh");
                        throw null;
                    }
                    swipeRefreshLayout.setRefreshing(false);
                    CommonStatusView commonStatusView = contentStorePopularFragment.fl_status_inflate_view;
                    if (commonStatusView == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("fl_status_inflate_view");
                        throw null;
                    }
                    commonStatusView.showUnconnect(new PopularFragmentRefresher(contentStorePopularFragment, 1));
                }
                if (networkState.equals(NetworkState.SUCCESS)) {
                    SwipeRefreshLayout swipeRefreshLayout2 = contentStorePopularFragment.swipeRefresh;
                    if (swipeRefreshLayout2 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("swipeRefresh");
                        throw null;
                    }
                    swipeRefreshLayout2.setRefreshing(false);
                    View view = contentStorePopularFragment.txtFakeSectionTitle;
                    if (view != null) {
                        // The title view is shown only on success; if the view is unset, the else
                        // branch throws instead.
                        view.setVisibility(View.VISIBLE);
                        return;
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("txtFakeSectionTitle");
                        throw null;
                    }
                }
                return;
            default:
                HashMap hashMap = (HashMap) obj;
                Intrinsics.checkNotNullParameter(contentStorePopularFragment, "this$0");
                BestSellAdapter bestSellAdapter2 = contentStorePopularFragment.getPopularAdapter();
                // If popularAdapter is not set yet, this page-number update is dropped and not replayed.
                if (bestSellAdapter2 != null) {
                    Intrinsics.checkNotNullExpressionValue(hashMap, "it");
                    HashMap newPageNumbers = hashMap;
                    // Clearing and then copying replaces the map's contents in place, so keys
                    // missing from the new map are removed. For example, old {a=1, b=2} and new
                    // {a=3} leave {a=3}.
                    if (!bestSellAdapter2.getPageNumbers().isEmpty()) {
                        bestSellAdapter2.getPageNumbers().clear();
                    }
                    for (Map.Entry entry : (Set<Map.Entry>) newPageNumbers.entrySet()) {
                        // Keys and values are cast to String, so a non-String entry throws
                        // ClassCastException here.
                        bestSellAdapter2.getPageNumbers().put((String) entry.getKey(), (String) entry.getValue());
                    }
                    bestSellAdapter2.notifyDataSetChanged();
                    return;
                }
                return;
        }
    }
}
