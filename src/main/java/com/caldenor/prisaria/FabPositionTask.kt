/*
 * Adjusts a floating action button and its badge when release() runs. Type 0 reads both views from
 * a MediaDetailActivity and hands them to its attachFabBehavior. Any other type reads them from a
 * CategorySubPageFragment and installs a ScrollAwareFABBehavior itself. keyvalue must match the
 * type, or the cast throws.
 */
package com.caldenor.prisaria

import app.analytics2.AnalyticsCallback
import androidx.coordinatorlayout.widget.CoordinatorLayout
import com.caldenor.prisaria.fragment.category.CategorySubPage.CategorySubPageFragment
import com.support.floatactionbutton.ScrollAwareFABBehavior
import app.fontcache.FontCacheHelper

class FabPositionTask(val keyvalue: Any, val type: Int) : AnalyticsCallback {

	override fun release() {
		when (type)	{
			0 -> {
				val activity = keyvalue as MediaDetailActivity
				val fab = activity.fab
				val fabBadge = activity.fabBadge
				FontCacheHelper.updateFabLayout(activity.context, fab, fabBadge, false, false)
				activity.attachFabBehavior(fab, fabBadge)
			} else -> {
				val fragment = keyvalue as CategorySubPageFragment
				val ctx = fragment.context
				val fab = fragment.fab
				val fabBadge = fragment.fabBadge
				FontCacheHelper.updateFabLayout(ctx, fab, fabBadge, false, false)
				// Give the FAB a scroll-aware behavior bound to its badge
				val clParams = fab.layoutParams as CoordinatorLayout.LayoutParams
				val behaviorFab = ScrollAwareFABBehavior(fabBadge)
				clParams.behavior = behaviorFab
				fab.layoutParams = clParams
		}	}
	}
}
