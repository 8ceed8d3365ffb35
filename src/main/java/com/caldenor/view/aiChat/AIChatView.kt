/*
 * Shows a translation and an explanation of `selectText` as two pages of a horizontal scroll view,
 * inside a dialog held in `dialog`. When a touch is released, `onTouch` snaps to the nearer page
 * and calls `requestTranslation` or `requestExplanation`. Each request first reads a cached answer
 * from `LocalDatabase` keyed by text and kind; if none is found, it submits a `ChatRequestTask` to
 * a one-off background thread. `isTranslate` and `isExplanation` block duplicate requests while
 * one is pending. Picking a language in `onItemClick` saves its code, deletes the cached
 * translation and translates again.
 */
package com.caldenor.view.aiChat

import android.app.AlertDialog
import android.app.Dialog
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.SharedPreferences
import android.graphics.drawable.ColorDrawable
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.widget.AdapterView
import android.widget.HorizontalScrollView
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.ProgressBar
import android.widget.TextView
import app.aichat.AiLanguage
import app.aichat.ChatRequestTask
import app.aichat.LanguageListAdapter
import app.dialog2.BottomSheetDialog
import app.support.ToastHelper
import app.util2.AppUtils
import app.work.AppConfig
import com.facebook.share.internal.o0_2
import com.caldenor.library.R
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.concurrent.Executors
import database.LocalDatabase

/**
 * The view is its own click, item-click and touch listener, so callers register this instance on
 * the close, language and copy views and on the scroller.
 */
class AIChatView : LinearLayout, View.OnClickListener, AdapterView.OnItemClickListener, View.OnTouchListener {

    companion object {
        const val DEFAULT_FLAG: Int = 0
    }

    /**
     * None of the constructors assigns these; they must be set before any listener fires, or
     * access throws `UninitializedPropertyAccessException`.
     */
    lateinit var mContext: Context
    lateinit var contentScrollView: HorizontalScrollView
    lateinit var vTranslate: View
    lateinit var tvTranslateMessage: TextView
    lateinit var translateProgress: ProgressBar
    lateinit var vTranslateClose: View
    lateinit var vExplanation: View
    lateinit var tvExplanationMessage: TextView
    lateinit var explanationProgress: ProgressBar
    lateinit var vExplanationClose: View
    lateinit var vLanguage: View
    lateinit var tvLanguage: TextView
    lateinit var ibCopyTranslate: ImageButton
    lateinit var ibCopyExplanation: ImageButton

    /**
     * In-flight flags: each is set true when its request starts. While `isTranslate` is true, the
     * language picker also refuses to open.
     */
    var isTranslate: Boolean = false
    var isExplanation: Boolean = false

    var dialog: BottomSheetDialog? = null
    var languageDialog: Dialog? = null

    /**
     * Used as the cache key for both kinds of answer; the cache delete in `onItemClick` is skipped
     * when it is empty.
     */
    var selectText: String = ""
    var maxTranslateTextLength: String = "200"
    var maxExplanationTextLength: String = "200"
    /**
     * Backs the picker list; `onItemClick` indexes it by the clicked position, so it must match
     * the list handed to `LanguageListAdapter`.
     */
    var languageTypes: List<AiLanguage> = ArrayList<AiLanguage>()

    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(context, attrs, defStyle)
    /** Simply constructor to use when creating a view from code. */
    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    /**
     * 解释
     */
    fun requestExplanation() {
        if (isExplanation) {
            return
        }

        val currentLanguage = o0_2.k(mContext)

        isExplanation = true
        explanationProgress.visibility = View.VISIBLE
        tvExplanationMessage.text = ""
        // An empty result means nothing is cached for this text and kind.
        val result = LocalDatabase.getAIChatResult(selectText, "explanation")

        //无缓存则去请求解释
        if (result.isEmpty()) {
            // Each request gets its own single-thread executor. `shutdown` right after `submit`
            // still lets the task finish and then frees the thread.
            val requestExecutor = Executors.newSingleThreadExecutor()
            requestExecutor.submit(
                ChatRequestTask(
                    currentLanguage,
                    this, //handle
                    0  //模式 解释
                )
            )
            requestExecutor.shutdown()
        } else {
            // On a cache hit the text is shown at once, but `isExplanation` stays true here.
            tvExplanationMessage.text = result
            explanationProgress.visibility = View.GONE
        }
    }

    /**
     * 翻译
     */
    fun requestTranslation() {
        if (isTranslate) {
            return
        }
        val currentAiLanguage = o0_2.k(mContext)

        isTranslate = true
        translateProgress.visibility = View.VISIBLE
        tvTranslateMessage.text = ""
        // The language label is updated before the answer arrives, so it shows the language being
        // requested.
        tvLanguage.text = currentAiLanguage.label
        val result = LocalDatabase.getAIChatResult(selectText, "translate")
        if (result.isEmpty()) {
            val requestExecutor = Executors.newSingleThreadExecutor()
            requestExecutor.submit(
                ChatRequestTask(
                    currentAiLanguage,
                    this, //handle
                    1 //模式 翻译
                )
            )
            requestExecutor.shutdown()
        } else {
            tvTranslateMessage.text = result
            translateProgress.visibility = View.GONE
            // Clearing the flag on a cache hit lets a later language change request again.
            isTranslate = false
        }
    }

    /**
     * 监听关闭单击、语言选择单击、复制单击
     */
    override fun onClick(v: View?) {
        if (v == null) {
            return
        }
        // Either close button dismisses the whole bottom sheet.
        if (v.equals(vTranslateClose) || v.equals(vExplanationClose)) {
            dialog?.dismiss()
        } else if (v.equals(vLanguage)){                        //点击翻译语言按钮
            if (isTranslate) {
                return
            }
            // The daily cap is read from the "ai_chat_daily_count_" key suffixed with today's date
            // as yyyyMMdd. The check is strictly greater-than, so with a cap of 50 a stored count
            // of 50 still opens the picker and 51 blocks it. The count is only read here, not
            // increased.
            val maxLimit = if(AppConfig.isPremium()) 30 else 50
            val date = Date()
            val today = SimpleDateFormat("yyyyMMdd", Locale.getDefault()).format(date)
            val cachePreferences = mContext.getSharedPreferences("ai_chat_cache", Context.MODE_PRIVATE)
            val isReachedLimit = cachePreferences.getInt("ai_chat_daily_count_" + today, 0) > maxLimit
            if(isReachedLimit){
                ToastHelper.showToast(mContext, 10, resources.getString(R.string.dailyLimitReached))
                return
            }else{
                // Extra-large screens get an `AlertDialog` with a transparent window so the view's
                // own background shows; other screens get a bottom sheet. Either way it is kept in
                // `languageDialog` so `onItemClick` can close it.
                val dialogView = View.inflate(context, R.layout.ai_chat_select_language,null )
                dialogView.setBackgroundResource(R.drawable.comment_ans_bg)
                val listView = dialogView.findViewById<View>(R.id.lv_language) as ListView
                val languageListAdapter = LanguageListAdapter(mContext, languageTypes)
                listView.adapter = languageListAdapter
                listView.onItemClickListener = this   //依赖该类继承的OnitemClickListener
                if(AppUtils.isXLarge(mContext)){
                    val builder = AlertDialog.Builder(mContext)
                    val dialog = builder.create()
                    dialog.setView(dialogView)
                    dialog.setCancelable(true)
                    dialog.window!!.setBackgroundDrawable(ColorDrawable(0))
                    dialog.show()
                    languageDialog = dialog
                }else{
                    val touchSlopDialog = BottomSheetDialog(context, DEFAULT_FLAG)
                    touchSlopDialog.setContentView(dialogView)
                    touchSlopDialog.setCancelable(true)
                    touchSlopDialog.show()
                    languageDialog =touchSlopDialog
                }
            }
        }else if(v.equals(ibCopyTranslate)){
            // Copies whatever text is currently shown, even while a request is still loading.
            val text = tvTranslateMessage.text
            if (text != null) {
                val clipboard: ClipboardManager = mContext.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                val clip = ClipData.newPlainText("Copied Text", text)
                clipboard.setPrimaryClip(clip)
                ToastHelper.showToast(mContext, 0, mContext.resources.getString(R.string.copied))
            }
        }else if(v.equals(ibCopyExplanation)){
            val text = tvExplanationMessage.text
            if (text != null) {
                val clipboard: ClipboardManager = mContext.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                val clip = ClipData.newPlainText("Copied Text", text)
                clipboard.setPrimaryClip(clip)
                ToastHelper.showToast(mContext, 0, mContext.resources.getString(R.string.copied))
            }
        }
    }
    /**
     *  选择翻译语言,改变翻译语言,删除缓存，重新请求
     */
    override fun onItemClick(
        parent: AdapterView<*>?, clickedView: View?,
        position: Int, id: Long
    ) {
        // The picker is closed before the choice is handled, even if the choice is ignored.
        languageDialog?.dismiss()
        val newLanguage= languageTypes[position]

        // Picking `AiLanguage.none` saves nothing and triggers no request.
        if (! newLanguage.equals(AiLanguage.none)) {
            val sharedPreferences: SharedPreferences = mContext.getSharedPreferences("ai_chat_cache",  0)
            // Mode 0 is `MODE_PRIVATE`, the same file the daily count and page type use.
            sharedPreferences.edit().putString("ai_chat_language", newLanguage.code).apply()

            if(! selectText.equals("")){
                // Deletes only the translate rows for this text, so the next lookup misses the
                // cache. Cached explanations are kept.
                LocalDatabase.database.delete(LocalDatabase.tableNames[13], "selectText=? and type=?", arrayOf(selectText, "translate"));
            }
            // If a translation is still pending, this returns early and the new language only
            // takes effect on a later request.
            requestTranslation()
        }
    }

    override fun onTouch(v: View?, event: MotionEvent?): Boolean {
        // Only release and cancel are handled; a null event throws here.
        if (event!!.action == MotionEvent.ACTION_UP || event.action == MotionEvent.ACTION_CANCEL) {
            val scrollX = contentScrollView.scrollX
            val screenWidth = AppUtils.getScreenWidth(mContext)
            // Integer division snaps to the nearer page. With a width of 1080, `scrollX` 600 gives
            // (540+600)/1080 = 1, the explanation page, while `scrollX` 500 gives 1040/1080 = 0,
            // the translation page.
            val isSwipeToExplain = (screenWidth / 2 + scrollX) / screenWidth >= 1
            if (isSwipeToExplain) {
                // The chosen page is saved as `ai_page_type`, 1 for explanation and 0 for
                // translation.
                context.getSharedPreferences("ai_chat_cache", Context.MODE_PRIVATE).edit().putInt("ai_page_type",  1).apply()
                contentScrollView.fullScroll(View.FOCUS_RIGHT)
                requestExplanation()
            } else {
                context.getSharedPreferences("ai_chat_cache", Context.MODE_PRIVATE).edit().putInt("ai_page_type",  0).apply()
                contentScrollView.smoothScrollTo(0, 0)
                requestTranslation()
            }
            // Consuming up and cancel keeps the attached view from also handling them; down and
            // move return false so normal scrolling still works.
            return true
        }
        return false
    }
}
