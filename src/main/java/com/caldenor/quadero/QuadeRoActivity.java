package com.caldenor.quadero;

import android.app.Dialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;

import androidx.viewpager.widget.ViewPager;

import app.account2.LoginManager;
import app.adapter.ReaderPagerAdapter;
import app.bitmap.ReadingProgressHelper;
import app.book.InkRepository;
import app.book.PageInkState;
import app.book.PagesModel;
import app.reader3.ReaderListener;
import app.reader3.ReaderToolbarClickListener;
import state.PreviewState;
import app.support.MediaFileCodec;
import paging.PageType;

import com.caldenor.base.BaseGlobalToolBar;
import com.caldenor.base.BaseReaderActivity;
import com.caldenor.base.ReaderCallback;
import com.caldenor.library.R;
import com.caldenor.network.beans.sub.ElementDetail;
import com.caldenor.prisaria.ActionDispatchRunnable;
import com.caldenor.quadero.view.JPGView;
import com.caldenor.quadero.view.PICPaintToolBarView;
import com.caldenor.quadero.view.QuadeRo;
import com.caldenor.view.ProgressChangeListener;
import com.caldenor.view.ReaderBottomToolbar;

import app.base.contracts.PagePreviewController;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

/**
 * The picture/PDF book reader: the page images under the intent's "dirName" folder, one JPGView
 * a pager position, with the title bar, the bottom toolbar and the paint toolbar over them. A tap
 * shows or hides the toolbars. JPGReader is the screen that is started.
 */
public abstract class QuadeRoActivity extends BaseReaderActivity implements ReaderListener, GestureDetector.OnGestureListener, ProgressChangeListener {
    public static final int DEFAULT_ZERO = 0;
    public static final int DEFAULT_INDEX = 0;

    /** Whether the share crop box is shown over the page; JPGView draws and moves it while on. */
    public static final class CropMode {
        public boolean enabled;
    }

    public DisplayMetrics displayMetrics;
    public int screenWidth;
    public int screenHeight;
    public int lastOrientation;
    public ElementDetail bookDetail;
    /** The book's series, sent back under "OPEN_SERIES" when the reader opens it. */
    public String series;
    public boolean isPreview;
    public boolean isExiting = false;
    /** The book's pages; currentPage is the pager position shown, pageIndex the same for JPGView. */
    public PagesModel createPageSettings;
    public PageType hasActivePicView = PageType.SINGLE;
    public final CropMode navigateToPage = new CropMode();
    public Dialog noteDialog;
    public Dialog openCoverOrDownload;
    public ReadingProgressHelper noteManager = new ReadingProgressHelper();
    public InkRepository inkRepository;
    /** Zoom kept across a page reload (UserDataSync.reloadPage). */
    public float savedScale = 1.0F;
    public float savedX;
    public float savedY;
    public int savedPage;
    public QuadeRo quadeRo;
    public BaseGlobalToolBar titleBar;
    public ReaderBottomToolbar bottomToolbar;
    public PICPaintToolBarView paintToolBar;
    public View scaleLockButton;
    public View applyPageSettings;
    public GestureDetector gestureDetector;
    /** Holds the pages and their layout for the toolbar's search, thumbnail and contents screens and their results. */
    public PagePreviewController pageController;

    /** Redraws the page with its notes and bookmarks read again. */
    public static void refreshPage(JPGView view) {
        if (view != null) {
            view.needsPrefsRefresh = true;
            view.invalidate();
        }
    }

    @Override
    public final int getReaderMode() {
        return 1;
    }

    @Override
    public final ReaderCallback getReaderController() {
        return new PagePreviewController();
    }

    public abstract void openBugReport();

    public PageType getPicView() {
        return hasActivePicView;
    }

    public PagesModel getPageSettings() {
        return createPageSettings;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quadero);
        this.displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(this.displayMetrics);
        screenWidth = displayMetrics.widthPixels;
        screenHeight = displayMetrics.heightPixels;
        lastOrientation = getResources().getConfiguration().orientation;

        Intent intent = getIntent();
        bookDetail = (ElementDetail) intent.getSerializableExtra("BookCaseModel");
        isPreview = intent.getBooleanExtra("previewBook", false);
        if (bookDetail == null) {
            finish();
            return;
        }
        series = bookDetail.getBook_series();
        createPageSettings = loadPages(intent.getStringExtra("dirName"), bookDetail);
        pageController = new PagePreviewController(new PreviewState(15));
        pageController.viewState.model = createPageSettings;
        pageController.viewState.pageType = hasActivePicView;

        titleBar = findViewById(R.id.title_bar);
        bottomToolbar = findViewById(R.id.reader_bottom_toolbar);
        paintToolBar = findViewById(R.id.pic_paint_bar);
        scaleLockButton = findViewById(R.id.iv_scale_lock);
        applyPageSettings = findViewById(R.id.ll_page_settings);
        quadeRo = findViewById(R.id.quadero);
        titleBar.setBackReaderMode(bookDetail.getTitle(), false, 69905, null);
        titleBar.setSearchClickListener(new ReaderToolbarClickListener(this, 1));
        bottomToolbar.setSmallPreviewListener(new ReaderToolbarClickListener(this, 2));
        bottomToolbar.setReaderContentListener(new ReaderToolbarClickListener(this, 3));
        bottomToolbar.setReaderType(1);
        bottomToolbar.setMode(1);
        bottomToolbar.setSeekBarListener(this);
        bottomToolbar.setIsLeftBook("1".equals(bookDetail.getDirection()));

        String userId = LoginManager.getInstance().userState.userId;
        inkRepository = new InkRepository(this, bookDetail.getDocumentId(), bookDetail.getProductId(), userId, "", bookDetail.getElementId(), bookDetail.getTitle());
        ReaderPagerAdapter adapter = new ReaderPagerAdapter(this, createPageSettings, inkRepository, this,
                (ImageView) findViewById(R.id.iv_page_mark), (ImageView) findViewById(R.id.iv_page_note),
                (ImageView) findViewById(R.id.iv_page_share), (ImageView) findViewById(R.id.iv_page_paint));
        quadeRo.pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showPage(position);
            }
        });
        gestureDetector = new GestureDetector(this, this);

        // The saved page is 1-based; a book without one opens on its first page.
        int page = 1;
        try {
            page = Integer.parseInt(bookDetail.getPageNumber());
        } catch (Exception e) {
            page = 1;
        }
        int position = "0".equals(bookDetail.getDirection()) ? getPagePosition(createPageSettings, hasActivePicView, page) : page - 1;
        quadeRo.setPagesAdapter(adapter, Math.max(0, Math.min(position, adapter.getCount() - 1)));
        showPage(quadeRo.lastPosition);
    }

    /** The page files of dirName in name order, reversed for a right-to-left book (direction "0"). */
    public static PagesModel loadPages(String dirName, ElementDetail book) {
        PagesModel model = new PagesModel();
        model.book = book;
        String[] names = dirName == null ? null : new File(dirName).list();
        if (names == null) {
            names = new String[0];
        }
        Arrays.sort(names);
        ArrayList files = new ArrayList();
        for (String name : names) {
            if (!name.startsWith(".")) {
                files.add(new File(dirName, name).getAbsolutePath());
            }
        }
        if ("0".equals(book.getDirection())) {
            Collections.reverse(files);
        }
        model.fileNames = files;
        for (int i = 0; i < files.size(); i++) {
            PageInkState state = new PageInkState();
            state.bookPath = (String) files.get(i);
            state.fileName = (String) files.get(i);
            state.pageIndex = i;
            state.imageHeight = i;
            state.imageWidth = i;
            model.pages.add(state);
        }
        return model;
    }

    /** Keeps the shown position as the current page and moves the seek bar to it. */
    public final void showPage(int position) {
        quadeRo.lastPosition = position;
        createPageSettings.currentPage = position;
        createPageSettings.pageIndex = position;
        bottomToolbar.setSeekBarProgress(position, quadeRo.getPagesAdapter().getCount());
        refreshPage(getCurrentJpgView());
    }

    /**
     * Turns a 1-based page number into a pager position and back. In a right-to-left book
     * (direction "0") the pages are reversed, so both ways are size - n; otherwise position p
     * shows page p + 1.
     */
    public final int getPagePosition(PagesModel settings, PageType pageType, int page) {
        if ("0".equals(settings.book.getDirection())) {
            return settings.pages.size() - page;
        }
        return page + 1;
    }

    /** The 1-based page shown, the first page of a two-page spread. */
    public final int currentPageNumber() {
        int index = hasActivePicView == PageType.SINGLE ? createPageSettings.currentPage : createPageSettings.currentPage * 2;
        return getPagePosition(createPageSettings, PageType.SINGLE, index);
    }

    /** Shows the pages in the given page type and moves the pager to position. */
    public final void applyPageSettings(PageType pageType, int pageCount, int position, ElementDetail book) {
        hasActivePicView = pageType;
        pageController.viewState.pageType = pageType;
        ReaderPagerAdapter adapter = quadeRo.getPagesAdapter();
        adapter.viewType = pageType;
        adapter.notifyDataSetChanged();
        int count = adapter.getCount();
        quadeRo.pager.setCurrentItem(Math.max(0, Math.min(position, count - 1)), false);
        bookDetail = book;
        bottomToolbar.setSeekBarProgress(quadeRo.pager.getCurrentItem(), count);
    }

    public final JPGView getCurrentJpgView() {
        if (quadeRo == null || quadeRo.getPagesAdapter() == null) {
            return null;
        }
        return quadeRo.getPagesAdapter().getViewAt(quadeRo.pager.getCurrentItem());
    }

    public final JPGView getJpgView() {
        return getCurrentJpgView();
    }

    /** Page files are stored encoded: decoded before the adapter reads one, encoded again after. */
    public final boolean isPdfFileValid(String path) {
        return Boolean.TRUE.equals(MediaFileCodec.decode(path, true));
    }

    public final void focusHandler(String path) {
        MediaFileCodec.encode(2, path);
    }

    /**
     * Turns the screen to the orientation: landscape may show two pages on a large screen,
     * portrait one. force redraws the pages even when the type stays.
     */
    public void applyOrientation(int orientation, boolean force) {
        if (quadeRo == null || quadeRo.getPagesAdapter() == null) {
            return;
        }
        PageType pageType = orientation == Configuration.ORIENTATION_LANDSCAPE && app.util2.AppUtils.isLargeScreen(this)
                ? PageType.SINGLEFIRST_DOUBLE : PageType.SINGLE;
        if (pageType != hasActivePicView || force) {
            int index = hasActivePicView == PageType.SINGLE ? createPageSettings.currentPage : createPageSettings.currentPage * 2;
            int position = pageType == PageType.SINGLE ? index : index / 2;
            applyPageSettings(pageType, createPageSettings.pages.size(), position, bookDetail);
        }
    }

    /** While the paint toolbar or the crop box is up, page touches stay with them. */
    public boolean interceptTouch(MotionEvent event, boolean paint, boolean loggedIn) {
        if (paintToolBar != null && paintToolBar.isPaintLayoutShown()) {
            return false;
        }
        if (!navigateToPage.enabled && gestureDetector != null) {
            gestureDetector.onTouchEvent(event);
        }
        return false;
    }

    public final void toggleToolbars() {
        int visibility = titleBar.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE;
        titleBar.setVisibility(visibility);
        bottomToolbar.setVisibility(visibility);
    }

    /** Stops the page work and closes any dialog the reader holds. */
    public final void release() {
        if (noteDialog != null) {
            noteDialog.dismiss();
            noteDialog = null;
        }
        if (openCoverOrDownload != null) {
            openCoverOrDownload.dismiss();
            openCoverOrDownload = null;
        }
        if (quadeRo != null) {
            quadeRo.onPlaybackStop();
            if (quadeRo.getPagesAdapter() != null) {
                quadeRo.getPagesAdapter().executor.shutdownNow();
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A page chosen on the search, thumbnail or contents screen (0-based), shown in the current layout
        int nowPage = pageController.parseNowPage(resultCode, data);
        if (nowPage != -1) {
            int total = createPageSettings.pages.size();
            int spread = pageController.toSpreadIndex(hasActivePicView, nowPage, total);
            quadeRo.pager.setCurrentItem(pageController.clampPage(spread, total, hasActivePicView, bookDetail.getDirection()), false);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (createPageSettings == null || bookDetail == null) {
            return;
        }
        int page = currentPageNumber();
        ReadingProgressHelper.saveBookProgress(this, bookDetail, page, isPreview);
        if (!isPreview) {
            int size = Math.max(1, createPageSettings.pages.size());
            new Thread(new ActionDispatchRunnable(this, page * 100 / size, 9)).start();
        }
    }

    @Override
    public void onDestroy() {
        release();
        super.onDestroy();
    }

    @Override
    public final void onProgressChanged(int progress) {
        quadeRo.pager.setCurrentItem(progress, false);
    }

    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public boolean onDown(MotionEvent e) {
        return true;
    }

    @Override
    public void onShowPress(MotionEvent e) {
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        toggleToolbars();
        return true;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return false;
    }

    @Override
    public void onLongPress(MotionEvent e) {
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        return false;
    }
}
