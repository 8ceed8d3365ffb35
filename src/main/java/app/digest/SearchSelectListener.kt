/*
 * Switches the host search screen into edit mode on select: adapter editing on, edit bar shown,
 * floating button hidden.
 */
package app.digest

import android.view.View
import com.caldenor.prisaria.SearchActivity
import com.caldenor.prisaria.view.BookcaseEditBar

class SearchSelectListener(val host: SearchBookcaseFragment) : BookcaseEditBar.OnSelectListener {
    override fun onSelect() {
        (host.context as SearchActivity).setMenuTouchModeAbove(2)
        host.adapter?.updateEditMode(true)
        host.editBar!!.visibility = View.VISIBLE
        host.fab?.visibility = View.GONE
    }
}
