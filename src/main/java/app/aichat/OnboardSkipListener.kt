/*
 * Writes message.content into one panel of the AIChatView and hides that panel's progress
 * indicator. Any actionType other than 0 or 1 does nothing.
 */
package app.aichat

import android.view.View
import com.caldenor.network.beans.ChatGPTChoicesBean
import com.caldenor.view.aiChat.AIChatView

/**
 * Shows a chat answer: action 0 fills the translate panel, action 1 the explanation panel.
 */
class OnboardSkipListener(
    val chatView: AIChatView,
    val message: ChatGPTChoicesBean.Message,
    val actionType: Int
) : Runnable {
    override fun run() {
        val chatView = this.chatView
        when (actionType) {
            0 -> {
                chatView.tvTranslateMessage.text = message.content
                chatView.translateProgress.visibility = View.GONE
                // Only the translate branch resets isTranslate; the explanation branch leaves the
                // view's flags as they are.
                chatView.isTranslate = false
            }
            1 -> {
                chatView.tvExplanationMessage.text = message.content
                chatView.explanationProgress.visibility = View.GONE
            }
        }
    }
}
