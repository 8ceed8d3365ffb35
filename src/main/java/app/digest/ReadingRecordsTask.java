/*
 * Loads the user's reading progress in the background and rebuilds the owner fragment's list from
 * it. A getRecords run fetches the records and inserts a date header before each change of reading
 * date. It then refreshes the adapter, starts a product-info load for the product ids, and starts
 * a second instance of this task with getTimes. A getTimes run sets the owner's auto-scroll
 * interval from the app's interval setting and, once finished, starts auto scroll.
 */
package app.digest;

import android.os.AsyncTask;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import app.network.api.ApiService;
import app.library2.LibraryWatcher;
import account.ui.LoadTask;

import com.caldenor.prisaria.MainApp;
import com.caldenor.library.R;
import com.caldenor.network.Result;
import com.caldenor.network.beans.LibraryReadingProgressBean;
import com.caldenor.network.beans.sub.LibraryReadingProgressDetail;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public final class ReadingRecordsTask extends io.branch.referral.BranchAsyncTask {
    public Result result;
    public final ReadingProgressFragment owner;
    /**
     * Holds a copy of the caller's map, made in doInBackground and read again in onPostExecute to
     * pick the branch.
     */
    public Map params = new HashMap();

    public ReadingRecordsTask(ReadingProgressFragment readingProgressFragment) {
        this.owner = readingProgressFragment;
    }

    @Override
    public final Object doInBackground(Object[] args) {
        Map[] maps = (Map[]) args;
        ReadingProgressFragment readingProgressFragment = this.owner;

        boolean success = false;
        // The first argument must be a HashMap with a taskName; it is cloned so later changes to
        // the caller's map do not alter which branch onPostExecute takes.
        Map taskParams = this.params = (Map) ((HashMap) maps[0]).clone();
        try {
            String taskName = (String) taskParams.get("taskName");
            if (taskName.equals("getRecords")) {
                this.result = ApiService.getInstanceOfType8().getReadingProgress();
            } else if (taskName.equals("getTimes")) {
                try {
                    // The interval is in seconds: "30" gives 30000 ms, and a missing or
                    // non-numeric value falls back to 60000 ms.
                    readingProgressFragment.intervalMillis = Integer.parseInt(MainApp.instance.interval) * 1000;
                } catch (Exception e) {
                    readingProgressFragment.intervalMillis = 60000;
                    e.printStackTrace();
                }
            }
            // Reached only if nothing above threw, so the returned flag is false when the API call
            // fails with an exception.
            success = true;
        } catch (Exception e) {
            // the task reports failure through its result
        }
        return success;
    }

    @Override
    public final void onPostExecute(Object obj) {
        Boolean bool = (Boolean) obj;
        super.onPostExecute(bool);
        Object taskNameValue = this.params.get("taskName");

        boolean z = false;

        String taskName = (String) taskNameValue;
        if (taskName.equals("getRecords")) {
            this.owner.progressBar.setVisibility(View.GONE);
            // When the fetch failed, only the progress bar is hidden; no list rebuild,
            // product-info load or getTimes run follows.
            if (bool && this.result.isSuccess()) {
                LibraryReadingProgressDetail[] data = ((LibraryReadingProgressBean) this.result.getResultBean()).getData();
                this.owner.records = new ArrayList<>();
                this.owner.cachedRecords = new ArrayList<>();
                String lastDate = "";
                int i = 0;
                // insert a date header before each new reading date
                for (LibraryReadingProgressDetail detail : data) {
                    if (!detail.getReadingDate().equals(lastDate)) {
                        lastDate = detail.getReadingDate();
                        LibraryReadingProgressDetail sectionHeader = new LibraryReadingProgressDetail();
                        sectionHeader.setTitle("SECTION_DATE");
                        sectionHeader.setReadingDate(lastDate);
                        this.owner.records.add(sectionHeader);
                        ArrayList cachedRecords = this.owner.cachedRecords;
                        // i counts positions in records, so each header's own index is stored.
                        // Example: dates A, A, B give header A at 0, records at 1 and 2, and
                        // header B at 3, so cachedRecords becomes [0, 3].
                        Integer valueOf = i++;
                        cachedRecords.add(valueOf);
                    }
                    this.owner.records.add(detail);

                    i += 1;
                }
                if (this.owner.adapter != null) {
                    try {
                        // records is empty only when data had no items, since the first record
                        // always brings a header; otherwise the title shows the date of the header
                        // at index 0.
                        if (this.owner.records.size() == 0) {
                            this.owner.noDataText.setVisibility(View.VISIBLE);

                        } else {
                            this.owner.noDataText.setVisibility(View.GONE);
                            StringBuilder titleBuilder;
                            titleBuilder = new StringBuilder().append(this.owner.getString(R.string.txt_reading_date));
                            titleBuilder.append(((LibraryReadingProgressDetail) this.owner.records.get(0)).getReadingDate());
                            this.owner.sectionTitleText.setText(titleBuilder.toString());
                            this.owner.sectionTitleText.setVisibility(View.VISIBLE);



                        }
                        this.owner.adapter.notifyDataSetChanged();
                        this.owner.swipeRefresh.setRefreshing(z);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }


                }
                LibraryReadingProgressDetail[] details = ((LibraryReadingProgressBean) this.result.getResultBean()).getData();
                String productIds = "";
                int i2 = 0;
                // Joins the product ids with commas and none after the last, so a, b, c gives
                // a,b,c; no comma is added while the joined text is still empty.
                while (i2 < details.length) {
                    productIds = new StringBuilder().append(productIds).append(details[i2].getProductId()).toString();
                    if (productIds.length() > 0 && i2 != details.length - 1) {
                        productIds = productIds.concat(",");
                    }
                    i2++;
                }
                LibraryWatcher watcher = this.owner.currentSession;
                if (watcher != null) {
                    FragmentActivity activity = this.owner.activity;
                    ArrayList records = this.owner.records;
                    AsyncTask previousTask = watcher.store;
                    // An unfinished earlier product-info load is cancelled before its slot in
                    // watcher.store is replaced, so only the newest one keeps running.
                    if (previousTask != null && previousTask.getStatus() != AsyncTask.Status.FINISHED) {
                        watcher.store.cancel(true);
                    }
                    LoadTask productInfoTask = new LoadTask();
                    productInfoTask.url = productIds;
                    productInfoTask.data = "YOUR_API_KEY";
                    productInfoTask.subscribecomfirm = this.owner.tickListener;
                    productInfoTask.target = records;
                    productInfoTask.owner = activity;
                    watcher.store = productInfoTask;
                    // Runs on the thread pool executor, so it can overlap with the getTimes task
                    // started below.
                    productInfoTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
                }
                // Chains the second step with a fresh task instance, since an AsyncTask can run
                // only once; it is stored in owner.loadTask and run with getTimes.
                HashMap hashMap = new java.util.HashMap<>(java.util.Collections.singletonMap("taskName", "getTimes"));
                this.owner.loadTask = new ReadingRecordsTask(this.owner);
                this.owner.loadTask.executeTask(hashMap);
            }
        } else if (taskName.equals("getTimes")) {
            this.owner.startAutoScroll();
        }
    }
}
