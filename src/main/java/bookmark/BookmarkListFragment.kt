/*
 * Holds a book's bookmarks and shows them in a list view through BookmarkAdapter, which reads this
 * fragment's public fields directly. onCreate fills and sorts the bookmarks from the arguments,
 * and onCreateView, which runs after it, builds the list, attaches the adapter and click handlers,
 * and restores the scroll position kept by ReaderTocManager.
 */
package bookmark

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ListView
import android.widget.TextView
import com.facebook.share.internal.ViewUtils
import com.caldenor.prisaria.ItemClickHandler
import com.caldenor.library.R
import app.reader2.ConfirmDialogFragment
import app.epub.Annotation
import app.epub.html.AnnotationManager
import app.models2.ItemList
import app.bookcase2.ReaderTocManager
import sort.SwitchComparator

class BookmarkListFragment() : ConfirmDialogFragment() {

	var listView		: ListView? 			= null
	@JvmField var adapter			: BookmarkAdapter? 		= null
	@JvmField var bookmarks		: ArrayList<Annotation>? = null
	var emptyView		: TextView? 			= null

	var tocData			: ItemList? = null

	val itemClickListener = ItemClickHandler(this, 1)

	val itemLongClickListener = BookmarkLongClickListener(this)

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)

		if (arguments != null) {
			bookmarks = ArrayList()
			// A serialized list under "bookmark" is used first; otherwise annotations are loaded
			// by documentId and productId joined with an underscore, such as "d1_p2".
			val bookmarkList = if (requireArguments().getSerializable("bookmark") == null ){
				AnnotationManager.loadBookAnnotations(requireArguments().getString("documentId")+"_"+requireArguments().getString("productId")) as ArrayList<Annotation>
			}else {
				requireArguments().getSerializable("bookmark") as ArrayList<Annotation>
			}

			// An empty source list returns before the TOC data is read, leaving bookmarks as an
			// empty list rather than null.
			if (bookmarkList.size ==  0){
				emptyView.run { ViewUtils.setEmptyState(this,true) }
				return
			}

			if (requireArguments().getSerializable("EPUB_TOCDATA") != null) {
				tocData = requireArguments().getSerializable("EPUB_TOCDATA") as ItemList
			}

			// Only annotations of type "bookmark" are kept, and the kept ones are then sorted.
			for (item in bookmarkList) {
				if (item.type == "bookmark") {
					bookmarks!!.add(item)
				}
			}
			java.util.Collections.sort(bookmarks!!, SwitchComparator(8))
		}else{
			emptyView.run { ViewUtils.setEmptyState(this,true) }
		}
	}

	override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
		val view = inflater.inflate(R.layout.fragment_epub_bookmark_list, container, false)
		listView = view.findViewById(R.id.epub_list)
		emptyView = view.findViewById<TextView?>(R.id.tv_empty_msg)
		emptyView?.run { setText(R.string.UseBookmarkToRecord) }
		if (bookmarks.isNullOrEmpty()) emptyView.run { ViewUtils.setEmptyState(this,true) }
		adapter = BookmarkAdapter(this)
		listView?.adapter = adapter
		listView?.run { setOnItemClickListener(itemClickListener) }
		listView?.run { setOnItemLongClickListener(itemLongClickListener) }
		val manager = ReaderTocManager.instance.value
		// A pageIndex of -1 skips setSelection, leaving the list at its default position.
		if (manager.pageIndex != -1) listView?.run { setSelection(manager.pageIndex) }
		return view
	}
}
