/*
 * Maps payment-method and payment-status codes to string resource ids for display. Both methods
 * switch on exact, case-sensitive code strings.
 */
package app.account;

import com.caldenor.library.R;

public final class PaymentStringMapper {
    /**
     * Several gateway codes share one resource: "SPGATEWAY_ALIPAY" and "NEWEB_ALIPAY" both give
     * NEWEB_ALIPAY, and the same pairing holds for credit card, one-click and MMK. A null or
     * unknown code, such as lowercase "line_pay", falls through to the "other" status string, so
     * callers always get a displayable id.
     */
    public int methodToStringRes(String str) {
        if (str != null) {
            switch (str) {
                case "NEWEB_ALIPAY":
                    return R.string.NEWEB_ALIPAY;
                case "SPGATEWAY_ONECLICK":
                    return R.string.NEWEB_ONECLICK;
                case "SPGATEWAY_ALIPAY":
                    return R.string.NEWEB_ALIPAY;
                case "STORED_VALUE":
                    return R.string.payWithIGold;
                case "SPGATEWAY_MMK":
                    return R.string.NEWEB_MMK;
                case "NEWEB_CREDIT_CARD":
                    return R.string.NEWEB_CREDIT_CARD;
                case "APP_STORE_AUTORENEWABLE":
                    return R.string.APP_STORE_AUTORENEWABLE;
                case "NEWEB_MMK":
                    return R.string.NEWEB_MMK;
                case "SPGATEWAY_CREDIT_CARD":
                    return R.string.NEWEB_CREDIT_CARD;
                case "LINE_PAY":
                    return R.string.LinePay;
                case "PAYPAL_WPS":
                    return R.string.PAYPAL_WPS;
                case "NEWEB_ONECLICK":
                    return R.string.NEWEB_ONECLICK;
                default:
                    break;
            }
        }
        return R.string.PaymentStatus_OTHER;
    }

    /**
     * Matching is exact, as in methodToStringRes, but an unknown or null status returns 0 instead
     * of a fallback string.
     */
    public int statusToStringRes(String str) {
        if (str != null) {
            switch (str) {
                case "REFUND_PENDING":
                    return R.string.PaymentStatus_REFUND_PENDING;
                case "INVALID":
                    return R.string.PaymentStatus_INVALID;
                case "EXPIRED":
                    return R.string.PaymentStatus_EXPIRED;
                case "REPLICATED":
                    return R.string.PaymentStatus_REPLICATED;
                case "REFUNDED":
                    return R.string.PaymentStatus_REFUNDED;
                case "NEW":
                    return R.string.PaymentStatus_NEW;
                case "OTHER":
                    return R.string.PaymentStatus_OTHER;
                case "PENDING":
                    return R.string.PaymentStatus_PENDING;
                case "UNDER_REVIEW":
                    return R.string.PaymentStatus_UNDER_REVIEW;
                case "COMPLETED":
                    return R.string.PaymentStatus_COMPLETED;
                case "CANCELED":
                    return R.string.PaymentStatus_CANCELED;
                case "FAILED":
                    return R.string.PaymentStatus_FAILED;
                default:
                    break;
            }
        }
        // 0 is not a valid resource id, so callers must check for it before looking up text;
        // getString(0) throws Resources.NotFoundException.
        return 0;
    }
}
