/*
 * Runnable with two unrelated modes, picked by mode. Mode 0 fetches a book or media detail from
 * ApiService, choosing the service and call from pushType, channelId and productType. On success
 * it updates the local view record for that product and then runs nextTask on the same thread; on
 * failure nextTask is not run. Any other mode sets a bookcase folder row's status text to Update
 * or Downloading, but only when the holder still shows the folder title captured in pushType.
 */
package app.bookdetail.ui;

import android.widget.TextView;
import android.view.View;

import com.caldenor.library.R;
import com.caldenor.network.Result;
import com.caldenor.network.beans.BookDetailBean;

import java.io.Serializable;

import com.caldenor.prisaria.fragment.bookcase.MyContentItemsAdapter;
import com.caldenor.prisaria.fragment.bookcase.MyContentItemsAdapter.FolderViewHolder;
import app.network.api.ApiService;
import app.support.BookSyncUtils;
import app.analytics.AnalyticsEvent;
import database.LocalDatabase;

public final class LoadBookTask implements Runnable {
    public final int mode;
    public final Object nextTask;
    public final Serializable productType;
    public final Object channelId;
    public final Object holder;
    public final String pushType;

    /**
     * Fields are reused per mode: in mode 0, holder holds productId, productType holds channelId,
     * channelId holds productType and nextTask a Runnable; in the other mode they hold the row
     * holder, the isWebVersionNewer flag, the adapter and the isPause flag.
     */
    public LoadBookTask(String str, Object obj, Serializable serializable, Object obj2, Object obj3, int i) {
        this.mode = i;
        this.pushType = str;
        this.holder = obj;
        this.productType = serializable;
        this.channelId = obj2;
        this.nextTask = obj3;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0:
                String pushType = this.pushType;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(pushType, "$pushType");
                String productId = (String) this.holder;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(productId, "$productId");
                String channelId = (String) this.productType;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(channelId, "$channelId");
                String productType = (String) this.channelId;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(productType, "$productType");
                Runnable nextTask = (Runnable) this.nextTask;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(nextTask, "$nextTask");
                Result bookDetail = null;
                // Two fixed pushType values skip the network: one yields a failed Result, and the
                // other yields a successful Result with no bean, which runs nextTask without
                // touching the database.
                if (pushType.equals("unitTest_wrongBook")) {
                    Result result = new Result();
                    result.setSuccess(false);
                    bookDetail = result;
                } else if (pushType.equals("unitTest_correctBook")) {
                    Result result2 = new Result();
                    result2.setSuccess(true);
                    bookDetail = result2;
                } else if (pushType.equals("12")) {
                    bookDetail = ApiService.getInstanceOfType8().getLibraryBookDetail(productId, "LIBRARY_KEY_PLACEHOLDER");
                } else if (channelId.length() > 0 && kotlin.text.StringsKt.toIntOrNull(channelId) != null) {
                    if (!productType.equals("media")) {
                        bookDetail = ApiService.getInstanceOfType2().getBookDetail(productId);
                    } else {
                        bookDetail = ApiService.getInstanceOfType2().getMediaDetail(productId);
                    }
                } else {
                    bookDetail = ApiService.getInstanceOfType11().getBookDetail(productId);
                }
                if (bookDetail.isSuccess()) {
                    if (bookDetail.getResultBean() != null) {
                        BookSyncUtils.getInstance().getClass();
                        BookDetailBean resultBean = (BookDetailBean) bookDetail.getResultBean();
                        if (resultBean != null) {
                            // A missing id counts as "0"; a non-numeric id makes Integer.parseInt
                            // throw NumberFormatException out of run, so nextTask is skipped.
                            int parseInt = Integer.parseInt(resultBean.getCategoryId() == null ? "0" : resultBean.getCategoryId());
                            int parseInt2 = Integer.parseInt(resultBean.getProductId() == null ? "0" : resultBean.getProductId());
                            int parseInt3 = Integer.parseInt(resultBean.getMediaId() == null ? "0" : resultBean.getMediaId());
                            String title = resultBean.getTitle() == null ? "" : resultBean.getTitle();
                            String keywordsToString = resultBean.getKeywordsToString();
                            // The lookup key is the reparsed id, so productId "00123" looks up and
                            // stores record "123".
                            AnalyticsEvent s = LocalDatabase.findRecord("productId", String.valueOf(parseInt2));
                            s.categoryId = parseInt;
                            s.productId = parseInt2;
                            s.mediaId = parseInt3;
                            s.keywords = keywordsToString;
                            s.title = title;
                            // Each successful fetch with a bean adds one view and rewrites the
                            // stored category, media id, keywords and title.
                            s.viewCount++;
                            LocalDatabase.saveRecord(s);
                        }
                    }
                    nextTask.run();
                    return;
                }
                return;
            default:
                FolderViewHolder holder = (FolderViewHolder) this.holder;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(holder, "$holder");
                kotlin.jvm.internal.Ref.BooleanRef isWebVersionNewer = (kotlin.jvm.internal.Ref.BooleanRef) this.productType;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(isWebVersionNewer, "$isWebVersionNewer");
                MyContentItemsAdapter adapter = (MyContentItemsAdapter) this.channelId;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(adapter, "this$0");
                kotlin.jvm.internal.Ref.BooleanRef isPause = (kotlin.jvm.internal.Ref.BooleanRef) this.nextTask;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(isPause, "$isPause");
                // A holder whose title no longer matches is left untouched, since it now shows
                // another folder.
                if (kotlin.jvm.internal.Intrinsics.areEqual(this.pushType, holder.getFolderTitle())) {
                    // Update takes priority over Downloading; with neither flag set, the status
                    // view keeps its current text and visibility.
                    if (isWebVersionNewer.element) {
                        TextView textView = holder.getStatusView();
                        textView.setVisibility(View.VISIBLE);
                        textView.setText(adapter.getContext().getString(R.string.Update));
                        return;
                    } else if (isPause.element) {
                        TextView textView2 = holder.getStatusView();
                        textView2.setVisibility(View.VISIBLE);
                        textView2.setText(adapter.getContext().getString(R.string.Downloaing));
                        return;
                    } else {
                        return;
                    }
                }
                return;
        }
    }
}
