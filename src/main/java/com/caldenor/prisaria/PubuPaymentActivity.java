/*
 * Reuses PaymentActivity unchanged under this package; it adds no members.
 */
package com.caldenor.prisaria;

import com.caldenor.shopping.PaymentActivity;

public class PubuPaymentActivity extends PaymentActivity {
}
