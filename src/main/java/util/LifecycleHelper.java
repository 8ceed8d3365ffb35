/*
 * Routes many unrelated callback interfaces to one object: each constructor records a role number
 * in kind and stores the object the callbacks act on in target, and most callbacks cast target to
 * the one type they expect, so calling a callback on an instance built for another role fails with
 * a ClassCastException. Most callbacks serve the EPUB reader: a settings change writes preferences
 * through FontSizeHelper or ReaderUtils, then updateChapters relays out the three web views or
 * updateReadingPosition reloads the position, and those that step a setting up or down log the
 * change to AnalyticsTracker. Package-private appcompat, Material and splash-screen members are
 * reached through the getField, invoke and newSplashScreenImpl reflection helpers, which turn any
 * lookup failure into an IllegalStateException. A lazily created shared instance doubles as a
 * small result cache.
 */
package util;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.widget.RelativeLayout;

import androidx.viewpager2.widget.ViewPager2;
import androidx.work.impl.WorkDatabase;
import androidx.work.impl.WorkDatabase_Impl;

import com.example.pubushow.VideoShowView;
import com.google.android.material.appbar.AppBarLayout;
import com.caldenor.base.BaseMarker;
import com.caldenor.prisaria.BookCommentActivity;
import com.caldenor.prisaria.BookDetailActivity;
import com.caldenor.prisaria.BookDetailTask2;
import com.caldenor.prisaria.CheckoutActivity;
import com.caldenor.prisaria.CompletionCallback;
import com.caldenor.prisaria.LauncherActivity;
import com.caldenor.epubreader.epubReaderMVP.EPubReaderActivity;
import com.caldenor.epubreader.epubReaderMVP.NAEpubWebview;
import com.caldenor.epubreader.epubReaderMVP.TextFontType;
import com.caldenor.library.R;
import com.caldenor.network.Result;
import com.caldenor.network.beans.DigestArticleBean;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import app.support.AnalyticsTracker;
import app.support.CategoryLookup;
import app.sync.AppUtils;
import app.work.AppConfig;
import app.epub.html.FontSizeHelper;
import app.download2.ImageLoader;
import app.reader.util.ReaderUtils;
import prefs.ReaderPrefs;



/**
 * The interfaces are unrelated; which ones an instance can answer depends on what target holds, so
 * the code that builds an instance must register it only for the callbacks of its role.
 */
public final class LifecycleHelper implements androidx.appcompat.view.menu.MenuPresenter.Callback,
        androidx.appcompat.widget.r_2, q0.r_2, c3.j_2,
        androidx.core.view.OnApplyWindowInsetsListener, com.google.android.material.resources.CancelableFontCallback.ApplyFont,
        app.comment.CommentChangeListener,
        app.detail.launch.Callback, CompletionCallback, BaseMarker,
        app.reader.aa.AaViewListener, app.player.IndexListener, androidx.core.view.accessibility.AccessibilityViewCommand, okhttp3.Callback {

    // Distinguishes the role an instance was created for; read by toString().
    public final int kind;
    // The object the callbacks act on; its type depends on the constructor used.
    public Object target;
    /**
     * Set only by getInstance; the other constructors leave it alone, so instances built for other
     * roles never share the cache.
     */
    public static LifecycleHelper instance;

    /**
     * Created lazily on first call with kind 24 and an ArrayMap as target, which cacheResult and
     * getCachedResult cast back.
     */
    public static LifecycleHelper getInstance() {
        if (instance == null) {
            LifecycleHelper lifecycleHelper = new LifecycleHelper(24);
            // Starting capacity 0 allocates no backing arrays until the first cacheResult put.
            lifecycleHelper.target = new androidx.collection.ArrayMap(0);
            instance = lifecycleHelper;
        }
        return instance;
    }

    /**
     * Picks the status-bar icon resource by build flavor; the checks run in order and the first
     * that is true wins, so the default icon is used only when none of the three checks match.
     */
    public static int getStatusBarIcon() {
        if (AppUtils.isWhiteLabelBuild())
            return R.drawable.gt_icon;
        else if (AppConfig.isFirstPartnerBuild())
            return R.drawable.icon_statusbar_zizi;
        else if (AppConfig.isSecondPartnerBuild())
            return R.drawable.icon_statusbar_eslite;
        else
            return R.drawable.icon_statusbar_pubu;
    }


    /**
     * General constructor for roles whose target needs no setup; kind is taken as given, for
     * example 5 makes toString include the target as a fragment and 12 is the SSL error handler
     * role.
     */
    public LifecycleHelper(Object obj, int i2) {
        this.kind = i2;

        this.target = obj;
    }

    /**
     * Kind 0 keeps the generated work database as target.
     */
    public LifecycleHelper(WorkDatabase_Impl workDatabase) {
        this.kind = 0;
        this.target = workDatabase;
        new androidx.work.impl.model.WorkNameDao_Impl(workDatabase);
    }

    /**
     * Kind 16: a null database is rejected up front by the Kotlin null check with an exception
     * naming workDatabase, before target is set.
     */
    public LifecycleHelper(WorkDatabase workDatabase) {
        this.kind = 16;
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(workDatabase, "workDatabase");
        this.target = workDatabase;
    }

    /**
     * Kind 20 owns a fresh ImageLoader, so each instance built this way has its own loader.
     */
    public LifecycleHelper() {
        this.kind = 20;
        this.target = new ImageLoader();
    }



    /**
     * API 31 and later, and API 30 preview builds, get the splash screen's Impl31; every other
     * release gets its Impl (core-splashscreen keeps both package-private).
     */
    public LifecycleHelper(LauncherActivity launcherActivity) {
        this.kind = 28;
        // The middle test catches API 30 devices running a preview of the next release, where
        // PREVIEW_SDK_INT is above 0 though SDK_INT is still 30.
        this.target = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ? newSplashScreenImpl("Impl31", launcherActivity) : Build.VERSION.SDK_INT == Build.VERSION_CODES.R && Build.VERSION.PREVIEW_SDK_INT > 0 ? newSplashScreenImpl("Impl31", launcherActivity) : newSplashScreenImpl("Impl", launcherActivity));
    }

    /**
     * Looks up the nested class by its binary name, SplashScreen$ plus the given suffix, and calls
     * its Activity constructor with access checks turned off; a missing class or constructor, or a
     * constructor that throws, surfaces as IllegalStateException wrapping the cause.
     */
    private static Object newSplashScreenImpl(String name, android.app.Activity activity) {
        try {
            java.lang.reflect.Constructor<?> constructor = Class.forName("androidx.core.splashscreen.SplashScreen$" + name).getDeclaredConstructor(android.app.Activity.class);
            constructor.setAccessible(true);
            return constructor.newInstance(activity);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Bare role constructor: target stays null until the caller assigns it, as getInstance does
     * for kind 24.
     */
    public LifecycleHelper(int i2) {
        this.kind = i2;
    }





    /**
     * The position is synced before the new direction's page-turn hint shows, so the saved chapter
     * and page come from the old layout. Page turns read the direction as they happen.
     */
    @Override
    public void onDirectionChanged() {
        updateReadingPosition();
        EPubReaderActivity _this = (EPubReaderActivity) this.target;
        _this.showFlipHint(_this.getEpubReaderPresenter().getEpubbook().isReadingDirectionRightToLeft(_this.getHostContext()));
    }


    /**
     * A comment change reloads the whole comment list of the BookCommentActivity held in target.
     */
    @Override
    public void onChanged() {
        BookCommentActivity _this = (BookCommentActivity) this.target;
        _this.loadComments();
    }

    /**
     * Reloads at the chapter and page the current web view references, so the reader re-renders
     * from the same spot after a layout-affecting change, then shows the sync progress view; a
     * null progress view ends in the Kotlin uninitialized-property exception for actionbar_sync
     * instead of a NullPointerException on setVisibility.
     */
    public void updateReadingPosition() {
        EPubReaderActivity _this = (EPubReaderActivity) this.target;
        _this.reloadPosition(_this.currentWebview().getReferencedCurrentChapterIndex(), _this.currentWebview().getReferencedCurrentPageIndex());
        View view = _this.getProgressBar();
        if (view == null) {
            kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("actionbar_sync");
        }
        view.setVisibility(View.VISIBLE);
    }

    /**
     * Re-applies each of the three web views' own current chapter and page, which makes every one
     * redraw with the new settings while keeping its place; the reader must hold at least three
     * web views, since indices 0 to 2 are read without a size check.
     */
    public void updateChapters() {
        EPubReaderActivity _this = (EPubReaderActivity) this.target;
        ((NAEpubWebview) _this.getWebviews().get(0)).updateCurrentChapter(((NAEpubWebview) _this.getWebviews().get(0)).getCurrentChapterIndex(), ((NAEpubWebview) _this.getWebviews().get(0)).getCurrentPageIndex());
        ((NAEpubWebview) _this.getWebviews().get(1)).updateCurrentChapter(((NAEpubWebview) _this.getWebviews().get(1)).getCurrentChapterIndex(), ((NAEpubWebview) _this.getWebviews().get(1)).getCurrentPageIndex());
        ((NAEpubWebview) _this.getWebviews().get(2)).updateCurrentChapter(((NAEpubWebview) _this.getWebviews().get(2)).getCurrentChapterIndex(), ((NAEpubWebview) _this.getWebviews().get(2)).getCurrentPageIndex());
    }

    @Override
    public void apply(Typeface typeface) {
        com.google.android.material.internal.CollapsingTextHelper _this = (com.google.android.material.internal.CollapsingTextHelper) this.target;
        // setExpandedTypeface cancels the pending font callback even when the typeface is
        // unchanged; relayout happens only when a different typeface object arrives.
        _this.setExpandedTypeface(typeface);
    }

    /**
     * Raises the font size one step, relays out the three views, then logs the change with the
     * book's category path, title and a direction label; the return value tells the caller whether
     * the largest size is now reached.
     */
    @Override
    public boolean onTextBigger() {
        EPubReaderActivity _this = (EPubReaderActivity) this.target;
        Context context = _this.getHostContext().getApplicationContext();
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(context, "mContext.getApplicationContext()");
        FontSizeHelper.increaseFontSize(context);
        updateChapters();
        String title = CategoryLookup.getInstance().getChinesePathById(_this.getEpubReaderPresenter().getEpubbook().getBookModel().getCategoryId());
        String bookTitle = _this.getEpubReaderPresenter().getEpubbook().getBookModel().getTitle();
        AnalyticsTracker instance = AnalyticsTracker.getInstance();
        Context readerContext = _this.getHostContext();
        instance.trackFontSize(readerContext, 1, title, bookTitle, "放大");
        Context appContext = _this.getHostContext().getApplicationContext();
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(appContext, "mContext.getApplicationContext()");
        return FontSizeHelper.isMaxFontSize(appContext);
    }

    /**
     * Finds the panel whose menu is the root of the closing menu and closes it; for a sub-menu the
     * delegate is first told the panel closed with the root menu and the panel is then closed with
     * closeAll forced to true, while a root menu uses the caller's closeAll.
     */
    @Override
    public void onCloseMenu(androidx.appcompat.view.menu.MenuBuilder menuBuilder, boolean closeAll) {
        androidx.appcompat.view.menu.MenuBuilder rootMenu = menuBuilder.getRootMenu();
        boolean isSubMenu = rootMenu != menuBuilder;
        if (isSubMenu) {
            menuBuilder = rootMenu;
        }
        // target is appcompat's AppCompatDelegateImpl; it and its PanelFeatureState are
        // package-private, so their members are reached by their real names.
        Object delegate = this.target;
        Object[] panels = (Object[]) getField(delegate, "mPanels");
        // A missing panel array counts as empty, so the search ends with panel null and nothing is
        // closed.
        int length = panels == null ? 0 : panels.length;
        int index = 0;
        Object panel;
        while (true) {
            if (index >= length) {
                panel = null;
                break;
            }
            panel = panels[index];
            // Menus are matched by identity, comparing each panel's menu field with the root menu.
            if (panel != null && getField(panel, "menu") == menuBuilder) {
                break;
            }
            index++;
        }
        if (panel != null) {
            if (isSubMenu) {
                // featureId comes back boxed from getField and Method.invoke unboxes it for the
                // int parameter.
                invoke(delegate, "callOnPanelClosed", new Class[]{int.class, panel.getClass(), android.view.Menu.class}, getField(panel, "featureId"), panel, rootMenu);
                invoke(delegate, "closePanel", new Class[]{panel.getClass(), boolean.class}, panel, true);
                return;
            }
            invoke(delegate, "closePanel", new Class[]{panel.getClass(), boolean.class}, panel, closeAll);
        }
    }

    @Override
    public void onResetSettings() {
        // Restores defaults in this order: font size level 2, line height 4 through the clamping
        // setter, the system font and font index 0; only then does updateReadingPosition reload,
        // so the reload sees all restored values at once.
        EPubReaderActivity _this = (EPubReaderActivity) this.target;
        FontSizeHelper.setFontSizeLevel(_this.getHostContext(), 2);
        Context context = _this.getHostContext().getApplicationContext();
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(context, "mContext.getApplicationContext()");
        ReaderUtils.setClampedLineHeight(context, 4);
        _this.getEpubReaderPresenter().getEpubbook().setUserTextFontSetting(TextFontType.SYSTEM_TEXT_FONT);
        ReaderPrefs readerPrefs = new ReaderPrefs(_this.getHostContext());
        ReaderPrefs.setUserFontIndex(0);
        updateReadingPosition();
    }

    @Override
    public final void onComplete() {
        // Recomputes the checkout amount with the activity's current voucher count; the other two
        // arguments are fixed.
        CheckoutActivity _this = (CheckoutActivity) this.target;
        _this.updateAmount(5, _this.voucherCount, false);
    }

    @Override
    public final void onComplete2() {
        // The task receives a one-entry mutable map naming the getComment task.
        HashMap params = new java.util.HashMap<>(java.util.Collections.singletonMap("taskName", "getComment"));
        BookDetailActivity _this = (BookDetailActivity) this.target;
        io.branch.referral.BranchAsyncTask asyncTask = new BookDetailTask2(_this);
        // The task is recorded in the activity's pendingTasks before it starts, so it is already
        // listed while it runs.
        _this.pendingTasks.add(asyncTask);
        asyncTask.executeTask(params);
    }

    /**
     * Sets an absolute font size level and relays out; unlike the step methods it logs nothing and
     * returns nothing.
     */
    @Override
    public void onSetTextSize(int i2) {
        FontSizeHelper.setFontSizeLevel(((EPubReaderActivity) this.target).getHostContext(), i2);
        updateChapters();
    }





    /**
     * Same sequence as onTextSmaller but for line height: one step down through ReaderUtils,
     * relayout, log with the same label onTextSmaller uses, and report whether the minimum is now
     * reached.
     */
    @Override
    public boolean onLineHeightSmaller() {
        EPubReaderActivity _this = (EPubReaderActivity) this.target;
        Context context = _this.getHostContext().getApplicationContext();
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(context, "mContext.getApplicationContext()");
        ReaderUtils.decreaseLineHeight(context);
        updateChapters();
        String title = CategoryLookup.getInstance().getChinesePathById(_this.getEpubReaderPresenter().getEpubbook().getBookModel().getCategoryId());
        String bookTitle = _this.getEpubReaderPresenter().getEpubbook().getBookModel().getTitle();
        AnalyticsTracker instance = AnalyticsTracker.getInstance();
        Context readerContext = _this.getHostContext();
        instance.trackLineSpacing(readerContext, 1, title, bookTitle, "縮小");
        Context appContext = _this.getHostContext().getApplicationContext();
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(appContext, "mContext.getApplicationContext()");
        return ReaderUtils.isMinLineHeight(appContext);
    }

    /**
     * Moves one item forward with a smooth scroll only while user input is enabled, and reports the
     * event handled in every case.
     */
    @Override
    public boolean perform(View view, androidx.core.view.accessibility.AccessibilityViewCommand.CommandArguments arguments) {
        // For a pager on item 2 this asks for item 3; the index is computed before the input
        // check.
        int i2 = ((ViewPager2) view).getCurrentItem() + 1;
        // The command is registered on the pager it moves, so view is that ViewPager2.
        ViewPager2 viewPager2 = (ViewPager2) view;
        if (viewPager2.isUserInputEnabled()) {
            viewPager2.setCurrentItem(i2, true);
        }
        return true;
    }

    /**
     * Re-applies padding from the EPUB layout to all three web views and then reloads the
     * position, since new padding changes how pages break; only the first lookup checks the layout
     * for null, raising the Kotlin uninitialized-property exception for epub_layout.
     */
    @Override
    public void onContextLevelChanged() {
        EPubReaderActivity _this = (EPubReaderActivity) this.target;
        NAEpubWebview webview = (NAEpubWebview) _this.getWebviews().get(0);
        RelativeLayout relativeLayout = _this.getEpubLayout();
        if (relativeLayout == null) {
            kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("epub_layout");
        }
        webview.settingEpubPadding(relativeLayout);
        ((NAEpubWebview) _this.getWebviews().get(1)).settingEpubPadding(_this.getEpubLayout());
        ((NAEpubWebview) _this.getWebviews().get(2)).settingEpubPadding(_this.getEpubLayout());
        updateReadingPosition();
    }

    /**
     * Stores the requested line height through ReaderUtils' clamping setter and relays out the
     * three views without logging.
     */
    @Override
    public void onSetLineHeight(int i2) {
        EPubReaderActivity _this = (EPubReaderActivity) this.target;
        Context context = _this.getHostContext().getApplicationContext();
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(context, "mContext.getApplicationContext()");
        ReaderUtils.setClampedLineHeight(context, i2);
        updateChapters();
    }

    @Override
    public boolean onOpenSubMenu(androidx.appcompat.view.menu.MenuBuilder menuBuilder) {
        Window.Callback callback;
        // Only the root menu notifies the window callback, and only while the delegate has an
        // action bar and is not destroyed; the method always returns true.
        if (menuBuilder == menuBuilder.getRootMenu()) {
            Object delegate = this.target;
            if ((Boolean) getField(delegate, "mHasActionBar") && (callback = ((Window) getField(delegate, "mWindow")).getCallback()) != null && !(Boolean) getField(delegate, "mDestroyed")) {
                callback.onMenuOpened(108, menuBuilder);
            }
        }
        return true;
    }

    /**
     * Relayout alone applies the new bold level; nothing is written or logged here.
     */
    @Override
    public void onBoldLevelChanged() {
        updateChapters();
    }

    /**
     * Mirror of onTextBigger: one step smaller, relayout, log with its own direction label, and
     * return whether the smallest size is now reached.
     */
    @Override
    public boolean onTextSmaller() {
        EPubReaderActivity _this = (EPubReaderActivity) this.target;
        Context context = _this.getHostContext().getApplicationContext();
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(context, "mContext.getApplicationContext()");
        FontSizeHelper.decreaseFontSize(context);
        updateChapters();
        String title = CategoryLookup.getInstance().getChinesePathById(_this.getEpubReaderPresenter().getEpubbook().getBookModel().getCategoryId());
        String bookTitle = _this.getEpubReaderPresenter().getEpubbook().getBookModel().getTitle();
        AnalyticsTracker instance = AnalyticsTracker.getInstance();
        Context readerContext = _this.getHostContext();
        instance.trackFontSize(readerContext, 1, title, bookTitle, "縮小");
        Context appContext = _this.getHostContext().getApplicationContext();
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(appContext, "mContext.getApplicationContext()");
        return FontSizeHelper.isMinFontSize(appContext);
    }

    /**
     * Indent changes are applied the same way as bold changes, by relaying out the three views.
     */
    @Override
    public void onIndentChanged() {
        updateChapters();
    }

    /**
     * Switches the book to the custom font and stores font index -1, which differs from the 0 that
     * onResetSettings stores with the system font; the reload runs before the logging.
     */
    @Override
    public void resetAa() {
        TextFontType type = TextFontType.CUSTOM_TEXT_FONT;
        EPubReaderActivity _this = (EPubReaderActivity) this.target;
        _this.getEpubReaderPresenter().getEpubbook().setUserTextFontSetting(type);
        ReaderPrefs readerPrefs = new ReaderPrefs(_this.getHostContext());
        ReaderPrefs.setUserFontIndex(-1);
        updateReadingPosition();
        String title = CategoryLookup.getInstance().getChinesePathById(_this.getEpubReaderPresenter().getEpubbook().getBookModel().getCategoryId());
        String bookTitle = _this.getEpubReaderPresenter().getEpubbook().getBookModel().getTitle();
        AnalyticsTracker instance = AnalyticsTracker.getInstance();
        Context context = _this.getHostContext();
        instance.trackFontSetting(context, 1, title, bookTitle);
    }


    /**
     * Line-height counterpart of onTextBigger: one step up, relayout, log with the same label
     * onTextBigger uses, and report whether the maximum is now reached.
     */
    @Override
    public boolean onLineHeightBigger() {
        EPubReaderActivity _this = (EPubReaderActivity) this.target;
        Context context = _this.getHostContext().getApplicationContext();
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(context, "mContext.getApplicationContext()");
        ReaderUtils.increaseLineHeight(context);
        updateChapters();
        String title = CategoryLookup.getInstance().getChinesePathById(_this.getEpubReaderPresenter().getEpubbook().getBookModel().getCategoryId());
        String bookTitle = _this.getEpubReaderPresenter().getEpubbook().getBookModel().getTitle();
        AnalyticsTracker instance = AnalyticsTracker.getInstance();
        Context readerContext = _this.getHostContext();
        instance.trackLineSpacing(readerContext, 1, title, bookTitle, "放大");
        Context appContext = _this.getHostContext().getApplicationContext();
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(appContext, "mContext.getApplicationContext()");
        return ReaderUtils.isMaxLineHeight(appContext);
    }

    /**
     * Any page index change resumes playback on the VideoShowView in target; the new index itself
     * is not used.
     */
    @Override
    public void onIndexChanged(int i2) {
        ((VideoShowView) this.target).resumeMedia();
    }




    /**
     * Kind 19 keeps the given map as target.
     */
    public LifecycleHelper(Map map) {
        this.kind = 19;
        this.target = (Map) map;
    }


    @Override
    public String toString() {
        // Only kind 5 adds detail, the target fragment's own toString in braces; every other kind
        // prints the default Object form.
        switch (this.kind) {
            case 5:
                return super.toString() + "{fragment=" + ((androidx.fragment.app.Fragment) this.target) + "}";
            default:
                return super.toString();
        }
    }

    /**
     * The app bar's insets listener: AppBarLayout.onWindowInsetChanged (not public) keeps the
     * insets only when the bar fits system windows, requests layout only when the stored value
     * changes, draws only with a status-bar foreground and a positive top inset, and returns the
     * incoming insets.
     */
    @Override
    public androidx.core.view.WindowInsetsCompat onApplyWindowInsets(View view, androidx.core.view.WindowInsetsCompat insets) {
        // The method is looked up by reflection on each call; if it is missing the insets pass
        // ends with IllegalStateException.
        AppBarLayout appBarLayout = (AppBarLayout) this.target;
        try {
            java.lang.reflect.Method onWindowInsetChanged = AppBarLayout.class.getDeclaredMethod("onWindowInsetChanged", androidx.core.view.WindowInsetsCompat.class);
            onWindowInsetChanged.setAccessible(true);
            return (androidx.core.view.WindowInsetsCompat) onWindowInsetChanged.invoke(appBarLayout, insets);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    // Keeps at most a small number of entries: the cache is cleared once it grows past 10.
    public void cacheResult(String str, Result result) {
        // With 11 entries stored, the next call clears the map before putting, so it holds at most
        // 11 entries.
        androidx.collection.SimpleArrayMap cache = (androidx.collection.ArrayMap) this.target;
        if (cache.size() > 10) {
            cache.clear();
        }
        // Only results whose DigestArticleBean copy value is negative are stored; the cast fails
        // for any other result bean type, and the size check above has already run by then.
        if (((DigestArticleBean) result.getResultBean()).getCopy() < 0) {
            cache.put(str, result);
        }
    }

    /**
     * Returns null on a miss, so callers must treat null as not cached.
     */
    public Result getCachedResult(String str) {
        return (Result) ((androidx.collection.ArrayMap) this.target).getOrDefault(str, null);
    }

    /** Kind 12: the page's certificate did not pass the bundled CA check; the load is cancelled. */
    @Override
    public void onFailure(okhttp3.Call call, java.io.IOException e) {
        ((android.webkit.SslErrorHandler) this.target).cancel();
    }

    /** Kind 12: the bundled CA accepted the page's certificate; the load goes on. */
    @Override
    public void onResponse(okhttp3.Call call, okhttp3.Response response) {
        // The response is closed before proceed, releasing its connection; nothing from it is
        // read.
        response.close();
        ((android.webkit.SslErrorHandler) this.target).proceed();
    }

    /**
     * Looks only at fields declared on the runtime class itself, not inherited ones, so the
     * owner's exact class must declare the name; a missing field becomes IllegalStateException.
     * Primitive fields come back boxed, which is why callers cast to Boolean.
     */
    private static Object getField(Object owner, String name) {
        try {
            java.lang.reflect.Field field = owner.getClass().getDeclaredField(name);
            field.setAccessible(true);
            return field.get(owner);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Same lookup rule as getField for methods: declared on the exact runtime class with exactly
     * these parameter types; failures, including exceptions thrown by the method itself, are
     * rethrown as IllegalStateException.
     */
    private static Object invoke(Object owner, String name, Class<?>[] parameterTypes, Object... args) {
        try {
            java.lang.reflect.Method method = owner.getClass().getDeclaredMethod(name, parameterTypes);
            method.setAccessible(true);
            return method.invoke(owner, args);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
