/*
 * Runs on the VideoInfoView's handler once a category name has been resolved, and shows that name
 * as a tappable link after the title in the given TextView. A single LinkSpan covers the name.
 * Tapping it goes through LinkClickSpan type 0, which calls the listener with the category id and
 * name.
 */
package app.danmaku.ui;

import android.content.Context;
import android.widget.TextView;

import app.support.LinkSpan;

import com.example.pubushow.bottomview.VideoInfoView;

import java.util.ArrayList;

import kotlin.jvm.functions.Function2;

public final class CategoryLinksUpdater implements Runnable {
    public final String $categoryId;
    public final String $categoryName;
    public final Context $context;
    public final TextView $textView;
    public final String $title;
    public final String $mid;
    public final Function2 $listener;
    public final VideoInfoView this$0;

    public CategoryLinksUpdater(VideoInfoView videoInfoView, Context context, String categoryId, String categoryName, TextView textView, String title, String mid, Function2 listener) {
        this.this$0 = videoInfoView;
        this.$context = context;
        this.$categoryId = categoryId;
        this.$categoryName = categoryName;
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
        String categoryName = this.$categoryName;
        TextView textView = this.$textView;
        String title = this.$title;
        Function2 listener = this.$listener;
        ArrayList<LinkSpan> them = new ArrayList<>();
        LinkSpan span = new LinkSpan();
        span.text = categoryName;
        // Type 0 makes LinkClickSpan call listener.invoke(categoryId, categoryName) on tap; the
        // name travels in its keywordLength slot.
        span.clickSpan = new LinkClickSpan(listener, categoryId, categoryName, 0);
        them.add(span);
        // The shown text is title followed by name, e.g. "Related:" + "Drama" gives
        // "Related:Drama". The span list tells setMoreHightlightLinksText which part becomes the
        // link.
        videoInfoView.setMoreHightlightLinksText(context, textView, title.concat(categoryName), them);
    }
}
