/*
 * Runs one of several EPubReaderActivity jobs, chosen by taskId, usually off the UI thread, and
 * posts UI work back through runOnUiThread. Tasks 0 and 1 query the user's annotations. Task 2
 * saves reading progress, and task 3 refreshes the book's disableTcToSc and disableTts settings
 * from the server into the model and local database. Task 4 compares the local reading position
 * with the server's and may show a prompt. Task 5 reloads the current position, and any other id
 * reloads bookmarks into the three page webviews. Any Throwable, checked ones included, is
 * rethrown without being wrapped.
 */
package com.caldenor.epubreader.epubReaderMVP;

import app.download.BookDownloader;
import app.download2.BackgroundTask2;
import app.bitmap.ReadingProgressHelper;
import app.bookcase.model.SessionManager;
import app.log.DebugUtils;
import app.log.ReaderUtils;
import app.network.api.ApiService;
import database.LocalDatabase;
import com.caldenor.prisaria.view.StaticActionRunnable;
import com.caldenor.epubreader.book.NAEpubbook;
import com.caldenor.network.Result;
import com.caldenor.network.beans.BookDetailBean;
import com.caldenor.network.beans.BookcaseListBean;
import com.caldenor.network.beans.sub.ElementDetail;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref.ObjectRef;
import kotlin.text.StringsKt;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;

public final class EPubReaderRunnable implements Runnable {
    /**
     * Values 0 to 5 pick a named job; every other value falls to the bookmark refresh.
     */
    public final int taskId;
    public final EPubReaderActivity activity;

    public EPubReaderRunnable(EPubReaderActivity ePubReaderActivity, int i) {
        this.taskId = i;
        this.activity = ePubReaderActivity;
    }

    @Override
    public final void run() {
        try {
            switch (this.taskId) {
                case 0:
                    EPubReaderActivity ePubReaderActivity = this.activity;
                    int i = EPubReaderActivity.defaultValue;
                    ePubReaderActivity.api_queryUserAnnotationsAPI();
                    return;
                case 1:
                    EPubReaderActivity ePubReaderActivity2 = this.activity;
                    int i2 = EPubReaderActivity.defaultValue;
                    ePubReaderActivity2.api_queryUserAnnotationsAPI();
                    return;
                case 2:
                    EPubReaderActivity ePubReaderActivity3 = this.activity;
                    int i3 = EPubReaderActivity.defaultValue;
                    DebugUtils.applyDeviceWorkaround("");
                    EPubReaderPresenter epubReaderPresenter = ePubReaderActivity3.getEpubReaderPresenter();
                    // Preview books skip the progress save, but the StaticActionRunnable below is
                    // still posted.
                    if (!epubReaderPresenter.getEpubbook().isPreview()) {
                        DebugUtils.applyDeviceWorkaround("");
                        ElementDetail bookmodel = epubReaderPresenter.getEpubbook().getBookmodel();
                        NAEpubbook epubBook = epubReaderPresenter.getEpubbook();
                        // Progress comes from the main webview's page percentage, its current
                        // chapter's page count and its chapter index.
                        double calculateReadProgress = ReaderUtils.calculateReadProgress(epubBook, epubReaderPresenter.getEpubbook().getReferenceMainWebviewPagePercentage(), epubBook.getReferenceCurrentChapterPageCountFromMainEpubWebview(), epubBook.getReferenceCurrentChapterIndexFromMainEpubWebview());
                        String elementId = bookmodel.getElementId();
                        // The double progress is narrowed to float and stored under the book's
                        // element id.
                        ReadingProgressHelper.saveReaderSetting(ePubReaderActivity3, 139810, elementId, (float) calculateReadProgress);
                    }
                    ePubReaderActivity3.runOnUiThread(new StaticActionRunnable(2));
                    return;
                case 3:
                    EPubReaderActivity ePubReaderActivity4 = this.activity;
                    int i4 = EPubReaderActivity.defaultValue;
                    ElementDetail bookModel = ePubReaderActivity4.getEpubReaderPresenter().getEpubbook().getBookModel();
                    String productId = bookModel.getProductId();
                    String channelId = bookModel.getChannelId();
                    String elementId2 = bookModel.getElementId();
                    // All three ids must be non-empty; otherwise the task does nothing.
                    if (productId != null && productId.length() != 0 && channelId != null && channelId.length() != 0 && elementId2 != null && elementId2.length() != 0) {
                        // Channel "0" uses getBookDetail on the type-11 service and "1" uses the
                        // type-2 service. Any other channel, such as "2", asks the type-8 service
                        // for library book detail.
                        Result bookDetail = channelId.equals("0") ? ApiService.getInstanceOfType11().getBookDetail(productId) : channelId.equals("1") ? ApiService.getInstanceOfType2().getBookDetail(productId) : ApiService.getInstanceOfType8().getLibraryBookDetail(productId, "YOUR_LIBRARY_KEY");
                        // A failed call or an empty bean ends the task quietly, leaving the model
                        // and database unchanged.
                        if (bookDetail.isSuccess()) {
                            BookDetailBean bookDetailBean = (BookDetailBean) bookDetail.getResultBean();
                            if (bookDetailBean != null) {
                                String disableTcToSc = bookDetailBean.getDisableTcToSc();
                                String disableTts = bookDetailBean.getDisableTts();
                                // The in-memory model is updated before the database, so a failure
                                // in updateRow leaves the model already changed.
                                ePubReaderActivity4.getEpubReaderPresenter().getEpubbook().getBookModel().setDisableTcToSc(disableTcToSc);
                                ePubReaderActivity4.getEpubReaderPresenter().getEpubbook().getBookModel().setDisableTts(disableTts);
                                // Each column is written by its own update on rows whose elementID
                                // matches this book.
                                LocalDatabase.database.updateRow(LocalDatabase.tableNames[2], new String[]{"disableTcToSc"}, new String[]{disableTcToSc}, "elementID=?", new String[]{elementId2});
                                LocalDatabase.database.updateRow(LocalDatabase.tableNames[2], new String[]{"disableTts"}, new String[]{disableTts}, "elementID=?", new String[]{elementId2});
                                return;
                            }
                            return;
                        }
                        return;
                    }
                    return;
                case 4:
                    EPubReaderActivity ePubReaderActivity5 = this.activity;
                    int i5 = EPubReaderActivity.defaultValue;
                    ElementDetail bookModel4 = ePubReaderActivity5.getEpubReaderPresenter().getEpubbook().getBookModel();
                    BookDownloader bookDownloader = BookDownloader.getInstance();
                    // The remote position is compared only while the network is connected.
                    if (bookDownloader.isNetworkConnected(SessionManager.mainApp)) {
                        String channelId2 = bookModel4.getChannelId();
                        // A numeric channel other than 0 uses the second service; everything else the first
                        Result bookcaseByProduct = (channelId2 != null && channelId2.length() != 0 && StringsKt.toIntOrNull(bookModel4.getChannelId()) != null && !StringsKt.toIntOrNull(bookModel4.getChannelId()).equals(0)) ? ApiService.getInstanceOfType2().getElementsByProduct(bookModel4.getPublicationId()) : ApiService.getInstanceOfType11().getElementsByProduct(bookModel4.getPublicationId());
                        if (bookcaseByProduct.isSuccess()) {
                            ArrayList<ElementDetail> data = ((BookcaseListBean) bookcaseByProduct.getResultBean()).getData();
                            ObjectRef objectRef = new ObjectRef();
                            // Takes the first server element whose non-empty publicationId equals
                            // the book's; with no match the task ends at the null check.
                            Iterator<ElementDetail> it = data.iterator();
                            while (true) {
                                if (it.hasNext()) {
                                    ElementDetail next = it.next();
                                    String publicationId = next.getPublicationId();
                                    if (publicationId != null && publicationId.length() != 0 && Intrinsics.areEqual(bookModel4.getPublicationId(), next.getPublicationId())) {
                                        objectRef.element = next;
                                        break;
                                    }
                                } else {
                                    break;
                                }
                            }
                            if (objectRef.element == null) {
                                return;
                            }
                            // Both modified stamps are read with minute precision; a stamp in
                            // another format throws ParseException, which is rethrown unchecked.
                            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm");
                            Date parse = simpleDateFormat.parse(((ElementDetail) objectRef.element).getModified());
                            Date parse2 = simpleDateFormat.parse(bookModel4.getModified());
                            if (parse != null && parse2 != null) {
                                double parseDouble = Double.parseDouble(bookModel4.getPosition());
                                double d = 10000;
                                // Positions are cut to four decimals before comparing, for example
                                // 0.123456 becomes floor(1234.56)/10000 = 0.1234.
                                double floor = Math.floor(parseDouble * d) / d;
                                double floor2 = Math.floor(Double.parseDouble(((ElementDetail) objectRef.element).getPosition()) * d) / d;
                                // A negative position on either side skips the comparison.
                                if (!(floor < 0.0d) && !(floor2 < 0.0d)) {
                                    double parseDouble2 = Double.parseDouble(bookModel4.getPosition());
                                    double d2 = 100;
                                    // The positions are shown as percentages with two decimals,
                                    // e.g. 0.4567 becomes "45.67", formatted in the default
                                    // locale.
                                    String format = String.format("%.2f", Double.valueOf(parseDouble2 * d2));
                                    String format2 = String.format("%.2f", Double.valueOf(Double.parseDouble(((ElementDetail) objectRef.element).getPosition()) * d2));
                                    // The prompt is shown only when the server copy is the same
                                    // age or newer and the positions differ by at least 0.0001.
                                    // For example, server 10:05 against local 10:00 with 0.5000
                                    // against 0.1234 posts it. Server 09:59, or 0.12349 against
                                    // 0.12345 (both 0.1234), returns.
                                    if ((!parse.after(parse2) && !parse.equals(parse2)) || Math.abs(floor - floor2) < 1.0E-4d) {
                                        return;
                                    }
                                    // The task gets the local and server percent strings and the
                                    // ref holding the matching server element.
                                    ePubReaderActivity5.runOnUiThread(new BackgroundTask2(ePubReaderActivity5, format, format2, objectRef));
                                    return;
                                }
                                return;
                            }
                            return;
                        }
                        return;
                    }
                    return;
                case 5:
                    EPubReaderActivity ePubReaderActivity6 = this.activity;
                    int i6 = EPubReaderActivity.defaultValue;
                    // Reloads at the presenter's current chapter and the offset of its start
                    // position.
                    ePubReaderActivity6.reloadPosition(ePubReaderActivity6.getEpubReaderPresenter().getCurrentChapterIndex(), ePubReaderActivity6.getEpubReaderPresenter().getStartPosition().offset);
                    return;
                default:
                    EPubReaderActivity ePubReaderActivity7 = this.activity;
                    // Bookmarks are loaded first so the marks redrawn below come from the fresh
                    // set. getWebviews must hold at least three entries, and each is refreshed
                    // only if ready to show.
                    ePubReaderActivity7.getEpubReaderPresenter().loadBookmarks();
                    if (ePubReaderActivity7.getWebviews().get(0).isReadyToShow()) {
                        ePubReaderActivity7.getWebviews().get(0).showMarksSpan(ePubReaderActivity7.getWebviews().get(0).getCurrentChapterIndex());
                        ePubReaderActivity7.getWebviews().get(0).getNotePositionAtPage(ePubReaderActivity7.getWebviews().get(0).getCurrentPageIndex());
                        ePubReaderActivity7.getWebviews().get(0).updateEpubActivityPageInfo();
                    }
                    if (ePubReaderActivity7.getWebviews().get(1).isReadyToShow()) {
                        ePubReaderActivity7.getWebviews().get(1).showMarksSpan(ePubReaderActivity7.getWebviews().get(1).getCurrentChapterIndex());
                        ePubReaderActivity7.getWebviews().get(1).getNotePositionAtPage(ePubReaderActivity7.getWebviews().get(1).getCurrentPageIndex());
                        ePubReaderActivity7.getWebviews().get(1).updateEpubActivityPageInfo();
                    }
                    if (ePubReaderActivity7.getWebviews().get(2).isReadyToShow()) {
                        ePubReaderActivity7.getWebviews().get(2).showMarksSpan(ePubReaderActivity7.getWebviews().get(2).getCurrentChapterIndex());
                        ePubReaderActivity7.getWebviews().get(2).getNotePositionAtPage(ePubReaderActivity7.getWebviews().get(2).getCurrentPageIndex());
                        ePubReaderActivity7.getWebviews().get(2).updateEpubActivityPageInfo();
                        return;
                    }
                    return;
            }
        } catch (Throwable thrown) {
            // sneakyThrow never returns normally; the throw lets the compiler treat this path as
            // ending the method.
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows checked exceptions (such as ParseException) without declaring them
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // Because of erasure this cast is unchecked at runtime, so the original exception escapes
        // unchanged and without a ClassCastException.
        throw (T) thrown;
    }
}
