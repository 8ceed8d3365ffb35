/*
 * A fragment that lists tracks in a swipe-refreshable RecyclerView, which swaps in a loading bar
 * or an empty layout. onCreate and onAttach register a broadcast receiver for two status actions,
 * and onDetach unregisters it from the activity. onCreateView inflates and wires the views, then
 * starts a load through loadTrackList, which hands a TrackingTask the task name "getTrackList".
 * onAttach requires the host context or the parent fragment to implement BookcaseActions and keeps
 * it as the listener. Configuration changes recompute the grid size, reload the list and leave
 * edit mode. Messages are shown with CommonDialogBuilder, and the shown dialog is kept in the
 * dialog field.
 */
package app.bookcase3;

import android.app.AlertDialog;
import android.content.Context;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.caldenor.prisaria.MainActivity;
import com.caldenor.prisaria.MainApp;
import com.caldenor.prisaria.R;
import com.caldenor.prisaria.view.DigestUnconnectView;
import com.caldenor.network.beans.sub.TrackItemDetail;
import com.caldenor.view.CommonDialogBuilder;
import com.caldenor.view.PubuGridLayoutManager;
import com.caldenor.view.RecyclerViewEmptySupport;

import app.digest.BaseFragment;
import app.digest.Dispatcher;
import app.sync.MutexHolder;
import receivers.StatusChangeReceiver;
import compat.ReceiverCompat;

import java.util.HashMap;

public class TrackFragment extends BaseFragment {

    public FloatingActionButton fab;
    public SwipeRefreshLayout swipeRefresh;
    public RelativeLayout noDataLayout;
    public ProgressBar loadingBar;
    public RecyclerViewEmptySupport trackView;
    public TrackItemDetail[] tracks;
    public TrackListAdapter trackAdapter;
    /**
     * The most recent dialog from showErrorDialog or showMessage; each call overwrites it.
     */
    public AlertDialog dialog;
    /**
     * Set in onAttach; resetState checks it for null because it may be called before attachment.
     */
    public BookcaseActions listener;
    public DigestUnconnectView unconnectView;
    public final MutexHolder taskRunner = new MutexHolder(18);
    public final StatusChangeReceiver statusReceiver = new StatusChangeReceiver(this, 2);

    @Override
    public final void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Recomputes the app-wide grid size for the new configuration before the list is reloaded
        // and edit mode is left.
        MainApp.instance.computeGridSize();
        loadTrackList();
        resetState();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this.getContext();
        registerStatusReceiver();
    }

    @Override
    public final View onCreateView(LayoutInflater inflater,
                                   ViewGroup container,
                                   Bundle savedInstanceState) {
        View index = inflater.inflate(R.layout.fragment_store_track, container, false);
        swipeRefresh = index.findViewById(R.id.laySwipeTrack);
        fab = index.findViewById(R.id.fab);
        trackView = index.findViewById(R.id.trackView);
        noDataLayout = index.findViewById(R.id.rlTrackNoData);
        loadingBar = index.findViewById(R.id.loadingProgressBar);
        unconnectView = index.findViewById(R.id.unconnect_view);
        // RecyclerViewEmptySupport toggles these two views against the list, so they must be set
        // before any data arrives.
        trackView.setLoadingView(loadingBar);
        trackView.setEmptyView(noDataLayout);
        swipeRefresh.setColorSchemeResources(android.R.color.holo_red_light, android.R.color.holo_blue_light, android.R.color.holo_green_light, android.R.color.holo_orange_light);
        swipeRefresh.setOnRefreshListener(new Dispatcher(this, 13));
        // Two columns on extra-large screens, one otherwise.
        int spanCount = MainApp.instance.isXLargeScreen ? 2 : 1;
        PubuGridLayoutManager layoutManager = new PubuGridLayoutManager(spanCount, this.context, this.getClass());
        trackView.setLayoutManager(layoutManager);
        fab.setOnClickListener(new TrackerClickListener(this, 0));
        unconnectView.setReloadListener(new TrackerClickListener(this, 1));
        loadTrackList();
        return index;
    }

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        registerStatusReceiver();

        // The check reads the stored context field and the parent fragment; if neither implements
        // BookcaseActions, attachment fails with a RuntimeException.
        boolean hasCoverActionsImplementationParent = this.context instanceof BookcaseActions;
        boolean hasCoverActionsImplementationSelf = this.getParentFragment() instanceof BookcaseActions;
        if (!hasCoverActionsImplementationParent && !hasCoverActionsImplementationSelf) {
            throw new RuntimeException(context.toString() + " must implement OnStatusListener");
        } else {
            // The parent fragment is assigned second, so it wins when both it and the context
            // implement BookcaseActions.
            if (context instanceof BookcaseActions) this.listener = (BookcaseActions) context;
            if (this.getParentFragment() instanceof BookcaseActions)
                this.listener = (BookcaseActions) this.getParentFragment();
            // fab is still null on the first attach, because views are created later in
            // onCreateView, so this only applies when views already exist.
            if (fab != null) fab.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public final void onDetach() {
        super.onDetach();
        // Pairs with registerStatusReceiver, using the same receiver instance held in a final
        // field.
        getActivity().unregisterReceiver(statusReceiver);
    }

    public final void registerStatusReceiver() {
        IntentFilter filters = new IntentFilter();
        filters.addAction("action_track_status_change");
        filters.addAction("action_member_state_change");
        // From API 33 on, registration goes through ReceiverCompat; older versions call the
        // activity's registerReceiver directly. Both use the same two-action filter.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            ReceiverCompat.registerReceiver(this.getActivity(), statusReceiver, filters);
        } else {
            getActivity().registerReceiver(statusReceiver, filters);
        }
    }

    public final void loadTrackList() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("taskName", "getTrackList");
        // The taskName entry tells TrackingTask which operation to run; each call creates and
        // executes a new task.
        new TrackingTask(this).execute(params);
    }

    /**
     * Static form of showMessage that takes the fragment explicitly; its OK button uses listener
     * kind 2, where showMessage uses kind 3.
     */
    public static void showErrorDialog(TrackFragment trackFragment, Context context, int hrid) {
        CommonDialogBuilder builder = new CommonDialogBuilder(context);
        builder.showMessage(context.getResources().getString(hrid));
        builder.showOkButton(context.getResources().getString(R.string.OK), new TrackerClickListener(trackFragment, 2));
        trackFragment.dialog = builder.show();
    }

    public final void resetState() {
        // Changes the menu touch mode only when hosted by MainActivity.
        if (this.getActivity() != null && this.getActivity() instanceof MainActivity)
            ((MainActivity) getActivity()).setMenuTouchModeAbove(0);
        if (fab != null) fab.setVisibility(View.VISIBLE);
        if (listener != null) this.listener.setEditable(false);
    }

    public final void showMessage(Context context, int hrid) {
        CommonDialogBuilder builder = new CommonDialogBuilder(context);
        builder.showMessage(context.getResources().getString(hrid));
        builder.showOkButton(context.getResources().getString(R.string.OK), new TrackerClickListener(this, 3));
        dialog = builder.show();
    }
}
