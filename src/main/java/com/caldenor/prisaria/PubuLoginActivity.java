/*
 * Runs the login and registration screen: an account or phone plus password login, a
 * library-account login, and third-party or carrier logins picked from a grid of tiles. The tiles
 * come from the option strings returned by ProxySettings.getLoginOptions; buildLoginTypes turns
 * each string into a handler with a drawable and a numeric type. Account logins go through
 * startLoginEvent, which shows a progress dialog and queues a LoginRunnable on the single-thread
 * executor. SDK sign-ins return through onActivityResult, which routes by request code. onCreate
 * must finish first: it registers the broadcast receiver, sets the content view, binds the views,
 * creates the progress holder and hands messageHandler to LoginManager, and onDestroy undoes the
 * receiver, the executor and the open dialogs.
 */
package com.caldenor.prisaria;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.SimpleAdapter;
import android.widget.SlidingDrawer;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.material.textfield.TextInputLayout;
import com.caldenor.base.BaseGlobalToolBar;
import com.caldenor.network.beans.sub.LibraryDetail;
import com.caldenor.view.CommonDialogBuilder;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.openapi.IWBAPI;
import com.sina.weibo.sdk.openapi.WBAPIFactory;
import app.util.MultiRoleHolder;
import app.util.CartCipherHolder;
import app.support.TextHelper;
import app.support.ToastHelper;
import app.support.DialogHelper;
import app.support.LinkSpan;
import app.support.AnalyticsTracker;
import app.support.LocationLogTask;
import app.support.PermissionChecker;
import app.support.MultiplexAdapter;
import app.analytics2.AppTitleHelper;
import billing.celcom.CelcomApi;
import billing.celcom.CelcomService;
import app.util2.AppUtils;
import app.bookcase.model.DeviceUtils;
import app.account2.LoginManager;
import app.account2.RegionConfig;
import app.media.ViewActionListener;
import app.init.AppStartup;
import app.log.DebugUtils;
import app.dialog.DialogManager;
import app.dialog.EmailInputDialog;
import app.dialog.DismissClickListener;
import app.message.LoginMessageListener;
import app.presenter.LoginPresenter;
import app.account2.FacebookLoginCallback;
import app.task.AuthTask;
import app.telecom.TelecomLoginRequest;
import app.google.GoogleLoginTask;
import account.ui.LoginDialogHelper;
import account.ui.DigestCategoryCache;
import account.ui.SubscribeManager;
import sort.SwitchComparator;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import android.os.LocaleList;
import java.util.Locale;
import java.util.Objects;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Pattern;

/**
 * Also acts as the LoginMessageListener for the LoginPresenter built in initializeLoginSdks, so
 * the presenter can show errors, alerts and toasts through the three show methods below.
 */
public class PubuLoginActivity extends FragmentActivity implements LoginMessageListener {

    public static final int defaultCode = 0;

    /**
     * Built with appContext and this listener only after appContext has been set, so it must not
     * be created earlier in onCreate.
     */
    public LoginPresenter loginHelper;
    public BaseGlobalToolBar toolBar;
    public TextView txtLoginAccountTitle;
    /**
     * Set by updateSelectedLibrary: it is reset to "" and keeps "" when no library name matches
     * the spinner text; it is sent as the devicesId of a library login.
     */
    public String librarycod;
    public String libraryName;
    public View registerLayout;
    public String currentAccount = "";
    public boolean isInit = false;

    public String currentEmail = "";

    /**
     * Read by checkCanLogin: while false, that check shows dialog_info_error and reports that
     * login may not go ahead.
     */
    public boolean canLogin = true;
    public boolean hasPendingAction;

    public EditText etPassword;
    public View forgetPasswordview;

    /**
     * updateSelectedLibrary loops over this list without a null check, so it must be filled before
     * a library login or a library-bound Google login runs.
     */
    public ArrayList<LibraryDetail> libraryDetails;
    public HeightGridView gv_login_type;
    public LinearLayout login_type_layout;
    /**
     * Built in setupLineAndGoogle near the end of onCreate; OnClickGoogleLogin takes its sign-in
     * intent from it, so a click before that point has no client.
     */
    public GoogleApiClient mGoogleApiClient;
    /**
     * Created late in onCreate; onActivityResult tests it for null because results can arrive
     * before it exists.
     */
    public IWBAPI mWeiboAPI;
    public Oauth2AccessToken mWBToken;
    public EditText etLibraryAccount;
    public EditText etAccount;
    /**
     * Holds this activity itself, set first in initializeLoginSdks, so dialogs built from it
     * attach to this screen's window.
     */
    public Context appContext;
    public Button btnRegist;

    public View login_input_layout;
    public View login_library_layout;
    public View tstarPayView;
    public EmailInputDialog loadingHelper;
    /**
     * Set by showTelecomChooser; onDestroy dismisses it if showing and clears it.
     */
    public AlertDialog telecomDialog;
    public Dialog noticeDialog;
    public Dialog dialog;
    /**
     * Holds the input dialog and the pending reminder dialog; showAutoRenewReminder checks
     * pendingDialog so only one reminder is shown at a time, and onDestroy dismisses inputDialog.
     */
    public final DialogManager dialogHelper = new DialogManager();

    /**
     * Created in setupButtons and used as the progress dialog by every login path; each path calls
     * initProgressDialog before showDialog, and dismissDialog closes it on success or cancel.
     */
    public MultiRoleHolder loadingDialog;
    public TextView txtAlreadyRegisted;
    public ImageView nicknameCheckIcon;
    public EditText emailEdit;
    public EditText nicknameEdit;
    public EditText passwordEdit;
    public ImageView emailCheckIcon;
    public ImageView passwordCheckIcon;
    public ImageView imgChkInfo;
    public TextView txtInfoAll;
    public TextView tx_tips;
    public Spinner sp_library_name;
    public TextInputLayout id_input_layout_account;
    public TextInputLayout id_input_layout_account_library;
    public TextView tvTermsOfUse;
    public TextView tvPrivacy;
    public SlidingDrawer slidingDrawer;
    public RelativeLayout btnClose;
    public LinearLayout layout_account;
    public View mx_v_pwd_line;
    public View mx_v_account_line;
    public View login_domain_view;
    public View show_btn;
    public TextView forgetPassword;

    public final String tag = "LoginActivity";
    /**
     * Created lazily by ensureExecutor; one thread means queued logins and registrations run one
     * after another, never at the same time.
     */
    public ExecutorService executor = null;
    /**
     * Registered for "action_member_state_change" in setupManagersAndReceivers and unregistered in
     * onDestroy; the two calls must stay paired.
     */
    public final androidx.appcompat.app.MultiActionReceiver broadcastReceiver = new androidx.appcompat.app.MultiActionReceiver(this, 11);
    /**
     * One listener shared by the back button, show_btn and the forgot-password link; it tells them
     * apart by the view it receives.
     */
    public final PubuLoginClickListener backBtnClickListener = new PubuLoginClickListener(this);
    public AlertDialog pendingDialog = null;
    public final androidx.appcompat.widget.MultiActionEditorListener onEditorActionListener = new androidx.appcompat.widget.MultiActionEditorListener(this, 1);
    public final LoginDialogHelper tstarLoginHelper = new LoginDialogHelper();
    public final LoginLoadTask initRunnable = new LoginLoadTask(this, 0);
    /**
     * Looper.myLooper() runs during construction, so the handler is bound to the thread that
     * creates the activity; onCreate passes it to LoginManager.init.
     */
    public final PubuLoginHandler messageHandler = new PubuLoginHandler(this, Looper.myLooper());
    public final LoginTouchListener closeTouchListener = new LoginTouchListener(this);

    /**
     * Makes a new executor when none exists or the old one was shut down; after onDestroy calls
     * shutdownNow, any later startLoginEvent or startTelecomRegister still gets a working thread.
     */
    public final void ensureExecutor() {
        if (executor == null || executor.isShutdown()) {
            executor = Executors.newSingleThreadExecutor();
        }
    }

    /**
     * 設定第三方登入方式的 GridView 清單。
     */
    private void setupLoginTypeList() {
        // Shows every configured option, including the library tile; toggleLoginMode's register
        // branch builds the same grid without "Library".
        gv_login_type.setAdapter(createLoginTypeAdapter(com.facebook.login.ProxySettings.getLoginOptions(this)));
        gv_login_type.setOnItemClickListener(new LoginItemClickListener(this, 0));
    }

    /**
     * 初始化 Google 登入用的 GoogleApiClient。
     */
    private void setupLineAndGoogle() {
        // The web client id is requested as the ID token audience, so a successful sign-in carries
        // both an email and an ID token.
        String clientId = getString(R.string.default_web_client_id);
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail()
                .requestIdToken(clientId)
                .build();

        // enableAutoManage ties connect and disconnect to this FragmentActivity's lifecycle;
        // connection failures go to GoogleConnectionFailedListener.
        mGoogleApiClient = new GoogleApiClient.Builder(this)
                .enableAutoManage(this, new GoogleConnectionFailedListener(this))
                .addApi(Auth.GOOGLE_SIGN_IN_API, gso)
                .build();
    }

    private void initializeViewReferences() {
        // Every lookup here depends on setContentView having run in initializeLoginSdks; called
        // earlier, findViewById would return null for each view.
        toolBar = (BaseGlobalToolBar) findViewById(R.id.title_bar);
        txtLoginAccountTitle = (TextView) findViewById(R.id.txtLoginAccountTitle);
        show_btn = findViewById(R.id.btnRegister);
        login_input_layout = findViewById(R.id.login_input_layout);
        login_library_layout = findViewById(R.id.login_library_layout);
        tstarPayView = findViewById(R.id.tstar_pay);
        registerLayout = findViewById(R.id.register_layout);
        forgetPasswordview = findViewById(R.id.forgetPassword_view);
        tx_tips = (TextView) findViewById(R.id.login_type_title);
        login_domain_view = findViewById(R.id.LL_login_domain);
        login_type_layout = (LinearLayout) findViewById(R.id.login_type_layout);
        id_input_layout_account = (TextInputLayout) findViewById(R.id.input_layout_account);
        etAccount = (EditText) findViewById(R.id.etAccount);
        tvTermsOfUse = (TextView) findViewById(R.id.tvTermsOfUse);
        tvPrivacy = (TextView) findViewById(R.id.tvPrivacy);
        id_input_layout_account_library = (TextInputLayout) findViewById(R.id.input_layout_account_library);
        etLibraryAccount = (EditText) findViewById(R.id.etAccountLibrary);
        etPassword = (EditText) findViewById(R.id.etPassword);
        forgetPassword = (TextView) findViewById(R.id.forgetPassword);
        nicknameEdit = (EditText) findViewById(R.id.editNickName);
        nicknameCheckIcon = (ImageView) findViewById(R.id.chkNickName);
        emailEdit = (EditText) findViewById(R.id.editEmail);
        emailCheckIcon = (ImageView) findViewById(R.id.chkEmail);
        passwordEdit = (EditText) findViewById(R.id.editPassword);
        passwordCheckIcon = (ImageView) findViewById(R.id.chkPassword);

        imgChkInfo = (ImageView) findViewById(R.id.imgChkInfo);
        txtInfoAll = (TextView) findViewById(R.id.txtInfoAll);
        ScrollView slidingScroll = (ScrollView) findViewById(R.id.slidingScroll);
        btnRegist = (Button) findViewById(R.id.btnRegist);
        txtAlreadyRegisted = (TextView) findViewById(R.id.txtAlreadyRegisted);
        slidingDrawer = (SlidingDrawer) findViewById(R.id.slidingDrawer);
        btnClose = (RelativeLayout) findViewById(R.id.btnClose);
        TextView txtSlidingTitle = (TextView) findViewById(R.id.txtSlidingTitle);
        TextView slidingContent = (TextView) findViewById(R.id.slidingContent);
        gv_login_type = (HeightGridView) findViewById(R.id.gv_login_type);
        mx_v_pwd_line = findViewById(R.id.password_line);
        mx_v_account_line = findViewById(R.id.account_line);
    }

    /**
     * 設定需要點擊動作的按鈕。
     */
    private void setupButtons() {
        // The toolbar starts with the register title; onCreate then calls toggleLoginMode, which
        // picks the title for whichever mode becomes visible.
        toolBar.setBtnBackMode(getResources().getString(R.string.text_login_register));
        findViewById(R.id.btnSearch).setVisibility(View.GONE);
        findViewById(R.id.btnBookCase).setVisibility(View.GONE);
        findViewById(R.id.btnMenu).setVisibility(View.GONE);
        findViewById(R.id.btnBack).setVisibility(View.VISIBLE);
        findViewById(R.id.btnBack).setOnClickListener(backBtnClickListener);
        tvTermsOfUse.setOnClickListener(new LoginTermsClickListener(this));
        tvPrivacy.setOnClickListener(new PrivacyPolicyClickListener(this));
        show_btn.setOnClickListener(backBtnClickListener);
        // Hidden here only for the moment: onCreate sets it again depending on whether the region
        // index is 0.
        show_btn.setVisibility(View.GONE);
        findViewById(R.id.tstar_pay).setVisibility(View.GONE);

        // The progress holder is created here, so every login and registration path depends on
        // setupButtons having run.
        loadingDialog = new MultiRoleHolder(26, false);
        etPassword.setOnEditorActionListener(onEditorActionListener);
        forgetPassword.setOnClickListener(backBtnClickListener);

        // The launching intent can carry an account to prefill; onNewIntent does the same for
        // intents that arrive later.
        if (getIntent().hasExtra("account")){
            etAccount.setText(getIntent().getStringExtra("account"));
        }
    }

    /**
     * 設定編輯框的焦點監聽器。
     */
    private void setupEditTextListeners() {
        // Mode 0 listens to the nickname field and mode 1 to the email field; both are inside the
        // register layout.
        nicknameEdit.setOnFocusChangeListener(new PubuLoginFocusListener(this, 0));
        emailEdit.setOnFocusChangeListener(new PubuLoginFocusListener(this, 1));
    }

    /**
     * 設定服務條款與隱私權政策連結。
     */
    public final void setupTermsParts() {

        // Called once from onCreate and again for a non-default region after imgChkInfo and
        // txtInfoAll are rebound to the inflated stub views, so the listener and text land on
        // whichever views are current.
        imgChkInfo.setOnClickListener(new CheckboxToggleListener(this));
        getResources().getString(R.string.TermofUse);
        getResources().getString(R.string.Privacy);

        ArrayList<LinkSpan> linkSpanList = new ArrayList<>();
        LinkSpan linkSpan = new LinkSpan();

        // position holds the string resource id of the linked phrase, and clickSpan is the handler
        // TextHelper.highlightKeywords attaches to that phrase.
        linkSpan.position = R.string.TermofUse;
        TermsLinkSpan spanClick = new TermsLinkSpan(this);

        linkSpan.clickSpan = spanClick;
        linkSpanList.add(linkSpan);

        linkSpan = new LinkSpan();
        linkSpan.position = R.string.Privacy;
        PrivacyPolicySpan privacySpan = new PrivacyPolicySpan(this);

        linkSpan.clickSpan = privacySpan;
        linkSpanList.add(linkSpan);

        // The format receives the same two phrases whose resource ids are in linkSpanList, so the
        // link text actually appears in the sentence.
        String txt_info = String.format(getString(R.string.termsOfUseAndPrivacyFormat),
                getString(R.string.TermofUse), getString(R.string.Privacy));

        Context context = appContext;
        TextView textView = txtInfoAll;
        String textSetting = txt_info;
        textView.setText(textSetting);
        TextHelper.highlightKeywords(context, textView, R.color.dark_gray, R.color.txt_orange, linkSpanList);
    }

    /** Keeps the e-mail of a registration as the account to log in with. */
    public static void saveLoginEmail(PubuLoginActivity activity, String email) {
        // commit writes synchronously on the calling thread; the boolean it returns is ignored.
        activity.appContext.getSharedPreferences("setting", Context.MODE_PRIVATE).edit().putString("account", email).commit();
    }

    public final void showPwdErrorAlert() {

        // After the OK dialog, focus returns to the register password field and its check icon is
        // hidden, so the user retypes with no stale tick beside it.
        DialogHelper.getInstance().showMessageDialog(appContext, R.string.dialog_password_error,
                R.string.OK, null, null);

        passwordEdit.requestFocus();
        passwordCheckIcon.setVisibility(View.GONE);
    }

    /**
     * 當登入成功時，關閉讀取畫面、顯示訊息，並依地區取得推薦內容。
     */
    public static void onLoginSuccess(PubuLoginActivity activity, Context context) {
        // Closes the progress dialog that startLoginEvent opened before the toast; only region
        // index 0 then prefetches categories through DigestCategoryCache with a
        // RecommendCartCallback.
        activity.loadingDialog.dismissDialog();
        ToastHelper.showToast(context, 10, activity.getResources().getString(R.string.loingsuccess));

        if (RegionConfig.resolveLocaleIndex(context) == 0) {
            DigestCategoryCache prefetch = new DigestCategoryCache(activity);
            prefetch.fetchCategoriesOfType(new RecommendCartCallback(1, activity, activity));
        }
    }

    public final void showErrorAlert(Context context, String message) {
        // Title and message use the given context's resources, but the OK label comes from this
        // activity's resources.
        DialogHelper.getInstance().showAlert(context, context.getResources().getString(R.string.app_name),
                message, getResources().getString(R.string.OK), null, null, null, true);
    }

    public final void showAccountFormatAlert() {
        DialogHelper.getInstance().showAlert(this, getResources().getString(R.string.app_name),
                getResources().getString(R.string.AccountOrPasswordNotFitTheForm),
                getResources().getString(R.string.OK), null, null, null, true);
    }

    /**
     * 以指定的登入方式在背景執行登入。
     */
    public final void startLoginEvent(String account, String password,
                                      int loginWayId, String devicesId, boolean my_id) {
        // Checks isDialogShowing first, so a second login started while one is pending reuses the
        // open dialog instead of stacking another.
        if(!loadingDialog.isDialogShowing()){
            loadingDialog.initProgressDialog(this, getResources().getString(
                    R.string.logining));
            loadingDialog.showDialog();
        }

        ensureExecutor();
        // loginWayId chooses the back end: 10 for a library account (librarycod sent as
        // devicesId), 4 for an email, and for a carrier phone whatever getPageLimit returns.
        executor.submit(new LoginRunnable(this, account, password, loginWayId, devicesId, my_id));
    }

    /**
     * 處理一般帳號登入，包含馬來西亞電信電話號碼與本地帳號邏輯。
     */
    public void OnClickCommonLogin(View view) {

        // While the register layout is visible, this button does not log in; it hides the register
        // layout and calls switchToLibraryLogin to show the account form.
        if (registerLayout.getVisibility() == View.GONE) {
            DebugUtils.ensureReady();
            if (login_library_layout.getVisibility() == View.VISIBLE) {
                String usr = etLibraryAccount.getText().toString();
                String psw = etPassword.getText().toString();
                if (usr.equals("") || psw.equals("")) {
                    ToastHelper.showToast(this, 10, getResources().getString(R.string.inputerror_null));
                } else {
                    // Refreshes librarycod from the spinner just before the login, so the request
                    // uses the library currently selected.
                    updateSelectedLibrary();
                    DebugUtils.ensureReady();
                    DebugUtils.ensureReady();
                    startLoginEvent(etLibraryAccount.getText().toString(),
                            etPassword.getText().toString(), 10,
                            librarycod, false);
                }
            } else {
                String usr = etAccount.getText().toString();
                String psw = etPassword.getText().toString();

                if (usr.equals("") || psw.equals("")) {
                    ToastHelper.showToast(this, 10, getResources().getString(R.string.inputerror_null));
                } else {
                    boolean isInputFormatRight = false;
                    DebugUtils.uploadInBackground(appContext,"Defect #45689", 
                            "is in MY login options? " + AppUtils.isLocalCarrier(appContext) +
                                    "check_o isSuccessGetProxyData?  " + RegionConfig.initialized  +
                                    "check_o log in options  "
                                    + (com.facebook.login.ProxySettings.loginOptions == null ? "null" : com.facebook.login.ProxySettings.loginOptions));
                    // Devices that are not local carriers are limited to valid emails; local
                    // carriers may also use phone numbers, which the branches below sort out.
                    if (AppUtils.isLocalCarrier(appContext) || TextHelper.isValidEmail(usr)) {
                        if (AppUtils.isMalaysiaPhone(usr)) {
                            DebugUtils.uploadInBackground(appContext,"Defect #45689", 
                                    "1307: isMalaysiaPhoneNumber(account) == true");
                            isInputFormatRight = true;
                        } else if (TextHelper.isValidEmail(usr)) {
                            DebugUtils.uploadInBackground(appContext,"Defect #45689", 
                                    "1311: checkMailFormat(account) == true");
                            isInputFormatRight = true;
                        } else if (usr.contains("@")) {
                            DebugUtils.uploadInBackground(appContext,"Defect #45689",
                                    "1316: account.contains(\"@\") == true");
                            showAccountFormatAlert();
                            isInputFormatRight = false;
                        } else {
                            DebugUtils.uploadInBackground(appContext,"Defect #45689",
                                    "1321: showFormatErrorAlert !!");
                            isInputFormatRight = false;
                            dialogHelper.showErrorDialog(appContext);
                        }
                        // A wrong format on a local carrier is only logged here, because the
                        // dialogs above have already told the user.
                        if (AppUtils.isLocalCarrier(appContext) && !isInputFormatRight) {
                            DebugUtils.uploadInBackground(appContext,"Defect #45689", 
                                    "1348:" +
                                    "!isRightMYaccount(account) ==  " + !isInputFormatRight);
                        } else {
                            if (AppUtils.isLocalCarrier(appContext) && AppUtils.isMalaysiaPhone(usr)) {
                                boolean hasNetworkOperator = !DeviceUtils.getNetworkOperatorCode().equals("");
                                boolean hasMixCarrier = hasMultipleTelecoms(appContext);
                                // A direct carrier login needs a non-empty network operator code,
                                // a non-zero store code and a SIM set that matches only one
                                // carrier; otherwise showTelecomChooser lets the user pick.
                                if (hasNetworkOperator
                                        && AppUtils.getStoreCode() != 0
                                        && !hasMixCarrier) {
                                    Context context = appContext;
                                    // createLoginStrategy maps the store code to a carrier
                                    // service; toEmailAddress turns the phone number into the
                                    // account string, and getPageLimit supplies the login-way id.
                                    CelcomApi telecomLogin = createLoginStrategy(AppUtils.getStoreCode());
                                    String emailAddress = telecomLogin.toEmailAddress(usr);
                                    DebugUtils.uploadInBackground(context,"Defect #45689", "1431:startLoginEvent()  ");
                                    boolean isLocalCarrier = AppUtils.isLocalCarrier(context);
                                    startLoginEvent(emailAddress, psw, telecomLogin.getPageLimit(), "", isLocalCarrier);

                                } else {
                                    Context context = appContext;
                                    // The request object carries the typed account and password
                                    // into the chooser, so the login can continue after a carrier
                                    // is picked.
                                    TelecomLoginRequest coordinator = new TelecomLoginRequest();
                                    coordinator.activity = this;
                                    coordinator.account = usr;
                                    coordinator.password = psw;
                                    showTelecomChooser(context, coordinator);
                                }
                            }
                            // A separate check from the phone branch: a valid email always starts
                            // login way 4 here, whether or not the device is a local carrier.
                            if (TextHelper.isValidEmail(usr)) {
                                DebugUtils.uploadInBackground(appContext,"Defect #45689",
                                        "1354:startMYEmailLoginFlow()");
                                startLoginEvent(usr, psw, 4, "", AppUtils.isLocalCarrier(appContext));
                            }
                        }

                    } else {
                        showAccountFormatAlert();
                    }
                }

            }
        } else {
            // Leaving register mode goes straight to the account login form rather than through
            // toggleLoginMode.
            registerLayout.setVisibility(View.GONE);
            switchToLibraryLogin();
        }
        DebugUtils.ensureReady();
    }

    /**
     * 切換回一般帳號登入畫面，並重新設定登入方式清單。
     */
    @SuppressWarnings("deprecation")
    public final void switchToLibraryLogin() {
        // Shows the account form, hides the library form and swaps the visible input layout from
        // the library account field to the regular account field.
        login_domain_view.setVisibility(View.VISIBLE);
        login_library_layout.setVisibility(View.GONE);
        findViewById(R.id.btnRegister).setVisibility(View.VISIBLE);
        toolBar.setBtnBackMode(getResources().getString(R.string.Login));
        txtLoginAccountTitle.setText(getResources().getString(R.string.text_login_account));
        id_input_layout_account_library.setVisibility(View.GONE);
        id_input_layout_account.setVisibility(View.VISIBLE);
        // The tile row is hidden when the option list is empty, so no empty grid is drawn.
        if (!(com.facebook.login.ProxySettings.getLoginOptions(this).size()>0)){
            login_type_layout.setVisibility(View.GONE);
        }else {
            login_type_layout.setVisibility(View.VISIBLE);
        }

        // loadOptions refreshes forgetPasswordFeature first; only the exact string "false" hides
        // the forgot-password view, and any other value shows it.
        com.facebook.login.ProxySettings.loadOptions(this, com.facebook.login.ProxySettings.forgetPasswordFeature);
        if (com.facebook.login.ProxySettings.forgetPasswordFeature.equals("false")) {
            forgetPasswordview.setVisibility(View.GONE);
        }else {
            forgetPasswordview.setVisibility(View.VISIBLE);
        }
        gv_login_type.setAdapter(createLoginTypeAdapter(com.facebook.login.ProxySettings.getLoginOptions(this)));
        gv_login_type.setOnItemClickListener(new LoginItemClickListener(this, 0));
        etAccount.requestFocus();
    }

    public final boolean showAllDeny(Context context) {
        // Acts only when the user is both logged in and flagged all-deny; it starts the async
        // blacklist check, clears both fields and returns true so onActivityResult does not finish
        // the screen.
        if (LoginManager.getInstance().userState.isBlackListAllDeny()
                && LoginManager.getInstance().isLoggedIn(context)) {
            PermissionChecker.checkBlackListAsync(
                    this, this, true);
            DebugUtils.uploadInBackground(context,"user", "showIsAllDenyAlert " +
                    etAccount.getText().toString());
            etPassword.setText("");
            etAccount.setText("");
            etAccount.requestFocus();
            return true;
        }

        return false;
    }

    /**
     * 依選取的圖書館名稱取得圖書館代碼與名稱。
     */
    public final void updateSelectedLibrary() {
        Spinner spinner = sp_library_name;
        // Reads the spinner's selected text and matches it against each library's Chinese name;
        // with duplicate names the last match in the list wins.
        String selectedName = spinner.getItemAtPosition(spinner.getSelectedItemPosition()).toString();
        // Reset before the loop, so a name that matches no library leaves "" while libraryName
        // keeps its earlier value.
        librarycod = "";
        DebugUtils.ensureReady();
        for (LibraryDetail libDetail : libraryDetails) {
            if (libDetail.getChineseName().equals(selectedName)){
                librarycod = libDetail.getId();
                libraryName = libDetail.getChineseName();
            }
        }
    }

    /**
     * 處理 Facebook 登入流程，已儲存權杖時直接使用，否則呼叫 SDK 登入。
     */
    public void OnClickFBLogin(View view) {
        DebugUtils.ensureReady();
        loadingDialog.initProgressDialog(this, getResources().getString(
                R.string.logining));
        // The dialog opened here is closed when a later result comes back to onActivityResult's
        // default branch with result code 0.
        loadingDialog.showDialog();
        LoginManager manager = LoginManager.getInstance();
        String token = manager.prefs.getString("FB_Token", "");
        // A stored token skips the SDK: the login helper logs in with it, and message 9587 is posted
        // to the manager's handler. Otherwise the SDK login starts only when the manager's context
        // is an Activity.
        if (token.length() > 0) {
            MultiplexAdapter tokenListener = manager.loginHelper;
            if (tokenListener != null) {
                tokenListener.runAsync(token);
            }
            Handler handler = manager.handler;
            if (handler != null) {
                handler.sendEmptyMessage(9587);
            }
        } else if (manager.context instanceof Activity) {
            // Uses manager.context, not this activity, to start the SDK login, asking for the
            // email and public_profile read permissions; the SDK result comes back through
            // onActivityResult, which forwards it to facebookSession.
            com.facebook.login.LoginManager.getInstance().logInWithReadPermissions((Activity) manager.context, Arrays.asList("email", "public_profile"));
            if (LoginManager.getInstance().facebookSession != null) {
                com.facebook.login.LoginManager.getInstance().registerCallback(LoginManager.getInstance().facebookSession,
                        new FacebookLoginCallback(new AuthTask(manager.loginConfig, 2)));
            }
        }
    }

    /**
     * Yahoo 登入不執行任何動作。
     */
    public void OnClickYahooLogin(View view) {
    }

    /**
     * 處理 Google 登入按鈕並啟動第三方帳號授權流程。
     */
    public void OnClickGoogleLogin(View view) {
        DebugUtils.ensureReady();
        loadingDialog.initProgressDialog(this, getResources().getString(
                R.string.logining));
        loadingDialog.showDialog();
        Intent signInIntent = Auth.GoogleSignInApi.getSignInIntent(mGoogleApiClient);
        // Request code 543 is the one onActivityResult matches to read the GoogleSignInResult.
        startActivityForResult(signInIntent, 543);
    }

    /**
     * 顯示 TStar 登入的電話號碼輸入對話框。
     */
    public void OnClickTStarLogin(View view) {
        // The phone-number dialog belongs to tstarLoginHelper, and onDestroy closes it through the
        // same helper.
        tstarLoginHelper.showPhoneInputDialog(this, appContext);
    }

    /**
     * 发送微博授权请求
     */
    public void OnClickWeiboLogin(View view) {
        // WeiboLoginListener receives the result; onActivityResult forwards every activity result
        // to mWeiboAPI.authorizeCallback so this flow can finish.
        mWeiboAPI.authorize(this, new WeiboLoginListener(this));
    }

    /**
     * 將 loading 對話框隱藏並顯示錯誤內容。
     */
    @Override
    public final void showErrorMessage(Context mContext, String string) {
        showErrorAlert(mContext, string);
    }

    @Override
    public final void showAlertMessage(Context mContext, String string) {
        // Same dialog as showErrorAlert, kept as its own listener entry point.
        DialogHelper.getInstance().showAlert(mContext, mContext.getResources().getString(R.string.app_name),
                string, getResources().getString(R.string.OK), null, null, null, true);

    }

    @Override
    public final void showToastMessage(Context mContext, String string) {
        // Duration code 10 is the value every toast on this screen uses.
        ToastHelper.showToast(mContext, 10, string);
    }

    /**
     * 處理各登入方式回傳的結果。
     */
    @Override
    public final void onActivityResult(int requestCode, int resultCode,
                                       Intent inputdata) {
        // Callbacks that accept any request code run first; the request-code branches below then
        // handle only their own cases.
        super.onActivityResult(requestCode, resultCode, inputdata);

        DebugUtils.ensureReady();
        DebugUtils.ensureReady();
        Objects.toString(inputdata);
        DebugUtils.ensureReady();

        // 將結果轉交微博 SDK 處理授權
        if (mWeiboAPI != null) {
            try {
                // Every result, whatever its request code, is offered to the Weibo SDK; exceptions
                // are printed and swallowed so the branches below still run.
                mWeiboAPI.authorizeCallback(this, requestCode,
                        resultCode, inputdata);
            } catch (Exception e) {
                e.printStackTrace();

            }
        }

        // Request 300 with RESULT_OK closes this screen.
        if (requestCode == 300
                && resultCode == Activity.RESULT_OK) {
            finish();
        } else if (requestCode == 100
                && resultCode == Activity.RESULT_OK) {
            // Request 100 with RESULT_OK is expected to return "account" and "password" extras;
            // they fill the regular form and start login way 4 at once.
            String account = inputdata.getStringExtra("account");
            String password = inputdata.getStringExtra("password");
            id_input_layout_account_library.setVisibility(View.GONE);
            id_input_layout_account.setVisibility(View.VISIBLE);
            etAccount.setText(account);
            etPassword.setText(password);
            startLoginEvent(account, password, 4, "", false);
        } else if (requestCode == 543) {
            GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(inputdata);
            if (result != null && result.isSuccess()) {
                String ssologinid = null;
                // Only while the library form is visible is the Google login tied to a library: a
                // matched library code becomes ssologinid, otherwise it stays null.
                if (login_library_layout!=null && (login_library_layout.getVisibility() == View.VISIBLE)
                        ) {
                    updateSelectedLibrary();
                    if (librarycod != null && !librarycod.equals("")){
                        ssologinid = librarycod;
                    }
                }
                new GoogleLoginTask(this, result,ssologinid).execute();
            } else {
                GoogleLoginFailRunnable failRunnable =
                                new GoogleLoginFailRunnable(PubuLoginActivity.this, result);
                // A short-lived single-thread executor runs the failure dispatch; shutdown right
                // after submit still lets that one task finish but accepts no more.
                ExecutorService pool_Google_login_fail= Executors.newSingleThreadExecutor();
                pool_Google_login_fail.submit(new TaskDispatcher(4,this, failRunnable));
                pool_Google_login_fail.shutdown();
            }
        } else {
            // Result code 0 is RESULT_CANCELED: any canceled flow that reaches this branch, such
            // as a Facebook login, closes the progress dialog.
            if (resultCode == 0) {
                if ((loadingDialog != null)) {
                    loadingDialog.dismissDialog();
                }
            }

            // The Facebook callback manager gets the raw result here; the FacebookLoginCallback
            // registered in OnClickFBLogin then receives the outcome.
            if (LoginManager.getInstance().facebookSession != null) {
                LoginManager.getInstance().facebookSession.onActivityResult(requestCode, resultCode,
                        inputdata);
            }
            if (inputdata == null) {
                return;
            }

            // A non-null "yahooCookie" extra refreshes the login config; the screen then closes
            // unless showAllDeny stops it.
            if (inputdata.hasExtra("yahooCookie")) {
                String cookie = inputdata.getStringExtra("yahooCookie");
                DebugUtils.ensureReady();
                if (cookie != null) {
                    LoginManager.getInstance().loginConfig.refreshAllAsync();
                    if (showAllDeny(appContext)){
                        return;
                    }
                    finish();

                }
            }
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Order matters: the receiver is registered first, initializeLoginSdks calls
        // setContentView before the views are bound, and setupButtons creates loadingDialog before
        // any listener can start a login.
        setupManagersAndReceivers();
        initializeLoginSdks();
        initializeViewReferences();
        setupButtons();
        setupEditTextListeners();
        setupTermsParts();
        btnRegist.setOnClickListener(new RegisterClickListener(this));
        txtAlreadyRegisted.setOnClickListener(new LoginScreenClickListener(this, 0));
        btnClose.setOnTouchListener(closeTouchListener);
        btnClose.setOnClickListener(new LoginScreenClickListener(this, 1));
        // toggleLoginMode flips whichever mode the layout starts in; setupLoginTypeList then
        // replaces the grid adapter with the full option list.
        toggleLoginMode();
        setupLoginTypeList();

        // Region index 0 keeps the default layout; any other index switches to the carrier-style
        // layout below, with a phone-or-email hint and a different rules view.
        boolean isDefaultRegion = RegionConfig.resolveLocaleIndex(appContext) == 0;
        show_btn.setVisibility(isDefaultRegion ? android.view.View.VISIBLE : android.view.View.GONE);
        if (!isDefaultRegion) {
            toolBar.setBtnBackMode(getString(R.string.ChangeLocationCountryName2) + getString(R.string.Login));
            layout_account = (LinearLayout) findViewById(R.id.LL_account);
            login_input_layout.setBackgroundColor(Color.TRANSPARENT);
            layout_account.setBackgroundColor(Color.TRANSPARENT);
            mx_v_pwd_line.setVisibility(View.VISIBLE);
            id_input_layout_account.setHint(getString(R.string.phoneOrEmail));

            TextView tipsView = tx_tips;
            Context context = appContext;
            String registerText = context.getResources().getString(R.string.registerMYMember);
            String keyword = context.getResources().getString(R.string.Register);
            String highlightColor = getString(R.color.txt_orange);
            SpannableString registerSpan = new SpannableString(registerText);
            // Colors only the last occurrence of the keyword: if it starts at index 12 and is 8
            // characters long, the span covers 12 to 20; an empty keyword gives start equal to end
            // and no span.
            if (registerText.contains(keyword)) {
                int start = registerText.lastIndexOf(keyword);
                int end = keyword.length() + registerText.lastIndexOf(keyword);
                if (start != end) {
                    ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor(highlightColor));
                    registerSpan.setSpan(colorSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
            tipsView.setText(registerSpan);

            ((ViewStub) findViewById(R.id.pubu_rule_view_my)).inflate();
            imgChkInfo = (ImageView) findViewById(R.id.imgchkInfo);
            txtInfoAll = (TextView) findViewById(R.id.txtinfoAll);
            show_btn.setVisibility(View.VISIBLE);
            if (show_btn instanceof TextView) {
                // The touch listener is cleared so taps reach the clickable span set below rather
                // than any touch handling left on the view.
                show_btn.setOnTouchListener(null);
                TextView changeLocationText = (TextView) show_btn;
                ArrayList<LinkSpan> linkSpanList = new ArrayList<>();
                LinkSpan linkSpan = new LinkSpan();
                linkSpan.position = R.string.ChangeLocationTitle;
                linkSpan.clickSpan = new ActionClickableSpan(this, 1);
                linkSpanList.add(linkSpan);
                Context textContext = appContext;
                // The first pass styles the localized title; the loop below also finds the English
                // title, so the link still works when the message text contains the English
                // wording.
                changeLocationText.setText(R.string.MYLoginSuggestToChangeLocation);
                TextHelper.highlightKeywords(textContext, changeLocationText, R.color.dark_gray,
                        R.color.txt_orange, linkSpanList);

                // 以英文版的標題在文字中定位可點擊的範圍
                Resources resources = getResources();
                Configuration configuration = new Configuration(resources.getConfiguration());
                Locale locale = new Locale("en");
                String englishTitle;
                // From API 24 the locale is set as a LocaleList, and setLocale is used before
                // that; either way the resulting context returns the English ChangeLocationTitle.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    configuration.setLocales(new LocaleList(new Locale[]{locale}));
                    englishTitle = createConfigurationContext(configuration).getString(R.string.ChangeLocationTitle);
                } else {
                    configuration.setLocale(locale);
                    englishTitle = createConfigurationContext(configuration).getString(R.string.ChangeLocationTitle);
                }
                Context colorContext = appContext;
                changeLocationText.setMovementMethod(LinkMovementMethod.getInstance());
                // A highlight color of 0 is transparent, so tapping the link shows no selection
                // background.
                changeLocationText.setHighlightColor(0);
                SpannableString spannable = new SpannableString(changeLocationText.getText());
                boolean spanApplied = false;
                for (LinkSpan item : linkSpanList) {
                    changeLocationText.setTextColor(colorContext.getResources().getColor(R.color.dark_gray));
                    // Example: if the English title is found at index 30 and is 15 characters
                    // long, the click and color spans cover 30 to 45; a result of -1 adds no span
                    // and leaves the first-pass text in place.
                    int start = changeLocationText.getText().toString().indexOf(englishTitle);
                    int end = englishTitle.length() + start;
                    if (start != -1) {
                        ClickableSpan clickSpan = item.clickSpan;
                        if (clickSpan == null) {
                            continue;
                        }
                        if (start != end) {
                            spannable.setSpan(clickSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                            spannable.setSpan(new ForegroundColorSpan(colorContext.getResources()
                                    .getColor(R.color.txt_orange)), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        }
                        spanApplied = true;
                    }
                }
                // The text is replaced only when a span was added, so the styling from
                // highlightKeywords is kept otherwise.
                if (spanApplied) {
                    changeLocationText.setText(spannable);
                }
            }
            setupTermsParts();
        }

        // The keyboard starts hidden even though fields request focus during setup.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        // Gives LoginManager this activity and messageHandler; OnClickFBLogin later reads
        // manager.context and manager.handler, so this must run before any login tile is tapped.
        LoginManager.getInstance().init(this, messageHandler);
        mWeiboAPI = WBAPIFactory.createWBAPI(appContext);
        // The SDK is registered with an AuthInfo built from an app key, a redirect URL and the
        // scope string "all" before OnClickWeiboLogin can call authorize.
        mWeiboAPI.registerApp(appContext,
                new AuthInfo(appContext, "YOUR_WEIBO_APP_KEY", "http://www.bookstore.example/", "all"));
        AnalyticsTracker.getInstance().trackScreen("註冊頁");
        setupLineAndGoogle();
        // initRunnable runs on its own raw thread, not on the login executor, so it never waits
        // behind a queued login.
        new Thread(initRunnable).start();
    }

    /**
     * 初始化基本設定、登入輔助物件與權限提示，並載入畫面。
     */
    private void initializeLoginSdks() {
        // Must be the first step: LoginPresenter, the setup calls and the later dialogs all read
        // appContext.
        appContext = this;
        AppStartup.setup(this);
        DebugUtils.uploadInBackground(appContext,"user", "open LoginActivity  ");

        // screenLayout & 15 is the screen-size field; 1 (small) and 2 (normal) are below 3
        // (large), so phone-sized screens are locked to portrait and tablets may rotate.
        if ((this.getResources().getConfiguration().screenLayout & 15) < 3) {
            this.setRequestedOrientation(
                    ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        // Created here so the executor exists before any listener can submit work.
        ensureExecutor();
        this.loginHelper = new LoginPresenter(appContext, this);

        AppTitleHelper.getInstance();
        // Prompts for a permission with a text that includes the app name taken from the
        // allowPubuTelephone string.
        app.analytics2.PermissionChecker.requestPermissionSuccess(this,
                AppTitleHelper.getAppName(this, R.string.allowPubuTelephone));

        // setContentView comes last here, and initializeViewReferences must come after it.
        setContentView(R.layout.activity_pubu_login);
    }

    /**
     * 註冊會員狀態變更的廣播接收器。
     */
    private void setupManagersAndReceivers() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("action_member_state_change");
        int api_level = Build.VERSION.SDK_INT;
        // From API 33 the receiver is registered with RECEIVER_NOT_EXPORTED, so only broadcasts
        // sent within this app reach it; older versions use the plain overload.
        if (api_level >= 33) {
            this.registerReceiver(broadcastReceiver, filter, android.content.Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(broadcastReceiver, filter);
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Unregistering pairs with the registration at the start of onCreate.
        this.unregisterReceiver(broadcastReceiver);

        // 确保线程池被关闭
        if (!executor.isShutdown()) {
            // shutdownNow interrupts a running login and drops queued ones, so their results do
            // not come back to a destroyed screen.
            executor.shutdownNow();
        }


        // Dialogs still showing are dismissed so none stays attached to this activity's window
        // after it is gone.
        if (telecomDialog != null) {
            if (telecomDialog.isShowing()){
                telecomDialog.dismiss();
            }
            telecomDialog = null;
        }

        DialogManager manager = dialogHelper;
        Dialog inputDialog = manager.inputDialog;
        if (inputDialog != null) {
            inputDialog.dismiss();
            manager.inputDialog = null;
        }
        LoginDialogHelper helper = tstarLoginHelper;
        // The phone dialog is closed first, then dismissAll lets the helper close anything else it
        // opened.
        Dialog dialog = helper.phoneDialog;
        boolean isNull = dialog == null;
        if (isNull) {
        } else {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
            helper.dismissAll();
        }
    }

    /**
     * 返回上一頁
     */
    @Override
    public final boolean onKeyUp(int keyCode, KeyEvent event) {
        // Back is handled in priority order: close an open drawer, leave the library form, leave
        // register mode, otherwise finish; each earlier case returns false without calling super.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if(slidingDrawer.isOpened()){
                slidingDrawer.animateClose();
                return false;
            }

            if (login_library_layout.getVisibility() == View.VISIBLE) {
                switchToLibraryLogin();
                return false;
            } else if (registerLayout.getVisibility() == View.VISIBLE) {
                toggleLoginMode();
                return false;
            } else {
                if(slidingDrawer.isOpened()){
                    slidingDrawer.animateClose();
                    return false;
                } else {
                    this.finish();
                }
                return super.onKeyUp(keyCode, event);
            }
        } else {
            return super.onKeyUp(keyCode, event);
        }
    }

    /**
     * 新的 Intent 帶有帳號時，更新帳號欄位。
     */
    @Override
    public final void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent.hasExtra("account")) {
            etAccount.setText(intent.getStringExtra("account"));
        }
    }

    public final void toggleLoginMode() {
        // Register layout visible means switch to login mode and rebuild the full tile list;
        // otherwise switch to register mode, hide every login-only view and show the tiles without
        // the library option.
        if (registerLayout.getVisibility() == View.VISIBLE){
            toolBar.setBtnBackMode(getResources().getString(R.string.Login));
            registerLayout.setVisibility(View.GONE);
            login_input_layout.setVisibility(View.VISIBLE);
            show_btn.setVisibility(View.VISIBLE);
            login_domain_view.setVisibility(View.VISIBLE);
            tx_tips.setText(R.string.OtherLogin);
            AnalyticsTracker.getInstance().trackScreen("登入頁");
            gv_login_type.setAdapter(createLoginTypeAdapter(com.facebook.login.ProxySettings.getLoginOptions(this)));
            if (!(com.facebook.login.ProxySettings.getLoginOptions(this).size()>0)){
                login_type_layout.setVisibility(View.GONE);
            }else {
                login_type_layout.setVisibility(View.VISIBLE);
            }
            // Same forgot-password rule as switchToLibraryLogin: only the string "false" hides the
            // view.
            com.facebook.login.ProxySettings.loadOptions(this, com.facebook.login.ProxySettings.forgetPasswordFeature);
            if (com.facebook.login.ProxySettings.forgetPasswordFeature.equals("false")) {
                forgetPasswordview.setVisibility(View.GONE);
            }else {
                forgetPasswordview.setVisibility(View.VISIBLE);
            }
        }else{
            toolBar.setBtnBackMode(getResources().getString(R.string.text_login_register));
            registerLayout.setVisibility(View.VISIBLE);
            login_input_layout.setVisibility(View.GONE);
            forgetPasswordview.setVisibility(View.GONE);
            show_btn.setVisibility(View.GONE);
            login_domain_view.setVisibility(View.GONE);
            tstarPayView.setVisibility(View.GONE);
            login_domain_view.setVisibility(View.GONE);
            tx_tips.setText(R.string.use_another_regist);
            ArrayList<String> loginListLogin = com.facebook.login.ProxySettings.getLoginOptions(this);
            // Register mode offers no library tile, so "Library" is removed before the adapter is
            // built.
            loginListLogin.remove("Library");
            gv_login_type.setAdapter(createLoginTypeAdapter(loginListLogin));
        }

    }

    /**
     * 產生登入方式選單的 SimpleAdapter。
     */
    public final SimpleAdapter createLoginTypeAdapter(ArrayList<String> loginList) {
        // Each tile becomes a map whose "image_tag" is the drawable id, bound to iv_login_type;
        // grid positions therefore follow the sorted order from buildLoginTypes.
        ArrayList<LoginTypeHandler> loginTypeList = buildLoginTypes(loginList);
        ArrayList<HashMap<String, Object>> result = new ArrayList<>();
        for (int i=0;i<loginTypeList.size();i++){
            HashMap<String, Object> m = new HashMap<>();
            m.put("image_tag", loginTypeList.get(i).status);
            result.add(m);
        }

        return new SimpleAdapter(this, result,
                R.layout.login_type_item,
                new String[]{"image_tag"}, new int[]{R.id.iv_login_type});
    }

    /**
     * status holds the drawable id shown in the grid, flag the numeric login type, and
     * pendingValue the option string.
     */
    public final LoginTypeHandler createLoginType(int status, int flag, String Tag) {
        LoginTypeHandler handler = new LoginTypeHandler(this);
        handler.status = status;
        handler.pendingValue = Tag;
        handler.flag = flag;
        return handler;
    }

    /**
     * Maps known option strings to tiles with types FB 6, Google 5, Weibo 4, yahoo 3 and Library
     * 1; carrier options get 11, 12 or 13 only if SubscribeManager.isCarrierAllowed passes for
     * their code; "Tstar" and unknown strings add nothing, and a repeated string adds a repeated
     * tile.
     */
    public final ArrayList<LoginTypeHandler> buildLoginTypes(ArrayList<String> loginList) {

        ArrayList<LoginTypeHandler> result = new ArrayList<>();
        for (String loginOption : loginList) {
            if (loginOption.equals("FB")) {
                result.add(createLoginType(R.drawable.btn_signin_fb, 6, "FB"));
            }

            if (loginOption.equals("Google")) {
                result.add(createLoginType(R.drawable.btn_signin_google, 5, "Google"));
            }

            if (loginOption.equals("Weibo")) {
                result.add(createLoginType(R.drawable.btn_signin_wb, 4, "Weibo"));
            }

            if (loginOption.equals("yahoo")) {
                result.add(createLoginType(R.drawable.btn_signin_yahoo, 3, "yahoo"));
            }

            if (loginOption.equals("Tstar")) {

            }

            if (loginOption.equals("Library")) {
                result.add(createLoginType(R.drawable.btn_signin_library, 1, "Library"));
            }

            // Example: an options list with "Google", "Tstar" and "FB" yields two tiles, Google
            // with type 5 and FB with type 6, before the sort.
            if (loginOption.equals("u-mobile")) {
                boolean isTurnScreen = SubscribeManager.isCarrierAllowed(appContext, "50218");
                if (isTurnScreen) {
                    result.add(createLoginType(R.drawable.button_signin_umobile, 11, "u-mobile"));
                }
            }

            if (loginOption.equals("celcom")) {
                boolean isTurnScreen = SubscribeManager.isCarrierAllowed(appContext, "50219");
                if (isTurnScreen) {
                    result.add(createLoginType(R.drawable.button_signin_celcom, 12, "celcom"));
                }
            }

            if (loginOption.equals("digi")) {
                boolean isTurnScreen = SubscribeManager.isCarrierAllowed(appContext, "50216");
                if (isTurnScreen) {
                    result.add(createLoginType(R.drawable.button_signin_digi, 13, "digi"));
                }
            }
        }
        // The final tile order comes from SwitchComparator(3), not from the order of the option
        // strings.
        Collections.sort(result,new SwitchComparator(3));
        return result;
    }

    public final void showAutoRenewReminder(Context context, CelcomApi api) {
        CartCipherHolder configuration = new CartCipherHolder();
        // The holder bundles the activity, context and carrier service so the OK listener can
        // continue the flow once the dialog is confirmed.
        configuration.third = this;
        configuration.first = context;
        configuration.second = api;
        DialogManager helper = dialogHelper;
        Dialog dialog = helper.pendingDialog;
        // A reminder already showing blocks a new one; a dismissed or never-shown one lets the
        // dialog be built again.
        if (dialog == null || !dialog.isShowing()) {
            CommonDialogBuilder builder = new CommonDialogBuilder(context);
            LayoutInflater inflater = LayoutInflater.from(context);
            View root = inflater.inflate(R.layout.three_lines_dialog, null);
            builder.addContent(root);

            TextView watchEndHintText = (TextView) root.findViewById(R.id.txt_line1);
            TextView autoRnewFirst = (TextView) root.findViewById(R.id.txt_line2);
            TextView autoRnewSecond = (TextView) root.findViewById(R.id.txt_line3);
            Configuration conf = context.getResources().getConfiguration();
            String cconf1 = conf.locale.getCountry();
            // Text is set to 16sp for every locale country other than CN and TW; those two keep
            // the layout's size.
            if (!cconf1.equals("CN") && !cconf1.equals("TW")){
                watchEndHintText.setTextSize(TypedValue.COMPLEX_UNIT_SP,16f);
                autoRnewFirst.setTextSize(TypedValue.COMPLEX_UNIT_SP,16f);
                autoRnewSecond.setTextSize(TypedValue.COMPLEX_UNIT_SP,16f);
            }

            builder.showTitle(context.getString(R.string.RegisterMYTelcoUserAutoRenewReminderTitle));
            builder.showCancelButton(context.getString(R.string.Cancel), new DismissClickListener(helper, 0));
            builder.showOkButton(context.getString(R.string.MalaysiaFreeActivityButton), new ChapterListener(15, helper, configuration));
            // The shown dialog is stored so the next call can see it is open.
            helper.pendingDialog = builder.show();
        }
    }

    /**
     * 顯示設定暱稱與密碼的對話框。
     */
    public final void showNicknamePasswordDialog(Context context, int loginType, String account) {
        // The listener carries the account and login type, so whatever is entered in the dialog
        // goes on with the same account.
        TaskHolder listener = new TaskHolder(this, context, account, loginType, 0);
        DialogManager helper = dialogHelper;
        helper.showForgotPasswordDialog(context, DialogManager.getString2(context, R.string.setNicknamdAndPassword), "", false,
                context.getResources().getString(R.string.yourNickname),
                context.getResources().getString(R.string.your_nickname_hint),
                context.getResources().getString(R.string.newPassword),
                context.getResources().getString(R.string.txt_new_passwod_hint),
                context.getResources().getString(R.string.confirmPassword),
                context.getResources().getString(R.string.enterAgain), listener);
    }

    public final void showTelecomRegisterDialog(Context context, CelcomApi api) {
        // Returns early while finishing, so no input dialog is attached to a window that is going
        // away.
        if (isFinishing()) {
            return;
        }

        db.DocumentHolder dialogListener = new db.DocumentHolder(4,this, context, api,false);
        DialogManager helper = dialogHelper;

        // The hint shows the expected phone format, and DocumentHolder(4, ...) handles what is
        // entered with the given carrier service.
        helper.showInputDialog(context, false, DialogManager.getString2(context, R.string.telecom_register), context.getResources().getString(R.string.telecom_register_content), "+601XXXXXXXX", dialogListener);
    }

    /**
     * 檢查是否同時具備多種電信驗證條件。
     */
    public static boolean hasMultipleTelecoms(Context context) {
        // True when at least two of the three codes match isOperatorMatch, checked pair by pair;
        // one match or none gives false.
        if (DeviceUtils.isOperatorMatch(context, "50218") && DeviceUtils.isOperatorMatch(context, "50219")) {
            return true;
        }
        if (DeviceUtils.isOperatorMatch(context, "50218") && DeviceUtils.isOperatorMatch(context, "50216")) {
            return true;
        }
        return DeviceUtils.isOperatorMatch(context, "50219") && DeviceUtils.isOperatorMatch(context, "50216");
    }

    /**
     * 依電信類型建立對應的登入方式。
     */
    public static CelcomApi createLoginStrategy(int type) {
        // These values match resolveTelecomType: 12 gives CelcomService, 13 the U Mobile service,
        // and 14 or any other value falls back to the Digi one.
        if (type == 12) {
            return new CelcomService();
        }
        if (type == 13) {
            return billing.celcom.CarrierService.uMobile();
        }
        if (type == 14) {
            return billing.celcom.CarrierService.digi();
        }
        return billing.celcom.CarrierService.digi();
    }

    /**
     * 依選取位置判斷電信類型，未符合時預設為 12。
     */
    public static int resolveTelecomType(PubuLoginActivity activity, Context context, int position) {
        ArrayList<String> loginList = com.facebook.login.ProxySettings.getLoginOptions(context);
        // When the device matches any of the three codes and has an operator code, carrier options
        // whose code does not match are removed, so the chooser offers only the device's own
        // carriers.
        if ((DeviceUtils.isOperatorMatch(context, "50219")
                || DeviceUtils.isOperatorMatch(context, "50218")
                || DeviceUtils.isOperatorMatch(context, "50216"))
                && !DeviceUtils.getNetworkOperatorCode().equals("")) {
            if (!DeviceUtils.isOperatorMatch(context, "50219") && loginList.contains("celcom")) {
                loginList.remove("celcom");
            }
            if (!DeviceUtils.isOperatorMatch(context, "50218") && loginList.contains("u-mobile")) {
                loginList.remove("u-mobile");
            }
            if (!DeviceUtils.isOperatorMatch(context, "50216") && loginList.contains("digi")) {
                loginList.remove("digi");
            }
        }
        // The three loops build the carrier list in a fixed order: the option for type 14 first,
        // then type 12, then type 13, whatever their order in loginList.
        ArrayList<String> telecoms = new ArrayList<>();
        for (String option : loginList) {
            if (option.equals("digi")) {
                telecoms.add(option);
            }
        }
        for (String option : loginList) {
            if (option.equals("celcom")) {
                telecoms.add(option);
            }
        }
        for (String option : loginList) {
            if (option.equals("u-mobile")) {
                telecoms.add(option);
            }
        }
        // Example with all three carriers left: position 0 gives 14, position 1 gives 12 and
        // position 2 gives 13; an empty list keeps the default 12.
        int type = 12;
        if (!telecoms.isEmpty() && telecoms.get(position) != null) {
            String telecom = telecoms.get(position);
            if (telecom.equals("u-mobile")) {
                type = 13;
            } else if (!telecom.equals("celcom") && telecom.equals("digi")) {
                type = 14;
            }
        }
        return type;
    }

    /**
     * 檢查密碼與確認密碼，有錯誤時顯示訊息並回傳 true。
     */
    public static boolean isPasswordInvalid(PubuLoginActivity activity, Context context,
                                            String confirmPassword, String password) {
        // Returns true at the first failing check, after its toast: empty password, pattern, empty
        // confirmation, then mismatch; only input passing all four returns false.
        boolean invalid = true;
        if (password.equals("")) {
            ToastHelper.showToast(context, 10,
                    activity.getResources().getString(R.string.dialog_password_error));
        } else if (!Pattern.compile("^[A-Za-z0-9-]{6,20}$").matcher(password).matches()) {
            ToastHelper.showToast(context, 10,
                    activity.getResources().getString(R.string.dialog_password_error));
        } else if (confirmPassword.equals("")) {
            ToastHelper.showToast(context, 10,
                    activity.getResources().getString(R.string.ParentControlCheckPasswordTextField));
        } else if (!password.equals(confirmPassword)) {
            ToastHelper.showToast(context, 10,
                    activity.getResources().getString(R.string.PrivateShelfPasswordFailMessage));
        } else {
            invalid = false;
        }
        return invalid;
    }

    /**
     * 有已儲存的位置資訊時，在背景上傳。
     */
    public static void uploadLocationLog(PubuLoginActivity activity, String account) {
        MainApp app = com.facebook.login.ProxySettings.app;
        String value;
        // With no app object set the value stays "", and nothing is uploaded.
        if (app != null) {
            com.facebook.login.ProxySettings.loadOptions(app, com.facebook.login.ProxySettings.chosenLocaleFrom);
            value = com.facebook.login.ProxySettings.chosenLocaleFrom;
        } else {
            value = "";
        }
        if (!value.isEmpty()) {
            Context context = activity.appContext;
            // A one-off executor runs the upload; shutdown after submit lets that task finish and
            // then frees the thread.
            ExecutorService service = Executors.newSingleThreadExecutor();
            service.submit(new LocationLogTask(account, value, context));
            service.shutdown();
        }
    }

    /**
     * 顯示讀取畫面並在背景執行電信註冊。
     */
    public static void startTelecomRegister(PubuLoginActivity activity, Context context, String phone, CelcomApi api) {
        // The progress dialog opens before the background work, and ensureExecutor guards against
        // an executor shut down by onDestroy.
        activity.loadingDialog.initProgressDialog(activity, activity.getResources().getString(R.string.loading_wait));
        activity.loadingDialog.showDialog();
        activity.ensureExecutor();
        activity.executor.submit(new PubuLoginRunnable(activity, api, phone, context, 0));
    }

    public final void showTelecomChooser(Context context, IndexListener listener) {
        // The grid is built from the same option list as the main tiles, and mode 11 of
        // MultiRoleHolder wraps the caller's listener for the cancel action (16) and the item
        // clicks (14).
        SimpleAdapter adapter = createLoginTypeAdapter(com.facebook.login.ProxySettings.getLoginOptions(this));
        MultiRoleHolder selectionListener = new MultiRoleHolder(11, this, listener, false);

        LayoutInflater inflater = LayoutInflater.from(context);

        CommonDialogBuilder builder2 = new CommonDialogBuilder(context);
        View dialogView = inflater.inflate(R.layout.choose_telecom_dialog, null);
        HeightGridView gv_telecom = (HeightGridView) dialogView.findViewById(R.id.gv_telecom);
        TextView btnCancel = (TextView) dialogView.findViewById(R.id.txt_cancel);
        btnCancel.setOnClickListener(new ViewActionListener(selectionListener,16));
        builder2.addContent(dialogView);
        gv_telecom.setAdapter(adapter);
        gv_telecom.setOnItemClickListener(new androidx.appcompat.widget.ListItemClickListener(selectionListener,14));
        // Kept in telecomDialog so onDestroy can dismiss it.
        telecomDialog =  builder2.show();
    }

    public static boolean checkCanLogin(PubuLoginActivity self) {
        // Holds the negation of the flag: when canLogin is false this is true, the info-error
        // dialog is shown and the method returns false; when canLogin is true it returns true and
        // shows nothing.
        boolean canLogin = !self.canLogin;

        if (canLogin) {
            DialogHelper.getInstance().showMessageDialog(self.appContext, R.string.dialog_info_error,
                    R.string.OK, null, null);
        }
        return !canLogin;
    }

    /**
     * 隐藏虚拟键盘
     */
    public static void hideKeyboard(Context context, View v) {
        DebugUtils.ensureReady();
        if ((v != null) && (context != null)) {
            // Focus is cleared before the keyboard is hidden; HIDE_NOT_ALWAYS leaves a keyboard
            // that was forced open in place.
            v.clearFocus();
            ((InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE))
                    .hideSoftInputFromWindow(v.getApplicationWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

}
