/*
 * Hosts the main screen: a sliding side menu over a fragment container, where menu clicks,
 * activity results, push and deep-link intents and back presses all end in switchPage picking the
 * fragment for R.id.container. The shared MainApp.instance.state object carries the chosen
 * fragmentCode, so callers set that code first and then hand the state to showMenuPage or
 * switchPage. showMenuPage clears the back stack, marks the menu item, swaps the fragment through
 * replaceFragment and closes the menu, in that order. onCreate builds menuSetting, installs the
 * menu click handlers and registers receivers that onDestroy unregisters, so the other methods
 * rely on it having run. Version prompts, the notification permission request, the e-ink prompt
 * and analytics events run alongside this routing, some of them on executor threads.
 */
package com.caldenor.prisaria;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentCallbacks2;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.example.pubushow.VideoShowApp;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.caldenor.base.MenuViewHolder;
import com.caldenor.prisaria.base.BasePubuActivity;
import com.caldenor.prisaria.fragment.MixedPrisaRia.MixedPrisaRiaFragment;
import com.caldenor.prisaria.fragment.allyoucanscroll.AllYouCanScrollFragment;
import com.caldenor.prisaria.fragment.bookcase.BookcaseItemsModuleFragment;
import com.caldenor.prisaria.fragment.bookcase.MyPubuBookcaseFragment;
import com.caldenor.prisaria.fragment.mycontent.MyPubuContentFragment;
import com.caldenor.prisaria.fragment.myfavorite.MyPubuFavoriteFragment;
import com.caldenor.prisaria.view.PubuMenuSetting;
import com.caldenor.network.beans.SupportVersionBean;
import com.caldenor.network.beans.sub.ActionData;
import com.caldenor.network.beans.sub.DigestLBSBeanSingleData;
import com.caldenor.network.beans.sub.ElementDetail;
import com.caldenor.view.CommonDialogBuilder;
import com.caldenor.view.slidingmenu.SlidingMenu;

import app.account2.BookcaseSync;
import app.account2.LoginManager;
import app.account2.RatingBoosterManager;
import app.audio.ui.PlaybackNotification;
import app.bookcase.TaggedDispatcher;
import app.bookcase.model.SessionManager;
import app.bookcase2.DecryptedContentLoader;
import kotlin.jvm.internal.Intrinsics;
import app.crashreport.CrashReporter;
import app.digest.BaseFragment;
import app.digest.BuffetFragment;
import app.digest.ChannelDetailFragment;
import app.digest.ChannelListFragment;
import app.digest.HomeFragment;
import app.digest.LibraryFragment;
import app.digest.ReferralFragment;
import app.digest.StoreFragment;
import app.digest.TabbedFragment;
import app.digest2.AllYouCanScrollFragment2;
import app.dialog2.ConfirmDialog;
import app.dialog2.SubscribeDialogManager;
import app.download.BookDownloader;
import app.fontcache.FontCacheHelper;
import app.library.DispatchRunnable;
import app.log.DebugUtils;
import app.recommend.RecommendManager;
import app.reader.util.ReaderUtils;
import app.support.AnalyticsTracker;
import app.support.BookSyncUtils;
import app.support.FragmentTransactions;
import app.support.VersionHelper;
import app.util.ActionHandlerKt;
import app.util.MultiRoleHolder;
import util.LifecycleHelper;
import app.util3.AppUtils;
import account.ui.ActionDispatcher;
import account.ui.LoginDialogHelper;
import util.BitUtils;
import androidx.core.content.ContextCompat;
import epub.tts.ReceiverRegistrar;
import menu.MenuItemView;
import app.analytics.SettingsNotifier;
import onboard.LoginActionListener;
import onboard.OnboardHelper;
import display.DisplayUtils;
import androidx.core.app.ActivityCompat;
import prefs.ReaderPrefs;
import task.DownloadTask;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements LoginActionListener so that a finished login step returns the user to the page with
 * fragmentCode 0.
 */
public class MainActivity extends BasePubuActivity implements LoginActionListener {
    /**
     * Shared cached pool for work started from this activity: the push stat call in
     * handlePushIntent and the DelayedTask jobs with codes 3 and 4 in onCreate.
     */
    public final ExecutorService executor = Executors.newCachedThreadPool();

    public static final int DEFAULT_FLAG = 0;
    public boolean pendingFlag = false;
    /**
     * Holds the dialog most recently shown by checkAppVersion or the e-ink prompt; each new show
     * overwrites the reference.
     */
    public AlertDialog dialog;
    /**
     * Its handler field is set in the constructor, and checkAppVersion passes this helper to the
     * DispatchRunnable that runs the server support check.
     */
    public final VersionHelper mainHandler;

    /**
     * Set by the first back press, when a DelayedTask with code 0 is also posted to run two
     * seconds later; only while this is true does the next back press close the app.
     */
    public boolean isExit = false;
    public final LifecycleHelper bookcaseCache;
    /**
     * Added to SettingsNotifier in onResume and removed in onPause, so it gets events only while
     * the activity is in the foreground.
     */
    public final LocalPushObserver branchObserver = new LocalPushObserver(this);
    /**
     * The fragment that switchPage placed last; the next switch hides it. While it is null,
     * replaceFragment has nothing to hide.
     */
    public BaseFragment currentFragment = null;
    public boolean initialized = false;

    /**
     * Assigned in onCreate right after setupSlidingMenu; clearFragmentStack and showMenuPage
     * dereference it, so they must not run before that point.
     */
    public PubuMenuSetting menuSetting;
    /**
     * Created in onCreate; switchPage also builds it when it is still null before clearing the
     * content-showing flag.
     */
    public ReaderPrefs brightnessController;

    /**
     * onStop reads its target field as an ExecutorService, shuts that pool down and clears the
     * field.
     */
    public final ActionDispatcher threadPoolHolder = new ActionDispatcher();
    public final androidx.media.j_2 mediaCallback = new androidx.media.j_2(this, 2);

    public final DelayedTask delayedTask = new DelayedTask(this, 2);
    /**
     * Its dialogs are dismissed at the start of onDestroy.
     */
    public final SubscribeDialogManager resourceCleaner = new SubscribeDialogManager();
    /**
     * Created with the activity, so it posts to the looper of the thread that builds the activity;
     * LoginManager.init receives it in onCreate.
     */
    public final Handler loadCallback = new Handler();
    /**
     * onDestroy interrupts this thread if it is still alive and drops the reference.
     */
    public Thread worker;
    /**
     * Dismissed in onPause whenever it is set.
     */
    public ConfirmDialog dialogFragment;

    /**
     * Registered in onCreate for six broadcast actions, close_app among them, and unregistered in
     * onDestroy.
     */
    public final androidx.appcompat.app.MultiActionReceiver systemReceiver = new androidx.appcompat.app.MultiActionReceiver(this, 8);

    /**
     * Product id that handleMenuAction places in the book detail intents it starts for onboarding
     * keys 12 and 7.
     */
    public final String defaultProductId = "67821";

    /**
     * Progress dialog that handleDeepLink shows while the deep link path is resolved on a
     * background thread.
     */
    public final MultiRoleHolder loadingDialog = new MultiRoleHolder(26, false);

    /**
     * Callback handed to the Branch session builder in both onStart and onNewIntent, so first
     * launches and re-deliveries report to the same handler.
     */
    public final TaggedDispatcher branchCallback = new TaggedDispatcher(this, 3);



    /**
     * Builds mainHandler's Handler here, so it is tied to the looper of the thread that constructs
     * the activity.
     */
    public MainActivity() {
        mainHandler = new VersionHelper();
        mainHandler.handler = new Handler();
        bookcaseCache = new LifecycleHelper();
    }

    /**
     * Starts the book detail screen with channel "1" and request code 100. That code routes the
     * result through the requestCode 100 branches of onActivityResult: the setroot page switch,
     * and the home page check when needToChangeDefaultHomePage or logout_finish_key is set.
     */
    public final void openBookDetail(int fragmentCodeTransfer, String categoryId, String productId, String magazineSeries, String magazineId)
    {
        Intent bookDetailIntent = new Intent();
        bookDetailIntent.setClass(context, BookDetailActivity.class);

        bookDetailIntent.putExtra("cateId", categoryId);
        bookDetailIntent.putExtra("channelId", "1");
        bookDetailIntent.putExtra("productId", productId);
        bookDetailIntent.putExtra("bookListType", fragmentCodeTransfer);
        bookDetailIntent.putExtra("magazineSeries", magazineSeries);
        bookDetailIntent.putExtra("magazineId", magazineId);

        startActivityForResult(bookDetailIntent, 100);
    }

    /**
     * Same request code 100 as openBookDetail, so a result from the media detail screen takes the
     * same page-switch path in onActivityResult; bookListType is fixed at 2 here.
     */
    public final void openMediaDetail(String productId, String type, String publisher) {
        Intent intent = new Intent(this, MediaDetailActivity.class).putExtra("productId", productId).putExtra("type", type).putExtra("publisher", publisher).putExtra("channelId", "1").putExtra("bookListType", 2);
        startActivityForResult(intent, 100);
    }

    /**
     * Each checkNotNullParameter throws with the given parameter name when its argument is null,
     * so a null id, title or icon url fails here before any fragment is built. The tag is
     * "category_" plus the id, for example "category_42" for id "42".
     */
    public final void openCategory(String categoryId, String channelName, String channelIconImgUrl)
    {
        Intrinsics.checkNotNullParameter(categoryId, "channelId");
        Intrinsics.checkNotNullParameter(channelName, "channelTitle");
        Intrinsics.checkNotNullParameter(channelIconImgUrl, "channelIconUrl");

        BaseFragment fragment = new ChannelDetailFragment();
        Bundle args = new Bundle();
        args.putString("channelId", categoryId);
        args.putString("channelTitle", channelName);
        args.putString("channelIconUrl", channelIconImgUrl);
        fragment.setArguments(args);

        showFragment(fragment, "category_" + categoryId);
    }

    public final void showMenuPage(MenuItemView menuItemView, boolean isBranchLink, boolean isFromBookToBookcase)
    {
        // Runs first so that the new page does not sit on top of the old back stack entries.
        clearFragmentStack();

        // keep track of current main menu
        MainApp.instance.state = menuItemView;
        // Marks the chosen item in the menu before the page changes, so the highlight matches the
        // page that switchPage is about to show.
        menuSetting.setMenuSelectedView(menuItemView, menuViews);
        switchPage(menuItemView, isBranchLink, isFromBookToBookcase, null);
        // Closes the side menu so the new page is visible.
        slidingMenu.showContent(true);

        // Forces the queued pops and the replace to finish before returning. Any failure is
        // reported through DebugUtils instead of being thrown to the caller.
        try {
            getSupportFragmentManager().executePendingTransactions();
        } catch (Exception e) {
            DebugUtils.uploadInBackground(this, "user", e.toString());
        }
    }

    /**
     * Opens the mixed buffet page as an extra fragment with fromMenu set to false, unlike case 18
     * of switchPage, which builds the same fragment type with no arguments.
     */
    public final void openMixedBuffet()
    {
        BaseFragment mixBookFragment = new MixedPrisaRiaFragment();
        Bundle args = new Bundle();
        args.putBoolean("fromMenu", false);
        mixBookFragment.setArguments(args);
        showFragment(mixBookFragment, "mixedBuffet");
    }

    /**
     * Opens the library tabs as an extra fragment with fromMenu set to false; switchPage case 3
     * builds the same type with no arguments.
     */
    public final void openPubuLibrary()
    {
        BaseFragment libFragment = new TabbedFragment();
        Bundle args = new Bundle();
        args.putBoolean("fromMenu", false);
        libFragment.setArguments(args);
        showFragment(libFragment, "pubuLibrary");
    }

    /**
     * Picks the page to show at launch. With from_launch_page_key present and server_connect_key
     * set to false, it goes straight to the content page (code 23). A missing or true
     * server_connect_key falls through to the network test: online uses the stored display mode as
     * the fragmentCode, offline falls back to the content page again.
     */
    public final void checkFirstFragment(Context context) {
        // launched from the loading page without a server connection
        if (getIntent() != null && getIntent().hasExtra("from_launch_page_key")) {
            if (getIntent().hasExtra("server_connect_key")) {
                boolean isServerConnected = getIntent().getBooleanExtra("server_connect_key", false);
                if (!isServerConnected) {
                    showDefaultPage();
                    return;
                }
            }
        }

        if (BookDownloader.getInstance().isNetworkConnected(context)) {
            DebugUtils.uploadInBackground(context, "user", "testBookcase checkFirstFragment changeToMenuCategoryFragment" + BasePubuActivity.getDisplayMode(context));
            // The display mode becomes the fragmentCode, so its value must be one of the codes
            // switchPage handles; any other value leaves the current page as it is.
            MainApp.instance.state.fragmentCode = BasePubuActivity.getDisplayMode(context);

            showMenuPage(MainApp.instance.state, false, false);
        } else {
            showDefaultPage();
        }
    }

    /**
     * Runs once per onCreate. The stored version under "ratingbooster" defaults to "0" when the
     * key is absent. The brightness reset uses commit, which writes synchronously, while the
     * version write uses apply, which writes in the background.
     */
    public final void handleVersionUpgrade(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("setting", MODE_PRIVATE);

        try {
            String localVersion = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;

            String ratingbooster = preferences.getString("ratingbooster", "0");

            // upgrading from a version older than 5.9.0: reset brightness
            if (ratingbooster != null && ReaderUtils.compareVersions(ratingbooster, "5.9.0") == -1) {
                // The brightness value lives in the static ReaderPrefs.preferences, so the method
                // writes through that shared object; the null check skips the reset when those
                // prefs are not set up yet.
                brightnessController.getClass();
                SharedPreferences brightnessPrefs = ReaderPrefs.preferences;
                if (brightnessPrefs != null) {
                    brightnessPrefs.edit().putInt("brightness_value", -1).commit();
                }

                // The stored version is rewritten only inside this branch. While compareVersions
                // does not return -1, the key keeps its old value and the check repeats on every
                // launch.
                preferences.edit().putString("ratingbooster", localVersion).apply();
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * When the application is a VideoShowApp on Android 6 or later and overlay drawing is not
     * allowed, it only restores the system UI and stops. Otherwise, while a full-page player is
     * showing, it clicks that view's exo_pip button to move playback into picture-in-picture.
     */
    public final void handlePip() {
        if (getApplication() instanceof VideoShowApp) {
            VideoShowApp application = (VideoShowApp) getApplication();
            // no overlay permission for picture-in-picture
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.canDrawOverlays(application)) {
                FontCacheHelper.restoreSystemUiVisibility(this);
                return;
            }
        }

        if (FontCacheHelper.fullPageShowing) {
            View fullPageView = FontCacheHelper.fullPageView;
            if (fullPageView != null) {
                // findViewById returns null when the layout has no exo_pip view, so this call
                // relies on the full-page layout containing that button.
                fullPageView.findViewById(R.id.exo_pip).performClick();
            }
        }
    }

    /**
     * Maps the incoming menu item through BitUtils.ordinalOf to a key. Each handled key performs
     * one UI action and then asks OnboardHelper for the next onboarding step; keys not listed do
     * nothing. For example, key 12 opens book detail for defaultProductId with bookListType 1 and
     * request code 1, then shows steps 5 and 14.
     */
    public final void handleMenuAction(int menuItem) {
        Intent intent;
        int key = BitUtils.ordinalOf(menuItem);
        MenuViewHolder menuViews = this.menuViews;
        String productId = defaultProductId;
        SlidingMenu slidingMenu;

        switch (key) {
            case 6:
                menuViews.historyPanel.performClick();

                OnboardHelper.INSTANCE.showStep(context, 8);
                break;
            case 12:
                intent = new Intent();
                intent.putExtra("productId", productId);
                intent.putExtra("bookListType", 1);
                intent.putExtra("channelId",  "1");
                intent.setClass(context, BookDetailActivity.class);
                // Request code 1 matches none of the requestCode checks in onActivityResult, so
                // only the resultCode-driven branches there apply to this result.
                startActivityForResult(intent, 1);

                OnboardHelper.INSTANCE.showStep(context, 5);
                OnboardHelper.INSTANCE.showStep(context, 14);
                break;
            case 10:
                slidingMenu = this.slidingMenu;
                if (slidingMenu != null) {
                    // Both key 10 and key 5 move the sliding menu's above view to item 0 with
                    // animation; they differ only in the onboarding step shown afterwards.
                    slidingMenu.viewAbove.setCurrentItem(0, true);
                }

                OnboardHelper.INSTANCE.showStep(context, 12);
                break;
            case 7:
                intent = new Intent();
                intent.putExtra("productId", productId);
                intent.putExtra("bookListType", 2);
                intent.putExtra("channelId",  "0");
                intent.setClass(context, BookDetailActivity.class);
                // Unlike key 12, this uses channel "0", bookListType 2 and request code 100, so
                // the result takes the requestCode 100 page-switch path in onActivityResult.
                startActivityForResult(intent, 100);

                OnboardHelper.INSTANCE.showStep(context, 5);
                OnboardHelper.INSTANCE.showStep(context, 9);
                break;

            case 11:
                menuViews.tokenPanel.performClick();

                OnboardHelper.INSTANCE.showStep(context, 13);
                break;
            case 5:
                slidingMenu = this.slidingMenu;
                if (slidingMenu != null) {
                    slidingMenu.viewAbove.setCurrentItem(0, true);
                }

                OnboardHelper.INSTANCE.showStep(context, 7);
                break;
            default:
                break;
        }
    }

    /**
     * Handles the action carried by a push or ad intent. It does nothing while hasLaunched is set;
     * onResume clears that flag before calling here, so a deferred call still runs. Results split
     * by the Notification extra: notification taps log an analytics event, and other launches fire
     * the stat url and log an ad-click event. After that, the Firebase events and the action
     * itself run.
     */
    public final void handlePushIntent(Intent intent) {
        if (MainApp.instance.hasLaunched) {
            return;
        }

        if (intent.hasExtra("actionData")) {
            ActionData actionData = (ActionData) intent.getSerializableExtra("actionData");

            String url = actionData.getAction();
            DebugUtils.ensureReady();
            url = actionData.getChannelId();
            DebugUtils.ensureReady();
            url = actionData.getId();
            DebugUtils.ensureReady();
            url = actionData.getProductId();
            DebugUtils.ensureReady();
            url = actionData.getUrl();
            DebugUtils.ensureReady();

            // A PRODUCT push logs only the first space-separated word of its title, so "Daily
            // News" is logged as "Daily". Other push types log the full title under a different
            // category label. Failures here are printed and do not stop the action below.
            if (intent.hasExtra("Notification")) {
                try {
                    String pushType = actionData.getPushType();
                    String title = "", category = "";
                    if (pushType.equals("PRODUCT")) {
                        title = actionData.getTitle();
                        if (actionData.getTitle().contains(" ")) {
                            title = actionData.getTitle().split(" ")[0];
                        }
                        category = "追蹤書店通知";
                    } else {
                        title = actionData.getTitle();
                        category = "開啟推播";
                    }
                    AnalyticsTracker.getInstance().sendEvent(MainActivity.this, category, "開啟推播", title);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            } else {
                String statUrl = actionData.getStat();
                // An empty or null stat url skips the request; otherwise AppEventTask runs on the
                // shared executor so the network call stays off the main thread.
                if (!TextUtils.isEmpty(statUrl)) {
                    AppEventTask statCaller = new AppEventTask(statUrl, 0);
                    executor.submit(statCaller);
                }

                AnalyticsTracker.getInstance().sendEvent(MainActivity.this, "啟動蓋台廣告", "點擊廣告", actionData.getAlert());
            }

            // The gift task runs on AsyncTask's shared executor. Each of the three Firebase blocks
            // logs "local_push_click" with its own push_category and an empty item_brand.
            if (actionData.getPushType().equals("RegisterCompleteGift")) {
                AsyncTask.execute(new TaskDispatcher(1, MainActivity.this, actionData));

                Intrinsics.checkNotNullParameter(context, "context");
                FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(context);
                Intrinsics.checkNotNullExpressionValue(firebaseAnalytics, "getInstance(context)");
                Bundle localPushBundle = new Bundle();
                localPushBundle.putString("push_category", "註冊完成贈禮");
                localPushBundle.putString("item_brand", "");
                firebaseAnalytics.logEvent("local_push_click", localPushBundle);
            }

            if (actionData.getAction().equals("書刊加入通知")) {
                Intrinsics.checkNotNullParameter(context, "context");
                FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(context);
                Intrinsics.checkNotNullExpressionValue(firebaseAnalytics, "getInstance(context)");
                Bundle localPushBundle = new Bundle();
                localPushBundle.putString("push_category", "書刊加入通知");
                localPushBundle.putString("item_brand", "");
                firebaseAnalytics.logEvent("local_push_click", localPushBundle);
            }

            if (actionData.getAction().equals("書刊更新通知")) {
                Intrinsics.checkNotNullParameter(context, "context");
                FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(context);
                Intrinsics.checkNotNullExpressionValue(firebaseAnalytics, "getInstance(context)");
                Bundle localPushBundle = new Bundle();
                localPushBundle.putString("push_category", "書刊更新通知");
                localPushBundle.putString("item_brand", "");
                firebaseAnalytics.logEvent("local_push_click", localPushBundle);
            }

            handlePip();

            // Hands the action to the shared handler together with the current login state, so one
            // action can behave differently for logged-in and anonymous users.
            ActionHandlerKt.handleAction(this, actionData, LoginManager.getInstance().isLoggedIn(context));

            // Removing the extra keeps the onResume call to this method from handling the same
            // action a second time.
            intent.removeExtra("actionData");

        } else if (getIntent().getData() != null && getIntent().getData().getHost().equals("menu-bookshelf")) {
            // open the bookshelf from the url
            intent.putExtra("gotoBookSelf",true);
        }
    }

    /**
     * Acts only when the data has a "$deeplink_path" value. A non-empty hashUserId first records
     * the digest_hyperlink flag. If the data maps to a main menu page, that page opens with
     * isBranchLink set to true and the method stops. Otherwise a loading dialog shows while the
     * path is resolved on a one-shot background thread. JSON errors are printed and end the
     * method.
     */
    public final void handleDeepLink(JSONObject paramsData) {
        paramsData.toString();
        try {
            if(paramsData.has("$deeplink_path")){
                String urlPath = paramsData.getString("$deeplink_path");
                String hashUserId =paramsData.has("hashUserId") ? paramsData.getString("hashUserId") : "";
                if (!hashUserId.equals("")) {
                    // remember that a branch deep link was triggered
                    new BookSyncUtils(context, 8);
                    SharedPreferences digestIdPrefs = BookSyncUtils.digestIdPrefs;
                    if (digestIdPrefs != null) {
                        SharedPreferences.Editor editor = digestIdPrefs.edit();
                        if (editor != null) {
                            SharedPreferences.Editor hyperlinkEditor = editor.putBoolean("digest_hyperlink", true);
                            if (hyperlinkEditor != null) {
                                hyperlinkEditor.apply();
                            }
                        }
                    }
                }

                // A result of -1 means the link has no main menu page; any other value is used
                // directly as the fragmentCode. The lookup runs twice, once for the test and once
                // for the value.
                if (app.util2.AppUtils.getBranchDeepMainMenuLinkPage(MainActivity.this, paramsData) != -1) {
                    DebugUtils.uploadInBackground(MainActivity.this, "user", "testBookcase onStart getBranchDeepMainMenuLinkPage");
                    MainApp.instance.state.fragmentCode = app.util2.AppUtils.getBranchDeepMainMenuLinkPage(MainActivity.this, paramsData);
                    showMenuPage(MainApp.instance.state, true, false);
                    return;
                }

                String versionCheckTip = context.getString(R.string.loading);
                this.loadingDialog.initProgressDialog(MainActivity.this, versionCheckTip);
                this.loadingDialog.showDialog();

                // shutdown right after submit lets the single task finish and then releases the
                // thread, so each deep link gets its own short-lived pool.
                ExecutorService pool = Executors.newSingleThreadExecutor();
                pool.submit(new com.facebook.share.internal.i_2(6, this, urlPath, hashUserId, false));
                pool.shutdown();

                // Runs right after the task is queued, not after the path has been resolved.
                handlePip();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public final void onSessionReset() {
    }

    /**
     * Sets code 23 (the content page) and switches without clearing the back stack or updating the
     * menu highlight, unlike showMenuPage.
     */
    public final void showDefaultPage() {
        MenuItemView state = MainApp.instance.state;
        state.fragmentCode = 23;
        switchPage(state, false, false, null);
    }

    /**
     * Pops every back stack entry after resetting the menu item states. It returns at once on a
     * destroyed activity so the FragmentManager is not used after destruction. Exceptions are
     * printed and not rethrown.
     */
    public final void clearFragmentStack() {
        MenuViewHolder menuViews = this.menuViews;
        try {
            if (isDestroyed()) {
                return;
            }

            menuSetting.setMenuStatus(menuViews);
            menuSetting.resetMenuItem(menuViews);

            // Flushes queued transactions first, so that entries added by them are part of the
            // count below.
            getSupportFragmentManager().executePendingTransactions();
            int bookshelfCount = getSupportFragmentManager().getBackStackEntryCount();
            // bookshelfCount is read once, before any pop is queued. An empty back stack gives 0,
            // and then nothing is queued.
            for (int i = 0; i < bookshelfCount; i++){
                FragmentManager fragmentManager = getSupportFragmentManager();
                // popBackStack is asynchronous, so each call only queues a pop; showMenuPage later
                // runs executePendingTransactions to carry them out.
                fragmentManager.popBackStack();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Compares the running version against the server's max and min, and only a -1 from
     * compareVersions counts as older. Older than min: a forced update dialog that cannot be
     * cancelled, and the method returns true. Older than max only: an optional dialog at most once
     * a day. Otherwise the server support check runs in the background. Every other path,
     * including an exception, returns false.
     */
    public final boolean checkAppVersion(String leastVersion, SupportVersionBean API_Response) {
        try {
            int Compared_Newest = ReaderUtils.compareVersions(leastVersion, API_Response.getMax());
            int Compared_Min = ReaderUtils.compareVersions(leastVersion, API_Response.getMin());
            boolean needUpdateNewest = true;
            boolean needUpdateMin = false;
            if (Compared_Newest != -1) {
                needUpdateNewest = false;
            }

            if (Compared_Min == -1) {
                needUpdateMin = true;
            }

            if (needUpdateMin) {
                DebugUtils.ensureReady();

                CommonDialogBuilder DHook = new CommonDialogBuilder(this);
                DHook.showTitle(getResources().getString(R.string.plzs_update));
                DHook.showMessage(getResources().getString(R.string.plzs_update3));

                MainMenuClickListener10 vd = new MainMenuClickListener10(this, 1);
                DHook.showOkButton(getResources().getString(R.string.landing_actionname_go), vd);

                DHook.setCancelable(false);
                dialog = DHook.show();
                return true;
            } else if (needUpdateNewest) {
                // The optional prompt shows when the stored next-ask time has already passed or
                // get_version is empty. With no stored time, the default 0 minus the current time
                // is negative, so the first check always prompts.
                if (SessionManager.settingPrefs.getLong("get_version_time", 0) - System.currentTimeMillis() < 0 ||
                        SessionManager.settingPrefs.getString("get_version", "").equals("")) {
                    CommonDialogBuilder DHook = new CommonDialogBuilder(this);
                    DHook.showTitle(getResources().getString(R.string.plzs_update));
                    DHook.showMessage(getResources().getString(R.string.plzs_update2));
                    MainMenuClickListener10 dk = new MainMenuClickListener10(this, 2);
                    DHook.showOkButton(getResources().getString(R.string.plzs_update_go), dk);
                    MainMenuClickListener10 dr = new MainMenuClickListener10(this, 3);
                    DHook.showCancelButton(getResources().getString(R.string.Cancel), dr);
                    dialog = DHook.show();

                    // ask again after one day
                    SessionManager.prefsEditor.putLong("get_version_time", System.currentTimeMillis() + (long) 24 * 60 * 60 * 1000);
                    SessionManager.prefsEditor.putString("get_version", "");
                    SessionManager.prefsEditor.commit();
                }
            } else {
                // check whether the server still supports this version
                RecommendResultFunction grw = new RecommendResultFunction(this, leastVersion, 1);
                mainHandler.getClass();
                // A single-thread pool is created per call and shut down after submitting, so the
                // thread ends once the support check has run.
                ExecutorService pool = Executors.newSingleThreadExecutor();
                DispatchRunnable taskRunnable = new DispatchRunnable(26, mainHandler, grw);
                pool.submit(taskRunnable);
                pool.shutdown();
            }
        } catch (Exception e){
            CrashReporter.logMessage("catch exception!! 1726");
            CrashReporter.saveCrashLog(context, e);
            e.printStackTrace();
        }

        return false;
    }

    /**
     * Hides the previous fragment instead of removing it, so it stays in the FragmentManager. A
     * new fragment is added to the container, and an already added one is only shown again.
     * commitAllowingStateLoss lets this run after state has been saved, at the cost that the
     * change may be lost if the activity is restored.
     */
    public final void replaceFragment(Fragment originFragment, BaseFragment newFragment) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        androidx.fragment.app.FragmentTransaction transaction = fragmentManager.beginTransaction();

        if (originFragment != null) {
            transaction.hide(originFragment);
        }

        if (!newFragment.isAdded()) {
            transaction.add(R.id.container, newFragment, null);
            transaction.commitAllowingStateLoss();
        } else {
            transaction.show(newFragment);
            transaction.commitAllowingStateLoss();
        }
    }

    /**
     * Turns state.fragmentCode into a new fragment for the container and records it as
     * currentFragment. Codes -1 and 0 both open the home page. Codes 1 and 22 both open the store
     * and differ only in the SP_MEDIA_SEARCH flag, false or true. A code with no case leaves both
     * the page and currentFragment unchanged.
     */
    public final void switchPage(MenuItemView state, boolean isBranchLink, boolean isFromBookToBookcase, String bookSeries) {
        // Leaving the content page clears the shared content-showing flag. This check must come
        // before currentFragment is replaced below, because afterwards the old page can no longer
        // be identified.
        if (currentFragment != null && currentFragment instanceof MyPubuContentFragment) {
            if (brightnessController == null) {
                brightnessController = new ReaderPrefs(context);
            }

            brightnessController.getClass();
            ReaderPrefs.setContentShowing(false);
        }

        BaseFragment home;
        if (state.fragmentCode == -1) {
            home = new HomeFragment();
            replaceFragment(currentFragment, home);
            currentFragment = home;
            return;
        }

        switch (state.fragmentCode) {
            case 0:
                home = new HomeFragment();
                replaceFragment(currentFragment, home);
                currentFragment = home;
                break;
            case 2:
                home = new BuffetFragment();
                replaceFragment(currentFragment, home);
                currentFragment = home;
                break;
            case 6:
                home = new ChannelListFragment();
                replaceFragment(currentFragment, home);
                currentFragment = home;
                break;
            case 1:
                home = new StoreFragment();
                replaceFragment(currentFragment, home);

                Intrinsics.checkNotNullParameter(context, "context");
                SharedPreferences pubuShowPrefs = context.getSharedPreferences("SP_PUBU_SHOW", Context.MODE_PRIVATE);
                Intrinsics.checkNotNull(pubuShowPrefs);
                // Writes the search flag with apply; for code 22 the flag is written before the
                // replace, and for code 1 after it.
                pubuShowPrefs.edit().putBoolean("SP_MEDIA_SEARCH", false).apply();

                currentFragment = home;
                break;
            case 3:
                home = new TabbedFragment();
                replaceFragment(currentFragment, home);
                currentFragment = home;
                break;
            case 9:
                home = new LibraryFragment();
                replaceFragment(currentFragment, home);
                currentFragment = home;
                break;
            case 10:
                // The bookcase, content and favorite pages all receive isBranchDeepLink, so they
                // can tell when they were opened from a Branch link.
                home = new MyPubuBookcaseFragment();
                Bundle args22 = new Bundle();
                args22.putBoolean("isBranchDeepLink", isBranchLink);
                home.setArguments(args22);
                replaceFragment(currentFragment, home);

                currentFragment = home;
                break;
            case 11:
                home = new ReferralFragment();
                replaceFragment(currentFragment, home);
                currentFragment = home;
                break;
            case 17:
                home = new AllYouCanScrollFragment();
                replaceFragment(currentFragment, home);

                currentFragment = home;
                break;
            case 18:
                home = new MixedPrisaRiaFragment();
                replaceFragment(currentFragment, home);

                currentFragment = home;
                break;
            case 19:
                home = new AllYouCanScrollFragment2();
                replaceFragment(currentFragment, home);

                currentFragment = home;
                break;
            case 22:
                home = new StoreFragment();
                Intrinsics.checkNotNullParameter(context, "context");
                SharedPreferences pubuShowPrefs2 = context.getSharedPreferences("SP_PUBU_SHOW", Context.MODE_PRIVATE);
                Intrinsics.checkNotNull(pubuShowPrefs2);
                pubuShowPrefs2.edit().putBoolean("SP_MEDIA_SEARCH", true).apply();

                replaceFragment(currentFragment, home);
                currentFragment = home;
                break;
            case 23:
                home = new MyPubuContentFragment();
                Bundle args23 = new Bundle();
                args23.putBoolean("isBranchDeepLink", isBranchLink);
                // The content page always gets AUTO_DOWNLOAD true. bookSeries becomes
                // openItemIdentifyId and is null on every path except the OPEN_NEXT result.
                args23.putSerializable("AUTO_DOWNLOAD", true);
                args23.putSerializable("isGotoMediaBookcase", isFromBookToBookcase);
                args23.putString("openItemIdentifyId", bookSeries);
                home.setArguments(args23);
                replaceFragment(currentFragment, home);
                currentFragment = home;
                break;
            case 24:
                home = new MyPubuFavoriteFragment();
                Bundle args8 = new Bundle();
                args8.putBoolean("isBranchDeepLink", isBranchLink);
                home.setArguments(args8);
                replaceFragment(currentFragment, home);
                currentFragment = home;
                break;
            default:
                break;
        }
    }

    @Override
    public final void onLoginAction() {
        DebugUtils.uploadInBackground(this, "user", "testBookcase OnBoardExperienceStepComplete");
        MenuItemView state = MainApp.instance.state;
        state.fragmentCode = 0;
        showMenuPage(state, false, false);
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent resultIntent) {
        super.onActivityResult(requestCode, resultCode, resultIntent);
        DebugUtils.ensureReady();
        DebugUtils.ensureReady();

        // result of the branch deep link
        if (resultCode == 3939889 && resultIntent != null) {
            String deepLinkData = resultIntent.getStringExtra("referringParams");
            try {
                // A missing referringParams value makes the JSONObject constructor throw; the
                // catch prints it and the method still returns.
                JSONObject deepLinkObject = new JSONObject(deepLinkData);
                handleDeepLink(deepLinkObject);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return;
        }

        if (resultCode == Activity.RESULT_OK && resultIntent != null) {
            if (resultIntent.hasExtra("shoppingBean")) {   // go to the bookcase after buying
                // After a purchase it opens the content page when the MyContent menu exists,
                // otherwise the bookcase. This goes through FragmentTransactions, not switchPage,
                // so currentFragment is not updated.
                if (com.facebook.login.ProxySettings.hasMenu(context, "MyContent")) {
                    FragmentTransactions.replaceFragment(R.id.container, new MyPubuContentFragment(), this);
                } else {
                    DebugUtils.uploadInBackground(MainActivity.this, "user", "testBookcase onActivityResult shoppingBean");
                    FragmentTransactions.replaceFragment(R.id.container, new MyPubuBookcaseFragment(), this);
                }
            } else if (requestCode == 100 && !resultIntent.hasExtra("tracked")) {
                // Falls back to the display mode when setroot is missing. The tracked extra marks
                // results whose page has already been handled and skips this switch.
                int transId = resultIntent.getIntExtra("setroot", BasePubuActivity.getDisplayMode(context));
                boolean isBook2Bookcase = resultIntent.getBooleanExtra("isGotoMediaBookcase", false);

                DebugUtils.uploadInBackground(context, "user", "testBookcase onActivityResult !resultIntent.hasExtra(\"tracked\") " + transId);
                MenuItemView state = MainApp.instance.state;
                state.fragmentCode = transId;

                showMenuPage(state, false, isBook2Bookcase);
                updateMenuStatus();
            } else if (requestCode == 999 && resultIntent.hasExtra("lbs_match_data")) {
                if (resultIntent.getSerializableExtra("lbs_match_data") instanceof DigestLBSBeanSingleData) {
                    DigestLBSBeanSingleData bean = (DigestLBSBeanSingleData) resultIntent.getSerializableExtra("lbs_match_data");
                }
            } else if (resultIntent.hasExtra("OPEN_NEXT")) {
                ElementDetail seriesVolume = (ElementDetail) resultIntent.getSerializableExtra("OPEN_NEXT");
                // The volume counts as a magazine when its media id is present, non-empty and not
                // "0"; for example, a media id of "0" gives false. The content page then opens at
                // that volume's document id.
                boolean isMagazine = (seriesVolume.getMediaId() == null || seriesVolume.getMediaId().isEmpty() || seriesVolume.getMediaId().equals("0")) ? false:true;
                String itemIdentifyId = seriesVolume.getDocumentId();
                MenuItemView state = MainApp.instance.state;
                state.fragmentCode = 23;
                switchPage(state, false, (isMagazine ? true:false), itemIdentifyId);
            } else if (resultIntent.hasExtra("OPEN_SERIES")) {
                String bookSeries = resultIntent.getStringExtra("OPEN_SERIES");
                Intent intent = new Intent();
                // Opens the series folder with an empty list size and content type 1, and no
                // transition animation.
                intent.setClass(this, MyBookcaseFolderBooksActivity.class);
                intent.putExtra("book_series", bookSeries);
                intent.putExtra("all_booklist_size", 0);
                intent.putExtra("current_content_type", 1);
                intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                startActivity(intent);
            }
        } else {
            if (resultCode == 8888) {
                finish();
            } else if (resultCode == 107) {
                recreate();
            }
        }

        // Applies to results of openBookDetail and openMediaDetail (request code 100) as well as
        // request code 200. It re-runs the first-page choice when the result asks for a new home
        // page or reports a finished logout.
        if ((requestCode == 200 || requestCode == 100) && resultIntent != null) {
            boolean needToChangeDefaultHomePage = resultIntent.getBooleanExtra("needToChangeDefaultHomePage", false);
            boolean hasPostLogin = resultIntent.getBooleanExtra("logout_finish_key", false);

            if (needToChangeDefaultHomePage || hasPostLogin) {
                checkFirstFragment(context);
            }
            return;
        }

        if (resultCode == 200 && requestCode == 300) {
            updateMenuStatus();
        }

        // Reached only for request codes other than 100 and 200; a setroot value switches to that
        // page through showMenuPage.
        if (resultIntent != null && resultIntent.hasExtra("setroot")) {
            int transId = resultIntent.getIntExtra("setroot", BasePubuActivity.getDisplayMode(context));
            DebugUtils.uploadInBackground(context, "user", "testBookcase onActivityResult fragmentCode " + transId);
            MenuItemView state = MainApp.instance.state;
            state.fragmentCode = transId;

            showMenuPage(state, false, false);
        }

        // Forwards every result that reaches this point to the Facebook login session, when one
        // exists.
        if (LoginManager.getInstance().facebookSession != null) {
            LoginManager.getInstance().facebookSession.onActivityResult(requestCode, resultCode, resultIntent);
        }
    }

    @Override
    public final void onBackPressed() {
        getSupportFragmentManager().executePendingTransactions();
        if (slidingMenu.isMenuShowing()) {
            slidingMenu.showContent(true);
        } else {
            List fragmentList = getSupportFragmentManager().getFragments();
            // With more than two fragments, the one just below the top is checked; if it is a
            // ChannelDetailFragment, one back stack entry is queued for popping and the method
            // goes on.
            if (!fragmentList.isEmpty() && getSupportFragmentManager().getFragments().size() > 2 && getSupportFragmentManager().getFragments().get(fragmentList.size() - 2) instanceof ChannelDetailFragment) {
                ChannelDetailFragment fragment = (ChannelDetailFragment) getSupportFragmentManager().getFragments().get(fragmentList.size() - 2);

                FragmentActivity activity = fragment.getActivity();
                if (activity != null) {
                    final FragmentManager fragmentManager = activity.getSupportFragmentManager();
                    if (fragmentManager != null) {
                        fragmentManager.popBackStack();
                    }
                }
            }

            // Bookcase handling takes the press in this order: leave grid edit mode, then close
            // the edit bar, then return from any folder other than MAIN. A null bookcaseFragment,
            // adapter or folder name also ends the press with no further action.
            if (getSupportFragmentManager().getFragments().size() > 0 && getSupportFragmentManager().getFragments().get(0) instanceof MyPubuBookcaseFragment) {
                MyPubuBookcaseFragment fragment = (MyPubuBookcaseFragment)getSupportFragmentManager().getFragments().get(0);
                BookcaseItemsModuleFragment bookcaseFragment = fragment.getBookcaseFragment();
                if(bookcaseFragment == null
                        || bookcaseFragment.getGridAdapter() == null){
                    return;
                }
                if(bookcaseFragment.getGridAdapter().getEditMode()){
                    bookcaseFragment.exitEditMode();
                    return;
                } else if(fragment.getBookcaseEditBar().isOpenEditBar()) {
                    fragment.closeEditBar(false);
                    return;
                } else {
                    // "MAIN", "UNREAD"...
                    String folderName = bookcaseFragment.getGridAdapter().getFolderName();
                    if(folderName == null){
                        return;
                    }
                    if(!folderName.equals("MAIN")) {
                        bookcaseFragment.getGridAdapter().getListener().onTitleClicked("MAIN");
                        return;
                    }
                }
            }

            if (getSupportFragmentManager().getFragments().size() == 2) {
                Fragment fragment = getSupportFragmentManager().findFragmentByTag("MainFragment");
                if (fragment != null && fragment.isDetached()) {
                    FragmentManager fragmentManager = getSupportFragmentManager();
                    androidx.fragment.app.FragmentTransaction transaction = fragmentManager.beginTransaction();
                    transaction.attach(fragment);
                    transaction.commit();
                }
            }

            // popBackStackImmediate pops right away, so the fragment count is accurate again for
            // the next press.
            if (getSupportFragmentManager().getFragments().size() >=3) {
                getSupportFragmentManager().popBackStackImmediate();
            } else {
                // second back press within two seconds closes the app
                if (isExit) {
                    // The close_app broadcast is limited to this package, and systemReceiver
                    // listens for that action. finish and System.exit(2) then end the activity and
                    // the process, so the lines below do not run on this path.
                    Intent pubuShowCloseIntent = new Intent("close_app");
                    pubuShowCloseIntent.setPackage(getPackageName());
                    sendBroadcast(pubuShowCloseIntent);
                    finish();
                    System.exit(2);
                }

                this.isExit = true;

                Toast.makeText(this, getString(R.string.toast_double_click_to_exit), Toast.LENGTH_SHORT).show();
                // The Handler is created on the main thread, so the DelayedTask runs there after
                // 2000 ms.
                new Handler().postDelayed(new DelayedTask(this, 0), 2000);
            }
        }
    }

    @Override
    public final void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // get current screen size
        MainApp.instance.computeGridSize();

        // adjust slide menu offset
        slidingMenu.setBehindOffset(MainApp.instance.screenWidth - MainApp.dpToPx(304));
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        ExecutorService threadPool = this.executor;
        super.onCreate(savedInstanceState);

        setContentView(R.layout.main_activity);

        // The application is cast without a check, so this code relies on the app being a
        // VideoShowApp. Its CLOSE_SYSTEM_DIALOGS receiver is registered on the application and
        // unregistered in onDestroy.
        VideoShowApp application = (VideoShowApp) getApplication();
        IntentFilter closeDialogsFilter = new IntentFilter("android.intent.action.CLOSE_SYSTEM_DIALOGS");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            ReceiverRegistrar.registerInnerReceiver(application, application.receiver, closeDialogsFilter);
        } else {
            application.registerReceiver(application.receiver, closeDialogsFilter);
        }

        // Makes a picture-in-picture view that already exists visible again when the main screen
        // is created.
        if (FontCacheHelper.pipView != null) {
            FontCacheHelper.pipView.setVisibility(View.VISIBLE);
        }

        if (getApplication() instanceof VideoShowApp)
            ((VideoShowApp)getApplication()).launcherActivity = MainActivity.this;

        LoginManager.getInstance().context = this;

        brightnessController = new ReaderPrefs(this);

        initialized = true;

        IntentFilter systemReceiverFilter = new IntentFilter();
        systemReceiverFilter.addAction("finish_reading");
        systemReceiverFilter.addAction("action_member_state_change");
        systemReceiverFilter.addAction("action_eslite_show_login");
        systemReceiverFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        systemReceiverFilter.addAction("finish_shopping");
        systemReceiverFilter.addAction("close_app");

        // On Android 13 and later the receiver is registered as not exported, so it gets only
        // broadcasts sent by this app or the system. The close_app broadcast in onBackPressed sets
        // this package to match.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            this.registerReceiver(systemReceiver, systemReceiverFilter, android.content.Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(systemReceiver, systemReceiverFilter);
        }

        // The context field is first set here; every later step in onCreate reads it, so steps
        // that use context must stay below this line.
        context = this;
        RecommendManager recommendManager = RecommendManager.getInstance();
        if (context != null) {
            recommendManager.context = context;
        }

        LoginManager.getInstance().init(context, loadCallback);

        MainApp mainApp = MainApp.instance;
        MenuItemView menuItem = mainApp.state;
        // Offset for the sliding menu's behind view; onConfigurationChanged recomputes it with the
        // same formula.
        int behindOffset = mainApp.screenWidth - MainApp.dpToPx(304);

        PubuMenuSetting menuSetting = new PubuMenuSetting(context, this);
        setupSlidingMenu(this, menuItem, behindOffset, menuSetting);

        this.menuSetting = menuSetting;

        // Version upgrade handling, the rating booster check and the startup tasks share one try,
        // so an exception skips the remaining steps in it. When offline, DelayedTask 5 runs on its
        // own single-thread pool; when online, DelayedTask 3 runs on the shared executor.
        try {
            handleVersionUpgrade(context);

            if (RatingBoosterManager.instance == null) {
                RatingBoosterManager.instance = new RatingBoosterManager();
            }

            RatingBoosterManager.instance.getClass();
            RatingBoosterManager.checkVersionChange(context);

            System.gc();

            if (!BookDownloader.getInstance().isNetworkConnected(this)) {
                ExecutorService singleThreadPool = Executors.newSingleThreadExecutor();
                singleThreadPool.submit(new DelayedTask(this, 5));
                singleThreadPool.shutdown();
            } else {
                threadPool.submit(new DelayedTask(this, 3));
            }
        } catch (Exception e) {
            CrashReporter.logMessage("catch exception!! 1649");
            CrashReporter.saveCrashLog(context, e);
            e.printStackTrace();
        }

        SharedPreferences settingPrefs = getSharedPreferences("setting", MODE_PRIVATE);
        String readedBooks = "";
        // Logged-in users have their own key, "readedNewBooks_" followed by the user id; without a
        // user id the shared "readedNewBooks" key is used.
        if (LoginManager.getInstance().userState.userId != null && LoginManager.getInstance().userState.userId.length() != 0) {
            readedBooks = settingPrefs.getString("readedNewBooks_" + LoginManager.getInstance().userState.userId, "");
        } else {
            readedBooks = settingPrefs.getString("readedNewBooks", "");
        }
        // The length check matters because splitting an empty string yields one empty item; with
        // it, an empty value adds nothing, and "a,b" adds "a" and "b".
        if (readedBooks.length() > 0) {
            for (String item : readedBooks.split(",")) {
                MainApp.instance.itemList.add(item);
            }
        }

        try {
            TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            manager.getSimCountryIso();
        } catch (Exception e) {
            e.printStackTrace();
        }

        DebugUtils.ensureReady();
        try {
            SessionManager.versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        // Queued on the shared executor whether or not the network is connected.
        threadPool.submit(new DelayedTask(this, 4));

        // Picks the first page only on a fresh start; on recreation the restored fragments stay as
        // they are.
        if (savedInstanceState == null) {
            checkFirstFragment(context);
        }

        // Taken together, the two clauses require Android 13 or later with POST_NOTIFICATIONS not
        // granted.
        if ((context == null || (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU && ContextCompat.checkSelfPermission(context, Manifest.permission.POST_NOTIFICATIONS) != 0))
                && Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU && ContextCompat.checkSelfPermission(this, Manifest.permission.POST_NOTIFICATIONS) != 0) {
            // The 30 day span is 2,592,000,000 ms, above the int maximum of 2,147,483,647, so the
            // long literal keeps the product from overflowing. A user already asked with no
            // rationale pending is never prompted again.
            boolean shouldShowRational = ActivityCompat.shouldShowRequestPermissionRationale(this,
                    Manifest.permission.POST_NOTIFICATIONS);
            // ask if never asked before, or again once 30 days have passed when a rationale should be shown
            if ((!this.getSharedPreferences("permission_prefs", Context.MODE_PRIVATE).getBoolean(Manifest.permission.POST_NOTIFICATIONS, false) || shouldShowRational)
                    && (!this.getSharedPreferences("permission_prefs", Context.MODE_PRIVATE).getBoolean(Manifest.permission.POST_NOTIFICATIONS, false) || !shouldShowRational
                    || System.currentTimeMillis() - this.getSharedPreferences("permission_prefs", Context.MODE_PRIVATE).getLong(Manifest.permission.POST_NOTIFICATIONS + "_time", 0L) >= 30 * 24 * 60 * 60 * 1000L)) {
                // Request code 6 identifies this prompt in onRequestPermissionsResult.
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.POST_NOTIFICATIONS},
                        6);

                // remember that the user has been asked, and when
                this.getSharedPreferences("permission_prefs", Context.MODE_PRIVATE).edit().putBoolean(Manifest.permission.POST_NOTIFICATIONS, true).apply();
                long pre_time = System.currentTimeMillis();
                this.getSharedPreferences("permission_prefs", Context.MODE_PRIVATE).edit().putLong(Manifest.permission.POST_NOTIFICATIONS + "_time", pre_time).apply();
            }
        }

        // Starts onboarding at step 1 only when online and the onboard-experience option is on.
        // The activity is stored in OnboardHelper so later steps can reach it.
        if (BookDownloader.getInstance().isNetworkConnected(context) && com.facebook.login.ProxySettings.hasOption(context, "onboard-experience"))
        {
            OnboardHelper onboardHelper = OnboardHelper.INSTANCE;
            onboardHelper.activity = this;
            onboardHelper.showStep(this, 1);
        }

        MenuViewHolder menuViews = this.menuViews;
        // Each panel gets a MainMenuClickAction that wraps its own listener with a number and the
        // context; memberZonePanel alone gets a bare listener.
        menuViews.recordPanel.setOnClickListener(new PubuMenuSetting.MainMenuClickAction(new MainNetworkMenuClick(this), 0, context));
        menuViews.historyPanel.setOnClickListener(new PubuMenuSetting.MainMenuClickAction(new MainMenuClickListener(this), 1, context));
        menuViews.menuPanel.setOnClickListener(new PubuMenuSetting.MainMenuClickAction(new MainMenuClickListener2(this), 2, context));
        menuViews.newBookPanel.setOnClickListener(new PubuMenuSetting.MainMenuClickAction(new MainMenuClickListener3(this), 17, context));
        menuViews.rowPanel.setOnClickListener(new PubuMenuSetting.MainMenuClickAction(new MainMenuClickListener4(this), 3, context));
        menuViews.memberPanel.setOnClickListener(new PubuMenuSetting.MainMenuClickAction(new MainMenuClickListener5(this), 6, context));
        menuViews.accountPanel.setOnClickListener(new PubuMenuSetting.MainMenuClickAction(new MainMenuClickListener6(this), 10, context));
        menuViews.settingsPanel.setOnClickListener(new PubuMenuSetting.MainMenuClickAction(new MainMenuLoginClick(this), 11, context));
        menuViews.libraryPanel.setOnClickListener(new PubuMenuSetting.MainMenuClickAction(new MainMenuRefreshClick(this), 9, context));
        menuViews.partnerPanel.setOnClickListener(new PubuMenuSetting.MainMenuClickAction(new MainMenuItem16Click(this), 16, context));
        menuViews.tokenPanel.setOnClickListener(new PubuMenuSetting.MainMenuClickAction(new MainMenuItem18Click(this), 18, context));
        menuViews.readingPanel.setOnClickListener(new PubuMenuSetting.MainMenuClickAction(new MainMenuItemClick(this), 19, context));
        menuViews.shopPanel.setOnClickListener(new PubuMenuSetting.MainMenuClickAction(new PubuMenuSettingClickListener(this), 22, context));
        menuViews.buyPanel.setOnClickListener(new PubuMenuSetting.MainMenuClickAction(new MainMenuClickListener8(this), 24, context));
        menuViews.tipPanel.setOnClickListener(new PubuMenuSetting.MainMenuClickAction(new MainMenuClickListener9(this), 23, context));
        menuViews.memberZonePanel.setOnClickListener(new MainMenuClickListener10(this, 0));

        // Runs after the listeners are installed, so the panel states match the current menu
        // configuration.
        menuSetting.setMenuStatus(menuViews);

        // The stored gotoBookSelf flag or the intent extra opens the content page. Otherwise a
        // logged-in, non-guest user may be sent to page 2 as shown below.
        if (SessionManager.settingPrefs.getBoolean("gotoBookSelf", false) || getIntent().hasExtra("gotoBookSelf")) {
            showDefaultPage();
        } else if (LoginManager.getInstance().isLoggedIn(context) && !LoginManager.getInstance().userState.isGuest()) {
            String buffetId = LoginManager.getInstance().userState.buffetId;
            // Only a logged-in non-guest user with a non-empty buffetId opens page 2. needsRefresh
            // is cleared so onResume does not open it a second time.
            if (buffetId != null && buffetId.length() > 0)
            {
                MenuItemView menuItem2 = MainApp.instance.state;
                menuItem2.fragmentCode = 2;

                showMenuPage(menuItem2, false, false);
                MainApp.instance.needsRefresh = false;
            }
        }

        // Called after the page choices above, so an action from a push or ad launches after the
        // first page is in place.
        handlePushIntent(getIntent());

        new Thread(new DelayedTask(this, 1)).start();

        SharedPreferences prefs = getSharedPreferences(
                "setting_bookcase_lock", Context.MODE_PRIVATE);

        if (BookcaseSync.instance == null) {
            BookcaseSync.instance = new BookcaseSync();
        }

        BookcaseSync bookcaseSync = BookcaseSync.instance;
        Intrinsics.checkNotNull(bookcaseSync);
        // The lock state is read per account, from the key "bookcaseLock" followed by the account
        // name, and defaults to false.
        bookcaseSync.running = prefs.getBoolean("bookcaseLock" + LoginManager.getInstance().getAccountName(), false);

        if (getIntent() != null) {
            if (getIntent().getBooleanExtra("fromInlineTag", false)) {
                showDefaultPage();
            } else if (getIntent().getBooleanExtra("purchased_download_books", false)) {
                ArrayList shoppingBeans = (ArrayList) getIntent().getSerializableExtra("shoppingBean");
                boolean autoDownload = getIntent().getBooleanExtra("AUTO_DOWNLOAD", true);
                clearFragmentStack();

                if (com.facebook.login.ProxySettings.hasMenu(context, "MyContent")) {
                    MenuItemView menuItem2 = MainApp.instance.state;
                    menuItem2.fragmentCode = 23;
                    menuSetting.setMenuSelectedView(menuItem2, menuViews);

                    FragmentTransactions.replaceFragment(R.id.container, AppUtils.createContentFragment(shoppingBeans, autoDownload, false), this);
                } else {
                    MenuItemView menuItem2 = MainApp.instance.state;
                    menuItem2.fragmentCode = 10;
                    menuSetting.setMenuSelectedView(menuItem2, menuViews);

                    DebugUtils.uploadInBackground(MainActivity.this, "user", "testBookcase goBookcaseForPurchasedDownloadBooks");
                    Intrinsics.checkNotNullParameter(shoppingBeans, "shoppingBeans");
                    Fragment bookcaseFragment = new MyPubuBookcaseFragment();
                    Bundle bookcaseArgs = new Bundle();
                    bookcaseArgs.putSerializable("shopping_beans", shoppingBeans);
                    bookcaseFragment.setArguments(bookcaseArgs);
                    FragmentTransactions.replaceFragment(R.id.container, bookcaseFragment, this);
                }

                slidingMenu.showContent(true);

                try {
                    // Carries out the clear and replace before onCreate returns; failures are
                    // reported through DebugUtils.
                    getSupportFragmentManager().executePendingTransactions();
                } catch (Exception e) {
                    DebugUtils.uploadInBackground(this, "user", e.toString());
                }
            }
        }

        // offer the e-ink reader mode once
        if (app.util2.AppUtils.isLowRefreshRate(MainActivity.this) && !settingPrefs.contains("enableEInk")) {
            CommonDialogBuilder DHook = new CommonDialogBuilder(context);
            DHook.showTitle(getString(R.string.enableEInkReaderMode));
            DHook.showMessage(getString(R.string.enableEInkReaderModeDescription));
            EInkModeClickListener vd = new EInkModeClickListener(MainActivity.this, settingPrefs, 0);
            DHook.showOkButton(getResources().getString(R.string.enableHistory), vd);
            EInkModeClickListener vc = new EInkModeClickListener(MainActivity.this, settingPrefs, 1);
            DHook.showCancelButton(getResources().getString(R.string.dontEnable), vc);
            dialog = DHook.show();
        }
    }

    @Override
    public final void onDestroy() {
        resourceCleaner.dismissDialogs();

        if (systemReceiver != null) {
            unregisterReceiver(systemReceiver);
        }

        PlaybackNotification.refreshNotification(context);

        super.onDestroy();

        if (this.worker != null && this.worker.isAlive()) {
            this.worker.interrupt();
            this.worker = null;
        }

        // Sets isFirstCache to true on every destroy, so the next run starts with it set.
        SharedPreferences langPrefs = context.getSharedPreferences("map", Context.MODE_PRIVATE);
        langPrefs.edit().putBoolean("isFirstCache", true).apply();

        // unregisterReceiver throws IllegalArgumentException when the receiver is not registered;
        // the catch keeps that from escaping onDestroy.
        try {
            VideoShowApp application = (VideoShowApp)getApplication();
            application.unregisterReceiver(application.receiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onNewIntent(Intent newIntent) {
        super.onNewIntent(newIntent);

        newIntent.putExtra("branch_force_new_session", true);

        this.setIntent(newIntent);
        // A gotoBookSelf extra opens the content page and skips both the Branch session and push
        // handling for this intent.
        if (newIntent.hasExtra("gotoBookSelf")) {
            showDefaultPage();
        } else {
            io.branch.referral.Branch.InitSessionBuilder sessionBuilder = io.branch.referral.Branch.sessionBuilder(this);
            sessionBuilder.withCallback(this.branchCallback);
            sessionBuilder.withData(newIntent.getData());
            sessionBuilder.reInit();
            handlePushIntent(newIntent);
        }
    }

    @Override
    public final void onPause() {
        super.onPause();

        if (dialogFragment != null) {
            dialogFragment.dismiss();
        }

        SettingsNotifier.getInstance().deleteObserver(branchObserver);
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (requestCode == 3 && grantResults.length > 0) {
            int grantResult = grantResults[0];
        }
    }

    @Override
    public final void onRestart() {
        super.onRestart();

        Context restartContext = context;
        LoginDialogHelper loginDialogHelper = new LoginDialogHelper();
        new DownloadTask(MainActivity.this, loginDialogHelper, restartContext, MainActivity.this).execute(new Void[0]);
    }

    @Override
    public final void onResume() {
        super.onResume();

        if (MainApp.instance.hasLaunched) {
            MenuItemView state = MainApp.instance.state;

            state.fragmentCode = 0;
            showMenuPage(state, false, false);
            MainApp.instance.hasLaunched = false;
        }

        // Both checks can fire on the same resume. The page-2 switch then replaces the home page
        // opened above.
        if (MainApp.instance.needsRefresh) {
            MenuItemView menuItem2 = MainApp.instance.state;
            menuItem2.fragmentCode = 2;
            showMenuPage(menuItem2, false, false);
            MainApp.instance.needsRefresh = false;
        }

        OnboardHelper onboardHelper = OnboardHelper.INSTANCE;
        onboardHelper.activity = this;

        // A pendingStep of 0 means no onboarding step is waiting; a waiting step is shown once and
        // then reset to 0.
        int pendingStep = onboardHelper.pendingStep;
        if (pendingStep != 0)
        {
            onboardHelper.showStep(this, pendingStep);
            onboardHelper.pendingStep = 0;
        }

        handlePushIntent(getIntent());

        // The observer is added before the pending events are posted, so it receives them.
        SettingsNotifier.getInstance().addObserver(branchObserver);

        if (DisplayUtils.pendingAdd != null) {
            SettingsNotifier.getInstance().postEvent(DisplayUtils.pendingAdd);
        }

        if (DisplayUtils.none != null) {
            SettingsNotifier.getInstance().postChange(DisplayUtils.none);
        }
    }

    @Override
    public final void onStart() {
        super.onStart();

        if (com.facebook.login.ProxySettings.hasOption(context, "branch-deep-linking"))
        {
            io.branch.referral.Branch.InitSessionBuilder sessionBuilder = io.branch.referral.Branch.sessionBuilder(this);
            sessionBuilder.withCallback(this.branchCallback);
            sessionBuilder.withData(getIntent() != null ? getIntent().getData() : null);
            sessionBuilder.init();
        }
    }

    @Override
    public final void onStop() {
        super.onStop();
        ActionDispatcher dispatcher = threadPoolHolder;
        ExecutorService pool = (ExecutorService) dispatcher.target;
        if (pool != null)
        {
            pool.shutdown();
            dispatcher.target = null;
        }
    }

    @Override
    public final void onTrimMemory(int level) {
        super.onTrimMemory(level);
        if (level == ComponentCallbacks2.TRIM_MEMORY_RUNNING_MODERATE ||
                level == ComponentCallbacks2.TRIM_MEMORY_RUNNING_LOW ||
                level == ComponentCallbacks2.TRIM_MEMORY_RUNNING_CRITICAL) {
            DecryptedContentLoader.cache.clear();
        }
    }
}
