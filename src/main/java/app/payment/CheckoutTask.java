/*
 * Runs one of two background jobs, chosen by constructor: logging a fatal app-exception event to
 * Crashlytics, or loading checkout data for the cart held by a CheckoutSender. The retail path
 * builds a GET URL with one productIds parameter per cart item. It parses the JSON reply into a
 * PaymentBean holding payment methods with fees, products and coupons, reports timing and network
 * status to analytics, and copies per-item flags between server products and cart items by
 * position. The buffet path queries a separate endpoint with the first item's product id and wraps
 * the screen's first shopping bean. startTime is shared: the crash constructor supplies it, while
 * the retail path overwrites it to time its request.
 */
package app.payment;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.google.gson.GsonBuilder;
import com.caldenor.network.Result;
import com.caldenor.network.beans.sub.ComboProductDetail;
import com.caldenor.shopping.CouponBean;
import com.caldenor.shopping.PaymentBean;
import com.caldenor.shopping.PaymentInfoBean;
import com.caldenor.shopping.ShoppingBean;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.UUID;
import java.util.concurrent.Callable;

import org.json.JSONArray;
import org.json.JSONObject;

import app.bookcase.model.SessionManager;
import kotlin.Pair;
import app.log.DebugUtils;
import app.network.api.ApiService;
import app.network.api.BaseApi;
import app.network.api.NetConnector;
import prefs.ReaderPrefs;
import app.support.AnalyticsTracker;
import app.util2.AppUtils;
import compat.CheckoutSender;

/**
 * Kind 1 logs Crashlytics' app-exception event with a bundle flagged fatal with startTime and
 * returns null. Kind 0 runs checkout for a CheckoutSender and returns Pair, or null for
 * ORDER_RESEND.
 */
public final class CheckoutTask implements Callable {
    /**
     * Fixed by the constructor used; call() treats 0 as checkout and any other value as the
     * crash-event job.
     */
    public final int kind;
    /**
     * For the crash job this is the timestamp put in the event bundle. The retail path overwrites
     * it right before its request and later subtracts it to report elapsed milliseconds, which is
     * why it is not final.
     */
    public long startTime;
    /**
     * Holds either the Crashlytics controller or a CheckoutSender; call() casts or reflects on it
     * according to kind, so it must match the constructor that set kind.
     */
    public final Object payload;

    /** payload is Crashlytics' CrashlyticsController, a package-private class. */
    public CheckoutTask(Object payload, long startTime) {
        kind = 1;
        this.payload = payload;
        this.startTime = startTime;
    }

    /**
     * Checkout job; startTime stays 0 until the retail path stamps it.
     */
    public CheckoutTask(CheckoutSender payload) {
        kind = 0;
        this.payload = payload;
        this.startTime = 0L;
    }

    @Override
    public Object call() {
        Object payload = this.payload;
        switch (kind) {
            case 0:
                break;
            default:
                Bundle bundle = new Bundle();
                bundle.putInt("fatal", 1);
                bundle.putLong("timestamp", startTime);
                // The controller keeps its analyticsEventLogger private; the event is "_ae".
                com.google.firebase.crashlytics.internal.analytics.AnalyticsEventLogger logger;
                try {
                    // getDeclaredField searches only the payload's own class, not its
                    // superclasses. A missing field or refused access becomes an
                    // IllegalStateException thrown out of call().
                    java.lang.reflect.Field field = payload.getClass().getDeclaredField("analyticsEventLogger");
                    field.setAccessible(true);
                    logger = (com.google.firebase.crashlytics.internal.analytics.AnalyticsEventLogger) field.get(payload);
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException(e);
                }
                logger.logEvent("_ae", bundle);
                return null;
        }
        // The sender's fields carry checkout state: installations is the cart list, connection the
        // CheckoutManager, rpcClient the Context, and appConfig receives the per-checkout uuid
        // below.
        CheckoutSender sender = (CheckoutSender) payload;
        ArrayList items = (ArrayList) sender.installations;
        CheckoutManager fragment = (CheckoutManager) sender.connection;
        if (fragment.activity.checkoutType == CheckoutType.RETAIL) {
            String productIds = null;
            // str is an empty string reused as the fallback when prefs are missing and as the
            // comparison value for coupon campaign names.
            String str = "";
            // Joins one productIds=<id> pair per cart item, with '&' between pairs but none after
            // the last. For example, ids A and B give productIds=A&productIds=B, and an empty list
            // gives an empty string.
            if (items != null) {
                Iterator it = items.iterator();
                String products = "";
                int i = 0;
                while (it.hasNext()) {
                    String productId = ((ShoppingBean) it.next()).getProductId();
                    products = products + "productIds=" + productId;
                    // Comparing the running index with size - 1 keeps the trailing separator off
                    // the last pair.
                    if (i != items.size() - 1) {
                        products = products + "&";
                    }
                    i++;
                }
                productIds = products;
            }
            // Timing starts after the query is built, so the reported duration covers the request,
            // the parsing and the gathering of analytics values.
            this.startTime = System.currentTimeMillis();
            ApiService.getInstanceOfType11().getClass();
            new Result<>();
            StringBuilder sb = new StringBuilder("https://");
            sb.append(BaseApi.baseHost);
            sb.append("/api/mobile/retail/4.0/checkout?");
            sb.append(productIds);
            String url = sb.toString();
            // With credentials present, the session validTime and token are appended after the
            // product ids as extra query parameters.
            if (BaseApi.hasCredentials()) {
                url = url + "&validTime=" + SessionManager.validTime + "&token=" + SessionManager.token;
            }
            // Fetches through NetConnector's retrying GET, using its shared maxRetries count; a
            // null or empty reply leaves checkoutInfo null.
            String response = NetConnector.doGetWithRetry(url, false, NetConnector.maxRetries, true, 5000);
            Pair checkoutInfo;
            if (response != null && !response.equals("")) {
                // The same reply is read twice: Gson maps it onto PaymentInfoBean as a whole,
                // while PaymentBean is filled field by field with org.json below.
                PaymentInfoBean payment_info = (PaymentInfoBean) new GsonBuilder().create().fromJson(response, PaymentInfoBean.class);
                PaymentBean payment = null;
                // Any exception in this block, such as a missing handlerFee or price key or a
                // non-numeric value, is logged and sets payment to null, while the Gson-parsed
                // info still goes into the pair.
                try {
                    payment = new PaymentBean();
                    JSONObject json = new JSONObject(response);
                    // handlerFee and price are required, since getInt and getString throw when the
                    // key is absent; the later keys are optional and guarded by has().
                    payment.setHandlerFee(json.getInt("handlerFee"));
                    // Price arrives as a string and is parsed to float, for example "120.5"
                    // becomes 120.5f.
                    payment.setPrice(Float.parseFloat(json.getString("price")));
                    ArrayList<PriceItem> priceItems = new ArrayList<>();
                    if (json.has("showInvoice")) {
                        payment.setShowInvoice(json.getBoolean("showInvoice"));
                    }
                    if (json.has("balance")) {
                        payment.setBalance(json.getInt("balance"));
                    }
                    if (json.has("paymentMethods")) {
                        // Each entry of paymentMethods becomes a PriceItem titled with its string
                        // form; its price is filled only if paymentHandleFees names it.
                        JSONArray jsonArray = json.getJSONArray("paymentMethods");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            PriceItem item = new PriceItem();
                            item.title = (jsonArray.get(i).toString());
                            priceItems.add(item);
                        }
                    }
                    // paymentHandleFees is keyed by method title. For example {"CREDIT":"15"} sets
                    // 15.0 on the PriceItem titled CREDIT, and methods with no entry keep their
                    // default price.
                    if (json.has("paymentHandleFees")) {
                        JSONObject feesJson = json.getJSONObject("paymentHandleFees");
                        for (int i = 0; i < feesJson.length(); i++) {
                            for (PriceItem item : priceItems) {
                                if (feesJson.has(item.title)) {
                                    item.price = Float.parseFloat(feesJson.getString(item.title));
                                }
                            }
                        }
                        // The collected method list is attached to the bean only inside this
                        // branch, so it is attached only when paymentHandleFees is present.
                        payment.setPaymentMethods(priceItems);
                    }
                    // Products keep the server's array order, which matters because they are
                    // matched to cart items by index after parsing.
                    if (json.has("products")) {
                        JSONArray jsonArray = json.getJSONArray("products");
                        ArrayList products = new ArrayList<>();
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject productJson = jsonArray.getJSONObject(i);
                            ShoppingBean shoppingBean = new ShoppingBean();
                            if (productJson.has("id")) {
                                shoppingBean.setProductId(productJson.getString("id"));
                            }
                            if (productJson.has("title")) {
                                shoppingBean.setTitle(productJson.getString("title"));
                            }
                            if (productJson.has("price")) {
                                shoppingBean.setPrice(productJson.getString("price"));
                            }
                            if (productJson.has("coverImageUrl")) {
                                shoppingBean.setCoverImageUrl(productJson.getString("coverImageUrl"));
                            }
                            if (productJson.has("magazineProgram")) {
                                shoppingBean.setMagazineProgram(productJson.getBoolean("magazineProgram"));
                            }
                            if (productJson.has("type")) {
                                shoppingBean.setType(productJson.getString("type"));
                            }
                            if (productJson.has("categoryId")) {
                                shoppingBean.setCategoryId(productJson.getString("categoryId"));
                            }
                            if (productJson.has("publisher")) {
                                shoppingBean.setPublisher(productJson.getString("publisher"));
                            }
                            // Combo fields are read with get().toString(), so a non-string JSON
                            // value becomes its text form, for example an id of 42 becomes "42".
                            if (productJson.has("comboProducts")) {
                                JSONArray jsonArray2 = productJson.getJSONArray("comboProducts");
                                ArrayList<ComboProductDetail> list4 = new ArrayList<>();
                                for (int i2 = 0; i2 < jsonArray2.length(); i2++) {
                                    ComboProductDetail comboProductDetail = new ComboProductDetail();
                                    JSONObject comboJson = jsonArray2.getJSONObject(i2);
                                    if (comboJson.has("id")) {
                                        comboProductDetail.setId(comboJson.get("id").toString());
                                    }
                                    if (comboJson.has("title")) {
                                        comboProductDetail.setTitle(comboJson.get("title").toString());
                                    }
                                    if (comboJson.has("type")) {
                                        comboProductDetail.setType(comboJson.get("type").toString());
                                    }
                                    if (comboJson.has("coverImageUrl")) {
                                        comboProductDetail.setCoverImageUrl(comboJson.get("coverImageUrl").toString());
                                    }
                                    if (comboJson.has("main")) {
                                        comboProductDetail.setMain(comboJson.get("main").toString());
                                    }
                                    if (comboJson.has("abstract")) {
                                        comboProductDetail.setmAbstract(comboJson.getString("abstract"));
                                    }
                                    list4.add(comboProductDetail);
                                }
                                shoppingBean.setComboProducts(list4);
                            }
                            products.add(shoppingBean);
                        }
                        payment.setProducts(products);
                    }
                    if (json.has("coupons")) {
                        ArrayList<CouponBean> coupons = new ArrayList<>();
                        JSONArray jsonArray = json.getJSONArray("coupons");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject couponJson = jsonArray.getJSONObject(i);
                            CouponBean couponBean = new CouponBean();
                            if (couponJson.has("campaignName")) {
                                // A campaign name equal to str is replaced by a fixed label, and
                                // any other name is kept as sent.
                                if (couponJson.getString("campaignName").equals(str)) {
                                    couponBean.setCampaignName("禮券");
                                } else {
                                    couponBean.setCampaignName(couponJson.getString("campaignName"));
                                }
                            }
                            // When both endDate and campaignEndTime are present, the later
                            // campaignEndTime assignment overwrites endDate.
                            if (couponJson.has("endDate")) {
                                couponBean.setEndDate(couponJson.getLong("endDate"));
                            }
                            if (couponJson.has("amount")) {
                                // Amount is parsed from its string form to float, like price.
                                couponBean.setAmount(Float.parseFloat(couponJson.getString("amount")));
                            }
                            if (couponJson.has("code")) {
                                couponBean.setCode(couponJson.getString("code"));
                            }
                            if (couponJson.has("default")) {
                                couponBean.setDefaultCampaign(couponJson.getBoolean("default"));
                            }
                            if (couponJson.has("campaignEndTime")) {
                                couponBean.setEndDate(couponJson.getLong("campaignEndTime"));
                            }
                            coupons.add(couponBean);
                        }
                        payment.setCoupons(coupons);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    DebugUtils.logException(e);
                    payment = null;
                }
                // The pair is (PaymentBean or null after a parse failure, PaymentInfoBean from
                // Gson).
                checkoutInfo = new Pair(payment, payment_info);
            } else {
                checkoutInfo = null;
            }
            // Elapsed time in ms, for example a start of 1000 and a current time of 1750 give 750,
            // reported later as the string "750".
            long timestamp = System.currentTimeMillis() - this.startTime;
            // NetConnector's response code and error flag are shared static state from its most
            // recent request, so they are read here, before the IP lookup below makes another
            // request through it.
            int lastResponseCode = NetConnector.lastResponseCode;
            boolean zNetworkError = NetConnector.networkError;
            // A fresh random UUID on the sender identifies this checkout in the debug upload and
            // in the analytics event.
            sender.appConfig = UUID.randomUUID().toString();
            Context context = (Context) sender.rpcClient;
            DebugUtils.uploadInBackground(context, "user", "checkout uuid " + ((String) sender.appConfig));
            // ReaderPrefs is constructed before its static prefs field is read on the next line.
            new ReaderPrefs((Context) sender.rpcClient);
            SharedPreferences prefs = ReaderPrefs.prefs;
            // The public IP is looked up only while no user_ip is stored. It is fetched from an
            // external IP echo service with a 3000 ms timeout, falls back to the device's local
            // address, and is saved when prefs exist. With prefs null, the lookup repeats on each
            // checkout and nothing is saved.
            if ((prefs != null ? prefs.getString("user_ip", "") : str).isEmpty()) {
                String localHostName = BaseApi.baseHost;
                String userIp = NetConnector.getWithTimeout(3000, "https://whatismyip.akamai.com/");
                if (userIp == null || userIp.isEmpty()) {
                    userIp = AppUtils.getLocalIpAddress();
                }
                SharedPreferences sharedPreferences = ReaderPrefs.prefs;
                if (sharedPreferences != null) {
                    sharedPreferences.edit().putString("user_ip", userIp).apply();
                }
            }
            // Logs the payment status with the checkout uuid, the saved response code and error
            // flag, and the elapsed time as a string.
            AnalyticsTracker.getInstance().logPaymentStatus(context, (String) sender.appConfig, 0, lastResponseCode, "", "", zNetworkError, String.valueOf(timestamp));
            PaymentBean paymentBean = (PaymentBean) checkoutInfo.getFirst();
            paymentBean.setPaymentInfoBean((PaymentInfoBean) checkoutInfo.getSecond());
            // Server products and cart items are matched by position: product i corresponds to
            // cart item i. magazineProgram flows from server to cart, while thisTerm,
            // strComboArray and main flow from cart to server product. The loop is bounded by the
            // server list, so the cart needs at least that many items.
            for (int i = 0; i < paymentBean.getProducts().size(); i++) {
                ((ShoppingBean) items.get(i)).setMagazineProgram(((ShoppingBean) paymentBean.getProducts().get(i)).isMagazineProgram());
                ((ShoppingBean) paymentBean.getProducts().get(i)).setThisTerm(((ShoppingBean) items.get(i)).isThisTerm());
                ((ShoppingBean) paymentBean.getProducts().get(i)).setStrComboArray(((ShoppingBean) items.get(i)).getStrComboArray());
                ((ShoppingBean) paymentBean.getProducts().get(i)).setMain(((ShoppingBean) items.get(i)).isMain());
            }
            // Every coupon the server returned is marked valid.
            Iterator it2 = paymentBean.getCoupons().iterator();
            while (it2.hasNext()) {
                ((CouponBean) it2.next()).setValid(true);
            }
            // Sends the checkout events for the cart, then returns the server-built PaymentBean
            // with the original cart list.
            CheckoutSender.sendCheckoutEvents(sender, items);
            return new Pair(paymentBean, items);
        } else {
            if (fragment.activity.checkoutType == CheckoutType.BUFFET) {
                // Only the first cart item's product id is used; it forms the last path segment of
                // the buffet URL.
                String productId = ((ShoppingBean) items.get(0)).getProductId();
                // The displayed product is the checkout screen's own first item; its title is changed in
                // place.
                ShoppingBean shoppingBean2 = ((ShoppingBean) ((ArrayList) fragment.activity.shoppingBeans).get(0));
                ApiService.getInstanceOfType2().getClass();
                new Result<>();
                StringBuilder sb = new StringBuilder("https://");
                sb.append(BaseApi.baseHost);
                sb.append("/api/mobile/prisaria/3.0/androidCheckout/");
                sb.append(productId);
                String url2 = sb.toString();
                String buffetResponse = NetConnector.getWithRedirect(url2, false);
                Pair buffetInfo;
                if (buffetResponse != null && !buffetResponse.equals("")) {
                    PaymentInfoBean payment_info2 = (PaymentInfoBean) new GsonBuilder().create().fromJson(buffetResponse, PaymentInfoBean.class);
                    PaymentBean payment2 = null;
                    try {
                        payment2 = new PaymentBean();
                        JSONObject json2 = new JSONObject(buffetResponse);
                        // The buffet price is parsed as an integer, so "199" works, but "199.5"
                        // throws and is caught below, which leaves payment2 null.
                        payment2.setPrice(Integer.parseInt(json2.getString("price")));
                        ArrayList<PriceItem> items2 = new ArrayList<>();
                        // The buffet bean always shows the invoice and carries no handling fee,
                        // balance or coupons.
                        payment2.setShowInvoice(true);
                        // The server title is prefixed with a space, for example "Gold" and an
                        // existing "Plan" give "Gold Plan".
                        shoppingBean2.setTitle(json2.getString("title") + " " + shoppingBean2.getTitle());
                        ArrayList products2 = new ArrayList<>();
                        products2.add(shoppingBean2);
                        payment2.setProducts(products2);
                        if (json2.has("paymentMethods")) {
                            JSONArray jsonArray3 = json2.getJSONArray("paymentMethods");
                            for (int i3 = 0; i3 < jsonArray3.length(); i3++) {
                                PriceItem item2 = new PriceItem();
                                item2.title = jsonArray3.get(i3).toString();
                                items2.add(item2);
                            }
                        }
                        // Same title-keyed fee mapping as the retail path; the method list is
                        // attached only when fees are present.
                        if (json2.has("paymentHandleFees")) {
                            JSONObject feesJson = json2.getJSONObject("paymentHandleFees");
                            for (int i4 = 0; i4 < feesJson.length(); i4++) {
                                for (PriceItem item2 : items2) {
                                    if (feesJson.has(item2.title)) {
                                        item2.price = Float.parseFloat(feesJson.getString(item2.title));
                                    }
                                }
                            }
                            payment2.setPaymentMethods(items2);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        DebugUtils.logException(e);
                        payment2 = null;
                    }
                    buffetInfo = new Pair(payment2, payment_info2);
                } else {
                    buffetInfo = null;
                }
                PaymentBean paymentBean2 = (PaymentBean) buffetInfo.getFirst();
                paymentBean2.setPaymentInfoBean((PaymentInfoBean) buffetInfo.getSecond());
                Iterator it3 = paymentBean2.getPaymentMethods().iterator();
                while (it3.hasNext()) {
                    String paymentMethod = ((PriceItem) it3.next()).title;
                    DebugUtils.ensureReady();
                    DebugUtils.ensureReady();
                }
                // Returns the bean paired with the cart list after sending the checkout events.
                if (items != null) {
                    CheckoutSender.sendCheckoutEvents(sender, items);
                    return new Pair(paymentBean2, items);
                }
            }

            // A checkout type other than RETAIL or BUFFET reaches here without making any request.
            return null;
        }
    }
}
