/*
 * Reacts to confirm and cancel on a notice dialog in one of two modes. Mode 0 routes to the login
 * or bug report screen and clears ArticleFragment.isDialogShowing; any other mode acts on a
 * RedeemNowActivity, so the context must be one.
 */
package app.support;

import android.content.Context;
import android.content.Intent;

import app.dialog2.NoticeListener;

import com.caldenor.RedeemNowActivity;
import com.caldenor.prisaria.BugReportActivity;
import com.caldenor.prisaria.LoginActivity;

public final class NavigationActionHandler implements NoticeListener {

    public final Context context;
    public final int mode;
    /**
     * In mode 0, true skips opening the login screen; in other modes true ends the redeem screen,
     * while false only sets its shouldRelease.
     */
    public final boolean flag;

    @Override
    public void onConfirm() {
        int z = this.mode;

        if (z == 0) {
            if (!this.flag) {
                Intent intent = new Intent();
                intent.setClass(this.context, LoginActivity.class);
                this.context.startActivity(intent);
            }
            // Cleared whether or not the login screen opened.
            ArticleFragment.isDialogShowing = false;
        } else {
            if (this.flag) {
                ((RedeemNowActivity) this.context).setResult(6363);
                ((RedeemNowActivity) this.context).finish();
            } else {
                ((RedeemNowActivity) this.context).shouldRelease = true;
            }
        }

    }

    @Override
    public void onCancel() {
        // Outside mode 0, cancel does nothing.
        int z = this.mode;

        if (z == 0) {
            Intent intent = new Intent();
            intent.setClass(this.context, BugReportActivity.class);
            this.context.startActivity(intent);
            ArticleFragment.isDialogShowing = false;
        }

    }

    public NavigationActionHandler(Context context, int mode, boolean flag) {
        this.mode = mode;
        this.flag = flag;
        this.context = context;
    }

    private void reset() {
    }

}
