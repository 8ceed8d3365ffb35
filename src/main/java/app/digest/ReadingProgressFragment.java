/*
 * Shows the signed-in user's reading-progress records in a sectioned grid, or a register or
 * subscribe prompt otherwise. On creation it picks the menu watcher whose weight is 3 and keeps it
 * as the session. While records are shown, a timer on that watcher periodically runs a status task
 * that fills statusMap. The adapter then moves those statuses into detailMap when binding tiles.
 * Records are loaded by a background task started from onStart or setupViews. A broadcast receiver
 * is registered in onStart and unregistered in onStop.
 */
package app.digest;

import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.caldenor.base.BaseFragment;
import com.caldenor.prisaria.MainApp;
import com.caldenor.prisaria.R;
import com.caldenor.prisaria.SectionSpanSizeLookup;
import com.caldenor.network.beans.sub.LibraryReadingProgressDetail;
import com.caldenor.view.PubuGridLayoutManager;

import app.account2.LoginManager;
import app.bridge.MultiTypeDelegate;
import app.registry.ActivityRegistry;
import app.library2.LibraryStatusTask;
import app.library2.LibraryWatcher;
import app.library2.Weight;
import app.support.PermissionChecker;
import menu.Base64Util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.Timer;
import java.util.concurrent.ConcurrentHashMap;

public class ReadingProgressFragment extends BaseFragment {
    public ArrayList records;
    public ArrayList cachedRecords;
    public FragmentActivity activity;
    public LayoutInflater inflater;
    public FrameLayout rootContainer;
    public View rootView;
    public RecyclerView recyclerView;
    public LibraryWatcher currentSession;
    public ReadingRecordsTask loadTask;
    public PubuGridLayoutManager layoutManager;
    public ReadingProgressAdapter adapter;
    /**
     * Selects the menu entry whose weight() equals this value, and gates the restart in onResume.
     */
    public final int modeId = 3;
    public SwipeRefreshLayout swipeRefresh;
    public ProgressBar progressBar;
    public TextView noDataText;
    public TextView sectionTitleText;
    public RelativeLayout subscribedLayout;
    public Button subscribedButton;
    public RelativeLayout registLayout;
    public Button registButton;
    /**
     * detailMap keeps the last known status per product id, statusMap receives newly polled ones;
     * both are shared with the adapter and the status task.
     */
    public final ConcurrentHashMap detailMap = new ConcurrentHashMap();
    public final ConcurrentHashMap statusMap = new ConcurrentHashMap();
    /**
     * Polling period in milliseconds for the status task.
     */
    public int intervalMillis = 3000;
    public final androidx.appcompat.app.MultiActionReceiver statusReceiver = new androidx.appcompat.app.MultiActionReceiver(this, 26);
    public final ReadingListScrollListener scrollListener = new ReadingListScrollListener(this);
    public final MultiTypeDelegate tickListener = new MultiTypeDelegate(this, 26);

    public ReadingProgressFragment() {
    }

    @Override
    public final void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        // Views are rebuilt so the grid takes the column count for the new configuration.
        this.setupViews();
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        this.activity = this.getActivity();
        this.inflater = layoutInflater;
        Map map = Base64Util.menuItems;
        Weight weight = null;
        if (map != null) {
            // Takes the first entry in map order whose weight matches modeId; if none matches, the
            // session stays null and polling never starts.
            for (Map.Entry entry : (Set<Map.Entry>) map.entrySet()) {
                Weight value = (Weight) entry.getValue();
                if (value == null || this.modeId != value.weight()) continue;
                weight = value;
                break;
            }
        }
        this.task = this.currentSession = (LibraryWatcher) weight;
        this.rootContainer = new FrameLayout(this.activity);
        // rootContainer must exist before setupViews, which clears and refills it.
        this.setupViews();
        return this.rootContainer;
    }

    @Override
    public final void onResume() {
        super.onResume();
        // modeId is final and equal to 3, so polling is restarted on every resume.
        if (this.modeId == 3) {
            this.startAutoScroll();
        }
    }

    @Override
    public final void onStart() {
        super.onStart();
        androidx.appcompat.app.MultiActionReceiver bookcaseReceiver = this.statusReceiver;
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("finish_reading");
        intentFilter.addAction("action_member_state_change");
        // From API 33 a runtime receiver must declare whether it is exported; this one only
        // accepts broadcasts from inside the app.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            this.getActivity().registerReceiver(bookcaseReceiver, intentFilter, android.content.Context.RECEIVER_NOT_EXPORTED);
        } else {
            this.getActivity().registerReceiver(bookcaseReceiver, intentFilter);
        }
        // A load starts only once views exist, no records are held, no load is running, and the
        // user is logged in with a valid channel.
        if (this.rootContainer != null && this.records == null && this.loadTask == null
                && LoginManager.getInstance().isLoggedIn(this.activity) && PermissionChecker.isChannelValid("1")) {
            HashMap hashMap = new java.util.HashMap<>(java.util.Collections.singletonMap("taskName", "getRecords"));
            this.loadTask = new ReadingRecordsTask(this);
            this.loadTask.executeTask(hashMap);
        }
    }

    @Override
    public final void onStop() {
        super.onStop();
        if (this.statusReceiver != null && this.getActivity() != null) {
            this.getActivity().unregisterReceiver(this.statusReceiver);
        }
        // Cancelling and clearing the task lets the next onStart begin a fresh load.
        if (this.loadTask != null) {
            this.loadTask.cancel(true);
            this.loadTask = null;
        }
    }

    public final void setupViews() {
        // Old views are removed first, so repeated calls (e.g. on rotation) never stack layouts.
        this.rootContainer.removeAllViews();
        this.rootView = this.inflater.inflate(R.layout.book_grid_with_section_fragment, null, false);
        this.recyclerView = this.rootView.findViewById(R.id.gridView);
        this.progressBar = this.rootView.findViewById(R.id.loadingProgressBar);
        this.noDataText = this.rootView.findViewById(com.example.pubushow.R.id.txtNoData);
        this.sectionTitleText = this.rootView.findViewById(R.id.txtFakeSectionTitle);
        this.subscribedLayout = this.rootView.findViewById(R.id.rlSubscribed);
        this.subscribedButton = this.rootView.findViewById(R.id.btnSubscribed);
        this.registLayout = this.rootView.findViewById(R.id.rlRegist);
        this.registButton = this.rootView.findViewById(com.caldenor.library.R.id.btnRegist);
        this.swipeRefresh = this.rootView.findViewById(R.id.laySwipe);
        // The column count feeds both the grid manager and the span lookup, keeping header rows
        // and tiles aligned.
        int n = MainApp.getColumnCount(this.activity);
        this.layoutManager = new PubuGridLayoutManager(n, this.activity, this.getClass());
        this.layoutManager.setSpanSizeLookup(new SectionSpanSizeLookup(this, n, 2));
        this.recyclerView.setLayoutManager(this.layoutManager);
        if (this.adapter != null) {
            this.adapter.notifyDataSetChanged();
        }
        this.recyclerView.addOnScrollListener(this.scrollListener);
        // A new adapter is created on every call and bound to the freshly inflated list.
        this.adapter = new ReadingProgressAdapter(this);
        this.recyclerView.setAdapter(this.adapter);
        this.swipeRefresh.setColorSchemeResources(android.R.color.holo_red_light, android.R.color.holo_blue_light,
                android.R.color.holo_green_light, android.R.color.holo_orange_light);
        this.swipeRefresh.setOnRefreshListener(new ActivityRegistry(this, 8));
        this.noDataText.setText(com.caldenor.library.R.string.txtBookNoRecords);
        this.subscribedButton.setOnClickListener(new SubscribeOrLoginListener(this, 0));
        this.registButton.setOnClickListener(new SubscribeOrLoginListener(this, 1));
        this.sectionTitleText.setText("");
        this.sectionTitleText.setVisibility(View.GONE);
        // With no records yet, the spinner shows while signed-in users start polling; others get
        // the register or subscribe prompt.
        if (this.records != null && this.records.size() != 0) {
            this.adapter.notifyDataSetChanged();
        } else {
            this.progressBar.setVisibility(View.VISIBLE);
            if (LoginManager.getInstance().isLoggedIn(this.activity) && PermissionChecker.isChannelValid("1")) {
                this.startAutoScroll();
            } else {
                this.updateEmptyState();
            }
        }
        if (LoginManager.getInstance().isLoggedIn(this.activity) && PermissionChecker.isChannelValid("1")) {
            if (this.records == null) {
                HashMap hashMap = new java.util.HashMap<>(java.util.Collections.singletonMap("taskName", "getRecords"));
                this.loadTask = new ReadingRecordsTask(this);
                this.loadTask.executeTask(hashMap);
            } else {
                if (this.records.size() == 0) {
                    this.noDataText.setVisibility(View.VISIBLE);
                } else {
                    this.noDataText.setVisibility(View.GONE);
                    // The fixed header above the list starts with the first record's reading date.
                    this.sectionTitleText.setText(this.getString(com.caldenor.library.R.string.txt_reading_date) + ((LibraryReadingProgressDetail) this.records.get(0)).getReadingDate());
                    this.sectionTitleText.setVisibility(View.VISIBLE);
                }
                this.adapter.notifyDataSetChanged();
            }
        } else {
            this.updateEmptyState();
        }

        this.rootContainer.addView(this.rootView);
    }

    public final void updateEmptyState() {
        this.progressBar.setVisibility(View.GONE);
        // Logged-out users see the register layout, logged-in users without a valid channel the
        // subscribe layout; pull-to-refresh is disabled in both cases.
        if (!LoginManager.getInstance().isLoggedIn(this.activity)) {
            this.registLayout.setVisibility(View.VISIBLE);
            this.swipeRefresh.setEnabled(false);
        } else {
            this.subscribedLayout.setVisibility(View.VISIBLE);
            this.swipeRefresh.setEnabled(false);
        }
    }

    public final void startAutoScroll() {
        // Does nothing when detached or when no watcher session was found.
        if (this.getActivity() != null) {
            LibraryWatcher watcher = this.task;
            if (watcher != null && watcher instanceof LibraryWatcher) {
                FragmentActivity activity = this.getActivity();
                long period = this.intervalMillis;
                // restart the periodic status poll of the watcher
                Timer timer = watcher.timer;
                // The previous timer is cancelled before a new one is made, so only one status
                // task polls per watcher.
                if (timer != null) {
                    timer.cancel();
                    watcher.timer.purge();
                }
                (watcher.timer = new Timer()).scheduleAtFixedRate(new LibraryStatusTask(watcher, activity, this.detailMap, this.statusMap, this.tickListener), 100L, period);
            }
        }
    }
}
