/*
 * Checkout modes; CheckoutTask requests data only for RETAIL and BUFFET.
 */
package app.payment;

import java.io.Serializable;

public enum CheckoutType implements Serializable {
    RETAIL,
    BUFFET,
    ORDER_RESEND;

}
