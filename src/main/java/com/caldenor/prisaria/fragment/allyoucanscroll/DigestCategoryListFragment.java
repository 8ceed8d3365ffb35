/*
 * Fragment that shows digest categories in a grid inside a FrameLayout it creates itself.
 * onCreateView stores the inflater, registers BroadcastCenter for locale changes and calls
 * setupGrid, which rebuilds the grid from scratch; onConfigurationChanged repeats that rebuild.
 * Categories live in items, which survives rebuilds and is filled from DigestCategoryCache's
 * cached list or a fetch; setItems replaces its contents and refreshes the current adapter. A
 * locale change starts a new fetch whose result reaches setItems through DigestListCallback.
 */
package com.caldenor.prisaria.fragment.allyoucanscroll;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.DispatchingLambda;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import kotlin.jvm.internal.Intrinsics;
import app.digest2.CategoryListAdapter;

import account.ui.DigestCategoryCache;

import compat.ReceiverCompat;

import com.caldenor.base.BaseFragment;
import com.caldenor.prisaria.MainApp;
import com.caldenor.prisaria.R;
import com.caldenor.prisaria.SectionSpanSizeLookup;
import com.caldenor.view.PubuGridLayoutManager;

import java.util.ArrayList;

public final class DigestCategoryListFragment extends BaseFragment {

  public FrameLayout container;
  public LayoutInflater inflater;
  public CategoryListAdapter adapter;
  public PubuGridLayoutManager layoutManager;

  public View gridRoot;
  public RecyclerView recyclerView;

  /**
   * Raw list kept across grid rebuilds; setupGrid only loads data while it is empty.
   */
  public final ArrayList items = new ArrayList();

  /**
   * Created with the fragment, registered in onCreateView and unregistered in onDestroyView, each
   * time only if an activity is attached.
   */
  public final BroadcastCenter broadcastCenter = new BroadcastCenter();

  @Override
  public final void onConfigurationChanged(Configuration configuration) {
    Intrinsics.checkNotNullParameter(configuration, "newConfig");
    super.onConfigurationChanged(configuration);
    // Grid sizes are recomputed first, then the whole grid is rebuilt for the new configuration.
    MainApp.instance.computeGridSize();
    setupGrid();
  }

  @Override
  public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    Intrinsics.checkNotNullParameter(inflater, "inflater");
    this.inflater = inflater;
    Context context = getContext();
    Intrinsics.checkNotNull(context);
    this.container = new FrameLayout(context);
    BroadcastReceiver broadcastReceiver = broadcastCenter;
    Intrinsics.checkNotNullParameter(broadcastReceiver, "broadcastCenter");
    IntentFilter intentFilter = new IntentFilter();
    intentFilter.addAction("android.intent.action.LOCALE_CHANGED");
    if (getActivity() != null) {
      // From Android 13 (TIRAMISU) registration goes through ReceiverCompat.register; earlier
      // releases call registerReceiver directly.
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
        FragmentActivity activity2 = getActivity();
        Intrinsics.checkNotNull(activity2);
        ReceiverCompat.register(activity2, broadcastReceiver, intentFilter);
      } else {
        Context context3 = getActivity();
        Intrinsics.checkNotNull(context3);
        context3.registerReceiver(broadcastReceiver, intentFilter);
      }
    }
    setupGrid();
    setFlag(false);
    return this.container;
  }

  @Override
  public final void onDestroyView() {
    super.onDestroyView();
    if (getActivity() == null) {
      return;
    }
    Context context = getActivity();
    Intrinsics.checkNotNull(context);
    context.unregisterReceiver(this.broadcastCenter);
  }


  /**
   * Needs onCreateView to have set container and inflater first; each call discards the old views,
   * layout manager and adapter and builds new ones.
   */
  public final void setupGrid() {
    ViewGroup view = this.container;
    Intrinsics.checkNotNull(view);
    view.removeAllViews();
    LayoutInflater layoutInflater = this.inflater;
    Intrinsics.checkNotNull(layoutInflater);
    this.gridRoot = layoutInflater.inflate(R.layout.book_grid_fragment, null, false);
    View view2 = this.gridRoot;
    Intrinsics.checkNotNull(view2);
    ProgressBar progressBar = ((ProgressBar) view2.findViewById(R.id.loadingProgressBar));
    View view3 = this.gridRoot;
    Intrinsics.checkNotNull(view3);
    this.recyclerView = ((RecyclerView) view3.findViewById(R.id.gridView));
    RecyclerView recyclerView = this.recyclerView;
    Intrinsics.checkNotNull(recyclerView);
    recyclerView.setOnTouchListener(null);
    int columnCount;
    if (MainApp.instance.isXLargeScreen) {
      Context context = getContext();
      Intrinsics.checkNotNull(context);
      // Orientation 2 is landscape: extra-large screens get 4 columns in landscape and 3 in
      // portrait, large screens 3 and 2, all others 2.
      columnCount = context.getResources().getConfiguration().orientation == 2 ? 4 : 3;
    } else if (MainApp.instance.isLargeScreen) {
      Context context2 = getContext();
      Intrinsics.checkNotNull(context2);
      columnCount = context2.getResources().getConfiguration().orientation == 2 ? 3 : 2;
    } else {
      columnCount = 2;
    }
    this.layoutManager = new PubuGridLayoutManager(columnCount, getContext(), DigestCategoryListFragment.class);
    // The span lookup is given the same column count as the layout manager.
    this.layoutManager.setSpanSizeLookup(new SectionSpanSizeLookup(this, columnCount, 3));
    RecyclerView recyclerView2 = this.recyclerView;
    Intrinsics.checkNotNull(recyclerView2);
    recyclerView2.setLayoutManager(this.layoutManager);
    this.adapter = new CategoryListAdapter(this);
    RecyclerView recyclerView3 = this.recyclerView;
    Intrinsics.checkNotNull(recyclerView3);
    recyclerView3.setAdapter(this.adapter);
    View view4 = this.gridRoot;
    Intrinsics.checkNotNull(view4);
    SwipeRefreshLayout swipeRefreshLayout = (SwipeRefreshLayout) view4.findViewById(R.id.laySwipe);
    Intrinsics.checkNotNull(swipeRefreshLayout);
    // Pull-to-refresh is switched off for this grid.
    swipeRefreshLayout.setEnabled(false);
    ViewGroup viewGroup = this.container;
    Intrinsics.checkNotNull(viewGroup);
    viewGroup.addView(this.gridRoot);
    // A rebuild with items already loaded keeps them and loads nothing; with no context there is
    // nothing to load from.
    if (this.items.size() != 0 || getContext() == null) {
      return;
    }
    Context context3 = getContext();
    Intrinsics.checkNotNull(context3);
    ArrayList categories = new DigestCategoryCache(context3).loadCachedCategories();
    // A non-null cached list, even an empty one, is used as is and no fetch starts; only a null
    // result falls through to fetchCategories.
    if (categories != null) {
      setItems(categories);
      return;
    }
    Context context = getContext();
    Intrinsics.checkNotNull(context);
    new DigestCategoryCache(context).fetchCategories(new DispatchingLambda(this, 15));
  }

  public final void setItems(ArrayList arrayList) {
    Intrinsics.checkNotNullParameter(arrayList, "list");
    // Contents are replaced, not appended: the given list's elements are copied into items.
    if (items.size() != 0) {
      items.clear();
    }
    items.addAll(arrayList);
    RecyclerView.Adapter gridAdapter = adapter;
    // The adapter is null until setupGrid has run, so items set earlier are only stored.
    if (gridAdapter != null) {
      gridAdapter.notifyDataSetChanged();
    }
  }


  public final class BroadcastCenter extends BroadcastReceiver {
    @Override
    public final void onReceive(Context context, Intent intent) {
      Intrinsics.checkNotNullParameter(context, "context");
      Intrinsics.checkNotNullParameter(intent, "intent");
      String action = intent.getAction();
      if (action != null) {
        // compareTo returning 0 means the action equals the locale-change action exactly; null or
        // other actions are ignored.
        if (action.compareTo("android.intent.action.LOCALE_CHANGED") == 0) {
          // Uses the receiver's context for the cache and passes results to this fragment's
          // setItems through DigestListCallback.
          new DigestCategoryCache(context).fetchCategories(new DigestListCallback(DigestCategoryListFragment.this));
        }
      }
    }
  }
}
