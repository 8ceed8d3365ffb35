/*
 * Keeps a lazily created account holder and static helpers for book detail screens: a carrier and
 * connectivity check, a mobile-data warning dialog, and an account id setter. The static helpers
 * share no state with the singleton and act only on the activity passed in.
 */
package app.bookdetail.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.telephony.TelephonyManager;

import app.cardboard.view.DialogClickListener;
import app.bookcase.model.DeviceUtils;
import app.log.DebugUtils;
import app.codec.Base64Util;

import com.caldenor.prisaria.DialogClickHandler;
import com.caldenor.prisaria.base.BasePubuActivity;
import com.caldenor.library.R;

public final class AccountSession {
    public static AccountSession instance;
    public String accountId;

    /**
     * The first call creates the instance with an empty accountId and stores it in the public
     * static field; later calls return that same object.
     */
    public static AccountSession getInstance() {
        if (instance != null) return instance;
        AccountSession accountSession = new AccountSession();
        accountSession.accountId = "";
        instance = accountSession;
        return instance;
    }

    /**
     * Returns true only when DeviceUtils reports mobile network code 89 and a connected network;
     * any other code, or no connection, gives false.
     */
    public static boolean isCarrierAllowed(BasePubuActivity basePubuActivity) {
        int n = DeviceUtils.getMobileNetworkCode(basePubuActivity);
        ((TelephonyManager)basePubuActivity.getSystemService("phone")).getNetworkOperatorName();
        boolean bl = DeviceUtils.isNetworkConnected(basePubuActivity);
        DebugUtils.ensureReady();
        DebugUtils.ensureReady();
        if (n == 89 && bl) {
            bl = true;
            return bl;
        }
        bl = false;
        return bl;
    }

    public static void show3gWarning(BasePubuActivity basePubuActivity) {
        AlertDialog.Builder builder = new AlertDialog.Builder(basePubuActivity);
        builder.setTitle(basePubuActivity.getString(R.string.prompt));
        builder.setMessage(basePubuActivity.getString(R.string.use3g));
        // OK goes on the negative button with DialogClickHandler and Cancel on the positive one
        // with DialogClickListener.
        builder.setNegativeButton(basePubuActivity.getResources().getString(com.caldenor.prisaria.R.string.OK), new DialogClickHandler(basePubuActivity, 4));
        builder.setPositiveButton(basePubuActivity.getResources().getString(com.example.pubushow.R.string.Cancel), new DialogClickListener(6));
        DebugUtils.ensureReady();
        builder.create().show();
    }

    public final void setAccountId(Context context, String string) {
        // The id is stored before the length check, so an empty id is kept but skips the lookup
        // and encoding, and a null id is stored before length() throws NullPointerException.
        this.accountId = string;
        if (string.length() <= 0) return;
        context.getResources().getString(com.example.pubushow.R.string.t_star_accout);
        Base64Util.encode("paLncZu3bg6e,".concat(string));
    }
}
