/*
 * Mutable record of one payment method: name, code, selection flag and data bean.
 */
package com.caldenor.prisaria;

import com.caldenor.shopping.PaymentInfoBean;

public final class PaymentMethodInfo {

    public String name;
    public String code;
    public boolean selected;
    public PaymentInfoBean.PaymentMethodDataBean methodData;
}
