/*
 * Applies a coupon check to a CheckoutDialog. It reads the dialog, the payment and a resource
 * context out of a MultiTaskHelper, asks CheckoutManager.couponMessage for the text, then colours
 * and shows it. The confirm button is enabled only for a valid coupon.
 */
package app.dialog;

import android.content.Context;

import com.caldenor.prisaria.ChapterListener;
import com.caldenor.library.R;
import com.caldenor.shopping.CouponBean;
import com.caldenor.shopping.PaymentBean;

import app.payment.CheckoutManager;

import fcmtoken.MultiTaskHelper;

public final class CouponUpdater implements Runnable {

    public final MultiTaskHelper params;
    public final CouponBean coupon;

    public CouponUpdater(MultiTaskHelper params, CouponBean coupon) {
        this.params = params;
        this.coupon = coupon;
    }

    @Override
    public final void run() {
        MultiTaskHelper params = this.params;
        // The holder's untyped fields are cast: owner to the dialog, handler to the PaymentBean
        // for the price, and listeners to the resource context. A field of another type fails with
        // ClassCastException.
        CheckoutManager checkoutManager = (CheckoutManager) params.state;
        CheckoutDialog owner = (CheckoutDialog) params.owner;
        Context context = owner.getContext();
        float paymentAmount = ((PaymentBean) params.handler).getPrice();
        CouponBean coupon = this.coupon;
        String couponMessage = CheckoutManager.couponMessage(context, coupon, paymentAmount);

        // Shows the coupon result; only a valid coupon enables the confirm button.
        if (!couponMessage.equals("")) {
            if (owner.errorText != null) {
                Context resourceContext = (Context) params.listeners;

                // An invalid coupon gets red text and the disabled button; a valid one gets only
                // green text here, and is enabled below.
                if (!coupon.isValid()) {
                    owner.errorText.setTextColor(resourceContext.getResources().getColor(R.color.txt_red));
                    owner.setConfirmButtonState(false, null, owner.getContext());
                } else {
                    owner.errorText.setTextColor(resourceContext.getResources().getColor(R.color.txt_green));
                }

                owner.errorText.setText(couponMessage);
            }
        }

        // Enabling happens for any valid coupon, even when the message is empty or errorText is
        // null.
        if (!coupon.isValid()) {
            return;
        }

        CheckoutDialog dialog = owner;
        CouponBean selectedCoupon = coupon ;
        owner.setConfirmButtonState(true, new ChapterListener(13, dialog,selectedCoupon ), owner.getContext());
    }
}
