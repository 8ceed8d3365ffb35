/*
 * Shows a non-cancelable notice after a password change, with a single OK button that signs the
 * user out. The click sets isLogout, shows a loading state and stops downloads. clearLocalData
 * then runs on a one-shot background thread to sign out and delete cached user data. It posts
 * finishLogOut back to the main thread, which reruns app setup, hides and dismisses the dialog,
 * resets login state and finally calls callback with true. The static run methods are the entry
 * points the listener, executor and handler use to reach these private steps.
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

import app.init.AppStartup;
import app.download2.DownloadManager;
import com.facebook.login.ProxySettings;
import com.kosalgeek.android.caching.FileCacher;
import com.caldenor.prisaria.MainApp;
import com.caldenor.prisaria.R;
import com.caldenor.prisaria.ViewClickListener;
import com.caldenor.view.CommonDialogBuilder;
import prefs.ReaderPrefs;
import account.ui.DigestCategoryCache;
import app.account2.LoginManager;
import kotlin.jvm.functions.Function1;
import app.log.DebugUtils;
import kotlin.jvm.internal.Intrinsics;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class ChangePasswordSuccessDialog extends DialogFragment {
    public static void runLogOutTask(Context context, ChangePasswordSuccessDialog this$0, ReaderPrefs pref) {
        clearLocalData(context, this$0, pref);
    }

    public static void runLogOutFinish(Context context, ChangePasswordSuccessDialog this$0, ReaderPrefs pref) {
        finishLogOut(context, this$0, pref);
    }

    public static void runLogoutClick(ChangePasswordSuccessDialog this$0, View view) {
        onLogoutClicked(this$0, view);
    }

    public static final void runResync() {
        MainApp.instance.initTracking();
    }
    /**
     * Clears the permission flag and the GT_MIN value in two preference files. apply writes them
     * asynchronously.
     */
    private final void resetGtLifeSharePrefs(Context context) {

        context.getSharedPreferences("setting", Context.MODE_PRIVATE).edit().putBoolean("has_permission", false).apply();

        context.getSharedPreferences("GT_INFO", Context.MODE_PRIVATE).edit().putString("GT_MIN", "").apply();
    }
    private static final void onLogoutClicked(final ChangePasswordSuccessDialog this$0, View view) {
        // Set before any work starts and cleared only at the end of finishLogOut, so isLogout
        // reads true for the whole sign-out.
        this$0.isLogout = true;
        CommonDialogBuilder builder = this$0.builder;
        // builder is created in onCreateDialog, so this check fails if the click arrives before
        // the dialog was built.
        Intrinsics.checkNotNull(builder);
        builder.setLoading(true);
        DownloadManager.getInstance().stopAllTasks();
        Context context = view.getContext();
        Intrinsics.checkNotNullExpressionValue(context, "it.context");
        this$0.logOutTask(context);
    }


    private final void logOutTask(final Context context) {
        final ChangePasswordSuccessDialog this$0 = this;
        final ReaderPrefs pref = new ReaderPrefs(context);
        // Each call gets a fresh single-thread executor. Calling shutdown right after submit still
        // lets the submitted task run, and then the thread ends.
        ExecutorService executor = Executors.newSingleThreadExecutor();
        executor.submit(new Runnable() {
            @Override
            public final void run() {
                ChangePasswordSuccessDialog.runLogOutTask(context, this$0, pref);
            }
        });
        executor.shutdown();
    }

    private static final void clearLocalData(Context $context,
                                             ChangePasswordSuccessDialog this$0,
                                             ReaderPrefs pref) {
        Intrinsics.checkNotNullParameter($context, "$context");
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        Intrinsics.checkNotNullParameter(pref, "$pref");

        // The account name is blanked before logout, so nothing reads the old name during
        // teardown.
        LoginManager.getInstance().accountName = "";
        LoginManager.getInstance().logout();

        FileCacher cacher = new FileCacher($context, "collect_cache_map_list");
        try {
            // A failure here is only printed, so sign-out continues even if the cache cannot be
            // cleared.
            cacher.clearCache();
        } catch (IOException e) {
            e.printStackTrace();
        }

        (new DigestCategoryCache($context)).clearUserSelection();
        String domain = ProxySettings.getDomain($context);
        Intrinsics.checkNotNullExpressionValue(domain, "getDomain(context)");
        // list returns null if the files directory cannot be read, hence the guard. Each top-level
        // entry whose path contains the domain string is deleted, and File.delete leaves non-empty
        // directories in place.
        String[] names = $context.getFilesDir().list();
        if (names != null) {
            for (String name : names) {
                File localFile = new File($context.getFilesDir(), name);
                if (localFile.getPath().contains(domain)) {
                    localFile.delete();
                }
            }
        }
        // Finishing is posted to the main looper because it dismisses dialogs and updates views,
        // which must happen on the UI thread.
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public final void run() {
                ChangePasswordSuccessDialog.runLogOutFinish($context, this$0, pref);
            }
        });
    }

    private static final void finishLogOut(Context $context, ChangePasswordSuccessDialog this$0, ReaderPrefs pref) {
        Intrinsics.checkNotNullParameter($context, "$context");
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        Intrinsics.checkNotNullParameter(pref, "$pref");
        // App setup runs again so the app restarts signed out, before reSync re-initializes
        // tracking on a separate thread.
        AppStartup.setup($context);
        this$0.reSync();
        CommonDialogBuilder builder = this$0.builder;
        if (builder != null) {
            builder.setLoading(false);
        }

        builder = this$0.builder;
        if (builder != null) {
            builder.dialog.dismiss();
        }

        // dialog is only assigned through setDialog, so this dismissal happens only when a caller
        // stored one.
        if (this$0.dialog != null) {
            this$0.dismiss();
        }

        this$0.isLogout = false;
        ReaderPrefs.setLoggedIn(false);
        DebugUtils.uploadInBackground($context, "user", "logout");
        MainApp.pendingTag = "";
        MainApp.instance.pageCache.clear();
        // Runs last, after all state is reset, so the callback sees the signed-out app. The
        // default callback ignores the value.
        this$0.callback.invoke(true);
    }

    private final void reSync() {
        (new Thread(ChangePasswordSuccessDialog::runResync)).start();
    }

    private Function1 callback;

    public final Function1 getCallback() {
        return this.callback;
    }

    public final void setCallback(Function1 callback) {
        Intrinsics.checkNotNullParameter(callback, "<set-?>");
        this.callback = callback;
    }

    public final void withCallback(Function1 c) {
        Intrinsics.checkNotNullParameter(c, "c");
        this.callback = c;
    }

    /**
     * Starts with a no-op callback so finishLogOut can invoke it without a null check.
     */
    public ChangePasswordSuccessDialog() {
        this.callback = ChangePasswordSuccessDialog$callback$1.INSTANCE;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        this.builder = new CommonDialogBuilder(this.getContext());
        this.builder.showTitle(this.getResources().getString(R.string.SettingViewLogoutTitle));
        this.builder.showMessage(this.getResources().getString(R.string.changePasswordSuccessful));
        this.builder.showOkButton(this.getResources().getString(R.string.OK),
                new ViewClickListener(this, 4));
        // Cancel is turned off on both the builder and the created dialog, and touches outside are
        // ignored, so the OK button is the only way out.
        this.builder.setCancelable(false);
        Dialog dialog = this.builder.create();
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    private boolean isLogout;

    private CommonDialogBuilder builder;
    private AlertDialog dialog;

    public final CommonDialogBuilder getBuilder() {
        return this.builder;
    }

    public final void setBuilder(CommonDialogBuilder builder) {
        this.builder = builder;
    }

    @Override
    public CreationExtras getDefaultViewModelCreationExtras() {
        // Supplies empty creation extras to view model factories used with this fragment's default
        // factory.
        return CreationExtras.Empty.INSTANCE;
    }

    public final boolean isLogout() {
        return this.isLogout;
    }

    public final void setLogout(boolean isLogout) {
        this.isLogout = isLogout;
    }



    public final AlertDialog getDialog_2() {
        return this.dialog;
    }

    public final void setDialog(AlertDialog dialog) {
        this.dialog = dialog;
    }
}
