/*
 * One listener class serves several shopping-cart controls, chosen by action. Action 0 opens
 * BuyGoldActivity. Action 1 removes checked items and shows the no-data text when the cart ends up
 * empty. Actions 2 and 3 work only while items are displayed: 2 resets spinner flags and finishes,
 * and 3 also resets bought-check flags, restores the toolbar, removes checked items and starts a
 * background CartTask. Any other action is checkout: it requires login, blocks physical products,
 * compares the total with the stored value, logs begin_checkout and opens CheckoutActivity, or
 * else offers to buy gold.
 */
package com.caldenor.prisaria;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import app.account2.LoginManager;
import app.analytics2.AnalyticsTracker;
import app.util.CartCipherHolder;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref.ObjectRef;
import app.text.StringFormatter;
import app.payment.CheckoutType;
import app.support.DialogHelper;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.caldenor.base.BaseGlobalToolBar;
import com.caldenor.prisaria.memberCenterMVP.BuyGoldActivity;
import com.caldenor.shopping.ShoppingBean;
import com.caldenor.view.CommonDialogBuilder;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class ShoppingCartClickListener implements View.OnClickListener {
    public final int action;
    public final ShoppingCartActivity cartActivity;

    public ShoppingCartClickListener(ShoppingCartActivity activity, int action) {
        this.action = action;
        this.cartActivity = activity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View v) {
        boolean hasPhysical;
        ShoppingCartActivity activity = this.cartActivity;
        switch (this.action) {
            case 0:
                int i = ShoppingCartActivity.DEFAULT_POSITION;
                Intrinsics.checkNotNullParameter(activity, "this$0");
                // 1092 is the request code onActivityResult must match to recognise the return
                // from the gold purchase screen.
                activity.startActivityForResult(new Intent(activity, (Class<?>) BuyGoldActivity.class), 1092);
                return;
            case 1:
                i = ShoppingCartActivity.DEFAULT_POSITION;
                Intrinsics.checkNotNullParameter(activity, "this$0");
                // The cart size is read after removal from the CartCipherHolder singleton, so the
                // no-data text appears only when that cart holds zero items; a non-empty cart
                // leaves the text untouched.
                activity.removeCheckedItems(false);
                if (CartCipherHolder.getInstance2().getCartItems().size() != 0) {
                    return;
                }
                activity.noDataText.setVisibility(View.VISIBLE);
                return;
            case 2:
                i = ShoppingCartActivity.DEFAULT_POSITION;
                Intrinsics.checkNotNullParameter(activity, "this$0");
                // With nothing displayed, the click does nothing.
                if (!activity.hasNoDisplayedItems()) {
                    androidx.recyclerview.widget.RecyclerView.Adapter adapter = activity.cartAdapter;
                    Intrinsics.checkNotNull(adapter);
                    adapter.notifyDataSetChanged();
                    ArrayList<ShoppingBean> items = activity.cartAdapter.displayedItems;
                    Intrinsics.checkNotNull(items);
                    for (ShoppingBean item : items) {
                        item.setHideSpinner(false);
                    }
                    // Finishing straight after the spinner reset leaves the screen; this path
                    // removes no items.
                    activity.finish();
                    return;
                }
                return;
            case 3:
                i = ShoppingCartActivity.DEFAULT_POSITION;
                Intrinsics.checkNotNullParameter(activity, "this$0");
                if (!activity.hasNoDisplayedItems()) {
                    androidx.recyclerview.widget.RecyclerView.Adapter adapter2 = activity.cartAdapter;
                    Intrinsics.checkNotNull(adapter2);
                    adapter2.notifyDataSetChanged();
                    ArrayList<ShoppingBean> items2 = activity.cartAdapter.displayedItems;
                    Intrinsics.checkNotNull(items2);
                    Iterator<ShoppingBean> iterator = items2.iterator();
                    while (iterator.hasNext()) {
                        ShoppingBean item2 = iterator.next();
                        item2.setHideSpinner(false);
                        item2.setCheckAlreadyBuy(false);
                    }
                    // An unset title_bar raises the uninitialized-property exception before any
                    // items are removed, even though the item flags have already been reset.
                    BaseGlobalToolBar baseGlobalToolBar = activity.title_bar;
                    if (baseGlobalToolBar == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("title_bar");
                        throw null;
                    }
                    baseGlobalToolBar.btnCancel.setVisibility(View.GONE);
                    baseGlobalToolBar.btnDelete.setVisibility(View.VISIBLE);
                    baseGlobalToolBar.btnBack.setVisibility(View.VISIBLE);
                    // This path passes true to removeCheckedItems, where action 1 passes false. A
                    // kind-2 CartTask then runs on its own single-thread executor, which shutdown
                    // releases once the task ends.
                    activity.removeCheckedItems(true);
                    ExecutorService executorService = Executors.newSingleThreadExecutor();
                    executorService.submit(new CartTask(activity, 2));
                    executorService.shutdown();
                    return;
                }
                return;
            default:
                i = ShoppingCartActivity.DEFAULT_POSITION;
                Intrinsics.checkNotNullParameter(activity, "this$0");
                // Checkout needs a non-null cart and a positive StringFormatter.getCount();
                // otherwise the click is ignored.
                if (CartCipherHolder.getInstance2().getCartItems() != null && StringFormatter.getCount() > 0) {
                    if (!LoginManager.getInstance().isLoggedIn(activity)) {
                        Intent intent2 = new Intent();
                        intent2.setClass(activity, LoginActivity.class);
                        // A user who is not logged in is sent to LoginActivity with request code
                        // 101, and nothing else is checked on this click.
                        activity.startActivityForResult(intent2, 101);
                        return;
                    }
                    // physical products cannot be checked out from this cart
                    boolean foundPhysical = false;
                    // The loop stops at the first item whose physical description is non-null. For
                    // items A (digital), B (physical), C it ends at B with foundPhysical true.
                    Iterator<ShoppingBean> cartIterator = ((ArrayList<ShoppingBean>) CartCipherHolder.getInstance2().getCartItems()).iterator();
                    while (true) {
                        if (cartIterator.hasNext()) {
                            ShoppingBean shoppingBean = cartIterator.next();
                            if (shoppingBean.getPhysicalDescription() != null) {
                                hasPhysical = true;
                            } else {
                                hasPhysical = false;
                            }
                            if (hasPhysical) {
                                foundPhysical = true;
                                break;
                            }
                        } else {
                            break;
                        }
                    }
                    if (foundPhysical) {
                        // The OK listener receives the holder before the dialog exists; the dialog
                        // is stored into it only after show() returns.
                        ObjectRef objectRef = new ObjectRef();
                        CommonDialogBuilder commonDialogBuilder = new CommonDialogBuilder(activity.context);
                        commonDialogBuilder.showMessage(activity.context.getString(R.string.ThisProductCannotPurchase));
                        commonDialogBuilder.showOkButton(activity.context.getString(R.string.OK), new DialogDismissListener(1, objectRef));
                        AlertDialog show = commonDialogBuilder.show();
                        Intrinsics.checkNotNullExpressionValue(show, "builder.show()");
                        objectRef.element = show;
                        return;
                    }
                    // Checkout goes ahead only when the total is at most the user's stored value:
                    // a total of 300 against 300 stored passes, while 301 does not.
                    if (CartCipherHolder.getInstance2().getTotalPrice() <= LoginManager.getInstance().userState.storedValue) {
                        Context context = activity.context;
                        ArrayList<ShoppingBean> cartItems = (ArrayList<ShoppingBean>) CartCipherHolder.getInstance2().getCartItems();
                        // When the context or the cart list is null, analytics logging is skipped
                        // but checkout still opens.
                        if (context != null && cartItems != null) {
                            double d = 0.0d;
                            ArrayList itemBundles = new ArrayList();
                            for (ShoppingBean detail : cartItems) {
                                Bundle bundle = new Bundle();
                                // Each price string goes through Double.parseDouble, so a
                                // non-numeric price throws NumberFormatException and ends the
                                // click before checkout; the same parsed values are summed into d.
                                bundle.putDouble("price", Double.parseDouble(detail.getPrice()));
                                bundle.putString("item_id", detail.getProductId());
                                bundle.putString("item_name", detail.getTitle());
                                bundle.putString("item_brand", detail.getPublisher());
                                bundle.putString("item_variant", AnalyticsTracker.getContentType(detail.getFileType(), detail.getMediaType()));
                                // Each cart line counts as quantity 1, so value is the plain sum
                                // of the prices: items at 120 and 80 log a value of 200.0.
                                bundle.putInt("quantity", 1);
                                AnalyticsTracker.putCategories(bundle, detail.getCategoryId());
                                itemBundles.add(bundle);
                                d += Double.parseDouble(detail.getPrice());
                            }
                            Bundle bundle2 = new Bundle();
                            bundle2.putParcelableArrayList("items", itemBundles);
                            // The currency is always TWD, whatever the items say.
                            bundle2.putString("currency", "TWD");
                            bundle2.putDouble("value", d);
                            FirebaseAnalytics analytics = FirebaseAnalytics.getInstance(context);
                            Intrinsics.checkNotNullExpressionValue(analytics, "getInstance(context)");
                            analytics.logEvent("begin_checkout", bundle2);
                        }
                        Intent intent3 = new Intent();
                        intent3.setClass(activity, CheckoutActivity.class);
                        // The whole cart goes out as the shoppingBeans extra with type RETAIL, and
                        // the result comes back under request code 100.
                        intent3.putExtra("checkoutType", CheckoutType.RETAIL);
                        intent3.putExtra("shoppingBeans", CartCipherHolder.getInstance2().getCartItems());
                        activity.startActivityForResult(intent3, 100);
                        return;
                    }
                    // When the stored value is too low, an alert is shown and given a listener of
                    // action 0, the same branch that opens BuyGoldActivity.
                    DialogHelper.getInstance().showAlert(activity, activity.getString(R.string.pubuIGold), activity.getString(R.string.notEnoughIGold), activity.getString(R.string.OK), null, new ShoppingCartClickListener(activity, 0), null, true);
                    return;
                }
                return;
        }
    }
}
