/*
 * A Runnable that carries a kind code, a receiver, two ints and a payload, and in run() casts the
 * receiver and payload to the types that kind expects before doing one task. Kind 0 updates a
 * BookcaseEditBar's folder title label, 1 runs an anchor-page script in an NAEpubWebview, and 2
 * installs a web view client and starts loading the book. Kind 3 loads one page of digest
 * favorites from the network or a file cache, and any other kind returns a loan and refreshes the
 * bookcase. The constructor and the kind must agree, since a mismatched receiver or payload throws
 * ClassCastException in run().
 */
package com.caldenor.prisaria.view;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import app.account2.BookcaseSync;
import app.account2.LoginManager;
import app.bookcase2.BookcaseCache;
import com.caldenor.prisaria.fragment.bookcase.MyContentItemsAdapter;
import app.download.BookDownloader;
import app.epub.html.BookLayout;
import app.log.DebugUtils;
import app.network.api.ApiService;
import account.ui.DigestManager;

import com.kosalgeek.android.caching.FileCacher;
import com.caldenor.prisaria.fragment.bookcase.DigestFavoriteFragment;
import com.caldenor.epubreader.epubReaderMVP.DigestListCallback;
import com.caldenor.epubreader.epubReaderMVP.EpubWebViewClient;
import com.caldenor.epubreader.epubReaderMVP.EpubWebViewClient2;
import com.caldenor.epubreader.epubReaderMVP.NAEpubWebview;
import com.caldenor.network.Result;
import com.caldenor.network.beans.DigestTrendsBean;
import com.caldenor.network.beans.sub.ElementDetail;
import com.caldenor.network.parser.JsonParserWrapper;

import java.io.Serializable;
import java.util.ArrayList;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;

import kotlin.Pair;

import kotlin.jvm.functions.Function1;

public final class TaskRunnable implements Runnable {
    public final int kind;
    public final Object receiver;
    public final int first;
    public final int last;
    public final Object payload;

    /**
     * Stores the group as the receiver without checking its type; run() casts it according to
     * kind, for example to BookcaseEditBar for kind 0.
     */
    public TaskRunnable(ViewGroup group, int first, int last, Serializable payload, int kind) {
        this.kind = kind;
        this.receiver = group;
        this.first = first;
        this.last = last;
        this.payload = payload;
    }

    /**
     * Always kind 2: the callback is handed to the new web view client, and first and last go to
     * the client and the loading sequence.
     */
    public TaskRunnable(NAEpubWebview webview, int first, int last, Function1 callback) {
        this.kind = 2;
        this.receiver = webview;
        this.first = first;
        this.payload = callback;
        this.last = last;
    }

    /**
     * General form for any kind; receiver and payload must be of the types run() expects for that
     * kind.
     */
    public TaskRunnable(Object receiver, Object payload, int first, int last, int kind) {
        this.kind = kind;
        this.receiver = receiver;
        this.payload = payload;
        this.first = first;
        this.last = last;
    }

    @Override
    public final void run() {
        boolean isNextPage = false;
        int last = this.last;
        int first = this.first;
        Object payload = this.payload;
        Object receiver = this.receiver;
        switch (this.kind) {
            case 0:
                BookcaseEditBar.updateEditFolderTitleLabel((BookcaseEditBar)receiver, first, last, (Pair)payload);
                return;
            case 1: {
                NAEpubWebview webview = (NAEpubWebview)receiver;
                String anchor = (String)payload;
                webview.evaluateAnchorPageJSCall(first, last, anchor);
                return;
            }
            case 2: {
                NAEpubWebview webview = (NAEpubWebview)receiver;
                webview.setWebviewBackgroundColor();
                // Pre-paginated (fixed-layout) books get EpubWebViewClient and all others get
                // EpubWebViewClient2; both receive the callback and first.
                if (webview.getEpubbook().getRenditionLayout() == BookLayout.PREPAGINATED) {
                    webview.setWebViewClient(new EpubWebViewClient(webview, (Function1)payload, first));
                } else {
                    webview.setWebViewClient(new EpubWebViewClient2(webview, (Function1)payload, first));
                }

                // The ready flag is cleared before the loading sequence begins, and last and first
                // are passed to it in that order.
                webview.isWebviewSetupReady = false;
                NAEpubWebview.startWebviewLoadingSequence$loadPubuStartFile(webview, last, first);
                return;
            }
            case 3: {
                int defaultValue = DigestFavoriteFragment.DEFAULT_VALUE;
                DigestFavoriteFragment fragment = (DigestFavoriteFragment)receiver;
                Context context = (Context)payload;
                // Marks the fragment as loading before any fetch; nothing in this method clears
                // the flag again.
                fragment.setLoadingData(true);
                Ref.ObjectRef resultRef = new Ref.ObjectRef();
                // Starts as an empty Result, so that when offline with no cache, or after a failed
                // read, the handler still gets a non-null result.
                resultRef.element = new Result();
                boolean isConnected = app.download.BookDownloader.getInstance().isNetworkConnected(context);
                DigestManager digestManager = fragment.getScrollState();
                int pageIndex = this.first;
                int pageCount = this.last;
                if (isConnected) {
                    digestManager.getClass();
                    Result result;
                    // There are three page requests. Both ints at 0 asks for page 0 with size 20.
                    // When first equals last - 1, it asks for page last with size 20, so first 4
                    // and last 5 request page 5. Otherwise first and last are passed as page and
                    // size, so 2 and 5 request page 2 with size 5.
                    if (pageIndex == 0 && pageCount == 0) {
                        result = ApiService.getInstanceOfType5().getDigestCollection(0, context, 20);
                    } else if (pageIndex == pageCount - 1) {
                        result = ApiService.getInstanceOfType5().getDigestCollection(pageCount, context, 20);
                    } else {
                        result = ApiService.getInstanceOfType5().getDigestCollection(pageIndex, context, pageCount);
                    }
                    resultRef.element = result;
                } else {
                    // This is string concatenation, not addition: last 3 gives the key "320".
                    String cacheKey = pageCount + "20";
                    FileCacher cacher = new FileCacher(context, cacheKey);
                    if (cacher.hasCache()) {
                        try {
                            String fileCache = (String) cacher.readCache();
                            DigestTrendsBean bean = new JsonParserWrapper().parser(fileCache, DigestTrendsBean.class);
                            // A null parse marks the result as failed, while a thrown exception is
                            // only printed and leaves the result as it was.
                            if (bean != null) {
                                ((Result)resultRef.element).setSuccess(true);
                                ((Result)resultRef.element).setResultBean(bean);
                            } else {
                                ((Result)resultRef.element).setSuccess(false);
                                ((Result)resultRef.element).setResultBean(null);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }

                // The result is handed on only while the fragment has an activity; otherwise it is
                // dropped.
                if (fragment.getActivity() != null) {
                    digestManager.getClass();

                    // Any request other than the first page, where both ints are 0, is treated as
                    // a next page.
                    if (pageIndex != 0 || pageCount != 0) {
                        isNextPage = true;
                    }

                    Context activity = fragment.getActivity();
                    Intrinsics.checkNotNull(activity);
                    String cachePath = activity.getCacheDir().getPath();
                    Object loadedResult = resultRef.element;
                    Intrinsics.checkNotNull(loadedResult);
                    // The callback gets the same result holder and page ints, with kind 3.
                    digestManager.handleResult(isNextPage, cachePath, (Result)loadedResult, new DigestListCallback(fragment, resultRef, pageIndex, pageCount, 3));
                }
                return;
            }
            default: {
                // Default kind: the receiver is the book's ElementDetail, the payload is its
                // adapter, and first is the book's position in the adapter's list.
                ElementDetail elementDetail = (ElementDetail) receiver;
                MyContentItemsAdapter bookcaseAdapter = (MyContentItemsAdapter) payload;
                ApiService apiService = ApiService.getInstanceOfType8();
                String loanId = elementDetail.getLoan().getId();
                String appId = LoginManager.getInstance().userState.libraryId;
                apiService.getClass();
                String returnResult = ApiService.returnLoan(loanId, appId);
                // Result "0" is success; "-7" and "-12" are handled the same way and remove the
                // book locally, while any other result is only uploaded as a debug log.
                boolean isSuccess = Intrinsics.areEqual(returnResult, "0");
                Context context = bookcaseAdapter.getContext();
                if (!isSuccess && !returnResult.equals("-7") && !returnResult.equals("-12")) {
                    DebugUtils.uploadInBackground(context, "user", "returnLoanBook result " + returnResult);
                } else {
                    ArrayList removedIds = new ArrayList();
                    removedIds.add(elementDetail.getElementId());
                    BookcaseCache.instance.removeBooks(context, removedIds);
                    // The int overload removes by position, so first must be an index into
                    // allBookList.
                    bookcaseAdapter.getAllBookList().remove(first);
                    // Creates the shared BookcaseSync on first use, before the bookcase is
                    // reloaded.
                    if (BookcaseSync.instance == null) {
                        BookcaseSync.instance = new BookcaseSync();
                    }

                    Intrinsics.checkNotNull(BookcaseSync.instance);
                    BookcaseSync.loadBookcase();
                }

                // This runs whatever the return result was. It reloads the bookcase and filters it
                // by last through the adapter. When the adapter has an activity, it then posts a
                // kind-25 runnable with the result and the list to the UI thread.
                Ref.ObjectRef booksRef = new Ref.ObjectRef();
                if (BookcaseSync.instance == null) {
                    BookcaseSync.instance = new BookcaseSync();
                }

                Intrinsics.checkNotNull(BookcaseSync.instance);
                ArrayList books = BookcaseSync.loadBookcase();
                booksRef.element = books;
                booksRef.element = bookcaseAdapter.filterBooks(books, last);
                Activity activity = bookcaseAdapter.getActivity();
                if (activity != null) {
                    activity.runOnUiThread(new app.membercenter.TaskRunnable(bookcaseAdapter, returnResult, booksRef, 25));
                }
                return;
            }
        }
    }
}
