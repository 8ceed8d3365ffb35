/*
 * Runs the member center screen: account details, subscription status, the point balance and the
 * list of bound devices. onCreate sets up preferences, helpers and progress dialogs, builds the
 * views with initViews, then calls syncMemberData, which shows the spinner and starts a
 * MemberCenterSyncTask with taskName "sync". The static showMemberInfo fills the views from the
 * login state and a Result, starts a background callback and redraws the device rows through
 * refreshDeviceList. All fields are public, so the listeners, tasks and callbacks built with this
 * activity can read and write them. A configuration change rebuilds the layout and syncs again,
 * and a picked picture is uploaded through the same task with taskName "updatePic".
 */
package com.caldenor.prisaria;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import com.caldenor.prisaria.base.BasePubuActivity;
import com.caldenor.prisaria.view.DigestUnconnectView;
import com.caldenor.prisaria.view.PubuMenuSetting;
import com.caldenor.network.Result;
import com.caldenor.network.beans.LastPermissionBean;
import com.caldenor.network.beans.sub.BindingDeviceDetail;
import app.account2.LoginManager;
import app.account2.RegionConfig;
import app.analytics2.AppTitleHelper;
import app.analytics2.PermissionChecker;
import app.prisaria.storage.AppConstants;
import app.bookcase.model.DeviceUtils;
import app.bookdetail.ui.StyleUtils;
import app.crashreport.CrashReporter;
import app.library.DispatchRunnable;
import app.readinglist.ReadingListHelper;
import app.account.MemberCenterCallback;
import app.support.BookSyncUtils;
import app.support.TextHelper;
import app.util.MultiRoleHolder;
import app.util5.AppUtils;
import account.ui.SubscribeManager;

import java.io.File;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class MemberCenterActivity extends BasePubuActivity {

    public static final int DEFAULT_CODE = 0;

    public AlertDialog alertDialog;

    public RelativeLayout gtUnSubscribeLayout;

    public LinearLayout contentLayout;
    public RelativeLayout loadingLayout;
    public ImageView userIconView;
    public TextView dueDateView;
    public TextView couponExpirationView;


    public RelativeLayout ptClickLayout;

    public TextView myPtView;


    public RelativeLayout cancelTstarLayout;
    public RelativeLayout cancelTelcomLayout;
    public RelativeLayout backLayout;
    public RelativeLayout menuLayout;
    public RelativeLayout searchLayout;
    public RelativeLayout bookCaseLayout;
    public TextView titleView;
    public Button unsubscribeButton;
    public TextView userNameView;
    public LinearLayout bindingListLayout;
    public TextView emptyBindingView;

    public ArrayList deviceList;

    public DigestUnconnectView unconnectView;
    public ImageView adControlIcon;
    public RelativeLayout adControlLayout;

    public BookSyncUtils dataHelper;
    public ReadingListHelper bindingHelper;
    public LayoutInflater inflater;

    public MultiRoleHolder loadingDialog;
    public MultiRoleHolder serialCheckDialog;
    public MultiRoleHolder uploadPicDialog;
    public MultiRoleHolder deleteDeviceDialog;

    public SharedPreferences gtInfoPrefs;
    public SharedPreferences settingPrefs;

    public Result syncResult;


    public boolean subChannelEnabled = true;

    /**
     * Directory for temporary files under the app data root; onCreate creates it with mkdirs,
     * which does nothing when it already exists.
     */
    public final String commentTempPath = AppConstants.dataRoot + "/Comment_Temp/";


    /**
     * Set from the picker result on request 301 and read when request 302 returns OK; a non-OK 302
     * result clears it.
     */
    public String picturePath;

    /**
     * Built once in the constructor, so each call to initViews attaches this same instance to the
     * unsubscribe layout.
     */
    public final MemberCenterClickListener refreshListener;

    /**
     * The receiver is created with this activity, but no reference to it is kept here.
     */
    public MemberCenterActivity() {
        new MemberCenterReceiver(this);
        refreshListener = new MemberCenterClickListener(this, 6);
    }

    /**
     * Static helper that fills the member views after a sync. It touches views, so it must run on
     * the main thread. It hides the spinner first, then sets the icon, name, account, due-date
     * text and unsubscribe controls, and finally redraws the device rows.
     */
    public static void showMemberInfo(MemberCenterActivity activity, Result result, boolean activeInit) {
        activity.showLoading(false);
        // The icon is loaded only while the activity is alive, so an image request is never
        // started against a destroyed screen.
        if (LoginManager.getInstance().userState.icon != null && !activity.isDestroyed()) {
            Context context = activity.context;
            String iconUrl = LoginManager.getInstance().userState.icon;
            AppUtils.loadImageUrlWithPlaceholder(R.drawable.img_userpic_logout, context, activity.userIconView, iconUrl);
        }
        // The nickname is shown first and the account name only as a fallback; if both are null
        // the view keeps its layout text.
        activity.userNameView = (TextView) activity.findViewById(R.id.txtUserName);
        if (LoginManager.getInstance().userState.nickname != null) {
            activity.userNameView.setText(LoginManager.getInstance().userState.nickname);
        } else if (LoginManager.getInstance().userState.account != null) {
            activity.userNameView.setText(LoginManager.getInstance().userState.account);
        }
        ((TextView) activity.findViewById(R.id.txtAccountId))
                .setText(LoginManager.getInstance().userState == null ? "" : LoginManager.getInstance().userState.account);
        activity.dueDateView = (TextView) activity.findViewById(R.id.txtPrisariaDueDate);
        TextView deviceNameView = (TextView) activity.findViewById(R.id.txtDeviceName);
        Context context = activity.context;
        // Locale index 1 chooses the yes or no active-init string from activeInit. Every other
        // index falls back to the generic active-init string.
        int statusRes = RegionConfig.resolveLocaleIndex(context) == 1
                ? activeInit ? R.string.MYBBStatusActiveInitYes
                : R.string.MYBBStatusActiveInitNo
                : R.string.BBStatusActiveInit;
        // Index 0 forces the generic string. For example, index 1 with activeInit true gives
        // MYBBStatusActiveInitYes, while index 2 falls through statusRes to BBStatusActiveInit.
        int formatRes = RegionConfig.resolveLocaleIndex(context) != 0 ? statusRes : R.string.BBStatusActiveInit;
        // When channel "1" is valid, its end-date text is put into the chosen template; otherwise
        // the unbound string is shown.
        String dueDateText = app.support.PermissionChecker.isChannelValid("1")
                ? String.format(activity.getResources().getString(formatRes), app.support.PermissionChecker.getEndDateText("1"))
                : activity.getResources().getString(R.string.BBStatusUnbinded);
        // Only for locale index 0, the Result bean is cast to LastPermissionBean. A promotion with
        // a non-null name replaces the text with the activity-log template, filled with the end
        // date, the days and the name.
        if (RegionConfig.resolveLocaleIndex(context) == 0) {
            LastPermissionBean permissionBean = (LastPermissionBean) result.getResultBean();
            if (ReadingListHelper.isPromotionType(permissionBean.getType()) && permissionBean.getName() != null) {
                try {
                    String end = permissionBean.getEnd();
                    // Parsing and then formatting with the same pattern pads the month and day to
                    // two digits; text after the day is dropped.
                    DateFormat format = new SimpleDateFormat("yyyy/MM/dd");
                    String endDate = format.format(format.parse(end));
                    dueDateText = String.format(activity.getResources()
                                    .getString(R.string.UserPubuActivityLog), endDate,
                            permissionBean.getDays(), permissionBean.getName());
                } catch (Exception ex) {
                    // fall back to the raw end date when it cannot be parsed
                    dueDateText = String.format(activity.getResources()
                                    .getString(R.string.UserPubuActivityLog), permissionBean.getEnd(),
                            permissionBean.getDays(), permissionBean.getName());
                }
            }
        }
        activity.dueDateView.setText(dueDateText);
        try {
            // Both controls are only ever made visible here and never hidden, so they stay visible
            // after a later call where the checks fail. Any exception is logged to the crash
            // reporter, and the rest of the method still runs.
            if (SubscribeManager.INSTANCE.isCarrierSupported(activity.context) && app.support.PermissionChecker.isChannelValid("1")) {
                activity.cancelTelcomLayout.setVisibility(View.VISIBLE);
                activity.unsubscribeButton.setVisibility(View.VISIBLE);
                activity.unsubscribeButton.setOnClickListener(new MemberCenterClickListener(activity, 2));
            }
        } catch (Exception ex) {
            CrashReporter.logMessage("catch exception!");
            CrashReporter.saveCrashLog(activity, ex);
            ex.printStackTrace();
        }
        ((Button) activity.findViewById(R.id.btnEnterSerial))
                .setOnClickListener(new MemberCenterClickListener(activity, 1));
        // Each call makes its own single-thread executor. shutdown lets the submitted
        // DispatchRunnable finish but refuses any new task.
        MemberCenterCallback callback = new MemberCenterCallback(activity, 1);
        ExecutorService service = Executors.newSingleThreadExecutor();
        service.submit(new DispatchRunnable(10, activity, callback));
        service.shutdown();
        // refreshDeviceList needs these two views, and the shown code assigns them only here, so
        // they must be looked up before it runs.
        activity.bindingListLayout = (LinearLayout) activity.findViewById(R.id.linearBindingManager);
        activity.emptyBindingView = (TextView) activity.findViewById(R.id.txtBindingManagerNull);
        activity.refreshDeviceList();
    }

    /**
     * Runs MemberCenterRunnable with mode 0 on its own single worker thread; the executor is shut
     * down right after submit.
     */
    public final void runInBackground() {
        ExecutorService executor = Executors.newSingleThreadExecutor();
        executor.submit(new MemberCenterRunnable(this, 0));
        executor.shutdown();
    }

    /**
     * INVISIBLE keeps the content's space in the layout while the spinner shows; GONE takes the
     * spinner out of the layout once loading ends.
     */
    public final void showLoading(boolean show) {
        if (show) {
            contentLayout.setVisibility(View.INVISIBLE);
            loadingLayout.setVisibility(View.VISIBLE);
        } else {
            contentLayout.setVisibility(View.VISIBLE);
            loadingLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Clears the list and inflates one row for each BindingDeviceDetail in deviceList. A null or
     * empty list only shows the empty-state text. Both list views must already be assigned, which
     * showMemberInfo does.
     */
    public final void refreshDeviceList() {
        bindingListLayout.removeAllViews();
        if (deviceList != null && deviceList.size() > 0) {
            for (int index = 0; index < deviceList.size(); ++index) {
                BindingDeviceDetail deviceDetail = (BindingDeviceDetail) deviceList
                        .get(index);

                ViewGroup bindingManagerSingleLayout = (ViewGroup) inflater
                        .inflate(R.layout.member_device_list_row, null);

                TextView appNameTitle = (TextView) bindingManagerSingleLayout
                        .findViewById(R.id.txtAppNameTitle);
                // The row for this device gets the current-device title; getDeviceId must not be
                // null, or equals throws.
                if (deviceDetail.getDeviceId()
                        .equals(DeviceUtils.getDeviceId(context))) {
                    appNameTitle.setText(getResources().getString(
                            R.string.CurrentlyUseDevice));
                }

                TextView deviceNameContent = (TextView) bindingManagerSingleLayout
                        .findViewById(R.id.txtDeviceNameContent);
                deviceNameContent.setText(deviceDetail.getDeviceName());

                String Pattern = "yyyy/MM/dd HH:mm:ss";
                SimpleDateFormat formatter = new SimpleDateFormat(Pattern);

                TextView deviceDateContent = (TextView) bindingManagerSingleLayout
                        .findViewById(R.id.txtDeviceDateContent);
                // The binding and login values must be decimal millisecond timestamps, or
                // Long.parseLong throws. They are shown in the device's default time zone.
                String date = formatter.format(new Date(Long
                        .parseLong(deviceDetail.getBinding())));
                deviceDateContent.setText(date);

                TextView lastLoginContent = (TextView) bindingManagerSingleLayout
                        .findViewById(R.id.txtLastLoginContent);
                String loginDate = formatter.format(new Date(Long
                        .parseLong(deviceDetail.getLogin())));
                lastLoginContent.setText(loginDate);

                RelativeLayout deleteDeviceButton = (RelativeLayout) bindingManagerSingleLayout
                        .findViewById(R.id.btnDeleteDevice);
                // The row index, as a String tag, is the only value that tells one row's delete
                // button from another; each row gets its own mode-5 listener.
                deleteDeviceButton.setTag(index + "");

                deleteDeviceButton
                        .setOnClickListener(new MemberCenterClickListener(
                                this, 5));

                bindingListLayout.addView(bindingManagerSingleLayout);
            }

            emptyBindingView.setVisibility(View.GONE);
        } else {
            emptyBindingView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Shows the spinner, then passes a one-element array holding a map with taskName "sync" to the
     * task.
     */
    public final void syncMemberData() {
        showLoading(true);

        HashMap params = new HashMap();
        params.put("taskName", "sync");

        new MemberCenterSyncTask(this).executeTask(new HashMap[]{params});
    }

    /**
     * setContentView replaces the whole view tree, so every view field used later is looked up
     * again here. The method returns early when there is no user state, which leaves the point
     * text, the ad icon and their listeners unset. The views that showMemberInfo assigns are not
     * looked up here.
     */
    public final void initViews() {
        setContentView(R.layout.member_center_activity);
        cancelTstarLayout = (RelativeLayout) findViewById(R.id.rl_cancel_tstar_subcrice);
        loadingLayout = (RelativeLayout) findViewById(R.id.loadingProgressBar);
        contentLayout = (LinearLayout) findViewById(R.id.linearContent);
        userIconView = (ImageView) findViewById(R.id.imgUserIcon);
        ImageView uploadIconView = (ImageView) findViewById(R.id.img_upload_icon);
        // The upload icon is always hidden.
        uploadIconView.setVisibility(View.GONE);
        cancelTelcomLayout = (RelativeLayout) findViewById(R.id.rl_cancel_telcom_subcribe);
        unsubscribeButton = (Button) findViewById(R.id.btnUnsubscribe);
        titleView = (TextView) findViewById(R.id.txtTitle);
        backLayout = (RelativeLayout) findViewById(R.id.btnBack);
        menuLayout = (RelativeLayout) findViewById(R.id.btnMenu);
        searchLayout = (RelativeLayout) findViewById(R.id.btnSearch);
        bookCaseLayout = (RelativeLayout) findViewById(R.id.btnBookCase);
        unconnectView = (DigestUnconnectView) findViewById(R.id.unconnect_view);


        adControlIcon = (ImageView) findViewById(R.id.imgChkADControl);
        adControlLayout = (RelativeLayout) findViewById(R.id.rlADControl);

        couponExpirationView = (TextView) findViewById(R.id.tvGtCouponExpirationDate);


        RelativeLayout gtSubscribeLayout = (RelativeLayout) findViewById(R.id.rlGtSubscribe);

        TextView gtSidText = (TextView) findViewById(R.id.tv_gt_sidandamount);

        //##PT點擊和購買
        ptClickLayout = (RelativeLayout) findViewById(R.id.rl_pt_click);
        myPtView = (TextView) findViewById(R.id.tv_my_pt);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);

        // gt unsub
        gtUnSubscribeLayout = (RelativeLayout) findViewById(R.id.rlGtUnSubscribe);

        //##讀者序號
        RelativeLayout bindingLayout = (RelativeLayout) findViewById(R.id.rlBinding);
        TextView serialTitleView = (TextView) findViewById(R.id.txtSerialTitle);

        //##會員資料
        TextView accountInfoTitleView = (TextView) findViewById(R.id.txtAccountInfoTitle);

        gtUnSubscribeLayout.setOnClickListener(refreshListener);

        menuLayout.setVisibility(View.INVISIBLE);
        searchLayout.setVisibility(View.GONE);
        bookCaseLayout.setVisibility(View.GONE);
        titleView.setText(R.string.MemberCenterTitle);
        backLayout.setVisibility(View.VISIBLE);
        backLayout
                .setOnClickListener(new MemberCenterClickListener(this, 9));

        // The cancel layout is visible only for userType 11; null user state, type 0 or any other
        // type hides it.
        if (LoginManager.getInstance().userState == null
                || LoginManager.getInstance().userState.userType == 0) {
            cancelTstarLayout.setVisibility(false ? android.view.View.VISIBLE : android.view.View.GONE);
        } else {
            if (LoginManager.getInstance().userState.userType == 11) {
                cancelTstarLayout.setVisibility(true ? android.view.View.VISIBLE : android.view.View.GONE);
            } else {
                cancelTstarLayout.setVisibility(false ? android.view.View.VISIBLE : android.view.View.GONE);
            }
        }

        // Stays at its default of true until this reads the "Sub-Channel" menu setting.
        subChannelEnabled = com.facebook.login.ProxySettings.hasMenu(this.context, "Sub-Channel");


        unconnectView.setReloadListener(new MemberCenterClickListener(this, 4));

        // The steps below need the userId to name the per-account preferences file, so they are
        // skipped when no user is logged in.
        if (LoginManager.getInstance().userState == null) {
            return;
        }

        final String accountkey = LoginManager.getInstance().userState.userId;
        // The file name is "pubu_user_ad_pref" followed by the userId, so each account has its own
        // file; the ad flag defaults to false.
        boolean isChecked = getApplicationContext().getSharedPreferences("pubu_user_ad_pref".concat(accountkey), Context.MODE_PRIVATE).getBoolean("is_user_ad_on", false);
        StyleUtils.setCheckIcon(isChecked, adControlIcon);
        // The ad control row is always hidden, even though its icon state and click listener are
        // set.
        adControlLayout.setVisibility(false ? android.view.View.VISIBLE : android.view.View.GONE);


        // The points row is shown only when the "p-point" option is present.
        final boolean showPointEnalbe = com.facebook.login.ProxySettings.hasOption(this, "p-point");

        ptClickLayout.setVisibility(showPointEnalbe ? android.view.View.VISIBLE : android.view.View.GONE);

        // A missing balance reads as -1, and any negative value is clamped to 0 before formatting,
        // so the text never shows a negative count.
        long balance = getApplicationContext().getSharedPreferences("pubu_user_ad_pref".concat(accountkey), Context.MODE_PRIVATE).getLong("ad_user_balance", -1);
        if (balance < 0){
            balance = 0;
        }
        this.myPtView.setText(TextHelper.formatLongWithCommas(balance));

        //####廣告設定

        adControlLayout.setOnClickListener(new MultiActionClickListener2(this, this, accountkey, 1));

        ptClickLayout.setOnClickListener(new MemberCenterClickListener(this, 3));
    }

    /**
     * Recomputes the grid size for the new configuration, rebuilds every view and starts a fresh
     * sync, which puts the spinner over the new layout.
     */
    @Override
    public final void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        MainApp.instance.computeGridSize();
        initViews();
        syncMemberData();
    }

    /**
     * The order matters: context is set first because later steps use it, initViews must run
     * before setupSlidingMenu and before syncMemberData, and syncMemberData needs contentLayout
     * and loadingLayout to show the spinner.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        context = this;

        // Unlike the three dialogs built below, this holder gets no initProgressDialog call here.
        loadingDialog = new MultiRoleHolder(26, false);
        inflater = LayoutInflater.from(this);

        gtInfoPrefs = getSharedPreferences("GT_INFO", Context.MODE_PRIVATE);
        settingPrefs = getSharedPreferences("setting", MODE_PRIVATE);

        AppTitleHelper appTitleHelper = AppTitleHelper.getInstance();
        String fillRes = appTitleHelper.getAppName(this, R.string.allowPubuTelephone);
        // Checks a permission, using a message resolved through the app name helper.
        PermissionChecker.checkPermission(this, fillRes);

        File commentTempDir = new File(commentTempPath);
        commentTempDir.mkdirs();

        dataHelper = new BookSyncUtils();
        bindingHelper = new ReadingListHelper(12);

        initViews();

        MainApp app = MainApp.instance;
        // The sliding menu width is the screen width minus 304 dp. For example, with screenWidth
        // 1080 and dpToPx(304) returning 912, leftWidth is 168.
        int leftWidth = app.screenWidth - MainApp.dpToPx(304);

        setupSlidingMenu(this, app.state, leftWidth, new PubuMenuSetting(context, this));


        serialCheckDialog = new MultiRoleHolder(26, false);
        serialCheckDialog.initProgressDialog(
                context,
                getResources().getString(R.string.dialog_serical_checking));

        deleteDeviceDialog = new MultiRoleHolder(26, false);
        deleteDeviceDialog.initProgressDialog(
                context,
                getResources().getString(R.string.dialog_delete_device));

        uploadPicDialog = new MultiRoleHolder(26, false);
        uploadPicDialog.initProgressDialog(
                context,
                getResources().getString(R.string.dialog_upload_user_pic));


        // Started last, once the views and dialogs exist, because the task's results are shown in
        // them.
        syncMemberData();
    }


    /**
     * Reads the stored point balance again each time the screen returns, so the point text shows
     * the current value. Each guard protects a value used to build the preferences file name or
     * the text.
     */
    @Override
    public final void onResume() {
        super.onResume();
        if (myPtView != null && context != null && LoginManager.getInstance().userState != null) {
            String accountKey = LoginManager.getInstance().userState.userId;
            long balance = context.getApplicationContext().getSharedPreferences("pubu_user_ad_pref".concat(accountKey), Context.MODE_PRIVATE).getLong("ad_user_balance", -1);
            if (balance < 0) {
                balance = 0;
            }
            myPtView.setText(String.valueOf(TextHelper.formatLongWithCommas(balance)));//更新u點
        }
    }

    /**
     * Handles the picker (301) and request 302 by uploading picturePath when it exists and is
     * under 2 MiB. Otherwise it passes up result 8888 or an OK result for request 100 and closes.
     * handleResult then runs for every result.
     */
    @Override
    public final void onActivityResult(int requestCode, int resultCode,
                                    Intent imageReturnedIntent) {
        super.onActivityResult(requestCode, resultCode, imageReturnedIntent);

        // A 301 result with null data does not match here and falls through to the resultCode
        // checks below.
        if (requestCode == 301 && imageReturnedIntent != null) {
            // image result intent is the return from the gallery.
            Uri selectedImage = imageReturnedIntent.getData();
            picturePath = com.facebook.share.internal.o0_2.s(context,
                    selectedImage);

            File pictureFile = new File(picturePath);

            if (pictureFile.exists()) {
                // Integer division rounds down to whole MiB. A 1.9 MiB file gives 1 and is
                // uploaded; a file of 2097152 bytes or more gives 2 or more and shows the size
                // error.
                long imageMB = pictureFile.length() / 1024 / 1024;
                if (imageMB < 2) {
                    uploadPicDialog.showDialog();

                    HashMap params = new HashMap();
                    params.put("taskName", "updatePic");

                    new MemberCenterSyncTask(this).executeTask(new HashMap[]{params});
                } else {
                    bindingHelper
                            .showMessage(
                                    context,
                                    R.string.dialog_update_user_pic_size_error);
                }
            } else {
                Toast.makeText(context,
                        context.getString(R.string.comment_cantChoose),
                        Toast.LENGTH_SHORT).show();
            }
        } else if (requestCode == 302) {
            if (resultCode == Activity.RESULT_OK) {
                File pictureFile = new File(picturePath);
                if (pictureFile.exists()) {
                    long imageMB = pictureFile.length() / 1024 / 1024;
                    if (imageMB < 2) {
                        uploadPicDialog.showDialog();

                        HashMap params = new HashMap();
                        params.put("taskName", "updatePic");

                        new MemberCenterSyncTask(this).executeTask(new HashMap[]{params});
                    } else {
                        bindingHelper
                                .showMessage(
                                        context,
                                        R.string.dialog_update_user_pic_size_error);
                    }
                }
            } else {
                // Any non-OK result for request 302 drops the pending path, so a later result
                // cannot reuse it.
                if (picturePath != null) {
                    picturePath = null;
                }
            }
        } else if (resultCode == 8888) {
            setResult(8888);
            finish();
        } else if (resultCode == Activity.RESULT_OK && requestCode == 100) {
            setResult(Activity.RESULT_OK, imageReturnedIntent);
            finish();
        }

        // Runs for every result, including the branches that just called finish.
        handleResult(resultCode, imageReturnedIntent);
    }

}
