/*
 * Plain holder for one coupon row's views, kept in the row view's tag so the row can be reused.
 */
package app.bookshop;

import android.widget.Button;
import android.widget.TextView;

public final class CouponViewHolder {
    public Button confirmButton;
    public TextView title;
    public TextView dollars;
    public TextView date;
}
