package com.caldenor.prisaria;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;

import org.json.JSONArray;
import org.junit.Test;

import com.caldenor.prisaria.memberCenterMVP.BuyGoldActivity;
import com.caldenor.shopping.ShoppingBean;

import app.payment.CheckoutManager;

/**
 * The buying job: signed in, a retail book found by search is added to the cart from its detail page; the cart lists
 * it with its price and the total; Checkout with no iGold shows the app's not-enough-gold alert, whose OK opens Buy
 * iGold with the app's notice that billing is unavailable.
 */
public class CartJobTest extends JobTest {

    @Test
    public void theCartListsTheBookAndCheckoutAsksForGold() throws Exception {
        MainActivity main = launch();
        signIn();
        click("Menu");
        click("Home");
        click("Search");
        type("editSearchKeyword", "Lantern");
        enter("editSearchKeyword");
        item("rv_list", 1);
        assertTrue(top() instanceof BookDetailActivity);
        clickId("btnAddToShoppingCart"); // adds the book; the button then leads to the cart
        clickId("btnAddToShoppingCart");

        assertTrue(top() instanceof ShoppingCartActivity);
        String texts = texts();
        assertTrue(texts, texts.contains("Ledgers and Lanterns: A Small-Shop Guide\n250\n"));
        assertEquals("250", ((TextView) byId("shopping_dollers")).getText().toString());
        clickId("checkout_control");
        assertTrue(texts(), texts().contains(main.getString(R.string.notEnoughIGold)));
        // its OK opens Buy iGold, where billing (a stand-in) is unavailable
        click(main.getString(R.string.OK));
        assertTrue(top() instanceof BuyGoldActivity);
        assertTrue(texts(), texts().contains(main.getString(R.string.x86blockNotice)));
    }

    @Test
    public void anOrderLineSendsItsOwnMagazineTerm() throws Exception {
        ShoppingBean book = new ShoppingBean();
        book.setProductId("30150");
        ShoppingBean magazine = new ShoppingBean();
        magazine.setProductId("30160");
        magazine.setMagazineProgram(true);
        magazine.setThisTerm(false);
        // the repeated book merges into one line of amount 2, so the magazine is the second line
        JSONArray items = CheckoutManager.buildOrderItems(new ArrayList<>(Arrays.asList(book, book, magazine)));
        assertEquals(2, items.getJSONObject(0).getInt("amount"));
        assertEquals("0", items.getJSONObject(1).getString("parameter"));
    }
}
