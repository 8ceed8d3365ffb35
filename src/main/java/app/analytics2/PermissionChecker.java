package app.analytics2;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.Arrays;

import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * Runtime permission checks and requests: storage (request code 1) and phone state (request
 * code 2), plus the channel and account checks the screens make before opening content.
 */
public final class PermissionChecker {
    private static final String[] STORAGE = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
    private static final String[] PHONE = {Manifest.permission.READ_PHONE_STATE};

    private PermissionChecker() {
    }

    private static boolean granted(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    public static String[] getPermissions() {
        return STORAGE.clone();
    }

    // Storage

    public static boolean hasStoragePermission(Context context) {
        return EasyPermissions.hasPermissions(context, STORAGE);
    }

    public static boolean isGranted(Context context) {
        return hasStoragePermission(context);
    }

    public static boolean hasPermission(Context context) {
        return hasStoragePermission(context);
    }

    public static boolean hasPermissions(Context context) {
        return hasStoragePermission(context);
    }

    public static boolean canAccessPhotos(Activity activity) {
        return hasStoragePermission(activity);
    }

    /** True while storage permission is still missing, so the explanation should be shown. */
    public static boolean gotPermission(Activity activity) {
        return !hasStoragePermission(activity);
    }

    public static boolean checkWriteExternalStorage(Context context) {
        return granted(context, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    public static boolean hasWritePermission(Context context) {
        return checkWriteExternalStorage(context);
    }

    public static boolean hasStorageWritePermission(Context context) {
        return checkWriteExternalStorage(context);
    }

    public static boolean hasReadPermission(Context context) {
        return granted(context, Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    public static boolean hasStorageReadPermission(Context context) {
        return hasReadPermission(context);
    }

    public static boolean isExternalStorageWritable(Context context) {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /**
     * Returns true when storage permission is already granted. Otherwise asks for it, showing
     * rationale first when the system wants an explanation, and returns false.
     */
    public static boolean checkPermission(Activity activity, String rationale) {
        if (hasStoragePermission(activity)) {
            return true;
        }
        EasyPermissions.requestPermissions(activity, rationale, 1, STORAGE);
        return false;
    }

    public static boolean requestStoragePermission(Activity activity, String rationale) {
        return checkPermission(activity, rationale);
    }

    public static boolean requestPermission(Activity activity, String rationale) {
        return checkPermission(activity, rationale);
    }

    public static boolean hasPermission(Activity activity, String rationale) {
        return checkPermission(activity, rationale);
    }

    public static void requestStoragePermission(Activity activity) {
        ActivityCompat.requestPermissions(activity, STORAGE, 1);
    }

    public static void requestPermissions(Activity activity) {
        requestStoragePermission(activity);
    }

    /** Asks for storage permission when it is missing; returns whether it asked. */
    public static boolean requestIfNeeded(Activity activity) {
        if (hasStoragePermission(activity)) {
            return false;
        }
        requestStoragePermission(activity);
        return true;
    }

    public static boolean shouldShowRationale(Activity activity) {
        return ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    public static boolean needsPermissionRationale(Activity activity) {
        return shouldShowRationale(activity);
    }

    public static boolean shouldRequestStoragePermission(Activity activity) {
        return shouldShowRationale(activity);
    }

    public static boolean shouldRequestStorage(Activity activity) {
        return shouldShowRationale(activity);
    }

    public static boolean isPermanentlyDenied(Activity activity) {
        return EasyPermissions.somePermissionPermanentlyDenied(activity, Arrays.asList(STORAGE));
    }

    public static boolean canRequest(Activity activity) {
        return !isPermanentlyDenied(activity);
    }

    /** Opens this app's page in the system settings. */
    public static void openSettings(Activity activity) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", activity.getPackageName(), null));
        activity.startActivity(intent);
    }

    /** Tells the user to allow the permission in the system settings. */
    public static void showSettingsHint(Activity activity, String rationale) {
        new AppSettingsDialog.Builder(activity).setRationale(rationale).build().show();
    }

    // Phone

    public static boolean hasPhonePermission(Context context) {
        return granted(context, Manifest.permission.READ_PHONE_STATE);
    }

    public static boolean hasPhoneStatePermission(Context context) {
        return hasPhonePermission(context);
    }

    /** No telephony on the device, or no permission to read the phone state. */
    public static boolean isTelephonyDisabled(Context context) {
        return !context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_TELEPHONY) || !hasPhonePermission(context);
    }

    public static boolean requestPermissionSuccess(Activity activity, String rationale) {
        if (hasPhonePermission(activity)) {
            return true;
        }
        EasyPermissions.requestPermissions(activity, rationale, 2, PHONE);
        return false;
    }

    public static boolean canWriteSettings(Context context) {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.System.canWrite(context);
    }

    // Account and channel

    public static boolean hasChannelPermission(String channelId) {
        return app.support.PermissionChecker.isChannelValid(channelId);
    }

    /** Offline reading is allowed for seven days from the first offline use; days is always 7. */
    public static boolean isWithinOfflineDays(Context context, int days) {
        return app.support.PermissionChecker.isOfflineAllowed(context);
    }

    /** False, after showing the lock notice, for a black-listed account. */
    public static boolean checkAccountReady(Context context) {
        return app.support.PermissionChecker.checkBlackList(context);
    }

    /** The app keeps no list of exempted users, so nobody skips the permission notice. */
    public static boolean isWhiteUser(Context context) {
        return false;
    }
}
