package fcmtoken;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/**
 * The app's and Play services' versions that the messaging registration request carries:
 * gmsVersionCode is looked up once by its caller (0 until then); the app's version code and name
 * come from this package's PackageInfo ("" when it cannot be read).
 */
public final class AppVersionProvider {
    public final Object context;
    public int gmsVersionCode;

    public AppVersionProvider(Context context) {
        this.context = context;
    }

    public synchronized String getAppVersion() {
        PackageInfo info = packageInfo();
        return info != null ? Integer.toString(info.versionCode) : "";
    }

    public synchronized String getAppVersionName() {
        PackageInfo info = packageInfo();
        return info != null && info.versionName != null ? info.versionName : "";
    }

    private PackageInfo packageInfo() {
        Context ctx = (Context) context;
        try {
            return ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
