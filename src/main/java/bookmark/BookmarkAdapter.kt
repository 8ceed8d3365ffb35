/*
 * Binds the fragment's bookmark annotations to list rows, reading the list, TOC data and empty
 * view from the fragment rather than holding its own copy. Each row shows a chapter title, from
 * the TOC when present, and reading progress as a whole percent.
 */
package bookmark

import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import com.facebook.share.internal.ViewUtils
import com.caldenor.library.R
import app.epub.Annotation
import app.models2.UserInfo

class BookmarkAdapter(val fragment: BookmarkListFragment) : BaseAdapter() {

	/**
	 * Returns 0 for a null or empty list, and each call also passes that flag to
	 * ViewUtils.setEmptyState with the fragment's empty view.
	 */
	override fun getCount(): Int {
		fragment.run {
            val empty = bookmarks == null || bookmarks!!.size == 0
			ViewUtils.setEmptyState(emptyView, empty)
			return if (empty) 0 else bookmarks!!.size
		}
	}
	override fun getItem(i: Int) : Any {
		return fragment.run { bookmarks!![i] }
	}
	override fun getItemId(p1: Int) : Long {
		return 0
	}
	override fun getView(position: Int, convertView: View?, parent: ViewGroup) : View {
		val holder: ItemViewHolder
		val view: View
		// A new row stores its holder in the view tag so that a recycled row can read it back.
		if (convertView == null) {
			holder = ItemViewHolder()
			view = LayoutInflater.from(fragment.activity).inflate(R.layout.epub_bookmark_item, null)
			holder.titleView = view.findViewById(R.id.bookmark_item_booktitle)
			holder.contentView = view.findViewById(R.id.bookmark_item_position)
			view.tag = holder
		} else {
			view = convertView
			holder = convertView.tag as ItemViewHolder
		}
		val titleView = holder.titleView!!.apply { visibility = View.VISIBLE }
		fragment.run {
			val annotation: Annotation = bookmarks!![position]
			val chapter = annotation.chapter.toInt()
			var title: String
			if (fragment.tocData != null) {
				Handler()
				val chapters = fragment.tocData!!.items as ArrayList<UserInfo>
				val format = fragment.getString(R.string.epub_chapter)
				// The first TOC entry of this chapter gives the title; otherwise a numbered chapter label
				val chapterItem = chapters.find { it.version == chapter }
				title = if (chapterItem != null) chapterItem.userName else String.format(format, (chapter + 1).toString())
			}else{
				title = String.format(fragment.getString(R.string.epub_chapter), (chapter + 1).toString())
			}
			titleView.text = title

			// Adding 0.005 before truncating rounds to the nearest percent: progress 0.256 gives
			// 26.1 and shows 26%, while 0.996 gives 100.1 and shows 100%.
			val percent: Int = ((annotation.progress + 0.005) * 100).toInt()
			holder.contentView!!.text = percent.toString() + "%"
		}
		return view
	}
}
