/*
 * Holds a coupon row's views, each looked up once by id when the holder is built, together with a
 * clipboard manager passed in by the caller. Binding code can then fill the name, amount and
 * expiration texts and wire the copy control without further lookups.
 */
package app.adapters;

import android.content.ClipboardManager;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.caldenor.prisaria.R;

public final class CouponViewHolder extends RecyclerView.ViewHolder {
    public final View rootView;
    public final ClipboardManager clipboard;
    public final TextView couponNameText;
    public final TextView couponAmountText;
    public final TextView expirationText;
    public final ConstraintLayout copyButton;

    public CouponViewHolder(View view, ClipboardManager clipboardManager) {
        super(view);
        this.rootView = view;
        // The clipboard is only stored here, and nothing in this class writes to it.
        this.clipboard = clipboardManager;

        this.couponNameText = view.findViewById(R.id.text_coupon_name);
        this.couponAmountText = view.findViewById(R.id.text_coupon_amount);
        this.expirationText = view.findViewById(R.id.text_expiration);
        // The copy control is a ConstraintLayout rather than a Button, so click handlers must be
        // set on this layout.
        this.copyButton = view.findViewById(R.id.btn_copy);
    }
}
