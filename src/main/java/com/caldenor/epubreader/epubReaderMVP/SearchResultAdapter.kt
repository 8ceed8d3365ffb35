/*
 * A RecyclerView adapter that lists search hits as pairs of chapter index string and snippet, as
 * findMatches produces. Each row shows a chapter title built from the 0-based index plus one, and
 * the snippet wrapped in ellipses with the keyword coloured. The page-number view is hidden on
 * every row. A click hands the snippet and index to a ClickDispatcher.
 */
package com.caldenor.epubreader.epubReaderMVP

import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.caldenor.prisaria.ClickDispatcher
import com.caldenor.library.R

class SearchResultAdapter(
    search: ArrayList<Pair<String, String>>,
    val host: EpubReaderSearchActivity?,
    key: String,
    activity: EpubReaderSearchActivity
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private val context: EpubReaderSearchActivity = activity
    private val results: ArrayList<Pair<String, String>> = search
    private val keyword: String = key

    override fun getItemCount(): Int {
        return results.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.reader_search_item, parent, false)
        val holder: ChapterViewHolder = ChapterViewHolder(view)
        holder.chapterTitle = view.findViewById<TextView>(R.id.tv_title)
        holder.pageNumber = view.findViewById<TextView>(R.id.tv_search_result)
        view.findViewById<TextView>(R.id.tv_page_number).visibility = View.GONE
        return holder
    }

    override fun onBindViewHolder(vh: RecyclerView.ViewHolder, i: Int) {
        val index = results[i].first
        val content = results[i].second
        val text = "..." + content + "..."
        // An index of "0" is shown as chapter "1" through the epub_chapter format string.
        val title = String.format(context.getString(R.string.epub_chapter), (index.toInt() + 1).toString())
        val holder = vh as ChapterViewHolder
        holder.chapterTitle.text = title
        val color = context.resources.getColor(R.color.txt_orange)
        // Only the first occurrence of the keyword is coloured. If the snippet lacks it, the
        // text is shown without highlighting.
        if (text.contains(keyword)) {
            val wordToSpan = keyword
            val spanStartIndex: Int = text.indexOf(wordToSpan)
            val spanLastIndex: Int = spanStartIndex + wordToSpan.length
            val keywordSign = SpannableString(text)
            // An empty keyword gives a zero-length range, so no span is set.
            if (spanStartIndex != spanLastIndex)
                keywordSign.setSpan(ForegroundColorSpan(color), spanStartIndex, spanLastIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

            holder.pageNumber.text = keywordSign
        } else
            holder.pageNumber.text = text
        // The listener is replaced on every bind, so a recycled row always carries its current
        // item.
        vh.itemView.setOnClickListener(ClickDispatcher(this, content, index, 2))
    }
}
