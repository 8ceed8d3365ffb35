/*
 * Handles a purchase request made of a product id, a number and a type, for the list or the
 * popular store fragment chosen by caseId. Both branches first check login through LoginManager. A
 * logged-out user gets LoginActivity started for a result, after the product id is stored on the
 * fragment, along with the type for the list fragment. A logged-in user's request goes to a
 * getProductAsync call with the stored option and a callback. Case 0 expects a MainApp context, a
 * BookListViewModel and a ContentStoreListFragment. Other values expect a FragmentActivity, a
 * ProductViewModel and a ContentStorePopularFragment.
 */
package app.contentstore.callbacks;

import android.content.ContextWrapper;
import android.content.Intent;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.AndroidViewModel;

import app.account2.LoginManager;
import app.digest.BaseFragment;
import app.digest.list.BookListViewModel;
import app.digest.list.ProductViewModel;

import com.caldenor.prisaria.LambdaDispatch;
import com.caldenor.prisaria.LoginActivity;
import com.caldenor.prisaria.MainApp;
import com.caldenor.prisaria.contentStore.fragment.ContentStoreListFragment;
import com.caldenor.prisaria.contentStore.fragment.ContentStorePopularFragment;

import kotlin.Unit;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class PurchaseHandler extends Lambda implements Function3 {
    public final int caseId;
    public final ContextWrapper context;
    public final BaseFragment owner;
    /**
     * Forwarded unchanged as the second argument of getProductAsync; the invoke call's numeric
     * argument is not used for this.
     */
    public final int option;
    public final AndroidViewModel presenter;

    public PurchaseHandler(ContextWrapper contextWrapper, BaseFragment baseFragment, int i, AndroidViewModel androidViewModel, int i2) {
        super(3);
        this.caseId = i2;
        this.context = contextWrapper;
        this.owner = baseFragment;
        this.option = i;
        this.presenter = androidViewModel;
    }

    @Override // kotlin.jvm.functions.Function3
    public final Object invoke(Object obj, Object obj2, Object obj3) {
        switch (this.caseId) {
            case 0:
                String productId = (String) obj;
                ((Number) obj2).intValue();
                String type = (String) obj3;
                Intrinsics.checkNotNullParameter(productId, "productId");
                Intrinsics.checkNotNullParameter(type, "type");
                // The context is cast to MainApp here, so building case 0 with another
                // ContextWrapper throws ClassCastException at this point.
                if (!LoginManager.getInstance().isLoggedIn((MainApp) this.context)) {
                    Intent intent = new Intent((MainApp) this.context, LoginActivity.class);
                    ContentStoreListFragment contentStoreListFragment = (ContentStoreListFragment) this.owner;
                    contentStoreListFragment.getClass();
                    contentStoreListFragment.setProductId(productId);
                    contentStoreListFragment.setPendingType(type);
                    // The request code comes from the fragment, so the fragment's onActivityResult
                    // can match the login result.
                    contentStoreListFragment.startActivityForResult(intent, contentStoreListFragment.getLoginRequestCode());
                    return Unit.INSTANCE;
                }
                BookListViewModel bookListViewModel = (BookListViewModel) this.presenter;
                ContentStoreListFragment contentStoreListFragment2 = (ContentStoreListFragment) this.owner;
                contentStoreListFragment2.getClass();
                // The LambdaDispatch built from 9, the fragment and the type is the callback that
                // getProductAsync receives.
                LambdaDispatch lambdaDispatch = new LambdaDispatch(9, contentStoreListFragment2, type);
                bookListViewModel.getPrefs().getProductAsync(productId, this.option, lambdaDispatch);
                return Unit.INSTANCE;
            default:
                String productId2 = (String) obj;
                ((Number) obj2).intValue();
                String type2 = (String) obj3;
                Intrinsics.checkNotNullParameter(productId2, "productId");
                Intrinsics.checkNotNullParameter(type2, "type");
                if (!LoginManager.getInstance().isLoggedIn((FragmentActivity) this.context)) {
                    Intent intent2 = new Intent((FragmentActivity) this.context, LoginActivity.class);
                    ContentStorePopularFragment contentStorePopularFragment = (ContentStorePopularFragment) this.owner;
                    contentStorePopularFragment.getClass();
                    // Unlike case 0, only the product id is stored before login; the type is not
                    // kept.
                    contentStorePopularFragment.setProductId(productId2);
                    contentStorePopularFragment.startActivityForResult(intent2, contentStorePopularFragment.getRequestCodeList());
                    return Unit.INSTANCE;
                }
                ContentStorePopularFragment contentStorePopularFragment2 = (ContentStorePopularFragment) this.owner;
                contentStorePopularFragment2.getClass();
                ProductViewModel productViewModel = (ProductViewModel) this.presenter;
                // A null view model skips the request and still returns Unit.
                if (productViewModel != null) {
                    // PopularResultHandler case 0 shows a toast when adding fails and redraws
                    // popularAdapter either way.
                    productViewModel.pager.getProductAsync(productId2, this.option, new PopularResultHandler(contentStorePopularFragment2, 0));
                    return Unit.INSTANCE;
                }
                return Unit.INSTANCE;
        }
    }
}
