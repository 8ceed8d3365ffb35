/*
 * Applies the UI side of an AIChatView request outcome, chosen by actionType. Types 0 and 1 reset
 * the translation or explanation panel after a failure and show a retry toast, 2 re-dispatches
 * itself as 3, and any other value scrolls the content view.
 */
package app.aichat

import android.app.Activity
import android.view.View
import com.caldenor.library.R
import com.caldenor.view.aiChat.AIChatView
import app.support.ToastHelper

class ChatUiUpdate(val chatView: AIChatView, val actionType: Int) : Runnable {
    override fun run() {
        val chatView = this.chatView
        when (actionType) {
            0 -> {
                chatView.tvTranslateMessage.setText("")
                chatView.translateProgress.visibility = View.GONE
                val context = chatView.mContext
                ToastHelper.showToast(context, 10, context.getString(R.string.failedToSentTryAgain))
                // Only the translate failure clears isTranslate; the explanation branch leaves the
                // view's flags as they are.
                chatView.isTranslate = false
            }
            1 -> {
                chatView.tvExplanationMessage.setText("")
                chatView.explanationProgress.visibility = View.GONE
                val context = chatView.mContext
                ToastHelper.showToast(context, 10, context.getString(R.string.failedToSentTryAgain))
            }
            // Type 2 reaches the scroll by posting a new instance with type 3 through
            // chatView.context, which must be an Activity for this cast.
            2 -> {
                (chatView.context as Activity).runOnUiThread(ChatUiUpdate(chatView, 3))
            }
            else -> {
                chatView.contentScrollView.fullScroll(66)
            }
        }
    }

}
