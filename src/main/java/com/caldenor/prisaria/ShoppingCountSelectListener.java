/*
 * Spinner selection listener for one row of the shopping cart. It parses the chosen option as the
 * new copy count and stores it on the row's ShoppingBean, found at the holder's index in the
 * adapter's displayedItems. It then rebuilds CartCipherHolder's first list from every displayed
 * item and asks the activity to recompute the total price.
 */
package com.caldenor.prisaria;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;

import kotlin.jvm.internal.Ref.IntRef;
import kotlin.jvm.internal.Intrinsics;
import app.util.CartCipherHolder;
import com.caldenor.shopping.ShoppingBean;

import java.util.ArrayList;

public final class ShoppingCountSelectListener implements AdapterView.OnItemSelectedListener {
    public final ShoppingCartAdapter adapter;
    public final String[] countOptions;
    public final ShoppingCartActivity activity;
    /**
     * The row index is read from this IntRef each time a selection is made, so the current value
     * of element is used, not the value at construction.
     */
    public final IntRef holder;

    public ShoppingCountSelectListener(ShoppingCartActivity shoppingCartActivity, String[] strArr, ShoppingCartAdapter cartAdapter, IntRef intRef) {
        this.activity = shoppingCartActivity;
        this.countOptions = strArr;
        this.adapter = cartAdapter;
        this.holder = intRef;
    }

    @Override
    public final void onItemSelected(AdapterView<?> adapterView, View view, int i, long j) {
        Intrinsics.checkNotNullParameter(adapterView, "parent");
        Intrinsics.checkNotNullParameter(view, "view");
        Context context = this.activity.activity;
        // The activity's own activity field must be set, or this check throws.
        Intrinsics.checkNotNull(context);
        view.setBackgroundColor(context.getResources().getColor(17170445));
        // The selected option must be an integer string; anything else throws
        // NumberFormatException.
        int parseInt = Integer.parseInt(this.countOptions[i]);
        ArrayList<ShoppingBean> arrayList = this.adapter.displayedItems;
        Intrinsics.checkNotNull(arrayList);
        ShoppingBean shoppingBean = arrayList.get(this.holder.element);
        Intrinsics.checkNotNullExpressionValue(shoppingBean, "finalShoppingCartItems!![holderPosition]");
        shoppingBean.setShoppingBookCount(parseInt);
        CartCipherHolder cartCipherHolder = CartCipherHolder.getInstance2();
        ArrayList<ShoppingBean> arrayList2 = this.adapter.displayedItems;
        cartCipherHolder.getClass();
        // The list is replaced, not added to, so entries from an earlier selection never remain.
        cartCipherHolder.first = new ArrayList<>();
        // Each item appears once per copy in the cart
        for (ShoppingBean bean : arrayList2) {
            // For counts A=2, B=1 and C=0 the list becomes [A, A, B]; the same bean object is
            // added once per copy, and a count of 0 leaves the item out.
            for (int i2 = 0; i2 < bean.getShoppingBookCount(); i2++) {
                ((ArrayList) cartCipherHolder.first).add(bean);
            }
        }
        // Runs last, after both the bean's count and the holder's list have been updated.
        this.activity.updateTotalPrice();
    }

    @Override
    public final void onNothingSelected(AdapterView<?> adapterView) {
        Intrinsics.checkNotNullParameter(adapterView, "parent");
    }
}
