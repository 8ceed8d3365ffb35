/*
 * Fetches one page of digest search results for DigestArticleFragment, post-processes them and
 * hands them to the fragment's DigestManager. It marks the manager as loading and calls
 * DigestManager.searchDigests with the stored criteria. For list types 3 and 9 it may sort the
 * results by time, and for type 9 it filters them by the fragment's keywords. It then passes the
 * result with a DigestListCallback to handleResult, but only while the fragment has a
 * non-finishing activity with a cache directory; otherwise the result is dropped.
 */
package app.digest2;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import account.ui.DigestManager;
import app.support.TextHelper;
import kotlin.text.StringsKt;

import com.caldenor.epubreader.epubReaderMVP.DigestListCallback;
import com.caldenor.network.Result;
import com.caldenor.network.beans.DigestTrendsBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;

public final class SearchRunnable implements Runnable {
    public final DigestArticleFragment owner;
    public final int category;
    public final int page;
    public final String keyword;
    public final int startYear;
    public final int endYear;
    public final int minValue;
    public final int maxValue;

    public SearchRunnable(DigestArticleFragment digestArticleFragment, int category, int page, String keyword, int startYear, int endYear, int minValue, int maxValue) {
        this.owner = digestArticleFragment;
        this.category = category;
        this.page = page;
        this.keyword = keyword;
        this.startYear = startYear;
        this.endYear = endYear;
        this.minValue = minValue;
        this.maxValue = maxValue;
    }

    @Override
    public final void run() {
        DigestArticleFragment owner = this.owner;
        Intrinsics.checkNotNullParameter(owner, "this$0");
        String keyword = this.keyword;
        Intrinsics.checkNotNullParameter(keyword, "$keyword");
        DigestManager digestManager = owner.articleCache;
        digestManager.isLoading = true;
        // Held in a Ref.ObjectRef so the DigestListCallback receives the same holder and sees the
        // data as sorted and filtered below.
        Ref.ObjectRef result = new Ref.ObjectRef();
        result.element = DigestManager.searchDigests(category, keyword, page, startYear, endYear, minValue, maxValue);
        int listType = owner.argType;
        if (listType == 3 || listType == 9) {
            if (owner.getArguments() != null) {
                Bundle arguments = owner.getArguments();
                Intrinsics.checkNotNull(arguments);
                // Time-sort mode is re-read from the fragment arguments on every run and defaults
                // to false when the key is absent; when arguments are null, the previous value
                // stays.
                owner.timeSortMode = arguments.getBoolean("isTimeSortMode", false);
            }
            if (owner.timeSortMode && ((Result) result.element).isSuccess()) {
                List<DigestTrendsBean.DataBean> data = ((DigestTrendsBean) ((Result) result.element).getResultBean()).getData();
                Intrinsics.checkNotNullExpressionValue(data, "result.resultBean.data");
                // The list is sorted in place over its full index range, 0 to size - 1, and then
                // reversed, giving the opposite of sortRange's order.
                DigestManager.sortRange(data, 0, ((DigestTrendsBean) ((Result) result.element).getResultBean()).getData().size() - 1);
                List<DigestTrendsBean.DataBean> sortedData = ((DigestTrendsBean) ((Result) result.element).getResultBean()).getData();
                Intrinsics.checkNotNullExpressionValue(sortedData, "result.resultBean.data");
                Collections.reverse(sortedData);
            }
        }
        // Keep only entries whose author or title contains the filter, or whose id equals it.
        if (owner.argType == 9 && owner.getKeywords().length() != 0 && ((Result) result.element).isSuccess()) {
            ArrayList<DigestTrendsBean.DataBean> matches = new ArrayList<>();
            for (DigestTrendsBean.DataBean bean : ((DigestTrendsBean) ((Result) result.element).getResultBean()).getData()) {
                String filter = owner.getKeywords();
                String author = bean.getAuthor();
                Intrinsics.checkNotNullExpressionValue(author, "datum.author");
                // Matching is a case-sensitive substring test. Example: filter "42" keeps a bean
                // whose author or title contains "42", and, because the filter is numeric, also
                // one whose id is 42 when neither text contains it.
                if (!StringsKt.contains(author, filter, false)) {
                    String title = bean.getTitle();
                    Intrinsics.checkNotNullExpressionValue(title, "datum.title");
                    if (!StringsKt.contains(title, filter, false) && (!TextHelper.isNumeric(filter) || StringsKt.toIntOrNull(filter) == null || bean.getId() != StringsKt.toIntOrNull(filter))) {
                        continue;
                    }
                }
                // Kept beans stay in their existing order, so a time sort done above survives the
                // filter.
                matches.add(bean);
            }
            ((DigestTrendsBean) ((Result) result.element).getResultBean()).setData(matches);
        }
        if (owner.getActivity() != null) {
            Context activity = owner.getActivity();
            Intrinsics.checkNotNull(activity);
            if (activity.getCacheDir() != null) {
                Context cacheActivity = owner.getActivity();
                Intrinsics.checkNotNull(cacheActivity);
                if (cacheActivity.getCacheDir().getPath() != null) {
                    Activity hostActivity = owner.getActivity();
                    Intrinsics.checkNotNull(hostActivity);
                    if (!hostActivity.isFinishing()) {
                        Context pathActivity = owner.getActivity();
                        Intrinsics.checkNotNull(pathActivity);
                        String path = pathActivity.getCacheDir().getPath();
                        // hasRange is true when either endYear or minValue is non-zero; for
                        // example, endYear 0 and minValue 5 gives true. startYear and maxValue do
                        // not count.
                        boolean hasRange = endYear != 0 || minValue != 0;
                        Intrinsics.checkNotNullExpressionValue(path, "path");
                        digestManager.handleResult(hasRange, path, (Result) result.element, new DigestListCallback(owner, result, endYear, minValue, 2));
                    }
                }
            }
        }
    }
}
