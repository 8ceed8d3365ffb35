/*
 * Routes a tap on a bookcase item to one outcome: a still-downloading notice, a background library
 * lookup, opening a downloaded file, or the download flow. The adapter supplies the loading
 * dialog, expiry check, opening, network check and format dialog. Checks run in order: download in
 * progress, then library item with network, then expiry, then file type.
 */
package com.caldenor.prisaria.fragment.bookcase

import android.content.Context
import androidx.fragment.app.FragmentActivity
import com.caldenor.prisaria.R
import app.download2.DownloadManager
import app.download2.FileType
import com.caldenor.network.beans.sub.ElementDetail
import app.support.BookFileManager
import java.util.concurrent.Executors
import android.util.Log as DebugLog
import app.download.BookDownloader
import app.support.ToastHelper
import app.dialog2.StorageSpaceDialog
import app.dialog2.StorageListener
import app.bookcase3.LibraryInfoTask
import reader.shared.ReaderUtils
import app.account2.LoginManager

class ItemClickAction(
    private val detail: ElementDetail,
    private val context: Context,
    private val adapter: MyContentItemsAdapter,
) : (Any) -> Unit {
    /**
     * The argument must be a Boolean, or the cast throws; false skips the in-progress check.
     */
    override operator fun invoke(checkDownloading: Any) {
        if (checkDownloading as Boolean &&
            DownloadManager.getInstance().isQueuedOrDownloading(detail)
        ) {
            ToastHelper.showToast(context, 20, this.detail.title + context.getString(R.string.pdf_wait))
        } else if (detail.channelId == "library" &&
            BookDownloader.getInstance().isNetworkConnected(context)
        ) {
            adapter.loadingDialog.initProgressDialog(context, context.getString(R.string.loading))
            adapter.loadingDialog.showDialog()
            // Each tap gets its own executor; calling shutdown right after submit still lets the
            // queued task run, and the thread then ends.
            val libraryExecutor = Executors.newSingleThreadExecutor()
            libraryExecutor.submit(
                LibraryInfoTask(this.detail, context, adapter),
            )
            libraryExecutor.shutdown()
        } else if (!adapter.showExpiredIfNeeded(context, detail)) {
            val detailState = ReaderUtils.getDownloadType(detail)
            when (detailState) {
                FileType.PDF -> {
                    // Only the PDF path clears the adapter's download type cache before opening.
                    adapter.clearDownloadTypeCache()
                    adapter.checkLowMemoryAndOpen(context, "PDF", detail)
                }
                FileType.EPUB -> {
                    adapter.checkLowMemoryAndOpen(context, "EPUB", this.detail)
                }
                FileType.PICTURE -> {
                    adapter.checkLowMemoryAndOpen(context, "PICTURE", this.detail)
                }
                // The item has no local file, so it must pass the in-progress, network and storage
                // checks before downloading.
                FileType.NEVER_DOWNLOAD -> {
                    DebugLog.d("", " NEVER_DOWNLOAD")
                    if (DownloadManager.getInstance()
                            .isQueuedOrDownloading(this.detail)
                    ) {
                        ToastHelper.showToast(context, 20, this.detail.title + context.getString(R.string.pdf_wait))
                        return
                    }
                    if (!adapter.ensureNetworkToast(context)) {
                        return
                    }
                    // Requires 200 MB of free storage before downloading
                    if (!BookFileManager.isSdSizeEnough(context, 209715200)) {
                        val storageWarningDialog =
                            StorageSpaceDialog(context, adapter.dataLoader as StorageListener)
                        storageWarningDialog.show(
                            (context as FragmentActivity).supportFragmentManager,
                            null,
                        )
                        return
                    }
                    // This only warns; the download flow continues.
                    if (BookFileManager.isSdSpaceInRange()) {
                        try {
                            ToastHelper.showToast(context, 20, context.getString(R.string.sdcardtosmall_worrying))
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }

                    // Library items take the logged-in user's libraryId before the format dialog.
                    if (this.detail.channelId == "library") {
                        this.detail.libraryId =
                            LoginManager.getInstance().userState.libraryId
                    }
                    adapter.showFormatDialog(context, this.detail)
                    // Refreshes every row so the list shows the item's new state.
                    adapter.notifyDataSetChanged()
                }
                else -> {}
            }

        }
    }
}
