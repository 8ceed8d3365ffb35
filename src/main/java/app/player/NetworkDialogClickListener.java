/*
 * Click handler for the buttons of a control bar's alert dialog, with one of three behaviours
 * fixed by which constructor built it. Each dismisses the bar's alert when one exists, reports a
 * boolean through updateMPlayerUI and calls AppUtils.showPlayerTypeDialog with its own code: 3, 2
 * or 1. The second behaviour also opens the system Wi-Fi picker, and the third first saves the
 * streaming_mobile_network preference.
 */
package app.player;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;

import com.example.pubushow.BaseControlBar;

import app.util3.AppUtils;
import prefs.ReaderPrefs;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class NetworkDialogClickListener implements View.OnClickListener {
    public final int variant;
    public final Context ctx;
    public final Function1 updateMPlayerUI;
    public final BaseControlBar controlBar;

    /**
     * The three constructors take the same types in different orders; this order gives variant 0,
     * Context first gives 1, BaseControlBar first gives 2.
     */
    public NetworkDialogClickListener(Function1 function1, BaseControlBar baseControlBar, Context context) {
        this.variant = 0;
        this.updateMPlayerUI = function1;
        this.controlBar = baseControlBar;
        this.ctx = context;
    }

    public NetworkDialogClickListener(Context context, Function1 function1, BaseControlBar baseControlBar) {
        this.variant = 1;
        this.ctx = context;
        this.updateMPlayerUI = function1;
        this.controlBar = baseControlBar;
    }

    public NetworkDialogClickListener(BaseControlBar baseControlBar, Function1 function1, Context context) {
        this.variant = 2;
        this.controlBar = baseControlBar;
        this.updateMPlayerUI = function1;
        this.ctx = context;
    }

    @Override
    public final void onClick(View view) {
        switch (this.variant) {
            case 0:
                this.updateMPlayerUI.invoke(Boolean.TRUE);
                Dialog alert = this.controlBar.getAlert();
                if (alert != null) {
                    alert.dismiss();
                }
                AppUtils.showPlayerTypeDialog(this.ctx, 3);
                return;
            case 1:
                Intent intent = new Intent();
                // Standard Android action for the system Wi-Fi network picker; it is started
                // before the dialog is dismissed.
                intent.setAction("android.net.wifi.PICK_WIFI_NETWORK");
                Context context = this.ctx;
                context.startActivity(intent);
                this.updateMPlayerUI.invoke(Boolean.FALSE);
                Dialog alert2 = this.controlBar.getAlert();
                if (alert2 != null) {
                    alert2.dismiss();
                }
                AppUtils.showPlayerTypeDialog(context, 2);
                return;
            default:
                Intrinsics.checkNotNull(view);
                Context oContext = view.getContext();
                // The new ReaderPrefs object is discarded; only the static prefs field is read,
                // and when it is null the flag is not stored.
                new ReaderPrefs(oContext);
                SharedPreferences sharedPreferences = ReaderPrefs.prefs;
                if (sharedPreferences != null) {
                    // commit writes synchronously on the click thread, so the value is on disk
                    // before the dialog closes.
                    sharedPreferences.edit().putBoolean("streaming_mobile_network", true).commit();
                }
                Dialog alert3 = this.controlBar.getAlert();
                if (alert3 != null) {
                    alert3.dismiss();
                }
                this.updateMPlayerUI.invoke(Boolean.TRUE);
                AppUtils.showPlayerTypeDialog(this.ctx, 1);
                return;
        }
    }
}
