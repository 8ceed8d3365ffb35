/*
 * Builds a two-page tooltip dialog: a ViewPager2 of pages from TooltipPagerAdapter above a row of
 * indicator circles from CircleAdapter. TooltipPageCallback links the two, pushing the current
 * page into the circles' selectedPosition and switching which of the next and OK buttons is
 * visible, while TooltipActionListener instances handle the three buttons with this fragment.
 */
package reader.tooltip

import android.app.AlertDialog
import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.View
import android.view.Window
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.caldenor.epubreader.epubReaderMVP.ReaderActionLambda
import com.caldenor.library.R

class TooltipDialogFragment: DialogFragment() {
    /**
     * Set in onCreateDialog; reading it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var viewPager: ViewPager2
    var presenter: ReaderActionLambda?=null
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return activity?.let {
            val builder = AlertDialog.Builder(it)
            // Get the layout inflater.
            val inflater = requireActivity().layoutInflater
            val view: View = inflater.inflate(R.layout.view_epub_tooltip_popupwindow,null)
            viewPager = view.findViewById<ViewPager2>(R.id.tooltip_viewpager)
            val recyclerView = view.findViewById<RecyclerView>(R.id.recycler_detail_circles)
            viewPager.adapter = TooltipPagerAdapter(this)
            with(recyclerView){
                // selectedPosition has to exist before the page callback writes to it on page
                // selection.
                adapter = CircleAdapter().apply {
                    selectedPosition = MutableLiveData()
                }
                (adapter as CircleAdapter).apply {
                    // Two indicators match the two page positions that TooltipPageCallback
                    // handles.
                    itemCount = 2
                    refresh()
                }
            }
            viewPager.registerOnPageChangeCallback(
                TooltipPageCallback(
                    recyclerView,
                    view
                )
            )
            // Close runs the reader's callback; OK also remembers that the tooltip was seen; next
            // moves one page forward.
            view.findViewById<View>(R.id.btn_close).setOnClickListener(TooltipActionListener(this, 0))
            view.findViewById<ConstraintLayout>(R.id.btn_ok).setOnClickListener(TooltipActionListener(this, 1))
            view.findViewById<ConstraintLayout>(R.id.btn_next).setOnClickListener(TooltipActionListener(this, 2))
            // Inflate and set the layout for the dialog.
            // Pass null as the parent view because its going in the dialog layout.
            builder.setView(view)
            // The title feature is requested right after create() and before the dialog shows,
            // since window features must be requested before content is set; the transparent
            // background leaves only the inflated layout's own background drawn.
            builder.create().also { dialog ->
                dialog?.window?.apply {
                    requestFeature(Window.FEATURE_NO_TITLE)
                    setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                    
                }
            }
        } ?: throw IllegalStateException("Activity cannot be null")
    }
    
}
