/*
 * Hosts the in-book search screen. It reads an optional serialized book from the intent, then
 * wires the toolbar, the status bar colour and the search history list. It also acts as the
 * PageSource it hands to EpubTextSearch in onStart, together with the book's documentId. When the
 * texts are not loaded yet, onStart shows the progress bar and starts loading with a
 * SearchToolbarCallback. searchHistoryPrefs is assigned near the end of onCreate, and
 * refreshSearchHistory and the clear button both depend on it.
 */
package com.caldenor.epubreader.epubReaderMVP

import android.content.res.Configuration
import android.os.Bundle
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.Button
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.caldenor.base.BaseGlobalToolBar
import com.caldenor.base.BaseThemeActivity
import com.caldenor.epubreader.book.NAEpubbook
import com.caldenor.library.R
import com.caldenor.view.RecyclerViewEmptySupport
import app.util.SearchHistoryHolder

class EpubReaderSearchActivity : BaseThemeActivity(), PageSource {

    companion object {
        const val DEFAULT_VALUE = 0
    }

    lateinit var titleBar: BaseGlobalToolBar
    lateinit var searchResultText: TextView
    lateinit var searchContentList: RecyclerViewEmptySupport
    lateinit var loadingProgressBar: ProgressBar
    lateinit var searchHistoryLayout: ViewGroup
    lateinit var searchHistoryList: RecyclerView
    lateinit var searchHistoryPrefs: SearchHistoryHolder
    /**
     * Null when the intent has no EpubBook extra; then the page count is 0, page content is null
     * and onStart starts no loading.
     */
    var epubBook: NAEpubbook? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Get book if there is one
        if (intent.hasExtra("EpubBook")) {
            // The cast throws if the extra is not a NAEpubbook.
            epubBook = intent.getSerializableExtra("EpubBook") as NAEpubbook
        }

        // Setup UI
        setContentView(R.layout.epub_search_layout)
        val parentContainer = findViewById<View>(R.id.epub_search_view) as RelativeLayout
        titleBar = findViewById(R.id.title_bar)
        searchResultText = findViewById(R.id.tv_search_result)
        searchContentList = findViewById(R.id.rv_search_content)
        loadingProgressBar = findViewById(R.id.loadingProgressBar)
        searchHistoryLayout = findViewById(R.id.layout_search_history)
        searchHistoryList = findViewById(R.id.search_history_list)
        val button = findViewById<Button>(R.id.btn_clear_history)

        // The click can only arrive after onCreate returns, by which time searchHistoryPrefs has
        // been assigned below.
        button.setOnClickListener {
            searchHistoryPrefs.clear()
            refreshSearchHistory()
        }

        titleBar.setTocBtnSearchBackMode(SearchPresenter(this))

        // Set status bar colour from the theme
        val resolvedValue = TypedValue()
        // With resolveRefs set to true, references are followed, so data holds the final colour
        // value.
        theme.resolveAttribute(R.attr.statusBarColor, resolvedValue, true)
        val colour = resolvedValue.data

        window.apply {
            // Translucent status must be cleared and system bar backgrounds drawn for
            // statusBarColor to have any effect.
            clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            statusBarColor = colour
        }

        // Load search history
        searchHistoryPrefs = SearchHistoryHolder(this)

        // Must come after searchHistoryPrefs is created, or the lateinit access throws.
        refreshSearchHistory()
    }

    override fun onStart() {
        super.onStart()

        // Load all the TOC
        epubBook?.let {
            with(EpubTextSearch) {
                // setSource runs on every start, but loading is launched only while isLoaded is
                // false, so coming back to the screen does not reload the texts.
                setSource(this@EpubReaderSearchActivity, it.documentId)

                if (!isLoaded()) {
                    loadingProgressBar.visibility = View.VISIBLE
                    // The second argument is 0 here and 1 for the history adapter's callback.
                    launchInScope(SearchToolbarCallback(this@EpubReaderSearchActivity, 0) as (Boolean) -> Unit)
                }
            }
        }
    }

    fun refreshSearchHistory() {
        val searchHistoryArray = searchHistoryPrefs.getSearchHistory()

        if (searchHistoryArray.isNotEmpty()) {
            searchHistoryLayout.visibility = View.VISIBLE
            searchHistoryList.layoutManager = LinearLayoutManager(this)
            // A new layout manager and adapter are built on each refresh, so the list always shows
            // the latest stored history.
            searchHistoryList.adapter = SearchHistoryAdapter(this, searchHistoryArray, SearchToolbarCallback(this, 1))
        } else {
            searchHistoryLayout.visibility = View.GONE
        }
    }

    override fun getPageCount(): Int {
        // With no book this returns 0, so a search sees no pages.
        return epubBook?.totalChapters ?: 0
    }

    override fun getPageContent(index: Int): String? {
        // The current orientation is passed as a portrait flag when fetching the decrypted HTML
        // for the chapter index.
        return epubBook?.provideDecryptedHTMLContentForEpubContentManager(this, index, resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT)
    }
}
