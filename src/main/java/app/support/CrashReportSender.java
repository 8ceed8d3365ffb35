/*
 * Runnable that turns a crash report into one fatal exception hit on the shared tracker. It does
 * nothing if the tracker has not been created yet. Otherwise it prepends a block of app version,
 * user, Base64-encoded device ID, source ID with branding, OS release, network type and carrier to
 * the report text.
 */
package app.support;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.google.android.gms.analytics.HitBuilders;
import com.caldenor.prisaria.MainApp;
import com.caldenor.library.R;

import app.account2.LoginManager;
import app.bookcase.model.DeviceUtils;
import app.codec.Base64Util;
import app.log.DebugUtils;
import app.util3.AppUtils;

public final class CrashReportSender implements Runnable {
    public final AnalyticsTracker tracker;
    public final String report;
    public final MainApp app;

    public CrashReportSender(AnalyticsTracker tracker, MainApp app, String report) {
        this.tracker = tracker;
        this.app = app;
        this.report = report;
    }

    @Override
    public final void run() {
        String Detail = "";
        if (tracker.tracker != null) {
            String crashDescription = report;
            MainApp app = this.app;
            String deviceId = Base64Util.encode(DeviceUtils.getDeviceId(app));
            String email;
            try {
                // A missing user state throws here; the catch turns it into an empty email, which
                // is then replaced by the not-logged-in text.
                email = LoginManager.getInstance().userState.userId;
            } catch (Exception e) {
                e.printStackTrace();
                email = "";
            }
            String mailTo = email.equals("") ? app.getResources().getString(R.string.notlogin) : email;
            try {
                TelephonyManager telephonyManager = (TelephonyManager)app.getSystemService(Context.TELEPHONY_SERVICE);
                String operatorName = telephonyManager.getNetworkOperatorName();
                // If the package lookup fails, Detail stays empty and the hit is still sent, with
                // an empty description. Only that exception is caught, so other failures here
                // propagate out of run.
                Detail = "\n=========================\n" + app.getResources().getString(R.string.system_info_1) + app.getResources().getString(R.string.system_info_2) + app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionName + "\n" + app.getResources().getString(R.string.MailBodySecond) + mailTo + "\n" + app.getResources().getString(R.string.system_info_4) + deviceId + "\n" + app.getResources().getString(R.string.system_info_5) + AppUtils.sourceId + "(" + BrandingReader.readBranding() + ")" + "\n" + app.getResources().getString(R.string.system_info_6) + Build.VERSION.RELEASE + "\n" + app.getResources().getString(R.string.system_info_7) + AnalyticsTracker.getNetworkType(app) + "(" + operatorName + "-" + DeviceUtils.getMobileNetworkCode(app) + ")\n";
                Detail = (Detail + "=========================\n\n") + "Crash report:\n" + crashDescription;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }

            DebugUtils.ensureReady();

            tracker.tracker.send(new HitBuilders.ExceptionBuilder().setDescription(Detail).setFatal(true).build());

            DebugUtils.ensureReady();
        }
    }
}
