/*
 * Fetches magazine series for the newspaper view and arranges the issues into rows, one row per
 * publishing day. doInBackground reads the category ids for the fragment's bookListType (1 for
 * series, 2 for retail) and sets itemsPerRow to their count. It then requests each category and
 * collects the data arrays in results. onPostExecute groups those issues by day, working back from
 * today, pads each day to a common width and hands the rows to the fragment's adapter.
 */
package app.digest;

import android.os.AsyncTask;
import android.view.View;

import app.network.api.ApiService;
import app.analytics.BookListRepository;
import com.caldenor.network.beans.QueryResultBean;
import com.caldenor.network.beans.sub.QueryResultDetail;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;

public final class DateQueryTask extends AsyncTask {
    public String[] ids;
    public ArrayList results;
    public boolean succ = true;
    public final NewspaperFragment owner;
    public int count = 0;

    public DateQueryTask(final NewspaperFragment owner2) {
        super();
        owner = owner2;
    }

    @Override
    public final Object doInBackground(Object[] args) {
        BookListRepository handler = new BookListRepository(com.facebook.login.ProxySettings.getDomain(owner.activity));
        if (owner.bookListType == 1) {
            owner.itemsPerRow = handler.getSeriesCategories(owner.activity).length;
        } else {
            owner.itemsPerRow = handler.getRetailSeriesCategories(owner.activity).length;
        }

        int type = owner.bookListType;
        if (type == 1) {
            results = new ArrayList();
            String[] key = handler.getSeriesCategories(owner.activity);
            ids = key;
            // A null key list leaves count at zero, and no requests are made.
            if (key != null) {
                count = key.length;
            }

            if (count != 0) {
                for (String seriesId : key) {
                    com.caldenor.network.Result result = ApiService.getInstanceOfType2().getMagazineSeries(seriesId);
                    // succ is combined only for results that carry data, so a response with no
                    // bean or no data does not count against success.
                    if (result.getResultBean() != null && ((QueryResultBean) result.getResultBean()).getData() != null) {
                        results.add(((QueryResultBean) result.getResultBean()).getData());
                        succ &= result.isSuccess();
                    }
                }
            }
        } else if (type == 2) {
            results = new ArrayList();
            String[] key = handler.getRetailSeriesCategories(owner.activity);
            ids = key;
            for (String cat : key) {
                com.caldenor.network.Result result = ApiService.getInstanceOfType11().getMagazineSeries(cat);
                if (result.getResultBean() != null && ((QueryResultBean) result.getResultBean()).getData() != null) {
                    results.add(((QueryResultBean) result.getResultBean()).getData());
                    succ &= result.isSuccess();
                }
            }
        }

        return succ;
    }

    @Override
    public final void onPostExecute(Object obj) {
        super.onPostExecute((Boolean) obj);
        NewspaperFragment fragment = owner;
        fragment.progressBar.setVisibility(false ? android.view.View.VISIBLE : android.view.View.GONE);
        // ids stays null for book list types other than 1 and 2, and then the lists stay
        // unchanged.
        if (ids != null) {
            int mode = fragment.listMode;
            ArrayList dl = fragment.dateList;
            ArrayList rows = fragment.rows;
            // List mode 1 rebuilds from scratch, while other modes append to the existing rows and
            // dates.
            if (mode == 1) {
                rows.clear();
                dl.clear();
            }

            Calendar day = Calendar.getInstance();
            ArrayList tmpList = new ArrayList();

            // Collects the issues of each day, going back until 31 days with issues are found or
            // no issue is older than the day
            boolean older = true;
            while (tmpList.size() < 31 && older) {
                older = false;
                ArrayList dayList = new ArrayList();
                Iterator iterator = results.iterator();

                while (iterator.hasNext()) {
                    for (QueryResultDetail detail : (QueryResultDetail[]) iterator.next()) {
                        // Only issues of type "2" or "0" that have a publish date are counted, and
                        // publish dates are parsed as epoch milliseconds.
                        if (detail.getPublishDate() != null && (detail.getType().equals("2") || detail.getType().equals("0"))) {
                            String pubDate = detail.getPublishDate();
                            Calendar cal = Calendar.getInstance();
                            if (pubDate != null) {
                                cal.setTimeInMillis(Long.parseLong(pubDate));
                                // Fields 1, 2 and 5 are Calendar.YEAR, MONTH and DAY_OF_MONTH, so
                                // an issue matches when it falls on the same calendar day as day.
                                // Any issue earlier than day keeps the search going one more day
                                // back.
                                if (day.get(1) == cal.get(1) && day.get(2) == cal.get(2) && day.get(5) == cal.get(5)) {
                                    dayList.add(detail);
                                } else if (cal.before(day)) {
                                    older = true;
                                }
                            }
                        }
                    }
                }

                QueryResultDetail[] tmpQrd = (QueryResultDetail[]) dayList.toArray(new QueryResultDetail[dayList.size()]);
                // Days without issues are skipped, so tmpList holds only non-empty days, newest
                // first.
                if (dayList.size() != 0) {
                    tmpList.add(tmpQrd);
                }
                day.add(5, -1);
            }

            dl.addAll(tmpList);
            // The width becomes the size of the largest day, replacing the category count whenever
            // at least one day has issues. For days of 3, 5 and 2 issues, every row is 5 wide and
            // itemsPerRow is 5.
            int maxCols = ids.length;
            int longest = 0;

            for (int i = 0; i < tmpList.size(); ++i) {
                QueryResultDetail[] qList = (QueryResultDetail[]) tmpList.get(i);
                if (qList.length > longest) {
                    longest = qList.length;
                    fragment.itemsPerRow = longest;
                    maxCols = longest;
                }
            }

            Calendar todayCal = Calendar.getInstance();

            // Rows are capped at 31 in total, counting rows kept from earlier loads, and the
            // unused slots of each row stay null.
            for (int k = 0; rows.size() < 31 && k < tmpList.size(); ++k) {
                QueryResultDetail[] finalResults = (QueryResultDetail[]) tmpList.get(k);
                QueryResultDetail[] currentQrd = new QueryResultDetail[maxCols];

                for (int kk = 0; kk < finalResults.length; ++kk) {
                    currentQrd[kk] = finalResults[kk];
                }

                rows.add(currentQrd);
                todayCal.add(5, -1);
            }

            // Without an adapter the new rows are stored, but the empty text, the date layout and
            // the refresh indicator are not updated.
            if (fragment.adapter != null) {
                if (rows.size() == 0) {
                    fragment.noDataText.setVisibility(View.VISIBLE);
                } else {
                    fragment.noDataText.setVisibility(View.GONE);
                    fragment.nowDateLayout.setVisibility(View.VISIBLE);
                }

                fragment.adapter.notifyDataSetChanged();
                fragment.swipeRefresh.setRefreshing(false);
            }
        }
    }
}
