/*
 * Shows a chapter list for a set of media items in a single-column RecyclerView. The constructor
 * adds one collapsed header row (type 0) per media item. It then starts loading the sections of
 * the item at currentMediaPosition on a background thread. While attached, the view receives
 * "PlayerPlayTime" broadcasts through ChapterViewBroadcastReceiver. That receiver expands headers
 * into section rows (type 1, built by createSectionItems) and moves the highlight.
 * chapterListDatas is the flat list shared by the adapter and the receiver, and currentPlayIndex
 * is a position in it.
 */
package com.example.pubushow.bottomview

import android.content.Context
import android.content.IntentFilter
import android.os.Build
import android.widget.FrameLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.adapter2.ChapterAdapter
import app.danmaku.ui.ChapterData
import app.home.ActionCallback
import app.membercenter.TaskRunnable
import app.player.MediaShowInfo
import app.util2.AppUtils
import com.example.pubushow.R
import com.caldenor.network.beans.ZiZiChapterSections
import com.caldenor.view.LoadingView
import epub.tts.ReceiverRegistrar
import java.util.concurrent.Executors

class ChapterView(
    context: Context?,
    currentMediaPosition: Int,
    mediaInfoList: ArrayList<MediaShowInfo>?,
    callBack: ActionCallback?
) : FrameLayout(context) {
    @JvmField
    var recyclerView: RecyclerView? = null
    @JvmField
    val adapter: ChapterAdapter?
    @JvmField
    val spanCount = 3
    /**
     * Rows in display order: each header may be followed by its section rows once it has been
     * opened.
     */
    @JvmField
    var chapterListDatas: ArrayList<ChapterData> = ArrayList()
    val currentMediaPosition: Int = currentMediaPosition
    /**
     * Position in chapterListDatas of the highlighted row; it starts at the first row.
     */
    var currentPlayIndex: Int = 0
    val mediaList: ArrayList<MediaShowInfo>? = mediaInfoList
    val callBack: Function2<*, *, *>? = callBack
    private val broadcastReceiver = ChapterViewBroadcastReceiver(this)

    /**
     * Adds a LoadingView over the list, then gives the media id, that view and the fixed argument
     * 1 to a TaskRunnable on a new single-thread executor.
     */
    fun loadChapterSections(mediaId: String) {
        val loadingView: LoadingView = LoadingView(context)
        addView(loadingView)
        val fixedThreadPool = Executors.newSingleThreadExecutor()
        fixedThreadPool.submit(
            TaskRunnable(
                this,
                mediaId, loadingView,
                1
            )
        )
        // shutdown lets the submitted task finish and then ends the executor's thread, so each
        // call uses one short-lived thread.
        fixedThreadPool.shutdown()
    }

    init {
        val view =
            inflate(context, R.layout.chapter_view, this)
        recyclerView = view.findViewById<RecyclerView?>(R.id.rv_view)
        // A grid with one span, so rows stack in a single column.
        val layoutManager = GridLayoutManager(this@ChapterView.context, 1)
        recyclerView?.setLayoutManager(layoutManager)
        val value = if (AppUtils.isXLarge(this.context)) 45 else 16
        // Margins are dp times density. At density 2, 16 gives 32 px, or 90 px on extra-large
        // screens, and the top margin is 24 px.
        val margin: Int = (value * this.context.getResources().getDisplayMetrics().density).toInt()
        val topMargin: Int = (12 * this.context.getResources().getDisplayMetrics().density).toInt()
        val layoutParams = recyclerView?.getLayoutParams() as MarginLayoutParams
        layoutParams.setMargins(margin, topMargin, margin, 0)
        recyclerView?.setLayoutParams(layoutParams)
        adapter = ChapterAdapter(this)
        recyclerView?.setAdapter(adapter)
        //根据媒体数据加载其章节目录信息
        if (mediaInfoList != null) {
            val chapters: ArrayList<ChapterData> = ArrayList()
            for (mediaInfo: MediaShowInfo in mediaInfoList) {
                val chapterData = ChapterData()
                // Headers start collapsed with no sections; the receiver opens them later.
                chapterData.type = 0
                chapterData.mediaId = mediaInfo.id
                chapterData.title = mediaInfo.title
                chapterData.isOpen = false
                chapters.add(chapterData)
            }
            chapterListDatas = chapters
            adapter?.items = chapters
            adapter?.refreshItems()

            // currentMediaPosition must be a valid index into mediaInfoList, or get throws.
            loadChapterSections(mediaInfoList.get(currentMediaPosition).id)
        }

    }

    companion object {
        const val DEFAULT_INDEX = 0
        @JvmStatic
        fun createSectionItems(
            mediaId: String,
            sections: Array<ZiZiChapterSections>
        ): ArrayList<ChapterData> {
            // Builds one type 1 row per section, in array order, each tagged with the parent media
            // id so it can be matched to its header.
            val cpList = ArrayList<ChapterData>()
            for (chapterSection: ZiZiChapterSections in sections) {
                val chapterData = ChapterData()
                chapterData.type = 1
                chapterData.mediaId = (mediaId)
                chapterData.chapter= (chapterSection)
                cpList.add(chapterData)
            }
            return cpList
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // On Android 13 and later the receiver is registered through
        // ReceiverRegistrar.registerLocalReceiver; earlier versions call Context.registerReceiver
        // directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            ReceiverRegistrar.registerLocalReceiver(
                context,
                this.broadcastReceiver,
                IntentFilter("PlayerPlayTime")
            )
        } else {
            context.registerReceiver(
                this.broadcastReceiver,
                IntentFilter("PlayerPlayTime")
            )
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Pairs with the registration in onAttachedToWindow, so updates stop while the view is
        // detached.
        context.unregisterReceiver(this.broadcastReceiver)
    }
}
