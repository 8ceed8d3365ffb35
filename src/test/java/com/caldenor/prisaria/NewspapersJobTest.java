/*
 * Checks the Newspapers lists against the stub server's books.json. issues() picks one store's
 * category-407 books, newest first. expectedRows() turns them into the "M/D title" strings a user
 * should see, and rows() reads the same strings off a RecyclerView by scrolling through it.
 * shown() finds the fragment that holds the list. The test covers the Store tab first, then the
 * All-you-can-read series page and its All entry, opening one issue from each.
 */
package com.caldenor.prisaria;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Rect;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import app.category.CategoryFragment;
import app.digest.NewspaperFragment;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;

/** Newspapers: the Store's tab and All-you-can-read's list all the served issues by day, newest first; an issue opens its detail. */
public class NewspapersJobTest extends JobTest {

    /** The store's served newspapers (category 407), newest first. */
    static List<JSONObject> issues(String store) throws Exception {
        // The path is relative to the working directory of the test run.
        JSONArray books = new JSONArray(new String(Files.readAllBytes(Paths.get("stubs/server/data/books.json")), "UTF-8"));
        List<JSONObject> issues = new ArrayList<>();
        for (int i = 0; i < books.length(); i++) {
            JSONObject b = books.getJSONObject(i);
            // Matches on the array's JSON text, so only an element that is exactly "407" counts. A
            // string such as "4071" does not contain the quoted "407".
            if (b.getString("store").equals(store) && b.getJSONArray("categoryPath").toString().contains("\"407\"")) {
                issues.add(b);
            }
        }
        // Sorts by plain string comparison, descending. This gives newest first only while every
        // date shares one zero-padded form, such as 2026/03/09.
        issues.sort((a, b) -> b.optString("publishDate").compareTo(a.optString("publishDate")));
        return issues;
    }

    /** The issues' rows: each "title", the first of its day led by "M/D ". */
    static List<String> expectedRows(List<JSONObject> issues) throws Exception {
        List<String> rows = new ArrayList<>();
        String day = "";
        for (JSONObject b : issues) {
            String[] date = b.getString("publishDate").split("/");
            // parseInt drops the zero padding, so "2026/03/09" shows as "3/9".
            String shown = Integer.parseInt(date[1]) + "/" + Integer.parseInt(date[2]);
            // day starts empty, so the first issue always leads with its date. A later issue on
            // the same day gets its title only, e.g. "3/9 A", then "B".
            rows.add((shown.equals(day) ? "" : shown + " ") + b.getString("title"));
            day = shown;
        }
        return rows;
    }

    /** Each shown row's day (where it leads the day) and title, scrolled through as a user does. */
    static List<String> rows(RecyclerView list) {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            // Each position is scrolled to and given a measure and layout pass, so its view holder
            // exists before it is read.
            list.scrollToPosition(i);
            list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(list.getHeight(), View.MeasureSpec.EXACTLY));
            list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
            View row = list.findViewHolderForAdapterPosition(i).itemView;
            // Rows whose rowContent is not visible are left out, so only shown issues are counted.
            if (row.findViewById(R.id.rowContent).getVisibility() == View.VISIBLE) {
                boolean leads = row.findViewById(R.id.rlDisplayDate).getVisibility() == View.VISIBLE;
                rows.add((leads ? ((TextView) row.findViewById(R.id.txtDate)).getText() + " " : "")
                        + ((TextView) row.findViewById(R.id.txtBookTitle)).getText());
            }
        }
        // Returns to the top so later clicks find the first rows.
        list.scrollToPosition(0);
        return rows;
    }

    /** The last fragment of the kind shown (a category page only of category 407), child fragments searched too. */
    static <T extends Fragment> T shown(FragmentManager manager, Class<T> kind) {
        T last = null;
        for (Fragment f : manager.getFragments()) {
            // A child manager is searched only when its fragment is added.
            T found = kind.isInstance(f) ? kind.cast(f) : f.isAdded() ? shown(f.getChildFragmentManager(), kind) : null;
            // A later match replaces an earlier one, so the last in list order wins. A
            // CategoryFragment counts only when its categoryId is "407".
            if (found != null && (!(found instanceof CategoryFragment) || "407".equals(((CategoryFragment) found).state.categoryId))) {
                last = found;
            }
        }
        return last;
    }

    @Test
    public void newspapersByDayOpenTheirIssues() throws Exception {
        launch();
        clickId("rlMenuRetail");
        click("Newspapers");
        List<JSONObject> retail = issues("retail");
        NewspaperFragment store = shown(((MainActivity) top()).getSupportFragmentManager(), NewspaperFragment.class);
        // the pinned date lies over the list, opaque, on the top day's own date: each date shows once
        View topRow = store.recyclerView.findViewHolderForAdapterPosition(0).itemView;
        Rect pinned = new Rect(), year = new Rect(), dayOfWeek = new Rect();
        // The year and weekday of the top row must lie inside the pinned date's visible area. The
        // background check shows the pinned date is opaque.
        store.nowDateLayout.getGlobalVisibleRect(pinned);
        topRow.findViewById(R.id.txtYear).getGlobalVisibleRect(year);
        topRow.findViewById(R.id.txtDayOfWeek).getGlobalVisibleRect(dayOfWeek);
        assertTrue(pinned + " " + year + " " + dayOfWeek, store.nowDateLayout.isShown() && store.nowDateLayout.getBackground() != null
                && pinned.contains(year) && pinned.contains(dayOfWeek));
        assertEquals(expectedRows(retail), rows(store.recyclerView));
        click(retail.get(0).getString("title"));
        assertTrue(texts(), top() instanceof BookDetailActivity && texts().contains(retail.get(0).getString("title") + "\n"));
        assertEquals(retail.get(0).getString("id"), top().getIntent().getStringExtra("productId"));
        back();

        clickId("rlMenuBuffet");
        click("Newspapers");
        List<JSONObject> buffet = issues("prisaria");
        StringBuilder series = new StringBuilder(), names = new StringBuilder();
        for (JSONObject b : buffet) {
            // Collects each series name once, in order of first appearance and ended by a newline.
            // The indexOf check skips repeats.
            series.append(series.indexOf(b.getString("series") + "\n") < 0 ? b.getString("series") + "\n" : "");
        }
        CategoryFragment papers = shown(((MainActivity) top()).getSupportFragmentManager(), CategoryFragment.class);
        collectTexts(papers.getView(), names);
        // The category page lists exactly those series, then All.
        assertEquals(series + "All\n", names.toString());
        click(find(papers.getView(), "All"));
        NewspaperFragment all = shown(((MainActivity) top()).getSupportFragmentManager(), NewspaperFragment.class);
        // bookListType 1 and a background on the root show the newspapers page covers the page
        // below.
        assertTrue("the newspapers page covers the page below", all.bookListType == 1 && all.rootView.getBackground() != null);
        assertEquals(expectedRows(buffet), rows(all.recyclerView));
        click(buffet.get(1).getString("title")); // a title the Store's newspapers don't have
        assertEquals(buffet.get(1).getString("id"), top().getIntent().getStringExtra("productId"));
    }
}
