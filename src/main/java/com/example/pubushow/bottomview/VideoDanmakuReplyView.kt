/*
 * A FrameLayout that inflates the danmaku reply layout and keeps its list, input and send views.
 * It starts a background load of barrage data for mid through BarrageRepository, with an
 * ActionCallback pointing back at this view. setSendClickable switches the send button's look and
 * clickability from focus, input text and a disable flag. A configuration change hides the soft
 * keyboard.
 */
package com.example.pubushow.bottomview

import android.content.Context
import android.content.res.Configuration
import android.graphics.Color
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.barrage.BarrageRepository
import app.home.ActionCallback
import app.player.DanmakuInfo
import com.example.pubushow.BaseControlBar
import com.example.pubushow.R
import com.caldenor.epubreader.epubReaderMVP.ReaderTaskRunnable
import androidx.core.content.ContextCompat as DrawableHelper
import java.util.ArrayList
import java.util.concurrent.Executors

class VideoDanmakuReplyView(
    context: Context?,
    val mIsLoadAPI: Boolean,
    val mid: String,
    val sendDisabled: Boolean,
    val baseControlBar: BaseControlBar?,
    val userName: String,
    val userIcon: String,
    val mbarrageList: ArrayList<DanmakuInfo>
) : FrameLayout(context) {
    var recyclerView: RecyclerView? = null
    var etDanmaku: EditText? = null
    var tvDanmakuSend: TextView? = null
    var tvEmptyView: TextView? = null

    var danmakuVerticalRecyclerViewAdapter: RecyclerView.Adapter<*>? = null

    var verticalLayoutManager: LinearLayoutManager? = null
    val viewShowModel: BarrageRepository = BarrageRepository()

    init {
        initView()
    }

    /**
     * Runs from init and again from onFinishInflate. Each run inflates the layout into this view,
     * rebinds the child fields and submits a new load.
     */
    fun initView() {
        val view: View = View.inflate(context, R.layout.video_danmaku_reply_view, this)
        recyclerView = view.findViewById(R.id.rv_view)
        etDanmaku = view.findViewById(R.id.et_danmaku)

        tvDanmakuSend = view.findViewById(R.id.tv_danmaku_send)
        tvEmptyView = view.findViewById(R.id.tv_empty_view)
        // Load the barrage data for this mid in the background
        val callback = ActionCallback(this, 9)
        // A single-thread executor runs the task; shutdown accepts no more work but lets the
        // submitted task finish.
        val executor = Executors.newSingleThreadExecutor()
        executor.submit(ReaderTaskRunnable(viewShowModel, mid, mIsLoadAPI, callback))
        executor.shutdown()
    }

    override fun onConfigurationChanged(newConfig: Configuration?) {
        super.onConfigurationChanged(newConfig)
        val service: InputMethodManager = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // Relies on initView having set etDanmaku, which init does before any configuration change
        // can arrive.
        service.hideSoftInputFromWindow(etDanmaku!!.windowToken, 0)
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        initView()
    }

    fun setSendClickable(hasFocus: Boolean) {
        // Uses the sendDisabled flag given to the constructor.
        setSendClickable(hasFocus, sendDisabled)
    }

    fun setSendClickable(hasFocus: Boolean, isHuaWeiRecord: Boolean) {
        // Enabled only if the input has focus, holds at least one character and the flag is false.
        // Any other case greys the text, removes the background and makes the button unclickable.
        if (hasFocus && etDanmaku!!.text.length != 0 && !isHuaWeiRecord) {
            tvDanmakuSend?.setTextColor(Color.parseColor("#ff8800"))
            tvDanmakuSend?.isClickable = true
            tvDanmakuSend?.background = DrawableHelper.getDrawable(
                context,
                R.drawable.btn_bottom_sheet_dialog_selector
            )
        } else {
            tvDanmakuSend?.setTextColor(Color.parseColor("#bbbbbb"))
            tvDanmakuSend?.isClickable = false
            tvDanmakuSend?.background = null
        }
    }
}
