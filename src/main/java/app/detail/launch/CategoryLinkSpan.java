/*
 * A clickable span that opens CategorySubActivity for a category and may log an analytics event.
 * All values are fixed in the constructor. onClick builds the intent from the list type and
 * category fields and starts it for a result with request code 100 from the held activity. It then
 * picks an event name and sends the event through AnalyticsTracker.
 */
package app.detail.launch;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.caldenor.prisaria.CategorySubActivity;

import app.support.AnalyticsTracker;
import app.support.CategoryLookup;

import app.text.PrisaRiaHelper;

/**
 * click category name
 */
public final class CategoryLinkSpan extends ClickableSpan {

    public final Activity activity;
    public final int listType;
    public final String category;
    public final String rootCategory;
    public final String title;
    public final PrisaRiaHelper source;
    public final Context context;
    public final String productId;

    public CategoryLinkSpan(final Activity activity, final int listType,
                            final String category, final String rootCategory,
                            final String title, PrisaRiaHelper source,
                            Context context, String productId) {
        this.activity = activity;
        this.listType = listType;
        this.category = category;
        this.rootCategory = rootCategory;
        this.title = title;
        this.source = source;
        this.context = context;
        this.productId = productId;
    }

    @Override
    public final void onClick(View widget) {
        Intent intent = new Intent(activity, CategorySubActivity.class);
        // List type 3 is sent as 12, type 8 keeps 8 and adds channelId "library", and any other
        // type passes through unchanged; for example, type 5 sends bookListType 5.
        if (listType == 3) {
            intent.putExtra("bookListType", 12);
        } else if (listType == 8) {
            intent.putExtra("bookListType", 8);
            intent.putExtra("channelId", "library");
        } else {
            intent.putExtra("bookListType", listType);
        }
        intent.putExtra("category", category);
        intent.putExtra("rootCategory", rootCategory);
        intent.putExtra("ftitle", title);
        activity.startActivityForResult(intent, 100);

        // track the category click for the list types that have an event name
        String eventName;
        // Types 1, 3 and 12 share one event name and type 2 gets another just below. Every other
        // type gets an empty name, which skips tracking.
        if (listType != 1 && listType != 3 && listType != 12) {
            eventName = "";
        } else {
            eventName = "\u98fd\u8b80\u7522\u54c1\u9801\u9ede\u64ca\u985e\u5225";
        }
        if (listType == 2) {
            eventName = "\u96f6\u552e\u7522\u54c1\u9801\u9ede\u64ca\u985e\u5225";
        }
        String categoryName = CategoryLookup.getInstance().getCategoryName(category);
        // The event is sent only if the event name, the looked-up category name and productId are
        // all non-empty.
        if (eventName.length() != 0) {
            if (categoryName.length() != 0 && productId.length() != 0) {
                AnalyticsTracker.getInstance().sendEvent(context, eventName, categoryName, productId);
            }
        }
    }

    @Override
    public final void updateDrawState(TextPaint ds) {
        // super is not called, so ClickableSpan's default link colour is skipped as well and the
        // text keeps its normal paint.
        ds.setUnderlineText(false);
    }
}
