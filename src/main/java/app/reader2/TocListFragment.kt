/*
 * Shows a book's table of contents in a list backed by a ViewModel scoped to the activity.
 * onCreate reads the nav path, the chapter settings and the optional anchor from the arguments,
 * and takes the start href from the first page side that has an entry. If a book was passed, it
 * also starts watching that publication's read anchors. onViewCreated builds the list with its
 * loading and empty views, observes the ViewModel's liveData, and loads the TOC file on the IO
 * dispatcher, which feeds its results back through the ViewModel.
 */
package app.reader2

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import app.epub.ReaderSettings
import app.epub.PageSide
import androidx.lifecycle.ViewModelProvider
import com.caldenor.library.R
import com.caldenor.library.R.id as ViewIds
import com.caldenor.network.beans.sub.ElementDetail
import com.caldenor.view.RecyclerViewEmptySupport
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * A [Fragment] that lists the table of contents of a book.
 */
class TocListFragment : Fragment() {

    private lateinit var viewmodel: ReaderTocViewModel

    private lateinit var tocPath: String
    private var chapter: ReaderSettings? = null
    @JvmField var startHref: String? = null
    @JvmField var anchor: String? = null

    private var bookDetail: ElementDetail? = null

    lateinit var layoutManager: LinearLayoutManager
    @JvmField var recyclerView: RecyclerViewEmptySupport? = null
    private var loadingView: ProgressBar? = null
    private var emptyView: TextView? = null

    @JvmField val adapter = ReaderTocAdapter(this)
    @JvmField var tocEntries: List<Any> = emptyList()

    override fun onCreate(savedInstanceState: Bundle?) {
        // Scoped to the activity, so any fragment of the same activity that asks for this
        // ViewModel gets the same instance.
        viewmodel = ViewModelProvider(requireActivity()).get(ReaderTocViewModel::class.java)
        super.onCreate(savedInstanceState)

        // Without a "book" argument, bookDetail stays null and read anchors are never queried.
        bookDetail = arguments?.getSerializable("book") as ElementDetail?

        tocPath = arguments?.getString(PATH)!!
        // The cast does not allow null, so a missing CHAPTER argument throws here.
        chapter = arguments?.getSerializable(CHAPTER) as ReaderSettings
        // anchor stays null when the arguments lack EXTRA_ANCHOR.
        anchor = arguments?.takeIf { it.containsKey(EXTRA_ANCHOR) }?.getString(EXTRA_ANCHOR)
        // The first page side that has an entry gives the start href.
        startHref = chapter?.options?.run { get(PageSide.OPF_LEFT) ?: get(PageSide.OPF_RIGHT) ?: get(PageSide.OPF_CENTER) } as String?
        bookDetail?.let {it->
            viewmodel.queryReadAnchors(it.publicationId).observe(this@TocListFragment,ReaderTocObserver(this, 0))
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_html_toc_list, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        layoutManager = LinearLayoutManager(requireContext())

        val dividerItemDecoration = DividerItemDecoration(requireContext(), DividerItemDecoration.VERTICAL)

        loadingView = view.findViewById<ProgressBar>(ViewIds.vProgress)
        emptyView = view.findViewById<TextView>(ViewIds.tv_empty_msg)
        recyclerView = view.findViewById<RecyclerViewEmptySupport>(ViewIds.vRecycler).apply {
            addItemDecoration(dividerItemDecoration)
            // Inside apply, a bare adapter or layoutManager would mean the RecyclerView's own
            // property, so the fragment's fields are named with this@TocListFragment.
            adapter = this@TocListFragment.adapter
            layoutManager = this@TocListFragment.layoutManager
            setLoadingView(loadingView)
            setEmptyView(emptyView)
        }

        // Bound to viewLifecycleOwner, so the observer is removed when the view is destroyed; the
        // read-anchor observer in onCreate follows the fragment's lifecycle instead.
        viewmodel.liveData.observe(viewLifecycleOwner,ReaderTocObserver(this@TocListFragment,1))
        viewmodel.viewModelScope.run {
            // The load runs in viewModelScope, so it is cancelled only when the ViewModel is
            // cleared, not when this view goes away.
            launch(Dispatchers.IO){
                TocFileLoader(tocPath, viewmodel, null).invokeSuspend(Unit)
            }
        }
    }

    companion object{
        /**
         * Argument keys that the fragment reads in onCreate.
         */
        private const val PATH = "nav_path"
        private const val CHAPTER = "chapter"
        private const val EXTRA_ANCHOR = "extra_anchor"
    }
}
