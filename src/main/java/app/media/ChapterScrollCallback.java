/*
 * Runs after a chapter is laid out in the EPUB preview, rebuilding the adapter and then syncing
 * the toolbar, the progress display and the visible page. While the controller is still loading,
 * both tags only forward the position to onPageScrolled and clear the loading flag. Otherwise they
 * update progress, scroll to the bookmark page index, turn to the given position using the pending
 * flag, reset that flag, and wire the memory-point button and the chapter arrows. Tag 0 also
 * restores a saved location: it finds which page slice of the current chapter holds lastProgress,
 * mirrors the result for right-to-left books, scrolls there, and clears lastProgress.
 */
package app.media;

import com.caldenor.epubreader.EpubReaderPreviewActivity;
import com.caldenor.quadero.view.FastScrollLinearLayoutManager;

import app.epub.preview.PreviewPageController;
import ui.epub.EpubPreviewAdapter;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class ChapterScrollCallback implements Function0 {
    public final EpubReaderPreviewActivity activity;
    /**
     * Passed to updateProgress and turnPage. In tag 0 it also serves as the number of pages in the
     * chapter when the saved location is sliced.
     */
    public final int position;
    public final int tag;

    @Override
    public final Object invoke() {
        int tag = this.tag;
        EpubReaderPreviewActivity activity = this.activity;
        switch (tag) {
            case 0: {
                EpubPreviewAdapter adapter = new EpubPreviewAdapter(
                        activity,
                        activity.activity,
                        activity.controller,
                        activity.book,
                        activity.adapterListener);
                activity.adapter = adapter;
                activity.recyclerView.setAdapter(adapter);

                PreviewPageController controller = activity.controller;
                // While loading, everything below is skipped. The flag is cleared so that the next
                // callback takes the full path.
                if (controller.isLoading) {
                    controller.onPageScrolled(position);
                    activity.controller.isLoading = false;
                    break;
                }

                int currentChapter = controller.epubBook.getPreviewWebviewCurrentChapterIndex();
                int chapterPages = controller.pageHelper.bookMarkPageIndex;
                // The chapter index is 0-based, so 1 is added to get the chapter number shown to
                // the user.
                controller.activity.updateProgress(currentChapter + 1, chapterPages, position);
                FastScrollLinearLayoutManager layoutManager = controller.activity.layoutManager;
                if (layoutManager != null) {
                    controller.activity.scrollToPage(layoutManager, chapterPages);
                }

                activity.turnPage(position, activity.pendingFlag);
                // The pending flag applies to a single page turn only.
                activity.pendingFlag = false;
                activity.bottomToolbar.setIvMemoryPoint(new PreviewClickListener(activity, 2));

                boolean rtl = activity.book.isReadingDirectionRightToLeft(activity.activity);
                activity.bottomToolbar.updateChapterArrows(activity.controller.isLastChapter(), !rtl);

                // -1 means there is no saved location to restore. The value is reset to -1 below,
                // so a restore happens at most once per saved value.
                if (activity.lastProgress != -1) {
                    // each chapter spans 10000 units, split evenly among its pages
                    int chunkSize = (int) ((1.0F / position) * 10000.0F);
                    // Example: chapter index 2 gives a base of 20000. With 4 pages, chunkSize is
                    // 2500.
                    int base = activity.book.getPreviewWebviewCurrentChapterIndex() * 10000;
                    int savedLocation = activity.lastProgress;
                    if (rtl) {
                        // For right-to-left reading the saved value is measured from the other end
                        // of the toolbar's range, so it is mirrored against the toolbar maximum.
                        savedLocation = activity.bottomToolbar.getMax() - savedLocation;
                    }
                    int pageIndex = 0;
                    // With one page or fewer the loop is skipped and page 0 is used. A location
                    // that falls outside every slice also leaves page 0.
                    if (position > 1) {
                        for (int i = 1; i <= position; i++) {
                            int lowerBound = (i - 1) * chunkSize + base;
                            int upperBound = chunkSize * i + base;
                            // Example: with 4 pages in chapter 2 and a saved value of 25100, the
                            // slices start at 20000, 22500 and 25000, so the third slice matches
                            // and pageIndex is 2.
                            if (savedLocation >= lowerBound && savedLocation < upperBound) {
                                pageIndex = i - 1;
                                break;
                            }
                        }
                    }
                    // Right-to-left pages are counted from the end, so the index is mirrored
                    // against the last page index.
                    int targetIndex = rtl ? position - 1 - pageIndex : pageIndex;
                    // Example: with 4 pages in right-to-left mode, pageIndex 2 becomes 4 - 1 - 2 =
                    // 1.
                    activity.scrollToPage(activity.layoutManager, targetIndex);
                    activity.lastProgress = -1;
                }
                break;
            }
            // Same steps as tag 0 up to the chapter arrows, but no saved location is restored.
            default: {
                EpubPreviewAdapter adapter = new EpubPreviewAdapter(
                        activity,
                        activity.activity,
                        activity.controller,
                        activity.book,
                        activity.adapterListener);
                activity.adapter = adapter;
                activity.recyclerView.setAdapter(adapter);

                PreviewPageController controller = activity.controller;
                if (controller.isLoading) {
                    controller.onPageScrolled(position);
                    activity.controller.isLoading = false;
                    break;
                }

                int currentChapter = controller.epubBook.getPreviewWebviewCurrentChapterIndex() + 1;
                int chapterPages = controller.pageHelper.bookMarkPageIndex;
                controller.activity.updateProgress(currentChapter, chapterPages, position);
                FastScrollLinearLayoutManager layoutManager = controller.activity.layoutManager;
                if (layoutManager != null) {
                    controller.activity.scrollToPage(layoutManager, chapterPages);
                }

                activity.turnPage(position, activity.pendingFlag);
                activity.pendingFlag = false;
                activity.bottomToolbar.setIvMemoryPoint(new PreviewClickListener(activity, 2));

                boolean rtl = activity.book.isReadingDirectionRightToLeft(activity.activity);
                activity.bottomToolbar.updateChapterArrows(activity.controller.isLastChapter(), !rtl);
                break;
            }
        }
        return Unit.INSTANCE;
    }

    public ChapterScrollCallback(EpubReaderPreviewActivity activity, int position, int tag) {
        this.tag = tag;
        this.activity = activity;
        this.position = position;
    }
}
