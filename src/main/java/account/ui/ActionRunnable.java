/*
 * Runs one of three deferred actions chosen by the kind field, reading the loosely typed receiver,
 * flag and argument fields whose runtime types depend on that kind. Kind 0 adds or removes a
 * digest id in a file-cached map. Kind 1 records that proxy notifications were initialised, sets
 * or clears the notification delegate, and resolves a TaskCompletionSource in a finally block.
 * Kind 2, set only by the three-argument constructor, either closes a QuadeRoActivity or retries
 * its PDF download. The casts in run must match what the constructor received, or a
 * ClassCastException is thrown.
 */
package account.ui;

import android.app.NotificationManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Binder;

import com.google.android.gms.tasks.TaskCompletionSource;
import com.kosalgeek.android.caching.FileCacher;
import com.caldenor.library.R;
import com.caldenor.quadero.QuadeRoActivity;

import androidx.core.content.ContextCompat;

import app.bookdetail.ui.TaskRunner;
import kotlin.jvm.internal.Intrinsics;
import app.download.BookDownloader;
import app.download2.DownloadManager;
import app.support.ToastHelper;
import app.util.MultiRoleHolder;

import java.util.HashMap;

public final class ActionRunnable implements Runnable {
    public final int kind;
    public final Object receiver;
    public final boolean flag;
    public final Object argument;

    /**
     * The caller picks kind here; for kinds 0 and 1 the receiver is a Context, and the argument is
     * a digest id String for 0 or a TaskCompletionSource for 1.
     */
    public ActionRunnable(Context context, boolean flag, Object argument, int kind) {
        this.kind = kind;
        this.receiver = context;
        this.flag = flag;
        this.argument = argument;
    }

    @Override
    public final void run() {
        boolean flag = this.flag;
        Object argument = this.argument;
        Object receiver = this.receiver;
        // Any kind other than 0 or 1 falls to the default branch, which expects a MultiRoleHolder
        // receiver and a QuadeRoActivity argument.
        switch (this.kind) {
            case 0:
                Context context = (Context) receiver;
                Intrinsics.checkNotNullParameter(context, "$context");
                String str = (String) argument;
                Intrinsics.checkNotNullParameter(str, "$digestId");
                try {
                    // The map persists between runs in this cache file; when no cache exists, an
                    // empty map is used so the first call still writes one.
                    FileCacher fileCacher = new FileCacher(context, "collect_cache_map_list");
                    HashMap hashMap = new HashMap();
                    if (fileCacher.hasCache()) {
                        Object readCache = fileCacher.readCache();
                        Intrinsics.checkNotNullExpressionValue(readCache, "digestIdCacheFile.readCache()");
                        hashMap = (HashMap) readCache;
                    }
                    // A false flag marks the id by storing true; a true flag removes it, and the
                    // file is rewritten only when the id was present, so removing an unknown id
                    // leaves the file untouched.
                    if (!flag) {
                        hashMap.put(str, true);
                        fileCacher.writeCache(hashMap);
                        return;
                    }
                    if (hashMap.get(str) != null) {
                        hashMap.remove(str);
                        fileCacher.writeCache(hashMap);
                        return;
                    }
                    return;
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }
            case 1:
                Context context2 = (Context) receiver;
                TaskCompletionSource taskCompletionSource = (TaskCompletionSource) argument;
                try {
                    // The preference write and the delegate change happen only when the binder
                    // caller's uid equals this app's uid.
                    if (Binder.getCallingUid() == context2.getApplicationInfo().uid) {
                        Context applicationContext = context2.getApplicationContext();
                        // getApplicationContext may return null, and in that case the given
                        // context is used for the preferences.
                        if (applicationContext == null) {
                            applicationContext = context2;
                        }
                        SharedPreferences.Editor edit = applicationContext.getSharedPreferences("com.google.firebase.messaging", Context.MODE_PRIVATE).edit();
                        edit.putBoolean("proxy_notification_initialized", true);
                        edit.apply();
                        NotificationManager notificationManager = ContextCompat.getSystemService(context2, NotificationManager.class);
                        // A true flag hands notification delegation to the Play services package;
                        // a false flag clears it only when that package is the current delegate,
                        // so another app's delegation is left in place.
                        if (flag) {
                            notificationManager.setNotificationDelegate("com.google.android.gms");
                        } else if ("com.google.android.gms".equals(notificationManager.getNotificationDelegate())) {
                            notificationManager.setNotificationDelegate(null);
                        }
                    } else {
                        context2.getPackageName();
                    }
                } finally {
                    taskCompletionSource.trySetResult(null);
                }
                return;
            default:
                int i = QuadeRoActivity.DEFAULT_ZERO;
                MultiRoleHolder multiRoleHolder = (MultiRoleHolder) receiver;
                QuadeRoActivity activity = (QuadeRoActivity) argument;
                Intrinsics.checkNotNullParameter(activity, "this$0");
                // A true flag closes the dialog, releases the activity and finishes it; a false
                // flag retries the download instead.
                if (flag) {
                    multiRoleHolder.dismissDialog();
                    activity.release();
                    activity.finish();
                    return;
                }
                activity.noteManager.getClass();
                BookDownloader downloader = BookDownloader.getInstance();
                Context context3 = activity;
                // With no network the retry is dropped after a toast; otherwise the download
                // manager restarts the book's "pdf" task, with a TaskRunner built over the same
                // holder and activity.
                if (!downloader.isNetworkConnected(context3)) {
                    ToastHelper.showToast(context3, 20, activity.getString(R.string.neednetwork));
                    return;
                } else {
                    DownloadManager.getInstance().restartTask(activity.bookDetail, activity, "pdf", new TaskRunner(28, multiRoleHolder, activity));
                    return;
                }
        }
    }

    /**
     * Used only for kind 2, so the kind value always matches the holder and activity argument
     * types.
     */
    public ActionRunnable(boolean flag, MultiRoleHolder receiver, QuadeRoActivity argument) {
        this.kind = 2;
        this.flag = flag;
        this.receiver = receiver;
        this.argument = argument;
    }
}
