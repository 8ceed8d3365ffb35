/*
 * Click listener whose behaviour is chosen by flag: with flag 0 it reads the text of the clicked
 * view, which must be a TextView, and other flags do nothing.
 */
package com.caldenor.prisaria

import android.view.View
import android.widget.TextView

class ClickHandler(val flag: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        when (flag) {
            0 -> {
                val tv = view as TextView
                tv.text.toString()
            }
        }
    }
}
