/*
 * Looks up a category's display name away from the UI thread and, when one is found, posts a
 * CategoryLinksUpdater to the VideoInfoView's handler to render it. VideoInfoLoader submits this
 * to a single-thread executor, so the repository load below runs on that worker thread and only
 * the posted runnable touches the TextView. If the map is missing, has no entry for the id, or the
 * name is empty, nothing is posted and the category view keeps its current text.
 */
package app.danmaku.ui;

import android.content.Context;
import android.text.TextUtils;
import android.widget.TextView;

import app.framework.CategoryRepository;

import com.example.pubushow.bottomview.VideoInfoView;
import com.facebook.login.ProxySettings;
import com.caldenor.network.beans.sub.CategoryListDetail;

import java.util.LinkedHashMap;

import kotlin.jvm.functions.Function2;

import kotlin.jvm.internal.Intrinsics;

public final class CategoryTitleUpdater implements Runnable {
    public final Context $context;
    public final String $categoryId;
    public final TextView $textView;
    public final String $title;
    public final String $mid;
    public final Function2 $listener;
    public final VideoInfoView this$0;

    public CategoryTitleUpdater(VideoInfoView videoInfoView, Context context, String categoryId, TextView textView, String title, String mid, Function2 listener) {
        this.this$0 = videoInfoView;
        this.$context = context;
        this.$categoryId = categoryId;
        this.$textView = textView;
        this.$title = title;
        this.$mid = mid;
        this.$listener = listener;
    }

    @Override // java.lang.Runnable
    public final void run() {
        VideoInfoView videoInfoView = this.this$0;
        Context context = this.$context;
        String categoryId = this.$categoryId;
        TextView textView = this.$textView;
        String title = this.$title;
        String mid = this.$mid;
        Function2 listener = this.$listener;
        // The repository is built on each run from the domain ProxySettings gives for this
        // context, and the result maps category id to its detail.
        LinkedHashMap<String, CategoryListDetail> retailCateMap = new CategoryRepository(ProxySettings.getDomain(context)).loadRetailCategories(context);
        String name = "";
        if (retailCateMap != null && retailCateMap.get(categoryId) != null) {
            CategoryListDetail loadRetailCategories = retailCateMap.get(categoryId);
            Intrinsics.checkNotNull(loadRetailCategories);
            name = loadRetailCategories.getName();
            Intrinsics.checkNotNullExpressionValue(name, "retailCateMap[categoryId]!!.getName()");
        }
        // TextUtils.isEmpty is true for both null and "", so a blank name never produces a link.
        if (!TextUtils.isEmpty(name)) {
            videoInfoView.handler.post(new CategoryLinksUpdater(videoInfoView, context, categoryId, name, textView, title, mid, listener));
        }
    }
}
