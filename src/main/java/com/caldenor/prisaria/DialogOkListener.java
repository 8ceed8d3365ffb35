package com.caldenor.prisaria;

import android.app.AlertDialog;
import android.view.View;

import com.caldenor.prisaria.memberCenterMVP.BuyGoldActivity;

import app.licenses.CouponController;

/**
 * Closes what the clicked button belongs to; kind picks the target type. 0 finishes the article
 * list screen, 3 dismisses the channel's no-product dialog, 17 the coupon code dialog and 19 the
 * purchase failure dialog of the gold screen.
 */
public final class DialogOkListener implements View.OnClickListener {
    public final Object target;
    public final int kind;

    public DialogOkListener(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        AlertDialog dialog;
        switch (this.kind) {
            case 0:
                ((DigestArticleListDetailActivity) this.target).finish();
                return;
            case 3:
                dialog = ((BillingCallback) this.target).activity.noProductDialog;
                break;
            case 17:
                dialog = ((CouponController) this.target).dialog;
                break;
            case 19:
            default:
                dialog = ((BuyGoldActivity) this.target).getAlertDialog();
                break;
        }
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
