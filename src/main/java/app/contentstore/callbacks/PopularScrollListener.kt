/*
 * Keeps a fake sticky section title over the popular list as it scrolls. For each scroll it finds
 * the first completely visible item, sets the title's text from that item's section, and remembers
 * the last header, which has view type 0. It then measures how far that header's top intrudes into
 * the title's band and shifts the title up by that amount. The shift applies with no delay through
 * a zero-length TranslateAnimation that keeps its end state. When the parent BuffetFragment has
 * its banner loaded and tab offset is enabled, the tab strip's height is added to the shift.
 */
package app.contentstore.callbacks

import android.view.animation.TranslateAnimation
import androidx.recyclerview.widget.RecyclerView
import app.log.DebugUtils
import app.cache.AppHolder
import app.content.ContentStoreItemBestSellInfo
import app.digest.BuffetFragment
import app.content.ContentStoreSectionType
import com.caldenor.prisaria.contentStore.fragment.ContentStorePopularFragment
import com.caldenor.view.PubuGridLayoutManager

class PopularScrollListener(val fragment: ContentStorePopularFragment) : RecyclerView.OnScrollListener() {

    var isScrollUp = false
    /**
     * Keeps the last position whose view type was 0. It stays the same while non-header items are
     * at the top.
     */
    var firstVisibleHeaderPosition = 0
    /**
     * -1 until a header view has been found once, which blocks all movement. After that it keeps
     * the last seen top, even while the header is off screen.
     */
    var firstHeaderTop = -1

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        if (recyclerView.layoutManager is PubuGridLayoutManager) {
            val layoutManager = recyclerView.layoutManager as PubuGridLayoutManager
            // With no completely visible item, position is -1. The index below then becomes -2
            // and fails the bounds check, so the title keeps its previous text.
            val position = layoutManager.findFirstCompletelyVisibleItemPosition()

            val adapter = recyclerView.adapter
            if (adapter?.getItemViewType(position) == 0) {
                firstVisibleHeaderPosition = position
            }

            var title = ""
            val adapter1 = fragment.popularAdapter
            if (adapter1 != null) {
                // the list has one extra head item on top
                val index = if (position != 0) position - 1 else 0
                val context = recyclerView.context
                val items = adapter1.items
                if (!items.isEmpty() && items.size > index && index >= 0) {
                    if (items[index] is ContentStoreSectionType) {
                        title = AppHolder.getCategoryName(context, items[index] as ContentStoreSectionType)
                    } else if (items[index] is ContentStoreItemBestSellInfo) {
                        val sectionType = (items[index] as ContentStoreItemBestSellInfo).sectionType
                        title = AppHolder.getCategoryName(context, sectionType)
                    }
                }
                if (title.length > 0) {
                    fragment.txtFakeSectionTitle.text = title
                }
            }
        }
        // True when the remembered header has no attached view, which happens when it has scrolled
        // out of the layout.
        isScrollUp = fragment.layoutManager?.findViewByPosition(firstVisibleHeaderPosition) == null
        val firstVisibleHeader = fragment.layoutManager?.findViewByPosition(firstVisibleHeaderPosition)
        if (firstVisibleHeader != null) {
            firstHeaderTop = firstVisibleHeader.top
        }

        if (firstHeaderTop == -1) {
            return
        }

        var isOffSet = 0.0f;

        if (fragment.isTabOffsetEnabled && fragment.parentFragment != null && fragment.parentFragment is BuffetFragment) {
            val parentFragment = fragment.parentFragment as BuffetFragment
            val h = parentFragment.slidingTabs.getMeasuredHeight()
            // The tab strip's height is added only when the flag is set, the parent is a
            // BuffetFragment and its banner has loaded. Otherwise the offset stays 0.
            isOffSet = h.toFloat()
            val tabT = parentFragment.slidingTabs.y
            DebugUtils.applyDeviceWorkaround("testTab")

            if (!parentFragment.bannerLoaded) {
                isOffSet = 0.0f
            }
        }

        val top = fragment.txtFakeSectionTitle.top

        val height = fragment.txtFakeSectionTitle.layoutParams.height
        val bottomLimited = height + top

        // For example, title top 0 and height 40 give a band of 0 to 40. A header top of 25 is 15
        // into the band, so the title moves to -15 plus the tab offset. A header top of exactly 0
        // is outside the band.
        if (firstHeaderTop > top && firstHeaderTop <= bottomLimited) {
            // push the fake title up by the part the header overlaps it
            val overlap = bottomLimited - firstHeaderTop
            val offset = -Math.abs(overlap).toFloat()
            val currentPositionY2 = offset + isOffSet
            val translateAnimation = TranslateAnimation(0.0f, 0.0f, currentPositionY2, currentPositionY2)
            translateAnimation.fillAfter = true
            translateAnimation.duration = 0L
            fragment.txtFakeSectionTitle.startAnimation(translateAnimation)
        } else {
            // Outside the band, the title is placed at the tab offset. Both values equal isOffSet
            // when isScrollUp is true, and the start is 0 otherwise, but a zero duration shows
            // only the end.
            val fromYDelta = if (isScrollUp) isOffSet else 0.0f
            val toYDelta = isOffSet

            val translateAnimation = TranslateAnimation(0.0f, 0.0f, fromYDelta, toYDelta)
            translateAnimation.fillAfter = true
            translateAnimation.duration = 0L
            fragment.txtFakeSectionTitle.startAnimation(translateAnimation)
        }

    }
}
