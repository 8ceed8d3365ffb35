/*
 * Backs the checkout screen's payment-method buttons, one for each PaymentMethodInfo in
 * payMethods. Binding a selected row does more than style it: it records the method code in the
 * checkout data, toggles notices for specific methods, resets and recomputes charges and totals,
 * and handles stored value separately. Clicks go to PaymentMethodClickListener with the row
 * position. One CheckoutActivity argument supplies state and resources, and the other is used for
 * inflation.
 */
package com.caldenor.prisaria;

import android.view.LayoutInflater;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.caldenor.shopping.CheckoutData;
import com.caldenor.shopping.PaymentBean;
import com.caldenor.shopping.PaymentInfoBean;

import java.util.ArrayList;

public final class PaymentMethodAdapter extends BaseAdapter {
    public final CheckoutActivity activity;
    /**
     * Computed once in the constructor from the payment info, then passed to onPayTypeChecked for
     * methods other than stored value.
     */
    public boolean hasValidPayment = false;
    public final PaymentBean paymentBean;
    /**
     * A raw list whose elements getView casts to PaymentMethodInfo.
     */
    public final ArrayList payMethods;
    public final CheckoutActivity context;

    public PaymentMethodAdapter(CheckoutActivity checkoutActivity, CheckoutActivity checkoutActitivy, ArrayList arrayList, PaymentBean paymentBean) {
        this.activity = checkoutActivity;
        new ArrayList();
        this.payMethods = arrayList;
        this.context = checkoutActitivy;
        this.paymentBean = paymentBean;
        this.hasValidPayment = checkoutActivity.hasStoredValuePayment(paymentBean.getPaymentInfoBean());
    }

    @Override
    public final int getCount() {
        return this.payMethods.size();
    }

    @Override
    public final Object getItem(int position) {
        return this.payMethods.get(position);
    }

    @Override
    public final long getItemId(int position) {
        return (long) position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        // A view is inflated only when none is recycled. Its ButtonHolder is stored as the tag, so
        // a recycled view reuses the same button reference.
        ButtonHolder buttonHolder = new ButtonHolder();
        if (convertView == null) {
            convertView = LayoutInflater.from(this.context).inflate(R.layout.payment_item, null);
            buttonHolder.button = (Button) convertView.findViewById(R.id.btn_payment);
            convertView.setTag(buttonHolder);
        } else {
            buttonHolder = (ButtonHolder) convertView.getTag();
        }

        TextView buttonView = buttonHolder.button;
        buttonView.setText(((PaymentMethodInfo) this.payMethods.get(position)).name);
        // These side effects run every time a selected row is bound, so redrawing the list repeats
        // them.
        if (((PaymentMethodInfo) this.payMethods.get(position)).selected) {
            buttonHolder.button.setBackground(this.activity.getResources().getDrawable(R.drawable.btn_shape_lightgreen));
            buttonHolder.button.setTextColor(Color.WHITE);
            ((CheckoutData) this.activity.presenter.dataStore.appInfo).setMethod(((PaymentMethodInfo) this.payMethods.get(position)).code);
            String code = ((PaymentMethodInfo) this.payMethods.get(position)).code;
            this.activity.keepInfoLayout.setVisibility(code.equals("NEWEB_CREDIT_CARD") ? android.view.View.VISIBLE : android.view.View.GONE);
            this.activity.oneClickNoticeText.setVisibility(code.equals("SPGATEWAY_ONECLICK") ? android.view.View.VISIBLE : android.view.View.GONE);
            this.activity.setGridInfoText(CheckoutActivity.getNoticeLabelRes(code), code);
            PaymentInfoBean.PaymentMethodDataBean data = ((PaymentMethodInfo) this.payMethods.get(position)).methodData;
            // The service charge is set to 0 and the totals are refreshed before the
            // method-specific branch, so a charge from the previous method is not left in the
            // total.
            this.activity.setServiceChargeAmount(0);
            this.activity.updateTotal();
            this.activity.refreshAmountViews();
            // Stored value calls updateAmount with 3 and the balance, then clears the service fee
            // text, layout and amount. Any other method passes the price to onPayTypeChecked and
            // calls updateAmount with 5 and voucherCount.
            if (((PaymentMethodInfo) this.payMethods.get(position)).code.equals("STORED_VALUE")) {
                this.activity.updateAmount(3, this.paymentBean.getBalance(), true);
                this.activity.serviceFeeText.setText("0");
                this.activity.serviceFeeLayout.setVisibility(View.GONE);
                this.activity.serviceFeeAmount = 0;
                this.activity.updateTotal();
                this.activity.refreshAmountViews();
            } else {
                int price = this.paymentBean.getPaymentInfoBean().getPrice();
                CheckoutActivity.onPayTypeChecked(this.activity, this.hasValidPayment, this.payMethods, position, price);
                this.activity.updateAmount(5, this.activity.voucherCount, false);
            }
            this.activity.handlingFeeNameText.setText(data.getHandleFeeName());
        } else {
            buttonHolder.button.setBackground(this.activity.getResources().getDrawable(R.drawable.btn_shape_gray));
            buttonHolder.button.setTextColor(this.activity.getResources().getColor(R.color.txt_newspaper_gray2));
        }

        // A new listener is attached on every bind, so a recycled button always reports its
        // current position.
        buttonHolder.button.setOnClickListener(new PaymentMethodClickListener(this, position));
        this.activity.refreshAmountViews();
        return convertView;
    }
}
