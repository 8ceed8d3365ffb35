/*
 * Runs one of several background jobs chosen by taskType, with each job's inputs packed into the
 * generic target, payload and callback fields plus an int mode. Each constructor decides which
 * object lands in which field, and run() casts them back, so a caller that passes objects in the
 * wrong roles gets a ClassCastException only when the job runs. The jobs cover bookcase lookups,
 * loan renewal, record decoding into a shared map, a datatransport upload step, permission checks
 * and building category lists with cover images. Results go out through the callback objects.
 * Several branches make blocking network calls on the thread that calls run().
 */
package com.caldenor.prisaria.view;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.text.TextUtils;

import androidx.lifecycle.DispatchingLambda;

import app.account2.BookcaseSync;
import app.account2.LoginManager;
import app.analytics.BookListRepository;
import app.analytics2.DeviceUtils;
import app.bookcase2.BookcaseCache;
import com.caldenor.prisaria.fragment.bookcase.MyContentItemsAdapter;
import app.cache.AppHolder;
import app.category.CategoryListCallback;
import app.content.ContentStoreItemInfo;
import app.digest.Dispatcher;
import app.framework.CategoryRepository;
import app.library.DispatchRunnable;
import app.log.DebugUtils;
import app.model.CartItem;
import app.network.api.ApiService;
import app.network.api.BaseApi;
import app.network.api.NetConnector;
import app.support.PermissionChecker;
import app.text.PrisaRiaHelper;
import app.util.LoadHandlerHolder;

import account.ui.PriceTextHelper;

import app.bookcase.model.SessionManager;

import com.facebook.login.ProxySettings;
import com.google.android.datatransport.runtime.synchronization.SynchronizationException;
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard;
import com.google.android.datatransport.runtime.TransportContext;
import com.google.android.datatransport.runtime.scheduling.jobscheduling.Uploader;
import com.google.android.datatransport.runtime.scheduling.jobscheduling.WorkScheduler;
import com.google.android.datatransport.runtime.scheduling.persistence.EventStore;
import com.caldenor.prisaria.MainApp;
import com.caldenor.epubreader.epubReaderMVP.MultiActionTask;
import com.caldenor.epubreader.epubReaderMVP.NAEpubWebview;
import com.caldenor.network.Result;
import com.caldenor.network.beans.BookDetailBean;
import com.caldenor.network.beans.BookcaseListBean;
import com.caldenor.network.beans.LoanResultBean;
import com.caldenor.network.beans.QueryResultBean;
import com.caldenor.network.beans.sub.CategoryListDetail;
import com.caldenor.network.beans.sub.ElementDetail;
import com.caldenor.network.beans.sub.QueryResultDetail;



import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import kotlin.collections.ArraysKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;

import org.apache.http.message.BasicNameValuePair;


import preview.PreviewState;

import record.DecodedRecord;


import kotlin.text.StringsKt;

import sync.SynchronizeService;


/**
 * All fields are final and set once by a constructor. No branch writes back to them, so one
 * instance can be run again and repeats the same job.
 */
public final class ViewTaskRunnable implements Runnable {
    /**
     * Selects the branch of run(). The constructors for cases 2, 3, 5 and 9 fix it; the two
     * generic constructors take it from the caller, and any value outside 0 to 10 goes to the
     * default branch.
     */
    public final int taskType;
    /**
     * Meaning depends on the branch. It selects the API or category source in cases 3, 5, 8, 9, 10
     * and default, is the record index in case 4, the attempt count in case 6 and the list
     * position in case 7. Cases 0, 1 and 2 only pass it on.
     */
    public final int mode;
    /**
     * Main object of the job, such as the Context, service, Uploader, PreviewState or Dispatcher.
     * Cases 1 and 3 never read it.
     */
    public final Object target;
    /**
     * Second input, cast per branch. It may be a product id, a byte array, a TransportContext, an
     * adapter or a Context.
     */
    public final Object payload;
    /**
     * Usually the receiver of the result, such as a Function1, Function2, Runnable or shared Map.
     * Cases 1, 7, 8 and default instead keep a plain input here.
     */
    public final Object callback;

    /**
     * Always creates a taskType 5 job: the bookcase lookup for productId in the context. mode
     * picks the API, where 1 uses the book buffet API and 2 uses the retail API.
     */
    // Reads one of the datatransport Uploader's private fields (taskType 6).
    private static Object uploaderField(Uploader uploader, String name) {
        // getDeclaredField looks only at Uploader's own fields, and setAccessible lets private
        // ones be read. Any reflective failure becomes an unchecked IllegalStateException, so
        // run() ends at that point.
        try {
            java.lang.reflect.Field field = Uploader.class.getDeclaredField(name);
            field.setAccessible(true);
            return field.get(uploader);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * The context is only used for the login check. The product id is sent unchanged as the lookup
     * key.
     */
    public ViewTaskRunnable(int mode, Context context, String productId, Function1 callback) {
        this.taskType = 5;
        this.mode = mode;
        this.target = context;
        this.payload = productId;
        this.callback = callback;
    }

    @Override
    public final void run() {
        // Every branch returns on its own, so each case is independent and none falls through to
        // the next.
        switch (this.taskType) {
            case 0: {
                // In this branch payload must be a Function0 and callback a
                // BookcaseEditBar.FolderSetting.
                BookcaseEditBar.runFolderEditClick((BookcaseEditBar) this.target, (Function0) this.payload, this.mode,
                        (BookcaseEditBar.FolderSetting) this.callback);
                return;
            }
            case 1: {
                // The roles here are reversed from the usual pattern. callback holds the
                // NAEpubWebview, payload a Double and target a String.
                NAEpubWebview.handleResult((NAEpubWebview) this.callback, (Double) this.payload, this.mode, (String) this.target);
                return;
            }
            case 2: {
                // Load the book detail and hand it back on the holder's handler
                LoadHandlerHolder holder = (LoadHandlerHolder) this.target;
                String productId = (String) this.payload;
                // The detail is fetched synchronously on the current thread. Only the callback
                // invocation is moved, wrapped in a DispatchRunnable and posted to
                // holder.secondary, so a null detail reaches the callback as it is.
                BookDetailBean bookDetail = PrisaRiaHelper.getBookDetail(this.mode, productId);
                ((Handler) holder.secondary).post(new DispatchRunnable((Function1) this.callback, bookDetail));
                return;
            }
            case 3: {
                ContentStoreItemInfo item = (ContentStoreItemInfo) this.payload;
                Function2 onResult = (Function2) this.callback;
                String documentId = item.documentId;
                String productId = item.productId;
                String channelId = item.channelId;
                // allowed starts as false, so any mode other than 1, 2, 3 or 7 reports false.
                // Modes 1 and 3 check the fixed channel "1", mode 7 checks the item's own
                // channelId, and mode 2 checks the document and product ids. For example, mode 5
                // gives invoke(item, false).
                boolean allowed = false;
                switch (this.mode) {
                    case 1:
                        allowed = PermissionChecker.isChannelValid("1");
                        break;
                    case 2:
                        allowed = PriceTextHelper.hasElement(documentId, productId);
                        break;
                    case 3:
                        allowed = PermissionChecker.isChannelValid("1");
                        break;
                    case 7:
                        allowed = PermissionChecker.isChannelValid(channelId);
                        break;
                    default:
                        break;
                }

                // The AppHolder kept in target is not read. The callback receives the item
                // together with the boxed Boolean.
                onResult.invoke(item, allowed);
                return;
            }
            case 4: {
                SynchronizeService service = (SynchronizeService) this.target;
                byte[] data = (byte[]) this.payload;
                int index = this.mode;
                Map results = (Map) this.callback;
                // Decoding runs outside the lock, so several runnables can decode in parallel.
                // Only the insert into the shared map is serialized.
                DecodedRecord decoded = service.decodeRecord(index, data);
                // Every writer locks on the map object itself, so readers of the same map must
                // also lock it. If two records share a header key, the one that finishes later
                // replaces the earlier one.
                synchronized (results) {
                    results.put(decoded.header.key, decoded);
                }
                return;
            }
            case 5: {
                // Look up the bookcase entry of a product for the logged-in user
                Context context = (Context) this.target;
                String productId = (String) this.payload;
                Function1 onSuccess = (Function1) this.callback;
                int type = this.mode;
                // detail stays null when the user is not logged in, when mode is neither 1 nor 2,
                // when the request fails or when the list is empty. The callback is still invoked
                // with null in each of these cases.
                ElementDetail detail = null;
                // Mode 1 queries the instance returned by getInstanceOfType2 and mode 2 the one
                // from getInstanceOfType11. Because mode is a single value, at most one of the two
                // blocks runs.
                if (type == 1 && LoginManager.getInstance().isLoggedIn(context)) {
                    Result result = ApiService.getInstanceOfType2().getElementsByProduct(productId);
                    if (result.isSuccess()) {
                        Collection data = ((BookcaseListBean) result.getResultBean()).getData();
                        // The emptiness check guards get(0), which would throw on an empty list.
                        // When the list holds several entries, only the first is used.
                        if (!data.isEmpty()) {
                            detail = (ElementDetail) ((BookcaseListBean) result.getResultBean()).getData().get(0);
                        }
                    }
                    result.isSuccess();
                }

                if (type == 2 && LoginManager.getInstance().isLoggedIn(context)) {
                    Result result = ApiService.getInstanceOfType11().getElementsByProduct(productId);
                    if (result.isSuccess() && !((BookcaseListBean) result.getResultBean()).getData().isEmpty()) {
                        detail = (ElementDetail) ((BookcaseListBean) result.getResultBean()).getData().get(0);
                    }
                    result.isSuccess();
                }

                // The callback runs on the thread that ran this job, not on the UI thread.
                onSuccess.invoke(detail);
                return;
            }
            case 6: {
                // Body of the datatransport Uploader's upload job. Its guard, eventStore, context
                // and workScheduler fields are private, so they are read by reflection.
                TransportContext transportTarget = (TransportContext) this.payload;
                int attempt = this.mode;
                Runnable done = (Runnable) this.callback;
                Uploader runner = (Uploader) this.target;
                // guard and workScheduler are read before the try. A reflective failure here
                // therefore propagates out of run() without reaching the finally block, and done
                // does not run.
                SynchronizationGuard guard = (SynchronizationGuard) uploaderField(runner, "guard");
                WorkScheduler scheduler = (WorkScheduler) uploaderField(runner, "workScheduler");

                try {
                    EventStore eventStore = (EventStore) uploaderField(runner, "eventStore");
                    Objects.requireNonNull(eventStore);
                    // The method reference binds to this eventStore. Running cleanUp through the
                    // guard serializes it with the other critical sections that use the same
                    // guard.
                    SynchronizationGuard.CriticalSection<Integer> cleanUp = eventStore::cleanUp;
                    guard.runCriticalSection(cleanUp);
                    // "connectivity" is the string value of Context.CONNECTIVITY_SERVICE.
                    // getActiveNetworkInfo returns null when there is no active network, which the
                    // null check below handles.
                    NetworkInfo activeNetworkInfo = ((ConnectivityManager) ((Context) uploaderField(runner, "context")).getSystemService("connectivity"))
                            .getActiveNetworkInfo();
                    if (activeNetworkInfo != null && activeNetworkInfo.isConnected()) {
                        // When connected, the upload continues with the same attempt number. The
                        // return inside the try still runs the finally block, so done runs on this
                        // path too.
                        runner.logAndUpdateState(transportTarget, attempt);
                        return;
                    }

                    // No connection: reschedule inside the critical section
                    SynchronizationGuard.CriticalSection<Object> reschedule = () -> {
                        // The retry count grows by one on each reschedule; attempt 0 is
                        // rescheduled as 1. The lambda can capture transportTarget, attempt and
                        // scheduler because they are effectively final locals.
                        scheduler.schedule(transportTarget, attempt + 1);
                        return null;
                    };
                    guard.runCriticalSection(reschedule);
                } catch (SynchronizationException exception) {
                    // When the guard cannot be taken, the job is rescheduled without the guard,
                    // using the three-argument overload with false.
                    scheduler.schedule(transportTarget, attempt + 1, false);
                } finally {
                    // done runs after the connected path, the reschedule path and the
                    // SynchronizationException path. Any other exception from the try still
                    // propagates after done has run.
                    done.run();
                }

                return;
            }
            case 7: {
                // Renew a library loan and refresh the bookcase
                ElementDetail book = (ElementDetail) this.target;
                MyContentItemsAdapter adapter = (MyContentItemsAdapter) this.payload;
                Context context = (Context) this.callback;
                BaseApi libraryApi = ApiService.getInstanceOfType8();
                // The book must carry a loan. Its id fills the path segment, so a loan id of "L1"
                // gives ".../loan/L1?validTime=..&token=..&appId=..".
                String loanId = book.getLoan().getId();
                String appId = LoginManager.getInstance().userState.libraryId;
                Result result = new Result<>();
                String url = ("https://" + BaseApi.baseHost + "/api/mobile/library/3.0/loan/{loanId}").replace("{loanId}", loanId)
                        + "?validTime=" + SessionManager.validTime + "&token=" + SessionManager.token + "&appId=" + appId;
                // token and validTime travel both in the query string and in the PUT form
                // parameters. appId is added to the form only when it is non-empty.
                ArrayList params = new ArrayList<>();
                params.add(new BasicNameValuePair("token", SessionManager.token));
                params.add(new BasicNameValuePair("validTime", String.valueOf(SessionManager.validTime)));
                if (appId != null && appId.length() > 0) {
                    params.add(new BasicNameValuePair("appId", appId));
                }
                // This is a synchronous PUT on the current thread. The response is parsed as a
                // LoanResultBean.
                String response = NetConnector.doPut(url, params);
                LoanResultBean loanResult = libraryApi.jsonParser.parser(response, LoanResultBean.class);
                // A null parse result counts as failure. Only the raw responses "-7" and "-12" are
                // kept, copied into a bare LoanResultBean's result so the UI step can tell them
                // apart. Every other failure leaves the bean null.
                if (loanResult != null) {
                    result.setSuccess(true);
                    result.setResultBean(loanResult);
                } else {
                    result.setSuccess(false);
                    result.setResultBean(null);
                    if (response.equals("-7") || response.equals("-12")) {
                        LoanResultBean errorResult = new LoanResultBean();
                        errorResult.setResult(response);
                        result.setResultBean(errorResult);
                    }
                }

                // mode is the book's index in adapter.allBookList. It must still point at the
                // same book when this runs, because the renewed loan is written at that index.
                int position = this.mode;
                if (result.isSuccess()) {
                    ((ElementDetail) adapter.getAllBookList().get(position)).setLoan(((LoanResultBean) result.getResultBean()).getLoan());
                    BookcaseCache.instance.updateBook(context, (ElementDetail) adapter.getAllBookList().get(position), true);
                } else {
                    // On failure, NetConnector.lastResponseCode is logged. It holds the code of
                    // the last request made through NetConnector, which is this PUT unless another
                    // request ran in between.
                    DebugUtils.uploadInBackground(context, "user", "startRenewLoanTask status " + NetConnector.lastResponseCode + " loan id " + book.getLoan().getId());
                }

                // The Ref.ObjectRef is handed to MultiActionTask as a holder whose element is
                // replaced below. The task therefore sees the regrouped list, not the raw saved
                // one.
                Ref.ObjectRef books = new Ref.ObjectRef();
                // The BookcaseSync singleton is created on first use before the static
                // loadBookcase reads the saved bookcase. The check is not synchronized.
                if (BookcaseSync.instance == null) {
                    BookcaseSync.instance = new BookcaseSync();
                }
                ArrayList savedBooks = BookcaseSync.loadBookcase();
                books.element = savedBooks;
                // The saved bookcase is regrouped for the adapter's content type. The UI step
                // below receives the regrouped list.
                books.element = adapter.filterBooks(savedBooks, adapter.getContentType());
                // A null activity means the adapter has no activity. The UI step is then skipped,
                // but the loan update and cache write above have already happened.
                Activity activity = adapter.getActivity();
                if (activity != null) {
                    activity.runOnUiThread(new MultiActionTask(books, adapter, result, context, position));
                }

                return;
            }
            case 8: {
                // Build the sub category list of a category
                PreviewState state = (PreviewState) this.target;
                Context context = (Context) this.payload;
                String categoryId = (String) this.callback;
                // Entries are CartItems. imageUrl holds the category id and title its name, and
                // quantity 2 marks the category's own entry.
                ArrayList categories = new ArrayList<>();
                // The repository is built for the domain that ProxySettings.getDomain returns for
                // this context.
                CategoryRepository repository = new CategoryRepository(ProxySettings.getDomain(context));
                // The id "407" takes the else branch, which lists entries by name instead of
                // reading a category map.
                if (!categoryId.equals("407")) {
                    // The source depends on mode: 2 reads retail categories, 3 library categories,
                    // 8 the in-memory pageCache, and 1 or 12 book categories. Any other mode adds
                    // no children but still gets the category's own entry below.
                    if (this.mode == 2) {
                        try {
                            LinkedHashMap map = repository.loadRetailCategories(context);
                            // Children are listed only when the category exists and its leaf is
                            // the string "false". A child qualifies when its parent equals
                            // categoryId, its count is not "0" and isAllowedCode accepts its id.
                            // With children B(count "3") and C(count "0") under A, only B is
                            // added.
                            if (map.get(categoryId) != null
                                    && Intrinsics.areEqual(((CategoryListDetail) map.get(categoryId)).getLeaf(), "false")) {
                                for (Map.Entry entry : (Set<Map.Entry>) map.entrySet()) {
                                    CategoryListDetail value = (CategoryListDetail) entry.getValue();
                                    if (value.getParent() != null && Intrinsics.areEqual(value.getParent(), categoryId)
                                            && !Intrinsics.areEqual(value.getCount(), "0") && DeviceUtils.isAllowedCode(value.getId())) {
                                        CartItem item = new CartItem();
                                        item.imageUrl = value.getId();
                                        item.title = value.getName();
                                        categories.add(item);
                                    }
                                }
                            }
                        } catch (Exception exception) {
                            exception.printStackTrace();
                        }
                    } else if (this.mode == 3) {
                        try {
                            Map map = repository.loadLibraryCategories(context);
                            if (map.get(categoryId) != null && ((CategoryListDetail) map.get(categoryId)).getLeaf() != null
                                    && Intrinsics.areEqual(((CategoryListDetail) map.get(categoryId)).getLeaf(), "false")) {
                                for (Map.Entry entry : (Set<Map.Entry>) map.entrySet()) {
                                    CategoryListDetail value = (CategoryListDetail) entry.getValue();
                                    if (value.getParent() != null && Intrinsics.areEqual(value.getParent(), categoryId)
                                            && !Intrinsics.areEqual(value.getCount(), "0") && DeviceUtils.isAllowedCode(value.getId())) {
                                        CartItem item = new CartItem();
                                        item.imageUrl = value.getId();
                                        item.title = value.getName();
                                        categories.add(item);
                                    }
                                }
                            }
                        } catch (Exception exception) {
                            exception.printStackTrace();
                        }
                    } else if (this.mode == 8) {
                        try {
                            // pageCache is read directly without a repository. Unlike the other
                            // sources, its children skip the isAllowedCode filter.
                            if (MainApp.instance.pageCache.get(categoryId) != null
                                    && Intrinsics.areEqual(((CategoryListDetail) MainApp.instance.pageCache.get(categoryId)).getLeaf(), "false")) {
                                HashMap map = MainApp.instance.pageCache;
                                for (Map.Entry entry : (Set<Map.Entry>) map.entrySet()) {
                                    CategoryListDetail value = (CategoryListDetail) entry.getValue();
                                    if (value.getParent() != null && Intrinsics.areEqual(value.getParent(), categoryId)
                                            && !Intrinsics.areEqual(value.getCount(), "0")) {
                                        CartItem item = new CartItem();
                                        item.imageUrl = value.getId();
                                        item.title = value.getName();
                                        categories.add(item);
                                    }
                                }
                            }
                        } catch (Exception exception) {
                            exception.printStackTrace();
                        }
                    } else if (this.mode == 1 || this.mode == 12) {
                        try {
                            Map map = repository.loadBookCategories(context);
                            if (map != null && map.size() != 0 && map.get(categoryId) != null
                                    && Intrinsics.areEqual(((CategoryListDetail) map.get(categoryId)).getLeaf(), "false")) {
                                for (Map.Entry entry : (Set<Map.Entry>) map.entrySet()) {
                                    CategoryListDetail value = (CategoryListDetail) entry.getValue();
                                    // This source also drops a child whose id is "407", because
                                    // that id is handled by the newspaper branch.
                                    if (value.getParent() != null && Intrinsics.areEqual(value.getParent(), categoryId)
                                            && !Intrinsics.areEqual(value.getCount(), "0") && DeviceUtils.isAllowedCode(value.getId())
                                            && !Intrinsics.areEqual(value.getId(), "407")) {
                                        CartItem item = new CartItem();
                                        item.imageUrl = value.getId();
                                        item.title = value.getName();
                                        categories.add(item);
                                    }
                                }
                            }
                        } catch (Exception exception) {
                            exception.printStackTrace();
                        }
                    }

                    // Every category except "1001" gets a trailing entry with quantity 2, its id
                    // and no title. Because it has no title, the cover filters in cases 9 and 10
                    // keep it even without tags.
                    if (!categoryId.equals("1001")) {
                        // Entry of type 2 for the category itself
                        CartItem item = new CartItem();
                        item.quantity = 2;
                        item.imageUrl = categoryId;
                        categories.add(item);
                    }
                } else {
                    // Newspapers: one entry per newspaper name, ids are "407" plus the index
                    BookListRepository manager = new BookListRepository(ProxySettings.getDomain(context));
                    // The default series names are loaded for every mode, even though mode 2 then
                    // uses the retail names instead.
                    String[] prisaRiaNewspapers = manager.getSeriesCategories(context);
                    if (this.mode == 2) {
                        String[] retailNewspapers = manager.getRetailSeriesCategories(context);
                        for (int i = 0; i < retailNewspapers.length; i++) {
                            CartItem item = new CartItem();
                            // The id is built by string concatenation, so index 3 gives "4073".
                            // Ids built this way start with "407", which makes case 9 skip its
                            // cover fetch.
                            item.imageUrl = "407" + i;
                            item.title = retailNewspapers[i];
                            categories.add(item);
                        }
                    } else if (this.mode == 1 || this.mode == 12) {
                        for (int i = 0; i < prisaRiaNewspapers.length; i++) {
                            CartItem item = new CartItem();
                            item.imageUrl = "407" + i;
                            item.title = prisaRiaNewspapers[i];
                            categories.add(item);
                        }
                    }

                    // The "407" entry is added for any mode, including modes that produced no
                    // newspaper entries.
                    CartItem item = new CartItem();
                    item.quantity = 2;
                    item.imageUrl = categoryId;
                    categories.add(item);
                }

                // The list is delivered on the current thread, and only if the state has a
                // categoriesCallback. With no callback set, the work is discarded.
                CategoryListCallback categoriesCallback = (CategoryListCallback) state.categoriesCallback;
                if (categoriesCallback != null) {
                    categoriesCallback.invoke(categories);
                }
                return;
            }
            case 9: {
                // Attach the covers of new books to each sub category
                PreviewState state = (PreviewState) this.target;
                String parentCategoryId = (String) this.payload;
                ArrayList subCategories = (ArrayList) this.callback;
                // The input sub-category list is read but never changed. Each kept entry is a new
                // CartItem copy.
                ArrayList categories = new ArrayList<>();
                Result result = null;
                // Parent ids starting with "407" skip the request. result then stays null and the
                // callback receives an empty list.
                if (!StringsKt.startsWith(parentCategoryId, "407", false)) {
                    int type = this.mode;
                    // Modes 1 and 12 make the same call. Mode 2 builds its Result by hand from a
                    // raw GET, and modes 3 and 8 use the instance from getInstanceOfType8 with
                    // different first arguments.
                    if (type == 1) {
                        result = ApiService.getInstanceOfType2().getCategoryNewBooks("1", parentCategoryId);
                    } else if (type == 2) {
                        BaseApi retailApi = ApiService.getInstanceOfType11();
                        result = new Result<>();
                        String response = NetConnector.getWithRedirect("https://" + BaseApi.baseHost
                                + "/api/mobile/retail/4.0/book/categoryNewBooks?categoryId=" + parentCategoryId, false);
                        // An empty response and an unparsable response both become a failed Result
                        // with a null bean.
                        if (TextUtils.isEmpty(response)) {
                            result.setSuccess(false);
                            result.setResultBean(null);
                        } else {
                            QueryResultBean queryResult = retailApi.jsonParser.parser(response, QueryResultBean.class);
                            if (queryResult != null) {
                                result.setSuccess(true);
                                result.setResultBean(queryResult);
                            } else {
                                result.setSuccess(false);
                                result.setResultBean(null);
                            }
                        }
                    } else if (type == 3) {
                        result = ApiService.getInstanceOfType8().getCategoryNewBooks("YOUR_LIBRARY_APP_ID", parentCategoryId);
                    } else if (type == 8) {
                        result = ApiService.getInstanceOfType8().getCategoryNewBooks(MainApp.pendingTag, parentCategoryId);
                    } else if (type == 12) {
                        result = ApiService.getInstanceOfType2().getCategoryNewBooks("1", parentCategoryId);
                    }
                }

                // A null result, whether from an unknown mode or a "407" parent, yields an empty
                // list. This drops even the untitled quantity-2 entries.
                if (result != null) {
                    for (CartItem category : (ArrayList<CartItem>) subCategories) {
                        CartItem copy = new CartItem();
                        copy.title = category.title;
                        copy.imageUrl = category.imageUrl;
                        copy.tags = category.tags;
                        int type = category.quantity;
                        copy.quantity = type;
                        String id = copy.imageUrl;
                        // Only quantity-1 entries that have an id get covers. A detail contributes
                        // its large cover when its categoryFamily contains the id, so id "12"
                        // matches a family of ["5","12"].
                        if (id != null && type == 1) {
                            ArrayList covers;
                            // A failed request still replaces the entry's tags with an empty list.
                            // That named entry is then dropped by the filter below.
                            if (!result.isSuccess()) {
                                covers = new ArrayList<>();
                            } else {
                                QueryResultBean resultBean = (QueryResultBean) result.getResultBean();
                                if (resultBean == null) {
                                    covers = new ArrayList<>();
                                } else {
                                    covers = new ArrayList<>();
                                    for (QueryResultDetail detail : resultBean.getData()) {
                                        if (ArraysKt.contains(detail.getCategoryFamily(), id)) {
                                            covers.add(detail.getLargeCoverImageUrl());
                                        }
                                    }
                                }
                            }
                            copy.tags = covers;
                        }

                        // Named entries without covers are skipped
                        String title = copy.title;
                        // Entries with a null or empty title are always kept, whatever their tags.
                        if (title != null && title.length() != 0) {
                            Collection tags = copy.tags;
                            if (tags == null || tags.isEmpty()) {
                                continue;
                            }
                        }
                        categories.add(copy);
                    }
                }

                // Delivered only when the state has a subCategoriesCallback, on the current
                // thread.
                CategoryListCallback subCategoriesCallback = (CategoryListCallback) state.subCategoriesCallback;
                if (subCategoriesCallback != null) {
                    subCategoriesCallback.invoke(categories);
                }
                return;
            }
            case 10: {
                // Attach newspaper covers to each sub category, keyed by name
                PreviewState state = (PreviewState) this.target;
                Context context = (Context) this.payload;
                ArrayList subCategories = (ArrayList) this.callback;
                ArrayList categories = new ArrayList<>();
                // Modes 1 and 12 use the default series names with the instance from
                // getInstanceOfType2. Every other mode uses the retail names with the instance
                // from getInstanceOfType11.
                BookListRepository preparationDataManager = new BookListRepository(ProxySettings.getDomain(context));
                String[] prisaRiaNewspapers = preparationDataManager.getSeriesCategories(context);
                String[] retailNewspapers = preparationDataManager.getRetailSeriesCategories(context);
                HashMap coverMap = new HashMap<>();
                int type = this.mode;
                if (type != 1 && type != 12) {
                    for (String name : retailNewspapers) {
                        ArrayList covers = new ArrayList<>();
                        // One blocking request is made per name, in sequence. A null bean skips
                        // the name, so entries with that title keep their original tags.
                        QueryResultBean bean = (QueryResultBean) ApiService.getInstanceOfType11().getMagazineSeries(name).getResultBean();
                        if (bean == null) {
                            continue;
                        }
                        QueryResultDetail[] data = bean.getData();
                        for (QueryResultDetail detail : data) {
                            covers.add(detail.getLargeCoverImageUrl());
                        }
                        // Covers are keyed by series name. A repeated name overwrites the covers
                        // of the earlier one.
                        coverMap.put(name, covers);
                    }
                } else {
                    for (String name : prisaRiaNewspapers) {
                        ArrayList covers = new ArrayList<>();
                        QueryResultBean bean = (QueryResultBean) ApiService.getInstanceOfType2().getMagazineSeries(name).getResultBean();
                        if (bean == null) {
                            continue;
                        }
                        QueryResultDetail[] data = bean.getData();
                        for (QueryResultDetail detail : data) {
                            covers.add(detail.getLargeCoverImageUrl());
                        }
                        coverMap.put(name, covers);
                    }
                }

                for (CartItem category : (ArrayList<CartItem>) subCategories) {
                    CartItem copy = new CartItem();
                    copy.title = category.title;
                    copy.imageUrl = category.imageUrl;
                    copy.tags = category.tags;
                    int itemType = category.quantity;
                    copy.quantity = itemType;
                    String title = copy.title;
                    // Covers are matched by title, not by id, and only for quantity-1 entries.
                    if (title != null && itemType == 1 && coverMap.get(title) != null) {
                        copy.tags = (ArrayList) coverMap.get(title);
                    }

                    // Named entries without covers are skipped
                    if (title != null && title.length() != 0) {
                        Collection tags = copy.tags;
                        if (tags == null || tags.isEmpty()) {
                            continue;
                        }
                    }
                    categories.add(copy);
                }

                CategoryListCallback subCategoriesCallback = (CategoryListCallback) state.subCategoriesCallback;
                if (subCategoriesCallback != null) {
                    subCategoriesCallback.invoke(categories);
                }
                return;
            }
            default: {
                // Handles every taskType outside 0 to 10. It builds a list of CategoryListDetail
                // objects rather than CartItems, using the same child rules as case 8.
                Dispatcher dispatcher = (Dispatcher) this.target;
                Context context = (Context) this.payload;
                String categoryId = (String) this.callback;
                ArrayList categories = new ArrayList<>();
                // Ids starting with "407", and modes other than 2, 1 or 12, produce an empty list.
                // This branch has no try/catch, so a repository exception leaves run() and the
                // callback is not invoked.
                if (!StringsKt.startsWith(categoryId, "407", false)) {
                    CategoryRepository repository = new CategoryRepository(ProxySettings.getDomain(context));
                    if (this.mode == 2) {
                        LinkedHashMap map = repository.loadRetailCategories(context);
                        if (map != null && map.size() != 0 && map.get(categoryId) != null
                                && Intrinsics.areEqual(((CategoryListDetail) map.get(categoryId)).getLeaf(), "false")) {
                            for (Map.Entry entry : (Set<Map.Entry>) map.entrySet()) {
                                CategoryListDetail value = (CategoryListDetail) entry.getValue();
                                if (value.getParent() != null && Intrinsics.areEqual(value.getParent(), categoryId)
                                        && !Intrinsics.areEqual(value.getCount(), "0") && DeviceUtils.isAllowedCode(value.getId())) {
                                    categories.add(value);
                                }
                            }
                        }
                    } else if (this.mode == 1 || this.mode == 12) {
                        Map map = repository.loadBookCategories(context);
                        if (map != null && map.size() != 0 && map.get(categoryId) != null
                                && Intrinsics.areEqual(((CategoryListDetail) map.get(categoryId)).getLeaf(), "false")) {
                            for (Map.Entry entry : (Set<Map.Entry>) map.entrySet()) {
                                CategoryListDetail value = (CategoryListDetail) entry.getValue();
                                if (value.getParent() != null && Intrinsics.areEqual(value.getParent(), categoryId)
                                        && !Intrinsics.areEqual(value.getCount(), "0") && DeviceUtils.isAllowedCode(value.getId())) {
                                    categories.add(value);
                                }
                            }
                        }
                    }
                }

                // The receiver is read from the dispatcher's target field at run time. If it is
                // null, the list is dropped.
                DispatchingLambda onCategories = (DispatchingLambda) dispatcher.target;
                if (onCategories != null) {
                    onCategories.invoke(categories);
                }
                return;
            }
        }
    }

    /**
     * Fixes taskType 2. The holder must have a Handler in its secondary field, because case 2
     * posts the result there.
     */
    public ViewTaskRunnable(LoadHandlerHolder holder, int mode, String productId, Function1 callback) {
        this.taskType = 2;
        this.target = holder;
        this.mode = mode;
        this.payload = productId;
        this.callback = callback;
    }

    /**
     * Fixes taskType 3. The holder is stored but not read by that branch.
     */
    public ViewTaskRunnable(AppHolder holder, int mode, ContentStoreItemInfo item, Function2 callback) {
        this.taskType = 3;
        this.target = holder;
        this.mode = mode;
        this.payload = item;
        this.callback = callback;
    }

    /**
     * The caller chooses taskType and must match the casts in run(). For example, taskType 7 needs
     * target to be an ElementDetail, payload a MyContentItemsAdapter, callback a Context and mode
     * the list position.
     */
    public ViewTaskRunnable(Object target, Object payload, int mode, Object callback, int taskType) {
        this.taskType = taskType;
        this.target = target;
        this.payload = payload;
        this.mode = mode;
        this.callback = callback;
    }

    /**
     * Same as the generic constructor above, except that callback must be Serializable and mode
     * comes after it. The two overloads differ only in parameter order.
     */
    public ViewTaskRunnable(Object target, Object payload, Serializable callback, int mode, int taskType) {
        this.taskType = taskType;
        this.target = target;
        this.payload = payload;
        this.callback = callback;
        this.mode = mode;
    }

    /**
     * Fixes taskType 9. The context argument is not stored; the parent id goes to payload and the
     * sub-category list to callback.
     */
    public ViewTaskRunnable(PreviewState state, Context context, String parentCategoryId, int mode, ArrayList subCategories) {
        this.taskType = 9;
        this.target = state;
        this.payload = parentCategoryId;
        this.mode = mode;
        this.callback = subCategories;
    }
}
