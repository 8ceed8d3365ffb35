package com.caldenor.prisaria;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/**
 * The product detail job: a media item's page, a served book's page with the stand-in's comments, and a comment with
 * stars once signed in; a magazine's Preview and Buy; a comment on a book taken onto the shelf. (One test: the app's
 * singletons outlive a test, so a second one would sign in to a stale context.)
 */
public class DetailJobTest extends JobTest {
    static final String BOOK = "Ledgers and Lanterns: A Small-Shop Guide";

    @Test
    public void productDetailCommentsAndMedia() throws Exception {
        launch();
        // a magazine's buttons stay beside its subscription programs
        click("Search");
        type("editSearchKeyword", "Retail Edition");
        enter("editSearchKeyword");
        click("Home Living Monthly: Retail Edition");
        assertTrue(texts(), texts().contains("120\n雜誌/生活風格\nPreview\nBuy\n"));
        back();
        back();

        RecyclerView home = (RecyclerView) byId("gridView");
        for (int i = 0; i < home.getAdapter().getItemCount() && findAnywhere("River Kitchen: Cooking Show, Episode 1") == null; i++) {
            home.scrollToPosition(i); // the home page's media section
            settle(1);
        }
        click("River Kitchen: Cooking Show, Episode 1");
        assertTrue(top() instanceof MediaDetailActivity);
        assertTrue(texts().contains("Publisher　Riverside Studio\n"));
        back();
        home.scrollToPosition(0);
        settle(1);
        click(BOOK);
        String page = texts();
        // title, author, price, the rating of the stand-in's two ratings (5 and 3) and a related book
        for (String shown : new String[] {BOOK, "Oren Vale", "250", "4.0", " 2 ratings", "Harbor Press Spring Catalogue"}) {
            assertTrue(shown + " on the detail page:\n" + page, page.contains(shown + "\n"));
        }
        WebView description = (WebView) byId("wvContent");
        assertTrue(shadowOf(description).getLastLoadDataWithBaseURL().data.contains("lantern-lit evenings of the year-end count"));
        click("Comments(2)");
        assertTrue(texts().contains("Good on stock, thin on pricing.\n"));
        assertTrue(texts().contains("Clear and practical: the chapter on the year-end count saved my shop a week.\n"));

        click("All comments");
        signIn(); // the page asks a guest to log in first
        click("All comments");
        clickId("comment_post");
        assertFalse("Submit waits for the stars", byId("summit").isEnabled());
        clickId("star5");
        type("comment", "Worth it for the stock chapter alone.");
        clickId("summit");
        follow(3);
        String comments = texts();
        assertTrue(comments, comments.contains("All comments(3)\nReader\n"));
        assertTrue(comments, comments.contains("Worth it for the stock chapter alone.\n"));
        back();
        follow(3);
        // the stars join the book's two: (5 + 3 + 5) / 3
        assertTrue(texts(), texts().contains("4.3\n 3 ratings\n"));

        // a book on the shelf may be commented on: an empty comment is refused, a written one listed
        click("Small Lantern Stories"); // a related book
        click("Free");
        click("Comments(0)");
        click("Write a comment");
        clickId("star4");
        clickId("summit");
        follow(3);
        assertEquals(top().getString(R.string.upload_canceled), ShadowToast.getTextOfLatestToast());
        type("comment", "Six small lights.");
        clickId("summit");
        follow(3);
        assertTrue(texts(), texts().contains("Comments(1)\n") && texts().contains("Six small lights.\n"));
    }
}
