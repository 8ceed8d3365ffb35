/*
 * Turns an ActionData record into navigation. buildActionData fills one from a string-keyed map.
 * handleAction tests its action text and pushType code in a fixed order, then starts an activity,
 * changes the page of a running MainActivity, shows a dialog, or hands a loader to a one-thread
 * background executor. pushType 18 sends its url back through AppUtils.buildActionData and
 * handleAction, and pushType 19 adds the SessionManager token to urls on the base host. The other
 * static helpers stand apart: MediaFormat setters, a file mapper, stream and resource copying,
 * temp file creation, a Facebook access-token reader, stack-trace feature logging gated by
 * loggingEnabled, three in-place descending quicksorts, and bookcase predicates that recurse
 * through folders read from LocalDatabase.
 */
package app.util;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.media.MediaFormat;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.os.StrictMode;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewParent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.EditText;
import android.widget.TextView;


import com.facebook.AccessToken;
import com.facebook.FacebookSdk;
import com.facebook.login.ProxySettings;
import com.caldenor.RedeemNowActivity;
import com.caldenor.prisaria.WebviewActivity;
import com.caldenor.base.BaseGlobalActivity;
import com.caldenor.prisaria.LambdaDispatch;
import com.caldenor.prisaria.LoginActivity;
import com.caldenor.prisaria.MainActivity;
import com.caldenor.prisaria.MainApp;
import com.caldenor.prisaria.MediaDetailActivity;
import com.caldenor.prisaria.OwnPTStoreActivity;
import com.caldenor.prisaria.PublisherTemplateActivity;
import com.caldenor.prisaria.ResultCallback2;
import com.caldenor.prisaria.SearchActivity;
import com.caldenor.prisaria.SettingActivity;
import com.caldenor.prisaria.ShoppingCartActivity;
import com.caldenor.prisaria.SubscribeChannelActivity;
import com.caldenor.prisaria.TrackDetailActivity;
import com.caldenor.prisaria.fragment.mycontent.MyPubuContentFragment;
import com.caldenor.prisaria.memberCenterMVP.CouponsActivity;
import com.caldenor.prisaria.memberCenterMVP.MyOrderActivity;
import com.caldenor.prisaria.memberCenterMVP.PubuMemberCenterActivity;
import com.caldenor.library.R;
import com.caldenor.network.beans.sub.ActionData;
import com.caldenor.network.beans.sub.ChannelListDetail;
import com.caldenor.network.beans.sub.ElementDetail;
import com.caldenor.network.beans.sub.TrackItemDetail;
import com.caldenor.view.CommonDialogBuilder;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONArray;

import app.account2.LoginManager;
import app.account2.RegionConfig;
import app.prisaria.storage.AppConstants;
import app.bookcase.model.DownloadInfo;
import app.bookcase.model.SessionManager;
import app.bookcase2.BookcaseCache;
import app.bookdetail.ui.ActionTask;
import app.bookdetail.ui.DialogManager;
import app.bookdetail.ui.LoadBookTask;
import app.bookdetail.ui.SerialSubmitListener;
import app.bookdetail.ui.TaskRunner;
import kotlin.jvm.internal.Intrinsics;
import app.crash.shield.CrashType;
import app.crash.shield.CrashLog;
import app.download2.DownloadManager;
import app.media.ViewActionListener;
import app.membercenter.TaskRunnable;
import app.player.UserInfo;
import app.reader.FeatureRegistry;
import com.facebook.internal.FeatureManager;
import com.facebook.internal.Utility;
import app.reader.aa.DispatchRunnable;
import app.util2.AppUtils;
import kotlin.collections.CollectionsKt;
import com.facebook.AccessTokenSource;
import compat.CheckoutSender;
import app.text.StringFormatter;
import menu.MenuItemView;
import reader.shared.ReaderUtils;
import kotlin.text.StringsKt;
import database.LocalDatabase;

/**
 * Holds only static members; being abstract, it cannot be instantiated directly.
 */
public abstract class ActionHandlerKt {
    public static boolean active = true;
    public static boolean initialized;
    public static boolean enabled;
    public static boolean pending;
    /**
     * False by default; logFeatureFromStackTrace does nothing while it stays false.
     */
    public static boolean loggingEnabled;

    /**
     * Dispatches one ActionData. Checks run top to bottom and the first match wins, so an earlier
     * test shadows later ones: an action containing "http" opens the web view even when pushType
     * is "8". A null actionData does nothing. f2Active is required for pconsole, membercenter and
     * pushType 19, and it picks between the two video-show paths. Most screens started for a
     * result use request code 100; the login screen uses 200.
     */
    public static void handleAction(BaseGlobalActivity activity, ActionData actionData, boolean f2Active) {
        // Throws at once when activity is null, before any dispatch.
        Intrinsics.checkNotNullParameter(activity, "activity");
        if (actionData != null) {
            String action = actionData.getAction();
            // A null action throws here, so every ActionData passed in must carry an action
            // string, even one that is routed only by pushType.
            Intrinsics.checkNotNullExpressionValue(action, "actionData.action");
            if (StringsKt.contains(action, "http", false) || Intrinsics.areEqual(actionData.getPushType(), "5")) {
                Intent intent = new Intent();
                intent.putExtra("actionData", actionData);
                intent.setClass(activity, WebviewActivity.class);
                activity.startActivity(intent);
                return;
            }

            // This negated test sends read_now, book and pushTypes 2, 6 and 12 to the final else
            // branch, which loads the product in the background; everything else continues down
            // the chain.
            if (!Intrinsics.areEqual(actionData.getAction(), "read_now") && !Intrinsics.areEqual(actionData.getAction(), "book") && !Intrinsics.areEqual(actionData.getPushType(), "2") && !Intrinsics.areEqual(actionData.getPushType(), "6") && !Intrinsics.areEqual(actionData.getPushType(), "12")) {
                if (Intrinsics.areEqual(actionData.getAction(), "media")) {
                    String pushType = actionData.getPushType();
                    Intrinsics.checkNotNullExpressionValue(pushType, "actionData.pushType");
                    String productId = actionData.getProductId();
                    Intrinsics.checkNotNullExpressionValue(productId, "actionData.productId");
                    String channelId = actionData.getChannelId();
                    Intrinsics.checkNotNullExpressionValue(channelId, "actionData.channelId");
                    // The only differences from the book branch are the third ActionTask argument,
                    // 1 here and 0 there, and the product type, which here is the fixed text
                    // "media" rather than actionData.productType.
                    ActionTask actionTask = new ActionTask(activity, actionData, 1);
                    ExecutorService executor = Executors.newSingleThreadExecutor();
                    executor.submit(new LoadBookTask(pushType, productId, channelId, "media", actionTask, 0));
                    // shutdown lets the one submitted task finish but accepts no more work, so the
                    // thread ends after it; the method returns without waiting.
                    executor.shutdown();
                    return;
                } else if (!Intrinsics.areEqual(actionData.getAction(), "news") && !Intrinsics.areEqual(actionData.getPushType(), "1")) {
                    // channel_sub and pushType 10 go to the branch that opens
                    // SubscribeChannelActivity.
                    if (!Intrinsics.areEqual(actionData.getAction(), "channel_sub") && !Intrinsics.areEqual(actionData.getPushType(), "10")) {
                        // search, publisher and pushType 4 go to the SearchActivity branch, whose
                        // else sits further down after all the nested checks.
                        if (!Intrinsics.areEqual(actionData.getAction(), "search") && !Intrinsics.areEqual(actionData.getAction(), "publisher") && !Intrinsics.areEqual(actionData.getPushType(), "4")) {
                            if (Intrinsics.areEqual(actionData.getPushType(), "7")) {
                                activity.launchActivityForResult(100, SettingActivity.class);
                                return;
                            } else if (Intrinsics.areEqual(actionData.getPushType(), "8")) {
                                if (LoginManager.getInstance().isLoggedIn(activity)) {
                                    activity.launchActivityForResult(100, PubuMemberCenterActivity.class);
                                } else {
                                    activity.launchActivityForResult(200, LoginActivity.class);
                                }

                                return;
                            } else if (Intrinsics.areEqual(actionData.getPushType(), "9")) {
                                // Inside MainActivity the page is switched in place; from any
                                // other activity the action is carried to a fresh MainActivity and
                                // the current one finishes.
                                if (activity instanceof MainActivity) {
                                    // The MenuItemView is shared through MainApp.instance, so the
                                    // new fragmentCode stays set on it after this call.
                                    MenuItemView item = MainApp.instance.state;
                                    item.fragmentCode = 6;
                                    ((MainActivity) activity).showMenuPage(item, false, false);
                                    return;
                                }

                                openMainActivity(activity, actionData);
                                return;
                            } else if (Intrinsics.areEqual(actionData.getAction(), "list")) {
                                if (activity instanceof MainActivity) {
                                    // pageType is 1 for channel "1", 3 for "library", and 2 for
                                    // any other channel id, null included.
                                    int pageType;
                                    if (Intrinsics.areEqual(actionData.getChannelId(), "1")) {
                                        pageType = 1;
                                    } else if (Intrinsics.areEqual(actionData.getChannelId(), "library")) {
                                        // For channel "library", menu page 3 is also shown before
                                        // the task below is submitted.
                                        pageType = 3;
                                        ((MainActivity) activity).openPubuLibrary();
                                        MenuItemView item = MainApp.instance.state;
                                        item.fragmentCode = 3;
                                        ((MainActivity) activity).showMenuPage(item, false, false);
                                    } else {
                                        pageType = 2;
                                    }

                                    MainActivity mainActivity = (MainActivity) activity;
                                    String categoryId = actionData.getCategoryId();
                                    // While pendingFlag is set nothing is submitted, and the call
                                    // still returns without opening anything else.
                                    if (!mainActivity.pendingFlag) {
                                        androidx.recyclerview.widget.f_2 loadTask = new androidx.recyclerview.widget.f_2(mainActivity, categoryId, pageType, "", 1);
                                        // The task goes to MainActivity's executor field rather
                                        // than to a new executor.
                                        mainActivity.executor.submit(loadTask);
                                    }
                                    return;
                                }

                                openMainActivity(activity, actionData);
                                return;
                            } else if (Intrinsics.areEqual(actionData.getAction(), "gotoChannel")) {
                                MainApp.instance.getCartItems();
                                // Outside MainActivity nothing happens at all, unlike the list and
                                // pushType 9 branches, which reopen MainActivity.
                                if (activity instanceof MainActivity) {
                                    // The first channel is read only when the list is
                                    // not empty.
                                    if (!MainApp.instance.getCartItems().isEmpty()) {
                                        Object first = MainApp.instance.getCartItems().get(0);
                                        Intrinsics.checkNotNullExpressionValue(first, "getInstance().getCartItems().get(0)");
                                        ChannelListDetail buffetChannel = (ChannelListDetail) first;
                                    }
                                    // Channel "1" is opened with the BuffetTitle string and an
                                    // empty icon url, without consulting the cart list.
                                    if (Intrinsics.areEqual(actionData.getChannelId(), "1")) {
                                        String buffetChannelId = actionData.getChannelId();
                                        String buffetTitle = activity.getString(R.string.BuffetTitle);
                                        ((MainActivity) activity).openCategory(buffetChannelId, buffetTitle, "");
                                        return;
                                    } else {
                                        // Searches getCartItems in order for an entry with the
                                        // same id; the first match is opened, and no match leaves
                                        // the screen unchanged.
                                        Iterator iterator = MainApp.instance.getCartItems().iterator();

                                        while (true) {
                                            if (!iterator.hasNext()) {
                                                return;
                                            }
                                            ChannelListDetail channelListDetail = (ChannelListDetail) iterator.next();
                                            if (Intrinsics.areEqual(channelListDetail.getId(), actionData.getChannelId())) {
                                                ((MainActivity) activity).openCategory(channelListDetail.getId(), channelListDetail.getChineseName(), channelListDetail.getIconUrl());
                                                return;
                                            }
                                        }
                                    }
                                }

                                return;
                            } else if (!Intrinsics.areEqual(actionData.getAction(), "store") && !Intrinsics.areEqual(actionData.getPushType(), "3")) {
                                // voucher and pushType 13 fall to the branch that shows the coupon
                                // entry dialog.
                                if (!Intrinsics.areEqual(actionData.getAction(), "voucher") && !Intrinsics.areEqual(actionData.getPushType(), "13")) {
                                    // productId is reused as the eventId extra; both it and title
                                    // must be non-null or the checks throw.
                                    if (Intrinsics.areEqual(actionData.getAction(), "publisher_template")) {
                                        String eventId = actionData.getProductId();
                                        Intrinsics.checkNotNullExpressionValue(eventId, "actionData.productId");
                                        String title = actionData.getTitle();
                                        Intrinsics.checkNotNullExpressionValue(title, "actionData.title");
                                        Intent intent = new Intent();
                                        intent.setClass(activity, PublisherTemplateActivity.class);
                                        intent.putExtra("eventId", eventId);
                                        intent.putExtra("title", title);
                                        activity.startActivityForResult(intent, 100);
                                        return;
                                    } else if (Intrinsics.areEqual(actionData.getPushType(), "15")) {
                                        String publisherTemplateId = actionData.getPublisherTemplateId();
                                        Intrinsics.checkNotNullExpressionValue(publisherTemplateId, "actionData.publisherTemplateId");
                                        // The template id is processed on a one-thread executor,
                                        // and LambdaDispatch, built with code 15, receives the
                                        // activity and actionData.
                                        LambdaDispatch dispatch = new LambdaDispatch(15, activity, actionData);
                                        ExecutorService templateExecutor = Executors.newSingleThreadExecutor();
                                        templateExecutor.submit(new TaskRunner(0, publisherTemplateId, dispatch));
                                        templateExecutor.shutdown();
                                        return;
                                    } else if (!Intrinsics.areEqual(actionData.getAction(), "digest") && !Intrinsics.areEqual(actionData.getPushType(), "14")) {
                                        String consoleAction = actionData.getAction();
                                        Intrinsics.checkNotNullExpressionValue(consoleAction, "actionData.action");
                                        // Lowercasing makes the match case-insensitive, so
                                        // "PConsole" also counts. Without f2Active, a pconsole
                                        // action falls through to the checks below.
                                        String lowerCase = consoleAction.toLowerCase();
                                        Intrinsics.checkNotNullExpressionValue(lowerCase, "this as java.lang.String).toLowerCase()");
                                        if (lowerCase.equals("pconsole") && f2Active) {
                                            String ptSubPage = actionData.getPtSubPage();
                                            Intrinsics.checkNotNullExpressionValue(ptSubPage, "actionData.ptSubPage");
                                            // An empty ptSubPage opens OwnPTStoreActivity with no
                                            // PT_TYPE_KEY. "redeemhistory" sends key 1,
                                            // "gainhhistory" sends key 0, and "redeem" opens
                                            // RedeemNowActivity; any other sub page opens nothing.
                                            // Each sub page is compared lowercased, so
                                            // "RedeemHistory" counts.
                                            if (ptSubPage.length() == 0) {
                                                Intent intent = new Intent();
                                                intent.setClass(activity, OwnPTStoreActivity.class);
                                                activity.startActivity(intent);
                                                return;
                                            } else {
                                                String ptSubPage1 = actionData.getPtSubPage();
                                                Intrinsics.checkNotNullExpressionValue(ptSubPage1, "actionData.ptSubPage");
                                                String subPage1 = ptSubPage1.toLowerCase();
                                                Intrinsics.checkNotNullExpressionValue(subPage1, "this as java.lang.String).toLowerCase()");
                                                if (subPage1.equals("redeemhistory")) {
                                                    Intent intent = new Intent();
                                                    intent.putExtra("PT_TYPE_KEY", 1);
                                                    intent.setClass(activity, OwnPTStoreActivity.class);
                                                    activity.startActivity(intent);
                                                    return;
                                                } else {
                                                    String ptSubPage2 = actionData.getPtSubPage();
                                                    Intrinsics.checkNotNullExpressionValue(ptSubPage2, "actionData.ptSubPage");
                                                    String subPage2 = ptSubPage2.toLowerCase();
                                                    Intrinsics.checkNotNullExpressionValue(subPage2, "this as java.lang.String).toLowerCase()");
                                                    if (subPage2.equals("gainhhistory")) {
                                                        Intent intent = new Intent();
                                                        intent.putExtra("PT_TYPE_KEY", 0);
                                                        intent.setClass(activity, OwnPTStoreActivity.class);
                                                        activity.startActivity(intent);
                                                        return;
                                                    } else {
                                                        String ptSubPage3 = actionData.getPtSubPage();
                                                        Intrinsics.checkNotNullExpressionValue(ptSubPage3, "actionData.ptSubPage");
                                                        String subPage3 = ptSubPage3.toLowerCase();
                                                        Intrinsics.checkNotNullExpressionValue(subPage3, "this as java.lang.String).toLowerCase()");
                                                        if (subPage3.equals("redeem")) {
                                                            Intent intent = new Intent();
                                                            intent.setClass(activity, RedeemNowActivity.class);
                                                            activity.startActivity(intent);
                                                            return;
                                                        }

                                                        return;
                                                    }
                                                }
                                            }
                                        } else {
                                            String memberAction = actionData.getAction();
                                            Intrinsics.checkNotNullExpressionValue(memberAction, "actionData.action");
                                            String lowerCase1 = memberAction.toLowerCase();
                                            Intrinsics.checkNotNullExpressionValue(lowerCase1, "this as java.lang.String).toLowerCase()");
                                            // Case-insensitive and gated by f2Active, like
                                            // pconsole; when either test fails the action
                                            // continues to the video-show test.
                                            if (lowerCase1.equals("membercenter") && f2Active) {
                                                Intent intent = new Intent();
                                                intent.setClass(activity, PubuMemberCenterActivity.class);
                                                activity.startActivityForResult(intent, 100);
                                                return;
                                            } else {
                                                String videoAction = actionData.getAction();
                                                Intrinsics.checkNotNullExpressionValue(videoAction, "actionData.action");
                                                String lowerCase2 = videoAction.toLowerCase();
                                                Intrinsics.checkNotNullExpressionValue(lowerCase2, "this as java.lang.String).toLowerCase()");
                                                if (lowerCase2.equals("video-show")) {
                                                    // Without f2Active the product opens in
                                                    // MediaDetailActivity with fixed extras: an empty
                                                    // type, channel "0" and bookListType 2.
                                                    if (!f2Active) {
                                                        String mediaProductId = actionData.getProductId();
                                                        Intrinsics.checkNotNullExpressionValue(mediaProductId, "actionData.productId");
                                                        Intent intent = new Intent(activity, MediaDetailActivity.class);
                                                        intent.putExtra("productId", mediaProductId);
                                                        intent.putExtra("type", "");
                                                        intent.putExtra("channelId", "0");
                                                        intent.putExtra("bookListType", 2);
                                                        activity.startActivityForResult(intent, 100);
                                                        return;
                                                    }

                                                    // The current user's nickname, icon and user id must
                                                    // all be non-null, or the checks throw before any
                                                    // task starts.
                                                    String nickname = LoginManager.getInstance().userState.nickname;
                                                    Intrinsics.checkNotNullExpressionValue(nickname, "getInstance().userState.nickname");
                                                    String pictureUrl = LoginManager.getInstance().userState.icon;
                                                    Intrinsics.checkNotNullExpressionValue(pictureUrl, "getInstance().userState.icon");
                                                    String userId = LoginManager.getInstance().userState.userId;
                                                    Intrinsics.checkNotNullExpressionValue(userId, "getInstance().userState.userId");
                                                    UserInfo userInfo = new UserInfo(nickname, pictureUrl, userId);
                                                    String showProductId = actionData.getProductId();
                                                    Intrinsics.checkNotNullExpressionValue(showProductId, "actionData.productId");
                                                    ExecutorService showExecutor = Executors.newSingleThreadExecutor();
                                                    // TaskRunnable with code 10 runs on its own thread
                                                    // and receives the product id, the activity and the
                                                    // user info; shutdown ends that thread once the task
                                                    // is done.
                                                    showExecutor.submit(new TaskRunnable(showProductId, activity, userInfo, 10));
                                                    showExecutor.shutdown();
                                                    return;
                                                } else {
                                                    String payAction = actionData.getAction();
                                                    Intrinsics.checkNotNullExpressionValue(payAction, "actionData.action");
                                                    String lowerCase3 = payAction.toLowerCase();
                                                    Intrinsics.checkNotNullExpressionValue(lowerCase3, "this as java.lang.String).toLowerCase()");
                                                    // Case-insensitive; when the user is not logged in,
                                                    // the action is dropped without any screen change.
                                                    if (lowerCase3.equals("lp_succeed")) {
                                                        if (LoginManager.getInstance().isLoggedIn(activity)) {
                                                            if (activity instanceof MainActivity) {
                                                                // The cart is cleared before the saved list is read
                                                                // back from the file keyed by the user id.
                                                                CartCipherHolder.getInstance2().clearCart();
                                                                String userId = LoginManager.getInstance().userState.userId;
                                                                ArrayList savedShoppingList = CheckoutSender.readCartFromFile(activity, userId);
                                                                if (savedShoppingList != null) {
                                                                    int contentType = MyPubuContentFragment.defaultContentType;
                                                                    // The file is read a second time; the first read
                                                                    // only decides which fragment to show.
                                                                    ArrayList shoppingList = CheckoutSender.readCartFromFile(activity, userId);
                                                                    Intrinsics.checkNotNullExpressionValue(shoppingList, "readCartFromFile(activity, userId)");
                                                                    activity.showContentFragment(app.util3.AppUtils.createContentFragment(shoppingList, true, true));
                                                                } else {
                                                                    // With no saved list, a fragment whose arguments set
                                                                    // isBranchDeepLink true and AUTO_DOWNLOAD false is
                                                                    // shown instead.
                                                                    MyPubuContentFragment fragment = new MyPubuContentFragment();
                                                                    Bundle bundle0 = new Bundle();
                                                                    bundle0.putBoolean("isBranchDeepLink", true);
                                                                    bundle0.putSerializable("AUTO_DOWNLOAD", Boolean.valueOf(false));
                                                                    fragment.setArguments(bundle0);
                                                                    activity.showContentFragment(fragment);
                                                                }

                                                                // Runs after either fragment is shown; the name is a
                                                                // fixed prefix plus the user id, so each user has a
                                                                // separate file.
                                                                activity.deleteFile("line_pay" + userId);
                                                            } else {
                                                                openMainActivity(activity, actionData);
                                                            }

                                                            return;
                                                        }

                                                        return;
                                                    } else {
                                                        String failedAction = actionData.getAction();
                                                        Intrinsics.checkNotNullExpressionValue(failedAction, "actionData.action");
                                                        String lowerCase4 = failedAction.toLowerCase();
                                                        Intrinsics.checkNotNullExpressionValue(lowerCase4, "this as java.lang.String).toLowerCase()");
                                                        int mainTab = MainActivity.DEFAULT_FLAG;
                                                        // Case-insensitive; logged-in users see
                                                        // MyOrderActivity with the lp_failed extra set to
                                                        // true, and others see nothing.
                                                        if (lowerCase4.equals("lp_failed")) {
                                                            if (LoginManager.getInstance().isLoggedIn(activity)) {
                                                                Intent intent = new Intent(activity, MyOrderActivity.class);
                                                                intent.putExtra("lp_failed", true);
                                                                activity.startActivity(intent);
                                                                return;
                                                            }

                                                            return;
                                                        } else if (Intrinsics.areEqual(actionData.getAction(), "dailyNewProduct")) {
                                                            if (activity instanceof MainActivity) {
                                                                ((MainActivity) activity).loadCallback.postDelayed(new DispatchRunnable(activity, 13), 500L);
                                                            } else {
                                                                openMainActivity(activity, actionData);
                                                            }

                                                            return;
                                                        } else if (actionData.getPushType() != null && Intrinsics.areEqual(actionData.getPushType(), "17")) {
                                                            if (actionData.getUrl() != null) {
                                                                String viewUrl = actionData.getUrl();
                                                                Intrinsics.checkNotNullExpressionValue(viewUrl, "actionData.url");
                                                                if (viewUrl.length() > 0) {
                                                                    Uri uri = Uri.parse(actionData.getUrl());
                                                                    Intent intent = new Intent("android.intent.action.VIEW", uri);
                                                                    PackageManager pm = activity.getPackageManager();
                                                                    Intrinsics.checkNotNullExpressionValue(pm, "activity.packageManager");
                                                                    // resolveActivity returns null when no app can take
                                                                    // the intent; checking first avoids the
                                                                    // ActivityNotFoundException that startActivity would
                                                                    // throw.
                                                                    if (intent.resolveActivity(pm) != null) {
                                                                        activity.startActivity(intent);
                                                                    }
                                                                }
                                                            }

                                                            return;
                                                        } else if (actionData.getPushType() != null && Intrinsics.areEqual(actionData.getPushType(), "18")) {
                                                            // The url becomes a new ActionData that is
                                                            // dispatched from the top with the same f2Active, so
                                                            // the nested data can hit any branch, this one
                                                            // included.
                                                            ActionData actionData2 = AppUtils.buildActionData(actionData.getUrl(), null);
                                                            handleAction(activity, actionData2, f2Active);
                                                            return;
                                                        } else if (actionData.getPushType() != null && Intrinsics.areEqual(actionData.getPushType(), "19") && f2Active) {
                                                            String url = "";
                                                            String token = SessionManager.token;
                                                            Intrinsics.checkNotNullExpressionValue(token, "getToken()");
                                                            // The token is added only with a non-empty session
                                                            // token and a url on the base host or one of its
                                                            // subdomains; otherwise url stays empty and
                                                            // actionData.url is left as it was. A null token
                                                            // throws at the check above.
                                                            if (token.length() != 0 && isServiceUrl(actionData.getUrl())) {
                                                                boolean tkContained = false;
                                                                if (actionData.getUrl() != null) {
                                                                    String pageUrl = actionData.getUrl();
                                                                    Intrinsics.checkNotNullExpressionValue(pageUrl, "actionData.url");
                                                                    if (StringsKt.contains(pageUrl, "?", false)) {
                                                                        tkContained = true;
                                                                    }
                                                                }

                                                                if (tkContained) {
                                                                    url = actionData.getUrl() + "&token=" + SessionManager.token + "&validTime=" + SessionManager.validTime;
                                                                } else {
                                                                    url = actionData.getUrl() + "?token=" + SessionManager.token + "&validTime=" + SessionManager.validTime;
                                                                }
                                                            }

                                                            if (url.length() != 0) {
                                                                // setUrl changes the caller's object, so its url
                                                                // carries the token after this call.
                                                                actionData.setUrl(url);
                                                            }

                                                            Intent intent = new Intent(activity, WebviewActivity.class);
                                                            intent.putExtra("actionData", actionData);
                                                            activity.startActivity(intent);
                                                            return;
                                                        } else if (actionData.getPushType() != null && Intrinsics.areEqual(actionData.getPushType(), "20")) {
                                                            Intent intent = new Intent();
                                                            intent.setClass(activity, ShoppingCartActivity.class);
                                                            activity.startActivity(intent);
                                                            return;
                                                        } else if (Intrinsics.areEqual(actionData.getAction(), "viewCart")) {
                                                            Intent intent = new Intent();
                                                            intent.setClass(activity, ShoppingCartActivity.class);
                                                            activity.startActivity(intent);
                                                            return;
                                                        } else if (Intrinsics.areEqual(actionData.getPushType(), "RegisterCompleteGift")) {
                                                            activity.launchActivityForResult(100, CouponsActivity.class);
                                                            return;
                                                        } else {
                                                            // Any action that reaches this point and is not
                                                            // menu-bookShelf is dropped.
                                                            if (Intrinsics.areEqual(actionData.getAction(), "menu-bookShelf")) {
                                                                // Only the exact lowercase productType "media"
                                                                // selects the media bookcase; null or any other
                                                                // value selects the regular one.
                                                                boolean switchMediaBookcase = "media".equals(actionData.getProductType());
                                                                if (activity instanceof MainActivity) {
                                                                    MenuItemView item = MainApp.instance.state;
                                                                    // fragmentCode 23 is set on the shared MenuItemView
                                                                    // before the page switch.
                                                                    item.fragmentCode = 23;
                                                                    ((MainActivity) activity).switchPage(item, false, switchMediaBookcase, null);
                                                                    return;
                                                                } else if (ProxySettings.hasMenu(activity.context, "MyContent")) {
                                                                    Intent intent = new Intent();
                                                                    intent.putExtra("setroot", 23);
                                                                    intent.putExtra("isGotoMediaBookcase", switchMediaBookcase);
                                                                    activity.setResult(-1, intent);
                                                                    activity.finish();
                                                                    return;
                                                                } else {
                                                                    Intent intent = new Intent();
                                                                    intent.putExtra("setroot", 10);
                                                                    intent.putExtra("isGotoMediaBookcase", switchMediaBookcase);
                                                                    activity.setResult(-1, intent);
                                                                    activity.finish();
                                                                    return;
                                                                }
                                                            }

                                                            return;
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    } else {
                                        // digestId must be non-null or the check throws.
                                        String digestId = actionData.getDigestId();
                                        Intrinsics.checkNotNullExpressionValue(digestId, "actionData.digestId");
                                        ResultCallback2 callback2 = new ResultCallback2(2, actionData, activity);
                                        ExecutorService executors2 = Executors.newSingleThreadExecutor();
                                        // The executor is passed into the task with code 11
                                        // instead of being shut down here.
                                        executors2.submit(new TaskRunnable(digestId, callback2, executors2, 11));
                                        return;
                                    }
                                } else {
                                    // A loading dialog is shown first, then a coupon input dialog
                                    // prefilled with the keywords; both are stored on the shared
                                    // DialogManager.instance.
                                    DialogManager dialogManager = DialogManager.instance;
                                    String keywords = actionData.getKeywords();
                                    (dialogManager.loading = new MultiRoleHolder(26, false)).show(activity, activity.getResources().getString(R.string.dialog_serical_checking));
                                    LayoutInflater inflater = LayoutInflater.from(activity);
                                    CommonDialogBuilder builder = new CommonDialogBuilder(activity);
                                    View serialIdModifyView = inflater.inflate(com.example.pubushow.R.layout.serical_input_dialog, null);
                                    builder.showTitle(activity.getString(com.example.pubushow.R.string.EnterCoupon));
                                    // The same EditText, together with the dialog view and the
                                    // activity, is handed to SerialSubmitListener for the OK
                                    // button.
                                    EditText editText = (EditText) serialIdModifyView.findViewById(com.example.pubushow.R.id.editSerical);
                                    editText.setText(keywords);
                                    builder.addContent(serialIdModifyView);
                                    builder.showCancelButton(activity.getResources().getString(com.example.pubushow.R.string.Cancel), new ViewActionListener(dialogManager, 27));
                                    builder.showOkButton(activity.getResources().getString(com.caldenor.prisaria.R.string.OK), new SerialSubmitListener(dialogManager, editText, serialIdModifyView, activity));
                                    (dialogManager.dialog = builder.create()).show();
                                    return;
                                }
                            } else {
                                // Opens TrackDetailActivity for a publisher. The owner id is used
                                // unless it is exactly empty, in which case publisherId is used;
                                // productId is sent empty.
                                Intent intent = new Intent(activity, TrackDetailActivity.class);
                                intent.putExtra("bookListType", 0);
                                if (Intrinsics.areEqual(actionData.getOwnerId(), "")) {
                                    intent.putExtra("publisherId", actionData.getPublisherId());
                                } else {
                                    intent.putExtra("publisherId", actionData.getOwnerId());
                                }

                                intent.putExtra("publisherName", actionData.getPublisher());
                                intent.putExtra("tracked", false);
                                intent.putExtra("productId", "");
                                activity.startActivityForResult(intent, 100);
                                return;
                            }
                        } else {
                            // Region index 1 sets bookListType 1 and isMYServer true; any other
                            // index sets 0 and false. Channel, keywords and type are passed
                            // through unchanged.
                            Intent intent = new Intent();
                            intent.setClass(activity, SearchActivity.class);
                            if (RegionConfig.resolveLocaleIndex(activity) == 1) {
                                intent.putExtra("bookListType", 1);
                                intent.putExtra("isMYServer", true);
                            } else {
                                intent.putExtra("bookListType", 0);
                                intent.putExtra("isMYServer", false);
                            }

                            intent.putExtra("channelId", actionData.getChannelId());
                            intent.putExtra("keyword", actionData.getKeywords());
                            intent.putExtra("type", actionData.getType());
                            // Opens the screen without the transition animation.
                            intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                            activity.startActivityForResult(intent, 100);
                            return;
                        }
                    } else {
                        Intent intent = new Intent();
                        intent.setClass(activity, SubscribeChannelActivity.class);
                        new ChannelListDetail();
                        // For ids other than "1", the cart items are searched for a match on
                        // either productId or channelId, and the first match supplies the channel
                        // extras. Id "1", or no match, opens the screen with no extras.
                        if (!Intrinsics.areEqual(actionData.getProductId(), "1") && !Intrinsics.areEqual(actionData.getChannelId(), "1")) {
                            MainApp.instance.getCartItems();
                            for (ChannelListDetail channelListDetail : (ArrayList<ChannelListDetail>) MainApp.instance.getCartItems()) {
                                if (Intrinsics.areEqual(channelListDetail.getId(), actionData.getProductId()) || Intrinsics.areEqual(channelListDetail.getId(), actionData.getChannelId())) {
                                    intent.putExtra("channelId", channelListDetail.getId());
                                    intent.putExtra("channelName", channelListDetail.getChineseName());
                                    intent.putExtra("channelIconUrl", channelListDetail.getIconUrl());
                                    break;
                                }
                            }
                        }

                        // A failure to start the activity is printed and swallowed here, unlike in
                        // the other branches.
                        try {
                            activity.startActivity(intent);
                            return;
                        } catch (Exception e) {
                            e.printStackTrace();
                            return;
                        }
                    }
                } else {
                    actionData.setUrl(AppConstants.baseUrl + "/news/" + actionData.getNewsId());
                    Intent intent = new Intent();
                    intent.putExtra("actionData", actionData);
                    intent.setClass(activity, WebviewActivity.class);
                    activity.startActivity(intent);
                    return;
                }
            } else {
                // All four fields must be non-null. LoadBookTask runs on its own thread and
                // reports to ActionTask, built with third argument 0.
                String pushType = actionData.getPushType();
                Intrinsics.checkNotNullExpressionValue(pushType, "actionData.pushType");
                String productId = actionData.getProductId();
                Intrinsics.checkNotNullExpressionValue(productId, "actionData.productId");
                String channelId = actionData.getChannelId();
                Intrinsics.checkNotNullExpressionValue(channelId, "actionData.channelId");
                String productType = actionData.getProductType();
                Intrinsics.checkNotNullExpressionValue(productType, "actionData.productType");
                ActionTask actionTask = new ActionTask(activity, actionData, 0);
                ExecutorService executor = Executors.newSingleThreadExecutor();
                executor.submit(new LoadBookTask(pushType, productId, channelId, productType, actionTask, 0));
                executor.shutdown();
                return;
            }
        }
    }

    private static boolean isServiceUrl(String url) {
        if (url == null || AppConstants.baseUrl == null) {
            return false;
        }
        Uri target = Uri.parse(url);
        Uri base = Uri.parse(AppConstants.baseUrl);
        String scheme = target.getScheme();
        String host = target.getHost();
        String baseHost = base.getHost();
        if (scheme == null || host == null || baseHost == null || !scheme.equalsIgnoreCase(base.getScheme())) {
            return false;
        }
        host = host.toLowerCase(Locale.ROOT);
        baseHost = baseHost.toLowerCase(Locale.ROOT);
        return host.equals(baseHost) || host.endsWith("." + baseHost);
    }

    /**
     * Carries actionData to a new MainActivity flagged Notification true, then finishes the
     * caller. handleAction uses it when a branch needs MainActivity but runs in another activity.
     */
    public static void openMainActivity(BaseGlobalActivity baseGlobalActivity, ActionData actionData) {
        Intent intent = new Intent(baseGlobalActivity, MainActivity.class);
        intent.putExtra("actionData", actionData);
        intent.putExtra("Notification", true);
        intent.setClass(baseGlobalActivity, MainActivity.class);
        baseGlobalActivity.startActivity(intent);
        baseGlobalActivity.finish();
    }

    /**
     * Copies a fixed set of string keys into a new ActionData; keys absent from the map leave the
     * defaults, and a null map yields a default ActionData. Every value is cast to String, so a
     * non-string value throws ClassCastException. Keys such as "PublisherTemplate.id" are looked
     * up as flat text, not as nested paths.
     */
    public static ActionData buildActionData(Map map) {
        ActionData actionData = new ActionData();
        if (map == null) {
            return actionData;
        }

        if (map.containsKey("pushType")) {
            String value = (String) map.get("pushType");
            actionData.setPushType(value);
            String pushType = actionData.getPushType();
            // A key present with a null value stores null and skips this step. pushType "7" sets
            // gotoView "0", "8" sets "1", and any other code leaves gotoView unset.
            if (pushType != null) {
                if (Intrinsics.areEqual(actionData.getPushType(), "7")) {
                    actionData.setGotoView("0");
                } else if (Intrinsics.areEqual(actionData.getPushType(), "8")) {
                    actionData.setGotoView("1");
                }
            }
        }
        if (map.containsKey("notificationType")) {
            String value = (String) map.get("notificationType");
            actionData.setNotificationType(value);
        }
        if (map.containsKey("productType")) {
            String value = (String) map.get("productType");
            actionData.setProductType(value);
        }
        if (map.containsKey("stat")) {
            String value = (String) map.get("stat");
            actionData.setStat(value);
        }
        if (map.containsKey("newsId")) {
            String value = (String) map.get("newsId");
            actionData.setNewsId(value);
        }
        if (map.containsKey("productId")) {
            String value = (String) map.get("productId");
            actionData.setProductId(value);
            // The product id is also copied into nowreadId.
            actionData.setNowreadId(actionData.getProductId());
        }
        if (map.containsKey("productIdType")) {
            String value = (String) map.get("productIdType");
            actionData.setProductIdType(value);
        }
        if (map.containsKey("publisherId")) {
            String value = (String) map.get("publisherId");
            actionData.setPublisherId(value);
        }
        if (map.containsKey("keywords")) {
            String value = (String) map.get("keywords");
            actionData.setKeywords(value);
        }
        if (map.containsKey("url")) {
            String value = (String) map.get("url");
            actionData.setUrl(value);
        }
        if (map.containsKey("channelId")) {
            String value = (String) map.get("channelId");
            actionData.setChannelId(value);
        }
        if (map.containsKey("alert")) {
            String value = (String) map.get("alert");
            actionData.setAlert(value);
            // The alert text also becomes the title.
            actionData.setTitle(actionData.getAlert());
        }
        if (map.containsKey("publisher")) {
            String value = (String) map.get("publisher");
            actionData.setPublisher(value);
        }
        if (map.containsKey("PublisherTemplate.id")) {
            String value = (String) map.get("PublisherTemplate.id");
            actionData.setPublisherTemplateId(value);
        }
        if (map.containsKey("Digest.id")) {
            String value = (String) map.get("Digest.id");
            actionData.setDigestId(value);
        }

        return actionData;
    }

    /**
     * Follows getBaseContext through ContextWrapper layers until an Activity appears. Returns null
     * for null input, or when the chain ends at a context that is neither an Activity nor a
     * wrapper.
     */
    public static Activity findActivity(Context context) {
        if (context == null) {
            return null;
        }

        if (context instanceof Activity) {
            return (Activity) context;
        }

        if (context instanceof ContextWrapper) {
            return findActivity(((ContextWrapper) context).getBaseContext());
        }
        return null;
    }

    /**
     * -1 means unset: with value -1 the key is left out of the format, while any other value, 0
     * included, is stored.
     */
    public static void setOptionalInteger(MediaFormat mediaFormat, String name, int value) {
        if (value != -1) {
            mediaFormat.setInteger(name, value);
        }
    }

    /**
     * Each list element must be a byte[]. It is wrapped without copying and stored under a key
     * that StringFormatter.concat builds from its index and "csd-", one key per element in list
     * order.
     */
    public static void setCsdBuffers(MediaFormat mediaFormat, List list0) {
        for (int i = 0; i < list0.size(); i++) {
            String key = StringFormatter.concat(i, "csd-");
            mediaFormat.setByteBuffer(key, ByteBuffer.wrap((byte[]) list0.get(i)));
        }
    }

    // Maps the whole file behind the uri read-only; null when it cannot be opened.
    public static MappedByteBuffer mapFileUri(Context context, Uri uri) {
        // Closing the descriptor and the stream on exit does not undo the mapping, which stays
        // usable after return. The whole length is mapped from offset 0, and a file that cannot be
        // opened raises an IOException and so gives null.
        ContentResolver resolver = context.getContentResolver();
        try (ParcelFileDescriptor pfd = resolver.openFileDescriptor(uri, "r", null)) {
            if (pfd == null) {
                return null;
            }

            try (FileInputStream fis = new FileInputStream(pfd.getFileDescriptor())) {
                FileChannel fileChannel = fis.getChannel();
                long size = fileChannel.size();
                return fileChannel.map(FileChannel.MapMode.READ_ONLY, 0, size);
            }
        } catch (IOException e) {
            return null;
        }
    }

    public static void findParentView(InputConnection inputConnection, EditorInfo editorInfo, TextView textView) {
        // Has no result or effect beyond the walk. A null connection returns at once; otherwise
        // editorInfo must be non-null, and so must textView when hintText is null.
        if (inputConnection != null) {
            if (editorInfo.hintText == null) {
                // Walks up the view parents without using them.
                for (ViewParent parent = textView.getParent(); parent instanceof View; parent = parent.getParent()) {

                }
            }
        }
    }

    // Quicksort, newest modified date first.
    public static void sortByModified(ArrayList list0, int startIndex, int endIndex) {
        // Bounds are inclusive, so a whole list is sorted with 0 and size-1; the range must be
        // non-empty and no modified value may be null. Strings compare lexicographically, so "9"
        // sorts before "10". Trace for ["a","c","b"] over 0..2: pivot "c"; swapping 0 and 1 gives
        // ["c","a","b"]; then 1..2 with pivot "a" swaps to ["c","b","a"].
        int start = startIndex;
        int end = endIndex;
        String pivot = ((ElementDetail) list0.get((startIndex + endIndex) / 2)).getModified();
        do {
            // Both scans stop at the pivot's own value at the latest, which keeps start and end
            // inside the range without bounds checks.
            while (((ElementDetail) list0.get(start)).getModified().compareTo(pivot) > 0) {
                start++;
            }

            while (((ElementDetail) list0.get(end)).getModified().compareTo(pivot) < 0) {
                end--;
            }

            // Elements equal to the pivot are swapped too, so runs of equal values still split and
            // the recursion ends.
            if (start <= end) {
                Object tmp = list0.get(start);
                list0.set(start, (ElementDetail) list0.get(end));
                list0.set(end, (ElementDetail) tmp);
                start++;
                end--;
            }
        } while (start < end);

        // The left part is recursed into only when it holds more than one element, then the right
        // part.
        if (end > startIndex) {
            sortByModified(list0, startIndex, end);
        }

        if (start < endIndex) {
            sortByModified(list0, start, endIndex);
        }
    }

    // Quicksort by file name, descending; only lists of DownloadInfo are partitioned.
    public static void sortByName(ArrayList list0, int startIndex, int endIndex) {
        // Same inclusive bounds and descending order as sortByModified, here by fileName. Whether
        // anything is sorted depends on the element at index 0 of the whole list; if it is not a
        // DownloadInfo, the call returns with the list unchanged.
        int start = startIndex;
        int end = endIndex;
        if (list0.get(0) instanceof DownloadInfo) {
            String pivot = ((DownloadInfo) list0.get((startIndex + endIndex) / 2)).fileName;
            do {
                while (((DownloadInfo) list0.get(start)).fileName.compareTo(pivot) > 0) {
                    start++;
                }

                while (((DownloadInfo) list0.get(end)).fileName.compareTo(pivot) < 0) {
                    end--;
                }

                if (start <= end) {
                    Object tmp = list0.get(start);
                    list0.set(start, list0.get(end));
                    list0.set(end, tmp);
                    start++;
                    end--;
                }
            } while (start < end);
        } else {
            return;
        }

        if (end > startIndex) {
            sortByName(list0, startIndex, end);
        }

        if (start < endIndex) {
            sortByName(list0, start, endIndex);
        }
    }

    // Quicksort, newest publish date first.
    public static void sortByPublishDate(TrackItemDetail[] d, int left, int right) {
        // Same scheme on an array, by publishDate text, highest first. Any exception, such as a
        // null date or bounds outside the array, is printed and ends that call, leaving the array
        // partly sorted.
        int start = left;
        int end = right;
        try {
            String pivot = d[(left + right) / 2].getPublishDate();
            do {
                while (d[start].getPublishDate().compareTo(pivot) > 0) {
                    start++;
                }

                while (d[end].getPublishDate().compareTo(pivot) < 0) {
                    end--;
                }

                if (start <= end) {
                    TrackItemDetail itemDetail = d[start];
                    d[start] = d[end];
                    d[end] = itemDetail;
                    start++;
                    end--;
                }
            } while (start < end);

            if (end > left) {
                sortByPublishDate(d, left, end);
            }

            if (start < right) {
                sortByPublishDate(d, start, right);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * null is ignored and an IOException from close is dropped; other exceptions still propagate.
     */
    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ignored) {
            }
        }
    }

    /**
     * Returns copyStream's result. The raw stream is closed in every case, and an unknown resId
     * throws Resources.NotFoundException before any copying.
     */
    public static boolean copyRawResource(File file, Resources resources, int resId) {
        InputStream in = null;
        try {
            in = resources.openRawResource(resId);
            return copyStream(file, in);
        } finally {
            closeQuietly(in);
        }
    }

    /**
     * Replaces the file's contents (append false) in 1024-byte chunks and returns true once the
     * input is exhausted. An IOException returns false and may leave a partly written file. The
     * input stream is not closed here; the caller owns it.
     */
    public static boolean copyStream(File file, InputStream inputStream) {
        FileOutputStream out = null;
        // Disk writes are allowed on this thread during the copy so that a strict thread policy
        // does not flag them; the old policy is restored in finally, however the copy ends.
        StrictMode.ThreadPolicy old = StrictMode.allowThreadDiskWrites();
        try {
            out = new FileOutputStream(file, false);

            int read;
            byte[] buffer = new byte[1024];
            while ((read = inputStream.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }

            return true;
        } catch (IOException e) {
            e.getMessage();
            return false;
        } finally {
            closeQuietly(out);
            StrictMode.setThreadPolicy(old);
        }
    }

    // Creates a new empty file in the cache dir, trying up to 100 names.
    public static File createTempFontFile(Context context) {
        // A null cache directory returns null at once.
        File cacheDir = context.getCacheDir();
        if (cacheDir == null) {
            return null;
        }

        int pid = android.os.Process.myPid();
        int tid = android.os.Process.myTid();
        // Names carry the process and thread ids: pid 1234 and tid 1250 give ".font1234-1250-0",
        // then "-1", and so on. createNewFile creates only a file that does not exist yet, so a
        // taken name or an IOException moves on to the next index; after index 99 the method
        // returns null.
        String prefix = ".font" + pid + "-" + tid + "-";
        int index = 0;
        while (index < 100) {
            File newFile = new File(cacheDir, prefix + index);
            try {
                boolean created = newFile.createNewFile();
                if (!created) {
                    ++index;
                    continue;
                }

                return newFile;
            } catch (IOException e) {
                ++index;
            }
        }

        return null;
    }

    /**
     * Builds an AccessToken from the platform extras in the bundle; returns null unless both the
     * token and the user id are non-empty. A missing expiry or data-access expiry becomes new
     * Date(0), the refresh time is the current time, and the source is
     * FACEBOOK_APPLICATION_SERVICE. Permissions may be null when the key is absent.
     */
    public static AccessToken accessTokenFromBundle(Bundle bundle, String applicationId) {
        AccessTokenSource source1 = AccessTokenSource.FACEBOOK_APPLICATION_SERVICE;
        Intrinsics.checkNotNullParameter(bundle, "bundle");
        Intrinsics.checkNotNullParameter(applicationId, "applicationId");
        Date expires = Utility.getBundleLongAsDate(bundle, "com.facebook.platform.extra.EXPIRES_SECONDS_SINCE_EPOCH", new Date(0L));
        ArrayList<String> permissions = bundle.getStringArrayList("com.facebook.platform.extra.PERMISSIONS");
        String token = bundle.getString("com.facebook.platform.extra.ACCESS_TOKEN");
        Date dataAccessExpirationTime = Utility.getBundleLongAsDate(bundle, "com.facebook.platform.extra.EXTRA_DATA_ACCESS_EXPIRATION_TIME", new Date(0L));
        if (token != null && token.length() != 0) {
            String userId = bundle.getString("com.facebook.platform.extra.USER_ID");
            if (userId != null && userId.length() != 0) {
                String graphDomain = bundle.getString("graph_domain");
                return new AccessToken(token, applicationId, userId, permissions, null, null, source1, expires, new Date(), dataAccessExpirationTime, graphDomain);
            }

            return null;
        }

        return null;
    }

    /**
     * For each stack frame, finds the SDK feature whose package prefix appears in the class name,
     * stores the SDK version under "FBSDKFeature" plus that feature in the FEATURE_MANAGER
     * preferences, and collects the feature names. A null throwable or loggingEnabled false does
     * nothing.
     */
    public static final void logFeatureFromStackTrace(Throwable throwable) {
        if (loggingEnabled && throwable != null) {
            HashSet featureNames = new HashSet();
            StackTraceElement[] stackTrace = throwable.getStackTrace();
            Intrinsics.checkNotNullExpressionValue(stackTrace, "e.stackTrace");
            for (StackTraceElement stackTraceElement : stackTrace) {
                Intrinsics.checkNotNullExpressionValue(stackTraceElement, "it");
                String name = stackTraceElement.getClassName();
                Intrinsics.checkNotNullExpressionValue(name, "it.className");
                HashMap featureMapCopy;
                // The shared FeatureRegistry.featureMap is filled under its lock only while it is
                // empty, so concurrent first calls fill it once and later calls skip the puts.
                synchronized (FeatureRegistry.lock) {
                    featureMapCopy = FeatureRegistry.featureMap;
                    if (featureMapCopy.isEmpty()) {
                        featureMapCopy.put(FeatureManager.Feature.AAM, new String[]{"com.facebook.appevents.aam."});
                        featureMapCopy.put(FeatureManager.Feature.CodelessEvents, new String[]{"com.facebook.appevents.codeless."});
                        featureMapCopy.put(FeatureManager.Feature.ErrorReport, new String[]{"com.facebook.internal.instrument.errorreport."});
                        featureMapCopy.put(FeatureManager.Feature.AnrReport, new String[]{"com.facebook.internal.instrument.anrreport."});
                        featureMapCopy.put(FeatureManager.Feature.PrivacyProtection, new String[]{"com.facebook.appevents.ml."});
                        featureMapCopy.put(FeatureManager.Feature.SuggestedEvents, new String[]{"com.facebook.appevents.suggestedevents."});
                        featureMapCopy.put(FeatureManager.Feature.RestrictiveDataFiltering, new String[]{"com.facebook.appevents.restrictivedatafilter.RestrictiveDataManager"});
                        featureMapCopy.put(FeatureManager.Feature.IntelligentIntegrity, new String[]{"com.facebook.appevents.integrity.IntegrityManager"});
                        featureMapCopy.put(FeatureManager.Feature.EventDeactivation, new String[]{"com.facebook.appevents.eventdeactivation."});
                        featureMapCopy.put(FeatureManager.Feature.OnDeviceEventProcessing, new String[]{"com.facebook.appevents.ondeviceprocessing."});
                        featureMapCopy.put(FeatureManager.Feature.IapLogging, new String[]{"com.facebook.appevents.iap."});
                        featureMapCopy.put(FeatureManager.Feature.Monitoring, new String[]{"com.facebook.internal.logging.monitor"});
                    }
                }

                // Entries are tried in map order and the first whose prefix appears in the class
                // name wins. When none matches, feature ends as Unknown, even though the loop last
                // held some other key.
                Iterator iterator1 = featureMapCopy.entrySet().iterator();
                FeatureManager.Feature feature;
                while (true) {
                    if (!iterator1.hasNext()) {
                        feature = FeatureManager.Feature.Unknown;
                        break;
                    }

                    Map.Entry entry = (Map.Entry) iterator1.next();
                    feature = (FeatureManager.Feature) entry.getKey();
                    String[] packages = (String[]) entry.getValue();
                    int length = packages.length;
                    boolean matched = false;
                    int index = 0;
                    while (true) {
                        if (index >= length) {
                            break;
                        }

                        if (StringsKt.contains(name, packages[index], false)) {
                            matched = true;
                            break;
                        }

                        ++index;
                    }

                    if (!matched) {
                        continue;
                    }

                    break;
                }

                // Frames that match no feature are skipped, so only matched features are recorded.
                if (feature != FeatureManager.Feature.Unknown) {
                    Intrinsics.checkNotNullParameter(feature, "feature");
                    // apply writes in the background; each time the feature is seen again, the key
                    // is rewritten with the current SDK version.
                    FacebookSdk.getApplicationContext().getSharedPreferences("com.facebook.internal.FEATURE_MANAGER", Context.MODE_PRIVATE).edit().putString("FBSDKFeature" + feature, FacebookSdk.getSdkVersion()).apply();
                    featureNames.add(feature.toString());
                }
            }

            // Saves the report only when automatic app event logging is on and at least one feature was
            // found.
            if (FacebookSdk.getAutoLogAppEventsEnabled() && !featureNames.isEmpty()) {
                JSONArray jSONArray = new JSONArray(featureNames);
                CrashLog uploader = new CrashLog();
                uploader.type = CrashType.Analysis;
                // Seconds since the epoch; the same value names the file, so 12345 gives
                // "analysis_log_12345.json".
                long timestamp = System.currentTimeMillis() / 1000L;
                uploader.timestamp = timestamp;
                uploader.featureNames = jSONArray;
                String fileName = new StringBuffer().append("analysis_log_").append(timestamp).append(".json").toString();
                Intrinsics.checkNotNullExpressionValue(fileName, "StringBuffer()\n         \u2026)\n            .toString()");
                uploader.fileName = fileName;
                uploader.save();
            }
        }
    }

    /**
     * A folder is true when any book listed under its title is true; each book is re-read from
     * LocalDatabase by document id and checked recursively, and an empty folder is false.
     * Otherwise the lowercased file type must contain "audio", so "Audio/MP3" counts and a null
     * type does not.
     */
    public static final boolean hasAudio(ElementDetail elementDetail) {
        Intrinsics.checkNotNullParameter(elementDetail, "<this>");
        if (elementDetail.isFolder()) {
            ArrayList children = LocalDatabase.getFolderBooks(elementDetail.getTitle());
            ArrayList mutableList = new ArrayList(CollectionsKt.collectionSizeOrDefault(children, 10));
            for (Object child : children) {
                mutableList.add(LocalDatabase.findByDocumentId(((ElementDetail) child).getDocumentId()));
            }

            for (Object item : mutableList) {
                Intrinsics.checkNotNullExpressionValue(item, "b");
                if (hasAudio((ElementDetail) item)) {
                    return true;
                }
            }
            return false;
        }

        if (elementDetail.getFileType() != null) {
            String fileType = elementDetail.getFileType();
            Intrinsics.checkNotNullExpressionValue(fileType, "fileType");
            String fileType1 = fileType.toLowerCase(Locale.ROOT);
            Intrinsics.checkNotNullExpressionValue(fileType1, "this as java.lang.String).toLowerCase(Locale.ROOT)");
            if (StringsKt.contains(fileType1, "audio", false)) {
                return true;
            }
        }

        return false;
    }

    /**
     * Same folder rule as hasAudio; a single item counts when ReaderUtils.getDownloadStatus
     * returns 3.
     */
    public static final boolean isSpecialFormat(ElementDetail elementDetail) {
        Intrinsics.checkNotNullParameter(elementDetail, "<this>");
        if (elementDetail.isFolder()) {
            ArrayList children = LocalDatabase.getFolderBooks(elementDetail.getTitle());
            ArrayList mutableList = new ArrayList(CollectionsKt.collectionSizeOrDefault(children, 10));
            for (Object child : children) {
                mutableList.add(LocalDatabase.findByDocumentId(((ElementDetail) child).getDocumentId()));
            }

            for (Object item : mutableList) {
                Intrinsics.checkNotNullExpressionValue(item, "b");
                if (isSpecialFormat((ElementDetail) item)) {
                    return true;
                }
            }
            return false;
        }

        return ReaderUtils.getDownloadStatus(elementDetail) == 3;
    }

    /**
     * Same folder rule as hasAudio; a single item counts while DownloadManager reports its
     * document as downloading or paused.
     */
    public static final boolean hasCachedFile(ElementDetail elementDetail) {
        Intrinsics.checkNotNullParameter(elementDetail, "<this>");
        if (elementDetail.isFolder()) {
            ArrayList children = LocalDatabase.getFolderBooks(elementDetail.getTitle());
            ArrayList mutableList = new ArrayList(CollectionsKt.collectionSizeOrDefault(children, 10));
            for (Object child : children) {
                mutableList.add(LocalDatabase.findByDocumentId(((ElementDetail) child).getDocumentId()));
            }

            for (Object item : mutableList) {
                Intrinsics.checkNotNullExpressionValue(item, "b");
                if (hasCachedFile((ElementDetail) item)) {
                    return true;
                }
            }
            return false;
        }

        return DownloadManager.getInstance().isDownloading(elementDetail.getDocumentId())
                || DownloadManager.getInstance().isPaused(elementDetail.getDocumentId());
    }

    /**
     * Same folder rule as hasAudio; the lowercased file type must contain "epub".
     */
    public static final boolean hasEpub(ElementDetail elementDetail) {
        Intrinsics.checkNotNullParameter(elementDetail, "<this>");
        if (elementDetail.isFolder()) {
            ArrayList arrayList = LocalDatabase.getFolderBooks(elementDetail.getTitle());
            ArrayList arrayList2 = new ArrayList(CollectionsKt.collectionSizeOrDefault(arrayList, 10));
            for (Object obj : arrayList) {
                arrayList2.add(LocalDatabase.findByDocumentId(((ElementDetail) obj).getDocumentId()));
            }

            for (Object next : arrayList2) {
                Intrinsics.checkNotNullExpressionValue(next, "b");
                if (hasEpub((ElementDetail) next)) {
                    return true;
                }
            }
            return false;
        }

        if (elementDetail.getFileType() != null) {
            String fileType = elementDetail.getFileType();
            Intrinsics.checkNotNullExpressionValue(fileType, "fileType");
            String lowerCase = fileType.toLowerCase(Locale.ROOT);
            Intrinsics.checkNotNullExpressionValue(lowerCase, "this as java.lang.String).toLowerCase(Locale.ROOT)");
            if (StringsKt.contains(lowerCase, "epub", false)) {
                return true;
            }
        }
        return false;
    }

    /**
     * For folder name "MAIN" or an empty name, only folders pass; inside any other folder every
     * element passes. A null folderName throws at the check.
     */
    public static final boolean isVisibleInFolder(ElementDetail elementDetail, String folderName) {
        Intrinsics.checkNotNullParameter(elementDetail, "<this>");
        Intrinsics.checkNotNullParameter(folderName, "folderName");
        if (folderName.equals("MAIN") || folderName.length() == 0) {
            return elementDetail.isFolder();
        }
        return true;
    }

    /**
     * Same folder rule as hasAudio; the lowercased file type must contain "pdf" or "jpeg_300dpi",
     * so "PDF" and "jpeg_300dpi_zip" both count.
     */
    public static final boolean hasPdf(ElementDetail elementDetail) {
        Intrinsics.checkNotNullParameter(elementDetail, "<this>");
        if (elementDetail.isFolder()) {
            ArrayList arrayList = LocalDatabase.getFolderBooks(elementDetail.getTitle());
            ArrayList arrayList2 = new ArrayList(CollectionsKt.collectionSizeOrDefault(arrayList, 10));
            for (Object obj : arrayList) {
                arrayList2.add(LocalDatabase.findByDocumentId(((ElementDetail) obj).getDocumentId()));
            }

            for (Object next : arrayList2) {
                Intrinsics.checkNotNullExpressionValue(next, "b");
                if (hasPdf((ElementDetail) next)) {
                    return true;
                }
            }
            return false;
        }

        if (elementDetail.getFileType() != null) {
            String fileType = elementDetail.getFileType();
            Intrinsics.checkNotNullExpressionValue(fileType, "fileType");
            Locale locale = Locale.ROOT;
            String lowerCase = fileType.toLowerCase(locale);
            Intrinsics.checkNotNullExpressionValue(lowerCase, "this as java.lang.String).toLowerCase(Locale.ROOT)");
            if (StringsKt.contains(lowerCase, "pdf", false)) {
                return true;
            }
            String fileType2 = elementDetail.getFileType();
            Intrinsics.checkNotNullExpressionValue(fileType2, "fileType");
            String lowerCase2 = fileType2.toLowerCase(locale);
            Intrinsics.checkNotNullExpressionValue(lowerCase2, "this as java.lang.String).toLowerCase(Locale.ROOT)");
            if (StringsKt.contains(lowerCase2, "jpeg_300dpi", false)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Same folder rule as hasAudio, but with no null check, so a null element throws at isFolder.
     * A single item counts only when charge is exactly "false" and price is not exactly "0":
     * charge "false" with price "30" gives true, with price "0" false, and charge "False" gives
     * false.
     */
    public static final boolean isFree(ElementDetail elementDetail) {
        if (elementDetail.isFolder()) {
            ArrayList arrayList = LocalDatabase.getFolderBooks(elementDetail.getTitle());
            ArrayList arrayList2 = new ArrayList(CollectionsKt.collectionSizeOrDefault(arrayList, 10));
            for (Object obj : arrayList) {
                arrayList2.add(LocalDatabase.findByDocumentId(((ElementDetail) obj).getDocumentId()));
            }

            for (Object next : arrayList2) {
                Intrinsics.checkNotNullExpressionValue(next, "b");
                if (isFree((ElementDetail) next)) {
                    return true;
                }
            }
            return false;
        }

        return Intrinsics.areEqual(elementDetail.getCharge(), "false") && !Intrinsics.areEqual(elementDetail.getPrice(), "0");
    }

    /**
     * For a folder, the children's reading progress is refreshed through
     * BookcaseCache.updateReadingProgress on a fresh list before each child is checked
     * recursively.
     */
    public static final boolean isInProgress(ElementDetail elementDetail, MainApp mainApp, HashMap downloadTypeCache) {
        Intrinsics.checkNotNullParameter(elementDetail, "<this>");
        Intrinsics.checkNotNullParameter(mainApp, "context");
        Intrinsics.checkNotNullParameter(downloadTypeCache, "downloadTypeCache");
        if (elementDetail.isFolder()) {
            ArrayList arrayList = LocalDatabase.getFolderBooks(elementDetail.getTitle());
            ArrayList arrayList2 = new ArrayList(CollectionsKt.collectionSizeOrDefault(arrayList, 10));
            for (Object obj : arrayList) {
                arrayList2.add(LocalDatabase.findByDocumentId(((ElementDetail) obj).getDocumentId()));
            }

            ArrayList arrayList3 = new ArrayList();
            arrayList3.addAll(arrayList2);
            BookcaseCache cache = BookcaseCache.instance;
            BookcaseCache.updateReadingProgress(downloadTypeCache, mainApp, arrayList3);
            for (Object next : arrayList3) {
                Intrinsics.checkNotNullExpressionValue(next, "b");
                if (isInProgress((ElementDetail) next, mainApp, downloadTypeCache)) {
                    return true;
                }
            }
            return false;
        }

        // With mediaId "0", progress must lie strictly between 0 and 100, so 45.5 counts while 0
        // and 100 do not; other items count when their position is not "0".
        if (Intrinsics.areEqual(elementDetail.getMediaId(), "0")) {
            return elementDetail.getReadingProgress() > 0.0f && elementDetail.getReadingProgress() < 100.0f;
        }
        return !Intrinsics.areEqual(elementDetail.getPosition(), "0");
    }

    public static final boolean isFinished(ElementDetail elementDetail, MainApp mainApp, HashMap downloadTypeCache) {
        Intrinsics.checkNotNullParameter(elementDetail, "<this>");
        Intrinsics.checkNotNullParameter(mainApp, "context");
        Intrinsics.checkNotNullParameter(downloadTypeCache, "downloadTypeCache");
        if (elementDetail.isFolder()) {
            ArrayList arrayList = LocalDatabase.getFolderBooks(elementDetail.getTitle());
            ArrayList arrayList2 = new ArrayList(CollectionsKt.collectionSizeOrDefault(arrayList, 10));
            for (Object obj : arrayList) {
                arrayList2.add(LocalDatabase.findByDocumentId(((ElementDetail) obj).getDocumentId()));
            }

            ArrayList arrayList3 = new ArrayList();
            arrayList3.addAll(arrayList2);
            BookcaseCache cache = BookcaseCache.instance;
            BookcaseCache.updateReadingProgress(downloadTypeCache, mainApp, arrayList3);
            for (Object next : arrayList3) {
                Intrinsics.checkNotNullExpressionValue(next, "b");
                if (isFinished((ElementDetail) next, mainApp, downloadTypeCache)) {
                    return true;
                }
            }
            return false;
        }

        if (Intrinsics.areEqual(elementDetail.getMediaId(), "0")) {
            // Only exactly 100 counts; items whose mediaId is not "0" are never finished.
            return elementDetail.getReadingProgress() == 100.0f;
        }
        return false;
    }

    public static final boolean isNotStarted(ElementDetail elementDetail, MainApp mainApp, HashMap downloadTypeCache) {
        Intrinsics.checkNotNullParameter(elementDetail, "<this>");
        Intrinsics.checkNotNullParameter(mainApp, "context");
        Intrinsics.checkNotNullParameter(downloadTypeCache, "downloadTypeCache");
        if (elementDetail.isFolder()) {
            ArrayList arrayList = LocalDatabase.getFolderBooks(elementDetail.getTitle());
            ArrayList arrayList2 = new ArrayList(CollectionsKt.collectionSizeOrDefault(arrayList, 10));
            for (Object obj : arrayList) {
                arrayList2.add(LocalDatabase.findByDocumentId(((ElementDetail) obj).getDocumentId()));
            }

            ArrayList arrayList3 = new ArrayList();
            arrayList3.addAll(arrayList2);
            BookcaseCache cache = BookcaseCache.instance;
            BookcaseCache.updateReadingProgress(downloadTypeCache, mainApp, arrayList3);
            for (Object next : arrayList3) {
                Intrinsics.checkNotNullExpressionValue(next, "b");
                if (isNotStarted((ElementDetail) next, mainApp, downloadTypeCache)) {
                    return true;
                }
            }
            return false;
        }

        // With mediaId "0", progress must be exactly 0; other items count when their position is
        // exactly "0".
        if (Intrinsics.areEqual(elementDetail.getMediaId(), "0")) {
            return elementDetail.getReadingProgress() == 0.0f;
        }
        return Intrinsics.areEqual(elementDetail.getPosition(), "0");
    }

    /**
     * Same folder rule as hasAudio.
     */
    public static final boolean isNotDownloaded(ElementDetail elementDetail) {
        Intrinsics.checkNotNullParameter(elementDetail, "<this>");
        if (elementDetail.isFolder()) {
            ArrayList arrayList = LocalDatabase.getFolderBooks(elementDetail.getTitle());
            ArrayList arrayList2 = new ArrayList(CollectionsKt.collectionSizeOrDefault(arrayList, 10));
            for (Object obj : arrayList) {
                arrayList2.add(LocalDatabase.findByDocumentId(((ElementDetail) obj).getDocumentId()));
            }

            for (Object next : arrayList2) {
                Intrinsics.checkNotNullExpressionValue(next, "b");
                if (isNotDownloaded((ElementDetail) next)) {
                    return true;
                }
            }
            return false;
        }

        // An active or paused download rules the item out whatever its stored status; otherwise
        // status 1 counts.
        if (DownloadManager.getInstance().isDownloading(elementDetail.getDocumentId())
                || DownloadManager.getInstance().isPaused(elementDetail.getDocumentId())) {
            return false;
        }
        return ReaderUtils.getDownloadStatus(elementDetail) == 1;
    }

    /**
     * Same folder rule as hasAudio.
     */
    public static final boolean hasUpdate(ElementDetail elementDetail, MainApp mainApp) {
        Intrinsics.checkNotNullParameter(elementDetail, "<this>");
        Intrinsics.checkNotNullParameter(mainApp, "context");
        if (elementDetail.isFolder()) {
            ArrayList arrayList = LocalDatabase.getFolderBooks(elementDetail.getTitle());
            ArrayList arrayList2 = new ArrayList(CollectionsKt.collectionSizeOrDefault(arrayList, 10));
            for (Object obj : arrayList) {
                arrayList2.add(LocalDatabase.findByDocumentId(((ElementDetail) obj).getDocumentId()));
            }

            for (Object next : arrayList2) {
                Intrinsics.checkNotNullExpressionValue(next, "b");
                if (hasUpdate((ElementDetail) next, mainApp)) {
                    return true;
                }
            }
            return false;
        }

        // True only when both versions parse as integers and the item's version is higher than the
        // one saved for its document: "5" over "3" is true, "5" over "5" is false. A null version,
        // a null document id or no saved version gives false.
        boolean updated = false;
        String fileVersion = elementDetail.getFileVersion();
        String documentId = elementDetail.getDocumentId();
        if (fileVersion != null && documentId != null) {
            String savedVersion = DownloadManager.getSavedFileVersion(mainApp, documentId);
            if (savedVersion != null) {
                try {
                    if (Integer.parseInt(fileVersion) > Integer.parseInt(savedVersion)) {
                        updated = true;
                    }
                } catch (NumberFormatException e) {
                    // a version that is not a number counts as no update
                }
            }
        }

        return updated;
    }

    /**
     * Same folder rule as hasAudio; the lowercased file type must contain "video" or "vr", so
     * "video/mp4" counts.
     */
    public static final boolean hasVideo(ElementDetail elementDetail) {
        Intrinsics.checkNotNullParameter(elementDetail, "<this>");
        if (elementDetail.isFolder()) {
            ArrayList arrayList = LocalDatabase.getFolderBooks(elementDetail.getTitle());
            ArrayList arrayList2 = new ArrayList(CollectionsKt.collectionSizeOrDefault(arrayList, 10));
            for (Object obj : arrayList) {
                arrayList2.add(LocalDatabase.findByDocumentId(((ElementDetail) obj).getDocumentId()));
            }

            for (Object next : arrayList2) {
                Intrinsics.checkNotNullExpressionValue(next, "b");
                if (hasVideo((ElementDetail) next)) {
                    return true;
                }
            }
            return false;
        }

        if (elementDetail.getFileType() != null) {
            String fileType = elementDetail.getFileType();
            Intrinsics.checkNotNullExpressionValue(fileType, "fileType");
            Locale locale = Locale.ROOT;
            String lowerCase = fileType.toLowerCase(locale);
            Intrinsics.checkNotNullExpressionValue(lowerCase, "this as java.lang.String).toLowerCase(Locale.ROOT)");
            if (StringsKt.contains(lowerCase, "video", false)) {
                return true;
            }
            String fileType2 = elementDetail.getFileType();
            Intrinsics.checkNotNullExpressionValue(fileType2, "fileType");
            String lowerCase2 = fileType2.toLowerCase(locale);
            Intrinsics.checkNotNullExpressionValue(lowerCase2, "this as java.lang.String).toLowerCase(Locale.ROOT)");
            if (StringsKt.contains(lowerCase2, "vr", false)) {
                return true;
            }
        }
        return false;
    }
}
