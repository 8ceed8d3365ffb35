/*
 * Routes callbacks from many listener interfaces to one target object, using the final kind to
 * pick a behavior where one interface method serves several target types. Most callbacks cast
 * target to the type they expect, so an instance must be built with a matching target, or the cast
 * fails with ClassCastException. The reader setters save a preference, reload the three page views
 * and report analytics. postRequest checks the payload, calls postWithRetry, which posts over
 * HTTPS with sleeps and recursive retries, then hands the raw result to parseResponse. The inset
 * handlers read and write library-private fields through readField and writeField, and
 * scheduleNotifications keeps a timestamp in preferences between runs.
 */
package account.ui;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.net.TrafficStats;
import android.os.Build;
import android.os.NetworkOnMainThreadException;
import android.os.ResultReceiver;
import android.text.TextUtils;
import android.util.Base64;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowInsets;
import android.widget.FrameLayout;

import androidx.activity.result.ActivityResult;
import androidx.appcompat.widget.ActionMenuView;
import androidx.appcompat.widget.Toolbar;
import androidx.appcompat.widget.ViewUtils;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;
import androidx.core.util.ObjectsCompat;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.accessibility.AccessibilityViewCommand;
import androidx.profileinstaller.ProfileInstallReceiver;
import androidx.viewpager2.widget.ViewPager2;

import app.bookshop.CouponSelectListener;
import app.cardboard.view.ExternalSurfaceTexture;
import app.cardboard.view.TextureReadyListener;
import app.detail.launch.Callback;
import app.dialog2.BindCallback;
import app.dialog2.ConfirmDialog;
import app.download.FrameTransform;
import app.firebase.bridge.MultiCallback;
import app.reader.aa.SettingViewListener;
import app.support.AnalyticsTracker;
import app.support.CategoryLookup;
import util.LifecycleHelper;
import app.util.TaggedHolder;
import app.video.listener.DispatchTask;
import io.branch.referral.Branch;
import io.branch.referral.PrefHelper;
import io.branch.referral.ServerResponse;
import branchnet.RawResponse;
import kotlin.jvm.internal.Intrinsics;
import digest.DigestMeta;
import epub.tts.ReceiverRegistrar;
import fcmtoken.MultiTaskHelper;
import fragmentlink.FragmentCallbacks;
import com.google.firebase.installations.FirebaseInstallationsApi;
import androidx.appcompat.view.menu.MenuBuilder;
import profiling.InstallResultCallback;
import prefs.ReaderPrefs;
import androidx.core.view.OnApplyWindowInsetsListener;

import com.android.billingclient.api.ProxyBillingActivityV2;
import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.internal.play_billing.zzb;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.internal.CollapsingTextHelper;
import com.google.android.material.resources.CancelableFontCallback;
import com.google.firebase.FirebaseApp;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.vr.cardboard.ExternalSurfaceManager;
import com.caldenor.prisaria.BookCommentActivity;
import com.caldenor.prisaria.BookCommentClickListener;
import com.caldenor.prisaria.BookDetailClickListener2;
import com.caldenor.prisaria.BookDetailTask2;
import com.caldenor.prisaria.CheckoutActivity;
import com.caldenor.prisaria.MediaDetailActivity;
import com.caldenor.prisaria.SearchActivity;
import com.caldenor.prisaria.UseCouponActivity;
import com.caldenor.prisaria.memberCenterMVP.PubuMemberCenterActivity;
import com.caldenor.epubreader.epubReaderMVP.ChineseTransferMode;
import com.caldenor.epubreader.epubReaderMVP.EPubReaderActivity;
import com.caldenor.epubreader.epubReaderMVP.NAEpubWebview;
import com.caldenor.library.R;
import com.caldenor.network.beans.BookDetailBean;
import com.caldenor.network.beans.sub.ElementDetail;
import com.caldenor.shopping.CheckoutData;
import com.caldenor.shopping.CouponBean;
import com.caldenor.shopping.PaymentBean;
import com.caldenor.view.ElementDetailCallback;

import io.branch.referral.network.BranchRemoteInterface;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.InterruptedIOException;
import java.io.OutputStreamWriter;
import java.io.Serializable;
import java.lang.reflect.Method;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The kinds the code checks are 1 and 3 for insets, 5 for menus, 10 for toString, and 17 and 18
 * for retries; the constructors also set 0 and 13. Any other kind takes the default branch of each
 * switch, which, depending on the method, casts target to CollapsingToolbarLayout or
 * MediaDetailActivity or returns a plain value.
 */
public final class ActionDispatcher implements OnApplyWindowInsetsListener, MenuBuilder.Callback, AccessibilityViewCommand, FragmentCallbacks,
        TextureReadyListener, androidx.activity.result.ActivityResultCallback, com.facebook.login.a0_2, CancelableFontCallback.ApplyFont,
        ElementDetailCallback, Callback, BindCallback, CouponSelectListener, SettingViewListener,
        InstallResultCallback {
    public static String pendingName = "";
    public static String pendingValue = "";
    /**
     * Fixed per instance by every constructor; the switch-based callbacks read it on each call, so
     * one instance always takes the same branch.
     */
    public final int kind;
    /**
     * The object the callbacks act on. It is null after the kind-only or no-argument constructor,
     * and it is public, so it can be set later; a callback that dereferences it before then throws
     * NullPointerException.
     */
    public Object target;

    /**
     * Leaves target null, so it must be assigned before any callback that uses it runs.
     */
    public ActionDispatcher(int kind) {
        this.kind = kind;
    }

    private final void bindViews() {
    }

    private final void cleanup() {
    }

    private final void loadData() {
    }

    private final void prepare() {
    }

    private final void onMenuOpened(MenuBuilder menu) {
    }

    private final void showDetail(ElementDetail elementDetail) {
    }

    private final void hideDetail(ElementDetail elementDetail) {
    }

    private final void updateDetail(ElementDetail elementDetail) {
    }

    /**
     * Wraps a raw HTTP result in a ServerResponse carrying the tag, status and request id. It then
     * tries the body as a JSON object, then as a JSON array, and for tags containing qr-code
     * finally as plain text under the key QRCodeString. If every attempt fails, the response keeps
     * its status with no post data, and only a debug line records the parse error. Example: body
     * "[1,2]" fails as an object and is stored as an array; body "xyz" with tag "get-qr-code"
     * becomes {"QRCodeString":"xyz"}.
     */
    public static ServerResponse parseResponse(RawResponse rawResponse, String tag, String requestId) {
        int statusCode = rawResponse.statusCode;
        ServerResponse response = new ServerResponse(tag, statusCode, requestId);
        // An empty or null request id selects the short log line; TextUtils.isEmpty treats null as
        // empty.
        boolean empty = TextUtils.isEmpty(requestId);
        String body = rawResponse.body;
        if (!empty) {
            PrefHelper.Debug(String.format(Locale.getDefault(), "Server returned: [%s] Status: [%d]; Data: %s",
                    requestId, Integer.valueOf(statusCode), body));
        } else {
            PrefHelper.Debug("returned " + body);
        }
        // A null body, as postWithRetry produces for a missing resource or an unexpected
        // exception, skips parsing entirely and leaves a response that carries only the status
        // code.
        if (body != null) {
            try {
                response.setPost(new JSONObject(body));
            } catch (JSONException e) {
                try {
                    response.setPost(new JSONArray(body));
                } catch (JSONException e2) {
                    // The check is a substring match, so any tag containing qr-code gets the
                    // plain-text fallback; other tags with non-JSON bodies only log the array
                    // parse error.
                    if (tag.contains("qr-code")) {
                        // QR code requests return the encoded image as plain text
                        try {
                            JSONObject object = new JSONObject();
                            object.put("QRCodeString", body);
                            response.setPost(object);
                        } catch (JSONException e3) {
                            PrefHelper.Debug("JSON exception: " + e3.getMessage());
                        }
                    } else {
                        PrefHelper.Debug("JSON exception: " + e2.getMessage());
                    }
                }
            }
        }
        return response;
    }

    /**
     * Stores the time of the last protected-app check under the key that scheduleNotifications
     * reads. Zero is the default and means no check has run, while -1 records a failure. apply
     * writes to disk asynchronously, but the in-memory value is visible at once.
     */
    public static void saveProtectedAppSkip(long timestamp, Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        SharedPreferences.Editor editor = context.getSharedPreferences("ProtectedApps", Context.MODE_PRIVATE).edit();
        editor.putLong("skipProtectedAppCheck", timestamp);
        editor.apply();
    }

    /**
     * Concatenates all lines without their separators, so "a\nb\n" yields "ab". A null stream, or
     * an IOException while reading, returns null instead of throwing. The reader decodes with the
     * platform default charset.
     */
    public static String readStream(InputStream stream) {
        if (stream != null) {
            BufferedReader reader = new BufferedReader(new InputStreamReader(stream));
            try {
                StringBuilder builder = new StringBuilder();
                while (true) {
                    String line = reader.readLine();
                    if (line == null) {
                        break;
                    }
                    builder.append(line);
                }
                // Closing the reader also closes the wrapped stream; this happens only when
                // reading finished normally.
                reader.close();
                return builder.toString();
            } catch (IOException e) {
            }
        }
        return null;
    }

    private final void setupListeners() {
    }

    private final void releaseResources() {
    }

    /**
     * Applies the new Chinese conversion mode to the open book, saves it, reloads the pages at the
     * current position through showSyncBar and reports the change. The mode is set on the book
     * before the reload starts.
     */
    @Override
    public void onTransferModeChanged(ChineseTransferMode chineseTransferMode) {
        EPubReaderActivity ePubReaderActivity = (EPubReaderActivity) this.target;
        ePubReaderActivity.getEpubReaderPresenter().getEpubbook().setZHSTransferOptions(chineseTransferMode);
        // A ReaderPrefs is built from the host context and discarded before the static setter
        // runs; the theme setters below use the same pairing, so keep the construction ahead of
        // the setter.
        new ReaderPrefs(ePubReaderActivity.getHostContext());
        ReaderPrefs.setTransferMode(chineseTransferMode.value);
        showSyncBar();
        // The category name and title identify the book in the analytics event; every tracking
        // call in this class passes the same constant 1.
        String category = CategoryLookup.getInstance()
                .getCategoryName(ePubReaderActivity.getEpubReaderPresenter().getEpubbook().getBookModel().getCategoryId());
        String title = ePubReaderActivity.getEpubReaderPresenter().getEpubbook().getBookModel().getTitle();
        AnalyticsTracker.getInstance().trackTransfer(ePubReaderActivity.getHostContext(),
                1,
                category,
                title, chineseTransferMode);
    }

    /**
     * Used when a callback needs a target; kind selects among the behaviors of shared interface
     * methods.
     */
    public ActionDispatcher(Object object, int kind) {
        this.kind = kind;
        this.target = object;
    }

    /**
     * Handles two kinds of selection from the checkout screen: action 1 applies a coupon and sets
     * couponApplied, and action 2 chooses a donation invoice recipient. Any other action value
     * does nothing.
     */
    public void onCouponSelected(int position, CouponBean couponBean, DigestMeta digestMeta, int action) {
        PaymentBean paymentBean;
        CheckoutActivity checkoutActivity = (CheckoutActivity) this.target;
        if (action == 1) {
            paymentBean = checkoutActivity.getPresenter().payment;
            // When digestMeta is present, the coupon is taken from the payment's own list at
            // position and couponBean is ignored; otherwise the passed couponBean is applied. In
            // both paths a cast narrows the amount to int before onCouponChosen receives it.
            if (digestMeta != null) {
                CheckoutActivity.onCouponChosen(checkoutActivity, paymentBean,
                        (int) ((CouponBean) paymentBean.getCoupons().get(position)).getAmount(),
                        (CouponBean) paymentBean.getCoupons().get(position));
            } else {
                CheckoutActivity.onCouponChosen(checkoutActivity, paymentBean, (int) couponBean.getAmount(), couponBean);
            }
            checkoutActivity.couponApplied = true;
        }
        // This branch dereferences digestMeta.title, so action 2 requires a non-null digestMeta.
        if (action == 2) {
            CheckoutActivity.styleSelectedButton(checkoutActivity.context, checkoutActivity.getDonationInvoiceButton(),
                    checkoutActivity.getElectronicInvoiceButton());
            Context context = checkoutActivity.context;
            String code = digestMeta.title;
            // Known donation institutions are submitted by their fixed codes
            if (code.equals(context.getResources().getString(R.string.RedirectCheckOutFinancialGroup))) {
                code = "9527";
            } else if (code.equals(context.getResources().getString(R.string.invoice_donation_institutions_2))) {
                code = "0609";
            } else if (code.equals(context.getResources().getString(R.string.RedirectCheckOutFinancialGroup2))) {
                code = "518066";
            }
            ((CheckoutData) checkoutActivity.getPresenter().dataStore.appInfo).setNpoban(code);
            // The invoice result shows the original title, while the mapped code was already
            // stored as the npoban value. A title that matches none of the three resource strings
            // is stored unchanged as its own code.
            checkoutActivity.setInvoiceResult(digestMeta.title, true);
        }
    }

    /**
     * Moves the pager held by the MultiTaskHelper target back one page, computing the index from
     * the view passed in; from item 0 the computed index is -1. When user input is disabled
     * nothing moves, yet the method still returns true and reports the action as handled.
     */
    @Override
    public boolean perform(View view, AccessibilityViewCommand.CommandArguments arguments) {
        int previousItem = ((ViewPager2) view).getCurrentItem() - 1;
        ViewPager2 viewPager = (ViewPager2) ((MultiTaskHelper) this.target).viewPager;
        if (viewPager.isUserInputEnabled()) {
            viewPager.setCurrentItem(previousItem, true);
        }
        return true;
    }

    /**
     * Retries a failed load according to kind: 17 reloads book comments, 18 starts a new comment
     * task for the book detail screen, and any other kind redraws the media detail from data it
     * already holds.
     */
    @Override
    public void onRetry() {
        switch (this.kind) {
            case 17: {
                BookCommentActivity bookCommentActivity = ((BookCommentClickListener) this.target).activity;
                bookCommentActivity.loadComments();
                return;
            }
            case 18: {
                // A mutable HashMap copy of a one-entry map, so the task receives taskName
                // getComment in a map that, unlike singletonMap, can be changed.
                HashMap hashMap = new java.util.HashMap<>(java.util.Collections.singletonMap("taskName", "getComment"));
                BookDetailClickListener2 listener = (BookDetailClickListener2) this.target;
                io.branch.referral.BranchAsyncTask request = new BookDetailTask2(listener.activity);
                // The task is added to the activity's pendingTasks list before it starts;
                // onComplete2 uses the same order.
                listener.activity.pendingTasks.add(request);
                request.executeTask(hashMap);
                return;
            }
            default: {
                MediaDetailActivity mediaDetailActivity = (MediaDetailActivity) this.target;
                BookDetailBean bookDetail = mediaDetailActivity.bookDetail;
                // If no detail has loaded yet, nothing is redrawn; this retry does not fetch data.
                if (bookDetail != null) {
                    Intrinsics.checkNotNull(bookDetail);
                    mediaDetailActivity.showBookDetail(bookDetail);
                }
                return;
            }
        }
    }

    /**
     * Shows the progress bar and reloads at the chapter and page read beforehand, so a settings
     * change re-renders the book at the same position.
     */
    public void showSyncBar() {
        EPubReaderActivity ePubReaderActivity = (EPubReaderActivity) this.target;
        // The position is read before the bar is shown, then passed to reloadPosition.
        int currentChapterIndex = ePubReaderActivity.currentWebview().getReferencedCurrentChapterIndex();
        int currentPageIndex = ePubReaderActivity.currentWebview().getReferencedCurrentPageIndex();
        View view = ePubReaderActivity.getProgressBar();
        // A missing progress bar is reported through Kotlin's UninitializedPropertyAccessException
        // with the name actionbar_sync. That call always throws, so the throw after it is never
        // reached.
        if (view != null) {
            view.setVisibility(View.VISIBLE);
            ePubReaderActivity.reloadPosition(currentChapterIndex, currentPageIndex);
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("actionbar_sync");
            throw null;
        }
    }

    /**
     * The reload runs before the flip hint, and the hint receives whether the book now reads right
     * to left.
     */
    @Override
    public void onSpineDirectionChanged() {
        showSyncBar();
        EPubReaderActivity ePubReaderActivity = (EPubReaderActivity) this.target;
        ePubReaderActivity.showFlipHint(ePubReaderActivity.getEpubReaderPresenter().getEpubbook()
                .isReadingDirectionRightToLeft(ePubReaderActivity.getHostContext()));
    }

    /**
     * Creates the default notification channel on Android 8.0 and later, then decides whether to
     * prompt about a protected-app setting. The prompt logic reads the stored time: -1 stops it, 0
     * runs it now, and any other value runs it only once seven days have passed. Example: a value
     * stored three days ago gives a difference of 259,200,000 ms, below 604,800,000, so the method
     * returns.
     */
    public void scheduleNotifications(Context context, androidx.fragment.app.FragmentManager fragmentManager) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(fragmentManager, "fragmentManager");
        // Notification channels exist only from API 26, so older versions go straight to the
        // prompt logic.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String channelId = context.getString(R.string.default_notification_channel_id);
            Intrinsics.checkNotNullExpressionValue(channelId, "context.getString(R.stri\u2026_notification_channel_id)");
            String channelName = context.getString(R.string.default_notification_channel_name);
            Intrinsics.checkNotNullExpressionValue(channelName, "context.getString(R.stri\u2026otification_channel_name)");
            NotificationManager manager = ContextCompat.getSystemService(context, NotificationManager.class);
            // A missing NotificationManager leaves the channel uncreated without failing, and the
            // prompt logic still runs.
            if (manager != null) {
                NotificationSupport.prepareChannel();
                manager.createNotificationChannel(ReceiverRegistrar.createChannel(channelId, channelName));
            }
        }

        // A missing key yields the default 0, which means the check has never run.
        long skipSince = context.getSharedPreferences("ProtectedApps", Context.MODE_PRIVATE).getLong("skipProtectedAppCheck", 0L);
        // -1 marks a failed check, which is not run again
        if (skipSince != -1L) {
            // A stored 0 skips the age test, so the first run always checks.
            if (skipSince != 0L) {
                long currentTimeMillis = System.currentTimeMillis();
                Calendar calendar = com.facebook.login.ProxySettings.toCalendar(skipSince);
                // The check runs at most once every seven days
                if (com.facebook.login.ProxySettings.toCalendar(currentTimeMillis).getTimeInMillis() - calendar.getTimeInMillis()
                        < 7L * 24L * 60L * 60L * 1000L) {
                    return;
                }
            }
            try {
                // Walks the candidate intents in order; the first that resolves to at least one
                // activity shows a confirm dialog and ends the loop. If none resolve, no dialog
                // appears, but the time is still saved.
                for (Intent intent : (List<Intent>) PreferenceHelper.protectedAppIntents) {
                    Intrinsics.checkNotNullExpressionValue(intent, "intent");
                    // Only intents that match an installed activity count; unresolved ones are
                    // skipped.
                    List<ResolveInfo> list = context.getPackageManager().queryIntentActivities(intent, 65536);
                    Intrinsics.checkNotNullExpressionValue(list, "context.packageManager.q\u2026nager.MATCH_DEFAULT_ONLY)");
                    if (list.size() <= 0) {
                        continue;
                    }
                    ConfirmDialog dialog2 = new ConfirmDialog();
                    String title = context.getString(com.caldenor.prisaria.R.string.app_name);
                    Intrinsics.checkNotNullExpressionValue(title, "context.getString(R.string.app_name)");
                    String desc = context.getString(R.string.pushNotificationRegistrarionDescription);
                    Intrinsics.checkNotNullExpressionValue(desc, "context.getString(R.stri\u2026nRegistrarionDescription)");
                    String string = context.getString(com.caldenor.prisaria.R.string.OK);
                    Intrinsics.checkNotNullExpressionValue(string, "context.getString(com.caldenor.library.R.string.OK)");
                    String string2 = context.getString(com.example.pubushow.R.string.Cancel);
                    Intrinsics.checkNotNullExpressionValue(string2, "context.getString(com.nu\u2026.library.R.string.Cancel)");
                    dialog2.show(title, desc, string, string2, "", fragmentManager, false);
                    // The listener is set after show is called and receives this dispatcher, the
                    // context and the matched intent.
                    dialog2.listener = new ActivityLaunchCallback(this, context, intent);
                    break;
                }
                // Saving the current time restarts the seven-day window, whether or not a dialog
                // was shown.
                saveProtectedAppSkip(System.currentTimeMillis(), context);
                return;
            } catch (Exception exception) {
                // Any exception in the loop, such as a failed resource lookup or a failed dialog
                // show, is printed and recorded as -1 instead of the current time.
                exception.printStackTrace();
                saveProtectedAppSkip(-1L, context);
            }
        }
    }

    /**
     * Applies the saved background color, then reloads exactly the views at indices 0, 1 and 2, so
     * the reader must hold at least three page views.
     */
    public void reloadPages() {
        EPubReaderActivity ePubReaderActivity = (EPubReaderActivity) this.target;
        ePubReaderActivity.applyBackgroundColor();
        ((NAEpubWebview) ePubReaderActivity.getWebviews().get(0)).reLoadContent();
        ((NAEpubWebview) ePubReaderActivity.getWebviews().get(1)).reLoadContent();
        ((NAEpubWebview) ePubReaderActivity.getWebviews().get(2)).reLoadContent();
    }

    @Override
    public void apply(Typeface typeface) {
        CollapsingTextHelper textHelper = (CollapsingTextHelper) this.target;
        // setCollapsedTypeface cancels a pending font load, so it cannot replace the typeface set
        // here, and refreshes only when the typeface actually changes.
        textHelper.setCollapsedTypeface(typeface);
    }

    /**
     * Every code, whatever its value, is passed to the receiver's setResultCode, and data is not
     * forwarded. For codes 6, 7 and 8, data must be a Throwable or null, or the cast throws
     * ClassCastException.
     */
    @Override
    public void onResultReceived(int code, Serializable data) {
        if (code == 6 || code == 7 || code == 8) {
            Throwable cause = (Throwable) data;
        }
        ((ProfileInstallReceiver) this.target).setResultCode(code);
    }

    @Override
    public void onReset() {
    }

    /**
     * Saves BEIGE as the background theme, reloads the three pages, then logs the color change
     * with a fixed label string. setWhiteTheme and setBlackTheme differ only in the saved name and
     * the label.
     */
    @Override
    public void setBeigeTheme() {
        EPubReaderActivity ePubReaderActivity = (EPubReaderActivity) this.target;
        new ReaderPrefs(ePubReaderActivity.getHostContext());
        ReaderPrefs.setBackgroundTheme("BEIGE");
        reloadPages();
        String category = CategoryLookup.getInstance()
                .getCategoryName(ePubReaderActivity.getEpubReaderPresenter().getEpubbook().getBookModel().getCategoryId());
        String title = ePubReaderActivity.getEpubReaderPresenter().getEpubbook().getBookModel().getTitle();
        AnalyticsTracker.getInstance().trackFontColor(ePubReaderActivity.getHostContext(),
                1,
                category,
                title, "\u7c73\u8272");
    }

    /**
     * Queues a fresh comment task for the activity of the finished task held in target, mirroring
     * onRetry kind 18; the finished task is not reused.
     */
    @Override
    public void onComplete2() {
        HashMap hashMap = new java.util.HashMap<>(java.util.Collections.singletonMap("taskName", "getComment"));
        BookDetailTask2 task = (BookDetailTask2) this.target;
        io.branch.referral.BranchAsyncTask request = new BookDetailTask2(task.activity);
        task.activity.pendingTasks.add(request);
        request.executeTask(hashMap);
    }

    /**
     * Forwards the outcome of the external offer dialog to the billing activity's result receiver,
     * logs any non-success, then finishes the proxy activity. The billing response code is read
     * from the result intent, which may be null.
     */
    @Override
    public void onActivityResult(Object object) {
        ActivityResult result = (ActivityResult) object;
        ProxyBillingActivityV2 proxyBillingActivityV2 = (ProxyBillingActivityV2) this.target;
        Intent intent = result.getData();
        int responseCode = zzb.zzi(intent, "ProxyBillingActivityV2").getResponseCode();
        ResultReceiver receiver = proxyBillingActivityV2.externalPaymentDialogResultReceiver;
        if (receiver != null) {
            // With no result intent, the receiver still gets the response code, with a null
            // bundle.
            receiver.send(responseCode, intent == null ? null : intent.getExtras());
        }
        int finalResultCode = result.getResultCode();
        // Result code -1 is Activity.RESULT_OK, and a billing response of 0 is success; a log line
        // is written if either one is not a success.
        if (finalResultCode != -1 || responseCode != 0) {
            zzb.zzo("ProxyBillingActivityV2", "External offer dialog finished with resultCode: " + finalResultCode
                    + " and billing's responseCode: " + responseCode);
        }
        // Finishing runs on every path, including when no receiver is set.
        proxyBillingActivityV2.finish();
    }

    /**
     * Returns the coupon at position to the calling activity under the extra result_coupon with
     * result code 900, then finishes; digestMeta is ignored. position must index the payment's
     * coupon list.
     */
    @Override
    public void onCouponSelected(int position, DigestMeta digestMeta) {
        UseCouponActivity useCouponActivity = (UseCouponActivity) this.target;
        CouponBean coupon = (CouponBean) useCouponActivity.payment.getCoupons().get(position);
        Intent intent = new Intent();
        intent.putExtra("result_coupon", coupon);
        useCouponActivity.setResult(900, intent);
        useCouponActivity.finish();
    }

    /**
     * Saves WHITE, reloads the pages, then logs with its own fixed label; the save comes before
     * the reload.
     */
    @Override
    public void setWhiteTheme() {
        EPubReaderActivity ePubReaderActivity = (EPubReaderActivity) this.target;
        new ReaderPrefs(ePubReaderActivity.getHostContext());
        ReaderPrefs.setBackgroundTheme("WHITE");
        reloadPages();
        String category = CategoryLookup.getInstance()
                .getCategoryName(ePubReaderActivity.getEpubReaderPresenter().getEpubbook().getBookModel().getCategoryId());
        String title = ePubReaderActivity.getEpubReaderPresenter().getEpubbook().getBookModel().getTitle();
        AnalyticsTracker.getInstance().trackFontColor(ePubReaderActivity.getHostContext(),
                1,
                category,
                title, "\u767d\u8272");
    }

    /**
     * Posts the payload, retrying on server errors, timeouts and I/O failures
     * until the configured retry count is reached.
     */
    public RawResponse postWithRetry(String url, JSONObject payload, int retryNumber)
            throws BranchRemoteInterface.BranchRemoteException {
        // target must be the Branch instance, whose closeRequestNeeded flag is updated from a
        // response header below.
        Branch branch = (Branch) this.target;
        PrefHelper prefs = PrefHelper.getInstance(branch.getApplicationContext());
        // Both timeouts are read from PrefHelper at the start of each attempt, including the
        // retried ones.
        int readTimeout = prefs.getTimeout();
        int connectTimeout = prefs.getConnectTimeout();
        try {
            // Each recursive call reuses the same payload object, so retryNumber is overwritten on
            // each attempt and the server sees 0, 1, 2 and so on. After the call returns, the
            // payload holds the last attempt's number.
            payload.put("retryNumber", retryNumber);
        } catch (JSONException e) {
        }
        HttpsURLConnection connection = null;
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // Tags this thread's sockets for TrafficStats accounting on API 26 and later.
                TrafficStats.setThreadStatsTag(102);
            }
            connection = (HttpsURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(connectTimeout);
            connection.setReadTimeout(readTimeout);
            connection.setDoInput(true);
            connection.setDoOutput(true);
            // QR code URLs get a form content type and accept images, though the body written
            // below is still the payload's JSON text.
            if (url.contains("qr-code")) {
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                connection.setRequestProperty("Accept", "image/*");
            } else {
                connection.setRequestProperty("Content-Type", "application/json");
                connection.setRequestProperty("Accept", "application/json");
            }
            connection.setRequestMethod("POST");
            // The writer encodes with the platform default charset and is closed before any header
            // or status is read.
            OutputStreamWriter writer = new OutputStreamWriter(connection.getOutputStream());
            writer.write(payload.toString());
            writer.flush();
            writer.close();
            // Reading a header makes the connection send the request and read the response
            // headers; the request id is attached to the returned response at the end.
            String requestId = connection.getHeaderField("X-Branch-Request-Id");
            String closeRequest = connection.getHeaderField("X-Branch-Send-Close-Request");
            // The flag only changes while it is false; once the header has set it to true, later
            // headers do not reset it here.
            if (closeRequest != null && !branch.closeRequestNeeded) {
                branch.closeRequestNeeded = Boolean.parseBoolean(closeRequest);
            }
            int responseCode = connection.getResponseCode();
            // Server errors are retried while retryNumber is below the retry count. Example: with
            // a retry count of 3, the calls run with retryNumber 0, 1, 2 and 3, so at most four
            // requests, and a 503 on the last one is returned as the response rather than retried.
            if (responseCode >= 500 && retryNumber < prefs.getRetryCount()) {
                try {
                    Thread.sleep(prefs.getRetryInterval());
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                return postWithRetry(url, payload, retryNumber + 1);
            }
            RawResponse response;
            try {
                // A non-200 status with an error stream returns the error body. A non-200 status
                // without one falls through to the normal stream: getInputStream then throws
                // FileNotFoundException for codes such as 404, caught below, and IOException for
                // other error codes, which the outer handler retries.
                if (responseCode != 200 && connection.getErrorStream() != null) {
                    response = new RawResponse(readStream(connection.getErrorStream()), responseCode);
                } else if (url.contains("qr-code")) {
                    // QR code images are passed on as Base64 encoded PNG
                    Bitmap bitmap = BitmapFactory.decodeStream(connection.getInputStream());
                    ByteArrayOutputStream stream = new ByteArrayOutputStream();
                    // Re-encodes the decoded image as PNG; PNG is lossless, so the quality value
                    // 100 has no effect.
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
                    // Flag 0 is Base64.DEFAULT, which wraps the encoded text into lines.
                    String encoded = Base64.encodeToString(stream.toByteArray(), 0);
                    response = new RawResponse(encoded, responseCode);
                } else {
                    response = new RawResponse(readStream(connection.getInputStream()), responseCode);
                }
            } catch (FileNotFoundException e) {
                PrefHelper.Debug("A resource conflict occurred with this request ".concat(url));
                // A missing resource yields a null body with the real status, which parseResponse
                // then returns without post data.
                response = new RawResponse(null, responseCode);
            }
            // requestId is null when the server sent no such header.
            response.requestId = requestId;
            return response;
        } catch (SocketTimeoutException e) {
            // SocketTimeoutException extends InterruptedIOException, which extends IOException, so
            // these three handlers must stay in this order. Each one retries after the configured
            // interval until the retry count is reached, then throws -111, -120 or -113
            // respectively.
            if (retryNumber >= prefs.getRetryCount()) {
                throw new BranchRemoteInterface.BranchRemoteException(-111);
            }
            try {
                Thread.sleep(prefs.getRetryInterval());
            } catch (InterruptedException e2) {
                e2.printStackTrace();
            }
            return postWithRetry(url, payload, retryNumber + 1);
        } catch (InterruptedIOException e) {
            // Other interrupted I/O ends with -120 once retries run out; postRequest reports every
            // code except -111 as -113.
            if (retryNumber >= prefs.getRetryCount()) {
                throw new BranchRemoteInterface.BranchRemoteException(-120);
            }
            try {
                Thread.sleep(prefs.getRetryInterval());
            } catch (InterruptedException e2) {
                e2.printStackTrace();
            }
            return postWithRetry(url, payload, retryNumber + 1);
        } catch (IOException e) {
            // Any remaining I/O failure, including an error status that made getInputStream throw,
            // is retried and finally reported as -113.
            if (retryNumber >= prefs.getRetryCount()) {
                throw new BranchRemoteInterface.BranchRemoteException(-113);
            }
            try {
                Thread.sleep(prefs.getRetryInterval());
            } catch (InterruptedException e2) {
                e2.printStackTrace();
            }
            return postWithRetry(url, payload, retryNumber + 1);
        } catch (Exception e) {
            // Anything else, such as a runtime error, is not retried: it is logged and turned into
            // a response with a null body and status 500. A call from the main thread lands here,
            // because NetworkOnMainThreadException is a RuntimeException.
            PrefHelper.Debug("Exception: " + e.getMessage());
            if (e instanceof NetworkOnMainThreadException) {
                PrefHelper.Debug("Branch Error: Don't call our synchronous methods on the main thread!!!");
            }
            return new RawResponse(null, 500);
        } finally {
            // Retries return from inside try or catch, so this disconnect runs only after the
            // nested calls finish; connections are closed from the last attempt back to the first.
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /**
     * Copies the newest frame into the GL texture only when the texture is attached and at least
     * one frame has arrived since the last call. getAndSet(0) consumes the count, so several
     * pending frames lead to a single update. That frame's transform matrix and timestamp are then
     * passed, with the native pointer and stream id, to updateSurface.
     */
    @Override
    public void onTextureReady(ExternalSurfaceTexture texture) {
        FrameTransform transform = ((ExternalSurfaceManager) this.target).frameTransform;
        if (texture.attached && texture.frameCount.getAndSet(0) > 0) {
            // updateTexImage must run on the thread whose GL context owns the texture, so this
            // callback must be invoked on that thread.
            texture.surfaceTexture.updateTexImage();
            texture.surfaceTexture.getTransformMatrix(texture.textureMatrix);
            long timestamp = texture.surfaceTexture.getTimestamp();
            ExternalSurfaceManager.updateSurface(transform.nativePointer, texture.streamId, texture.textureIdHolder[0], timestamp,
                    texture.textureMatrix);
        }
    }

    @Override
    public void onElementLoaded(ElementDetail elementDetail) {
    }

    /**
     * Only kind 5 handles menu items; every other kind reports them as not handled.
     */
    @Override
    public boolean onMenuItemSelected(MenuBuilder menu, MenuItem item) {
        boolean handled = false;
        switch (this.kind) {
            case 5: {
                // The menu view's listener is the toolbar's, which hands the item on to the
                // window callback.
                ActionMenuView.OnMenuItemClickListener listener = (ActionMenuView.OnMenuItemClickListener) readField(ActionMenuView.class, "mOnMenuItemClickListener", this.target);
                // No listener, or a listener that returns false, leaves the item unhandled.
                if (listener != null && listener.onMenuItemClick(item)) {
                    handled = true;
                }
                return handled;
            }
            default:
                return false;
        }
    }

    /**
     * Builds and sends one request. A null payload becomes an empty object, and an sdk field is
     * added unless user_data is present. The branch key is added unless it equals the bnc_no_value
     * sentinel; in that case -114 is returned without any network call. The raw result is parsed
     * by parseResponse, and failures become responses with -111 for timeouts and -113 for every
     * other remote error code.
     */
    public ServerResponse postRequest(JSONObject payload, String url, String tag, String branchKey) {
        long currentTimeMillis = System.currentTimeMillis();
        if (payload == null) {
            payload = new JSONObject();
        }
        boolean keyAdded;
        try {
            if (!payload.has("user_data")) {
                payload.put("sdk", "android5.6.1");
            }
            if (!branchKey.equals("bnc_no_value")) {
                payload.put("branch_key", branchKey);
                keyAdded = true;
            } else {
                keyAdded = false;
            }
        } catch (JSONException e) {
            keyAdded = false;
        }
        // keyAdded is also false when a JSON put fails, which likewise returns -114.
        if (!keyAdded) {
            return new ServerResponse(tag, -114, "");
        }
        PrefHelper.Debug("posting to " + url);
        PrefHelper.Debug("Post value = " + payload.toString());
        try {
            RawResponse rawResponse = postWithRetry(url, payload, 0);
            return parseResponse(rawResponse, tag, rawResponse.requestId);
        } catch (BranchRemoteInterface.BranchRemoteException e) {
            // The error code is read reflectively from a private field. Example: a request
            // interrupted until retries ran out carries -120 and is reported as -113.
            if ((Integer) readField(BranchRemoteInterface.BranchRemoteException.class, "branchErrorCode", e) == -111) {
                return new ServerResponse(tag, -111, "");
            }
            return new ServerResponse(tag, -113, "");
        } finally {
            // Reports the round trip time of the request
            if (Branch.getInstance() != null) {
                // Elapsed milliseconds are narrowed to int and stored under the tag plus -brtt.
                // The early -114 return happens before this try, so that case records nothing.
                int elapsed = (int) (System.currentTimeMillis() - currentTimeMillis);
                Branch.getInstance().addExtraInstrumentationData(tag.concat("-brtt"), String.valueOf(elapsed));
            }
        }
    }

    /**
     * For kind 5, the menu mode change goes to the ActionMenuView's private menu builder callback,
     * if one is set; other kinds ignore it.
     */
    @Override
    public void onMenuModeChange(MenuBuilder menu) {
        switch (this.kind) {
            case 5: {
                MenuBuilder.Callback callback = (MenuBuilder.Callback) readField(ActionMenuView.class, "mMenuBuilderCallback", this.target);
                if (callback != null) {
                    callback.onMenuModeChange(menu);
                }
                return;
            }
            default:
                return;
        }
    }

    @Override
    public void onShow() {
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        ((TaggedHolder) this.target).startActivityForResult(intent, requestCode);
    }

    /**
     * Kind 10 appends the target fragment's own string; other kinds use Object.toString.
     */
    @Override
    public String toString() {
        switch (this.kind) {
            case 10:
                return super.toString() + "{fragment=" + (androidx.fragment.app.Fragment) this.target + "}";
            default:
                return super.toString();
        }
    }

    /**
     * Handles window insets for three targets chosen by kind: 1 for a CoordinatorLayout, 3 for the
     * AppCompat delegate's action mode view and status guard, and any other kind for a
     * CollapsingToolbarLayout. Each path compares against, or updates, private library state
     * through readField and writeField.
     */
    @Override
    public WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat insets) {
        WindowInsetsCompat result = insets;

        switch (this.kind) {
            case 1: {
                // Hands the insets to the behaviors of children that fit system windows
                CoordinatorLayout coordinatorLayout = (CoordinatorLayout) this.target;
                // Identical insets are returned unchanged, without touching state or requesting
                // layout.
                if (!ObjectsCompat.equals(coordinatorLayout.getLastWindowInsets(), insets)) {
                    writeField(CoordinatorLayout.class, "mLastInsets", coordinatorLayout, insets);
                    // A positive top inset turns on the status bar background; drawing is disabled
                    // only when there is neither that background nor a view background.
                    boolean hasTopInset = insets.getSystemWindowInsetTop() > 0;
                    writeField(CoordinatorLayout.class, "mDrawStatusBarBackground", coordinatorLayout, hasTopInset);
                    coordinatorLayout.setWillNotDraw(!hasTopInset && coordinatorLayout.getBackground() == null);

                    // Consumed insets skip the behaviors. Otherwise children are visited in index
                    // order, each behavior sees what earlier ones returned, and the first behavior
                    // that consumes the insets stops the loop.
                    if (!insets.isConsumed()) {
                        int childCount = coordinatorLayout.getChildCount();
                        for (int i = 0; i < childCount; i++) {
                            View child = coordinatorLayout.getChildAt(i);
                            if (ViewCompat.getFitsSystemWindows(child)) {
                                CoordinatorLayout.Behavior behavior = ((CoordinatorLayout.LayoutParams) child.getLayoutParams()).getBehavior();
                                if (behavior != null) {
                                    result = behavior.onApplyWindowInsets(coordinatorLayout, child, result);
                                    if (result.isConsumed()) {
                                        break;
                                    }
                                }
                            }
                        }
                    }
                    // Layout is requested whenever the stored insets changed, even if no behavior
                    // ran.
                    coordinatorLayout.requestLayout();
                }
                return result;
            }
            case 3: {
                // Positions the content below the status bar and shows the status guard view when needed
                int topInset = insets.getSystemWindowInsetTop();
                // target is the library's AppCompatDelegateImpl; its fields are read and written by reflection.
                Object source = this.target;
                Class<?> impl = source.getClass();
                // newTop starts as the raw top inset and becomes 0 when the guard is shown and the
                // action mode is not overlaid, which removes the top inset from the insets passed
                // on.
                int newTop = insets.getSystemWindowInsetTop();
                View content = ((View) readField(impl, "mActionModeView", source));
                boolean showGuard;

                // Without an action mode view that uses margin layout params, the guard is hidden
                // and the top inset passes on unchanged.
                if (content != null && content.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
                    ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) ((View) readField(impl, "mActionModeView", source)).getLayoutParams();
                    boolean changed;

                    // A hidden action mode view has its top margin reset to 0, and the guard is
                    // hidden.
                    if (((View) readField(impl, "mActionModeView", source)).isShown()) {
                        // Both rects are created the first time they are needed and reused on
                        // later calls.
                        if (((Rect) readField(impl, "mTempRect1", source)) == null) {
                            writeField(impl, "mTempRect1", source, new Rect());
                            writeField(impl, "mTempRect2", source, new Rect());
                        }
                        Rect rect = ((Rect) readField(impl, "mTempRect1", source));
                        Rect rect2 = ((Rect) readField(impl, "mTempRect2", source));
                        rect.set(insets.getSystemWindowInsetLeft(), insets.getSystemWindowInsetTop(), insets.getSystemWindowInsetRight(), insets.getSystemWindowInsetBottom());
                        ViewGroup t = ((ViewGroup) readField(impl, "mSubDecor", source));
                        // If the view cannot compute them, rect keeps the raw insets set above.
                        ViewUtils.computeFitSystemWindows(t, rect, rect2);

                        // The margins come from the computed rect. Example: if the rect's top is
                        // 72, the action mode view gets topMargin 72, and the guard gets height
                        // 72.
                        int top = rect.top;
                        int left = rect.left;
                        int right = rect.right;

                        ViewGroup decor = ((ViewGroup) readField(impl, "mSubDecor", source));
                        WindowInsetsCompat rootWindowInsets;
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            rootWindowInsets = ViewCompat.getRootWindowInsets(decor);
                        } else {
                            rootWindowInsets = ViewCompat.getRootWindowInsets(decor);
                        }

                        int leftSystemWindowInset;
                        // Without root insets, the guard gets zero side margins.
                        if (rootWindowInsets == null) {
                            leftSystemWindowInset = 0;
                        } else {
                            leftSystemWindowInset = rootWindowInsets.getSystemWindowInsetLeft();
                        }
                        int rightSystemWindowInset;
                        if (rootWindowInsets == null) {
                            rightSystemWindowInset = 0;
                        } else {
                            rightSystemWindowInset = rootWindowInsets.getSystemWindowInsetRight();
                        }

                        // Only top, left and right are compared and written; the bottom inset is
                        // not used for margins. changed stays false when all three already match,
                        // so no new setLayoutParams call is made.
                        if (layoutParams.topMargin == top && layoutParams.leftMargin == left
                                && layoutParams.rightMargin == right) {
                            changed = false;
                        } else {
                            layoutParams.topMargin = top;
                            layoutParams.leftMargin = left;
                            layoutParams.rightMargin = right;
                            changed = true;
                        }

                        Context context = ((Context) readField(impl, "mContext", source));
                        // The guard is created only when there is top space and none exists yet.
                        // It starts GONE, width -1 fills the parent, its height is the action mode
                        // view's top margin, and it is appended to the sub decor.
                        if (top > 0 && ((View) readField(impl, "mStatusGuard", source)) == null) {
                            writeField(impl, "mStatusGuard", source, new View(context));
                            ((View) readField(impl, "mStatusGuard", source)).setVisibility(View.GONE);
                            FrameLayout.LayoutParams guardParams = new FrameLayout.LayoutParams(-1,
                                    layoutParams.topMargin, 51);
                            guardParams.leftMargin = leftSystemWindowInset;
                            guardParams.rightMargin = rightSystemWindowInset;
                            ((ViewGroup) readField(impl, "mSubDecor", source)).addView(((View) readField(impl, "mStatusGuard", source)), -1, guardParams);
                        } else {
                            // An existing guard is updated only when its height or side margins
                            // differ from the new values.
                            View guard = ((View) readField(impl, "mStatusGuard", source));
                            if (guard != null) {
                                ViewGroup.MarginLayoutParams guardParams = (ViewGroup.MarginLayoutParams) guard.getLayoutParams();
                                if (guardParams.height != layoutParams.topMargin
                                        || guardParams.leftMargin != leftSystemWindowInset
                                        || guardParams.rightMargin != rightSystemWindowInset) {
                                    guardParams.height = layoutParams.topMargin;
                                    guardParams.leftMargin = leftSystemWindowInset;
                                    guardParams.rightMargin = rightSystemWindowInset;
                                    ((View) readField(impl, "mStatusGuard", source)).setLayoutParams(guardParams);
                                }
                            }
                        }

                        View guard = ((View) readField(impl, "mStatusGuard", source));
                        // showGuard is true whenever a guard exists, even when the current top is
                        // 0.
                        showGuard = guard != null;
                        // The background color is set only while the guard is not yet visible.
                        // When the flag bit is set in the guard's system UI visibility, the light
                        // guard color is used; otherwise the regular one is.
                        if (showGuard && guard.getVisibility() != View.VISIBLE) {
                            View statusGuard = ((View) readField(impl, "mStatusGuard", source));
                            statusGuard.setBackgroundColor((ViewCompat.getWindowSystemUiVisibility(statusGuard) & 0x2000) != 0
                                    ? ContextCompat.getColor(context,
                                            androidx.appcompat.R.color.abc_decor_view_status_guard_light)
                                    : ContextCompat.getColor(context,
                                            androidx.appcompat.R.color.abc_decor_view_status_guard));
                        }
                        // When the action mode is not overlaid and the guard is shown, the top
                        // inset is removed from the insets handed on.
                        if (!((Boolean) readField(impl, "mOverlayActionMode", source)) && showGuard) {
                            newTop = 0;
                        }
                    } else {
                        if (layoutParams.topMargin != 0) {
                            layoutParams.topMargin = 0;
                            changed = true;
                        } else {
                            changed = false;
                        }
                        showGuard = false;
                    }

                    // setLayoutParams, which requests a layout, is called only on a real change,
                    // so an unchanged inset pass triggers no layout.
                    if (changed) {
                        ((View) readField(impl, "mActionModeView", source)).setLayoutParams(layoutParams);
                    }
                } else {
                    showGuard = false;
                }

                View guard = ((View) readField(impl, "mStatusGuard", source));
                // Visibility is applied last, once every branch has settled showGuard.
                if (guard != null) {
                    guard.setVisibility(showGuard ? View.VISIBLE : View.GONE);
                }

                // Only the top changes, while left, right and bottom keep their values. Example: a
                // top of 72 with a shown guard and no overlay becomes top 0.
                if (topInset != newTop) {
                    result = insets.replaceSystemWindowInsets(insets.getSystemWindowInsetLeft(), newTop, insets.getSystemWindowInsetRight(),
                            insets.getSystemWindowInsetBottom());
                }

                // toWindowInsets can return null, in which case the view's own inset handling is
                // skipped; if the view changes the insets, its result replaces result.
                WindowInsets windowInsets = result.toWindowInsets();
                if (windowInsets != null) {
                    WindowInsets appliedInsets = view.onApplyWindowInsets(windowInsets);
                    if (!appliedInsets.equals(windowInsets)) {
                        result = WindowInsetsCompat.toWindowInsetsCompat(appliedInsets, view);
                    }
                }
                return result;
            }
            default: {
                CollapsingToolbarLayout collapsingToolbarLayout = (CollapsingToolbarLayout) this.target;
                // A layout that does not fit system windows stores null instead of the insets.
                if (!ViewCompat.getFitsSystemWindows(collapsingToolbarLayout)) {
                    result = null;
                }
                // Layout is requested only when the stored insets change. The system window insets
                // are consumed in every case, so any later dispatch sees them consumed.
                if (!ObjectsCompat.equals(readField(CollapsingToolbarLayout.class, "lastInsets", collapsingToolbarLayout), result)) {
                    writeField(CollapsingToolbarLayout.class, "lastInsets", collapsingToolbarLayout, result);
                    collapsingToolbarLayout.requestLayout();
                }
                return insets.consumeSystemWindowInsets();
            }
        }
    }

    /**
     * Returns whatever activity the held TaggedHolder resolves.
     */
    @Override
    public Activity u() {
        return ((TaggedHolder) this.target).resolveActivity();
    }

    /**
     * Reapplies bar visibility after the reader settings change.
     */
    @Override
    public void onSettingsChanged() {
        ((EPubReaderActivity) this.target).applyBarVisibility();
    }

    /**
     * Opens the member center screen for a result with request code 100.
     */
    @Override
    public void onGoMemberCenter() {
        ((SearchActivity) ((androidx.appcompat.app.MultiActionReceiver) this.target).b).openForResult(100,
                PubuMemberCenterActivity.class);
    }

    /**
     * Saves BLACK, reloads the pages, then logs with its own fixed label.
     */
    @Override
    public void setBlackTheme() {
        EPubReaderActivity ePubReaderActivity = (EPubReaderActivity) this.target;
        new ReaderPrefs(ePubReaderActivity.getHostContext());
        ReaderPrefs.setBackgroundTheme("BLACK");
        reloadPages();
        String category = CategoryLookup.getInstance()
                .getCategoryName(ePubReaderActivity.getEpubReaderPresenter().getEpubbook().getBookModel().getCategoryId());
        String title = ePubReaderActivity.getEpubReaderPresenter().getEpubbook().getBookModel().getTitle();
        AnalyticsTracker.getInstance().trackFontColor(ePubReaderActivity.getHostContext(),
                1,
                category,
                title, "\u9ed1\u8272");
    }

    /**
     * Starts two asynchronous lookups: the messaging token, completed into MultiCallback kind 11,
     * and the installation id, completed into kind 10. kind is 0 and target stays null.
     */
    public ActionDispatcher() {
        this.kind = 0;
        FirebaseMessaging firebaseMessaging;
        // Locking on FirebaseMessaging.class serializes this getInstance call with any other code
        // that locks the same class.
        synchronized (FirebaseMessaging.class) {
            firebaseMessaging = FirebaseMessaging.getInstance();
        }
        // getToken fetches the token on the messaging executor and completes its task with it.
        firebaseMessaging.getToken()
                .addOnCompleteListener(new MultiCallback(11));
        // FirebaseApp.getInstance throws IllegalStateException when the default app is not
        // initialized, so this constructor must run after initialization.
        FirebaseApp app = FirebaseApp.getInstance();
        Preconditions.checkArgument(true, "Null is not a valid value of FirebaseApp.");
        // The installations component is looked up from the app; getId completes its task
        // asynchronously, and the callback runs on completion.
        app.get(FirebaseInstallationsApi.class).getId()
                .addOnCompleteListener(new MultiCallback(10));
    }

    /**
     * Sets kind 13 with a TaggedHolder target, which startActivityForResult and u cast and call.
     */
    public ActionDispatcher(TaggedHolder taggedHolder) {
        this.kind = 13;
        this.target = taggedHolder;
    }

    // The library keeps these fields to itself; its own listeners read and write them the same way.
    private static Object readField(Class<?> owner, String name, Object target) {
        // getDeclaredField finds only fields declared on the given class, not inherited ones, so
        // owner must be the class that declares the field; in the kind 3 path, owner is the
        // target's runtime class. Any reflective failure, such as a field that is absent, becomes
        // an IllegalStateException.
        try {
            java.lang.reflect.Field field = owner.getDeclaredField(name);
            field.setAccessible(true);
            return field.get(target);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Field.set unboxes values for primitive fields, so a boolean passed as Object, as with
     * mDrawStatusBarBackground, is stored correctly. A value of the wrong type raises
     * IllegalArgumentException, which is not caught here.
     */
    private static void writeField(Class<?> owner, String name, Object target, Object value) {
        try {
            java.lang.reflect.Field field = owner.getDeclaredField(name);
            field.setAccessible(true);
            field.set(target, value);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
