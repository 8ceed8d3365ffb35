/*
 * Static helpers that pick a purchase button label, check whether an item or product exists in the
 * local database, and show an original price struck through next to a discounted one.
 */
package account.ui;

import android.content.Context;
import android.view.View;
import android.text.SpannableString;
import android.text.style.StrikethroughSpan;
import android.widget.TextView;

import database.LocalDatabase;
import app.network.api.QuadeRoUtils;
import com.example.pubushow.R;
import com.caldenor.network.beans.sub.ElementDetail;
import app.support.TextHelper;

/**
 * Pure static utility — no per-call state.
 */
public abstract class PriceTextHelper {


    /**
     * A null or "0" price gives the free label. Any other price gives More when bonusEligible is
     * false and buy when it is true.
     */
    public static String getBuyButtonText(Context ctx, String price, boolean bonusEligible) {
        if (price != null && !price.equals("0")){
            if (!bonusEligible) {
                return ctx.getResources().getString(com.caldenor.library.R.string.More);
            }
            return ctx.getString(R.string.buy);
        }
        return ctx.getResources().getString(com.caldenor.library.R.string.actionFree);
    }

    /**
     * An itemId of "0" skips the document lookup so only the product lookup decides; otherwise a
     * match from either lookup returns true.
     */
    public static boolean hasElement(String itemId, String productId) {
        ElementDetail productElement;
        ElementDetail itemElement;
        if (itemId.equals("0")) {
            itemElement = null;
        } else {
            itemElement = LocalDatabase.findByDocumentId(itemId);
        }
        productElement = LocalDatabase.findProductElement(productId);
        return itemElement != null || productElement != null;
    }

    public static boolean isEmptyPrice(String price) {
        return (price == null || price.isEmpty() || price.equals("0"));
    }

    public static SpannableString strikethroughPrice(String price) {
        SpannableString output = new SpannableString(QuadeRoUtils.concat2("", price));
        // An empty price gets no span, because a span from 0 to 0 would cover nothing.
        if (price.length() != 0) {
            output.setSpan(new StrikethroughSpan(), 0, price.length(), 33);
        }

        return output;
    }

    public static void bindDiscount(TextView textView, String price, String originalPrice) {
        textView.setVisibility(View.GONE);
        // The view is hidden first and shown only when both strings are present, parse as
        // integers, the original exceeds the price and the price is positive. Non-numeric text
        // throws NumberFormatException. Price "80" with original "100" shows 100 struck through,
        // while price "0" keeps the view hidden.
        if (!(originalPrice == null || originalPrice.isEmpty() || price == null || price.isEmpty())) {

            int priceValue = Integer.parseInt(price);
            int originalPriceValue = Integer.parseInt(originalPrice);
            if ((long) originalPriceValue > (long) priceValue && priceValue > 0) {
                textView.setVisibility(View.VISIBLE);
                textView.setText(PriceTextHelper.strikethroughPrice(TextHelper.formatIntWithCommas(originalPriceValue)));
            }
        }
    }
}
