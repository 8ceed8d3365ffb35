/*
 * Turns book and element details into AnalyticsEvent records saved through LocalStore, keeps
 * digest state in shared preferences, resolves a per-process device id, and filters search results
 * by keyword. It also gives minimal implementations of several library callbacks (Glide lifecycle
 * and request managers, a GIF file encoder, a SQLite helper factory, an Rx predicate). The event
 * helpers share one pattern: read string ids from a detail bean and map null to 0, obtain an event
 * from LocalStore.createEvent, set one marker field and save it. The digest helpers work only
 * after the mode 8 constructor has run, and the device id exists only after a constructor call
 * with any other mode.
 */
package app.support;

import android.content.Context;
import android.content.SharedPreferences;
import android.media.MediaMetadataRetriever;
import android.os.ParcelFileDescriptor;
import android.provider.Settings;

import database.LocalDatabase;
import app.bookcase.model.SessionManager;
import app.prisaria.storage.AppConstants;
import app.crashreport.CrashReporter;
import com.bumptech.glide.load.engine.Resource;
import app.analytics.AnalyticsEvent;
import app.storage.LocalStore;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.util.ByteBufferUtil;
import app.log.DebugUtils;
import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.LifecycleListener;
import com.bumptech.glide.manager.RequestManagerRetriever.RequestManagerFactory;
import com.bumptech.glide.manager.RequestManagerTreeNode;
import app.options.KeyUpdater;
import app.options.Key2;
import app.options.Options;
import app.options.SizedFileEncoder;
import io.reactivex.functions.Predicate;
import androidx.sqlite.db.SupportSQLiteOpenHelper;
import androidx.sqlite.db.framework.FrameworkSQLiteOpenHelper;
import kotlin.text.StringsKt;
import app.util.CartCipherHolder;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.caldenor.prisaria.ImageRequestManager;
import com.caldenor.prisaria.MainApp;
import com.caldenor.prisaria.SortComparator;
import com.caldenor.network.beans.BookDetailBean;
import com.caldenor.network.beans.sub.ElementDetail;
import com.caldenor.network.beans.sub.QueryResultDetail;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.UUID;

/**
 * Most interface methods here have empty or fixed bodies, so one instance can be passed to Glide,
 * the SQLite layer, Rx filters and the app's option interfaces; the static fields are shared by
 * every caller in the process.
 */
public final class BookSyncUtils implements SizedFileEncoder, Lifecycle, RequestManagerFactory, SupportSQLiteOpenHelper.Factory, KeyUpdater, Predicate, quadero.AdxQuestionClickListener {
    /**
     * Null until the mode 8 constructor runs; the digest methods check for null and then do
     * nothing.
     */
    public static SharedPreferences digestPrefs;
    public static SharedPreferences digestIdPrefs;
    /**
     * Set once per process by the constructor in any mode other than 8, and read directly by other
     * code; null before that.
     */
    public static UUID deviceId;
    public static BookSyncUtils instance;

    // mode 8 opens the digest preferences, every other mode resolves the device id
    public BookSyncUtils(Context context, int mode) {
        // Mode 8 returns right after opening the two preference files and never touches deviceId,
        // so a caller that needs both must construct twice with different modes.
        switch (mode) {
            case 8:
                digestPrefs = context.getSharedPreferences("digest_sp", Context.MODE_PRIVATE);
                digestIdPrefs = context.getSharedPreferences("digest_id_sp", Context.MODE_PRIVATE);
                return;
            default:
                // The id is checked outside the class lock and again inside it, so concurrent
                // constructors resolve it once and later calls skip the lock.
                if (BookSyncUtils.deviceId == null) {
                    synchronized (BookSyncUtils.class) {
                        if (BookSyncUtils.deviceId == null) {
                            SharedPreferences prefs = context.getSharedPreferences("device_id.xml", Context.MODE_PRIVATE);
                            // A stored id is used before the android id, so a device that once
                            // fell back to a random id keeps that id.
                            String it = prefs.getString("device_id", null);
                            if (it != null) {
                                BookSyncUtils.deviceId = UUID.fromString(it);
                            }
                            else {
                                String androidId = Settings.Secure.getString(context.getContentResolver(), "android_id");
                                try {
                                    // a missing or placeholder android id gets a random id that is stored
                                    if (androidId != null && !"9774d56d682e549c".equals(androidId)) {
                                        // nameUUIDFromBytes is deterministic: the same android id
                                        // always gives the same UUID, so this branch stores
                                        // nothing and derives the id again in the next process.
                                        BookSyncUtils.deviceId = UUID.nameUUIDFromBytes(androidId.getBytes("utf8"));
                                    }
                                    else {
                                        BookSyncUtils.deviceId = UUID.randomUUID();
                                        // commit writes synchronously while the class lock is
                                        // held, so the stored id exists before another thread can
                                        // enter the block.
                                        prefs.edit().putString("device_id", BookSyncUtils.deviceId.toString()).commit();
                                    }
                                    // Both branches report the version and the result of the
                                    // android id checks in the background.
                                    String s = String.valueOf(AppConstants.version);
                                    DebugUtils.uploadInBackground(context, "user", "CommonBean.version " + s + " androidId " + androidId + " (androidId == null) " + (androidId == null) + "9774d56d682e549c.equals(androidId) " + "9774d56d682e549c".equals(androidId));
                                }
                                catch (UnsupportedEncodingException e) {
                                    e.printStackTrace();
                                    DebugUtils.uploadInBackground(context, "user", "UnsupportedEncodingException " + e.getMessage());
                                    // Rethrowing leaves deviceId null, so a later construction
                                    // tries again.
                                    throw new RuntimeException(e);
                                }
                            }
                        }
                    }
                }
                return;
        }
    }

    /**
     * Used by getInstance; sets no static state.
     */
    public BookSyncUtils() {
    }

    /**
     * Returns a new list even for empty input, so callers never get their argument back, and the
     * input itself is never reordered.
     */
    public static ArrayList sortedCopy(ArrayList contents) {
        ArrayList arrayList = new ArrayList();
        if (contents.isEmpty()) {
            return arrayList;
        }
        ArrayList sortList = new ArrayList();
        sortList.addAll(contents);
        Context context = MainApp.appContext;
        if (!sortList.isEmpty()) {
            try {
                // SortComparator mode 3 decides the order; if it throws, the error is logged
                // against the application context and the copy is returned in whatever order the
                // sort left it.
                Collections.sort(sortList, new SortComparator(3));
            }
            catch (Exception e) {
                e.printStackTrace();
                CrashReporter.logMessage("catch exception!!");
                CrashReporter.saveCrashLog(context, e);
            }
        }
        arrayList.addAll(sortList);
        return arrayList;
    }

    @Override
    public final void updateDigest(byte[] destination, Object source, MessageDigest digest) {
        return;
    }

    /**
     * Records one view of an element. Missing ids become 0 and a missing title becomes the empty
     * string, while a non-numeric id makes parseInt throw before anything is saved. Example:
     * category "12" and product null give categoryId 12 and an event requested with key productId
     * and value "0".
     */
    public static void syncElementDetail(ElementDetail elementDetail) {
        if (elementDetail == null) {
            return;
        }
        String it = elementDetail.getCategoryId();
        int categoryId = Integer.parseInt((it == null) ? "0" : it);
        it = elementDetail.getProductId();
        int productId = Integer.parseInt((it == null) ? "0" : it);
        it = elementDetail.getMediaId();
        int mediaId = Integer.parseInt((it == null) ? "0" : it);
        it = elementDetail.getTitle();
        String title = (it == null) ? "" : it;
        String keywords = elementDetail.getKeywordsToString();
        AnalyticsEvent event = LocalStore.createEvent("productId", String.valueOf(productId));
        event.categoryId = categoryId;
        event.productId = productId;
        event.mediaId = mediaId;
        event.keywords = keywords;
        event.title = title;
        // Adds one to whatever view count the event returned by createEvent already carries.
        event.viewCount++;
        LocalStore.saveEvent(event);
    }

    /**
     * Unknown or non-positive element ids change nothing. Unlike the product-keyed helpers, this
     * event is keyed by elementId, and productId and mediaId stay as createEvent left them.
     */
    public static void adjustFavoriteCount(int elementId, boolean isFav) {
        if (elementId <= 0) {
            return;
        }
        ElementDetail elementDetail = LocalDatabase.findByElementId(String.valueOf(elementId));
        if (elementDetail == null) {
            return;
        }
        AnalyticsEvent event = LocalStore.createEvent("elementId", String.valueOf(elementId));
        String it = elementDetail.getCategoryId();
        event.categoryId = Integer.parseInt((it == null) ? "0" : it);
        event.itemId = elementId;
        event.keywords = elementDetail.getKeywordsToString();
        event.title = elementDetail.getTitle();
        // Clamped at zero: bookmark 0 with isFav false gives max(-1, 0) = 0, and bookmark 2 with
        // isFav true gives 3.
        event.bookmark = Math.max(event.bookmark + (isFav ? 1 : -1), 0);
        LocalStore.saveEvent(event);
    }

    /**
     * Follows the same view-recording steps as syncElementDetail, but reads the fields from a
     * BookDetailBean.
     */
    public static void syncBookDetail(BookDetailBean bookDetail) {
        if (bookDetail == null) {
            return;
        }
        String it = bookDetail.getCategoryId();
        int categoryId = Integer.parseInt((it == null) ? "0" : it);
        it = bookDetail.getProductId();
        int productId = Integer.parseInt((it == null) ? "0" : it);
        it = bookDetail.getMediaId();
        int mediaId = Integer.parseInt((it == null) ? "0" : it);
        it = bookDetail.getTitle();
        String title = (it == null) ? "" : it;
        String keywords = bookDetail.getKeywordsToString();
        AnalyticsEvent event = LocalStore.createEvent("productId", String.valueOf(productId));
        event.categoryId = categoryId;
        event.productId = productId;
        event.mediaId = mediaId;
        event.keywords = keywords;
        event.title = title;
        event.viewCount++;
        LocalStore.saveEvent(event);
    }

    /**
     * Copies the element's fields onto the given event, or onto a new one when item is null, and
     * saves only if a field differed or the event id is not positive. elementDetail must be
     * non-null, and a missing or non-positive element id returns before anything is touched.
     */
    public static void updateRecord(AnalyticsEvent item, ElementDetail elementDetail) {
        String raw = elementDetail.getElementId();
        int elementId = Integer.parseInt((raw == null) ? "0" : elementDetail.getElementId());
        if (elementId <= 0) {
            return;
        }
        String it = elementDetail.getCategoryId();
        int categoryId = Integer.parseInt((it == null) ? "0" : it);
        it = elementDetail.getProductId();
        int productId = Integer.parseInt((it == null) ? "0" : it);
        it = elementDetail.getMediaId();
        int mediaId = Integer.parseInt((it == null) ? "0" : it);
        raw = elementDetail.getTitle();
        String title = (raw == null) ? "" : raw;
        String keywords = elementDetail.getKeywordsToString();
        boolean changed = false;
        // A supplied item is modified in place, so the caller's object receives the new values
        // even when nothing is saved.
        AnalyticsEvent event = new AnalyticsEvent();
        if (item != null) {
            event = item;
        }
        if (event.categoryId != categoryId) {
            event.categoryId = categoryId;
            changed = true;
        }
        if (event.productId != productId) {
            event.productId = productId;
            changed = true;
        }
        if (event.mediaId != mediaId) {
            event.mediaId = mediaId;
            changed = true;
        }
        if (event.itemId != elementId) {
            event.itemId = elementId;
            changed = true;
        }
        // The event's keywords and title must be non-null here because equals is called on them.
        if (!event.keywords.equals(keywords)) {
            event.keywords = keywords;
            changed = true;
        }
        if (!event.title.equals(title)) {
            event.title = title;
            changed = true;
        }
        // Example: an event with id 5 whose fields already match is not saved, while the same
        // fields with id 0 are saved.
        if (changed || event.id <= 0) {
            LocalStore.saveEvent(event);
        }
    }

    /**
     * Marks the product-keyed event as disliked; note the parameter order puts keywords between
     * productId and mediaId.
     */
    public static void saveSelectedRecord(int categoryId, int productId, String keywords, int mediaId, String title) {
        AnalyticsEvent event = LocalStore.createEvent("productId", String.valueOf(productId));
        event.categoryId = categoryId;
        event.productId = productId;
        event.mediaId = mediaId;
        event.keywords = keywords;
        event.title = title;
        event.disliked = true;
        LocalStore.saveEvent(event);
    }

    /**
     * Same steps as syncElementDetail, but it stores value as the rating and leaves the view count
     * alone.
     */
    public static void syncElementWithValue(ElementDetail elementDetail, int value) {
        if (elementDetail == null) {
            return;
        }
        String it = elementDetail.getCategoryId();
        int categoryId = Integer.parseInt((it == null) ? "0" : it);
        it = elementDetail.getProductId();
        int productId = Integer.parseInt((it == null) ? "0" : it);
        it = elementDetail.getMediaId();
        int mediaId = Integer.parseInt((it == null) ? "0" : it);
        it = elementDetail.getTitle();
        String title = (it == null) ? "" : it;
        String keywords = elementDetail.getKeywordsToString();
        AnalyticsEvent event = LocalStore.createEvent("productId", String.valueOf(productId));
        event.categoryId = categoryId;
        event.productId = productId;
        event.mediaId = mediaId;
        event.keywords = keywords;
        event.title = title;
        event.rating = value;
        LocalStore.saveEvent(event);
    }

    /**
     * Sets cart to 1 rather than counting up, so repeated calls leave it at 1.
     */
    public static void markBookDetail(BookDetailBean bookDetail) {
        if (bookDetail == null) {
            return;
        }
        String it = bookDetail.getCategoryId();
        int categoryId = Integer.parseInt((it == null) ? "0" : it);
        it = bookDetail.getProductId();
        int productId = Integer.parseInt((it == null) ? "0" : it);
        it = bookDetail.getMediaId();
        int mediaId = Integer.parseInt((it == null) ? "0" : it);
        it = bookDetail.getTitle();
        String title = (it == null) ? "" : it;
        String keywords = bookDetail.getKeywordsToString();
        AnalyticsEvent event = LocalStore.createEvent("productId", String.valueOf(productId));
        event.categoryId = categoryId;
        event.productId = productId;
        event.mediaId = mediaId;
        event.title = title;
        event.keywords = keywords;
        event.cart = 1;
        LocalStore.saveEvent(event);
    }

    /**
     * flag is a boxed Boolean, so null throws when it is unboxed; mediaId is always stored as 0.
     */
    public static void saveRecordWithKey(int categoryId, String keywords, Boolean flag, String title, int productId) {
        AnalyticsEvent event = LocalStore.createEvent("productId", String.valueOf(productId));
        event.categoryId = categoryId;
        event.productId = productId;
        event.mediaId = 0;
        event.keywords = keywords;
        event.title = title;
        event.wishlist = flag ? 1 : 0;
        LocalStore.saveEvent(event);
    }

    /**
     * Wishlist counterpart of markBookDetail: true stores 1 and false stores 0.
     */
    public static void syncBookDetailFlag(BookDetailBean bookDetail, boolean flag) {
        if (bookDetail == null) {
            return;
        }
        String it = bookDetail.getCategoryId();
        int categoryId = Integer.parseInt((it == null) ? "0" : it);
        it = bookDetail.getProductId();
        int productId = Integer.parseInt((it == null) ? "0" : it);
        it = bookDetail.getMediaId();
        int mediaId = Integer.parseInt((it == null) ? "0" : it);
        it = bookDetail.getTitle();
        String title = (it == null) ? "" : it;
        String keywords = bookDetail.getKeywordsToString();
        AnalyticsEvent event = LocalStore.createEvent("productId", String.valueOf(productId));
        event.categoryId = categoryId;
        event.productId = productId;
        event.mediaId = mediaId;
        event.title = title;
        event.keywords = keywords;
        event.wishlist = flag ? 1 : 0;
        LocalStore.saveEvent(event);
    }

    // mode 0 keeps the results matching the keyword, any other mode keeps the rest
    public static ArrayList filterSearchResults(int mode, String keyword, ArrayList apiResultList) {
        ArrayList filteredList = new ArrayList();
        ArrayList collection = null;
        if (mode == 0) {
            collection = new ArrayList();
            Iterator iterator = apiResultList.iterator();
            while (iterator.hasNext()) {
                Object qResult = iterator.next();
                if (!BookSyncUtils.matchesKeyword((QueryResultDetail) qResult, keyword)) continue;
                collection.add(qResult);
            }
            filteredList.addAll(collection);
        } else {
            collection = new ArrayList();
            Iterator iterator = apiResultList.iterator();
            while (iterator.hasNext()) {
                Object qResult = iterator.next();
                if (BookSyncUtils.matchesKeyword((QueryResultDetail) qResult, keyword)) continue;
                collection.add(qResult);
            }
            filteredList.addAll(collection);
        }
        filteredList.size();
        DebugUtils.applyDeviceWorkaround("filterUserSearchOption");
        return filteredList;
    }

    /**
     * Writes under digest_current_position with apply, which updates memory at once and writes to
     * disk in the background; does nothing until the mode 8 constructor has set digestPrefs.
     */
    public static void saveDigestPosition(int position) {
        SharedPreferences sharedPref = digestPrefs;
        if (sharedPref == null) {
            return;
        }
        SharedPreferences.Editor editor = sharedPref.edit();
        if (editor == null) {
            return;
        }
        editor = editor.putInt("digest_current_position", position);
        if (editor == null) {
            return;
        }
        editor.apply();
    }

    /**
     * Reads the flag that saveDigestClicked writes; returns false when digestPrefs is unset or the
     * key is absent.
     */
    public final boolean isDigestClicked() {
        return digestPrefs != null && digestPrefs.getBoolean("digest_is_click", false);
    }

    public static void saveDigestClicked(boolean clicked) {
        SharedPreferences sharedPref = digestPrefs;
        if (sharedPref == null) {
            return;
        }
        SharedPreferences.Editor editor = sharedPref.edit();
        if (editor == null) {
            return;
        }
        editor = editor.putBoolean("digest_is_click", clicked);
        if (editor == null) {
            return;
        }
        editor.apply();
    }

    public final long currentTimeMillis() {
        return System.currentTimeMillis();
    }

    @Override
    public final boolean test(Object model) {
        return true;
    }

    @Override
    public final int getSize(Options options) {
        return 1;
    }

    @Override
    public final RequestManager build(Glide glide, Lifecycle lifecycle, RequestManagerTreeNode treeNode, Context context) {
        return new ImageRequestManager(glide, lifecycle, treeNode, context);
    }

    @Override
    public final void removeListener(LifecycleListener listener) {
    }

    /**
     * Starts the listener at once and keeps no reference to it, so as a Lifecycle this object acts
     * as already started, and removeListener has nothing to undo.
     */
    @Override
    public final void addListener(LifecycleListener listener) {
        listener.onStart();
    }

    public final void clear() {
    }

    public static BookSyncUtils getInstance() {
        // Created on first call with the no-argument constructor, so it neither opens the digest
        // preferences nor resolves the device id.
        if (BookSyncUtils.instance == null) {
            BookSyncUtils.instance = new BookSyncUtils();
        }
        return BookSyncUtils.instance;
    }

    @Override
    public final SupportSQLiteOpenHelper create(SupportSQLiteOpenHelper.Configuration configuration) {
        String name = configuration.name;
        SupportSQLiteOpenHelper.Callback callback = configuration.callback;
        Context context = configuration.context;
        boolean useNoBackupDirectory = configuration.useNoBackupDirectory;
        boolean allowDataLossOnRecovery = configuration.allowDataLossOnRecovery;
        return new FrameworkSQLiteOpenHelper(context, name, callback, useNoBackupDirectory, allowDataLossOnRecovery);
    }

    /**
     * Returns null for every key, and put stores nothing.
     */
    public final File get(Key2 key) {
        return null;
    }

    @Override
    public final boolean encode(Object data, File file, Options options) {
        GifDrawable gif = (GifDrawable) ((Resource) data).get();
        boolean r = false;
        try {
            ByteBufferUtil.toFile(gif.getBuffer(), file);
            r = true;
        } catch (IOException e) {
            // a failed write is reported through the return value
        }
        return r;
    }

    public final void run() {
    }

    /**
     * Case-insensitive: both sides are upper-cased, then author, title and publisher are tested in
     * that order and the first hit returns true. Null fields are skipped, and keyword must be
     * non-null. Example: keyword "tolk" matches author "Tolkien".
     */
    public static boolean matchesKeyword(QueryResultDetail qResult, String keyword) {
        if (qResult.getAuthor() != null) {
            if (StringsKt.contains(qResult.getAuthor().toUpperCase(), keyword.toUpperCase(), false)) {
                return true;
            }
        }
        if (qResult.getTitle() != null) {
            if (StringsKt.contains(qResult.getTitle().toUpperCase(), keyword.toUpperCase(), false)) {
                return true;
            }
        }
        if (qResult.getPublisher() == null) {
            return false;
        }
        return StringsKt.contains(qResult.getPublisher().toUpperCase(), keyword.toUpperCase(), false);
    }

    public final void put(Key2 key, CartCipherHolder writer) {
    }

    /**
     * data must be a ParcelFileDescriptor; the retriever reads from its file descriptor.
     */
    public final void initialize(MediaMetadataRetriever retriever, Object data) {
        retriever.setDataSource(((ParcelFileDescriptor) data).getFileDescriptor());
    }
}
