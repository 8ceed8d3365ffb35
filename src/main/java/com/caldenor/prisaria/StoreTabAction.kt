/*
 * Runs one action on an OwnPTStoreActivity chosen by type. Type 0 redraws the list if an adapter
 * is set and marks isRefreshing, so the next scroll callback is skipped. Types 1 and 2 load items
 * with 0 or 1 and set ptType to match.
 */
package com.caldenor.prisaria

import androidx.recyclerview.widget.RecyclerView

class StoreTabAction(val caller: OwnPTStoreActivity, val type: Int) : () -> Unit {

	override fun invoke() {
		when (type) {
			0 -> {
				val isOwn = caller.rvOwnPtStore.adapter is RecyclerView.Adapter<*>
				if (isOwn) {
					(caller.rvOwnPtStore.adapter as RecyclerView.Adapter<*>).notifyDataSetChanged()
				}
				caller.isRefreshing = true
			}
			1 -> {
				val collection = ArrayList<Any>()
				caller.loadItems(0, collection)
				caller.ptType = 0
			} else /* case 2 */ -> {
				val collection = ArrayList<Any>()
				caller.loadItems(1, collection)
				caller.ptType = 1
		}	}
	}
}
