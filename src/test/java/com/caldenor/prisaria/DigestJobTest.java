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
 * The digest: Trending and a topic list the served articles (stubs/server/data/digests.json), and one of them opens.
 * The digest page is MainActivity's page 17, reached through its menu row's own click (the menu code keeps the row
 * hidden). The article's body file is decrypted with a key the code hides, so the page shows what comes before it.
 */
public class DigestJobTest extends JobTest {

    @Test
    public void trendingAndTopicListServedArticlesAndOneOpens() throws Exception {
        launch();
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
        back();

        // All topics: the "生活" topic lists its three articles, the newest first
        click("All topics");
        click(((View) findAnywhere("生活").getParent()).findViewById(R.id.rlTouchZone));
        View newest = findAnywhere("Winter Windows: Keeping a Warm Home");
        assertNotNull(texts(), newest);
        assertEquals(3, list(newest).getAdapter().getItemCount());
    }

    static RecyclerView list(View view) {
        while (!(view instanceof RecyclerView)) {
            view = (View) view.getParent();
        }
        return (RecyclerView) view;
    }
}
