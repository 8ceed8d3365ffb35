/*
 * Shows the signed-in user's member center screen. onCreate binds the layout views, builds a
 * MultiTaskHelper presenter that holds this activity and its context, observes the latest
 * notifications, and then calls populateOptions. populateOptions turns the configured option keys,
 * plus logout, carrier and QR entries, into index-aligned icon and label lists for the grid
 * adapter, shows or hides the header areas, and submits background tasks. A ZXing scan result
 * comes back through onActivityResult, which asks for confirmation before acting on the scanned
 * text. onResume refreshes the balance texts, and onDestroy dismisses the two held dialogs.
 */
package com.caldenor.prisaria.memberCenterMVP;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.h0_2;

import app.util.CartCipherHolder;
import app.util.MultiRoleHolder;

import com.facebook.login.ProxySettings;
import com.caldenor.prisaria.ClickActionListener;
import com.caldenor.prisaria.ClickHandler;
import com.caldenor.prisaria.ObserverDispatcher;
import com.caldenor.prisaria.R;
import com.caldenor.prisaria.base.BasePubuActivity;
import com.caldenor.prisaria.view.ChangePasswordSuccessDialog;
import com.caldenor.prisaria.view.PubuFadingScrollView;
import com.caldenor.prisaria.view.StaticActionRunnable;
import com.caldenor.view.CommonDialogBuilder;
import com.caldenor.view.CommonStatusView;
import com.caldenor.view.RoundAngleImageView;

import app.library.DispatchRunnable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import app.account.MemberCenterCallback;
import app.account.MemberCenterClickListener;
import app.account.MemberCenterItemClickListener;

import app.adapters.MemberGridAdapter;

import app.support.DialogHelper;
import app.support.PermissionChecker;
import app.support.TextHelper;

import app.content2.NotificationsViewModel;

import fcmtoken.MultiTaskHelper;

import app.sync.MutexHolder;

import app.account2.LoginManager;
import app.account2.RegionConfig;


import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;

import app.util2.AppUtils;

import app.bookdetail.ui.StyleUtils;


import app.readinglist.ReadingListHelper;

import app.membercenter.FetchPermissionTask;

public final class PubuMemberCenterActivity extends BasePubuActivity {
    public static final int DEFAULT_FLAG;
    /**
     * The same instance is attached to the back, ad-control check, question and deposit views at
     * the end of populateOptions.
     */
    public final MemberCenterClickListener clickListener = new MemberCenterClickListener(this, 2);
    /**
     * Matched in onRequestPermissionsResult: a grant starts the QR scanner, and anything else
     * shows the camera notice.
     */
    public final int permissionRequestCode = 1001;
    public final ReadingListHelper asyncHelper = new ReadingListHelper(12);
    /**
     * Assigned in onCreate before populateOptions runs, because populateOptions reads
     * latestNotifications from it for the badge count.
     */
    public NotificationsViewModel notificationsViewModel;
    public RoundAngleImageView userPhoto;
    public RoundAngleImageView userPhotoBackground;
    public TextView userAccountText;
    public TextView userNickNameText;
    public TextView userDepositText;
    public TextView buffetPermissionText;
    public ConstraintLayout userDepositLayout;
    public IntentIntegrator scanIntegrator;
    public TextView subscribeChannelText;
    public LinearLayout buffetPermissionLayout;
    public LinearLayout subscribeChannelLayout;
    /**
     * Set in onCreate before populateOptions, which casts state to a Context and handler to this
     * activity; it is also handed to the background tasks.
     */
    public MultiTaskHelper presenter;
    public CommonStatusView commonStatusView;
    public PubuFadingScrollView memberCenterScrollView;
    public LinearLayout remainingPPointLayout;
    /**
     * Holds the scan-login confirmation dialog so that onDestroy can dismiss it.
     */
    public AlertDialog confirmDialog;
    public RelativeLayout userBasicInfoLayout;
    public RelativeLayout fadingToolBarLayout;
    public RelativeLayout adControlLayout;
    public GridView memberCenterOptionsGrid;
    public TextView remainingPPointText;
    public AlertDialog activeDialog;
    public ImageView backIcon;
    public ImageView adControlCheckIcon;
    public ImageView questionIcon;
    public MultiRoleHolder pendingDialog;
    /**
     * Created in onCreate only after populateOptions, so it is still null during that first call.
     */
    public MultiRoleHolder loadingDialog;

    static {
        DEFAULT_FLAG = 0;
    }

    public PubuMemberCenterActivity() {
        super();
    }

    public final GridView getMemberCenterOptionsGrid() {
        return memberCenterOptionsGrid;
    }

    /**
     * Rebuilds the option grid. The carrier flags are computed first from the option lists and the
     * saved "LoginType". The configured keys are then mapped to icons and labels. For example,
     * keys "orders,QnA" with a logged-in user give orders, QnA, logout and then the QR entry: four
     * icons and four labels. onActivityResult calls this again after a successful redeem.
     */
    public final void populateOptions() {
        Context ctx = (Context) presenter.state;
        // The P-point flag looks at the general options, whereas the three carrier flags look at
        // the login options.
        final boolean hasPPoint = MultiTaskHelper.containsString("p-point",
                ProxySettings.getOptions(ctx));
        // Both conditions must hold. The saved login type defaults to "", so a user with no saved
        // type never gets this entry.
        final boolean hasTstar = MultiTaskHelper.containsString("Tstar",
                ProxySettings.getLoginOptions(ctx))
                && "NEW_TANWAN_STAR".equals(
                ctx.getSharedPreferences("setting", Context.MODE_PRIVATE)
                        .getString("LoginType", ""));
        // The two remaining carrier entries also need PermissionChecker.isChannelValid("1") to
        // pass.
        final boolean hasDigi = MultiTaskHelper.containsString("digi",
                ProxySettings.getLoginOptions(ctx))
                && "DIGI".equals(
                ctx.getSharedPreferences("setting", Context.MODE_PRIVATE)
                        .getString("LoginType", ""))
                && PermissionChecker.isChannelValid("1");
        final boolean hasUmobile = MultiTaskHelper.containsString("u-mobile",
                ProxySettings.getLoginOptions(ctx))
                && "UMOBILE".equals(
                ctx.getSharedPreferences("setting", Context.MODE_PRIVATE)
                        .getString("LoginType", ""))
                && PermissionChecker.isChannelValid("1");
        ArrayList<String> optKeys;
        ArrayList<Integer> labels;
        ArrayList<Integer> icons;
        PubuMemberCenterActivity activity;

        // The options are loaded before the split, so the key list reflects the freshly loaded
        // memberCenter value.
        ProxySettings.loadOptions(ctx, ProxySettings.memberCenter);
        optKeys = RegionConfig.splitCsv(ProxySettings.memberCenter);
        labels = new java.util.ArrayList<Integer>();
        icons = new java.util.ArrayList<Integer>();

        // Appended after the configured keys, so logout sits after them in the grid.
        if (LoginManager.getInstance().isLoggedIn(ctx)) {
            optKeys.add("logout");
        }

        final int optCount = optKeys.size();
        int idx = 0;
        // Each matched key adds exactly one icon and one label, keeping icons.get(i) and
        // labels.get(i) on the same cell. A key without a case adds neither, so it drops out of
        // the grid.
        while (idx < optCount) {
            final String key = optKeys.get(idx);
            switch (key) {
                case "p-point":
                    icons.add(R.drawable.ppoint);
                    labels.add(R.string.pt_ownPt);
                    break;
                case "vouchers":
                    icons.add(R.drawable.icon_promocodes_big_orange);
                    labels.add(R.string.redeemPrepaidCodesAndPromoCodes);
                    break;
                case "buffetVoucher":
                    icons.add(R.drawable.icon_voucher_big_orange);
                    labels.add(R.string.redeemPrisaria);
                    break;
                case "coupons":
                    icons.add(R.drawable.icon_promocodes_big_orange);
                    labels.add(R.string.Voucher);
                    break;
                case "orders":
                    icons.add(R.drawable.icon_oder_big_orange);
                    labels.add(R.string.OrderSearch);
                    break;
                case "infoCenter":
                    icons.add(R.drawable.icon_message_big_orange);
                    labels.add(R.string.notifications);
                    break;
                case "manageDevices":
                    icons.add(R.drawable.icon_device_big_orange);
                    labels.add(R.string.Bindingmanagement);
                    break;
                case "changePassword":
                    icons.add(R.drawable.icon_changepassword_big_orange);
                    labels.add(R.string.changePassword);
                    break;
                case "QnA":
                    icons.add(R.drawable.icon_help_big_orange);
                    labels.add(R.string.support);
                    break;
                case "logout":
                    icons.add(R.drawable.icon_logout_big_orange);
                    labels.add(R.string.SettingViewLogoutTitle);
                    break;
            }
            ++idx;
        }

        // The extra entries follow the configured ones in a fixed order: the Tstar flag's entry,
        // the u-mobile flag's entry, the digi flag's entry, and the QR entry last.
        if (hasTstar) {
            icons.add(R.drawable.icon_logo_tstar_big);
            labels.add(R.string.NABuffetSubscriptionCancelSubscriptionMessageTstar);
        }

        // The carrier and QR code entries carry small ids instead of string resources
        if (hasUmobile) {
            icons.add(R.drawable.icon_logo_umobile_big);
            labels.add(2);
        }

        if (hasDigi) {
            icons.add(R.drawable.icon_logo_digi_big);
            labels.add(1);
        }

        // The QR entry is added on every call, whether or not anyone is logged in.
        icons.add(R.drawable.icon_qrcode_big_orange);
        labels.add(3);

        final boolean hasStoredVal =
                MultiTaskHelper.containsString("storedValue", optKeys);

        MemberGridAdapter adapter = new MemberGridAdapter();
        adapter.context = ctx;
        adapter.titles = labels;
        adapter.icons = icons;

        // onCreate set handler to this activity, so this is the same instance whose views are
        // being filled.
        activity = ((PubuMemberCenterActivity) presenter.handler);
        List<?> latest =
                (List<?>) activity.notificationsViewModel.latestNotifications.getValue();
        // The badge count uses the LiveData value present right now; no value yet counts as 0.
        adapter.setBadgeCount(latest != null ? latest.size() : 0);
        activity.getMemberCenterOptionsGrid().setAdapter(adapter);

        if (hasStoredVal) {
            // The deposit area is only made visible here, never hidden. When the locale index is 1
            // it keeps whatever visibility the layout gave it.
            if (RegionConfig.resolveLocaleIndex(activity.context) != 1) {
                activity.userDepositLayout.setVisibility(View.VISIBLE);
            }
            // Each task gets its own single-thread executor. Calling shutdown right after submit
            // lets that one task finish and then ends the thread.
            ExecutorService service = Executors.newSingleThreadExecutor();
            service.submit(new StaticActionRunnable(3));
            service.shutdown();
        }

        if (hasPPoint) {
            activity.remainingPPointLayout.setVisibility(View.VISIBLE);
            // The P-point balance is filled at once from the per-user preferences, without waiting
            // for onResume.
            activity.updateRemainingPPoint();
        }

        activity.getMemberCenterOptionsGrid()
                .setOnItemClickListener(
                        new MemberCenterItemClickListener(activity, adapter));

        // onCreate sets context before calling this method. If context is null, the whole block is
        // skipped, but the click listeners below are still attached.
        if (this.context != null) {
            // With no cached user state, a permission fetch (variant 0) is started instead.
            // Otherwise the header is filled from the cache, the scroll view is shown, and the
            // status view is given status 1.
            if (LoginManager.getInstance().userState == null) {
                ExecutorService service = Executors.newSingleThreadExecutor();
                service.submit(new FetchPermissionTask(presenter, this.context, 0));
                service.shutdown();
            } else {
                // Sign-in keeps the nickname in userEmail and the account in userName.
                userNickNameText.setText(
                        LoginManager.getInstance().userState.userEmail);
                userAccountText.setText(
                        LoginManager.getInstance().userState.userName);
                memberCenterScrollView.setVisibility(View.VISIBLE);
                commonStatusView.showStatus(1, null, null);
            }
            // These three tasks are submitted on every call that reaches this point, whether the
            // user state was cached or not.
            ExecutorService service = Executors.newSingleThreadExecutor();
            service.submit(new h0_2(presenter, 29));
            service.shutdown();
            ExecutorService service1 = Executors.newSingleThreadExecutor();
            service1.submit(new FetchPermissionTask(presenter, this.context, 1));
            service1.shutdown();
            MemberCenterCallback cb = new MemberCenterCallback(this, 0);
            asyncHelper.getClass();
            ExecutorService service2 = Executors.newSingleThreadExecutor();
            service2.submit(new DispatchRunnable(10, this, cb));
            service2.shutdown();

            boolean flag = AppUtils.isLocalCarrier((Context) presenter.state);
            // The ad-control row is hidden for a local carrier or when the "adx-on" option is
            // absent; in other cases it keeps its layout visibility.
            if (flag || !ProxySettings.hasOption(activity.context, "adx-on")) {
                activity.adControlLayout.setVisibility(View.GONE);
            }

            if (LoginManager.getInstance().userState != null
                    && LoginManager.getInstance().userState.userId != null) {
                // The preferences file name is "pubu_user_ad_pref" followed by the user id, so
                // each user has separate ad settings. The toggle defaults to off when
                // "is_user_ad_on" was never saved.
                Context ctx2 = this.context;
                android.content.SharedPreferences sp =
                        ctx2.getApplicationContext()
                                .getSharedPreferences(
                                        "pubu_user_ad_pref"
                                                + LoginManager
                                                .getInstance()
                                                .userState.userId,
                                        0);
                boolean adOn = sp.getBoolean("is_user_ad_on", false);
                StyleUtils.setCheckIcon(adOn, adControlCheckIcon);
            }

            if (LoginManager.getInstance().userState != null
                    && LoginManager.getInstance().userState.icon != null) {
                // The photo is loaded only when the user has an icon, with img_userpic_logout
                // passed as the fallback drawable.
                app.util5.AppUtils.loadImageWithStoragePermission(
                        R.drawable.img_userpic_logout, this.context,
                        userPhoto,
                        LoginManager.getInstance().userState.icon);
                // The background's corner radius of 48 is 3 more than the photo's 45.
                userPhoto.setRoundSize(45);
                userPhotoBackground.setRoundSize(48);
            }
        }
        backIcon.setOnClickListener(this.clickListener);
        adControlCheckIcon.setOnClickListener(this.clickListener);
        questionIcon.setOnClickListener(this.clickListener);
        userDepositLayout.setOnClickListener(this.clickListener);
    }

    /**
     * Builds a fresh integrator on each call, leaves orientation unlocked and sets an empty
     * prompt. initiateScan launches the scanner, whose result arrives in onActivityResult. This
     * runs once the camera permission is granted.
     */
    public final void startQrScanner() {
        scanIntegrator = new IntentIntegrator(this);
        scanIntegrator.addExtra("SCAN_ORIENTATION_LOCKED", Boolean.FALSE);
        if (scanIntegrator != null) {
            scanIntegrator.addExtra("PROMPT_MESSAGE", "");
        }
        IntentIntegrator intent = scanIntegrator;
        if (intent != null) {
            intent.initiateScan();
        }
    }

    /**
     * Shows the P-point balance stored in the user's ad preferences file. When the context or user
     * id is missing, the text is left as it was.
     */
    public final void updateRemainingPPoint() {
        if (this.context != null) {
            if (LoginManager.getInstance().userState != null
                    && LoginManager.getInstance().userState.userId != null) {
                TextView tv = remainingPPointText;
                Context ctx = this.context;
                android.content.SharedPreferences sp =
                        ctx.getApplicationContext()
                                .getSharedPreferences(
                                        "pubu_user_ad_pref".concat(
                                                LoginManager
                                                        .getInstance()
                                                        .userState.userId),
                                        0);
                // A missing key yields -1, and any negative value is shown as 0, so a user with no
                // saved balance sees 0.
                long bal = sp.getLong("ad_user_balance", -1);
                tv.setText(
                        TextHelper.formatLongWithCommas(
                                bal < 0 ? 0 : bal).toString());
            }
        }
    }

    /**
     * A null or empty string hides the subscribe-channel row; any other string is shown in it.
     */
    public final void showSubscribeChannel(String str) {
        if (str == null || str.equals("")) {
            subscribeChannelLayout.setVisibility(View.GONE);
        } else {
            subscribeChannelLayout.setVisibility(View.VISIBLE);
            subscribeChannelText.setText(str);
        }
    }

    /**
     * A scan result with text opens a confirmation dialog and returns early, skipping super and
     * the result-code checks. A cancelled scan has null contents and falls through to the normal
     * handling.
     */
    @Override
    public final void onActivityResult(int i, int i2, Intent intent) {
        java.util.Collection formats = IntentIntegrator.ALL_CODE_TYPES;
        // 49374 is the request code of the QR scanner; any other request gives null.
        IntentResult result = IntentIntegrator.parseActivityResult(i, i2, intent);
        if (result != null) {
            String contents = result.getContents();
            if (contents != null) {
                CommonDialogBuilder builder = new CommonDialogBuilder(this.context);
                builder.showTitle(getResources().getString(R.string.confirmLogin));

                String str = getResources().getString(R.string.confirmLoginDesc);
                Object[] arr = new Object[1];
                arr[0] = "Pubook";
                // The description string is formatted with a single argument.
                String msg = String.format(str, Arrays.copyOf(arr, arr.length));

                builder.showMessage(msg);
                builder.showOkButton(
                        getResources().getString(R.string.confirmLogin),
                        new ClickActionListener(10, this, contents));
                String cancelLabel = getResources().getString(R.string.Cancel);
                builder.showCancelButton(
                        cancelLabel,
                        new MemberCenterClickListener(this, 0));
                // Kept in a field so that onDestroy can dismiss it if the activity is torn down
                // while it is showing.
                confirmDialog = builder.show();
                return;
            }
        }
        super.onActivityResult(i, i2, intent);
        // These branches test the result code, not the request code. Result 273 with a non-empty
        // "redeemCodeBookbuffect" extra rebuilds the grid. Result 819 submits the same variant-3
        // task that populateOptions starts for stored value.
        if (i2 != 273) {
            if (i2 == 819) {
                ExecutorService service = Executors.newSingleThreadExecutor();
                service.submit(new StaticActionRunnable(3));
                service.shutdown();
            }
        } else if (intent != null) {
            String bookId = intent.getStringExtra("redeemCodeBookbuffect");
            if (bookId != null && bookId.length() != 0) {
                populateOptions();
            }
        }
        // Request 1638 finishing with RESULT_OK (-1) shows the password-changed dialog. This check
        // and the next are independent of the branches above and can run after them.
        if (i == 1638 && i2 == -1) {
            ChangePasswordSuccessDialog dialog = new ChangePasswordSuccessDialog();
            dialog.withCallback(new MemberCenterCallback(this, 2));
            dialog.show(getSupportFragmentManager(), "");
        }
        // Request 1365 finishing with RESULT_OK passes its intent back as this activity's own
        // result and closes the screen.
        if (i == 1365 && i2 == -1) {
            setResult(-1, intent);
            finish();
        }
    }

    /**
     * The order of steps matters. context must be set, the views bound, and the presenter and view
     * model built before populateOptions, because it dereferences all of them.
     */
    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        StyleUtils.applyWindowStyle(this);
        // Kept in a field because populateOptions, the dialogs and the preference reads all use
        // this.context rather than this.
        this.context = this;
        setContentView(R.layout.pubu_member_center_activity);
        View view = findViewById(R.id.commonStausView);
        commonStatusView = (CommonStatusView) view;
        CartCipherHolder ch = new CartCipherHolder(this);
        notificationsViewModel =
                (NotificationsViewModel)
                        ch.getViewModel(NotificationsViewModel.class);
        View userInfoView = findViewById(R.id.rlUserBasicInfo);
        userBasicInfoLayout = (RelativeLayout) userInfoView;
        View scrollView = findViewById(R.id.svPubuMemberCenter);
        memberCenterScrollView = (PubuFadingScrollView) scrollView;
        View fadingToolbarView = findViewById(R.id.rlFadingToolBar);
        fadingToolBarLayout = (RelativeLayout) fadingToolbarView;
        View adControlView = findViewById(R.id.rlADControl);
        adControlLayout = (RelativeLayout) adControlView;
        View gvView = findViewById(R.id.gvMemberCenterOptions);
        memberCenterOptionsGrid = (GridView) gvView;
        View accountView = findViewById(R.id.llUserAccount);
        LinearLayout accountLayout = (LinearLayout) accountView;
        View depositLayoutView = findViewById(R.id.clUserDeposit);
        userDepositLayout = (ConstraintLayout) depositLayoutView;
        View remaining = findViewById(R.id.llRemainingPPoint);
        remainingPPointLayout = (LinearLayout) remaining;
        View permission = findViewById(R.id.llBuffetPermission);
        buffetPermissionLayout = (LinearLayout) permission;
        View subscribeChannel = findViewById(R.id.llSubscribeChannel);
        subscribeChannelLayout = (LinearLayout) subscribeChannel;
        View backView = findViewById(R.id.ivBack);
        backIcon = (ImageView) backView;
        View adControlCheckIconView = findViewById(R.id.ivChkADControl);
        adControlCheckIcon = (ImageView) adControlCheckIconView;
        View questionView = findViewById(R.id.ivQuestion);
        questionIcon = (ImageView) questionView;
        View userAccountView = findViewById(R.id.tvUserAccount);
        userAccountText = (TextView) userAccountView;
        View userNickNameView = findViewById(R.id.tvUserNickName);
        userNickNameText = (TextView) userNickNameView;
        View userDepositView = findViewById(R.id.tvUserDeposit);
        userDepositText = (TextView) userDepositView;
        View remainingPPointView = findViewById(R.id.tvRemainingPPoint);
        remainingPPointText = (TextView) remainingPPointView;
        View buffetPermText = findViewById(R.id.tvBuffetPermission);
        buffetPermissionText = (TextView) buffetPermText;
        View subscribeChannelTextView = findViewById(R.id.tvSubscribeChannel);
        subscribeChannelText = (TextView) subscribeChannelTextView;
        View userPhotoView = findViewById(R.id.ivUserPhoto);
        userPhoto = (RoundAngleImageView) userPhotoView;
        View userPhotoBgView = findViewById(R.id.ivUserPhotoBackground);
        userPhotoBackground = (RoundAngleImageView) userPhotoBgView;
        // The fading toolbar starts fully transparent.
        fadingToolBarLayout.setAlpha(0.0f);
        Context ctx = this.context;
        MutexHolder mutexHolder = new MutexHolder(15);
        MultiTaskHelper multiTaskHelper = new MultiTaskHelper();
        multiTaskHelper.state = ctx;
        // The view tasks (UpdateViewTask, RedeemTask) read the activity from owner.
        multiTaskHelper.owner = this;
        multiTaskHelper.handler = this;
        multiTaskHelper.mutexHolder = mutexHolder;
        multiTaskHelper.view = this;
        presenter = multiTaskHelper;
        NotificationsViewModel nvm = notificationsViewModel;
        ObserverDispatcher disp = new ObserverDispatcher(this, 6);
        // The observer is tied to this activity's lifecycle, so it is registered and removed along
        // with the activity.
        nvm
                .latestNotifications
                .observe(this, disp);
        populateOptions();
        loadingDialog = new MultiRoleHolder(26, false);
        MultiRoleHolder mrh = loadingDialog;
        // The progress dialog is created with the serial-checking message but is not shown here.
        mrh.initProgressDialog(
                this.context,
                getResources().getString(R.string.dialog_serical_checking));
    }

    /**
     * Both held dialogs are dismissed and cleared so that no dialog outlives its destroyed window;
     * loadingDialog and pendingDialog are not touched.
     */
    @Override
    public final void onDestroy() {
        super.onDestroy();
        Dialog dialog = activeDialog;
        if (dialog != null) {
            dialog.dismiss();
            activeDialog = null;
        }
        if (confirmDialog != null) {
            confirmDialog.dismiss();
            confirmDialog = null;
        }
    }

    @Override
    public final void onRequestPermissionsResult(
            int requestCode,
            String[] permissions,
            int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (requestCode == permissionRequestCode) {
            // The length is checked before indexing, because a cancelled permission request
            // delivers an empty result array.
            if (grantResults.length == 0
                    || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                DialogHelper.getInstance().showConfirm(
                        this.context,
                        null,
                        getResources().getString(R.string.notAllowPubuCamera),
                        new MemberCenterClickListener(this, 1),
                        new ClickHandler(1));
            } else {
                startQrScanner();
            }
        }
    }

    /**
     * Refreshes the P-point balance and the stored-value text each time the screen returns to the
     * front. The stored value is updated only when a cached user state exists.
     */
    @Override
    public final void onResume() {
        super.onResume();
        updateRemainingPPoint();
        TextView depositTv = userDepositText;
        if (LoginManager.getInstance().userState != null) {
            depositTv.setText(
                    TextHelper.formatIntWithCommas(LoginManager.getInstance().userState.storedValue));
        }
    }
}
