/*
 * Click listener with three behaviours chosen by kind. Kinds 0 and 1 both open
 * ShoppingCartActivity with request code 100 and send an analytics event when basePath is
 * non-empty. Kind 0 opens the activity and then logs, while kind 1 logs and then opens. Any other
 * kind requests the write-external-storage permission with request code 1.
 */
package account.ui;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.caldenor.prisaria.ShoppingCartActivity;

import androidx.core.app.ActivityCompat;
import app.support.AnalyticsTracker;
import app.util2.AppUtils;

public final class ShoppingCartClickListener implements View.OnClickListener {
    /**
     * Set once and never validated, so any value other than 0 or 1 leads to the permission
     * request.
     */
    public final int kind;
    public final Activity activity;

    public ShoppingCartClickListener(Activity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        Activity activity;
        switch (this.kind) {
            case 0:
                activity = this.activity;
                // Request code 100 lets the calling activity's onActivityResult pick out the
                // cart's result.
                activity.startActivityForResult(new Intent().setClass(activity, ShoppingCartActivity.class), 100);
                // Events are sent only when basePath is non-empty, and basePath is passed as the
                // last event argument.
                if (app.sync.AppUtils.basePath.length() != 0) {
                    // Orientation 1 selects the first category string and any other value the
                    // second. The action string is the same in both.
                    if (app.util2.AppUtils.getOrientation(activity) == 1) {
                        AnalyticsTracker.getInstance().sendEvent(activity, "\u76f4\u5c4f\u64ad\u653e\u5668",
                                "\u9ede\u64ca\u8cfc\u8cb7\u5b8c\u6574\u5167\u5bb9", app.sync.AppUtils.basePath);
                    } else {
                        AnalyticsTracker.getInstance().sendEvent(activity, "\u5168\u5c4f\u64ad\u653e\u5668",
                                "\u9ede\u64ca\u8cfc\u8cb7\u5b8c\u6574\u5167\u5bb9", app.sync.AppUtils.basePath);
                    }
                }

                return;
            case 1:
                activity = this.activity;
                if (app.sync.AppUtils.basePath.length() != 0) {
                    if (app.util2.AppUtils.getOrientation(activity) == 1) {
                        AnalyticsTracker.getInstance().sendEvent(activity, "\u76f4\u5c4f\u64ad\u653e\u5668",
                                "\u9ede\u64ca\u8cfc\u8cb7\u5b8c\u6574\u5167\u5bb9", app.sync.AppUtils.basePath);
                    } else {
                        AnalyticsTracker.getInstance().sendEvent(activity, "\u5168\u5c4f\u64ad\u653e\u5668",
                                "\u9ede\u64ca\u8cfc\u8cb7\u5b8c\u6574\u5167\u5bb9", app.sync.AppUtils.basePath);
                    }
                }

                activity.startActivityForResult(new Intent().setClass(activity, ShoppingCartActivity.class), 100);
                return;
            default:
                activity = this.activity;
                // The result arrives in the activity's onRequestPermissionsResult with request
                // code 1.
                ActivityCompat.requestPermissions(activity, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, 1);
        }
    }
}
