/*
 * Builds a tabbed store screen with an optional banner carousel. onCreateView picks a layout with
 * or without the banner based on a region option, and registers fabBehaviorSetter with the shared
 * MultiTaskHelper. onViewCreated then wires the toolbar, the cart button, the tab pager with its
 * sliding tabs, a broadcast receiver and a banner load task. The banner pager and
 * autoScrollHandler are also stored in the base class's viewPager and adapter fields, which
 * startBannerSlide relies on. onDestroyView undoes the receiver, the static button references in
 * DeviceUtils and the MultiTaskHelper callback.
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
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.caldenor.prisaria.FabBehaviorSetter;
import com.caldenor.prisaria.MainActivity;
import com.caldenor.prisaria.MainApp;
import com.caldenor.prisaria.slidingtab.SlidingTabLayout;
import com.caldenor.prisaria.view.ZoomOutPageTransformer;
import com.caldenor.library.R;
import com.caldenor.network.beans.sub.BannerDetail;
import com.support.floatactionbutton.ScrollAwareFABBehavior;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.util.ArrayList;

import compat.ReceiverCompat;
import app.worker.AutoScrollHandler;
import app.worker.BannerPagerAdapter;
import app.worker.FixedDurationScroller;
import app.fontcache.FontCacheHelper;
import app.init.AppStartup;
import app.media.ViewActionListener;
import app.reader.ClickRunnable;
import app.support.AnalyticsTracker;
import app.support.PermissionChecker;
import fcmtoken.MultiTaskHelper;
import app.bookdetail.ui.StyleUtils;
import app.prisaria.BuffetPagerAdapter;
import app.account2.RegionConfig;
import app.bookcase.model.DeviceUtils;
import app.bookshop.ReferRecord;

public class BuffetFragment extends BaseFragment {
    /**
     * Set only by startBannerSlide; updateBannerLayout posts its runnable only once this is
     * non-null.
     */
    public BannerPagerAdapter pagerAdapter;
    /**
     * Read from the fromMenu argument when arguments exist, otherwise stays true; it decides
     * between showing the home button and the back button.
     */
    public boolean fromMenu = true;
    public androidx.fragment.app.FragmentStatePagerAdapter tabAdapter;
    public ViewPager viewPager2;
    public final FabBehaviorSetter fabBehaviorSetter = new FabBehaviorSetter(this, 1);
    public final androidx.appcompat.app.MultiActionReceiver bookcaseReceiver = new androidx.appcompat.app.MultiActionReceiver(this, 21);
    public FloatingActionButton fab;
    public TextView fabBadge;
    public SlidingTabLayout slidingTabs;
    public int pending = 0;
    public int scrolloffset = 0;
    public final HeaderScrollListener offsetChangedListener = new HeaderScrollListener(this);
    public boolean bannerLoaded = false;
    public BannerDetail[] banners;
    public ViewPager bannerPager;
    public final androidx.appcompat.widget.MultiActionTouchListener touchlistener = new androidx.appcompat.widget.MultiActionTouchListener(this, 6);
    /**
     * One entry per tab, each starting at 0, filled at the end of onViewCreated once the tab
     * adapter is attached.
     */
    public final ArrayList<Integer> pageFetched = new ArrayList<>();
    public int tabIndex = 0;
    /**
     * Banner size in pixels: width is a screen side minus 20dp, and height is 150dp scaled by
     * width over 320dp, with the scale never below 1.
     */
    public int height = 0;
    public int width = 0;
    /**
     * Holds the fragment through a weak reference, so queued scroll messages do not keep it
     * reachable after it is gone.
     */
    public final AutoScrollHandler autoScrollHandler = new AutoScrollHandler(new WeakReference<>(this));
    public final androidx.media.j_2 callback = new androidx.media.j_2(this, 12);
    /**
     * Image views handed to the banner adapter by startBannerSlide.
     */
    public final ArrayList<ImageView> bannerDetails = new ArrayList<ImageView>();

    /**
     * Builds the tab adapter on the first call and returns the same instance afterwards, so a
     * re-created view keeps the original tabs. The tabs are, in order, an optional feature tab
     * (key -1), most read (-2), magazines (3), books (1) and newspapers (407). count is 0 for the
     * feature tab, 1 for most read and 2 for each category.
     */
    public androidx.fragment.app.FragmentStatePagerAdapter createTabAdapter(FragmentActivity activityN) {
        if (this.tabAdapter == null){
            FragmentManager childFragmentManager = this.getChildFragmentManager();

            ArrayList<ReferRecord> referList = new ArrayList<ReferRecord>();
            // The feature tab exists only when the locale index is 1, and in that case every later
            // tab sits one position further right.
            if (RegionConfig.resolveLocaleIndex(activityN) == 1) {
                ReferRecord channel = new ReferRecord();
                channel.key = "-1";
                channel.name = activityN.getResources().getString(R.string.tab_buffet_feature);
                channel.count = 0;
                referList.add(channel);
            }


            ReferRecord channel = new ReferRecord();
            channel.key = "-2";
            channel.name = activityN.getResources().getString(R.string.BBCategoryMostRead);
            channel.count = 1;
            referList.add(channel);

            channel = new ReferRecord();
            channel.key = "3";
            channel.name = activityN.getResources().getString(R.string.CatMagazines);
            channel.count = 2;
            referList.add(channel);
            channel = new ReferRecord();
            channel.key = "1";
            channel.name = activityN.getResources().getString(R.string.CatBooks);
            channel.count = 2;
            referList.add(channel);
            channel = new ReferRecord();
            channel.key = "407";
            channel.name = activityN.getResources().getString(R.string.CatNewspapers);
            channel.count = 2;
            referList.add(channel);
            // The adapter shares touchlistener with viewPager2, which onViewCreated sets as its
            // touch listener.
            BuffetPagerAdapter buffetPagerAdapter = new BuffetPagerAdapter(childFragmentManager);
            buffetPagerAdapter.data = referList;
            buffetPagerAdapter.listener = touchlistener;
            this.tabAdapter = buffetPagerAdapter;
        }
        return this.tabAdapter;
    }
    /**
     * Static entry point that attaches a fresh BannerPagerAdapter over bannerDetails to the
     * base-class viewPager, which onViewCreated points at bannerPager, so it must run after
     * onViewCreated. It starts on item 2 and sends message 1 to autoScrollHandler after 5000 ms to
     * begin automatic sliding.
     */
    public static void startBannerSlide(BuffetFragment fragment) {
        BannerPagerAdapter adapter = fragment.pagerAdapter = new BannerPagerAdapter(fragment.bannerDetails);
        fragment.viewPager.setAdapter(adapter);
        fragment.viewPager.getAdapter().notifyDataSetChanged();
        fragment.viewPager.setCurrentItem(2);
        fragment.autoScrollHandler.sendEmptyMessageDelayed(1, 5000L);
    }
    public void updateTitle() {
        this.titleView.setText(R.string.BuffetTitle);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        if (getArguments() != null) {
            this.fromMenu = getArguments().getBoolean("fromMenu");
        }
        FragmentActivity activity = getActivity();
        this.context = activity;
        this.bookListType = 1;
        this.tabAdapter = this.createTabAdapter(activity);
        // Both values must be set here because the screen-tracking name on the next line is built
        // from them.
        this.channelId = "1";
        AnalyticsTracker.getInstance().trackScreen(AnalyticsTracker.buildScreenName(this.bookListType , this.channelId));

        app.log.DebugUtils.uploadInBackground(this.context, "user", "open prisaria channelId = " + this.channelId);
        this.homeLayout = view.findViewById(com.example.pubushow.R.id.btnMenu);
        this.searchLayout = view.findViewById(com.example.pubushow.R.id.btnSearch);
        this.menuLayout = view.findViewById(com.example.pubushow.R.id.btnBookCase);
        this.titleView = view.findViewById(com.example.pubushow.R.id.txtTitle);
        this.backLayout = view.findViewById(com.example.pubushow.R.id.btnBack);
        EditText editText = view.findViewById(com.example.pubushow.R.id.editSearchKeyword);

        this.appBar = view.findViewById(com.example.pubushow.R.id.appbar);
        this.bannerPager = view.findViewById(com.caldenor.prisaria.R.id.viewpager_bannar);
        this.bindClickListeners();
        this.updateTitle();
        // The base class sees the scroll handler and banner pager through these fields;
        // startBannerSlide reads viewPager.
        super.adapter = autoScrollHandler;
        super.viewPager = bannerPager;
        // When opened from the menu, the home button is shown; otherwise home is made INVISIBLE,
        // which keeps its space, and back is shown.
        if (this.fromMenu) {
            this.homeLayout.setVisibility(View.VISIBLE);
            this.backLayout.setVisibility(View.GONE);
        } else {
            this.homeLayout.setVisibility(View.INVISIBLE);
            this.backLayout.setVisibility(View.VISIBLE);
        }

        fab = view.findViewById(com.caldenor.prisaria.R.id.fab);
        fabBadge = view.findViewById(com.caldenor.prisaria.R.id.fabBadge);
        StyleUtils.setCartIcon(this.fab, this.bookListType);
        // Static references to the cart button and badge; onDestroyView sets both back to null.
        DeviceUtils.fabButton = fab;
        DeviceUtils.fabBadge = fabBadge;
        boolean countlimit = AppStartup.isPaymentOpen(this.context);
        this.updateFabVisibility();
        fab.setOnClickListener(new ViewActionListener(this, 20));


        this.viewPager2 = view.findViewById(com.caldenor.prisaria.R.id.viewpager);
        this.viewPager2.setAdapter(this.tabAdapter);
        // A limit of 5 pages on each side keeps all four or five tabs alive once created.
        this.viewPager2.setOffscreenPageLimit(5);
        this.viewPager2.setOnTouchListener(this.touchlistener);
        this.viewPager2.addOnPageChangeListener(new BannerPageListener(this, 0));

        this.slidingTabs = view.findViewById(com.caldenor.prisaria.R.id.sliding_tabs);
        this.slidingTabs.setViewPager(this.viewPager2);
        // Example with dpToPx(1) = 2 and a 1080 px width: width = 1080 - 40 = 1040, scale = 1040 /
        // 640 = 1.625, height = (int)(300 * 1.625) = 487.
        if (this.context.getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE) {
            this.width = MainApp.instance.screenWidth - MainApp.dpToPx(20);
        } else {
            this.width = MainApp.instance.screenHeight - MainApp.dpToPx(20);
        }
        float scale = (float) this.width / MainApp.dpToPx(320);
        // Clamped so narrow screens keep the full 150dp height instead of shrinking.
        if (scale < 1) scale = 1;
        height = (int)(MainApp.dpToPx(150) * scale);
        // The receiver listens for finished reading and membership changes and is unregistered in
        // onDestroyView.
        IntentFilter localintentFilter = new IntentFilter();
        localintentFilter.addAction("finish_reading");
        localintentFilter.addAction("action_member_state_change");

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // Android 13+ needs the receiver export flag
            ReceiverCompat.register(this.getActivity(), bookcaseReceiver, localintentFilter);
        } else {
            this.getActivity().registerReceiver(bookcaseReceiver, localintentFilter);
        }

        // The banner load task is started whether or not the layout has a banner.
        new BannerLoadTask(this).execute();


        // Without a banner, a global layout listener is attached to viewPager2; with one, the
        // banner pager is shown at the computed height and laid out for the current screen.
        if(RegionConfig.hasBannerInBuffetStore(com.facebook.login.ProxySettings.getOptions(context) ) == false){
            viewPager2.getViewTreeObserver().addOnGlobalLayoutListener(new androidx.appcompat.widget.GlobalLayoutListener(this, 13));
        }
        else{
            bannerPager.setVisibility(View.VISIBLE);
            ViewGroup.LayoutParams params = bannerPager.getLayoutParams();
            params.height = height;
            updateBannerLayout();
            bannerPager.addOnPageChangeListener(new BannerPageListener(this, 1));

        }
        // Runs after the adapter is attached, so pageFetched gets exactly one 0 per tab.
        int count = this.viewPager2.getAdapter().getCount();
        for(int i = 0; i < count; i++){
            this.pageFetched.add(0);
        }
    }

    /**
     * Sets the banner pager's page margin, fading edge and page transformer for the current
     * orientation and screen class. It runs from onViewCreated and again on every configuration
     * change. Negative margins let neighbouring banners overlap the current one.
     */
    public final void updateBannerLayout() {
        Configuration cfg = this.context.getResources().getConfiguration();
        int width = 0;
        // Keeps up to 99 banner pages on each side alive, so pages are not torn down while
        // sliding.
        bannerPager.setOffscreenPageLimit(99);
        if (cfg.orientation != Configuration.ORIENTATION_LANDSCAPE){
           width = MainApp.instance.screenWidth - MainApp.dpToPx(20);
        }else{
            width = MainApp.instance.screenHeight - MainApp.dpToPx(20);
        }
        float scale = (float) width / MainApp.dpToPx(320);
        if (scale < 1) scale = 1;
        MainApp app = MainApp.instance;
        // Example with dpToPx(1) = 2 on a large, not extra large, screen 1600 px wide: offset =
        // (1600 - 440) / 2 - 40 = 540, and margin = -(800 + 540 - 440) = -900. Other screens use
        // -(70dp * scale), e.g. -(int)(140 * 1.625) = -227.
        if (app.isLargeScreen){
            if (!app.isXLargeScreen){
                int offset = (app.screenWidth - MainApp.dpToPx(220)) / 2 - MainApp.dpToPx(20);
                bannerPager.setPageMargin(-(MainApp.instance.screenWidth / 2 + offset - MainApp.dpToPx(220)));
            }else{
                int offset = (app.screenWidth - MainApp.dpToPx(400)) / 2 - MainApp.dpToPx(30);
                bannerPager.setPageMargin(-(MainApp.instance.screenWidth / 2 + offset - MainApp.dpToPx(400)));
            }
        }else
            bannerPager.setPageMargin(-(int)(MainApp.dpToPx(70) *  scale));
        bannerPager.setHorizontalFadingEdgeEnabled(true);
        bannerPager.setFadingEdgeLength( (int)(20 * scale) );
        bannerPager.setPageTransformer(true, new ZoomOutPageTransformer());

        // Replaces ViewPager's private field named j with a FixedDurationScroller by reflection.
        // If the lookup or assignment fails, the stack trace is printed and the pager keeps its
        // current scroller.
        try {
            Field mField=ViewPager.class.getDeclaredField("j");
            mField.setAccessible(true);
            FixedDurationScroller mScroller=new FixedDurationScroller(bannerPager.getContext());
            mField.set(bannerPager, mScroller);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
        // Once startBannerSlide has created the adapter, a layout change also posts ClickRunnable
        // mode 17 to the banner pager.
        if(pagerAdapter != null)
        {
            bannerPager.post(new ClickRunnable(this, 17));
        }
    }


    /**
     * The cart button is hidden when channel 1 is valid or payment is not open, and shown
     * otherwise; the badge is always hidden here.
     */
    public final void updateFabVisibility() {
        this.fab.setVisibility(PermissionChecker.isChannelValid("1") || ! AppStartup.isPaymentOpen(this.context) ? View.GONE : View.VISIBLE);
        fabBadge.setVisibility(View.GONE);
    }
    /**
     * Requires the host activity to be a MainActivity. When both button views exist, their layout
     * is refreshed and a new ScrollAwareFABBehavior replaces the current one on every resume, then
     * visibility is recomputed.
     */
    @Override
    public final void onResume() {
        super.onResume();
        ((MainActivity)getActivity()).setTitle(getString(R.string.BuffetTitle));

        if (fab != null && fabBadge != null) {
            FontCacheHelper.updateFabLayout(this.context,this.fab, fabBadge, false, true);
            CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) fab.getLayoutParams();
            params.setBehavior(new ScrollAwareFABBehavior(null));
            fab.setLayoutParams(params);
        }
        updateFabVisibility();
    }


    @Override
    public final void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        MainApp.instance.computeGridSize();
        this.updateBannerLayout();
    }


    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v;
        if(RegionConfig.hasBannerInBuffetStore(com.facebook.login.ProxySettings.getOptions(context)) == false){
            v = inflater.inflate(com.caldenor.prisaria.R.layout.tab_fragment_without_banner, container, false);
        }else {
            v = inflater.inflate(com.caldenor.prisaria.R.layout.tab_fragment, container, false);
        }
        // This registration is paired with its removal in onDestroyView, so each view lifetime
        // adds the callback once.
        MultiTaskHelper.getSharedInstance().addCallback(this.fabBehaviorSetter);
        return v;

    }



    /**
     * Any exception from unregistering the receiver is swallowed, so destroying a view whose
     * receiver is not registered does not crash.
     */
    @Override
    public final void onDestroyView() {
        if (bookcaseReceiver != null){
            try {
                getActivity().unregisterReceiver(bookcaseReceiver);
            } catch (Exception e) { }
        }
        DeviceUtils.fabButton = null;
        DeviceUtils.fabBadge = null;
        // Undoes the shared callback that onCreateView adds.
        ((ArrayList) MultiTaskHelper.getSharedInstance().listeners).remove(this.fabBehaviorSetter);
        super.onDestroyView();
    }

}
