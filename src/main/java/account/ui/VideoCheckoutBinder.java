/*
 * Kotlin function object of one argument that sets up a video checkout button layout from a
 * captured mode and status. Modes 1 and 7 turn the button into a buy-channel button. Otherwise
 * status 1 shows either an in-cart state that opens the cart, or the price with a buy action. Any
 * other status shows a greyed, disabled button with the preview-ended text and the price. All
 * state comes from the constructor, and only the layout is passed on each call.
 */
package account.ui;

import android.app.Activity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.cache.AppHolder;
import com.caldenor.prisaria.ClickActionListener;
import com.caldenor.prisaria.R;
import com.caldenor.network.beans.BookDetailBean;
import kotlin.Unit;
import app.util.CartCipherHolder;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class VideoCheckoutBinder extends Lambda implements kotlin.jvm.functions.Function1 {
    public final Activity activity;
    public final BookDetailBean bookDetail;
    public final String channelId;
    public final kotlin.jvm.functions.Function0 onBuy;
    public final AppHolder presenter;
    public final CartCipherHolder purchaseHelper;
    /**
     * Only the value 1 enables purchase; every other value produces the disabled state.
     */
    public final int status;
    /**
     * This is checked before status, so modes 1 and 7 show the channel purchase whatever the
     * status.
     */
    public final int mode;

    public VideoCheckoutBinder(int mode, int status, AppHolder presenter, BookDetailBean item, Activity activity, String channelId, CartCipherHolder purchaseHelper, kotlin.jvm.functions.Function0 onBuy) {
        super(1);
        this.mode = mode;
        this.status = status;
        this.presenter = presenter;
        this.bookDetail = item;
        this.activity = activity;
        this.channelId = channelId;
        this.purchaseHelper = purchaseHelper;
        this.onBuy = onBuy;
    }

    @Override
    public final Object invoke(Object value) {
        RelativeLayout relativeLayout = (RelativeLayout) value;
        Intrinsics.checkNotNullParameter(relativeLayout, "videoCheckout");
        if (!(this.mode == 1 || this.mode == 7)) {
            if (this.status == 1) {
                // Cart membership is read from CartCipherHolder.getInstance2() rather than from
                // the purchaseHelper field, which only goes to the buy click handler.
                if (CartCipherHolder.getInstance2().isInCart(this.bookDetail)) {
                    AppHolder appHolder = this.presenter;
                    Activity activity = this.activity;
                    appHolder.getClass();
                    AppHolder.setCheckoutState(relativeLayout, true);
                    relativeLayout.setOnClickListener(new ShoppingCartClickListener(activity, 0));
                } else {
                    AppHolder appHolder = this.presenter;
                    appHolder.getClass();
                    AppHolder.setCheckoutState(relativeLayout, false);
                    String price = this.bookDetail.getPrice();
                    Intrinsics.checkNotNullExpressionValue(price, "item.price");
                    AppHolder.setVideoPrice(price, this.activity, relativeLayout);
                    CartCipherHolder cartCipherHolder = this.purchaseHelper;
                    kotlin.jvm.functions.Function0 buyCallback = this.onBuy;
                    // The handler receives the presenter, the layout, purchaseHelper, the item,
                    // the onBuy callback and the activity, so what happens on click is decided
                    // there and not during binding.
                    relativeLayout.setOnClickListener(new ClickHandler(appHolder, relativeLayout, cartCipherHolder, this.bookDetail, buyCallback, this.activity, 0));
                }
            } else {
                AppHolder appHolder = this.presenter;
                appHolder.getClass();
                TextView checkoutText = (TextView) relativeLayout.findViewById(R.id.tv_video_checkout);
                TextView buyText = (TextView) relativeLayout.findViewById(R.id.tv_video_buy_text);
                TextView priceText = (TextView) relativeLayout.findViewById(R.id.tv_video_price);
                relativeLayout.setBackground(relativeLayout.getContext().getResources().getDrawable(com.example.pubushow.R.drawable.btn_shape_gray));
                checkoutText.setTextColor(checkoutText.getContext().getResources().getColor(com.example.pubushow.R.color.txt_newspaper_gray2));
                buyText.setTextColor(checkoutText.getContext().getResources().getColor(com.example.pubushow.R.color.txt_newspaper_gray2));
                priceText.setTextColor(checkoutText.getContext().getResources().getColor(com.example.pubushow.R.color.txt_newspaper_gray2));
                // Disabling the layout stops it taking clicks, and the price is still filled in
                // below so the greyed button keeps showing it.
                relativeLayout.setEnabled(false);
                buyText.setText(com.example.pubushow.R.string.BookPreviewIsEnd);
                String price = this.bookDetail.getPrice();
                Intrinsics.checkNotNullExpressionValue(price, "item.price");
                AppHolder.setVideoPrice(price, this.activity, relativeLayout);
            }
        } else {
            TextView buyText = (TextView) relativeLayout.findViewById(R.id.tv_video_buy_text);
            buyText.setVisibility(View.VISIBLE);
            TextView checkoutText = (TextView) relativeLayout.findViewById(R.id.tv_video_checkout);
            // INVISIBLE rather than GONE keeps the checkout text's space, so views positioned
            // relative to it do not move.
            checkoutText.setVisibility(View.INVISIBLE);
            buyText.setText(com.example.pubushow.R.string.buychennelnow);
            relativeLayout.setOnClickListener(new ClickActionListener(8, this.activity, this.channelId));
        }
        return Unit.INSTANCE;
    }
}
