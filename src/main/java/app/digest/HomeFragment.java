/*
 * Builds and drives a home screen that shows a wrapping banner carousel, a reading row, buffet,
 * book, magazine, media and recommended rows in one grid RecyclerView, plus a cart floating
 * button. onCreateView builds the view tree once through initViews and keeps rootLayout for later
 * view recreations. onViewCreated and onStart submit fetch tasks to a thread pool. The static
 * bindBanners and updateContent take the fragment explicitly: bindBanners pads and renders the
 * banners, and updateContent rebuilds itemTypes and notifies HomeAdapter. onResume registers a
 * broadcast receiver that onDestroyView unregisters, and the executor created in onViewCreated
 * must exist before loadData or onStart submit work.
 */
package app.digest;

import android.content.Context;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.caldenor.prisaria.FabBehaviorSetter;
import com.caldenor.prisaria.MainApp;
import com.caldenor.prisaria.SectionSpanSizeLookup;
import com.caldenor.prisaria.view.DigestUnconnectView;
import com.caldenor.prisaria.PageEventListener;
import com.caldenor.network.Result;
import com.caldenor.network.beans.BannerResultBean;
import com.caldenor.network.beans.CampaginBean;
import com.caldenor.network.beans.sub.BannerDetail;
import com.caldenor.network.beans.sub.QueryResultDetail;
import com.caldenor.view.ExtendedViewPager;
import com.caldenor.view.PubuGridLayoutManager;
import com.support.floatactionbutton.ScrollAwareFABBehavior;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import app.account2.LoginManager;
import app.worker.AutoScrollHandler;
import app.worker.BannerPagerAdapter;
import app.worker.FixedDurationScroller;
import app.util.CartCipherHolder;
import compat.ReceiverCompat;
import app.log.DebugUtils;
import app.bookcase.model.DeviceUtils;
import app.fontcache.FontCacheHelper;
import app.download2.ImageLoader;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import app.sync.MutexHolder;
import fcmtoken.MultiTaskHelper;
import com.caldenor.prisaria.view.ZoomOutPageTransformer;
import app.readinglist.ReadingListHelper;
import app.text.StringFormatter;
import app.support.PermissionChecker;
import app.support.TaggedCallbackHolder;
import app.util2.AppUtils;

/**
 * Most state is public and is handed to helper runnables and listeners built with this fragment,
 * so field changes here must stay consistent with those holders.
 */
public class HomeFragment extends BaseFragment {

    public SwipeRefreshLayout refreshLayout;

    /**
     * Null means not fetched yet. updateContent and initViews show the loading bar only while
     * buffetResults, subscribedResults and mediaResults are all null, and onViewCreated refetches
     * when either of the first two is null or empty.
     */
    public QueryResultDetail[] buffetResults;
    public QueryResultDetail[] subscribedResults;
    /**
     * loadReadingList sets this to null for a locked bookcase, which drops the reading row from
     * buildItemList.
     */
    public ArrayList readingList;
    public final ReadingListHelper prefsHelper = new ReadingListHelper(23);
    /**
     * Padded copy built by bindBanners, with the original banners from slot 2 onward and two wrap
     * entries at each end; computeBannerPadding treats null or empty as no banners.
     */
    public BannerDetail[] bannerDetails;
    public final ArrayList<Object> items = new ArrayList<>();
    public final boolean bannerEnabled = true;
    public boolean showCart = false;
    public QueryResultDetail[] mediaResults;
    public ArrayList bookResults;
    public ArrayList magazineResults;
    public ArrayList recommendList;
    /**
     * Index in itemTypes where the first recommended row sits, set by addRecommended; it keeps its
     * previous value when recommendList is null or empty.
     */
    public int recommendCount = 0;
    public TextView badgeText;
    public static final int INITIAL_INDEX = 0;
    public final String tagBuffet = "B";
    public final String tagMagazine = "M";

    /**
     * Set in onCreateView. When true, the banner pager has swipe paging disabled, each banner gets
     * a touch listener, and setupBannerPager starts scrollRunnable from page 2.
     */
    public boolean isTablet = false;
    public boolean isActive;
    /**
     * Zero with no banners; otherwise a third of the screen width, plus 20 dp on screens that are
     * not large. Recomputed by computeBannerPadding.
     */
    public int bannerPadding = 0;

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A fresh pool is made on each view creation because onDestroyView shuts the previous one
        // down, and a shut-down executor rejects new tasks.
        executor = Executors.newCachedThreadPool();

        // Fetches again when either result array is missing or empty; when both are already filled
        // from an earlier view, the held data is reused.
        if (buffetResults != null && subscribedResults != null) {
            if (subscribedResults.length == 0 || buffetResults.length == 0) {
                loadData(true);
            }
        } else {
            loadData(true);
        }
        // A one-off single-thread executor; calling shutdown right after submit still lets the
        // queued task run, then lets the thread end.
        final ExecutorService executor = Executors.newSingleThreadExecutor();
        executor.submit(new DataLoadTask(this, 7));
        executor.shutdown();
    }

    public ExecutorService executor;

    /**
     * Uses the pool created in onViewCreated, so it must only be called between onViewCreated and
     * onDestroyView.
     */
    public final void loadData(Boolean isInit) {
        executor.submit(new FetchRunnable(this, isInit, 0));
    }

    /**
     * Does nothing when the result has no banner data or an empty array, so the earlier
     * bannerDetails stay in place. Otherwise it pads the banners, creates one ImageView per padded
     * slot, and posts the image loading and the final refresh to the UI thread.
     */
    public static void bindBanners(HomeFragment homeFragment, Result result) {
        if (!((result.getResultBean() != null) && (((BannerResultBean) result.getResultBean()).getData() != null) && (((BannerResultBean) result.getResultBean()).getData().length > 0))) {
            return;
        }
        BannerDetail[] bannerDetailArr = ((BannerResultBean) result.getResultBean()).getData();
        // two extra entries on each side let the pager wrap around
        homeFragment.bannerDetails = new BannerDetail[bannerDetailArr.length + 4];
        // With one banner, all five slots hold the same item. With three banners A, B, C, the
        // seven slots become B, C, A, B, C, A, B: the last two originals come before the real run
        // and the first two after it.
        if (bannerDetailArr.length == 1) {
            homeFragment.bannerDetails[0] = bannerDetailArr[0];
            homeFragment.bannerDetails[1] = bannerDetailArr[0];
            homeFragment.bannerDetails[bannerDetailArr.length + 2] = bannerDetailArr[0];
            homeFragment.bannerDetails[bannerDetailArr.length + 3] = bannerDetailArr[0];
        } else {
            homeFragment.bannerDetails[0] = bannerDetailArr[bannerDetailArr.length - 2];
            homeFragment.bannerDetails[1] = bannerDetailArr[bannerDetailArr.length - 1];
            homeFragment.bannerDetails[bannerDetailArr.length + 2] = bannerDetailArr[0];
            homeFragment.bannerDetails[bannerDetailArr.length + 3] = bannerDetailArr[1];
        }
        // Real banners start at slot 2, after the two leading wrap entries.
        int i2 = 2;
        for (BannerDetail bannerDetail : bannerDetailArr) {
            homeFragment.bannerDetails[i2] = bannerDetail;
            i2++;
        }
        for (int i3 = 0; i3 < homeFragment.bannerDetails.length; i3++) {
            BannerDetail bannerDetail2 = homeFragment.bannerDetails[i3];
            ImageView imageView = new ImageView(homeFragment.context);
            // The tag is the padded index, then that index modulo the original count plus one;
            // with three banners, slot 4 gets "4,2".
            imageView.setTag(com.caldenor.prisaria.R.string.app_name, i3 + "," + (i3 % bannerDetailArr.length + 1));
            imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            // The touch listener is added only on tablet layouts, where initViews disables swipe
            // paging.
            if (homeFragment.getActivity() != null && homeFragment.isTablet) {
                imageView.setOnTouchListener(new CarouselTouchListener(homeFragment));
            }
            imageView.setOnClickListener(new BannerClickListener2(homeFragment));
            // Image work needs the cache directory path; without an attached activity the view is
            // still created, but no image load is posted.
            if (homeFragment.getActivity() != null && homeFragment.getActivity().getCacheDir() != null && homeFragment.getActivity().getCacheDir().getPath() != null) {
                String path = homeFragment.getActivity().getCacheDir().getPath();
                FragmentActivity activity = homeFragment.getActivity();
                homeFragment.getActivity().runOnUiThread(new androidx.media.g_2(homeFragment, activity, bannerDetail2, path, imageView, 5));
            }
        }
        // A detached fragment stops here and skips the padding and the refresh.
        if (homeFragment.getActivity() == null) {
            return;
        }
        // Padding must be computed after bannerDetails is filled, because it depends on whether
        // banners exist.
        homeFragment.computeBannerPadding();
        homeFragment.getActivity().runOnUiThread(new DataLoadTask(homeFragment, 3));
    }

    /**
     * Queues DataLoadTask 0 on the RecyclerView, since bannerEnabled is always true. It then sets
     * the loading bar, rebuilds itemTypes and notifies the adapter. It touches views, so it must
     * run on the UI thread after initViews.
     */
    public static void updateContent(HomeFragment homeFragment) {
        if (homeFragment.bannerEnabled) {
            homeFragment.recyclerView.post(new DataLoadTask(homeFragment, 0));
        }
        if (homeFragment.buffetResults == null && homeFragment.subscribedResults == null && homeFragment.mediaResults == null) {
            homeFragment.showLoading(true);
        } else {
            homeFragment.showLoading(false);
        }
        homeFragment.buildItemList();
        homeFragment.tabsLayout.setVisibility(View.VISIBLE);
        homeFragment.notifyAdapter();
    }

    /**
     * Appends one recommended row per recommendList entry and, on the first, records where the
     * block starts. For example, with READING, BANNER and BUFFET already present and two
     * recommendations, recommendCount becomes 3 and the list grows to five.
     */
    public final void addRecommended(ArrayList<ItemType> arrayList) {
        int i = 0;
        while (recommendList != null && i < recommendList.size()) {
            if (i == 0) {
                recommendCount = arrayList.size();
            }
            arrayList.add(ItemType.ITEM_LOCAL_RECOMMED);
            i++;
        }
    }

    /**
     * Rebuilds the row-type list from scratch in display order and swaps it into itemTypes;
     * callers must follow with notifyAdapter for the grid to show the change. The reading row
     * comes first when the list has entries, and the banner row is always present.
     */
    public final void buildItemList() {
        ArrayList<ItemType> arrayList = new ArrayList<>();
        if (readingList != null && readingList.size() > 0) {

            arrayList.add(ItemType.ITEM_READING);
        }

        arrayList.add(ItemType.BANNER);
        // With channel "1" valid, buffet comes before recommendations. Otherwise logged-in users
        // get recommendations and logged-out users get book, magazine and media rows, with buffet
        // last in both cases.
        if (PermissionChecker.isChannelValid("1")) {
            if (buffetResults != null && buffetResults.length > 0) {
                arrayList.add(ItemType.ITEM_BUFFET);
            }
            addRecommended(arrayList);
        } else {
            if (LoginManager.getInstance().isLoggedIn(context)) {
                addRecommended(arrayList);
            } else {
                if (bookResults != null && bookResults.size() > 0) {
                    arrayList.add(ItemType.ITEM_BOOK);
                }
                if (magazineResults != null && magazineResults.size() > 0) {
                    arrayList.add(ItemType.ITEM_MAGAZINE);
                }
                if (mediaResults != null && mediaResults.length > 0) {
                    arrayList.add(ItemType.ITEM_MEDIA);
                }
            }
            if (buffetResults != null && buffetResults.length > 0) {
                arrayList.add(ItemType.ITEM_BUFFET);
            }
        }
        itemTypes = arrayList;
    }

    /**
     * Builds a new adapter over bannerPages and moves without animation to page 2, which in
     * bindBanners' padded layout holds the first real banner. It then schedules message 1 on the
     * auto-scroll handler after 5 seconds. bannerPager must already exist, so initViews has to run
     * first.
     */
    public final void setupBannerPager() {
        computeBannerPadding();
        BannerPagerAdapter bannerPagerAdapter = new BannerPagerAdapter(bannerPages);
        bannerPager.setAdapter(bannerPagerAdapter);
        if (bannerPager.getAdapter() != null) {
            bannerPager.getAdapter().notifyDataSetChanged();
        }
        bannerPager.setCurrentItem(2, false);
        if (isTablet) {
            currentPage = 2;
            // Both bannerPages and the adapter's images must hold more than two entries before
            // index 2 is read; scrollRunnable is then posted from that image after 100 ms.
            if (bannerPages.size() > 2 && bannerPager.getAdapter() != null && (bannerPager.getAdapter() instanceof BannerPagerAdapter)) {
                BannerPagerAdapter bannerPagerAdapter2 = (BannerPagerAdapter) bannerPager.getAdapter();
                if (bannerPagerAdapter2.images.size() > 2) {
                    ((ImageView) bannerPagerAdapter2.images.get(2)).postDelayed(scrollRunnable, 100L);
                }
            }
        }
        handler.sendEmptyMessageDelayed(1, 5000L);
        notifyAdapter();
    }

    public LayoutInflater inflater;
    public View mainView;
    public FrameLayout rootLayout;
    public RelativeLayout tabsLayout;
    public ProgressBar loadingBar;
    public FloatingActionButton cartButton;
    public PubuGridLayoutManager layoutManager;
    public RecyclerView recyclerView;
    public DigestUnconnectView unconnectView;

    /**
     * Shows the bar only when it is GONE, so an INVISIBLE bar stays invisible; false always hides
     * it with GONE.
     */
    public final void showLoading(Boolean status) {
        if (status) {
            if (loadingBar.getVisibility() == View.GONE) {
                loadingBar.setVisibility(View.VISIBLE);
            }
        } else {
            loadingBar.setVisibility(View.GONE);
        }
    }

    /**
     * Both icons turn on for channel "1", or for a logged-in user whose stored permission is not
     * "0"; a missing permission key counts as "0". Logged-in users with "0" and logged-out users
     * get the off icons.
     */
    public final void updateSubscribeIcons() {
        ImageView imgSubscribedBuffet = mainView.findViewById(com.caldenor.prisaria.R.id.imgSubscribedBuffet);
        ImageView imgSubscribedThird = mainView.findViewById(com.caldenor.prisaria.R.id.imgSubscribedThird);
        if (PermissionChecker.isChannelValid("1")) {
            imgSubscribedBuffet.setImageResource(com.caldenor.library.R.drawable.img_status_on);
            imgSubscribedThird.setImageResource(com.caldenor.library.R.drawable.img_status_on);
        } else {
            Context context = this.context;
            SharedPreferences sharedPreferences = context.getSharedPreferences("setting", Context.MODE_PRIVATE);
            // 1: logged in with permission, 2: logged in without permission, 3: logged out
            int i2 = LoginManager.getInstance().isLoggedIn(context) ? kotlin.jvm.internal.Intrinsics.areEqual(sharedPreferences.getString("permission", "0"), "0") ? 2 : 1 : 3;
            if (i2 == 1) {
                imgSubscribedBuffet.setImageResource(com.caldenor.library.R.drawable.img_status_on);
                imgSubscribedThird.setImageResource(com.caldenor.library.R.drawable.img_status_on);
                return;
            }
            imgSubscribedBuffet.setImageResource(com.caldenor.library.R.drawable.img_status_off);
            imgSubscribedThird.setImageResource(com.caldenor.library.R.drawable.img_status_off);
        }
    }

    /**
     * Sets bannerPadding to zero when there are no banners. Otherwise it is a third of the screen
     * width plus 20 dp, or plus 0 dp on large screens; for example, a 1080-pixel-wide screen that
     * is not large gives 360 plus 20 dp in pixels.
     */
    public final void computeBannerPadding() {
        int i;
        if (AppUtils.isLargeScreen(context)) {
            i = 0;
        } else {
            i = 20;
        }
        int screenWidth = (int) ((AppUtils.getScreenWidth(context) / 3) + AppUtils.dpToPx(context, i));
        BannerDetail[] bannerDetailArr = bannerDetails;
        if (bannerDetailArr == null) {
            bannerPadding = 0;
        } else if (bannerDetailArr.length == 0) {
            bannerPadding = 0;
        } else {
            bannerPadding = screenWidth;
        }
    }

    /**
     * Row types in display order, replaced as a whole by buildItemList.
     */
    public ArrayList<ItemType> itemTypes = new ArrayList<>();

    /**
     * Does nothing until initViews has created adapter5.
     */
    public final void notifyAdapter() {
        if (adapter5 != null) {
            adapter5.notifyDataSetChanged();
        }
    }

    public HomeAdapter adapter5;
    public boolean bannerInit = false;
    /**
     * Created once in the constructor, so onResume registers and onDestroyView unregisters the
     * same instance.
     */
    public final androidx.appcompat.app.MultiActionReceiver readyReceiver;

    /**
     * Builds the whole view tree and rebinds every listener. It can run again from
     * onConfigurationChanged, so it first clears rootLayout and adds the new tree only at the end.
     * Fields must be assigned before later steps use them, for example recyclerView before the
     * adapter is created.
     */
    public final void initViews() {
        if (rootLayout != null) {
            rootLayout.removeAllViews();
        }
        // Inflated with no parent; rootLayout receives it only at the end of this method.
        mainView = inflater.inflate(com.caldenor.prisaria.R.layout.main_fragment, null, false);
        unconnectView = mainView.findViewById(com.caldenor.prisaria.R.id.unconnect_view);
        appBar = mainView.findViewById(com.example.pubushow.R.id.appbar);
        homeLayout = mainView.findViewById(com.example.pubushow.R.id.btnMenu);
        searchLayout = mainView.findViewById(com.example.pubushow.R.id.btnSearch);
        menuLayout = mainView.findViewById(com.example.pubushow.R.id.btnBookCase);
        titleView = mainView.findViewById(com.example.pubushow.R.id.txtTitle);
        ImageView variantLogo = mainView.findViewById(com.caldenor.library.R.id.variantLogo);
        backLayout = mainView.findViewById(com.example.pubushow.R.id.btnBack);
        EditText editSearchKeyword = mainView.findViewById(com.example.pubushow.R.id.editSearchKeyword);
        recyclerView = mainView.findViewById(com.caldenor.prisaria.R.id.gridView);
        loadingBar = mainView.findViewById(com.caldenor.prisaria.R.id.loadingProgressBar);
        bindClickListeners();
        if (titleView != null) {
            titleView.setText("Bookline");
        }
        computeBannerPadding();
        bannerPager = mainView.findViewById(com.caldenor.prisaria.R.id.viewpager);
        // Vertical pager padding is 10 dp; horizontal padding is 45 dp on large screens and 15 dp
        // otherwise.
        int i = (int) AppUtils.dpToPx(context, 10.0f);
        int i2 = (int) AppUtils.dpToPx(context, AppUtils.isLargeScreen(context) ? 45.0f : 15.0f);
        bannerPager.setPadding(i2, i, i2, i);
        // A high offscreen limit keeps every banner page attached rather than destroyed when it
        // scrolls away.
        bannerPager.setOffscreenPageLimit(99);
        // Without an activity, or on tablet layouts, swipe paging is off and a different page
        // transformer is used.
        if (getActivity() == null || isTablet) {
            bannerPager.setPagingEnabled(false);
            bannerPager.setPageTransformer(true, new MutexHolder(22));
        } else {
            // Large screens in landscape get a negative page margin of 25 dp plus a quarter of the
            // screen width, so pages overlap; on a 1600-pixel-wide screen that is minus 400 pixels
            // minus 25 dp.
            if (AppUtils.isLargeScreen(context) && !AppUtils.isPortrait(context)) {
                bannerPager.setPageMargin(-(int) (AppUtils.dpToPx(context, 25.0f) + (AppUtils.getScreenWidth(context) / 4)));
            }
            bannerPager.setPageTransformer(true, new ZoomOutPageTransformer());
            // replace the pager's scroller through reflection
            try {
                // If ViewPager has no mScroller field or it cannot be set, the exception is
                // printed and the default scroller stays in use.
                Field declaredField = ViewPager.class.getDeclaredField("mScroller");
                declaredField.setAccessible(true);
                Context context = bannerPager.getContext();
                FixedDurationScroller scroller = new FixedDurationScroller(context);
                declaredField.set(bannerPager, scroller);
            } catch (NoSuchFieldException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e2) {
                e2.printStackTrace();
            } catch (IllegalArgumentException e4) {
                e4.printStackTrace();
            }
        }
        bannerPager.addOnPageChangeListener(new PageEventListener(this, 2));
        refreshLayout = mainView.findViewById(com.caldenor.prisaria.R.id.laySwipe);
        refreshLayout.setColorSchemeResources(android.R.color.holo_red_light, android.R.color.holo_blue_light,
                android.R.color.holo_green_light, android.R.color.holo_orange_light);

        refreshLayout.setOnRefreshListener(new TaggedCallbackHolder(this, 10));

        // The grid uses 6 spans, or 8 on extra-large screens in landscape (orientation 2); the
        // span lookup gets the same count so section widths match the layout manager.
        int i3 = 6;
        if (MainApp.instance.isXLargeScreen && context.getResources().getConfiguration().orientation == 2) {
            i3 = 8;
        }
        layoutManager = new PubuGridLayoutManager(i3, context, getClass());
        layoutManager.setSpanSizeLookup(new SectionSpanSizeLookup(this, i3, 1));
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addOnScrollListener(scrollListener);
        recyclerView.setOnTouchListener(new androidx.appcompat.widget.MultiActionTouchListener(this, 8));

        // Row types must exist before the adapter is attached.
        buildItemList();
        adapter5 = new HomeAdapter(this);
        recyclerView.setAdapter(adapter5);
        notifyAdapter();
        if (buffetResults == null && subscribedResults == null && mediaResults == null) {
            showLoading(true);
        } else {
            showLoading(false);
        }
        unconnectView.setReloadListener(new MenuClickListener(this, 1));
        tabsLayout = mainView.findViewById(com.caldenor.prisaria.R.id.rlTabs);
        tabsLayout.setVisibility(View.VISIBLE);

        RelativeLayout btnRetail = mainView.findViewById(com.caldenor.prisaria.R.id.btnRetail);
        btnRetail.setOnClickListener(new MenuClickListener(this, 3));
        RelativeLayout btnBuffet = mainView.findViewById(com.caldenor.prisaria.R.id.btnBuffet);
        btnBuffet.setOnClickListener(new MenuClickListener(this, 4));

        TextView txtBuffet = mainView.findViewById(com.caldenor.prisaria.R.id.txtBuffet);
        if (com.facebook.login.ProxySettings.isMixedBuffet(context)) {
            txtBuffet.setText(com.caldenor.library.R.string.IssueBuffet);
        } else {
            txtBuffet.setText(com.caldenor.library.R.string.BuffetTitle);
        }
        LinearLayout linearLayout = mainView.findViewById(com.caldenor.prisaria.R.id.linearTabs);
        // The weight sum is set to 2 while the third tab is hidden; the third tab's text is still
        // set below.
        linearLayout.setWeightSum(2.0f);
        RelativeLayout rlThird = mainView.findViewById(com.caldenor.prisaria.R.id.btnThird);
        rlThird.setVisibility(View.GONE);
        TextView txtThird = mainView.findViewById(com.caldenor.prisaria.R.id.txtThird);
        if (com.facebook.login.ProxySettings.isDigestShown(context)) {
            txtThird.setText(com.caldenor.library.R.string.AllYouCanScroll);
        } else {
            txtThird.setText(com.caldenor.library.R.string.DrawerNewItems);
        }
        updateSubscribeIcons();

        cartButton = mainView.findViewById(com.caldenor.prisaria.R.id.fab);
        badgeText = mainView.findViewById(com.caldenor.prisaria.R.id.fabBadge);
        // Static references expose the cart button and badge elsewhere; onDestroyView clears them,
        // and onCreateView restores them when the tree is reused.
        DeviceUtils.fabButton = cartButton;
        DeviceUtils.fabBadge = badgeText;
        CoordinatorLayout.LayoutParams layoutParams = (CoordinatorLayout.LayoutParams) cartButton.getLayoutParams();
        ScrollAwareFABBehavior behavior = new ScrollAwareFABBehavior(badgeText);
        layoutParams.setBehavior(behavior);
        cartButton.setLayoutParams(layoutParams);
        cartButton.setImageResource(com.caldenor.library.R.drawable.btn_shoppingcart);
        cartButton.setOnClickListener(new MenuClickListener(this, 2));
        // Cart and badge show only when showCart is set, cart items exist and
        // StringFormatter.getCount() is non-zero; the badge text is the cart item count.
        if (!showCart || CartCipherHolder.getInstance2().getCartItems() == null) {
            cartButton.setVisibility(View.GONE);
            badgeText.setVisibility(View.GONE);
        } else if (StringFormatter.getCount() != 0) {
            cartButton.setVisibility(View.VISIBLE);
            badgeText.setVisibility(View.VISIBLE);
            badgeText.setText("" + CartCipherHolder.getInstance2().getCartItems().size());
        } else {
            cartButton.setVisibility(View.GONE);
            badgeText.setVisibility(View.GONE);
        }
        // The button's final visibility follows showCart alone, while the badge keeps the state
        // chosen above.
        cartButton.setVisibility(!showCart ? View.GONE : View.VISIBLE);
        // Hands the auto-scroll handler and the banner pager to inherited fields.
        adapter = handler;
        viewPager = bannerPager;
        if (rootLayout != null) {
            rootLayout.addView(mainView);
        }
        // searchLayout comes from the btnSearch view found earlier in this method.
        searchLayout.setOnClickListener(new MenuClickListener(this, 0));
    }

    @Override
    public final void onConfigurationChanged(Configuration newConfig) {
        // Recomputes the grid size, then rebuilds the view tree and the banner pager for the new
        // configuration; setupBannerPager must follow initViews because it uses the newly found
        // bannerPager.
        super.onConfigurationChanged(newConfig);

        MainApp.instance.computeGridSize();
        initViews();
        setupBannerPager();
    }

    public final ImageLoader pageTracker = new ImageLoader();

    public final FabBehaviorSetter readingListener;

    public boolean isLoggedIn;
    public CampaginBean campaign = null;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Logged in means a non-empty accessToken in the "setting" preferences.
        isLoggedIn = !"".equals(getActivity().getSharedPreferences("setting", Context.MODE_PRIVATE).getString("accessToken", ""));
        Context context = this.context;
        SharedPreferences sharedPreferences = context.getSharedPreferences("AllUserCurrentReadingList", Context.MODE_PRIVATE);
        // clear the stored reading list once
        if (!sharedPreferences.getBoolean("alreadyReset", false)) {
            sharedPreferences.edit().putString("allUserCurrentReadingList", "").putBoolean("alreadyReset", true).apply();
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        DebugUtils.ensureReady();
        context = getActivity();
        this.inflater = inflater;
        bookListType = 0;
        // Tablet layout is decided here, before initViews reads isTablet.
        isTablet = getActivity() != null && AppUtils.isLowRefreshRate(getActivity());
        // rootLayout outlives onDestroyView on this fragment instance. A returning fragment
        // therefore reuses the old tree and only refreshes the subscription icons and the static
        // cart references that onDestroyView cleared.
        if (rootLayout == null) {
            rootLayout = new FrameLayout(context);
            initViews();
        } else {
            updateSubscribeIcons();
            DeviceUtils.fabButton = cartButton;
            DeviceUtils.fabBadge = badgeText;
        }
        // Added on every view creation and removed in onDestroyView, so each view lifetime holds
        // one registration.
        MultiTaskHelper.getSharedInstance().addCallback(readingListener);
        return rootLayout;
    }

    @Override
    public final void onDestroyView() {
        // The receiver may not be registered, for example when onResume never ran;
        // unregisterReceiver throws in that case, so the exception is swallowed.
        if (readyReceiver != null) {
            try {
                getActivity().unregisterReceiver(readyReceiver);
            } catch (Exception e) {
                // Ignore
            }
        }
        // Stops the pool from onViewCreated; the next onViewCreated creates a new one.
        executor.shutdown();
        DeviceUtils.fabButton = null;
        DeviceUtils.fabBadge = null;
        // Undoes the shared callback that onCreateView adds.
        ((ArrayList) MultiTaskHelper.getSharedInstance().listeners).remove(readingListener);
        super.onDestroyView();
    }

    @Override
    public final void onResume() {
        super.onResume();
        bookListType = 0;

        // Same cart rule as in initViews, re-evaluated on each resume.
        if (CartCipherHolder.getInstance2().getCartItems() != null) {
            if (showCart && StringFormatter.getCount() != 0) {
                cartButton.setVisibility(View.VISIBLE);
                badgeText.setVisibility(View.VISIBLE);
                badgeText.setText("" + CartCipherHolder.getInstance2().getCartItems().size());
            } else {
                cartButton.setVisibility(View.GONE);
                badgeText.setVisibility(View.GONE);
            }
        } else {
            cartButton.setVisibility(View.GONE);
            badgeText.setVisibility(View.GONE);
        }
        if (cartButton != null && badgeText != null) {
            FontCacheHelper.updateFabLayout(context,
                    cartButton, badgeText, false, false);

            // A new scroll-aware behavior bound to the current badge is installed on every resume.
            CoordinatorLayout.LayoutParams layoutParams = (CoordinatorLayout.LayoutParams) cartButton.getLayoutParams();
            ScrollAwareFABBehavior behavior = new ScrollAwareFABBehavior(badgeText);
            layoutParams.setBehavior(behavior);
            cartButton.setLayoutParams(layoutParams);
        }
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("finish_reading");
        intentFilter.addAction("action_member_state_change");
        // Unregistering first prevents a second registration of the same receiver; the failure
        // when it was not registered is ignored.
        try {
            getActivity().unregisterReceiver(readyReceiver);
        } catch (Exception e) {
        }
        // On Android 13 and later, registration goes through ReceiverCompat; earlier versions use
        // the plain registerReceiver call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            ReceiverCompat.register(getActivity(), readyReceiver, intentFilter);
        } else {
            getActivity().registerReceiver(readyReceiver, intentFilter);
        }
    }

    @Override
    public final void onStart() {
        super.onStart();
        // Nothing is loaded while the fragment is detached.
        if (getActivity() == null) {
            return;
        }
        loadReadingList();
        // Fetches banners on the pool when none are held; otherwise it reuses them and only runs
        // DataLoadTask 4 on the UI thread.
        if (bannerDetails == null || bannerDetails.length == 0) {
            executor.submit(new FetchRunnable(this, true, 1));
        } else {
            getActivity().runOnUiThread(new DataLoadTask(this, 4));
        }
    }

    @Override
    public final void onStop() {
        super.onStop();
        // Sends message 2 to the same handler that setupBannerPager schedules message 1 on.
        handler.sendEmptyMessage(2);
    }

    /**
     * A locked bookcase for the current account, stored under "bookcaseLock" plus the account
     * name, clears readingList so no reading row is built. Otherwise DataLoadTask 1 runs on its
     * own short-lived thread.
     */
    public final void loadReadingList() {
        SharedPreferences prefs = getActivity().getSharedPreferences("setting_bookcase_lock", Context.MODE_PRIVATE);
        boolean isTrialUser = prefs.getBoolean("bookcaseLock" + LoginManager.getInstance().getAccountName(), false);
        if (isTrialUser) {
            readingList = null;
            return;
        }
        final ExecutorService executor = Executors.newSingleThreadExecutor();
        executor.submit(new DataLoadTask(this, 1));
        executor.shutdown();
    }

    public final androidx.recyclerview.widget.ListScrollListener scrollListener;

    public int currentPage = 0;

    public TextView headerText;
    public ExtendedViewPager bannerPager;
    public final AutoScrollHandler handler;
    public final ArrayList bannerPages;
    public final androidx.media.j_2 delayedTask;
    public final DataLoadTask scrollRunnable;

    public HomeFragment() {
        super();
        // The handler receives only a weak reference to this fragment, so messages it holds do not
        // keep the fragment strongly reachable.
        handler = new AutoScrollHandler(new WeakReference<>(this));
        bannerPages = new ArrayList<>();
        readingListener = new FabBehaviorSetter(this, 2);
        scrollListener = new androidx.recyclerview.widget.ListScrollListener(this, 5);
        readyReceiver = new androidx.appcompat.app.MultiActionReceiver(this, 23);
        delayedTask = new androidx.media.j_2(this, 14);
        scrollRunnable = new DataLoadTask(this, 5);
    }
}
