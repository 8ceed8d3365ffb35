/*
 * Dispatches list clicks for two screens chosen by type: 0 treats the host as a
 * TranslateSettingActivity and stores the clicked position as the translate size, and any other
 * value treats it as a BookmarkListFragment and hands the clicked bookmark back to the hosting
 * activity.
 */
package com.caldenor.prisaria

import android.content.Intent
import android.view.View
import android.widget.AdapterView
import android.widget.Toast
import app.bookcase2.ReaderTocManager
import app.epub.Annotation
import prefs.ReaderPrefs
import app.support.TextHelper
import bookmark.BookmarkListFragment

class ItemClickHandler(
    val activity: Any,
    val type: Int
) : AdapterView.OnItemClickListener {

    override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        when (type) {
            0 -> {
                (activity as TranslateSettingActivity).selectedSize = position
                val listView = activity.listView
                (listView.adapter as TranslateLanguageAdapter).notifyDataSetChanged()
                // reading the lateinit preferences fails early when they were never set up
                activity.userPreferences
                ReaderPrefs.saveTranslateSize(activity.selectedSize)
                Toast.makeText(activity, R.string.text_setting_changed, Toast.LENGTH_SHORT).show()
                activity.finish()
            }
            else -> {
                activity as BookmarkListFragment
                // Nothing happens while bookmarks is null or the fragment is detached from its
                // activity.
                if (activity.bookmarks != null && activity.getActivity() != null) {
                    val selected = activity.bookmarks!![position] as Annotation
                    val intent = Intent()
                    intent.putExtra("bookmark", selected)
                    val annotation = activity.bookmarks!![position] as Annotation
                    // Page is added only when it is a whole number and chapter only when it parses
                    // as an integer, so receivers must handle their absence. position is always
                    // added.
                    if (annotation.page % 1f == 0f) {
                        // E.g. page 12.0 gives 12.0 % 1 == 0 and sends 12; page 12.5 leaves 0.5
                        // and sends no page.
                        intent.putExtra("page", annotation.page.toInt())
                    }
                    if (TextHelper.isInteger(annotation.chapter)) {
                        intent.putExtra("chapter", annotation.chapter!!.toInt())
                    }
                    intent.putExtra("position", annotation.position)
                    val tocManager = ReaderTocManager.instance
                        .value as ReaderTocManager
                    // The clicked row index is also stored as pageIndex on the shared
                    // ReaderTocManager, then result code 3 with the intent goes to the fragment's
                    // activity, which finishes.
                    tocManager.pageIndex = position
                    activity.requireActivity().setResult(3, intent)
                    activity.requireActivity().finish()
                }
            }
        }
    }
}
