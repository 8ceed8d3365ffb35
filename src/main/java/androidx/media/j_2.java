/*
 * Routes Android Handler messages to one of many unrelated screen, player and service behaviours,
 * chosen by the integer kind stored in a when the object is built, while b holds the object that
 * behaviour acts on and is cast to the type the kind expects. handleMessage switches on the kind
 * and then usually on msg.what; kinds 9 and 20 hand off to a and b, and c runs a task now or posts
 * it depending on the calling thread. For kind 0, sendMessageAtTime stamps the caller's uid and
 * pid on each queued message, and handleMessage then passes media-browser requests into
 * MediaBrowserServiceCompat's private binder through serviceBinder. The static helpers reach
 * private fields and methods of library classes by reflection, and each failure becomes an
 * unchecked exception. All branches run on the handler's looper thread; the few background jobs go
 * to single-thread executors that are shut down right after their one submit.
 */
package androidx.media;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.support.v4.os.ResultReceiver;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.core.view.ViewCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.core.view.ViewPropertyAnimatorCompat;
import androidx.interpolator.view.animation.FastOutSlowInInterpolator;

import androidx.appcompat.widget.GlobalLayoutListener;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.download.BookDownloader;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.caldenor.prisaria.CheckoutActivity;
import com.caldenor.prisaria.CheckoutClickListener;
import com.caldenor.prisaria.CommentPostActivity;
import com.caldenor.prisaria.HeightGridView;
import com.caldenor.prisaria.MainActivity;
import com.caldenor.prisaria.MainApp;
import com.caldenor.prisaria.MediaDetailActivity;
import com.caldenor.prisaria.PaymentMethodAdapter;
import com.caldenor.prisaria.PaymentMethodInfo;
import com.caldenor.prisaria.TaskDispatcher;
import com.caldenor.prisaria.TstarSubscribeActivity;
import com.caldenor.prisaria.ViboSubscribeActivity;
import com.caldenor.prisaria.WebviewActivity;
import com.caldenor.prisaria.view.DigestTTSPopUpView;
import com.caldenor.epubreader.epubTtsMVP.view.EpubTTSActivity;
import com.caldenor.network.beans.BookDetailBean;
import com.caldenor.network.beans.sub.BannerDetail;
import com.caldenor.network.beans.sub.ElementDetail;
import com.caldenor.shopping.CheckoutData;
import com.caldenor.shopping.CouponBean;
import com.caldenor.shopping.PaymentBean;
import com.caldenor.shopping.PaymentInfoBean;
import com.caldenor.shopping.ShoppingBean;
import com.caldenor.view.CommonDialogBuilder;
import com.caldenor.view.ProgressWheel;
import com.caldenor.view.PubuGridLayoutManager;
import com.support.floatactionbutton.ScrollAwareFABBehavior;

import account.ui.ActionDispatcher;
import account.ui.DigestManager;

import app.account2.BookcaseSync;
import app.account2.LoginManager;
import app.account2.RatingBoosterClickListener;
import app.account2.RatingBoosterManager;
import app.bookcase.model.AppState;
import app.bookcase3.BookcaseFolderFragment;
import app.bookcase3.FolderAdapter;
import app.bookdetail.ui.PreviewLauncher;
import app.bookdetail.ui.StyleUtils;
import app.bookshop.CartAdapter;
import app.bookshop.ShoppingCartItem;
import androidx.core.app.BundleCompat;
import app.crashreport.CrashReporter;
import app.crash.shield.CrashShieldHandler;
import app.digest.BuffetFragment;
import app.digest.DigestContentFragment;
import app.digest.HomeFragment;
import app.digest.NewspaperFragment;
import app.framework.CategoryRepository;
import tasks.LockStateRunnable;
import app.log.DebugUtils;
import app.network.api.NetConnector;
import app.payment.CheckoutManager;
import com.google.android.exoplayer2.PlaybackParameters;
import app.player.PlayerImpl;
import app.player.PositionInfo;
import app.player.PositionUpdate;
import app.reader.ReaderCallbackAdapter;
import app.support.AnalyticsTracker;
import app.support.PermissionChecker;
import app.support.TextHelper;
import app.support.ToastHelper;
import app.text.StringFormatter;
import app.util.ActionHandlerKt;
import app.util.CartCipherHolder;
import app.util.MultiRoleHolder;
import app.util2.AppUtils;

import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Both fields are final, so an instance keeps one kind for its whole life. b must be an instance
 * of the class that kind's branch casts to, or the first message for that kind throws
 * ClassCastException.
 */
public final class j_2 extends Handler {
    // selects which of the merged handler behaviours this instance runs
    public final int a;
    // object the messages are handled for
    public final Object b;

    /**
     * The no-argument Handler constructor binds to the Looper of the calling thread, so that
     * thread must already have one, as the main thread does, or Android throws when the object is
     * built.
     */
    public j_2(Object target, int kind) {
        super();
        this.a = kind;
        this.b = target;
    }

    /**
     * Runs the checkout screen for kind 9. what 1 fills the order from a PaymentBean, 2 fills the
     * delivery address, 3 reports a server error and 4 starts a background job that gets the login
     * label; other what values only reach the base call. b is a CheckoutManager whose activity
     * field owns every view touched here, so this must run on that activity's UI looper.
     */
    private final void a(Message msg) {
        super.handleMessage(msg);
        int what = msg.what;
        boolean showAddress = true;
        CheckoutManager activity = (CheckoutManager) b;

        if (what == 1) {
            // A missing bean ends handling silently. A null or empty product list instead shows
            // the empty-cart toast and finishes the checkout activity, so the rest of this branch
            // only ever runs with at least one product.
            PaymentBean paymentBean = (PaymentBean) msg.getData().getSerializable("key_paymentbean");
            if (paymentBean == null) {
                return;
            }
            if (paymentBean.getProducts() == null || paymentBean.getProducts().size() == 0) {
                CheckoutActivity activity2 = activity.activity;
                ToastHelper.showToast(activity2, 20, activity2.getString(com.caldenor.library.R.string.ShoppingCartEmpty));
                activity2.finish();
                return;
            }
            CheckoutActivity activity3 = activity.activity;
            // The products that can't be paid with stored value are listed in a dialog. This
            // happens only when the server marks stored value unavailable and sends both a
            // non-empty id list and a non-empty product list.
            if (paymentBean.getPaymentInfoBean() != null) {
                PaymentInfoBean paymentInfoBean = paymentBean.getPaymentInfoBean();
                boolean storedValueAvailable = paymentInfoBean.getStoredValueAvailable();
                if (!storedValueAvailable) {
                    ArrayList<Integer> storedValueUnavailableItems = paymentInfoBean.getStoredValueUnavailableItems();
                    ArrayList<ShoppingBean> products = paymentBean.getProducts();
                    if (storedValueUnavailableItems != null && !storedValueUnavailableItems.isEmpty() && products != null && !products.isEmpty()) {
                        ArrayList arrayList = new ArrayList();
                        // Unavailable ids are Integers and product ids are Strings, so each id is
                        // compared as its decimal text. Titles come out in the order of the id
                        // list: ids [12, 30] with product "30" titled B and product "12" titled A
                        // give "A\nB".
                        Iterator<Integer> it = storedValueUnavailableItems.iterator();
                        while (it.hasNext()) {
                            Integer next = it.next();
                            Iterator<ShoppingBean> it2 = products.iterator();
                            while (it2.hasNext()) {
                                ShoppingBean next2 = it2.next();
                                if (next2.getProductId().equals(String.valueOf(next))) {
                                    arrayList.add(next2.getTitle());
                                }
                            }
                        }
                        if (!arrayList.isEmpty()) {
                            // Joins the titles with newlines and no trailing separator. The first
                            // title is appended, then each later title is preceded by a newline,
                            // so one title gives exactly that title.
                            StringBuilder builder = new StringBuilder();
                            Iterator it3 = arrayList.iterator();
                            if (it3.hasNext()) {
                                while (true) {
                                    builder.append((CharSequence) it3.next());
                                    if (!it3.hasNext()) {
                                        break;
                                    }
                                    builder.append((CharSequence) "\n");
                                }
                            }
                            String builder2 = builder.toString();
                            // The dialog is built non-cancelable, and its OK button gets a
                            // CheckoutClickListener of kind 3.
                            CommonDialogBuilder builder3 = new CommonDialogBuilder(activity3.context);
                            builder3.setCancelable(false);
                            builder3.showTitle(activity3.getString(com.caldenor.library.R.string.PromoCodeNoProduct));
                            builder3.showMessage(builder2);
                            builder3.showOkButton(activity3.getString(com.caldenor.prisaria.R.string.OK), new CheckoutClickListener(activity3, 3));
                            builder3.create().show();
                        }
                    }
                }
            }
            // The (int) casts drop any fractional part, so a price of 120.9 becomes 120. Slots 1
            // and 4 of updateAmount get the price and the handling fee here, and slot 2 may get a
            // coupon amount further down.
            activity.activity.updateAmount(1, (int) paymentBean.getPrice(), false);
            activity.activity.updateAmount(4, (int) paymentBean.getHandlerFee(), false);
            CheckoutActivity activity4 = activity.activity;
            activity4.loadingBar.setVisibility(View.GONE);
            // The cart list is rebuilt from presenter.dataStore.installations, not from the bean.
            // The bean's products are also kept on the activity as shoppingBeans, and their ids
            // are used only as a lookup set.
            activity4.bookListView.setLayoutManager(new PubuGridLayoutManager(1, activity4, activity4.getClass()));
            ArrayList<ShoppingBean> products2 = activity4.shoppingBeans = paymentBean.getProducts();
            ArrayList<ShoppingBean> arrayList2 = (ArrayList) activity4.presenter.dataStore.installations;
            // Only whether a key is present matters later, so duplicate product ids in the
            // response collapse into one key without changing any result.
            HashMap hashMap2 = new HashMap();
            Iterator<ShoppingBean> it4 = products2.iterator();
            while (it4.hasNext()) {
                ShoppingBean next3 = it4.next();
                hashMap2.put(next3.getProductId(), next3);
            }
            ArrayList arrayList3 = new ArrayList();
            Iterator<ShoppingBean> it5 = arrayList2.iterator();
            while (it5.hasNext()) {
                ShoppingBean next4 = it5.next();
                ShoppingCartItem shoppingCartItem = new ShoppingCartItem();
                // An item is selected when its id is absent from the response products. Stored ids
                // "1" and "2" against a response holding only "2" give selected true for "1" and
                // false for "2".
                shoppingCartItem.selected = !hashMap2.containsKey(next4.getProductId());
                shoppingCartItem.product = next4;
                arrayList3.add(shoppingCartItem);
            }
            CartAdapter cartAdapter = new CartAdapter();
            cartAdapter.showOrders = false;
            cartAdapter.items = arrayList3;
            activity4.bookListView.setAdapter(cartAdapter);
            // The list fades in with the alpha_in animation once its adapter is set.
            activity4.bookListView.setAnimation(AnimationUtils.loadAnimation(activity4, com.example.pubushow.R.anim.alpha_in));
            activity.activity.setInvoiceVisible(paymentBean.isShowInvoice());
            CheckoutActivity activity5 = activity.activity;
            ArrayList arrayList4 = new ArrayList();
            // Of the server's payment methods, only the first entry whose method is STORED_VALUE
            // becomes a selectable PaymentMethodInfo, because the loop breaks on it. The list
            // therefore holds zero or one method, whatever else the server sends.
            if (paymentBean.getPaymentInfoBean() != null && paymentBean.getPaymentInfoBean().getPaymentMethodData() != null) {
                PaymentInfoBean paymentInfoBean2 = paymentBean.getPaymentInfoBean();
                ArrayList arrayList5 = new ArrayList();
                Iterator it6 = paymentInfoBean2.getPaymentMethodData().iterator();
                while (it6.hasNext()) {
                    PaymentInfoBean.PaymentMethodDataBean next6 = (PaymentInfoBean.PaymentMethodDataBean) it6.next();
                    if (next6.getMethod() != null && next6.getMethod().equals("STORED_VALUE")) {
                        PaymentMethodInfo paymentMethodInfo = new PaymentMethodInfo();
                        paymentMethodInfo.selected = false;
                        // The display name comes from a string resource, while code keeps the
                        // server's method string, which the visibility checks and notice label
                        // below compare against.
                        paymentMethodInfo.name = activity5.getString(com.caldenor.library.R.string.payWithIGold);
                        paymentMethodInfo.code = next6.getMethod();
                        paymentMethodInfo.methodData = next6;
                        arrayList5.add(paymentMethodInfo);
                        break;
                    }
                }
                arrayList4.addAll(arrayList5);
                // Preselects the first method. The keep-info layout is shown only when that
                // method's code is NEWEB_CREDIT_CARD, and the grid notice text is set for that
                // method. The whole step is skipped when the activity has no keep-info layout.
                if (arrayList4.size() != 0 && activity5.keepInfoLayout != null) {
                    ((PaymentMethodInfo) arrayList4.get(0)).selected = true;
                    boolean equals = ((PaymentMethodInfo) arrayList4.get(0)).code.equals("NEWEB_CREDIT_CARD");
                    activity5.keepInfoLayout.setVisibility(equals ? android.view.View.VISIBLE : android.view.View.GONE);
                    String method = ((PaymentMethodInfo) arrayList4.get(0)).code;
                    activity5.setGridInfoText(CheckoutActivity.getNoticeLabelRes(method), method);
                }
                // Does the same preselection, guarded by the one-click notice view; that view
                // shows only for SPGATEWAY_ONECLICK. When both views exist, the grid notice text
                // is set twice with the same method.
                if (arrayList4.size() != 0 && activity5.oneClickNoticeText != null) {
                    ((PaymentMethodInfo) arrayList4.get(0)).selected = true;
                    boolean equals = ((PaymentMethodInfo) arrayList4.get(0)).code.equals("SPGATEWAY_ONECLICK");
                    activity5.oneClickNoticeText.setVisibility(equals ? android.view.View.VISIBLE : android.view.View.GONE);
                    String method = ((PaymentMethodInfo) arrayList4.get(0)).code;
                    activity5.setGridInfoText(CheckoutActivity.getNoticeLabelRes(method), method);
                }
                // The adapter also gets the whole bean and the activity twice, once as context and
                // once as a second argument, before it is attached to the grid.
                PaymentMethodAdapter paymentMethodAdapter = new PaymentMethodAdapter(activity5, activity5, arrayList4, paymentBean);
                activity5.payTypeGrid.setAdapter(paymentMethodAdapter);
                if (arrayList4.size() != 0) {
                    Context context = activity5.context;
                    HeightGridView heightGridView = activity5.payTypeGrid;
                    // on large screens, shrink the column count so the payment items fit the grid width
                    if (MainApp.instance.isXLargeScreen && AppUtils.getOrientation(context) != 2) {
                        // Measures the first item with specs 0 and 0, which are MeasureSpec
                        // UNSPECIFIED, so the view reports its natural width, and its right
                        // padding is added. Example: 4 columns of 200 px in a 700 px grid need
                        // 800, so the grid drops to 700 / 200 = 3 columns.
                        View view = paymentMethodAdapter.getView(0, null, heightGridView);
                        view.measure(0, 0);
                        int measuredWidth = view.getPaddingRight() + view.getMeasuredWidth();
                        int width = heightGridView.getWidth();
                        if (heightGridView.getNumColumns() * measuredWidth > width) {
                            heightGridView.setNumColumns(width / measuredWidth);
                        }
                    }
                }
            }
            CheckoutActivity activity6 = activity.activity;
            ArrayList<CouponBean> coupons = paymentBean.getCoupons();
            // A null coupon list hides the redeem section. A non-null list, even an empty one,
            // shows it and makes the coupon row clickable with the activity as listener, while the
            // checkbox itself ignores direct taps.
            if (coupons != null) {
                activity6.redeemLayout.setVisibility(View.VISIBLE);
                activity6.couponLayout.setOnClickListener(activity6);
                activity6.couponLayout.setEnabled(true);
                activity6.couponCheckBox.setClickable(false);
                // Each default-campaign coupon with a non-zero amount is applied in turn, so when
                // there are several, the last one's label, amount and stored coupon win. The
                // amount is cast to int, so 50.7 becomes 50.
                for (CouponBean coupon : coupons) {
                    if (coupon.isDefaultCampaign() && coupon.getAmount() != 0.0f) {
                        activity6.couponCheckBox.setChecked(true);
                        activity6.prepaidCheckBox.setChecked(false);
                        int amount = (int) coupon.getAmount();
                        activity6.couponText.setText(activity6.buildColoredLabel(com.caldenor.library.R.string.UseBookVoucher, String.valueOf(amount)));
                        activity6.updateAmount(2, amount, false);
                        activity6.presenter.dataStore.heartbeatProvider = coupon;
                        activity6.couponApplied = true;
                    }
                }
            } else {
                activity6.redeemLayout.setVisibility(View.GONE);
            }
            CheckoutActivity activity7 = activity.activity;
            // The prepaid balance is offered only when it is non-zero and below the price. A
            // balance of 80 against a price of 120 shows it; 150 or 0 does not. hasDefaultCampaign
            // looks only at the campaign flag and ignores amounts, unlike the loop above.
            if (paymentBean.getBalance() < paymentBean.getPrice() && paymentBean.getBalance() != 0) {
                boolean hasDefaultCampaign = false;
                if (paymentBean.getCoupons() != null) {
                    Iterator<CouponBean> it7 = paymentBean.getCoupons().iterator();
                    while (it7.hasNext()) {
                        if (it7.next().isDefaultCampaign()) {
                            hasDefaultCampaign = true;
                            break;
                        }
                    }
                }
                activity7.showPrepaidBalance(String.valueOf(paymentBean.getBalance()), hasDefaultCampaign);
            }
            CheckoutActivity activity8 = activity.activity;
            // The checkout button and the quick-redeem text get CheckoutClickListener kinds 4 and
            // 5. The button is styled as enabled with true, unlike the address path, which passes
            // its showAddress flag.
            activity8.checkoutButton.setOnClickListener(new CheckoutClickListener(activity8, 4));
            StyleUtils.styleActionButton(activity8.context, true, activity8.checkoutButton);
            CheckoutActivity activity10 = activity.activity;
            activity10.quickRedeemText.setOnClickListener(new CheckoutClickListener(activity10, 5));
        } else if (what == 2) {
            // The bundle's optional key_address map supplies fallback values for fields the bean
            // leaves empty. Without that key the map stays empty and every lookup in it returns
            // null.
            Bundle data = msg.getData();
            PaymentBean paymentBean2 = (PaymentBean) data.getSerializable("key_paymentbean");
            HashMap<String, String> hashMap = new HashMap<>();
            if (data.containsKey("key_address")) {
                hashMap = (HashMap<String, String>) data.getSerializable("key_address");
            }
            if (paymentBean2 == null) {
                return;
            }
            CheckoutActivity activity11 = activity.activity;
            // The address views exist only after the stub has been inflated, so the findViewById
            // calls must follow this line.
            activity11.sendMessageStub.inflate();
            activity11.singleAddressLayout = (LinearLayout) activity11.findViewById(com.caldenor.prisaria.R.id.ll_not_address);
            activity11.moreAddressLayout = (LinearLayout) activity11.findViewById(com.caldenor.prisaria.R.id.ll_get_address);
            activity11.recipientText = (TextView) activity11.findViewById(com.caldenor.prisaria.R.id.tv_recipient);
            activity11.telephoneText = (TextView) activity11.findViewById(com.caldenor.prisaria.R.id.tv_telephone);
            activity11.moreAddressText = (TextView) activity11.findViewById(com.caldenor.prisaria.R.id.tv_more_address);
            activity11.addressText = (TextView) activity11.findViewById(com.caldenor.prisaria.R.id.tv_add_address);
            activity11.postCodeText = (TextView) activity11.findViewById(com.caldenor.prisaria.R.id.tv_change);
            PaymentInfoBean paymentInfoBean3 = paymentBean2.getPaymentInfoBean();
            if (paymentInfoBean3 != null) {
                String str5 = (String) hashMap.get("address");
                // The address section is hidden when neither the map nor the bean has an address,
                // or when the bean's ezship code is non-empty. Bean address "X" with ezship ""
                // shows it; any ezship code hides it. getEzshipCode must not be null at this
                // point.
                if ((str5 == null || str5.equals("")) && TextUtils.isEmpty(paymentInfoBean3.getAddress())
                        || !paymentInfoBean3.getEzshipCode().equals("")) {
                    showAddress = false;
                }
                // Exactly one of the two layouts is visible, and the checkout button's style
                // follows the same flag.
                activity11.moreAddressLayout.setVisibility(showAddress ? android.view.View.VISIBLE : android.view.View.GONE);
                activity11.singleAddressLayout.setVisibility(!showAddress ? android.view.View.VISIBLE : android.view.View.GONE);
                int i23 = com.caldenor.library.R.string.more_address_;
                // Bean values win only when both the postcode and the address are non-empty;
                // otherwise both come from the map, even if the bean had one of them. The
                // displayed pair is also written into the CheckoutData in
                // presenter.dataStore.appInfo, so the stored order matches what the screen shows.
                if (!TextUtils.isEmpty(paymentInfoBean3.getAddress()) && !TextUtils.isEmpty(paymentInfoBean3.getPostCode())) {
                    activity11.moreAddressText.setText(TextHelper.stripSpacesForLocale(activity11.getResources().getString(i23)) + paymentInfoBean3.getPostCode() + " " + paymentInfoBean3.getAddress());
                    ((CheckoutData) activity11.presenter.dataStore.appInfo).setPostCode(paymentInfoBean3.getPostCode());
                    ((CheckoutData) activity11.presenter.dataStore.appInfo).setAddress(paymentInfoBean3.getAddress());
                } else {
                    activity11.moreAddressText.setText(TextHelper.stripSpacesForLocale(activity11.getResources().getString(i23)) + ((String) hashMap.get("postcode")) + " " + ((String) hashMap.get("address")));
                    ((CheckoutData) activity11.presenter.dataStore.appInfo).setPostCode((String) hashMap.get("postcode"));
                    ((CheckoutData) activity11.presenter.dataStore.appInfo).setAddress((String) hashMap.get("address"));
                }
                StyleUtils.styleActionButton(activity11.context, showAddress, activity11.checkoutButton);
                // Telephone and recipient each choose between bean and map on their own, following
                // the same display-and-store rule as the address.
                if (!TextUtils.isEmpty(paymentInfoBean3.getTelephone())) {
                    activity11.telephoneText.setText(TextHelper.stripSpacesForLocale(activity11.getResources().getString(com.caldenor.library.R.string.telephone_)) + paymentInfoBean3.getTelephone());
                    ((CheckoutData) activity11.presenter.dataStore.appInfo).setTelephone(paymentInfoBean3.getTelephone());
                } else {
                    activity11.telephoneText.setText(TextHelper.stripSpacesForLocale(activity11.getResources().getString(com.caldenor.library.R.string.telephone_)) + ((String) hashMap.get("telephone")));
                    ((CheckoutData) activity11.presenter.dataStore.appInfo).setTelephone((String) hashMap.get("telephone"));
                }
                if (!TextUtils.isEmpty(paymentInfoBean3.getRecipient())) {
                    activity11.recipientText.setText(TextHelper.stripSpacesForLocale(activity11.getResources().getString(com.caldenor.library.R.string.recipient_)) + paymentInfoBean3.getRecipient());
                    ((CheckoutData) activity11.presenter.dataStore.appInfo).setRecipient(paymentInfoBean3.getRecipient());
                } else {
                    activity11.recipientText.setText(TextHelper.stripSpacesForLocale(activity11.getResources().getString(com.caldenor.library.R.string.recipient_)) + ((String) hashMap.get("recipient")));
                    ((CheckoutData) activity11.presenter.dataStore.appInfo).setRecipient((String) hashMap.get("recipient"));
                }
                // The add-address text gets a CheckoutClickListener of kind 6, and the change text
                // gets kind 0.
                activity11.addressText.setOnClickListener(new CheckoutClickListener(activity11, 6));
                activity11.postCodeText.setOnClickListener(new CheckoutClickListener(activity11, 0));
            }
        } else if (what == 3) {
            // The error text read from the bundle may be null; it is logged as it is.
            String string = msg.getData().getString("error_msg_key");
            Context context2 = activity.context;
            try {
                // thrown only to get a stack trace into the crash report
                throw new RuntimeException("Customized exception to trace shopping error, see log by view all sessions!");
            } catch (Exception e6) {
                e6.printStackTrace();
                // Three log lines record the last API response code, whether the current channel
                // id is empty, the checkout type and the error text. They are written before the
                // crash log is saved with the caught stack trace, so they travel with that report,
                // and a server-error toast follows.
                CrashReporter.logMessage("errorSendToCrashlytics catch exception!! api status " + NetConnector.lastResponseCode + " Session id is empty? " + TextUtils.isEmpty(AppState.currentChannelId));
                CrashReporter.logMessage("errorSendToCrashlytics catch exception!! getCheckoutItemType() " + activity.activity.checkoutType);
                CrashReporter.logMessage("errorSendToCrashlytics errorMsg " + string);
                CrashReporter.saveCrashLog(context2, e6);
                CheckoutActivity activity12 = activity.activity;
                DebugUtils.applyDeviceWorkaround("CheckoutActivity");
                ToastHelper.showToast(activity12, 20, activity12.getString(com.example.pubushow.R.string.ServerError));
            }
        } else if (what == 4) {
            // The login label is read on this thread and handed to the job. shutdown right after
            // submit lets that one job finish but accepts no more, so each what 4 message gets a
            // fresh single thread.
            CheckoutActivity activity13 = activity.activity;
            String loginLabel = LoginManager.getInstance().getLoginLabel();
            ExecutorService executor = Executors.newSingleThreadExecutor();
            executor.submit(new com.facebook.share.internal.i_2(21, activity, activity13, loginLabel, false));
            executor.shutdown();
        }
    }

    /**
     * Runs kind 20 against a ScrollAwareFABBehavior. It stops and forgets any thread the behaviour
     * still holds, makes the button visible again unless a hide is in progress, animates the
     * button back to full scale and opacity, and does the same for its badge text view.
     */
    private final void b(Message msg) {
        super.handleMessage(msg);
        ScrollAwareFABBehavior behavior = (ScrollAwareFABBehavior) b;
        Thread thread = behavior.currentThread;
        if (thread != null) {
            thread.interrupt();
            behavior.currentThread = null;
        }
        FloatingActionButton floatingActionButton = behavior.currentChild;
        // Visibility 4 is View.INVISIBLE. An invisible button is shown only while isHiding is
        // false; a GONE button stays GONE here but is still animated.
        if (!behavior.isHiding && floatingActionButton.getVisibility() == 4) {
            floatingActionButton.setVisibility(View.VISIBLE);
        }
        ViewPropertyAnimatorCompat fabAnimator = ViewCompat.animate(floatingActionButton);
        fabAnimator.scaleX(1.0f);
        fabAnimator.scaleY(1.0f);
        fabAnimator.alpha(1.0f);
        FastOutSlowInInterpolator animationInterpolator = ScrollAwareFABBehavior.animationInterpolator;
        fabAnimator.setInterpolator(animationInterpolator);
        fabAnimator.withLayer();
        // Clearing the listener means no listener left on this view's animator by an earlier
        // animation runs for this one.
        fabAnimator.setListener(null);
        fabAnimator.start();
        TextView textView = behavior.currentView;
        // The badge count changes only while the button is VISIBLE (0) and the cart has items with
        // a non-zero count. Otherwise the badge's text and visibility stay as they were, though it
        // is still animated below.
        if (textView != null && floatingActionButton.getVisibility() == 0) {
            int cartCount;
            if (CartCipherHolder.getInstance().getCartItems() == null) {
                cartCount = 0;
            } else {
                cartCount = StringFormatter.getCartCount();
            }
            if (CartCipherHolder.getInstance().getCartItems() != null && cartCount != 0) {
                textView.setVisibility(View.VISIBLE);
                textView.setText(String.valueOf(cartCount));
            }
        }
        ViewPropertyAnimatorCompat badgeAnimator = ViewCompat.animate(textView);
        badgeAnimator.scaleX(1.0f);
        badgeAnimator.scaleY(1.0f);
        badgeAnimator.alpha(1.0f);
        badgeAnimator.setInterpolator(animationInterpolator);
        badgeAnimator.withLayer();
        badgeAnimator.setListener(null);
        badgeAnimator.start();
    }

    /**
     * Called on this handler's looper thread, the task runs at once and in order with the caller.
     * From any other thread it is queued with post and runs later on the looper thread.
     */
    public void c(Runnable runnable) {
        if (Thread.currentThread() == getLooper().getThread()) {
            runnable.run();
        } else {
            post(runnable);
        }
    }

    @Override
    public final void handleMessage(Message msg) {
        // Every case ends in return, so no kind falls through into the next. Cases that call
        // super.handleMessage only reach Handler's own base method.
        switch (a) {
            // Kind 0 receives MediaBrowserCompat client requests over a Messenger. msg.what picks
            // the request, the bundle carries its arguments, and msg.replyTo is wrapped in an
            // ActionDispatcher so that serviceBinder can turn it into the service's callback
            // object.
            case 0: {
                Bundle data = msg.getData();
                int what = msg.what;
                ReaderCallbackAdapter adapter = (ReaderCallbackAdapter) b;
                switch (what) {
                    case 1: {
                        // The nested bundle gets the support library's class loader before
                        // anything is read from it, so the parcelables inside it can be rebuilt.
                        Bundle rootHints = data.getBundle("data_root_hints");
                        android.support.v4.media.session.MediaSessionCompat.ensureClassLoader(rootHints);
                        String packageName = data.getString("data_package_name");
                        int callingPid = data.getInt("data_calling_pid");
                        int callingUid = data.getInt("data_calling_uid");
                        ActionDispatcher callbacks = new ActionDispatcher(msg.replyTo, 6);
                        MediaBrowserServiceCompat service = (MediaBrowserServiceCompat) adapter.target;
                        // A connect is accepted only when the package named in the bundle is one
                        // of the packages the system lists for the calling uid, which
                        // sendMessageAtTime stamped from Binder. A uid owning only com.a that
                        // claims com.b, or a null name, reaches the throw.
                        if (packageName != null) {
                            String[] packagesForUid = service.getPackageManager().getPackagesForUid(callingUid);
                            for (String candidate : packagesForUid) {
                                if (candidate.equals(packageName)) {
                                    // On a match the connect goes to the service binder and the
                                    // method returns, so the mismatch exception is never thrown.
                                    serviceBinder(adapter, "connect", packageName, callingPid, callingUid, rootHints, callbacks);
                                    return;
                                }
                            }
                        }
                        throw new IllegalArgumentException("Package/uid mismatch: uid=" + callingUid + " package=" + packageName);
                    }
                    case 2: {
                        ActionDispatcher callbacks = new ActionDispatcher(msg.replyTo, 6);
                        serviceBinder(adapter, "disconnect", callbacks);
                        break;
                    }
                    case 3: {
                        Bundle options = data.getBundle("data_options");
                        android.support.v4.media.session.MediaSessionCompat.ensureClassLoader(options);
                        String mediaId = data.getString("data_media_item_id");
                        // The callback token is stored in the bundle as a binder, so it is read
                        // with BundleCompat rather than a plain getter.
                        IBinder token = BundleCompat.getBinder(data, "data_callback_token");
                        ActionDispatcher callbacks = new ActionDispatcher(msg.replyTo, 6);
                        serviceBinder(adapter, "addSubscription", mediaId, token, options, callbacks);
                        break;
                    }
                    case 4: {
                        String mediaId = data.getString("data_media_item_id");
                        IBinder token = BundleCompat.getBinder(data, "data_callback_token");
                        ActionDispatcher callbacks = new ActionDispatcher(msg.replyTo, 6);
                        // Removal is not passed to the binder by name. An h_2 task built from the
                        // same values goes through c and runs at once when this is already the
                        // looper thread.
                        c(new h_2(adapter, callbacks, mediaId, token, 0));
                        break;
                    }
                    case 5: {
                        String mediaId = data.getString("data_media_item_id");
                        ResultReceiver receiver = (ResultReceiver) data.getParcelable("data_result_receiver");
                        ActionDispatcher callbacks = new ActionDispatcher(msg.replyTo, 6);
                        // A request without a media id or without a result receiver is dropped
                        // with no reply.
                        if (!TextUtils.isEmpty(mediaId) && receiver != null) {
                            serviceBinder(adapter, "getMediaItem", mediaId, receiver, callbacks);
                        }
                        break;
                    }
                    case 6: {
                        Bundle rootHints = data.getBundle("data_root_hints");
                        android.support.v4.media.session.MediaSessionCompat.ensureClassLoader(rootHints);
                        ActionDispatcher callbacks = new ActionDispatcher(msg.replyTo, 6);
                        String packageName = data.getString("data_package_name");
                        int callingPid = data.getInt("data_calling_pid");
                        int callingUid = data.getInt("data_calling_uid");
                        // registerCallbacks takes the callbacks first and the caller's package,
                        // pid, uid and hints after, which is the reverse of the order used for
                        // connect.
                        serviceBinder(adapter, "registerCallbacks", callbacks, packageName, callingPid, callingUid, rootHints);
                        break;
                    }
                    case 7: {
                        ActionDispatcher callbacks = new ActionDispatcher(msg.replyTo, 6);
                        serviceBinder(adapter, "unregisterCallbacks", callbacks);
                        break;
                    }
                    case 8: {
                        Bundle searchExtras = data.getBundle("data_search_extras");
                        android.support.v4.media.session.MediaSessionCompat.ensureClassLoader(searchExtras);
                        String query = data.getString("data_search_query");
                        ResultReceiver receiver = (ResultReceiver) data.getParcelable("data_result_receiver");
                        ActionDispatcher callbacks = new ActionDispatcher(msg.replyTo, 6);
                        // A search needs a non-empty query and a receiver; the search extras may
                        // be null.
                        if (!TextUtils.isEmpty(query) && receiver != null) {
                            serviceBinder(adapter, "search", query, searchExtras, receiver, callbacks);
                        }
                        break;
                    }
                    case 9: {
                        Bundle actionExtras = data.getBundle("data_custom_action_extras");
                        android.support.v4.media.session.MediaSessionCompat.ensureClassLoader(actionExtras);
                        String action = data.getString("data_custom_action");
                        ResultReceiver receiver = (ResultReceiver) data.getParcelable("data_result_receiver");
                        ActionDispatcher callbacks = new ActionDispatcher(msg.replyTo, 6);
                        if (!TextUtils.isEmpty(action) && receiver != null) {
                            // A custom action, like removal, runs as an h_2 task through c and
                            // needs both a non-empty action and a receiver.
                            c(new h_2(adapter, callbacks, action, actionExtras, receiver));
                        }
                        break;
                    }
                    default:
                        // Unknown request codes are ignored, and the toString result is thrown
                        // away.
                        msg.toString();
                        break;
                }
                return;
            }
            // Kind 1 finishes a comment photo step: the progress dialog closes first. A ready
            // bitmap is shown after a global-layout listener is registered, so the listener sees
            // the layout pass that the new image triggers. With no bitmap, what 2 is sent to the
            // activity's own handler instead.
            case 1: {
                super.handleMessage(msg);
                CommentPostActivity postActivity = (CommentPostActivity) b;
                postActivity.sendCallback.dismissDialog();
                if (postActivity.bitmap != null) {
                    postActivity.pictureView.getViewTreeObserver().addOnGlobalLayoutListener(new GlobalLayoutListener(this, 6));
                    postActivity.pictureView.setImageBitmap(postActivity.bitmap);
                    postActivity.addPhotoLayout.setVisibility(View.VISIBLE);
                } else {
                    postActivity.handler.sendEmptyMessage(2);
                }
                return;
            }
            // Kind 2 acts only on what 8 and only while BookDownloader reports a network.
            // Notifications are then scheduled, and a logged-in user also gets two background
            // jobs, each on its own single-thread executor that is shut down right after submit.
            case 2:
                if (msg.what == 8) {
                    BookDownloader downloader = BookDownloader.getInstance();
                    MainActivity mainActivity = (MainActivity) b;
                    if (downloader.isNetworkConnected(mainActivity.context)) {
                        mainActivity.threadPoolHolder.scheduleNotifications(mainActivity.context, mainActivity.getSupportFragmentManager());
                        if (LoginManager.getInstance().isLoggedIn(mainActivity.context)) {
                            DigestManager manager = new DigestManager();
                            ExecutorService taskExecutor = Executors.newSingleThreadExecutor();
                            taskExecutor.submit(new TaskDispatcher(17, mainActivity, manager, false));
                            taskExecutor.shutdown();
                            Context context = mainActivity.context;
                            Intrinsics.checkNotNullParameter(context, "context");
                            ExecutorService executor = Executors.newSingleThreadExecutor();
                            executor.submit(new LockStateRunnable(context, 2));
                            executor.shutdown();
                        }
                        super.handleMessage(msg);
                    }
                }
                return;
            // Kind 3 drives the media detail screen. Each view field is checked before use and
            // throws UninitializedPropertyAccessException naming the property if it was never
            // assigned; checkNotNull on purchaseManager throws NullPointerException when it is
            // null.
            case 3: {
                Intrinsics.checkNotNullParameter(msg, "msg");
                super.handleMessage(msg);
                int i12 = msg.what;
                MediaDetailActivity activity2 = (MediaDetailActivity) b;
                if (i12 == 0) {
                    Intrinsics.checkNotNull(activity2.purchaseManager);
                    Button button = activity2.addToCartButton;
                    if (button == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("btAddToShoppingCart");
                        throw null;
                    }
                    // what 0 turns the add-to-cart button into an enabled, white-text
                    // confirm-purchase button, then lets purchaseManager show the cart badge on
                    // the floating button.
                    int colorWhite = activity2.context.getResources().getColor(com.example.pubushow.R.color.white);
                    button.setBackgroundResource(com.caldenor.library.R.drawable.btn_shape_orange2);
                    button.setText(com.caldenor.library.R.string.DeterminedPurchase);
                    button.setTextColor(colorWhite);
                    button.setEnabled(true);
                    CartCipherHolder purchaseManager2 = activity2.purchaseManager;
                    Intrinsics.checkNotNull(purchaseManager2);
                    FloatingActionButton fab = activity2.fab;
                    if (fab == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("fab");
                        throw null;
                    }
                    TextView fabBadge = activity2.fabBadge;
                    if (fabBadge == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("fabBadge");
                        throw null;
                    }
                    purchaseManager2.showCartBadge(fab, fabBadge);
                } else if (i12 == 1) {
                    Intrinsics.checkNotNull(activity2.purchaseManager);
                    Button button2 = activity2.addToCartButton;
                    if (button2 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("btAddToShoppingCart");
                        throw null;
                    }
                    button2.setVisibility(false ? android.view.View.VISIBLE : android.view.View.GONE);
                    Intrinsics.checkNotNull(activity2.purchaseManager);
                    Button button3 = activity2.toBookCaseButton;
                    if (button3 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("btToBookCase");
                        throw null;
                    }
                    button3.setVisibility(false ? android.view.View.VISIBLE : android.view.View.GONE);
                    Intrinsics.checkNotNull(activity2.purchaseManager);
                    Button button4 = activity2.alreadyInBookCaseButton;
                    if (button4 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("btAlreadyInBookCase");
                        throw null;
                    }
                    button4.setVisibility(true ? android.view.View.VISIBLE : android.view.View.GONE);
                    ToastHelper.showToast(activity2.context, 20, activity2.getString(com.caldenor.library.R.string.addbooksuccess));
                } else if (i12 == 2) {
                    // what 2 shows a fixed failure toast text.
                    ToastHelper.showToast(activity2.context, 20, "加入我的內容失敗");
                } else if (i12 == activity2.msgShowLoading) {
                    activity2.loadingDialog.showDialog();
                } else if (i12 == activity2.msgHideLoading) {
                    activity2.loadingDialog.dismissDialog();
                } else if (i12 == activity2.msgUpdateButtons) {
                    boolean enable = true;
                    // msg.obj must be an ElementDetail or null. A non-null detail switches the
                    // branches below to showing the already-in-bookcase button rather than
                    // to-bookcase.
                    ElementDetail detail = (ElementDetail) msg.obj;
                    // All six action buttons are hidden first, so the labelled block only has to
                    // turn on the ones that apply. List types other than 1, 2 and 7 end with every
                    // button hidden.
                    View view2 = activity2.tryOutButton;
                    if (view2 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("btTryOut");
                        throw null;
                    }
                    view2.setVisibility(View.GONE);
                    View view3 = activity2.readButton;
                    if (view3 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("btRead");
                        throw null;
                    }
                    view3.setVisibility(View.GONE);
                    View view4 = activity2.toBookCaseButton;
                    if (view4 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("btToBookCase");
                        throw null;
                    }
                    view4.setVisibility(View.GONE);
                    View btSubscribePrisaRia = activity2.subscribeButton;
                    if (btSubscribePrisaRia == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("btSubscribePrisaRia");
                        throw null;
                    }
                    btSubscribePrisaRia.setVisibility(View.GONE);
                    View btAddToShoppingCart = activity2.addToCartButton;
                    if (btAddToShoppingCart == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("btAddToShoppingCart");
                        throw null;
                    }
                    btAddToShoppingCart.setVisibility(View.GONE);
                    View btAlreadyInBookCase = activity2.alreadyInBookCaseButton;
                    if (btAlreadyInBookCase == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("btAlreadyInBookCase");
                        throw null;
                    }
                    btAlreadyInBookCase.setVisibility(View.GONE);
                    int listType = activity2.bookListType;
                    String albumTypeCode = activity2.albumTypeCode;
                    // The updateButtons label lets the logged-in cart path leave early, with only
                    // read and already-in-bookcase shown.
                    updateButtons:
                    {
                        // List type 2 shows nothing unless cartEnabled is true. Logged in with a
                        // detail, it shows read and already-in-bookcase. Otherwise an item that is
                        // free for trial shows read and add-to-cart, and any other item shows
                        // try-out and add-to-cart.
                        if (listType == 2) {
                            if (activity2.cartEnabled) {
                                if (LoginManager.getInstance().isLoggedIn(activity2.context)) {
                                    if (detail != null) {
                                        Intrinsics.checkNotNull(activity2.purchaseManager);
                                        Button readButton = activity2.readButton;
                                        if (readButton == null) {
                                            Intrinsics.throwUninitializedPropertyAccessException("btRead");
                                            throw null;
                                        }
                                        readButton.setVisibility(true ? android.view.View.VISIBLE : android.view.View.GONE);
                                        Intrinsics.checkNotNull(activity2.purchaseManager);
                                        Button alreadyButton = activity2.alreadyInBookCaseButton;
                                        if (alreadyButton == null) {
                                            Intrinsics.throwUninitializedPropertyAccessException("btAlreadyInBookCase");
                                            throw null;
                                        }
                                        alreadyButton.setVisibility(true ? android.view.View.VISIBLE : android.view.View.GONE);
                                        break updateButtons;
                                    }
                                }
                                if (activity2.isFreeForTrial(activity2.bookListType, activity2.bookDetail)) {
                                    View btn = activity2.tryOutButton;
                                    if (btn == null) {
                                        Intrinsics.throwUninitializedPropertyAccessException("btTryOut");
                                        throw null;
                                    }
                                    btn.setVisibility(View.GONE);
                                    Intrinsics.checkNotNull(activity2.purchaseManager);
                                    Button button5 = activity2.readButton;
                                    if (button5 == null) {
                                        Intrinsics.throwUninitializedPropertyAccessException("btRead");
                                        throw null;
                                    }
                                    BookDetailBean bookDetailBean = activity2.bookDetail;
                                    Intrinsics.checkNotNull(bookDetailBean);
                                    // enable starts true and only ever turns false. Type "5", or a
                                    // type equal to albumTypeCode, hides the button: type "3" with
                                    // albumTypeCode "3" hides it, while type "1" with "3" shows
                                    // it.
                                    if (!Intrinsics.areEqual(bookDetailBean.getType(), "5")) {
                                        BookDetailBean bookDetailBean2 = activity2.bookDetail;
                                        Intrinsics.checkNotNull(bookDetailBean2);
                                        if (Intrinsics.areEqual(bookDetailBean2.getType(), albumTypeCode)) {
                                            enable = false;
                                        }
                                    } else {
                                        enable = false;
                                    }
                                    button5.setVisibility(enable ? android.view.View.VISIBLE : android.view.View.GONE);
                                    View view5 = activity2.addToCartButton;
                                    if (view5 == null) {
                                        Intrinsics.throwUninitializedPropertyAccessException("btAddToShoppingCart");
                                        throw null;
                                    }
                                    view5.setVisibility(View.VISIBLE);
                                } else {
                                    View view6 = activity2.readButton;
                                    if (view6 == null) {
                                        Intrinsics.throwUninitializedPropertyAccessException("btRead");
                                        throw null;
                                    }
                                    view6.setVisibility(View.GONE);
                                    Intrinsics.checkNotNull(activity2.purchaseManager);
                                    Button button6 = activity2.tryOutButton;
                                    if (button6 == null) {
                                        Intrinsics.throwUninitializedPropertyAccessException("btTryOut");
                                        throw null;
                                    }
                                    BookDetailBean bookDetailBean3 = activity2.bookDetail;
                                    Intrinsics.checkNotNull(bookDetailBean3);
                                    if (!Intrinsics.areEqual(bookDetailBean3.getType(), "5")) {
                                        BookDetailBean bookDetailBean4 = activity2.bookDetail;
                                        Intrinsics.checkNotNull(bookDetailBean4);
                                        if (Intrinsics.areEqual(bookDetailBean4.getType(), albumTypeCode)) {
                                            enable = false;
                                        }
                                    } else {
                                        enable = false;
                                    }
                                    button6.setVisibility(enable ? android.view.View.VISIBLE : android.view.View.GONE);
                                    View view7 = activity2.addToCartButton;
                                    if (view7 == null) {
                                        Intrinsics.throwUninitializedPropertyAccessException("btAddToShoppingCart");
                                        throw null;
                                    }
                                    view7.setVisibility(View.VISIBLE);
                                }
                            }
                        } else {
                            int moreLabel = com.caldenor.library.R.string.More;
                            // List type 1 opens reading only for a logged-in user while channel
                            // "1" is valid, and the detail picks already-in-bookcase over
                            // to-bookcase. Otherwise try-out needs cartEnabled plus the same type
                            // rule, and the subscribe button appears, labelled subscribe-buffet
                            // when the cart is enabled and More when it is not.
                            if (listType == 1) {
                                if (LoginManager.getInstance().isLoggedIn(activity2.context) && PermissionChecker.isChannelValid("1")) {
                                    View view12 = activity2.readButton;
                                    if (view12 == null) {
                                        Intrinsics.throwUninitializedPropertyAccessException("btRead");
                                        throw null;
                                    }
                                    view12.setVisibility(View.VISIBLE);
                                    if (detail != null) {
                                        View view13 = activity2.alreadyInBookCaseButton;
                                        if (view13 == null) {
                                            Intrinsics.throwUninitializedPropertyAccessException("btAlreadyInBookCase");
                                            throw null;
                                        }
                                        view13.setVisibility(View.VISIBLE);
                                    } else {
                                        View view14 = activity2.toBookCaseButton;
                                        if (view14 == null) {
                                            Intrinsics.throwUninitializedPropertyAccessException("btToBookCase");
                                            throw null;
                                        }
                                        view14.setVisibility(View.VISIBLE);
                                    }
                                } else {
                                    Intrinsics.checkNotNull(activity2.purchaseManager);
                                    Button view10 = activity2.tryOutButton;
                                    if (view10 == null) {
                                        Intrinsics.throwUninitializedPropertyAccessException("btTryOut");
                                        throw null;
                                    }
                                    if (activity2.cartEnabled) {
                                        BookDetailBean bookDetailBean5 = activity2.bookDetail;
                                        Intrinsics.checkNotNull(bookDetailBean5);
                                        if (!Intrinsics.areEqual(bookDetailBean5.getType(), "5")) {
                                            BookDetailBean bookDetailBean6 = activity2.bookDetail;
                                            Intrinsics.checkNotNull(bookDetailBean6);
                                            if (Intrinsics.areEqual(bookDetailBean6.getType(), albumTypeCode)) {
                                                enable = false;
                                            }
                                        } else {
                                            enable = false;
                                        }
                                    } else {
                                        enable = false;
                                    }
                                    view10.setVisibility(enable ? android.view.View.VISIBLE : android.view.View.GONE);
                                    View view11 = activity2.subscribeButton;
                                    if (view11 == null) {
                                        Intrinsics.throwUninitializedPropertyAccessException("btSubscribePrisaRia");
                                        throw null;
                                    }
                                    view11.setVisibility(View.VISIBLE);
                                    TextView btSubscribePrisaRia2 = activity2.subscribeButton;
                                    if (btSubscribePrisaRia2 == null) {
                                        Intrinsics.throwUninitializedPropertyAccessException("btSubscribePrisaRia");
                                        throw null;
                                    }
                                    btSubscribePrisaRia2.setText(activity2.cartEnabled ? com.caldenor.library.R.string.subscribeBuffet : moreLabel);
                                }
                            } else if (listType == 7) {
                                // List type 7 follows the pattern of type 1, but it checks the
                                // activity's own channelId with no login check, and its enabled
                                // label is the channel subscribe text.
                                if (PermissionChecker.isChannelValid(activity2.channelId)) {
                                    View view15 = activity2.readButton;
                                    if (view15 == null) {
                                        Intrinsics.throwUninitializedPropertyAccessException("btRead");
                                        throw null;
                                    }
                                    view15.setVisibility(View.VISIBLE);
                                    if (detail != null) {
                                        View view16 = activity2.alreadyInBookCaseButton;
                                        if (view16 == null) {
                                            Intrinsics.throwUninitializedPropertyAccessException("btAlreadyInBookCase");
                                            throw null;
                                        }
                                        view16.setVisibility(View.VISIBLE);
                                    } else {
                                        View view17 = activity2.toBookCaseButton;
                                        if (view17 == null) {
                                            Intrinsics.throwUninitializedPropertyAccessException("btToBookCase");
                                            throw null;
                                        }
                                        view17.setVisibility(View.VISIBLE);
                                    }
                                } else {
                                    Intrinsics.checkNotNull(activity2.purchaseManager);
                                    Button view18 = activity2.tryOutButton;
                                    if (view18 == null) {
                                        Intrinsics.throwUninitializedPropertyAccessException("btTryOut");
                                        throw null;
                                    }
                                    if (activity2.cartEnabled) {
                                        BookDetailBean bookDetailBean8 = activity2.bookDetail;
                                        Intrinsics.checkNotNull(bookDetailBean8);
                                        if (!Intrinsics.areEqual(bookDetailBean8.getType(), "5")) {
                                            BookDetailBean bookDetailBean9 = activity2.bookDetail;
                                            Intrinsics.checkNotNull(bookDetailBean9);
                                            if (Intrinsics.areEqual(bookDetailBean9.getType(), albumTypeCode)) {
                                                enable = false;
                                            }
                                        } else {
                                            enable = false;
                                        }
                                    } else {
                                        enable = false;
                                    }
                                    view18.setVisibility(enable ? android.view.View.VISIBLE : android.view.View.GONE);
                                    View view19 = activity2.subscribeButton;
                                    if (view19 == null) {
                                        Intrinsics.throwUninitializedPropertyAccessException("btSubscribePrisaRia");
                                        throw null;
                                    }
                                    view19.setVisibility(View.VISIBLE);
                                    TextView btSubscribePrisaRia3 = activity2.subscribeButton;
                                    if (btSubscribePrisaRia3 == null) {
                                        Intrinsics.throwUninitializedPropertyAccessException("btSubscribePrisaRia");
                                        throw null;
                                    }
                                    btSubscribePrisaRia3.setText(activity2.cartEnabled
                                            ? com.caldenor.library.R.string.ChannelTopViewButtonStatusSubscribe : moreLabel);
                                }
                            }
                        }
                    }
                    // readingNow is a one-shot request: it is cleared first, then the read button
                    // is clicked if visible, else try-out if that is visible. If neither is
                    // visible, the request is dropped.
                    if (activity2.readingNow) {
                        activity2.readingNow = false;
                        View view20 = activity2.readButton;
                        if (view20 == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("btRead");
                            throw null;
                        }
                        if (view20.getVisibility() == 0) {
                            View view22 = activity2.readButton;
                            if (view22 == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("btRead");
                                throw null;
                            }
                            view22.performClick();
                        } else {
                            View view23 = activity2.tryOutButton;
                            if (view23 == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("btTryOut");
                                throw null;
                            }
                            if (view23.getVisibility() == 0) {
                                View view24 = activity2.tryOutButton;
                                if (view24 == null) {
                                    Intrinsics.throwUninitializedPropertyAccessException("btTryOut");
                                    throw null;
                                }
                                view24.performClick();
                            }
                        }
                    }
                    // After every button update the album list's adapter, when one is set, is told
                    // that all of its data changed.
                    RecyclerView rvAlbumContent = activity2.albumRecycler;
                    if (rvAlbumContent == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("rvAlbumContent");
                        throw null;
                    }
                    if (rvAlbumContent.getAdapter() != null) {
                        RecyclerView recyclerView2 = activity2.albumRecycler;
                        if (recyclerView2 == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("rvAlbumContent");
                            throw null;
                        }
                        RecyclerView.Adapter rvAlbum = recyclerView2.getAdapter();
                        if (rvAlbum != null) {
                            rvAlbum.notifyDataSetChanged();
                        }
                    }
                }
                return;
            }
            // Kind 4 runs a subscribe activity: what 0 shows the loading dialog and 1 hides it.
            // what 3 refreshes the login config, broadcasts action_member_state_change and
            // finishes the activity; other values are ignored. Each step catches and prints its
            // own exception, so a failing dialog or broadcast never reaches the looper.
            case 4: {
                super.handleMessage(msg);
                DebugUtils.applyDeviceWorkaround("vibo");
                int what = msg.what;
                TstarSubscribeActivity activity3 = (TstarSubscribeActivity) b;
                if (what != 0) {
                    if (what != 1) {
                        if (what != 3) {
                            return;
                        }
                        try {
                            LoginManager.getInstance().loginConfig.refreshAllAsync();
                            Intent intent5 = new Intent("action_member_state_change");
                            // setPackage limits the broadcast to receivers inside this app's own
                            // package.
                            intent5.setPackage(activity3.getPackageName());
                            activity3.sendBroadcast(intent5);
                            activity3.finish();
                        } catch (Exception e7) {
                            e7.printStackTrace();
                        }
                        return;
                    }
                    try {
                        activity3.loadingDialog.dismissDialog();
                    } catch (Exception e8) {
                        e8.printStackTrace();
                    }
                } else {
                    try {
                        activity3.loadingDialog.showDialog();
                    } catch (Exception e9) {
                        e9.printStackTrace();
                    }
                }
                return;
            }
            // Kind 5 repeats kind 4's logic for the other subscribe activity, with the same what
            // codes, the same broadcast action and the same per-step catching.
            case 5: {
                super.handleMessage(msg);
                DebugUtils.applyDeviceWorkaround("vibo");
                int what = msg.what;
                ViboSubscribeActivity activity4 = (ViboSubscribeActivity) b;
                if (what != 0) {
                    if (what != 1) {
                        if (what != 3) {
                            return;
                        }
                        try {
                            LoginManager.getInstance().loginConfig.refreshAllAsync();
                            Intent intent6 = new Intent("action_member_state_change");
                            intent6.setPackage(activity4.getPackageName());
                            activity4.sendBroadcast(intent6);
                            activity4.finish();
                        } catch (Exception e10) {
                            e10.printStackTrace();
                        }
                        return;
                    }
                    try {
                        activity4.loadingDialog.dismissDialog();
                    } catch (Exception e11) {
                        e11.printStackTrace();
                    }
                } else {
                    try {
                        activity4.loadingDialog.showDialog();
                    } catch (Exception e12) {
                        e12.printStackTrace();
                    }
                }
                return;
            }
            // Kind 6 creates the BookcaseSync singleton on the first message it sees. Then, for
            // what 4 only, it dismisses the web view's loading dialog when one exists.
            case 6:
                super.handleMessage(msg);
                if (BookcaseSync.instance == null) {
                    BookcaseSync.instance = new BookcaseSync();
                }
                Intrinsics.checkNotNull(BookcaseSync.instance);
                if (msg.what == 4) {
                    int defaultFlag = WebviewActivity.DEFAULT_FLAG;
                    MultiRoleHolder loadingDialog = ((WebviewActivity) b).loadingDialog;
                    if (loadingDialog != null) {
                        loadingDialog.dismissDialog();
                    }
                }
                return;
            // Kinds 7 and 10 each redraw a progress wheel. invalidate marks it dirty at once and
            // postInvalidate queues one more request through the view's looper.
            case 7: {
                View wheel = (ProgressWheel) b;
                wheel.postInvalidate();
                wheel.invalidate();
                return;
            }
            // Kind 8 drives the TTS reader list. what 1 redraws every row when an adapter is set.
            // what 2 scrolls the current paragraph to 100 px below the top, and does so only when
            // the layout manager is a LinearLayoutManager or a subclass of it.
            case 8: {
                Intrinsics.checkNotNullParameter(msg, "msg");
                int i13 = msg.what;
                EpubTTSActivity activity5 = (EpubTTSActivity) b;
                if (i13 == 1) {
                    RecyclerView rvTTS = activity5.ttsRecyclerView;
                    if (rvTTS == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("rvTTS");
                        throw null;
                    }
                    if (rvTTS.getAdapter() != null) {
                        RecyclerView rvTTS3 = activity5.ttsRecyclerView;
                        if (rvTTS3 == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("rvTTS");
                            throw null;
                        }
                        RecyclerView.Adapter rvTTSAdapter = rvTTS3.getAdapter();
                        Intrinsics.checkNotNull(rvTTSAdapter);
                        rvTTSAdapter.notifyDataSetChanged();
                    }
                } else if (i13 == 2) {
                    int paragraphIndex = activity5.paragraphIndex;
                    RecyclerView rvTTS4 = activity5.ttsRecyclerView;
                    if (rvTTS4 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("rvTTS");
                        throw null;
                    }
                    RecyclerView.LayoutManager layoutManager = rvTTS4.getLayoutManager();
                    LinearLayoutManager linearLayoutManager = layoutManager instanceof LinearLayoutManager ? (LinearLayoutManager) layoutManager : null;
                    if (linearLayoutManager != null) {
                        linearLayoutManager.scrollToPositionWithOffset(paragraphIndex, 100);
                    }
                }
                return;
            }
            // Kind 9 is the checkout handler above.
            case 9:
                a(msg);
                return;
            case 10: {
                View wheel = (com.example.pubushow.ProgressWheel) b;
                wheel.postInvalidate();
                wheel.invalidate();
                return;
            }
            // Kind 11 serves a Facebook platform service reply, and the whole body is skipped
            // while CrashShieldHandler reports this handler as shielded. Only a message whose what
            // equals the client's reply code is handled: its bundle goes to the callback, or null
            // when it carries an error type, and the client's context then unbinds the connection.
            case 11:
                if (!CrashShieldHandler.isShielded(this)) {
                    try {
                        Intrinsics.checkNotNullParameter(msg, "message");
                        // b is the Facebook SDK's PlatformServiceClient, which keeps the reply code,
                        // its context and its callback to itself; they are reached by reflection.
                        com.facebook.internal.PlatformServiceClient platformConnection = (com.facebook.internal.PlatformServiceClient) b;
                        // The stored reply code is an Integer that is unboxed for this comparison.
                        // If reading it fails, the failure goes to shieldCrash like every other
                        // Throwable in this block.
                        if (msg.what == (Integer) clientMember(platformConnection, "replyMessage")) {
                            Bundle data2 = msg.getData();
                            if (data2.getString("com.facebook.platform.status.ERROR_TYPE") != null) {
                                clientCallback(platformConnection, null);
                            } else {
                                clientCallback(platformConnection, data2);
                            }
                            try {
                                ((Context) clientMember(platformConnection, "context")).unbindService(platformConnection);
                            } catch (IllegalArgumentException ignored) {
                                // the service was already unbound
                            }
                        }
                    } catch (Throwable e7) {
                        // Any Throwable from this kind goes to CrashShieldHandler instead of reaching the
                        // looper.
                        CrashShieldHandler.shieldCrash(this, e7);
                    }
                }
                return;
            // Kind 12 keeps the buffet banner pager cycling without animation. On what 1 at item 1
            // it jumps to length - 3; for any other what at item length - 2 it jumps to 2. With 7
            // banners, item 1 goes to 4 and item 5 goes to 2.
            case 12: {
                super.handleMessage(msg);
                BuffetFragment buffetFragment = (BuffetFragment) b;
                int currentItem = buffetFragment.bannerPager.getCurrentItem();
                if (msg.what == 1) {
                    if (currentItem == 1) {
                        int lastPage = buffetFragment.banners.length - 3;
                        buffetFragment.bannerPager.setCurrentItem(lastPage, false);
                    }
                } else if (currentItem == buffetFragment.banners.length - 2) {
                    buffetFragment.bannerPager.setCurrentItem(2, false);
                }
                return;
            }
            // Kind 13 tracks TTS progress in a digest article. articleToRead is keyed by the
            // decimal text of each paragraph index ("0", "1", …), and paragraphs whose text is
            // empty are skipped by the refreshes below.
            case 13: {
                int what = msg.what;
                DigestContentFragment fragment = (DigestContentFragment) b;
                switch (what) {
                    case 1: {
                        // what 1 marks loading and redraws the current paragraph's row, unless the
                        // list or its adapter is missing or that paragraph's text is empty.
                        fragment.isLoading = true;
                        RecyclerView recyclerView = fragment.recyclerView;
                        if (recyclerView != null && recyclerView.getAdapter() != null
                                && !((String) fragment.articleToRead.get(String.valueOf(fragment.paragraphIndex))).equals("")) {
                            fragment.recyclerView.getAdapter().notifyItemChanged(fragment.paragraphIndex);
                        }
                        break;
                    }
                    case 2: {
                        // what 2 updates the icons to the playing state, then scrolls the current
                        // paragraph to the very top when it is the first one, and to 200 px below
                        // the top otherwise.
                        fragment.updateIcons(true);
                        int paragraphIndex = fragment.paragraphIndex;
                        if (paragraphIndex == 0) {
                            ((LinearLayoutManager) fragment.recyclerView.getLayoutManager()).scrollToPositionWithOffset(paragraphIndex, 0);
                            break;
                        }
                        ((LinearLayoutManager) fragment.recyclerView.getLayoutManager()).scrollToPositionWithOffset(paragraphIndex, 200);
                        break;
                    }
                    case 3: {
                        // what 3 sets the popup to playing only while it is showing, then clears
                        // loading and switches the icons back.
                        PopupWindow speechPopup = fragment.speechPopup;
                        if (speechPopup != null && speechPopup.isShowing()) {
                            DigestTTSPopUpView ttsPopup = fragment.ttsPopup;
                            if (ttsPopup != null) {
                                ttsPopup.setIsPlaying(true);
                            }
                        }
                        fragment.isLoading = false;
                        fragment.updateIcons(false);
                        break;
                    }
                    case 4:
                        // what 4 clears loading and redraws the row before the current paragraph.
                        fragment.isLoading = false;
                        fragment.recyclerView.getAdapter().notifyItemChanged(fragment.paragraphIndex - 1);
                        break;
                    case 5: {
                        // what 5 clears loading. At paragraph 0 it just redraws row 1; otherwise
                        // msg.arg1 names a paragraph to search around.
                        fragment.isLoading = false;
                        if (fragment.paragraphIndex == 0) {
                            fragment.recyclerView.getAdapter().notifyItemChanged(fragment.paragraphIndex + 1);
                            break;
                        }
                        // walk back from the previous paragraph to the last non-empty one
                        int index = msg.arg1 - 1;
                        findPrevious:
                        {
                            if (index != 0) {
                                for (; index > 0; index--) {
                                    if (!((String) fragment.articleToRead.get(String.valueOf(index))).equals("")) {
                                        break findPrevious;
                                    }
                                }
                            }
                            // This is reached when no non-empty paragraph exists from 1 to arg1 -
                            // 1, including an arg1 of 0 or 1; the forward scan then starts at
                            // paragraph 1. Index 0 itself is never tested.
                            index = 0;
                        }
                        // then refresh the next non-empty paragraph after it
                        LinkedHashMap articles = fragment.articleToRead;
                        int nextIndex = 0;
                        while (true) {
                            index++;
                            // When no non-empty paragraph follows before the map's size, nextIndex
                            // stays 0 and row 0 is redrawn.
                            if (index >= articles.size()) {
                                break;
                            }
                            if (!((String) articles.get(String.valueOf(index))).equals("")) {
                                nextIndex = index;
                                break;
                            }
                        }
                        fragment.recyclerView.getAdapter().notifyItemChanged(nextIndex);
                        break;
                    }
                    case 6:
                        fragment.isLoading = false;
                        // what 6 clears loading and redraws the first row.
                        fragment.recyclerView.getAdapter().notifyItemChanged(0);
                        break;
                    default:
                        break;
                }
                return;
            }
            // Kind 14 cycles the home banner pager like kind 12, but also tracks currentPage and
            // moves the auto-scroll runnable onto the page it lands on. what 1 at item 1 jumps to
            // length - 3; what 3 and what 2 are handled below.
            case 14: {
                super.handleMessage(msg);
                HomeFragment homeFragment = (HomeFragment) b;
                int currentItem = homeFragment.bannerPager.getCurrentItem();
                int what = msg.what;
                if (what == 1) {
                    if (currentItem == 1) {
                        int size = homeFragment.bannerPages.size();
                        int currentPage = homeFragment.currentPage;
                        // The auto-scroll runnable is posted on a page's ImageView. It is removed
                        // from the old page before the jump and posted on the new page 200 ms
                        // later, and each step needs that page to exist in bannerPages and the
                        // fragment to be active.
                        if (size > currentPage && homeFragment.isActive) {
                            ((ImageView) homeFragment.bannerPages.get(currentPage)).removeCallbacks(homeFragment.scrollRunnable);
                        }
                        int page = homeFragment.bannerDetails.length - 3;
                        homeFragment.currentPage = page;
                        homeFragment.bannerPager.setCurrentItem(page, false);
                        if (homeFragment.bannerPages.size() > page && homeFragment.isActive) {
                            ((ImageView) homeFragment.bannerPages.get(page)).postDelayed(homeFragment.scrollRunnable, 200L);
                        }
                    }
                } else if (what == 3) {
                    int length = homeFragment.bannerDetails.length;
                    // With 8 banners, what 3 sets currentPage to 4, snaps to item 5 and then moves
                    // to 4, which is animated only when isActive is false.
                    int page = homeFragment.currentPage = length - 4;
                    homeFragment.bannerPager.setCurrentItem(length - 3, false);
                    homeFragment.bannerPager.setCurrentItem(page, !homeFragment.isActive);
                } else if (what == 2) {
                    BannerDetail[] bannerDetails = homeFragment.bannerDetails;
                    // With 8 banners, what 2 at item 7 snaps to 2 and then moves to 3. At item 6
                    // it snaps to 2 and moves the runnable onto page 2.
                    if (currentItem == bannerDetails.length - 1) {
                        homeFragment.currentPage = 2;
                        homeFragment.bannerPager.setCurrentItem(2, false);
                        homeFragment.bannerPager.setCurrentItem(3, !homeFragment.isActive);
                    } else if (currentItem == bannerDetails.length - 2) {
                        int size = homeFragment.bannerPages.size();
                        int currentPage = homeFragment.currentPage;
                        if (size > currentPage && homeFragment.isActive) {
                            ((ImageView) homeFragment.bannerPages.get(currentPage)).removeCallbacks(homeFragment.scrollRunnable);
                        }
                        homeFragment.currentPage = 2;
                        homeFragment.bannerPager.setCurrentItem(2, false);
                        if (homeFragment.bannerPages.size() > 2 && homeFragment.isActive) {
                            ((ImageView) homeFragment.bannerPages.get(2)).postDelayed(homeFragment.scrollRunnable, 200L);
                        }
                    }
                }
                return;
            }
            case 15:
                // Kind 15 acts only on what 1: it logs the opening of the newspaper list in the
                // background, then loads its data.
                super.handleMessage(msg);
                if (msg.what == 1) {
                    NewspaperFragment newspaperFragment = (NewspaperFragment) b;
                    DebugUtils.uploadInBackground(newspaperFragment.activity, "user", "open NewspaperSummaryListFragment");
                    NewspaperFragment.loadData(newspaperFragment);
                }
                return;
            // Kind 16 toggles the preview loading dialog: what 0 shows it and 1 dismisses it, and
            // both skip a missing dialog.
            case 16: {
                super.handleMessage(msg);
                int what = msg.what;
                PreviewLauncher launcher = (PreviewLauncher) b;
                if (what != 0) {
                    if (what == 1) {
                        MultiRoleHolder loadingDialog = launcher.loadingDialog;
                        if (loadingDialog != null) {
                            loadingDialog.dismissDialog();
                        }
                    }
                } else {
                    MultiRoleHolder loadingDialog = launcher.loadingDialog;
                    if (loadingDialog != null) {
                        loadingDialog.showDialog();
                    }
                }
                return;
            }
            // Kind 17 builds the rating prompt with rate, report-issue and cancel buttons, whose
            // listeners are RatingBoosterClickListener kinds 0, 1 and 2.
            case 17: {
                super.handleMessage(msg);
                RatingBoosterManager manager2 = (RatingBoosterManager) b;
                Context context2 = manager2.context;
                CommonDialogBuilder builder = new CommonDialogBuilder(context2);
                builder.showTitle(context2.getString(com.caldenor.library.R.string.RatingBoosterTitleLabel));
                builder.showMessage(context2.getString(com.caldenor.library.R.string.RatingBoosterMessageLabel));
                builder.showOkButton(context2.getString(com.caldenor.library.R.string.RatingBoosterRatingButton), new RatingBoosterClickListener(manager2, context2, 0));
                builder.showOtherButton(context2.getString(com.caldenor.library.R.string.IssueReport), new RatingBoosterClickListener(manager2, context2, 1));
                builder.showCancelButton(context2.getString(com.caldenor.library.R.string.Cancel), new RatingBoosterClickListener(manager2, context2, 2));
                Activity activity = ActionHandlerKt.findActivity(manager2.context);
                // The dialog is shown only when the context resolves to an Activity that is
                // neither finishing nor destroyed, because Android refuses dialog windows for such
                // activities. The screen is tracked under a fixed name whenever callback is set,
                // even if no dialog was shown.
                boolean canShow = activity != null && !activity.isFinishing() && !activity.isDestroyed();
                if (canShow) {
                    manager2.dialog = builder.show();
                }
                if (manager2.callback != null) {
                    AnalyticsTracker.getInstance().trackScreen("評分提醒");
                }
                return;
            }
            // Player updates. what 0 carries a PositionInfo, and what 1 carries the PlaybackParameters. Any
            // other what throws IllegalStateException, so no other message type may be posted to
            // this kind.
            case 18: {
                PlayerImpl player = (PlayerImpl) b;
                int what = msg.what;
                if (what != 0) {
                    if (what != 1) {
                        throw new IllegalStateException();
                    }
                    PlaybackParameters info1 = (PlaybackParameters) msg.obj;
                    // arg1 counts down pendingCount, and non-zero means one pending request is
                    // answered. The new PlaybackParameters are dispatched only once nothing is pending and
                    // it differs from the last one dispatched.
                    if (msg.arg1 != 0) {
                        player.pendingCount--;
                    }
                    if (player.pendingCount == 0 && !player.lastPeriod.equals(info1)) {
                        player.lastPeriod = info1;
                        player.dispatch(new PositionUpdate(info1, 0));
                    }
                } else {
                    // In what 0, arg1 counts the operations this update acknowledges and arg2
                    // holds the discontinuity reason, with -1 meaning none. The update is applied
                    // only when pendingOps falls to exactly 0. Example: pendingOps 3 and a first
                    // arg1 of 2 leave 1 and are ignored; a second arg1 of 1 reaches 0 and applies.
                    PositionInfo playbackInfo = (PositionInfo) msg.obj;
                    int acknowledgedOps = msg.arg1;
                    int discontinuityReason = msg.arg2;
                    boolean hasDiscontinuity = discontinuityReason != -1;
                    if ((player.pendingOps -= acknowledgedOps) == 0) {
                        // A start position equal to this constant is replaced by 0, keeping the
                        // period id, content position and extra.
                        if (playbackInfo.startPositionUs == -9223372036854775807L) {
                            playbackInfo = playbackInfo.withStartPosition(playbackInfo.periodId, 0L, playbackInfo.contentPositionUs, playbackInfo.extra);
                        }
                        // Moving from a non-empty stored timeline to an empty incoming one resets
                        // the window, the period and the position to 0.
                        if (!player.playbackHolder.timeline.isEmpty() && playbackInfo.timeline.isEmpty()) {
                            player.windowIndex = 0;
                            player.periodIndex = 0;
                            player.positionUs = 0L;
                        }
                        // Both pending flags are read and then cleared before the update is
                        // applied, so each flag affects exactly one applied update; the reason
                        // passed is 0 after a pending reset and 2 otherwise.
                        int reason2 = player.resetPending ? 0 : 2;
                        boolean reason1 = player.flagPending;
                        player.resetPending = false;
                        player.flagPending = false;
                        player.applyPlaybackInfo(playbackInfo, hasDiscontinuity, discontinuityReason, reason2, reason1);
                    }
                }
                return;
            }
            // Kind 19 hides the View in msg.obj when there is one, then gives the folder host's
            // status listener the current folder key.
            case 19: {
                super.handleMessage(msg);
                Object obj = msg.obj;
                if (obj instanceof View) {
                    ((View) obj).setVisibility(View.GONE);
                }
                BookcaseFolderFragment host = ((FolderAdapter) b).host;
                host.statusListener.onTitleResult(host.currentFolderKey);
                return;
            }
            case 20:
                b(msg);
                return;
            // Any kind without a case, such as 21 or a negative number, delivers
            // LocalBroadcastManager broadcasts. what 1 leaves through the return inside the loop,
            // so super.handleMessage runs only for other what values.
            default:
                if (msg.what == 1) {
                    // The served LocalBroadcastManager keeps its lock (mReceivers), queue, context
                    // and its records' fields private; they are read by their names.
                    LocalBroadcastManager hub = (LocalBroadcastManager) b;
                    // The loop repeats until the queue is empty, so broadcasts that a receiver
                    // enqueues during delivery are delivered in this same call. Two queued
                    // broadcasts, the first of which enqueues a third, take two passes and one
                    // final empty check.
                    while (true) {
                        int size;
                        Object[] records;
                        // take the pending broadcasts under the lock, deliver them outside it
                        ArrayList pendingBroadcasts = (ArrayList) member(hub, "mPendingBroadcasts");
                        synchronized (member(hub, "mReceivers")) {
                            size = pendingBroadcasts.size();
                            if (size <= 0) {
                                return;
                            }
                            records = new Object[size];
                            // The queue is copied and cleared under the mReceivers lock. Receivers
                            // run after the lock is released, so a receiver can register,
                            // unregister or send without waiting on it.
                            pendingBroadcasts.toArray(records);
                            pendingBroadcasts.clear();
                        }
                        for (int i17 = 0; i17 < size; i17++) {
                            Object record = records[i17];
                            int receiverCount = ((ArrayList) member(record, "receivers")).size();
                            for (int i18 = 0; i18 < receiverCount; i18++) {
                                Object entry = ((ArrayList) member(record, "receivers")).get(i18);
                                // Records marked dead, meaning their receiver was unregistered
                                // after the broadcast was queued, are skipped. Each live receiver
                                // gets the manager's app context and the record's intent.
                                if (!(Boolean) member(entry, "dead")) {
                                    ((BroadcastReceiver) member(entry, "receiver")).onReceive((Context) member(hub, "mAppContext"), (Intent) member(record, "intent"));
                                }
                            }
                        }
                    }
                }
                super.handleMessage(msg);
                return;
        }
    }

    /**
     * For kind 0, each message sent through sendMessageAtTime gets a class loader for the media
     * library's parcelables and the caller's uid and pid from Binder, overwriting any values
     * already in the bundle. When a Messenger delivers a message from another process, Binder
     * reports that sending process here; other kinds queue unchanged.
     */
    @Override
    public boolean sendMessageAtTime(Message message, long uptimeMillis) {
        switch (a) {
            case 0: {
                Bundle data = message.getData();
                data.setClassLoader(android.support.v4.media.MediaBrowserCompat.class.getClassLoader());
                data.putInt("data_calling_uid", Binder.getCallingUid());
                data.putInt("data_calling_pid", Binder.getCallingPid());
                return super.sendMessageAtTime(message, uptimeMillis);
            }
            default:
                return super.sendMessageAtTime(message, uptimeMillis);
        }
    }

    /**
     * Binds to the given looper instead of the calling thread's, so c runs tasks directly only on
     * that looper's thread.
     */
    public j_2(Object target, Looper looper, int kind) {
        super(looper);
        this.a = kind;
        this.b = target;
    }

    /**
     * Builds a kind 0 handler on the calling thread's looper and wraps the service in a
     * ReaderCallbackAdapter; serviceBinder later reads its target field to reach the service.
     */
    public j_2(MediaBrowserServiceCompat compat) {
        super();
        this.a = 0;
        this.b = new ReaderCallbackAdapter((Object) compat);
    }

    /**
     * Reads a field declared on PlatformServiceClient itself. Reflection failures are thrown as
     * checked exceptions and end in kind 11's catch.
     */
    private static Object clientMember(com.facebook.internal.PlatformServiceClient client, String name) throws ReflectiveOperationException {
        java.lang.reflect.Field field = com.facebook.internal.PlatformServiceClient.class.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(client);
    }

    /**
     * Invokes the client's callback with the reply bundle, or with null for an error reply.
     * Anything thrown inside the callback arrives wrapped in InvocationTargetException and is
     * passed to shieldCrash by kind 11.
     */
    private static void clientCallback(com.facebook.internal.PlatformServiceClient client, Bundle result) throws ReflectiveOperationException {
        java.lang.reflect.Method method = com.facebook.internal.PlatformServiceClient.class.getDeclaredMethod("callback", Bundle.class);
        method.setAccessible(true);
        method.invoke(client, result);
    }

    /**
     * Kind 0 hands each request to the served MediaBrowserServiceCompat's own ServiceBinderImpl,
     * which checks it and queues the task on the service's handler. The binder, that handler and
     * the Messenger-backed ServiceCallbacksCompat are private in the served androidx.media, so they
     * are reached by name; the ActionDispatcher among args stands for the client's callbacks.
     */
    private static void serviceBinder(ReaderCallbackAdapter adapter, String name, Object... args) {
        try {
            // mHandler is read from the service's class and mServiceBinderImpl from the handler's
            // runtime class, so that field must be declared on that exact class rather than
            // inherited.
            Object handler = member(adapter.target, MediaBrowserServiceCompat.class, "mHandler");
            Object binder = member(handler, handler.getClass(), "mServiceBinderImpl");
            java.lang.reflect.Constructor<?> callbacksCompat = Class.forName("androidx.media.MediaBrowserServiceCompat$ServiceCallbacksCompat").getDeclaredConstructor(Messenger.class);
            callbacksCompat.setAccessible(true);
            // Each ActionDispatcher in args is swapped in place for a ServiceCallbacksCompat built
            // from its target, which must be a Messenger; other arguments pass through unchanged.
            for (int i = 0; i < args.length; i++) {
                if (args[i] instanceof ActionDispatcher) {
                    args[i] = callbacksCompat.newInstance((Messenger) ((ActionDispatcher) args[i]).target);
                }
            }
            // The first declared method with the given name is invoked, whatever its parameters,
            // so same-named overloads cannot be told apart. args must match that method's
            // parameter order and types, or invoke throws IllegalArgumentException, which is not
            // caught below and propagates.
            for (java.lang.reflect.Method method : binder.getClass().getDeclaredMethods()) {
                if (method.getName().equals(name)) {
                    method.setAccessible(true);
                    method.invoke(binder, args);
                    return;
                }
            }
            // An unknown name becomes NoSuchMethodException, which the last catch wraps in
            // IllegalStateException.
            throw new NoSuchMethodException(name);
        } catch (java.lang.reflect.InvocationTargetException e) {
            // The binder's own failures, such as the package/uid mismatch, reach the caller as they are.
            if (e.getCause() instanceof RuntimeException) {
                throw (RuntimeException) e.getCause();
            }
            // A checked exception or an Error raised by the binder is wrapped in
            // IllegalStateException, so callers only ever see unchecked exceptions.
            throw new IllegalStateException(e.getCause());
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Looks the field up on owner's runtime class. getDeclaredField does not search superclasses,
     * so an inherited field is not found and IllegalStateException follows.
     */
    private static Object member(Object owner, String name) {
        return member(owner, owner.getClass(), name);
    }

    /**
     * A missing or inaccessible field becomes an unchecked IllegalStateException, so callers need
     * no throws clause and a failure surfaces in the message being handled.
     */
    private static Object member(Object owner, Class<?> type, String name) {
        try {
            java.lang.reflect.Field field = type.getDeclaredField(name);
            field.setAccessible(true);
            return field.get(owner);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
