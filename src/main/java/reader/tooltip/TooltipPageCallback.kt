/*
 * Keeps the tooltip's indicator circles and buttons in step with the pager: each selected page is
 * written to the CircleAdapter's selectedPosition, and the page decides whether next or OK is
 * shown.
 */
package reader.tooltip

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.caldenor.library.R

class TooltipPageCallback(
    val recyclerView: RecyclerView,
    val rootView: View
) : ViewPager2.OnPageChangeCallback (){
    override fun onPageSelected(position: Int){
        (recyclerView.adapter as CircleAdapter).selectedPosition.value = position
        // Positions other than 0 and 1 leave both buttons as they were; INVISIBLE keeps each
        // button's layout space.
        when (position){
            0 -> {
                rootView.findViewById<ViewGroup>(R.id.btn_next).visibility = View.VISIBLE
                rootView.findViewById<ViewGroup>(R.id.btn_ok).visibility = View.INVISIBLE
            }
            1 -> {
                rootView.findViewById<ViewGroup>(R.id.btn_next).visibility = View.INVISIBLE
                rootView.findViewById<ViewGroup>(R.id.btn_ok).visibility = View.VISIBLE
            }
        }
    }
}
