/*
 * Shows either purchasable store products or the user's coupons, depending on which constructor
 * built the adapter. Product mode diffs with ItemDiffCallback(0), inflates item_iab_buy_gold rows
 * into ProductViewHolder and sends buy clicks to the given DispatchingLambda. Coupon mode diffs
 * with ItemDiffCallback(2), inflates item_coupon rows into CouponViewHolder and gives each holder
 * the ClipboardManager. viewType and host are fixed at construction and are read by both
 * onCreateViewHolder and onBindViewHolder.
 */
package app.billing;

import android.content.ClipboardManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.lifecycle.DispatchingLambda;
import androidx.recyclerview.widget.ListAdapter;
import androidx.recyclerview.widget.RecyclerView;

import app.adapters.CouponViewHolder;
import kotlin.jvm.internal.Intrinsics;
import app.support.DebouncedClickListener;
import kotlin.text.StringsKt;

import com.android.billingclient.api.ProductDetails;
import com.caldenor.prisaria.ClickActionListener;
import com.caldenor.prisaria.LambdaDispatch;
import com.caldenor.epubreader.epubReaderMVP.ViewActionLambda;
import com.caldenor.library.R;
import com.caldenor.network.beans.CouponsBean;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.List;

public final class StoreListAdapter extends ListAdapter {
    /**
     * 0 for products and 1 for coupons; it replaces the viewType RecyclerView passes in, so one
     * adapter never mixes row kinds.
     */
    public final int viewType;

    /**
     * Holds the DispatchingLambda in product mode or the ClipboardManager in coupon mode; it is
     * cast back according to viewType.
     */
    public final Object host;

    public StoreListAdapter(DispatchingLambda itemClick) {
        super(new ItemDiffCallback(0));
        viewType = 0;
        host = itemClick;
    }

    public StoreListAdapter(ClipboardManager pm) {
        super(new ItemDiffCallback(2));
        viewType = 1;
        host = pm;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int viewType = this.viewType;
        switch (viewType) {
            case 0: {
                ProductViewHolder holderx = (ProductViewHolder)holder;
                Object itemObject = getItem(position);
                Intrinsics.checkNotNullExpressionValue(
                        itemObject,
                        "getItem(position)"
                );
                StoreItem item = (StoreItem)itemObject;
                DispatchingLambda itemClick = (DispatchingLambda)this.host;
                Intrinsics.checkNotNullParameter(itemClick, "itemClick");
                ProductDetails details = item.billingDetails;
                String title = details.getName();
                holderx.titleView.setText(title);
                details.getOneTimePurchaseOfferDetails();
                ProductDetails.OneTimePurchaseOfferDetails offer = details.getOneTimePurchaseOfferDetails();
                // Throws if the product has no one-time offer, so only one-time products can be
                // bound.
                Intrinsics.checkNotNull(offer);
                String formattedPrice = offer.getFormattedPrice();
                Intrinsics.checkNotNullExpressionValue(formattedPrice, "it");
                // Splits on "$" and keeps the second piece: "US$4.99" gives ["US", "4.99"] and
                // then "4.99", while a price with no "$" is kept whole. Any text after a second
                // "$" is dropped.
                List priceParts = StringsKt.split(formattedPrice, new String[]{"$"}, false, 0);
                String price;
                if (priceParts.size() >= 2) {
                    price = (String)priceParts.get(1);
                } else {
                    price = formattedPrice;
                }
                ProductDetails.OneTimePurchaseOfferDetails currencyOffer = details.getOneTimePurchaseOfferDetails();
                Intrinsics.checkNotNull(currencyOffer);
                // Currency code, a space, then the number: USD and "4.99" give "USD 4.99"; the
                // single %s leaves the text as built.
                String content = String.format("%s",
                        Arrays.copyOf(new Object[]{new StringBuilder().append(currencyOffer.getPriceCurrencyCode()).append(" ").append(price).toString()}, 1));
                holderx.contentView.setText(content);
                // Binds this row's item to itemClick through LambdaDispatch selector 5.
                LambdaDispatch buyClick = new LambdaDispatch(
                        5,
                        itemClick,
                        item
                );
                View buyButton = holderx.buyButton;
                Intrinsics.checkNotNullParameter(buyButton, "<this>");
                // setOnClickListener replaces the previous listener on each bind, so a recycled
                // row's button acts on the item now bound.
                buyButton.setOnClickListener(new DebouncedClickListener(new ViewActionLambda(buyClick)));
                return;
            }

            default: {
                CouponViewHolder holderx = (CouponViewHolder)holder;
                Object itemObject = getItem(position);
                Intrinsics.checkNotNullExpressionValue(
                        itemObject,
                        "getItem(position)"
                );
                CouponsBean coupon = (CouponsBean)itemObject;
                // An empty activity name falls back to the campaign name; a null activity name
                // does not equal "" and is set as it stands.
                if (Intrinsics.areEqual(coupon.getActivityName(), "")) {
                    holderx.couponNameText.setText(coupon.getCampaignName());
                } else {
                    holderx.couponNameText.setText(coupon.getActivityName());
                }

                String amount = String.valueOf(coupon.getAmount());
                holderx.couponAmountText.setText(amount);
                // The end date is passed as a Long, which SimpleDateFormat treats as epoch
                // milliseconds and formats in the default time zone, after the localized
                // CouponValidThrough label and ": ".
                String expiration = (holderx.rootView.getResources().getString(R.string.CouponValidThrough) + ": " + new SimpleDateFormat("yyyy.MM.dd' 'HH:mm:ss").format(Long.valueOf(coupon.getEndDate())));
                holderx.expirationText.setText(expiration);
                // Selector 15 binds the copy button to this coupon and holder; the holder was
                // built with the adapter's ClipboardManager.
                ClickActionListener copyClick = new ClickActionListener(15, coupon, holderx);
                holderx.copyButton.setOnClickListener(copyClick);
                return;
            }
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The incoming viewType argument is overwritten with the adapter's own mode.
        viewType = this.viewType;
        switch (viewType) {
            case 0: {
                Intrinsics.checkNotNullParameter(parent, "parent");
                ProductViewHolder viewHolder;
                // attachToRoot is false because RecyclerView attaches the row itself.
                View view = LayoutInflater.from(parent.getContext()).inflate(
                                com.caldenor.prisaria.R.layout.item_iab_buy_gold,
                                parent,
                                false
                        );
                Intrinsics.checkNotNullExpressionValue(
                        view,
                        "from(parent.context).inf…_buy_gold, parent, false)"
                );
                // The three views are looked up once here and stored in the holder, so binding
                // needs no findViewById.
                viewHolder = new ProductViewHolder(view);
                View titleView = view.findViewById(com.caldenor.prisaria.R.id.titleText);
                Intrinsics.checkNotNullExpressionValue(titleView, "itemView.findViewById(R.id.titleText)");
                viewHolder.titleView = (TextView)titleView;
                View contentView = view.findViewById(com.caldenor.prisaria.R.id.contentText);
                Intrinsics.checkNotNullExpressionValue(contentView, "itemView.findViewById(R.id.contentText)");
                viewHolder.contentView = (TextView)contentView;
                View buyButton = view.findViewById(com.caldenor.prisaria.R.id.buyButton);
                Intrinsics.checkNotNullExpressionValue(buyButton, "itemView.findViewById(R.id.buyButton)");
                viewHolder.buyButton = (Button)buyButton;
                return viewHolder;
            }

            default: {
                Intrinsics.checkNotNullParameter(parent, "parent");
                View view = LayoutInflater.from(parent.getContext()).inflate(
                                com.caldenor.prisaria.R.layout.item_coupon,
                                parent,
                                false
                        );
                Intrinsics.checkNotNullExpressionValue(view, "view");
                ClipboardManager clipboard = (ClipboardManager)this.host;
                // Each coupon holder receives the shared ClipboardManager held in host.
                return new CouponViewHolder(view, clipboard);
            }
        }
    }
}
