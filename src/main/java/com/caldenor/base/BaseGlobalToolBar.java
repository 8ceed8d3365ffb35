/*
 * A custom app bar that, once inflated from XML, fills itself with a shared tool bar layout, keeps
 * its child views in public fields, and offers one mode method per screen. Each mode method shows
 * or hides the back, menu, search, bookcase, delete and keyword views, rearranges their
 * RelativeLayout rules, and sets their click and touch listeners. The `title` and `barMode` XML
 * attributes are read in the two-argument constructor and used at the end of onFinishInflate.
 * Every mode method dereferences the cached fields, so it must be called after onFinishInflate has
 * run. The modes overwrite one another only in part, so what is shown depends on which modes were
 * applied before.
 */
package com.caldenor.base;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.appcompat.widget.MultiActionTouchListener;

import com.facebook.share.internal.ViewUtils;
import com.google.android.material.appbar.AppBarLayout;
import com.caldenor.library.R;

import app.sync.AppUtils;
import app.work.AppConfig;
import display.DisplayUtils;
import kotlin.jvm.functions.Function1;

public class BaseGlobalToolBar extends AppBarLayout {
    public RelativeLayout btnSearch;
    public AppBarLayout appBar;
    public RelativeLayout btnMenu;
    public RelativeLayout btnCancel;
    public RelativeLayout btnDelete;
    public RelativeLayout btnBack;
    public Toolbar toolbar;
    public String title;
    /**
     * The value -1 means no mode is applied at inflate time. onFinishInflate checks only for 0, so
     * any other value leaves the layout's default state.
     */
    public int barMode = -1;
    public ImageView imgBack;
    public TextView txtTitle;
    public RelativeLayout btnBookcase;
    public ImageView ivBookcase;
    public RelativeLayout searchKeywordLayout;
    public EditText editSearchKeyword;
    public RelativeLayout rlDeleteSearch;
    public RelativeLayout keywordZone;
    public ImageView deleteSearchIcon;
    public RelativeLayout btnRefresh;
    public RelativeLayout btnReset;
    /**
     * Stored by setTocBtnSearchBackMode. The key listener built there receives the same
     * SearchListener directly.
     */
    public SearchListener tocSearchListener;

    /**
     * Leaves title null and barMode at -1. The child view fields are assigned only in
     * onFinishInflate, which LayoutInflater calls after inflating from XML. A toolbar created with
     * only this constructor has null fields until that has happened.
     */
    public BaseGlobalToolBar(Context context) {
        super(context);
    }

    /**
     * Static entry point that lets callers reach the private setDeleteCancelMode.
     */
    public static void applyDeleteCancelMode(BaseGlobalToolBar toolbar, Function1 onEnterDeleteMode) {
        toolbar.setDeleteCancelMode(onEnterDeleteMode);
    }

    public RelativeLayout getBtnReset() {
        return btnReset;
    }

    /**
     * Swaps the back and delete buttons for the cancel button. The callback goes to
     * ToolBarToggleListener with code 1 here, and with code 0 on btnDelete in setBtnDeleteMode.
     * Both buttons therefore report to one callback, and the listener tells them apart by that
     * code.
     */
    private void setDeleteCancelMode(Function1 onEnterDeleteMode) {
        btnCancel.setVisibility(VISIBLE);
        btnBack.setVisibility(GONE);
        btnDelete.setVisibility(GONE);

        btnCancel.setOnClickListener(new ToolBarToggleListener(this, onEnterDeleteMode, 1));
    }

    public RelativeLayout getBtnBack() {
        return btnBack;
    }

    public RelativeLayout getBtnSearch() {
        return btnSearch;
    }

    /**
     * GONE rather than INVISIBLE, so the hidden refresh button takes no space and its
     * RelativeLayout neighbours close the gap.
     */
    public final void setRefreshVisible(boolean isVisible) {
        if (isVisible) {
            btnRefresh.setVisibility(VISIBLE);
        } else {
            btnRefresh.setVisibility(GONE);
        }
    }

    public final void setSearchVisible(boolean isVisible) {
        btnSearch.setVisibility(isVisible ? android.view.View.VISIBLE : android.view.View.GONE);
    }

    @Override
    public final void onFinishInflate() {
        super.onFinishInflate();
        inflate(getContext(), R.layout.base_global_toolbar, this);
        appBar = findViewById(com.caldenor.library.R.id.appbar);
        toolbar = findViewById(com.caldenor.library.R.id.toolbar);
        // menu
        btnMenu = findViewById(com.caldenor.library.R.id.btnMenu);
        // back
        btnBack = findViewById(com.caldenor.library.R.id.btnBack);
        imgBack = findViewById(com.caldenor.library.R.id.imgBack);
        ImageView imgPrePage = findViewById(com.caldenor.library.R.id.btnPrePage);
        ImageView imgInitAnnotation = findViewById(com.caldenor.library.R.id.imgPrePage);
        // title
        txtTitle = findViewById(com.caldenor.library.R.id.txtTitle);
        // search
        searchKeywordLayout = findViewById(com.caldenor.library.R.id.rlSearchKeyword);
        ImageView imgSearchIcon = findViewById(com.caldenor.library.R.id.imgSearchIcon);
        editSearchKeyword = findViewById(com.caldenor.library.R.id.editSearchKeyword);
        rlDeleteSearch = findViewById(com.caldenor.library.R.id.rlDeleteSearch);
        deleteSearchIcon = findViewById(com.caldenor.library.R.id.imgDeleteSearch);
        // bookcase
        btnBookcase = findViewById(com.caldenor.library.R.id.btnBookCase);
        // search
        btnSearch = findViewById(com.caldenor.library.R.id.btnSearch);
        // share
        RelativeLayout btnShare = findViewById(com.caldenor.library.R.id.btnShare);
        // reload btn
        btnRefresh = findViewById(com.caldenor.library.R.id.btRefresh);
        btnReset = findViewById(com.caldenor.library.R.id.btnReset);

        RelativeLayout viewSendComment = findViewById(com.caldenor.library.R.id.viewSendComment);
        TextView txtSendComment = findViewById(com.caldenor.library.R.id.txtSendComment);
        RelativeLayout btnNextPage = findViewById(com.caldenor.library.R.id.btnNextPage);
        ImageView imgNextPage = findViewById(com.caldenor.library.R.id.imgNextPage);
        RelativeLayout BtnHome = findViewById(com.caldenor.library.R.id.btnHome);
        RelativeLayout BtnMenuTrack = findViewById(com.caldenor.library.R.id.btnMenuTrack);
        ImageView imgMenuTrack = findViewById(com.caldenor.library.R.id.imgMenuTrack);
        TextView txtMenuTrack = findViewById(com.caldenor.library.R.id.txtMenuTrack);
        btnDelete = findViewById(com.caldenor.library.R.id.btnDelete);
        ivBookcase = findViewById(com.caldenor.library.R.id.ivBookCase);
        keywordZone = findViewById(com.caldenor.library.R.id.rl_keyword_zone);
        btnCancel = findViewById(com.caldenor.library.R.id.rlCancel);
        // The branding check picks the toolbar colour and bookcase icon once, at inflate time.
        // Later modes can still replace the icon, as setSearchMode does with the sort icon.
        if (AppUtils.isGtLife()) {
            toolbar.setBackgroundColor(getResources().getColor(R.color.gt_green));
            ivBookcase.setBackground(getResources().getDrawable(R.drawable.ic_heart_white));
        } else {
            ivBookcase.setBackground(getResources().getDrawable(R.drawable.ic_bookshelf_white));
        }

        // Runs only after every field is set, because setBtnBackMode touches btnBack, btnMenu,
        // btnSearch, btnBookcase, rlDeleteSearch, btnDelete and txtTitle. With barMode 0 the
        // `title` XML attribute becomes the title text.
        if (barMode == 0) {
            setBtnBackMode(title);
        }

        // set view behavior
        btnMenu.setOnClickListener(new ToolBarClickListener(this, 0));
        // Menu and back share ToolBarClickListener and are told apart by codes 0 and 1. Modes that
        // pass their own back click listener replace this one.
        btnBack.setOnClickListener(new ToolBarClickListener(this, 1));
        btnBack.setOnTouchListener(backTouchListener);
        // Tints the back icon white. setTocBtnBackMode later swaps in a gray chevron and clears
        // the filter.
        imgBack.getDrawable().setColorFilter(Color.parseColor("#ffffff"), PorterDuff.Mode.SRC_ATOP);
    }

    public void setAfterSearchBar(String text) {
        txtTitle.setText(text);
    }

    /**
     * Adds ALIGN_PARENT_RIGHT to btnSearch's existing params and reapplies them so the button lays
     * out again. Rules added by earlier modes on the same params object stay in place.
     */
    public void setBackSearchMode(String menuTitle, View.OnClickListener searchClick) {
        btnBookcase.setVisibility(GONE);

        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) btnSearch.getLayoutParams();
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        btnSearch.setLayoutParams(params);

        btnSearch.setOnClickListener(searchClick);
        btnMenu.setVisibility(GONE);
        btnBack.setVisibility(VISIBLE);
        btnDelete.setVisibility(GONE);
        btnSearch.setVisibility(VISIBLE);
        txtTitle.setText(menuTitle);
    }

    /**
     * The same listener handles both the search and the refresh button, so it must check which
     * view was clicked. When isNative is true, search is hidden, the title shows the collection
     * string, and the menu gets the green highlight touch listener. Otherwise search stays visible
     * and the title shows the library string.
     */
    public void setBookcaseMode(View.OnClickListener bookcaseMyItemClick, boolean isNative) {
        btnBookcase.setVisibility(GONE);

        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) btnSearch.getLayoutParams();
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        btnSearch.setLayoutParams(params);

        btnSearch.setOnClickListener(bookcaseMyItemClick);
        btnMenu.setVisibility(VISIBLE);
        btnBack.setVisibility(GONE);
        btnDelete.setVisibility(GONE);
        btnRefresh.setOnClickListener(bookcaseMyItemClick);

        if (isNative) {
            btnSearch.setVisibility(GONE);
            txtTitle.setText(getContext().getString(com.caldenor.library.R.string.myCollection));
            btnMenu.setOnTouchListener(new GreenHighlightTouchListener());
        } else {
            btnSearch.setVisibility(VISIBLE);
            txtTitle.setText(getContext().getString(com.caldenor.library.R.string.library));
        }
    }

    /**
     * Instance field initialisers run after the AppBarLayout constructor and before the rest of
     * either constructor's body, and they capture this. Code 2 is shared by the keyword layout and
     * keyword zone in setSearchMode.
     */
    public final ToolBarClickListener zoneClickListener = new ToolBarClickListener(this, 2);

    public final ChevronTouchListener tocBackTouchListener = new ChevronTouchListener(this);

    public View.OnTouchListener getTitleBarTouchListener() {
        return titleBarTouchListener;
    }

    public final MultiActionTouchListener titleBarTouchListener = new MultiActionTouchListener(this, 1);

    public final ToolBarTouchListener backTouchListener = new ToolBarTouchListener(this);

    /**
     * Resets the bar to back button plus title only. Listeners are left as they were, so back
     * keeps whatever click listener was set last. btnRefresh and btnReset are not touched.
     */
    public void setBtnBackMode(String menuTitle) {
        btnBack.setVisibility(VISIBLE);
        btnMenu.setVisibility(GONE);
        btnSearch.setVisibility(GONE);
        btnBookcase.setVisibility(GONE);
        rlDeleteSearch.setVisibility(GONE);
        btnDelete.setVisibility(GONE);
        txtTitle.setText(menuTitle);
    }

    /**
     * Reorders the arguments and passes a null return listener, so the back button keeps its
     * current click listener.
     */
    public void setBackReaderMode(String menuTitle, int readerMode, boolean isSearchHide) {
        setBackReaderMode(menuTitle, isSearchHide, readerMode, null);
    }

    /**
     * Starts from setBtnBackMode, then gives btnSearch fresh 48x56 dp params pinned right. The dp
     * values are converted by DisplayUtils.dpToPx and truncated to int. Because these params are
     * new, any rules earlier modes placed on btnSearch are dropped.
     */
    public void setBackReaderMode(String menuTitle, boolean isSearchHide, int readerMode, View.OnClickListener readerReturnClick) {
        setBtnBackMode(menuTitle);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams((int) DisplayUtils.dpToPx(getContext(), 48f), (int) DisplayUtils.dpToPx(getContext(), 56f));
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        ViewUtils.setVisible(btnSearch, !isSearchHide);
        btnSearch.setLayoutParams(params);

        // New title params put the title right of btnBack at full height. Single-line keeps a long
        // title from wrapping inside the bar.
        params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        params.addRule(RelativeLayout.RIGHT_OF, R.id.btnBack);
        txtTitle.setLayoutParams(params);
        txtTitle.setSingleLine();
        // getLayoutParams returns the params object just set, so the LEFT_OF rule is added to that
        // same instance. The title then sits between the back and search buttons.
        params = (RelativeLayout.LayoutParams) txtTitle.getLayoutParams();
        params.addRule(RelativeLayout.LEFT_OF, R.id.btnSearch);

        // When no return listener is given, back keeps its previous click listener.
        if (readerReturnClick == null) return;
        btnBack.setOnClickListener(readerReturnClick);
    }

    /**
     * Shows the bookcase button next to back and gives it backTouchListener for touch feedback. A
     * null backClick keeps back's existing click listener, and a null menuTitle keeps the current
     * title text.
     */
    public void setBtnBackModeWithMyContentBtn(String menuTitle, View.OnClickListener onClickListener, View.OnClickListener backClick) {
        btnBack.setVisibility(VISIBLE);
        btnMenu.setVisibility(GONE);
        btnSearch.setVisibility(GONE);
        btnBookcase.setVisibility(VISIBLE);
        rlDeleteSearch.setVisibility(GONE);
        btnDelete.setVisibility(GONE);
        btnBookcase.setOnClickListener(onClickListener);
        if (backClick != null) {
            btnBack.setOnClickListener(backClick);
        }
        btnBookcase.setOnTouchListener(backTouchListener);
        if (menuTitle == null) return;
        txtTitle.setText(menuTitle);
    }

    /**
     * btnSearch's visibility is not changed here. It stays as left by the previous mode, but
     * receives searchClick and fixed 48x56 dp params pinned right.
     */
    public void setBtnBackAndSearchMode(String menuTitle, View.OnClickListener searchClick) {
        btnBack.setVisibility(VISIBLE);
        btnMenu.setVisibility(GONE);
        btnBookcase.setVisibility(GONE);
        rlDeleteSearch.setVisibility(GONE);
        btnDelete.setVisibility(GONE);
        btnSearch.setOnClickListener(searchClick);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams((int) DisplayUtils.dpToPx(getContext(), 48f), (int) DisplayUtils.dpToPx(getContext(), 56f));
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        btnSearch.setLayoutParams(params);
        if (menuTitle == null) return;
        txtTitle.setText(menuTitle);
    }

    /**
     * Shows back, search and bookcase together, each with its own listener. A null title leaves
     * the text unchanged.
     */
    public void setBtnBackModeFromMainPage(String menuTitle, View.OnClickListener onClickListener, View.OnClickListener searchClick) {
        btnBack.setVisibility(VISIBLE);
        btnMenu.setVisibility(GONE);
        btnSearch.setVisibility(VISIBLE);
        btnBookcase.setVisibility(VISIBLE);
        rlDeleteSearch.setVisibility(GONE);
        btnDelete.setVisibility(GONE);
        btnBookcase.setOnClickListener(onClickListener);
        btnSearch.setOnClickListener(searchClick);
        if (menuTitle == null) return;
        txtTitle.setText(menuTitle);
    }

    /**
     * Shows btnDelete beside back. Pressing it goes through ToolBarToggleListener with code 0, and
     * applyDeleteCancelMode later installs the cancel counterpart with code 1.
     */
    public void setBtnDeleteMode(String menuTitle, View.OnClickListener backClick, Function1 onEnterDeleteMode) {
        btnBack.setVisibility(VISIBLE);
        btnMenu.setVisibility(GONE);
        btnSearch.setVisibility(GONE);
        btnBookcase.setVisibility(GONE);
        rlDeleteSearch.setVisibility(GONE);
        btnDelete.setVisibility(VISIBLE);
        btnBack.setOnClickListener(backClick);
        btnDelete.setOnClickListener(new ToolBarToggleListener(this, onEnterDeleteMode, 0));
        if (menuTitle == null) return;
        txtTitle.setText(menuTitle);
    }

    /**
     * As in setBookcaseMode, one listener serves both search and refresh. The title is a fixed
     * literal in the course edition and the library string resource otherwise.
     */
    public void setContentMode(View.OnClickListener onClickListener) {
        btnBookcase.setVisibility(GONE);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) btnSearch.getLayoutParams();
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        btnSearch.setLayoutParams(params);
        btnSearch.setOnClickListener(onClickListener);
        btnMenu.setVisibility(VISIBLE);
        btnBack.setVisibility(GONE);
        btnDelete.setVisibility(GONE);
        btnMenu.setOnTouchListener(backTouchListener);
        btnRefresh.setOnClickListener(onClickListener);
        btnSearch.setVisibility(VISIBLE);
        if (AppConfig.isCourseEdition()) {
            txtTitle.setText("我的課程");
        } else {
            txtTitle.setText(getContext().getString(com.caldenor.library.R.string.library));
        }
    }

    /**
     * Same layout as setContentMode but without the refresh listener or menu touch listener. The
     * course edition again uses a fixed literal title.
     */
    public void setFavoriteMode(View.OnClickListener onClickListener) {
        btnBookcase.setVisibility(GONE);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) btnSearch.getLayoutParams();
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        btnSearch.setLayoutParams(params);
        btnSearch.setOnClickListener(onClickListener);
        btnMenu.setVisibility(VISIBLE);
        btnBack.setVisibility(GONE);
        btnDelete.setVisibility(GONE);
        btnSearch.setVisibility(VISIBLE);
        if (AppConfig.isCourseEdition()) {
            txtTitle.setText("願望清單");
        } else {
            txtTitle.setText(getContext().getString(com.caldenor.library.R.string.MyFavorite));
        }
    }

    public void setOrderDetailBackButtonAndTitle(String menuTitle, View.OnClickListener backClick) {
        btnBack.setVisibility(VISIBLE);
        btnMenu.setVisibility(GONE);
        btnSearch.setVisibility(GONE);
        btnBookcase.setVisibility(GONE);
        rlDeleteSearch.setVisibility(GONE);
        btnDelete.setVisibility(GONE);
        btnBack.setOnClickListener(backClick);
        if (menuTitle == null) return;
        txtTitle.setText(menuTitle);
    }

    /**
     * Returns without effect when called before onFinishInflate has assigned btnSearch.
     */
    public void setSearchClickListener(View.OnClickListener onClickListener) {
        if (btnSearch == null) {
            return;
        }
        btnSearch.setOnClickListener(onClickListener);
    }

    public void setSearchKeywordToEditText(String keyword) {
        editSearchKeyword.setText(keyword);
    }

    /**
     * The menu is set INVISIBLE and disabled rather than GONE, so it keeps its slot and the
     * title's 60 dp side margins still line up. The back icon becomes a close icon and back gets
     * backSearchBar. The branch then either shows the keyword zone, hiding the title and search
     * button, or shows the title with search, and with bookcase when not in menu search mode.
     */
    public void setSearchMode(boolean isMenuSearchMode, boolean showKeywordZone, View.OnClickListener backSearchBar, View.OnClickListener onClickListener, View.OnClickListener searchListener) {
        btnBookcase.setVisibility(GONE);
        btnDelete.setVisibility(GONE);
        btnMenu.setVisibility(INVISIBLE);
        btnMenu.setEnabled(false);
        imgBack.setImageResource(R.drawable.ic_close_white);
        btnBack.setOnClickListener(backSearchBar);
        btnBack.setOnTouchListener(backTouchListener);
        btnSearch.setOnTouchListener(backTouchListener);
        btnBack.setVisibility(VISIBLE);
        btnBookcase.setOnTouchListener(backTouchListener);
        btnSearch.setOnClickListener(searchListener);
        RelativeLayout.LayoutParams txtTitleParams = (RelativeLayout.LayoutParams) txtTitle.getLayoutParams();
        txtTitleParams.setMargins((int) DisplayUtils.dpToPx(getContext(), 60f), 0, (int) DisplayUtils.dpToPx(getContext(), 60f), 0);
        txtTitle.setLayoutParams(txtTitleParams);

        // Code 3 routes the delete-search tap through ToolBarClickListener.
        // setTocBtnSearchBackMode uses code 4 for the same view.
        rlDeleteSearch.setOnClickListener(new ToolBarClickListener(this, 3));
        rlDeleteSearch.setOnTouchListener(new SearchDeleteTouchListener(this));
        if (showKeywordZone) {
            searchKeywordLayout.setVisibility(VISIBLE);
            btnBookcase.setVisibility(GONE);
            txtTitle.setVisibility(GONE);
            btnSearch.setVisibility(GONE);
            searchKeywordLayout.setOnClickListener(zoneClickListener);
            keywordZone.setVisibility(VISIBLE);
            keywordZone.setOnClickListener(zoneClickListener);
        } else {
            searchKeywordLayout.setVisibility(GONE);
            txtTitle.setVisibility(VISIBLE);
            if (isMenuSearchMode) {
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) btnSearch.getLayoutParams();
                params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, com.caldenor.library.R.id.btnSearch);
            } else {
                // Mutates the title's current params in place. The 120 dp right margin leaves room
                // for both the search and bookcase buttons, which are made visible below in this
                // non-menu case.
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) txtTitle.getLayoutParams();
                params.setMargins((int) DisplayUtils.dpToPx(getContext(), 60f), 0, (int) DisplayUtils.dpToPx(getContext(), 120f), 0);
            }
            btnBookcase.setVisibility(!isMenuSearchMode ? android.view.View.VISIBLE : android.view.View.GONE);
            // In the title variant the bookcase slot is reused as a sort button, so its icon is
            // replaced and it gets onClickListener.
            ivBookcase.setBackground(getResources().getDrawable(R.drawable.ic_seachsort_white));
            btnSearch.setVisibility(VISIBLE);
            btnBookcase.setOnClickListener(onClickListener);
        }

    }

    /**
     * Must call setSearchMode first so the overrides here win. The close icon becomes a chevron,
     * bookcase is hidden again, and btnSearch gets fresh 48x56 dp params, discarding the rule
     * setSearchMode added.
     */
    public void setMenuSearchMode(boolean isMenuSearchMode, boolean showKeywordZone, View.OnClickListener backSearchBar, View.OnClickListener onClickListener, View.OnClickListener searchListener) {
        setSearchMode(isMenuSearchMode, showKeywordZone, backSearchBar, onClickListener, searchListener);
        imgBack.setImageDrawable(getResources().getDrawable(R.drawable.ic_chevron_left_white));
        btnBookcase.setVisibility(GONE);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams((int) DisplayUtils.dpToPx(getContext(), 48f), (int) DisplayUtils.dpToPx(getContext(), 56f));
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        btnSearch.setLayoutParams(params);
    }

    /**
     * The key listener uses code 0 and carries the BaseMarker. setTocBtnSearchBackMode uses code 1
     * with a SearchListener on the same EditText, so whichever is called last owns key handling.
     */
    public void setSearchModeUpdateEditSearchKeywordHint(String hint, BaseMarker baseMarker) {
        editSearchKeyword.setOnKeyListener(new SearchKeyListener(0, this, baseMarker));
        editSearchKeyword.setHint(hint);
    }

    /**
     * Returns before touching anything if the views are not inflated yet. A null searchListener
     * hides search, but its previous click listener stays attached.
     */
    public void setTitleMainPageMode(String titleString, View.OnClickListener onClickListener, View.OnClickListener searchListener) {
        if (txtTitle == null) return;
        txtTitle.setText(titleString);
        btnDelete.setVisibility(GONE);
        btnBack.setVisibility(GONE);
        btnBookcase.setOnClickListener(onClickListener);
        if (searchListener != null) {
            btnSearch.setOnClickListener(searchListener);
        } else {
            btnSearch.setVisibility(GONE);
        }
        btnMenu.setVisibility(VISIBLE);
        btnMenu.setOnTouchListener(backTouchListener);
    }

    /**
     * Switches to a light style: white background, gray title and a gray chevron. The title fills
     * the space right of back and is centred. Its 56 dp right padding narrows the area used for
     * centring, so the text centre shifts 28 dp left of the box centre.
     */
    public void setTocBtnBackMode(String menuTitle) {
        btnBack.setVisibility(VISIBLE);
        btnMenu.setVisibility(GONE);
        btnSearch.setVisibility(GONE);
        btnBookcase.setVisibility(GONE);
        rlDeleteSearch.setVisibility(GONE);
        btnDelete.setVisibility(GONE);
        toolbar.setBackgroundColor(Color.WHITE);
        txtTitle.setTextColor(Color.parseColor("#6a6a6a"));
        txtTitle.setSingleLine();
        int insetPx = ((int) DisplayUtils.dpToPx(getContext(), 56f));
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        params.addRule(RelativeLayout.RIGHT_OF, btnBack.getId());
        txtTitle.setGravity(Gravity.CENTER);
        txtTitle.setPadding(0, 0, insetPx, 0);
        txtTitle.setLayoutParams(params);
        imgBack.setImageDrawable(getResources().getDrawable(R.drawable.ic_chevron_left_gray));
        // The new drawable would otherwise not carry the white tint set in onFinishInflate, but
        // the clear removes any filter that is present so the gray shows.
        imgBack.getDrawable().clearColorFilter();
        btnBack.setOnTouchListener(tocBackTouchListener);
        if (menuTitle == null) return;
        txtTitle.setText(menuTitle);
    }

    /**
     * Keeps searchListener in tocSearchListener and also hands it to the key listener with code 1.
     * Shows the keyword zone in place of the title, on the white style with the gray chevron.
     */
    public void setTocBtnSearchBackMode(SearchListener searchListener) {
        tocSearchListener = searchListener;
        btnBack.setVisibility(VISIBLE);
        btnMenu.setVisibility(GONE);
        btnSearch.setVisibility(GONE);
        btnBookcase.setVisibility(GONE);
        rlDeleteSearch.setVisibility(VISIBLE);
        btnDelete.setVisibility(GONE);
        toolbar.setBackgroundColor(Color.WHITE);
        txtTitle.setVisibility(View.GONE);
        rlDeleteSearch.setOnClickListener(new ToolBarClickListener(this, 4));
        imgBack.setImageDrawable(getResources().getDrawable(R.drawable.ic_chevron_left_gray));
        btnBack.setOnTouchListener(tocBackTouchListener);

        keywordZone.setVisibility(VISIBLE);
        searchKeywordLayout.setVisibility(VISIBLE);

        RelativeLayout.LayoutParams sizeParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) DisplayUtils.dpToPx(getContext(), 36f));
        searchKeywordLayout.setLayoutParams(sizeParams);

        RelativeLayout.LayoutParams positionParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // sizeParams was already given to searchKeywordLayout, so these rules change that layout's
        // params object in place. The 36 dp height then sits centred to the right of back.
        sizeParams.addRule(RelativeLayout.RIGHT_OF, btnBack.getId());
        sizeParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        // Margins of 56 dp left and 16 dp right apply to keywordZone's new wrap-content,
        // full-height params.
        positionParams.setMargins(((int) DisplayUtils.dpToPx(getContext(), 56f)), 0, ((int) DisplayUtils.dpToPx(getContext(), 16f)), 0);
        keywordZone.setLayoutParams(positionParams);

        editSearchKeyword.setHint(R.string.SearchBookContent);
        editSearchKeyword.setOnKeyListener(new SearchKeyListener(1, this, searchListener));
    }

    public EditText getEditSearchKeyword() {
        return editSearchKeyword;
    }

    /**
     * Returns the same field as getEditSearchKeyword.
     */
    public EditText getEditSearch() {
        return editSearchKeyword;
    }

    /**
     * Does nothing until onFinishInflate has found the inner app bar.
     */
    public void setExpanded() {
        if (appBar == null) {
            return;
        }
        appBar.setExpanded(true);
    }

    public BaseGlobalToolBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Reads the BaseGlobalToolBar styleable attributes. title is null and barMode is -1 when
        // absent, and onFinishInflate uses both after this constructor returns. recycle hands the
        // TypedArray back to the framework, so it must not be read afterwards.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.BaseGlobalToolBar);
        title = typedArray.getString(R.styleable.BaseGlobalToolBar_title);
        barMode = typedArray.getInt(R.styleable.BaseGlobalToolBar_barMode, -1);
        typedArray.recycle();
    }
}
