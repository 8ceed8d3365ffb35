/*
 * Focus listener that hides the soft keyboard when the watched view loses focus; gaining focus
 * does nothing.
 */
package app.danmaku.ui

import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager
import com.example.pubushow.bottomview.VideoDanmakuReplyView

class DanmakuFocusListener(private val replyView: VideoDanmakuReplyView)
  :View.OnFocusChangeListener{

  override fun onFocusChange(v : View?, hasFocus : Boolean){
    if(!hasFocus) {
        val preferenceManager = replyView.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
      // Throws if etDanmaku is null; its window token names the window whose keyboard is hidden.
      preferenceManager.hideSoftInputFromWindow(replyView.etDanmaku!!.windowToken, 0);
    }
  }

}
