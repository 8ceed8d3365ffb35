/*
 * Checks search end to end: Search opens SearchActivity with popular titles, a typed keyword plus
 * the enter key lists only matching titles, and tapping a result starts BookDetailActivity with
 * that title's productId. Reopening Search shows the earlier keyword in the history, and a keyword
 * with no match leaves no results. With no active network, the no-network title appears instead of
 * results.
 */
package com.caldenor.prisaria;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** Search from the toolbar: popular titles, the served matches of a keyword in both tabs, a result's detail, no match. */
public class SearchJobTest extends JobTest {

    @Test
    public void searchListsTheServedMatches() throws Exception {
        launch();
        click("Search");
        assertTrue(texts(), top() instanceof SearchActivity && texts().contains("Home Living Monthly: December Issue"));

        type("editSearchKeyword", "Lantern");
        enter("editSearchKeyword");
        String results = texts();
        assertTrue(results, results.contains("Ledgers and Lanterns: A Small-Shop Guide") && results.contains("Small Lantern Stories")
                && results.contains("The Lantern Keeper's Daughter"));
        // These titles lack the keyword, so their absence shows the popular list was replaced
        // rather than added to.
        assertFalse(results, results.contains("Late-Night Ledger") || results.contains("Harbor Cat Comics"));

        // the first store result (after its header) opens its detail
        ((RecyclerView) byId("rv_list")).findViewHolderForAdapterPosition(1).itemView.performClick();
        // Robolectric queues started activities instead of showing them, so the check reads the
        // queued intent.
        Intent detail = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(BookDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("30150", detail.getStringExtra("productId"));

        click("Search");
        StringBuilder history = new StringBuilder();
        collectTexts(byId("linearHistory"), history);
        // The history holds exactly one entry, the keyword searched before.
        assertEquals("Lantern\n", history.toString());
        type("editSearchKeyword", "Qwxyz");
        enter("editSearchKeyword");
        // Neither the results heading nor the earlier matches may remain after a search with no
        // match.
        assertFalse(texts(), texts().contains("Results for") || texts().contains("Lantern"));

        // offline, the results say so instead of loading for ever
        shadowOf((ConnectivityManager) top().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        click("Search");
        type("editSearchKeyword", "Lantern");
        enter("editSearchKeyword");
        assertTrue(texts(), texts().contains(top().getString(R.string.dialog_nonetwork_title)));
    }
}
