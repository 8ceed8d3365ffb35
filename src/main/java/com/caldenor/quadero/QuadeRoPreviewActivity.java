/*
 * Shows a book's pages as a horizontally scrolled strip of previews, with a title bar, a bottom
 * toolbar whose seek bar jumps between pages, and an optional buy or subscribe bar. onCreate takes
 * the page model from the MultiplexAdapter singleton, builds a PagePreviewController through
 * getReaderController, and wires the adapter, listeners and background work; several other methods
 * read the fields it sets without null checks. Page index, page style and the toolbar's memory
 * point live partly in this activity's fields and partly in the controller's PreviewState, and
 * applyPageStyle and onConfigurationChanged update both together. On pause and on stop the current
 * index is converted to a page number and handed to the controller's ReadingProgressHelper.
 */
package com.caldenor.quadero;

import app.bookcase.model.AppState;
import app.framework.CategoryRepository;
import app.adapter2.ItemClickListener;
import androidx.core.content.ContextCompat;
import app.work.AppConfig;
import app.support.BitmapUtils;
import app.support.MultiplexAdapter;
import kotlin.Pair;
import app.log.DebugUtils;
import app.book.PageInkState;
import app.book.PagesModel;
import paging.PageType;
import app.quadero.toolbar.DoublePagesListener;
import app.adapter.PageAdapter;
import app.base.contracts.ContentContract;
import app.base.contracts.PagePreviewController;
import app.reader3.LastPageNotifier;
import app.reader3.ReaderListener;
import app.reader3.ReaderToolbarClickListener;
import registry.ActivityRegistry;
import state.PreviewState;
import app.bitmap.ElementUpdateRunnable;
import app.bitmap.ReadingProgressHelper;
import app.util2.AppUtils;
import app.bookdetail.ui.UiTask;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.LinearSnapHelper;

import com.caldenor.CoreLibrary;
import com.caldenor.base.BaseGlobalToolBar;
import com.caldenor.base.BaseReaderActivity;
import com.caldenor.prisaria.ScrollListener;
import com.caldenor.library.R;
import com.caldenor.network.beans.sub.ElementDetail;
import com.caldenor.quadero.view.FastScrollLinearLayoutManager;
import com.caldenor.view.ProgressChangeListener;
import com.caldenor.view.ReaderBottomToolbar;

import java.io.File;
import java.util.ArrayList;
import java.util.Objects;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Abstract because subclasses supply showElementDetail; the seek bar, the double-page control and
 * the reader callbacks all call back into this one instance, which sits in ActivityRegistry from
 * onCreate until onDestroy.
 */
public abstract class QuadeRoPreviewActivity extends BaseReaderActivity implements ProgressChangeListener, DoublePagesListener, ReaderListener {
    public static final int DEFAULT_INDEX = 0;
    public BaseGlobalToolBar titleBar;
    public ReaderBottomToolbar bottomToolbar;
    public RecyclerView previewList;
    public Button buyButton;
    public TextView previewText;
    public FastScrollLinearLayoutManager layoutManager;
    /**
     * Index of the page or spread in view; set from the now_page_key extra, the seek bar and
     * onConfigurationChanged, and converted to a page number in onPause and onStop.
     */
    public int currentPage = 0;
    /**
     * Style the activity opened with, from the type extra; onConfigurationChanged replaces it only
     * after passing the old value to applyPageStyle.
     */
    public PageType pageStyle = PageType.SINGLE;
    public ImageView blurBackground;
    /**
     * Set to this instance in onCreate; centerPage and scrollToPage use it as the context, so
     * scrollToPage does nothing before then.
     */
    public QuadeRoPreviewActivity previewActivity;
    public PagesModel previewData;
    public LastPageNotifier hideToolbarTask;
    public PageAdapter pageAdapter;
    public ImageView backgroundImage;
    /**
     * Page indexes recorded by addPagesToList; applyPageStyle empties it when the style changes.
     */
    public ArrayList selectedPages = new ArrayList();
    /**
     * lastPageStyle and targetPage keep the style and page from onCreate and feed the memory-point
     * position in applyPageStyle and onConfigurationChanged.
     */
    public PageType lastPageStyle = PageType.SINGLE;
    public PagePreviewController previewController;
    /**
     * Runs the delayed hideToolbarTask posted in onCreate.
     */
    public final Handler handler = new Handler();
    public boolean isLayoutPending = true;
    /**
     * True from onProgressChanged until the following scrollToPage completes.
     */
    public boolean isSeeking = false;
    public int targetPage = 0;
    public final ReaderToolbarClickListener buyClickListener = new ReaderToolbarClickListener(this, 4);
    public final ReadingProgressHelper readingTracker = new ReadingProgressHelper();
    public final ScrollListener scrollListener = new ScrollListener(this);
    public final Handler uiHandler = new Handler();

    // Scrolls the preview strip so that the given page is placed in the middle of the screen
    public static void centerPage(QuadeRoPreviewActivity activity, PageType pageType, FastScrollLinearLayoutManager manager, int pageNumber) {
        // The offset passed to scrollToPositionWithOffset is the distance from the strip's start
        // edge to the page, so it depends on the item width assumed for the orientation and style.
        int orientation = AppUtils.getOrientation(activity);
        PageType single = PageType.SINGLE;
        // With orientation 1 the item width is taken as 80% of the screen width and the offset is
        // half of the rest: a 1000 px wide screen gives width 800 and offset (1000 - 800) / 2 =
        // 100.
        if (orientation == 1) {
            double itemWidth;
            int screenSize;
            if (AppUtils.getOrientation(activity) == 2) {
                if (pageType == single) {
                    itemWidth = AppUtils.getScreenHeight(activity) * 0.4;
                } else {
                    screenSize = AppUtils.getScreenHeight(activity);
                    itemWidth = screenSize * 0.8;
                }
            } else {
                screenSize = AppUtils.getScreenWidth(activity);
                itemWidth = screenSize * 0.8;
            }
            int width = (int) itemWidth;
            manager.scrollToPositionWithOffset(pageNumber, (AppUtils.getScreenWidth(activity) - width) / 2);
            return;
        }
        // Otherwise a page is taken as 40% of the screen height; at a height of 1000 px that is
        // 400, so SINGLE scrolls to offset 800 minus 40 dp and any other style to 400 plus 30 dp.
        int width = (int) (AppUtils.getScreenHeight(activity) * 0.4);
        if (pageType == single) {
            manager.scrollToPositionWithOffset(pageNumber, width * 2 - (int) AppUtils.dpToPx(activity, 40.0F));
        } else {
            manager.scrollToPositionWithOffset(pageNumber, width + (int) AppUtils.dpToPx(activity, 30.0F));
        }
    }

    /**
     * Reports mode 2 for the preview, where ReaderSearchActivity reports 1.
     */
    @Override
    public final int getReaderMode() {
        return 2;
    }

    /**
     * Builds a new controller on each call, so onCreate calls it once and keeps the result in
     * previewController. The loader, render and bitmap executors are each single-threaded, so work
     * of one kind runs in submission order; the Handler binds to the calling thread's looper, the
     * main thread when called from onCreate.
     */
    @Override
    public final ContentContract getReaderController() {
        final PreviewState state = new PreviewState(15);
        PagePreviewController controller = new PagePreviewController(0);
        controller.loaderExecutor = Executors.newSingleThreadExecutor();
        controller.renderExecutor = Executors.newSingleThreadExecutor();
        controller.mainHandler = new Handler();
        controller.bitmapExecutor = Executors.newSingleThreadExecutor();
        // This ReadingProgressHelper is the one onPause and onStop use to submit reading progress.
        controller.pageCache = new ReadingProgressHelper();
        controller.currentPage = -1;
        controller.lastSinglePage = -1;

        // The controller keeps this activity and the PreviewState; the other methods reach the
        // page model and style through controller.viewState.
        controller.previewActivity = this;
        controller.viewState = state;
        return controller;
    }

    /**
     * Records and schedules one page, or two when pageNumber is 1, walking downwards: pageNumber 1
     * gives pages 1 then 0, pageNumber 5 gives only 5. A null list skips the recording and a null
     * controller skips the loading, while the other step still runs.
     */
    public final void addPagesToList(RecyclerView rv, int pageNumber, ArrayList selectedPages) {
        int loadCount = (pageNumber == 1) ? 2 : 1;

        for (int i = 1; i <= loadCount; i++) {
            int currentPage = pageNumber;
            pageNumber--;

            if (selectedPages != null) {
                selectedPages.add(Integer.valueOf(currentPage));
            }

            // Update adapter and trigger page load
            PagePreviewController controller = this.previewController;
            if (controller != null) {

                controller.schedulePageLoad(true, rv, currentPage);
            }
        }
    }

    /**
     * Needs previewActivity and layoutManager from onCreate, otherwise nothing changes, isSeeking
     * included. It stores the page, refreshes the page label, centres the strip on it and then
     * clears the isSeeking flag set by onProgressChanged.
     */
    public final void scrollToPage(int pageNumber, PageType pageType) {
        if (this.previewActivity != null && layoutManager != null) {
            this.isLayoutPending = true;
            this.currentPage = pageNumber;
            this.previewController.updatePageText(pageNumber);

            centerPage(this.previewActivity, pageType, layoutManager, pageNumber);
            this.isSeeking = false;
        }
    }

    /**
     * Switches the adapter and the shared PreviewState to pageType and redraws, then repositions:
     * the first visible item plus one goes to navigateToPage with lastPageType, the style being
     * left. Nothing happens unless the adapter, list and layout manager all exist.
     */
    public final void applyPageStyle(PageType pageType, PageType lastPageType) {
        PageAdapter adapter = this.pageAdapter;
        if (adapter != null) {
            adapter.type = pageType;
            adapter.controller.viewState.pageType = pageType;
            adapter.notifyDataSetChanged();
            RecyclerView rv = this.previewList;
            if (rv != null) {
                FastScrollLinearLayoutManager layoutManager = this.layoutManager;
                if (layoutManager != null) {
                    int pageNumber;
                    // Indexes recorded under the old style no longer match the new layout, so the
                    // list is emptied.
                    if (this.selectedPages.size() != 0) {
                        this.selectedPages.clear();
                    }

                    pageNumber = layoutManager.findFirstVisibleItemPosition();
                    int firstVisible = pageNumber + 1;
                    this.bottomToolbar.setPageStyle(pageType);
                    PagePreviewController controller = this.previewController;
                    controller.navigateToPage(firstVisible, lastPageType);

                    this.previewController.setupAdapter(this.previewActivity, this.currentPage);

                    // The memory point is placed by converting targetPage with percentToPosition
                    // against the display-page count for lastPageStyle; without a style, model or
                    // ink list it falls back to position 0.
                    PagePreviewController itool = this.previewController;
                    int targetPageValue = this.targetPage;
                    PageType lastStyle = this.lastPageStyle;
                    PreviewState memoryState = itool.viewState;
                    PageType stateType = (PageType) memoryState.pageType;
                    PagesModel memoryPages;
                    ArrayList memoryInks;
                    int calculatedValue;
                    if (stateType != null && (memoryPages = (PagesModel) memoryState.model) != null && (memoryInks = memoryPages.pageInks) != null) {
                        calculatedValue = itool.percentToPosition(stateType, targetPageValue, itool.countDisplayPages(memoryInks.size(), lastStyle));
                    } else {
                        calculatedValue = 0;
                    }

                    Objects.toString(lastPageType);
                    DebugUtils.applyDeviceWorkaround("testPreview");
                    ReaderBottomToolbar toolbar = this.bottomToolbar;
                    if (toolbar != null) {

                        toolbar.setIvMemoryPoint(new ItemClickListener(this, calculatedValue, pageType, 3), calculatedValue);
                    }

                    PagePreviewController.savePortraitDouble(this, pageType.ordinal());
                }
            }
        }

    }

    /**
     * Keeps the seek bar, the page label and currentPage on the same page; pageCount sets the seek
     * bar's range.
     */
    public final void setProgressPage(int page, int pageCount) {
        this.bottomToolbar.setSeekBarProgress(page, pageCount);
        this.previewController.updatePageText(page);

        this.currentPage = page;
    }

    @Override
    public final void onProgressChanged(int progress) {
        // stopScroll halts any fling so it cannot carry the list away from the page chosen on the
        // seek bar.
        isSeeking = true;
        previewList.stopScroll();

        PagePreviewController controller = this.previewController;
        final PreviewState state = controller.viewState;
        int size = ((PagesModel) state.model).pageInks.size();
        QuadeRoPreviewActivity activity = controller.previewActivity;
        // A one-page book sets the seek bar to 0 of 1 before the usual scroll below.
        if (size == 1) {
            activity.setProgressPage(0, 1);
        }

        int totalPages = ((PagesModel) state.model).pageInks.size();
        // The progress is clamped to the page range: with 10 pages, 12 becomes 9 and -3 becomes 0.
        int targetPage = progress >= 0 ? progress : 0;
        if (targetPage >= totalPages) {
            targetPage = totalPages - 1;
        }
        activity.scrollToPage(targetPage, (PageType) state.pageType);
        DebugUtils.uploadInBackground(this, "user", "onSeekBarProgress progress " + progress);
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        PagePreviewController controller = this.previewController;
        if (controller != null) {

            // parseNowPage gives -1 when the result carries no page; otherwise the page is turned
            // into a spread index for the current style, clamped to the book's range in its
            // reading direction, and navigated to.
            int nowPage = controller.parseNowPage(resultCode, data);
            if (nowPage != -1) {
                PagePreviewController pageNo = this.previewController;
                nowPage = pageNo.parseNowPage(resultCode, data);
                final PreviewState state = pageNo.viewState;
                PageType pageType = (PageType) state.pageType;
                int totalPages = ((PagesModel) state.model).pageInks.size();
                String direction = ((PagesModel) state.model).book.getDirection();
                int spread = pageNo.toSpreadIndex(pageType, nowPage, totalPages);
                pageNo.navigateToPage(pageNo.clampPage(spread, totalPages, pageType, direction), pageType);
            }
        }
    }

    @Override
    public final void onConfigurationChanged(Configuration newConfig) {
        PageType pageType;
        super.onConfigurationChanged(newConfig);
        PagePreviewController controller = this.previewController;
        if (controller != null) {

            int now = this.currentPage;
            // Only portrait adjusts the index; a double-page style there just keeps it at 0 or
            // above, and landscape leaves it unchanged.
            if (AppUtils.getOrientation(this) == 1) {
                final PreviewState state = controller.viewState;
                if ((PageType) state.pageType == PageType.SINGLE) {
                    // In portrait SINGLE mode the page moves one ahead and is capped at the last
                    // page, count-1. With 10 pages, 9 stays 9.
                    now++;
                    if (now >= ((PagesModel) state.model).pageInks.size()) {
                        now = ((PagesModel) state.model).pageInks.size() - 1;
                    }
                } else {
                    if (now <= 0) {
                        now = 0;
                    }
                }
            }
            this.currentPage = now;

            // Same memory-point calculation as in applyPageStyle, but the listener gets pageStyle,
            // the style from before this change.
            PagePreviewController itool = this.previewController;
            int targetPageValue = this.targetPage;
            pageType = this.lastPageStyle;
            PreviewState memoryState = itool.viewState;
            PageType stateType = (PageType) memoryState.pageType;
            PagesModel memoryPages;
            ArrayList memoryInks;
            int calculatedValue;
            if (stateType != null && (memoryPages = (PagesModel) memoryState.model) != null && (memoryInks = memoryPages.pageInks) != null) {
                calculatedValue = itool.percentToPosition(stateType, targetPageValue, itool.countDisplayPages(memoryInks.size(), pageType));
            } else {
                calculatedValue = 0;
            }

            pageType = this.pageStyle;
            ReaderBottomToolbar toolbar = this.bottomToolbar;
            if (toolbar != null) {

                toolbar.setIvMemoryPoint(new ItemClickListener(this, calculatedValue, pageType, 3), calculatedValue);
            }

            ProgressBar mMemoryPoint = this.bottomToolbar.seekBar;
            int progress = mMemoryPoint.getProgress();
            mMemoryPoint.setProgress(progress);
            ProgressBar mProgressBarControlBar = this.bottomToolbar.seekBar;
            int max = mProgressBarControlBar.getMax();
            mProgressBarControlBar.setMax(max);
            // On a large screen the style follows orientation: portrait forces SINGLE, and
            // landscape turns SINGLE into SINGLEFIRST_DOUBLE while keeping any other style. A
            // large screen turned to landscape in SINGLE thus ends in SINGLEFIRST_DOUBLE.
            if (AppUtils.isLargeScreen(this)) {
                controller = this.previewController;
                boolean isPortrait = AppUtils.getOrientation(this) == 1;
                boolean largeScreen = AppUtils.isLargeScreen(this);
                final PreviewState state = controller.viewState;

                if (!largeScreen) {
                    pageType = (PageType) state.pageType;
                } else if (isPortrait) {
                    state.pageType = PageType.SINGLE;
                    pageType = PageType.SINGLE;
                } else {
                    PageType currentType = (PageType) state.pageType;
                    if (currentType == PageType.SINGLE) {
                        pageType = PageType.SINGLEFIRST_DOUBLE;
                        state.pageType = pageType;
                    } else {
                        pageType = currentType;
                    }
                }

                // applyPageStyle receives the old pageStyle as its last style, so the field is
                // updated only after the call.
                this.applyPageStyle(pageType, this.pageStyle);
                this.pageStyle = pageType;
            } else {

                // Other screens keep their style and only rebuild the adapter at the adjusted
                // current page.
                this.previewController.setupAdapter(this.previewActivity, this.currentPage);
            }
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_quadero_preview);
        this.previewActivity = this;
        this.titleBar = (BaseGlobalToolBar) this.findViewById(R.id.title_bar);
        this.bottomToolbar = (ReaderBottomToolbar) this.findViewById(R.id.reader_bottom_toolbar);
        this.previewList = (RecyclerView) this.findViewById(R.id.recyclerview_reader_preview);
        this.blurBackground = (ImageView) this.findViewById(R.id.iv_blur_bg);
        this.backgroundImage = (ImageView) this.findViewById(R.id.img_bk);
        this.previewController = (PagePreviewController) this.getReaderController();
        // The page model comes from the MultiplexAdapter singleton rather than the Intent; without
        // one the activity closes at once.
        if ((this.previewData = (PagesModel) MultiplexAdapter.getInstance().target) == null) {
            this.finish();
            return;
        }
        Intent intent = this.getIntent();
        // From the Intent come only the scale, defaulting to 1, the now_page_key index, defaulting
        // to 0, and the type style.
        float scale = intent.getFloatExtra("scale", 1.0F);
        this.currentPage = intent.getIntExtra("now_page_key", 0);
        PagesModel pdata = this.previewData;
        pdata.scale = scale;
        this.previewController.viewState.model = pdata;

        final QuadeRoPreviewActivity presenter = this.previewActivity;

        if (this.bottomToolbar != null) {
            this.bottomToolbar.setLightChangeListener(new CategoryRepository(pdata, presenter, false));
        }

        // pageStyle has name() called on it on the next line, so the type extra must be present.
        this.pageStyle = (PageType) intent.getSerializableExtra("type");

        DebugUtils.uploadInBackground(this, "user", "QuadeRoPreviewActivity onCreate type 137 " + pageStyle.name());
        PagePreviewController controller = this.previewController;
        Context context = this.previewActivity;

        ImageView iv = this.blurBackground;

        int nowPage = this.currentPage;
        final PreviewState state = controller.viewState;
        PagesModel pages = (PagesModel) state.model;
        if (pages != null && pages.pageInks != null) {
            ElementDetail book = pages.book;
            if (book != null) {
                String title = "";
                if (book.getTitle() != null) {
                    title = ((PagesModel) state.model).book.getTitle();
                }

                final QuadeRoPreviewActivity previewActivity = controller.previewActivity;
                previewActivity.titleBar.setBackReaderMode(title, AppState.loggedIn, 69905, new ReaderToolbarClickListener(previewActivity, 0));
                previewActivity.titleBar.setSearchClickListener(new ReaderToolbarClickListener(previewActivity, 1));
                state.pageType = pageStyle;
                // Further setup runs only when reversedBookData returns a model, which then
                // replaces the one in the state; the adapter, toolbar listeners, memory point and
                // buy bar all depend on it.
                PagesModel pagesModel = controller.reversedBookData();
                if (pagesModel != null) {
                    state.model = pagesModel;
                    // The toolbar is told the book is left-bound only when its direction equals
                    // "1".
                    boolean flag = pagesModel.book.getDirection().equals("1");
                    PageType type = (PageType) state.pageType;
                    PagesModel statePages = (PagesModel) state.model;
                    ArrayList pages1 = statePages.pageInks;
                    String docId = statePages.book.getDocumentId();
                    previewActivity.pageAdapter = new PageAdapter(type, previewActivity.previewController, previewActivity.previewActivity, pages1, docId);
                    previewActivity.previewList.setAdapter(previewActivity.pageAdapter);
                    previewActivity.previewList.addOnScrollListener(previewActivity.scrollListener);
                    previewActivity.bottomToolbar.setSmallPreviewListener(new ReaderToolbarClickListener(previewActivity, 2));
                    previewActivity.bottomToolbar.setReaderContentListener(new ReaderToolbarClickListener(previewActivity, 3));
                    previewActivity.bottomToolbar.setPageStyle(type);
                    previewActivity.bottomToolbar.setIsLeftBook(flag);
                    // Any earlier hideToolbarTask is cancelled before a new one is posted for one
                    // second later, so at most one is pending.
                    final Handler handler = previewActivity.handler;
                    if (previewActivity.hideToolbarTask != null) {
                        handler.removeCallbacks(previewActivity.hideToolbarTask);
                    }

                    previewActivity.hideToolbarTask = new LastPageNotifier(previewActivity);
                    handler.postDelayed(previewActivity.hideToolbarTask, 1000L);
                    previewActivity.lastPageStyle = type;
                    previewActivity.targetPage = previewActivity.currentPage;
                    previewActivity.bottomToolbar.setToolListener(new MultiplexAdapter(previewActivity, 20));
                    ((ArrayList) ActivityRegistry.getInstance().activities).add(previewActivity);

                    previewActivity.bottomToolbar.setFirstProgress(previewActivity.targetPage);
                    int targetPage = previewActivity.targetPage;
                    PageType memoryStyle = previewActivity.lastPageStyle;
                    ReaderBottomToolbar toolbar = previewActivity.bottomToolbar;
                    if (toolbar != null) {
                        toolbar.setIvMemoryPoint(new ItemClickListener(previewActivity, targetPage, memoryStyle, 3), targetPage);
                    }

                    ArrayList inks = ((PagesModel) state.model).pageInks;
                    // The blurred background is drawn only when the opening index lies inside the
                    // ink list and its page has a file name; resolvePage then picks which page to
                    // show for the current style.
                    if (nowPage < inks.size() && nowPage >= 0 && ((PageInkState) inks.get(nowPage)).fileName != null) {
                        PageType pt = (PageType) state.pageType;
                        int total = ((PagesModel) state.model).pageInks.size();
                        int resolvedPage = PagePreviewController.resolvePage(pt, nowPage, total);
                        PageInkState resolvedState = (PageInkState) inks.get(resolvedPage);
                        String fileName = resolvedState.fileName;

                        Resources res = context.getResources();
                        int size = BitmapUtils.defaultSize;
                        DebugUtils.ensureSetup();
                        Bitmap bitmap = null;
                        File file = new File(fileName);
                        BitmapFactory.Options options = new BitmapFactory.Options();
                        // A missing file falls back to the transparent drawable decoded with
                        // inSampleSize 10; an existing file is decoded by decodeFile without those
                        // options.
                        if (!file.exists()) {
                            options.inSampleSize = 10;
                            bitmap = BitmapFactory.decodeResource(res, R.drawable.transparent, options);
                        } else {
                            BitmapFactory.Options outOptions = new BitmapFactory.Options();
                            options.inPurgeable = true;
                            options.inSampleSize = 8;
                            options.inJustDecodeBounds = true;
                            // inNativeAlloc is set by reflection; where the field does not exist
                            // the exception is printed and decoding goes on.
                            try {
                                BitmapFactory.Options.class.getField("inNativeAlloc").setBoolean(outOptions, true);
                            } catch (IllegalArgumentException e) {
                                e.printStackTrace();
                            } catch (SecurityException e) {
                                e.printStackTrace();
                            } catch (IllegalAccessException e) {
                                e.printStackTrace();
                            } catch (NoSuchFieldException e) {
                                e.printStackTrace();
                            }
                            if (fileName != null) {
                                bitmap = BitmapFactory.decodeFile(fileName);
                            }
                        }

                        AppConfig.setBlurBitmap(iv, bitmap);
                        // The buy bar is wanted when readerFlag is 2 or payment is open, never on
                        // a tablet, and only for a logged-in user.
                        if (BaseReaderActivity.readerFlag != 2 && !CoreLibrary.isOpenPayment(context)) {
                            flag = false;
                        } else {
                            flag = true;
                        }

                        if (AppConfig.isTablet()) {

                            flag = false;
                        }

                        if (AppState.loggedIn && flag) {
                            ElementDetail bookDetail = ((PagesModel) state.model).book;
                            String buyText;
                            String actionText;
                            // Channel "0" with no price or price "0" shows no prompt and an
                            // add-to-shelf button, a priced channel "0" book offers to buy the
                            // full edition, and any other channel offers a subscription.
                            if (bookDetail.getChannelId() != null && bookDetail.getChannelId().equals("0")) {
                                if (bookDetail.getPrice() == null || bookDetail.getPrice().equals("0")) {
                                    buyText = "";
                                    actionText = context.getResources().getString(R.string.addtomyshelf);
                                } else {
                                    buyText = context.getResources().getString(R.string.BuyTheFullEditionNow);
                                    actionText = context.getString(R.string.buy);
                                }
                            } else {
                                buyText = context.getResources().getString(R.string.buychennelnow);
                                actionText = context.getResources().getString(R.string.subscribe);
                            }

                            Pair labels = new Pair(buyText, actionText);
                            String frontPageStr = (String) labels.getFirst();
                            String lastPageStr = (String) labels.getSecond();
                            ((ViewStub) previewActivity.findViewById(R.id.vs_reader_privew_bar)).inflate();
                            previewActivity.buyButton = (Button) previewActivity.findViewById(R.id.btn_preview_to_buy);
                            previewActivity.previewText = (TextView) previewActivity.findViewById(R.id.tv_preview_content);
                            previewActivity.buyButton.setText(lastPageStr);
                            previewActivity.previewText.setText(frontPageStr);
                            // Only book status 1 gets a working buy button; any other status
                            // leaves it unclickable and greyed.
                            if (previewActivity.previewData.book.getStatus() == 1) {

                                previewActivity.buyButton.setClickable(true);
                                previewActivity.buyButton.setOnClickListener(previewActivity.buyClickListener);
                            } else {
                                previewActivity.buyButton.setClickable(false);
                                previewActivity.buyButton.setBackgroundResource(R.drawable.btn_shape_gray);
                                previewActivity.buyButton.setTextColor(ContextCompat.getColor(previewActivity, R.color.txt_newspaper_gray2));
                            }
                        }
                    }
                }
            }
        }

        this.bottomToolbar.setReaderType(1);
        this.bottomToolbar.setMode(2);
        // The layout manager is created after the model setup, and centerPage then uses the
        // currentPage read from the Intent.
        this.layoutManager = new FastScrollLinearLayoutManager(0);
        this.previewList.setLayoutManager(this.layoutManager);
        centerPage(this.previewActivity, this.pageStyle, this.layoutManager, this.currentPage);
        // LinearSnapHelper settles each scroll with the nearest item centred.
        new LinearSnapHelper().attachToRecyclerView(this.previewList);
        this.bottomToolbar.setSeekBarListener(this);
        this.bottomToolbar.setDoublePagesListener(this);
        PagesModel pdata2 = this.previewData;

        // shutdown lets the submitted UiTask run to completion but takes no further tasks.
        ExecutorService ex = Executors.newSingleThreadExecutor();
        ex.submit(new UiTask(this, pdata2, this, 5));
        ex.shutdown();
    }

    /**
     * Undoes the ActivityRegistry registration made in onCreate.
     */
    @Override
    public final void onDestroy() {
        super.onDestroy();
        ((ArrayList) ActivityRegistry.getInstance().activities).remove(this);
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        // Key code 4 is KEYCODE_BACK: the activity sets result 26214 and finishes, and the key is
        // still passed to super.
        if (keyCode == 4) {
            this.setResult(26214);
            this.finish();
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public final void onPause() {
        super.onPause();
        // Passing 0 for both animations turns off the transition.
        this.overridePendingTransition(0, 0);
        PagePreviewController controller = this.previewController;
        int nowPage = this.currentPage;
        final PreviewState state = controller.viewState;
        if (state != null) {
            PagesModel pages = (PagesModel) state.model;
            if (pages != null) {
                ElementDetail book = pages.book;
                if (book != null) {
                    // currentPage is converted to a page number from the page count, style and
                    // reading direction before it is stored.
                    int pageNo = controller.toPageNumber(pages.pageInks.size(), nowPage, (PageType) state.pageType, book.getDirection());
                    ElementDetail bookModel = ((PagesModel) state.model).book;
                    boolean hasBuy = ((PagesModel) state.model).flag;
                    ReadingProgressHelper pageCacheParam = controller.pageCache;

                    ExecutorService ex = pageCacheParam.executor;
                    // The executor is recreated when absent or shut down, because a shut-down
                    // ExecutorService rejects new tasks.
                    if (ex == null || ex.isShutdown()) {

                        pageCacheParam.executor = Executors.newSingleThreadExecutor();
                    }

                    ExecutorService exService = pageCacheParam.executor;
                    if (exService != null) {
                        exService.submit(new ElementUpdateRunnable(pageCacheParam, this, bookModel, pageNo, hasBuy, false));
                    }
                }
            }
        }
    }

    /**
     * Repeats onPause's page-number conversion but hands the result to submitProgressTask instead
     * of submitting a task directly.
     */
    @Override
    public final void onStop() {
        super.onStop();
        PagePreviewController controller = this.previewController;
        int nowPage = this.currentPage;
        final PreviewState state = controller.viewState;
        if (state != null) {
            PagesModel pages = (PagesModel) state.model;
            if (pages != null) {
                ElementDetail book = pages.book;
                if (book != null) {
                    int pageNo = controller.toPageNumber(pages.pageInks.size(), nowPage, (PageType) state.pageType, book.getDirection());
                    ElementDetail bookModel = ((PagesModel) state.model).book;
                    boolean hasBuy = ((PagesModel) state.model).flag;
                    controller.pageCache.submitProgressTask(this, bookModel, hasBuy, pageNo);
                }
            }
        }
    }

    /**
     * Each subclass decides how a book's details are shown.
     */
    public abstract void showElementDetail(ElementDetail bookdetail);

    /**
     * Nothing happens when the seek bar is released; the jump is made in onProgressChanged.
     */
    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {

    }
}
