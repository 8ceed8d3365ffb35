/*
 * Checks how the Newspapers tab groups issues into rows, with no screen involved. rows() builds a
 * NewspaperFragment, gives a DateQueryTask one result array per series and calls onPostExecute
 * directly, so the fragment's rows and itemsPerRow can be read right away. issue() makes an issue
 * with a type and a publish date counted back from now.
 */
package com.caldenor.prisaria;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.widget.ProgressBar;

import app.digest.DateQueryTask;
import app.digest.NewspaperFragment;
import com.caldenor.network.beans.sub.QueryResultDetail;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The Newspapers tab's rows: one a day with issues, newest first, padded to the longest day, however few days have issues. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NewspaperRowsRulesTest {
    /**
     * One day in milliseconds: 24 × 60 × 60 × 1000.
     */
    static final long DAY = 86400000L;

    static QueryResultDetail issue(String type, long daysAgo) {
        QueryResultDetail detail = new QueryResultDetail();
        detail.setType(type);
        // The date is a millisecond string, so daysAgo 7 gives now minus 604800000.
        detail.setPublishDate(String.valueOf(System.currentTimeMillis() - daysAgo * DAY));
        return detail;
    }

    static NewspaperFragment rows(QueryResultDetail[]... series) {
        NewspaperFragment fragment = new NewspaperFragment();
        // The fragment is never attached, so it gets a ProgressBar built on the application
        // context.
        fragment.progressBar = new ProgressBar(RuntimeEnvironment.getApplication());
        DateQueryTask task = new DateQueryTask(fragment);
        // Only the length of ids is set, one slot per series; its entries stay null.
        task.ids = new String[series.length];
        task.results = new ArrayList();
        for (QueryResultDetail[] issues : series) {
            task.results.add(issues);
        }
        // Called directly with TRUE, so doInBackground never runs and the task groups exactly the
        // arrays added above.
        task.onPostExecute(Boolean.TRUE);
        return fragment;
    }

    @Test
    public void fewDaysOfIssuesGiveOneRowEachAndNoneGiveNoRows() {
        // Worked case: today and weekAgo in one series, and issue("2", 7), older and audio in the
        // other. Day 7 gets two issues, the type "7" issue at day 3 adds no row, so there are
        // three rows.
        QueryResultDetail today = issue("2", 0), weekAgo = issue("0", 7), older = issue("2", 40), audio = issue("7", 3);
        NewspaperFragment fragment = rows(new QueryResultDetail[]{today, weekAgo}, new QueryResultDetail[]{issue("2", 7), older, audio});
        assertEquals(3, fragment.rows.size());
        assertEquals(today, ((QueryResultDetail[]) fragment.rows.get(0))[0]);
        // Today has one issue, but rows are padded to the longest day, which holds two, so its
        // second slot is null.
        assertNull(((QueryResultDetail[]) fragment.rows.get(0))[1]);
        assertEquals(weekAgo, ((QueryResultDetail[]) fragment.rows.get(1))[0]);
        assertEquals(older, ((QueryResultDetail[]) fragment.rows.get(2))[0]);
        assertEquals(2, fragment.itemsPerRow);

        // An empty result gives no rows at all.
        assertEquals(0, rows(new QueryResultDetail[0]).rows.size());
    }
}
