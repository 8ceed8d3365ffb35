/*
 * Runs one of three jobs, chosen by viewType. 0 loads the server's stored-value products and asks
 * the billing lifecycle for their Play product details. 1 refreshes the account's stored value and
 * posts it, formatted, to BillingViewModel. Any other value runs a book search and posts the
 * result's tag category to BookListViewModel. invoke builds a new task for the same view model and
 * runs invokeSuspend at once.
 */
package app.billing;

import app.account2.AccountManager;
import app.account2.LoginManager;
import app.account2.UserSettings;
import app.bookcase.model.SessionManager;
import kotlin.jvm.internal.Intrinsics;
import app.content.ContentStoreDataSourceInfo;
import kotlin.coroutines.Continuation;
import kotlin.Unit;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import app.digest.list.BookListViewModel;
import kotlin.jvm.functions.Function1;
import kotlin.collections.EmptyList;
import app.network.api.ApiService;
import app.network.api.BaseApi;
import kotlin.ResultKt;
import app.support.TextHelper;

import com.caldenor.network.Result;
import com.caldenor.network.beans.QueryResultBean;
import com.caldenor.network.beans.StoreValueBean;

import java.util.ArrayList;
import java.util.List;

public final class StoreSuspendTask extends SuspendLambda implements Function1<Object, Object> {
    /**
     * Selects the job and the view model type: 0 and 1 need a BillingViewModel and any other value
     * a BookListViewModel, otherwise the casts throw.
     */
    public final int viewType;

    public final androidx.lifecycle.AndroidViewModel viewModel;

    public StoreSuspendTask(androidx.lifecycle.AndroidViewModel viewModel, Continuation completion, int viewType) {
        super(1, completion);
        this.viewType = viewType;
        this.viewModel = viewModel;
    }

    @Override
    public final Object invoke(Object p1) {
        // Cases 0 and default discard invokeSuspend's value and return Unit; case 1 returns it,
        // which is null when there is no user state.
        int viewType = this.viewType;
        Continuation completion = (Continuation)p1;
        switch (viewType) {
            case 0: {
                StoreSuspendTask task = new StoreSuspendTask((BillingViewModel)viewModel, completion, 0);
                Unit unit = Unit.INSTANCE;
                task.invokeSuspend(unit);
                return unit;
            }

            case 1: {
                return new StoreSuspendTask((BillingViewModel)viewModel, completion, 1).invokeSuspend(Unit.INSTANCE);
            }

            default: {
                StoreSuspendTask task = new StoreSuspendTask((BookListViewModel)viewModel, completion, 2);
                Unit unit = Unit.INSTANCE;
                task.invokeSuspend(unit);
                return unit;
            }
        }
    }

    @Override
    public final Object invokeSuspend(Object result) {
        int viewType = this.viewType;
        switch (viewType) {
            case 0: {
                ResultKt.throwOnFailure(result);
                BaseApi instance = ApiService.getInstanceOfType11();
                instance.getClass();
                Result val = new Result<>();
                StringBuilder builder = new StringBuilder().append(new StringBuilder("https://").append(BaseApi.baseHost).append("/api/mobile/retail/4.0/store_value").toString()).append("?validTime=");
                // The query string carries validTime and then token, both read from SessionManager
                // when the request is made.
                String url = app.network.api.NetConnector.getWithRedirect(new StringBuilder().append(builder.append(SessionManager.validTime).toString()).append("&token=").append(SessionManager.token).toString(), false);
                // url holds the response body from getWithRedirect, which is parsed as a JSON
                // array of StoreValueBean; a null parse marks failure.
                List storeValues = instance.jsonParser.parserArray(
                        url,
                        StoreValueBean[].class
                );
                if (storeValues != null) {
                    val.setSuccess(true);
                    val.setResultBean(storeValues);
                } else {
                    val.setSuccess(false);
                    val.setResultBean(null);
                }

                List purchaseList;
                if (val.isSuccess()) {
                    Object resultBean = val.getResultBean();
                    Intrinsics.checkNotNullExpressionValue(
                            resultBean,
                            "{\n                    re…ultBean\n                }"
                    );
                    purchaseList = (List)resultBean;
                } else {
                    // On failure purchaseList becomes an empty list, never null, so the loop below
                    // finds no ids and no details query is made.
                    purchaseList = EmptyList.INSTANCE;
                }

                BillingViewModel billingViewModel = (BillingViewModel)viewModel;
                billingViewModel.purchaseList = purchaseList;
                ArrayList iapIds = new ArrayList<>();
                // Null or empty IAP ids are skipped; the rest keep server order and duplicates are
                // kept.
                for (StoreValueBean bean : (List<StoreValueBean>)billingViewModel.purchaseList) {
                    String iapId = bean.getIapId();
                    if (iapId != null && iapId.length() > 0) {
                        iapIds.add(iapId);
                    }
                }

                // The "inapp" query runs only when at least one id remains.
                if (!iapIds.isEmpty()) {
                    billingViewModel.billingLifecycle.queryProductDetails(
                            "inapp",
                            iapIds
                    );
                }

                return Unit.INSTANCE;
            }

            case 1: {
                ResultKt.throwOnFailure(result);
                AccountManager manager = LoginManager.getInstance().loginConfig;
                // No refresh is attempted when loginConfig is null; userState is still read and
                // posted.
                if (manager != null) {
                    manager.refreshStoredValue();
                }

                UserSettings it = LoginManager.getInstance().userState;
                Unit unit;
                // With no user state nothing is posted, and null is returned instead of Unit.
                if (it != null) {
                    ((BillingViewModel)viewModel).restoreResult.postValue(TextHelper.formatIntWithCommas(it.storedValue));
                    unit = Unit.INSTANCE;
                } else {
                    unit = null;
                }

                return unit;
            }

            default: {
                ResultKt.throwOnFailure(result);
                // getSource is read twice: its bookListType selects the API and its keyword is the
                // search text.
                BookListViewModel listViewModel = (BookListViewModel)viewModel;
                int bookListType = listViewModel.getSource().bookListType;
                ContentStoreDataSourceInfo source = listViewModel.getSource();
                Result apiResult;
                // List type 2 searches retail books; every other type searches the prisaria
                // catalogue. Both request page 0 with pageSize items.
                if (bookListType == 2) {
                    ApiService api = ApiService.getInstanceOfType11();
                    String keyword = source.keyword;
                    apiResult = api.searchRetailBooks(0, listViewModel.getPageSize(), false, keyword, "BM");
                } else {
                    ApiService api = ApiService.getInstanceOfType2();
                    String keyword = source.keyword;
                    apiResult = api.searchBuffetBooks(0, listViewModel.getPageSize(), "1", false, keyword);
                }

                // On failure the previous tag category stays in fragmentState.
                if (apiResult.isSuccess()) {
                    // The result bean is cast to QueryResultBean; postValue lets this update come
                    // from a background thread.
                    listViewModel.getFragmentState().postValue(((QueryResultBean)apiResult.getResultBean()).getTagCategory());
                }

                return Unit.INSTANCE;
            }
        }
    }
}
