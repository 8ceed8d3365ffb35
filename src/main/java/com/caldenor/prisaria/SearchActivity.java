/*
 * Runs a search screen that first shows saved and popular keywords, then switches to a tabbed
 * pager of results for the chosen keyword. onCreate reads the intent extras and the keyword
 * history from shared preferences, builds the views with initViews, and calls performSearch right
 * away when a keyword or banner keyword arrived. performSearch records the keyword in the history,
 * then builds a fresh SearchPagerAdapter from the activity's current fields. The flag isSearchMode
 * decides which of the two layouts updateViewVisibility shows. The cart button and its badge are
 * managed from several places: initViews, updateViewVisibility, updateCartButton on resume, and
 * the static DeviceUtils fields set in initViews and cleared in onStop.
 */
package com.caldenor.prisaria;

import app.support.CategoryLookup;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.MutableLiveData;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.caldenor.base.BaseGlobalToolBar;
import com.caldenor.prisaria.base.BasePubuActivity;
import com.caldenor.prisaria.contentStore.fragment.ContentStoreListFragment;
import com.caldenor.prisaria.slidingtab.SlidingTabLayout;
import com.caldenor.prisaria.slidingtab.SlidingTagCategoryLayout;
import com.caldenor.prisaria.view.BookcaseEditBar;
import com.caldenor.prisaria.view.SearchTimeSortPopWindow;
import com.caldenor.network.beans.sub.QueryResultDetail;
import com.support.floatactionbutton.ScrollAwareFABBehavior;

import app.bookshop.SearchPagerAdapter;
import common.StaticHelper;
import app.work.AppConfig;
import app.library.ContentType;
import app.util.CartCipherHolder;
import util.LifecycleHelper;
import app.log.DebugUtils;
import app.bookcase.model.DeviceUtils;
import app.text.StringFormatter;
import app.text.PrisaRiaHelper;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import app.download.BookDownloader;
import app.init.AppStartup;
import app.digest.list.BookListViewModel;
import screen.CursorUtil;
import app.support.AnalyticsTracker;
import app.support.PermissionChecker;
import app.util2.AppUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Holds all search state in public fields that the pager adapter, listeners and runnables created
 * here receive a reference to, so those fields double as shared state.
 */
public class SearchActivity extends BasePubuActivity {

    public int bookListType;
    public String keyword;
    public String channelId = "";
    public BaseGlobalToolBar titleBar;
    public boolean isMyServer;
    public SearchActivity activity;
    public boolean isLoggedIn = false;
    public TextView searchCountText;
    /**
     * Keyword history, oldest first and newest last; saveSearchHistory trims it to the 10 newest
     * entries.
     */
    public final ArrayList keywordHistoryList = new ArrayList();
    public RelativeLayout optionLayout;
    public SearchResultAdapter optionAdapter;
    public FloatingActionButton floatingButton;
    public TextView cartBadge;
    public ViewPager viewPager;
    public SlidingTabLayout slidingTabs;
    /**
     * Passed to each new adapter as its page and copied into lastPageIndex on every search.
     */
    public int pageIndex = 0;
    public int lastPageIndex = 0;
    public SearchPagerAdapter pagerAdapter;
    /**
     * The live state of the result fragment currently observed; kept so observeCurrentFragment can
     * detach it before observing another page.
     */
    public MutableLiveData fragmentLiveData;
    public String titleKeyword = "";
    public BookcaseEditBar editBar;
    /**
     * True shows the history and popular form; false shows the result pager. onCreate starts it as
     * true and performSearch sets it false.
     */
    public boolean isSearchMode = false;
    public TextView popularTitle;
    public TextView deleteAllButton;
    public LinearLayout historyContainer;
    public TextView historyEmptyText;
    public String channelName = "";
    public String channelIconUrl = "";
    public boolean showCart = false;
    public SharedPreferences keywordPrefs;
    public SharedPreferences.Editor prefKeywordHistory;
    public SlidingTagCategoryLayout categoryLayout;
    /**
     * One-shot flag: when set, the next performSearch leaves the history untouched, and
     * performSearch clears it again.
     */
    public boolean skipHistorySave = false;
    public final ArrayList popularList = new ArrayList();
    public LinearLayout popularContainer;
    public LinearLayout contentLayout;


    public static final StaticHelper helper;
    public String categoryId = "";
    public Boolean isMediaSearch = false;
    public View searchForm;
    public SearchTimeSortPopWindow sortPopWindow;
    public String typeParam = "";
    public String bannerKeyword = "";
    public ContentType searchContentType = ContentType.BOOK;
    public boolean isFromMenu = false;
    public boolean needRefresh;
    public Spinner optionSpinner;
    public PrisaRiaHelper searchHelper;
    public int scrollPosition = 0;
    public int initialPage = 0;
    /**
     * The number passed with this activity selects the action each listener performs; three
     * separate instances are handed to the title bar.
     */
    public final SearchActionClickListener onSearchListener = new SearchActionClickListener(this, 3);
    public final SearchActionClickListener onCloseListener = new SearchActionClickListener(this, 4);
    public final SearchActionClickListener onClearListener = new SearchActionClickListener(this, 5);
    public final SearchTimeOptionListener sortOptionListener = new SearchTimeOptionListener(this);
    public final LambdaAdapter pageChangeListener = new LambdaAdapter(this, 0);
    public final androidx.appcompat.app.MultiActionReceiver finishReceiver = new androidx.appcompat.app.MultiActionReceiver(this, 15);
    public int contentType;

    /**
     * Reports one search twice: a screen view whose name CursorUtil builds from the search type, a
     * fixed prefix and the keyword, and a Firebase "search" event carrying the keyword as
     * search_term.
     */
    public static void logSearchEvent(SearchActivity context, int searchType, String keyword) {
        String _title = CursorUtil.getScreenName(searchType, "搜尋 - ", keyword);

        AnalyticsTracker.getInstance().trackScreen(_title);

        FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(context);

        Bundle bundle = new Bundle();
        bundle.putString("search_term", keyword);
        firebaseAnalytics.logEvent("search", bundle);
    }

    /**
     * Switches to result mode and shows results for the current keyword. The order matters: the
     * history is saved before the adapter is rebuilt, and the adapter reads keyword, pageIndex and
     * channelId at the moment it is created.
     */
    public final void performSearch(boolean resetFilter) {
        isSearchMode = false;
        updateViewVisibility();

        // save keyword
        if (!skipHistorySave) {
            // Moves a repeated keyword to the newest position instead of storing it twice; for
            // example, searching y with history [x, y, z] gives [x, z, y].
            if (keywordHistoryList.indexOf(keyword) != -1) {
                keywordHistoryList.remove(keywordHistoryList.indexOf(keyword));
            }
            keywordHistoryList.add(keyword);
            saveSearchHistory();
        }
        // Cleared whether or not it was set, so only the single search that set it skips the
        // history.
        skipHistorySave = false;

        // With resetFilter, a non-empty titleKeyword from the intent is shown in the bar instead
        // of the raw keyword; without it, the keyword is always shown.
        if (resetFilter) {
            if (titleKeyword.isEmpty()) {
                titleBar.setAfterSearchBar(keyword);
            } else {
                titleBar.setAfterSearchBar(titleKeyword);
            }
        } else {
            titleBar.setAfterSearchBar(keyword);
        }

        // hide keyboard
        InputMethodManager inputManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputManager != null) {
            inputManager.hideSoftInputFromWindow(titleBar.getEditSearchKeyword().getWindowToken(), 0);
        }

        // Sends the keyword under a category derived from the list type and channel.
        AnalyticsTracker.getInstance().sendEvent(this, CursorUtil.formatCategory(bookListType, channelId), "搜尋", keyword);

        // A new adapter is built on every search because the adapter copies its settings when
        // created; reusing the old one would keep the previous keyword.
        pagerAdapter = createPagerAdapter(searchContentType);
        viewPager.setAdapter(pagerAdapter);
        slidingTabs.setViewPager(viewPager);
        lastPageIndex = pageIndex;

        // Guards against an initialPage that the new adapter has no tab for; in that case the
        // pager stays on its default page and the runnable is not queued.
        if (initialPage < pagerAdapter.getCount()) {
            viewPager.setCurrentItem(initialPage);
            // Posted to the view's message queue, so it runs after the current UI-thread work,
            // once the pager holds the new adapter.
            viewPager.post(new SearchActionRunnable(this, 1));
        }

        if (optionAdapter != null) {
            optionAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Copies the activity's current search settings into a new adapter. Later changes to these
     * fields reach the pager only through another call to this method.
     */
    public final SearchPagerAdapter createPagerAdapter(ContentType searchContentType) {
        FragmentManager supportFragmentManager = getSupportFragmentManager();
        androidx.appcompat.widget.MultiActionTouchListener touchListener = titleBar.titleBarTouchListener;
        SearchPagerAdapter adapter = new SearchPagerAdapter(supportFragmentManager);
        adapter.activity = activity;
        adapter.searchType = bookListType;
        adapter.sortMode = contentType;
        adapter.keyword = keyword;
        adapter.page = pageIndex;
        adapter.adapterHelper = touchListener;
        adapter.categoryId = channelId;
        adapter.fab = floatingButton;
        adapter.filter = searchContentType;
        adapter.timeSortMode = showCart;
        adapter.listener = pageChangeListener;
        adapter.issueMode = isMyServer;
        // A fresh map means fragmentCache holds nothing until the new adapter's pages
        // are instantiated.
        adapter.fragmentCache = new SparseArray<>();
        return adapter;
    }

    /**
     * Switches the observed state to the fragment on the pager's current page. Earlier observers
     * are removed first, so only one page's state drives this activity at a time.
     */
    public final void observeCurrentFragment() {
        if (fragmentLiveData != null) {
            fragmentLiveData.removeObservers(this);
        }
        // fragmentCache is keyed by page position; a page that has not been instantiated yet
        // returns null, which fails the instanceof test below.
        Fragment fragment = (Fragment) pagerAdapter.fragmentCache.get(viewPager.getCurrentItem());
        if (fragment instanceof ContentStoreListFragment) {
            BookListViewModel viewModel = ((ContentStoreListFragment) fragment).getViewModel();
            fragmentLiveData = viewModel != null ? viewModel.getFragmentState() : null;
            if (fragmentLiveData != null) {
                fragmentLiveData.observe(this, new CallbackDispatcher(0, this, (ContentStoreListFragment) fragment));
            }
        } else {
            // Pages other than the content store list, and pages not yet created, never show the
            // category strip.
            categoryLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Persists at most the 10 newest keywords as one comma-joined string and then reloads the list
     * from that string. The list therefore stays trimmed and in the same oldest-to-newest order.
     * For example, [a, b, c] is walked from c back to a, giving "c", then "b,c", then "a,b,c".
     */
    public final void saveSearchHistory() {
        int count = keywordHistoryList.size();
        int i = count - 1;
        int iConter = 0;
        String keywords = "";
        while (i >= 0) {
            String keyword = (String) keywordHistoryList.get(i);
            // Stops after 10 keywords; the older entries at the front of the list are dropped from
            // both the preferences and the list.
            if (iConter >= 10) {
                break;
            }
            // Prepends, so walking from newest to oldest still produces oldest-first text, with no
            // comma before the first entry.
            if (keywords.length() > 0) {
                keywords = (keyword + "," + keywords);
            } else {
                keywords = (keyword + keywords);
            }
            iConter++;
            i--;
        }
        prefKeywordHistory.putString("history", keywords);
        // commit writes synchronously, so the stored history matches the list before the list is
        // rebuilt below.
        prefKeywordHistory.commit();
        keywordHistoryList.clear();
        // Splitting an empty string yields one empty piece, which the length check drops, so an
        // empty history reloads as an empty list.
        String[] keywordArray = keywords.split(",");
        for (String s : keywordArray) {
            if (s.length() > 0 && !s.equals("")) {
                keywordHistoryList.add(s);
            }
        }

    }

    /**
     * Inflates the layout and binds every view field, so it can run again from
     * onConfigurationChanged to rebuild the screen. It reads bookListType, isMediaSearch,
     * typeParam, isFromMenu and isLoggedIn, which onCreate must set before calling it.
     */
    public final void initViews() {
        setContentView(R.layout.search_activity);

        titleBar = (BaseGlobalToolBar) findViewById(R.id.title_bar);
        contentLayout = (LinearLayout) findViewById(R.id.linearContent);
        searchForm = findViewById(R.id.rlSearchForm);
        historyEmptyText = (TextView) findViewById(R.id.txtHistoryNull);
        historyContainer = (LinearLayout) findViewById(R.id.linearHistory);
        popularContainer = (LinearLayout) findViewById(R.id.linearPopular);
        searchCountText = (TextView) findViewById(R.id.tv_search_count);
        deleteAllButton = (TextView) findViewById(R.id.txtDeleteAllRecord);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        optionLayout = (RelativeLayout) findViewById(R.id.rlOption);
        categoryLayout = (SlidingTagCategoryLayout) findViewById(R.id.tagCategory);
        optionSpinner = (Spinner) findViewById(R.id.spinnerOption);
        floatingButton = (FloatingActionButton) findViewById(R.id.fab);
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        cartBadge = (TextView) findViewById(R.id.fabBadge);
        slidingTabs = (SlidingTabLayout) findViewById(R.id.sliding_tabs);
        sortPopWindow = (SearchTimeSortPopWindow) findViewById(R.id.search_time_option_sort_pop_window);
        popularTitle = (TextView) findViewById(R.id.txt_search_popular_title);

        // Media searches, flagged directly or by type "6" or "7", get the media wording for the
        // popular heading.
        if (isMediaSearch || typeParam.equals("6") || typeParam.equals("7")) {
            popularTitle.setText(R.string.yt_SearchPopularMedia);
        }

        // The first flag marks the bookshelf search (type 9); the second is false because the bar
        // starts out in its non-search state here, and updateViewVisibility at the end sets it
        // again from isSearchMode.
        if (isFromMenu) {
            titleBar.setMenuSearchMode(bookListType == 9, false, onSearchListener, onClearListener, onCloseListener);
        } else {
            titleBar.setSearchMode(bookListType == 9, false, onSearchListener, onClearListener, onCloseListener);
        }
        sortPopWindow.setOptionClickListener(sortOptionListener);
        // Shifts the sort popup down by 48 dp, converted to pixels for this display.
        sortPopWindow.setTranslationY(AppUtils.dpToPx(this, 48.0F));

        String hint = "";
        // Chooses the search box hint from the list type; any type not listed keeps the empty
        // hint.
        switch (bookListType) {
            case 0: {
                hint = getString(R.string.SearchOnlineStore);
                break;
            }

            case 1: {
                // For type 1 the hint depends on whether mixed buffet mode is on.
                hint = com.facebook.login.ProxySettings.isMixedBuffet(activity).booleanValue() ? getString(R.string.search) + getString(R.string.IssueBuffet) : getString(R.string.SearchBuffetStore);
                break;
            }
            case 2:
            case 20: {
                if (!isMediaSearch && !typeParam.equals("6") && !typeParam.equals("7")) {
                    hint = getString(R.string.SearchStore);
                } else {
                    hint = getString(R.string.yt_SearchMedia);
                }
                break;
            }
            case 3: {
                hint = getString(R.string.SearchPubuLibraryStore);
                break;
            }
            case 7: {
                hint = getString(R.string.SearchChannelStore);
                break;
            }
            case 8: {
                hint = getString(R.string.SearchLibraryStore);
                break;
            }

            case 9: {
                hint = getString(R.string.SearchBookShelf);
                break;
            }

            case 12: {
                hint = getString(R.string.search) + getString(R.string.IssueBuffet);
                break;
            }
            case 13: {
                hint = getString(R.string.search) + getString(R.string.AllYouCanScroll);
                break;
            }
            case 14: {
                hint = getString(R.string.search) + getString(R.string.EditorsPreview);
                break;
            }
        }

        titleBar.setSearchModeUpdateEditSearchKeywordHint(hint, new LifecycleHelper(this, 14));

        // delete history button click event
        deleteAllButton.setOnClickListener(new SearchActionClickListener(this, 6));

        // show popular data
        if (BookDownloader.getInstance().isNetworkConnected(this)) {
            // Popular entries are drawn only when the list already holds data at this point.
            if (popularList != null && popularList.size() > 0) {
                showPopularSearches();
            }
        } else {
            // With no network the popular section heading is hidden, matching onCreate, which
            // skips the popular request offline.
            popularTitle.setVisibility(View.INVISIBLE);
        }


        optionLayout.setVisibility(View.GONE);
        optionAdapter = new SearchResultAdapter(this);
        optionSpinner.setAdapter(optionAdapter);
        optionSpinner.setOnItemSelectedListener(new androidx.appcompat.widget.OptionSelectedListener(this, 2));

        // set shopping cart button
        DeviceUtils.fabButton = floatingButton;
        DeviceUtils.textView = cartBadge;
        if (bookListType == 8) {
            floatingButton.setImageResource(R.drawable.btn_librarylist);
        }
        cartBadge.setVisibility(View.GONE);
        floatingButton.setOnClickListener(new SearchActionClickListener(this, 7));

        // set view pager
        viewPager.setOffscreenPageLimit(5);
        viewPager.setOnTouchListener(titleBar.getTitleBarTouchListener());
        viewPager.addOnPageChangeListener(new SearchPageChangeListener(this));

        // On the first page of store searches (types 0, 2 and 20), the button is shown only with a
        // logged-in state and a valid session.
        if (bookListType == 0 || bookListType == 2 || bookListType == 20) {
            if (viewPager.getCurrentItem() == 0) {
                if (isLoggedIn) {
                    MainApp app = MainApp.instance;
                    // check member(session id) is exist
                    if (app.hasValidSession() && isLoggedIn) {
                        floatingButton.setVisibility(View.VISIBLE);
                    } else {
                        floatingButton.setVisibility(View.GONE);
                    }
                } else {
                    floatingButton.setVisibility(View.GONE);
                }
            }
        }

        // Runs after the block above and sets the visibility again from isLoggedIn alone;
        // updateViewVisibility at the end of this method can change it once more.
        if (isLoggedIn) {
            floatingButton.setVisibility(View.VISIBLE);
        } else {
            floatingButton.setVisibility(View.GONE);
        }

        if (bookListType != 0) {
            slidingTabs.setVisibility(View.GONE);
        } else {
            slidingTabs.setVisibility(View.VISIBLE);
        }

        // The app-wide setting overrides the per-type choice above and hides the tabs for every
        // list type.
        if (AppConfig.shouldHideTabs()) {
            slidingTabs.setVisibility(View.GONE);
        }


        if (bookListType == 0 || bookListType == 2 || bookListType == 20) {
            if (viewPager.getCurrentItem() == 0) {

                // This cast requires the button's parent to supply CoordinatorLayout.LayoutParams. The
                // scroll behavior moves the badge together with the button.
                CoordinatorLayout.LayoutParams layoutParams = (CoordinatorLayout.LayoutParams) floatingButton.getLayoutParams();
                // The behavior receives the badge so the badge follows the button while content
                // scrolls.
                ScrollAwareFABBehavior behavior = new ScrollAwareFABBehavior(cartBadge);
                layoutParams.setBehavior(behavior);
                floatingButton.setLayoutParams(layoutParams);
            }
        }

        updateViewVisibility();
    }

    /**
     * Applies isSearchMode to the title bar and switches between the history form and the result
     * content. In result mode it also sets the cart button and badge.
     */
    public final void updateViewVisibility() {
        if (isFromMenu) {
            titleBar.setMenuSearchMode(bookListType == 9, isSearchMode, onSearchListener, onClearListener, onCloseListener);
        } else {
            titleBar.setSearchMode(bookListType == 9, isSearchMode, onSearchListener, onClearListener, onCloseListener);
        }

        if (isSearchMode) {
            searchForm.setVisibility(View.VISIBLE);
            contentLayout.setVisibility(View.GONE);
            // Rebuilds the history rows each time the form is shown, so they reflect the current
            // list.
            showSearchHistory();
            floatingButton.setVisibility(View.GONE);
            cartBadge.setVisibility(View.GONE);

        } else {
            categoryLayout.setVisibility(View.GONE);
            searchForm.setVisibility(View.GONE);
            contentLayout.setVisibility(View.VISIBLE);

            // The cart branch below applies only to store types 0, 2 and 20 on their first page;
            // every other type or page goes through the channel check.
            if (bookListType != 0 && bookListType != 2 && bookListType != 20 || viewPager.getCurrentItem() != 0) {
                // A non-empty channel id other than "0" that passes the permission check hides the
                // button and badge.
                if (channelId != null && !channelId.isEmpty() && !channelId.equals("0") && PermissionChecker.isChannelValid(channelId)) {
                    floatingButton.setVisibility(View.GONE);
                    cartBadge.setVisibility(View.GONE);
                } else if (isLoggedIn) {
                    if (bookListType != 13 || bookListType == 14) {
                        floatingButton.setVisibility(View.VISIBLE);
                        cartBadge.setVisibility(View.GONE);
                    }
                }
            } else if (isLoggedIn && CartCipherHolder.getInstance().getCartItems() != null && StringFormatter.getCount() != 0) {
                floatingButton.setVisibility(View.VISIBLE);
                cartBadge.setVisibility(View.VISIBLE);
                floatingButton.setImageResource(R.drawable.btn_shoppingcart);
                cartBadge.setText(CartCipherHolder.getInstance().getCartItems().size() + "");
            }

        }
    }

    /**
     * Redraws the history from newest to oldest. Each row's tag is its index in keywordHistoryList
     * as text, so the row and delete listeners can find the keyword. With an empty list, only the
     * empty-history text is shown.
     */
    public final void showSearchHistory() {
        LayoutInflater inflater = LayoutInflater.from(activity);
        historyContainer.removeAllViews();
        String keyword;
        if (keywordHistoryList.size() > 0) {
            for (int i = keywordHistoryList.size() - 1; i >= 0; --i) {
                // A 1 dp divider goes before every row except the first, so dividers appear only
                // between rows.
                if (historyContainer.getChildCount() > 0) {
                    View divider = new View(activity);
                    // The width of -1 is MATCH_PARENT.
                    divider.setLayoutParams(new ViewGroup.LayoutParams(
                            -1, MainApp.dpToPx(1)));
                    divider.setBackgroundColor(activity.getResources().getColor(R.color.txt_search_divider));
                    historyContainer.addView(divider);
                }

                View historyRow = inflater.inflate(R.layout.search_history_row, null);
                keyword = (String) keywordHistoryList.get(i);
                TextView txtKeyWordname = (TextView) historyRow.findViewById(R.id.txtKeyWordName);
                RelativeLayout rlDeleteRow = (RelativeLayout) historyRow.findViewById(R.id.rlDeleteRow);
                ImageView imgDeleteRow = (ImageView) historyRow.findViewById(R.id.imgDeleteRow);

                txtKeyWordname.setText(keyword);
                rlDeleteRow.setTag(i + "");
                // Listener kind 1 is attached to the delete area and kind 2 to the whole row; both
                // get the same index tag.
                rlDeleteRow.setOnClickListener(new SearchActionClickListener(this, 1));
                rlDeleteRow.setOnTouchListener(new SearchClearTouchListener(imgDeleteRow));

                historyRow.setTag(i + "");
                historyRow.setOnClickListener(new SearchActionClickListener(this, 2));
                historyContainer.addView(historyRow);
                historyContainer.setVisibility(View.VISIBLE);
                historyEmptyText.setVisibility(View.GONE);
            }
        } else {
            historyContainer.setVisibility(View.GONE);
            historyEmptyText.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Appends one text row per popular entry, tagged with its index in popularList. The container
     * is not cleared first, so each call adds rows after any existing ones, with a divider in
     * between.
     */
    public final void showPopularSearches() {
        for (int i = 0; i < popularList.size(); ++i) {
            QueryResultDetail data = (QueryResultDetail) popularList.get(i);
            if (popularContainer.getChildCount() > 0) {
                View divider = new View(activity);
                divider.setLayoutParams(new ViewGroup.LayoutParams(-1, MainApp.dpToPx(1)));
                divider.setBackgroundColor(activity.getResources().getColor(R.color.txt_search_divider));
                popularContainer.addView(divider);
            }

            TextView txtKeywordName = new TextView(activity);
            txtKeywordName.setText(data.getTitle());
            txtKeywordName.setTextColor(activity.getResources().getColor(R.color.txt_search_popular));
            txtKeywordName.setTextSize(14.0F);
            txtKeywordName.setGravity(Gravity.CENTER_VERTICAL);
            txtKeywordName.setPadding(MainApp.dpToPx(4), 0, MainApp.dpToPx(4), 0);
            txtKeywordName.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            // The minimum height of 44 dp gives each popular entry a fixed-size tap target even
            // when its title is short.
            txtKeywordName.setMinHeight(MainApp.dpToPx(44));

            txtKeywordName.setTag(i + "");
            txtKeywordName.setOnClickListener(new SearchActionClickListener(this, 0));
            popularContainer.addView(txtKeywordName);
        }

    }

    /**
     * Refreshes the cart button only in result mode, on the first page of store types 0, 2 or 20.
     * In every other state it leaves the button unchanged.
     */
    public final void updateCartButton() {
        if (!isSearchMode) {
            if (bookListType == 0 || bookListType == 2 || bookListType == 20) {
                if (viewPager.getCurrentItem() == 0) {
                    floatingButton.setImageResource(R.drawable.btn_shoppingcart);
                    // A null cart and a logged-out or zero-count state all hide both the button
                    // and the badge.
                    if (CartCipherHolder.getInstance().getCartItems() != null) {
                        if (isLoggedIn && StringFormatter.getCount() != 0) {
                            floatingButton.setVisibility(View.VISIBLE);
                            cartBadge.setVisibility(View.VISIBLE);
                            cartBadge.setText(CartCipherHolder.getInstance().getCartItems().size() + "");
                        } else {
                            floatingButton.setVisibility(View.GONE);
                            cartBadge.setVisibility(View.GONE);
                        }
                    } else {
                        floatingButton.setVisibility(View.GONE);
                        cartBadge.setVisibility(View.GONE);
                    }
                }
            }
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // When a child screen returns OK with the "setroot" extra, the same intent is passed to
        // this activity's caller and the activity closes, so the request moves up the back stack.
        if (resultCode == Activity.RESULT_OK && data != null) {
            if (data.hasExtra("setroot")) {
                setResult(Activity.RESULT_OK, data);
                finish();
            }
        }
    }

    @Override
    public final void onBackPressed() {
        super.onBackPressed();
        // Zero resource ids turn off the exit animation.
        overridePendingTransition(0, 0);
        // The keyboard is hidden after the back press so it does not stay open over the screen
        // below.
        InputMethodManager inputManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputManager != null) {
            inputManager.hideSoftInputFromWindow(titleBar.getEditSearchKeyword().getWindowToken(), 0);
        }
    }

    @Override
    public final void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // Only large screens rebuild the layout after a configuration change; other screens keep
        // their views as they are.
        if (!MainApp.instance.isLargeScreen) {
            return;
        } else {
            MainApp.instance.computeGridSize();
        }

        // Re-inflating replaces every view, including the pager, so a pager that held results
        // needs a new adapter below.
        initViews();
        // recreate fragment and pager adapter
        if (keyword != null && keyword.length() > 0 && !isSearchMode) {
            if (titleKeyword.isEmpty()) {
                titleBar.setAfterSearchBar(keyword);
            } else {
                titleBar.setAfterSearchBar(titleKeyword);
            }

            // hide keyboard
            InputMethodManager inputManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (inputManager != null) {
                inputManager.hideSoftInputFromWindow(titleBar.getEditSearchKeyword().getWindowToken(), 0);
            }

            pagerAdapter = createPagerAdapter(searchContentType);
            viewPager.setAdapter(pagerAdapter);
            slidingTabs.setViewPager(viewPager);
        }
    }

    /**
     * The order of steps matters. activity, the intent fields and the history list are all set
     * before initViews, because initViews reads them, and with isSearchMode true it draws the
     * history. prefKeywordHistory must exist before performSearch, which saves through it.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Listens for the two broadcast actions; the same receiver is removed in onDestroy.
        IntentFilter finishFilter = new IntentFilter();
        finishFilter.addAction("finish_reading");
        finishFilter.addAction("action_member_state_change");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            this.registerReceiver(finishReceiver, finishFilter, android.content.Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(finishReceiver, finishFilter);
        }
        activity = this;
        // Runs the task on one background thread. shutdown lets that task finish but refuses any
        // further tasks.
        ExecutorService searchExecutor = Executors.newSingleThreadExecutor();
        searchExecutor.submit(new SearchActionRunnable(this, 0));
        searchExecutor.shutdown();
        isLoggedIn = AppStartup.isPaymentOpen(this);

        // init book list helper
        searchHelper = new PrisaRiaHelper();
        showSettingsMenu(activity);
        DebugUtils.uploadInBackground(activity, "user", "open SearchActivity  ");

        // get intent data
        Intent intent = getIntent();
        keyword = intent.getStringExtra("keyword");
        if (intent.hasExtra("keywordTitle")) {
            titleKeyword = intent.getStringExtra("keywordTitle");
        }
        bookListType = intent.getIntExtra("bookListType", 0);
        // Defaults to 1 when absent and is passed to the adapter as its sort mode.
        contentType = intent.getIntExtra("currentContentType", 1);
        channelId = intent.getStringExtra("channelId");
        channelName = intent.getStringExtra("channelName");

        // Absent extras become empty strings here, so the later equals and isEmpty calls on these
        // fields need no null check.
        channelIconUrl = intent.getStringExtra("channelIconUrl") == null ?
                "" : intent.getStringExtra("channelIconUrl");
        categoryId = intent.getStringExtra("categoryId") == null ?
                "" : intent.getStringExtra("categoryId");
        isMyServer = intent.getBooleanExtra("isMYServer", false);
        if (intent.hasExtra("searchContentType")) {
            searchContentType = (ContentType) intent.getSerializableExtra("searchContentType");
        }
        // Either a media category id or the MEDIA content type makes this a media search.
        isMediaSearch = CategoryLookup.getInstance().isMediaCategory(categoryId) || searchContentType == ContentType.MEDIA;
        typeParam = intent.getStringExtra("type") == null ?
                "" : intent.getStringExtra("type");
        bannerKeyword = intent.getStringExtra("banner_keyword");
        isFromMenu = intent.getBooleanExtra("isFromMenu", false);

        needRefresh = false;

        // read search keyword history
        keywordPrefs = getSharedPreferences("keywordHistory", Context.MODE_PRIVATE);
        // Reads the comma-joined, oldest-first string written by saveSearchHistory; empty pieces
        // are skipped, so a missing key gives an empty list.
        String[] historyArray = keywordPrefs.getString("history", "").split(",");
        int length = historyArray.length;
        for (int index = 0; index < length; ++index) {
            String s = historyArray[index];
            if (s.length() > 0 && !s.equals("")) {
                keywordHistoryList.add(s);
            }
        }
        prefKeywordHistory = keywordPrefs.edit();

        // get popular data
        if (BookDownloader.getInstance().isNetworkConnected(this)) {
            // Requests the popular entries only when online; initViews hides the popular heading
            // offline.
            HashMap params = new HashMap();
            params.put("taskName", "getBooks");
            new SearchLoadTask(this).execute(params);
        }
        isSearchMode = true;
        initViews();

        final View activityRootView = findViewById(R.id.activityRoot);
        activityRootView.getViewTreeObserver().addOnGlobalLayoutListener(new androidx.appcompat.widget.GlobalLayoutListener(activityRootView, 7));

        // A banner keyword replaces the keyword from the intent.
        if (bannerKeyword != null && !bannerKeyword.isEmpty()) {
            keyword = bannerKeyword;
        }

        if (keyword != null && keyword.length() > 0) {
            // A keyword handed in at launch is searched at once but not added to the history;
            // performSearch clears the flag afterward.
            skipHistorySave = true;
            performSearch(true);
        }
    }

    @Override
    public final void onDestroy() {
        if (finishReceiver != null) {
            unregisterReceiver(finishReceiver);
        }
        super.onDestroy();
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        // Key code 4 is the back key. In the bookshelf search (type 9) with the edit bar open,
        // back closes the drawer and consumes the event instead of leaving the screen.
        if (keyCode == 4 &&
                pagerAdapter != null &&
                bookListType == 9 &&
                editBar != null &&
                editBar.isOpenEditBar()) {
            editBar.closeSlidingDrawer();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Refreshes the badge on every return to the screen, since the cart can change while
        // another activity is in front.
        updateCartButton();
    }

    @Override
    public final void onStop() {
        // Clears the static references set in initViews so they do not keep this activity's views
        // after it stops.
        DeviceUtils.fabButton = null;
        DeviceUtils.textView = null;
        super.onStop();
    }

    static {
        helper = new StaticHelper();
    }

    /** Opens the given screen; its result comes back to onActivityResult with requestCode. */
    public void openForResult(int requestCode, Class<?> target) {
        startActivityForResult(new Intent(this, target), requestCode);
    }
}
