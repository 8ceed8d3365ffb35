/*
 * Collects a user's problem report and submits it together with device, account and network
 * details. initViews builds the form and fills it from savedContent, savedEmail and savedName.
 * onCreate fills those fields from the logged-in user, and onConfigurationChanged refreshes them
 * before it rebuilds the layout. updateSendState keeps the send area enabled only while all three
 * fields hold text. sendReportMail, which onRequestPermissionsResult calls, builds the report
 * text, starts a 30-second timer and a progress dialog, and hands the work to a single-thread
 * executor; if that setup throws, it shows an error dialog and writes the report to Firestore.
 * onDestroy tears down the executor, dialog and timer.
 */
package com.caldenor.prisaria;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import app.account2.LoginManager;
import app.account2.UserSettings;
import app.analytics2.AppTitleHelper;
import app.analytics2.PermissionChecker;
import app.prisaria.storage.AppConstants;
import app.bookcase.model.DeviceUtils;
import app.codec.Base64Util;
import app.crashreport.CrashReporter;
import app.download2.DownloadManager;
import app.download2.SplitDownloader;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.FirebaseFirestoreSettings;
import app.log.DebugUtils;
import app.download.BookDownloader;
import app.support.BrandingReader;
import app.support.StorageUtils;
import app.support.TaskResultListener;
import app.util.MultiRoleHolder;
import app.util3.AppUtils;
import app.work.AppConfig;
import account.ui.ActionDispatcher;
import com.google.firebase.firestore.FirebaseFirestore;
import com.caldenor.prisaria.base.BasePubuActivity;
import com.caldenor.prisaria.view.PubuMenuSetting;
import com.caldenor.view.CommonDialogBuilder;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Timer;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 損壞回報 Activity
 */
public class BugReportActivity extends BasePubuActivity {

    public static final int resultNone = 0;

    public EditText editReportContent, editEmailContent, editNameContent;
    public RelativeLayout btnBack;
    public RelativeLayout rlAddOperationHistory;
    public ImageView imgChk;
    public TextView txtSendComment, txtReportSubTitle;
    public RelativeLayout viewSendComment;

    /**
     * Request 100 returning RESULT_OK passes its data up to this activity's caller and closes it.
     * Result code 8888 from any request is forwarded the same way, without data.
     */
    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == RESULT_OK && requestCode == 100) {
            setResult(RESULT_OK, data);
            finish();
        } else if (resultCode == 8888) {
            setResult(8888);
            finish();
        }

        // finish only marks the activity to close, so handleResult still runs on every result,
        // including ones that just triggered finish.
        handleResult(resultCode, data);
    }

    @Override
    public final void onConfigurationChanged(Configuration config) {
        super.onConfigurationChanged(config);
        MainApp.instance.computeGridSize();

        // initViews calls setContentView, which replaces every EditText, so the typed text must be
        // copied into the saved fields first or it would be lost. includeCrashLog needs no copy
        // because it is a plain field.
        savedContent = editReportContent.getText().toString();
        savedEmail = editEmailContent.getText().toString();
        savedName = editNameContent.getText().toString();

        initViews();

        // The menu offset is the screen width minus 304 dp and is recomputed with the new width;
        // if dpToPx(304) returns 912, a 1080 px wide screen gives 1080 - 912 = 168.
        slidingMenu.setBehindOffset(MainApp.instance.screenWidth - MainApp.dpToPx(304));
        // While the menu is open, the keyboard is hidden from whichever view holds focus; with no
        // focused view nothing happens.
        if (slidingMenu.isMenuShowing()) {
            View v = getWindow().getCurrentFocus();
            if (v != null) {
                InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
            }
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // context must be set before setupSlidingMenu, which receives a PubuMenuSetting built from
        // it.
        context = this;
        setupSlidingMenu(this, MainApp.instance.state,
                MainApp.instance.screenWidth - MainApp.dpToPx(304), new PubuMenuSetting(context, this));

        // Prefill comes from the logged-in user state; with no user the saved fields stay empty
        // strings and the form opens blank.
        UserSettings us= LoginManager.getInstance().userState;
        if(null!=us){
            savedName= us.userEmail;
            savedEmail= us.userName;
        }

        initViews();
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();

        // Both fields stay null until sendReportMail has run. shutdownNow tries to stop a report
        // task that is still running by interrupting it.
        if (executor != null) {
            executor.shutdownNow();
        }

        if (progressDialog != null) {
            progressDialog.dismissDialog();
        }

        // Cancelling the pending timeout keeps its task from firing after the activity is gone,
        // and purge drops the cancelled task from the timer's queue.
        if (timer != null) {
            timer.cancel();
            timer.purge();
            timer = null;
        }
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Request 1 sends only after PermissionChecker reports the phone permission as granted.
        // Request 2 sends whatever the user chose, so the permission checks inside sendReportMail
        // decide what goes into the report. Other codes are ignored.
        switch (requestCode) {
            case 1: //Permissions for Phone
                if (PermissionChecker.requestPermissionSuccess(this, AppTitleHelper.getAppName(this, R.string.allowPubuTelephone))) {
                    sendReportMail();
                }
                break;
            case 2:
                sendReportMail();
                break;
        }

    }


    public final void updateSendState(){
        // The send area is enabled, with a black label, only when the report, email and name
        // fields each hold at least one character. Clearing any one of them greys it out and
        // disables it again.
        if (editReportContent.getText().length() > 0 && editEmailContent.getText().length() > 0 && editNameContent.getText().length() > 0) {
            viewSendComment.setEnabled(true);
            txtSendComment.setTextColor(context.getResources().getColor(R.color.black));
        } else {
            viewSendComment.setEnabled(false);
            txtSendComment.setTextColor(context.getResources().getColor(R.color.gray_cccccc));
        }
    }

    /**
     * Text kept across layout rebuilds; initViews writes it into the freshly inflated fields.
     */
    public String savedContent = "", savedEmail = "", savedName = "";

    // 是否附加操作紀錄與錯誤報告
    public boolean includeCrashLog = true;

    /**
     * Inflates the layout again on every call, so every view field and listener is replaced. It
     * must run before any method that reads the view fields, such as updateSendState or
     * sendReportMail.
     */
    public final void initViews() {
        setContentView(R.layout.bug_report_activity);

        RelativeLayout btnMenu, btnSearch, btnBookCase;
        Toolbar toolbar;

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        btnMenu = (RelativeLayout) findViewById(R.id.btnMenu);
        // The menu button is set INVISIBLE, so it keeps its space in the toolbar, while search and
        // bookcase are GONE and collapse.
        btnMenu.setVisibility(View.INVISIBLE);
        btnSearch = (RelativeLayout) findViewById(R.id.btnSearch);
        btnSearch.setVisibility(View.GONE);
        btnBookCase = (RelativeLayout) findViewById(R.id.btnBookCase);
        btnBookCase.setVisibility(View.GONE);

        TextView txtTitle = (TextView) findViewById(R.id.txtTitle);
        txtTitle.setText(R.string.IssueReport);

        // 隱藏中間的 Logo
        ImageView vLogo = (ImageView) findViewById(R.id.variantLogo);
        if (vLogo != null)
            vLogo.setVisibility(View.GONE);

        RelativeLayout btnGt = (RelativeLayout) findViewById(R.id.rlGtCS);
        RelativeLayout btnGtCSTime = (RelativeLayout) findViewById(R.id.rlGtCSTime);

        btnBack = (RelativeLayout) findViewById(R.id.btnBack);
        btnBack.setVisibility(View.VISIBLE);

        viewSendComment = (RelativeLayout) findViewById(R.id.viewSendComment);
        viewSendComment.setVisibility(View.VISIBLE);
        viewSendComment.setOnClickListener(new BugReportClickListener(this));

        txtSendComment = (TextView) findViewById(R.id.txtSendComment);
        txtSendComment.setText(R.string.yt_SentMessage);

        txtReportSubTitle = (TextView) findViewById(R.id.txtReportSubTitle);
        // The subtitle is shown only when AppConfig reports debug mode.
        if (!AppConfig.isDebugMode())
            txtReportSubTitle.setVisibility(View.GONE);
        editReportContent = (EditText) findViewById(R.id.editReportContent);
        editReportContent.setText(savedContent);
        // Each field gets its own watcher, tagged 0, 1 and 2 in the same order as report, email
        // and name.
        editReportContent.addTextChangedListener(new ReportTextWatcher(this, 0));
        editEmailContent = (EditText) findViewById(R.id.editEmailContent);
        editEmailContent.setText(savedEmail);
        editEmailContent.addTextChangedListener(new ReportTextWatcher(this, 1));
        editNameContent = (EditText) findViewById(R.id.editNameContent);
        editNameContent.setText(savedName);
        editNameContent.addTextChangedListener(new ReportTextWatcher(this, 2));

        rlAddOperationHistory = (RelativeLayout) findViewById(R.id.rlAddOperationHistory);
        imgChk = (ImageView) findViewById(R.id.imgChk);
        // The checkbox icon follows includeCrashLog, so a rebuild after rotation shows the current
        // choice.
        if (includeCrashLog)
            imgChk.setImageResource(R.drawable.ic_check_box_setting);
        else
            imgChk.setImageResource(R.drawable.ic_check_box_outline_setting);

        btnBack.setOnClickListener(new BugReportClickListener2(this, 0));
        rlAddOperationHistory.setOnClickListener(new BugReportCheckListener(this));

        // Run once here so the restored text sets the starting enabled state of the send area.
        updateSendState();
    }

    /**
     * progressDialog, executor and timer are created by sendReportMail and released in onDestroy;
     * dialog is set only when sending fails.
     */
    public MultiRoleHolder progressDialog;
    public ExecutorService executor;
    public Timer timer;
    public AlertDialog dialog;

    /**
     * Builds the report body in a fixed order: the user's text, a separator, then app, account,
     * device and network lines, memory, storage, permission flags and user level, a closing
     * separator, and optionally the crash log. The send itself runs on a background executor while
     * a non-cancelable progress dialog and a 30-second timer are up.
     */
    public final void sendReportMail() {
        //  log user downloading model
        DownloadManager dlm= DownloadManager.getInstance();
        StringBuilder sb= new StringBuilder();
        sb.append("is downloading books? ");

        StringBuilder sb1= new StringBuilder();
        // The shared downloading list is locked while it is read, so another thread holding the
        // same lock cannot change it mid-loop. Example: tasks with document IDs A and B give "is
        // downloading books? A, B, ", and an empty list gives only the prefix.
        synchronized ( dlm.downloadingTasks ) {
            if (dlm.downloadingTasks.isEmpty()) {
                sb1.append("");
            } else {
                for (Object task : dlm.downloadingTasks) {
                    SplitDownloader d = (SplitDownloader) task;
                    sb1.append(d.currentTask.detail.getDocumentId());
                    sb1.append(", ");
                }
            }
        }

        // This snapshot of active downloads is uploaded on its own, before the report is built.
        DebugUtils.uploadInBackground(this, "user", sb.append(sb1.toString()).toString());

        String ViewReportContent = editReportContent.getText().toString();

        String phoneInfo = "";
        // add identify data
        if( PermissionChecker.hasPhonePermission(this)){
            phoneInfo = Base64Util.encode(DeviceUtils.INSTANCE.getDeviceId(context));
        }else{
            phoneInfo = "no phone permission";
        }

        String loginLabel= LoginManager.getInstance().getLoginLabel();

        // An empty login label is replaced by the localized not-logged-in text.
        if (loginLabel.equals("")) {
            loginLabel = getResources().getString(R.string.notlogin);
        }

        // When the default locale's display country equals the string shown, an extra localized
        // note is added to the user's text.
        if (Locale.getDefault().getDisplayCountry().equals("中国")) {
            ViewReportContent += ("\n" + getString(R.string.ShowChinaCSEmailNote) + "\n");
        }

        // If the package lookup fails, the version stays empty and the report still goes ahead.
        String appVersionName = "";
        try {
            PackageManager pm = getPackageManager();
            PackageInfo pi = pm.getPackageInfo(getPackageName(), 0);
            appVersionName = pi.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        String simCarrierName = ((TelephonyManager) getSystemService(TELEPHONY_SERVICE)).getNetworkOperatorName();

        String userLevel= "";
        UserSettings us= LoginManager.getInstance().userState;
        // The checks run from Level 3 down to Level 1, so a user with several flags is reported at
        // the highest level. With no user or no flag, the level stays empty.
        if( us != null && us.isBlackListAllDeny() ) {
            userLevel= "Level 3";
        }else if( us != null && us.isPermissionDeny()){
            userLevel= "Level 2";
        }else if( us != null && us.isAddWaterMark()){
            userLevel= "Level 1";
        }

        // us may be null here; the User ID line is then left blank.
        ViewReportContent = new StringBuilder(ViewReportContent)
                .append("\n=========================\n")
                .append(getResources().getString(R.string.system_info_1)).append(getResources().getString(R.string.system_info_2)).append(appVersionName).append("\n")

                .append(getResources().getString(R.string.MailBodySecond))
                .append(loginLabel).append("\nUser ID : ").append(us != null ? us.libraryName : "").append("\n")

                .append(getResources().getString(R.string.system_info_4)).append(phoneInfo).append("\n")

                .append(getResources().getString(R.string.system_info_5)).append(AppUtils.sourceId).append("(").append(BrandingReader.readBranding()).append(")")
                .append("\n")

                .append(getResources().getString(R.string.system_info_6)).append(Build.VERSION.RELEASE).append("\n")
                .append(getResources().getString(R.string.system_info_7)).append(BookDownloader.getNetworkType(this)).append("(").append(simCarrierName).append("-").append(DeviceUtils.INSTANCE.getMobileNetworkCode(context)).append(")")
                .append("\n").toString();


        ActivityManager.MemoryInfo mi = app.util2.AppUtils.getMemoryInfo(this);
        // totalMem and availMem are raw byte counts from ActivityManager.MemoryInfo.
        String memInfo = "totalMemoryMem=" + mi.totalMem + ",availMemoryMem=" + mi.availMem + ",islowMemory=" + mi.lowMemory;
        ViewReportContent = new StringBuilder(ViewReportContent)
                .append(memInfo)
                .append("\n")
                .append(StorageUtils.getStorageInfo())
                .append("\nPhone permission: ")
                .append(PermissionChecker.hasPhonePermission(context))
                .append("\nStorage write permission: ")
                .append(PermissionChecker.hasStorageWritePermission(context))
                .append("\nStorage read permission: ")
                .append(PermissionChecker.hasStorageReadPermission(context))
                .append("\nUser Level: ")
                .append(userLevel)
                .append("\nFCM Token: ")
                .append(ActionDispatcher.pendingName)
                .append("\nFIAM Instance ID: ")
                .append(ActionDispatcher.pendingValue)
                .append("\n").toString();

        ViewReportContent = new StringBuilder(ViewReportContent)
                .append("=========================\n\n").toString();

        // The crash section joins the last saved crash from the "setting" preferences with the
        // stored bug reports. The no-error-report text appears only when both are empty.
        if (includeCrashLog) {
            String depository = context.getSharedPreferences("setting", Context.MODE_PRIVATE).getString("lastCrash", "");
            depository += DebugUtils.readBugReports(context, true);
            if (depository.length() == 0) {
                depository = getString(R.string.txt_no_error_report);
            }

            ViewReportContent = new StringBuilder(ViewReportContent)
                    .append(getString(R.string.report_with_crash))
                    .append("\n")
                    .append(depository).toString();

        }

        try {
            File f = null;
            // The attachment file is written only when both storage read and write permission are
            // held. Otherwise, or when createReportFile fails, f stays null and is passed on as
            // null.
            boolean canWriteSDCard = PermissionChecker.hasStorageWritePermission(this);
            boolean canReadSDCard = PermissionChecker.hasStorageReadPermission(this);
            if (canWriteSDCard && canReadSDCard) {
                f = createReportFile();
            }

            String emailAddress = editEmailContent.getText().toString();
            String emailName = editNameContent.getText().toString();

            // Any earlier timeout is cancelled first so that only one is ever pending. The check
            // below then always creates a fresh timer that fires once after 30000 ms.
            if (timer != null) {
                timer.cancel();
                timer.purge();
                timer = null;
            }
            if (timer == null) {
                timer = new Timer();
                timer.schedule(new BugReportTimeoutTask(this), 30000);
            }

            // The user cannot cancel the dialog, so it stays up until code dismisses it or
            // onDestroy does.
            progressDialog = new MultiRoleHolder(26, false);
            progressDialog.initProgressDialog(this, getResources().getString(R.string.file_processing));
            progressDialog.setDialogCancelable(false);
            progressDialog.showDialog();

            // A new single-thread executor is made for each send. shutdown right after submit lets
            // the queued task run to completion but refuses further tasks, and onDestroy can still
            // call shutdownNow on it.
            executor = Executors.newSingleThreadExecutor();

            executor.submit(new androidx.media.g_2(this, emailAddress, emailName, ViewReportContent, f, 2));

            executor.shutdown();
        } catch (Exception e) {
            e.printStackTrace();
            CrashReporter.saveCrashLog(context, e);


            String path = AppConstants.host + File.separator + ".PubuBugReport";
            boolean isWrite = PermissionChecker.hasStorageWritePermission(this);
            boolean isRead = PermissionChecker.hasStorageReadPermission(this);

            CrashReporter.logMessage("BugReportActivity sendReportMail exception!!  record path: " + path + " isWrite " + isWrite + " isRead " + isRead);

            String expStr = e.toString();
            DebugUtils.uploadInBackground(this, "user", expStr);

            CommonDialogBuilder dialogBuilder = new CommonDialogBuilder(this);
            dialogBuilder.showTitle(getResources().getString(R.string.wow));
            dialogBuilder.showMessage(String.format(getResources().getString(R.string.pubu_mail_error), "https://support.example"));
            dialogBuilder.showOkButton(getResources().getString(R.string.OK), new BugReportClickListener2(this, 1));
            dialog = dialogBuilder.show();
            dialog.setCancelable(false);

            // send to firebase
            String userId= us != null ? us.libraryName : null;
            // Newlines become "@@" so the whole report fits one string value. The key is
            // "android_" plus a yyyyMMdd_HHmmss timestamp in the default locale, so reports sent
            // in different seconds get different keys.
            String logstr= ViewReportContent.replace("\n", "@@");
            FirebaseFirestore firestore = FirebaseFirestore.getInstance();
            FirebaseFirestoreSettings.Builder settingsBuilder = new FirebaseFirestoreSettings.Builder();
            // With persistence enabled, Firestore keeps a local cache and can queue writes while
            // the device is offline.
            settingsBuilder.setPersistenceEnabled(true);
            firestore.setFirestoreSettings(settingsBuilder.build());
            Date date = new Date();
            String time = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(date);
            HashMap<String, String> map = new HashMap<>();
            map.put("android_" + time, logstr);
            // The document lookup has its own try, so a failure here does not escape this catch
            // block. TaskResultListener receives the fetched document together with the map.
            try {
                DocumentReference docRef = firestore.collection("user_app_log").document(userId);
                docRef.get().addOnCompleteListener(new TaskResultListener(docRef, map, 3));
            } catch (Exception e3) {
                e3.printStackTrace();
            }
        }
    }


    /**
     * Writes the stored bug reports, read with false unlike the true used for the report body, to
     * a fixed file under AppConstants.dataRoot, replacing any earlier copy. Returns the file, or
     * null on any IOException, for example when the folder does not exist.
     */
    public final File createReportFile() {
        File f;
        try {
            String logData = DebugUtils.readBugReports(this.context, false);
            f = new File(AppConstants.dataRoot + ".PubuBugReport/UploadBugReport.txt");
            if (f.exists()) {
                //delete file
                f.delete();
            }
            //create file
            f.createNewFile();

            FileWriter fileWriter = new FileWriter(f);
            try {
                fileWriter.write(logData);
                fileWriter.flush();
            } finally {
                fileWriter.close();
            }

        } catch (IOException e) {
            e.printStackTrace();
            f = null;
        }
        return f;
    }
}
