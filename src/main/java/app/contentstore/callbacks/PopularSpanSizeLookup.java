/*
 * Tells a GridLayoutManager how many columns each position of the popular list spans. It asks the
 * fragment's popular adapter for the item view type. For type 0 it returns AppHolder.getLayoutMode
 * for the view model's Application. Every other type spans one column, as does any position while
 * the adapter is null.
 */
package app.contentstore.callbacks;

import android.app.Application;

import app.cache.AppHolder;
import app.digest.list.ProductViewModel;
import app.ui.holder.BestSellAdapter;

import com.caldenor.prisaria.contentStore.fragment.ContentStorePopularFragment;

import androidx.recyclerview.widget.GridLayoutManager;

public final class PopularSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {
    public final ContentStorePopularFragment fragment;
    public final ProductViewModel presenter;

    public PopularSpanSizeLookup(ContentStorePopularFragment contentStorePopularFragment, ProductViewModel productViewModel) {
        super();
        this.fragment = contentStorePopularFragment;
        this.presenter = productViewModel;
    }

    @Override // GridLayoutManager.SpanSizeLookup
    public final int getSpanSize(int i) {
        Integer viewType;
        BestSellAdapter bestSellAdapter = this.fragment.getPopularAdapter();
        if (bestSellAdapter != null) {
            // The adapter is fetched on each call, so the lookup follows whichever adapter the
            // fragment holds at layout time.
            viewType = bestSellAdapter.getItemViewType(i);
        } else {
            viewType = null;
        }
        // Only items of view type 0 take the layout-dependent span
        if (viewType == null || viewType.intValue() != 0) {
            return 1;
        }
        ProductViewModel productViewModel = this.presenter;
        Application application = productViewModel.getApplication();
        // The getClass() call throws NullPointerException if requestQueue is null, even though
        // getLayoutMode is static.
        productViewModel.requestQueue.getClass();
        return AppHolder.getLayoutMode(application);
    }
}
