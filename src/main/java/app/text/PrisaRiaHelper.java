package app.text;

import android.app.Activity;
import android.view.ViewGroup;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.GridLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.caldenor.network.Result;
import com.caldenor.bookInfo.CommentModel;
import com.caldenor.bookInfo.CommentView;
import com.caldenor.network.beans.BookDetailBean;
import com.caldenor.prisaria.R;
import com.caldenor.prisaria.TrackDetailActivity;
import com.caldenor.prisaria.view.MultiClickListener;
import com.caldenor.prisaria.view.ViewTaskRunnable;
import com.caldenor.prisaria.base.BasePubuActivity;
import com.caldenor.prisaria.localNotification.DailyNewProductListReceiver;

import app.detail.launch.Callback;
import app.detail.launch.CategoryLinkSpan;
import app.detail.launch.SearchLinkSpan;
import app.library.ContentType;
import app.network.api.ApiService;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import kotlin.jvm.functions.Function1;

/**
 * Helpers of the book screens: a product's detail from the store it is listed in, and the daily
 * recommendation notice.
 */
public final class PrisaRiaHelper {
    public static final PrisaRiaHelper instance = new PrisaRiaHelper();

    public static PrisaRiaHelper getInstance() {
        return instance;
    }

    /** The text in Simplified Chinese characters. */
    public String transferToZHS(String text) {
        return com.github.houbb.opencc4j.util.ZhConverterUtil.toSimple(text);
    }

    /** The text in Traditional Chinese characters. */
    public String transferToZHT(String text) {
        return com.github.houbb.opencc4j.util.ZhConverterUtil.toTraditional(text);
    }

    /**
     * One page of a category's books for SearchResultLoader: type 1 from the buffet store, 2 from
     * the retail store, 8 from the signed-in user's library (no library id gives an empty failure
     * triple). Pages are cached per source, start, pageSize and categoryId, for example
     * "category_retail_0_20_99"; the cache is read only when useCache is set.
     */
    public kotlin.Triple loadCategoryResult(int type, Context context, boolean useCache, int start, int pageSize, String categoryId) {
        Result response;
        if (type == 1) {
            response = loadBuffetResult(context, useCache, start, pageSize, categoryId);
        } else {
            String appId = null;
            if (type != 2) {
                app.account2.LoginManager login = app.account2.LoginManager.getInstance();
                appId = login.userState != null ? login.userState.libraryId : null;
                if (appId == null) {
                    return new kotlin.Triple(Boolean.FALSE, 0, new ArrayList());
                }
            }
            String key = "category_" + (type == 2 ? "retail_" : "library_") + start + "_" + pageSize + "_" + categoryId;
            account.ui.QueryResultCache cache = new account.ui.QueryResultCache(context, com.facebook.login.ProxySettings.getDomain(context));
            response = useCache ? cache.getRecentResult(key) : null;
            if (app.cache.AppHolder.isEmptyResult(response)) {
                String json = type == 2 ? ApiService.getRetailCategoryBooks(start, pageSize, categoryId)
                        : ApiService.getInstanceOfType8().getLibraryCategoryBooks(start, pageSize, appId, categoryId);
                response = cache.cacheResult(key, json);
            }
        }
        return app.cache.AppHolder.buildBookList(type, true, categoryId, response, app.library.StringCheckAction.ONE_ACTION);
    }

    /**
     * A page of the buffet store's books in a category, cached as "category_prisaria_<start>_
     * <pageSize>_<categoryId>" and read from the cache only when useCache is set.
     */
    public Result loadBuffetResult(Context context, boolean useCache, int start, int pageSize, String categoryId) {
        String key = "category_prisaria_" + start + "_" + pageSize + "_" + categoryId;
        account.ui.QueryResultCache cache = new account.ui.QueryResultCache(context, com.facebook.login.ProxySettings.getDomain(context));
        Result response = useCache ? cache.getRecentResult(key) : null;
        if (app.cache.AppHolder.isEmptyResult(response)) {
            String url = "https://" + app.network.api.BaseApi.baseHost + "/api/mobile/prisaria/3.0/category/" + categoryId
                    + "/book?channelId=1&start=" + start + "&offset=" + pageSize
                    + "&parentControl=" + app.network.api.BaseApi.isAvailable();
            if (app.network.api.BaseApi.hasCredentials()) {
                url += "&validTime=" + app.bookcase.model.SessionManager.validTime + "&token=" + app.bookcase.model.SessionManager.token;
            }
            response = cache.cacheResult(key, app.network.api.NetConnector.getWithRedirect(url, false));
        }
        return response;
    }

    /**
     * The reader's page pageKey of the book is on disk: a file of that name in the book's
     * directory under AppConstants.booksDir.
     */
    public static boolean isPageDownloadComplete(Context context, com.caldenor.network.beans.sub.ElementDetail book, String pageKey) {
        return new java.io.File(app.prisaria.storage.AppConstants.booksDir + book.getDocumentId(), pageKey).exists();
    }

    /**
     * List type 2 reads the retail store; 1, 7 and 12 read the PrisaRia store (as BookDetailTask
     * maps them). Any other type, or a failed request, gives null.
     */
    public static BookDetailBean getBookDetail(int listType, String productId) {
        Result result;
        if (listType == 2) {
            result = ApiService.getInstanceOfType11().getBookDetail(productId);
        } else if (listType == 1 || listType == 7 || listType == 12) {
            result = ApiService.getInstanceOfType2().getBookDetail(productId);
        } else {
            return null;
        }
        return result.isSuccess() ? (BookDetailBean) result.getResultBean() : null;
    }

    /**
     * Opens the publisher's track page from a product page (request 100); a product not yet
     * tracked gets tracked there. An empty publisher name falls back to the product's publisher.
     */
    public void openTrackDetail(String publisher, BookDetailBean detail, Activity activity, Context context, String channelId, int bookListType) {
        Intent intent = new Intent(context, TrackDetailActivity.class);
        intent.putExtra("bookListType", bookListType);
        intent.putExtra("publisherId", detail.getOwnerId());
        intent.putExtra("publisherName", publisher == null || publisher.isEmpty() ? detail.getPublisher() : publisher);
        intent.putExtra("tracked", detail.isTrack());
        intent.putExtra("channelId", channelId);
        intent.putExtra("formBookDetail", true);
        intent.putExtra("productId", detail.getProductId());
        activity.startActivityForResult(intent, 100);
    }

    /** The broadcast DailyNewProductListReceiver acts on; the same one cancels the alarm. */
    public static PendingIntent createDailyRecommendIntent(Context context) {
        Intent intent = new Intent(context, DailyNewProductListReceiver.class);
        intent.putExtra("daily_recommend_key", "daily_recommend_book");
        return PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    /** The signed-in user's id as the account code stores it; "" when none. */
    public static String getUserId(Context context) {
        return context.getSharedPreferences("setting", Context.MODE_PRIVATE).getString("userId", "");
    }

    /** Sets the next daily recommendation a day from now; the receiver sets the one after. */
    public static void scheduleDailyAlarm(Context context) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarmManager.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + AlarmManager.INTERVAL_DAY, createDailyRecommendIntent(context));
    }

    /**
     * Called with the type of a product just added to the bookcase (TaskRunnable, LambdaDispatch
     * kind 9): marks the media rack or the book rack as having something new (the bookcase tabs
     * clear the flags).
     */
    public static void applyBookTypeSetting(Context context, String type) {
        if (app.cache.AppHolder.isMediaType(type)) {
            prefs.ReaderPrefs.setMediaRackFlag(true);
        } else {
            prefs.ReaderPrefs.setBookRackFlag(true);
        }
    }

    /** Shows prefix + name in the view; the name is a link that searches media by it. */
    public static void bindDarkTrackLink(Context context, Activity activity, String name, TextView view, String prefix) {
        SpannableString text = new SpannableString(prefix + name);
        text.setSpan(new SearchLinkSpan(context, name, 0, ContentType.MEDIA, (BasePubuActivity) activity), prefix.length(), text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        view.setText(text);
        view.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /** Shows text with its last occurrence of highlight in the given colour. */
    public static void setHighlightedText(TextView view, String text, String highlight, int color) {
        SpannableString spannable = new SpannableString(text);
        int start = highlight == null ? -1 : text.lastIndexOf(highlight);
        if (start >= 0) {
            spannable.setSpan(new ForegroundColorSpan(color), start, start + highlight.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        view.setText(spannable);
    }

    /** Shows prefix + name in the view; the name is a link that searches the given type by it. */
    public static void bindLinkText(Context context, Activity activity, ContentType type, String name, TextView view, String prefix, int listType) {
        SpannableString text = new SpannableString(prefix + name);
        text.setSpan(new SearchLinkSpan(context, name, listType, type, (BasePubuActivity) activity), prefix.length(), text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        view.setText(text);
        view.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /** Shows the category name in the view as a link that opens the category's list. */
    public void bindCategoryText(Activity activity, Context context, int listType, String name, TextView view, String rootCategory, String categoryId, String productId) {
        SpannableString text = new SpannableString(name);
        text.setSpan(new CategoryLinkSpan(activity, listType, categoryId, rootCategory, name, this, context, productId), 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        view.setText(text);
        view.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /** Looks up the user's bookcase entry of the product on a one-off thread; callback gets it, or null. */
    public static void loadElement(int listType, Context context, String productId, Function1 callback) {
        ExecutorService service = Executors.newSingleThreadExecutor();
        service.submit(new ViewTaskRunnable(listType, context, productId, callback));
        service.shutdown();
    }

    /** A guest is told to log in first; Log in opens the login screen. */
    public static void showLoginDialog(Activity activity, Context context) {
        new android.app.AlertDialog.Builder(activity)
                .setMessage(context.getString(R.string.notlogin))
                .setNegativeButton(R.string.Cancel, null)
                .setPositiveButton(R.string.Login, (dialog, which) -> activity.startActivity(new Intent(context, com.caldenor.prisaria.LoginActivity.class)))
                .show();
    }

    /**
     * Fills the grid with the first maxCount comments, columnCount a row, each itemWidth wide; a
     * removed comment calls onChanged. The tab shows the count, and the all-comments row opens the
     * comment screen.
     */
    public void bindComments(Context context, Activity activity, BookDetailBean detail, ArrayList comments, GridLayout grid, int maxCount,
                             LinearLayout allCommentLayout, TextView noCommentText, String currentUserId, int columnCount, int itemWidth,
                             TextView tabText, Callback onChanged) {
        grid.removeAllViews();
        tabText.setText(context.getString(R.string.Comment) + "(" + comments.size() + ")");
        noCommentText.setVisibility(comments.isEmpty() ? View.VISIBLE : View.GONE);
        allCommentLayout.setVisibility(comments.isEmpty() ? View.GONE : View.VISIBLE);
        allCommentLayout.setOnClickListener(new MultiClickListener(context, detail, activity, this, 4));
        for (int i = 0; i < comments.size() && i < maxCount; i++) {
            CommentModel comment = (CommentModel) comments.get(i);
            CommentView commentView = new CommentView(context);
            commentView.setOnRemoveCommentListener(onChanged::onComplete2);
            commentView.setComment(comment, false, currentUserId);
            commentView.setOnMessageClickListener(new MultiClickListener(context, comment, detail, activity, 5));
            GridLayout.LayoutParams params = new GridLayout.LayoutParams();
            params.rowSpec = GridLayout.spec(i / columnCount);
            params.columnSpec = GridLayout.spec(i % columnCount);
            params.width = itemWidth;
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            commentView.setLayoutParams(params);
            grid.addView(commentView);
        }
    }
}
