/*
 * Shows the available fonts in a list, lets the user pick one, and starts downloads for fonts that
 * are not yet usable. init inflates the layout, fills the list from FontManager's current font
 * list, then asks FontManager to refresh and fills the list again on the UI thread when that
 * finishes. While attached to a window the view registers itself as FontManager's fontView, which
 * is how download success and failure calls reach it and redraw the rows. A tap either passes the
 * font to mListener and dismisses the optional dialog, or queues a download on FontManager's
 * executor.
 */
package com.caldenor.epubreader.view

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.AdapterView
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.TextView
import com.caldenor.library.R
import com.caldenor.network.beans.FontInfo
import app.analytics.FontManager
import app.reader.aa.FontListAdapter
import app.reader.aa.FontSelectListener
import prefs.ReaderPrefs
import app.util2.AppUtils

class SelectCustomFontView : LinearLayout, AdapterView.OnItemClickListener {
    
    companion object {
        /**
         * List position scrolled to when the saved font id matches no entry.
         */
        const val DEFAULT_POSITION = 0
    }
    
    /**
     * Receives the chosen font; both attribute-set constructors leave it null, so a tap there can
     * still dismiss the dialog or start a download but reports nothing.
     */
    var mListener: FontSelectListener? = null
    
    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(
        context,
        attrs,
        defStyle
    ) {
        init(context, null)
    }
    
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        init(context, null)
    }
    
    constructor(context: Context, listener: FontSelectListener) : super(context) {
        init(context, listener)
    }
    
    /**
     * The views must be looked up before refreshFontList runs, because it writes to tvEmpty and
     * mListView.
     */
    fun init(context: Context, listener: FontSelectListener?) {
        inflate(context, R.layout.select_custom_font, this)
        mContext = context
        this.mListener = listener
        tvLoading = findViewById<TextView>(R.id.tvLoading)
        tvEmpty = findViewById<TextView>(R.id.tvEmpty)
        mListView = findViewById<ListView>(R.id.lv_font)
        tvLoading.visibility = VISIBLE
        tvEmpty.visibility = GONE
        refreshFontList()
        // With four or fewer fonts already known the loading label stays up until the refresh
        // callback hides it; with five or more it is hidden at once.
        if (fontList.size <= 4) {
            tvLoading.visibility = VISIBLE
        } else {
            tvLoading.visibility = GONE
        }
        FontManager.getInstance().refreshFonts(getContext()) {
            (getContext() as Activity).runOnUiThread {
                tvLoading.visibility = GONE
                refreshFontList()
            }
        }
    }
    
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Registering here and clearing on detach limits download callbacks to a view that is on
        // screen.
        FontManager.getInstance().fontView = this
    }
    
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        FontManager.getInstance().fontView = null
    }
    
    /**
     * Both download callbacks ignore their arguments and only notify the adapter; mAdapter is
     * assigned only after refreshFontList has found at least one font.
     */
    fun onFontDownloaded(info: FontInfo?, filePath: String) {
        (getContext() as Activity).runOnUiThread { mAdapter.notifyDataSetChanged() }
    }
    
    fun onFontDownloadFailed(info: FontInfo?, error: String) {
        (getContext() as Activity).runOnUiThread { mAdapter.notifyDataSetChanged() }
    }
    
    lateinit var mContext: Context
    lateinit var mAdapter: FontListAdapter
    lateinit var mListView: ListView
    lateinit var tvLoading: TextView
    lateinit var tvEmpty: TextView
    var dialog: AlertDialog? = null
    var fontList = ArrayList<FontInfo>()
    /**
     * Each call swaps in a fresh list and a new adapter; an empty result only shows tvEmpty and
     * leaves any earlier adapter in place.
     */
    fun refreshFontList() {
        fontList = FontManager.getFontList(getContext()) as ArrayList<FontInfo>
        if (fontList.isNotEmpty()) {
            tvEmpty.visibility = GONE
            mAdapter = FontListAdapter().apply { context = mContext; fonts = fontList }
            mListView.adapter = mAdapter
            mListView.onItemClickListener = this
            
            // Past ten fonts the list height is set to half the screen height, for example 1000 px
            // on a 2000 px screen.
            if (fontList.size > 10) {
                val lp = mListView.layoutParams
                lp.height = AppUtils.getScreenHeight(getContext()) / 2
            }
            ReaderPrefs(getContext())
            // Scrolls to the font whose id matches the saved selection; with no match position is
            // -1 and falls back to 0.
            var position = fontList.indexOfFirst { it.id == ReaderPrefs.getSelectedFontId() }
            if (position == -1) {
                position = DEFAULT_POSITION
            }
            mListView.setSelection(position)
        } else {
            tvEmpty.visibility = VISIBLE
        }
    }
    
    override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        // Taps at positions past the end of fontList are ignored.
        if (position >= fontList.size) {
            return
        }
        val info = fontList[position]
        val fontManager = FontManager.getInstance()
        // status 3: the font file is ready to use
        if (info.isLocal || fontManager.getFontStatus(info) == 3) {
            mListener?.onFontSelected(info)
            dialog?.dismiss()
        } else {
            val manager = FontManager.getInstance()
            if (info.isLocal) {
                manager.fontView?.onFontDownloaded(info, info.url)
            } else {
                // A download is submitted only when downloadStates holds no entry for this id, so
                // repeated taps on a tracked font queue nothing more.
                if (manager.downloadStates[info.id] == null) {
                    manager.executor.submit { manager.downloadFont(info) }
                }
            }
        }
    }
}
