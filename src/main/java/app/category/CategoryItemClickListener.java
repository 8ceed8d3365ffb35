/*
 * Click listener for a category row that passes its CartItem to the owning RedeemNowAdapter's
 * onItemClick.
 */
package app.category;

import android.view.View;

import app.model.CartItem;

import app.redeem.RedeemNowAdapter;

import kotlin.jvm.internal.Intrinsics;

public final class CategoryItemClickListener implements View.OnClickListener {
    /**
     * Adapter and item must be non-null; the null checks in onClick throw if either is null.
     */
    public CategoryItemClickListener(RedeemNowAdapter redeemNowAdapter, CartItem cartItem, int mode) {
    	super();
        this.adapter = redeemNowAdapter;
        this.item = cartItem;
        this.mode = mode;
    }

    public final RedeemNowAdapter adapter;
    public final CartItem item;
    public final int mode;

    @Override
	public final void onClick(View view) {
    	
    	CartItem item;
    	// Both the mode-0 branch and every other mode call onItemClick with the stored item, so
    	// the mode value does not change the result.
    	switch (this.mode) {
    	
		case 0:
			RedeemNowAdapter owner = this.adapter;
	        Intrinsics.checkNotNullParameter(owner, "this$0");
	        item = this.item;
	        Intrinsics.checkNotNullParameter(item, "$item");
	        owner.onItemClick(item);
	        break;
		default:
	        owner = this.adapter;
	        Intrinsics.checkNotNullParameter(owner, "this$0");
			item = this.item;
	        Intrinsics.checkNotNullParameter(item, "$item");
	        owner.onItemClick(item);
	        break;
		}
	}
}
