package app.reader.aa

import android.app.AlertDialog
import android.content.SharedPreferences
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import com.example.pubushow.bottomview.RelateVideoListView
import com.caldenor.base.BaseGlobalActivity
import com.caldenor.bookInfo.CommentModel
import com.caldenor.prisaria.PageEventListener
import com.caldenor.prisaria.fragment.MixedPrisaRia.MixedPrisaRiaFragment
import com.caldenor.prisaria.fragment.allyoucanscroll.AllYouCanScrollFragment
import com.caldenor.prisaria.fragment.bookcase.DigestFavoriteFragment
import com.caldenor.prisaria.fragment.category.CategorySubPage.CategorySubPageFragment
import com.caldenor.epubreader.view.EpubReaderAaView
import app.home.DailyRecommendFragment
import prefs.ReaderPrefs
import kotlin.jvm.internal.Ref.ObjectRef
import app.adapter2.RelatedVideoAdapter
import app.network.api.CommentApi
import app.category2.CategorySubPageAction
import app.bookshop.CategoryPagerAdapter

/** Runs one of several small posted tasks; [kind] selects the task and [target] is its subject. */
class DispatchRunnable(
    val target: Any,
    val kind: Int
) : Runnable {

    /**
     * The ReaderPrefs argument is ignored. This constructor always selects kind 16.
     */
    constructor(unused: ReaderPrefs, target: AllYouCanScrollFragment) : this(target, 16)

    /** Hides the Aa panel's percent label (kind 0). */
    constructor(view: EpubReaderAaView) : this(view, 0)

    override fun run() {
        when (kind) {
            0 -> {
                val aaView = target
                aaView as EpubReaderAaView
                aaView.tvPercent.alpha = 0f
            }
            1 -> {
                val listView = target
                listView as RelateVideoListView
                // recyclerView must be non-null, or the !! throws before the adapter is refreshed.
                listView.loading = false
                val adapter = listView.recyclerView!!.adapter
                adapter as RelatedVideoAdapter
                adapter.notifyDataSetChanged()
            }
            6 -> {
                val dialogRef = target as ObjectRef<AlertDialog?>
                if (dialogRef.element != null) {
                    dialogRef.element!!.dismiss()
                }
            }
            7 -> {
                val comment = target
                comment as CommentModel
                // Rating failures are only printed, so the posted task never throws from here.
                try {
                    val commentApi = CommentApi.getInstance()
                    CommentApi.rateComment(comment.getId())
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            11 -> {
                val cause = target
                cause as Throwable
                // This branch always throws. Out-of-memory is rethrown as a new OutOfMemoryError
                // with the original as its cause, and anything else is wrapped in a
                // RuntimeException.
                if (cause is OutOfMemoryError) {
                    val outOfMemoryError = OutOfMemoryError("Firestore (24.0.2) ran out of memory. Check your queries to make sure they are not loading an excessive amount of data.")
                    outOfMemoryError.initCause(cause)
                    throw outOfMemoryError
                }
                throw RuntimeException("Internal error in Cloud Firestore (24.0.2).", cause)
            }
            13 -> {
                val activity = target
                activity as BaseGlobalActivity
                val dailyRecommendFragment: Fragment = DailyRecommendFragment()
                // The fragment gets an empty Bundle rather than null arguments.
                dailyRecommendFragment.arguments = Bundle()
                activity.showFragment(dailyRecommendFragment, "dailyRecommend")
            }
            15 -> {
                // Needs at least four tabs. x is half of tab 3 plus the widths of tabs 0 to 2,
                // minus half the tooltip. With 100-wide tabs and an 80-wide tooltip that is 50 +
                // 300 - 40 = 310.
                val fragment = target as MixedPrisaRiaFragment
                // Centre the tooltip over the fourth tab
                fragment.tooltipMixBuffet.x = (((fragment.mSlidingTabLayout.tabStrip.getChildAt(3).width / 2) + fragment.mSlidingTabLayout.tabStrip.getChildAt(0).width + fragment.mSlidingTabLayout.tabStrip.getChildAt(1).width + fragment.mSlidingTabLayout.tabStrip.getChildAt(2).width).toFloat()) - (fragment.tooltipMixBuffet.width / 2)
            }
            16 -> {
                val fragment = target as AllYouCanScrollFragment
                // Modes 0 and 2 get member tabs. Every other mode gets guest tabs.
                if (ReaderPrefs.getMode() != 2 && ReaderPrefs.getMode() != 0) {
                    fragment.setGuestTabs()
                } else {
                    fragment.setMemberTabs()
                }
            }
            17 -> {
                val fragment = target as DigestFavoriteFragment
                val recyclerView = fragment.favoriteRecyclerview
                val onScrollListener = fragment.scrollListener
                // With no scroll listener, nothing is hidden.
                onScrollListener?.hideLoadingView(recyclerView)
            }
            else -> {
                val fragment = target as CategorySubPageFragment
                val state = fragment.pageState
                // The pager is built only when categoryId and bookListType are present and the
                // fragment is added.
                if (state.categoryId != null && state.bookListType != null && fragment.isAdded) {
                    val context = fragment.context
                    val fm = fragment.childFragmentManager
                    val data = state.bookListType!!
                    val rootCategoryId = state.rootCategoryId
                    val tag = state.categoryId!!
                    val mLabel = state.items as ArrayList<Any?>
                    val mListener = CategorySubPageAction(fragment, 1)
                    val onPageTouchListener = fragment.touchListener
                    val categoryPagerAdapter = CategoryPagerAdapter(fm)
                    categoryPagerAdapter.context = context
                    categoryPagerAdapter.categories = mLabel
                    categoryPagerAdapter.bookListType = data
                    categoryPagerAdapter.rootCategoryId = rootCategoryId
                    categoryPagerAdapter.categoryId = tag
                    categoryPagerAdapter.touchListener = onPageTouchListener
                    categoryPagerAdapter.subPageAction = mListener
                    fragment.pageRefresher = categoryPagerAdapter
                    fragment.viewPager4.adapter = categoryPagerAdapter
                    // Up to five pages on each side of the current one are kept alive.
                    fragment.viewPager4.offscreenPageLimit = 5
                    fragment.viewPager4.addOnPageChangeListener(PageEventListener(fragment, 7))
                    fragment.slidingTabLayout.setViewPager(fragment.viewPager4)
                    val size = (state.items as ArrayList<*>).size
                    val tag2 = state.categoryId!!
                    // A single tab or these category types hide the tab bar
                    if (size == 0 || size == 1 || tag2 == "1" || tag2 == "3" || tag2 == "1001") {
                        fragment.slidingTabLayout.visibility = View.GONE
                        fragment.setScrollBehavior(false)
                    } else {
                        fragment.slidingTabLayout.visibility = View.VISIBLE
                        fragment.setScrollBehavior(true)
                    }
                    fragment.viewPager4.adapter?.notifyDataSetChanged()
                }
                // Tracking depends only on bookListType and runs even when the pager was not built.
                if (state.bookListType != null) {
                    // Empty labels are tracked with an empty sub-label. Otherwise the fixed label
                    // string is used.
                    if ((state.items as ArrayList<*>).isEmpty()) {
                        CategorySubPageFragment.trackScreen(state.bookListType!!, state.title, "", state.categoryId)
                    } else {
                        CategorySubPageFragment.trackScreen(state.bookListType!!, state.title, "全部", state.categoryId)
                    }
                }
            }
        }
    }
}
