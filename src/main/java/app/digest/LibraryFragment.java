/*
 * Runs the library tab screen. It binds a toolbar, a floating button, a tab strip and a view
 * pager, and fills the pager from cached categories or, when the cache is empty, from a category
 * load task. Each time it resumes inside MainActivity without a logged-in user, it resets the menu
 * selection and swaps itself out for HomeFragment. A broadcast receiver is registered when the
 * view is created and unregistered when the view is destroyed.
 */
package app.digest;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import app.account2.LoginManager;
import app.bookshop.BookTypePagerAdapter;
import menu.MenuItemView;
import app.support.AnalyticsTracker;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.caldenor.prisaria.MainActivity;
import com.caldenor.prisaria.MainApp;
import com.caldenor.prisaria.PageEventListener;
import com.caldenor.prisaria.R;
import com.caldenor.prisaria.SearchLoadTask;
import com.caldenor.prisaria.slidingtab.SlidingTabLayout;
import com.caldenor.prisaria.view.DigestUnconnectView;

import java.util.HashMap;

public class LibraryFragment extends BaseFragment {
    public DigestUnconnectView unconnectView;
    public FloatingActionButton fab;
    public ViewPager viewPager7;
    public SlidingTabLayout slidingTabs;
    public FrameLayout loadingProgress;
    public boolean fromMenu = true;
    public BookTypePagerAdapter pagerAdapter;
    /**
     * Created once per fragment instance, so the same receiver object is registered in
     * onCreateView and unregistered in onDestroyView.
     */
    public final androidx.appcompat.app.MultiActionReceiver receiver = new androidx.appcompat.app.MultiActionReceiver(this, 28);

    @Override
    public final void onResume() {
        super.onResume();
        ((MainActivity) getActivity()).setTitle(this.getString(com.caldenor.library.R.string.BuffetTitle));
        // A logged-out user is sent away on every resume: the menu's fragment code is reset to 0
        // and its items refreshed before HomeFragment replaces this fragment in the container.
        if (!LoginManager.getInstance().isLoggedIn(context) && getActivity() instanceof MainActivity) {
            MainActivity activity = (MainActivity) getActivity();

            MenuItemView state = MainApp.instance.state;
            state.fragmentCode = 0;
            activity.menuSetting.refreshMenuClickItem(state, activity.menuViews);
            HomeFragment home = new HomeFragment();
            FragmentManager fm = activity.getSupportFragmentManager();
            androidx.fragment.app.FragmentTransaction ft = fm.beginTransaction();
            ft.replace(com.caldenor.prisaria.R.id.container, home, null);
            // commitAllowingStateLoss lets the replacement go through even after the activity has
            // saved its state, where commit would throw.
            ft.commitAllowingStateLoss();
        }

    }


    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        if (getArguments() != null) {
            fromMenu = getArguments().getBoolean("fromMenu");
        }
        // context is taken from the activity here, before the pager adapter below uses it.
        this.context = getActivity();

        // List type 8 and channel 1 are stored in the inherited fields and combined into the
        // analytics screen name.
        bookListType = 8;
        channelId = "1";
        AnalyticsTracker.getInstance().trackScreen(AnalyticsTracker.buildScreenName(bookListType, channelId));

        homeLayout = (RelativeLayout) view.findViewById(com.example.pubushow.R.id.btnMenu);
        searchLayout = (RelativeLayout) view.findViewById(com.example.pubushow.R.id.btnSearch);
        menuLayout = (RelativeLayout) view.findViewById(com.example.pubushow.R.id.btnBookCase);
        titleView = (TextView) view.findViewById(com.example.pubushow.R.id.txtTitle);
        backLayout = (RelativeLayout) view.findViewById(com.example.pubushow.R.id.btnBack);
        EditText keywordEditText = (EditText) view.findViewById(com.example.pubushow.R.id.editSearchKeyword);
        appBar = (AppBarLayout) view.findViewById(com.example.pubushow.R.id.appbar);
        fab = (FloatingActionButton) view.findViewById(R.id.fab);
        viewPager7 = (ViewPager) view.findViewById(R.id.viewpager);
        slidingTabs = (SlidingTabLayout) view.findViewById(R.id.sliding_tabs);
        loadingProgress = (FrameLayout) view.findViewById(R.id.loadingProgressBar);
        unconnectView = (DigestUnconnectView) view.findViewById(R.id.unconnect_view);
        unconnectView.setReloadListener(new ReserveClickListener(this, 0));

        bindClickListeners();

        titleView.setText(com.caldenor.library.R.string.DrawerLibrary);
        // Opened from the menu, the home button shows and back is hidden; otherwise home becomes
        // INVISIBLE, keeping its space in the layout, and back shows.
        if (fromMenu) {
            homeLayout.setVisibility(View.VISIBLE);
            backLayout.setVisibility(View.GONE);
        } else {
            homeLayout.setVisibility(View.INVISIBLE);
            backLayout.setVisibility(View.VISIBLE);
        }
        fab.setImageResource(com.caldenor.library.R.drawable.btn_librarylist);
        fab.setOnClickListener(new ReserveClickListener(this,1));
        viewPager7.setOnTouchListener(new androidx.appcompat.widget.MultiActionTouchListener(this,10));
        viewPager7.addOnPageChangeListener(new PageEventListener(this, 5));

        // With no cached pages, the progress overlay shows and a getCategory task is started.
        // Otherwise the pager is wired at once and an existing adapter is reused, so a recreated
        // view does not build a new one.
        if (MainApp.instance.pageCache.size() == 0) {
            loadingProgress.setVisibility(View.VISIBLE);
            HashMap<String, Object> param = new HashMap<>();
            param.put("taskName", "getCategory");
            new SearchLoadTask(this).executeTask(param);

        } else {
            if(pagerAdapter == null) {
                pagerAdapter = new BookTypePagerAdapter(context, getChildFragmentManager());
            }
            viewPager7.setAdapter(pagerAdapter);
            slidingTabs.setViewPager(viewPager7);
        }
    }


    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        registerActionReceiver(receiver);
        return inflater.inflate(R.layout.tab_normal_fragment, container, false);
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        // getActivity is null once the fragment is detached, and unregistering is skipped then.
        if (receiver != null && getActivity() != null) {
            getActivity().unregisterReceiver(receiver);
        }
    }
}
