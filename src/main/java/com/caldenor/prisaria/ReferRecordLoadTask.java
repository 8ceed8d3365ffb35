/*
 * Loads the referral records in the background and shows them when done. Online, it fetches JSON
 * from the referral endpoint on BaseApi.baseHost with the session token query, parses it into the
 * shared SessionDataSource and caches the raw text under "refer_record". Offline, it parses the
 * cached copy instead. onPostExecute then reads the parsed list back from SessionDataSource, so
 * the parse must have run before it.
 */
package com.caldenor.prisaria;

import android.os.AsyncTask;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Timer;

import org.json.JSONException;

import app.network.api.ApiService;
import app.network.api.BaseApi;
import app.network.api.NetConnector;
import app.bookshop.ReferRecordAdapter;
import app.cardboard.view.SessionDataSource;
import app.download.BookDownloader;
import app.log.DebugUtils;
import app.bookcase.model.SessionManager;

public final class ReferRecordLoadTask extends AsyncTask {
    public final ReferRecordActivity activity;

    public ReferRecordLoadTask(ReferRecordActivity referRecordActivity) {
        this.activity = referRecordActivity;
    }

    @Override
    public final Object doInBackground(Object[] objectArr) {
        Void[] voidArr = (Void[]) objectArr;
        System.gc();
        ReferRecordActivity referRecordActivity = this.activity;
        // Connectivity picks the source: a fresh download or the cached copy.
        if (BookDownloader.getInstance().isNetworkConnected(referRecordActivity)) {
            ApiService.getInstance().getClass();
            String json;
            try {
                StringBuilder sb = new StringBuilder("https://");
                sb.append(BaseApi.baseHost);
                sb.append("/api/mobile/referral/1.0/referralRecord");
                sb.append(SessionManager.getTokenQuery());

                // A null response skips parsing but is still stored below, and a null value
                // removes the "refer_record" key.
                json = NetConnector.getWithRedirect(sb.toString(), false);
                DebugUtils.ensureReady();
                if (json != null) {
                    SessionDataSource.getInstance();
                    SessionDataSource.parseSessionJson(json);
                }
            } catch (Exception e) {
                e.printStackTrace();
                json = null;
                // Keep the stored response when the online request or parse fails.
                return null;
            }
            // commit writes synchronously, which suits this background thread.
            SessionManager.prefsEditor.putString("refer_record", json);
            SessionManager.prefsEditor.commit();
        } else {
            // An empty or missing cached copy is not parsed, and a JSON error there is only
            // printed.
            String string = SessionManager.prefs.getString("refer_record", "");
            if (!string.equals("")) {
                try {
                    SessionDataSource.getInstance();
                    SessionDataSource.parseSessionJson(string);
                } catch (JSONException e2) {
                    e2.printStackTrace();
                }
            }
        }
        return null;
    }

    @Override
    public final void onPostExecute(Object obj) {
        Void result = (Void) obj;
        // A bytesRead of 0 counts as no data, so the activity's callback receives message 0
        // instead of a list.
        if (SessionDataSource.getInstance().bytesRead != 0) {
            ArrayList target = (ArrayList) SessionDataSource.getInstance().target;
            ReferRecordAdapter adapter = new ReferRecordAdapter();
            target.size();
            DebugUtils.ensureReady();
            adapter.context = this.activity;
            adapter.records = target;
            this.activity.recordList.setAdapter(adapter);
            ViewGroup.LayoutParams layoutParams = this.activity.recordList.getLayoutParams();
            // Sizes the list to one row more than the record count. For example, 3 records and a
            // row height of 48 px give (3 + 1) × 48 = 192 px.
            layoutParams.height = (int) (((float) ((((ArrayList) SessionDataSource.getInstance().target).size() * 1) + 1)) * activity.getResources().getDimension(R.dimen.refer_record_row_height));
            // Long division spreads requestCode over bytesRead steps. For example, 1000 / 4 gives
            // 250 ms, and a bytesRead above requestCode gives 0, so every task fires at once.
            long intValue = this.activity.requestCode / SessionDataSource.getInstance().bytesRead;
            int i = 0;
            // The loop is inclusive, so bytesRead + 1 ReaderPollTasks run, each on its own Timer.
            // With 250 ms spacing and bytesRead 4, they start at 0, 250, 500, 750 and 1000 ms.
            while (((long) i) <= SessionDataSource.getInstance().bytesRead) {
                try {
                    new Timer().schedule(new ReaderPollTask(this.activity, i), intValue * ((long) i));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                i++;
            }
            return;
        }
        this.activity.recordCallback.sendEmptyMessage(0);
    }
}
