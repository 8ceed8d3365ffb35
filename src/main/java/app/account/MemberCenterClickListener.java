/*
 * One click handler type for several controls on the member-center screen, chosen by action.
 * Action 0 starts a barcode scan, action 1 opens system settings, and action 2 dispatches on the
 * clicked view's id: top-up, back, turning ads off, or a help page in a web view. Action 3
 * dismisses the confirm dialog, and any other value dismisses the active dialog. Every branch
 * reads fields of the stored activity, so the activity must have set them up first.
 */
package app.account;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.ImageView;

import app.account2.LoginManager;
import app.bookdetail.ui.StyleUtils;
import com.google.zxing.integration.android.IntentIntegrator;
import app.support.AnalyticsTracker;

import com.caldenor.prisaria.R;
import com.caldenor.prisaria.WebviewActivity;
import com.caldenor.prisaria.memberCenterMVP.BuyGoldActivity;
import com.caldenor.prisaria.memberCenterMVP.PubuMemberCenterActivity;
import com.caldenor.network.beans.sub.ActionData;

import kotlin.jvm.internal.Intrinsics;

public final class MemberCenterClickListener implements View.OnClickListener {
    public final int action;
    public final PubuMemberCenterActivity activity;

    public MemberCenterClickListener(PubuMemberCenterActivity pubuMemberCenterActivity, int action) {
        this.action = action;
        this.activity = pubuMemberCenterActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        PubuMemberCenterActivity pubuMemberCenterActivity = this.activity;
        switch (this.action) {
            case 0: {
                int defaultFlag = PubuMemberCenterActivity.DEFAULT_FLAG;
                Intrinsics.checkNotNullParameter(pubuMemberCenterActivity, "this$0");
                // The scanner may be null; the tap then does nothing.
                IntentIntegrator memberCallback = pubuMemberCenterActivity.scanIntegrator;
                if (memberCallback != null) {
                    memberCallback.initiateScan();
                    return;
                }
                return;
            }
            case 1: {
                int defaultFlag = PubuMemberCenterActivity.DEFAULT_FLAG;
                Intrinsics.checkNotNullParameter(pubuMemberCenterActivity, "this$0");
                // This action string is Settings.ACTION_SETTINGS, which opens the main system
                // settings screen.
                pubuMemberCenterActivity.startActivity(new Intent("android.settings.SETTINGS"));
                return;
            }
            case 2: {
                int defaultFlag = PubuMemberCenterActivity.DEFAULT_FLAG;
                Intrinsics.checkNotNullParameter(pubuMemberCenterActivity, "this$0");
                // Dispatching by id needs the clicked view, so a null view throws here.
                Intrinsics.checkNotNull(view);
                switch (view.getId()) {
                    case R.id.clUserDeposit:
                        // Request code 1092 lets the activity recognise the top-up result when it
                        // returns.
                        pubuMemberCenterActivity.startActivityForResult(new Intent(pubuMemberCenterActivity.context, BuyGoldActivity.class), 1092);
                        return;
                    case R.id.ivBack:
                        pubuMemberCenterActivity.finish();
                        return;
                    case R.id.ivChkADControl:
                        // Ad control: the icon is shown unchecked, and a flag is stored in a
                        // per-user preference file named by a fixed prefix plus the user id, so
                        // each signed-in user keeps a separate setting. A null userId fails the
                        // check below before the name is built.
                        String userId = LoginManager.getInstance().userState.userId;
                        ImageView imageView = pubuMemberCenterActivity.adControlCheckIcon;
                        // Late-initialised view; throws if the activity has not assigned it yet.
                        if (imageView == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("ivChkADControl");
                            throw null;
                        }
                        StyleUtils.setCheckIcon(false, imageView);
                        Context context = pubuMemberCenterActivity.context;
                        Intrinsics.checkNotNullExpressionValue(context, "context");
                        Intrinsics.checkNotNullExpressionValue(userId, "userId");
                        SharedPreferences.Editor edit = context.getApplicationContext().getSharedPreferences("pubu_user_ad_pref".concat(userId), Context.MODE_PRIVATE).edit();
                        // apply() writes asynchronously, so the flag may not be on disk yet when
                        // the tracking call runs.
                        edit.putBoolean("HAS_EVER_ADD_ON", true);
                        edit.apply();
                        // Reports the change to the analytics tracker with the activity's context.
                        AnalyticsTracker.getInstance().trackAdDisplay(pubuMemberCenterActivity.context, 1, false);
                        return;
                    case R.id.ivQuestion:
                        Intent intent = new Intent();
                        // The help page's address travels as an ActionData extra under the key
                        // "actionData".
                        intent.setClass(pubuMemberCenterActivity.context, WebviewActivity.class);
                        ActionData actionData = new ActionData();
                        actionData.setUrl("https://www.ebookstore.example/campaign/game/gachaPoint.html");
                        intent.putExtra("actionData", actionData);
                        pubuMemberCenterActivity.startActivity(intent);
                        return;
                    // Clicks from any other view are ignored.
                    default:
                        return;
                }
            }
            case 3: {
                int defaultFlag = PubuMemberCenterActivity.DEFAULT_FLAG;
                Intrinsics.checkNotNullParameter(pubuMemberCenterActivity, "this$0");
                // Either dialog may be null if it was never created; dismiss is called only when
                // it exists.
                Dialog dialog = pubuMemberCenterActivity.confirmDialog;
                if (dialog != null) {
                    dialog.dismiss();
                    return;
                }
                return;
            }
            default: {
                int defaultFlag = PubuMemberCenterActivity.DEFAULT_FLAG;
                Intrinsics.checkNotNullParameter(pubuMemberCenterActivity, "this$0");
                Dialog dialog2 = pubuMemberCenterActivity.activeDialog;
                if (dialog2 != null) {
                    dialog2.dismiss();
                }
                return;
            }
        }
    }
}
