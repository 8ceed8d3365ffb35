/*
 * Packs one deferred action into a Runnable: kind picks a case in run, and target and payload
 * carry the objects that case casts and uses. Posting code chooses the kind;
 * ConstraintController.setState, for one, posts kind 0 with its listener snapshot and itself. The
 * cases cover image decoding and rescaling for rating screens, reader search and page work,
 * network fetches followed by UI updates, and hooks into WorkManager and profile installation. Two
 * private helpers reach non-public library fields and methods by reflection for the cases that
 * need them.
 */
package app.constraints;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.profileinstaller.ProfileInstallerInitializer;
import androidx.recyclerview.widget.RecyclerView;
import androidx.profileinstaller.ProfileInstaller;
import androidx.work.ListenableWorker;
import androidx.work.impl.constraints.ConstraintListener;
import androidx.work.impl.utils.SerialExecutorImpl;
import androidx.work.impl.utils.WorkForegroundRunnable;
import androidx.work.impl.utils.futures.SettableFuture;
import androidx.work.impl.workers.ConstraintTrackingWorker;

import com.google.common.util.concurrent.ListenableFuture;

import app.analytics2.AnalyticsTracker;
import app.bookcase.TaggedDispatcher;
import app.bookcase.TaskRunnable;
import app.bookshop.RelatedMediaAdapter;
import app.prisaria.storage.AppConstants;
import app.billing.StoreItem;
import app.digest.Dispatcher;
import app.download2.StringCallbackTask;
import app.epub.html.KeyHolder;
import app.log.DebugUtils;
import app.network.api.ApiService;
import app.network.api.CommentApi;
import app.support.ParamRunnable;
import app.support.TaggedCallbackHolder;
import app.util.MultiRoleHolder;

import com.facebook.login.ProxySettings;
import com.google.firebase.abt.AbtException;
import com.caldenor.bookInfo.CommentAPIModel;
import com.caldenor.prisaria.BookDetailActivity;
import com.caldenor.prisaria.DigestContentActivity;
import com.caldenor.prisaria.LambdaDispatch;
import com.caldenor.prisaria.MediaDetailActivity;
import com.caldenor.prisaria.ShoppingCartActivity;
import com.caldenor.prisaria.ShoppingCartAdapter;
import com.caldenor.prisaria.SubscribeChannelActivity;
import com.caldenor.epubreader.epubReaderMVP.EPubReaderActivity;
import com.caldenor.epubreader.epubReaderMVP.EPubReaderPresenter;
import com.caldenor.epubreader.epubReaderMVP.EPubReaderRunnable;
import com.caldenor.epubreader.epubReaderMVP.EpubReaderSearchActivity;
import com.caldenor.epubreader.epubReaderMVP.EpubTextSearch;
import com.caldenor.epubreader.epubReaderMVP.NAEpubWebview;
import com.caldenor.epubreader.epubReaderMVP.ReaderTask;
import com.caldenor.epubreader.epubReaderMVP.SearchPresenter;
import com.caldenor.epubreader.epubReaderMVP.SearchResultAdapter;
import com.caldenor.epubreader.epubReaderMVP.WebviewContentCallback;
import com.caldenor.library.R;
import com.caldenor.network.Result;
import com.caldenor.network.beans.BookDetailBean;
import com.caldenor.network.beans.BookcaseListBean;
import com.caldenor.network.beans.DigestPromotionBean;
import com.caldenor.network.beans.DownloadUrlBean;
import com.caldenor.network.beans.QueryResultBean;
import com.caldenor.network.beans.sub.ElementDetail;
import com.caldenor.network.beans.sub.QueryResultDetail;
import com.caldenor.view.FinishBookRatingDialogActivity;
import com.caldenor.view.RatingDialogFragment;
import com.caldenor.view.RecyclerViewEmptySupport;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Random;
import java.util.concurrent.Executors;

public final class DispatchRunnable implements Runnable {
    /**
     * Chooses the case in run. Values 0 to 28 each have their own case, and every other value
     * falls to default.
     */
    public final int kind;
    /**
     * Both target and payload are cast inside run to whatever types the chosen kind expects, so a
     * wrong pairing throws ClassCastException when run executes, not when the object is built.
     */
    public final Object target;
    public final Object payload;

    /**
     * Stores the three values as given, with no checks.
     */
    public DispatchRunnable(int kind, Object target, Object payload) {
        this.kind = kind;
        this.target = target;
        this.payload = payload;
    }

    /**
     * Fixes kind 29, which has no case of its own and so always reaches the default branch: block
     * is invoked with data's element.
     */
    public DispatchRunnable(kotlin.jvm.functions.Function1 block, kotlin.jvm.internal.Ref.BooleanRef data) {
        this.kind = 29;
        this.target = (kotlin.jvm.internal.Lambda) block;
        this.payload = data;
    }

    /**
     * Each case ends in return or a throw, so one branch runs per call. The Kotlin null checks at
     * the top of many cases fail before any work is done when a required object is null.
     */
    @Override
    public final void run() {
        // Shared result slot: cases 21 and 22 put the decoded bitmap here and case 4 the comment
        // result. It stays null when those steps fail or are skipped.
        Object e = null;
        int kind = this.kind;
        Object target = this.target;
        Object payload = this.payload;
        switch (kind) {

            // Decodes the picked file and shrinks it if either side exceeds bufferSize. It
            // writes the shrunk copy to photoPath, then stores the bitmap and sends message 0 to
            // the handler. Message 0 is sent even on failure.
            case 22: {
                com.caldenor.view.FinishBookRatingDialogActivity.class.getClass();
                com.caldenor.view.FinishBookRatingDialogActivity finishBookRatingDialogActivity1 =
                        (com.caldenor.view.FinishBookRatingDialogActivity) payload;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(finishBookRatingDialogActivity1, "this$0");

                File file3 = (File) target;
                String baseContext = finishBookRatingDialogActivity1.commentTempPath;

                // The directory is created first so that a path built from commentTempPath can be opened
                // for writing. A false return when it already exists is ignored.
                new File(baseContext).mkdirs();
                try {
                    // Sampling starts at 1 and is raised only for files at least twice
                    // maxFileSize, to the length divided by maxFileSize. With maxFileSize
                    // 1,000,000, a 5,000,000-byte file gives 5, which BitmapFactory rounds down to
                    // the power of two 4; a 1,500,000-byte file decodes at full size. A
                    // maxFileSize of 0 makes the division throw ArithmeticException, and the catch
                    // then leaves the bitmap null.
                    int bitmapWidth2 = 1;
                    long bitmapWidth3 = file3.length();
                    long innerCapacity2 = finishBookRatingDialogActivity1.maxFileSize;
                    if (bitmapWidth3 >= 2 * innerCapacity2) {
                        bitmapWidth2 = (int) (file3.length() / innerCapacity2);
                    }

                    BitmapFactory.Options options2 = new BitmapFactory.Options();
                    options2.inSampleSize = bitmapWidth2;

                    Bitmap savedBmp2;
                    // try-with-resources closes the input stream even when decoding throws.
                    try (FileInputStream fis2 = new FileInputStream(file3)) {
                        savedBmp2 = BitmapFactory.decodeStream(fis2, null, options2);
                    }
                    // decodeStream returns null for data it can't decode. This check turns that
                    // into an exception, so the catch runs and photoBitmap ends up null.
                    kotlin.jvm.internal.Intrinsics.checkNotNull(savedBmp2);
                    int bitmapWidth1 = savedBmp2.getWidth();
                    int bitmapHeight1 = savedBmp2.getHeight();
                    int bufferSize = finishBookRatingDialogActivity1.bufferSize;
                    // The longer side becomes bufferSize and the other side keeps the aspect
                    // ratio, truncated by integer division. With max 1000, 4000x3000 becomes
                    // 1000x750 and 3000x4000 becomes 750x1000. A square image takes the else
                    // branch.
                    if (bitmapWidth1 > bufferSize || bitmapHeight1 > bufferSize) {
                        // The names run opposite to createScaledBitmap's (width, height) order:
                        // bitmapHeight5 is passed as the width and bitmapWidth5 as the height.
                        // That order is what yields the results in the comment above.
                        int bitmapWidth5;
                        int bitmapHeight5;
                        if (bitmapWidth1 > bitmapHeight1) {
                            bitmapHeight5 = bufferSize;
                            bitmapWidth5 = (bufferSize * bitmapHeight1) / bitmapWidth1;
                        } else {
                            bitmapHeight5 = (bufferSize * bitmapWidth1) / bitmapHeight1;
                            bitmapWidth5 = bufferSize;
                        }
                        String str = finishBookRatingDialogActivity1.photoPath;
                        kotlin.jvm.internal.Intrinsics.checkNotNull(str);
                        String booksPathTop3 = AppConstants.booksDir;
                        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(booksPathTop3, "booksDir");
                        // A fresh timestamped name under commentTempPath is used only when the check
                        // against booksDir gives -1. Otherwise the existing photoPath is
                        // overwritten in place.
                        if (kotlin.text.StringsKt.indexOf(str, booksPathTop3, 0, false) == -1) {
                            String baseContext2 = baseContext;
                            long ts = System.currentTimeMillis();

                            finishBookRatingDialogActivity1.photoPath = baseContext2 + ts + ".jpg";
                        }
                        // A false filter flag scales without bilinear filtering.
                        Bitmap scaledBmp2 = Bitmap.createScaledBitmap(savedBmp2, bitmapHeight5, bitmapWidth5, false);
                        String savePath = finishBookRatingDialogActivity1.photoPath;
                        try (FileOutputStream tmob2 = new FileOutputStream(savePath)) {
                            // PNG is lossless, so the quality argument has no effect on the
                            // written copy.
                            scaledBmp2.compress(Bitmap.CompressFormat.PNG, 0x64, tmob2);
                        }
                        // The full-size decode is recycled once the scaled copy exists, and the
                        // scaled bitmap becomes the result.
                        savedBmp2.recycle();
                        savedBmp2 = scaledBmp2;
                    }
                    // A bitmap within bufferSize on both sides is returned as decoded, and nothing
                    // is written to disk.
                    e = savedBmp2;
                } catch (Exception exception) {
                    exception.printStackTrace();
                    DebugUtils.logException(exception);
                }
                finishBookRatingDialogActivity1.photoBitmap = (Bitmap) e;
                finishBookRatingDialogActivity1.resultListener.sendEmptyMessage(0);
                return;
            }

            // Same steps as kind 22 for a RatingDialogFragment. The directory comes from tempDir,
            // the limits from the fragment's own maxFileSize and bufferSize, and the result goes
            // to bitmap. Message 0 is sent on handler, with a null bitmap when any step fails.
            case 21: {
                RatingDialogFragment ratingDialogFragment1 =
                        (RatingDialogFragment) payload;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(ratingDialogFragment1, "this$0");

                File file2 = (File) target;
                String baseContext = ratingDialogFragment1.tempDir;

                new File(baseContext).mkdirs();
                try {
                    int bitmapWidth2 = 1;
                    long bitmapWidth3 = file2.length();
                    long innerCapacity2 = ratingDialogFragment1.maxFileSize;
                    if (bitmapWidth3 >= 2 * innerCapacity2) {
                        bitmapWidth2 = (int) (file2.length() / innerCapacity2);
                    }

                    BitmapFactory.Options options2 = new BitmapFactory.Options();
                    options2.inSampleSize = bitmapWidth2;

                    Bitmap savedBmp2;
                    try (FileInputStream fis2 = new FileInputStream(file2)) {
                        savedBmp2 = BitmapFactory.decodeStream(fis2, null, options2);
                    }
                    kotlin.jvm.internal.Intrinsics.checkNotNull(savedBmp2);
                    int bitmapWidth1 = savedBmp2.getWidth();
                    int bitmapHeight1 = savedBmp2.getHeight();
                    int bufferSize = ratingDialogFragment1.bufferSize;
                    // Longest side capped at bufferSize with aspect kept: with max 1000,
                    // 4000x3000 becomes 1000x750.
                    if (bitmapWidth1 > bufferSize || bitmapHeight1 > bufferSize) {
                        int bitmapWidth5;
                        int bitmapHeight5;
                        if (bitmapWidth1 > bitmapHeight1) {
                            bitmapHeight5 = bufferSize;
                            bitmapWidth5 = (bufferSize * bitmapHeight1) / bitmapWidth1;
                        } else {
                            bitmapHeight5 = (bufferSize * bitmapWidth1) / bitmapHeight1;
                            bitmapWidth5 = bufferSize;
                        }
                        String str = ratingDialogFragment1.photoPath;
                        kotlin.jvm.internal.Intrinsics.checkNotNull(str);
                        String booksPathTop3 = AppConstants.booksDir;
                        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(booksPathTop3, "booksDir");
                        // photoPath is kept when it already contains booksDir. Otherwise it is
                        // replaced by a timestamped name under tempDir before the scaled copy is
                        // written.
                        if (kotlin.text.StringsKt.indexOf(str, booksPathTop3, 0, false) == -1) {
                            String baseContext2 = baseContext;
                            long ts = System.currentTimeMillis();

                            ratingDialogFragment1.photoPath = baseContext2 + ts + ".jpg";
                        }
                        Bitmap scaledBmp2 = Bitmap.createScaledBitmap(savedBmp2, bitmapHeight5, bitmapWidth5, false);
                        String savePath = ratingDialogFragment1.photoPath;
                        try (FileOutputStream tmob2 = new FileOutputStream(savePath)) {
                            scaledBmp2.compress(Bitmap.CompressFormat.PNG, 0x64, tmob2);
                        }
                        savedBmp2.recycle();
                        savedBmp2 = scaledBmp2;
                    }
                    e = savedBmp2;
                } catch (Exception exception) {
                    exception.printStackTrace();
                    DebugUtils.logException(exception);
                }
                ratingDialogFragment1.bitmap = (Bitmap) e;
                ratingDialogFragment1.handler.sendEmptyMessage(0);
                return;
            }
            // The callback gets the value the ObjectRef holds when this runs, so a change made to
            // element after posting is seen.
            case 20: {
                Object result;
                result = ((kotlin.jvm.internal.Ref.ObjectRef) payload).element;
                ((WebviewContentCallback) target).invoke(result);
                return;
            }
            case 19: {
                // Starts a whole-book page count, passing a fresh empty list and the payload
                // block.
                NAEpubWebview nAEpubWebview1 = (NAEpubWebview) target;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(nAEpubWebview1, "this$0");
                kotlin.jvm.functions.Function1 block = (kotlin.jvm.functions.Function1) payload;
                nAEpubWebview1.evaluatePageCountForWholeBookJSCall(new ArrayList<>(), block);
                return;
            }
            case 18: {
                // Kinds 18 and 17 only forward to static methods on NAEpubWebview: kind 18 passes
                // a callback and a string result, and kind 17 passes the webview and an untyped
                // result.
                NAEpubWebview.deliverJsResult((ParamRunnable) target, (String) payload);
                return;
            }
            case 17: {
                NAEpubWebview.handleJsResult((NAEpubWebview) target, payload);
                return;
            }
            case 16: {
                SearchPresenter searchPresenter =
                        (SearchPresenter) target;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(searchPresenter, "this$0");
                // Puts the search screen into its empty state: history and progress are hidden, a
                // not-found message naming the keyword is shown and the list gets an empty
                // adapter.
                EpubReaderSearchActivity epubReaderSearchActivity = searchPresenter.activity;
                View historyLayout = epubReaderSearchActivity.searchHistoryLayout;

                // Each lateinit view is checked just before it is used, so a missing one throws
                // after the views before it have already been hidden.
                if (historyLayout == null) {
                    kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("searchHistoryLayout");
                    throw null;
                }
                historyLayout.setVisibility(View.GONE);
                View progressBar = epubReaderSearchActivity.loadingProgressBar;
                if (progressBar == null) {
                    kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("loadingProgressBar");
                    throw null;
                }
                progressBar.setVisibility(View.GONE);
                TextView resultText = epubReaderSearchActivity.searchResultText;
                if (resultText == null) {
                    kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("searchResultText");
                    throw null;
                }
                String format = epubReaderSearchActivity.getString(R.string.SorryCantFindAnyResult);
                kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(format, "getString(R.string.SorryCantFindAnyResult)");
                String tempPath = (String) payload;
                // The keyword fills the message's single format argument.
                resultText.setText(String.format(format, Arrays.copyOf(((Object[]) new Object[]{tempPath}), 1)));
                ArrayList results = new ArrayList<>();
                // The list gets an adapter even when there is nothing to show, which replaces any
                // adapter and results from an earlier search.
                SearchResultAdapter searchResultAdapter = new SearchResultAdapter(results, epubReaderSearchActivity, tempPath, epubReaderSearchActivity);
                RecyclerViewEmptySupport recyclerViewEmptySupport = epubReaderSearchActivity.searchContentList;
                if (recyclerViewEmptySupport == null) {
                    kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("searchContentList");
                    throw null;
                }
                recyclerViewEmptySupport.setAdapter(searchResultAdapter);
                return;
            }
            case 15: {
                Object tempPath = target;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter((String) tempPath, "$keyword");
                ArrayList results = new ArrayList<>();
                // Visits chapters 0 through chapterCount minus 1 in order; a count of 3 visits 0,
                // 1 and 2. A count of 0 makes lastIndex -1, so the loop is skipped and an empty
                // list is passed on. A chapter whose plain text is null adds no matches.
                int lastIndex = EpubTextSearch.chapterCount;
                --lastIndex;
                if (0 <= lastIndex) {
                    int index = 0;
                    while (true) {
                        EpubTextSearch epubTextSearch = EpubTextSearch.INSTANCE;
                        String isJunit = EpubTextSearch.getPlainText(index);
                        if (isJunit != null) {
                            results.addAll(epubTextSearch.findMatches(index, (String) tempPath, isJunit));
                        }
                        if (index == lastIndex) {
                            break;
                        } else {
                            ++index;
                        }
                    }
                }
                LambdaDispatch lambdaDispatch = (LambdaDispatch) payload;
                // The results reach the callback on the thread running this case, even when the
                // list is empty.
                lambdaDispatch.invoke(results);
                return;
            }
            case 14: {
                kotlin.Pair attributePair = (kotlin.Pair) target;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(attributePair, "$result");
                EPubReaderPresenter ePubReaderPresenter2 = (EPubReaderPresenter) payload;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(ePubReaderPresenter2, "this$0");
                // The pair's first value must be a Number and its second a String, or the casts
                // throw.
                int intValue2 = ((Number) attributePair.getFirst()).intValue();
                String str = (String) attributePair.getSecond();
                KeyHolder keyHolder2 = new KeyHolder(str);
                // new Handler() binds to the current thread's Looper and throws if that thread has
                // none. The kind 2 ReaderTask runs 500 ms later on that thread.
                new Handler().postDelayed(new ReaderTask(ePubReaderPresenter2, intValue2, keyHolder2, 2), 500);
                return;
            }
            case 13: {
                Context context = (Context) target;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(context, "$context");
                String tempPath = (String) payload;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(tempPath, "$categoryId");
                // Forwards the category id to a new TaggedCallbackHolder built on the given
                // context.
                new TaggedCallbackHolder(context).updateCategory(tempPath);
                return;
            }
            case 12: {
                EPubReaderPresenter ePubReaderPresenter1 =
                        (EPubReaderPresenter) target;
                HashMap hashMap = (HashMap) payload;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(hashMap, "$resultMap");
                try {
                    // Any failure in the lookup or the post is printed and dropped, so the
                    // highlight map is not retried and no caller is told.
                    ApiService apiService = ApiService.getInstance();
                    String productId = ePubReaderPresenter1.getEpubbook().getProductId();
                    apiService.getClass();
                    ApiService.postHighlight(productId, hashMap);
                } catch (Exception exception) {
                    exception.printStackTrace();
                }

                return;
            }
            case 11: {
                MultiRoleHolder multiRoleHolder1 = (MultiRoleHolder) target;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(multiRoleHolder1, "$myLoadDialog");
                EPubReaderActivity ePubReaderActivity1 = (EPubReaderActivity) payload;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(ePubReaderActivity1, "this$0");

                // The dialog is dismissed before the activity finishes.
                multiRoleHolder1.dismissDialog();
                ePubReaderActivity1.finish();
                return;
            }

            case 10: {
                EPubReaderActivity webview1 = (EPubReaderActivity) target;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(webview1, "this$0");

                // Stays at 0.1 when the request fails, when previewPercent is null (the check
                // below throws inside the try) or when it won't parse. A value of "25" becomes
                // 0.25.
                float percent = 0.1f;
                ArrayList cssSelector = (ArrayList) payload;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(cssSelector, "$pages");

                // The request returns its Result to this thread directly; the only UI work happens
                // afterwards through runOnUiThread.
                Result my_result = ApiService.getInstance().getDocumentPreviewUrl(webview1.getEpubReaderPresenter().getEpubbook().getDocumentId());
                if (my_result.isSuccess()) {
                    try {
                        String content = ((DownloadUrlBean) my_result.getResultBean()).getPreviewPercent();
                        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(content, "resultBean.resultBean.previewPercent");
                        percent = Float.parseFloat(content) / 100f;
                    } catch (Exception exception) {
                        exception.printStackTrace();
                    }
                }
                // The boundaries are set before the UI runnable is posted, so that runnable runs
                // with them in place.
                webview1.getEpubReaderPresenter().getEpubbook().setupEpubPreviewBoundaries(cssSelector, percent);
                webview1.runOnUiThread(new EPubReaderRunnable(webview1, 5));
                return;
            }
            case 9: {
                int defaultMode = EPubReaderActivity.DEFAULT_MODE;
                EPubReaderActivity webview2 =
                        (EPubReaderActivity) target;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(webview2, "this$0");
                Configuration newConfig = (Configuration) payload;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(newConfig, "$newConfig");

                // The bars are updated first, and the reading position is restored only when no
                // video is playing in the current webview.
                webview2.applyBarVisibility();
                EPubReaderPresenter presenter = webview2.getEpubReaderPresenter();
                // currentWebviewIndex must be a valid index into webviews.
                NAEpubWebview ePubWebview = (NAEpubWebview) webview2.getWebviews().get(webview2.getCurrentWebviewIndex());
                if (!ePubWebview.checkIsVideoPlaying()) {
                    EPubReaderActivity activity = presenter.getView();
                    // Both the chapter index and the page percentage come from the main webview's
                    // reference values.
                    activity.reloadPosition(activity.getEpubReaderPresenter().getEpubbook().getReferenceCurrentChapterIndexFromMainEpubWebview(),
                            activity.getEpubReaderPresenter().getEpubbook().getReferenceMainWebviewPagePercentage());
                }
                return;
            }

            case 8: {
                SubscribeChannelActivity context2 = (SubscribeChannelActivity) target;
                context2.getClass();
                StoreItem storeProduct2 = (StoreItem) payload;
                // Logs payment info for the store item's billing details, with the activity as the
                // context.
                AnalyticsTracker.logAddPaymentInfo(context2, storeProduct2.billingDetails);
                return;
            }

            case 7: {
                int defaultPosition = ShoppingCartActivity.DEFAULT_POSITION;
                ShoppingCartActivity webview3 = (ShoppingCartActivity) payload;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(webview3, "this$0");
                Result my_result3 =
                        (Result) target;

                // A failed result and a missing adapter both leave the cart as it was.
                if (my_result3.isSuccess()) {
                    ShoppingCartAdapter adapter = webview3.cartAdapter;
                    if (adapter != null) {
                        // The list from the result replaces detailItems as it is, and then the
                        // whole adapter is redrawn.
                        ArrayList<ElementDetail> data = ((BookcaseListBean) my_result3.getResultBean()).getData();
                        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(data, "bookcaseListBeanResult.resultBean.data");
                        adapter.detailItems = data;
                        RecyclerView.Adapter shoppingCartAdapter = webview3.cartAdapter;
                        kotlin.jvm.internal.Intrinsics.checkNotNull(shoppingCartAdapter);
                        shoppingCartAdapter.notifyDataSetChanged();
                    }
                }
                return;
            }
            case 6: {
                int defaultPosition = ShoppingCartActivity.DEFAULT_POSITION;
                ShoppingCartActivity webview4 = (ShoppingCartActivity) payload;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(webview4, "this$0");
                ArrayList storeItemList =
                        (ArrayList) target;

                // The paper product ids, whose rows show an amount; a null list leaves them unchanged.
                if (storeItemList != null) {
                    ShoppingCartAdapter adapter = webview4.cartAdapter;
                    if (adapter != null) {
                        // The new list replaces selectedProductIds, and the whole adapter is
                        // redrawn.
                        adapter.selectedProductIds = storeItemList;
                        kotlin.jvm.internal.Intrinsics.checkNotNull(adapter);
                        adapter.notifyDataSetChanged();
                    }
                }
                return;
            }

            case 5: {
                int defaultCode = MediaDetailActivity.DEFAULT_CODE;
                MediaDetailActivity webview1 = (MediaDetailActivity) target;

                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(webview1, "this$0");
                QueryResultBean relatedGroup = (QueryResultBean) payload;

                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(relatedGroup, "$relatedMedia");
                Context context = webview1.context;
                // The related items, the activity's context and a kind 4 TaggedDispatcher as
                // listener go into a new RelatedMediaAdapter.
                QueryResultDetail[] queryResultDetail1 = relatedGroup.getData();
                TaggedDispatcher tag = new TaggedDispatcher(webview1, 4);

                RelatedMediaAdapter relatedMediaAdapter1 = new RelatedMediaAdapter();
                relatedMediaAdapter1.context = context;
                relatedMediaAdapter1.items = queryResultDetail1;
                relatedMediaAdapter1.listener = tag;
                // relatedAdapter is assigned before the view check, so it stays set even when
                // relatedRecycler is null and the case throws.
                webview1.relatedAdapter = relatedMediaAdapter1;
                RecyclerView rvRelatedList = webview1.relatedRecycler;
                // When the recycler exists, the adapter is attached and then notified through
                // relatedAdapter, which holds the same instance.
                if (rvRelatedList != null) {
                    rvRelatedList.setAdapter(relatedMediaAdapter1);
                    RecyclerView.Adapter relatedMediaAdapter = webview1.relatedAdapter;
                    kotlin.jvm.internal.Intrinsics.checkNotNull(relatedMediaAdapter);
                    relatedMediaAdapter.notifyDataSetChanged();
                    return;
                }
                kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("relatedRecycler");
                throw null;
            }

            case 4: {
                int defaultCode = MediaDetailActivity.DEFAULT_CODE;
                MediaDetailActivity mediaDetailActivity =
                        (MediaDetailActivity) target;

                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(mediaDetailActivity, "this$0");
                BookDetailBean detailBean = (BookDetailBean) payload;

                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(detailBean, "$mediaDetail");
                String productId = mediaDetailActivity.productId;
                mediaDetailActivity.collectionViewModel.getClass();
                // A null productId throws here, before the comment request is made.
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(productId, "productId");
                Result result2 = CommentApi.getInstance().getComments(productId);
                // Only a success with a non-null bean is stored in the Dispatcher singleton's
                // target and handed on. In any other case the kind 2 TaskRunnable receives null as
                // its first argument.
                if (result2.isSuccess() && !(result2.getResultBean() == null)) {
                    Dispatcher.getInstance().target = (CommentAPIModel) result2.getResultBean();
                    e = result2;
                }
                mediaDetailActivity.runOnUiThread(new TaskRunnable(e, mediaDetailActivity, detailBean, 2));
                return;
            }

            case 3: {
                DigestContentActivity contentActivity =
                        (DigestContentActivity) target;

                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(contentActivity, "this$0");

                // skipNextLoad is set before anything else, even when the payload is null or
                // failed.
                contentActivity.skipNextLoad = true;
                Result dependencySetResult = (Result) payload;

                if (dependencySetResult != null && dependencySetResult.isSuccess() && !(dependencySetResult.getResultBean() == null)) {
                    String type = ((DigestPromotionBean) dependencySetResult.getResultBean()).getType();
                    // Type "1" shows the days message. Type "2" shows the points message only when
                    // the "p-point" option is on, and any other type shows nothing. The
                    // promotion's value fills the single format argument in both messages.
                    if (!"1".equals(type)) {
                        if ("2".equals(type) && ProxySettings.hasOption(contentActivity.context, "p-point")) {
                            Context context1 = contentActivity.getMContext();
                            String format = contentActivity.getString(R.string.pt_gainedPt);
                            kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(format, "getString(R.string.pt_gainedPt)");
                            contentActivity.showMessage(context1, String.format(format, Arrays.copyOf(((Object[]) new Object[]{((DigestPromotionBean) dependencySetResult.getResultBean()).getValue()}), 1)));
                        }
                    } else {
                        Context context2 = contentActivity.getMContext();
                        String format2 = contentActivity.getString(R.string.LbsReceiveResultPrisaRiaDaysMessageV3);
                        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(format2, "getString(R.string.LbsRe\u2026tPrisaRiaDaysMessageV3)");
                        String format3 = String.format(format2, Arrays.copyOf(((Object[]) new Object[]{((DigestPromotionBean) dependencySetResult.getResultBean()).getValue()}), 1));

                        contentActivity.showMessage(context2, format3);
                    }
                }
                // Digest data is loaded on every path, after any message.
                contentActivity.loadDigestData(contentActivity.getMContext(), contentActivity.isEditorMode(), contentActivity.digestId, contentActivity.getProductId(), contentActivity.getEditorTime(), contentActivity.getEditorStatus(), contentActivity.trendsItem);
                return;
            }
            case 2: {
                int defaultType = BookDetailActivity.defaultType;
                BookDetailActivity webview = (BookDetailActivity) target;

                // Passes the element detail to the activity's own handler.
                webview.handleDetailAction((ElementDetail) payload);
                return;
            }
            case 1: {
                StringCallbackTask nextTask =
                        (StringCallbackTask) target;

                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(nextTask, "$nextTask");

                // Hands the string payload to the next task's onResult.
                nextTask.onResult((String) payload);
                return;
            }
            case 0: {
                // target is the listener list that setState copied while holding the lock, and
                // payload is the controller that posted it.
                List<ConstraintListener> listeners = (List<ConstraintListener>) target;
                ConstraintController constraintController = (ConstraintController) payload;

                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(constraintController, "this$0");
                // Listeners are called in list order on the thread that runs this task, which is
                // the main-thread executor when setState posts it.
                for (ConstraintListener listener : listeners) {
                    // currentState is read when this runs, not when it was posted, so a newer
                    // setState value may already be visible. Each listener decides whether its
                    // constraint is met by it.
                    listener.onConstraintChanged(constraintController.currentState);
                }

                return;
            }
            case 23: {
                ((ProfileInstallerInitializer) target).getClass();
                Handler handler;
                // On API 28 and later, Handler.createAsync posts asynchronous messages that sync
                // barriers don't hold back. Older versions use a plain Handler on the main looper.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    handler = Handler.createAsync(Looper.getMainLooper());
                } else {
                    Looper mainLooper = Looper.getMainLooper();
                    handler = new Handler(mainLooper);
                }
                // random extra delay of up to a second on top of five seconds
                int nextInt = new Random().nextInt(Math.max(1000, 1));
                // nextInt(1000) gives 0 to 999, so the write starts 5000 to 5999 ms after this
                // runs.
                Context context = (Context) payload;
                // The profile is then written on a background thread.
                handler.postDelayed(() -> Executors.newSingleThreadExecutor().execute(() -> ProfileInstaller.writeProfile(context)), nextInt + 5000);
                return;
            }
            case 24: {
                WorkForegroundRunnable holder = (WorkForegroundRunnable) target;
                SettableFuture future = (SettableFuture) payload;
                // The future is cancelled with interruption allowed when the holder's own future
                // was cancelled; otherwise it follows the worker's foreground info.
                if (!holder.getFuture().isCancelled()) {
                    // readField reads the private mWorker, and the outer future then follows the
                    // future returned by its getForegroundInfoAsync.
                    future.setFuture(((ListenableWorker) readField(holder, "mWorker")).getForegroundInfoAsync());
                } else {
                    future.cancel(true);
                }
                return;
            }
            case 25: {
                ((androidx.core.content.res.ResourcesCompat.FontCallback) target).onFontRetrieved((Typeface) payload);
                return;
            }
            case 26: {
                Runnable command = (Runnable) target;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(command, "$command");
                SerialExecutorImpl executor = (SerialExecutorImpl) payload;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(executor, "this$0");
                try {
                    // If the command and scheduleNext both throw, the IllegalStateException from
                    // callMethod replaces the command's exception.
                    command.run();
                } finally {
                    // The next task is scheduled even when the command throws; the exception
                    // still propagates afterwards.
                    callMethod(executor, "scheduleNext");
                }
                return;
            }
            case 27: {
                va.n container = (va.n) payload;
                fb.a_2 abtBridge = (fb.a_2) target;
                abtBridge.getClass();
                try {
                    if (false) {
                        throw (AbtException) null;
                    }
                    container.toString();
                    // Builds one c9.a_2 from the payload's three strings, its millisecond time
                    // turned into a Date, and two longs. It then passes that object to the a
                    // method of the target's field a.
                    c9.b_2 sink = abtBridge.a;
                    Object lock = c9.a_2.g;
                    String first = container.s();
                    String second = container.x();
                    String third = container.v();
                    long time = container.t();
                    Date date = new Date(time);
                    long firstValue = container.w();
                    long secondValue = container.u();
                    sink.a(new c9.a_2(first, second, third, date, firstValue, secondValue));
                } catch (AbtException abtException) {
                    abtException.getMessage();
                }
                return;
            }
            case 28: {
                // When areConstraintsUnmet is true, the worker's future is set to retry and
                // innerFuture is not used. Otherwise the worker's future follows innerFuture.
                ConstraintTrackingWorker worker = (ConstraintTrackingWorker) target;
                ListenableFuture innerFuture = (ListenableFuture) payload;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(worker, "this$0");
                // Holding the worker's lock keeps the check of areConstraintsUnmet and the update
                // of its future together.
                synchronized (readField(worker, "lock")) {
                    SettableFuture future = (SettableFuture) readField(worker, "future");
                    if ((Boolean) readField(worker, "areConstraintsUnmet")) {
                        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(future, "future");
                        future.set(ListenableWorker.Result.retry());
                    } else {
                        future.setFuture(innerFuture);
                    }
                }
                return;
            }
            // Reached for kind 29 and for any value below 0 or above 28. target must be a
            // Function1 and payload a BooleanRef, or the casts throw ClassCastException.
            default: {
                ((kotlin.jvm.functions.Function1) (kotlin.jvm.internal.Lambda) target)
                        .invoke(((kotlin.jvm.internal.Ref.BooleanRef) payload).element);
            }
        }
    }

    /** A library field that no public member offers (WorkManager internals kinds 24 and 28 need). */
    private static Object readField(Object owner, String name) {
        try {
            // getDeclaredField searches only the runtime class, not its superclasses. A field
            // declared on a parent class therefore fails here and comes out as
            // IllegalStateException.
            java.lang.reflect.Field field = owner.getClass().getDeclaredField(name);
            // The fields read here are not public, and without this call field.get throws
            // IllegalAccessException.
            field.setAccessible(true);
            return field.get(owner);
        } catch (ReflectiveOperationException e) {
            // Wraps checked reflection errors in an unchecked exception, so run needs no throws
            // clause.
            throw new IllegalStateException(e);
        }
    }

    /** A library method that no public member offers (kind 26). */
    private static void callMethod(Object owner, String name) {
        try {
            // Looks up a no-argument method on the runtime class only; inherited methods are not
            // found.
            java.lang.reflect.Method method = owner.getClass().getDeclaredMethod(name);
            method.setAccessible(true);
            // An exception thrown inside the method arrives as InvocationTargetException, which is
            // a ReflectiveOperationException, and is rethrown wrapped in IllegalStateException.
            method.invoke(owner);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
