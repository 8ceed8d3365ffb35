/*
 * Holds checkout state: activity, context, threads, a CheckoutSender, a status string, the payment
 * and a message handler. It also offers static helpers that turn a coupon check into user text,
 * post Messages to a manager's handler, turn cart products into the order-items JSON array, and
 * read saved address fields. The coupon analytics call reads the coupon held by dataStore. The
 * handler and dataStore exist only when the no-argument constructor was used.
 */
package app.payment;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Message;

import androidx.media.j_2;

import app.support.AnalyticsTracker;

import com.caldenor.prisaria.CheckoutActivity;
import com.caldenor.library.R;
import com.caldenor.shopping.CouponBean;
import com.caldenor.shopping.PaymentBean;
import com.caldenor.shopping.ShoppingBean;

import compat.CheckoutSender;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class CheckoutManager {
    public CheckoutActivity activity;
    public Context context;
    public Thread workerThread;
    public Thread pollThread;
    public CheckoutSender dataStore;
    public String status;

    public PaymentBean payment;

    public j_2 handler;

    /**
     * Starts with an empty status and creates the handler and a CheckoutSender that is given this
     * manager.
     */
    public CheckoutManager() {
        status = "";
        handler = new j_2(this, 9);
        dataStore = new CheckoutSender(context, this);
    }

    /**
     * Returns user text for a coupon check. Invalid coupons map their error type to a string
     * resource, and unknown types fall back to the re-enter message. For valid coupons the result
     * depends on how the order amount compares with the coupon amount. PRODUCT_COUNT_ERROR and
     * NO_PRODUCT share one message.
     */
    public static String couponMessage(Context ctx, CouponBean coupon, float amount) {
        if (!coupon.isValid()) {
            String type = coupon.getErrorType();
            String msg;
            if (type.equals("IS_USE")) {
                msg = ctx.getResources().getString(R.string.Coupon_used);
            } else if (type.equals("END_TIME_AFTER")) {
                int resId = R.string.this_sn_end_time_after;
                // Codes of up to 10 characters get the promo-code wording, longer ones the
                // serial-number wording. For example, "ABC123" (6 characters) takes the promo-code
                // text.
                if (coupon.getCode().length() <= 10) resId = R.string.this_promocode_end_time_after;
                msg = ctx.getResources().getString(resId);
            } else if (type.equals("COUPON_LIMIT")) {
                msg = ctx.getResources().getString(R.string.Coupon_limitaion);
            } else if (type.equals("ORDER_AMOUNT_NOT_ENOUGH")) {
                // The only branch that formats its text: the coupon's minimum order level is put
                // into the resource string.
                return String.format(
                        ctx.getResources().getString(R.string.this_sn_amount_not_enough),
                        String.valueOf(coupon.getCouponMinLevel()));
            } else if (type.equals("OVER_LIMIT")) {
                msg = ctx.getResources().getString(R.string.PromoCodeOverLimit);
            } else if (type.equals("PRODUCT_COUNT_ERROR")) {
                msg = ctx.getResources().getString(R.string.this_promocode_is_no_product);
            } else if (type.equals("NO_PRODUCT")) {
                msg = ctx.getResources().getString(R.string.this_promocode_is_no_product);
            } else {
                msg = ctx.getResources().getString(R.string.WrongCodePleaseReEnter);
            }
            return msg;
        } else {
            // A valid coupon worth 0 is treated like a wrong code.
            if (coupon.getAmount() == 0.0f) {
                return ctx.getResources().getString(R.string.WrongCodePleaseReEnter);
            } else if (amount > coupon.getAmount()) {
                return coupon.isValid()
                        ? ctx.getResources().getString(R.string.coupon_can_discount) + ((int) coupon.getAmount())
                        : "";
            } else {
                return ctx.getResources().getString(R.string.user_data_incomplete_6);
            }
        }
	}

	/**
	 * Builds a new Message carrying code as what and the bundle as data, and hands it to the
	 * manager's handler. A null manager throws at getClass() before the handler is reached.
	 */
	public static void sendMessage(CheckoutManager manager, int code, Bundle bundle) {
        Message msg = new Message();
        msg.what = code;
        msg.setData(bundle);
        manager.getClass();
        manager.handler.sendMessage(msg);
	}

	/**
	 * Sends an analytics event with the coupon's campaign name and its amount plus a fixed suffix,
	 * only when dataStore currently holds a coupon. Otherwise it does nothing.
	 */
	public final void showCouponNotice(Context context) {
        CheckoutSender store = this.dataStore;
        if ((CouponBean) store.coupon != null) {
            String paymentMethod = ((CouponBean) store.coupon).getCampaignName();
            String amount = ((CouponBean) store.coupon).getAmount() + "元";
            AnalyticsTracker.getInstance().sendEvent(context, paymentMethod, "兌換禮券", amount);
        }
    }

    /**
     * Makes three passes. The first creates one CartLine per distinct product id, in first-seen
     * order, and counts occurrences in quantityMap. The second copies the counts into the lines.
     * The third writes one JSON object for each line whose product is not main. For example, ids
     * [7, 7, 9] become lines with quantities 2 and 1.
     */
    public static JSONArray buildOrderItems(ArrayList products) {
        JSONArray array = new JSONArray();
        try {
            ArrayList lines = new ArrayList();
            HashMap quantityMap = new HashMap();
            Iterator iterator = products.iterator();
            while(iterator.hasNext()) {
                ShoppingBean product = (ShoppingBean)iterator.next();
                // Despite its name this holds the running count: 1 the first time an id is seen,
                // otherwise the stored count plus one.
                int productId = 1;
                if (quantityMap.containsKey(product.getProductId())) {
                    productId = 1 + (Integer) quantityMap.get(product.getProductId());
                } else {
                    CartLine cartLine = new CartLine();
                    cartLine.quantity = 1;
                    cartLine.item = product;
                    lines.add(cartLine);
                }
                quantityMap.put(product.getProductId(), productId);
            }
            iterator = lines.iterator();
            while(iterator.hasNext()) {
                CartLine cartLine = (CartLine)iterator.next();
                String productId = cartLine.item.getProductId();
                if (quantityMap.containsKey(productId)) {
                    cartLine.quantity = (Integer) quantityMap.get(productId);
                }
            }
            iterator = lines.iterator();
            int i = 0;
            while(iterator.hasNext()) {
                CartLine cartLine = (CartLine) iterator.next();
                ShoppingBean product = cartLine.item;
                if (!product.isMain()) {
                    JSONObject itemObject = new JSONObject();
                    // The id must parse as an int. A non-numeric id throws NumberFormatException,
                    // which the generic catch prints, leaving only the objects added before it in
                    // the result.
                    itemObject.put("id", Integer.parseInt(product.getProductId()));
                    itemObject.put("amount", cartLine.quantity);
                    // With a combo value present, magazine programs prefix it with "1," or "0,",
                    // depending on isThisTerm, so this term with combo "a" gives "1,a". Magazine
                    // programs without a combo get just "1" or "0". Other products get no
                    // parameter key.
                    if (product.getStrComboArray() != null) {
                        String parameter = "";
                        if (product.isMagazineProgram()) {
                            boolean thisTerm = product.isThisTerm();
                            parameter = thisTerm ? "1," : "0,";
                        }
                        itemObject.put("parameter", parameter + product.getStrComboArray());
                    } else if (product.isMagazineProgram()) {
                        boolean thisTerm = product.isThisTerm();
                        String parameter = thisTerm ? "1" : "0";
                        itemObject.put("parameter", parameter);
                    }
                    array.put(itemObject);
                }
                i++;
            }
        } catch (JSONException exception) {
            JSONException je = exception;
            je.printStackTrace();
        } catch (Exception exception) {
            Exception e = exception;
            e.printStackTrace();
        }
        return array;
    }

    /**
     * Reads five address fields from the private preferences file named by a fixed prefix plus b,
     * with "" for any missing key. The result always holds exactly those five keys. The getClass()
     * call throws when dataStore is null.
     */
    public final HashMap loadAddressPrefs(Context context, String b) {
        this.dataStore.getClass();
        HashMap map = new HashMap();
        SharedPreferences prefs = context.getApplicationContext().getSharedPreferences("pubu_user_pref" + b, Context.MODE_PRIVATE);
        String address = prefs.getString("address", "");
        map.put("address", address);
        map.put("recipient", context.getApplicationContext().getSharedPreferences("pubu_user_pref" + b, Context.MODE_PRIVATE).getString("recipient", ""));
        map.put("telephone", context.getApplicationContext().getSharedPreferences("pubu_user_pref" + b, Context.MODE_PRIVATE).getString("telephone", ""));
        map.put("postcode", context.getApplicationContext().getSharedPreferences("pubu_user_pref" + b, Context.MODE_PRIVATE).getString("postcode", ""));
        map.put("moreaddress", context.getApplicationContext().getSharedPreferences("pubu_user_pref" + b, Context.MODE_PRIVATE).getString("moreaddress", ""));
        return map;
    }

    /**
     * Unlike the other constructor this sets nothing, so status, handler and dataStore stay null.
     */
    public CheckoutManager(int ignored) {}
}
