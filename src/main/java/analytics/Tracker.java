package analytics;

import android.content.Context;
import android.os.Bundle;

import com.caldenor.network.beans.BookDetailBean;
import com.caldenor.network.beans.sub.ElementDetail;
import com.google.firebase.analytics.FirebaseAnalytics;

import app.support.CategoryLookup;

/**
 * Firebase Analytics events for opening, previewing and managing books.
 */
public final class Tracker {
    private Tracker() {
    }

    public static void logPreview(Context context, BookDetailBean bean, String eventName) {
        logBook(context, bean, eventName);
    }

    public static void logOpen(Context context, BookDetailBean bean) {
        logBook(context, bean, "book_action_open");
    }

    private static void logBook(Context context, BookDetailBean bean, String eventName) {
        Bundle bundle = new Bundle();
        bundle.putString("item_id", bean.getProductId());
        bundle.putString("item_name", bean.getTitle());
        bundle.putString("item_brand", bean.getPublisher());
        bundle.putString("item_variant", itemVariant(bean.getFileType(), bean.getMediaType()));
        putCategories(bundle, bean.getCategoryId());
        FirebaseAnalytics.getInstance(context).logEvent(eventName, bundle);
    }

    /** An action on a bookcase element; a null element is logged without item fields. */
    public static void logElementEvent(Context context, ElementDetail element, String actionName) {
        Bundle bundle = new Bundle();
        if (element != null) {
            bundle.putString("item_id", element.getProductId());
            bundle.putString("item_name", element.getTitle());
        }
        FirebaseAnalytics.getInstance(context).logEvent(actionName, bundle);
    }

    /** The file type, or the media type when the item has no file type. */
    public static String itemVariant(String fileType, Object mediaType) {
        return fileType != null && !fileType.isEmpty() ? fileType : String.valueOf(mediaType);
    }

    /** Adds the category's path under "item_category". */
    public static void putCategories(Bundle bundle, String categoryId) {
        if (categoryId != null) {
            bundle.putString("item_category", CategoryLookup.getInstance().getChinesePathById(categoryId));
        }
    }
}
