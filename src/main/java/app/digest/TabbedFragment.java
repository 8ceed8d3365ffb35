/*
 * Hosts the tabbed buffet pages: a ViewPager fed by BuffetPagerAdapter, a SlidingTabLayout bound
 * to it, and a floating button that is visible only while payment is open. The receiver for
 * finish-reading and member-state broadcasts is registered in onCreateView and unregistered in
 * onDestroyView, so it lives as long as the view. onViewCreated sets bookListType to 3 before
 * onResume reads it to style the floating button.
 */
package app.digest;

import android.content.Context;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import app.bookdetail.ui.StyleUtils;
import app.bookshop.BuffetPagerAdapter;
import compat.ReceiverCompat;
import app.init.AppStartup;
import app.media.ViewActionListener;
import app.log.DebugUtils;
import app.support.AnalyticsTracker;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.caldenor.prisaria.MainActivity;
import com.caldenor.prisaria.PageEventListener;
import com.caldenor.prisaria.R;
import com.caldenor.prisaria.slidingtab.SlidingTabLayout;

public class TabbedFragment extends BaseFragment {
    public ViewPager viewPager6;
    public FloatingActionButton fab;
    public BuffetPagerAdapter pagerAdapter;
    /**
     * True unless the arguments say otherwise. It decides whether the header shows the menu button
     * or a back button.
     */
    public boolean fromMenu = true;
    public SlidingTabLayout tabLayout;
    public final androidx.appcompat.app.MultiActionReceiver backReceiver = new androidx.appcompat.app.MultiActionReceiver(this, 25);

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        IntentFilter filter = new IntentFilter();
        filter.addAction("finish_reading");
        filter.addAction("action_member_state_change");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // Registering here pairs with the unregister in onDestroyView, once per view.
            ReceiverCompat.register(getActivity(), this.backReceiver, filter);
        } else {
            getActivity().registerReceiver(this.backReceiver, filter);
        }
        return inflater.inflate(R.layout.tab_normal_fragment, container, false);
    }


    @Override
    public final void onDestroyView() {
        androidx.appcompat.app.MultiActionReceiver bookcaseReceiver = this.backReceiver;
        if (bookcaseReceiver != null) {
            try {
                // Unregistering a receiver that is not registered throws, so that exception is
                // swallowed.
                getActivity().unregisterReceiver(bookcaseReceiver);
            } catch (Exception e) {
            }
        }
        super.onDestroyView();
    }

    @Override
    public final void onResume() {
        super.onResume();
        ((MainActivity) getActivity()).setTitle(getString(com.caldenor.library.R.string.BuffetTitle));
        StyleUtils.setCartIcon(this.fab, bookListType);
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        boolean z;
        if (getArguments() != null) {
            // When arguments exist but lack the key, getBoolean returns false and the back button
            // is shown.
            this.fromMenu = getArguments().getBoolean("fromMenu");
        }
        this.context = getActivity();
        bookListType = 3;
        AnalyticsTracker.getInstance().trackScreen("當期搶看");
        DebugUtils.uploadInBackground(this.context, "user", "open pubulibrary");
        // The pager adapter is built once and kept when the view is recreated. It uses the child
        // fragment manager, so its pages belong to this fragment.
        if (this.pagerAdapter == null) {
            Context context2 = this.context;
            BuffetPagerAdapter buffetPagerAdapter = new BuffetPagerAdapter(getChildFragmentManager());
            buffetPagerAdapter.context = context2;
            this.pagerAdapter = buffetPagerAdapter;
        }
        this.homeLayout = (RelativeLayout) view.findViewById(com.example.pubushow.R.id.btnMenu);
        this.searchLayout = (RelativeLayout) view.findViewById(com.example.pubushow.R.id.btnSearch);
        this.menuLayout = (RelativeLayout) view.findViewById(com.example.pubushow.R.id.btnBookCase);
        this.titleView = (TextView) view.findViewById(com.example.pubushow.R.id.txtTitle);
        this.backLayout = (RelativeLayout) view.findViewById(com.example.pubushow.R.id.btnBack);
        EditText editText = (EditText) view.findViewById(com.example.pubushow.R.id.editSearchKeyword);
        this.appBar = (AppBarLayout) view.findViewById(com.example.pubushow.R.id.appbar);
        this.fab = (FloatingActionButton) view.findViewById(R.id.fab);
        this.viewPager6 = (ViewPager) view.findViewById(R.id.viewpager);
        this.tabLayout = (SlidingTabLayout) view.findViewById(R.id.sliding_tabs);
        bindClickListeners();
        this.titleView.setText(com.caldenor.library.R.string.DrawerNewItems);
        if (this.fromMenu) {
            this.homeLayout.setVisibility(View.VISIBLE);
            this.backLayout.setVisibility(View.GONE);
        } else {
            this.homeLayout.setVisibility(View.INVISIBLE);
            this.backLayout.setVisibility(View.VISIBLE);
        }
        if (AppStartup.isPaymentOpen(this.context)) {
            z = true;
        } else {
            z = false;
        }
        if (z) {
            this.fab.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE hides the button but keeps its space in the layout.
            this.fab.setVisibility(View.INVISIBLE);
        }
        this.fab.setOnClickListener(new ViewActionListener(this, 24));
        this.viewPager6.setAdapter(this.pagerAdapter);
        // Up to five pages on each side of the current one stay alive, so swiping between nearby
        // tabs does not recreate them.
        this.viewPager6.setOffscreenPageLimit(5);
        this.viewPager6.setOnTouchListener(new androidx.appcompat.widget.MultiActionTouchListener(this, 9));
        this.viewPager6.addOnPageChangeListener(new PageEventListener(this, 3));
        this.tabLayout.setViewPager(this.viewPager6);
    }

}
