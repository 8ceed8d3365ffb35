/*
 * Shows the notification list in a vertical RecyclerView and switches the header between three
 * states: normal (back and search buttons), search (keyword, sort and cancel rows) and selection
 * (delete bar and cancel). onCreate binds the views, gets the view model, attaches the adapter and
 * starts the single dataObserver on the view model's full notifications list. Back presses unwind
 * these states one at a time: selection first, then search, then the activity itself.
 * onBackPressed reads isSearching together with the adapter's selectionMode and selectedItems.
 * When search ends, it moves dataObserver from searchResults back to the full list.
 */
package com.caldenor.prisaria.memberCenterMVP;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.lifecycle.DispatchingLambda;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.util.CartCipherHolder;

import app.account.KeyListener;
import app.adapters.NotificationAdapter;
import androidx.lifecycle.LiveData;
import app.content2.NotificationsViewModel;

import com.caldenor.prisaria.DispatchLambda;
import com.caldenor.prisaria.ObserverDispatcher;
import com.caldenor.prisaria.R;
import com.caldenor.prisaria.ViewClickListener;
import com.caldenor.prisaria.base.BasePubuActivity;
import com.caldenor.view.CommonStatusView;

public final class NotificationsActivity extends BasePubuActivity {

    public static final int DEFAULT_MODE = 0;
    public ViewGroup btnBack, rlCancel, btnSearch, rlSearchKeyword, rlSearchSort;
    public ImageView imgDeleteSearch;
    public CommonStatusView statusView;
    public EditText editSearchKeyword;
    public Button btnDeleteSure;
    public ViewGroup deleteLayout;
    public RecyclerView recyclerView;
    /**
     * True while the search header is in use; onBackPressed reads it to decide whether leaving
     * selection mode should bring the search header back.
     */
    public boolean isSearching;
    public NotificationAdapter notificationsAdapter;
    public NotificationsViewModel notificationsViewModel;
    public String keyword;
    /**
     * Raw LiveData that may hold search results; while it is null, onBackPressed skips removing
     * the observer from it.
     */
    public LiveData searchResults;
    public boolean enabled = true;

    /**
     * Changes visibility only and leaves isSearching unchanged, so callers must keep that flag in
     * step themselves.
     */
    public final void exitSearchMode() {

        rlSearchKeyword.setVisibility(View.GONE);
        rlSearchSort.setVisibility(View.GONE);
        rlCancel.setVisibility(View.GONE);
        btnBack.setVisibility(View.VISIBLE);
        btnSearch.setVisibility(View.VISIBLE);
    }

    /**
     * The exact inverse of exitSearchMode, and it also leaves isSearching unchanged.
     */
    public final void enterSearchMode() {

        rlSearchKeyword.setVisibility(View.VISIBLE);
        rlSearchSort.setVisibility(View.VISIBLE);
        rlCancel.setVisibility(View.VISIBLE);
        btnBack.setVisibility(View.GONE);
        btnSearch.setVisibility(View.GONE);
    }

    // Shared click handler for the toolbar, search and delete controls
    public final ViewClickListener onClickListener = new ViewClickListener(this, 21);

    /**
     * Passed to the adapter constructor as its first listener.
     */
    public final DispatchingLambda itemClickListener = new DispatchingLambda(this, 8);

    @Override
    public final void onBackPressed() {

        // Selection mode takes priority over search. From search plus selection, the first back
        // clears the selection and restores the search header, the second leaves search, and the
        // third finishes.
        if (notificationsAdapter.selectionMode) {
            deleteLayout.setVisibility(View.GONE);
            rlCancel.setVisibility(View.GONE);
            btnBack.setVisibility(View.VISIBLE);
            btnSearch.setVisibility(View.VISIBLE);
            notificationsAdapter.selectionMode = false;
            // The selection is cleared before the full rebind, so no row is redrawn still marked
            // as selected.
            notificationsAdapter.selectedItems.clear();
            notificationsAdapter.notifyDataSetChanged();
            // The lines above showed back and search, which suits the normal header;
            // enterSearchMode hides them again and shows the search rows.
            if (isSearching) {
                enterSearchMode();
            }
        } else if (isSearching) {
            isSearching = false;
            exitSearchMode();
            // Stop following the search results and show all notifications again
            if (searchResults != null) {
                // Detaching first means the one observer does not receive both search results and
                // the full list at once.
                searchResults.removeObserver(this.dataObserver);
            }
            notificationsViewModel.notifications.observe(NotificationsActivity.this, dataObserver);
        } else {
            // Applies the right-slide animation to the closing transition.
            overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
            finish();
        }
    }

    /**
     * Passed to the adapter constructor as its second listener.
     */
    public final DispatchLambda itemSelectListener = new DispatchLambda(this, 9);

    /**
     * One observer instance is shared by the full list and the search results, so moving it is a
     * remove plus an observe.
     */
    public final ObserverDispatcher dataObserver = new ObserverDispatcher(this, 5);

    @Override
    public final void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notifications);
        View recyclerViewView = findViewById(R.id.recyclerView);
        this.recyclerView = (RecyclerView) recyclerViewView;
        View btnBackView = findViewById(R.id.btnBack);
        this.btnBack = (ViewGroup) btnBackView;
        View btnSearchView = findViewById(R.id.btnSearch);
        this.btnSearch = (ViewGroup) btnSearchView;
        View btnDeleteSureView = findViewById(R.id.btnDeleteSure);
        btnDeleteSure = (Button) btnDeleteSureView;
        View rlCancelView = findViewById(R.id.rlCancel);
        this.rlCancel = (ViewGroup) rlCancelView;
        View rlSearchSortView = findViewById(R.id.rlSearchSort);
        this.rlSearchSort = (ViewGroup) rlSearchSortView;
        View imgDeleteSearchView = findViewById(R.id.imgDeleteSearch);
        this.imgDeleteSearch = (ImageView) imgDeleteSearchView;
        View editSearchKeywordView = findViewById(R.id.editSearchKeyword);
        this.editSearchKeyword = (EditText) editSearchKeywordView;
        View statusViewView = findViewById(R.id.statusView);
        this.statusView = (CommonStatusView) statusViewView;
        View deleteLayoutView = findViewById(R.id.delete_layout);
        this.deleteLayout = (ViewGroup) deleteLayoutView;
        View rlSearchKeywordView = findViewById(R.id.rlSearchKeyword);
        this.rlSearchKeyword = (ViewGroup) rlSearchKeywordView;
        this.notificationsViewModel = (NotificationsViewModel) new CartCipherHolder(this).getViewModel(NotificationsViewModel.class);
        this.notificationsAdapter = new NotificationAdapter(itemClickListener, itemSelectListener);
        RecyclerView recyclerView = this.recyclerView;
        // Orientation 1 is LinearLayoutManager.VERTICAL, and false keeps the list in normal order.
        recyclerView.setLayoutManager(new LinearLayoutManager(this, 1, false));
        RecyclerView recyclerViewList = this.recyclerView;
        NotificationAdapter notificationsAdapter = this.notificationsAdapter;
        recyclerViewList.setAdapter(notificationsAdapter);

        NotificationsViewModel notificationsViewModel = this.notificationsViewModel;
        ObserverDispatcher dataObserver = this.dataObserver;
        // Observing with the activity as lifecycle owner stops updates once the activity is
        // destroyed.
        notificationsViewModel.notifications.observe(this, dataObserver);
        ViewClickListener onClickListener = this.onClickListener;
        btnBack.setOnClickListener(onClickListener);
        btnSearch.setOnClickListener(onClickListener);
        btnDeleteSure.setOnClickListener(onClickListener);
        rlCancel.setOnClickListener(onClickListener);
        rlSearchSort.setOnClickListener(onClickListener);
        imgDeleteSearch.setOnClickListener(onClickListener);
        editSearchKeyword.setOnKeyListener(new KeyListener(this, 0));
    }
}
