/*
 * Runs one of three background jobs chosen by the type given at construction, using the stored
 * context and string argument. Type 0 tells an on-device receiver service about an install once
 * per application id, type 1 records a view of the digest whose id is the argument and posts all
 * stored views, and other types start FacebookSdk.publishInstallAsync. Type 0 and the default do
 * nothing while CrashShieldHandler reports this task as shielded, and hand any Throwable to
 * shieldCrash instead of throwing.
 */
package app.ondevice;

import android.content.Context;
import android.content.SharedPreferences;

import com.facebook.FacebookSdk;
import com.facebook.login.ProxySettings;
import com.google.gson.Gson;
import com.caldenor.network.beans.sub.DigestPageViewDetail;

import app.account2.LoginManager;
import kotlin.jvm.internal.Intrinsics;
import app.crash.shield.CrashShieldHandler;
import app.network.api.ApiService;
import prefs.ReaderPrefs;
import kotlin.collections.EmptyList;

import java.util.ArrayList;

public final class BackgroundTask implements Runnable {
    public final int type;
    public final Context context;
    public final String argument;

    public BackgroundTask(Context context, int type, String param) {
        this.type = type;
        this.context = context;
        this.argument = param;
    }

    @Override
    public final void run() {
        switch (type) {
            case 0:
                if (CrashShieldHandler.isShielded(this)) {
                    return;
                }
                try {
                    Context ctx = context;
                    String str = argument;
                    SharedPreferences preferences = ctx.getSharedPreferences("com.facebook.sdk.attributionTracking", Context.MODE_PRIVATE);
                    // The key is the application id followed by "pingForOnDevice", e.g.
                    // "123pingForOnDevice"; its stored value is the time of the ping, and 0 means
                    // none yet.
                    String key = str + "pingForOnDevice";
                    // Pings the receiver only once per application id.
                    if (preferences.getLong(key, 0) == 0) {
                        if (!CrashShieldHandler.isShielded(ReceiverClient.class)) {
                            try {
                                Intrinsics.checkNotNullParameter(str, "applicationId");
                                // Kind 1 asks ReceiverClient for an install event with no
                                // serialized events; its result code is not checked.
                                ReceiverClient.instance.sendToReceiver(str, 1, EmptyList.INSTANCE);
                            } catch (Throwable receiverClientSendEventToReceiver) {
                                CrashShieldHandler.shieldCrash(ReceiverClient.class, receiverClientSendEventToReceiver);
                            }
                        }
                        // The timestamp is written whether or not the send worked, so a failed
                        // ping is not repeated for this id.
                        SharedPreferences.Editor editor = preferences.edit();
                        editor.putLong(key, System.currentTimeMillis());
                        editor.apply();
                    }
                    return;
                } catch (Throwable backgroundTaskPing) {
                    CrashShieldHandler.shieldCrash(this, backgroundTaskPing);
                    return;
                }
            case 1:
                try {
                    new ReaderPrefs(context);
                    ArrayList digestPageViews = ReaderPrefs.getDigestPageViewsFromLocal();
                    DigestPageViewDetail digestPageViewDetail = new DigestPageViewDetail();
                    // Long.valueOf turns an argument like "42" into digest id 42; text that is not
                    // a number throws NumberFormatException, caught below, before anything is
                    // posted.
                    digestPageViewDetail.setDigestId(Long.valueOf(argument));
                    digestPageViewDetail.setDate(ProxySettings.formatTime(System.currentTimeMillis(), "yyyy/MM/dd"));
                    digestPageViews.add(digestPageViewDetail);
                    // When the post result is anything but "0" and the user is logged in, the
                    // whole list, new view included, is saved back as JSON under "digest_pv";
                    // otherwise the stored value is reset to an empty string.
                    if (!ApiService.getInstanceOfType5().postDigestPageViews(digestPageViews).equals("0") && LoginManager.getInstance().isLoggedIn(context)) {
                        String json = new Gson().toJson(digestPageViews);
                        SharedPreferences preferences = ReaderPrefs.preferences;
                        if (preferences != null) {
                            preferences.edit().putString("digest_pv", json).commit();
                        }
                    } else {
                        ReaderPrefs.preferences.edit().putString("digest_pv", "").commit();
                    }
                    return;
                } catch (NumberFormatException e) { // a digest id that does not parse as a long
                    e.printStackTrace();
                    return;
                }
            default:
                if (CrashShieldHandler.isShielded(this)) {
                    return;
                }
                try {
                    Context ctx2 = context;
                    String str2 = argument;
                    FacebookSdk instance = FacebookSdk.INSTANCE;
                    Intrinsics.checkNotNullExpressionValue(ctx2, "applicationContext");
                    // The argument is passed to publishInstallAsync as the application id,
                    // together with the context.
                    FacebookSdk.publishInstallAsync(ctx2, str2);
                    return;
                } catch (Throwable fbsdkPublishInstall) {
                    CrashShieldHandler.shieldCrash(this, fbsdkPublishInstall);
                    return;
                }
        }
    }
}
