/*
 * Reader-side helpers that format the page indicator, map scroll offsets and color styles, and
 * store or send reading progress. Page-based books go through saveBookProgress, which writes the
 * "progress" SharedPreferences and updates the BookcaseCache entry. EPUB books go through
 * saveReadingProgress, which writes a per-book preferences file plus the same "progress"
 * timestamp. Both add non-preview books to the reading list and, when enabled, record finished
 * books in "BookReadLastPage". uploadReadingProgress and submitProgressTask hand work to other
 * threads and pass this helper along; submitProgressTask keeps its single-thread executor in the
 * shared executor field.
 */
package app.bitmap;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import app.account2.LoginManager;
import app.bookcase.model.AppState;
import app.bookcase2.BookcaseCache;
import app.download.BookDownloader;
import app.text.StringFormatter;
import app.log.DebugUtils;
import app.log.ReaderUtils;
import app.membercenter.TaskRunnable;
import app.network.api.ApiService;
import app.readinglist.ReadingListHelper;
import app.support.PermissionChecker;
import kotlin.collections.EmptySet;
import app.support.BookSyncUtils;
import app.work.AppConfig;

import com.caldenor.base.BaseReaderActivity;
import com.caldenor.base.BaseThemeActivity;
import com.caldenor.epubreader.book.NAEpubbook;
import com.caldenor.library.R;
import com.caldenor.network.beans.sub.ElementDetail;
import com.caldenor.quadero.QuadeRoActivity;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import kotlin.jvm.internal.Intrinsics;

public final class ReadingProgressHelper {
    /**
     * Single-thread executor owned by submitProgressTask, which recreates it whenever it is null
     * or shut down.
     */
    public ExecutorService executor;
    public EditText titleInput;
    public EditText contentInput;
    /**
     * Constructed with no Looper argument, so it binds to the Looper of the thread that creates
     * the helper, and that thread must have one.
     */
    public final Handler handler = new Handler();
    public boolean isSaving;

    /** The bottom bar's pages text: "page/total", after "Chapter n" in the EPUB reader (mode 139810). */
    public final String calculateReadingProgress(int readerMode, android.content.res.Resources resources, int chapter, int totalPages, int page) {
        String pages = page + "/" + totalPages;
        // chapter is zero-based, hence chapter + 1. Example: mode 139810, chapter index 2, page 5
        // of 40 gives the epub_chapter string filled with "3" followed by " 5/40"; any other mode
        // gives just "5/40".
        return readerMode == 139810 ? resources.getString(R.string.epub_chapter, String.valueOf(chapter + 1)) + " " + pages : pages;
    }

    // With a two-item adapter the page is derived from the horizontal scroll offset.
    public static int pageFromScrollOffset(RecyclerView recyclerView, int position) {
        Intrinsics.checkNotNullParameter(recyclerView, "recyclerView");
        if (recyclerView.getAdapter() != null) {
            RecyclerView.Adapter adapter = recyclerView.getAdapter();
            Intrinsics.checkNotNull(adapter);
            if (adapter.getItemCount() == 2) {
                // If the holder for position is not laid out, there is no width to divide by, so
                // the position is returned unchanged.
                if (recyclerView.findViewHolderForAdapterPosition(position) == null) {
                    return position;
                }
                RecyclerView.ViewHolder viewHolder = recyclerView.findViewHolderForAdapterPosition(position);
                Intrinsics.checkNotNull(viewHolder);
                // Example: an offset of 1080 with an item width of 1080 rounds to page 1; an
                // offset of 500 gives 0.46, which rounds to 0.
                return (int)Math.round((double)recyclerView.computeHorizontalScrollOffset() / (double)viewHolder.itemView.getMeasuredWidth());
            }
        }
        return position;
    }

    /**
     * Maps the reader color style to a hex page background. useDefault forces white, and any style
     * other than WHITE, BLACK or BEIGE also falls back to white. It pairs with getPageTextColor so
     * text stays readable on each background.
     */
    public static String getPageBackgroundColor(String readerPageColorStyle, boolean useDefault) {
        Intrinsics.checkNotNullParameter(readerPageColorStyle, "readerPageColorStyle");
        String color = "#FFFFFF";
        if (useDefault) {
            color = "#FFFFFF";
        } else {
            if (readerPageColorStyle.equals("WHITE")) {
                color = "#FFFFFF";
            } else {
                if (readerPageColorStyle.equals("BLACK")) {
                    color = "#000000";
                } else {
                    if (readerPageColorStyle.equals("BEIGE")) {
                        color = "#e2cbb0";
                    }
                }
            }
        }
        return color;
    }

    /**
     * Text-color counterpart of getPageBackgroundColor for the same style names. Defaults and
     * unknown styles give black, and BLACK gives grey #999999 on its black page.
     */
    public static String getPageTextColor(String readerPageColorStyle, boolean useDefault) {
        Intrinsics.checkNotNullParameter(readerPageColorStyle, "readerPageColorStyle");
        String color = "#000000";
        if (useDefault) {
            color = "#000000";
        } else {
            if (readerPageColorStyle.equals("WHITE")) {
                color = "#000000";
            } else {
                if (readerPageColorStyle.equals("BLACK")) {
                    color = "#999999";
                } else {
                    if (readerPageColorStyle.equals("BEIGE")) {
                        color = "#3e2917";
                    }
                }
            }
        }
        return color;
    }

    public static void layoutSearchViews(QuadeRoActivity activity, EditText titleText, EditText contentText) {
        if (activity.getResources().getConfiguration().orientation == 1) {
            titleText.setHeight(100);
            titleText.setSingleLine();
            contentText.setEms(25);
            contentText.setHeight(400);
        } else {
            contentText.setSingleLine();
        }
        titleText.setPadding((int)activity.getResources().getDimension(R.dimen.padding_large), (int)activity.getResources().getDimension(R.dimen.padding_large), (int)activity.getResources().getDimension(R.dimen.padding_large), (int)activity.getResources().getDimension(R.dimen.padding_large));
        contentText.setPadding((int)activity.getResources().getDimension(R.dimen.padding_large), (int)activity.getResources().getDimension(R.dimen.padding_large), (int)activity.getResources().getDimension(R.dimen.padding_large), (int)activity.getResources().getDimension(R.dimen.padding_large));
    }

    /**
     * Records a page-based book's position. It stores the page and a minute-precision timestamp
     * under the book's identifyId in the "progress" preferences, mirrors both onto bookModel, and
     * saves the model through BookcaseCache.
     */
    public static void saveBookProgress(Context context, ElementDetail bookModel, int page, boolean isPreview) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(bookModel, "bookModel");
        Calendar calendar = Calendar.getInstance();
        String modifiedTime = new SimpleDateFormat("yyyy/MM/dd HH:mm").format(calendar.getTime());
        SharedPreferences.Editor editor = context.getSharedPreferences("progress", Context.MODE_PRIVATE).edit();
        editor.putString(bookModel.getIdentifyId() + "_MTime", modifiedTime);
        // The page is stored as a string keyed by the bare identifyId; the timestamp uses the same
        // key with "_MTime" appended.
        editor.putString(bookModel.getIdentifyId(), "" + page);
        editor.apply();
        bookModel.setModified(modifiedTime);
        bookModel.setPageNumber(String.valueOf(page));
        String totalPage = bookModel.getTotalPage();
        Intrinsics.checkNotNullExpressionValue(totalPage, "bookModel.totalPage");
        // Percentage from the page and the string totalPage; for example, page 50 of "200" gives
        // 25.0. totalPage must parse as a number or Float.parseFloat throws.
        bookModel.setReadingProgress((float)(page / Float.parseFloat(totalPage) * 100.0));
        BookcaseCache.instance.updateBook(context, bookModel, false);
        StringBuilder message = new StringBuilder("update book reading progress productId: ");
        message.append(bookModel.getProductId());
        message.append(", strNowDeviceTime:");
        message.append(modifiedTime);
        message.append(", currentPage:");
        message.append(page);
        DebugUtils.uploadInBackground(context, "user", message.toString());
        String totalPageText = bookModel.getTotalPage();
        Intrinsics.checkNotNullExpressionValue(totalPageText, "bookModel.totalPage");
        // totalPage is parsed again, this time as an int, so it must be a whole number; page 200
        // of "200" marks the last page.
        boolean isLastPage = Integer.parseInt(totalPageText) == page;
        // Preview reading updates storage and the cache but never touches the reading list or the
        // finished-books set.
        if (!isPreview) {
            ReadingListHelper.addToReadingList(context, bookModel);
            if (AppConfig.isReadLastPageEnabled() && isLastPage) {
                SharedPreferences sharedPreferences = context.getSharedPreferences("BookReadLastPage", Context.MODE_PRIVATE);
                Set stringSet = sharedPreferences.getStringSet("BookReadLastPage", EmptySet.INSTANCE);
                // The stored set is copied into a new LinkedHashSet and the copy is written back,
                // rather than the set returned by getStringSet being modified in place.
                Set readBooks = stringSet != null ? new LinkedHashSet<>(stringSet) : null;
                if (readBooks != null) {
                    readBooks.add(bookModel.getDocumentId());
                }
                // Because the store is a set, documentId stays a single entry even after repeated
                // last-page saves.
                sharedPreferences.edit().putStringSet("BookReadLastPage", readBooks).apply();
            }
        }
    }

    // 69905 sends the value rounded to a whole number, 139810 sends it unchanged.
    public static void saveReaderSetting(Context context, int settingType, String key, float value) {
        Intrinsics.checkNotNullParameter(context, "context");
        // Nothing is sent offline or without a key, and nothing is queued here, so such updates
        // are dropped.
        if (!BookDownloader.getInstance().isNetworkConnected(context) || key == null) {
            return;
        }
        if (settingType != 69905) {
            // Any setting type other than the two codes returns without sending.
            if (settingType != 139810) {
                return;
            }
            ApiService apiService = ApiService.getInstanceOfType10();
            String valueText = String.valueOf(value);
            apiService.getClass();
            ApiService.updateReadingPosition(key, valueText);
            return;
        }
        // Example: a value of 12.6 is sent as the page number "13".
        int rounded = Math.round(value);
        ApiService apiService = ApiService.getInstanceOfType10();
        String valueText = String.valueOf(rounded);
        apiService.getClass();
        ApiService.updatePageNumber(key, valueText);
    }

    /**
     * EPUB counterpart of saveBookProgress. It needs a non-zero totalPages, writes chapter, page,
     * computed position and total into a per-book preferences file, stamps the time in both that
     * file and "progress", then updates the cached book model.
     */
    public static void saveReadingProgress(BaseThemeActivity context, int totalPages, int chapter, int page, double offset, int currentPage, NAEpubbook epubbook) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(epubbook, "epubbook");
        if (totalPages == 0) {
            return;
        }
        // Library-channel books name the file by documentId and others by elementId, giving a name
        // like "INK_" + id + "_" + productId; code reading this progress must use the same rule.
        SharedPreferences.Editor editor = (epubbook.getBookmodel().getChannelId().equals("library")
                ? context.getSharedPreferences(StringFormatter.join("INK_", epubbook.getDocumentId(), "_", epubbook.getProductId()), 0)
                : context.getSharedPreferences(StringFormatter.join("INK_", epubbook.getElementId(), "_", epubbook.getProductId()), 0)).edit();
        editor.putString("Epub_Chapter", "" + chapter);
        editor.putString("Epub_Page", "" + page);
        // The position comes from ReaderUtils.calculateReadProgress on the offset, current page
        // and chapter; the same call is repeated with the same arguments for setPosition below.
        double progress = ReaderUtils.calculateReadProgress(epubbook, offset, currentPage, chapter);
        editor.putString("Epub_Position", String.valueOf(progress));
        editor.putString("Epub_total_Page", "" + totalPages);
        Calendar calendar = Calendar.getInstance();
        String modifiedTime = new SimpleDateFormat("yyyy/MM/dd HH:mm").format(calendar.getTime());
        editor.putString(epubbook.getBookmodel().getIdentifyId() + "_MTime", modifiedTime);
        // commit writes synchronously, unlike the apply used in saveBookProgress, so the values
        // are on disk before the cache update.
        editor.commit();
        context.getSharedPreferences("progress", Context.MODE_PRIVATE).edit()
                .putString(epubbook.getBookmodel().getIdentifyId() + "_MTime", modifiedTime).commit();
        epubbook.getBookmodel().setModified(modifiedTime);
        epubbook.getBookmodel().setPosition(String.valueOf(ReaderUtils.calculateReadProgress(epubbook, offset, currentPage, chapter)));
        BookcaseCache.instance.updateBook(context, epubbook.getBookmodel(), false);
        int totalChapters = epubbook.getTotalChapters();
        // The last page means the final chapter (chapter is zero-based) with currentPage equal to
        // totalPages; for example, 12 chapters, chapter 11, page 30 of 30.
        boolean isLastPage = totalChapters - 1 == chapter && totalPages == currentPage;
        if (!epubbook.isPreview()) {
            ElementDetail bookModel = epubbook.getBookmodel();
            // The position value is scaled by 100 before being stored as the reading-list
            // progress.
            bookModel.setReadingProgress((float)(progress * 100));
            ReadingListHelper.addToReadingList(context, bookModel);
            if (AppConfig.isReadLastPageEnabled() && isLastPage) {
                SharedPreferences sharedPreferences = context.getSharedPreferences("BookReadLastPage", Context.MODE_PRIVATE);
                Set stringSet = sharedPreferences.getStringSet("BookReadLastPage", EmptySet.INSTANCE);
                Set readBooks = stringSet != null ? new LinkedHashSet<>(stringSet) : null;
                if (readBooks != null) {
                    readBooks.add(bookModel.getDocumentId());
                }
                sharedPreferences.edit().putStringSet("BookReadLastPage", readBooks).apply();
            }
        }
    }

    /**
     * Normalizes the page and may sync it through BookSyncUtils. When online and logged in, it
     * then uploads the progress on a new thread with TaskRunnable.
     */
    public final void uploadReadingProgress(Context context, int page, float progress, ElementDetail bookModel) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(bookModel, "bookModel");
        // Page 0 becomes 1 and negative pages become 0, so only a negative page fails the page > 0
        // check below.
        if (page == 0) {
            page = 1;
        }
        if (page < 0) {
            page = 0;
        }
        // && binds tighter than ||, so readerFlag 3 enters the block on its own. Otherwise entry
        // needs a valid channel other than "0", a positive page, readerFlag not 8, and
        // AppState.loggedIn false.
        if (PermissionChecker.isChannelValid(bookModel.getChannelId()) && page > 0 && !Intrinsics.areEqual(bookModel.getChannelId(), "0")
                && BaseReaderActivity.readerFlag != 8 && !AppState.loggedIn || BaseReaderActivity.readerFlag == 3) {
            // Inside the block, flag 3 always syncs; other flags sync only when
            // bookModel.isOnPrisaria() returns true.
            if (BaseReaderActivity.readerFlag == 3) {
                BookSyncUtils.syncElementWithValue(bookModel, page);
            } else if (bookModel.isOnPrisaria()) {
                BookSyncUtils.syncElementWithValue(bookModel, page);
            }
        }
        // The upload is independent of the sync above and can run in the same call; TaskRunnable
        // also receives this helper.
        if (BookDownloader.getInstance().isNetworkConnected(context) && LoginManager.getInstance().isLoggedIn(context)) {
            TaskRunnable task = new TaskRunnable(bookModel, progress, this, context);
            new Thread(task).start();
        }
    }

    /**
     * Runs ElementNoteRunnable on the executor field, creating a fresh single-thread executor when
     * the old one is missing or shut down.
     */
    public final void submitProgressTask(BaseReaderActivity activity, ElementDetail bookModel, boolean flag, int page) {
        Intrinsics.checkNotNullParameter(bookModel, "bookModel");
        ExecutorService executorService = this.executor;
        if (executorService == null || executorService.isShutdown()) {
            this.executor = Executors.newSingleThreadExecutor();
        }
        if ((executorService = this.executor) != null) {
            executorService.submit(new ElementNoteRunnable(this, activity, flag, bookModel, page));
        }
        if ((executorService = this.executor) != null) {
            // shutdown lets the submitted task finish but rejects further work, so every call
            // after this one builds a new executor.
            executorService.shutdown();
        }
    }
}
