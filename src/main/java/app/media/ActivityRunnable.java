/*
 * Runnable posted against the EPUB preview activity, with the tag choosing the job. Tag 0 has the
 * page controller re-check the preview text and then hides the TTS loading state. Tag 1 refreshes
 * the current adapter, if one is set. Any other tag saves reading progress: it takes the current
 * page and chapter from the controller's book, turns the page into a fraction of the chapter,
 * converts that to overall progress through ReaderUtils, and stores it under the book's element
 * id.
 */
package app.media;

import androidx.recyclerview.widget.RecyclerView;

import com.caldenor.epubreader.EpubReaderPreviewActivity;
import com.caldenor.epubreader.book.NAEpubbook;
import com.caldenor.network.beans.sub.ElementDetail;

import app.bitmap.ReadingProgressHelper;
import app.epub.preview.PreviewPageController;
import app.log.ReaderUtils;

public final class ActivityRunnable implements Runnable {
    public final EpubReaderPreviewActivity activity;
    public final int tag;

    @Override
    public final void run() {
        EpubReaderPreviewActivity activity = this.activity;
        switch (tag) {
            case 0: {
                PreviewPageController controller = activity.controller;
                controller.checkPreviewText(activity, activity.activity);
                activity.showTtsLoading(false);
                break;
            }
            case 1: {
                RecyclerView.Adapter adapter = activity.adapter;
                // The adapter may not be set yet when this runs, and then there is nothing to
                // refresh.
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
                break;
            }
            default: {
                PreviewPageController controller = activity.controller;
                // Progress is stored only for a full book, never for a preview.
                if (!controller.epubBook.isPreview()) {
                    ElementDetail bookmodel = controller.epubBook.getBookmodel();
                    int pageInChap = controller.toDisplayPageIndex(controller.epubBook.getPreviewWebviewCurrentPageIndex());
                    int totalPages = controller.epubBook.getPreviewWebviewChapterPageCount();
                    // Example: display page 3 of 10 chapter pages gives 0.3. Because of the cast
                    // this is floating-point division, so a page count of 0 gives Infinity or NaN
                    // rather than throwing.
                    double percent = (double) pageInChap / totalPages;
                    NAEpubbook book = controller.epubBook;
                    int chapterPages = book.getPreviewWebviewChapterPageCount();
                    int chapterIndex = controller.epubBook.getPreviewWebviewCurrentChapterIndex();
                    double progress = ReaderUtils.calculateReadProgress(book, percent, chapterPages, chapterIndex);
                    String elementId = bookmodel.getElementId();
                    controller.bookmarkService.getClass();
                    // The double progress is narrowed to float for storage.
                    ReadingProgressHelper.saveReaderSetting(activity, 139810, elementId, (float) progress);
                }
                break;
            }
        }
    }

    public ActivityRunnable(EpubReaderPreviewActivity activity, int tag) {
        this.tag = tag;
        this.activity = activity;
    }
}
