/*
 * Runs one of three no-argument actions on a ContentStoreListFragment, chosen by caseId. Case 0
 * redraws the fragment's adapter. Case 1 and any other value both set the static
 * ActionHandlerKt.enabled to true, re-initialise the status view and call setFlagAndInvalidate on
 * the BookListViewModel. They differ only in the boolean passed: true for case 1, false otherwise.
 * Every path returns Unit, including when the adapter or view model is null.
 */
package app.contentstore.callbacks;

import androidx.recyclerview.widget.RecyclerView;

import app.digest.list.BookListViewModel;
import app.util.ActionHandlerKt;

import com.caldenor.prisaria.contentStore.fragment.ContentStoreListFragment;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class ListRefreshAction extends Lambda implements Function0 {
    public final int caseId;
    public final ContentStoreListFragment fragment;

    public ListRefreshAction(ContentStoreListFragment contentStoreListFragment, int i) {
        super(0);
        this.caseId = i;
        this.fragment = contentStoreListFragment;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.caseId) {
            case 0:
                // When getAdapter2 returns null, nothing is redrawn.
                RecyclerView.Adapter adapter = this.fragment.getAdapter2();
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                    return Unit.INSTANCE;
                }
                return Unit.INSTANCE;
            case 1:
                ActionHandlerKt.enabled = true;
                // The status view is reset before the view model is fetched, so it happens even
                // when the view model turns out to be null.
                this.fragment.getStatusView().initViews();
                BookListViewModel bookListViewModel = this.fragment.getViewModel();
                if (bookListViewModel != null) {
                    bookListViewModel.setFlagAndInvalidate(true);
                    return Unit.INSTANCE;
                }
                return Unit.INSTANCE;
            default:
                ActionHandlerKt.enabled = true;
                this.fragment.getStatusView().initViews();
                BookListViewModel bookListViewModel2 = this.fragment.getViewModel();
                if (bookListViewModel2 != null) {
                    bookListViewModel2.setFlagAndInvalidate(false);
                    return Unit.INSTANCE;
                }
                return Unit.INSTANCE;
        }
    }
}
