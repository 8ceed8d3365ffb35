/*
 * Routes the three ViewPager callbacks to one of eight hosts, chosen by kind: 0 a
 * TrackDetailActivity, 1 a ViewPagerIndicator, 2 a HomeFragment banner, 3 a TabbedFragment, 4 a
 * StoreFragment, 5 a LibraryFragment, 6 an AllYouCanScrollFragment, and any other value a
 * CategorySubPageFragment. Each branch casts target to that host type, so a mismatched pair throws
 * ClassCastException on the first callback. For the fragment hosts, onPageSelected and
 * onPageScrollStateChanged share one pattern: hide the floating button while dragging, then show
 * it with a scale-and-fade animation and attach a ScrollAwareFABBehavior. The banner branch
 * instead posts numbered messages to the home fragment's handler and delayedTask.
 */
package com.caldenor.prisaria

import android.os.Message
import android.view.View
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.view.ViewCompat
import androidx.viewpager.widget.ViewPager
import app.util.CartCipherHolder
import com.github.vivchar.viewpagerindicator.ViewPagerIndicator
import com.caldenor.prisaria.contentStore.fragment.ContentStoreListFragment
import com.caldenor.prisaria.fragment.allyoucanscroll.AllYouCanScrollFragment
import com.caldenor.prisaria.fragment.category.CategorySubPage.CategorySubPageFragment
import com.caldenor.network.beans.sub.CategoryListDetail
import com.support.floatactionbutton.ScrollAwareFABBehavior
import app.support.AnalyticsTracker
import app.digest.BaseFragment
import app.digest.DelayedMessageTask2
import app.digest.HomeFragment
import app.digest.LibraryFragment
import app.digest.StoreFragment
import app.digest.TabbedFragment
import app.text.StringFormatter

/**
 * Page change listener shared by several pagers; [kind] selects what kind of host [target] is.
 */
class PageEventListener(val target: Any, val kind: Int) : ViewPager.OnPageChangeListener {

    /**
     * Only kinds 1 and 2 react to scroll progress; every other kind returns at once, and kinds 0
     * and the default have identical behavior here.
     */
    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
        when (kind) {
            0 -> {
                return
            }
            // The safe call means nothing is forwarded while y is null.
            1 -> {
                (target as ViewPagerIndicator).y?.onPageScrolled(position, positionOffset, positionOffsetPixels)
            }
            // The refresh layout is switched back on only by onPageScrollStateChanged when the
            // pager reaches SCROLL_STATE_IDLE, so the two callbacks must both arrive for
            // pull-to-refresh to work again.
            2 -> {
                // Block pull-to-refresh while the banner is being scrolled.
                (target as HomeFragment).refreshLayout.isEnabled = false
                return
            }
            else -> {
                return
            }
        }
    }

    override fun onPageSelected(position: Int) {
        when (kind) {
            // Keeps the activity's tab strip on the same index as the pager.
            0 -> {
                (target as TrackDetailActivity).tabLayout.setCurrentTab(position)
            }
            1 -> {
                // ViewPagerIndicator.l runs before the selection is forwarded to y, so y sees the
                // indicator after l has run.
                val indicator = target as ViewPagerIndicator
                ViewPagerIndicator.l(indicator, position)
                indicator.y?.onPageSelected(position)
            }
            2 -> {
                val home = target as HomeFragment
                // With n banners the last page (n - 1) only sends what=2 to delayedTask and skips
                // all the handler messages below. Page 0 sends what=3, page 1 starts task 0 and
                // page n - 2 starts task 1. For n = 5 that means page 4 → 2, page 0 → 3, page 1 →
                // task 0, page 3 → task 1. With a single banner, page 0 counts as the last page.
                if (position == home.bannerDetails.size - 1) {
                    // A fresh Message is built for each send because a Message handed to a handler
                    // belongs to its queue and must not be sent again.
                    val pageMessage = Message()
                    pageMessage.what = 2
                    home.delayedTask.sendMessage(pageMessage)
                } else {
                    if (position == 0) {
                        val pageMessage = Message()
                        pageMessage.what = 3
                        home.delayedTask.sendMessage(pageMessage)
                    }
                    if (position == 1) {
                        // A new thread is started on every such selection; DelayedMessageTask2
                        // receives this listener and the task number 0 or 1.
                        Thread(DelayedMessageTask2(this, 0)).start()
                    } else if (position == home.bannerDetails.size - 2) {
                        Thread(DelayedMessageTask2(this, 1)).start()
                    }
                    // Message.obtain puts the page index in arg1 under what=4; the what=3 message
                    // is queued after it, so the handler sees 4 before 3 for the same page.
                    home.handler.sendMessage(Message.obtain(home.handler, 4, position, 0))
                    home.handler.sendEmptyMessage(3)
                    // The adapter is refreshed after the messages are queued, not after they are
                    // handled.
                    home.bannerPager.adapter?.notifyDataSetChanged()
                }
            }
            3 -> {
                val fragment = target as TabbedFragment
                // Page index 3 is the one tab without the floating button; every other tab shows
                // it.
                if (fragment.viewPager6.currentItem != 3) {

                    fragment.fab.visibility = View.VISIBLE

                    val anim = ViewCompat.animate(fragment.fab)
                    anim.scaleX(1.0f)
                    anim.scaleY(1.0f)
                    anim.alpha(1.0f)
                    anim.setInterpolator(BaseFragment.sharedState)
                    // ViewCompat.animate returns the animator kept for that view, so
                    // setListener(null) drops any listener left by an earlier animation; withLayer
                    // draws the button on a hardware layer while it animates.
                    anim.withLayer().setListener(null).start()

                    val params = fragment.fab.layoutParams as CoordinatorLayout.LayoutParams
                    // A new behavior is created on each selection of a tab other than 3.
                    params.behavior = ScrollAwareFABBehavior(fragment.context, null)
                    // Reassigning layoutParams makes the view request a layout so the
                    // CoordinatorLayout picks up the changed behavior.
                    fragment.fab.layoutParams = params
                } else {
                    fragment.fab.visibility = View.GONE
                    val params = fragment.fab.layoutParams as CoordinatorLayout.LayoutParams
                    // The null check covers selecting page 3 when the behavior has already been
                    // removed, for example twice in a row.
                    if (params.behavior != null) (params.behavior as ScrollAwareFABBehavior).release()
                    params.behavior = null
                    fragment.fab.layoutParams = params
                }
            }
            4 -> {
                val fragment = target as StoreFragment
                // The badge is only ever made visible here, never hidden; its text is the size of
                // the cart item list, not StringFormatter.count().
                if (fragment.cartReady && CartCipherHolder.instance2.getCartItems() != null && StringFormatter.count() != 0) {
                    fragment.cartBadge.visibility = View.VISIBLE
                    fragment.cartBadge.text = "" + CartCipherHolder.instance2.getCartItems()!!.size
                }

                // Without cartReady or a valid session the button is hidden but the badge keeps
                // whatever visibility it had.
                if (fragment.cartReady && MainApp.hasValidSession()) {
                    fragment.cartButton.visibility = View.VISIBLE

                    val anim = ViewCompat.animate(fragment.cartButton)
                    anim.scaleX(1.0f)
                    anim.scaleY(1.0f)
                    anim.alpha(1.0f)
                    anim.setInterpolator(BaseFragment.sharedState)
                    anim.withLayer().setListener(null).start()

                    val params = fragment.cartButton.layoutParams as CoordinatorLayout.LayoutParams

                    // The previous behavior is released before a new one, tied to cartBadge, takes
                    // its place.
                    if (params.behavior != null) (params.behavior as ScrollAwareFABBehavior).release()
                    params.behavior = ScrollAwareFABBehavior(fragment.cartBadge)
                    fragment.cartButton.layoutParams = params
                } else {
                    fragment.cartButton.visibility = View.GONE
                }

                // Only page 3 is reported as a screen view from this branch.
                when (position) {
                    3 -> {

                        AnalyticsTracker.getInstance().trackScreen("列表頁 - 零售購買/影音")

                    }
                }
            }
            5 -> {
                val fragment = target as LibraryFragment
                // Unlike kind 3, every page of this host shows the button.
                fragment.fab.visibility = View.VISIBLE

                val anim = ViewCompat.animate(fragment.fab)
                anim.scaleX(1.0f).scaleY(1.0f).alpha(1.0f)
                        .setInterpolator(BaseFragment.sharedState)
                        .withLayer().setListener(null).start()

                val params = fragment.fab.layoutParams as CoordinatorLayout.LayoutParams
                params.behavior = ScrollAwareFABBehavior(fragment.context, null)
                fragment.fab.layoutParams = params
            }
            6 -> {
                (target as AllYouCanScrollFragment).titleBar.setExpanded(true)

            }
            else -> {
                val fragment = target as CategorySubPageFragment
                // currentFragment is null when pageRefresher is null, which skips screen tracking
                // but not the button logic below.
                val currentFragment = fragment.pageRefresher?.getItem(position)
                val viewModel = fragment.pageState
                if (currentFragment != null) {
                    // The casts require items to be an ArrayList, and tracking needs a non-empty
                    // list and a non-null bookListType.
                    if (fragment.pageRefresher?.getItem(position) is ContentStoreListFragment
                            && !(viewModel.items as ArrayList<*>).isEmpty()
                            && viewModel.bookListType as Int? != null) {
                        // Page 0 stands apart and page p maps to items[p - 1]. With three items,
                        // page 2 gives index 1, the second item's name; page 4 gives index 3, out
                        // of range and not page 0, so nothing is tracked; page 0 gives index -1
                        // and takes the fixed-name branch.
                        val index = position - 1
                        if ((viewModel.items as ArrayList<*>).size > index && index >= 0) {
                            val categId = viewModel.bookListType as Int
                            val parentName = viewModel.title as String?
                            val categName = ((viewModel.items as ArrayList<*>)[index] as CategoryListDetail).name
                            CategorySubPageFragment.trackScreen(categId, parentName, categName, viewModel.categoryId as String?)
                        } else if (position == 0) {
                            val categId = viewModel.bookListType as Int
                            CategorySubPageFragment.trackScreen(categId, viewModel.title as String?, "全部",
                                    viewModel.categoryId as String?)
                        }
                    }
                }

                // The button part runs on every page change, whether or not a screen was tracked.
                val categoryId = viewModel.bookListType as Int?
                if (categoryId != null && categoryId == 2) {
                    if (MainApp.hasValidSession()) {
                        val currentCategoryId = viewModel.bookListType as Int?
                        if (currentCategoryId != null && currentCategoryId == 2 && fragment.isMember
                                && CartCipherHolder.instance2.getCartItems() != null
                                && StringFormatter.count() != 0) {
                            // Here the badge shows StringFormatter.count(), while the store branch
                            // shows the cart list size; the badge is never hidden by this branch.
                            fragment.fabBadge.visibility = View.VISIBLE
                            fragment.fabBadge.text = "" + StringFormatter.count()
                        }

                        fragment.setFabVisible(true)

                        val anim = ViewCompat.animate(fragment.fab)
                        anim.scaleX(1.0f)
                        anim.scaleY(1.0f)
                        anim.alpha(1.0f)
                        anim.setInterpolator(BaseFragment.sharedState)
                        anim.withLayer().setListener(null).start()

                        val params = fragment.fab.layoutParams as CoordinatorLayout.LayoutParams

                        // The behavior is anchored on fabBadge when bookListType is 2 and built
                        // from the context otherwise.
                        val behaviorCategoryId = viewModel.bookListType as Int?
                        if (behaviorCategoryId == null || behaviorCategoryId != 2) {
                            params.behavior = ScrollAwareFABBehavior(fragment.context, null)
                        } else {
                            params.behavior = ScrollAwareFABBehavior(fragment.fabBadge)
                        }

                        fragment.fab.layoutParams = params
                        // Returning here skips the setFabVisible(false) fallback below.
                        return
                    }
                }
                // The floating button is only shown for category 2 with a valid session.
                fragment.setFabVisible(false)
                return
            }
        }
    }

    /**
     * Kinds 0 and 6 ignore state changes; the others show or hide their button by state.
     */
    override fun onPageScrollStateChanged(state: Int) {
        when (kind) {
            0 -> {
            // Does nothing.
            }
            1 -> {

                (target as ViewPagerIndicator).y?.onPageScrollStateChanged(state)

            }
            2 -> {
                val home = target as HomeFragment
                when (state) {
                    ViewPager.SCROLL_STATE_IDLE -> {

                        // Only SCROLL_STATE_IDLE re-enables refresh and queues what=1 after 5000
                        // ms; SCROLL_STATE_DRAGGING sends what=2 at once, and
                        // SCROLL_STATE_SETTLING is ignored.
                        home.refreshLayout.isEnabled = true
                        home.handler.sendEmptyMessageDelayed(1, 5000)

                    }
                    ViewPager.SCROLL_STATE_DRAGGING -> home.handler.sendEmptyMessage(2)
                }
                return
            }
            3 -> {
                val fragment = target as TabbedFragment
                if (state == ViewPager.SCROLL_STATE_DRAGGING) { // If swipe, hide the Fab (to avoid pressing on it).
                    fragment.fab.visibility = View.GONE
                } else {
                    // This runs for both SCROLL_STATE_SETTLING and SCROLL_STATE_IDLE, so a single
                    // swipe shows or hides the button twice using the same page-3 rule as
                    // onPageSelected.
                    if (fragment.viewPager6.currentItem != 3) {
                        fragment.fab.visibility = View.VISIBLE

                        val anim = ViewCompat.animate(fragment.fab)
                        anim.scaleX(1.0f).scaleY(1.0f).alpha(1.0f)
                                .setInterpolator(BaseFragment.sharedState)
                                .withLayer().setListener(null).start()

                        val params = fragment.fab.layoutParams as CoordinatorLayout.LayoutParams
                        params.behavior = ScrollAwareFABBehavior(fragment.context, null)
                        fragment.fab.layoutParams = params
                    } else {

                        fragment.fab.visibility = View.GONE

                        val params = fragment.fab.layoutParams as CoordinatorLayout.LayoutParams
                        if (params.behavior != null) (params.behavior as ScrollAwareFABBehavior).release()
                        params.behavior = null
                        fragment.fab.layoutParams = params
                    }
                }
                return
            }
            4 -> {
                val fragment = target as StoreFragment
                // Same badge rule as onPageSelected; it never hides the badge.
                if (fragment.cartReady && CartCipherHolder.instance2.getCartItems() != null && StringFormatter.count() != 0) {
                    fragment.cartBadge.visibility = View.VISIBLE
                    fragment.cartBadge.text = "" + CartCipherHolder.instance2.getCartItems()!!.size
                }

                if (fragment.cartReady && MainApp.hasValidSession()) {
                    // Dragging hides both the button and the badge.
                    if (state == ViewPager.SCROLL_STATE_DRAGGING) {

                        fragment.cartButton.visibility = View.GONE
                        fragment.cartBadge.visibility = View.GONE

                    } else {
                        fragment.cartButton.visibility = View.VISIBLE
                        // After a drag the badge visibility is recomputed from cart data, so it
                        // turns GONE when the item list is null or the count is 0.
                        fragment.cartBadge.visibility = if (CartCipherHolder.instance2.getCartItems() != null && StringFormatter.count() != 0) View.VISIBLE else View.GONE

                        val anim = ViewCompat.animate(fragment.cartButton)
                        anim.scaleX(1.0f).scaleY(1.0f).alpha(1.0f)
                                .setInterpolator(BaseFragment.sharedState)
                                .withLayer().setListener(null).start()

                        val params = fragment.cartButton.layoutParams as CoordinatorLayout.LayoutParams
                        if (params.behavior != null) (params.behavior as ScrollAwareFABBehavior).release()
                        params.behavior = ScrollAwareFABBehavior(fragment.cartBadge)
                        fragment.cartButton.layoutParams = params

                    }
                } else {
                    // When the cart is not ready or the session is invalid, only the button is
                    // hidden.
                    fragment.cartButton.visibility = View.GONE
                }
                return
            }
            5 -> {
                val fragment = target as LibraryFragment
                // Kind 5 hides the button only while dragging and shows it for both
                // SCROLL_STATE_SETTLING and SCROLL_STATE_IDLE.
                if (state == ViewPager.SCROLL_STATE_DRAGGING) {
                    fragment.fab.visibility = View.GONE
                } else {
                    fragment.fab.visibility = View.VISIBLE

                    val anim = ViewCompat.animate(fragment.fab)
                    anim.scaleX(1.0f).scaleY(1.0f).alpha(1.0f)
                            .setInterpolator(BaseFragment.sharedState)
                            .withLayer().setListener(null).start()

                    val params = fragment.fab.layoutParams as CoordinatorLayout.LayoutParams
                    params.behavior = ScrollAwareFABBehavior(fragment.context, null)
                    fragment.fab.layoutParams = params

                }
                return
            }
            6 -> return
            else -> {
                val fragment = target as CategorySubPageFragment
                // Any state hides the button unless bookListType is 2 and the session is valid.
                val categoryId = fragment.pageState.bookListType as Int?
                if (categoryId != null && categoryId == 2) {
                    if (MainApp.hasValidSession()) {
                        if (state == ViewPager.SCROLL_STATE_DRAGGING) { // Hide floating button if user is sweeping left/right on the page.
                            fragment.setFabVisible(false)

                        } else {
                            val viewModel = fragment.pageState
                            val currentCategoryId = viewModel.bookListType as Int?
                            if (currentCategoryId != null && currentCategoryId == 2 && fragment.isMember
                                    && CartCipherHolder.instance2.getCartItems() != null
                                    && StringFormatter.count() != 0) {
                                fragment.fabBadge.visibility = View.VISIBLE
                                fragment.fabBadge.text = "" + StringFormatter.count()
                            }

                            fragment.setFabVisible(true)

                            val anim = ViewCompat.animate(fragment.fab)
                            anim.scaleX(1.0f).scaleY(1.0f).alpha(1.0f)
                                    .setInterpolator(BaseFragment.sharedState)
                                    .withLayer()
                                    .setListener(null)
                                    .start()
                            val params = fragment.fab.layoutParams as CoordinatorLayout.LayoutParams
                            val behaviorCategoryId = viewModel.bookListType as Int?
                            if (behaviorCategoryId == null || behaviorCategoryId != 2) {
                                params.behavior = ScrollAwareFABBehavior(fragment.context, null)

                            } else {
                                params.behavior = ScrollAwareFABBehavior(fragment.fabBadge)
                            }
                            fragment.fab.layoutParams = params
                        }

                    } else { // If not valid session, should hide FAB.
                        fragment.setFabVisible(false)

                    }
                } else {
                    fragment.setFabVisible(false)
                }

                return
            }
        }
    }
}
