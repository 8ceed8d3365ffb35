/*
 * Shows a date timeline of newspaper issues in a RecyclerView held inside a FrameLayout, and the
 * whole view tree inside it is rebuilt on every configuration change. onCreateView reads the list
 * type, registers a broadcast receiver for reading-finished and member-state actions, builds the
 * layout and starts a PollTimerTask that runs once a second. onDestroyView unregisters the
 * receiver and the shared MultiTaskHelper callback, and onDestroy cancels the timer. rows,
 * dateList, itemsPerRow and dateHeaderShown live on the fragment, so they survive rebuilds, and
 * NewspaperGridAdapter reads them directly.
 */
package app.digest;

import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.media.ViewActionListener;
import app.util.CartCipherHolder;
import compat.ReceiverCompat;
import app.text.StringFormatter;
import app.log.DebugUtils;
import app.bookcase.model.DeviceUtils;
import app.init.AppStartup;
import app.bookdetail.ui.StyleUtils;
import app.support.AnalyticsTracker;
import fcmtoken.MultiTaskHelper;
import app.fontcache.FontCacheHelper;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.caldenor.prisaria.FabBehaviorSetter;
import com.caldenor.prisaria.MainApp;
import com.caldenor.library.R;
import com.caldenor.view.PubuLinearLayoutManager;
import com.support.floatactionbutton.ScrollAwareFABBehavior;

import java.util.ArrayList;
import java.util.Date;
import java.util.Timer;

public class NewspaperFragment extends Fragment {
    /**
     * Comes from the "booklisttype" argument. Types 1 and 2 choose analytics screen names. Types 1
     * and 3 take their button icon from StyleUtils. Type 2 turns the floating button into a cart
     * with a badge in onResume.
     */
    public int bookListType = 0;
    public NewspaperGridAdapter adapter;
    public FragmentActivity activity;
    /**
     * Scratch flag that the adapter resets and sets for each bound slot on phones, to decide
     * whether that slot draws the date header.
     */
    public boolean dateHeaderShown = false;
    /**
     * The adapter reports items only while both this list and rows are non-empty.
     */
    public final ArrayList dateList = new ArrayList();
    public final androidx.appcompat.app.MultiActionReceiver finishReceiver = new androidx.appcompat.app.MultiActionReceiver(this, 24);
    public FloatingActionButton fab;
    public TextView fabBadge;
    public FrameLayout container;
    public TextView noDataText;
    public LayoutInflater inflater;
    /**
     * Number of slots per row. On phones the item count is rows × itemsPerRow, so while this is 0
     * the list stays empty.
     */
    public int itemsPerRow = 0;
    public final FabBehaviorSetter dataListener = new FabBehaviorSetter(this, 3);
    public PubuLinearLayoutManager layoutManager;
    public int listMode = 1;
    public int page = 1;
    public TextView dateText;
    public RelativeLayout nowDateLayout;
    public TextView dayOfWeekText;
    public TextView yearText;
    /**
     * Each element is a QueryResultDetail[] holding one row. Null entries are skipped when
     * binding.
     */
    public final ArrayList rows = new ArrayList();
    public ProgressBar progressBar;
    public View rootView;
    public RecyclerView recyclerView;
    public final androidx.media.j_2 messageHandler = new androidx.media.j_2(this, 15);
    public SwipeRefreshLayout swipeRefresh;
    /**
     * Non-null only while the poll task is scheduled.
     */
    public Timer refreshTimer;

    /**
     * The list type travels in the arguments Bundle, so it survives when the fragment is
     * recreated. onCreateView reads it back under the same key.
     */
    public static NewspaperFragment newInstance(int i) {
        NewspaperFragment newspaperFragment = new NewspaperFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("booklisttype", i);
        newspaperFragment.setArguments(bundle);
        return newspaperFragment;
    }

    @Override
    public final void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        // Re-inflates the views and creates a new adapter so the layout is rebuilt for the new
        // configuration. rows and dateList are kept.
        rebuildLayout();
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        this.activity = getActivity();
        if (getArguments() != null) {
            this.bookListType = getArguments().getInt("booklisttype");
        }
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("finish_reading");
        intentFilter.addAction("action_member_state_change");
        // From API 33 the receiver is registered through ReceiverCompat; older versions register
        // it directly on the activity.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            ReceiverCompat.register(getActivity(), this.finishReceiver, intentFilter);
        } else {
            getActivity().registerReceiver(this.finishReceiver, intentFilter);
        }
        int i = this.bookListType;
        if (i == 1) {
            AnalyticsTracker.getInstance().trackScreen("列表頁 - 飽讀電子書/報紙/全部");
        } else if (i == 2) {
            AnalyticsTracker.getInstance().trackScreen("零售購買 - 飽讀電子書/報紙/全部");
        }
        this.inflater = layoutInflater;
        // This container is the view returned to the framework. rebuildLayout swaps the inflated
        // root inside it, so the container must exist before the first rebuild.
        this.container = new FrameLayout(this.activity);
        DebugUtils.ensureReady();
        DebugUtils.ensureReady();
        rebuildLayout();
        PollTimerTask newMessageMode = new PollTimerTask(this, System.currentTimeMillis());
        // rebuildLayout must run before this point because it assigns progressBar. The null check
        // means a second onCreateView on the same instance does not schedule a second timer. The
        // task first runs after one second and then every second.
        if (this.refreshTimer == null) {
            this.progressBar.setVisibility(true ? android.view.View.VISIBLE : android.view.View.GONE);
            Timer timer = new Timer();
            this.refreshTimer = timer;
            timer.scheduleAtFixedRate(newMessageMode, 1000L, 1000L);
        }
        MultiTaskHelper.getSharedInstance().addCallback(this.dataListener);
        return this.container;
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Cancelling stops further PollTimerTask runs. Clearing the field lets a later
        // onCreateView schedule a new timer.
        if (this.refreshTimer == null) {
            return;
        }
        this.refreshTimer.cancel();
        this.refreshTimer = null;
    }

    @Override
    public final void onDestroyView() {
        androidx.appcompat.app.MultiActionReceiver receiver = this.finishReceiver;
        if (receiver != null) {
            try {
                // unregisterReceiver throws if the receiver is not registered, or if the fragment
                // has no activity; either exception is swallowed here.
                getActivity().unregisterReceiver(receiver);
            } catch (Exception unused) {
            }
        }
        // Clears the static references that rebuildLayout set, so they no longer point at this
        // fragment's discarded views.
        DeviceUtils.fabButton = null;
        DeviceUtils.textView = null;
        // Undoes the shared callback that onCreateView adds.
        ((ArrayList) MultiTaskHelper.getSharedInstance().listeners).remove(this.dataListener);
        super.onDestroyView();
    }

    @Override
    public final void onResume() {
        super.onResume();
        // For list type 2 the button acts as a cart. Button and badge show only when the cart list
        // exists, payment is open and the sale mode is non-zero; a cart of 3 items shows the badge
        // "3". In every other case both are hidden.
        if (this.bookListType == 2) {
            this.fab.setImageResource(R.drawable.btn_shoppingcart);
            boolean isPaymentOpen = AppStartup.isPaymentOpen(this.activity);
            if (CartCipherHolder.getInstance().getCartItems() != null) {
                if (!isPaymentOpen || StringFormatter.getSaleMode() == 0) {
                    this.fab.setVisibility(View.GONE);
                    this.fabBadge.setVisibility(View.GONE);
                } else {
                    this.fab.setVisibility(View.VISIBLE);
                    this.fabBadge.setVisibility(View.VISIBLE);
                    this.fabBadge.setText("" + CartCipherHolder.getInstance().getCartItems().size());
                }
            } else {
                this.fab.setVisibility(View.GONE);
                this.fabBadge.setVisibility(View.GONE);
            }
        }
        FloatingActionButton floatingActionButton2 = this.fab;
        // For every list type, this reapplies the badge layout and the scroll behaviour each time
        // the fragment resumes, as long as both views exist.
        if (!(floatingActionButton2 == null || this.fabBadge == null)) {
            FontCacheHelper.updateFabLayout(this.activity, floatingActionButton2, this.fabBadge, false, true);
            CoordinatorLayout.LayoutParams coordinatorLayoutParams = (CoordinatorLayout.LayoutParams) this.fab.getLayoutParams();
            coordinatorLayoutParams.setBehavior(new ScrollAwareFABBehavior(this.fabBadge));
            this.fab.setLayoutParams(coordinatorLayoutParams);
        }
    }

    /**
     * Resolves a string resource by name within the activity's package. It returns an empty string
     * when the fragment is not attached, because the lookup needs a host. An unknown name resolves
     * to identifier 0, and getString then throws Resources.NotFoundException.
     */
    public final String getStringByName(String str) {
        if (!isAdded()) {
            return "";
        }
        return getString(getResources().getIdentifier(str, "string", this.activity.getPackageName()));
    }

    /**
     * Throws away the previous view tree and inflates a new one. It rebinds every view field, a
     * new layout manager, a scroll listener and a new adapter. Before calling it, inflater,
     * container and activity must be set, as onCreateView does.
     */
    public final void rebuildLayout() {
        this.container.removeAllViews();
        this.rootView = this.inflater.inflate(com.caldenor.prisaria.R.layout.newspaper_grid_fragment, (ViewGroup) null, false);
        this.nowDateLayout = (RelativeLayout) this.rootView.findViewById(com.caldenor.prisaria.R.id.rlNowDisplayDate);
        this.nowDateLayout.setVisibility(View.GONE);
        this.yearText = (TextView) this.rootView.findViewById(com.caldenor.prisaria.R.id.txtYear);
        this.dateText = (TextView) this.rootView.findViewById(com.caldenor.prisaria.R.id.txtDate);
        this.dayOfWeekText = (TextView) this.rootView.findViewById(com.caldenor.prisaria.R.id.txtDayOfWeek);
        this.recyclerView = (RecyclerView) this.rootView.findViewById(com.caldenor.prisaria.R.id.gridView);
        this.progressBar = (ProgressBar) this.rootView.findViewById(com.caldenor.prisaria.R.id.loadingProgressBar);
        this.fab = (FloatingActionButton) this.rootView.findViewById(com.caldenor.prisaria.R.id.fab);
        this.fabBadge = (TextView) this.rootView.findViewById(com.caldenor.prisaria.R.id.fabBadge);
        this.swipeRefresh = (SwipeRefreshLayout) this.rootView.findViewById(com.caldenor.prisaria.R.id.laySwipe);
        this.noDataText = (TextView) this.rootView.findViewById(com.example.pubushow.R.id.txtNoData);
        // Date.getYear counts from 1900 and getMonth from 0, which is why 1900 and 1 are added.
        // getDay returns 0 to 6 starting on Sunday and selects one of the strings txtDayOfWeek0 to
        // txtDayOfWeek6.
        Date date = new Date();
        this.yearText.setText((date.getYear() + 1900) + "");
        this.dateText.setText((date.getMonth() + 1) + "/" + date.getDate());
        this.dayOfWeekText.setText(getStringByName("txtDayOfWeek" + date.getDay()));
        Class fragmentClass = getClass();
        PubuLinearLayoutManager manager = new PubuLinearLayoutManager(1);
        manager.ownerClass = fragmentClass;
        this.layoutManager = manager;
        this.recyclerView.setLayoutManager(manager);
        this.recyclerView.addOnScrollListener(new androidx.recyclerview.widget.ListScrollListener(this, 6));
        this.adapter = new NewspaperGridAdapter(this);
        this.recyclerView.setAdapter(this.adapter);
        FloatingActionButton fabButton = this.fab;
        TextView badge = this.fabBadge;
        // Publishes the new button and badge through static DeviceUtils fields, which
        // onDestroyView clears.
        DeviceUtils.fabButton = fabButton;
        DeviceUtils.textView = badge;
        // Types 1 and 3 take their icon from StyleUtils. Every other type gets the cart icon, plus
        // a scroll behaviour that moves the badge along with the button.
        if (this.bookListType == 1 || this.bookListType == 3) {
            StyleUtils.setCartIcon(fabButton, this.bookListType);
        } else {
            fabButton.setImageResource(R.drawable.btn_shoppingcart);
            CoordinatorLayout.LayoutParams coordinatorLayoutParams = (CoordinatorLayout.LayoutParams) this.fab.getLayoutParams();
            coordinatorLayoutParams.setBehavior(new ScrollAwareFABBehavior(this.fabBadge));
            this.fab.setLayoutParams(coordinatorLayoutParams);
        }
        this.fab.setOnClickListener(new ViewActionListener(this, 23));
        if (this.bookListType == 2) {
            if (this.bookListType == 2) {
                // 0 and 8 are View.VISIBLE and View.GONE.
                this.fab.setVisibility(MainApp.hasValidSession() ? 0 : 8);
            } else {
                this.fab.setVisibility(View.GONE);
            }
        } else {
            this.fab.setVisibility(View.VISIBLE);
        }
        // This last assignment decides the button's visibility when the method returns: the button
        // shows only while payment is open.
        this.fab.setVisibility(AppStartup.isPaymentOpen(this.activity) ? 0 : 8);
        this.swipeRefresh.setColorSchemeResources(android.R.color.holo_red_light, android.R.color.holo_blue_light,
                android.R.color.holo_green_light, android.R.color.holo_orange_light);
        this.swipeRefresh.setOnRefreshListener(new Dispatcher(this, 1));
        // With no rows yet, the loading indicator shows. When data is already held, for example
        // after a rotation, the new adapter is refreshed and the date header becomes visible.
        if (this.rows == null || this.rows.size() == 0) {
            this.progressBar.setVisibility(View.VISIBLE);
        }
        if (this.rows != null && this.rows.size() > 0) {
            RecyclerView.Adapter gridAdapter = this.adapter;
            if (gridAdapter != null) {
                gridAdapter.notifyDataSetChanged();
            }
            this.nowDateLayout.setVisibility(View.VISIBLE);
        }
        // The root is attached last, so the container never holds a half-built tree.
        this.container.addView(this.rootView);
    }

    /**
     * Runs DateQueryTask on the shared thread pool. If that throws, it falls back to
     * execute().
     */
    public static void loadData(NewspaperFragment newspaperFragment) {
        AsyncTask loadTask = new DateQueryTask(newspaperFragment);
        try {
            loadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
        } catch (Exception e) {
            e.printStackTrace();
            // An AsyncTask instance can be executed only once, so the fallback runs a new
            // DateQueryTask rather than reusing the first one.
            new DateQueryTask(newspaperFragment).execute(new Void[0]);
        }
    }
}
