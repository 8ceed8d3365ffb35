/*
 * Confirmation dialog that logs the account out and wipes its local data when the user presses OK.
 * The OK handler flags the dialog as logging out, turns on the builder's loading state, stops all
 * downloads and submits a runnable to a one-thread executor. clearLocalData does the clearing work
 * and then posts a runnable to the main looper, and finishLogOut does the UI teardown, ending with
 * the callback. The public static methods are how the click listeners and runnables reach the
 * private steps. builder is set only in onCreateDialog, so the OK button needs the dialog to have
 * been created.
 */
package com.caldenor.prisaria.view;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.DialogFragment;
import androidx.lifecycle.viewmodel.CreationExtras;

import com.facebook.login.ProxySettings;
import com.kosalgeek.android.caching.FileCacher;
import com.caldenor.prisaria.MainApp;
import com.caldenor.prisaria.R;
import com.caldenor.view.CommonDialogBuilder;

import app.account2.LoginManager;
import account.ui.DigestCategoryCache;
import app.download2.DownloadManager;
import app.log.DebugUtils;
import prefs.ReaderPrefs;
import app.init.AppStartup;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class LogoutDialog extends DialogFragment {
    /**
     * Set only in onCreateDialog; handleConfirm asserts it is non-null, while finishLogOut skips
     * its builder steps when it is null.
     */
    private CommonDialogBuilder builder;
    /**
     * Defaults to a no-op so finishLogOut can always invoke it; setCallback and withCallback
     * replace it and reject null.
     */
    private Function1 callback = DefaultLogoutCallback.INSTANCE;
    /**
     * Written only through setDialog; finishLogOut dismisses the fragment only when this is
     * non-null.
     */
    private AlertDialog dialog;
    /**
     * True from a confirm click until finishLogOut resets it.
     */
    private boolean isLogout;

    // Static bridges used by the listener and runnable classes.
    public static void runLogOutTask(Context context, LogoutDialog logoutDialog, ReaderPrefs readerPrefs) {
        clearLocalData(context, logoutDialog, readerPrefs);
    }

    public static void onConfirmClicked(LogoutDialog logoutDialog, View view) {
        handleConfirm(logoutDialog, view);
    }

    /**
     * Each call makes a new single-thread executor; shutdown right after submit still lets the
     * queued task run, lets the thread end afterwards, and does not block the caller.
     */
    private final void logOutTask(Context context) {
        ReaderPrefs readerPrefs = new ReaderPrefs(context);
        ExecutorService executor = Executors.newSingleThreadExecutor();
        executor.submit(new LogoutDialogRunnable(context, this, readerPrefs, 0));
        executor.shutdown();
    }

    /**
     * The account name is blanked before logout, then the cache and the saved category selection
     * are cleared before any files are removed. A failed cache clear is only printed, so the
     * remaining steps still run.
     */
    private static final void clearLocalData(Context context, LogoutDialog logoutDialog, ReaderPrefs readerPrefs) {
        Intrinsics.checkNotNullParameter(context, "$context");
        Intrinsics.checkNotNullParameter(logoutDialog, "this$0");
        Intrinsics.checkNotNullParameter(readerPrefs, "$pref");
        LoginManager.getInstance().accountName = "";
        LoginManager.getInstance().logout();
        FileCacher fileCacher = new FileCacher(context, "collect_cache_map_list");
        try {
            fileCacher.clearCache();
        } catch (IOException e) {
            e.printStackTrace();
        }
        new DigestCategoryCache(context).clearUserSelection();
        String domain = ProxySettings.getDomain(context);
        Intrinsics.checkNotNullExpressionValue(domain, "getDomain(context)");
        // list() returns null when the directory can't be read, and in that case no files are
        // deleted.
        String[] list = context.getFilesDir().list();
        if (list != null) {
            // Delete the files that belong to the current domain
            for (String str2 : list) {
                File file = new File(context.getFilesDir(), str2);
                // This is a substring test on the full path, so with domain "a.com" both
                // ".../files/a.com" and ".../files/x_a.com.db" match; delete() results are ignored
                // and a non-empty directory stays.
                if (file.getPath().contains(domain)) {
                    file.delete();
                }
            }
        }
        // Dialog and view calls must run on the main thread, so the final step is posted to the
        // main looper instead of being run here.
        new Handler(Looper.getMainLooper()).post(new LogoutDialogRunnable(context, logoutDialog, readerPrefs, 1));
    }

    /**
     * getClass() on MainApp.instance makes an unset instance fail here with a NullPointerException
     * before setup runs.
     */
    private static final void finishLogOut(Context context, LogoutDialog logoutDialog, ReaderPrefs readerPrefs) {
        Intrinsics.checkNotNullParameter(context, "$context");
        Intrinsics.checkNotNullParameter(logoutDialog, "this$0");
        Intrinsics.checkNotNullParameter(readerPrefs, "$pref");
        MainApp companion = MainApp.instance;
        companion.getClass();
        AppStartup.setup(context);
        // Starts the resync on its own thread and returns without waiting.
        logoutDialog.reSync();
        CommonDialogBuilder commonDialogBuilder = logoutDialog.builder;
        if (commonDialogBuilder != null) {
            commonDialogBuilder.setLoading(false);
        }
        CommonDialogBuilder commonDialogBuilder2 = logoutDialog.builder;
        if (commonDialogBuilder2 != null) {
            commonDialogBuilder2.dialog.dismiss();
        }
        if (logoutDialog.dialog != null) {
            logoutDialog.dismiss();
        }
        // Flags are reset before the callback, so a listener sees the logged-out state; the
        // callback runs last and always receives true.
        logoutDialog.setLogout(false);
        ReaderPrefs.setLoggedIn(false);
        DebugUtils.uploadInBackground(context, "user", "logout");
        MainApp.pendingTag = "";
        companion.pageCache.clear();
        logoutDialog.callback.invoke(Boolean.TRUE);
    }

    /**
     * The context comes from the clicked view. The flag and loading state are set before downloads
     * stop and the background task starts, so loading shows while clearing runs.
     */
    private static final void handleConfirm(LogoutDialog logoutDialog, View view) {
        Intrinsics.checkNotNullParameter(logoutDialog, "this$0");
        logoutDialog.setLogout(true);
        CommonDialogBuilder commonDialogBuilder = logoutDialog.builder;
        Intrinsics.checkNotNull(commonDialogBuilder);
        commonDialogBuilder.setLoading(true);
        DownloadManager.getInstance().stopAllTasks();
        Context context = view.getContext();
        Intrinsics.checkNotNullExpressionValue(context, "it.context");
        logoutDialog.logOutTask(context);
    }

    /**
     * Cancel only dismisses; no flag or data changes.
     */
    private static final void handleCancel(LogoutDialog logoutDialog, View view) {
        Intrinsics.checkNotNullParameter(logoutDialog, "this$0");
        logoutDialog.dismiss();
    }

    private final void reSync() {
        new Thread(new StaticActionRunnable(1)).start();
    }

    private static final void resyncInBackground() {
        MainApp.instance.initTracking();
    }

    /**
     * apply() updates the preferences in memory at once and writes them to disk asynchronously.
     */
    private final void resetGtLifeSharePrefs(Context context) {
        context.getSharedPreferences("setting", Context.MODE_PRIVATE).edit().putBoolean("has_permission", false).apply();
        context.getSharedPreferences("GT_INFO", Context.MODE_PRIVATE).edit().putString("GT_MIN", "").apply();
    }

    public static void onLogOutFinished(Context context, LogoutDialog logoutDialog, ReaderPrefs readerPrefs) {
        finishLogOut(context, logoutDialog, readerPrefs);
    }

    public static void runReSync() {
        resyncInBackground();
    }

    public static void onCancelClicked(LogoutDialog logoutDialog, View view) {
        handleCancel(logoutDialog, view);
    }

    public final CommonDialogBuilder getBuilder() {
        return this.builder;
    }

    public final Function1<Boolean, Unit> getCallback() {
        return this.callback;
    }

    /**
     * Returns empty extras, so view-model factories get no default arguments from this fragment.
     */
    @Override
    public CreationExtras getDefaultViewModelCreationExtras() {
        return CreationExtras.Empty.INSTANCE;
    }

    public final AlertDialog getDialog() {
        return this.dialog;
    }

    public final boolean isLogout() {
        return this.isLogout;
    }

    /**
     * Builds the dialog through CommonDialogBuilder and returns its AlertDialog; OK gets listener
     * index 0 and Cancel index 1. The returned dialog is not stored in the dialog field.
     */
    @Override
    public Dialog onCreateDialog(Bundle bundle) {
        this.builder = new CommonDialogBuilder(getContext());
        String string = getResources().getString(R.string.SettingViewLogoutTitle);
        CommonDialogBuilder commonDialogBuilder = this.builder;
        commonDialogBuilder.showTitle(string);
        String string2 = getResources().getString(R.string.SettingViewLogoutMessage);
        CommonDialogBuilder commonDialogBuilder2 = this.builder;
        Intrinsics.checkNotNull(commonDialogBuilder2);
        commonDialogBuilder2.showMessage(string2);
        String string3 = getResources().getString(R.string.OK);
        CommonDialogBuilder commonDialogBuilder3 = this.builder;
        Intrinsics.checkNotNull(commonDialogBuilder3);
        commonDialogBuilder3.showOkButton(string3, new LogoutDialogClickListener(this, 0));
        String string4 = getResources().getString(R.string.Cancel);
        CommonDialogBuilder commonDialogBuilder4 = this.builder;
        Intrinsics.checkNotNull(commonDialogBuilder4);
        commonDialogBuilder4.showCancelButton(string4, new LogoutDialogClickListener(this, 1));
        CommonDialogBuilder commonDialogBuilder5 = this.builder;
        Intrinsics.checkNotNull(commonDialogBuilder5);
        AlertDialog create = commonDialogBuilder5.create();
        Intrinsics.checkNotNullExpressionValue(create, "builder!!.create()");
        return create;
    }

    public final void setBuilder(CommonDialogBuilder commonDialogBuilder) {
        this.builder = commonDialogBuilder;
    }

    public final void setCallback(Function1<? super Boolean, Unit> function1) {
        Intrinsics.checkNotNullParameter(function1, "<set-?>");
        this.callback = function1;
    }

    public final void setDialog(AlertDialog alertDialog) {
        this.dialog = alertDialog;
    }

    public final void setLogout(boolean z) {
        this.isLogout = z;
    }

    /**
     * Same effect as setCallback.
     */
    public final void withCallback(Function1<? super Boolean, Unit> function1) {
        Intrinsics.checkNotNullParameter(function1, "c");
        this.callback = function1;
    }
}
