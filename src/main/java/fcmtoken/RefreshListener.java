package fcmtoken;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.caldenor.prisaria.fragment.bookcase.BookcaseItemsModuleFragment;
import com.caldenor.prisaria.fragment.bookcase.DigestFavoriteFragment;
import com.caldenor.prisaria.fragment.bookcase.MyPubuBookcaseFragment;

import app.bookcase3.CollectionsFragment;
import app.bookdetail.ui.FolderCallback;
import app.digest.LoadTask;
import app.digest.SearchBookcaseFragment;
import app.digest2.DigestArticleFragment;

import com.android.billingclient.api.d_2;
import com.tool.BillingClientLifecycle;

import java.util.ArrayList;
import java.util.List;

/**
 * Pull-to-refresh and folder-created callbacks of the bookcase and digest lists. kind picks the
 * screen, and target must be of the type its case casts to.
 */
public final class RefreshListener implements SwipeRefreshLayout.OnRefreshListener, FolderCallback {
    public final Object target;
    public final int kind;

    public RefreshListener(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void onRefresh() {
        switch (kind) {
            case 9:
                // Rebuilds the search results off the UI thread; task 2 then shows them and
                // stops the spinner.
                new Thread(new LoadTask((SearchBookcaseFragment) target, 1)).start();
                return;
            case 11:
                ((DigestArticleFragment) target).refreshArticles();
                return;
            case 15:
                ((CollectionsFragment) target).loadCollections();
                return;
            default: {
                DigestFavoriteFragment fragment = (DigestFavoriteFragment) target;
                fragment.loadFavorites(fragment.requireContext(), true, DigestFavoriteFragment.DEFAULT_VALUE, DigestFavoriteFragment.DEFAULT_VALUE);
            }
        }
    }

    /** Kind 17: the bookcase tab shows the new folder. */
    @Override
    public void onFolderCreated(String folderName) {
        BookcaseItemsModuleFragment bookcase = ((MyPubuBookcaseFragment) target).getBookcaseFragment();
        if (bookcase != null) {
            bookcase.reloadBookcase();
        }
    }

    /** Kind 19: the product details query's result reaches the billing lifecycle. */
    public void d(d_2 billingResult, List productDetailsList) {
        ((BillingClientLifecycle) target).onProductDetailsResponse(billingResult, new ArrayList(productDetailsList));
    }
}
