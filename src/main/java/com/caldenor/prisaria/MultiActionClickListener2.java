/*
 * A single click listener that serves many unrelated buttons, selected by kind: a signed-in
 * background task, the ad and logout choices in the member center, a phone dialog retry,
 * recommendation buy buttons, GT sign-on and reload, carrier barcode entry, in-app message
 * actions, and a bookcase onboarding dismissal. The three Object slots hold whatever each kind
 * needs and are cast inside its case. A caller must therefore pair each kind with exactly the
 * types that case casts to, or the click throws ClassCastException. Kind 0 passes this object on
 * to a background thread, while the other kinds act directly inside onClick.
 */
package com.caldenor.prisaria;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.caldenor.GtLifeWebSSOLoginActivity;
import com.caldenor.base.BaseGlobalActivity;
import com.caldenor.base.GtInfoLoader;
import com.caldenor.prisaria.contentStore.fragment.ContentStoreRecommendFragment;
import com.caldenor.network.Result;
import com.caldenor.network.beans.PermissionListBean;
import com.caldenor.network.beans.sub.PermissionDetail;
import com.caldenor.shopping.CheckoutData;
import com.caldenor.shopping.ShoppingBean;

import app.account2.LoginManager;
import app.bookdetail.ui.StyleUtils;
import app.network.api.ApiService;
import app.recommend.BookInfo;
import app.bookcase3.BookcaseItemsListener;
import app.store.cache.CategoryCache;
import app.util.CartCipherHolder;
import db.DocumentHolder;
import app.dialog.DialogHolder;
import kotlin.jvm.internal.Intrinsics;
import app.log.DebugUtils;
import onboard.OnboardHelper;
import app.bridge.MultiTypeDelegate;
import app.bridge.ProductViewHolder;
import app.bridge.RecommendAdapter2;
import app.bridge.RecommendViewHolder2;
import app.init.AppStartup;
import app.support.ActivityContextHolder;
import app.support.AnalyticsTracker;
import app.support.CategoryLookup;
import app.support.RegisterHelper;
import app.support.TextHelper;
import app.support.ToastHelper;
import tasks.TaskRunnable;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Pattern;

public final class MultiActionClickListener2 implements View.OnClickListener {

    /**
     * Selects the case in onClick. Any value outside 0 to 8 runs the default bookcase onboarding
     * branch.
     */
    public final int kind;
    /**
     * first, second and third are untyped, and their meaning depends entirely on kind. For
     * example, kind 6 stores the activity, context and dialog in that order.
     */
    public final Object first;
    public final Object second;
    public final Object third;

    /**
     * Arguments arrive as third, first, second, kind, which differs from the field order. Callers
     * must therefore put each object in the slot its case reads.
     */
    public MultiActionClickListener2(Object third, Object first, Object second, int i) {
        this.kind = i;
        this.third = third;
        this.first = first;
        this.second = second;
    }

    @Override
    public final void onClick(View v) {
        Object arg6 = this.second;
        Object arg5 = this.first;
        Object object = this.third;

        switch(this.kind) {

            case 0: {
                ComboProductAdapter adapter = (ComboProductAdapter) object;
                // A signed-in user gets a new thread running TaskRunnable with this listener and
                // code 29, so the work leaves the click handler. Otherwise the adapter's activity
                // opens the login screen.
                if(LoginManager.getInstance().isLoggedIn(adapter.context)) {
                    Runnable runnable = new TaskRunnable(this, 29);
                    Thread libraryChecker = new Thread(runnable);
                    libraryChecker.start();
                }
                else {
                    int loginMode = LoginActivity.loginDefaultZero;
                    adapter.activity.launchLoginActivity();
                }

                return;
            }

            // Kind 1: unchecks the ad control and turns ads off for the user id held in second. It
            // then shows the stored balance.
            case 1: {
                MemberCenterActivity rootView = (MemberCenterActivity) object;
                StyleUtils.setCheckIcon(false, rootView.adControlIcon);
                Context context = (MemberCenterActivity) arg5;
                // The ad switch is stored per user, in a preferences file named
                // "pubu_user_ad_pref" followed by the id passed in second. Writing false there
                // turns ads off for that id.
                context.getApplicationContext().getSharedPreferences("pubu_user_ad_pref".concat((String) arg6), 0).edit().putBoolean("is_user_ad_on", false).apply();

                TextView myPtView = rootView.myPtView;
                String userId = LoginManager.getInstance().userState.userId;
                // The balance is read from the file for the id that LoginManager holds now, which
                // need not be the id in second. The default of -1 means no stored balance, and any
                // negative value is shown as 0. So -1 displays 0, while 12345 displays through
                // formatLongWithCommas.
                long balance = context.getApplicationContext()
                        .getSharedPreferences("pubu_user_ad_pref".concat(userId), Context.MODE_PRIVATE)
                        .getLong("ad_user_balance", -1L);

                myPtView.setText(String.valueOf(TextHelper.formatLongWithCommas(balance < 0L ? 0L : balance)));
                AnalyticsTracker.getInstance().trackAdDisplay(context, 1, false);

                return;
            }

            case 2: {
                ((AlertDialog) arg5).dismiss();
                MemberCenterActivity act = (MemberCenterActivity) object;
                Result permissionBean = act.syncResult;

                // true when any granted permission is a trial
                boolean result = false;
                if (permissionBean.getResultBean() != null && ((PermissionListBean)
                        permissionBean.getResultBean()).getData() != null) {
                    PermissionDetail[] permList = ((PermissionListBean) permissionBean.getResultBean()).getData();
                    if (permList.length != 0) {
                        int length = ((PermissionListBean) permissionBean.getResultBean()).getData().length;
                        // Every entry is scanned with no early exit. A single TRIAL type among
                        // them is enough to take the reload path below instead of logging out.
                        for (int i = 0; i < length; ++i) {
                            String s = ((PermissionListBean) permissionBean.getResultBean()).getData()[i].getType();

                            if (Intrinsics.areEqual(s, "TRIAL")) {
                                result = true;
                            }
                        }
                    }
                }

                // The policy agreement for the id in second is cleared on both paths, before the
                // branch chooses between reload and logout.
                act.gtInfoPrefs.edit().putBoolean("gt_policy_agree" + (String) arg6, false).apply();
                if (result) {
                    Context rootContext = act.context;
                    ExecutorService executor = Executors.newSingleThreadExecutor();
                    // With a trial permission, the GT info reloads on a one-off executor. shutdown
                    // lets the submitted task finish and then releases the thread.
                    executor.submit(new GtInfoLoader(act, rootContext, true));
                    executor.shutdown();

                    DocumentHolder docHolder = DocumentHolder.getInstance();
                    MemberCenterHolder listener = new MemberCenterHolder(act);
                    // The holder is added only when no listener is registered yet, so repeated
                    // clicks do not stack listeners. If one is already there, this activity is not
                    // registered.
                    if(((ArrayList) docHolder.listeners).size() <= 0) {
                        ((ArrayList) docHolder.listeners).add(listener);
                    }
                } else {
                    // Without a trial, the screen closes and the session is torn down. The account
                    // name is cleared, the user is logged out, and the category files for the
                    // current domain are removed. Startup is redone, tracking restarts, the logout
                    // is reported, and the page cache, pending tag and GT_MIN are emptied.
                    act.finish();
                    LoginManager.getInstance().accountName = "";
                    LoginManager.getInstance().logout();
                    CategoryCache.clearCategoryFiles(act, com.facebook.login.ProxySettings.getDomain(act.context));

                    AppStartup.setup(act);
                    MainApp.instance.initTracking();
                    DebugUtils.uploadInBackground(act.context, "user", "logout");
                    MainApp.pendingTag = "";
                    MainApp.instance.pageCache.clear();

                    act.gtInfoPrefs.edit().putString("GT_MIN", "").apply();
                    RegisterHelper.sendSignedTimestamp();

                    // The user id is read after logout, so it is whatever userState holds once
                    // logout has run.
                    String uidRef = LoginManager.getInstance().userState.userId;

                    ApiService.getInstanceOfType0();
                    ApiService.renewPermissionEndDate(uidRef);
                }

                return;
            }

            case 3: {
                LoginManager.getInstance().logout();
                SubscribeChannelActivity theAct = (SubscribeChannelActivity) object;
                // Logout happens before the error dialog closes and the phone input dialog opens.
                // first is the host activity and second is the subscribe screen.
                theAct.errorDialog.dismiss();
                theAct.dialogHolder.showPhoneInputDialog((FragmentActivity) arg5, (SubscribeChannelActivity) arg6);
                return;
            }

            case 4: {
                CartCipherHolder cart = CartCipherHolder.getInstance2();
                BookInfo book = (BookInfo) arg5;
                // The product id is compared as a string. If the product is already in the cart,
                // the button opens the shopping cart instead of adding it again; nothing opens
                // when the fragment is null.
                boolean inCart = cart.isProductInCart(String.valueOf(book.productId));
                MultiTypeDelegate holder = (MultiTypeDelegate) arg6;
                if(inCart) {
                    ContentStoreRecommendFragment fragment = ((RecommendViewHolder2) holder.target).fragment;
                    if(fragment != null) {
                        Intent intent = new Intent();
                        intent.setClass(fragment.context, ShoppingCartActivity.class);
                        fragment.startActivity(intent);
                    }
                }
                else {
                    app.analytics2.AnalyticsTracker logger = app.analytics2.AnalyticsTracker.INSTANCE;
                    RecommendAdapter2 adapter = ((ProductViewHolder) object).host;
                    // If the product is not yet in the cart, the buy is logged to both analytics
                    // trackers before the add is attempted. It is therefore logged even if the add
                    // then fails.
                    logger.logListBuy(adapter.context,
                            String.valueOf(book.productId),
                            book.title,
                            String.valueOf(book.categoryId),
                            book.fileType,
                            String.valueOf(book.price));
                    AnalyticsTracker.getInstance()
                            .sendEvent(adapter.context, CategoryLookup.getInstance().getCategoryName(String.valueOf(book.categoryId)),
                            "\u672c\u5730\u63a8\u85a6\u5217\u8868\u9801 - \u8cfc\u8cb7", book.title);

                    ShoppingBean shoppingBean = new ShoppingBean(book);
                    // A return of -1 means nothing was added, and then neither the UI runnable nor
                    // the section listener runs. The runnable is posted only when the adapter's
                    // context is an Activity.
                    if(CartCipherHolder.getInstance2().addToCartSilently(shoppingBean) != -1L) {
                        Context context2 = adapter.context;
                        if(context2 instanceof Activity) {
                            ((Activity) context2).runOnUiThread(new BackgroundTaskRunner(this, 26));
                        }
                        ContentStoreRecommendFragment fragment = ((RecommendViewHolder2) holder.target).fragment;
                        if(fragment != null) {
                            LambdaAdapter callback = fragment.getSectionListener();
                            if(callback != null) {
                                callback.invoke();
                            }
                        }
                    }
                }

                return;
            }

            case 5: {
                // Opens GT sign-on from the activity in first and closes the dialog in second. The
                // holder in third becomes a DocumentHolder listener only if none is registered
                // yet.
                Intent serviceIntent = new Intent(((Activity)arg5), GtLifeWebSSOLoginActivity.class);
                ((Activity)arg5).startActivity(serviceIntent);
                ((AlertDialog)arg6).dismiss();

                DocumentHolder docHolder = DocumentHolder.getInstance();
                int registeredCount = ((ArrayList)docHolder.listeners).size();
                if(registeredCount <= 0) {
                    ((ArrayList)docHolder.listeners).add(((ActivityContextHolder)object));
                }

                return;
            }

            // Kind 6: reloads the GT info on a one-off executor, then closes the dialog.
            case 6: {
                ExecutorService poolService = Executors.newSingleThreadExecutor();
                poolService.submit(new GtInfoLoader(((BaseGlobalActivity)arg5), ((Context)arg6), false));
                poolService.shutdown();
                ((AlertDialog)object).dismiss();

                return;
            }

            case 7: {
                DialogHolder dialogManager = ((DialogHolder)object);
                dialogManager.dialog.dismiss();
                dialogManager.dialog = null;
                // The dialog is dismissed and dropped before the input is checked, so an empty
                // entry simply closes it with no message.
                String keyInput = ((EditText)arg6).getText().toString();
                ResultHolder resultHolder = (ResultHolder) arg5;
                if(!keyInput.equals("")) {
                    CheckoutClickListener3 checkoutListener = resultHolder.holder;
                    CheckoutActivity checkoutAct = ((CheckoutActivity)checkoutListener.target);
                    Context invokeToastCtx = checkoutAct.context;
                    int defaultFee = CheckoutActivity.DEFAULT_FEE;
                    // The pattern needs exactly eight characters: a slash, then seven characters
                    // drawn from digits, capital letters, dot, plus or minus. "/AB12.+-" passes.
                    // "AB12345" fails because it lacks the slash, and the toast is shown.
                    if(!Pattern.compile("/[0-9A-Z\\.\\+-]{7}").matcher(keyInput).matches()) {
                        ToastHelper.showToast(invokeToastCtx, 4, checkoutAct.getString(R.string.PleaseEnter8DigitPhoneBarcode));
                    }
                    else {
                        CheckoutActivity sourceActivity = ((CheckoutActivity)(checkoutListener.target));
                        // A valid code is shown in gray, the link changes to the change label, and
                        // the carrier id is saved in the checkout data.
                        sourceActivity.invoiceResult.setTextColor(sourceActivity.getResources().getColor(R.color.txt_gray_tabs));
                        sourceActivity.invoiceResult.setText(keyInput);
                        sourceActivity.invoiceResultLink.setText(R.string.change);
                        ((CheckoutData)sourceActivity.presenter.dataStore.appInfo).setCarrierId1(keyInput);
                    }
                }

                return;
            }

            // Kind 8: an in-app message action was clicked. Whatever the callback branch does, the
            // URI, if any, is then opened and the display torn down.
            case 8: {
                com.google.firebase.inappmessaging.display.FirebaseInAppMessagingDisplay display = ((com.google.firebase.inappmessaging.display.FirebaseInAppMessagingDisplay)object);
                com.google.firebase.inappmessaging.FirebaseInAppMessagingDisplayCallbacks callbacks = display.k;
                com.google.firebase.inappmessaging.model.Action action = ((com.google.firebase.inappmessaging.model.Action)arg5);
                String uri = action.actionUrl;
                // The service is told of the click. An action without a URL counts as a dismissal
                // by click.
                if(callbacks != null) {
                    if(uri == null) {
                        callbacks.messageDismissed(com.google.firebase.inappmessaging.FirebaseInAppMessagingDisplayCallbacks.InAppMessagingDismissType.CLICK);
                    }
                    else {
                        callbacks.messageClicked(action);
                    }
                }

                Activity activity = (Activity)arg6;
                // Without a URL nothing is opened. The same closing steps that end every other
                // path run, and the method returns.
                if(uri == null) {
                    display.a(activity);
                    display.j = null;
                    display.k = null;
                    return;
                }
                Uri parsedUri = Uri.parse(uri);
                if(parsedUri != null) {
                    String scheme = parsedUri.getScheme();
                    // For http or https links, a Chrome Custom Tabs view intent is used when the
                    // Chrome package exposes the Custom Tabs service. Its session extra holds a
                    // null binder and instant apps are allowed. The page opens in a new task with
                    // no history entry.
                    if(scheme != null &&
                            (scheme.equalsIgnoreCase("http") || scheme.equalsIgnoreCase("https"))) {
                        Intent chromeIntent = new Intent("android.support.customtabs.action.CustomTabsService");
                        chromeIntent.setPackage("com.android.chrome");
                        List<ResolveInfo> list = activity.getPackageManager().queryIntentServices(chromeIntent, 0);
                        if(list != null && !list.isEmpty()) {
                            Intent intent = new Intent("android.intent.action.VIEW");
                            // A freshly built intent carries no extras, so this test always passes
                            // and the session bundle is always added.
                            if(!intent.hasExtra("android.support.customtabs.extra.SESSION")) {
                                Bundle bundle1 = new Bundle();
                                androidx.core.app.BundleCompat.putBinder(bundle1, "android.support.customtabs.extra.SESSION", null);
                                intent.putExtras(bundle1);
                            }

                            intent.putExtra("android.support.customtabs.extra.EXTRA_ENABLE_INSTANT_APPS", true);
                            intent.putExtras(new Bundle());
                            intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent.setData(parsedUri);
                            androidx.core.content.ContextCompat.startActivity(activity, intent, null);

                            display.a(activity);
                            display.j = null;
                            display.k = null;
                            return;
                        }
                    }
                }

                // Other schemes, and http links when Chrome's Custom Tabs service is absent, fall
                // back to a plain VIEW intent. That intent is started only when some activity
                // resolves it; otherwise the link is skipped without notice.
                Intent intent = new Intent("android.intent.action.VIEW", parsedUri);
                ResolveInfo info = activity.getPackageManager().resolveActivity(intent, 0);
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                if(info != null) {
                    activity.startActivity(intent);
                }

                display.a(activity);
                display.j = null;
                display.k = null;
                return;
            }

            default: {
                ((BookcaseItemsListener)arg5).refreshList();
                SharedPreferences.Editor editor = ((Context)arg6).getSharedPreferences("onboard_exp", Context.MODE_PRIVATE).edit();
                OnboardHelper onboardHelper = ((OnboardHelper)object);
                editor.putBoolean("Onboard_bookcase_Show3", false).commit();
                onboardHelper.dialog.dismiss();

                return;
            }
        }
    }

    /**
     * Builds a kind 6 listener with the slots that case 6 casts: activity in first, context in
     * second, dialog in third.
     */
    public MultiActionClickListener2(BaseGlobalActivity activity, Context context, AlertDialog dialog) {
        kind = 6;
        first = activity;
        second = context;
        third = dialog;
    }

    /**
     * Builds a kind 5 listener with the slots that case 5 casts: activity in first, dialog in
     * second, holder in third.
     */
    public MultiActionClickListener2(Context context, Activity activity, AlertDialog dialog, ActivityContextHolder holder) {
        this.kind = 5;
        first = activity;
        second = dialog;
        third = holder;
    }
}
