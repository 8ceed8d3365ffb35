/*
 * Shows the signed-in user's reservations in a sectioned grid that can be swiped to refresh.
 * onCreate and reloadList both start a ReserveTask with taskName "getReserve". initViews builds
 * the whole screen and runs again on every configuration change, so it reads the reserves field to
 * choose between the spinner, the list and the empty text. A broadcast receiver is registered
 * again on each resume and removed in onDestroy. The screen closes itself on resume when
 * LoginManager reports no login, or when a child started with request 0x64 returns RESULT_OK,
 * whose data is handed back to this screen's caller.
 */
package com.caldenor.prisaria;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.account2.LoginManager;
import app.share.DelegateAdapter;

import com.google.android.material.appbar.AppBarLayout;
import com.caldenor.prisaria.base.BasePubuActivity;
import com.caldenor.view.PubuGridLayoutManager;

import java.util.ArrayList;
import java.util.HashMap;

public class ReserveListActivity extends BasePubuActivity {

    public static final int DEFAULT_SECTION;
    /**
     * Reservation data; while it is null, initViews treats the list as still loading, and an empty
     * list means there is nothing to show.
     */
    public ArrayList reserves;
    public ArrayList<Integer> reserveItems;

    public RelativeLayout btnBack;
    public RelativeLayout btnBookCase;
    public RelativeLayout btnSearch;

    public RecyclerView gridView;
    public ReserveListAdapter adapter;

    public SwipeRefreshLayout swipeLayout;

    public PubuGridLayoutManager layoutManager;

    public TextView sectionTitleText;
    public TextView noDataText;
    public ProgressBar loadingProgressBar;

    /**
     * Final and equal to 8, so the login check in onResume always runs.
     */
    public final int MAX_SPAN_COUNT = 8;

    public AlertDialog dialog;
    /** The list type whose cart button opens this list. */
    public int bookListType = 8;
    
    public final androidx.appcompat.app.MultiActionReceiver resultReceiver = new androidx.appcompat.app.MultiActionReceiver(this, 0x0E);

    public final ReserveListScrollListener scrollListener = new ReserveListScrollListener(this);

    static {
        DEFAULT_SECTION = 0;
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // context must be set before initViews, which passes it to MainApp.getColumnCount and to
        // the layout manager.
        this.context = this;
        showSettingsMenu(this);
        initViews();

        HashMap params = new HashMap();
        params.put("taskName", "getReserve");
        ReserveTask task = new ReserveTask(this);
        task.executeTask(new HashMap[]{params});
    }

    /** Loads the reservation list again, as onCreate does. */
    public final void reloadList() {
        HashMap params = new HashMap();
        params.put("taskName", "getReserve");
        new ReserveTask(this).executeTask(new HashMap[]{params});
    }

    public final void initViews() {
        setContentView(R.layout.reserve_list_activity);

        AppBarLayout appBar = findViewById(R.id.appbar);
        RelativeLayout btnMenu = findViewById(R.id.btnMenu);

        btnMenu.setVisibility(View.INVISIBLE);
        
        this.btnSearch = findViewById(R.id.btnSearch);
        this.btnBookCase = findViewById(R.id.btnBookCase);

        TextView title = findViewById(R.id.txtTitle);
        title.setText(R.string.ReservationInventoryTitle);

        this.btnBack = findViewById(R.id.btnBack);
        btnBack.setVisibility(View.VISIBLE);
        
        EditText searchInput = findViewById(R.id.editSearchKeyword);
        
        btnBack.setOnClickListener(new ReserveListClickListener(this, 0));

        this.btnBookCase.setOnClickListener(new ReserveListClickListener(this, 1));

        this.btnSearch.setOnClickListener(new ReserveListClickListener(this, 2));
        
        this.gridView = findViewById(R.id.gridView);
        this.loadingProgressBar = findViewById(R.id.loadingProgressBar);

        // The same count goes to the layout manager and to SectionSpanSizeLookup, so the two agree
        // on the grid width.
        int count = MainApp.getColumnCount(this.context);
        // For example, an extra-large screen in landscape gets 4 columns whatever getColumnCount
        // returned; any other screen or orientation keeps that value.
        if (MainApp.instance.isXLargeScreen && this.context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // landscape layout uses a fixed column count
            count = 4;
        }

        this.layoutManager = new PubuGridLayoutManager(count, this.context, ReserveListActivity.class);
        this.layoutManager.setSpanSizeLookup(new SectionSpanSizeLookup(this, count, 0));
        this.gridView.setLayoutManager(this.layoutManager);
        
        if (this.adapter != null) {
            this.adapter.notifyDataSetChanged();
        }
        
        // The listener is a single final instance, and each initViews call attaches it to the
        // RecyclerView that setContentView has just inflated.
        this.gridView.addOnScrollListener(this.scrollListener);

        this.adapter = new ReserveListAdapter(this);

        this.gridView.setAdapter(this.adapter);

        this.swipeLayout = findViewById(R.id.laySwipe);
        this.swipeLayout.setColorSchemeResources(new int[] { android.R.color.holo_red_light, android.R.color.holo_blue_light, android.R.color.holo_green_light, android.R.color.holo_orange_light });
        this.swipeLayout.setOnRefreshListener(new DelegateAdapter(this));

        this.noDataText = findViewById(R.id.txtNoData);
        this.noDataText.setText(R.string.txtBookNoReserve);

        this.sectionTitleText = findViewById(R.id.txtReserveSectionTitle);
        this.sectionTitleText.setText("");
        this.sectionTitleText.setVisibility(View.GONE);

        // initViews also runs after a rotation, so the loaded state is restored here: null shows
        // the spinner, a non-empty list refreshes the new adapter, and an empty list shows the
        // no-data text.
        if (this.reserves == null) {
            this.loadingProgressBar.setVisibility(View.VISIBLE);
        } else if (this.reserves.size() > 0 ) {
            this.adapter.notifyDataSetChanged();
        } else {
            this.noDataText.setVisibility(View.VISIBLE);
        }
    }


    @Override
    public final void onResume() {
        super.onResume();
        IntentFilter filter = new IntentFilter();
        filter.addAction("finish_reading");
        filter.addAction("action_member_state_change");
        // onResume runs on every return to the screen, so any earlier registration is dropped
        // first; the catch absorbs the exception unregisterReceiver throws when nothing is
        // registered yet.
        try {
            unregisterReceiver(this.resultReceiver);
        } catch (Exception e) {}

        // On API 26 and later the receiver is registered with RECEIVER_NOT_EXPORTED; older levels
        // use the two-argument call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            this.registerReceiver(this.resultReceiver, filter, android.content.Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(this.resultReceiver, filter);
        }

        if (MAX_SPAN_COUNT == 8) {
            LoginManager loginManager = LoginManager.getInstance();
            // A user who is not logged in is sent away from the list each time it resumes.
            if (!loginManager.isLoggedIn(this.context)) {
                finish();
            }
        }
    }

    @Override
    public final void onDestroy() {
        // The catch covers a receiver that was never registered or has already been removed.
        try {
            if (this.resultReceiver != null) {
                unregisterReceiver(this.resultReceiver);
            }
        } catch (Exception  e) {}
        super.onDestroy();
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // -1 is RESULT_OK; the child's data is forwarded unchanged to whoever started this list,
        // and then the list closes.
        if ((resultCode == -1) && (requestCode == 0x64)) {
            setResult(-1, data);
            finish();
        }
    }

    @Override
    public final void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // MainApp.instance.computeGridSize runs first, then initViews inflates the layout again
        // for the new configuration and re-reads the column count.
        MainApp.instance.computeGridSize();
        initViews();
    }
}
