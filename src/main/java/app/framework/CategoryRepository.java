/*
 * Holds two untyped fields, primary and secondary, that each method casts to the types it needs,
 * so a method works only on an instance whose fields hold those types. The largest use loads
 * category lists. A key prefix in secondary names the freshness and country files, and a
 * CategoryCache in primary stores the results. The API is asked only when the stored time falls
 * outside the current date and time-of-day bucket, or when the country has changed, and the cache
 * is the fallback. Other instances forward reactive callbacks, track references in two sorted
 * sets, release per-key locks, measure points and lines on a bit matrix, resolve certificate
 * issuers, build share parameters, react to sliding-menu state and flush pending crash reports.
 */
package app.framework;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.facebook.login.ProxySettings;
import com.facebook.share.model.ShareContent;
import com.google.android.gms.tasks.SuccessContinuation;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.gson.Gson;
import com.caldenor.network.Result;
import com.caldenor.network.beans.CategoryListBean;
import com.caldenor.network.beans.LibraryCategoryListBean;
import com.caldenor.network.beans.RetailCategoryListBean;
import com.caldenor.network.beans.sub.CategoryListDetail;
import com.caldenor.quadero.QuadeRoPreviewActivity;
import com.caldenor.view.slidingmenu.SlidingMenu;
import com.caldenor.view.BrightnessCommitListener;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.security.cert.TrustAnchor;
import java.security.cert.X509Certificate;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.FutureTask;

import javax.net.ssl.X509TrustManager;

import app.account2.LoginManager;
import app.book.PagesModel;
import app.booklist.BookListAdapter;
import app.datasource.LocalDataSource;
import app.digest.DigestContentFragment;
import app.digest.PageCallback;
import com.google.zxing.ResultPoint;
import app.index.ActivityRegistry;
import local.ViewSnapshotHelper;
import app.lock.KeyLock;
import app.log.DebugUtils;
import java.util.concurrent.atomic.AtomicReference;
import app.menu.StateCallback;
import app.network.api.ApiService;
import app.network.api.NetConnector;
import io.reactivex.CompletableObserver;
import app.payment.ApiCallTask;
import com.facebook.internal.DialogPresenter;
import com.facebook.internal.AppCall;
import io.reactivex.internal.disposables.DisposableHelper;
import data.Settings;
import com.facebook.share.internal.LegacyNativeDialogParameters;
import app.store.cache.CategoryCache;
import io.reactivex.disposables.Disposable;
import app.support.AnalyticsTracker;
import app.support.CategoryLookup;
import app.support.TextHelper;
import app.sync.AppUtils;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import app.task2.BackgroundTask;
import androidx.work.impl.utils.taskexecutor.TaskExecutor;
import app.util4.CommonUtils;
import app.tls.TrustAnchorFinder;
import collection.ImmutableSortedSet;
import collection.SortedSetIterator;
import com.google.firebase.crashlytics.internal.common.CrashlyticsCore;
import com.google.zxing.common.BitMatrix;
import io.reactivex.MaybeObserver;
import java.lang.reflect.Field;
import model.DocumentKey;
import androidx.work.impl.Processor;
import androidx.work.impl.StartStopToken;

import tabs.TabColorizer;

public final class CategoryRepository implements StateCallback, SuccessContinuation, TabColorizer, PageCallback, BrightnessCommitListener, BookListAdapter, DialogPresenter.ParameterProvider, CompletableObserver, MaybeObserver, TrustAnchorFinder {
    /**
     * Maps an hour of day to a period label: 11–14 give A, 15–18 give B and 19–23 give C. Every
     * other value gives D, including 0–10, anything from 24 up and negatives. For example, 9 and
     * 10 both give D, 14 gives A and 15 gives B.
     */
    public static String timeOfDayBucket(int hour) {
        if (hour >= 11 && hour < 15) {
            return "A";
        }
        if (hour >= 15 && hour < 19) {
            return "B";
        }
        return (hour < 19 || hour >= 24) ? "D" : "C";
    }

    /**
     * What each slot holds is fixed by the constructor used. The category loaders need a
     * CategoryCache here and a key prefix in secondary; the reference methods need two sorted
     * sets.
     */
    public Object primary;
    public Object secondary;

    /**
     * Stores its first argument in secondary and its second in primary. So onStateChanged, for
     * example, needs the SlidingMenu passed first and the Context second when built through this
     * form.
     */
    public CategoryRepository(Object primary, Object secondary) {
        this.secondary = primary;
        this.primary = secondary;
    }

    /**
     * Errors, completion (onComplete) and success values (onSuccess) all go to the downstream
     * observer held in primary, while secondary holds the AtomicReference that onSubscribe fills.
     */
    @Override
    public void onError(Throwable th) {
        ((CompletableObserver) this.primary).onError(th);
    }

    @Override
    public void onSubscribe(Disposable subscriptionHandle) {
        // DisposableHelper.set stores the handle and disposes any handle it replaces; if the
        // reference was already disposed, the new handle is disposed at once.
        DisposableHelper.set((AtomicReference) this.secondary, subscriptionHandle);
    }

    /**
     * The incoming state is stored on the menu first. The overlay tagged OverlayView is adjusted
     * only when the menu has a container, and the Context in primary is used to create that
     * overlay when it is missing. The matching listener is told last.
     */
    @Override
    public void onStateChanged(int oldState) {
        SlidingMenu menu = (SlidingMenu) this.secondary;
        int newState = oldState;
        menu.state = newState;
        if ((SlidingMenu.getContainer(menu) != null)) {
            Context context = (Context) this.primary;
            // State 0 shows the existing overlay, or creates one if nothing carries the tag yet.
            if ((newState == 0)) {
                if ((SlidingMenu.getContainer(menu).findViewWithTag("OverlayView") != null)) {
                    (SlidingMenu.getContainer(menu).findViewWithTag("OverlayView")).setVisibility(true ? android.view.View.VISIBLE : android.view.View.GONE);
                } else {
                    (((SlidingMenu) menu)).addOverlayView((Context) context);
                }
            } else if ((newState == 1)) {
                // State 1 creates the overlay first when it is missing, so the lookup that follows
                // is not null, then hides it with GONE. Any other state leaves the overlay
                // untouched.
                if ((SlidingMenu.getContainer(menu).findViewWithTag("OverlayView") == null)) {
                    (((SlidingMenu) menu)).addOverlayView((Context) context);
                }
                (SlidingMenu.getContainer(menu).findViewWithTag("OverlayView")).setVisibility(false ? android.view.View.VISIBLE : android.view.View.GONE);
            }
        }
        // Only states 0 and 2 notify: 0 the primary listener and 2 the secondary one, each only
        // when set, while state 1 notifies nobody. Both listeners are cast to LocalDataSource, so
        // another listener type fails here.
        if (((newState == 0) && ((((SlidingMenu) menu)).primaryStateListener != null))) {
            ((LocalDataSource) (((SlidingMenu) menu)).primaryStateListener).onMenuStateChanged();
        } else if ((newState == 2)) {
            if (((((SlidingMenu) menu)).secondaryStateListener != null)) {
                ((LocalDataSource) (((SlidingMenu) menu)).secondaryStateListener).onMenuStateChanged();
            }
        }
    }

    /**
     * primary is the Context and secondary the DigestContentFragment. getClass() forces a null
     * check on the fragment before any work is queued.
     */
    @Override
    public void onResult(int type, String requestId) {
        Context context = (Context) this.primary;
        DigestContentFragment fragment = (DigestContentFragment) this.secondary;
        fragment.getClass();
        // Each task gets its own single-thread executor, so the two submitted tasks have no
        // ordering between them. shutdown lets the submitted task finish while refusing new ones.
        ExecutorService service = Executors.newSingleThreadExecutor();
        service.submit((new androidx.recyclerview.widget.f_2(fragment, requestId, (Context) context, (int) type, 5)));
        service.shutdown();
        if ((LoginManager.getInstance().isLoggedIn((Context) context))) {
            ExecutorService executor = Executors.newSingleThreadExecutor();
            ((ExecutorService) executor).submit((new BackgroundTask(5, fragment, requestId)));
            ((ExecutorService) executor).shutdown();
        } else {
            // Without a login no background task runs and the fragment's hashUserId is cleared to
            // an empty string.
            fragment.hashUserId = "";
        }
    }

    /**
     * Calls the reflected Method in secondary on the X509TrustManager in primary, passing the
     * certificate. Returns the trusted certificate of the anchor it yields, or null when it yields
     * none.
     */
    @Override
    public X509Certificate findIssuer(X509Certificate certificate) {
        try {
            TrustAnchor trustAnchor = (TrustAnchor) ((Method) this.secondary).invoke((X509TrustManager) this.primary, certificate);
            return trustAnchor != null ? trustAnchor.getTrustedCert() : null;
        } catch (IllegalAccessException ignored) {
            // An access failure means the reflected method is not callable, which is treated as
            // impossible.
            throw new AssertionError();
        } catch (InvocationTargetException unused) {
            // An exception thrown inside the invoked method is reported as no issuer, so null.
            return null;
        }
    }

    /**
     * Both parameter builders take the call id from the AppCall in primary and the ShareContent in
     * secondary, with the same false flag. Only the legacy and current bundle builders differ.
     */
    @Override
    public Bundle getLegacyParameters() {
        return LegacyNativeDialogParameters.create(((AppCall) this.primary).getCallId(), (ShareContent) this.secondary, false);
    }

    @Override
    public void onSuccess(Object obj) {
        ((MaybeObserver) this.primary).onSuccess(obj);
    }

    @Override
    public Bundle getParameters() {
        return com.facebook.share.internal.NativeDialogParameters.create(((AppCall) this.primary).getCallId(), (ShareContent) this.secondary, false);
    }

    /**
     * primary must be the set ordered by key. Iteration starts at the first entry not ordered
     * before (documentKey, 0), and the key counts as present only if that entry carries the same
     * key. An empty tail gives false.
     */
    public boolean hasEntry(DocumentKey documentKey) {
        ViewSnapshotHelper sentinel = new ViewSnapshotHelper(documentKey, 0);
        SortedSetIterator iterator = ((ImmutableSortedSet) this.primary).iteratorFrom(sentinel);
        boolean result = false;
        if (((Iterator) iterator.inner).hasNext()) {
            ViewSnapshotHelper ref = (ViewSnapshotHelper) iterator.next();
            result = ref.key.equals(documentKey);
        }
        return result;
    }

    @Override
    public void onBrightnessCommitted() {
        PagesModel pagesModel = (PagesModel) this.primary;
        // Nothing is sent when no model or no book is loaded.
        if (pagesModel != null && pagesModel.book != null) {
            AnalyticsTracker tracker = AnalyticsTracker.getInstance();
            String categoryPath = CategoryLookup.getInstance().getChinesePathById(pagesModel.book.getCategoryId());
            String bookTitle = pagesModel.book.getTitle();
            String eventCategory = AnalyticsTracker.buildScreenName(2, "\u8a2d\u5b9a/\u4eae\u5ea6");
            tracker.sendEvent((QuadeRoPreviewActivity) this.secondary, categoryPath, eventCategory, bookTitle);
        }
    }

    /**
     * Reads the stored millisecond time from the file named by cacheKey and reports whether it
     * shares the current year, month, day of month and timeOfDayBucket. A missing, empty or
     * non-numeric file gives false, which makes the callers fetch again.
     */
    public static boolean wasRefreshedInSamePeriod(long currentTime, Context context, String cacheKey) {
        Calendar calendar = ProxySettings.toCalendar(currentTime);
        // Calendar field 11 is HOUR_OF_DAY, so hours run 0–23.
        int hourOfDay = calendar.get(11);
        String vFileContents = CommonUtils.readFileContents(context, cacheKey);
        long cachedTime = vFileContents.isEmpty() ? -1L : (!TextHelper.isLong(vFileContents) ? -1L : Long.parseLong(vFileContents));
        if (cachedTime == -1) {
            return false;
        }
        int cachedHour = ProxySettings.toCalendar(cachedTime).get(11);
        Calendar cachedCal = Calendar.getInstance();
        if (cachedTime != -1) {
            cachedCal.setTimeInMillis(cachedTime);
            // Fields 1, 2 and 5 are YEAR, MONTH and DAY_OF_MONTH. Example: stored 12:30 and now
            // 14:59 on the same day both fall in A, so the result is true; at 15:00 now falls in
            // B, so it is false. Hours 0–10 of one day all share D.
            return calendar.get(1) == cachedCal.get(1) &&
                   calendar.get(2) == cachedCal.get(2) &&
                   calendar.get(5) == cachedCal.get(5) &&
                   timeOfDayBucket(hourOfDay).equals(timeOfDayBucket(cachedHour));
        }
        return false;
    }

    /**
     * A category cache keyed by the given name, as the category loaders below read it.
     */
    public CategoryRepository(Object secondary) {
        this.primary = new CategoryCache();
        this.secondary = secondary;
    }

    /**
     * The flag only selects this overload; unlike the two-argument form, the arguments keep their
     * order.
     */
    public CategoryRepository(Object primary, Object secondary, boolean flag) {
        this.primary = primary;
        this.secondary = secondary;
    }

    /**
     * Whether to trust the cache is decided by the same period and the same country code.
     * Otherwise the API is asked, and only a successful answer is cached, together with the
     * current time and country.
     */
    public LinkedHashMap loadBookCategories(Context context) {
        CategoryCache cacheManager = (CategoryCache)this.primary;
        String refreshTimeKey = new StringBuilder().append((String)this.secondary).append("_bookbuffetcategory_loadingtime").toString();
        String lastLangKey = ((String)this.secondary + "_bookbuffetcategory_langKey");
        String localCountry = Locale.getDefault().getCountry().toUpperCase(Locale.US);
        Result result = null;
        if (wasRefreshedInSamePeriod(System.currentTimeMillis(), context, refreshTimeKey)) {
            String lastLang = CommonUtils.readFileContents(context, lastLangKey);
            if (lastLang.isEmpty()) lastLang = "";
            // Comparing the upper-cased country with the stored one means a change of device
            // country forces a fresh fetch even inside the same period.
            if (lastLang.equals(localCountry)) {
                result = cacheManager.loadPrisariaCategory(context);
            }
        }
        if (result == null) {
            result = ApiService.getInstanceOfType2().getCategories();
            if (result.isSuccess()) {
                cacheManager.savePrisariaCategory(context, result);
                CommonUtils.writeFileContents(context, refreshTimeKey, String.valueOf(System.currentTimeMillis()));
                CommonUtils.writeFileContents(context, lastLangKey, Locale.getDefault().getCountry().toUpperCase(Locale.US));
            }
        }
        // Covers a failed fetch and a failed cache read alike: the cache is read once more, and
        // its result, good or bad, decides the return.
        if (!result.isSuccess()) {
            result = cacheManager.loadPrisariaCategory(context);
        }
        if (result.isSuccess()) {
            // Only the first group's details become the map, keyed by id; an empty first group
            // gives null through toCategoryMap.
            return toCategoryMap(((CategoryListBean) result.getResultBean()).getData()[0].getData());
        }
        return null;
    }

    /**
     * Same cache-then-API flow as loadBookCategories with its own time file, but with no country
     * check, so only the period decides whether the cache is used.
     */
    public LinkedHashMap loadLibraryCategories(Context context) {
        CategoryCache cacheManager = (CategoryCache)this.primary;
        String refreshTimeKey = new StringBuilder().append((String)this.secondary).append("_librarycategoryloadingtime").toString();
        Result result = null;
        if (wasRefreshedInSamePeriod(System.currentTimeMillis(), context, refreshTimeKey)) {
            result = cacheManager.loadLibraryCategory(context);
        }
        if (result == null) {
            result = ApiService.getInstanceOfType8().getLibraryCategories("YOUR_LIBRARY_ID");
            if (result.isSuccess()) {
                cacheManager.saveLibraryCategory(context, result);
                CommonUtils.writeFileContents(context, refreshTimeKey, String.valueOf(System.currentTimeMillis()));
            }
        }
        if (!result.isSuccess()) {
            result = cacheManager.loadLibraryCategory(context);
        }
        if (result.isSuccess()) {
            return toCategoryMap(((LibraryCategoryListBean) result.getResultBean()).getData());
        }
        return null;
    }

    /**
     * primary and secondary are two SharedPreferences. A non-empty user_min value wins. Otherwise,
     * only when AppUtils.isGtLife() is true, GT_MIN is read, and if it is empty the value is
     * fetched from the API without being written back. In every other case the result is an empty
     * string.
     */
    public String getMinUserId() {
        SharedPreferences primaryPrefs = (SharedPreferences)this.primary;
        String mainUserId = primaryPrefs.getString("user_min", "");
        if (mainUserId.length() > 0) {
            return mainUserId;
        }
        if (AppUtils.isGtLife()) {
            SharedPreferences secondaryPrefs = (SharedPreferences)this.secondary;
            String gtUserId = secondaryPrefs.getString("GT_MIN", "");
            if (gtUserId == null || gtUserId.equals("")) {
                gtUserId = ApiService.getInstanceOfType0().getAptgMinimum();
            }
            return gtUserId;
        }
        return "";
    }

    /**
     * Follows loadBookCategories with the retail file names and API. It then always publishes the
     * map to CategoryLookup, even when the map is null because both network and cache failed.
     */
    public LinkedHashMap loadRetailCategories(Context context) {
        CategoryCache cacheManager = (CategoryCache)this.primary;
        String refreshTimeKey = new StringBuilder().append((String)this.secondary).append("_retrailcategory_loadingtime").toString();
        String lastLangKey = ((String)this.secondary + "_retrailcategory_langKey");
        String localCountry = Locale.getDefault().getCountry().toUpperCase(Locale.US);
        Result result = null;
        if (wasRefreshedInSamePeriod(System.currentTimeMillis(), context, refreshTimeKey)) {
            String lastLang = CommonUtils.readFileContents(context, lastLangKey);
            if (lastLang.isEmpty()) lastLang = "";
            if (lastLang.equals(localCountry)) {
                result = cacheManager.loadRetailCategory(context);
            }
        }
        if (result == null) {
            result = ApiService.getInstanceOfType11().getCategories();
            if (result.isSuccess()) {
                cacheManager.saveRetailCategory(context, result);
                CommonUtils.writeFileContents(context, refreshTimeKey, String.valueOf(System.currentTimeMillis()));
                CommonUtils.writeFileContents(context, lastLangKey, Locale.getDefault().getCountry().toUpperCase(Locale.US));
            }
        }
        if (!result.isSuccess()) {
            result = cacheManager.loadRetailCategory(context);
        }
        LinkedHashMap categoryMap = toCategoryMapFromResult(result);
        CategoryLookup.getInstance().categories = categoryMap;
        return categoryMap;
    }

    @Override
    public void onComplete() {
        ((CompletableObserver) this.primary).onComplete();
    }

    /**
     * primary is the BitMatrix. x must lie in [0, width) but y in (0, height), so a point on row 0
     * is rejected. For example, (0, 0) gives false while (0, 1) gives true on a matrix of two or
     * more rows.
     */
    public boolean isValid(ResultPoint point) {
        float px = point.getX();
        float py = point.getY();
        BitMatrix bm = (BitMatrix) this.primary;
        return px >= 0.0f && px < bm.getWidth() &&
               py > 0.0f && py < bm.getHeight();
    }

    /**
     * secondary must be the set ordered by target id. Iteration starts at or after the sentinel
     * (depth, empty key) and stops at the first entry with another target id. The keys seen are
     * returned in a new key set, and neither field changes.
     */
    public ImmutableSortedSet collectNodesAt(int depth) {
        DocumentKey minKey = DocumentKey.empty();
        ViewSnapshotHelper sentinel = new ViewSnapshotHelper(minKey, depth);
        SortedSetIterator iterator = ((ImmutableSortedSet) this.secondary).iteratorFrom(sentinel);
        ImmutableSortedSet result = DocumentKey.EMPTY_KEY_SET;
        while (((Iterator) iterator.inner).hasNext()) {
            ViewSnapshotHelper ref = (ViewSnapshotHelper) iterator.next();
            if (ref.targetId != depth) break;
            result = result.insert(ref.key);
        }
        return result;
    }

    /**
     * primary maps keys to KeyLock records, and secondary is the pool that receives a record once
     * no thread is interested in it. The counter changes under this object's monitor, while the
     * KeyLock's own lock is released only after leaving it.
     */
    public void unlockKey(String safeKey) {
        KeyLock lock;
        synchronized (this) {
            lock = (KeyLock) ((HashMap) this.primary).get(safeKey);
            CommonUtils.requireNonNullWithMessage(lock, "Argument must not be null");
            // Releasing more times than acquired fails here, before the counter can go negative.
            if (lock.interestedThreads < 1) {
                throw new IllegalStateException("Cannot release a lock that is not held, safeKey: " + safeKey + ", interestedThreads: " + lock.interestedThreads);
            }
            lock.interestedThreads--;
            // At zero the record leaves the map and goes to the pool. For example, two holders
            // take the count from 2 to 1 and then from 1 to 0, and only the second call removes
            // the record. The equality check rejects a map that held a different record for the
            // key.
            if (lock.interestedThreads == 0) {
                KeyLock removed = (KeyLock) ((HashMap) this.primary).remove(safeKey);
                if (!removed.equals(lock)) {
                    throw new IllegalStateException("Removed the wrong lock, expected to remove: " + lock + ", but actually removed: " + removed + ", safeKey: " + safeKey);
                }
                ((ActivityRegistry) this.secondary).offer(removed);
            }
        }
        // The underlying lock is released outside the synchronized block, so this object's monitor
        // is not held during the unlock.
        lock.lock.unlock();
    }

    /**
     * A null Settings gives a completed task with a null result and does nothing else. Otherwise
     * the Crashlytics instance in secondary is unwrapped to its core and controller by reflection.
     * The returned task completes once both the exception-event task and the unsent-report task
     * finish, and fails if either fails. Any reflection failure surfaces as IllegalStateException.
     */
    public Task then(Object settings) {
        if (((Settings) settings) == null) {
            return Tasks.forResult(null);
        } else {
            FirebaseCrashlytics listener = (FirebaseCrashlytics) this.secondary;
            CrashlyticsCore core;
            try {
                Field coreField = FirebaseCrashlytics.class.getDeclaredField("core");
                coreField.setAccessible(true);
                core = (CrashlyticsCore) coreField.get(listener);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
            // The app-exception events still pending are logged first. The served Crashlytics keeps
            // that step (its controller's logAnalyticsAppExceptionEvents) private, so it is reached
            // by name.
            Task flushed;
            try {
                Field controllerField = CrashlyticsCore.class.getDeclaredField("controller");
                controllerField.setAccessible(true);
                Object controller = controllerField.get(core);
                java.lang.reflect.Method logEvents = controller.getClass().getDeclaredMethod("logAnalyticsAppExceptionEvents");
                logEvents.setAccessible(true);
                flushed = (Task) logEvents.invoke(controller);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
            // The served Crashlytics keeps its report sender private; sendUnsentReports sends the
            // same reports on Crashlytics' own executor instead of primary.
            return Tasks.whenAll(
                flushed,
                core.sendUnsentReports()
            );
        }
    }

    /**
     * Like collectNodesAt, but each matched reference is also removed from both sets. remove
     * returns a set that is stored back into the field, so primary and secondary stay in step. The
     * iterator was taken from secondary before the loop began.
     */
    public ImmutableSortedSet removeNodesAt(int depth) {
        DocumentKey minKey = DocumentKey.empty();
        ViewSnapshotHelper sentinel = new ViewSnapshotHelper(minKey, depth);
        SortedSetIterator iterator = ((ImmutableSortedSet) this.secondary).iteratorFrom(sentinel);
        ImmutableSortedSet result = DocumentKey.EMPTY_KEY_SET;
        while (((Iterator) iterator.inner).hasNext()) {
            ViewSnapshotHelper ref = (ViewSnapshotHelper) iterator.next();
            if (ref.targetId != depth) break;
            result = result.insert(ref.key);
            this.primary = ((ImmutableSortedSet) this.primary).remove(ref);
            this.secondary = ((ImmutableSortedSet) this.secondary).remove(ref);
        }
        return result;
    }

    // Walks the line between both points (Bresenham) and counts colour changes on the way.
    public int countLineTransitions(ResultPoint from, ResultPoint to) {
        int x1 = (int) from.getX();
        int y1 = (int) from.getY();
        int x2 = (int) to.getX();
        int y2 = (int) to.getY();
        // When the line is steeper than 45 degrees the axes are swapped, so the loop always steps
        // one unit along the longer axis; each read swaps them back.
        boolean steep = Math.abs(y2 - y1) > Math.abs(x2 - x1);
        if (steep) {
            int tmp;
            tmp = x1; x1 = y1; y1 = tmp;
            tmp = x2; x2 = y2; y2 = tmp;
        }
        int dx = Math.abs(x2 - x1);
        int dy = Math.abs(y2 - y1);
        // error starts at minus half of dx. Example: (0,0) to (4,2) gives dx 4, dy 2 and error -2.
        // The loop samples (0,0), (1,0), (2,1) and (3,1), stepping y after the second and fourth
        // samples, and the end point itself is never sampled.
        int error = -(dx / 2);
        int stepY = (y1 < y2) ? 1 : -1;
        int stepX = (x1 < x2) ? 1 : -1;
        int x = x1, y = y1;
        int sum = 0;
        int cx = steep ? y1 : x1;
        int cy = steep ? x1 : y1;
        BitMatrix image = (BitMatrix) this.primary;
        // The start pixel seeds prev, so the first sample never counts as a change.
        boolean prev = image.get(cx, cy);
        for (; x != x2; x += stepX) {
            boolean current = image.get(steep ? y : x, steep ? x : y);
            if (current != prev) {
                ++sum;
                prev = current;
            }
            error += dy;
            if (error > 0) {
                // If y would move past y2, the walk ends early with the count so far.
                if (y == y2) return sum;
                y += stepY;
                error -= dx;
            }
        }
        return sum;
    }

    /**
     * Decides whether all three category lists are usable. The network is tried only when the
     * current period has no refresh yet and the last recorded response code was 200. The three
     * calls start together on their own threads; on any other path every list comes from the
     * cache.
     */
    public boolean loadAllCategories(ContextWrapper wrapper) {
        CategoryCache cacheManager = (CategoryCache)this.primary;
        String refreshTimeKey = new StringBuilder().append((String)this.secondary).append("_loadingtime").toString();
        Result prisaria;
        Result retail;
        Result library;
        if (!wasRefreshedInSamePeriod(System.currentTimeMillis(), wrapper, refreshTimeKey) && NetConnector.lastResponseCode == 200) {
            ExecutorService executor = Executors.newCachedThreadPool();
            FutureTask bbTask = new FutureTask(new ApiCallTask(5));
            executor.execute(bbTask);
            FutureTask retailTask = new FutureTask(new ApiCallTask(7));
            executor.execute(retailTask);
            FutureTask libTask = new FutureTask(new ApiCallTask(6));
            executor.execute(libTask);
            prisaria = DebugUtils.awaitResult(bbTask);
            // After the first result, lastResponseCode is read again. If it is no longer 200, the
            // other two futures are not awaited, and even the fetched prisaria result is
            // replaced from the cache.
            if (NetConnector.lastResponseCode == 200) {
                retail = DebugUtils.awaitResult(retailTask);
                library = DebugUtils.awaitResult(libTask);
                executor.shutdown();
                ExecutorService saveExecutor = Executors.newSingleThreadExecutor();
                // Saving runs on its own executor and is not awaited, so the method may return
                // before the fetched results reach the cache.
                saveExecutor.execute(new androidx.media.g_2(this, wrapper, prisaria, retail, library, 8));
                saveExecutor.shutdown();
            } else {
                prisaria = cacheManager.loadPrisariaCategory(wrapper);
                retail = cacheManager.loadRetailCategory(wrapper);
                library = cacheManager.loadLibraryCategory(wrapper);
            }
        } else {
            prisaria = cacheManager.loadPrisariaCategory(wrapper);
            retail = cacheManager.loadRetailCategory(wrapper);
            library = cacheManager.loadLibraryCategory(wrapper);
        }
        // Success requires all three results to succeed and the first prisaria group to be
        // non-empty; the retail map is published only when non-null.
        if (prisaria.isSuccess() && retail.isSuccess() && library.isSuccess()) {
            if (((CategoryListBean) prisaria.getResultBean()).getData().length <= 0) {
                return false;
            }
            if (((CategoryListBean) prisaria.getResultBean()).getData()[0].getData().length <= 0) {
                return false;
            }
            // toCategoryMapFromResult gives null for an empty retail list, so that case keeps the
            // previous lookup map while still returning true.
            LinkedHashMap categories = toCategoryMapFromResult(retail);
            if (categories != null) {
                CategoryLookup.getInstance().categories = categories;
            }
            return true;
        }
        return false;
    }

    /**
     * Builds the form the category loaders need: the same prefix goes to the cache and into the
     * freshness file names, and the cache gets its own Gson instance.
     */
    public CategoryRepository(String keyPrefix) {
        this.secondary = keyPrefix;
        CategoryCache cache = new CategoryCache(0);
        cache.gson = new Gson();
        cache.keyPrefix = keyPrefix;
        this.primary = cache;
    }

    /**
     * Leaves both slots null; every method that casts them needs them set first.
     */
    public CategoryRepository() {
    }

    /**
     * Type 6 sets up the per-key lock map and the release pool used by unlockKey. Every other
     * value sets up two empty reference sets, primary ordered by key for hasEntry and secondary
     * ordered by target id for collectNodesAt and removeNodesAt.
     */
    public CategoryRepository(int type) {
        switch (type) {
            case 6:
                this.primary = new HashMap();
                this.secondary = new ActivityRegistry(6);
                return;
            default:
                this.primary = new ImmutableSortedSet(Collections.emptyList(), ViewSnapshotHelper.BY_KEY);
                this.secondary = new ImmutableSortedSet(Collections.emptyList(), ViewSnapshotHelper.BY_TARGET_ID);
                return;
        }
    }

    /**
     * Both arguments are checked for null before being stored: primary takes the Processor and
     * secondary the TaskExecutor used by startWork.
     */
    public CategoryRepository(Processor processor, TaskExecutor workTaskExecutor) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(processor, "processor");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(workTaskExecutor, "workTaskExecutor");
        this.primary = processor;
        this.secondary = workTaskExecutor;
    }

    /**
     * The stop is queued on the task executor's thread, not run on the caller's.
     */
    public void startWork(StartStopToken workSpecId, int i) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(workSpecId, "workSpecId");
        Processor processor = (Processor) this.primary;
        // Stops the work, not in the foreground; the served Processor's stopWork takes no reason,
        // so i is not passed on.
        Runnable runnable = () -> processor.stopWork(workSpecId);
        ((TaskExecutor) this.secondary).executeOnTaskThread(runnable);
    }

    /**
     * Returns the point 1/(size + 1) of the way from from to to. Example: (0,0) to (10,20) with
     * size 4 divides by 5 and gives (2,4).
     */
    public static ResultPoint lerpPoint(ResultPoint from, ResultPoint to,
                                        int size) {
        float ax = from.getX();
        float bx = to.getX();
        float frac = (float)(size + 1);
        float ay = from.getY();
        float by = to.getY();
        return new ResultPoint(
                ax + (bx - ax) / frac,
                ay + (by - ay) / frac
        );
    }

    /**
     * Moves each coordinate one unit away from its reference: a value below it goes down by 1, and
     * an equal or larger value goes up by 1. Example: (3,8) with references 5 and 5 gives (2,9).
     */
    public static ResultPoint nudgeOutward(
            ResultPoint point, float ref1, float ref2) {
        float px = point.getX();
        float newX = (px < ref1) ? px - 1f : px + 1f;
        float py = point.getY();
        float newY = (py < ref2) ? py - 1f : py + 1f;
        return new ResultPoint(newX, newY);
    }


    /**
     * An empty array gives null rather than an empty map. Entries keep array order and are keyed
     * by id; a repeated id keeps its first position but takes the later detail.
     */
    public static LinkedHashMap toCategoryMap(CategoryListDetail[] details) {
        if (details.length == 0) return null;
        LinkedHashMap map = new LinkedHashMap();
        for (CategoryListDetail d : details) {
            map.put(d.getId(), d);
        }
        return map;
    }

    /**
     * A failed result gives null; a successful one must carry a RetailCategoryListBean, so this
     * suits only retail results.
     */
    public static LinkedHashMap toCategoryMapFromResult(Result result) {
        if (!result.isSuccess()) return null;
        RetailCategoryListBean bean = (RetailCategoryListBean)result.getResultBean();
        return toCategoryMap(bean.getData());
    }
}
