/*
 * Turns item events from the bookcase adapter into changes on the owning fragment. Opening a book
 * marks it read in the fragment's list, in the cache and in the local database; other events open
 * a folder screen, enter edit mode, switch selection mode or refresh the empty view. The
 * adapter-facing overrides at the end only forward to the named handlers, so the behavior lives in
 * those. Because onIdle and onDone have empty bodies, the progress-saved and open-started events
 * have no effect.
 */
package app.bookcase3

import android.content.Intent
import app.bookcase2.BookcaseCache
import com.caldenor.prisaria.MainActivity
import com.caldenor.prisaria.MyBookcaseFolderBooksActivity
import com.caldenor.prisaria.fragment.bookcase.BookcaseItemsModuleFragment
import com.caldenor.prisaria.fragment.bookcase.MyContentItemsAdapter
import database.LocalDatabase
import account.ui.BookcaseUtils
import account.ui.SelectionMode

/**
 * Callback adapter for bookcase item interaction events.
 */
class BookcaseItemsListener(
    private val fragment: BookcaseItemsModuleFragment
) : ItemActionCallback, MyContentItemsAdapter.BookcaseAdapterListener {

    fun onIdle() {}
    fun onDone() {}

    fun onStep(step: Int) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(step, "step")
    }

    override fun onBookOpen(elementId: String?) {
        fragment.apply {
            // With no list or an empty list the method returns here, so neither the cache nor the
            // database is marked.
            val detail = bookList ?: return
            if (detail.isEmpty()) return
            for (detail2 in detail) {
                // Every entry with this id is flagged, not just the first. A null id throws here
                // as soon as the list has an entry.
                if (elementId!! == detail2.elementId) {
                    detail2.isHaveRead = true
                }
            }
            BookcaseCache.instance.markAsRead(context, elementId!!)
            val values = arrayOf("true")
            val columns = arrayOf("haveRead")
            val where = arrayOf(elementId)
            // The id is bound to the `?` placeholder, which sets haveRead to "true" in the rows of
            // the table at index 2 whose elementID matches.
            LocalDatabase.database.update(LocalDatabase.tableNames[2], columns, values, "elementID=?", where)
            // The refresh task is posted to the UI thread and is skipped when the fragment has no
            // activity.
            activity?.runOnUiThread(BookcaseTask(this, 3))
        }
    }

    override fun onBookEdit(folderTitle: String?) {
        Intent().apply {
            setClass(fragment.context, MyBookcaseFolderBooksActivity::class.java)
            val defaultParams = BookcaseItemsModuleFragment.defaultCode
            putExtra("folder_title", folderTitle)
            // This extra is null when the fragment has no list.
            putExtra("all_booklist_size", fragment.bookList?.size)
            putExtra("current_content_type", fragment.contentType)
            flags = Intent.FLAG_ACTIVITY_NO_ANIMATION
            fragment.startActivity(this)
        }
    }

    override fun onBookDelete() {
        fragment.apply {
            setEditMode(true)
            // The visibility of the edit bar, the add button and the move layout is updated after
            // edit mode is on; the menu touch mode is set only when the host is a MainActivity.
            BookcaseUtils.updateViewVisibility(context, editBar, addFab, moveLayout)
            activity?.let { act -> (act as? MainActivity)?.setMenuTouchModeAbove(2) }
            // The delete tooltip appears only in retail mode, and only until the user has agreed
            // to it.
            if (!isDeleteTooltipAgreed() && isRetailMode()) {
                tooltipDelete.visibility = android.view.View.VISIBLE
            }
        }
    }

    override fun onBookDownload() {
        // statusListener must already be set, because a null listener throws here.
        fragment.statusListener!!.setMode(SelectionMode.SELECT_MODE)
    }

    override fun onBookCancel() {
        fragment.refreshAll(false, false)
    }

    fun refreshList() {
        BookcaseItemsModuleFragment.updateEmptyView(fragment)
    }

    // The adapter's events, under its names: a folder toggle turns edit mode on as delete does,
    // a folder title click opens the folder.
    override fun onBookOpened(elementId: String) = onBookOpen(elementId)
    override fun onBookRemoved(filePath: String) = refreshList()
    override fun onListChanged() = refreshList()
    override fun onRefreshRequested() = onBookDelete()
    override fun onProgressSaved() = onDone()
    override fun onOpenStarted() = onIdle()
    override fun onTitleClicked(title: String) = onBookEdit(title)
}
