/*
 * Shows the channel list as a one- or two-column grid backed by ChannelListAdapter, and loads the
 * channels in the background when the shared list is empty. onCreateView sets the context and the
 * isMember flag that the adapter reads for button labels. onViewCreated wires the header, grid and
 * swipe refresh, and onConfigurationChanged rebuilds the layout manager so the column count
 * follows the screen. A receiver for member-state and permission broadcasts is registered in
 * onResume and unregistered in onDestroyView.
 */
package app.digest;

import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import compat.ReceiverCompat;
import app.init.AppStartup;
import app.reader.ClickRunnable;
import app.registry.ActivityRegistry;
import app.util2.AppUtils;

import com.google.android.material.appbar.AppBarLayout;
import com.caldenor.prisaria.MainApp;
import com.caldenor.prisaria.R;
import com.caldenor.view.PubuGridLayoutManager;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ChannelListFragment extends BaseFragment {
    public ChannelListAdapter adapter6;
    public boolean isMember = false;
    public PubuGridLayoutManager layoutManager;
    public ProgressBar progressBar;
    public RecyclerView recyclerView;
    /**
     * Receiver for the member-state and buffet-permission broadcasts. It is kept as a field so the
     * same instance can be unregistered later.
     */
    public final androidx.appcompat.app.MultiActionReceiver memberStateReceiver = new androidx.appcompat.app.MultiActionReceiver(this, 22);
    /**
     * A single scroll listener instance, so setupRecyclerView can remove it before adding it
     * again.
     */
    public final androidx.recyclerview.widget.ListScrollListener scrollListener = new androidx.recyclerview.widget.ListScrollListener(this, 3);
    public SwipeRefreshLayout swipeRefresh;

    /**
     * Picks the span count, installs a new grid layout manager and attaches the adapter. The
     * adapter is created only on first use, so repeated calls keep the same one.
     */
    public final void setupRecyclerView() {
        boolean z = true;
        int spanCount = 1;
        // Without a context the screen size cannot be checked, and the grid stays at one column.
        if (getContext() == null) {
            z = false;
        }
        if (z) {
            // Two columns on extra-large screens and on large screens in landscape
            if (!AppUtils.isXLarge(getContext()) && (!AppUtils.isLargeScreen(getContext()) || AppUtils.isPortrait(getContext()))) {
                z = false;
            }
            if (z) {
                spanCount = 2;
            }
        }
        this.layoutManager = new PubuGridLayoutManager(spanCount, this.context, getClass());
        this.layoutManager.setSpanSizeLookup(new androidx.recyclerview.widget.GridLayoutManager.DefaultSpanSizeLookup());
        this.recyclerView.setLayoutManager(this.layoutManager);
        // Removing before adding keeps the listener attached only once, even though this method
        // runs again on every configuration change.
        this.recyclerView.removeOnScrollListener(this.scrollListener);
        this.recyclerView.addOnScrollListener(this.scrollListener);
        if (this.adapter6 == null) {
            this.adapter6 = new ChannelListAdapter(this);
        }
        this.recyclerView.setAdapter(this.adapter6);
    }

    @Override
    public final void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Rebuilding here applies the span rule to the new orientation.
        setupRecyclerView();
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.context = getContext();
        // This is read on each view creation; the adapter uses it to choose between the subscribe
        // and More labels.
        this.isMember = AppStartup.isPaymentOpen(this.context);
        bookListType = 7;
        return inflater.inflate(R.layout.channel_list_fragment, container, false);
    }


    @Override
    public final void onDestroyView() {
        androidx.appcompat.app.MultiActionReceiver bookcaseReceiver = this.memberStateReceiver;
        if (bookcaseReceiver != null) {
            try {
                // unregisterReceiver throws if the receiver is not registered, so that exception
                // is swallowed.
                getActivity().unregisterReceiver(bookcaseReceiver);
            } catch (Exception e) {
            }
        }
        super.onDestroyView();
    }

    @Override
    public final void onResume() {
        super.onResume();
        IntentFilter filter = new IntentFilter();
        filter.addAction("action_member_state_change");
        filter.addAction("action_buffet_permission_update");
        try {
            // Unregistering first stops repeated resumes from registering the same receiver twice.
            // The failure when it is not yet registered is ignored.
            getActivity().unregisterReceiver(this.memberStateReceiver);
        } catch (Exception e) {
        }
        // API 33 and above register through ReceiverCompat; older versions register directly on
        // the activity.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            ReceiverCompat.register(getActivity(), this.memberStateReceiver, filter);
        } else {
            getActivity().registerReceiver(this.memberStateReceiver, filter);
        }
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        channelId = "";
        this.homeLayout = (RelativeLayout) view.findViewById(com.example.pubushow.R.id.btnMenu);
        this.searchLayout = (RelativeLayout) view.findViewById(com.example.pubushow.R.id.btnSearch);
        this.searchLayout.setVisibility(View.GONE);
        this.menuLayout = (RelativeLayout) view.findViewById(com.example.pubushow.R.id.btnBookCase);
        this.titleView = (TextView) view.findViewById(com.example.pubushow.R.id.txtTitle);
        this.backLayout = (RelativeLayout) view.findViewById(com.example.pubushow.R.id.btnBack);
        EditText editText = (EditText) view.findViewById(com.example.pubushow.R.id.editSearchKeyword);
        this.appBar = (AppBarLayout) view.findViewById(com.example.pubushow.R.id.appbar);
        bindClickListeners();
        this.titleView.setText(com.caldenor.library.R.string.ChannelTitle);
        this.recyclerView = (RecyclerView) view.findViewById(R.id.gridView);
        this.progressBar = (ProgressBar) view.findViewById(R.id.loadingProgressBar);
        // This must run after recyclerView is found and before the adapter is notified below,
        // because it is what creates adapter6.
        setupRecyclerView();
        this.recyclerView.setOnTouchListener(this.touchListener);
        this.swipeRefresh = (SwipeRefreshLayout) view.findViewById(R.id.laySwipe);
        this.swipeRefresh.setColorSchemeResources(android.R.color.holo_red_light, android.R.color.holo_blue_light, android.R.color.holo_green_light, android.R.color.holo_orange_light);
        this.swipeRefresh.setOnRefreshListener(new ActivityRegistry(this, 7));
        MainApp.instance.getCartItems();
        // An empty list shows the spinner and loads on a single-thread executor. shutdown lets the
        // submitted task finish and then frees the thread. Otherwise the list already in memory is
        // shown at once.
        if (MainApp.instance.getCartItems().size() == 0) {
            this.progressBar.setVisibility(View.VISIBLE);
            ExecutorService es = Executors.newSingleThreadExecutor();
            es.submit(new ClickRunnable(this, 19));
            es.shutdown();
        } else {
            this.adapter6.notifyDataSetChanged();
        }
    }
}
