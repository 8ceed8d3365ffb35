/*
 * Callback for a chosen coupon, given its list position and record.
 */
package app.bookshop;

import digest.DigestMeta;

public interface CouponSelectListener {
    void onCouponSelected(int i, DigestMeta digestMeta);
}
