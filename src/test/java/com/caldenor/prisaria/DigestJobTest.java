package com.caldenor.prisaria;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.caldenor.network.beans.DigestArticleBean;

import org.junit.Test;

import app.digest.DigestContentFragment;

/**
 * The digest (stubs/server/data/digests.json), signed in: Trending and a topic list the served articles, one opens and
 * is collected, the chosen topic's articles are the user's subscriptions, and the collected one is among the favorites.
 * The digest page is MainActivity's page 17, reached through its menu row's own click (the menu code keeps the row
 * hidden), as the favorites' digest tab is. The article's body file is decrypted with a key the code hides, so the
 * article page shows what comes before the body.
 */
public class DigestJobTest extends JobTest {

    @Test
    public void digestListsOpensCollectsAndSubscribes() throws Exception {
        launch();
        signIn();
        clickId("rlAllYouCanScroll");
        // Trending: the five articles of the last 30 days (not the one 45 days old), the most read first, with its book
        View top = findAnywhere("Three Island Trails for a Slow Weekend");
        assertNotNull(texts(), top);
        assertNotNull(texts(), findAnywhere("Travel Weekly: Island Trails  Read time 6m"));
        assertEquals(1 + 5, list(top).getAdapter().getItemCount());

        click(top);
        assertEquals("Three Island Trails for a Slow Weekend", ((TextView) byId("tvArticleTitle")).getText().toString());
        DigestContentFragment page = (DigestContentFragment) ((DigestContentActivity) top()).getSupportFragmentManager().getFragments().get(0);
        for (int i = 0; i < 20 && page.articleResult == null; i++) {
            settle(1);
        }
        DigestArticleBean article = (DigestArticleBean) page.articleResult.getResultBean();
        assertEquals("Ravi Okoro", article.getAuthor());
        assertEquals("Travel Weekly: Island Trails", article.getProductName());
        clickId("rlFavorite");
        back();

        // All topics: the "生活" topic lists its three articles, the newest first
        click("All topics");
        click(((View) findAnywhere("生活").getParent()).findViewById(R.id.rlTouchZone));
        View newest = findAnywhere("Winter Windows: Keeping a Warm Home");
        assertNotNull(texts(), newest);
        assertEquals(3, list(newest).getAdapter().getItemCount());
        back();

        // My subscriptions: choosing "生活" lists its articles there
        click("My subscriptions");
        click(find(byId("ryclerview_category"), "生活"));
        clickId("btn_send_my_subscribe");
        newest = findAnywhere("Winter Windows: Keeping a Warm Home");
        assertNotNull(texts(), newest);
        assertEquals(3, list(newest).getAdapter().getItemCount());

        // My favorites, the digest tab: the collected article
        click("My favorites");
        clickId("btn_favorite_list");
        assertNotNull(texts(), findAnywhere("Three Island Trails for a Slow Weekend"));
    }

    static RecyclerView list(View view) {
        while (!(view instanceof RecyclerView)) {
            view = (View) view.getParent();
        }
        return (RecyclerView) view;
    }
}
