/*
 * Handles the buttons of DownloadPurchasedSelectionActivity, choosing the behaviour from the
 * action code fixed at construction. Code 0 clears the combo selections and closes the screen, and
 * 1 returns the selected products with their file types. Any other code toggles select-all.
 * Selection state is split between the adapter's selectedPositions list, which this listener edits
 * in place, and the activity's allSelected flag, which it flips.
 */
package com.caldenor.prisaria

import android.content.Intent
import android.view.View
import app.bookshop.DownloadPurchasedAdapter
import app.support.ToastHelper
import com.caldenor.shopping.ShoppingBean

class DownloadPurchasedClickListener(val activity: DownloadPurchasedSelectionActivity, val action: Int) : View.OnClickListener {

    override fun onClick(view: View) {
        when (action) {
            0 // 関閉
                    -> {
                activity.clearComboSelections()
                activity.finish()
            }
            1 // 完了
                    -> {
                activity.clearComboSelections()

                val adapter = activity.itemRecyclerView.adapter
                if (adapter is DownloadPurchasedAdapter) {
                    val results = ArrayList<Pair<String, String>>()
                    // Positions at or beyond the current item count are skipped. fileTypes is read
                    // at the same position as items, so the two lists must stay aligned.
                    for (index in adapter.selectedPositions as ArrayList<Int>) {
                        if (index < adapter.items.size) {
                            val item = (adapter.items[index] as ShoppingBean).productId
                            val fileType = adapter.fileTypes[index] as String
                            results.add(Pair(item, fileType))
                        }
                    }

                    // With nothing selected the activity stays open, although the combo selections
                    // were already cleared above.
                    if (results.size != 0) {
                        ToastHelper.showToast(activity.context, 3, activity.getString(R.string.SyncingPleaseWaitAndBookStoreCellProcessingToAddShelf))
                        val intent = Intent()
                        intent.putExtra("DOWNLOAD_PURCHASED_RESULT", results)
                        // Result code 409 and the DOWNLOAD_PURCHASED_RESULT extra carry the list
                        // of productId and fileType pairs back to the caller.
                        activity.setResult(409, intent)
                        activity.finish()
                    }
                }
            }
            else -> {
                val adapter = activity.itemRecyclerView.adapter
                if (adapter is DownloadPurchasedAdapter) {
                    // The flag is flipped before it is read, so the first tap selects everything
                    // and the label then offers to cancel.
                    activity.allSelected = !activity.allSelected
                    if (activity.allSelected) {
                        activity.selectAllText.text = activity.getString(R.string.select_allbook_cancel)
                    } else {
                        activity.selectAllText.text = activity.getString(R.string.select_allbook)
                    }

                    val selectAll = activity.allSelected
                    val items = adapter.items
                    // With an empty list, the selections and the button are left as they were, but
                    // the flag and the label still toggle.
                    if (items.size >= 1) {
                        val selected = adapter.selectedPositions
                        if (selectAll) {
                            val max = items.size - 1
                            if (max >= 0) {
                                var i = 0
                                // Adds each position from 0 to max that is not yet present. For
                                // three items, the list ends up holding 0, 1 and 2 once each, plus
                                // any earlier entries.
                                do {
                                    if (!selected.contains(Integer.valueOf(i))) {
                                        selected.add(i)
                                    }
                                    if (i != max) {
                                        ++i
                                        continue
                                    }
                                    break

                                } while (true)
                            }
                        } else {
                            selected.clear()
                        }
                        adapter.notifyDataSetChanged()
                        // The count passed is the list size after the change, for example 3 after
                        // select-all on three items and 0 after clearing.
                        adapter.activity?.updateDownloadButton(selected.size)
                    }
                }
            }
        }
    }
}
