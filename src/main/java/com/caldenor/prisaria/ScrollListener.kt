/*
 * Reacts to RecyclerView scrolling for three screens chosen by type, casting callerRef to the
 * matching class. Type 0 moves a store header and tab bar with the list. Type 1 loads more related
 * videos when the list stops at its last item. Type 2 tracks the current page of a picture preview
 * and updates its progress and selections. lastPosition is scratch state whose meaning depends on
 * type: the last visible item, the header height, or the last page handled.
 */
package com.caldenor.prisaria

import android.animation.ObjectAnimator
import android.view.KeyEvent
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.bitmap.ReadingProgressHelper
import com.example.pubushow.bottomview.RelateVideoListView
import com.caldenor.epubreader.epubReaderMVP.ReaderTask
import com.caldenor.quadero.QuadeRoPreviewActivity
import app.book.PagesModel
import paging.PageType
import java.util.concurrent.Executors

/**
 * type picks the caller: 0 is OwnPTStoreActivity, 1 is RelateVideoListView, 2 is
 * QuadeRoPreviewActivity. callerRef is cast to match, so the pair must agree.
 */
class ScrollListener(keyvalue: KeyEvent.Callback, val type: Int) : RecyclerView.OnScrollListener() {
    val callerRef: KeyEvent.Callback = keyvalue
    var lastPosition = 0

    /**
     * Starting at -1 means the first idle stop in preview mode is never mistaken for the page
     * already handled, since pageIndexSelect is at least 0.
     */
    constructor(wr: QuadeRoPreviewActivity) : this(wr, 2) {
        lastPosition = -1
    }

    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        when (type) {
            1 -> {
                // Related videos: submit a task once the last item is reached
                val lm = recyclerView.layoutManager
                if (lm is LinearLayoutManager) {
                    lastPosition = lm.findLastVisibleItemPosition()
                }
                // Only an idle stop with lastPosition + 1 equal to the adapter's item count goes
                // on. Every other state returns without loading.
                if (recyclerView.adapter == null || newState != RecyclerView.SCROLL_STATE_IDLE || lastPosition + 1 != recyclerView.adapter!!.itemCount) {
                    return
                }
                val caller = callerRef as RelateVideoListView
                val pUno = caller.mid
                val pDos = recyclerView.adapter!!.itemCount + 1
                // While the caller reports loading, nothing is submitted. A fresh single-thread
                // executor runs the one task, and shutdown lets it finish before the thread ends.
                if (!caller.loading) {
                    val executor = Executors.newSingleThreadExecutor()
                    executor.submit(ReaderTask(pDos, 6, caller, pUno))
                    executor.shutdown()
                }
            }
            2 -> {
                // Picture preview: update the current page when scrolling stops
                if (newState != RecyclerView.SCROLL_STATE_IDLE) {
                    return
                }
                val lm = recyclerView.layoutManager
                if (lm !is LinearLayoutManager) {
                    return
                }
                val ed = lm
                val firstVisibleItem = ed.findFirstVisibleItemPosition()
                val lastVisibleItem = ed.findLastVisibleItemPosition()
                // Pages are one-based: first visible position 4 gives page 5. A repeat of the page
                // already handled returns right after setting currentPage.
                val pageIndexSelect = firstVisibleItem + 1
                val preview = callerRef as QuadeRoPreviewActivity
                preview.previewController!!.currentPage = pageIndexSelect
                if (pageIndexSelect == lastPosition) {
                    return
                }
                lastPosition = pageIndexSelect
                val selectedPages = preview.selectedPages
                // Keeps only selected positions inside the visible range: with positions 4 to 6
                // visible and selections 2 and 5, only 5 stays. pageIndexSelect 5 is then present,
                // so nothing is added.
                val newSelectedPages = ArrayList<Int>()
                for (i in ed.findFirstVisibleItemPosition()..lastVisibleItem) {
                    if (selectedPages.contains(i)) {
                        newSelectedPages.add(i)
                    }
                }
                preview.selectedPages = newSelectedPages
                if (!newSelectedPages.contains(pageIndexSelect)) {
                    preview.addPagesToList(recyclerView, pageIndexSelect, preview.selectedPages)
                }
            }
        }
    }

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        when (type) {
            0 -> {
                // Store list: move the header views along with the first visible item
                val wr = callerRef as OwnPTStoreActivity
                // Each flag swallows exactly one scroll callback and is cleared; StoreTabAction
                // sets isRefreshing after redrawing the list.
                if (wr.isInitialized) {
                    wr.isInitialized = false
                    return
                }
                if (wr.isRefreshing) {
                    wr.isRefreshing = false
                    return
                }
                val ed = wr.layoutManager
                if (ed != null && ed.findViewByPosition(ed.findFirstVisibleItemPosition()) != null) {
                    val mTopView = ed.findViewByPosition(ed.findFirstVisibleItemPosition())!!
                    val distanceScroll = mTopView.top
                    // lastPosition holds the header height here, and deltaY works out to the top
                    // of the first visible view.
                    lastPosition = wr.ownPTstoreView.height
                    val deltaY = distanceScroll + lastPosition - lastPosition
                    // While item 0 is visible and its top lies between minus the header height and
                    // zero, the header follows it and the tab bar sits just below. For height 200
                    // and top -50, the header goes to Y -50 and the tab bar to 150. Otherwise the
                    // tab bar pins to 0 and the header hides above at minus its height. Zero
                    // duration makes each move immediate.
                    if (ed.findFirstVisibleItemPosition() == 0 && lastPosition + deltaY >= 0 && lastPosition + deltaY <= lastPosition) {
                        var animator = ObjectAnimator.ofFloat(wr.ownPTstoreView, "Y", deltaY.toFloat())
                        animator.duration = 0
                        animator.start()
                        animator = ObjectAnimator.ofFloat(wr.ownPTStoreBtnTapsView, "Y", (lastPosition + deltaY).toFloat())
                        animator.duration = 0
                        animator.start()
                    } else {
                        var animator = ObjectAnimator.ofFloat(wr.ownPTStoreBtnTapsView, "Y", 0f)
                        animator.duration = 0
                        animator.start()
                        animator = ObjectAnimator.ofFloat(wr.ownPTstoreView, "Y", -wr.ownPTstoreView.height.toFloat())
                        animator.duration = 0
                        animator.start()
                    }
                }
            }
            2 -> {
                // Picture preview: update the progress while scrolling
                val preview = callerRef as QuadeRoPreviewActivity
                if (preview.previewController == null) {
                    return
                }
                val manager = recyclerView.layoutManager as LinearLayoutManager
                val firstVisible = manager.findFirstVisibleItemPosition()
                val lastVisible = manager.findLastVisibleItemPosition()
                val page = ReadingProgressHelper.pageFromScrollOffset(recyclerView, firstVisible)
                val previewController = preview.previewController!!

                // Update seek bar if user is not dragging it
                if (!preview.isSeeking) {
                    // The zero-based page becomes one-based. It is forced to 0 when page 0 shows
                    // with last visible position 1, or when the model has a single page.
                    var pageIndex = page + 1
                    if (lastVisible == 1 && pageIndex == 1) {
                        pageIndex = 0
                    }
                    val viewState = previewController.viewState
                    val totalPages = (viewState.model as PagesModel).pages.size
                    if (totalPages == 1) {
                        pageIndex = 0
                    }
                    val displayPages = previewController.countDisplayPages(totalPages, viewState.pageType as PageType)
                    previewController.previewActivity.setProgressPage(pageIndex, displayPages)
                }
                // Runs even while seeking. isLayoutPending is cleared afterwards, so it reaches
                // schedulePageLoad as true at most once each time it is set.
                previewController.schedulePageLoad(preview.isLayoutPending, recyclerView, preview.currentPage)
                preview.isLayoutPending = false
            }
        }
    }
}
