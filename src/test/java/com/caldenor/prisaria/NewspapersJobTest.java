package com.caldenor.prisaria;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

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
        JSONArray books = new JSONArray(new String(Files.readAllBytes(Paths.get("stubs/server/data/books.json")), "UTF-8"));
        List<JSONObject> issues = new ArrayList<>();
        for (int i = 0; i < books.length(); i++) {
            JSONObject b = books.getJSONObject(i);
            if (b.getString("store").equals(store) && b.getJSONArray("categoryPath").toString().contains("\"407\"")) {
                issues.add(b);
            }
        }
        issues.sort((a, b) -> b.optString("publishDate").compareTo(a.optString("publishDate")));
        return issues;
    }

    /** The issues' rows: each "title", the first of its day led by "M/D ". */
    static List<String> expectedRows(List<JSONObject> issues) throws Exception {
        List<String> rows = new ArrayList<>();
        String day = "";
        for (JSONObject b : issues) {
            String[] date = b.getString("publishDate").split("/");
            String shown = Integer.parseInt(date[1]) + "/" + Integer.parseInt(date[2]);
            rows.add((shown.equals(day) ? "" : shown + " ") + b.getString("title"));
            day = shown;
        }
        return rows;
    }

    /** Each shown row's day (where it leads the day) and title, scrolled through as a user does. */
    static List<String> rows(RecyclerView list) {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            list.scrollToPosition(i);
            list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(list.getHeight(), View.MeasureSpec.EXACTLY));
            list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
            View row = list.findViewHolderForAdapterPosition(i).itemView;
            if (row.findViewById(R.id.rowContent).getVisibility() == View.VISIBLE) {
                boolean leads = row.findViewById(R.id.rlDisplayDate).getVisibility() == View.VISIBLE;
                rows.add((leads ? ((TextView) row.findViewById(R.id.txtDate)).getText() + " " : "")
                        + ((TextView) row.findViewById(R.id.txtBookTitle)).getText());
            }
        }
        list.scrollToPosition(0);
        return rows;
    }

    /** The newspaper page shown last, child fragments searched too. */
    static NewspaperFragment shown(FragmentManager manager) {
        NewspaperFragment last = null;
        for (Fragment f : manager.getFragments()) {
            NewspaperFragment found = f instanceof NewspaperFragment ? (NewspaperFragment) f : f.isAdded() ? shown(f.getChildFragmentManager()) : null;
            last = found != null ? found : last;
        }
        return last;
    }

    @Test
    public void newspapersByDayOpenTheirIssues() throws Exception {
        launch();
        clickId("rlMenuRetail");
        click("Newspapers");
        List<JSONObject> retail = issues("retail");
        assertEquals(expectedRows(retail), rows(shown(((MainActivity) top()).getSupportFragmentManager()).recyclerView));
        click(retail.get(0).getString("title"));
        assertTrue(texts(), top() instanceof BookDetailActivity && texts().contains(retail.get(0).getString("title") + "\n"));
        assertEquals(retail.get(0).getString("id"), top().getIntent().getStringExtra("productId"));
        back();

        clickId("rlMenuBuffet");
        click("Newspapers");
        click("All");
        List<JSONObject> buffet = issues("prisaria");
        NewspaperFragment all = shown(((MainActivity) top()).getSupportFragmentManager());
        assertTrue("the newspapers page covers the page below", all.bookListType == 1 && all.rootView.getBackground() != null);
        assertEquals(expectedRows(buffet), rows(all.recyclerView));
        click(buffet.get(1).getString("title")); // a title the Store's newspapers don't have
        assertEquals(buffet.get(1).getString("id"), top().getIntent().getStringExtra("productId"));
    }
}
