/*
 * Runs one of several small jobs chosen by the integer kind, casting the untyped payload and
 * target to whatever each branch expects. Kinds 0 to 28 each have a branch, and any other kind
 * falls through to a video format-change notification. A kind that does not match the stored
 * objects fails with a ClassCastException only when run() executes, not at construction. Some
 * branches block on a latch or on network and file I/O and so need a background thread, while
 * others change views or dialogs and so need the UI thread. The two secondary constructors fix the
 * kind at 9 and 3.
 */
package app.bookdetail.ui

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.TextView

import androidx.fragment.app.Fragment

import com.google.android.exoplayer2.ExoPlaybackException
import com.google.android.exoplayer2.Format
import androidx.recyclerview.widget.RecyclerView
import androidx.work.impl.Processor
import androidx.work.impl.StartStopToken
import androidx.work.impl.WorkManagerImpl
import androidx.work.impl.WorkerWrapper
import androidx.work.impl.model.WorkGenerationalId
import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.PlayerMessage
import com.google.android.exoplayer2.util.ListenerSet
import com.google.android.exoplayer2.video.VideoRendererEventListener
import com.google.common.util.concurrent.ListenableFuture
import com.google.gson.Gson
import com.caldenor.prisaria.fragment.allyoucanscroll.AllYouCanScrollFragment
import com.caldenor.prisaria.fragment.allyoucanscroll.DigestCategoryListFragment
import com.caldenor.prisaria.fragment.bookcase.MediaRackAlbumActivity
import com.caldenor.prisaria.Bounds
import com.caldenor.prisaria.LambdaDispatch
import com.caldenor.library.R
import com.caldenor.network.Result
import com.caldenor.network.beans.BackupInfoBean
import com.caldenor.network.beans.FontInfo
import com.caldenor.network.beans.FontListBean
import com.caldenor.network.beans.PublisherTemplateBean
import com.caldenor.network.beans.sub.ElementDetail
import com.caldenor.quadero.QuadeRoActivity
import com.caldenor.view.LoadingView
import com.caldenor.view.CommonDialogBuilder

import java.io.File
import java.io.FileOutputStream
import java.net.HttpURLConnection
import java.net.URL
import java.util.ArrayList
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.CountDownLatch

import kotlin.jvm.internal.Ref

import app.account2.LoginManager
import app.network.api.ApiService as ApiClient
import app.network.api.NetConnector
import app.text.StringFormatter
import com.caldenor.prisaria.fragment.bookcase.MyContentItemsAdapter as BookcaseAdapter
import app.bookcase3.BookcaseSelectionLambda
import bookmark.BookmarkClickListener
import app.digest2.CategoryListItem
import app.digest2.ChooseMySubscribeFragment
import app.digest2.ClickHandler
import app.dialog2.ConfirmDialog
import app.dialog2.NoticeClickListener
import app.reader.aa.SelectFontRunnable
import app.analytics.FontManager
import app.util.MultiRoleHolder
import app.crashreport.CrashReporter
import account.ui.DigestCategoryCache
import app.prisaria.storage.AppConstants
import prefs.ReaderPrefs
import app.sync2.NoteSyncViewModel
import app.sync2.CountDownAction
import app.reader2.TocListFragment

/**
 * Runnable that performs one of several small tasks, selected by [kind].
 */
@Suppress("UNCHECKED_CAST")
class TaskRunner(
    val kind: Int,
    val payload: Any?,
    val target: Any?
) : Runnable {

    /**
     * Each branch reads payload and target once, at run time, so objects shared through Ref
     * holders give their current values rather than their values at construction.
     */
    override fun run() {
        when (kind) {
            // Kind 0 looks up a publisher's template and passes only its name to the callback.
            0 -> fetchPublisherTemplate(payload as String, target as LambdaDispatch)
            1 -> {
                val fragment = payload as TocListFragment
                val smoothScroller = target as RecyclerView.SmoothScroller
                // A fragment with no layout manager yet makes this branch do nothing.
                fragment.layoutManager?.startSmoothScroll(smoothScroller)
            }
            // Kind 2 downloads a font on the calling thread.
            2 -> downloadFontFile(payload as FontInfo, target as FontManager)
            // Kind 3 fetches the font list, stores it and then calls back.
            3 -> loadFontList(payload as Context, target as Bounds)
            4 -> notifyListeners(payload as Processor, target as WorkGenerationalId)
            // Only a cancelled worker future propagates here; an unfinished or completed one
            // leaves the given future running.
            5 -> cancelWhenMarked(payload as WorkerWrapper, target as ListenableFuture<*>)
            6 -> decideCategoryMenu(
                payload as Context,
                target as AllYouCanScrollFragment
            )

            7 -> {
                val categoryItemList = payload as ArrayList<CategoryListItem>
                // Kind 7 hands the category list to the fragment's static loader, which receives
                // the fragment explicitly.
                ChooseMySubscribeFragment.loadSubscribedCategories(
                    target as ChooseMySubscribeFragment,
                    categoryItemList
                )
            }
            8 -> {
                val workManager = payload as WorkManagerImpl
                val token = target as StartStopToken
                // The same StartStopToken that started the work identifies which run to stop.
                workManager.stopWork(token)
            }
            // Blocks until the latch reaches zero, then runs the lambda; this is the kind built by
            // the two-argument constructor.
            9 -> { (payload as CountDownLatch).await(); (target as () -> Unit).invoke() }
            // Kinds 10 to 18 share one shape: wait on the latch, then invoke the CountDownAction.
            10 -> {
                val latch = payload as CountDownLatch
                val callback = target as CountDownAction
                latch.await()
                callback.invoke()
            }
            11 -> {
                val latch = payload as CountDownLatch
                val callback = target as CountDownAction
                latch.await()
                callback.invoke()
            }
            12 -> {
                val result = payload as Result<BackupInfoBean>
                // A failed result leaves syncProgress unchanged, so observers keep the previous
                // value.
                if (result.isSuccess) {
                    (target as NoteSyncViewModel).syncProgress.value = result.resultBean
                }
            }
            13 -> { (payload as CountDownLatch).await(); (target as CountDownAction).invoke() }
            14 -> { (payload as CountDownLatch).await(); (target as CountDownAction).invoke() }
            15 -> { (payload as CountDownLatch).await(); (target as CountDownAction).invoke() }
            16 -> { (payload as CountDownLatch).await(); (target as CountDownAction).invoke() }
            17 -> { (payload as CountDownLatch).await(); (target as CountDownAction).invoke() }
            18 -> { (payload as CountDownLatch).await(); (target as CountDownAction).invoke() }
            // Kind 19 sets the bean directly, with no success check.
            19 -> (payload as NoteSyncViewModel).syncProgress.value = target as BackupInfoBean
            // The throwable is reported together with the context.
            20 -> CrashReporter.reportCrash("", payload as Context, target as Throwable)
            21 -> {
                val listeners = payload as ListenerSet<Any>
                val event = target as ListenerSet.Event<Any>
                // Every listener that has not been released receives the event.
                listeners.sendEvent(C.INDEX_UNSET, event)
            }

            22 -> deliverMessage()

            // The IntRef is read when the task runs, so a value written after construction is the
            // one delivered.
            23 -> (payload as BookcaseSelectionLambda).invoke((target as Ref.IntRef).element)
            // The container must already be inflated; a null container throws here.
            24 -> (payload as MediaRackAlbumActivity).inflateContainer!!.addView(target as LoadingView)
            25 -> {
                val adapter = payload as BookcaseAdapter
                val resultList = target as Ref.ObjectRef<*>
                // The ObjectRef must hold a non-null list of ElementDetail by the time the task
                // runs.
                adapter.setBooks(resultList.element!! as ArrayList<ElementDetail>)
            }
            26 -> {
                val textView = payload as TextView
                val dialog = target as ConfirmDialog
                // A TextView not yet laid out has no Layout, so no button style is chosen.
                textView.layout?.let { layout ->
                    val ellipsisCount = layout.getEllipsisCount(textView.lineCount - 1)
                    layout.getEllipsisCount(textView.lineCount - 1)
                    // Checks only the last displayed line: any ellipsized character there means
                    // the inline buttons do not fit, so the dialog switches to the stacked layout.
                    if (ellipsisCount > 0) {
                        dialog.inlineButtons?.visibility = View.GONE
                        dialog.stackedButtons?.visibility = View.VISIBLE
                        // Empty texts keep the button's existing label and the button is hidden
                        // just below.
                        if (dialog.firstText.isNotEmpty()) dialog.stackedFirstButton!!.text = dialog.firstText
                        if (dialog.secondText.isNotEmpty()) dialog.stackedSecondButton!!.text = dialog.secondText
                        if (dialog.thirdText.isNotEmpty()) dialog.stackedThirdButton!!.text = dialog.thirdText
                        dialog.stackedSecondButton?.setVisibility(if (dialog.secondText.isNotEmpty()) android.view.View.VISIBLE else android.view.View.GONE)
                        dialog.stackedFirstButton?.setVisibility(if (dialog.firstText.isNotEmpty()) android.view.View.VISIBLE else android.view.View.GONE)
                        dialog.stackedThirdButton?.setVisibility(if (dialog.thirdText.isNotEmpty()) android.view.View.VISIBLE else android.view.View.GONE)
                        // Each stacked button gets a listener built from the dialog and its own
                        // distinct code.
                        dialog.stackedFirstButton!!.setOnClickListener(NoticeClickListener(dialog, 3))
                        dialog.stackedThirdButton!!.setOnClickListener(NoticeClickListener(dialog, 4))
                        dialog.stackedSecondButton!!.setOnClickListener(NoticeClickListener(dialog, 5))
                    } else {
                        // When nothing is ellipsized the inline row is shown and the stacked
                        // column is hidden.
                        dialog.inlineButtons?.visibility = View.VISIBLE
                        dialog.stackedButtons?.visibility = View.GONE
                    }
                }
            }

            27 -> {
                val activity = payload as QuadeRoActivity
                val ref = target as Ref.ObjectRef<*>
                val builder = CommonDialogBuilder(activity)
                // The message template gets two page labels, each prefixed with "P. ": first the
                // book's current page, then the page of the element held in the ref.
                builder.showMessage(
                    String.format(
                        activity.resources.getString(R.string.goToLastPosition),
                        StringFormatter.concat("P. ", activity.bookDetail!!.pageNumber),
                        StringFormatter.concat("P. ", (ref.element as ElementDetail).pageNumber)
                    )
                )
                // The dialog can be dismissed with the back key or by touching outside it.
                builder.setCancelable(true)
                builder.showCancelButton(
                    activity.resources.getString(R.string.Cancel),
                    BookmarkClickListener(activity, 4)
                )
                // The ok handler receives the same ref, so it acts on the element shown in the
                // message.
                builder.showOkButton(activity.resources.getString(R.string.OK), ClickHandler(4, activity, ref))
                val dialog = builder.create()
                // The activity keeps the dialog reference before it is shown, so it can reach the
                // dialog later.
                activity.openCoverOrDownload = dialog
                dialog?.show()
            }

            28 -> {
                val holder = payload as MultiRoleHolder
                val activity = target as QuadeRoActivity
                // The dialog is dismissed before the activity finishes.
                holder.dismissDialog()
                activity.finish()
            }

            else -> {
                val dispatcher = payload as VideoRendererEventListener.EventDispatcher
                // Forwards the new format with no decoder reuse evaluation.
                dispatcher.inputFormatChanged(target as Format, null)
            }
        }
    }

    /**
     * Two fixed publisher values bypass the network: one yields no bean and so no callback, the
     * other yields an empty PublisherTemplateBean.
     */
    private fun fetchPublisherTemplate(publisher: String, callback: LambdaDispatch) {
        var resultBean: PublisherTemplateBean? = null
        if (publisher != "unitTest_wrongPublisherEvent") {
            resultBean = if (publisher == "unitTest_correctPublisherEvent") {
                PublisherTemplateBean()
            } else {
                // A null bean from the API also suppresses the callback.
                ApiClient.getInstance().getPublisherTemplate(publisher)
            }
        }
        if (resultBean != null) {
            val name: String = resultBean.name
            callback.invoke(name)
        }
    }

    /**
     * Reports progress through the manager's shared downloadStates map keyed by font id, and
     * reports the outcome to the manager's fontView if one is attached.
     */
    private fun downloadFontFile(font: FontInfo, manager: FontManager) {
        val progress = manager.downloadStates
        var connection: HttpURLConnection? = null
        try {
            connection = URL(font.url).openConnection() as HttpURLConnection
            connection.requestMethod = "GET"
            connection.connect()
            // A 0 entry marks the download as started before any bytes arrive.
            progress[font.id] = 0
            // Only status 200 is accepted; any other code, including redirects, is reported as a
            // failure with that code in the message.
            if (connection.responseCode == 200) {
                // The font is written under AppConstants.FONT_PATH with its own file name,
                // replacing any existing file.
                val file = File(AppConstants.FONT_PATH, font.fontFileName)
                val inputStream = connection.inputStream
                inputStream.use {
                    FileOutputStream(file).use { stream ->
                        val buffer = ByteArray(1024)
                        // contentLength is -1 when the server sends no length, which the percent
                        // formula guards against.
                        val contentLength = connection.contentLength
                        var total = 0
                        while (true) {
                            val read = inputStream.read(buffer)
                            if (read == -1) {
                                break
                            }
                            stream.write(buffer, 0, read)
                            total += read
                            // For example, 1024 bytes read of 2048 gives 50.0, stored as 50; an
                            // unknown length stores 0 for every chunk.
                            val percent = if (contentLength > 0) total.toDouble() * 100 / contentLength else 0.0
                            progress[font.id] = percent.toInt()
                            // The view is read again for each chunk, so a view attached or
                            // detached mid-download is picked up.
                            val fontView = manager.fontView
                            if (fontView != null) {
                                (fontView.context as Activity).runOnUiThread(SelectFontRunnable(fontView, 1))
                            }
                        }
                    }
                }
                // The map entry is removed before success is reported, so listeners no longer see
                // the font as downloading.
                progress.remove(font.id)
                manager.fontView?.onFontDownloaded(font, file.path)
            } else {
                progress.remove(font.id)
                manager.fontView?.onFontDownloadFailed(font, "Unexpected response code " + connection.responseCode)
            }
        } catch (e: Exception) {
            progress.remove(font.id)
            // A null exception message is replaced with a fixed text.
            manager.fontView?.onFontDownloadFailed(font, e.message ?: "Unknown error")
        } finally {
            progress.remove(font.id)
            // The finally block runs on success and failure alike, so the connection is always
            // released.
            connection?.disconnect()
        }
    }

    /**
     * Runs network I/O on the calling thread and always ends by invoking the callback, even when
     * the fetch or parse fails.
     */
    private fun loadFontList(context: Context, callback: Bounds) {
        var result: Result<FontListBean>? = null
        val service = ApiClient.getInstance()
        val json = NetConnector.getWithRedirect("https://appres.example/Font/fontList.json", false)
        // A null or empty response leaves result null, which leads to an empty list below.
        if (json != null && json.isNotEmpty()) {
            result = Result()
            // A parse that returns null marks the result as failed instead of throwing.
            val bean = service.jsonParser.parser(json, FontListBean::class.java)
            if (bean != null) {
                result.isSuccess = true
                result.resultBean = bean
            } else {
                result.isSuccess = false
                result.resultBean = null
            }
        }
        var fontList = ArrayList<FontInfo>()
        // An empty server list is treated the same as a failure and keeps the empty default.
        if (result != null && result.isSuccess && result.resultBean != null
            && result.resultBean.fontList.size > 0
        ) {
            // Copies the list into a new ArrayList, so later changes to the bean do not affect
            // what is stored.
            fontList = result.resultBean.fontList.toMutableList() as ArrayList<FontInfo>
        }
        val sharedPreferences = context.getSharedPreferences("SP_FONT", Context.MODE_PRIVATE)
        val editor = sharedPreferences.edit()
        val gson = Gson()
        // On any failure the stored list becomes an empty string rather than JSON.
        val fontListJson = try {
            gson.toJson(fontList)
        } catch (e: Exception) {
            ""
        }
        // Overwrites any previous list, so a failed fetch replaces cached fonts with an empty one.
        editor.putString("SP_FONT_LIST", fontListJson)
        // apply updates the in-memory preferences at once and writes to disk later, so the
        // callback below already sees the new value.
        editor.apply()
        callback.invoke()
    }

    private fun notifyListeners(processor: Processor, id: WorkGenerationalId) {
        // The processor holds its lock while every listener receives false.
        processor.onExecuted(id, false)
    }

    private fun cancelWhenMarked(worker: WorkerWrapper, future: ListenableFuture<*>) {
        if (worker.future.isCancelled) {
            future.cancel(true)
        }
    }

    private fun decideCategoryMenu(context: Context, fragment: AllYouCanScrollFragment) {
        // Logged-out users never reach the subscription check.
        if (LoginManager.getInstance().isLoggedIn(context)) {
            // This prefs object is passed on to the deferred callback together with the fragment.
            val subscriptionState = ReaderPrefs(context)
            // Status 0 or 2 shows the subscriber tabs. Status -1 defers to an asynchronous
            // category check. Any other status shows the non-subscriber tabs.
            if (ReaderPrefs.getMode() != 2 && ReaderPrefs.getMode() != 0) {
                if (ReaderPrefs.getMode() == -1) {
                    // The tabs are chosen later, when the category fetch calls back through
                    // LambdaDispatch kind 16.
                    DigestCategoryCache(context).fetchCategories(LambdaDispatch(16, fragment, subscriptionState))
                } else {
                    fragment.setGuestTabs()
                }
            } else {
                fragment.setMemberTabs()
            }
        } else {
            // When logged out, the guest pages are shown.
            fragment.setGuestTabs()
        }
    }

    /**
     * Reads the PlayerMessage from target and ignores payload.
     */
    private fun deliverMessage() {
        val message = target as PlayerMessage
        try {
            // Takes the message's lock once before handing it to its target.
            synchronized(message) {}
            // markAsProcessed(true) in the finally block runs even when delivery throws.
            try {
                // The message's own type and payload are passed to its target.
                message.target.handleMessage(message.type, message.payload)
            } finally {
                message.markAsProcessed(true)
            }
        } catch (e: ExoPlaybackException) {
            // run() cannot throw ExoPlaybackException, so it is rethrown wrapped in an unchecked
            // exception after the message has been marked processed.
            throw RuntimeException(e)
        }
    }

    /**
     * Builds a kind 9 task that waits on the latch and then runs the lambda.
     */
    constructor(latch: CountDownLatch, callback: () -> Unit) : this(9, latch, callback)

    /**
     * Builds a kind 3 task with the context as payload and the callback as target.
     */
    constructor(fontManager: FontManager, context: Context, callback: Bounds) : this(3, context, callback)
}
