/*
 * Builds the store screen: a tabbed ViewPager of store pages, a title bar whose menu or back
 * button depends on how the screen was opened, and a floating cart button with a count badge.
 * onCreateView registers two listeners on the shared MultiTaskHelper and a broadcast receiver for
 * "finish_reading" and "action_member_state_change". onViewCreated binds the views, the pager
 * adapter and the tabs, and publishes the cart views through static DeviceUtils fields. onResume
 * refreshes the badge and posts a delayed task, and onDestroyView undoes each registration,
 * cancels that task and clears the statics.
 */
package app.digest;

import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.MultiActionReceiver;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.caldenor.prisaria.FabBehaviorSetter;
import com.caldenor.prisaria.LambdaAdapter;
import com.caldenor.prisaria.MainActivity;
import com.caldenor.prisaria.MainApp;
import com.caldenor.prisaria.PageEventListener;
import com.caldenor.prisaria.slidingtab.SlidingTabLayout;
import com.caldenor.library.R;
import com.support.floatactionbutton.ScrollAwareFABBehavior;
import app.bookcase.model.DeviceUtils;
import app.util.CartCipherHolder;
import app.text.StringFormatter;
import app.fontcache.FontCacheHelper;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import fcmtoken.MultiTaskHelper;
import app.log.DebugUtils;
import app.reader.ClickRunnable;
import app.reader.ReaderCallbackAdapter;
import app.bookshop.ContentStorePagerAdapter;
import compat.ReceiverCompat;

import java.util.ArrayList;

public class StoreFragment extends BaseFragment {

    public static final int DEFAULT_TAB = 0;

    /**
     * Starts at 0 and is set to 2 once onViewCreated runs.
     */
    public int loadState = 0;
    public ViewPager viewPager;
    public ContentStorePagerAdapter pagerAdapter;
    public FloatingActionButton cartButton;
    public TextView cartBadge;
    /**
     * refreshCartBadge shows the cart only after this turns true in onViewCreated.
     */
    public boolean cartReady;
    public ReaderCallbackAdapter helper;
    /**
     * Stays true when no arguments are given; if there are arguments but no "fromMenu" key,
     * Bundle.getBoolean yields false.
     */
    public boolean fromMenu = true;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Both listeners go into lists on one shared MultiTaskHelper. ArrayList.remove in
        // onDestroyView drops only one occurrence, so create and destroy calls must pair up or a
        // listener is left in the list.
        MultiTaskHelper.getSharedInstance().addCallback(cartListener);

        MultiTaskHelper taskHelper = MultiTaskHelper.getSharedInstance();
        ((ArrayList) taskHelper.owner).add(cartChangeListener);

        View rootView = inflater.inflate(com.caldenor.prisaria.R.layout.tab_normal_fragment, container, false);

        helper = new ReaderCallbackAdapter(context);

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("finish_reading");
        intentFilter.addAction("action_member_state_change");
        // With no activity, no receiver is registered, and the unregister in onDestroyView then
        // throws inside its try block, where the exception is swallowed.
        if (getActivity() != null) {
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.TIRAMISU) {
                ReceiverCompat.register(getActivity(), cartReceiver, intentFilter);
            } else {
                getActivity().registerReceiver(cartReceiver, intentFilter);
            }
        }
        return rootView;
    }

    @Override
    public final void onDestroyView() {
        if (cartReceiver != null) {
            try {
                getActivity().unregisterReceiver(cartReceiver);
            } catch (Exception e) {
                // Receiver may not be registered.
            }
        }

        super.onDestroyView();
        MultiTaskHelper taskHelper = MultiTaskHelper.getSharedInstance();
        if (((ArrayList) taskHelper.listeners).size() > 0) {
            ((ArrayList) taskHelper.listeners).remove(cartListener);
        }
        MultiTaskHelper ownerHelper = MultiTaskHelper.getSharedInstance();
        if (((ArrayList) ownerHelper.owner).size() > 0) {
            ((ArrayList) ownerHelper.owner).remove(cartChangeListener);
        }
        // Cancels the refreshTask posted in onResume so it cannot run after the view is gone;
        // clearing the statics stops them from holding the destroyed views.
        handler.removeCallbacks(refreshTask);
        DeviceUtils.fabButton = null;
        DeviceUtils.textView = null;
    }

    /**
     * The cart shows only when cartReady is true, the cart list is non-null and
     * StringFormatter.getState() is non-zero. The badge then shows the item count, so a list of 3
     * gives the text "3". Every other case hides both views.
     */
    public final void refreshCartBadge() {
        cartButton.setImageResource(R.drawable.btn_shoppingcart);
        if (cartReady && CartCipherHolder.getInstance().getCartItems() != null) {
            if (StringFormatter.getState() != 0) {
                cartButton.setVisibility(View.VISIBLE);
                cartBadge.setVisibility(View.VISIBLE);
                cartBadge.setText(CartCipherHolder.getInstance().getCartItems().size() + "");
            } else {
                cartButton.setVisibility(View.GONE);
                cartBadge.setVisibility(View.GONE);
            }
        } else {
            cartButton.setVisibility(View.GONE);
            cartBadge.setVisibility(View.GONE);

        }

        // Reapplies the FAB layout and a new ScrollAwareFABBehavior bound to the badge on each
        // refresh, so the behavior always refers to the current badge view.
        if (cartButton != null && cartBadge != null) {
            FontCacheHelper.updateFabLayout(context, cartButton, cartBadge, false, false);
            CoordinatorLayout.LayoutParams layoutParams = (CoordinatorLayout.LayoutParams) cartButton.getLayoutParams();
            layoutParams.setBehavior(new ScrollAwareFABBehavior(cartBadge));
            cartButton.setLayoutParams(layoutParams);
        }
    }

    /**
     * Field initializers run at construction, so these listeners exist before onCreateView
     * registers them and are the same instances that onDestroyView later removes.
     */
    public final FabBehaviorSetter cartListener = new FabBehaviorSetter(this, 4);
    public final FabLayoutCallback cartChangeListener = new FabLayoutCallback(this);
    public final LambdaAdapter tabListener = new LambdaAdapter(this, 2);
    public final MultiActionReceiver cartReceiver = new MultiActionReceiver(this, 27);

    @Override
    public final void onResume() {
        super.onResume();
        ((MainActivity) getActivity()).setTitle(getString(R.string.DrawerStore));
        refreshCartBadge();
        // refreshTask runs once, 500 ms after each resume, on the handler created with this
        // fragment.
        handler.postDelayed(refreshTask, 500);
    }

    public final ClickRunnable refreshTask = new ClickRunnable(this, 22);

    public final Handler handler = new Handler();

    @Override
    public final void onViewCreated(View rootView, Bundle savedInstanceState) {
        if (getArguments() != null) {
            fromMenu = getArguments().getBoolean("fromMenu");
        }
        context = getActivity();
        DebugUtils.uploadInBackground(context, "user", "open RetailFragment  ");
        loadState = 2;
        LambdaAdapter listener = tabListener;

        pagerAdapter = new ContentStorePagerAdapter(getChildFragmentManager());
        pagerAdapter.context = context;
        pagerAdapter.storeCallback = listener;
        homeLayout = rootView.findViewById(com.example.pubushow.R.id.btnMenu);
        searchLayout = rootView.findViewById(com.example.pubushow.R.id.btnSearch);
        menuLayout = rootView.findViewById(com.example.pubushow.R.id.btnBookCase);
        titleView = rootView.findViewById(com.example.pubushow.R.id.txtTitle);
        backLayout = rootView.findViewById(com.example.pubushow.R.id.btnBack);
        EditText editText = rootView.findViewById(com.example.pubushow.R.id.editSearchKeyword);
        appBar = (AppBarLayout) rootView.findViewById(com.example.pubushow.R.id.appbar);
        bindClickListeners();

        titleView.setText(R.string.DrawerStore);
        if (fromMenu) {
            // Opened from the menu: show the menu button, hide back
            homeLayout.setVisibility(View.VISIBLE);
            backLayout.setVisibility(View.GONE);
        } else {
            // INVISIBLE rather than GONE keeps the menu button's space in the title bar while the
            // back button is shown.
            homeLayout.setVisibility(View.INVISIBLE);
            backLayout.setVisibility(View.VISIBLE);
        }
        cartButton = rootView.findViewById(com.caldenor.prisaria.R.id.fab);
        cartBadge = rootView.findViewById(com.caldenor.prisaria.R.id.fabBadge);
        // Exposed through static fields; onDestroyView sets them back to null.
        DeviceUtils.fabButton = cartButton;
        DeviceUtils.textView = cartBadge;
        CoordinatorLayout.LayoutParams cartButtonLayoutParams = (CoordinatorLayout.LayoutParams) cartButton.getLayoutParams();
        cartButtonLayoutParams.setBehavior(new ScrollAwareFABBehavior(cartBadge));
        cartButton.setLayoutParams(cartButtonLayoutParams);
        cartButton.setImageResource(R.drawable.btn_shoppingcart);

        cartButton.setOnClickListener(new NavClickListener2(this, 0));
        if (MainApp.hasValidSession()) {
            cartButton.setVisibility(View.VISIBLE);
        } else {
            cartButton.setVisibility(View.GONE);
        }
        // Marks the cart views as found, which lets refreshCartBadge show them.
        cartReady = true;
        cartButton.setVisibility(View.VISIBLE);

        // Set viewPager Adapter.
        viewPager = rootView.findViewById(com.caldenor.prisaria.R.id.viewpager);
        viewPager.setAdapter(pagerAdapter);

        // Keeps up to five pages on each side of the current one alive, so switching tabs does not
        // rebuild them.
        viewPager.setOffscreenPageLimit(5);
        viewPager.addOnPageChangeListener(new PageEventListener(this, 4));
        SlidingTabLayout slidingTabLayout = (SlidingTabLayout) rootView.findViewById(com.caldenor.prisaria.R.id.sliding_tabs);
        slidingTabLayout.setViewPager(viewPager);

        searchLayout.setOnClickListener(new NavClickListener2(this, 1));
    }

}
