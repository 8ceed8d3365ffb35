/*
 * Checks All-you-can-read's Most read list and one magazine category against orders computed from
 * the server's data files. mostRead builds the expected titles from books.json and
 * search-ranks.json, rows reads back what a RecyclerView shows, and the test compares the two. The
 * category check reuses BrowseJobTest.titles.
 */
package com.caldenor.prisaria;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;

/** All-you-can-read from the menu: Most read lists the most read books and magazines, a book opens its detail, a category lists its books. */
public class BuffetJobTest extends JobTest {

    /** The titles of the served all-you-can-read products of the type (0 books, 2 magazines), most read first, at most nine. */
    static List<String> mostRead(String type) throws Exception {
        JSONArray books = new JSONArray(new String(Files.readAllBytes(Paths.get("stubs/server/data/books.json")), "UTF-8"));
        // reads maps a product id to its read count; books with no entry are left out of the
        // ranking.
        JSONObject reads = new JSONObject(new String(Files.readAllBytes(Paths.get("stubs/server/data/search-ranks.json")), "UTF-8")).getJSONObject("reads");
        List<JSONObject> ranked = new ArrayList<>();
        for (int i = 0; i < books.length(); i++) {
            JSONObject b = books.getJSONObject(i);
            if (b.getString("store").equals("prisaria") && b.getString("type").equals(type) && reads.has(b.getString("id"))) {
                ranked.add(b);
            }
        }
        // The comparator returns b's count minus a's, so with counts 12 and 7 the result is 7 - 12
        // = -5 and 12 comes first. List.sort is stable, so ties keep books.json order.
        ranked.sort((a, b) -> reads.optInt(b.optString("id")) - reads.optInt(a.optString("id")));
        List<String> titles = new ArrayList<>();
        // Min caps the list at nine; a type with fewer ranked books yields all of them.
        for (JSONObject b : ranked.subList(0, Math.min(9, ranked.size()))) {
            titles.add(b.getString("title"));
        }
        return titles;
    }

    /** Each row's title (a book's, or a section's), scrolled through as a user does. */
    static List<String> rows(RecyclerView list) {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            list.scrollToPosition(i);
            // launch() pauses the Choreographer, so no frame lays out newly scrolled rows. Without
            // this explicit measure and layout, findViewHolderForAdapterPosition returns null for
            // positions that were off-screen.
            list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(list.getHeight(), View.MeasureSpec.EXACTLY));
            list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
            View row = list.findViewHolderForAdapterPosition(i).itemView;
            View title = row.findViewById(R.id.tvBookTitle);
            // Section headers are bare TextViews with no tvBookTitle; rows that are neither kind
            // are skipped.
            if (title != null || row instanceof TextView) {
                rows.add(((TextView) (title != null ? title : row)).getText().toString());
            }
        }
        return rows;
    }

    @Test
    public void mostReadAndCategories() throws Exception {
        launch();
        clickId("rlMenuBuffet");
        assertFalse("the menu closes over the page", ((MainActivity) top()).slidingMenu.isMenuShowing());

        List<String> expected = new ArrayList<>();
        expected.add("Books");
        expected.addAll(mostRead("0"));
        expected.add("Magazines");
        expected.addAll(mostRead("2"));
        // The expected list is a header, nine books, a header and nine magazines. The count of 20
        // fails if the data ranks fewer than nine of either type.
        assertEquals("nine of each are served", 20, expected.size());
        // Position 1 is the first book after the "Books" header. The trailing newline makes the
        // title match a whole line of the detail page.
        item("rv_list", 1);
        assertTrue(texts(), top() instanceof BookDetailActivity && texts().contains(expected.get(1) + "\n"));
        back();
        assertEquals(expected, rows((RecyclerView) byId("rv_list")));

        click("Magazines");
        click("財經商業");
        List<Fragment> pages = ((MainActivity) top()).getSupportFragmentManager().getFragments();
        List<String> business = BrowseJobTest.titles("prisaria", "408", null);
        // Reading the list through the last fragment's own view picks the category page's rv_list
        // rather than another rv_list still in the activity.
        assertEquals(business, rows(pages.get(pages.size() - 1).getView().findViewById(R.id.rv_list)));
    }
}
