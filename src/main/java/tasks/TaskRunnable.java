/*
 * Carries out one deferred action chosen by a number, on an object given at construction. The
 * constructor stores the target and the kind, and run switches on the kind, casts the target to
 * the type that branch expects and does that one action. Several branches reach private state or
 * methods of AndroidX, Glide and Facebook SDK classes through reflection by their declared names,
 * and they use readField and invoke to turn reflective failures into IllegalStateException. The
 * Facebook branches check CrashShieldHandler first and report any Throwable to it instead of
 * throwing. The remaining branches update app screens such as book detail, comment lists, the
 * bookcase unread flags and the combo-product save toggle.
 */
package tasks;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Messenger;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.activity.ComponentActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.LiveData;
import androidx.viewpager.widget.ViewPager;

import app.network.api.ApiService;
import bookcase.UnreadStateRunnable;
import app.bookcase2.BookcaseCache;
import app.cart.ContentViewModel;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref.BooleanRef;
import app.crash.shield.CrashShieldHandler;
import app.digest.BaseFragment;
import app.download2.DownloadManager;
import app.download2.FileDownloader;
import app.licenses.CompositeHandler;
import com.facebook.appevents.internal.SessionInfo;
import androidx.appcompat.view.menu.MenuBuilder;
import app.models.CollectionEntity;
import com.facebook.appevents.internal.SessionLogger;
import com.facebook.appevents.internal.ActivityLifecycleTracker;
import com.facebook.appevents.iap.InAppPurchaseBillingClientWrapper;
import app.share.DelegateAdapter;
import app.util.MultiRoleHolder;
import androidx.core.view.ViewCompat;
import app.worker.AutoScrollHandler;
import app.worker.BackgroundTask;
import app.worker.BannerPagerAdapter;

import com.android.billingclient.api.s_2;
import com.android.billingclient.api.t_2;
import com.android.billingclient.api.v_2;
import com.bumptech.glide.RequestManager;
import com.facebook.FacebookSdk;
import com.facebook.login.DeviceAuthDialog;
import com.facebook.share.internal.LikeActionController;
import com.caldenor.base.BaseGlobalActivity;
import com.caldenor.base.FormClickListener;
import com.caldenor.base.GtInfoLoader;
import com.caldenor.prisaria.AllMessageActivity;
import com.caldenor.prisaria.BookCommentActivity;
import com.caldenor.prisaria.BookDetailActivity;
import com.caldenor.prisaria.BookDetailTask;
import com.caldenor.prisaria.BookDetailTask2;
import com.caldenor.prisaria.MultiActionClickListener2;
import com.caldenor.prisaria.ComboProductAdapter;
import com.caldenor.prisaria.ContentViewHolder;
import com.caldenor.prisaria.LoginActivity;
import com.caldenor.prisaria.MultiWebViewClient;
import com.caldenor.prisaria.ProductSavedRunnable;
import com.caldenor.prisaria.UnsaveRunnable;
import com.caldenor.prisaria.fragment.mycontent.MyPubuContentFragment;
import com.caldenor.network.beans.BookDetailBean;
import com.caldenor.network.beans.sub.ElementDetail;
import com.caldenor.network.beans.sub.InComboProduct;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.WeakHashMap;
import java.util.concurrent.CopyOnWriteArraySet;

/** Runs one of several small tasks on {@link #target}, selected by {@link #kind}. */
public final class TaskRunnable implements Runnable {

    /**
     * Object the chosen action works on; its runtime type must match the cast in the branch picked
     * by kind, or run throws ClassCastException.
     */
    public final Object target;

    /**
     * Selects the branch in run: 0 to 28 each pick one action, and any other value falls to the
     * default combo-product save toggle, so an unexpected number still casts target to
     * MultiActionClickListener2.
     */
    public final int kind;

    /**
     * Only stores the two values; nothing runs until run is called, and since both fields are
     * final, the same action runs on each call.
     */
    public TaskRunnable(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    /**
     * facebook-core's ActivityLifecycleTracker, after an activity paused (target is its paused
     * handler, a package-private runnable holding the pause time and activity name): with no
     * activity left in the foreground the session is logged as deactivated and its saved state
     * cleared. The tracker's state is private; it is reached by its real names.
     */
    private final void clearFacebookSession() {
        // Returns at once when CrashShieldHandler reports this runnable as shielded, so none of
        // the reflective steps below run.
        if (CrashShieldHandler.isShielded(this)) {
            return;
        }
        try {
            String tag = (String) trackerField("TAG").get(null);
            // A missing session is created from the pause time held by the paused handler, so the
            // deactivation log below has a session to report.
            if (trackerField("currentSession").get(null) == null) {
                trackerField("currentSession").set(null, new SessionInfo(Long.valueOf((Long) pausedField("$currentTime")), null));
            }
            // foregroundActivityCount is an AtomicInteger in the tracker; a value of zero or below
            // means the paused activity was the last one in the foreground.
            int activeCount = ((java.util.concurrent.atomic.AtomicInteger) trackerField("foregroundActivityCount").get(null)).get();
            if (activeCount <= 0) {
                SessionLogger.logDeactivateApp((String) pausedField("$activityName"), (SessionInfo) trackerField("currentSession").get(null), (String) trackerField("appId").get(null));
                // The four persisted session keys are removed from the default preferences so no
                // saved session state outlives the deactivation.
                SharedPreferences.Editor editorEdit = PreferenceManager.getDefaultSharedPreferences(FacebookSdk.getApplicationContext()).edit();
                editorEdit.remove("com.facebook.appevents.SessionInfo.sessionStartTime");
                editorEdit.remove("com.facebook.appevents.SessionInfo.sessionEndTime");
                editorEdit.remove("com.facebook.appevents.SessionInfo.interruptionCount");
                editorEdit.remove("com.facebook.appevents.SessionInfo.sessionId");
                editorEdit.apply();
                // The source-application keys go through a second editor; both apply calls write
                // in the background and return at once.
                SharedPreferences.Editor sourceEditor = PreferenceManager.getDefaultSharedPreferences(FacebookSdk.getApplicationContext()).edit();
                sourceEditor.remove("com.facebook.appevents.SourceApplicationInfo.callingApplicationPackage");
                sourceEditor.remove("com.facebook.appevents.SourceApplicationInfo.openedByApplink");
                sourceEditor.apply();
                // currentSession is cleared only after it has been logged and its saved keys
                // removed, because the logging call above reads it.
                trackerField("currentSession").set(null, null);
            }
            // This runs whether or not the session ended: the pending future slot is cleared while
            // holding the tracker's currentFutureLock monitor.
            Object lock = trackerField("currentFutureLock").get(null);
            synchronized (lock) {
                trackerField("currentFuture").set(null, null);
            }
        } catch (Throwable th) {
            // Any failure, including a field name the tracker does not declare, is reported to
            // CrashShieldHandler instead of being thrown.
            CrashShieldHandler.shieldCrash(this, th);
        }
    }

    /**
     * Looks up a static field declared on ActivityLifecycleTracker by name and opens it, so
     * callers pass null as the instance to get and set. The field is looked up again on each call,
     * and a missing name throws NoSuchFieldException, which clearFacebookSession catches.
     */
    private static java.lang.reflect.Field trackerField(String name) throws ReflectiveOperationException {
        java.lang.reflect.Field field = ActivityLifecycleTracker.class.getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }

    // A field of the tracker's paused handler (target), read by its real name.
    private final Object pausedField(String name) throws ReflectiveOperationException {
        // Throws NoSuchFieldException when target's class does not declare the name, which
        // clearFacebookSession reports as a shielded crash.
        java.lang.reflect.Field field = this.target.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(this.target);
    }

    /**
     * Each branch casts target to its own type and returns; the branches share only the two locals
     * declared first.
     */
    @Override // java.lang.Runnable
    public final void run() {
        // itemSet is filled only by kind 0 from the wrapper's purchase history, and obj only by
        // kind 8 with the value taken out of LiveData.
        CopyOnWriteArraySet itemSet = null;
        Object obj = null;
        Object source = this.target;
        switch (this.kind) {
            case 0:
                // facebook-core's InAppPurchaseBillingClientWrapper, once the purchase history is
                // in: the SKU details of every purchase seen are queried, then InAppPurchaseAutoLogger's
                // logging step runs (a package-private runnable, reached by its real name).
                InAppPurchaseBillingClientWrapper billingWrapper = (InAppPurchaseBillingClientWrapper) source;
                if (CrashShieldHandler.isShielded(this)) {
                    return;
                }
                try {
                    // The history set is read only when the wrapper class itself is not shielded;
                    // a failure here is reported against that class, not this runnable.
                    if (!CrashShieldHandler.isShielded(InAppPurchaseBillingClientWrapper.class)) {
                        try {
                            java.lang.reflect.Field historyPurchaseSet = InAppPurchaseBillingClientWrapper.class.getDeclaredField("historyPurchaseSet");
                            historyPurchaseSet.setAccessible(true);
                            itemSet = (CopyOnWriteArraySet) historyPurchaseSet.get(billingWrapper);
                        } catch (Throwable th) {
                            CrashShieldHandler.shieldCrash(InAppPurchaseBillingClientWrapper.class, th);
                        }
                    }
                    // The set is copied into a list because querySkuDetailsAsync is looked up with
                    // a List parameter.
                    ArrayList itemList = new ArrayList(itemSet);
                    // The logging step is the singleton held in the nested class's static INSTANCE
                    // field, so no new instance is made.
                    java.lang.reflect.Field loggingStep = Class.forName("com.facebook.appevents.iap.InAppPurchaseAutoLogger$startIapLogging$1").getDeclaredField("INSTANCE");
                    loggingStep.setAccessible(true);
                    Runnable fetchEntity = (Runnable) loggingStep.get(null);
                    if (!CrashShieldHandler.isShielded(InAppPurchaseBillingClientWrapper.class)) {
                        try {
                            // "inapp" is the billing library's one-time product type; the logging
                            // step is passed as the Runnable argument of the query.
                            java.lang.reflect.Method querySkuDetailsAsync = InAppPurchaseBillingClientWrapper.class.getDeclaredMethod("querySkuDetailsAsync", String.class, java.util.List.class, Runnable.class);
                            querySkuDetailsAsync.setAccessible(true);
                            querySkuDetailsAsync.invoke(billingWrapper, "inapp", itemList, fetchEntity);
                        } catch (Throwable th) {
                            CrashShieldHandler.shieldCrash(InAppPurchaseBillingClientWrapper.class, th);
                        }
                    }
                    return;
                } catch (Throwable th) {
                    CrashShieldHandler.shieldCrash(this, th);
                    return;
                }
            case 1:
                // When the owning fragment, its ViewPager or the pager's adapter is missing,
                // nothing happens; otherwise the banner image at currentPage is made visible.
                AutoScrollHandler autoScrollHandler = (AutoScrollHandler) source;
                BaseFragment baseFragment = (BaseFragment) autoScrollHandler.ownerRef.get();
                ViewPager viewPager;
                if (baseFragment != null && (viewPager = baseFragment.viewPager) != null && viewPager.getAdapter() != null) {
                    ((ImageView) ((BannerPagerAdapter) baseFragment.viewPager.getAdapter()).images.get(autoScrollHandler.currentPage)).setVisibility(View.VISIBLE);
                    return;
                }
                return;
            case 2:
                BookcaseCache bookcaseCache = BookcaseCache.INSTANCE;
                MyPubuContentFragment myPubuContentFragment = (MyPubuContentFragment) source;
                Context context = myPubuContentFragment.context;
                // Kotlin's check fails fast when the fragment's context is null, before any books
                // are read.
                Intrinsics.checkNotNullExpressionValue(context, "context");
                Iterable allBooks = bookcaseCache.getAllBooks(context, true);
                // The flags are BooleanRef holders so the same mutable objects can be handed to
                // UnreadStateRunnable for the UI thread.
                BooleanRef hasUnreadBooks = new BooleanRef();
                BooleanRef hasUnreadMedia = new BooleanRef();
                // Types "6" and "7" are counted apart from the other books
                ArrayList bookList = new ArrayList();
                for (Object book : allBooks) {
                    if (!Intrinsics.areEqual(((ElementDetail) book).getType(), "6") && !Intrinsics.areEqual(((ElementDetail) book).getType(), "7")) {
                        bookList.add(book);
                    }
                }
                // mediaList is the complement of bookList, so together they hold every book once;
                // a book with a null type lands in bookList.
                ArrayList mediaList = new ArrayList();
                for (Object book : allBooks) {
                    if (Intrinsics.areEqual(((ElementDetail) book).getType(), "6") || Intrinsics.areEqual(((ElementDetail) book).getType(), "7")) {
                        mediaList.add(book);
                    }
                }
                // Stops at the first unread book, and an empty list leaves the flag false. For
                // example, read, unread, read sets hasUnreadBooks after checking two items.
                Iterator bookIterator = bookList.iterator();
                while (true) {
                    if (bookIterator.hasNext()) {
                        if (!((ElementDetail) bookIterator.next()).isHaveRead()) {
                            hasUnreadBooks.element = true;
                            break;
                        }
                    } else {
                        break;
                    }
                }
                // Same first-unread scan over the type "6" and "7" items, setting hasUnreadMedia.
                Iterator mediaIterator = mediaList.iterator();
                while (true) {
                    if (mediaIterator.hasNext()) {
                        if (!((ElementDetail) mediaIterator.next()).isHaveRead()) {
                            hasUnreadMedia.element = true;
                            break;
                        }
                    } else {
                        break;
                    }
                }
                // When the fragment has no activity by the time the scan ends, the result is
                // dropped and no UI update is posted.
                if (myPubuContentFragment.getActivity() != null) {
                    Activity activity = myPubuContentFragment.getActivity();
                    Intrinsics.checkNotNull(activity);
                    activity.runOnUiThread(new UnreadStateRunnable(hasUnreadBooks, myPubuContentFragment, hasUnreadMedia));
                    return;
                }
                return;
            case 3:
                // invoke gets a null owner because the bridge is static and takes the activity as
                // its argument, and invoke rethrows a RuntimeException from inside it unwrapped,
                // so the message check below sees the original exception.
                try {
                    // ComponentActivity's back fallback: Activity.onBackPressed through the
                    // package-private bridge the library compiles for it.
                    invoke(ComponentActivity.class, "access$001", new Class[]{ComponentActivity.class}, null, (ComponentActivity) source);
                    return;
                } catch (IllegalStateException e) {
                    // Ignored when the state was already saved
                    if (TextUtils.equals(e.getMessage(), "Can not perform this action after onSaveInstanceState")) {
                        // Only that exact message is swallowed; any other IllegalStateException,
                        // including invoke's wrapper for a missing bridge, is rethrown.
                        return;
                    }
                    throw e;
                }
            case 4:
                // ToolbarActionBar's menu invalidator: it stops item-change dispatch, clears the
                // menu, lets the window callback create and prepare it again (clearing it when
                // either step declines), then resumes dispatch. The class and method are not public.
                try {
                    // getDeclaredMethod on source's runtime class finds only a method declared on
                    // that class itself, not an inherited one; lookup or access failures surface
                    // as IllegalStateException.
                    java.lang.reflect.Method populateOptionsMenu = source.getClass().getDeclaredMethod("populateOptionsMenu");
                    populateOptionsMenu.setAccessible(true);
                    populateOptionsMenu.invoke(source);
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException(e);
                }
                return;
            case 5:
                // DropDownListView's hover runnable: its pending slot (not public) is cleared, then
                // the drawable state is refreshed.
                try {
                    // The field is looked up on source's own runtime class, so source must be
                    // exactly the class that declares mResolveHoverRunnable.
                    java.lang.reflect.Field hoverRunnable = source.getClass().getDeclaredField("mResolveHoverRunnable");
                    hoverRunnable.setAccessible(true);
                    hoverRunnable.set(source, null);
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException(e);
                }
                ((View) source).refreshDrawableState();
                return;
            // showOverflowMenu returns whether the menu was shown, and the result is not used.
            case 6:
                ((Toolbar) source).showOverflowMenu();
                return;
            case 7:
                // AutoScrollHelper's scroll animation step: the helper's scroller and state are not
                // public, so the library's own step (its ScrollAnimationRunnable) runs on source,
                // moving the target by the scroller's delta and posting itself again while animating.
                try {
                    // The nested class's constructor takes the helper as its enclosing instance,
                    // which is why it is looked up with an AutoScrollHelper parameter; a new step
                    // is built on each run.
                    java.lang.reflect.Constructor<?> scrollStep = Class.forName("androidx.core.widget.AutoScrollHelper$ScrollAnimationRunnable").getDeclaredConstructor(androidx.core.widget.AutoScrollHelper.class);
                    scrollStep.setAccessible(true);
                    ((Runnable) scrollStep.newInstance((androidx.core.widget.AutoScrollHelper) source)).run();
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException(e);
                }
                return;
            case 8:
                LiveData liveData = (LiveData) source;
                // LiveData's post-value runnable; its lock, pending value and setValue are not public.
                try {
                    java.lang.reflect.Field lockField = LiveData.class.getDeclaredField("mDataLock");
                    java.lang.reflect.Field pendingField = LiveData.class.getDeclaredField("mPendingData");
                    java.lang.reflect.Field notSetField = LiveData.class.getDeclaredField("NOT_SET");
                    java.lang.reflect.Method setValue = LiveData.class.getDeclaredMethod("setValue", Object.class);
                    lockField.setAccessible(true);
                    pendingField.setAccessible(true);
                    notSetField.setAccessible(true);
                    setValue.setAccessible(true);
                    // The read and the reset to the NOT_SET sentinel happen together under
                    // mDataLock, so the value taken is delivered once and the slot is left empty
                    // for the next post.
                    synchronized (lockField.get(liveData)) {
                        obj = pendingField.get(liveData);
                        pendingField.set(liveData, notSetField.get(null));
                    }
                    // setValue is called after the lock is released; NOT_SET is static, so it is
                    // read with a null instance.
                    setValue.invoke(liveData, obj);
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException(e);
                }
                return;
            case 9:
                // A MediaBrowserServiceCompat binder step (package-private): the caller's connection
                // record is dropped from the service's connections, by their real names.
                Object mediaCallbacks = readField(source.getClass(), "val$callbacks", source);
                Object binderImpl = readField(source.getClass(), "this$1", source);
                Object mediaService = readField(binderImpl.getClass(), "this$0", binderImpl);
                ((androidx.collection.ArrayMap) readField(androidx.media.MediaBrowserServiceCompat.class, "mConnections", mediaService)).remove(((Messenger) readField(mediaCallbacks.getClass(), "mCallbacks", mediaCallbacks)).getBinder());
                return;
            case 10:
                // FragmentStateAdapter's grace-period end: the flag and the fragment clean-up are not public.
                androidx.viewpager2.adapter.FragmentStateAdapter pagerAdapter = (androidx.viewpager2.adapter.FragmentStateAdapter) source;
                try {
                    java.lang.reflect.Field gracePeriod = androidx.viewpager2.adapter.FragmentStateAdapter.class.getDeclaredField("mIsInGracePeriod");
                    java.lang.reflect.Method gcFragments = androidx.viewpager2.adapter.FragmentStateAdapter.class.getDeclaredMethod("gcFragments");
                    gracePeriod.setAccessible(true);
                    gcFragments.setAccessible(true);
                    // The grace-period flag is set to false first, and gcFragments then runs with
                    // the adapter out of its grace period.
                    gracePeriod.setBoolean(pagerAdapter, false);
                    gcFragments.invoke(pagerAdapter);
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException(e);
                }
                return;
            case 11:
                // clearFacebookSession has its own shield check and catch, so this branch never
                // throws from the Facebook calls.
                clearFacebookSession();
                return;
            case 12:
                com.google.vr.cardboard.e_2.a(((com.google.vr.cardboard.b_2) source).a);
                return;
            case 13:
                // Unpacking and encryption are done: with finished cleared, the progress messages
                // carry arg1 0 and ReaderMessageHandler dismisses the reader's dialog.
                ((FileDownloader) source).finished = false;
                return;
            case 14:
                ((DownloadManager) source).processQueue();
                return;
            case 15:
                s_2 billingTask = (s_2) source;
                billingTask.d.a = 0;
                billingTask.d.g = null;
                com.android.billingclient.api.d_2 result = v_2.j;
                billingTask.d.f(t_2.a(24, 6, result));
                billingTask.a(result);
                return;
            case 16:
                RequestManager requestManager = (RequestManager) source;
                // Glide's add-self-to-lifecycle runnable; the lifecycle field is not public.
                try {
                    // The field is declared on RequestManager, so the lookup also works when
                    // source is a subclass; the manager adds itself as a listener of its own
                    // lifecycle.
                    java.lang.reflect.Field lifecycleField = RequestManager.class.getDeclaredField("lifecycle");
                    lifecycleField.setAccessible(true);
                    ((com.bumptech.glide.manager.Lifecycle) lifecycleField.get(requestManager)).addListener(requestManager);
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException(e);
                }
                return;
            case 17:
                // Returns at once when this runnable is shielded; otherwise any failure of the
                // private poll call, including a missing method, is reported instead of thrown.
                if (CrashShieldHandler.isShielded(this)) {
                    return;
                }
                try {
                    // The poll step that DeviceAuthDialog schedules; poll is private.
                    invoke(DeviceAuthDialog.class, "poll", new Class[0], (DeviceAuthDialog) source);
                    return;
                } catch (Throwable th) {
                    CrashShieldHandler.shieldCrash(this, th);
                    return;
                }
            case 18:
                if (CrashShieldHandler.isShielded(this)) {
                    return;
                }
                try {
                    // LikeActionController's refresh is private in the served facebook-common.
                    java.lang.reflect.Method refreshStatus = LikeActionController.class.getDeclaredMethod("refreshStatusAsync");
                    refreshStatus.setAccessible(true);
                    // refreshStatusAsync takes no arguments; failures, including a missing method,
                    // go to CrashShieldHandler and do not propagate.
                    refreshStatus.invoke((LikeActionController) source);
                    return;
                } catch (Throwable th) {
                    CrashShieldHandler.shieldCrash(this, th);
                    return;
                }
            case 19:
                // Flag 1 is InputMethodManager.SHOW_IMPLICIT, a request the system may decline;
                // the keyboard is asked for on the EditText's own context.
                EditText editText = (EditText) source;
                ((InputMethodManager) editText.getContext().getSystemService("input_method")).showSoftInput(editText, 1);
                return;
            case 20:
                FormClickListener formClickListener = (FormClickListener) source;
                // owner, context and secondInput are held untyped on the listener and cast here;
                // secondInput must be the Activity passed to registerGt.
                GtInfoLoader gtInfoLoader = (GtInfoLoader) formClickListener.owner;
                Context formContext = (Context) formClickListener.context;
                gtInfoLoader.registerGt((Activity) formClickListener.secondInput, formContext);
                return;
            case 21:
                AllMessageActivity allMessageActivity = (AllMessageActivity) source;
                // FOCUS_UP makes fullScroll jump to the top of the comment scroll view.
                allMessageActivity.commentScroll.fullScroll(View.FOCUS_UP);
                return;
            case 22:
                BookCommentActivity bookCommentActivity = (BookCommentActivity) source;
                // FOCUS_UP makes fullScroll jump to the top of the book comment scroll view.
                bookCommentActivity.commentScroll.fullScroll(View.FOCUS_UP);
                return;
            case 23:
                // The dialog held in payload is dismissed before the library action starts on the
                // detail activity held in target.
                BackgroundTask backgroundTask = (BackgroundTask) source;
                ((MultiRoleHolder) backgroundTask.payload).dismissDialog();
                BookDetailActivity.handleLibraryAction((BookDetailActivity) backgroundTask.target);
                return;
            case 24:
                // Disables the read-before-pay button and shows the progress wheel at 0%; kind 25
                // hides the wheel again but re-enables only the three read buttons.
                DelegateAdapter delegateAdapter = (DelegateAdapter) source;
                ((BookDetailActivity) delegateAdapter.delegate).readBeforePayButton.setClickable(false);
                ((BookDetailActivity) delegateAdapter.delegate).progressWheel.setVisibility(View.VISIBLE);
                ((BookDetailActivity) delegateAdapter.delegate).progressWheel.setText("0%");
                return;
            case 25:
                // Re-enables the three read buttons, hides the progress wheel and clears
                // isOpeningBook on the detail activity.
                CompositeHandler compositeHandler = (CompositeHandler) source;
                ((BookDetailActivity) compositeHandler.target).readNowButton.setClickable(true);
                ((BookDetailActivity) compositeHandler.target).readOnLibraryButton.setClickable(true);
                ((BookDetailActivity) compositeHandler.target).readOnUserLibraryButton.setClickable(true);
                ((BookDetailActivity) compositeHandler.target).progressWheel.setVisibility(View.GONE);
                ((BookDetailActivity) compositeHandler.target).isOpeningBook = false;
                return;
            case 26:
                BookDetailActivity bookDetailActivity = (BookDetailActivity) ((MultiWebViewClient) source).target;
                // Calls MyApp.resize in the page with the body's rendered height plus 24. For
                // example, a 300-pixel body sends resize(324).
                bookDetailActivity.descWebView.loadUrl("javascript:MyApp.resize(document.body.getBoundingClientRect().height + 24)");
                return;
            case 27:
                BookDetailTask bookDetailTask = (BookDetailTask) source;
                BookDetailActivity detailActivity = bookDetailTask.activity;
                // bookDetail must already be loaded, because binding and tab setup read it before
                // the loading bar is hidden.
                detailActivity.bindBookDetail(detailActivity.bookDetail, detailActivity.rootCategoryId);
                detailActivity.setupTabs(detailActivity.bookDetail);
                detailActivity.contentScrollView.setVisibility(View.VISIBLE);
                detailActivity.loadingProgressBar.setVisibility(View.GONE);
                int listType = detailActivity.bookListType;
                // Each BookDetailTask2 is added to pendingTasks before executeTask, so the
                // activity holds every request it starts. For example, list type 2 with book type
                // "0" starts getLongTimeSubscribe, getGroup and getComment; list type 3 starts
                // getTimes and getGroup and hides the comment tab; list type 5 schedules the
                // background task, refreshes the tabs and starts getComment.
                if (listType == 2 && (detailActivity.bookDetail.getType().equals("0") || detailActivity.bookDetail.getType().equals("2"))) {
                    HashMap subscribeParams = new java.util.HashMap<>(java.util.Collections.singletonMap("taskName", "getLongTimeSubscribe"));
                    BookDetailTask2 subscribeTask = new BookDetailTask2(detailActivity);
                    detailActivity.pendingTasks.add(subscribeTask);
                    subscribeTask.executeTask(subscribeParams);
                } else if (listType == 3) {
                    HashMap timesParams = new java.util.HashMap<>(java.util.Collections.singletonMap("taskName", "getTimes"));
                    BookDetailTask2 timesTask = new BookDetailTask2(detailActivity);
                    detailActivity.pendingTasks.add(timesTask);
                    timesTask.executeTask(timesParams);
                } else {
                    detailActivity.scheduleBackgroundTask();
                }
                // List types 1, 2, 3, 6 and 7 fetch the group; any other type only refreshes the
                // tab UI.
                int groupListType = detailActivity.bookListType;
                if (groupListType == 1 || groupListType == 6 || groupListType == 7 || groupListType == 2 || groupListType == 3) {
                    HashMap groupParams = new java.util.HashMap<>(java.util.Collections.singletonMap("taskName", "getGroup"));
                    BookDetailTask2 groupTask = new BookDetailTask2(detailActivity);
                    detailActivity.pendingTasks.add(groupTask);
                    groupTask.executeTask(groupParams);
                } else {
                    detailActivity.updateTabUi();
                }
                if (detailActivity.bookListType != 3) {
                    HashMap commentParams = new java.util.HashMap<>(java.util.Collections.singletonMap("taskName", "getComment"));
                    BookDetailTask2 commentTask = new BookDetailTask2(detailActivity);
                    detailActivity.pendingTasks.add(commentTask);
                    commentTask.executeTask(commentParams);
                } else {
                    detailActivity.getCommentTab().setVisibility(View.GONE);
                }
                BookDetailActivity.loadHighLightList(detailActivity);
                // readingNow replays a tap on the read-now button once the detail is shown.
                if (detailActivity.readingNow) {
                    detailActivity.readNowButton.performClick();
                }
                BookDetailBean bookDetailBean = detailActivity.bookDetail;
                // Book type "4" also hides the comment tab, even after getComment was started
                // above; the null checks keep this step from throwing on a missing detail or type.
                if (bookDetailBean != null && bookDetailBean.getType() != null && detailActivity.bookDetail.getType().equals("4")) {
                    detailActivity.getCommentTab().setVisibility(View.GONE);
                    return;
                }
                return;
            case 28:
                BookDetailTask loginTask = (BookDetailTask) source;
                BaseGlobalActivity baseGlobalActivity = loginTask.activity;
                int loginState = LoginActivity.loginDefaultZero;
                // Login is launched and then this activity is finished, so it does not stay on the
                // back stack under the login screen.
                baseGlobalActivity.launchLoginActivity();
                loginTask.activity.finish();
                return;
            default:
                MultiActionClickListener2 buyClickListener = (MultiActionClickListener2) source;
                // The cover's activated state tells whether the product is tracked now: an
                // activated cover deletes the track, otherwise the track is added with the
                // product's id and price.
                boolean activated = ((ContentViewHolder) buyClickListener.first).coverView.isActivated();
                InComboProduct inComboProduct = (InComboProduct) buyClickListener.second;
                String status;
                if (activated) {
                    ApiService.getInstance();
                    status = ApiService.deleteTrackProduct(String.valueOf(inComboProduct.getId()));
                } else {
                    ApiService.getInstance();
                    String productId = String.valueOf(inComboProduct.getId());
                    String price = String.valueOf(inComboProduct.getPrice());
                    status = ApiService.addTrackProduct(productId, price);
                }
                // A status of "0" counts as success; any other status shows a failure dialog
                // below.
                boolean statusOk = status.equals("0");
                ComboProductAdapter comboProductAdapter = (ComboProductAdapter) buyClickListener.third;
                if (statusOk) {
                    // On success the view model is updated with a CollectionEntity built from the
                    // product, fetchContent after a removal and refreshContent after an add. Then
                    // UnsaveRunnable or ProductSavedRunnable is posted with this runnable on the
                    // adapter's lifecycle owner.
                    if (activated) {
                        ContentViewModel contentViewModel = comboProductAdapter.activity.contentViewModel;
                        CollectionEntity collectionEntity = new CollectionEntity(inComboProduct);
                        contentViewModel.fetchContent(comboProductAdapter.context, collectionEntity);
                        comboProductAdapter.lifecycleOwner.runOnUiThread(new UnsaveRunnable(this));
                        return;
                    } else {
                        BookDetailActivity ownerActivity = comboProductAdapter.activity;
                        ownerActivity.contentViewModel.refreshContent(ownerActivity.activity, new CollectionEntity(inComboProduct));
                        comboProductAdapter.lifecycleOwner.runOnUiThread(new ProductSavedRunnable(this));
                        return;
                    }
                }
                // The failure text matches the action tried: a removal shows the unsave-failed
                // message, an add the save-failed message.
                if (activated) {
                    BookDetailActivity.showMessageDialog(comboProductAdapter.activity, comboProductAdapter.context, "取消收藏失敗");
                    return;
                } else {
                    BookDetailActivity.showMessageDialog(comboProductAdapter.activity, comboProductAdapter.context, "收藏失敗");
                    return;
                }
        }
    }

    /**
     * Reads a field declared directly on type (not inherited) from owner, or from null for a
     * static field. Any reflective failure becomes IllegalStateException, so callers need no
     * checked handling.
     */
    private static Object readField(Class<?> type, String name, Object owner) {
        try {
            java.lang.reflect.Field field = type.getDeclaredField(name);
            field.setAccessible(true);
            return field.get(owner);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Calls a declared method by name and exact parameter types, with a null owner for a static
     * method. A RuntimeException thrown by the method itself is rethrown unwrapped so callers such
     * as kind 3 can inspect it; checked exceptions and lookup failures are wrapped in
     * IllegalStateException.
     */
    private static Object invoke(Class<?> type, String name, Class<?>[] parameterTypes, Object owner, Object... args) {
        try {
            java.lang.reflect.Method method = type.getDeclaredMethod(name, parameterTypes);
            method.setAccessible(true);
            return method.invoke(owner, args);
        } catch (java.lang.reflect.InvocationTargetException e) {
            if (e.getCause() instanceof RuntimeException) {
                throw (RuntimeException) e.getCause();
            }
            throw new IllegalStateException(e);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
