/*
 * Shows the user's order history and the detail of one order. onCreate builds a MultiPurposeHolder
 * presenter whose target and source are this activity, looks up the views and puts a status view
 * into the detail container. It then sets the title, starts an OrderLoader with that presenter on
 * a single-thread executor, wires pull-to-refresh and registers a receiver for "order_resend".
 * onOrdersLoaded takes a result and calls setupOrderList, which shows the orders followed by a
 * footer and, on tablets, opens the detail of the stored position. showOrderDetail swaps an
 * OrderDetailView into the detail container, and onBackPressed removes it when it covers the list.
 * The current item index lives in positionBundle, survives recreation through the save and restore
 * callbacks, and is shared with the adapter.
 */
package com.caldenor.prisaria.memberCenterMVP;

import app.bookcase.TaggedDispatcher;
import android.graphics.Color;
import android.view.ViewGroup;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.ConcatAdapter;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.caldenor.base.BaseGlobalToolBar;
import com.caldenor.prisaria.MainActivity;
import com.caldenor.prisaria.MainApp;
import com.caldenor.prisaria.R;
import com.caldenor.prisaria.base.BasePubuActivity;
import com.caldenor.prisaria.memberCenterMVP.view.OrderDetailView;
import com.caldenor.prisaria.DispatchLambda;
import com.caldenor.prisaria.ViewClickListener;
import com.caldenor.network.beans.MyOrderDetailBean;
import com.caldenor.view.CommonStatusView;

import app.cache.AppHolder;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import app.adapters.OrderFooterAdapter;
import app.adapters.OrderDetailAdapter;

import app.support.MultiPurposeHolder;

import app.bookcase.model.DeviceUtils;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref.ObjectRef;

import app.membercenter.OrderLoader;

import app.support.ToastHelper;

import epub.tts.ReceiverRegistrar;

import app.bookdetail.ui.HomeContentUtils;

public final class MyOrderActivity extends BasePubuActivity {


    public static final int DEFAULT_VALUE = 0;
    public OrderDetailAdapter orderAdapter;
    public ArrayList orders;
    /**
     * -1 means there is no earlier row to redraw; showOrderDetail refreshes this row only when it
     * is not -1.
     */
    public int selectedPosition = -1;
    public MultiPurposeHolder presenter;
    public final String currentItemKey = "current_item";
    /**
     * Holds the current item index under currentItemKey. The same Bundle goes to
     * OrderDetailAdapter and is copied in and out of the saved instance state, so all of them see
     * one value.
     */
    public final Bundle positionBundle = new Bundle();

    // Views
    public BaseGlobalToolBar titleBar;
    public RecyclerView orderListView;
    public FrameLayout orderDetailContainer;
    public SwipeRefreshLayout refreshLayout;
    public OrderDetailView orderDetailView;
    public CommonStatusView statusView;

    /**
     * For "order_resend" it starts MainActivity with the shoppingBeans extra forwarded as
     * "shoppingBean", marks the books as purchased downloads and turns automatic download off.
     * NEW_TASK with CLEAR_TASK wipes the existing task stack, including this screen, so
     * MainActivity becomes the only activity.
     */
    public final BroadcastReceiver orderResendReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Intrinsics.checkNotNullParameter(context, "context");
            Intrinsics.checkNotNullParameter(intent, "intent");

            String action = intent.getAction();
            if (action != null && action.equals("order_resend")) {
                Serializable serializableExtra = intent.getSerializableExtra("shoppingBeans");
                Intent intent2 = new Intent(context, MainActivity.class);
                intent2.putExtra("purchased_download_books", true);
                intent2.putExtra("shoppingBean", serializableExtra);
                intent2.putExtra("AUTO_DOWNLOAD", false);
                intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent2);
            }
        }
    };

    /**
     * Reports whether the detail container covers the list. On a large screen in landscape it
     * always returns false, so back then finishes the activity. In every other case a nonzero
     * child count is required; the container can also hold the status view, which is why
     * onBackPressed additionally checks orderDetailView.
     */
    public final boolean isDetailShowing() {
        if (MainApp.instance.isLargeScreen && getResources().getConfiguration().orientation == 1
                || !MainApp.instance.isLargeScreen) {
            if (orderDetailContainer.getChildCount() != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * z is the tablet flag from the caller. The detail container is hidden first; it becomes
     * visible again only through showOrderDetail or the empty-result path of onOrdersLoaded. When
     * z is true and the list is non-empty, the stored index, 0 if none was stored, must be a valid
     * position in arrayList.
     */
    public final void setupOrderList(boolean z, ArrayList arrayList) {
        orderDetailContainer.setVisibility(View.GONE);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, 1, false);
        RecyclerView recyclerView = orderListView;
        if (recyclerView != null) {
            recyclerView.setLayoutManager(linearLayoutManager);
            Context context = this.context;
			Intrinsics.checkNotNullExpressionValue(context, "context");
			Bundle bundle = positionBundle;
			orderAdapter = new OrderDetailAdapter(context, this, arrayList, bundle);
			Context context2 = this.context;
			Intrinsics.checkNotNullExpressionValue(context2, "context");
            OrderFooterAdapter mySubAdapter = new OrderFooterAdapter(context2, this);
            RecyclerView.Adapter[] mAdapters = {orderAdapter, mySubAdapter};
            // ConcatAdapter puts the order rows first and the footer after them, so adapter
            // positions from 0 to size-1 are orders.
            ConcatAdapter mAdapter = new ConcatAdapter(mAdapters);
            RecyclerView recyclerView2 = orderListView;
            if (recyclerView2 != null) {
                recyclerView2.setAdapter(mAdapter);
                OrderDetailAdapter orderDetailAdapter = orderAdapter;
                Intrinsics.checkNotNull(orderDetailAdapter);
                // itemListener is declared at the bottom but set by a field initializer during
                // construction, so it is already non-null here.
                AppHolder viewHolder = itemListener;
                Intrinsics.checkNotNullParameter(viewHolder, "listener");
                orderDetailAdapter.setListener(viewHolder);
                if (z && !arrayList.isEmpty()) {
                    MyOrderDetailBean myOrderDetailBean = (MyOrderDetailBean) arrayList.get(bundle.getInt(currentItemKey, DEFAULT_VALUE));
                    Intrinsics.checkNotNullExpressionValue(myOrderDetailBean, "data[positionBundle.getInt(CURRENT_ITEM, 0)]");
                    // z is passed through, so on tablets showOrderDetail leaves the toolbar title
                    // unchanged.
                    showOrderDetail(myOrderDetailBean, bundle.getInt(currentItemKey, DEFAULT_VALUE), z);
                }
                // Stops the pull-to-refresh spinner on every successful setup, including an empty
                // list.
                refreshLayout.setRefreshing(false);
                return;
            }
            Intrinsics.throwUninitializedPropertyAccessException("rvOrderList");
            throw null;
        }
        Intrinsics.throwUninitializedPropertyAccessException("rvOrderList");
        throw null;
    }

    /**
     * When z is false, the toolbar shows OrderListItemTitle filled with the order id. Any earlier
     * detail view and the status view are removed before the new detail view is added, so the
     * container holds at most one detail view and loses its status view. Afterwards row i and the
     * previously selected row are redrawn, the list scrolls to i, and the container becomes
     * visible on white.
     */
    public final void showOrderDetail(MyOrderDetailBean myOrderDetailBean, int i, boolean z) {
        if (!z) {
            String string = context.getString(R.string.OrderListItemTitle);
            Intrinsics.checkNotNullExpressionValue(string, "context.getString(R.string.OrderListItemTitle)");
			String format = String.format(string, Arrays.copyOf(new Object[]{Integer.valueOf(myOrderDetailBean.getOrderid())}, 1));
			setToolbarTitle(format);
        }
        OrderDetailView orderDetailView = this.orderDetailView;
        if (orderDetailView != null) {
            FrameLayout frameLayout = orderDetailContainer;
            if (frameLayout != null) {
                frameLayout.removeView(orderDetailView);
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("flOrderDetail");
                throw null;
            }
        }
        CommonStatusView commonStatusView = statusView;
        if (commonStatusView != null) {
            FrameLayout frameLayout2 = orderDetailContainer;
            if (frameLayout2 != null) {
                frameLayout2.removeView(commonStatusView);
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("flOrderDetail");
                throw null;
            }
        }
        Context context = this.context;
		Intrinsics.checkNotNullExpressionValue(context, "context");
		FrameLayout frameLayout3 = orderDetailContainer;
		if (frameLayout3 != null) {
			this.orderDetailView = new OrderDetailView(context, myOrderDetailBean, frameLayout3, this);
			if (DeviceUtils.INSTANCE.isTablet(this.context)) {
				FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
				// On a tablet the detail width is the screen width minus 320 dp, in pixels. For
				// example, with a screen width of 1280 dp and a density of 2: (1280 - 320) * 2 =
				// 1920 px.
				int configuration = getResources().getConfiguration().screenWidthDp - 320;
				int dip2px = display.DisplayUtils.getDensity(this.context) * configuration;
				layoutParams.width = dip2px;
				FrameLayout frameLayout4 = orderDetailContainer;
				if (frameLayout4 != null) {
					frameLayout4.addView(this.orderDetailView, layoutParams);
				} else {
					Intrinsics.throwUninitializedPropertyAccessException("flOrderDetail");
					throw null;
				}
			} else {
				FrameLayout frameLayout5 = orderDetailContainer;
				if (frameLayout5 != null) {
					frameLayout5.addView(this.orderDetailView);
				} else {
					Intrinsics.throwUninitializedPropertyAccessException("flOrderDetail");
					throw null;
				}
			}
			OrderDetailAdapter myAdapter = orderAdapter;
			Intrinsics.checkNotNull(myAdapter);
			myAdapter.notifyItemChanged(i);
			RecyclerView recyclerView = orderListView;
			if (recyclerView != null) {
				recyclerView.scrollToPosition(i);
				if (selectedPosition != -1) {
					OrderDetailAdapter orderDetailAdapter = orderAdapter;
					Intrinsics.checkNotNull(orderDetailAdapter);
					orderDetailAdapter.notifyItemChanged(selectedPosition);
				}
				FrameLayout frameLayout6 = orderDetailContainer;
				if (frameLayout6 != null) {
					frameLayout6.setVisibility(View.VISIBLE);
					FrameLayout frameLayout7 = orderDetailContainer;
					if (frameLayout7 != null) {
						frameLayout7.setBackgroundColor(Color.WHITE);
					} else {
						Intrinsics.throwUninitializedPropertyAccessException("flOrderDetail");
						throw null;
					}
				} else {
					Intrinsics.throwUninitializedPropertyAccessException("flOrderDetail");
					throw null;
				}
			} else {
				Intrinsics.throwUninitializedPropertyAccessException("rvOrderList");
				throw null;
			}
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("flOrderDetail");
            throw null;
        }
    }

    /**
     * state is the load's success flag. On success with a non-empty list the orders are stored and
     * shown, and the method returns early, leaving the container as setupOrderList left it. On
     * success with a null or empty list the status view shows the empty message over an empty
     * list. On failure the status view gets a retry action and the list is reset to empty; if
     * there is no status view, the list is left untouched.
     */
    public final void onOrdersLoaded(boolean state, ArrayList arrayList) {
        if (state) {
            if (arrayList == null || arrayList.size() == 0) {
                CommonStatusView commonStatusView = statusView;
                if (commonStatusView != null) {
                    commonStatusView.showEmpty(getString(R.string.haventPurchasedAnything), false);
                }
                ArrayList arrayList1 = new ArrayList();
                setupOrderList(DeviceUtils.INSTANCE.isTablet(this.context), arrayList1);
            } else {
                orders = arrayList;
                setupOrderList(DeviceUtils.INSTANCE.isTablet(this.context), arrayList);
                return;
            }
        } else {
            CommonStatusView commonStatusView2 = statusView;
            if (commonStatusView2 != null) {
                commonStatusView2.showStatus(3, "", new DispatchLambda(this, 8));
                ArrayList arrayList2 = new ArrayList();
                setupOrderList(DeviceUtils.INSTANCE.isTablet(this.context), arrayList2);
            }
            return;
        }
        // Only the empty-success path reaches this point. setupOrderList has just hidden the
        // container, and the status view with the empty message lives inside it, so the container
        // is shown again with a transparent background.
        FrameLayout frameLayout = orderDetailContainer;
        if (frameLayout != null) {
            frameLayout.setVisibility(View.VISIBLE);
            FrameLayout frameLayout2 = orderDetailContainer;
            if (frameLayout2 != null) {
                frameLayout2.setBackgroundColor(Color.TRANSPARENT);
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("flOrderDetail");
                throw null;
            }
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("flOrderDetail");
            throw null;
        }
    }

    /**
     * Every call needs the presenter, and throws when it is null, which is why onCreate creates
     * the presenter before its first title call. If the launching intent has "lp_failed" set to
     * true, the LINE Pay toast appears on each call, not just once.
     */
    public final void setToolbarTitle(String str) {
        BaseGlobalToolBar baseGlobalToolBar = titleBar;
        if (baseGlobalToolBar != null) {
            baseGlobalToolBar.setOrderDetailBackButtonAndTitle(str, new ViewClickListener(this, 20));
            MultiPurposeHolder multiPurposeHolder = presenter;
            if (multiPurposeHolder != null) {
                Intent intent = this.getIntent();
				Intrinsics.checkNotNullExpressionValue(intent, "intent");

                if (intent.getBooleanExtra("lp_failed", false)) {
                    MyOrderActivity orderActivity = (MyOrderActivity)multiPurposeHolder.target;
					ToastHelper.showToast(orderActivity, 20, orderActivity.getString(R.string.makeSureLINEPayCorrect));
                }
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("myOrderPresenter");
                throw null;
            }
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("titleBar");
            throw null;
        }
    }

    @Override
    public void onBackPressed() {
        // Backs out of the detail when it covers the list: it removes the detail view, hides the
        // container and restores the order-list title. Otherwise the activity finishes.
        if (isDetailShowing() && orderDetailView != null) {
            FrameLayout frameLayout = orderDetailContainer;
            if (frameLayout != null) {
                frameLayout.removeView(orderDetailView);
                FrameLayout frameLayout2 = orderDetailContainer;
                if (frameLayout2 != null) {
                    frameLayout2.setVisibility(View.GONE);
                    String string = getString(R.string.OrderSearch);
                    Intrinsics.checkNotNullExpressionValue(string, "getString(R.string.OrderSearch)");
					setToolbarTitle(string);
					return;
                }
                Intrinsics.throwUninitializedPropertyAccessException("flOrderDetail");
                throw null;
            }
            Intrinsics.throwUninitializedPropertyAccessException("flOrderDetail");
            throw null;
        }
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fails fast if context is still null once the base class's onCreate has run, since later
        // steps depend on it.
        Intrinsics.checkNotNullExpressionValue(context, "context");
        HomeContentUtils homeContentUtils = new HomeContentUtils(15);
        MultiPurposeHolder multiPurposeHolder = new MultiPurposeHolder();
        multiPurposeHolder.target = this;
        multiPurposeHolder.buffer = homeContentUtils;
        multiPurposeHolder.source = this;
        // Must be assigned before setToolbarTitle runs below, or that call throws.
        presenter = multiPurposeHolder;
        setContentView(R.layout.my_order_activity);
        View findViewById = findViewById(R.id.titleBar);
        Intrinsics.checkNotNullExpressionValue(findViewById, "findViewById(R.id.titleBar)");
        titleBar = (BaseGlobalToolBar) findViewById;
        View findViewById2 = findViewById(R.id.rvOrderList);
        Intrinsics.checkNotNullExpressionValue(findViewById2, "findViewById(R.id.rvOrderList)");
        orderListView = (RecyclerView) findViewById2;
        View findViewById3 = findViewById(R.id.flOrderDetail);
        Intrinsics.checkNotNullExpressionValue(findViewById3, "findViewById(R.id.flOrderDetail)");
        orderDetailContainer = (FrameLayout) findViewById3;
        View findViewById4 = findViewById(R.id.srlOrderList);
        Intrinsics.checkNotNullExpressionValue(findViewById4, "findViewById(R.id.srlOrderList)");
        refreshLayout = (SwipeRefreshLayout) findViewById4;
        // On a fresh instance orderDetailView and statusView are still null, so these removals are
        // skipped.
        OrderDetailView orderDetailView = this.orderDetailView;
        if (orderDetailView != null) {
            FrameLayout frameLayout = orderDetailContainer;
            if (frameLayout != null) {
                frameLayout.removeView(orderDetailView);
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("flOrderDetail");
                throw null;
            }
        }
        CommonStatusView commonStatusView = statusView;
        if (commonStatusView != null) {
            FrameLayout frameLayout2 = orderDetailContainer;
            if (frameLayout2 != null) {
                frameLayout2.removeView(commonStatusView);
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("flOrderDetail");
                throw null;
            }
        }
        statusView = new CommonStatusView(this);
        FrameLayout frameLayout3 = orderDetailContainer;
        if (frameLayout3 != null) {
            CommonStatusView commonStatusView2 = statusView;
			frameLayout3.addView(commonStatusView2);
			String string = getString(R.string.OrderSearch);
			Intrinsics.checkNotNullExpressionValue(string, "getString(R.string.OrderSearch)");
			setToolbarTitle(string);
			MultiPurposeHolder multiPurposeHolder2 = presenter;
			if (multiPurposeHolder2 != null) {
				// The loader receives an empty ObjectRef and the presenter, whose target is this
				// activity.
				ObjectRef objectRef = new ObjectRef();
				ExecutorService newSingleThreadExecutor = Executors.newSingleThreadExecutor();
				newSingleThreadExecutor.submit(new OrderLoader(objectRef, multiPurposeHolder2, 0));
				newSingleThreadExecutor.shutdown();
				SwipeRefreshLayout swipeRefreshLayout = refreshLayout;
				if (swipeRefreshLayout != null) {
					swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_red_light, android.R.color.holo_blue_light, android.R.color.holo_green_light, android.R.color.holo_orange_light);
					SwipeRefreshLayout swipeRefreshLayout2 = refreshLayout;
					if (swipeRefreshLayout2 != null) {
						swipeRefreshLayout2.setOnRefreshListener(new TaggedDispatcher(this, 19));
						IntentFilter intentFilter = new IntentFilter();
						intentFilter.addAction("order_resend");
						int i = Build.VERSION.SDK_INT;
						// From API 33 on, registration goes through ReceiverRegistrar; API 33 is
						// the level where export flags for registerReceiver appeared. Older
						// versions use the two-argument registerReceiver.
						if (i >= 33) {
                            BroadcastReceiver broadcastReceiver = orderResendReceiver;
                            ReceiverRegistrar.registerMyOrderReceiver(this, broadcastReceiver, intentFilter);
                        } else {
                            registerReceiver(orderResendReceiver, intentFilter);
                        }
                        return;
                    }
                    Intrinsics.throwUninitializedPropertyAccessException("srlOrderList");
                    throw null;
                }
                Intrinsics.throwUninitializedPropertyAccessException("srlOrderList");
                throw null;
            }
            Intrinsics.throwUninitializedPropertyAccessException("myOrderPresenter");
            throw null;
        }
        Intrinsics.throwUninitializedPropertyAccessException("flOrderDetail");
        throw null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters the receiver that onCreate registered as its last step.
        unregisterReceiver(orderResendReceiver);
    }

    /**
     * Copies the saved index into positionBundle so that setupOrderList reopens the same order. A
     * missing key yields 0.
     */
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(savedInstanceState, "savedInstanceState");
        super.onRestoreInstanceState(savedInstanceState);
        int i = savedInstanceState.getInt(currentItemKey);
        positionBundle.putInt(currentItemKey, i);
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(savedInstanceState, "savedInstanceState");
        // Writes 0 if no index was ever stored in positionBundle.
        savedInstanceState.putInt(currentItemKey, positionBundle.getInt(currentItemKey));
        super.onSaveInstanceState(savedInstanceState);
    }

    /**
     * The click listener for the order rows; setupOrderList hands it to each new
     * OrderDetailAdapter.
     */
    public final AppHolder itemListener = new AppHolder(this, 14);
}
