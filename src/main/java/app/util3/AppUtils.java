/*
 * Collects static helpers for an Android app: argument and thread checks, reflection wrappers that
 * return null instead of throwing and report other failures to CrashShieldHandler, theme-aware
 * attribute lookups, Kotlin-style map and range builders, and a binomial-based combinatorial
 * encoder. Two routines move data off the device. syncReadChapter merges a chapter href into a
 * Firestore document and queries the local anchor store. syncPageViews reads page-view rows from
 * the local database, posts them in two groups, and deletes them once the server answers "0". The
 * remaining methods send analytics events whose labels depend on screen orientation and on the
 * static basePath and subPath fields, which callers set beforehand.
 */
package app.util3;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.database.Cursor;
import android.database.sqlite.SQLiteOpenHelper;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Looper;
import android.util.TypedValue;

import androidx.appcompat.content.res.AppCompatResources;

import app.account2.LoginManager;
import app.bookcase.model.SessionManager;
import kotlin.Pair;
import app.crash.shield.CrashShieldHandler;
import androidx.appcompat.widget.TintTypedArray;
import database.LocalDatabase;
import display.DisplayUtils;
import com.google.firebase.firestore.FirebaseFirestoreSettings;
import com.google.firebase.firestore.FieldValue;
import app.network.api.ApiService;
import app.network.api.BaseApi;
import app.network.api.NetConnector;
import kotlin.ranges.IntRange;
import app.reader.ReaderCallbackAdapter;
import app.support.AnalyticsTracker;
import app.support.FirebaseLogger;
import app.support.PermissionChecker;
import app.support.TaskResultListener;

import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.FirebaseFirestore;
import com.caldenor.prisaria.fragment.mycontent.MyPubuContentFragment;
import com.caldenor.db.PubuDatabase;
import com.caldenor.network.beans.sub.ChannelListDetail;
import com.caldenor.network.beans.sub.PageViewDetail;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import kotlin.jvm.internal.Intrinsics;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Being abstract, it cannot be instantiated directly; its static fields are mutable state shared
 * by every caller in the process.
 */
public abstract class AppUtils {

    /**
     * Read by showPlaybackDialog and showAudioToggleDialog, which send no event while it stays
     * empty; a non-empty value is joined with subPath as "basePath/subPath" to form the event
     * label.
     */
    public static String basePath = "";
    /**
     * Appended after a slash to basePath in event labels; it is never checked for emptiness, so an
     * empty value yields a label ending in "/".
     */
    public static String subPath = "";
    public static String sourceName = "";
    public static String sourceUrl = "";
    public static String sourceId = "";
    public static int pageIndex;
    public static int pageSize;
    public static ArrayList cachedPages;

    /**
     * Compares loopers by identity; on a thread without a looper myLooper() returns null, so that
     * thread also fails the check.
     */
    public static void assertMainThread() {
        if (Looper.getMainLooper() != Looper.myLooper())
            throw new IllegalStateException("Must be called from the main thread.");
    }

    /**
     * The message is formatted only on failure, so a passing check pays no String.format cost;
     * args must match the format specifiers or format throws its own IllegalFormatException
     * instead.
     */
    public static void checkArgument(boolean condition, String message, Object... args) {
        if (!condition) {
            throw new IllegalArgumentException(String.format(message, args));
        }
    }

    /**
     * The name alone becomes the exception message.
     */
    public static void requireNotNull(Object value, String name) {
        if (value == null) {
            throw new NullPointerException(name);
        }
    }

    /**
     * Sends only an analytics event: choices 1, 2 and 3 each pick a different action label under
     * the same category, and any other choice sends nothing. trackEventLabel is passed as the
     * event's first string argument.
     */
    public static void showNetworkDialog(Context context, int choice, String trackEventLabel) {
        Intrinsics.checkNotNullParameter(context, "context");
        if (choice == 1) {
            AnalyticsTracker.getInstance().sendEvent(context, trackEventLabel, "行動網路提示", "永遠使用行動網路");
        } else if (choice == 2) {
            AnalyticsTracker.getInstance().sendEvent(context, trackEventLabel, "行動網路提示", "開啟Wi-Fi");
        } else if (choice == 3) {
            AnalyticsTracker.getInstance().sendEvent(context, trackEventLabel, "行動網路提示", "確定");
        }
    }

    /**
     * An empty range throws before any comparison; for example clampFloat(5f, 0f, 3f) returns 3f
     * and clampFloat(-1f, 0f, 3f) returns 0f. A NaN value fails both comparisons and is returned
     * unchanged.
     */
    public static float clampFloat(float value, float min, float max) {
        if (min > max)
            throw new IllegalArgumentException("Cannot coerce value to an empty range: maximum " + max + " is less than minimum " + min + ".");
        return value < min ? min : value > max ? max : value;
    }

    // Binomial coefficient "nv choose kv", dividing as it multiplies to keep the intermediate values small.
    public static int binomial(int nv, int kv) {
        // Uses C(n,k) = C(n,n-k): after the swap, kv holds the larger of k and n-k and smaller
        // holds the other, so the loop multiplies only the nv-kv top factors.
        int smaller = nv - kv;
        if (smaller > kv) {
            int swap = smaller;
            smaller = kv;
            kv = swap;
        }
        int result = 1;
        int divisor = 1;
        // Each step multiplies by the next factor downward and, while divisors remain, divides by
        // the next one; after j such steps result is the product of j consecutive integers over
        // j!, an integer, so each division is exact. Example binomial(5,2): smaller becomes 2 and
        // kv 3, then 5/1=5, 5*4/2=10, and the loop stops at nv=3.
        for (; nv > kv; nv--) {
            result *= nv;
            if (divisor <= smaller) {
                result /= divisor;
                divisor++;
            }
        }
        for (; divisor <= smaller; divisor++) {
            result /= divisor;
        }
        return result;
    }

    /**
     * Returns null while AppUtils is shielded. A missing class also returns null silently, while
     * any other Throwable is first recorded with CrashShieldHandler.
     */
    public static final Class<?> loadClassSafely(String className) {
        if (CrashShieldHandler.isShielded(app.util3.AppUtils.class)) {
            return null;
        }
        try {
            // Class.forName also initializes the class, so an error from its static initializer
            // lands in the Throwable branch and is recorded rather than returned silently.
            return Class.forName(className);
        } catch (ClassNotFoundException ignored) {
            return null;
        } catch (Throwable th) {
            CrashShieldHandler.shieldCrash(app.util3.AppUtils.class, th);
            return null;
        }
    }

    public static ColorStateList resolveColorStateList(Context context, TypedArray typedArray, int index) {
        ColorStateList colorStateList;
        // Prefers AppCompatResources for a non-zero resource id; a missing attribute, a raw value
        // with no resource id, or a null AppCompat result falls back to the typed array's own
        // getColorStateList. The assignment inside the condition keeps the AppCompat result for
        // the return below.
        if (!typedArray.hasValue(index) || typedArray.getResourceId(index, 0) == 0 || (colorStateList = AppCompatResources.getColorStateList(context, typedArray.getResourceId(index, 0))) == null) {
            return typedArray.getColorStateList(index);
        }
        return colorStateList;
    }

    public static ColorStateList resolveColorStateListWrapped(Context context, TintTypedArray source, int index) {
        ColorStateList colorStateList;
        // Uses the same order as resolveColorStateList, but the checks read source.getWrappedTypeArray() while
        // the fallback goes through source.
        if (!source.getWrappedTypeArray().hasValue(index) || source.getWrappedTypeArray().getResourceId(index, 0) == 0 || (colorStateList = AppCompatResources.getColorStateList(context, source.getWrappedTypeArray().getResourceId(index, 0))) == null) {
            return source.getColorStateList(index);
        }
        return colorStateList;
    }

    public static int resolveDimensionPixelSize(Context context, TypedArray typedArray, int index, int defaultValue) {
        TypedValue typedValue = new TypedValue();
        // Type 2 is a theme attribute reference, resolved through the context's theme.
        if (typedArray.getValue(index, typedValue) && typedValue.type == 2) {
            TypedArray themeArray = context.getTheme().obtainStyledAttributes(new int[]{typedValue.data});
            // Index 0 is the single attribute requested above; if the theme does not define it,
            // defaultValue comes back.
            int dimensionPixelSize = themeArray.getDimensionPixelSize(0, defaultValue);
            // The dimension is read out before recycling, since the recycled array must not be
            // touched again.
            themeArray.recycle();
            return dimensionPixelSize;
        }
        // Direct dimensions and missing attributes take this path; for a missing attribute
        // getValue returns false and defaultValue is returned.
        return typedArray.getDimensionPixelSize(index, defaultValue);
    }

    public static Drawable resolveDrawable(Context context, TypedArray typedArray, int index) {
        Drawable drawable;
        // Same preference order as resolveColorStateList: AppCompatResources loads non-zero
        // resource ids, and getDrawable on the typed array covers missing, raw or unresolved
        // values.
        if (!typedArray.hasValue(index) || typedArray.getResourceId(index, 0) == 0 || (drawable = AppCompatResources.getDrawable(context, typedArray.getResourceId(index, 0))) == null) {
            return typedArray.getDrawable(index);
        }
        return drawable;
    }

    public static final Method getMethodSafely(Class<?> clazz, String name, Class<?>... paramTypes) {
        if (CrashShieldHandler.isShielded(app.util3.AppUtils.class)) {
            return null;
        }
        try {
            // getMethod finds public methods only, including inherited ones. NoSuchMethodException
            // returns null without being recorded, while other failures such as SecurityException
            // are passed to CrashShieldHandler.
            return clazz.getMethod(name, (Class[]) Arrays.copyOf(paramTypes, paramTypes.length));
        } catch (NoSuchMethodException ignored) {
            return null;
        } catch (Throwable th) {
            CrashShieldHandler.shieldCrash(app.util3.AppUtils.class, th);
            return null;
        }
    }

    // Combinatorial value of a sequence of element widths, limited to maxWidth per element.
    public static int countPartitions(int[] widths, int maxWidth, boolean noNarrow) {
        // Counts how many valid patterns with the same element count and total width come before
        // this width pattern. For each element but the last, it tries every smaller width there
        // and adds the ways the later elements can fill what is left, minus patterns with an
        // element above maxWidth and, when noNarrow is set, patterns with no width-1 element.
        // Example: widths {2,1}, maxWidth 8, noNarrow false gives 1, since only {1,2} comes first.
        int total = 0;
        for (int width : widths) {
            total += width;
        }
        int length = widths.length;
        int bar = 0;
        int value = 0;
        // One bit per element position records a width of 1, so narrowMask == 0 means neither an
        // earlier element nor the width now being tried is narrow.
        int narrowMask = 0;
        while (true) {
            int last = length - 1;
            if (bar >= last) {
                return value;
            }
            // Setting this bit marks the first trial width of 1 as narrow; it is cleared after
            // that trial, so it stays set only when the element's own width is 1 and the inner
            // loop never runs.
            int barBit = 1 << bar;
            narrowMask |= barBit;
            int elementWidth = 1;
            while (elementWidth < widths[bar]) {
                int remaining = total - elementWidth;
                int rest = length - bar;
                int restMinusTwo = rest - 2;
                // binomial(remaining - 1, rest - 2) counts the ways to split remaining into rest -
                // 1 positive widths for the later elements; in the {2,1} example remaining is 2
                // with one later element, giving binomial(1, 0) = 1.
                int subValue = binomial(remaining - 1, restMinusTwo);
                if (noNarrow && narrowMask == 0) {
                    int restMinusOne = rest - 1;
                    // Removes splits where every later element is at least 2 wide, counted by
                    // taking 1 from each; such splits exist only when remaining is at least twice
                    // the number of later elements.
                    if (remaining - restMinusOne >= restMinusOne) {
                        subValue -= binomial(remaining - rest, restMinusTwo);
                    }
                }
                if (rest - 1 > 1) {
                    int lessValue = 0;
                    // With several later elements, counts splits in which one of them exceeds
                    // maxWidth: each too-wide width leaves binomial ways for the other rest - 2
                    // elements, and multiplying by last - bar, the number of later elements,
                    // covers which one is wide.
                    for (int width = remaining - restMinusTwo; width > maxWidth; width--) {
                        lessValue += binomial(remaining - width - 1, rest - 3);
                    }
                    subValue -= (last - bar) * lessValue;
                } else if (remaining > maxWidth) {
                    subValue--;
                }
                value += subValue;
                elementWidth++;
                narrowMask &= ~barBit;
            }
            // The inner loop exits with elementWidth equal to widths[bar], so total drops by this
            // element's actual width before moving on.
            total -= elementWidth;
            bar++;
        }
    }

    public static HashMap createHashMap(Pair... pairs) {
        int length = pairs.length;
        // calculateCapacity keeps all pairs under the 0.75 load factor, avoiding a resize while
        // filling; with duplicate keys the later pair's value wins.
        HashMap map = new HashMap(AppUtils.calculateCapacity(length));
        AppUtils.putPairs(map, pairs);
        return map;
    }

    public static final Object invokeMethodSafely(Class<?> clazz, Method method, Object obj, Object... args) {
        if (CrashShieldHandler.isShielded(app.util3.AppUtils.class)) {
            return null;
        }
        try {
            Intrinsics.checkNotNullParameter(clazz, "clazz");
            Intrinsics.checkNotNullParameter(method, "method");
            // A null target passes through for static methods. A target that is not an instance of
            // clazz makes cast throw, and the outer catch records it through CrashShieldHandler.
            obj = obj != null ? clazz.cast(obj) : obj;
            try {
                return method.invoke(obj, Arrays.copyOf(args, args.length));
            } catch (IllegalAccessException | InvocationTargetException ignored) {
                return null;
            }
        } catch (Throwable th) {
            CrashShieldHandler.shieldCrash(app.util3.AppUtils.class, th);
            return null;
        }
    }

    public static boolean isLargeFontScale(Context context) {
        // The boundary is inclusive: a scale of exactly 1.3 counts as large.
        return context.getResources().getConfiguration().fontScale >= 1.3f;
    }

    /**
     * Sizes a HashMap so count entries fit under the 0.75 load factor: 4 gives (int)(4 / 0.75 + 1)
     * = 6, counts below 3 give count + 1, and counts from 2^30 upward give Integer.MAX_VALUE.
     * Negative input is returned unchanged.
     */
    public static int calculateCapacity(int i) {
        if (i < 0) {
            return i;
        }
        if (i < 3) {
            return i + 1;
        }
        return i < 1073741824 ? (int) ((i / 0.75f) + 1.0f) : Integer.MAX_VALUE;
    }

    public static Map createLinkedHashMap(Pair... pairs) {
        Map map;
        if (pairs.length > 0) {
            // The LinkedHashMap keeps pairs in argument order; a repeated key keeps its first
            // position but takes the later value.
            LinkedHashMap linkedMap = new LinkedHashMap(AppUtils.calculateCapacity(pairs.length));
            map = linkedMap;
            AppUtils.putPairs(linkedMap, pairs);
        } else {
            // An empty call returns Kotlin's shared empty map rather than a new map,
            // unlike createHashMap, which always allocates one.
            map = kotlin.collections.MapsKt.emptyMap();
        }
        return map;
    }

    public static MyPubuContentFragment createContentFragment(ArrayList shoppingBeans, boolean auto, boolean branch) {
        Intrinsics.checkNotNullParameter(shoppingBeans, "shoppingBeans");
        // The list goes under "shopping_beans", auto is boxed to a Boolean and stored under
        // "AUTO_DOWNLOAD", and branch under "isBranchDeepLink".
        MyPubuContentFragment myPubuContentFragment = new MyPubuContentFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("shopping_beans", shoppingBeans);
        bundle.putSerializable("AUTO_DOWNLOAD", auto);
        bundle.putBoolean("isBranchDeepLink", branch);
        myPubuContentFragment.setArguments(bundle);
        return myPubuContentFragment;
    }

    /**
     * Accepts any HashMap, including a LinkedHashMap, and inserts in array order, so a later
     * duplicate key overwrites an earlier value.
     */
    public static final void putPairs(HashMap destination, Pair[] pairs) {
        for (Pair pair : pairs) {
            destination.put(pair.getFirst(), pair.getSecond());
        }
    }

    public static void syncReadChapter(Context context, String cid, String href) {
        Intrinsics.checkNotNullParameter(href, "href");
        Intrinsics.checkNotNullParameter(context, "context");
        // Nothing is written, locally or remotely, unless a logged-in user with a user id exists.
        if (LoginManager.getInstance().userState != null && LoginManager.getInstance().userState.userId != null) {
            String uid = LoginManager.getInstance().userState.userId;
            ReaderCallbackAdapter adapter = new ReaderCallbackAdapter(PubuDatabase.converters.getInstance(context).readAnchorDao());
            FirebaseLogger firebaseLogger = FirebaseLogger.INSTANCE;
            Intrinsics.checkNotNullExpressionValue(uid, "uid");
            FirebaseFirestore firebaseFirestore = FirebaseFirestore.getInstance();
            FirebaseFirestoreSettings.Builder firebaseFirestoreSettings = new FirebaseFirestoreSettings.Builder();
            // Local persistence is turned on and the settings are applied to the shared instance
            // on every call, before any collection is accessed.
            firebaseFirestoreSettings.setPersistenceEnabled(true);
            firebaseFirestore.setFirestoreSettings(firebaseFirestoreSettings.build());
            HashMap hashMapMapOf = new HashMap();
            Object[] values = {href};
            // arrayUnion adds href to href_list only when it is not already present, so repeated
            // calls for the same chapter leave one entry.
            hashMapMapOf.put("href_list", FieldValue.arrayUnion(values));
            try {
                // The path is user_data_app/{uid}/epub_read_chapter/p{cid}; a null cid makes
                // concat throw NullPointerException, which the catch below prints, and queryAnchor
                // still runs.
                DocumentReference docRef = firebaseFirestore.collection("user_data_app")
                        .document(uid)
                        .collection("epub_read_chapter")
                        .document("p".concat(cid));
                // The document is not written here: its reference and the update map are handed to
                // TaskResultListener, attached to the asynchronous read.
                docRef.get().addOnCompleteListener(
                        new TaskResultListener(docRef, hashMapMapOf, 0));
            } catch (Exception exception) {
                exception.printStackTrace();
            }
            // Runs right after the Firestore read is started, without waiting for it, against the
            // anchor DAO of the local database.
            adapter.queryAnchor(cid, href);
        }
    }

    public static void syncPageViews(ArrayList bookcaseList) {
        // tables[3] names the table read here and cleaned at the end; its rows are keyed by
        // channel in a column spelled "cannel".
        String[] tables = LocalDatabase.tableNames;
        ArrayList channels = new ArrayList();
        // Two extra channels are appended so their rows are gathered too: id "1" and "library",
        // which bypasses the validity check below.
        channels.addAll(bookcaseList);
        ChannelListDetail channelListDetail = new ChannelListDetail();
        channelListDetail.setId("1");
        channels.add(channelListDetail);
        ChannelListDetail channelListDetail2 = new ChannelListDetail();
        channelListDetail2.setId("library");
        channels.add(channelListDetail2);
        ArrayList pageViews = new ArrayList();
        for (int index = 0; index < channels.size(); index++) {
            String channelId = ((ChannelListDetail) channels.get(index)).getId();
            // Only channels accepted by PermissionChecker, plus "library", are read; rows of any
            // other channel stay in the table.
            if (PermissionChecker.isChannelValid(channelId) || channelId.equals("library")) {
                String[] columns = {"endDate", "productID", "progress"};
                String[] selectionArgs = {channelId};
                Cursor cursor = LocalDatabase.database.query(tables[3], columns, "cannel=?", selectionArgs, null);
                while (cursor.moveToNext()) {
                    PageViewDetail pageViewDetail = new PageViewDetail();
                    pageViewDetail.setDate(cursor.getString(0));
                    pageViewDetail.setProductId(cursor.getString(1));
                    pageViewDetail.setCount(cursor.getString(2));
                    pageViewDetail.setChannelId(channelId);
                    // Rows of channel "0" are read but never collected; the delete at the end
                    // still removes them.
                    if (!channelId.equals("0")) {
                        pageViews.add(pageViewDetail);
                    }
                }
                cursor.close();
            }
        }
        // With no rows to send, nothing is posted and nothing is deleted.
        if (pageViews.size() <= 0) {
            return;
        }
        ArrayList libraryViews = new ArrayList();
        ArrayList channelViews = new ArrayList();
        for (PageViewDetail pageViewDetail : (ArrayList<PageViewDetail>) pageViews) {
            if (pageViewDetail.getChannelId() != null && pageViewDetail.getChannelId().equals("library")) {
                libraryViews.add(pageViewDetail);
                continue;
            }
            channelViews.add(pageViewDetail);
        }
        // A group with no rows leaves its result at "", so the success check below can tell an
        // unsent group from one the server accepted.
        String channelResult = "";
        String libraryResult;
        if (libraryViews.size() != 0) {
            ApiService.getInstanceOfType8();
            HashMap headers = new HashMap();
            // The session token and validTime go both into the headers and into the query string.
            headers.put("token", SessionManager.token);
            headers.put("validTime", String.valueOf(SessionManager.validTime));
            JSONArray jsonArray = new JSONArray();
            // Rows with an empty productId are skipped. A row that throws NumberFormatException is
            // skipped, and the remaining rows are still posted.
            for (PageViewDetail pageViewDetail : (ArrayList<PageViewDetail>) libraryViews) {
                try {
                    if (!pageViewDetail.getProductId().equals("")) {
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("productId", Integer.parseInt(pageViewDetail.getProductId()));
                        jsonObject.put("date", pageViewDetail.getDate());
                        jsonObject.put("count", Long.parseLong(pageViewDetail.getCount()));
                        jsonObject.put("channelId", pageViewDetail.getChannelId());
                        jsonArray.put(jsonObject);
                    }
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            // The string doPost returns is compared with "0" below as the success signal for this
            // group.
            libraryResult = NetConnector.doPost("https://" + BaseApi.baseHost + "/api/mobile/library/3.0/book/pv"
                            + "?validTime=" + SessionManager.validTime + "&token=" + SessionManager.token,
                    jsonArray.toString(), null, null, null, "application/json;charset=UTF-8", headers);
        } else {
            libraryResult = "";
        }
        if (channelViews.size() != 0) {
            ApiService.getInstanceOfType2();
            HashMap headers = new HashMap();
            headers.put("token", SessionManager.token);
            headers.put("validTime", String.valueOf(SessionManager.validTime));
            JSONArray jsonArray = new JSONArray();
            for (PageViewDetail pageViewDetail : (ArrayList<PageViewDetail>) channelViews) {
                try {
                    if (!pageViewDetail.getProductId().equals("")) {
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("productId", Integer.parseInt(pageViewDetail.getProductId()));
                        jsonObject.put("date", pageViewDetail.getDate());
                        jsonObject.put("count", Long.parseLong(pageViewDetail.getCount()));
                        // Unlike the library request, channelId is sent as a number here, so a
                        // row with a non-numeric channel id is skipped with NumberFormatException.
                        jsonObject.put("channelId", Long.parseLong(pageViewDetail.getChannelId()));
                        jsonArray.put(jsonObject);
                    }
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            channelResult = NetConnector.doPost("https://" + BaseApi.baseHost + "/api/mobile/prisaria/3.0/book/pv"
                            + "?validTime=" + SessionManager.validTime + "&token=" + SessionManager.token,
                    jsonArray.toString(), null, null, null, "application/json;charset=UTF-8", headers);
        }
        // Deletes only when every non-empty group got "0": both results when both groups had rows,
        // otherwise the one group that was sent. If the library post returns "0" but the channel
        // post fails, all rows are kept and a later call sends them again.
        if ((libraryResult != null
                && channelResult != null
                && libraryResult.equals("0")
                && channelResult.equals("0")
                && libraryViews.size() != 0
                && channelViews.size() != 0)
                || (libraryResult != null && libraryResult.equals("0") && libraryViews.size() != 0 && channelViews.size() == 0)
                || (channelResult != null && channelResult.equals("0") && channelViews.size() != 0 && libraryViews.size() == 0)) {
            SQLiteOpenHelper helper = LocalDatabase.database;
            ArrayList sentChannels = new ArrayList();
            sentChannels.add("0");
            // Starts with one "?" for channel "0" and adds one per distinct channel id, skipping
            // ids already listed, so placeholders and sentChannels stay the same length.
            StringBuilder placeholders = new StringBuilder("?");
            for (PageViewDetail pageViewDetail : (ArrayList<PageViewDetail>) pageViews) {
                if (!sentChannels.contains(pageViewDetail.getChannelId())) {
                    placeholders.append(",?");
                    sentChannels.add(pageViewDetail.getChannelId());
                }
            }
            String deleteSql = "delete from " + tables[3] + " where cannel in (" + placeholders + ")";
            // Rows of the channels posted above are removed, and those of channel "0", which are
            // never sent; rows of channels not queried in this call are kept.
            helper.getWritableDatabase().execSQL(deleteSql, sentChannels.toArray());
        }
    }

    public static void showPlayerTypeDialog(Context context, int choice) {
        Intrinsics.checkNotNullParameter(context, "context");
        // Orientation value 1 selects the first player label and any other value the second; the
        // choice code passes through unchanged.
        if (DisplayUtils.getOrientation(context) == 1) {
            AppUtils.showNetworkDialog(context, choice, "直屏播放器");
        } else {
            AppUtils.showNetworkDialog(context, choice, "全屏播放器");
        }
    }

    public static void showPlaybackDialog(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        // Nothing is sent until basePath is set; the label joins basePath and subPath with a
        // slash.
        if (basePath.length() == 0) {
            return;
        }
        if (DisplayUtils.getOrientation(context) == 1) {
            AnalyticsTracker.getInstance().sendEvent(context, "直屏播放器", "點擊播放", basePath + "/" + subPath);
            return;
        }
        AnalyticsTracker.getInstance().sendEvent(context, "全屏播放器", "點擊播放", basePath + "/" + subPath);
    }

    public static void showAudioToggleDialog(Context context, boolean soundOn) {
        Intrinsics.checkNotNullParameter(context, "context");
        // Both branches share one pattern, skipping when basePath is empty and then picking the
        // player label by orientation; soundOn only chooses between the sound-on and sound-off
        // actions.
        if (soundOn) {
            if (basePath.length() == 0) {
                return;
            }
            if (DisplayUtils.getOrientation(context) == 1) {
                AnalyticsTracker.getInstance().sendEvent(context, "直屏播放器", "點擊聲音開", basePath + "/" + subPath);
                return;
            }
            AnalyticsTracker.getInstance().sendEvent(context, "全屏播放器", "點擊聲音開", basePath + "/" + subPath);
            return;
        }
        if (basePath.length() == 0) {
            return;
        }
        if (DisplayUtils.getOrientation(context) == 1) {
            AnalyticsTracker.getInstance().sendEvent(context, "直屏播放器", "點擊聲音關", basePath + "/" + subPath);
            return;
        }
        AnalyticsTracker.getInstance().sendEvent(context, "全屏播放器", "點擊聲音關", basePath + "/" + subPath);
    }

    /**
     * Returns the shared empty map for zero entries, an immutable singleton for one, and an
     * order-keeping LinkedHashMap copy for more; only the last can be modified.
     */
    public static Map copyOrEmpty(Map map) {
        Intrinsics.checkNotNullParameter(map, "<this>");
        int size = map.size();
        if (size == 0) {
            return kotlin.collections.MapsKt.emptyMap();
        }
        if (size != 1) {
            return new LinkedHashMap(map);
        }
        Map.Entry next = (Map.Entry) map.entrySet().iterator().next();
        Map mapSingletonMap = Collections.singletonMap(next.getKey(), next.getValue());
        Intrinsics.checkNotNullExpressionValue(mapSingletonMap, "with(entries.iterator().…ingletonMap(key, value) }");
        return mapSingletonMap;
    }

    public static IntRange createIntRange(int start, int endExclusive) {
        // The end is exclusive, so createIntRange(2, 5) covers 2..4; an end of Integer.MIN_VALUE
        // would underflow when decremented, so it yields the empty range instead.
        return endExclusive > Integer.MIN_VALUE ? new IntRange(start, endExclusive - 1) : IntRange.Companion.getEMPTY();
    }
}
