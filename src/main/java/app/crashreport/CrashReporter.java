/*
 * Feeds crash details into Firebase Crashlytics. reportCrash sets the user id and logs storage
 * paths and the user agent. When a Context is given, it also logs a block of app, device, network
 * and permission details, built partly with getNetworkType. It records the throwable last, so
 * those log lines ride with its report. saveCrashLog stamps the current time and hands the context
 * and throwable to a background thread: TaskRunnable when the time formats, TaskRunner when it
 * does not. logMessage forwards one line to the same log.
 */
package app.crashreport;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;

import app.account2.LoginManager;
import app.analytics2.PermissionChecker;
import app.prisaria.storage.AppConstants;
import app.bookcase.model.DeviceUtils;
import app.bookdetail.ui.TaskRunner;
import app.membercenter.TaskRunnable;
import app.network.api.NetConnector;
import app.support.BrandingReader;
import app.support.StorageUtils;
import app.codec.Base64Util;
import app.util3.AppUtils;

import com.facebook.login.ProxySettings;
import com.caldenor.library.R;



import java.text.ParseException;


import com.google.firebase.crashlytics.FirebaseCrashlytics;


public abstract class CrashReporter {
    /**
     * crashTime is only written into the storage log line, so callers may pass any preformatted
     * text. The login state is read twice: once for the user id and once for the account shown in
     * the system block.
     */
    public static void reportCrash(String crashTime, Context context, Throwable throwable) {
        // Stays empty when there is no login state or no user id, so Crashlytics receives an empty
        // id rather than null.
        String userId = "";
        if (!(LoginManager.getInstance().userState == null || LoginManager.getInstance().userState.userId == null)) {
            userId = LoginManager.getInstance().userState.userId;
        }
        // Crashlytics caps the user id at 1024 characters and queues a write only when it differs
        // from the stored one.
        FirebaseCrashlytics.getInstance().setUserId(userId);
        // The storage line is logged only when both paths are known; if either is null it is
        // skipped and the rest of the report still goes out.
        if (!(AppConstants.primaryStoragePath == null || AppConstants.storageDir == null)) {
            StringBuilder p = new StringBuilder("Crash time : " + crashTime + " Check current storage path:");
            p.append(AppConstants.storageDir.toString());
            p.append(" Mobile orignnal path:");
            p.append(AppConstants.primaryStoragePath.toString());
            p.append(" ");
            p.append(StorageUtils.getStorageInfo());
            String storageMessage = p.toString();
            // Crashlytics stamps each log line with the time since its session started.
            FirebaseCrashlytics.getInstance().log(storageMessage);
        }
        String agentMessage = "userAgent : " + NetConnector.userAgent(NetConnector.deviceName());
        // Crashlytics stamps each log line with the time since its session started.
        FirebaseCrashlytics.getInstance().log(agentMessage);
        // Without a Context the device block is skipped, but the user agent has already been
        // logged and the throwable is still recorded below.
        if (context != null) {
            // The device id is Base64-encoded before it reaches the log.
            String deviceId = Base64Util.encode(DeviceUtils.getDeviceId(context));
            String account = "";
            if (!(LoginManager.getInstance().userState == null || LoginManager.getInstance().userState.userId == null)) {
                account = LoginManager.getInstance().userState.userId;
            }
            String systemInfo = "";
            // An empty account is replaced by the localized not-logged-in text, so the block
            // always shows something in the account slot.
            if (account == null || account.equals("")) {
                account = context.getResources().getString(R.string.notlogin);
            }
            // getPackageInfo may throw NameNotFoundException. In that case systemInfo stays empty,
            // that exception is recorded as its own report, and an empty line is logged in place
            // of the block.
            try {
                // "phone" is the value of Context.TELEPHONY_SERVICE. The operator name is later
                // shown in parentheses together with the mobile network code, joined by a dash.
                String networkOperatorName = ((TelephonyManager) context.getSystemService("phone")).getNetworkOperatorName();
                StringBuilder sb = new StringBuilder();
                sb.append("\n=========================\n");
                sb.append(context.getResources().getString(R.string.system_info_1));
                sb.append(context.getResources().getString(R.string.system_info_2));
                sb.append(context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName);
                sb.append("\n");
                sb.append(context.getResources().getString(R.string.MailBodySecond));
                sb.append(account);
                sb.append("\n");
                sb.append(context.getResources().getString(R.string.system_info_4));
                sb.append(deviceId);
                sb.append("\n");
                sb.append(context.getResources().getString(R.string.system_info_5));
                sb.append(AppUtils.sourceId);
                sb.append("(");
                sb.append(BrandingReader.readBranding());
                sb.append(")");
                sb.append("\n");
                sb.append(context.getResources().getString(R.string.system_info_6));
                sb.append(Build.VERSION.RELEASE);
                sb.append("\n");
                sb.append(context.getResources().getString(R.string.system_info_7));
                sb.append(getNetworkType(context));
                sb.append("(");
                sb.append(networkOperatorName);
                sb.append("-");
                sb.append(DeviceUtils.getMobileNetworkCode(context));
                sb.append(")");
                sb.append("\nPhone permission ");
                sb.append(PermissionChecker.hasPhonePermission(context));
                sb.append("\nStorage write permission ");
                sb.append(PermissionChecker.hasWritePermission(context));
                sb.append("\nStorage read permission ");
                sb.append(PermissionChecker.hasReadPermission(context));
                sb.append("\n");
                systemInfo = sb.toString();
                // The closing rule and a blank line are added after toString, so the block both
                // opens and closes with a separator line.
                systemInfo = systemInfo + "=========================\n\n";
            } catch (PackageManager.NameNotFoundException e) {
                FirebaseCrashlytics.getInstance().recordException(e);
                e.printStackTrace();
            }
            // Crashlytics stamps each log line with the time since its session started.
            FirebaseCrashlytics.getInstance().log(systemInfo);
        }
        // Recording comes last because Crashlytics attaches the log lines written before it to
        // this report.
        FirebaseCrashlytics.getInstance().recordException(throwable);
    }

    /**
     * Returns a readable label for the active connection. It gives the Chinese no-network text
     * when nothing is connected, WIFI, a mobile technology name, or UNKNOWN for everything else,
     * including any exception thrown along the way.
     */
    public static String getNetworkType(Context context) {
        String fallback = "UNKNOWN";
        try {
            // "connectivity" is the value of Context.CONNECTIVITY_SERVICE.
            NetworkInfo activeNetworkInfo = ((ConnectivityManager) context.getSystemService("connectivity")).getActiveNetworkInfo();
            if (activeNetworkInfo == null || !activeNetworkInfo.isConnected()) {
                return "目前無網路";
            }
            // Types 1 and 0 are ConnectivityManager.TYPE_WIFI and TYPE_MOBILE; any other type,
            // such as Ethernet, reaches the UNKNOWN return below.
            if (activeNetworkInfo.getType() == 1) {
                return "WIFI";
            }
            if (activeNetworkInfo.getType() == 0) {
                // Subtypes follow TelephonyManager's NETWORK_TYPE numbering, so subtype 13 yields
                // LTE; 0 and any subtype above 15 fall to UNKNOWN.
                switch (activeNetworkInfo.getSubtype()) {
                    case 1:
                        return "GPRS";
                    case 2:
                        return "EDGE";
                    case 3:
                        return "UMTS";
                    case 4:
                        return "CDMA";
                    case 5:
                        return "CDMA - EvDo rev. 0";
                    case 6:
                        return "CDMA - EvDo rev. A";
                    case 7:
                        return "CDMA - 1xRTT";
                    case 8:
                        return "HSDPA";
                    case 9:
                        return "HSUPA";
                    case 10:
                        return "HSPA";
                    case 11:
                        return "iDEN";
                    case 12:
                        return "CDMA - EvDo rev. B";
                    case 13:
                        return "LTE";
                    case 14:
                        return "CDMA - eHRPD";
                    case 15:
                        return "HSPA+";
                    default:
                        return fallback;
                }
            }
            return fallback;
        } catch (Exception e) {
            e.printStackTrace();
            return fallback;
        }
    }

    /**
     * Returns at once and leaves the work to a new thread. The exception is a formatting failure
     * other than ParseException, which is rethrown after its thread has started.
     */
    public static void saveCrashLog(Context context, Throwable throwable) {
        String now;
        try {
            // The timestamp uses a year/month/day hour:minute:second pattern and becomes
            // TaskRunnable's first argument.
            now = ProxySettings.formatTime(System.currentTimeMillis(), "yyyy/MM/dd HH:mm:ss");
        } catch (Throwable formatError) {
            // The formatter can throw ParseException without declaring it.
            if (formatError instanceof ParseException) {
                // ParseException path: the throwable is recorded directly, TaskRunner runs without
                // any timestamp, and the method then returns normally.
                formatError.printStackTrace();
                FirebaseCrashlytics.getInstance().recordException(throwable);
                new Thread(new TaskRunner(20, context, throwable)).start();
                return;
            }
            // Any other failure still starts TaskRunner before the error propagates to the caller.
            new Thread(new TaskRunner(20, context, throwable)).start();
            throw formatError;
        }
        new Thread(new TaskRunnable(now, context, throwable, 20)).start();
    }

    /**
     * Unlike reportCrash, this writes only the line and records nothing, so it shows up only
     * alongside a later report.
     */
    public static void logMessage(String message) {
        // Crashlytics stamps each log line with the time since its session started.
        FirebaseCrashlytics.getInstance().log(message);
    }
}
