/*
 * Runs one AI chat request for the text selected in an AIChatView and posts the outcome back
 * through runOnUiThread. run picks the kind by index and sends the selected text and language code
 * to ApiService, with mode "0" for explanation or "1" for translation. A successful result with at
 * least one choice has its first message recorded by the tracker and passed to
 * OnboardSkipListener. Any other result posts a ChatUiUpdate failure reset with the matching
 * action type. Both paths cast chatView.mContext to Activity, so the view must belong to one.
 */
package app.aichat

import android.app.Activity
import android.content.Context
import com.caldenor.network.beans.ChatGPTResultBean
import com.caldenor.view.aiChat.AIChatView
import database.LocalDatabase as AnalyticsTracker
import app.network.api.ApiService
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class ChatRequestTask(
    val language: AiLanguage,
    val chatView: AIChatView,
    val index: Int
) : Runnable {
    override fun run() {
        // Index 0 means explanation; every other value, not just 1, runs translation.
        when (index) {
            0 -> processExplain()
            else -> processTranslate()
        }
    }

    private fun processTranslate() {
        val language = this.language
        val chatView = this.chatView
        val result =
            ApiService.getInstanceOfType10().talkToChatGpt(
                "1",
                language.code,
                chatView.selectText
            )
        // Success alone is not enough: an empty choices list is also treated as failure, so
        // choices[0] below is never read from an empty list.
        if (result.isSuccess() && (result.getResultBean() as ChatGPTResultBean).choices.size > 0) {
            val m = (result.getResultBean() as ChatGPTResultBean).choices[0].message
            AnalyticsTracker.trackChatResult(chatView.selectText, m.content, "translate")
            val item = m
            val context = chatView.mContext
            // Only the translate path bumps the daily counter, and it does so before the UI update
            // is posted.
            ifFreeUpdate(context)
            (chatView.mContext as Activity).runOnUiThread(
                OnboardSkipListener(
                    chatView, item, 0
                )
            )
        } else {
            (chatView.mContext as Activity).runOnUiThread(
                ChatUiUpdate(
                    chatView, 0
                )
            )
        }
    }

    private fun processExplain() {
        val chatView = this.chatView
        val language = this.language
        val result =
            ApiService.getInstanceOfType10().talkToChatGpt(
                "0",
                language.code,
                chatView.selectText
            )
        if (result.isSuccess() && (result.getResultBean() as ChatGPTResultBean).choices.size > 0) {
            val m = (result.getResultBean() as ChatGPTResultBean).choices[0].message
            AnalyticsTracker.trackChatResult(chatView.selectText, m.content, "explanation")
            val item = m
            (chatView.mContext as Activity).runOnUiThread(OnboardSkipListener(chatView, item, 1))
        } else {
            (chatView.mContext as Activity).runOnUiThread(ChatUiUpdate(chatView, 1))
        }
    }

    /**
     * Adds one to today's count in the ai_chat_cache preferences, so a stored 2 becomes 3. The key
     * ends in the current date formatted as yyyyMMdd, so on a new day the missing key reads as 0
     * and counting starts again.
     */
    private fun ifFreeUpdate(context: Context) {
        // Update local daily count cache
        val countDate = SimpleDateFormat("yyyyMMdd", Locale.getDefault()).format(Date())
        val readDate = SimpleDateFormat("yyyyMMdd", Locale.getDefault()).format(Date())
        val prefs = context.getSharedPreferences("ai_chat_cache", Context.MODE_PRIVATE)
        val currentCount =
            prefs.getInt("ai_chat_daily_count_$readDate", 0)
        val newCount = currentCount + 1
        context.getSharedPreferences("ai_chat_cache", Context.MODE_PRIVATE)
            .edit().putInt("ai_chat_daily_count_$countDate", newCount).apply()
    }
}
