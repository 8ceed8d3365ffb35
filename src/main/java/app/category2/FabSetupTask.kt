/*
 * When run as an action, refreshes the FAB and its badge through FontCacheHelper, then gives the
 * FAB a scroll-aware behavior bound to the badge.
 */
package app.category2

import androidx.coordinatorlayout.widget.CoordinatorLayout
import app.fontcache.FontCacheHelper
import app.listener.ActionListener
import com.caldenor.prisaria.fragment.category.CategorySubPage.CategorySubPageFragment
import com.support.floatactionbutton.ScrollAwareFABBehavior

/**
 * Sets up the FAB and its badge for the category sub page.
 */
class FabSetupTask(private val fragment: CategorySubPageFragment) : ActionListener {
    override fun onAction() {
        val ctx = fragment.context
        FontCacheHelper.updateFabLayout(ctx, fragment.fab, fragment.fabBadge, true, false)

        // Bind the FAB
        val layoutParams = fragment.fab.layoutParams as CoordinatorLayout.LayoutParams
        // The FAB must be a direct child of a CoordinatorLayout, since its params are cast to
        // CoordinatorLayout.LayoutParams.
        layoutParams.behavior = ScrollAwareFABBehavior(fragment.fabBadge)
        // Writing the params back makes the view request a layout with the new behavior in place.
        fragment.fab.layoutParams = layoutParams
    }
}
