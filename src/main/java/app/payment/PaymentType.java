/*
 * Lists the seven payment methods as serializable enum constants.
 */
package app.payment;

import java.io.Serializable;

public enum PaymentType implements Serializable {
    NEWEB_ONECLICK,
    NEWEB_CREDIT_CARD,
    NEWEB_MMK,
    NEWEB_ALIPAY,
    PAYPAL_WPS,
    STORED_VALUE,
    CLASSICAL_STORED_VALUE
}
