package com.caldenor.prisaria;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import org.junit.Test;

import app.util.CartCipherHolder;
import com.caldenor.network.beans.BookDetailBean;
import com.caldenor.shopping.ShoppingBean;

/**
 * The buying job: signed in, a retail book is put in the cart, the cart (home's cart button) lists it with its price
 * and the total; Checkout with no iGold shows the app's not-enough-gold alert.
 */
public class CartJobTest extends JobTest {

    @Test
    public void theCartListsTheBookAndCheckoutAsksForGold() throws Exception {
        MainActivity main = launch();
        signIn();
        BookDetailBean book = new BookDetailBean();
        book.setProductId("30150");
        book.setTitle("Ledgers and Lanterns: A Small-Shop Guide");
        book.setPrice("250");
        book.setType("0");
        CartCipherHolder.getInstance2().addToCart(main, new ShoppingBean(book));
        clickId("fab");

        assertTrue(top() instanceof ShoppingCartActivity);
        String texts = texts();
        assertTrue(texts, texts.contains("Ledgers and Lanterns: A Small-Shop Guide\n250\n"));
        assertEquals("250", ((TextView) byId("shopping_dollers")).getText().toString());
        clickId("checkout_control");
        assertTrue(texts(), texts().contains(main.getString(R.string.notEnoughIGold)));
    }
}
