/*
 * A three-argument Kotlin function object whose invoke branches on a variant number fixed at
 * construction, each branch casting the three stored objects and the three arguments to its own
 * types. Variant 0 passes a selected media index and both lists to a video view's
 * setupMediaConfig. Variants 1 and 2 either start a background detail load on a one-shot
 * single-thread executor or, when the first argument is false, remember the product and open
 * LoginActivity for a result. Any other variant filters bookcase grid items, posts the result to a
 * handler and then clears the refresh task.
 */
package app.player;

import android.content.Intent;
import android.os.Handler;

import androidx.fragment.app.FragmentActivity;

import com.caldenor.prisaria.fragment.bookcase.MyContentItemsAdapter;
import app.contentstore.callbacks.BookDetailHandler;
import app.digest.list.BookListViewModel;
import app.digest.list.ProductViewModel;
import app.download2.BackgroundTask2;
import app.log.DebugUtils;
import app.util.LoadHandlerHolder;
import com.example.pubushow.VideoShowView;
import com.caldenor.prisaria.LoginActivity;
import com.caldenor.prisaria.MainApp;
import com.caldenor.prisaria.contentStore.fragment.ContentStoreListFragment;
import com.caldenor.prisaria.contentStore.fragment.ContentStorePopularFragment;
import com.caldenor.prisaria.fragment.bookcase.BookcaseItemsModuleFragment;
import com.caldenor.prisaria.view.ViewTaskRunnable;
import com.caldenor.network.beans.sub.FolderListBean;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Ref;

public final class ContentListActionLambda extends Lambda implements Function3 {
    /**
     * 0, 1 and 2 pick the media branch and the two store branches; every other value, 3 included,
     * runs the bookcase branch.
     */
    public final int variant;
    public final Object owner;
    public final Object related;
    public final Object extra;

    /**
     * Always builds the bookcase-refresh variant. The callback must also be a Lambda, or the cast
     * throws.
     */
    public ContentListActionLambda(BookcaseItemsModuleFragment fragment, BookcaseItemsModuleFragment fragment1, Function0 callback) {
        super(3);
        this.variant = 3;
        this.owner = fragment;
        this.related = fragment1;
        this.extra = (Lambda) callback;
    }

    /**
     * General constructor: the caller must pass objects of the types the chosen branch of invoke
     * casts to, otherwise invoke throws ClassCastException.
     */
    public ContentListActionLambda(Object obj, Object obj2, Object obj3, int i) {
        super(3);
        this.variant = i;
        this.owner = obj;
        this.related = obj2;
        this.extra = obj3;
    }

    @Override
    public final Object invoke(Object obj, Object obj2, Object obj3) {
        switch (this.variant) {
            case 0:
                ((Number) obj).intValue();
                // The second argument indexes the related list, and that item's type is forwarded
                // with it; an index past the list's end throws.
                int intValue = ((Number) obj2).intValue();
                // The third argument must be non-null or the check throws.
                Intrinsics.checkNotNullParameter((ArrayList) obj3, "imediaList");
                int i = ((MediaShowInfo) ((ArrayList) this.related).get(intValue)).type;
                ((VideoShowView) this.owner).setupMediaConfig(i, intValue, (ArrayList) this.related, (ArrayList) this.extra);
                return Unit.INSTANCE;
            case 1:
                boolean booleanValue = (Boolean) obj;
                String productId = (String) obj2;
                boolean booleanValue2 = (Boolean) obj3;
                Intrinsics.checkNotNullParameter(productId, "productId");
                ContentStoreListFragment contentStoreListFragment = (ContentStoreListFragment) this.owner;
                // True starts the detail load; false defers it until after login by first storing
                // the product id and the third flag on the fragment.
                if (booleanValue) {
                    BookListViewModel bookListViewModel = (BookListViewModel) this.extra;
                    // getClass() is called only for its effect of throwing when the fragment
                    // reference is null.
                    contentStoreListFragment.getClass();
                    contentStoreListFragment.getProgressDialog().showDialog();
                    int i2 = contentStoreListFragment.bookListType;
                    BookDetailHandler bookDetailHandler = new BookDetailHandler(contentStoreListFragment, booleanValue2, 0);
                    LoadHandlerHolder searchHistoryHolder = bookListViewModel.getPrefs();
                    searchHistoryHolder.getClass();
                    // A fresh executor per call; shutdown lets the submitted task finish and then
                    // the thread ends, so nothing needs closing later.
                    ExecutorService newSingleThreadExecutor = Executors.newSingleThreadExecutor();
                    newSingleThreadExecutor.submit(new ViewTaskRunnable(searchHistoryHolder, i2, productId, bookDetailHandler));
                    newSingleThreadExecutor.shutdown();
                } else {
                    contentStoreListFragment.getClass();
                    contentStoreListFragment.setProductId(productId);
                    contentStoreListFragment.refreshing = booleanValue2;
                    Intent intent = new Intent();
                    // The related object supplies only the Context for the explicit LoginActivity
                    // intent; the reply returns to the fragment under actionRequestCode.
                    intent.setClass((MainApp) this.related, LoginActivity.class);
                    contentStoreListFragment.startActivityForResult(intent, contentStoreListFragment.actionRequestCode);
                }
                return Unit.INSTANCE;
            case 2:
                boolean booleanValue3 = (Boolean) obj;
                String productId2 = (String) obj2;
                boolean booleanValue4 = (Boolean) obj3;
                // Mirrors the list-fragment branch, but the loader comes from the view model's
                // pager and the stored flag goes to setIncludeFree.
                Intrinsics.checkNotNullParameter(productId2, "productId");
                ContentStorePopularFragment contentStorePopularFragment = (ContentStorePopularFragment) this.owner;
                if (booleanValue3) {
                    contentStorePopularFragment.getClass();
                    ProductViewModel viewModel = (ProductViewModel) this.extra;
                    Intrinsics.checkNotNullParameter(viewModel, "viewModel");
                    contentStorePopularFragment.getBookCache().showDialog();
                    int i3 = contentStorePopularFragment.bookListType;
                    BookDetailHandler bookDetailHandler2 = new BookDetailHandler(contentStorePopularFragment, booleanValue4, 1);
                    LoadHandlerHolder searchHistoryHolder2 = viewModel.pager;
                    searchHistoryHolder2.getClass();
                    ExecutorService newSingleThreadExecutor2 = Executors.newSingleThreadExecutor();
                    newSingleThreadExecutor2.submit(new ViewTaskRunnable(searchHistoryHolder2, i3, productId2, bookDetailHandler2));
                    newSingleThreadExecutor2.shutdown();
                } else {
                    contentStorePopularFragment.getClass();
                    contentStorePopularFragment.setProductId(productId2);
                    contentStorePopularFragment.setIncludeFree(booleanValue4);
                    Intent intent2 = new Intent();
                    intent2.setClass((FragmentActivity) this.related, LoginActivity.class);
                    // Here the reply code is requestCodeRefresh rather than actionRequestCode.
                    contentStorePopularFragment.startActivityForResult(intent2, contentStorePopularFragment.requestCodeRefresh);
                }
                return Unit.INSTANCE;
            default:
                FolderListBean folderListBean = (FolderListBean) obj;
                ArrayList arrayList = (ArrayList) obj2;
                ArrayList arrayList2 = (ArrayList) obj3;
                BookcaseItemsModuleFragment bookcaseItemsModuleFragment = (BookcaseItemsModuleFragment) this.owner;
                BookcaseItemsModuleFragment bookcaseItemsModuleFragment2 = (BookcaseItemsModuleFragment) this.related;
                try {
                    if (arrayList == null || arrayList2 == null) {
                        // Either list missing makes the refresh give up after reporting to the log
                        // uploader.
                        DebugUtils.uploadInBackground(bookcaseItemsModuleFragment.getContext(), "user", "[BookCaseFragment] refersh all books fail: data null");
                        // The refresh task is left set in this case
                        return Unit.INSTANCE;
                    }
                    Ref.ObjectRef objectRef = new Ref.ObjectRef();
                    // When the fragment is detached, filtering is skipped and the posted task
                    // receives a reference whose element is still null.
                    if (bookcaseItemsModuleFragment.getActivity() != null) {
                        MyContentItemsAdapter gridAdapter = bookcaseItemsModuleFragment.getGridAdapter();
                        Intrinsics.checkNotNull(gridAdapter);
                        objectRef.element = bookcaseItemsModuleFragment.filterGridItems(gridAdapter, bookcaseItemsModuleFragment.getContentType(), folderListBean, arrayList, arrayList2);
                    }
                    Handler syncCallbackHolder = bookcaseItemsModuleFragment.getSyncCallbackHolder();
                    Lambda callback = (Lambda) this.extra;
                    // post only queues the task, so it runs after this method has already cleared
                    // the refresh task below.
                    syncCallbackHolder.post(new BackgroundTask2(bookcaseItemsModuleFragment, bookcaseItemsModuleFragment2, objectRef, (Function0) callback));
                } catch (Exception e) {
                    DebugUtils.uploadInBackground(bookcaseItemsModuleFragment.getContext(), "user", "[BookCaseFragment] refersh all books fail: " + e);
                    e.printStackTrace();
                }
                bookcaseItemsModuleFragment2.setRefreshTask(null);
                return Unit.INSTANCE;
        }
    }
}
