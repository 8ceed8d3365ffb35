/*
 * Single-method callback interface that receives one CouponBean.
 */
package app.payment;

import com.caldenor.shopping.CouponBean;

public interface CouponCallback {
	public abstract void onCouponSelected(CouponBean coupon);
}
