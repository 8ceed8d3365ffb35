package app.licenses;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import db.DocumentHolder;

/**
 * The redeem-code flow of the member center: the code entry dialog, the loading dialog shown while
 * a code is checked, and the main-thread handler that the result is shown on.
 */
public final class CouponController {
    public final int kind;
    public final Handler handler = new Handler(Looper.getMainLooper());
    public AlertDialog dialog;
    public Object loadingHolder;

    public CouponController(int kind) {
        this.kind = kind;
    }

    public static void showMessage(Context context, int resId) {
        Toast.makeText(context, context.getString(resId), Toast.LENGTH_SHORT).show();
    }

    /** Reports the chosen redeem category. */
    public static void onCategorySelected(Activity activity, String categoryName) {
        DocumentHolder.getTracker().trackEvent(categoryName);
    }
}
