package com.caldenor.prisaria.fragment.bookcase

import android.content.Context
import androidx.fragment.app.FragmentActivity
import com.caldenor.prisaria.R
import download.DownloadManager
import download.DownloadState
import media.LoadingDialogHelper
import com.caldenor.network.beans.sub.ElementDetail
import app.support.BookFileManager
import java.util.concurrent.Executors
import android.util.Log as DebugLog
import util.NetworkChecker
import app.support.ToastHelper
import warning.StorageWarningDialog
import task.ElementDownloadTask
import state.DownloadStates
import session.SessionManager

class ItemClickAction(
    private val detail: ElementDetail,
    private val context: Context,
    private val adapter: MyContentItemsAdapter,
) : (Any) -> Unit {
    override operator fun invoke(checkDownloading: Any) {
        // The argument must be a Boolean or the cast throws. The in-progress check runs only when
        // it is true.
        if (checkDownloading as Boolean &&
            DownloadManager.getInstance().isDownloading(detail)
        ) {
            ToastHelper.showToast(context, 20, this.detail.title + context.getString(R.string.pdf_wait))
        } else if (detail.channelId == "library" &&
            NetworkChecker.getInstance().isConnected(context)
        ) {
            LoadingDialogHelper.setMessage(
                context,
                R.string.loading,
                adapter.progressDialog,
                context,
            )
            // The dialog is shown before the task is submitted, so the task runs off the calling
            // thread while it is visible.
            adapter.progressDialog.show()
            Executors.newSingleThreadExecutor()
                .submit(
                    ElementDownloadTask(this.detail, context, adapter),
                )
        } else if (!adapter.needsSubscription(context, detail)) {
            val detailState = DownloadStates.getState(detail)
            when (detailState) {
                DownloadState.PDF_READY -> {
                    adapter.clearDownloadTypeCache()
                    adapter.checkLowMemoryAndOpen(context, "PDF", detail)
                }
                DownloadState.EPUB_READY -> {
                    adapter.checkLowMemoryAndOpen(context, "EPUB", this.detail)
                }
                DownloadState.PICTURE_READY -> {
                    adapter.checkLowMemoryAndOpen(context, "PICTURE", this.detail)
                }
                DownloadState.NEVER_DOWNLOAD -> {
                    DebugLog.d("", " NEVER_DOWNLOAD")
                    // Repeated here because the first branch skips this check when the flag is
                    // false.
                    if (DownloadManager.getInstance()
                            .isDownloading(this.detail)
                    ) {
                        ToastHelper.showToast(context, 20, this.detail.title + context.getString(R.string.pdf_wait))
                        return
                    }
                    if (!adapter.ensureNetworkToast(context)) {
                        return
                    }
                    // Requires 200 MB of free storage before downloading
                    if (!BookFileManager.isSdSizeEnough(context, 209715200)) {
                        // The cast throws if the context is not a FragmentActivity.
                        val storageWarningDialog =
                            StorageWarningDialog(context, adapter.callback)
                        storageWarningDialog.show(
                            (context as FragmentActivity).supportFragmentManager,
                            null,
                        )
                        return
                    }
                    // Low space only warns; the download flow still continues.
                    if (BookFileManager.isSdSpaceInRange()) {
                        try {
                            ToastHelper.showToast(context, 20, context.getString(R.string.sdcardtosmall_worrying))
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }

                    // The session's library id is copied onto the item before the format dialog is
                    // shown.
                    if (this.detail.channelId == "library") {
                        this.detail.libraryId =
                            SessionManager.getInstance().account.libraryId
                    }
                    adapter.showFormatDialog(context, this.detail)
                    adapter.notifyDataSetChanged()
                }
                else -> {}
            }

        }
    }
}
