/*
 * Runs one of two jobs for BookcaseItemsModuleFragment, chosen by which constructor built it: the
 * (selected, fragment) order sets mode 0 and the (fragment, selected) order sets mode 1. Mode 0
 * treats selected as pairs of publication id and file type. For each pair it loads the book's
 * stored row from the local database into an ElementDetail and queues a download. Mode 1 hands
 * selected to the fragment as its loaded books, refreshes the grid adapter, leaves edit mode and
 * closes the loading and confirm dialogs.
 */
package app.bookcase3;


import com.caldenor.prisaria.fragment.bookcase.MyContentItemsAdapter;
import android.app.Dialog;
import android.database.Cursor;

import kotlin.jvm.internal.Intrinsics;
import database.LocalDatabase;
import app.download2.DownloadManager;
import kotlin.Pair;
import com.caldenor.prisaria.fragment.bookcase.BookcaseItemsModuleFragment;
import com.caldenor.network.beans.sub.ElementDetail;
import com.caldenor.network.beans.sub.LoanDetail;

import java.util.ArrayList;

public final class SelectedItemsTask implements Runnable {
    public final BookcaseItemsModuleFragment fragment;
    public final ArrayList selected;
    public final int mode;

    public SelectedItemsTask(ArrayList selected, BookcaseItemsModuleFragment fragment) {
        this.mode = 0;
        this.selected = selected;
        this.fragment = fragment;
    }

    public SelectedItemsTask(BookcaseItemsModuleFragment fragment, ArrayList selected) {
        this.mode = 1;
        this.fragment = fragment;
        this.selected = selected;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0:
                // In mode 0, each element must be an Pair of publicationId and requested
                // file type, both strings.
                for (Pair pair : (ArrayList<Pair>) selected) {
                    String publicationId = (String) pair.getFirst();
                    String fileType = (String) pair.getSecond();
                    ElementDetail book;
                    // The query and all cursor reads run under the LocalDatabase class monitor, so they
                    // are serialised with other code locking the same object.
                    synchronized (LocalDatabase.class) {
                        String[] selectionArgs = {publicationId};
                        // The cursor reads below index into this array: 2 is bookId, 8 is name, 19
                        // to 21 are the loan columns and 27 is keywords. Reordering this array
                        // breaks every getString index.
                        String[] columns = {"appReadingProgress", "author", "bookId", "catalog", "flag", "infoMTime",
                                "isPDF", "mTime", "name", "pageNum", "productID", "totalPages", "type",
                                "webFileVersion", "elementID", "position", "direction", "channelID", "charge",
                                "loanId", "loanDate", "dueDate", "publicationId", "localSaveFileVersion",
                                "playTime", "mediaId", "haveRead", "keywords", "book_series", "publishDate", "size"};
                        Cursor cursor = LocalDatabase.database.query(LocalDatabase.tableNames[2], columns, "publicationId=?", selectionArgs, null);
                        if (cursor == null) {
                            book = null;
                        } else {
                            book = null;
                            try {
                            // Each matching row builds a fresh ElementDetail and overwrites book,
                            // so when one publicationId has several rows only the last is used;
                            // with no rows, book stays null and the pair is skipped.
                            while (cursor.moveToNext()) {
                                book = new ElementDetail();
                                book.setDocumentId(cursor.getString(2) == null ? "" : cursor.getString(2));
                                book.setCategoryId(cursor.getString(3));
                                book.setProductId(cursor.getString(10));
                                book.setTitle(cursor.getString(8));
                                book.setKeywords(cursor.getString(27) == null ? new String[0] : cursor.getString(27).split(","));
                                book.setAuthor(cursor.getString(1));
                                book.setCoverImageUrl(cursor.getString(4));
                                book.setDirection(cursor.getString(16));
                                book.setFileType(cursor.getString(6));
                                book.setChannelId(cursor.getString(17));
                                book.setFileVersion(cursor.getString(13));
                                book.setType(cursor.getString(12));
                                book.setElementId(cursor.getString(14));
                                book.setModified(cursor.getString(7));
                                book.setPageNumber(cursor.getString(9));
                                book.setTotalPage(cursor.getString(11));
                                book.setPosition(cursor.getString(15));
                                book.setCharge(cursor.getString(18) == null ? "" : cursor.getString(18));
                                // haveRead is true only for the exact string "true"; null or any
                                // other text gives false.
                                book.setHaveRead("true".equals(cursor.getString(26)));
                                book.setKeywords(cursor.getString(27));
                                book.setBook_series(cursor.getString(28));
                                book.setPublishDate(cursor.getString(29));
                                try {
                                    // A null or non-numeric size lands in the catch, and the size
                                    // setter is then not called.
                                    book.setSize(Integer.parseInt(cursor.getString(30)));
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                // A loan is attached only when loanId is non-null; its loan and
                                // due dates are copied as stored.
                                if (cursor.getString(19) != null) {
                                    LoanDetail loan = new LoanDetail();
                                    loan.setId(cursor.getString(19));
                                    loan.setLoanDate(cursor.getString(20));
                                    loan.setDueDate(cursor.getString(21));
                                    book.setLoan(loan);
                                }
                                if (cursor.getString(22) != null) {
                                    book.setPublicationId(cursor.getString(22));
                                }
                                // A NullPointerException from any of these three setters sets
                                // localSaveFileVersion to "0", which replaces a value the first
                                // call may already have set.
                                try {
                                    book.setLocalSaveFileVersion(cursor.getString(23));
                                    book.setPlayTime(cursor.getString(24));
                                    book.setMediaId(cursor.getString(25));
                                } catch (NullPointerException e) {
                                    e.printStackTrace();
                                    book.setLocalSaveFileVersion("0");
                                }
                            }
                            } finally {
                            // The finally block closes the cursor even when a row read throws an
                            // exception that is not caught above.
                            if (!cursor.isClosed()) {
                                cursor.close();
                            }
                            }
                        }
                    }
                    if (book != null) {
                        String fileTypeFromElement = book.getFileType();
                        // The stored file type wins unless it is "pdf/epub" or already matches the
                        // request. For example, a request for "epub" with stored "pdf" queues
                        // "pdf", while stored "pdf/epub" keeps "epub". A null stored type with a
                        // non-null request makes checkNotNullExpressionValue throw.
                        if (!Intrinsics.areEqual(fileTypeFromElement, "pdf/epub") && !Intrinsics.areEqual(fileTypeFromElement, fileType)) {
                            Intrinsics.checkNotNullExpressionValue(fileTypeFromElement, "fileTypeFromElement");
                            fileType = fileTypeFromElement;
                        }
                        // Pending books on the fragment are cleared once for each book found,
                        // before its download is queued.
                        this.fragment.setPendingBooks(null);
                        DownloadManager.getInstance().addDownloadTask(this.fragment.context, book, fileType, false);
                    }
                }
                return;
            default:
                // Books are reported to the fragment before the grid is refreshed. The grid
                // refresh is skipped when there is no adapter. getLoadingView() must return a
                // view, while a null confirm dialog is simply skipped.
                BookcaseItemsModuleFragment.Companion.notifyBooksLoaded(this.fragment, this.selected);
                MyContentItemsAdapter gridAdapter = this.fragment.getGridAdapter();
                if (gridAdapter != null) {
                    gridAdapter.setBooks(this.fragment.getBooksView(), this.selected);
                }
                this.fragment.exitEditMode();
                this.fragment.getLoadingView().dismissDialog();
                Dialog confirmDialog = this.fragment.confirmDialog;
                if (confirmDialog != null) {
                    confirmDialog.dismiss();
                }
        }
    }
}
