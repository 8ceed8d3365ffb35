package com.caldenor.prisaria;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import java.nio.file.Files;
import java.nio.file.Paths;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;

/**
 * My favorites' Collections, signed in: a store book collected on its detail page is listed there with its served
 * author and prices, opens its detail page, and its row's Favorite takes it off the list (stubs/server/routes/detail.py).
 */
public class FavoritesJobTest extends JobTest {

    @Test
    public void collectedBookListedOpenedAndRemoved() throws Exception {
        // the first priced retail book of the business category (the detail page offers collecting a priced book)
        JSONArray books = new JSONArray(new String(Files.readAllBytes(Paths.get("stubs/server/data/books.json")), "UTF-8"));
        JSONObject book = null;
        for (int i = 0; book == null; i++) {
            JSONObject b = books.getJSONObject(i);
            if (b.getString("store").equals("retail") && b.getJSONArray("categoryPath").toString().contains("\"600\"") && !b.getString("price").equals("0")) {
                book = b;
            }
        }
        String title = book.getString("title");
        launch();
        signIn();
        clickId("rlMenuRetail");
        click("商業理財");
        click(title);
        clickId("collectionCL");
        back();

        clickId("rlMenuMyFavorite");
        click("Collections");
        String listed = texts();
        for (String shown : new String[] {title, book.getString("author"), book.getString("price"), book.getString("paperPrice")}) {
            assertTrue(shown + " in Collections:\n" + listed, listed.contains(shown + "\n"));
        }
        item("collectionView", 0);
        assertTrue(top() instanceof BookDetailActivity);
        assertEquals(title, ((TextView) byId("txtBookTitle")).getText().toString());
        assertTrue("the detail page shows the book collected", byId("collectionCL").isActivated());
        back();

        click(find(byId("collectionView"), "Favorite"));
        clickId("rlMenuRetail");
        clickId("rlMenuMyFavorite");
        click("Collections");
        assertFalse(texts(), texts().contains(title));
        assertTrue(texts(), texts().contains("No collections"));
    }
}
