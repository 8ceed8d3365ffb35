/*
 * Listens to the spinner of one shopping cart row. It copies the choice into the matching cart
 * item's this-term flag, held by the shared cart holder, and then clears the background of the
 * chosen view.
 */
package com.caldenor.prisaria;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;

import com.caldenor.shopping.ShoppingBean;

import app.util.CartCipherHolder;
import kotlin.jvm.internal.Intrinsics;

public final class ShoppingSpinnerSelectListener implements AdapterView.OnItemSelectedListener {

    /**
     * The index in the holder's cart list of the row this spinner belongs to; it is fixed when the
     * listener is made.
     */
    public final int position;

    public final ShoppingCartActivity activity;

    public ShoppingSpinnerSelectListener(ShoppingCartActivity activity, int position) {
        this.activity = activity;
        this.position = position;
    }

    @Override
    public final void onItemSelected(AdapterView parentView, View selectedItemView, int selectedIndex, long id) {

        Intrinsics.checkNotNullParameter(parentView, "parentView");
        int index = position;
        // Choice 0 sets the item's flag to true and choice 1 sets it to false; any other choice
        // leaves it as it is. If the cart has fewer items than position + 1, get throws
        // IndexOutOfBoundsException.
        switch (selectedIndex) {
            case 0:
                ((ShoppingBean) CartCipherHolder.getInstance2().getCartItems().get(index)).setThisTerm(true);

                break;

            case 1:
                ((ShoppingBean) CartCipherHolder.getInstance2().getCartItems().get(index)).setThisTerm(false);

                break;

            default:
                break;
        }

        // The context comes from the activity's own field, and checkNotNull throws if that field
        // is null.
        Context context = activity.activity;
        Intrinsics.checkNotNull(context);
        // After every selection, the selected view's background is reset to transparent; the view is null while
        // the spinner has none laid out (AdapterView.getSelectedView).
        if (selectedItemView != null) selectedItemView.setBackgroundColor(context.getResources().getColor(android.R.color.transparent));
    }

    @Override
    public final void onNothingSelected(AdapterView parent) {
        // Only the parameter check runs here, so the cart item's flag is left as it was.
        Intrinsics.checkNotNullParameter(parent, "parent");

    }
}
