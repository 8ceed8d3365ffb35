/*
 * Supplies two no-argument refresh actions for a ContentStorePopularFragment. BookDetailHandler
 * passes case 0 to openBook. PopularFragmentObserver hands case 1 to the unconnected status view
 * as its retry.
 */
package app.contentstore.callbacks;

import androidx.recyclerview.widget.RecyclerView;

import app.digest.list.ProductViewModel;

import com.caldenor.prisaria.contentStore.fragment.ContentStorePopularFragment;

import java.util.ArrayList;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/**
 * With caseId 0 it redraws popularAdapter. Any other value reloads the sections from the view model.
 */
public final class PopularFragmentRefresher extends Lambda implements Function0 {
    public final int caseId;
    public final ContentStorePopularFragment fragment;

    public PopularFragmentRefresher(ContentStorePopularFragment contentStorePopularFragment, int i) {
        super(0);
        this.caseId = i;
        this.fragment = contentStorePopularFragment;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        Unit unit;
        switch (this.caseId) {
            case 0:
                RecyclerView.Adapter adapter = this.fragment.getPopularAdapter();
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
                return Unit.INSTANCE;
            default:
                // The reload reuses the view model's stored sectionType and requestSections list
                // and passes false to loadSection.
                ProductViewModel productViewModel = this.fragment.getViewModel();
                if (productViewModel != null) {
                    ArrayList list = productViewModel.requestSections;
                    productViewModel.loadSection(productViewModel.sectionType, list, false);
                    unit = Unit.INSTANCE;
                } else {
                    // Unlike case 0, this path returns null instead of Unit when no view model is
                    // available.
                    unit = null;
                }
                return unit;
        }
    }
}
