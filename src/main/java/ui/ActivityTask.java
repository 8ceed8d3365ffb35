package ui;

import android.app.Activity;
import android.view.View;

import com.caldenor.prisaria.MediaDetailActivity;

/**
 * A UI-thread step on an activity, chosen by kind. Kind 5 shows a media detail's category: first
 * is the category path looked up for it, second the category id. An empty path hides the row;
 * otherwise the path becomes a link that opens the category's list.
 */
public final class ActivityTask implements Runnable {
    public final Activity activity;
    public final Object first;
    public final Object second;
    public final int kind;

    public ActivityTask(Activity activity, Object first, Object second, int kind) {
        this.activity = activity;
        this.first = first;
        this.second = second;
        this.kind = kind;
    }

    @Override
    public final void run() {
        if (kind == 5) {
            MediaDetailActivity detail = (MediaDetailActivity) activity;
            String categoryPath = (String) first;
            boolean shown = categoryPath != null && !categoryPath.isEmpty();
            detail.relatedCategoryLayout.setVisibility(shown ? View.VISIBLE : View.GONE);
            if (shown) {
                detail.textHelper.bindCategoryText(detail, detail.context, detail.bookListType, categoryPath,
                        detail.relatedCategoryText, "", (String) second, detail.productId);
            }
        }
    }
}
