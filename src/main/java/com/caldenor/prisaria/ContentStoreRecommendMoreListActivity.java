/*
 * Shows a list of recommended books passed in through the launching intent, together with a
 * floating cart button. The ListState extra supplies the BookInfo items. mapFromSections turns
 * each one into a ContentStoreItemInfo, and the result is posted to the DetailViewModel's status,
 * which a ShowContentCallback observes. setupRecommendList inflates the layout, so setupFab has to
 * run after it to find the button and badge in the current view tree; both run again on a
 * configuration change. Between setup and onStop the button and badge are also shared through
 * static fields of DeviceUtils.
 */
package com.caldenor.prisaria;

import android.app.Application;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.caldenor.prisaria.base.BasePubuActivity;
import com.support.floatactionbutton.ScrollAwareFABBehavior;

import app.home.RecommendAdapter;
import app.util.CartCipherHolder;
import kotlin.collections.CollectionsKt;
import app.content.ContentStoreItemInfo;
import app.bookcase.model.DeviceUtils;
import app.text.StringFormatter;
import app.recommend.BookInfo;
import app.recommend.ListState;
import kotlin.text.StringsKt;
import app.digest.list.DetailViewModel;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ContentStoreRecommendMoreListActivity extends BasePubuActivity {
    public static final int DEFAULT_CODE = 0;
    public DetailViewModel viewModel;
    public RecommendAdapter recommendFeed;
    /**
     * Raw list of BookInfo taken from the section; a missing section falls back to an empty list.
     */
    public List recommendList;
    public ListState recommendSection;
    public RelativeLayout btnMenu, btnSearch, btnBookCase, btnBack, btnDelete;
    public TextView txtTitle, fabBadge;
    public FloatingActionButton fab;
    public RecyclerView rvRecommendList;
    public final boolean enabled = true;

    @Override
    public final void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // Reloads the intent data only when both fields are empty; normally onCreate has already
        // filled them, so the existing list is reused.
        if (recommendSection == null && recommendList == null) {
            recommendSection = (ListState) (Object) getIntent().getParcelableExtra("recommendSection");
            recommendList = (recommendSection != null) ? recommendSection.items : new ArrayList();
        }

        MainApp.instance.computeGridSize();
        setupRecommendList();

        setupFab();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;

        // A missing extra leaves the section null, in which case the list below is an empty
        // ArrayList and the screen shows no items.
        recommendSection = (ListState) getIntent().getSerializableExtra("recommendSection");

        recommendList = (recommendSection != null) ? recommendSection.items : new ArrayList();

        showSettingsMenu(context);
        setupRecommendList();

        // Must follow setupRecommendList, which calls setContentView; if it ran first, the button
        // found here would belong to a layout that is then replaced.
        setupFab();
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Registers the button in DeviceUtils again after onStop cleared it, and refreshes the
        // badge count when the user comes back to this screen.
        setupFab();
    }

    @Override
    public final void onStop() {
        // Clears the shared static references so that nothing outside this activity keeps using
        // its views while it is stopped.
        DeviceUtils.fabButton = null;
        DeviceUtils.fabBadge = null;
        super.onStop();
    }

    /**
     * Looks up the button and badge in the current layout and publishes them through DeviceUtils.
     * It then attaches a ScrollAwareFABBehavior that receives the badge, wires the click handler
     * with code 3, and finally updates visibility and count.
     */
    public final void setupFab() {
        fab = (FloatingActionButton) findViewById(R.id.fab);
        fabBadge = (TextView) findViewById(R.id.fabBadge);

        DeviceUtils.fabButton = fab;
        DeviceUtils.fabBadge = fabBadge;

        // Assumes the button's parent supplies CoordinatorLayout.LayoutParams. Any other parent makes this cast
        // throw.
        CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) fab.getLayoutParams();
        params.setBehavior(new ScrollAwareFABBehavior(fabBadge));
        fab.setLayoutParams(params);

        fab.setImageResource(R.drawable.btn_shoppingcart);
        fab.setOnClickListener(new RecommendMoreClickListener(this, 3));

        updateFabBadge();
    }

    public final void updateFabBadge() {
        // The button shows only when the cart list exists and StringFormatter reports at least one
        // item. The badge text is the cart list's size, so three cart entries display "3". In
        // every other case both views are removed from the layout with GONE.
        if (CartCipherHolder.getInstance().getCartItems() != null && StringFormatter.getItemCount() > 0) {
            fab.setVisibility(View.VISIBLE);
            fabBadge.setVisibility(View.VISIBLE);
            fabBadge.setText("" + CartCipherHolder.getInstance().getCartItems().size());
        } else {
            fab.setVisibility(View.GONE);
            fabBadge.setVisibility(View.GONE);
        }
    }

    public final void setupRecommendList() {
        // Inflating here discards the views from any previous call, which is why every view
        // reference and listener below is looked up and set again.
        setContentView(R.layout.fragment_local_recommend_more_list);

        AppBarLayout appBarLayout = (AppBarLayout) findViewById(R.id.appbar);
        this.btnMenu = (RelativeLayout) findViewById(R.id.btnMenu);
        this.btnSearch = (RelativeLayout) findViewById(R.id.btnSearch);

        this.btnBookCase = (RelativeLayout) findViewById(R.id.btnBookCase);
        this.btnDelete = (RelativeLayout) findViewById(R.id.btnDelete);

        this.txtTitle = (TextView) findViewById(R.id.txtTitle);
        this.btnBack = (RelativeLayout) findViewById(R.id.btnBack);
        this.rvRecommendList = (RecyclerView) findViewById(R.id.rvRecommendList);
        // Without a title extra the heading is set to an empty string rather than keeping whatever
        // text the layout defines.
        if (getIntent().hasExtra("title")) {
            String title = getIntent().getStringExtra("title");
            this.txtTitle.setText(title);
        } else {
            this.txtTitle.setText("");
        }

        btnMenu.setVisibility(View.INVISIBLE);
        btnBack.setVisibility(View.VISIBLE);
        btnDelete.setVisibility(View.GONE);

        // Back button click event
        btnBack.setOnClickListener(new RecommendMoreClickListener(this, 0));

        // The shared listener class gets code 0 for back, 1 for bookcase and 2 for search; the
        // cart button uses 3.
        btnBookCase.setOnClickListener(new RecommendMoreClickListener(this, 1));
        btnSearch.setOnClickListener(new RecommendMoreClickListener(this, 2));

        Application application = getApplication();
        // CartCipherHolder is built from this activity's ViewModelStore and a ViewModelFactory
        // created with code 0, and it supplies the DetailViewModel.
        ViewModelFactory viewModelFactory = new ViewModelFactory(application, 0);
        CartCipherHolder viewModelProvider = new CartCipherHolder(
                this.getViewModelStore(),
                viewModelFactory);

        this.viewModel = (DetailViewModel) viewModelProvider.getViewModel(DetailViewModel.class);
        this.viewModel.status.postValue(mapFromSections(recommendList));
        // Dropping this activity's earlier observers before adding one keeps repeated calls, such
        // as after a configuration change, from stacking several callbacks on the same status.
        this.viewModel.status.removeObservers(this);
        this.viewModel.status.observe(this, new ShowContentCallback(this, 0));
    }

    /**
     * Maps each BookInfo to a ContentStoreItemInfo in input order. Null strings become "", and
     * numeric fields equal to zero also become "", so price 0 yields "" while price 120 yields
     * "120". The leading 2 and the other fixed arguments are the same for every item.
     */
    private static ArrayList<ContentStoreItemInfo> mapFromSections(List<BookInfo> sections) {
        // collectionSizeOrDefault uses the input's size as the initial capacity when it is a
        // Collection, and 10 otherwise.
        ArrayList<ContentStoreItemInfo> destination = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(sections, 10));
        for (BookInfo it : sections) {
            String articleId = it.fileType == null ? "" : it.fileType;
            String articleTitle = it.title == null ? "" : it.title;
            String coverPicUrl = it.coverUrl == null ? "" : it.coverUrl;
            String author = it.author == null ? "" : it.author;
            String orderPrice = it.price == 0 ? "" : String.valueOf(it.price);
            String productType = it.type == 0 ? "" : String.valueOf(it.type);
            String bookMediaId = it.documentId == 0 ? "" : String.valueOf(it.documentId);
            String libeiMediaId = it.productId == 0 ? "" : String.valueOf(it.productId);
            // productId and libeiMediaId carry the same value, both taken from BookInfo.productId.
            String productId = libeiMediaId;
            String categoryId = it.categoryId == 0 ? "" : String.valueOf(it.categoryId);

            boolean isToday;
            // Only items whose category id text contains "407" get a date check; all others are
            // marked not today. The check compares the year, month and day of the parsed time with
            // now, and a parse failure gives false.
            if (StringsKt.contains(categoryId, "407", false)) {
                Date dateForCompare = new Date();
                Date date = new Date();
                try {
                    date.setTime(Long.parseLong(""));
                    isToday = dateForCompare.getYear() == date.getYear() && dateForCompare.getMonth() == date.getMonth() && dateForCompare.getDate() == date.getDate();
                } catch (NumberFormatException e) {
                    isToday = false;
                }
            } else {
                isToday = false;
            }

            ContentStoreItemInfo dat = new ContentStoreItemInfo(2, productType, articleTitle, coverPicUrl, author, orderPrice, "", articleId, false, isToday, bookMediaId, libeiMediaId, productId, "", "", categoryId, "0", 1);

            destination.add(dat);
        }

        // Returns a new ArrayList copy of the list built above.
        return new ArrayList<>(destination);
    }
}
