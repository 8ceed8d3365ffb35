/*
 * Runs the bookcase grid for books (contentType 1) or media (contentType 2). It keeps the full
 * item list in allBookList, builds the shown list sortedAndFilteredBookList with
 * applySortAndFilter, and binds folder, book and media rows from that shown list by position.
 * Entry points such as handleBookTap, onMediaClick and onBookClick check permission, network and
 * subscription state before openBookByType or the media player starts. Download state reaches book
 * rows through TaskRunnable jobs on downloadExecutor, and the last state per documentId is cached
 * so recycled rows redraw at once. Opening an item sets selectedBook and lastOpenTime, and
 * ParentActivityObserver.onResume reads both to offer a rating prompt and add the elapsed seconds
 * to the local reading record, then clears them.
 */
package com.caldenor.prisaria.fragment.bookcase

import app.support.BookSyncUtils
import android.app.Activity
import android.app.ActivityManager
import android.app.AlertDialog
import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.SharedPreferences
import android.database.Cursor
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import app.cache2.ElementDetailHolder
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import androidx.recyclerview.widget.RecyclerView
import app.network.api.ApiService
import app.bookcase3.DownloadClickListener
import com.bumptech.glide.Glide
import com.example.pubushow.FullWidthBottomSheetDialog
import com.caldenor.base.BaseReaderActivity
import com.caldenor.prisaria.JPGReader
import com.caldenor.prisaria.MainApp
import com.caldenor.prisaria.R
import account.ui.BookcaseUtils
import com.caldenor.epubreader.epubReaderMVP.EPubReaderActivity
import com.caldenor.network.beans.sub.ElementDetail
import com.caldenor.network.beans.sub.FolderListBean
import com.caldenor.network.beans.sub.ChannelListDetail
import com.caldenor.segpdf.SegPDFActivity
import com.caldenor.segpdf.SplitModel
import com.caldenor.view.ProgressWheel
import app.readinglist.ReadingListHelper
import app.analytics2.AppTitleHelper
import database.LocalDatabase
import com.caldenor.view.CommonDialogBuilder
import com.caldenor.view.RatingDialogFragment
import app.download2.FileType
import app.download2.DownloadManager
import app.download2.DownloadStatus
import app.bookdetail.ui.FolderManager
import app.bookcase3.FolderVersionCheckTask
import reader.shared.ReaderUtils
import app.crashreport.CrashReporter as CrashLog
import app.digest2.ClickHandler
import app.cache.AppHolder
import app.player.PipStatus
import app.player.UserInfo
import com.example.pubushow.VideoShowFullPageView
import account.ui.ProgressLambda
import account.ui.PublisherAuthorBinder
import com.caldenor.prisaria.ClickDispatcher
import app.account2.LoginManager
import app.account2.RatingBoosterManager
import app.bookcase.model.BookcaseFolder
import app.bookcase.model.AppState
import app.bitmap.ReadingProgressHelper
import reader.ReaderHelper
import com.facebook.login.ProxySettings
import com.caldenor.epubreader.epubReaderMVP.DialogActionListener
import shelf.BookTask
import app.bookcase3.LibraryInfoTask
import shelf.ItemClickListener
import app.bookcase3.ElementLongClickListener
import app.bookcase3.BookTypeClickListener
import app.bookcase3.BookcaseClickListener
import app.bookcase3.BookItemMenuClickListener
import app.bookcase3.OpenFormatClickListener
import app.bookcase3.ElementDetailComparator
import app.fontcache.FontCacheHelper
import app.support.MultiplexAdapter
import app.bookcase3.ReadingStateClickListener
import app.util.ActionHandlerKt
import storage.StorageConfig
import app.prisaria.storage.AppConstants
import app.bookcase2.BookcaseCache
import app.actions.ActionLambda
import app.membercenter.TaskRunnable
import app.bookcase.model.DeviceUtils
import util.BitUtils
import app.support.DialogHelper
import app.util.MultiRoleHolder
import android.util.Log
import app.log.DebugUtils
import app.download.BookDownloader
import app.analytics2.PermissionChecker
import app.support.TextHelper
import app.support.ToastHelper
import java.io.File
import java.io.Serializable
import java.text.Collator
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

/**
 * Adapter for one bookcase screen. contentType selects the row layouts, the placeholder cover and
 * which sort preference key triggers a re-sort. folderName "MAIN" means the root shelf, which
 * lists folder rows plus loose items; any other name shows only that folder's items. listener
 * receives open, refresh and progress events.
 */
class MyContentItemsAdapter(
    val contentType: Int,
    var activity: FragmentActivity,
    var context: Context,
    var folderName: String,
    var listener: BookcaseAdapterListener
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Shared by every adapter instance. The two rating helpers take the adapter as a parameter so
     * that ParentActivityObserver and the media close callback in onMediaClick can call them the
     * same way.
     */
    companion object {
        /**
         * Set by openBookByType to the opened format plus documentId, for example "EPUB
         * documentId:" followed by the id, and logged to CrashLog. It is shared by all instances
         * and never reset here.
         */
        @JvmField
        var currentBookId: String = ""

        /**
         * Returns true once a RatingDialogFragment has been attempted for the book opened in this
         * session. Returns false with no side effects when no session is open (lastOpenTime is
         * -1), when there is no selectedBook, or when any check in the condition below fails.
         */
        @JvmStatic
        fun promptRatingIfNeeded(adapter: MyContentItemsAdapter): Boolean {
            var shown = false
            if (adapter.lastOpenTime > 0L) {
                val book = adapter.selectedBook
                if (book != null) {
                    val activityContext: Context = adapter.activity
                    val productId = book.productId
                    val sharedPreferences =
                        activityContext.getSharedPreferences("dont_want_to_rate", Context.MODE_PRIVATE)
                    // Four checks: the user has not opted out for this productId in the
                    // "dont_want_to_rate" preferences; more than 5000 ms have passed since the
                    // open, so a book closed after 3 seconds is not rated; and the device is
                    // online.
                    if (!sharedPreferences.getBoolean(productId, false)
                        && System.currentTimeMillis() - adapter.lastOpenTime > 5000L
                        && BookDownloader.getInstance().isNetworkConnected(adapter.context)
                    ) {
                        // The cover URL goes through the same size choice as the row covers and is
                        // then resolved by TextHelper against the productId.
                        val coverUrl = adapter.getCoverUrl(adapter.activity, adapter.selectedBook!!)
                        val imgUrl = TextHelper.getCoverUrl(coverUrl, adapter.selectedBook!!.productId)
                        try {
                            val readBook = adapter.selectedBook!!
                            val supportFragmentManager = adapter.activity.supportFragmentManager
                            RatingDialogFragment(readBook, imgUrl, false, null).show(supportFragmentManager, null)
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                        // Cleared and counted as shown even when show() threw. After media
                        // playback, onResume reads this flag to decide whether to try the prompt
                        // again or go straight to checkRatingBooster.
                        FontCacheHelper.canShowRatingDialog = false
                        shown = true
                    }
                }
            }
            return shown
        }

        /**
         * Needs a selectedBook, the "rating-booster" option enabled in ProxySettings, and a live
         * activity. Each qualifying call counts one event and may schedule the booster's handler.
         */
        @JvmStatic
        fun checkRatingBooster(adapter: MyContentItemsAdapter) {
            if (adapter.selectedBook != null && ProxySettings.hasOption(adapter.activity, "rating-booster")
                && !adapter.activity.isDestroyed
            ) {
                // The booster is a lazily created process-wide singleton. Its context and callback
                // are overwritten by whichever adapter calls last.
                if (RatingBoosterManager.instance == null) {
                    RatingBoosterManager.instance = RatingBoosterManager()
                }
                val booster = RatingBoosterManager.instance
                val activityContext: Context = adapter.activity
                booster.context = activityContext
                booster.callback = MultiplexAdapter(adapter, 0)
                val sharedPreferences = activityContext.getSharedPreferences("setting", Context.MODE_PRIVATE)
                // Counter kept in the "setting" preferences and bumped on every qualifying call.
                // commit() writes synchronously, so the next call reads the new value.
                val count = sharedPreferences.getInt("ratingbooster_count", 0) + 1
                sharedPreferences.edit().putInt("ratingbooster_count", count).commit()
                // The booster is scheduled without further checks only when the counter equals
                // exactly 10. For any other count, for example 3 or 11, it runs only if a pending
                // reset flag is set and the stored reset time lies more than 259200000 ms in the
                // past. In that case the flag is cleared first.
                if (count != 10) {
                    val settings = booster.context.getSharedPreferences("setting", Context.MODE_PRIVATE)
                    var resetDue = false
                    // The getLong default is the current time, so if the flag is set but no time
                    // is stored, the difference is about zero and the reset is never due.
                    if (settings.getBoolean("ratingbooster_count_reset_next_month_flag", false)) {
                        val recordNextMonth = booster.context.getSharedPreferences("setting", Context.MODE_PRIVATE)
                            .getLong("ratingbooster_count_reset_next_month", System.currentTimeMillis())
                        Log.d(
                            "",
                            "checkOverNextMonth lRecordNextMonth - System.currentTimeMillis() = " +
                                (recordNextMonth - System.currentTimeMillis())
                        )
                        Log.d("", "checkOverNextMonth 30 * DAY_MILLIS = 259200000")
                        if (System.currentTimeMillis() - recordNextMonth > 259200000L) {
                            settings.edit().putBoolean("ratingbooster_count_reset_next_month_flag", false).commit()
                            resetDue = true
                        }
                    }
                    if (!resetDue) {
                        return
                    }
                }
                // Message 0 goes to the booster's own handler after 2000 ms. What it shows is
                // decided by RatingBoosterManager with the MultiplexAdapter callback set above.
                booster.handler.sendEmptyMessageDelayed(0, 2000L)
            }
        }
    }

    /**
     * Reader position holder that other classes can set. Nothing in this class reads it.
     */
    var openBookAt: ReaderHelper.Position? = null
    /**
     * Set after the album activity is launched for a type "7" item. The next onResume consumes it
     * to choose the rating path, then resets it.
     */
    var returningFromMedia: Boolean = false
    /**
     * Item of the current open session. Set by onMediaClick and openBookByType. Cleared by
     * onResume, and by the media close callback.
     */
    var selectedBook: ElementDetail? = null
    /**
     * Format chooser created by showFormatDialog, kept so other code can dismiss it.
     */
    var formatDialog: AlertDialog? = null
    /**
     * Offline dialog from checkNetworkWithDialog.
     */
    var networkDialog: AlertDialog? = null
    var editMode: Boolean = false
    /** The bookcase view mode the screen last applied (see FontCacheHelper.getViewModeIndex). */
    var listStyle: Int = 0
    var progressDialog: Dialog? = null
    var moreActionDialog: Dialog? = null
    var loanDialog: Dialog? = null
    var pendingDialog: Dialog? = null
    var confirmDialog: Dialog? = null
    var ratingDialog: Dialog? = null
    var warningDialog: Dialog? = null
    /**
     * Unfiltered source list set by setBooks. Rows never index it directly; they use
     * sortedAndFilteredBookList.
     */
    var allBookList: ArrayList<ElementDetail> = ArrayList()
    /**
     * One entry per item with a non-empty book_series, duplicates kept, so bindMoreActionView can
     * count how many items share a series.
     */
    var seriesNames: ArrayList<String> = ArrayList()
    /**
     * Loading indicator shared by the open paths and changeReadingState; re-initialised with a
     * context before each show.
     */
    var loadingDialog: MultiRoleHolder = MultiRoleHolder(26, false)
    /**
     * Request code passed to startActivityForResult for every reader activity.
     */
    val requestCode = 999
    /**
     * Download file type per documentId, filled by applyDownloadState and passed to the
     * reading-state filters in applySortAndFilter.
     */
    var downloadTypeCache: HashMap<String, FileType> = HashMap()
    /**
     * Channel permission per documentId (true means allowed). Filled lazily by updateAttention,
     * read by showExpiredIfNeeded, cleared on every setBooks.
     */
    var attentionCache: HashMap<String, Boolean> = HashMap()
    /**
     * Per documentId, true once the open button fade-in has played. Download state case 8 resets
     * an existing entry to false so the fade runs again after a new download.
     */
    var animatedDownloadMap: HashMap<String, Boolean> = HashMap()
    /**
     * Last DownloadStatus per documentId, so bindBookItem can paint a recycled row before its
     * background refresh finishes.
     */
    var downloadStateMap: HashMap<String, DownloadStatus> = HashMap()
    val addedBooks = ArrayList<ElementDetail>()
    val bookManager = BookcaseUtils()
    /**
     * Placeholder drawable for covers. It starts as the book image and is replaced in init for
     * media adapters.
     */
    var placeholderCover: Int = R.drawable.default_book
    val readingProgressManager = ReadingProgressHelper()
    /**
     * The list every position refers to: getItemCount, getItemViewType, onBindViewHolder and every
     * position-taking method index it. It is rebuilt by applySortAndFilter and replaced outright
     * by searchBooks.
     */
    var sortedAndFilteredBookList = ArrayList<ElementDetail>()
    var dataLoader: Any? = null
    /**
     * Open time in ms of the current session, or -1 when none. Values above 0 enable the rating
     * prompt and the reading-time record in onResume.
     */
    var lastOpenTime: Long = -1L
    var cachedExecutor: ExecutorService? = null
    /**
     * Runs the per-row TaskRunnable download-state jobs. It is replaced by a fixed pool of 3
     * threads if found shut down.
     */
    var downloadExecutor: ExecutorService? = null
    /**
     * Single thread, so taps handled by handleBookTap are processed one at a time in tap order.
     */
    var singleExecutor: ExecutorService? = null
    /** ClickDispatcher posts the format switch and the redownload through this onto its handler. */
    val sortHelper = SortHelper()

    class SortHelper {
        // The action runs later on the handler's thread, not inside post, and its return value is
        // discarded.
        fun post(handler: Handler, action: () -> Any?) {
            handler.post { action() }
        }
    }

    /**
     * Runs once per adapter: picks the placeholder, creates the three executors and attaches the
     * resume observer to the activity.
     */
    init {
        if (MainApp.getInstance().isLargeScreen) {
            context.resources.configuration.orientation
        }
        // contentType 1 keeps the book placeholder and 2 uses the media cover; any other value
        // leaves the default.
        placeholderCover = when (contentType) {
            1 -> R.drawable.default_book
            2 -> R.drawable.default_pubushow_cover
            else -> placeholderCover
        }
        cachedExecutor = Executors.newCachedThreadPool()
        downloadExecutor = Executors.newCachedThreadPool()
        singleExecutor = Executors.newSingleThreadExecutor()
        // The observer lives as long as the activity's lifecycle, so each adapter created on the
        // same activity adds its own observer.
        activity.lifecycle.addObserver(ParentActivityObserver())
        // Only a named folder starts FolderVersionCheckTask, on a plain thread and not on the
        // adapter's executors.
        if (folderName != "MAIN") {
            Thread(FolderVersionCheckTask(this, 0)).start()
        }
    }

    /**
     * Kept in a field because SharedPreferences does not hold registered listeners strongly. It is
     * registered and unregistered in onAttachedToRecyclerView and onDetachedFromRecyclerView. A
     * book adapter reacts only to "booksortby" and a media adapter only to "mediasortby", so
     * changing one shelf's sort does not rebuild the other.
     */
    val sortPreferenceListener = SharedPreferences.OnSharedPreferenceChangeListener { _, key ->
        if (key == "booksortby") {
            if (contentType == 1) applySortAndFilter()
        } else if (key == "mediasortby") {
            if (contentType == 2) applySortAndFilter()
        }
    }

    /**
     * Shared click handler attached to every row in the view holder init blocks.
     */
    var itemClickListener: View.OnClickListener = ItemClickListener(this, 0)

    var menuClickListener: View.OnClickListener = BookcaseClickListener(this, 0)

    /**
     * Takes a position as a string, such as the tags onBindViewHolder writes on row views.
     * Non-integer text and indexes outside the shown list are ignored; for example "3" with two
     * rows does nothing.
     */
    fun handleBookTapAt(position: String?, context: Context) {
        if (!TextHelper.isInteger(position)) return
        val index = Integer.parseInt(position)
        if (index < sortedAndFilteredBookList.size && index >= 0) {
            handleBookTap(sortedAndFilteredBookList[index], context)
        }
    }

    /**
     * An invalid position returns before the loading dialog appears. Otherwise BookTask updates
     * the item's state in the background and is left to close the dialog.
     */
    fun changeReadingState(position: Int, state: ReadingState?) {
        if (position >= 0 && position < sortedAndFilteredBookList.size) {
            loadingDialog.initProgressDialog(context, context.getString(R.string.loading))
            loadingDialog.showDialog()
            val detail = sortedAndFilteredBookList[position]
            val service = Executors.newSingleThreadExecutor()
            service.submit(BookTask(detail, state, this))
            // shutdown lets the one submitted task finish and then releases the thread, since a
            // new executor is made per call.
            service.shutdown()
        }
    }

    /**
     * Returns true when online. When offline it shows a dialog whose OK button opens network setup
     * through ClickHandler, keeps it in networkDialog and returns false, so callers stop their
     * action.
     */
    fun checkNetworkWithDialog(context: Context): Boolean {
        if (!BookDownloader.getInstance().isNetworkConnected(context)) {
            val builder = CommonDialogBuilder(context)
            builder.showTitle(context.getString(R.string.neverbinding))
            builder.showMessage(context.getString(R.string.neednetwork_binding))
            builder.showOkButton(context.getString(R.string.setupnetwork), ClickHandler(2, this, context))
            builder.showCancelButton(context.getString(R.string.Cancel), ItemClickListener(this, 1))
            networkDialog = builder.show()
            return false
        }
        return true
    }

    /**
     * Shows the attention icon only for items from a paid channel the user lacks permission for.
     * Channels "0" and "library" always hide it and are never cached. Otherwise the first bind
     * asks PermissionChecker and later binds reuse the cached answer until setBooks clears it.
     */
    fun updateAttention(detail: ElementDetail, imgAttention: ImageView) {
        imgAttention.visibility = View.GONE
        if (detail.channelId != "0" && detail.channelId != "library") {
            if (attentionCache[detail.documentId] != null) {
                val hasPermission = attentionCache[detail.documentId]!!
                imgAttention.visibility = if (!hasPermission) View.VISIBLE else View.GONE
                return
            }
            val hasPermission = PermissionChecker.hasChannelPermission(detail.channelId)
            attentionCache[detail.documentId] = hasPermission
            imgAttention.visibility = if (!hasPermission) View.VISIBLE else View.GONE
            return
        }
        imgAttention.visibility = View.GONE
    }

    /**
     * Returns true and shows a subscribe prompt when the item's channel has no permission; callers
     * then abort the open. A cached answer from updateAttention wins. Otherwise "0" and "library"
     * count as not expired and anything else asks PermissionChecker.
     */
    fun showExpiredIfNeeded(context: Context, detail: ElementDetail): Boolean {
        val expired: Boolean = if (attentionCache.containsKey(detail.documentId)) {
            !attentionCache[detail.documentId]!!
        } else {
            !(detail.channelId == "0" || detail.channelId == "library"
                || PermissionChecker.hasChannelPermission(detail.channelId))
        }
        if (expired) {
            // The channel name starts as the buffet title and keeps it if no cart entry matches.
            var channelName = context.getString(R.string.BuffetTitle)
            MainApp.getInstance().getCartItems()
            for (channel in MainApp.getInstance().getCartItems() as ArrayList<ChannelListDetail>) {
                // The scan stops at the first entry whose id is "1" or equals the item's channel,
                // so an id "1" entry listed before the match forces the buffet title.
                if (channel.id == "1") {
                    channelName = context.getString(R.string.BuffetTitle)
                    break
                }
                if (channel.id == detail.channelId) {
                    channelName = channel.chineseName
                    break
                }
            }
            val message = context.getString(R.string.SubscriptionExpiredAlertMessage)
            // The Subscribe button hands the item to ClickDispatcher with CASE_10; Cancel only
            // closes the alert.
            DialogHelper.getInstance().showAlert(
                context,
                context.getString(R.string.prisaria_no_permission_title),
                String.format(message, channelName),
                context.getString(R.string.SubscriptionExpiredAlertSubscribe),
                context.getString(R.string.Cancel),
                ClickDispatcher(this, activity, detail, ClickDispatcher.CASE_10),
                View.OnClickListener { },
                true
            )
            return expired
        }
        return expired
    }

    /**
     * An explanation is shown only when PermissionChecker.shouldShowRationale returns true; otherwise
     * nothing is shown here.
     */
    fun requestStoragePermission(activity: Activity, context: Context) {
        if (PermissionChecker.shouldShowRationale(activity)) {
            val message = AppTitleHelper.getAppName(activity, R.string.allowPubuStorage)
            // The single button sends the user to the app's settings through
            // PermissionChecker.openSettings; there is no cancel button.
            DialogHelper.getInstance().showAlert(
                context,
                context.resources.getString(R.string.app_name),
                message,
                context.resources.getString(R.string.OK),
                null,
                View.OnClickListener { PermissionChecker.openSettings(activity) },
                null,
                true
            )
        }
    }

    /**
     * Compares the longer screen side with 1700 px, so orientation does not matter. For example,
     * 1080x1920 gives 1920 and counts as large; 800x1280 gives 1280 and does not.
     */
    fun isLargeScreen(): Boolean {
        val app = MainApp.getInstance()
        val height = app.screenHeight
        val width = app.screenWidth
        return (if (height <= width) width else height) >= 1700
    }

    /**
     * Like checkNetworkWithDialog but with a toast only: false when offline, true otherwise.
     */
    fun ensureNetworkToast(context: Context): Boolean {
        if (!BookDownloader.getInstance().isNetworkConnected(context)) {
            ToastHelper.showToast(context, 20, context.getString(R.string.neednetwork))
            return false
        }
        return true
    }

    /**
     * Empties both lists. When allBookList is already empty, only the shown list is cleared and no
     * removal is announced. Otherwise a removal of allBookList.size rows from index 0 is
     * announced.
     */
    fun clearBookList() {
        if (allBookList.isEmpty()) {
            sortedAndFilteredBookList.clear()
            return
        }
        val size = allBookList.size
        allBookList.clear()
        sortedAndFilteredBookList.clear()
        notifyItemRangeRemoved(0, size)
    }

    fun clearDownloadStates() {
        if (downloadStateMap.size == 0) return
        downloadStateMap.clear()
    }

    fun clearDownloadTypeCache() {
        if (downloadTypeCache.size == 0) return
        downloadTypeCache.clear()
    }

    fun clearAnimatedMap() {
        if (animatedDownloadMap.size == 0) return
        animatedDownloadMap.clear()
    }

    /**
     * A fileType without "/" names one format and starts its download at once. A null fileType or
     * one containing "/" opens a chooser whose two entries give OpenFormatClickListener index 0
     * for EPUB or 1 for PDF.
     */
    fun showFormatDialog(context: Context, book: ElementDetail) {
        val fileType = book.fileType
        if (fileType != null && fileType.indexOf("/") == -1) {
            startDownload(context, fileType, book)
        } else {
            val builder = CommonDialogBuilder(context)
            val view = LayoutInflater.from(context).inflate(R.layout.select_format_dialog_fragment, null)
            val titleTextView = view.findViewById<TextView>(R.id.txtTitle)
            val epubTextView = view.findViewById<TextView>(R.id.txtEPUB)
            val pdfTextView = view.findViewById<TextView>(R.id.txtPDF)
            titleTextView.text = book.title
            epubTextView.setOnClickListener(OpenFormatClickListener(this, context, book, 0))
            pdfTextView.setOnClickListener(OpenFormatClickListener(this, context, book, 1))
            builder.setView(view)
            val dialog = builder.create()
            formatDialog = dialog
            dialog?.show()
        }
    }

    /**
     * Rebuilds sortedAndFilteredBookList from allBookList: sort first, then keep only items
     * passing every enabled filter. When allBookList is empty, the shown list is left as it is.
     * The adapter is refreshed in every case.
     */
    fun applySortAndFilter() {
        val filterOptions = FontCacheHelper.loadFilterSet(contentType)
        if (allBookList.size > 0) {
            var result: ArrayList<ElementDetail> = allBookList
            // The reading-state filters receive the per-document type cache that
            // applyDownloadState fills.
            val cacheDownloadType = downloadTypeCache
            if (result.size != 0) {
                // FontCacheHelper stores the option and BitUtils turns it into the numeric sort
                // code handled below.
                val sortOrder = BitUtils.toSortCode(FontCacheHelper.getSortOption(contentType))
                // Title and author comparisons are expected to use this collator at PRIMARY
                // strength, which ignores case and accent differences.
                val collator = Collator.getInstance(Locale.TRADITIONAL_CHINESE)
                collator.strength = Collator.PRIMARY
                // Sort codes 1/2 sort titles ascending/descending, and 3/4 do the same with
                // authors. Codes 5 and 6 sort by publish date, newest or oldest first. Any other
                // code sorts by the date the item was opened.
                val sorted: List<ElementDetail> = when (sortOrder) {
                    1 -> result.sortedWith { a, b -> (ElementDetailComparator.titleAscending.invoke(a, b) as Number).toInt() }
                    2 -> result.sortedWith { a, b -> (ElementDetailComparator.titleDescending.invoke(a, b) as Number).toInt() }
                    3 -> result.sortedWith { a, b -> (ElementDetailComparator.authorAscending.invoke(a, b) as Number).toInt() }
                    4 -> result.sortedWith { a, b -> (ElementDetailComparator.authorDescending.invoke(a, b) as Number).toInt() }
                    5 -> result.sortedWith { a, b -> (ElementDetailComparator.publishDateAscending.invoke(a, b) as Number).toInt() }
                    6 -> result.sortedWith { a, b -> (ElementDetailComparator.publishDateDescending.invoke(a, b) as Number).toInt() }
                    else -> result.sortedWith { a, b -> (ElementDetailComparator.openDateAscending.invoke(a, b) as Number).toInt() }
                }
                // When no filter is selected, the sorted list is shown as is.
                if (!filterOptions.isNothingSelected()) {
                    val filtered = ArrayList<ElementDetail>()
                    for (detail in sorted) {
                        // The filters combine with AND: each enabled option can only turn match
                        // from true to false. For example, enabling both ongoing and finished
                        // keeps nothing, since an item cannot be a folder and not a folder at
                        // once.
                        var match = if (filterOptions.bestSeller) {
                            ActionHandlerKt.isSpecialFormat(detail)
                        } else {
                            true
                        }
                        if (filterOptions.audiobook) {
                            match = match && ActionHandlerKt.isNotDownloaded(detail)
                        }
                        if (filterOptions.series) {
                            match = match && ActionHandlerKt.hasUpdate(detail, MainApp.getInstance())
                        }
                        if (filterOptions.discounted) {
                            match = match && ActionHandlerKt.isNotStarted(detail, MainApp.getInstance(), cacheDownloadType)
                        }
                        if (filterOptions.free) {
                            match = match && ActionHandlerKt.isInProgress(detail, MainApp.getInstance(), cacheDownloadType)
                        }
                        if (filterOptions.newArrival) {
                            match = match && ActionHandlerKt.isFinished(detail, MainApp.getInstance(), cacheDownloadType)
                        }
                        if (filterOptions.ongoing) {
                            match = match && detail.isFolder
                        }
                        if (filterOptions.finished) {
                            match = match && !detail.isFolder
                        }
                        if (filterOptions.downloaded) {
                            match = match && ActionHandlerKt.hasEpub(detail)
                        }
                        if (filterOptions.offline) {
                            match = match && ActionHandlerKt.hasPdf(detail)
                        }
                        if (filterOptions.favorite) {
                            match = match && ActionHandlerKt.hasVideo(detail)
                        }
                        if (filterOptions.exclusive) {
                            match = match && ActionHandlerKt.hasAudio(detail)
                        }
                        // Every channel entry set to true must equal the item's channelId. So one
                        // true entry keeps only that channel, and two different true entries match
                        // nothing.
                        for ((key, value) in (filterOptions.extraOptions as Map<*, *>).entries) {
                            if (value == true) {
                                match = match && detail.channelId == key
                            }
                        }
                        if (match) {
                            filtered.add(detail)
                        }
                    }
                    // A fresh list is assigned, so a list handed out earlier by searchBooks or a
                    // caller is not modified.
                    result = ArrayList()
                    result.addAll(filtered)
                } else {
                    result = ArrayList()
                    result.addAll(sorted)
                }
            }
            sortedAndFilteredBookList = result
        }
        notifyDataSetChanged()
    }

    /**
     * Rebuilds the shown list from allBookList after a sort or filter change, then runs callback,
     * if any.
     */
    fun loadBooks(callback: (() -> Unit)?) {
        applySortAndFilter()
        callback?.invoke()
    }

    /**
     * Type 1 picks the pair's first list and type 2 the second; any other type returns null. When
     * filter is true, the chosen list goes through filterBooks.
     */
    fun selectBookList(
        type: Int,
        result: Pair<ArrayList<ElementDetail>, ArrayList<ElementDetail>>,
        filter: Boolean
    ): ArrayList<ElementDetail>? {
        return if (type != 1) {
            if (type != 2) null else if (filter) filterBooks(result.second, type) else result.second
        } else {
            if (filter) filterBooks(result.first, type) else result.first
        }
    }

    /**
     * Phones that are not large screens get the small cover, falling back to the large one when
     * there is no small URL. Large screens and tablets get the large cover when it exists. The
     * result may be null when both URLs are missing.
     */
    fun getCoverUrl(context: Context, detail: ElementDetail): String? {
        if (!isLargeScreen() && !DeviceUtils.isTablet(context) || detail.largeCoverImageUrl == null) {
            if (detail.coverImageUrl != null) {
                return detail.coverImageUrl
            }
            return detail.largeCoverImageUrl
        }
        return detail.largeCoverImageUrl
    }

    /**
     * Long-press on a folder row. It is ignored while edit mode is already on, so only the first
     * long-press enters edit mode and selects. The folder is matched by path in FolderManager's
     * selection: an existing path is removed, otherwise the folder is appended, and the selection
     * listener refreshes its buttons either way.
     */
    fun toggleFolder(position: Int) {
        if (editMode) {
            return
        }
        if (position >= 0 && position < sortedAndFilteredBookList.size) {
            editMode = true
            listener.onRefreshRequested()
            val detail = sortedAndFilteredBookList[position]
            val selection = FolderManager.getInstance()
            val folder = detail.bookcaseFolderBean
            var i = 0
            while (true) {
                if (i >= selection.items.size) {
                    selection.items.add(folder)
                    selection.listener?.updateButtonState()
                    break
                }
                if (!(selection.items[i] as BookcaseFolder).path.equals(folder.path)) {
                    i++
                    continue
                }
                selection.items.removeAt(i)
                selection.listener?.updateButtonState()
                break
            }
            // The folder's ElementDetail also goes into the shared item selection, and the full
            // refresh redraws every row in edit mode.
            ElementDetailHolder.getInstance().addOrReplace(detail)
            notifyDataSetChanged()
        }
    }

    /**
     * Opens a media item, or in edit mode only adds it to the selection, after warning when it is
     * still downloading. Type "7" opens the album screen and type "6" starts the in-app player;
     * other types record the session fields but open nothing.
     */
    fun onMediaClick(book: ElementDetail, activity: FragmentActivity) {
        if (editMode) {
            isDownloadBusy(activity, book)
            ElementDetailHolder.getInstance().addOrReplace(book)
            notifyDataSetChanged()
            return
        }
        if (showExpiredIfNeeded(activity, book)) {
            return
        }
        val channelId = book.channelId
        // channelId becomes a list type for the player and album screen: above 1 gives 7, exactly
        // 1 gives 1, and 0, negatives or non-numeric ids such as "library" give 0. For example,
        // "5" gives 7.
        val bookListType: Int = try {
            val parsed = Integer.parseInt(channelId)
            if (parsed > 1) {
                7
            } else if (parsed == 1) {
                1
            } else {
                0
            }
        } catch (e: Exception) {
            0
        }
        AppState.currentBook = book
        if (!book.isHaveRead) {
            listener.onBookOpened(book.elementId)
        }
        selectedBook = book
        // Starts the session that onResume and onClose later end.
        lastOpenTime = System.currentTimeMillis()
        val type = book.type
        var startPosition = 0.0f
        if (type == "7") {
            val intent = Intent(activity, MediaRackAlbumActivity::class.java)
            intent.putExtra("mid", book.productId)
            intent.putExtra("title", book.title)
            intent.putExtra("bookListType", bookListType)
            intent.putExtra("channelId", book.channelId)
            intent.putExtra("detail", book)
            activity.startActivity(intent)
            // The album screen restarts from 0. returningFromMedia makes the next onResume take
            // the media rating path.
            BookcaseCache.instance.updatePosition(context, book.mediaId, 0.0f)
            returningFromMedia = true
        } else if (type == "6") {
            BookcaseCache.instance.updatePosition(context, book.mediaId, book.readingProgress)
            ReadingListHelper.addToReadingList(activity, book)
            // Resume position in seconds-like units of playTime. For example, playTime "600" with
            // position "0.25" starts at 150, while position "120" starts at 120. Empty or
            // unparsable values leave 0.
            try {
                if (book.playTime != null && book.playTime.isNotEmpty()
                    && book.position != null && book.position.isNotEmpty()
                ) {
                    // a stored position below 1 is a fraction of the play time
                    startPosition = if (book.position.toFloat() < 1.0f) {
                        book.playTime.toFloat() * book.position.toFloat()
                    } else {
                        book.position.toFloat()
                    }
                }
            } catch (e: NumberFormatException) {
            }
            val playerSetup = AppHolder.getBitmapCache()
            val mediaChannelId = book.channelId
            val mediaId = book.mediaId
            // Player progress callback: it finds the first shown row with the same productId,
            // stores the raw progress and the fraction progress / playTime, and refreshes the
            // grid. For example, 300 of 600 gives 0.5.
            val onProgress = { mid: String, progress: Long ->
                listener.onOpenStarted()
                for (detail in sortedAndFilteredBookList) {
                    if (detail.productId != mid) {
                        continue
                    }
                    detail.position = progress.toString()
                    detail.readingProgress = progress / detail.playTime.toFloat()
                    break
                }
                notifyDataSetChanged()
            }
            // Runs when the full-page player closes. It tries the rating prompt, then ends the
            // session so onResume finds no open session and records no reading time for it.
            val onClose = {
                promptRatingIfNeeded(this)
                FontCacheHelper.closeVideoViewListener = null
                lastOpenTime = -1L
                selectedBook = null
            }
            val userData = LoginManager.getInstance().userState
            val userInfo = UserInfo(userData.nickname, userData.icon, userData.userId)
            val playOptions = PipStatus(2, 0, startPosition.toLong())
            // Callbacks and handlers are registered before play is called, so the player has them
            // from its first event.
            playerSetup.registerCallback(activity, bookListType, mediaChannelId)
            FontCacheHelper.playbackHandler = PublisherAuthorBinder(playerSetup, activity)
            AppHolder.initVideoPlayer(activity)
            FontCacheHelper.playbackListener = ProgressLambda(activity, 1)
            FontCacheHelper.playbackEndListener = ProgressLambda(activity, 0)
            FontCacheHelper.play(activity, bookListType, mediaChannelId, mediaId, playOptions, userInfo)
            val progressListener = onProgress
            // The progress listener is attached only if play produced a full-page view.
            val fullPageView = FontCacheHelper.fullPageView as VideoShowFullPageView?
            fullPageView?.setUpdateProgressListener(progressListener)
            FontCacheHelper.closeVideoViewListener = onClose
        }
    }

    /**
     * Same checks as handleBookTapAt, but routes to the media path.
     */
    fun openBookAtIndex(position: String?, activity: FragmentActivity) {
        if (!TextHelper.isInteger(position)) return
        val index = Integer.parseInt(position)
        if (index < sortedAndFilteredBookList.size && index >= 0) {
            onMediaClick(sortedAndFilteredBookList[index], activity)
        }
    }

    /**
     * Storage permission and account checks come first. Accounts whose type is not 2 must be
     * online and go through LibraryInfoTask in the background. Type 2 opens directly by content
     * type, and unknown content types do nothing.
     */
    fun onBookClick(context: Context, elementDetail: ElementDetail) {
        if (!PermissionChecker.hasStoragePermission(context)) {
            requestStoragePermission(activity, context)
            return
        }
        if (!PermissionChecker.checkAccountReady(context)) return
        if (LoginManager.getInstance().userState.userType != 2) {
            if (checkNetworkWithDialog(context)) {
                // The dialog is built on the adapter's own context rather than the parameter.
                // LibraryInfoTask runs on a one-off background thread and is left to dismiss it.
                loadingDialog.initProgressDialog(this.context, this.context.getString(R.string.loading))
                loadingDialog.showDialog()
                val service = Executors.newSingleThreadExecutor()
                service.submit(LibraryInfoTask(this, elementDetail, context))
                service.shutdown()
            }
            return
        }
        when (contentType) {
            1 -> handleBookTap(elementDetail, context)
            2 -> onMediaClick(elementDetail, activity)
        }
    }

    /**
     * When the system reports low memory, the user is asked first and OK continues the open.
     * Otherwise the item opens directly, also when userState is null; that case is only logged.
     */
    fun checkLowMemoryAndOpen(context: Context, strBookType: String, book: ElementDetail) {
        val memoryInfo = ActivityManager.MemoryInfo()
        (context.getSystemService(Context.ACTIVITY_SERVICE) as? ActivityManager)?.getMemoryInfo(memoryInfo)
        if (memoryInfo.lowMemory) {
            val builder = AlertDialog.Builder(context)
            builder.setTitle(R.string.app_name)
            builder.setMessage(R.string.LowMemory)
            // The OK button carries the same format string and item, so BookTypeClickListener can
            // finish the open after the warning.
            builder.setPositiveButton(R.string.OK, BookTypeClickListener(this, context, strBookType, book))
            builder.setNegativeButton(R.string.IssueReport, DialogActionListener(context, 3))
            builder.show()
        } else {
            if (LoginManager.getInstance().userState == null) {
                DebugUtils.uploadInBackground(context, "user", "LoginManager.getInstance().userState == null")
                openBookByType(context, strBookType, book)
                return
            }
            openBookByType(context, strBookType, book)
        }
    }

    /**
     * Launches the reader for "PICTURE", "EPUB" or "PDF" with requestCode, so the calling context
     * must be an Activity. An unknown format launches nothing but still stamps lastOpenTime.
     */
    fun openBookByType(context: Context, strBookType: String, book: ElementDetail) {
        loadingDialog.initProgressDialog(context, context.getString(R.string.loading))
        selectedBook = book
        // Offline use is allowed only within 7 days per PermissionChecker. Past that, the method
        // returns before lastOpenTime is set, so onResume records nothing, though selectedBook
        // stays set until then.
        if (!BookDownloader.getInstance().isNetworkConnected(context) && !PermissionChecker.isWithinOfflineDays(context, 7)) {
            Log.d("", "offline over time")
            ToastHelper.showToast(context, 20, context.resources.getString(R.string.offlineovertime))
            return
        }
        LoginManager.getInstance().isLoggedIn(context)
        // The reading list and AppState are updated before the launch, so the reader and later
        // screens see this item as current.
        ReadingListHelper.addToReadingList(context, book)
        AppState.currentBook = book
        if (!book.isHaveRead) {
            listener.onBookOpened(book.elementId)
        }
        when (strBookType) {
            "PICTURE" -> {
                Log.d("", " PICTURE")
                loadingDialog.showDialog()
                val intent = Intent()
                intent.setClass(context, JPGReader::class.java)
                BaseReaderActivity.readerFlag = 9
                intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION)
                intent.putExtra("BookCaseModel", book)
                // Picture books are read from the documentId folder with the "_pic" suffix under
                // the books directory.
                intent.putExtra("dirName", AppConstants.booksDir + book.documentId + "_pic")
                (context as Activity).startActivityForResult(intent, requestCode)
                loadingDialog.dismissDialog()
                // Only items with both ids are logged and become currentBookId; otherwise
                // currentBookId keeps the previous value.
                if (book.documentId != null && book.elementId != null) {
                    DebugUtils.uploadInBackground(
                        context,
                        "user",
                        "openBookTask PICTURE documentId " + book.documentId + " elementId " + book.elementId
                    )
                    currentBookId = "PICTURE documentId:" + book.documentId
                }
            }
            "EPUB" -> {
                Log.d("", " EPUB")
                loadingDialog.showDialog()
                val intent = Intent(context, EPubReaderActivity::class.java)
                BaseReaderActivity.readerFlag = 9
                intent.putExtra("BookCaseModel", book)
                intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION)
                (context as Activity).startActivityForResult(intent, requestCode)
                loadingDialog.dismissDialog()
                if (book.documentId != null && book.elementId != null) {
                    DebugUtils.uploadInBackground(
                        context,
                        "user",
                        "openBookTask EPUB documentId " + book.documentId + " elementId " + book.elementId
                    )
                    currentBookId = "EPUB documentId:" + book.documentId
                }
            }
            "PDF" -> {
                Log.d("", " PDF")
                // Split PDFs live in the documentId folder with the "_PDF" suffix. The block below
                // rebuilds the part list from one part's file name and passes an empty list when
                // nothing usable is found.
                val pdfFolder = AppConstants.booksDir + book.documentId + "_PDF"
                Log.v("", "PDFfolder = $pdfFolder")
                val file = File(pdfFolder)
                val splitResult: Pair<Boolean, ArrayList<SplitModel>> = run {
                    if (!file.exists()) {
                        return@run Pair(false, ArrayList<SplitModel>())
                    }
                    val files: Array<File> = file.listFiles()
                    if (files.isEmpty()) {
                        return@run Pair(false, ArrayList<SplitModel>())
                    }
                    var fileName = ""
                    // Takes the first file whose name contains ".pdf", ".2" or ".3" but not
                    // ".pdf~". The order of listFiles decides which part supplies the name.
                    for (candidate in files) {
                        if (candidate.name.indexOf(".pdf") != -1 || candidate.name.indexOf(".2") != -1
                            || candidate.name.indexOf(".3") != -1
                        ) {
                            if (candidate.name.indexOf(".pdf~") == -1) {
                                fileName = candidate.name
                                break
                            }
                        }
                    }
                    if (fileName == "") {
                        return@run Pair(false, ArrayList<SplitModel>())
                    }
                    val spiltModels = ArrayList<SplitModel>()
                    // All three suffixes are stripped. For example, "1_3_250.pdf" becomes
                    // "1_3_250", giving splitCount 3 and totalPages 250. A name with fewer than
                    // three "_" fields makes the index below fail.
                    var name = fileName.replace("\\.pdf".toRegex(), "")
                    name = name.replace("\\.2".toRegex(), "")
                    name = name.replace("\\.3".toRegex(), "")
                    Log.v("", "name = $name")
                    // file names look like <part>_<partCount>_<totalPages>
                    val pathSplit = name.split("_".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
                    for (part in pathSplit) {
                        Log.v("", "pathSplit = $part")
                    }
                    val splitCount = Integer.valueOf(pathSplit[1])
                    val totalPages = Integer.valueOf(pathSplit[2])
                    // Pages per part, rounded up: 250 pages in 3 parts gives ceil(83.3) = 84.
                    var pageCount = Math.ceil(totalPages.toDouble() / splitCount).toInt()
                    val lastIndex = splitCount - 1
                    if (lastIndex >= 0) {
                        var index = 0
                        while (true) {
                            val spiltModel = SplitModel()
                            spiltModel.index = index
                            spiltModel.totalPages = totalPages
                            spiltModel.splitCount = splitCount
                            spiltModel.pageCount = pageCount
                            // With 84 pages per part, the parts are 1-84, 85-168 and 169-250. The
                            // last end of 252 is clamped to totalPages, and that part's pageCount
                            // becomes 82.
                            var startPage = index * pageCount + 1
                            if (index == 0) {
                                startPage = 1
                            }
                            val next = index + 1
                            var endPage = pageCount * next
                            if (endPage >= totalPages) {
                                endPage = totalPages
                            }
                            // pageCount is overwritten with the clamped size of this part. Only a
                            // clamped last part changes it, so earlier start pages keep the full
                            // step.
                            pageCount = endPage - startPage + 1
                            spiltModel.startPage = startPage
                            spiltModel.endPage = endPage
                            spiltModel.pageCount = pageCount
                            // Part files are named "<n>_<splitCount>_<totalPages>.pdf" with n
                            // counting from 1, for example "2_3_250.pdf" for the second part.
                            val partName = next.toString() + "_" + splitCount + "_" + totalPages + ".pdf"
                            spiltModel.path = "$pdfFolder/$partName"
                            spiltModels.add(spiltModel)
                            // The loop ends at the part that reaches totalPages or at the last of
                            // splitCount parts, whichever comes first.
                            if (endPage >= totalPages || index == lastIndex) {
                                break
                            }
                            index = next
                        }
                    }
                    // The full list is returned as soon as any one part exists in one of its three
                    // forms (.pdf, .2 or .3). If none exists, the result is an empty list.
                    for (spiltModel in spiltModels) {
                        val pdfFile = File(spiltModel.path)
                        val secondFile = File(spiltModel.path.replace("\\.pdf".toRegex(), ".2"))
                        val thirdFile = File(spiltModel.path.replace("\\.pdf".toRegex(), ".3"))
                        Log.v("_spilt", spiltModel.path + "    exists = " + pdfFile.exists())
                        Log.v("_spilt", "------------------")
                        if (!pdfFile.exists() && !secondFile.exists() && !thirdFile.exists()) {
                            continue
                        }
                        return@run Pair(true, spiltModels)
                    }
                    Pair(false, ArrayList<SplitModel>())
                }

                // Settings bundle that SegPDFActivity receives as "pdfSerial", filled from string
                // resources.
                val bundle = Bundle()
                bundle.putString("company", context.getString(R.string.pdf_company))
                bundle.putString("mail", context.getString(R.string.pdf_mail))
                bundle.putString("serial", context.getString(R.string.pdf_serial))

                val intent = Intent(context, SegPDFActivity::class.java)
                intent.putExtra("BookCaseModel", book)
                intent.putExtra("spiltModels", splitResult.second as Serializable)
                intent.putExtra("pdfSerial", bundle)
                (context as Activity).startActivityForResult(intent, requestCode)
                if (book.documentId != null && book.elementId != null) {
                    DebugUtils.uploadInBackground(
                        context,
                        "user",
                        "openBookTask PDF documentId " + book.documentId + " elementId " + book.elementId
                    )
                    currentBookId = "PDF documentId:" + book.documentId
                }
            }
        }

        // Logged for every call that passes the offline check, including unknown formats.
        // lastOpenTime is stamped last, after the launch.
        CrashLog.logMessage("MyContentItemsAdapter openBookTask currentBookId $currentBookId")
        lastOpenTime = System.currentTimeMillis()
    }

    /** Books (type 1) or media (type 2) of BookcaseCache.partitionBooks; at the bookcase root, filtered by filterBooks. */
    fun getFilteredList(type: Int, pair: Pair<ArrayList<ElementDetail>, ArrayList<ElementDetail>>, root: Boolean): ArrayList<ElementDetail> {
        val items = if (type == 2) pair.second else pair.first
        return if (root) filterBooks(items, type) else items
    }

    /**
     * At the root ("MAIN") this returns folder rows for the content type first, followed by
     * allowed-category items that are not filed in any folder. Inside a folder, it returns only
     * the items stored in that folder, keeping the order of array. Folders whose path contains
     * "m_" belong to media and all others to books.
     */
    fun filterBooks(array: ArrayList<ElementDetail>, type: Int): ArrayList<ElementDetail> {
        val list = ArrayList<ElementDetail>()
        if (folderName == "MAIN") {
            val folderBooks = ArrayList<ElementDetail>()
            for (folder in LocalDatabase.getFolders()) {
                val detail = ElementDetail()
                detail.title = folder.path
                detail.setFolder(true)
                detail.setBookcaseFolderBean(folder)
                if (type != 1) {
                    if (type == 2) {
                        if (folder.path.contains("m_")) {
                            list.add(detail)
                        }
                    }
                } else {
                    if (!folder.path.contains("m_")) {
                        list.add(detail)
                    }
                }
                folderBooks.addAll(LocalDatabase.getFolderBooks(folder.path))
            }
            // Builds a comma list of every filed documentId, for example "12,34," becomes
            // ",12,34,,". Searching for ",3," then cannot match inside 34.
            val columns = arrayOf("documentId", "productId")
            val cursor: Cursor = LocalDatabase.database.readableDatabase.query(LocalDatabase.tableNames[10], columns, null, null, null, null, null)
            var docIds = ""
            while (cursor.moveToNext()) {
                docIds = docIds + cursor.getString(0) + ","
            }
            cursor.close()
            val folderDocIdList = ",$docIds,"
            // At the root, folder rows are returned even when there are no items.
            if (array.isEmpty()) {
                return list
            }
            for (detail in array) {
                if (detail.categoryId != null && app.analytics2.DeviceUtils.isAllowedCode(detail.categoryId)) {
                    if (type == 1) {
                        if (!folderDocIdList.contains("," + detail.documentId + ",")) {
                            list.add(detail)
                        }
                    }
                    if (type == 2) {
                        // Media items are checked by mediaId against the same documentId column.
                        if (!folderDocIdList.contains("," + detail.mediaId + ",")) {
                            list.add(detail)
                        }
                    }
                }
            }
        } else {
            // Media folders are stored under an "m_" prefix, so a media adapter looks up "m_" plus
            // folderName.
            val folderBooks = LocalDatabase.getFolderBooks(if (type == 2) "m_$folderName" else folderName)
            if (array.isEmpty()) {
                return list
            }
            for (detail in array) {
                for (folderBook in folderBooks) {
                    if (folderBook.documentId == detail.documentId
                        && app.analytics2.DeviceUtils.isAllowedCode(detail.categoryId)
                    ) {
                        list.add(detail)
                        break
                    }
                }
            }
        }
        return list
    }

    /**
     * Same result shape as filterBooks, but folder membership comes from a server FolderListBean
     * instead of the local database. At the root with a null bean, list is returned unchanged.
     * Inside a folder, a null bean or no folder named for this adapter gives an empty list.
     */
    fun filterFolderBooks(
        list: ArrayList<ElementDetail>,
        bean: FolderListBean?,
        type: Int
    ): ArrayList<ElementDetail> {
        var result = ArrayList<ElementDetail>()
        if (folderName == "MAIN") {
            val folders = ArrayList<BookcaseFolder>()
            val allPublicationIds = StringBuilder()
            if (bean != null) {
                for (datum in bean.data) {
                    val folder = BookcaseFolder()
                    folder.path = datum.name
                    folder.modified = datum.modified
                    folder.folderId = datum.id
                    // Each publicationId is wrapped in its own pair of commas, for example
                    // ",7,,9,", so a contains check on ",7," matches whole ids only.
                    val publicationIds = StringBuilder()
                    for (product in datum.products) {
                        publicationIds.append(",")
                        publicationIds.append(product.publicationId)
                        publicationIds.append(",")
                        allPublicationIds.append(",")
                        allPublicationIds.append(product.publicationId)
                        allPublicationIds.append(",")
                    }
                    folder.publicationIds = publicationIds.toString()
                    // Type 1 keeps folders without "m_", type 2 keeps those with it, and other
                    // types keep no folder rows.
                    if (type != 1) {
                        if (type != 2) {
                            continue
                        }
                        if (datum.name.contains("m_")) {
                            folders.add(folder)
                        }
                        continue
                    }
                    if (!datum.name.contains("m_")) {
                        folders.add(folder)
                    }
                }
                val ids = allPublicationIds.toString()
                result = ArrayList()
                val folderBooks = ArrayList<ElementDetail>()
                for (folder in folders) {
                    val detail = ElementDetail()
                    detail.title = folder.path
                    detail.setFolder(true)
                    detail.setBookcaseFolderBean(folder)
                    result.add(detail)
                    folderBooks.addAll(LocalDatabase.getFolderBooks(folder.path))
                }
                if (!list.isEmpty()) {
                    for (detail in list) {
                        if (detail.categoryId != null
                            && app.analytics2.DeviceUtils.isAllowedCode(detail.categoryId)
                            && !ids.contains("," + detail.publicationId + ",")
                        ) {
                            result.add(detail)
                        }
                    }
                }
            } else {
                result.addAll(list)
            }
        } else if (bean != null) {
            for (datum in bean.data) {
                var name = folderName
                // Media adapters match the server folder named "m_" plus folderName.
                if (type == 2) {
                    name = "m_$folderName"
                }
                if (name != datum.name) {
                    continue
                }
                val products = datum.products
                result = ArrayList()
                if (list.isEmpty()) {
                    return result
                }
                for (detail in list) {
                    for (product in products) {
                        if (product.publicationId == detail.publicationId
                            && app.analytics2.DeviceUtils.isAllowedCode(detail.categoryId)
                        ) {
                            result.add(detail)
                            break
                        }
                    }
                }
                break
            }
        }
        return result
    }

    /**
     * The activity check comes before the Glide call, because Glide rejects loads for a destroyed
     * activity. The cover URL is computed even when the load is skipped.
     */
    fun loadCover(activity: Activity, detail: ElementDetail, imgBookCover: ImageView) {
        val cover = TextHelper.getCoverUrl(getCoverUrl(activity, detail), detail.productId)
        if (activity.isFinishing || activity.isDestroyed) return
        Glide.with(activity).load(cover).placeholder(placeholderCover).into(imgBookCover)
    }

    /** As setBooks(array); view is the list the books are shown in. */
    fun setBooks(view: RecyclerView?, array: ArrayList<ElementDetail>) = setBooks(array)

    /**
     * Replaces the whole data set: clears cached permissions, empties both lists, loads array and
     * re-sorts. seriesNames is rebuilt after the sort, so it always follows the latest array.
     */
    fun setBooks(array: ArrayList<ElementDetail>) {
        if (attentionCache.size != 0) attentionCache.clear()
        clearBookList()
        allBookList.addAll(array)
        applySortAndFilter()
        seriesNames.clear()
        for (detail in array) {
            if (!detail.book_series.isNullOrEmpty()) {
                seriesNames.add(detail.book_series)
            }
        }
    }

    /**
     * Fills allBookList with allowed-category items whose title contains the keyword, ignoring
     * case. Type 1 keeps everything except types "6" and "7", type 2 keeps only those, and other
     * types keep nothing. The shown list becomes the same list object, unsorted and without a
     * refresh, so the caller must notify the adapter.
     */
    fun searchBooks(type: Int, list: ArrayList<ElementDetail>, keyword: String) {
        allBookList = ArrayList()
        for (detail in list) {
            if (app.analytics2.DeviceUtils.isAllowedCode(detail.categoryId)) {
                val title = detail.title.uppercase()
                if (title.contains(keyword.uppercase())) {
                    if (type != 1) {
                        if (type != 2 || detail.type != "6" && detail.type != "7") {
                            continue
                        }
                        allBookList.add(detail)
                        continue
                    }
                    if (detail.type != "6" && detail.type != "7") {
                        allBookList.add(detail)
                    }
                }
            }
        }
        sortedAndFilteredBookList = allBookList
    }

    /**
     * A cached state is applied at once, so a recycled row does not show the previous book's state
     * while TaskRunnable (24) works out the current one. Without a cached state the row is reset.
     */
    fun bindBookItem(viewHolder: BookViewHolder, book: ElementDetail) {
        val state = downloadStateMap[book.documentId]
        if (state != null) {
            applyDownloadState(viewHolder, book, state)
        } else {
            viewHolder.resetState()
        }
        // A shut-down pool is replaced by a fixed pool of 3 threads, so later binds can still
        // queue state jobs.
        val executor = downloadExecutor
        if (executor != null && executor.isShutdown) {
            downloadExecutor = Executors.newFixedThreadPool(3)
        }
        // Only the background refresh is skipped for a dying activity; the cached state above is
        // still painted.
        if (activity.isFinishing || activity.isDestroyed) return
        downloadExecutor?.submit(TaskRunnable(this, book, viewHolder, 24))
    }

    /**
     * Stores the state and its file type for this documentId, then paints the row from the state's
     * ordinal. Every click handler bound here re-runs bindBookItem on the same holder, so a tap
     * refreshes the row from the new download state.
     */
    fun applyDownloadState(holder: BookViewHolder, book: ElementDetail, state: DownloadStatus) {
        val pause = DownloadAction.PAUSE
        val resume = DownloadAction.RESUME
        val progress = state.progress
        val status = state.status
        val fileType = state.policy
        downloadStateMap[book.documentId] = state
        downloadTypeCache[book.documentId] = fileType
        val fileVersion = book.fileVersion
        val documentId = book.documentId
        // An update is offered only when both versions parse as integers and the server's is
        // higher. For example, server "5" against saved "3" is true; "5" against "5", a missing
        // saved version or text such as "v5" is false.
        val hasUpdate: Boolean = if (fileVersion != null && documentId != null) {
            val localVersion = DownloadManager.getSavedFileVersion(context, documentId)
            if (localVersion != null) {
                try {
                    Integer.parseInt(fileVersion) > Integer.parseInt(localVersion)
                } catch (e: NumberFormatException) {
                    false
                }
            } else {
                false
            }
        } else {
            false
        }
        Log.d(
            "downloadBookUI",
            "book:" + book.title + " progress:" + progress + " downloadStatusForUI:" + status
        )
        // Edit mode overrides every download state: the row shows only the selection mark, which
        // is on when the item is in ElementDetailHolder.
        if (editMode) {
            val selected = ElementDetailHolder.getInstance().containsProduct(book)
            holder.editImage.isSelected = selected
            holder.setEditMode(true)
            holder.setBigStatusVisible(false)
            holder.setSmallStatusVisible(false)
            holder.setDownloadStatus(1, 0)
            holder.setOpenVisible(false)
        } else {
            when (BitUtils.ordinal(status)) {
                // Ordinal 0 resets the row, and the empty listeners replace handlers a recycled
                // row may still hold from another book.
                0 -> {
                    holder.resetState()
                    holder.bigDownloadStatusLayout.setOnClickListener { }
                    holder.smallDownloadStatusLayout.setOnClickListener { }
                }
                1 -> {
                    holder.showDownloadedState(hasUpdate, book) { bindBookItem(holder, book) }
                    holder.bindSmallStatusClick(resume, book, fileType) { bindBookItem(holder, book) }
                }
                // Ordinal 2 shows the "Waiting" label with a cancel action on the big status
                // button.
                2 -> {
                    holder.setEditMode(false)
                    holder.setImageOpaque(false)
                    holder.setBigStatusVisible(true)
                    holder.setSmallStatusVisible(false)
                    holder.setBarColor(false, holder.bigProgressWheel)
                    holder.setBarColor(false, holder.smallProgressWheel)
                    val cancel = DownloadAction.CANCEL
                    holder.setBigStatusIcon(cancel, 0)
                    holder.setDownloadStatus(2, 0)
                    holder.setOpenVisible(false)
                    holder.disableUpdateClick()
                    holder.bindBigStatusClick(cancel, book, fileType) { bindBookItem(holder, book) }
                }
                // Ordinals 3 and 4 draw the same way: the small wheel with a pause action, the
                // progress text and the open button, which fades in once per documentId.
                3 -> {
                    holder.showReadyState(progress)
                    holder.showOpenButton(book.documentId)
                    holder.bindSmallStatusClick(pause, book, fileType) { bindBookItem(holder, book) }
                }
                4 -> {
                    holder.showReadyState(progress)
                    holder.showOpenButton(book.documentId)
                    holder.bindSmallStatusClick(pause, book, fileType) { bindBookItem(holder, book) }
                }
                // Ordinal 5 shows the big wheel at progress with a pause action and the percent
                // label; progress 0 or 100 shows the processing text instead.
                5 -> {
                    holder.setEditMode(false)
                    holder.setImageOpaque(false)
                    holder.setBigStatusVisible(true)
                    holder.setSmallStatusVisible(false)
                    holder.setBarColor(false, holder.bigProgressWheel)
                    holder.setBarColor(false, holder.smallProgressWheel)
                    holder.setBigStatusIcon(pause, progress)
                    holder.setDownloadStatus(3, progress)
                    holder.setOpenVisible(false)
                    holder.disableUpdateClick()
                    holder.bindBigStatusClick(pause, book, fileType) { bindBookItem(holder, book) }
                }
                // Ordinal 6 shows a dimmed big wheel with a resume action and hides the progress
                // text.
                6 -> {
                    holder.setEditMode(false)
                    holder.setImageOpaque(false)
                    holder.setBigStatusVisible(true)
                    holder.setSmallStatusVisible(false)
                    holder.setBarColor(true, holder.bigProgressWheel)
                    holder.setBarColor(false, holder.smallProgressWheel)
                    holder.setBigStatusIcon(resume, progress)
                    holder.setDownloadStatus(1, progress)
                    holder.setOpenVisible(false)
                    holder.disableUpdateClick()
                    holder.bindBigStatusClick(resume, book, fileType) { bindBookItem(holder, book) }
                }
                7 -> {
                    holder.showDownloadedState(hasUpdate, book) { bindBookItem(holder, book) }
                    holder.bindSmallStatusClick(resume, book, fileType) { bindBookItem(holder, book) }
                }
                // Ordinal 8 shows the cover fully opaque with no status controls. A newer server
                // version shows the update label, and its tap runs the update through
                // ClickDispatcher and rebinds the row.
                8 -> {
                    val rebind = { bindBookItem(holder, book) }
                    holder.setEditMode(false)
                    holder.setImageOpaque(true)
                    holder.setBigStatusVisible(false)
                    holder.setSmallStatusVisible(false)
                    holder.setBarColor(false, holder.bigProgressWheel)
                    holder.setBarColor(false, holder.smallProgressWheel)
                    holder.setOpenVisible(false)
                    if (hasUpdate) {
                        holder.setDownloadStatus(6, 0)
                        holder.bindUpdateClick(book) { rebind() }
                    } else {
                        holder.setDownloadStatus(1, 0)
                        holder.disableUpdateClick()
                    }
                    val bookDocumentId = book.documentId
                    // Only an existing entry is reset, so the open button fades in again the next
                    // time this document reaches state 3 or 4.
                    if (animatedDownloadMap.containsKey(bookDocumentId)) {
                        animatedDownloadMap[bookDocumentId] = false
                    }
                    holder.bigDownloadStatusLayout.setOnClickListener { }
                    holder.smallDownloadStatusLayout.setOnClickListener { }
                }
                else -> {
                }
            }
        }
    }

    /**
     * Rebinds every row, so book rows repaint through applyDownloadState and media rows in
     * onBindViewHolder.
     */
    fun updateEditMode(enabled: Boolean) {
        editMode = enabled
        notifyDataSetChanged()
    }

    fun addBook(detail: ElementDetail) {
        addedBooks.add(detail)
    }

    override fun getItemCount(): Int {
        return sortedAndFilteredBookList.size
    }

    /**
     * Fills the more-actions sheet for the shown item at position; the position must be valid. It
     * sets which action rows appear, their labels, the title, the subtitle, the cover and the
     * reading-state controls.
     */
    fun bindMoreActionView(view: View, position: Int) {
        val neverDownload = FileType.NEVER_DOWNLOAD
        val pdf = FileType.PDF
        val picture = FileType.PICTURE
        val detail = sortedAndFilteredBookList[position]
        val rlSwitchFormat = view.findViewById<RelativeLayout>(R.id.rl_switch_format)
        val rlRelease = view.findViewById<RelativeLayout>(R.id.rl_release)
        val rlDelete = view.findViewById<RelativeLayout>(R.id.rl_delete)
        val rlDetail = view.findViewById<RelativeLayout>(R.id.rl_detail)
        val rlDownloadAgain = view.findViewById<RelativeLayout>(R.id.rl_downloadagain)
        val rlSeries = view.findViewById<RelativeLayout>(R.id.rl_series)
        val txtSwitchFormat = view.findViewById<TextView>(R.id.tv_switch_format)
        val txtDownloadAgain = view.findViewById<TextView>(R.id.tv_downloadagain)
        val txtSeries = view.findViewById<TextView>(R.id.tv_series)
        var fileTypeText = "PDF"
        var subtitle = ""
        // The download-again label names EPUB unless the downloaded type is PDF or PICTURE, which
        // are both shown as "PDF".
        if (ReaderUtils.getDownloadType(detail) != neverDownload) {
            rlDownloadAgain.visibility = View.VISIBLE
            val downloadedType = ReaderUtils.getDownloadType(detail)
            val typeName = if (downloadedType != pdf && downloadedType != picture) "EPUB" else "PDF"
            val format = context.resources.getString(R.string.downloadXFileAgain)
            txtDownloadAgain.text = String.format(format, typeName)
        } else {
            rlDownloadAgain.visibility = View.GONE
            txtDownloadAgain.text = ""
        }
        // Format switching is offered only for items with more than one file type that already
        // have a download. The label names the other format, so a PDF download offers EPUB.
        if (!detail.getIsOneFileType() && ReaderUtils.getDownloadType(detail) != neverDownload) {
            rlSwitchFormat.visibility = View.VISIBLE
            val downloadedType = ReaderUtils.getDownloadType(detail)
            val currentType = if (downloadedType != pdf && downloadedType != picture) "EPUB" else "PDF"
            val targetType = if (currentType == "PDF") "EPUB" else "PDF"
            val format = context.resources.getString(R.string.changeToXFormat)
            txtSwitchFormat.text = String.format(format, targetType)
        } else {
            rlSwitchFormat.visibility = View.GONE
            txtSwitchFormat.text = ""
        }
        // Media types "6" and "7" have no release action.
        if (detail.type != "6" && detail.type != "7") {
            rlRelease.visibility = View.VISIBLE
        } else {
            rlRelease.visibility = View.GONE
        }
        // Counts the items with this series in the current set. The series row appears only when
        // at least two share it, for example two issues of one magazine. The label reads "all
        // issues" when magazineSeries is set, and "series" otherwise.
        var seriesCount = 0
        for (series in seriesNames) {
            if (series == detail.book_series) {
                seriesCount++
            }
        }
        if (seriesCount > 1) {
            rlSeries.visibility = View.VISIBLE
            if (detail.magazineSeries.isNullOrEmpty()) {
                txtSeries.text = context.getString(R.string.Series)
            } else {
                txtSeries.text = context.getString(R.string.allIssues)
            }
        } else {
            rlSeries.visibility = View.GONE
        }
        // Codes 2-7 tell BookItemMenuClickListener which row was tapped. Codes 0, 1 and 9 are used
        // by the row views in onBindViewHolder.
        rlRelease.setOnClickListener(BookItemMenuClickListener(this, position, 2))
        if (StorageConfig.isDeleteDisabled()) {
            rlDelete.visibility = View.GONE
        }
        rlDelete.setOnClickListener(BookItemMenuClickListener(this, position, 3))
        rlSwitchFormat.setOnClickListener(BookItemMenuClickListener(this, position, 4))
        rlDownloadAgain.setOnClickListener(BookItemMenuClickListener(this, position, 5))
        rlDetail.setOnClickListener(BookItemMenuClickListener(this, position, 6))
        rlSeries.setOnClickListener(BookItemMenuClickListener(this, position, 7))

        val titleItem = sortedAndFilteredBookList[position]
        view.findViewById<TextView>(R.id.tv_title).text = titleItem.title

        val item = sortedAndFilteredBookList[position]
        val txtSubtitle = view.findViewById<TextView>(R.id.tv_subtitle)
        // Subtitle parts: author, format label, and a channel label for any channelId above 0. For
        // a non-downloaded item, fileType is upper-cased, and VIDEO and AUDIO are shown with
        // localized names.
        val author: String = if (item.author != null && item.author.isNotEmpty()) item.author else ""
        val itemFileType = ReaderUtils.getDownloadType(item)
        if (itemFileType != neverDownload) {
            if (itemFileType != pdf && itemFileType != picture) {
                fileTypeText = "EPUB"
            }
        } else if (item.fileType != null) {
            fileTypeText = item.fileType.uppercase()
            if (fileTypeText == "VIDEO") {
                fileTypeText = context.getString(R.string.ProductTypeVideo)
            } else if (fileTypeText == "AUDIO") {
                fileTypeText = context.getString(R.string.ProductTypeAudio)
            }
        } else {
            fileTypeText = ""
        }
        val channelText: String = try {
            if (item.channelId != null) {
                if (Integer.parseInt(item.channelId) > 0) {
                    context.getString(R.string.IssueBuffet)
                } else {
                    ""
                }
            } else {
                ""
            }
        } catch (e: NumberFormatException) {
            ""
        }
        val titles = arrayOf(author, fileTypeText, channelText)
        // Non-empty parts are joined with " ‧ " in order. For example, author "Lin" with EPUB and
        // channel "3" gives "Lin ‧ EPUB ‧ " followed by the buffet label, while an empty author
        // starts the text at EPUB.
        for (i in 0 until 3) {
            var sTitle = titles[i]
            if (sTitle.isNotEmpty()) {
                if (subtitle.isNotEmpty()) {
                    sTitle = "$subtitle \u2027 $sTitle"
                }
                subtitle = sTitle
            }
        }
        txtSubtitle.text = subtitle

        val coverItem = sortedAndFilteredBookList[position]
        val imgBook = view.findViewById<ImageView>(R.id.img_book)
        val album1 = view.findViewById<View>(R.id.v_album1)
        val album2 = view.findViewById<View>(R.id.v_album2)
        val imgMedia = view.findViewById<ImageView>(R.id.img_media)
        // Books use the book image view; media use the media view, with the two stacked album
        // layers shown only for type "7".
        if (coverItem.type != "6" && coverItem.type != "7") {
            imgBook.visibility = View.VISIBLE
            album1.visibility = View.INVISIBLE
            album2.visibility = View.INVISIBLE
            imgMedia.visibility = View.INVISIBLE
            loadCover(activity, coverItem, imgBook)
        } else {
            imgBook.visibility = View.INVISIBLE
            imgMedia.visibility = View.VISIBLE
            if (coverItem.type == "7") {
                album1.visibility = View.VISIBLE
                album2.visibility = View.VISIBLE
            } else {
                album1.visibility = View.INVISIBLE
                album2.visibility = View.INVISIBLE
            }
            loadCover(activity, coverItem, imgMedia)
        }

        val progressItem = sortedAndFilteredBookList[position]
        val clReadingProgress = view.findViewById<ViewGroup>(R.id.cl_reading_progress)
        val tvReadingProgress = view.findViewById<TextView>(R.id.tv_reading_progress)
        val pbReadingProgress = view.findViewById<ProgressBar>(R.id.pb_reading_progress)
        val ivReadingComplete = view.findViewById<ImageView>(R.id.iv_reading_complete)
        val tvReadingState = view.findViewById<TextView>(R.id.tv_reading_state)
        val tvChangeReadingState = view.findViewById<TextView>(R.id.tv_change_reading_state)
        val params = clReadingProgress.layoutParams as ConstraintLayout.LayoutParams
        // Albums (type "7") have no reading progress, so the section is hidden and its top margin
        // removed to close the gap.
        if (progressItem.type == "7") {
            clReadingProgress.visibility = View.GONE
            params.setMargins(0, 0, 0, 0)
            clReadingProgress.layoutParams = params
        } else {
            clReadingProgress.visibility = View.VISIBLE
            params.setMargins(0, MainApp.dpToPx(20), 0, 0)
            clReadingProgress.layoutParams = params
            // Type "6" stores progress as a fraction, so 0.42 becomes 42%. Other types already
            // store a percent and are only truncated, so 42.9 becomes 42.
            val percent = (if (progressItem.type == "6") progressItem.readingProgress * 100
            else progressItem.readingProgress).toInt()
            tvReadingProgress.text = "$percent%"
            pbReadingProgress.progress = percent
            val stateParams = tvReadingState.layoutParams as ConstraintLayout.LayoutParams
            // At exactly 100 the completion icon appears and the state label moves 4 dp right of
            // it.
            if (percent == 100) {
                ivReadingComplete.visibility = View.VISIBLE
                stateParams.setMargins(MainApp.dpToPx(4), 0, 0, 0)
            } else {
                ivReadingComplete.visibility = View.GONE
                stateParams.setMargins(0, 0, 0, 0)
            }
            tvReadingState.layoutParams = stateParams
            // 0 reads as unread, 100 as complete, and anything between as read.
            if (percent != 0) {
                if (percent != 100) {
                    tvReadingState.text = context.getString(R.string.read)
                } else {
                    tvReadingState.text = context.getString(R.string.readingComplete)
                }
            } else {
                tvReadingState.text = context.getString(R.string.unread)
            }
            tvChangeReadingState.setOnClickListener(ReadingStateClickListener(this, position, tvReadingState))
        }
    }

    /**
     * Shows a toast and returns true while the item is queued or downloading. Callers in edit mode
     * still select the item; the return value only tells them.
     */
    fun isDownloadBusy(context: Context, detail: ElementDetail): Boolean {
        if (DownloadManager.getInstance().isQueuedOrDownloading(detail)) {
            ToastHelper.showToast(context, 5, detail.title + " " + context.getString(R.string.editable))
            return true
        }
        return false
    }

    /**
     * 2 marks folder rows and 1 everything else, including positions outside the shown list.
     * onCreateViewHolder picks the layout from this value.
     */
    override fun getItemViewType(position: Int): Int {
        return if (sortedAndFilteredBookList.isNotEmpty() && position < sortedAndFilteredBookList.size
            && sortedAndFilteredBookList[position].isFolder
        ) 2 else 1
    }

    /**
     * Invalid positions show nothing. Large screens get a centered dialog with a transparent
     * window around the rounded content, other screens a full-width bottom sheet. Either one is
     * kept in moreActionDialog.
     */
    fun showMoreActions(position: Int) {
        if (position >= 0 && position < sortedAndFilteredBookList.size) {
            if (MainApp.getInstance().isLargeScreen) {
                val builder = AlertDialog.Builder(context)
                val contentView = View.inflate(context, R.layout.more_action_view, null)
                contentView.setBackgroundResource(R.drawable.comment_ans_bg)
                bindMoreActionView(contentView, position)
                builder.setView(contentView)
                builder.setCancelable(true)
                val dialog = builder.create()
                dialog.window?.setBackgroundDrawable(ColorDrawable(0))
                dialog.show()
                moreActionDialog = dialog
            } else {
                val dialog = FullWidthBottomSheetDialog(context)
                val contentView = View.inflate(context, R.layout.more_action_view, null)
                bindMoreActionView(contentView, position)
                dialog.setContentView(contentView)
                dialog.setCancelable(true)
                dialog.show()
                moreActionDialog = dialog
            }
        }
    }

    /**
     * Sets a media item's reading state locally and on the server. READ stores 0.01,
     * READING_COMPLETE stores 1.0, and UNREAD or null stores 0.0.
     */
    fun updateMediaReadingState(detail: ElementDetail, state: ReadingState?) {
        val progress: Double = if (state == ReadingState.READ) {
            0.01
        } else if (state == ReadingState.UNREAD || state != ReadingState.READING_COMPLETE) {
            0.0
        } else {
            1.0
        }
        ApiService.updateReadingPosition(detail.elementId, progress.toString())
        val appContext = context
        val now = SimpleDateFormat("yyyy/MM/dd HH:mm").format(Calendar.getInstance().time)
        // Library items keep their per-book preferences under documentId, all other items under
        // elementId; both are combined with productId.
        val editor = (if (detail.channelId.equals("library")) {
            appContext.getSharedPreferences("INK_" + detail.documentId + '_' + detail.productId, Context.MODE_PRIVATE)
        } else {
            appContext.getSharedPreferences("INK_" + detail.elementId + '_' + detail.productId, Context.MODE_PRIVATE)
        }).edit()
        editor.putString("Epub_Position", progress.toString())
        // The per-book time is set to "-1", while the shared "progress" preferences get the real
        // time. The item's modified field gets the same formatted time.
        editor.putString(detail.coverImageName + "_MTime", "-1")
        editor.apply()
        appContext.getSharedPreferences("progress", Context.MODE_PRIVATE).edit()
            .putString(detail.coverImageName + "_MTime", now).apply()
        detail.modified = now
        detail.position = progress.toString()
        // The item keeps a percent, so READ shows as 1% and complete as 100% in
        // bindMoreActionView.
        detail.readingProgress = (progress * 100).toFloat()
        BookcaseCache.instance.updateBook(appContext, detail, false)
        ReadingListHelper.addToReadingList(appContext, detail)
    }

    /**
     * Page-based version of updateMediaReadingState. READ saves 1% of the pages rounded up, for
     * example 250 pages gives page 3. READING_COMPLETE saves the last page, and UNREAD or null
     * saves page 0. totalPage must be a numeric string.
     */
    fun updatePageReadingState(detail: ElementDetail, state: ReadingState?) {
        val page: Int = if (state == ReadingState.READ) {
            Math.ceil(detail.totalPage.toFloat() * 0.01).toInt()
        } else if (state == ReadingState.UNREAD || state != ReadingState.READING_COMPLETE) {
            0
        } else {
            Integer.parseInt(detail.totalPage)
        }
        ApiService.updatePageNumber(detail.elementId, page.toString())
        ReadingProgressHelper.saveBookProgress(context, detail, page, false)
    }

    /**
     * The sort listener is active only while the adapter is attached to a RecyclerView; detaching
     * removes it.
     */
    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        val sharedPreferences = MainApp.getInstance().getSharedPreferences("sort_filter_options", Context.MODE_PRIVATE)
        sharedPreferences.registerOnSharedPreferenceChangeListener(sortPreferenceListener)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The holder's current adapter position is used for every lookup and for the tags, rather
        // than the position argument.
        val safePosition = holder.adapterPosition
        if (sortedAndFilteredBookList[safePosition].isFolder && holder is FolderViewHolder) {
            holder.folderTitle = sortedAndFilteredBookList[safePosition].title
            holder.nameView.text = LocalDatabase.getDisplayName(sortedAndFilteredBookList[safePosition].title)
            holder.statusView.visibility = View.GONE
            // A recycled folder row may still be loading another folder's content, so that thread
            // is interrupted before TaskRunnable 23 loads this folder's content on a new one.
            val previousThread = holder.loadThread
            if (previousThread != null) {
                previousThread.interrupt()
                holder.loadThread = null
            }
            val title = sortedAndFilteredBookList[safePosition].title
            val loadThread = Thread(TaskRunnable(title, this, holder, 23))
            holder.loadThread = loadThread
            loadThread.start()
            // Click code 9 opens the folder and long-click code 2 starts folder selection. A
            // folder holder then matches neither branch below and returns.
            holder.folderLayout.setOnClickListener(BookItemMenuClickListener(this, safePosition, 9))
            holder.folderLayout.setOnLongClickListener(ElementLongClickListener(this, safePosition, 2))
        }
        val detail = sortedAndFilteredBookList[safePosition]
        if (holder is MediaViewHolder) {
            // The string tag is the position the shared row click listener reads back, in the form
            // handleBookTapAt and openBookAtIndex accept.
            holder.bookZone.tag = safePosition.toString()
            holder.titleView.text = detail.title
            holder.coverImage.visibility = View.VISIBLE
            // Media store progress as a fraction, so it is scaled to a percent for the bar.
            val progress = detail.readingProgress * 100
            holder.progressBar.progress = progress.toInt()
            holder.coverImage.tag = safePosition
            loadCover(activity, detail, holder.coverImage)
            holder.bookZone.setOnLongClickListener(ElementLongClickListener(this, safePosition, 1))
            holder.moreBackground.setOnClickListener(BookItemMenuClickListener(this, safePosition, 1))
            val type = detail.type
            if (type == "6") {
                holder.album1View.visibility = View.GONE
                holder.album2View.visibility = View.GONE
                holder.progressBar.visibility = View.VISIBLE
            } else if (type == "7") {
                holder.album1View.visibility = View.VISIBLE
                holder.album2View.visibility = View.VISIBLE
                holder.progressBar.visibility = View.GONE
            }
            if (detail.isHaveRead) {
                holder.newBookNotify.visibility = View.GONE
            } else {
                holder.newBookNotify.visibility = View.VISIBLE
            }
            // Edit mode dims the cover to 0.3 and shows the selection mark in place of the more
            // button.
            if (editMode) {
                holder.moreBackground.visibility = View.GONE
                holder.moreShadow.visibility = View.GONE
                holder.coverImage.alpha = 0.3f
                holder.editImage.visibility = View.VISIBLE
                val selected = ElementDetailHolder.getInstance().containsProduct(detail)
                holder.editImage.isSelected = selected
            } else {
                holder.moreBackground.visibility = View.VISIBLE
                holder.moreShadow.visibility = View.VISIBLE
                holder.coverImage.alpha = 1.0f
                holder.editImage.visibility = View.GONE
            }
            updateAttention(detail, holder.attentionImage)
        }
        if (holder !is BookViewHolder) {
            return
        }
        holder.titleView.text = detail.title
        holder.coverImage.visibility = View.VISIBLE
        // The same position string goes on every clickable part of a book row, so each listener
        // can find the item.
        holder.contentLayout.tag = safePosition.toString()
        holder.openButton.tag = safePosition.toString()
        holder.bigProgressWheel.tag = safePosition.toString()
        holder.smallProgressWheel.tag = safePosition.toString()
        // The big download wheel is sized to half the cover width on each bind.
        holder.bigProgressWheel.layoutParams.width = MainApp.getInstance().coverWidth / 2
        holder.bigProgressWheel.layoutParams.height = MainApp.getInstance().coverWidth / 2
        val readingProgress = detail.readingProgress.toInt()
        holder.progressInfoBar.progress = readingProgress
        updateAttention(detail, holder.attentionImage)
        loadCover(activity, detail, holder.coverImage)
        holder.contentLayout.setOnLongClickListener(ElementLongClickListener(this, safePosition, 0))
        holder.moreBackground.setOnClickListener(BookItemMenuClickListener(this, safePosition, 0))
        if (detail.isHaveRead) {
            holder.newBookNotify.visibility = View.GONE
        } else {
            holder.newBookNotify.visibility = View.VISIBLE
        }
        // Download state is painted last, so it overrides the cover and the visibility settings
        // above.
        bindBookItem(holder, detail)
    }

    /**
     * viewType 1 uses the book layout for contentType 1, the media layout for 2, and the book
     * layout for any other type. Every other viewType gets the folder layout. Views are inflated
     * without a parent.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        if (viewType == 1) {
            if (contentType == 1) {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.bookcase_itemview, null, false)
                return BookViewHolder(view)
            }
            if (contentType == 2) {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.mediarack_itemview, null, false)
                return MediaViewHolder(view)
            }
            val view = LayoutInflater.from(parent.context).inflate(R.layout.bookcase_itemview, null, false)
            return BookViewHolder(view)
        }
        val view = LayoutInflater.from(parent.context).inflate(R.layout.bookcase_folderview, null, false)
        return FolderViewHolder(view)
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        val sharedPreferences = MainApp.getInstance().getSharedPreferences("sort_filter_options", Context.MODE_PRIVATE)
        sharedPreferences.unregisterOnSharedPreferenceChangeListener(sortPreferenceListener)
    }

    fun startDownload(context: Context, fileType: String, detail: ElementDetail) {
        DownloadManager.getInstance().addDownloadTask(context, detail, fileType, false)
    }

    /**
     * Stamps the user's libraryId on the item first. In edit mode the tap only toggles selection;
     * otherwise TaskRunnable 22 runs on the single-thread executor with an ActionLambda callback
     * for this item and context. A missing or shut-down executor is recreated first.
     */
    fun handleBookTap(detail: ElementDetail, context: Context) {
        detail.setLibraryId(LoginManager.getInstance().userState.libraryId)
        if (editMode) {
            isDownloadBusy(context, detail)
            ElementDetailHolder.getInstance().addOrReplace(detail)
            notifyDataSetChanged()
        } else {
            val callback = ActionLambda(detail, context, this)
            val executor = singleExecutor
            if (executor == null || executor.isShutdown) {
                singleExecutor = Executors.newSingleThreadExecutor()
            }
            singleExecutor?.submit(TaskRunnable(detail, this, callback, 22))
        }
    }

    /**
     * Target state picked in the more-actions sheet; mapped to a progress value by
     * updateMediaReadingState and to a page by updatePageReadingState.
     */
    enum class ReadingState {
        READ,
        UNREAD,
        READING_COMPLETE
    }

    /**
     * Callbacks to the hosting screen. This class calls onBookOpened for unread items,
     * onRefreshRequested when folder selection starts, and onOpenStarted on each player progress
     * event.
     */
    interface BookcaseAdapterListener {
        fun onBookOpened(elementId: String)
        fun onBookRemoved(filePath: String)
        fun onListChanged()
        fun onRefreshRequested()
        fun onProgressSaved()
        fun onOpenStarted()
        fun onTitleClicked(title: String)
    }

    /**
     * Media row. Clicks on the book zone go to the shared itemClickListener, while long-press and
     * more-button listeners are set on each bind.
     */
    inner class MediaViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val bookZone: ConstraintLayout = view.findViewById(R.id.clBookZone)
        val coverImage: ImageView = view.findViewById(R.id.imgBook)
        val titleView: TextView = view.findViewById(R.id.txtBookTitle)
        val progressBar: ProgressBar = view.findViewById(R.id.pbReadingProgress)
        var editImage: ImageView = view.findViewById(R.id.imgEditBook)
        val album1View: View = view.findViewById(R.id.v_album1)
        val album2View: View = view.findViewById(R.id.v_album2)
        val attentionImage: ImageView = view.findViewById(R.id.imgAttention)
        var moreBackground: ImageView = view.findViewById(R.id.imgMoreBg)
        var moreShadow: ImageView = view.findViewById(R.id.imgMoreWhiteshadow)
        var newBookNotify: ImageView = view.findViewById(R.id.imgNewBookNotify)

        init {
            bookZone.setOnClickListener(itemClickListener)
        }
    }

    /**
     * Book row with two download indicators: a big wheel over the cover for active transfers and a
     * small corner wheel next to the open button.
     */
    inner class BookViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val titleView: TextView = view.findViewById(R.id.txtBookTitle)
        val coverImage: ImageView = view.findViewById(R.id.imgBook)
        val contentLayout: ConstraintLayout = view.findViewById(R.id.clBookZone)
        val bigProgressWheel: ProgressWheel = view.findViewById(R.id.pw_progressbar_downloading)
        val smallProgressWheel: ProgressWheel = view.findViewById(R.id.pwSmaillProgressbar)
        val openButton: Button = view.findViewById(R.id.btnOpenBook)
        val editImage: ImageView = view.findViewById(R.id.imgEditBook)
        val attentionImage: ImageView = view.findViewById(R.id.imgAttention)
        val progressInfoBar: ProgressBar = view.findViewById(R.id.pbReadingProgress)
        var moreBackground: ImageView = view.findViewById(R.id.imgMoreBg)
        var moreShadow: ImageView = view.findViewById(R.id.imgMoreWhiteshadow)
        var newBookNotify: ImageView = view.findViewById(R.id.imgNewBookNotify)
        var downloadImage: ImageView = view.findViewById(R.id.imgDownload)

        init {
            // Covers start dimmed until setImageOpaque(true) marks the book as downloaded.
            coverImage.imageAlpha = 123
            contentLayout.setOnClickListener(itemClickListener)
            openButton.setOnClickListener(itemClickListener)
        }

        val bigDownloadStatusLayout: ConstraintLayout = view.findViewById(R.id.bigDownloadStatusConstraintLayout)
        val smallDownloadStatusLayout: ConstraintLayout = view.findViewById(R.id.smallDownloadStatusConstraintLayout)
        val bigDownloadStatusImage: ImageView = view.findViewById(R.id.bigDownloadStatusImageView)
        val smallDownloadStatusImage: ImageView = view.findViewById(R.id.smallDownloadStatusImageView)
        val progressInfoLayout: ConstraintLayout = view.findViewById(R.id.progressInfoBar)
        val progressInfoText: TextView = view.findViewById(R.id.progressInfoTextView)

        // status: 1 hidden, 2 waiting, 3 downloading, 4 paused, 5 downloaded, 6 new version available
        fun setDownloadStatus(status: Int, progress: Int) {
            when (status) {
                1 -> {
                    progressInfoLayout.visibility = View.GONE
                    progressInfoText.visibility = View.GONE
                    smallDownloadStatusLayout.visibility = View.GONE
                }
                2 -> {
                    downloadImage.visibility = View.GONE
                    progressInfoLayout.visibility = View.VISIBLE
                    progressInfoText.visibility = View.VISIBLE
                    smallDownloadStatusLayout.visibility = View.GONE
                    progressInfoText.gravity = 17
                    progressInfoText.gravity = 17
                    progressInfoText.text = context.applicationContext.getString(R.string.Waiting)
                }
                3 -> {
                    downloadImage.visibility = View.GONE
                    progressInfoLayout.visibility = View.VISIBLE
                    progressInfoText.visibility = View.VISIBLE
                    smallDownloadStatusLayout.visibility = View.GONE
                    progressInfoText.gravity = 17
                    if (progress != 0 && progress != 100) {
                        progressInfoText.text = " $progress%"
                    } else {
                        progressInfoText.text = context.getString(R.string.Processing)
                    }
                }
                4 -> {
                    downloadImage.visibility = View.GONE
                    progressInfoLayout.visibility = View.VISIBLE
                    progressInfoText.visibility = View.VISIBLE
                    smallDownloadStatusLayout.visibility = View.VISIBLE
                    progressInfoText.gravity = 8388627
                    if (progress != 0 && progress != 100) {
                        progressInfoText.text = " $progress%"
                    } else {
                        progressInfoText.text = context.getString(R.string.Processing)
                    }
                }
                5 -> {
                    progressInfoLayout.visibility = View.INVISIBLE
                    progressInfoText.visibility = View.GONE
                    smallDownloadStatusLayout.visibility = View.VISIBLE
                }
                6 -> {
                    downloadImage.visibility = View.GONE
                    progressInfoLayout.visibility = View.VISIBLE
                    progressInfoText.visibility = View.VISIBLE
                    smallDownloadStatusLayout.visibility = View.GONE
                    val adapterContext: Context? = context
                    if (adapterContext != null) {
                        progressInfoText.text = adapterContext.getString(R.string.LibraryOptionsDownloadNewVersion)
                    } else {
                        progressInfoText.text = "Update"
                    }
                }
            }
        }

        fun setSmallStatusVisible(visible: Boolean) {
            if (visible) {
                smallProgressWheel.visibility = View.VISIBLE
                smallDownloadStatusLayout.visibility = View.VISIBLE
            } else {
                smallProgressWheel.visibility = View.GONE
                smallDownloadStatusLayout.visibility = View.GONE
            }
        }

        fun bindBigStatusClick(
            action: DownloadAction,
            detail: ElementDetail,
            downloadFileType: FileType,
            callback: () -> Unit
        ) {
            bindStatusClick(bigDownloadStatusLayout, action, detail, downloadFileType, callback)
        }

        /**
         * Switches a wheel between the dimmed color (true) and the normal color (false), then
         * redraws it.
         */
        fun setBarColor(dimmed: Boolean, wheel: ProgressWheel) {
            if (dimmed) {
                wheel.setBarColor(Color.parseColor("#66000000"))
            } else {
                wheel.setBarColor(Color.parseColor("#FFF57F20"))
            }
            wheel.invalidate()
        }

        /**
         * DownloadClickListener receives the action's ordinal plus one, so CANCEL is 1, PAUSE 2
         * and RESUME 3. The callback lets it repaint this row afterwards.
         */
        fun bindStatusClick(
            layout: ConstraintLayout,
            action: DownloadAction,
            detail: ElementDetail,
            downloadFileType: FileType,
            callback: () -> Unit
        ) {
            layout.setOnClickListener(
                DownloadClickListener(this@MyContentItemsAdapter, layout, action.ordinal + 1, detail, downloadFileType, callback)
            )
        }

        /**
         * Makes the progress label a tap target that asks ClickDispatcher to fetch the new
         * version, then runs callback.
         */
        fun bindUpdateClick(detail: ElementDetail, callback: () -> Unit) {
            progressInfoLayout.isClickable = true
            progressInfoLayout.setOnClickListener(ClickDispatcher(this@MyContentItemsAdapter, detail, callback))
        }

        /**
         * The empty listener replaces any update handler left from a previous bind of a recycled
         * row.
         */
        fun disableUpdateClick() {
            progressInfoLayout.isClickable = false
            progressInfoLayout.setOnClickListener { }
        }

        fun bindSmallStatusClick(
            action: DownloadAction,
            detail: ElementDetail,
            downloadFileType: FileType,
            callback: () -> Unit
        ) {
            bindStatusClick(smallDownloadStatusLayout, action, detail, downloadFileType, callback)
        }

        /**
         * Fades the button in over 3000 ms the first time a documentId reaches the ready state.
         * Later binds leave the button as it is until the map entry is reset to false.
         */
        fun showOpenButton(documentId: String) {
            if (animatedDownloadMap[documentId] == null || animatedDownloadMap[documentId] == false) {
                openButton.visibility = View.VISIBLE
                openButton.alpha = 0.0f
                openButton.animate().alpha(1.0f).withEndAction { }.setDuration(3000L).start()
                animatedDownloadMap[documentId] = true
            }
        }

        /**
         * Neutral row: dimmed cover, no wheels, no open button and no update tap. Used when no
         * state is cached yet and for state ordinal 0.
         */
        fun resetState() {
            setEditMode(false)
            setImageOpaque(false)
            setBigStatusVisible(false)
            setSmallStatusVisible(false)
            setBarColor(false, bigProgressWheel)
            setBarColor(false, smallProgressWheel)
            setOpenVisible(false)
            setDownloadStatus(1, 0)
            disableUpdateClick()
        }

        /**
         * Downloaded book: opaque cover. With a newer version it shows the update label and tap;
         * otherwise it shows the small wheel dimmed at 60%, which is 216 degrees, with a resume
         * icon.
         */
        fun showDownloadedState(hasUpdate: Boolean, detail: ElementDetail, callback: () -> Unit) {
            setEditMode(false)
            setImageOpaque(true)
            setBigStatusVisible(false)
            setBarColor(false, bigProgressWheel)
            setOpenVisible(false)
            if (hasUpdate) {
                setDownloadStatus(6, 0)
                setSmallStatusVisible(false)
                bindUpdateClick(detail) { callback() }
            } else {
                setSmallStatusVisible(true)
                setBarColor(true, smallProgressWheel)
                setDownloadStatus(5, 0)
                setSmallStatusIcon(DownloadAction.RESUME, 60)
                disableUpdateClick()
            }
        }

        fun showReadyState(progress: Int) {
            setEditMode(false)
            setImageOpaque(true)
            setBigStatusVisible(false)
            setSmallStatusVisible(true)
            setBarColor(false, bigProgressWheel)
            setBarColor(false, smallProgressWheel)
            setSmallStatusIcon(DownloadAction.PAUSE, progress)
            setDownloadStatus(4, progress)
            setOpenVisible(true)
            disableUpdateClick()
        }

        fun setBigStatusIcon(action: DownloadAction, progress: Int) {
            when (action) {
                DownloadAction.CANCEL -> bigDownloadStatusImage.setImageResource(R.drawable.icon_bookshelf_dl_stop)
                DownloadAction.PAUSE -> bigDownloadStatusImage.setImageResource(R.drawable.icon_bookshelf_dl_pause)
                DownloadAction.RESUME -> bigDownloadStatusImage.setImageResource(R.drawable.icon_bookshelf_dl_continue)
            }
            // Percent to degrees of the wheel: 50 becomes 180 and 100 becomes 360.
            bigProgressWheel.setProgress((360.0 * progress * 0.01).toInt())
        }

        fun setSmallStatusIcon(action: DownloadAction, progress: Int) {
            when (action) {
                DownloadAction.CANCEL -> smallDownloadStatusImage.setImageResource(R.drawable.icon_bookshelf_dl_stop)
                DownloadAction.PAUSE -> smallDownloadStatusImage.setImageResource(R.drawable.icon_bookshelf_dl_pause)
                DownloadAction.RESUME -> smallDownloadStatusImage.setImageResource(R.drawable.icon_bookshelf_dl_continue)
            }
            smallProgressWheel.setProgress((360.0 * progress * 0.01).toInt())
        }

        fun setBigStatusVisible(visible: Boolean) {
            if (visible) {
                bigProgressWheel.visibility = View.VISIBLE
                bigDownloadStatusLayout.visibility = View.VISIBLE
            } else {
                bigProgressWheel.visibility = View.GONE
                bigDownloadStatusLayout.visibility = View.GONE
            }
        }

        fun setImageOpaque(opaque: Boolean) {
            if (opaque) {
                coverImage.imageAlpha = 255
                downloadImage.visibility = View.GONE
            } else {
                coverImage.imageAlpha = 123
                downloadImage.visibility = View.VISIBLE
            }
        }

        fun setOpenVisible(visible: Boolean) {
            if (visible) {
                openButton.visibility = View.VISIBLE
            } else {
                openButton.visibility = View.GONE
            }
        }

        fun setEditMode(enabled: Boolean) {
            if (enabled) {
                downloadImage.visibility = View.GONE
                moreBackground.visibility = View.GONE
                moreShadow.visibility = View.GONE
                editImage.visibility = View.VISIBLE
            } else {
                moreBackground.visibility = View.VISIBLE
                moreShadow.visibility = View.VISIBLE
                editImage.visibility = View.GONE
            }
        }
    }

    enum class DownloadAction {
        CANCEL,
        PAUSE,
        RESUME
    }

    inner class FolderViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        /**
         * Background loader for this row's folder content; onBindViewHolder interrupts it when the
         * row is reused.
         */
        var loadThread: Thread? = null
        var folderTitle: String = ""
        val folderLayout: ConstraintLayout = view.findViewById(R.id.cl_bookcase_folder)
        val nameView: TextView = view.findViewById(R.id.txt_folder_name)
        val statusView: TextView = view.findViewById(R.id.tvStatus)
    }

    /**
     * Ends an open session when the activity comes back to the foreground. It first offers a
     * rating prompt or the rating booster, then adds the session's seconds to the local reading
     * record, and then clears selectedBook and lastOpenTime.
     */
    inner class ParentActivityObserver : LifecycleObserver {
        @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
        fun onResume() {
            val adapter = this@MyContentItemsAdapter
            var categoryId = 0
            // After media playback the prompt is tried only while canShowRatingDialog is still
            // set. Otherwise, and whenever the prompt is not shown, the rating booster gets its
            // turn.
            if (adapter.returningFromMedia) {
                if (FontCacheHelper.canShowRatingDialog) {
                    if (!promptRatingIfNeeded(adapter)) {
                        checkRatingBooster(adapter)
                    }
                } else {
                    checkRatingBooster(adapter)
                }
                adapter.returningFromMedia = false
            } else if (!promptRatingIfNeeded(adapter)) {
                checkRatingBooster(adapter)
            }
            val book = adapter.selectedBook
            // Time is recorded only for a session that opened (a refused open leaves lastOpenTime -1).
            if (book != null && adapter.lastOpenTime > 0L) {
                // elementId, productId, mediaId and categoryId default to 0 when missing; present
                // values must be numeric strings.
                val elementId = if (book.elementId != null) {
                    Integer.parseInt(adapter.selectedBook!!.elementId)
                } else {
                    0
                }
                val productId = if (adapter.selectedBook!!.productId != null) {
                    Integer.parseInt(adapter.selectedBook!!.productId)
                } else {
                    0
                }
                val mediaId = if (adapter.selectedBook!!.mediaId != null) {
                    Integer.parseInt(adapter.selectedBook!!.mediaId)
                } else {
                    0
                }
                if (adapter.selectedBook!!.categoryId != null) {
                    categoryId = Integer.parseInt(adapter.selectedBook!!.categoryId)
                }
                // Whole seconds since the open, truncated. For example, 95,400 ms gives 95.
                val readSeconds = (System.currentTimeMillis() - adapter.lastOpenTime) / 1000
                // Items with an elementId are recorded under that id, taking category, keywords
                // and title from the stored copy; nothing is saved if that copy is missing. Other
                // items are recorded under productId with the in-memory item's data.
                if (elementId > 0) {
                    BookSyncUtils.getInstance()
                    if (elementId > 0) {
                        val storedBook = LocalDatabase.findByElementId(elementId.toString())
                        if (storedBook != null) {
                            val record = LocalDatabase.findRecord("elementId", elementId.toString())
                            record.categoryId = Integer.parseInt(storedBook.categoryId)
                            record.productId = productId
                            record.mediaId = mediaId
                            record.itemId = elementId
                            record.keywords = storedBook.keywordsToString
                            record.title = storedBook.title
                            // readingTime accumulates across sessions of the same record.
                            record.readingTime += readSeconds.toInt()
                            LocalDatabase.saveRecord(record)
                        }
                    }
                } else {
                    BookSyncUtils.getInstance()
                    val keywordsToString = adapter.selectedBook!!.keywordsToString
                    val title = adapter.selectedBook!!.title
                    val record = LocalDatabase.findRecord("productId", productId.toString())
                    record.categoryId = categoryId
                    record.productId = productId
                    record.mediaId = mediaId
                    record.keywords = keywordsToString
                    record.title = title
                    record.readingTime += readSeconds.toInt()
                    LocalDatabase.saveRecord(record)
                }
            }
            // Reset on every resume, so a resume without a new open records nothing.
            adapter.lastOpenTime = -1L
            adapter.selectedBook = null
        }
    }
}
