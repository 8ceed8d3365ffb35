/*
 * Caches the text of every chapter in one process-wide object and searches it for a keyword.
 * setSource binds the page source and chapter count, and clears the caches when the document id
 * changes; it must run before any load. launchInScope loads raw HTML into pageTexts and a
 * style-free plain form into plainTexts on an IO coroutine, each load waiting on the one before.
 * searchPage and searchAllAsync wait for that load when the text is missing, or else search at
 * once on a one-thread executor. Both maps are keyed by the chapter index as a string and guarded
 * by the pageTexts lock.
 */
package com.caldenor.epubreader.epubReaderMVP

import android.os.Build
import android.text.Html
import epub.tts.TextLoadCallback
import com.caldenor.base.BaseThemeActivity
import com.caldenor.prisaria.LambdaDispatch
import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import app.constraints.DispatchRunnable
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.regex.Pattern

object EpubTextSearch {

    @JvmField val pageTexts = HashMap<String, String>()
    @JvmField val plainTexts = HashMap<String, String>()
    @JvmField var activity: BaseThemeActivity? = null
    @JvmField var chapterCount = 0
    var searchJob: CompletableJob? = null
    private var loadedDocumentId: String? = null

    fun getPageText(i: Int): String? {
        return synchronized(pageTexts) { pageTexts[i.toString()] }
    }

    @JvmStatic fun getPlainText(i: Int): String? {
        // plainTexts is read under the pageTexts lock; both maps share that one lock.
        return synchronized(pageTexts) { plainTexts[i.toString()] }
    }

    @JvmStatic fun searchPage(i: Int, callback: TextLoadCallback, f: Float?, integer: Int?, keyword: String) {
        if (i >= chapterCount) {
            callback.onResult(null)
            return
        }
        // A missing chapter triggers a load, and the search is retried only if that chapter's text
        // is then present; otherwise the callback gets null.
        if (getPlainText(i) == null) {
            // 文字尚未载入，载入完成后再搜索
            launchInScope { loaded ->
                if (loaded && getPlainText(i) != null) searchPage(i, callback, f, integer, keyword)
                else callback.onResult(null)
            }
        } else {
            val task = MultiActionTask(i, callback, f, integer, keyword)
            // Each call makes its own executor; shutdown after submit still lets the queued task
            // run.
            val executor: ExecutorService = Executors.newSingleThreadExecutor()
            executor.submit(task)
            executor.shutdown()
        }
    }

    // 在 IO 线程载入所有页面文字，然后执行 block
    fun launchInScope(block: (Boolean) -> Unit) {
        val previous = searchJob // 等待上一个任务完成
        searchJob = Job() // 新任务
        // The scope is tied to searchJob, and each load waits for the previous one's work to
        // finish (a job set elsewhere may never complete, so its children are joined).
        val scope = CoroutineScope(Dispatchers.IO + searchJob!!)
        scope.launch {
            // Only the children of the previous job are joined, so the new load starts after the
            // earlier coroutines end.
            previous?.children?.forEach { it.join() }
            // When the text is already loaded, the load is skipped. The block gets true also when
            // no activity is set, because loadPageTexts then returns true.
            block(isLoaded() || loadPageTexts())
        }
    }

    // 所有页面文字都已载入
    fun isLoaded() = synchronized(pageTexts) { pageTexts.size == chapterCount }

    fun cleanText(text: String): String {
        return text.replace("\t", "").replace("\uFFFC", "").replace("<![CDATA[ ]]>", "")
    }

    suspend fun loadPageTexts(): Boolean {
        for (i in 0..chapterCount - 1) {
            // A null chapter clears both maps and returns false, so no partial load is left
            // behind.
            val content = ((activity ?: return true) as PageSource).getPageContent(i)
            if (content == null) {
                synchronized(pageTexts) {
                    pageTexts.clear()
                    plainTexts.clear()
                }
                return false
            }
            synchronized(pageTexts) { pageTexts[i.toString()] = content }
            // 去掉 <style> 区块后转为纯文字
            val p: Pattern = Pattern.compile("<style[^>]*>.*?</style>", Pattern.DOTALL)
            val m: String = p.matcher(content).replaceAll("")
            val text = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) cleanText(
                Html.fromHtml(m, Html.FROM_HTML_MODE_LEGACY).toString()) else cleanText(
                Html.fromHtml(m).toString())
            synchronized(pageTexts) { plainTexts[i.toString()] = text }
            // The 10 ms pause between chapters yields the IO thread and gives cancellation a point
            // to take effect.
            delay(10)
        }
        return true
    }

    fun findMatches(i: Int, keyword: String, s: String) = ArrayList<Pair<String, String>>()
        .apply {
            val pattern_str = keyword
            // The keyword is escaped, so it matches literally.
            val matches: Sequence<MatchResult> = Regex.escape(pattern_str).toRegex().findAll(s)
            for (match in matches) {
                // The window takes 15 characters on each side, clipped to the text. For a match at
                // 5..7 in 100 characters, start is 0 and stop is 22.
                val start = if (match.range.first >= 15) match.range.first - 15 else 0
                val stop = if (match.range.last + 15 >= s.length) s.length - 1 else match.range.last + 15

                // The first line in the window that holds the keyword gives the snippet: the text
                // before its first "</" and after the last ">" in that, so "b>foo bar</p" yields
                // "foo bar".
                for (t in s.substring(start, stop + 1).split("\n")) {
                    if (t.contains(keyword)) {
                        val parts = t.split("</")
                        if (parts.isNotEmpty()) {
                            add(Pair(i.toString(), parts.first().split(">").last()))
                            break
                        }
                    }
                }
            }
        }

    fun searchAll(keyword: String) =
        if (getPageText(0) != null) ArrayList<Pair<String, String>>().apply { for (i in 0..chapterCount - 1) getPlainText(i)?.let { (findMatches(i, keyword, it)).run { addAll(this) } } } else ArrayList()

    @JvmStatic fun searchAllAsync(keyword: String, callback: LambdaDispatch) {
        if (getPageText(0) == null) {
            // The callback runs on the IO coroutine and gets the search result whether or not the
            // load succeeded.
            launchInScope {
                callback.invoke(searchAll(keyword))
            }
        } else {
            val executor: ExecutorService = Executors.newSingleThreadExecutor()
            executor.submit(DispatchRunnable(15, keyword, callback))
            executor.shutdown()
        }
    }

    fun setSource(source: PageSource, documentId: String) {
        // The source must also be a BaseThemeActivity, or the cast throws.
        activity = source as BaseThemeActivity
        // The caches survive only when the same document id is set again; chapterCount is updated
        // on every call.
        if (documentId != loadedDocumentId) {
            synchronized(pageTexts) {
                pageTexts.clear()
                plainTexts.clear()
            }
            loadedDocumentId = documentId
        }
        chapterCount = source.pageCount
    }
}
