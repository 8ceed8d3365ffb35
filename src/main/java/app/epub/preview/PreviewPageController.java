/*
 * Supports the EPUB preview screen. It picks the font for Chinese script conversion, builds the
 * Intent that opens the reader, mirrors page indexes for right-to-left books, turns chapter and
 * page positions into a toolbar percentage, and searches bound pages for the first non-blank text.
 * That search runs checkPreviewText, then collectPageText, then PageTextCallback, which calls
 * collectPageText for the next page until text is found or the page count is reached. Most methods
 * read the public epubBook, activity and hostActivity fields, which this class never assigns, so
 * callers must set them first.
 */
package app.epub.preview;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;

import app.epub.html.AnnotationManager;
import app.epub.html.FontSizeHelper;
import app.bitmap.ReadingProgressHelper;
import app.reader.util.ReaderUtils;
import app.util.SearchHistoryHolder;
import app.util2.AppUtils;
import app.media.EpubModel;
import app.models2.ItemList;
import prefs.ReaderPrefs;
import ui.epub.EpubPageViewHolder;

import com.caldenor.base.BaseReaderActivity;
import com.caldenor.base.ReaderCallback;
import com.caldenor.prisaria.BookDetailCallback;
import com.caldenor.prisaria.ResultCallback2;
import com.caldenor.epubreader.EpubReaderPreviewActivity;
import com.caldenor.epubreader.book.NAEpubbook;
import com.caldenor.epubreader.epubReaderMVP.ChineseTransferMode;
import com.caldenor.epubreader.epubReaderMVP.EpubTextSearch;
import com.caldenor.epubreader.epubReaderMVP.NAEpubWebview;
import com.caldenor.epubreader.epubReaderMVP.TextFontType;
import com.caldenor.view.ReaderLightView;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;

public final class PreviewPageController implements ReaderCallback {
    public EpubReaderPreviewActivity activity;
    public int totalPages;
    public Handler recyclerView;
    public boolean isLoading;
    public NAEpubbook epubBook;
    public ExecutorService executor;
    public ReadingProgressHelper bookmarkService;
    public EpubModel pageHelper;
    public EpubReaderPreviewActivity hostActivity;
    public ReaderPrefs settingsStore;

    /**
     * Checks run in order, so a book flagged both simplified and traditional reaches the user font
     * only under TRANSFER_ZHT. E.g. a traditional-only book read in TRANSFER_ZHT skips all three
     * checks and returns fontSetting, while a simplified book read in TRANSFER_ZHS returns the
     * system font.
     */
    public static TextFontType resolveFontSetting(ChineseTransferMode transferMode, NAEpubbook epubBook) {
        boolean isTraditional = epubBook.isTraditionalChinese();
        boolean isSimplified = epubBook.isSimplifiedChinese();
        TextFontType fontSetting = epubBook.getUserTextFontSetting();
        TextFontType systemFont = TextFontType.SYSTEM_TEXT_FONT;

        // zhs reading + traditional book => system
        if (isTraditional && transferMode == ChineseTransferMode.TRANSFER_ZHS) {
            return systemFont;
        }

        // simplified book not read as zht => system
        if (isSimplified && transferMode != ChineseTransferMode.TRANSFER_ZHT) {
            return systemFont;
        }

        // non-Chinese book => system
        if (!isSimplified && !isTraditional) {
            return systemFont;
        }

        // Chinese with target match => user font
        return fontSetting;
    }

    /**
     * Fills a new Intent that has no target set. length becomes nowpage, and i selects the chapter
     * layout describer. If the NCX path from the book's top folder names an HTML file, the TOC is
     * sent as that path plus isweb=true; otherwise tocData is sent as EPUB_TOCDATA.
     */
    public static Intent buildReaderIntent(NAEpubbook epubBook, ItemList tocData, int length, int i) {
        Intent intent = new Intent();
        String ncxPath = app.log.ReaderUtils.findNcxPath(epubBook, epubBook.getFileTopPath());
        if (ncxPath.contains(".html") || ncxPath.contains(".htm") || ncxPath.contains(".xhtml")) {
            intent.putExtra("tocpath", app.log.ReaderUtils.findNcxPath(epubBook, epubBook.getFileTopPath()));
            intent.putExtra("isweb", "true");
            if (epubBook.getCurrentAnchor() != null) {
                intent.putExtra("extra_anchor", epubBook.getCurrentAnchor());
            }
        } else {
            intent.putExtra("EPUB_TOCDATA", tocData);
            if (epubBook.getCurrentAnchor() != null) {
                intent.putExtra("extra_anchor", epubBook.getCurrentAnchor());
            }
        }
        // 载入书签（如果未载入）
        if (epubBook.getBookmarks().size() == 0) {
            String bookId = epubBook.getBookmodel().getDocumentId() + "_" + epubBook.getBookmodel().getProductId();
            epubBook.setBookmarks(AnnotationManager.loadBookAnnotations(bookId));
        }
        intent.putExtra("EPUB_BOOKMARKS", epubBook.getBookmarks());
        intent.putExtra("book", epubBook.getBookmodel());
        intent.putExtra("nowpage", length);
        intent.putExtra("chapter", epubBook.getChapterLayoutDescriber(i));
        intent.putExtra("EPUB_IS_PREVIEW", epubBook.isPreview());
        intent.putExtra("EPUB_PREVIEW_MAX_CHAPTER", epubBook.getEpubPreviewMaxChapter());
        intent.putExtra("EPubBook", epubBook);
        return intent;
    }

    /**
     * Returns null for an HTML NCX path, the same test buildReaderIntent uses to send a path
     * instead of TOC data; otherwise fills a new ItemList through loadNavToc.
     */
    public static ItemList loadTocDataForPath(NAEpubbook epubBook, String basePath) {
        String ncxPath = app.log.ReaderUtils.findNcxPath(epubBook, basePath);
        if (ncxPath.contains(".html") || ncxPath.contains(".htm") || ncxPath.contains(".xhtml")) {
            return null;
        }
        ItemList tocData = new ItemList();
        app.log.ReaderUtils.loadNavToc(ncxPath, tocData, epubBook);
        return tocData;
    }

    /**
     * Only eventType 2 passes false to syncBrightness; every other value passes true.
     */
    @Override
    public final void onReaderEvent(int eventType, BaseReaderActivity activity, SearchHistoryHolder searchInfo) {
        if (eventType == 2) {
            ReaderLightView.syncBrightness(activity, false, searchInfo);
        } else {
            ReaderLightView.syncBrightness(activity, true, searchInfo);
        }
    }

    /**
     * Returns 80% of the larger reference webview dimension as a decimal string; e.g. width 1080
     * and height 1920 give "1536.0". Equal dimensions, including both 0, fall back to 80% of the
     * activity's screen width.
     */
    public final String computeTextScale(EpubReaderPreviewActivity activity) {
        int metadataWidth = epubBook.getReferenceMainWebviewWidthFromMainEpubWebview();
        int metadataHeight = epubBook.getReferenceMainWebviewHeightFromMainEpubWebview();
        if (metadataWidth > metadataHeight) {
            return String.valueOf(metadataWidth * 0.8);
        }
        if (metadataHeight > metadataWidth) {
            return String.valueOf(metadataHeight * 0.8);
        }
        int screenWidth = AppUtils.getScreenWidth(activity);
        return String.valueOf(screenWidth * 0.8);
    }

    public final String getAppChannel() {
        return ReaderUtils.getLineHeightEm(this.hostActivity.getApplicationContext());
    }

    public final int getDisplayDensity() {
        return FontSizeHelper.getCurrentFontSize(this.hostActivity.getApplicationContext());
    }

    /**
     * An index at or past totalPages ends the search with null. Only a page whose view holder is
     * currently bound can be read. Any other index gets null at once, which moves to the next page
     * by direct recursion on this thread. The last-page flag comes from book state, not from
     * pageIndex.
     */
    public final void collectPageText(int pageIndex, int totalPages, ResultCallback2 callback) {
        if (pageIndex >= totalPages) {
            callback.onResult(null);
            return;
        }

        PageTextCallback pageCallback = new PageTextCallback(this, pageIndex, totalPages, callback);

        boolean isLastPage = this.epubBook.isPreviewWebviewLastPage();

        EpubPageViewHolder holder = (EpubPageViewHolder) this.activity.recyclerView.findViewHolderForAdapterPosition(pageIndex);
        NAEpubWebview webView = (holder != null) ? holder.webview : null;

        if (webView != null) {
            webView.getAllTextInWebview(isLastPage, new BookDetailCallback(pageCallback, 2));
        } else {
            pageCallback.onResult(null);
        }
    }

    /**
     * For right-to-left reading the index is mirrored and clamped at 0. E.g. with 10 chapter
     * pages, index 2 becomes 7 and index 12 becomes 0. Left-to-right indexes pass through, and a
     * null book gives 0.
     */
    public final int toDisplayPageIndex(int currentPage) {
        NAEpubbook book = this.epubBook;
        if (book == null) return 0;
        int displayPage = currentPage;
        if (book.isReadingDirectionRightToLeft(this.hostActivity)) {
            int remaining = (book.getPreviewWebviewChapterPageCount() - 1) - displayPage;
            if (remaining <= 0) remaining = 0;
            displayPage = remaining;
        }
        return displayPage;
    }

    /**
     * Joins the whitespace-stripped text of every chapter from the current one to the last, only
     * to test whether any text remains. If none does, the empty-text toast is posted. Otherwise
     * the page search starts at the current page and is bounded by the current chapter's page
     * count.
     */
    public final void checkPreviewText(final Activity activity, EpubReaderPreviewActivity previewAct) {
        if (this.epubBook == null) {
            return;
        }

        int total = this.epubBook.getTotalChapters();
        int startIndex = this.epubBook.getPreviewWebviewCurrentChapterIndex();

        String accumulatedText = "";
        for (int i = startIndex; i < total; i++) {
            String chapterText = EpubTextSearch.getPlainText(i);
            if (chapterText != null) {
                // 移除所有空白
                accumulatedText = new StringBuilder().append(accumulatedText).append(chapterText.replaceAll("\\s+", "")).toString();
            }
        }

        if (accumulatedText.isEmpty()) {
            activity.runOnUiThread(new ActionClickListener(previewAct));
            return;
        }

        ResultCallback2 callback = new ResultCallback2(this, activity);

        int currentIndex = this.epubBook.getPreviewWebviewCurrentPageIndex();
        int chapterPages = this.epubBook.getPreviewWebviewChapterPageCount();
        collectPageText(currentIndex, chapterPages, callback);
    }

    /**
     * currentChapterIndex is 1-based: earlier chapters count whole, and the current one adds its
     * page fraction. E.g. chapter 2 of 4 at page index 9 of 20, left to right: displayPage 10,
     * overall 0.25 + 0.125 = 0.375, shown as 38. The cap of 100 also absorbs totalPages 0 with a
     * page of 1 or more, where the division gives infinity.
     */
    public final void updatePageProgress(int currentChapterIndex, int currentPageIndex, int totalPages) {
        // The raw index is stored before mirroring, so the book keeps the adapter position even
        // for right-to-left books.
        this.epubBook.setPreviewWebviewCurrentPageIndex(currentPageIndex);
        int displayPage = toDisplayPageIndex(currentPageIndex) + 1;
        int previousChapters = Math.max(currentChapterIndex - 1, 0);
        float totalChapters = this.epubBook.getTotalChapters();
        float chapterProgress = (float) Math.max(displayPage, 0) / (float) totalPages;
        float overall = previousChapters / totalChapters + chapterProgress / totalChapters;
        int progress = Math.min(Math.round(overall * 100.0f), 100);
        activity.bottomToolbar.setPagesText(139810, currentChapterIndex, displayPage, totalPages, progress);
    }

    public final boolean isLastChapter() {
        int total = this.epubBook.getTotalChapters();
        int current = this.epubBook.getPreviewWebviewCurrentChapterIndex();
        // The chapter index is 0-based here, so the last chapter is total - 1.
        return current == total - 1;
    }

    public final void onPageScrolled(int scrollFraction) {
        // scale by the ratio of stored pages to chapter pages, 0 when the chapter has none
        double chapterWindow = totalPages;
        double chapterPageCount = this.epubBook.getPreviewWebviewChapterPageCount();
        // E.g. scrollFraction 6, totalPages 10 and a 20-page chapter give 6 * 0.5 = 3, with the
        // cast truncating toward zero.
        int currentPage = (int) (scrollFraction * (chapterPageCount != 0.0 ? chapterWindow / chapterPageCount : 0.0));
        int chapterIndex = this.epubBook.getPreviewWebviewCurrentChapterIndex();
        // Nothing is updated unless the activity still holds its activity and layoutManager.
        if (activity.activity != null && activity.layoutManager != null) {
            activity.currentPageIndex = currentPage;
            // The chapter index is passed plus one because updatePageProgress treats it as
            // 1-based.
            activity.controller.updatePageProgress(chapterIndex + 1, currentPage, (int) chapterPageCount);
            activity.scrollToPage(activity.layoutManager, currentPage);
        }
    }

    /** Before another chapter opens: its reading starts again from the first page. */
    public final void resetPageState(EpubReaderPreviewActivity activity) {
        // The activity's index is reset even without a book; only the book update needs the null
        // check.
        activity.currentPageIndex = 0;
        if (this.epubBook != null) {
            this.epubBook.setPreviewWebviewCurrentPageIndex(0);
        }
    }

    /**
     * Unlike buildReaderIntent, this always reloads and replaces the bookmark list, using the same
     * documentId_productId key.
     */
    public final void loadBookmarks() {
        if (this.epubBook == null) return;
        String bookId = this.epubBook.getBookModel().getDocumentId() + "_" + this.epubBook.getBookModel().getProductId();
        ArrayList bookmarks = AnnotationManager.loadBookAnnotations(bookId);
        this.epubBook.setBookmarks(bookmarks);
    }
}
