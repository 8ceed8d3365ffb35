/*
 * Lets one class serve many unrelated callback and helper roles through four untyped fields:
 * owner, state, handler and listeners. What each field means depends on which constructor or
 * initializer filled it. Methods cast those fields to the types their role expects, so a method
 * called on an instance set up for another role fails with ClassCastException or
 * NullPointerException. Roles include login and subscription callbacks, a weak-reference resource
 * map, listener lists, a bounded analytics event wait, HTTP method checks, cached permission
 * checks, coupon and result delivery, recommendation paging and ViewPager2 accessibility actions.
 */
package fcmtoken;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.service.media.MediaBrowserService;

import androidx.fragment.app.FragmentActivity;
import androidx.media.MediaBrowserServiceCompat;
import androidx.viewpager2.widget.ViewPager2;

import com.caldenor.prisaria.PubuLoginActivity;
import com.caldenor.shopping.CouponBean;

import account.ui.ActionDispatcher;
import account.ui.LoadTask;
import account.ui.LoginDialogHelper;
import app.analytics2.AnalyticsCallback;
import app.analytics2.VisibilityListener;
import app.bridge.MultiTypeDelegate;
import kotlin.jvm.internal.Intrinsics;
import app.dialog.CheckoutDialog;
import app.dialog.CouponUpdater;
import app.dialog.DialogCallback;
import app.dialog2.SubscribeListener;
import app.download2.BackgroundTask;
import app.payment.CouponCallback;
import app.recommend.RecommendManager;
import app.support.MultiplexAdapter;
import app.support.TextHelper;
import util.LifecycleHelper;
import app.util5.AppUtils;
import billing.celcom.CelcomApi;
import eventlog.EventLogger;
import eventlog.EventReceiver;
import http.HttpRequest;
import http.RequestUrl;
import lists.StringList;
import receiver.ReceiverHolder;
import receiverimpl.PlainReceiverHolder;
import receiverimpl.SizedReceiverHolder;
import resourcecache.CacheThreadFactory;
import resourcecache.CachedResource;
import com.bumptech.glide.load.engine.Resource;
import resourcecache.ResourceKey;
import resourcecache.ResourceListener;
import resourcecache.ResourceReference;
import results.OperationResult;
import resultsink.ResultConsumer;
import tasks.DispatchRunnable;
import androidx.core.view.ViewCompat;
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;

import java.lang.ref.ReferenceQueue;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

public class MultiTaskHelper implements DialogCallback, SubscribeListener, EventReceiver, EventLogger, CouponCallback {
    /**
     * Lazily created by getInstance with mode 0. It is separate from sharedInstance, which
     * getSharedInstance fills with list fields instead.
     */
    public static MultiTaskHelper instance;
    /**
     * owner, state, handler and listeners hold different types per role, and the constructor or
     * initializer that set them decides which methods may be called.
     */
    public Object owner;
    public Object state;
    public static MultiTaskHelper sharedInstance;
    /** Set when the reader closes with progress for the next sync to send. */
    public boolean syncRequired;

    public void setSyncRequired(boolean syncRequired) {
        this.syncRequired = syncRequired;
    }
    public boolean needCountNum;

    public void setNeedCountNum(boolean needCountNum) {
        this.needCountNum = needCountNum;
    }
    /** Set when the bookcase changed and is to be reloaded. */
    public boolean needRefresh;

    public void setNeedRefresh(boolean needRefresh) {
        this.needRefresh = needRefresh;
    }
    public Object handler;
    public Object listeners;
    public Object view;
    public Object viewPager;
    public Object mutexHolder;
    /** Firestore's component configuration, as TaggedHolder.initialize fills it. */
    public Object context;
    public Object dataSource;
    public Object logTag;
    public Object config;

    /**
     * Compares with Intrinsics.areEqual rather than identity. An empty list gives false.
     */
    public static boolean containsString(String value, ArrayList list) {
        // The size is read once, so the scan covers only the elements present at the start. The
        // element is the receiver of equals, and a null element matches only a null value.
        int size = list.size();
        for (int i = 0; i < size; i++) {
            if (Intrinsics.areEqual(list.get(i), value)) {
                return true;
            }
        }
        return false;
    }

    public static synchronized MultiTaskHelper getInstance() {
        // Mode 0 takes the constructor's default branch, so the singleton starts with owner as an
        // empty ArrayDeque and the other three fields null.
        if (instance == null) instance = new MultiTaskHelper(0);
        return instance;
    }

    public static MultiTaskHelper getSharedInstance() {
        // Each of the four fields gets its own empty ArrayList. addListener and notifyListeners
        // use it through state, and addCallback through listeners.
        if (sharedInstance == null) {
            MultiTaskHelper h = new MultiTaskHelper();
            sharedInstance = h;
            h.state = new ArrayList();
            h.handler = new ArrayList();
            h.listeners = new ArrayList();
            h.owner = new ArrayList();
        }
        return sharedInstance;
    }



    public MultiTaskHelper() {
    }

    // The mode selects which role this instance is set up for.
    public MultiTaskHelper(int mode) {
        // Mode 11 sets up the resource-callback role used by putCallback and notifyCleared:
        // handler maps keys to ResourceReference entries, and listeners is the ReferenceQueue they
        // register with. Mode 15 sets state to "GET" and listeners to a StringList, for the
        // request role of setMethod and buildRequest. Any other mode, such as 0 from getInstance,
        // leaves only owner set.
        switch (mode) {
            case 11: {
                Executor executor = Executors.newSingleThreadExecutor(new CacheThreadFactory());
                this.handler = new HashMap();
                this.listeners = new ReferenceQueue();
                this.state = executor;
                // The executor's single thread receives a DispatchRunnable built from this helper
                // and code 12, and the executor is kept in state.
                executor.execute(new DispatchRunnable(this, 12));
                return;
            }
            case 15:
                this.state = "GET";
                this.listeners = new StringList(1);
                return;
            default:
                this.state = null;
                this.handler = null;
                this.listeners = null;
                this.owner = new ArrayDeque();
                return;
        }
    }

    @Override
    public void onDialogShown(AlertDialog dialog) {
        // The dialog is closed as soon as it is shown.
        dialog.dismiss();
    }

    @Override
    public void onDialogResult(AlertDialog dialog, String dialogView, String dialogResult, String status) {
        // An empty dialogView ends the call with no work. dialogView must not be null, since
        // equals is called on it.
        if(!dialogView.equals("")) {
            // These casts match the (activity, context, storage, networkResult) constructor: owner
            // is the login activity, handler its Context, listeners the CelcomApi and state the
            // string passed to the background task.
            Context context = (Context)handler;
            PubuLoginActivity loginActivity = (PubuLoginActivity)owner;
            // When isPasswordInvalid returns true, no background task is started.
            if (PubuLoginActivity.isPasswordInvalid(loginActivity, context, status, dialogResult)) return;
            else {
                // ensureExecutor runs first because the next line submits the task to the
                // activity's executor field.
                loginActivity.ensureExecutor();
                loginActivity.executor.submit(new BackgroundTask(loginActivity, (CelcomApi)listeners, (String)state, dialogResult, dialogView, dialog));
            }
        }
    }

    public synchronized void putCallback(ResourceKey key, CachedResource callback) {
        // Runs under this helper's lock, as does the map removal in notifyCleared, so the two
        // never change handler at the same time.
        HashMap callbacksMap = (HashMap) handler;
        ReferenceQueue queue = (ReferenceQueue) listeners;
        ResourceReference callbackWrapper = new ResourceReference(key, callback, queue);
        ResourceReference previousCallback = (ResourceReference) callbacksMap.put(key, callbackWrapper);
        // A replaced entry for the same key has its resource nulled and its referent cleared. If
        // notifyCleared later receives that entry, it stops before calling the release listener.
        if (previousCallback != null) {
            previousCallback.resource = null;
            previousCallback.clear();
        }
    }

    public void addListener(VisibilityListener listener) {
        // Duplicates are checked by identity, so an equal but distinct listener is still added.
        // state must be an ArrayList, as getSharedInstance sets it.
        ArrayList list = (ArrayList) state;
        int size = list.size();
        for (int i = 0; i < size; i++) {
            VisibilityListener existing = (VisibilityListener) list.get(i);
            if (existing == listener) {
                return;
            }
        }

        ((ArrayList) state).add(listener);
    }

    @Override
    public void onEvent(Bundle events, String eventName) {
        CountDownLatch latch = (CountDownLatch) owner;
        // Only an event named "_ae" counts down, and only while awaitResult has a latch in owner;
        // at other times the event is ignored.
        boolean isTriggered = "_ae".equals(eventName);
        if (latch == null || !isTriggered) return;
        latch.countDown();
    }

    @Override
    public void onLaterSubscribe() {
    }

    @Override
    public void onSubscribe() {
        // state holds the raw code and owner the LoginDialogHelper. The task receives both the raw
        // code and its masked form from TextHelper, along with the FragmentActivity in handler and
        // the Context in listeners.
        String str = (String) this.state;
        LoginDialogHelper loginDialogHelper = (LoginDialogHelper)this.owner;
        String str2 = TextHelper.maskTenDigitCode(str);
        // getClass() throws NullPointerException if owner is null, before any task is created.
        loginDialogHelper.getClass();
        new LoadTask(loginDialogHelper, str, (FragmentActivity) this.handler, (Context) this.listeners, str2, 1).execute(new Void[0]);
    }

    public void addCallback(AnalyticsCallback analyticsCallback) {
        ((ArrayList) this.listeners).add(analyticsCallback);
    }

    public MultiTaskHelper(Object owner, Object state, Object handler, Object listeners) {
        this.owner = owner;
        this.state = state;
        this.handler = handler;
        this.listeners = listeners;
    }

    public void initClients(boolean useHashMap) {

        // state and handler are always replaced, with PlainReceiverHolder when useHashMap is true
        // or ReceiverHolder(9) otherwise. listeners and owner are created only when null, so
        // values from an earlier call are kept.
        if (useHashMap) this.state = new PlainReceiverHolder();
        else this.state = new ReceiverHolder(9);
        if (useHashMap) this.handler = new PlainReceiverHolder();
        else this.handler = new ReceiverHolder(9);
        if ((SizedReceiverHolder) this.listeners == null)
            this.listeners = new SizedReceiverHolder(9);
        if ((PlainReceiverHolder) this.owner == null)
            this.owner = new PlainReceiverHolder();

    }

    public HttpRequest buildRequest() {
        boolean hasUrl = true;
        // handler must hold a RequestUrl; with none, the call throws before any HttpRequest is
        // built from this helper.
        if ((RequestUrl) this.handler == null) hasUrl = false;
        if (!hasUrl) throw new IllegalStateException("url == null");
        return new HttpRequest(this);
    }

    @Override
    public void awaitResult(Bundle event) {
        Object obj = this.listeners;
        // Locking on listeners lets only one wait run at a time, so owner holds at most one latch.
        // onEvent does not take this lock.
        synchronized (obj) {
            Objects.toString(event);
            this.owner = new CountDownLatch(1);
            ((MultiTypeDelegate)this.state).logAnalyticsEvent(event);
            try {
                TimeUnit timeUnit = (TimeUnit)this.handler;
                ((CountDownLatch) this.owner).await(500, timeUnit);
            }
            catch (InterruptedException interruptedException) {
            }
            // Clearing owner makes later onEvent calls return without counting down.
            this.owner = null;
        }
    }

    public void notifyCleared(ResourceReference callbackEntry) {
        Resource cachedData;
        synchronized (this) {
            ((HashMap) this.handler).remove(callbackEntry.key);
            if (!callbackEntry.isCacheable || callbackEntry.resource == null) {
                return;
            }
            cachedData = callbackEntry.resource;
        }
        // The release call happens after the lock is left, so the ResourceListener in owner runs
        // without holding the lock that putCallback also needs.
        CachedResource updateCallback = new CachedResource(cachedData, true, false, callbackEntry.key, (ResourceListener) this.owner);
        ((ResourceListener) this.owner).onResourceReleased(callbackEntry.key, updateCallback);
    }

    public void releaseClients() {
        ReceiverHolder sshClient = (ReceiverHolder) this.state;
        // Each holder is released only if its field is non-null.
        if (sshClient != null) sshClient.release();
        ReceiverHolder grpcClient = (ReceiverHolder) this.handler;
        if (grpcClient != null) grpcClient.release();
        ReceiverHolder mqttClient = (SizedReceiverHolder) this.listeners;
        if (mqttClient != null) mqttClient.release();
        PlainReceiverHolder webSocketHandler = (PlainReceiverHolder) this.owner;
        if (webSocketHandler != null) webSocketHandler.release();
    }

    public boolean hasNetworkPermission(Context context) {
        // listeners caches the result. The first call asks the Context and stores whether the
        // check returned 0 (PackageManager.PERMISSION_GRANTED); later calls return the stored
        // value whatever context is passed.
        if ((Boolean) this.listeners == null) {
            boolean hasPermission = context.checkCallingOrSelfPermission("android.permission.ACCESS_NETWORK_STATE") == 0;
            this.listeners = hasPermission;
        }
        Boolean wakeLockGranted = (Boolean) this.handler;
        return (Boolean) this.listeners;
    }

    public boolean hasWakeLockPermission(Context context) {
        // Same caching as hasNetworkPermission, but kept in handler and for the WAKE_LOCK
        // permission.
        if ((Boolean) this.handler == null) {
            boolean hasPermission = context.checkCallingOrSelfPermission("android.permission.WAKE_LOCK") == 0;
            this.handler = hasPermission;
        }
        boolean wakeLockGranted = (Boolean) this.handler;
        return (Boolean) this.handler;
    }

    public void setMethod(String method) {
        boolean hasContent = true;
        if (method == null) hasContent = false;
        // A null or empty method is rejected, and so is any method that AppUtils.hasRequestBody
        // reports as needing a body. An accepted method replaces the "GET" that mode 15 starts
        // with.
        if (!hasContent || method.length() == 0)
            throw new IllegalArgumentException("method == null || method.length() == 0");
        if (AppUtils.hasRequestBody(method))
            throw new IllegalArgumentException(("method " + method + " must have a request body."));
        this.state = method;
    }

    public void notifyListeners(boolean newValue) {
        ArrayList list = (ArrayList) this.state;
        // The size is read once and null entries are skipped, so each listener present at the
        // start gets onToggle with the new value, in list order.
        int size = list.size();
        for (int i = 0; i < size; i++) {
            VisibilityListener listener = (VisibilityListener) list.get(i);
            if (listener != null) listener.onToggle(newValue);
        }
    }

    @Override
    public void onCouponSelected(CouponBean coupon) {
        ((CheckoutDialog)this.owner).handler.post(new CouponUpdater(this, coupon));
    }

    public void startBrowserService() {
        // MediaBrowserServiceCompat's API 21 implementation and its framework service are not
        // public: the implementation creates the framework service and starts it.
        try {
            Class<?> implClass = Class.forName("androidx.media.MediaBrowserServiceCompat$MediaBrowserServiceImplApi21");
            java.lang.reflect.Constructor<?> constructor = implClass.getDeclaredConstructor(MediaBrowserServiceCompat.class);
            constructor.setAccessible(true);
            // owner must be the MediaBrowserServiceCompat passed to the one-argument constructor.
            // The framework service ends up in handler, and any reflective failure surfaces as
            // IllegalStateException.
            Object impl = constructor.newInstance((MediaBrowserServiceCompat)this.owner);
            java.lang.reflect.Method onCreate = implClass.getDeclaredMethod("onCreate");
            onCreate.setAccessible(true);
            onCreate.invoke(impl);
            java.lang.reflect.Field serviceField = implClass.getDeclaredField("mServiceFwk");
            serviceField.setAccessible(true);
            MediaBrowserService browserService = (MediaBrowserService) serviceField.get(impl);
            this.handler = browserService;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    public void setPendingResult(OperationResult result) {
        boolean wasEmpty = false;
        // Under state's lock, only the first result is stored and later ones return at once. The
        // result is delivered right away only if the set in handler is empty, and delivery runs
        // after the lock is released.
        synchronized (this.state) {
            if ((OperationResult) this.listeners != null) {
                return;
            }
            this.listeners = result;
            if (((HashSet) this.handler).isEmpty()) {
                wasEmpty = true;
            }
        }
        if (wasEmpty) {
            ((ResultConsumer)this.owner).dispatcher.deliver(result);
        }
    }

    public MultiTaskHelper(Object activity, Context context, Object storage, String networkResult) {
        this.owner = activity;
        this.handler = context;
        this.listeners = storage;
        this.state = networkResult;
    }

    public void appendPage(List products) {
        RecommendManager manager = (RecommendManager)this.owner;
        // The page is appended to the manager's list before the offset check. The adapter gets the
        // same page even when that page completes initialization.
        manager.recommendedProducts.addAll(products);
        // category (the paging offset) grows by the page size in state[0], and the manager's
        // initialization is complete once it reaches the handler list's size. For example, with a
        // page size of 10 and 25 items, it completes after the third page (offset 30).
        if ((manager.category += ((int[])this.state)[0]) >= ((List)this.handler).size()) {
            manager.initializationComplete = true;
        }
        ((MultiplexAdapter)this.listeners).updateItems(products);
    }

    public void updateArrowVisibility() {
        ViewPager2 pager = (ViewPager2)this.owner;
        int rtl = android.R.id.accessibilityActionPageLeft;
        int ltr = android.R.id.accessibilityActionPageRight;

        // All four page actions are removed first, so no action from the previous position or
        // orientation is left behind.
        ViewCompat.removeAccessibilityAction(pager, android.R.id.accessibilityActionPageLeft);
        ViewCompat.removeAccessibilityAction(pager, android.R.id.accessibilityActionPageRight);
        ViewCompat.removeAccessibilityAction(pager, android.R.id.accessibilityActionPageUp);
        ViewCompat.removeAccessibilityAction(pager, android.R.id.accessibilityActionPageDown);

        // With no adapter, zero items, or user input disabled, the pager is left with no page actions.
        if (pager.getAdapter() == null) return;
        int count = pager.getAdapter().getItemCount();
        if (count == 0 || !pager.isUserInputEnabled()) return;
        // Orientation 0 is ViewPager2.ORIENTATION_HORIZONTAL; any other value uses the vertical
        // PageDown and PageUp actions.
        int ori = pager.getOrientation();
        // In both orientations, forward actions run the LifecycleHelper in state and backward
        // actions run the ActionDispatcher in handler.
        ActionDispatcher hScroll = (ActionDispatcher)this.handler;
        LifecycleHelper vScroll = (LifecycleHelper)this.state;

        if (ori == 0) {
            boolean layoutRtl = pager.getLayoutDirection() == ViewCompat.LAYOUT_DIRECTION_RTL;
            // In right-to-left layouts the forward and backward page actions swap sides.
            if(layoutRtl) {
                ltr = android.R.id.accessibilityActionPageLeft;
                rtl = android.R.id.accessibilityActionPageRight;
            }
            // The forward action is added only while the current item is below count - 1. The
            // backward action is added only while it is above 0.
            if (pager.getCurrentItem() < count - 1) {
                ViewCompat.replaceAccessibilityAction(pager, new AccessibilityNodeInfoCompat.AccessibilityActionCompat(ltr, null), null, vScroll);
            }
            if (pager.getCurrentItem() > 0) {
                ViewCompat.replaceAccessibilityAction(pager, new AccessibilityNodeInfoCompat.AccessibilityActionCompat(rtl, null), null, hScroll);
            }
        } else {
            // For example, with 3 items, item 0 gets only PageDown, item 1 gets both, and item 2
            // gets only PageUp.
            if (pager.getCurrentItem() < count - 1) {
                ViewCompat.replaceAccessibilityAction(pager, new AccessibilityNodeInfoCompat.AccessibilityActionCompat(android.R.id.accessibilityActionPageDown, null), null, vScroll);
            }
            if (pager.getCurrentItem() > 0) {
                ViewCompat.replaceAccessibilityAction(pager, new AccessibilityNodeInfoCompat.AccessibilityActionCompat(android.R.id.accessibilityActionPageUp, null), null, hScroll);
            }
        }
    }

    public MultiTaskHelper(MediaBrowserServiceCompat service) {
        // Sets up the media browser role: startBrowserService reads owner, and state starts as an
        // empty list.
        this.owner = service;
        this.state = new ArrayList();
    }
}
