/*
 * Routes taps on the EPUB preview screen to one action, chosen by the id given at construction.
 * The actions open the table of contents, leave the preview to buy or subscribe, jump to the first
 * page, go back, or open search. All state comes from the wrapped preview activity, mainly its
 * PreviewPageController and book. Results leave either through startActivityForResult, or through
 * setResult followed by finish.
 */
package app.media;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import app.analytics.BookListRepository;
import app.epub.preview.PreviewPageController;
import app.support.AnalyticsTracker;
import app.support.CategoryLookup;

import com.facebook.login.ProxySettings;
import com.caldenor.allreaders.ReaderTocActivity;
import com.caldenor.epubreader.EpubReaderPreviewActivity;
import com.caldenor.epubreader.book.NAEpubbook;
import com.caldenor.epubreader.epubReaderMVP.EpubReaderSearchActivity;
import com.caldenor.network.beans.sub.ChannelListDetail;
import com.caldenor.network.beans.sub.ElementDetail;

import java.util.ArrayList;

public final class PreviewClickListener implements View.OnClickListener {
    public final EpubReaderPreviewActivity activity;
    /**
     * Picks the branch in onClick: 0 opens contents, 1 buys or subscribes, 2 goes to the first
     * page and 3 goes back, while 4 and any other value open search.
     */
    public final int actionId;

    public PreviewClickListener(EpubReaderPreviewActivity epubReaderPreviewActivity, int i) {
        this.actionId = i;
        this.activity = epubReaderPreviewActivity;
    }

    @Override
    public final void onClick(View view) {
        ChannelListDetail channelListDetail = null;
        EpubReaderPreviewActivity epubReaderPreviewActivity = this.activity;
        switch (this.actionId) {
            case 0:
                PreviewPageController pageController = epubReaderPreviewActivity.controller;
                NAEpubbook epubBook = pageController.epubBook;
                Intent buildReaderIntent = null;
                // With no book loaded the intent stays null and the tap does nothing. The book's
                // current page and chapter are passed along with the contents data.
                if (epubBook != null) {
                    buildReaderIntent = PreviewPageController.buildReaderIntent(epubBook, pageController.pageHelper.tocData, epubBook.getPreviewWebviewCurrentPageIndex(), pageController.epubBook.getPreviewWebviewCurrentChapterIndex());
                }
                if (buildReaderIntent == null) {
                    return;
                }
                // setClass replaces whatever component buildReaderIntent set, so its extras go to
                // ReaderTocActivity, and the result comes back under request code 1000.
                buildReaderIntent.setClass(view.getContext(), ReaderTocActivity.class);
                epubReaderPreviewActivity.startActivityForResult(buildReaderIntent, 1000);
                return;
            case 1:
                // A view with no context makes the tap a no-op.
                if (view.getContext() != null) {
                    PreviewPageController previewPageController = epubReaderPreviewActivity.controller;
                    Context context = view.getContext();
                    boolean isPreview = epubReaderPreviewActivity.book.isPreview();
                    ElementDetail bookModel = previewPageController.epubBook.getBookModel();
                    EpubReaderPreviewActivity hostActivity = previewPageController.activity;
                    // A null price or the string "0" counts as free. Anything else, such as "120",
                    // is a paid book: an analytics event is logged under its category path, and
                    // the host finishes with code 30583 carrying the book.
                    if (bookModel.getPrice() != null && !bookModel.getPrice().equals("0")) {
                        AnalyticsTracker.getInstance().sendEvent(context, CategoryLookup.getInstance().getChinesePathById(bookModel.getCategoryId()), "試閱加入購物車", bookModel.getTitle());
                        app.analytics2.AnalyticsTracker.INSTANCE.logPreviewBuy(context, bookModel);
                        Intent intent = new Intent();
                        intent.putExtra("EpubBook", hostActivity.book);
                        hostActivity.setResult(30583, intent);
                        hostActivity.finish();
                        return;
                    }
                    // A free preview searches the cached channel list for the channel whose id
                    // equals the book's channel id, and the first match wins.
                    if (isPreview) {
                        for (ChannelListDetail candidate : (ArrayList<ChannelListDetail>) new BookListRepository(ProxySettings.getDomain(hostActivity.activity)).getChannelsCached(hostActivity)) {
                            if (candidate.getId().equals(bookModel.getChannelId())) {
                                channelListDetail = candidate;
                                break;
                            }
                        }
                        // A match finishes with code 1025 and carries that channel's id, name and
                        // icon URL.
                        if (channelListDetail != null) {
                            Intent intent2 = new Intent();
                            intent2.putExtra("channelId", channelListDetail.getId());
                            intent2.putExtra("channelName", channelListDetail.getChineseName());
                            intent2.putExtra("channelIconUrl", channelListDetail.getIconUrl());
                            intent2.putExtra("EpubBook", hostActivity.book);
                            hostActivity.setResult(1025, intent2);
                            hostActivity.finish();
                            return;
                        }
                        // With no match the host still finishes with 1025, but with channel id
                        // "1", a fixed name and an empty icon URL.
                        Intent intent3 = new Intent();
                        intent3.putExtra("channelId", "1");
                        intent3.putExtra("channelName", "Prisaria");
                        intent3.putExtra("channelIconUrl", "");
                        intent3.putExtra("EpubBook", hostActivity.book);
                        hostActivity.setResult(1025, intent3);
                        hostActivity.finish();
                        return;
                    }
                    // A free book that isn't a preview finishes with code 34952 and no data.
                    hostActivity.setResult(34952);
                    hostActivity.finish();
                    return;
                }
                return;
            case 2:
                epubReaderPreviewActivity.scrollToPage(epubReaderPreviewActivity.layoutManager, 0);
                return;
            case 3:
                epubReaderPreviewActivity.onBackPressed();
                return;
            case 4:
                // Search opens under request code 1129 with the book as an extra, and the default
                // branch does the same for any unlisted id.
                Intent intent4 = new Intent(epubReaderPreviewActivity, EpubReaderSearchActivity.class);
                intent4.putExtra("EpubBook", epubReaderPreviewActivity.book);
                epubReaderPreviewActivity.startActivityForResult(intent4, 1129);
                return;
            default:
                Intent intent5 = new Intent(epubReaderPreviewActivity, EpubReaderSearchActivity.class);
                intent5.putExtra("EpubBook", epubReaderPreviewActivity.book);
                epubReaderPreviewActivity.startActivityForResult(intent5, 1129);
                return;
        }
    }
}
