/*
 * Tells a RecyclerView list whether two entries are the same item and whether that item's contents
 * changed, for one of four item kinds selected by diffType. Item identity uses one key per kind:
 * StoreItem IAP id, ContentStoreItemInfo title, coupon code, or push message id. Content equality
 * uses equals, except for coupons, which compare only the code.
 */
package app.billing;

import androidx.recyclerview.widget.DiffUtil;

import kotlin.jvm.internal.Intrinsics;
import app.content.ContentStoreItemInfo;
import app.models.PushMessage;
import com.caldenor.network.beans.CouponsBean;

public final class ItemDiffCallback extends DiffUtil.ItemCallback {
    /**
     * 0 selects StoreItem, 1 ContentStoreItemInfo and 2 CouponsBean; any other value means
     * PushMessage. Items of any other type make the casts throw ClassCastException.
     */
    public final int diffType;

    public ItemDiffCallback(int diffType) {
        super();
        this.diffType = diffType;
    }

    @Override
    public final boolean areContentsTheSame(Object oldItem, Object newItem) {
        int diffType = this.diffType;
        switch (diffType) {
            case 0: {
                return ((StoreItem)oldItem).equals(newItem);
            }

            case 1: {
                return ((ContentStoreItemInfo)oldItem).equals(newItem);
            }

            case 2: {
                CouponsBean oldCoupon = (CouponsBean)oldItem;
                CouponsBean newCoupon = (CouponsBean)newItem;
                // This is the same test as areItemsTheSame, so two coupons with one code always
                // count as unchanged and their row is not rebound.
                return Intrinsics.areEqual(oldCoupon.getCode(), newCoupon.getCode());
            }

            default: {
                return ((PushMessage)oldItem).equals(newItem);
            }
        }
    }

    @Override
    public final boolean areItemsTheSame(Object oldItem, Object newItem) {
        int diffType = this.diffType;
        switch (diffType) {
            case 0: {
                StoreItem oldItemx = (StoreItem)oldItem;
                StoreItem newItemx = (StoreItem)newItem;
                // Intrinsics.areEqual is null-safe, so two items whose IAP ids are both null count
                // as the same item.
                return Intrinsics.areEqual(oldItemx.getStoreValueBean().getIapId(), newItemx.getStoreValueBean().getIapId());
            }

            case 1: {
                ContentStoreItemInfo oldItemx = (ContentStoreItemInfo)oldItem;
                ContentStoreItemInfo newItemx = (ContentStoreItemInfo)newItem;
                return Intrinsics.areEqual(oldItemx.title, newItemx.title);
            }

            case 2: {
                CouponsBean oldItemx = (CouponsBean)oldItem;
                CouponsBean newItemx = (CouponsBean)newItem;
                return Intrinsics.areEqual(oldItemx.getCode(), newItemx.getCode());
            }

            default: {
                PushMessage oldItemx = (PushMessage)oldItem;
                PushMessage newItemx = (PushMessage)newItem;
                // Here equals is called on the old id itself, so a null old message id throws
                // instead of comparing.
                return oldItemx.getMessageId().equals(newItemx.getMessageId());
            }
        }
    }
}
