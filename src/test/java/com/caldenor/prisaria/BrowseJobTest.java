/*
 * Drives the app as a user through Home's banner carousel, the Store and one of its categories,
 * then signs in and checks Home's recommended books, the All-you-can-read page laid over Home, and
 * a followed publisher's page. Each expected title list is read from the server's books.json by
 * titles() or an inline loop, so the assertions follow that data file rather than fixed lists. The
 * steps share JobTest's activity stack and must run in this order: signIn before Home's served
 * books, and serverData before My favorites is opened.
 */
package com.caldenor.prisaria;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import androidx.viewpager.widget.ViewPager;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;

/** The main pages and the store: the Store's tabs by category, a category's books, and, signed in, Home's served books, its All-you-can-read tab, and My favorites' Tracking with the followed publisher's page. */
public class BrowseJobTest extends JobTest {

    /** The titles of the store's served books in the category (or any, null) by the publisher (or any, null). */
    static List<String> titles(String store, String category, String publisher) throws Exception {
        // The file is read again on each call. The category test is a substring match on the JSON
        // text of categoryPath, quoted so that "600" matches ["100","600"] but not "6001"; a null
        // argument skips that filter.
        JSONArray books = new JSONArray(new String(Files.readAllBytes(Paths.get("stubs/server/data/books.json")), "UTF-8"));
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < books.length(); i++) {
            JSONObject b = books.getJSONObject(i);
            if (b.getString("store").equals(store) && (category == null || b.getJSONArray("categoryPath").toString().contains("\"" + category + "\""))
                    && (publisher == null || b.getString("publisher").equals(publisher))) {
                titles.add(b.getString("title"));
            }
        }
        return titles;
    }

    @Test
    public void storeCategoriesAndFollowedPublishers() throws Exception {
        launch();
        // Home's banners scroll on by themselves, and from the copy of the first they go back to the first
        ViewPager banners = (ViewPager) byId("viewpager");
        // highest keeps the largest page index seen. wrapped turns true once the current page
        // drops below it, for example going 0, 1, 2, 3 and then 0. The loop waits 5 s per round
        // for at most getCount() rounds.
        int highest = banners.getCurrentItem();
        boolean wrapped = false;
        for (int i = 0; i < banners.getAdapter().getCount() && !wrapped; i++) {
            settle(5);
            wrapped = banners.getCurrentItem() < highest;
            highest = Math.max(highest, banners.getCurrentItem());
        }
        assertTrue("the banners stopped on " + banners.getCurrentItem() + " of " + banners.getAdapter().getCount(), wrapped);

        clickId("rlMenuRetail");
        String store = texts();
        assertTrue(store, store.contains("文學小說") && store.contains("商業理財") && store.contains("影音節目"));
        assertFalse("Home stays under the Store:\n" + store, store.contains("Retail"));

        click("商業理財");
        String category = texts();
        List<String> business = titles("retail", "600", null);
        // The isEmpty check is needed because allMatch is true on an empty list, so a filter that
        // matched no book would otherwise pass.
        assertTrue(category, !business.isEmpty() && business.stream().allMatch(category::contains));
        assertFalse(category, category.contains("Small Lantern Stories"));
        // The last fragment in the manager is the one most recently added. A null background would
        // let the Store beneath show through.
        List<androidx.fragment.app.Fragment> pages = ((MainActivity) top()).getSupportFragmentManager().getFragments();
        assertTrue("the category page covers the Store", pages.get(pages.size() - 1).getView().getBackground() != null);

        signIn();
        assertFalse("no Library page after sign-in:\n" + texts(), texts().contains("館藏電子書"));
        clickId("rlMenuHome");
        // Lets Home's requests after sign-in finish and opens any activity they start before the
        // texts are read.
        follow(5);
        JSONArray books = new JSONArray(new String(Files.readAllBytes(Paths.get("stubs/server/data/books.json")), "UTF-8"));
        List<String> served = new ArrayList<>();
        for (int i = 0; i < books.length(); i++) {
            // optBoolean gives false when "recommended" is absent, so only books marked true are
            // expected.
            if (books.getJSONObject(i).getString("store").equals("prisaria") && books.getJSONObject(i).optBoolean("recommended")) {
                served.add(books.getJSONObject(i).getString("title"));
            }
        }
        String home = texts();
        assertTrue(home, !served.isEmpty() && served.stream().allMatch(home::contains));
        clickId("btnBuffet");
        pages = ((MainActivity) top()).getSupportFragmentManager().getFragments();
        assertTrue("the All-you-can-read page covers Home", pages.get(pages.size() - 1).getView().getBackground() != null);
        back();
        // A back stack count of 0 shows the All-you-can-read fragment was popped, and Home's
        // served titles must be visible again.
        assertTrue(texts(), ((MainActivity) top()).getSupportFragmentManager().getBackStackEntryCount() == 0 && served.stream().allMatch(texts()::contains));

        // Must run before My favorites is opened so that its Tracking tab loads this single-entry
        // list for the signed-in user.
        serverData("browse.json", "{\"set\": {\"tracks\": {\"reader@example.com\": [\"30172\"]}}}");
        clickId("rlMenuMyFavorite");
        assertTrue(texts(), texts().contains("Harbor Press") && texts().contains(top().getString(R.string.Tracked)));
        click("Harbor Press");
        String publisher = texts();
        List<String> harbor = titles("retail", null, "Harbor Press");
        // The instanceof check shows the publisher opened in a new activity, which follow() pushed
        // onto the stack.
        assertTrue(publisher, top() instanceof TrackDetailActivity && !harbor.isEmpty() && harbor.stream().allMatch(publisher::contains));
    }
}
