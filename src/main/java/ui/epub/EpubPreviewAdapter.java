/*
 * Supplies a RecyclerView with EPUB preview pages, one row per page of the book's current preview
 * chapter. onCreateViewHolder inflates a row, sizes it from the screen and fits the web view to
 * the main reader web view for the current orientation. It also applies the themed background.
 * onBindViewHolder sets the edge margins and the bookmark icon. A web view that is ready reloads
 * the mapped page; otherwise the web view gets listeners and starts either loading or page-count
 * evaluation. The public fields evaluatePagesEnabled, anchor, pagePercentage and bookmarkModel
 * decide which evaluation runs.
 */
package ui.epub;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.MultiActionTouchListener;
import androidx.recyclerview.widget.RecyclerView;

import app.bitmap.ReadingProgressHelper;
import app.cache.AppHolder;
import app.epub.Annotation;
import app.epub.html.AnnotationManager;
import app.epub.preview.PreviewPageController;
import prefs.ReaderPrefs;
import app.support.BookSyncUtils;
import app.util2.AppUtils;

import com.caldenor.epubreader.EpubReaderPreviewActivity;
import com.caldenor.epubreader.book.NAEpubbook;
import com.caldenor.epubreader.epubReaderMVP.NAEpubPreviewWebview;
import com.caldenor.library.R;
import com.caldenor.view.QuadeRoGestureListener;

import androidx.core.content.ContextCompat;

public final class EpubPreviewAdapter extends RecyclerView.Adapter {
    public final BookSyncUtils bookmarkState;
    public final NAEpubbook book;
    /**
     * Used for drawables and dp conversions, while activity supplies the web view listeners and
     * the controller used for theming.
     */
    public final EpubReaderPreviewActivity context;
    public final PreviewPageController paginationState;
    /**
     * When true, binding a web view that is not yet ready measures page counts instead of loading
     * a page; it starts false.
     */
    public boolean evaluatePagesEnabled;
    public final EpubReaderPreviewActivity activity;
    public final AppHolder webviewFactory;
    /**
     * Positioning hints for page-count evaluation, checked in the order anchor, pagePercentage,
     * bookmarkModel; all three start null.
     */
    public Annotation bookmarkModel;
    public Float pagePercentage;
    public String anchor;

    public EpubPreviewAdapter(EpubReaderPreviewActivity activity, EpubReaderPreviewActivity context, PreviewPageController previewPageController, NAEpubbook nAEpubbook, QuadeRoGestureListener gestureDetector) {
        this.bookmarkState = new BookSyncUtils();
        this.evaluatePagesEnabled = false;
        this.anchor = null;
        this.pagePercentage = null;
        this.bookmarkModel = null;
        this.book = nAEpubbook;
        this.paginationState = previewPageController;
        this.context = context;
        this.activity = activity;
        context.getSharedPreferences("setting", Context.MODE_PRIVATE);
        this.webviewFactory = new AppHolder(activity, gestureDetector);
    }

    @Override
    public final int getItemCount() {
        return this.book.getPreviewWebviewChapterPageCount();
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        EpubPageViewHolder viewHolder = (EpubPageViewHolder) holder;
        // Read again here only to recognise the last row.
        int pageCount = this.book.getPreviewWebviewChapterPageCount();
        BookSyncUtils bookInsets = this.bookmarkState;
        bookInsets.getClass();
        View itemView = viewHolder.itemView;
        Context itemContext = itemView.getContext();
        float marginDp = 15;
        // dp to px, rounded to the nearest pixel
        int horizontalMargin = (int) (itemContext.getResources().getDisplayMetrics().density * marginDp + 0.5F);
        boolean hasBookmark = false;
        // Every row gets the same left and right padding.
        itemView.setPadding(horizontalMargin, 0, horizontalMargin, 0);
        int leftStartingMargin = 0;
        // The first row gets an extra left margin of 15dp plus the padding again; at density 2 the
        // padding is (int)(2*15+0.5)=30 px, so the margin is 60 px.
        if (position == 0) {
            leftStartingMargin = (int) (itemView.getContext().getResources().getDisplayMetrics().density * marginDp + 0.5F);
            leftStartingMargin += horizontalMargin;
        }
        int rightEndingMargin = 0;
        // The last row gets the matching right margin; a chapter with a single page gives row 0
        // both margins.
        if (position == pageCount - 1) {
            rightEndingMargin = (int) (marginDp * itemView.getContext().getResources().getDisplayMetrics().density + 0.5F);
            rightEndingMargin += horizontalMargin;
        }
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) itemView.getLayoutParams();

        // Layout params are reassigned only when a margin differs, which avoids a layout request
        // on every bind; top and bottom are forced to 0.
        if (layoutParams.leftMargin != leftStartingMargin || layoutParams.topMargin != 0 || layoutParams.rightMargin != rightEndingMargin || layoutParams.bottomMargin != 0) {
            layoutParams.setMargins(leftStartingMargin, 0, rightEndingMargin, 0);
            itemView.setLayoutParams(layoutParams);
        }
        // The adapter position is mapped to a page index by the controller, and that index is used
        // only by the loadContentWithPage calls.
        int pageIndex = paginationState.toDisplayPageIndex(position);

        paginationState.settingsStore.getClass();
        SharedPreferences prefs = ReaderPrefs.prefs;
        // Missing preferences count as the bookmark feature never having been used.
        boolean usedBookmark = prefs == null ? false : prefs.getBoolean("reader_already_use_bookmark", false);
        ImageView bookmarkIcon = viewHolder.bookmarkIcon;
        // Once bookmarks have been used, the icon shows only if the controller reports a bookmark;
        // the position is not passed, so every row gets the same answer. Before first use, the
        // icon is always shown with the tips drawable.
        if (usedBookmark) {
            PreviewPageController paginationState = this.paginationState;
            NAEpubbook epubBook = paginationState.epubBook;
            // With no book on the controller, hasBookmark stays false and the icon is hidden.
            if (epubBook != null) {
                hasBookmark = AnnotationManager.hasBookmarkOnCurrentPage(paginationState.hostActivity, epubBook);
            }
            bookmarkIcon.setVisibility(hasBookmark ? android.view.View.VISIBLE : android.view.View.GONE);
        } else {
            bookmarkIcon.setVisibility(true ? android.view.View.VISIBLE : android.view.View.GONE);
            bookmarkIcon.setBackground(ContextCompat.getDrawable(this.context, R.drawable.reading_bookmark_tips));
        }
        NAEpubPreviewWebview webview = viewHolder.webview;
        // A ready web view only loads the chapter page, so the tag, listeners and touch handler
        // are set only on the other branch.
        if (webview.isReadyToShow()) {
            webview.loadContentWithPage(book.getPreviewWebviewCurrentChapterIndex(), pageIndex);
        } else {
            // The tag holds the position as text, for example "3" for row 3.
            webview.setTag(String.valueOf(position));
            EpubReaderPreviewActivity activity = this.activity;
            // Evaluation mode uses the first non-null hint (anchor, then page percentage, then
            // bookmark model), or else a plain page count. Each variant gets the controller's
            // display density and app channel.
            if (this.evaluatePagesEnabled) {
                webview.setupEvaluatePagesListener(book, activity);
                if (this.anchor != null) {
                    webview.evaluatePageCountsWithAnchor(book.getPreviewWebviewCurrentChapterIndex(), this.anchor, paginationState.getDisplayDensity(), paginationState.getAppChannel());
                } else if (this.pagePercentage != null) {
                    viewHolder.webview.evaluatePageCountsWithPagePercentage(book.getPreviewWebviewCurrentChapterIndex(), pagePercentage.doubleValue(), paginationState.getDisplayDensity(), paginationState.getAppChannel());
                } else if (bookmarkModel != null) {
                    webview.evaluatePageCountsWithEpubBookMarkModel(book.getPreviewWebviewCurrentChapterIndex(), bookmarkModel, paginationState.getDisplayDensity(), paginationState.getAppChannel());
                } else {
                    webview.evaluatePageCounts(book.getPreviewWebviewCurrentChapterIndex(), paginationState.getDisplayDensity(), paginationState.getAppChannel());
                }
            } else {
                // Normal mode hands the loading bar to the listener, then loads the mapped page of
                // the current chapter.
                webview.setupListener(book, activity, viewHolder.loadingBar);
                webview.loadContentWithPage(book.getPreviewWebviewCurrentChapterIndex(), pageIndex);
            }

            // The touch listener wraps this adapter with mode 4 and is attached to the row's touch
            // area.
            MultiActionTouchListener touchListener = new MultiActionTouchListener(this, 4);
            viewHolder.touchArea.setOnTouchListener(touchListener);
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.epub_gallery_row, parent, false);
        // The 60dp side allowance is subtracted from the row width below and added to the negative
        // horizontal margin of the bookmark area.
        int horizontalMargin = (int) AppUtils.dpToPx(itemView.getContext(), 60.0F);
        this.bookmarkState.getClass();

        ViewGroup.MarginLayoutParams layoutParams = (RecyclerView.LayoutParams) itemView.getLayoutParams();
        layoutParams.width = parent.getWidth() - horizontalMargin;
        // This assignment replaces the parent-based width, so the row ends up as the screen width
        // minus 60dp, at full screen height.
        layoutParams.width = AppUtils.getScreenWidth(itemView.getContext()) - horizontalMargin;
        layoutParams.height = AppUtils.getScreenHeight(itemView.getContext());
        itemView.setLayoutParams(layoutParams);
        EpubPageViewHolder viewHolder = new EpubPageViewHolder(itemView);
        viewHolder.touchArea = itemView.findViewById(R.id.holder_touch_area);
        NAEpubPreviewWebview webview = (NAEpubPreviewWebview) itemView.findViewById(R.id.epub_webview_preview);
        viewHolder.webview = webview;
        ProgressBar progressBar = (ProgressBar) itemView.findViewById(R.id.pb_loading);
        viewHolder.loadingBar = progressBar;
        RelativeLayout webviewArea = (RelativeLayout) itemView.findViewById(R.id.rl_epub_area);
        viewHolder.bookmarkIcon = (ImageView) itemView.findViewById(R.id.img_bookmark);
        RelativeLayout bookmarkWebviewArea = (RelativeLayout) itemView.findViewById(R.id.fl_bm_webview_area);
        // The web view starts hidden and the progress bar shown.
        webview.setVisibility(View.INVISIBLE);
        progressBar.setVisibility(View.VISIBLE);

        // The sizes come from the main reader web view. In landscape the larger value becomes the
        // width and in portrait the height; for example, 1080 by 1920 in landscape gives width
        // 1920 and height 1080.
        int webviewWidth = this.book.getReferenceMainWebviewWidthFromMainEpubWebview();
        int webviewHeight = this.book.getReferenceMainWebviewHeightFromMainEpubWebview();
        if (AppUtils.getOrientation(itemView.getContext()) == Configuration.ORIENTATION_LANDSCAPE) {
            if (webviewWidth > webviewHeight) {
                webview.getLayoutParams().width = webviewWidth;
                webview.getLayoutParams().height = webviewHeight;
            } else {
                webview.getLayoutParams().width = webviewHeight;
                webview.getLayoutParams().height = webviewWidth;
            }
            // The bookmark area is scaled to 0.55 in landscape and 0.67 in portrait.
            bookmarkWebviewArea.setScaleX(0.55F);
            bookmarkWebviewArea.setScaleY(0.55F);
        } else {
            if (webviewWidth > webviewHeight) {
                webview.getLayoutParams().width = webviewHeight;
                webview.getLayoutParams().height = webviewWidth;
            } else {
                webview.getLayoutParams().width = webviewWidth;
                webview.getLayoutParams().height = webviewHeight;
            }
            bookmarkWebviewArea.setScaleX(0.67F);
            bookmarkWebviewArea.setScaleY(0.67F);
        }
        int horizontalPadding = (int) AppUtils.dpToPx(this.context, 16.0F);
        webview.setWebviewArea(webviewArea);
        int verticalPadding = (int) AppUtils.dpToPx(this.context, 10.0F);
        // Each dp term is cast to int separately; at density 2 the margins are -(32+120) = -152 px
        // horizontally and -20 px vertically.
        webview.settingEpubMargins0(bookmarkWebviewArea,
                -horizontalPadding - (int) AppUtils.dpToPx(this.context, 60.0F),
                -verticalPadding);
        // The padding matches the 16dp and 10dp values used for the negative margins.
        webviewArea.setPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding);
        // The bookmark area is moved up by 30dp.
        bookmarkWebviewArea.setTranslationY(0.0F - AppUtils.dpToPx(itemView.getContext(), 30.0F));
        PreviewPageController controller = this.activity.controller;
        controller.settingsStore.getClass();
        // The theme name and night-mode flag from ReaderPrefs pick the page background colour
        // given to the web view.
        String theme = ReaderPrefs.getThemeName();
        boolean isNightMode = ReaderPrefs.isNightMode();
        controller.bookmarkService.getClass();
        webview.setWebviewBackgroundColor(ReadingProgressHelper.getPageBackgroundColor(theme, isNightMode));
        return viewHolder;
    }
}
