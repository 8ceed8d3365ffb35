/*
 * Handles a tap on one of the two format choices in BookDetailActivity's format dialog: type 0
 * opens the book as "epub", any other type as "pdf". Both paths share the activity's isOpeningBook
 * flag, so taps made while it is set start no further read. Otherwise a tap sets the reader list
 * flag, shows the cache dialog and hands the book to DownloadManager with the activity's download
 * listener. Both paths end by dismissing the format dialog.
 */
package com.caldenor.prisaria;

import android.view.View;

import com.caldenor.base.BaseReaderActivity;
import com.caldenor.network.beans.sub.ElementDetail;

import app.log.DebugUtils;
import app.download2.DownloadManager;

public final class BookTypeClickListener implements View.OnClickListener {

    /**
     * Selects the format string: 0 gives "epub", every other value gives "pdf".
     */
    public final int type;
    public final BookDetailActivity detailActivity;
    public final ElementDetail elementDetail;
    /**
     * Used as the context that starts reading and sends the error report; detailActivity is the
     * one whose flags, dialogs and listener are read and changed.
     */
    public final BookDetailActivity launchActivity;

    public BookTypeClickListener(BookDetailActivity bookDetailActivity, ElementDetail elementDetail, BookDetailActivity launchActivity, int type) {
        this.type = type;
        this.detailActivity = bookDetailActivity;
        this.elementDetail = elementDetail;
        this.launchActivity = launchActivity;
    }

    @Override  // android.view.View$OnClickListener
    public final void onClick(View view) {
        switch(this.type) {
            case 0: {
                BookDetailActivity bookDetailActivity = this.detailActivity;
                BookDetailActivity readerLauncher = this.launchActivity;
                // Once the flag is set, later taps skip straight to dismissing the dialog; nothing
                // in this class clears it again.
                if(!bookDetailActivity.isOpeningBook) {
                    bookDetailActivity.isOpeningBook = true;
                    // The static reader flag is set before startReadingNow is called, so it
                    // already holds this list type when reading begins.
                    BaseReaderActivity.readerFlag = bookDetailActivity.bookListType;
                    ElementDetail detail = this.elementDetail;
                    if(detail != null) {
                        bookDetailActivity.bookCacheHelper.showDialog();
                        // isFreePrice combines the activity's list type with the item's price to
                        // produce the free flag passed to the download manager.
                        DownloadManager.getInstance().startReadingNow(readerLauncher, detail, "epub", BookDetailActivity.isFreePrice(bookDetailActivity.bookListType, detail.getPrice()), bookDetailActivity.downloadListener);
                    }
                    else {
                        // With no detail data nothing is opened and the flag stays set; only a
                        // background report is uploaded.
                        DebugUtils.uploadInBackground(readerLauncher, "user", "showSelectBookTypeDialog 4794 fBookData == null");
                    }
                }
                // The dialog closes whether a read was started, skipped because one was already
                // opening, or refused for missing data.
                bookDetailActivity.formatDialog.dismiss();
                return;
            }
            default: {
                BookDetailActivity bookDetailActivity = this.detailActivity;
                BookDetailActivity readerLauncher = this.launchActivity;
                if(!bookDetailActivity.isOpeningBook) {
                    bookDetailActivity.isOpeningBook = true;
                    BaseReaderActivity.readerFlag = bookDetailActivity.bookListType;
                    ElementDetail detail = this.elementDetail;
                    if(detail != null) {
                        bookDetailActivity.bookCacheHelper.showDialog();
                        // Same steps as case 0; only the "pdf" format string differs.
                        DownloadManager.getInstance().startReadingNow(readerLauncher, detail, "pdf", BookDetailActivity.isFreePrice(bookDetailActivity.bookListType, detail.getPrice()), bookDetailActivity.downloadListener);
                    }
                    else {
                        DebugUtils.uploadInBackground(readerLauncher, "user", "showSelectBookTypeDialog 4794 fBookData == null");
                    }
                }
                bookDetailActivity.formatDialog.dismiss();
            }
        }
    }
}
