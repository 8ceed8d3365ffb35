/*
 * Builds Firebase Analytics events and user properties from book, catalog element, shopping-cart
 * and Play Billing product data. Helper methods turn raw ids and type codes into readable labels:
 * getChannelName, getContentType, putCategories and formatDuration. Each log method gets
 * FirebaseAnalytics from its context, fills a Bundle with those labels and logs one event.
 * Purchase-style events put the item data in a nested "items" entry, next to currency, value and
 * payment_type. The class also stores reader toolbar visibility flags in the "ReadInterfaceType"
 * preferences and lazily creates the shared BillingClientLifecycle.
 */
package app.analytics2;

import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.facebook.login.ProxySettings;
import com.android.billingclient.api.ProductDetails;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.caldenor.base.BaseThemeActivity;
import com.caldenor.prisaria.MainApp;
import com.caldenor.network.beans.BookDetailBean;
import com.caldenor.network.beans.PermissionListBean;
import com.caldenor.network.beans.StoreValueBean;
import com.caldenor.network.beans.sub.ChannelListDetail;
import com.caldenor.network.beans.sub.ElementDetail;
import com.caldenor.network.beans.sub.PermissionDetail;
import com.caldenor.shopping.CouponBean;
import com.caldenor.shopping.ShoppingBean;
import com.tool.BillingClientLifecycle;

import app.account2.LoginManager;
import app.analytics.BookListRepository;
import app.text.StringFormatter;
import app.payment.CheckoutManager;
import app.support.CategoryLookup;
import kotlin.text.StringsKt;
import compat.CheckoutSender;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

public final class AnalyticsTracker {
    /**
     * Shared instance that the static logAddToCart uses to reach the instance method logBookEvent.
     */
    public static final AnalyticsTracker INSTANCE = new AnalyticsTracker();

    /**
     * Hours are not wrapped, so 90,000,000 ms gives "25:00:00.000". For example, 3,723,456 ms is 1
     * h, 2 min and 3 s, with 456,000 micros left over in the last second, which divides to 456,
     * giving "01:02:03.456".
     */
    public static String formatDuration(long millis) {
        return String.format(Locale.ROOT, "%02d:%02d:%02d.%03d", Long.valueOf(TimeUnit.MILLISECONDS.toHours(millis)), Long.valueOf(TimeUnit.MILLISECONDS.toMinutes(millis) % TimeUnit.HOURS.toMinutes(1L)), Long.valueOf(TimeUnit.MILLISECONDS.toSeconds(millis) % TimeUnit.MINUTES.toSeconds(1L)), Long.valueOf((TimeUnit.MILLISECONDS.toMicros(millis) % TimeUnit.SECONDS.toMicros(1L)) / 1000));
    }

    /**
     * Maps a channel id to a display name: id "1" gets its own fixed label; null, empty or "0"
     * gets the retail label; any other id is looked up by exact match in the cached channel list.
     */
    public static String getChannelName(Context context, String channelId) {
        if (Objects.equals(channelId, "1")) {
            return "飽讀";
        }
        if (channelId != null && channelId.length() != 0 && !channelId.equals("0")) {
            // A new repository is built on every call, keyed by the domain from ProxySettings;
            // only its cached channel list is read, so the result depends on what has already been
            // cached for this context.
            BookListRepository bookListRepository = new BookListRepository(ProxySettings.getDomain(context));
            ArrayList<ChannelListDetail> channelsCached = (ArrayList<ChannelListDetail>) bookListRepository.getChannelsCached(context);
            for (ChannelListDetail channelListDetail : channelsCached) {
                if (Objects.equals(channelListDetail.getId(), channelId)) {
                    return channelListDetail.getChineseName();
                }
            }
            // An id that is absent from the cache is returned unchanged, so analytics still
            // receives a value rather than null.
            return channelId;
        }
        return "零售";
    }

    /**
     * A non-empty fileType always decides the label and mediaType is then ignored; mediaType is
     * only used when fileType is null or empty.
     */
    public static String getContentType(String fileType, Integer mediaType) {
        String contentType;
        if (fileType != null && fileType.length() != 0) {
            Locale locale = Locale.ROOT;
            String lowerCase = fileType.toLowerCase(locale);
            String formats = "";
            // Each hash case still compares the whole string, so a different string with the same
            // hash drops through to the substring checks below.
            switch (lowerCase.hashCode()) {
                case 3772:
                    if (lowerCase.equals("vr")) {
                        return "VR影片";
                    }
                    break;
                case 93166550:
                    if (lowerCase.equals("audio")) {
                        return "音頻";
                    }
                    break;
                case 112202875:
                    if (lowerCase.equals("video")) {
                        return "影片";
                    }
                    break;
            }
            // The checks are case-insensitive because the input was lowercased with Locale.ROOT.
            // For example, "epub,pdf" gives "EPUB/PDF", "jpeg" alone gives "PDF", and "mobi"
            // matches nothing and returns an empty string.
            if (StringsKt.contains(lowerCase, "epub", false)) {
                formats = formats.concat("EPUB");
            }
            if (StringsKt.contains(lowerCase, "pdf", false) || StringsKt.contains(lowerCase, "jpeg", false)) {
                contentType = ((formats.length() > 0 ? formats.concat("/") : formats) + "PDF");
            } else {
                contentType = formats;
            }
            return contentType;
        } else if (mediaType != null && mediaType.intValue() == 0) {
            return "影片";
        } else {
            if (mediaType != null && mediaType.intValue() == 1) {
                return "音頻";
            }
            if (mediaType != null && mediaType.intValue() == 2) {
                return "VR影片";
            }
            return "影音";
        }
    }

    /**
     * Returns true when the flag has never been written.
     */
    public static boolean isTopVisible(Context context) {
        return context.getSharedPreferences("ReadInterfaceType", Context.MODE_PRIVATE).getBoolean("top_visible", true);
    }

    /**
     * Sets the "user_role" user property and, when a user state exists, the "user_identity"
     * property from its library name.
     */
    public static void logUserRole(Context context) {
        FirebaseAnalytics analytics = FirebaseAnalytics.getInstance(context);
        String role = "一般會員";
        // A missing user state and binding status code 5 both count as not logged in.
        if (LoginManager.getInstance().userState != null && LoginManager.getInstance().userState.bindingStatusCode != 5) {
            PermissionListBean permissionListBean = LoginManager.getInstance().userState.permissionList;
            if (permissionListBean != null) {
                // The subscription labels are only used when a non-empty last-time value is
                // present; in that case an empty permission data array means expired and a
                // non-empty one means subscribed. Otherwise the regular-member default stays.
                if (permissionListBean.getPrisariaLastTime() != null && permissionListBean.getPrisariaLastTime().length() != 0) {
                    PermissionDetail[] permissionDetailArr = permissionListBean.getData();
                    role = permissionDetailArr.length == 0 ? "飽讀已過期" : "飽讀訂閱中";
                }
            }
        } else {
            role = "未登入";
        }
        analytics.setUserProperty("user_role", role);
        // This check does not look at the binding status, so a user with code 5 still gets
        // "user_identity" set.
        if (LoginManager.getInstance().userState != null) {
            analytics.setUserProperty("user_identity", LoginManager.getInstance().userState.libraryName);
        }
    }

    /**
     * Unlike logBookEvent, this event adds channel_name and passes the book's mediaType to
     * getContentType.
     */
    public static void logLibraryViewer(Context context, BookDetailBean bookDetailBean) {
        FirebaseAnalytics analytics = FirebaseAnalytics.getInstance(context);
        Bundle bundle = new Bundle();
        bundle.putString("item_id", bookDetailBean.getProductId());
        bundle.putString("item_name", bookDetailBean.getTitle());
        String channelId = bookDetailBean.getChannelId();
        bundle.putString("channel_name", getChannelName(context, channelId));
        bundle.putString("item_category", CategoryLookup.getInstance().getChinesePathById(bookDetailBean.getCategoryId()));
        bundle.putString("item_brand", bookDetailBean.getPublisher());
        bundle.putString("content_type", getContentType(bookDetailBean.getFileType(), bookDetailBean.getMediaType()));
        bundle.putString("item_price", bookDetailBean.getPrice());
        analytics.logEvent("library_viewer", bundle);
    }

    /**
     * Uses the application-wide MainApp.instance as the context, so callers need no Activity.
     */
    public static void logAddToCart(BookDetailBean bookDetailBean) {
        INSTANCE.logBookEvent(MainApp.instance, bookDetailBean, "add_to_cart");
    }

    public static void logLogin(Context context, String method) {
        FirebaseAnalytics analytics = FirebaseAnalytics.getInstance(context);
        Bundle bundle = new Bundle();
        bundle.putString("method", method);
        analytics.logEvent("login", bundle);
    }

    // Puts each level of the category path into "item_category", then numbered keys from 2 on.
    public static void putCategories(Bundle bundle, String categoryId) {
        // A null or empty id, or an id that has no category path, adds no keys.
        if (categoryId == null || categoryId.length() == 0) {
            return;
        }
        String chinesePathById = CategoryLookup.getInstance().getChinesePathById(categoryId);
        if (chinesePathById != null && chinesePathById.length() != 0) {
            // A limit of 0 keeps every piece; with a path "A/B", "A" goes to "item_category" and
            // "B" goes to the key that StringFormatter.appendIndex builds from 2 and
            // "item_category".
            List<String> categories = StringsKt.split(chinesePathById, new String[]{"/"}, false, 0);
            if (categories.isEmpty()) {
                return;
            }
            int i = 0;
            for (String category : categories) {
                String key = "item_category";
                if (i > 0) {
                    key = StringFormatter.appendIndex(i + 1, key);
                }
                bundle.putString(key, category);
                i++;
            }
        }
    }

    public static void setBackVisible(Context context, boolean visible) {
        // apply() updates the in-memory preferences at once and writes them to disk in the
        // background.
        context.getSharedPreferences("ReadInterfaceType", Context.MODE_PRIVATE).edit().putBoolean("back_visible", visible).apply();
    }

    public static void setTopVisible(Context context, boolean visible) {
        context.getSharedPreferences("ReadInterfaceType", Context.MODE_PRIVATE).edit().putBoolean("top_visible", visible).apply();
    }

    /**
     * Lazily creates the single BillingClientLifecycle, stores it in its static instance field and
     * returns the stored one after that.
     */
    public BillingClientLifecycle getBillingLifecycle(MainApp app) {
        BillingClientLifecycle billingClientLifecycle = BillingClientLifecycle.instance;
        if (billingClientLifecycle == null) {
            synchronized (this) {
                // Reads the field again under the lock, so that two threads that both saw null do
                // not each create a client.
                billingClientLifecycle = BillingClientLifecycle.instance;
                if (billingClientLifecycle == null) {
                    billingClientLifecycle = new BillingClientLifecycle(app);
                    BillingClientLifecycle.instance = billingClientLifecycle;
                }
            }
        }
        return billingClientLifecycle;
    }

    /**
     * Logs "add_payment_info" for a Play Billing product. "subs" products are priced from the
     * first pricing phase of the first subscription offer; any other type is priced from its
     * one-time offer. Returns without logging when the context or product is null.
     */
    public static void logAddPaymentInfo(Context context, ProductDetails productDetails) {
        if (context == null || productDetails == null) {
            return;
        }
        Bundle bundle = new Bundle();
        String productType = productDetails.getProductType();
        double value = 0.0d;
        List offerDetailsList = productDetails.getSubscriptionOfferDetails();
        if (Objects.equals(productType, "subs")) {
            ProductDetails.SubscriptionOfferDetails offerDetails;
            ProductDetails.PricingPhases pricingPhases;
            List phaseList;
            ProductDetails.PricingPhase pricingPhase;
            double price;
            if (offerDetailsList != null && (offerDetails = (ProductDetails.SubscriptionOfferDetails) offerDetailsList.get(0)) != null
                    && (pricingPhases = offerDetails.getPricingPhases()) != null && (phaseList = pricingPhases.getPricingPhaseList()) != null
                    && (pricingPhase = (ProductDetails.PricingPhase) phaseList.get(0)) != null) {
                // Billing prices are in micros: 149,000,000 micros is 149.0. A null anywhere along
                // the chain gives a price of 0.
                price = (double) pricingPhase.getPriceAmountMicros() / 1000000;
            } else {
                price = 0.0d;
            }
            bundle.putDouble("price", price);
        } else {
            ProductDetails.OneTimePurchaseOfferDetails offer = productDetails.getOneTimePurchaseOfferDetails();
            bundle.putDouble("price", (double) offer.getPriceAmountMicros() / 1000000);
        }
        bundle.putString("item_id", productDetails.getProductId());
        bundle.putString("item_name", productDetails.getTitle());
        bundle.putString("item_brand", "iGold");
        bundle.putString("item_variant", "iGold");
        bundle.putInt("quantity", 1);
        Bundle bundle2 = new Bundle();
        bundle2.putBundle("items", bundle);
        // For subscriptions, currency falls back to "TWD" and value to 0 when any link in the same
        // chain is null.
        if (Objects.equals(productType, "subs")) {
            ProductDetails.SubscriptionOfferDetails offerDetails;
            ProductDetails.PricingPhases pricingPhases;
            List phaseList;
            ProductDetails.PricingPhase pricingPhase;
            String currency;
            if (offerDetailsList == null || (offerDetails = (ProductDetails.SubscriptionOfferDetails) offerDetailsList.get(0)) == null
                    || (pricingPhases = offerDetails.getPricingPhases()) == null || (phaseList = pricingPhases.getPricingPhaseList()) == null
                    || (pricingPhase = (ProductDetails.PricingPhase) phaseList.get(0)) == null
                    || (currency = pricingPhase.getPriceCurrencyCode()) == null) {
                currency = "TWD";
            }
            bundle2.putString("currency", currency);
            if (offerDetailsList != null) {
                // Value follows the same first-offer, first-phase path as the item price above, so
                // the two always agree.
                ProductDetails.SubscriptionOfferDetails firstOffer = (ProductDetails.SubscriptionOfferDetails) offerDetailsList.get(0);
                if (firstOffer != null) {
                    ProductDetails.PricingPhases phases = firstOffer.getPricingPhases();
                    if (phases != null) {
                        List phaseItems = phases.getPricingPhaseList();
                        if (phaseItems != null) {
                            ProductDetails.PricingPhase firstPhase = (ProductDetails.PricingPhase) phaseItems.get(0);
                            if (firstPhase != null) {
                                value = (double) firstPhase.getPriceAmountMicros() / 1000000;
                            }
                        }
                    }
                }
            }
            bundle2.putDouble("value", value);
        } else {
            // One-time products take currency and value straight from their one-time offer
            // details.
            ProductDetails.OneTimePurchaseOfferDetails offer = productDetails.getOneTimePurchaseOfferDetails();
            bundle2.putString("currency", offer.getPriceCurrencyCode());
            ProductDetails.OneTimePurchaseOfferDetails offer2 = productDetails.getOneTimePurchaseOfferDetails();
            bundle2.putDouble("value", (double) offer2.getPriceAmountMicros() / 1000000);
        }
        bundle2.putString("payment_type", "IAP");
        FirebaseAnalytics analytics = FirebaseAnalytics.getInstance(context);
        analytics.logEvent("add_payment_info", bundle2);
    }

    /**
     * Leaves out channel_name and passes a null mediaType, so a book with an empty fileType gets
     * the generic audio-visual label.
     */
    public void logBookEvent(Context context, BookDetailBean bookDetailBean, String eventName) {
        FirebaseAnalytics analytics = FirebaseAnalytics.getInstance(context);
        Bundle bundle = new Bundle();
        bundle.putString("item_id", bookDetailBean.getProductId());
        bundle.putString("item_name", bookDetailBean.getTitle());
        bundle.putString("item_category", CategoryLookup.getInstance().getChinesePathById(bookDetailBean.getCategoryId()));
        bundle.putString("item_brand", bookDetailBean.getPublisher());
        bundle.putString("content_type", getContentType(bookDetailBean.getFileType(), null));
        bundle.putString("item_price", bookDetailBean.getPrice());
        analytics.logEvent(eventName, bundle);
    }

    /**
     * Same fields as logLibraryViewer, under whatever event name the caller passes.
     */
    public void logElementEvent(Context context, ElementDetail elementDetail, String eventName) {
        FirebaseAnalytics analytics = FirebaseAnalytics.getInstance(context);
        Bundle bundle = new Bundle();
        bundle.putString("item_id", elementDetail.getProductId());
        bundle.putString("item_name", elementDetail.getTitle());
        String channelId = elementDetail.getChannelId();
        bundle.putString("channel_name", getChannelName(context, channelId));
        bundle.putString("item_category", CategoryLookup.getInstance().getChinesePathById(elementDetail.getCategoryId()));
        bundle.putString("item_brand", elementDetail.getPublisher());
        bundle.putString("content_type", getContentType(elementDetail.getFileType(), null));
        bundle.putString("item_price", elementDetail.getPrice());
        analytics.logEvent(eventName, bundle);
    }

    /**
     * Matches logElementEvent with the event name fixed to "library_viewer".
     */
    public void logElementViewer(Context context, ElementDetail elementDetail) {
        FirebaseAnalytics analytics = FirebaseAnalytics.getInstance(context);
        Bundle bundle = new Bundle();
        bundle.putString("item_id", elementDetail.getProductId());
        bundle.putString("item_name", elementDetail.getTitle());
        String channelId = elementDetail.getChannelId();
        bundle.putString("channel_name", getChannelName(context, channelId));
        bundle.putString("item_category", CategoryLookup.getInstance().getChinesePathById(elementDetail.getCategoryId()));
        bundle.putString("item_brand", elementDetail.getPublisher());
        bundle.putString("content_type", getContentType(elementDetail.getFileType(), null));
        bundle.putString("item_price", elementDetail.getPrice());
        analytics.logEvent("library_viewer", bundle);
    }

    /**
     * Adds "view_duration", the viewing time as an hh:mm:ss.mmm string from formatDuration; 65,000
     * ms is logged as "00:01:05.000".
     */
    public void logLibraryViewerPause(BaseThemeActivity baseThemeActivity, ElementDetail elementDetail, long durationMs) {
        FirebaseAnalytics analytics = FirebaseAnalytics.getInstance(baseThemeActivity);
        Bundle bundle = new Bundle();
        bundle.putString("item_id", elementDetail.getProductId());
        bundle.putString("item_name", elementDetail.getTitle());
        String channelId = elementDetail.getChannelId();
        bundle.putString("channel_name", getChannelName(baseThemeActivity, channelId));
        bundle.putString("item_category", CategoryLookup.getInstance().getChinesePathById(elementDetail.getCategoryId()));
        bundle.putString("item_brand", elementDetail.getPublisher());
        bundle.putString("content_type", getContentType(elementDetail.getFileType(), null));
        bundle.putString("item_price", elementDetail.getPrice());
        bundle.putString("view_duration", formatDuration(durationMs));
        analytics.logEvent("library_viewer_pause", bundle);
    }

    /**
     * Takes raw fields instead of a bean; item_brand is written explicitly as null.
     */
    public void logListBuy(Context context, String productId, String title, String categoryId, String fileType, String price) {
        FirebaseAnalytics analytics = FirebaseAnalytics.getInstance(context);
        Bundle bundle = new Bundle();
        bundle.putString("item_id", productId);
        bundle.putString("item_name", title);
        bundle.putString("item_category", CategoryLookup.getInstance().getChinesePathById(categoryId));
        bundle.putString("item_brand", null);
        bundle.putString("content_type", getContentType(fileType, null));
        bundle.putString("item_price", price);
        analytics.logEvent("list_buy", bundle);
    }

    /**
     * Copies only id, title, category, publisher, file type and price into a temporary
     * BookDetailBean so that it can reuse logBookEvent; channel and media type are not carried
     * over.
     */
    public void logPreviewBuy(Context context, ElementDetail elementDetail) {
        BookDetailBean bookDetailBean = new BookDetailBean();
        bookDetailBean.setProductId(elementDetail.getProductId());
        bookDetailBean.setTitle(elementDetail.getTitle());
        bookDetailBean.setCategoryId(elementDetail.getCategoryId());
        bookDetailBean.setPublisher(elementDetail.getPublisher());
        bookDetailBean.setFileType(elementDetail.getFileType());
        bookDetailBean.setPrice(elementDetail.getPrice());
        logBookEvent(context, bookDetailBean, "preview_buy");
    }

    /**
     * Logs "purchase" for a one-time Play Billing product, with price, currency and value all
     * taken from its one-time offer. Returns when the application or product is null.
     */
    public static void logPurchase(Application application, StoreValueBean storeValueBean, ProductDetails productDetails) {
        if (application == null || productDetails == null) {
            return;
        }
        Bundle bundle = new Bundle();
        ProductDetails.OneTimePurchaseOfferDetails offer = productDetails.getOneTimePurchaseOfferDetails();
        bundle.putDouble("price", offer.getPriceAmountMicros() / 1000000.0d);
        bundle.putString("item_id", productDetails.getProductId());
        // The item name comes from the store value bean, not from the product's billing title.
        bundle.putString("item_name", storeValueBean.getTitle());
        bundle.putString("item_brand", "iGold");
        bundle.putString("item_variant", "iGold");
        bundle.putInt("quantity", 1);
        Bundle bundle2 = new Bundle();
        bundle2.putBundle("items", bundle);
        ProductDetails.OneTimePurchaseOfferDetails offer2 = productDetails.getOneTimePurchaseOfferDetails();
        bundle2.putString("currency", offer2.getPriceCurrencyCode());
        ProductDetails.OneTimePurchaseOfferDetails offer3 = productDetails.getOneTimePurchaseOfferDetails();
        bundle2.putDouble("value", offer3.getPriceAmountMicros() / 1000000.0d);
        bundle2.putString("payment_type", "IAP");
        FirebaseAnalytics analytics = FirebaseAnalytics.getInstance(application);
        analytics.logEvent("purchase", bundle2);
    }

    /**
     * Review fields come first, followed by the same item fields as logElementEvent.
     */
    public void logReviewDetail(Context context, ElementDetail elementDetail, String reviewScore, String reviewContent) {
        FirebaseAnalytics analytics = FirebaseAnalytics.getInstance(context);
        Bundle bundle = new Bundle();
        bundle.putString("review_score", reviewScore);
        bundle.putString("review_content", reviewContent);
        bundle.putString("item_id", elementDetail.getProductId());
        bundle.putString("item_name", elementDetail.getTitle());
        String channelId = elementDetail.getChannelId();
        bundle.putString("channel_name", getChannelName(context, channelId));
        bundle.putString("item_category", CategoryLookup.getInstance().getChinesePathById(elementDetail.getCategoryId()));
        bundle.putString("item_brand", elementDetail.getPublisher());
        bundle.putString("content_type", getContentType(elementDetail.getFileType(), null));
        bundle.putString("item_price", elementDetail.getPrice());
        analytics.logEvent("review_detail", bundle);
    }

    /**
     * Identical payload to logReviewDetail; only the event name differs.
     */
    public void logReviewLibrary(Context context, ElementDetail elementDetail, String reviewScore, String reviewContent) {
        FirebaseAnalytics analytics = FirebaseAnalytics.getInstance(context);
        Bundle bundle = new Bundle();
        bundle.putString("review_score", reviewScore);
        bundle.putString("review_content", reviewContent);
        bundle.putString("item_id", elementDetail.getProductId());
        bundle.putString("item_name", elementDetail.getTitle());
        String channelId = elementDetail.getChannelId();
        bundle.putString("channel_name", getChannelName(context, channelId));
        bundle.putString("item_category", CategoryLookup.getInstance().getChinesePathById(elementDetail.getCategoryId()));
        bundle.putString("item_brand", elementDetail.getPublisher());
        bundle.putString("content_type", getContentType(elementDetail.getFileType(), null));
        bundle.putString("item_price", elementDetail.getPrice());
        analytics.logEvent("review_library", bundle);
    }

    /**
     * Logs a "purchase" event for the checkout cart, paid with stored value and in "TWD". Returns
     * without logging when the context or manager is null or the cart is empty.
     */
    public static void logStoredValuePurchase(Context context, CheckoutManager checkoutManager) {
        if (context == null || checkoutManager == null) {
            return;
        }
        CheckoutSender checkoutSender = checkoutManager.dataStore;
        ArrayList<ShoppingBean> items = (ArrayList<ShoppingBean>) checkoutSender.installations;
        if (items.size() == 0) {
            return;
        }
        ArrayList itemBundles = new ArrayList<>();
        double total = 0.0d;
        for (ShoppingBean shoppingBean : items) {
            Bundle bundle = new Bundle();
            String price = shoppingBean.getPrice();
            // Prices are strings parsed with Double.parseDouble; a price that is not numeric
            // throws NumberFormatException, and then no event is logged.
            bundle.putDouble("price", Double.parseDouble(price));
            bundle.putString("item_id", shoppingBean.getProductId());
            bundle.putString("item_name", shoppingBean.getTitle());
            bundle.putString("item_brand", shoppingBean.getPublisher());
            bundle.putString("item_variant", getContentType(shoppingBean.getFileType(), shoppingBean.getMediaType()));
            bundle.putInt("quantity", 1);
            putCategories(bundle, shoppingBean.getCategoryId());
            itemBundles.add(bundle);
            String itemPrice = shoppingBean.getPrice();
            // The event value is the sum of the item prices: "120" and "80.5" give 200.5.
            total += Double.parseDouble(itemPrice);
        }
        Bundle bundle2 = new Bundle();
        bundle2.putParcelableArrayList("items", itemBundles);
        bundle2.putString("currency", "TWD");
        bundle2.putDouble("value", total);
        bundle2.putString("payment_type", "STORED_VALUE");
        // Coupon name and discount amount are added only when a coupon is attached to the
        // checkout.
        CouponBean couponBean = (CouponBean) checkoutSender.heartbeatProvider;
        if (couponBean != null) {
            bundle2.putString("coupon", couponBean.getCampaignName());
            bundle2.putFloat("discount", ((CouponBean) checkoutSender.heartbeatProvider).getAmount());
        }
        FirebaseAnalytics analytics = FirebaseAnalytics.getInstance(context);
        analytics.logEvent("purchase", bundle2);
    }

    /**
     * Returns early on a null context, book or price, so the parses below always receive a
     * non-null string.
     */
    public static void logViewItem(Context context, BookDetailBean bookDetailBean) {
        if (context == null || bookDetailBean == null || bookDetailBean.getPrice() == null) {
            return;
        }
        Bundle bundle = new Bundle();
        String price = bookDetailBean.getPrice();
        bundle.putDouble("price", Double.parseDouble(price));
        bundle.putString("item_id", bookDetailBean.getProductId());
        bundle.putString("item_name", bookDetailBean.getTitle());
        bundle.putString("item_brand", bookDetailBean.getPublisher());
        bundle.putString("item_variant", getContentType(bookDetailBean.getFileType(), bookDetailBean.getMediaType()));
        bundle.putInt("quantity", 1);
        putCategories(bundle, bookDetailBean.getCategoryId());
        Bundle bundle2 = new Bundle();
        bundle2.putBundle("items", bundle);
        bundle2.putString("currency", "TWD");
        String price2 = bookDetailBean.getPrice();
        // The event value is the same parsed price as the single item, since quantity is fixed at
        // 1.
        bundle2.putDouble("value", Double.parseDouble(price2));
        FirebaseAnalytics analytics = FirebaseAnalytics.getInstance(context);
        analytics.logEvent("view_item", bundle2);
    }
}
