/*
 * Runs one of five sync jobs for annotations, chosen by kind, as three steps that each get their
 * own CountDownAction over the shared CountDownLatch. First, the pending list is saved through a
 * coroutine on the view model's scope. Second, the items list is written locally, synchronously on
 * the calling thread. Third, the list held in holder is flagged as synced and uploaded. The
 * coroutine steps are launched and not awaited, so run() returns before they finish.
 */
package app.sync2

import androidx.lifecycle.viewModelScope
import kotlin.jvm.internal.Ref.ObjectRef
import app.download.BookDownloader
import app.epub.html.AnnotationManager
import com.caldenor.network.beans.AndroidEpubBookmarkBean
import com.caldenor.network.beans.EpubBookmarkBean
import com.caldenor.network.beans.EpubHighLightBean
import com.caldenor.network.beans.EpubHighLightNoteBean
import com.caldenor.network.beans.EpubNoteBean
import com.caldenor.network.beans.PDFBookmarkBean
import com.caldenor.network.beans.PDFBookmarkNoteBean
import com.caldenor.network.beans.PDFNoteBean
import java.util.concurrent.CountDownLatch
import kotlinx.coroutines.launch

/**
 * All three lists are untyped and are cast inside run() to the bean types that kind selects, so
 * each caller must pass lists whose elements match its kind, or a ClassCastException is thrown
 * when they are used.
 */
class SyncTask(
    val viewModel: NoteSyncViewModel,
    val pending: ArrayList<*>,
    val items: ArrayList<*>,
    val holder: ObjectRef<*>,
    val latch: CountDownLatch,
    val kind: Int
) : Runnable {
    /**
     * Each of the three steps receives a CountDownAction. It is invoked here when the step
     * finishes synchronously or has nothing to do, and is otherwise handed to the launched view
     * model call instead.
     */
    override fun run() {
        val action: CountDownAction
        // Kinds 0 to 2 write through AnnotationManager, and kind 3 and the else branch write
        // through the view model. Each branch passes its own fixed integers to CountDownAction,
        // for example 2, 3 and 4 for kind 0.
        when (kind) {
            0 -> {
                action = CountDownAction(latch, 2)
                // When downloading is not allowed, the save step is skipped, but its action is
                // still invoked so the step still reports completion on the latch.
                if (!BookDownloader.getInstance().downloadAllowed) {
                    action.invoke()
                } else if (pending.isNotEmpty()) {
                    // The coroutine gets the action, so this step reports completion from that
                    // call, after run() may already have returned.
                    viewModel.viewModelScope.launch {
                        viewModel.saveBookmarksCoroutine(pending as ArrayList<PDFBookmarkNoteBean>, action)
                    }
                } else {
                    action.invoke()
                }
                // The local write has no download check and no coroutine, so action2 is invoked
                // right after the loop, even when items is empty.
                val action2 = CountDownAction(latch, 3)
                items.forEach {
                    AnnotationManager.upsertBookmark(it as EpubBookmarkBean)
                }
                action2.invoke()
                val action3 = CountDownAction(latch, 4)
                // holder is read only at this point, so whatever element it holds when this line
                // runs is the list that gets flagged and uploaded.
                val list = holder.element as List<*>
                if (!BookDownloader.getInstance().downloadAllowed) {
                    action3.invoke()
                } else {
                    // Every element is set to isSync = true before the upload is launched, and the
                    // flags stay set whatever the upload later does.
                    list.forEach { it -> (it as AndroidEpubBookmarkBean).isSync = true }
                    if (list.isNotEmpty()) {
                        viewModel.viewModelScope.launch {
                            viewModel.uploadBookmarks(list as List<AndroidEpubBookmarkBean>, action3)
                        }
                    } else {
                        action3.invoke()
                    }
                }
            }

            // This follows the same three-step pattern as kind 0, using highlight beans and
            // passing 8, 9 and 10 to the actions.
            1 -> {
                action = CountDownAction(latch, 8)
                if (!BookDownloader.getInstance().downloadAllowed) {
                    action.invoke()
                } else if (pending.isNotEmpty()) {
                    viewModel.viewModelScope.launch {
                        viewModel.saveHandWritesCoroutine(pending as ArrayList<EpubHighLightNoteBean>, action)
                    }
                } else {
                    action.invoke()
                }
                val action2 = CountDownAction(latch, 9)
                items.forEach {
                    AnnotationManager.upsertHighlight(it as EpubHighLightBean)
                }
                action2.invoke()
                val action3 = CountDownAction(latch, 10)
                val list = holder.element as List<*>
                if (!BookDownloader.getInstance().downloadAllowed) {
                    action3.invoke()
                } else {
                    list.forEach { it -> (it as EpubHighLightNoteBean).isSync = true }
                    if (list.isNotEmpty()) {
                        viewModel.viewModelScope.launch {
                            viewModel.uploadHighlights(list as List<EpubHighLightNoteBean>, action3)
                        }
                    } else {
                        action3.invoke()
                    }
                }
            }

            // Notes use 11, 12 and 13 as their action numbers.
            2 -> {
                action = CountDownAction(latch, 11)
                if (!BookDownloader.getInstance().downloadAllowed) {
                    action.invoke()
                } else if (pending.isNotEmpty()) {
                    viewModel.viewModelScope.launch {
                        viewModel.saveNotesCoroutine(pending as ArrayList<EpubNoteBean>, action)
                    }
                } else {
                    action.invoke()
                }
                val action2 = CountDownAction(latch, 12)
                items.forEach {
                    AnnotationManager.upsertNote(it as EpubNoteBean)
                }
                action2.invoke()
                val action3 = CountDownAction(latch, 13)
                val list = holder.element as List<*>
                if (!BookDownloader.getInstance().downloadAllowed) {
                    action3.invoke()
                } else {
                    // The list to upload is cast to EpubHighLightNoteBean, the same type the
                    // highlight branch uses, and not to EpubNoteBean.
                    list.forEach { it -> (it as EpubHighLightNoteBean).isSync = true }
                    if (list.isNotEmpty()) {
                        viewModel.viewModelScope.launch {
                            viewModel.uploadNotes(list as List<EpubHighLightNoteBean>, action3)
                        }
                    } else {
                        action3.invoke()
                    }
                }
            }

            // Unlike kinds 0 to 2, the local step here goes through viewModel.syncBookmarks with
            // the whole list, not through a per-item AnnotationManager loop.
            3 -> {
                action = CountDownAction(latch, 14)
                if (!BookDownloader.getInstance().downloadAllowed) {
                    action.invoke()
                } else if (pending.isNotEmpty()) {
                    viewModel.viewModelScope.launch {
                        viewModel.saveBooksCoroutine(pending as ArrayList<PDFBookmarkNoteBean>, action)
                    }
                } else {
                    action.invoke()
                }
                val action2 = CountDownAction(latch, 15)
                viewModel.syncBookmarks(items as ArrayList<PDFBookmarkBean>)
                action2.invoke()
                val action3 = CountDownAction(latch, 16)
                val list = holder.element as List<*>
                if (!BookDownloader.getInstance().downloadAllowed) {
                    action3.invoke()
                } else {
                    list.forEach { it -> (it as PDFBookmarkNoteBean).isSync = true }
                    if (list.isNotEmpty()) {
                        viewModel.viewModelScope.launch {
                            viewModel.uploadBookmarksCoroutine(list as List<PDFBookmarkNoteBean>, action3)
                        }
                    } else {
                        action3.invoke()
                    }
                }
            }


            else -> {
                // This branch takes any kind other than 0 to 3, including negative values, and
                // passes 23, 24 and 25 to the actions.
                action = CountDownAction(latch, 23)
                if (!BookDownloader.getInstance().downloadAllowed) {
                    action.invoke()
                } else if (pending.isNotEmpty()) {
                    viewModel.viewModelScope.launch {
                        viewModel.saveReadingProgressCoroutine(pending as ArrayList<PDFBookmarkNoteBean>, action)
                    }
                } else {
                    action.invoke()
                }
                val action2 = CountDownAction(latch, 24)
                // items is cast to List<PDFNoteBean> here, while kind 3 casts it to
                // ArrayList<PDFBookmarkBean>.
                viewModel.syncPdfNotes(items as List<PDFNoteBean>)
                action2.invoke()
                val action3 = CountDownAction(latch, 25)
                val list = holder.element as List<*>
                if (!BookDownloader.getInstance().downloadAllowed) {
                    action3.invoke()
                } else {
                    // As in the other branches, the flags are set before the upload is launched
                    // and are not reverted here.
                    list.forEach { it -> (it as PDFBookmarkNoteBean).isSync = true }
                    if (list.isNotEmpty()) {
                        viewModel.viewModelScope.launch {
                            viewModel.uploadNotesCoroutine(list as List<PDFBookmarkNoteBean>, action3)
                        }
                    } else {
                        action3.invoke()
                    }
                }
            }
        }
    }
}
