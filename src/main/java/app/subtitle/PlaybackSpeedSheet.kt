/*
 * Shows a full-width bottom sheet that lists options in a RecyclerView, and keeps a preset list of
 * eight playback speeds. showSpeedDialog inflates the layout, binds a SubtitleAdapter to the given
 * list and callback, shows the dialog, and then collapses the sheet to a 182 dp peek height.
 */
package app.subtitle

import android.content.Context
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.barrage.BarrageRepository
import app.util.MultiRoleHolder
import app.util2.AppUtils
import com.example.pubushow.FullWidthBottomSheetDialog
import com.example.pubushow.R
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.caldenor.prisaria.Bounds

class PlaybackSpeedSheet {
    val popupHelper: BarrageRepository = BarrageRepository()
    val sheetStyle: MultiRoleHolder = MultiRoleHolder(26, false)
    /**
     * Each entry holds a label, a flag and a rate string, and only the 1.0 entry has the flag set.
     */
    val speedOptions = arrayListOf<BottomSheetInfo>(
        BottomSheetInfo("0.25 倍", false, "0.25"),
        BottomSheetInfo("0.5 倍", false, "0.5"),
        BottomSheetInfo("0.75 倍", false, "0.75"),
        BottomSheetInfo("正常", true, "1.0"),
        BottomSheetInfo("1.25 倍", false, "1.25"),
        BottomSheetInfo("1.5 倍", false, "1.5"),
        BottomSheetInfo("1.75 倍", false, "1.75"),
        BottomSheetInfo("2 倍", false, "2"),
    )

    /**
     * Passed to every adapter that showSpeedDialog creates, so all of them share this one
     * instance.
     */
    val bounds: Bounds = Bounds(this, 15)

    fun showSpeedDialog(
        selectUp: Boolean, title: String?,
        activity: Context?, view: View,
        infoList: ArrayList<BottomSheetInfo>,
        clickCallBack: (String, String) -> Unit,
    ) {
        val dialog = FullWidthBottomSheetDialog(activity)
        dialog.setOnCancelListener(HideUiOnCancelListener(2, view))
        val contentView: View? =
            View.inflate(activity, R.layout.bottom_sheet_subtitle_dialog, null)
        val tvTitle = contentView?.findViewById<TextView>(R.id.tv_bottom_sheet_title)
        contentView?.also {
            tvTitle?.text = title
            val rvList = it.findViewById<RecyclerView>(R.id.rv_list)
            rvList.layoutManager = LinearLayoutManager(activity)
            rvList.adapter = SubtitleAdapter(selectUp,
                dialog, infoList,
                clickCallBack, DelayedPostInvoker(1, view), false, bounds, null, null
            )
        }
        dialog.setContentView(contentView!!)
        // Lets the dialog be cancelled, and cancelling runs the listener set above with the passed
        // view.
        dialog.setCancelable(true)
        dialog.show()
        // After setContentView, the content sits inside the dialog's sheet container, and
        // BottomSheetBehavior.from looks up the behavior on that container.
        val parent = contentView.getParent()
        val bottomSheetBehavior = BottomSheetBehavior.from(parent as View)
        bottomSheetBehavior.state = BottomSheetBehavior.STATE_COLLAPSED
        // The dp value is converted to pixels and then truncated by toInt.
        bottomSheetBehavior.setPeekHeight(
            AppUtils.dpToPx(contentView.context, 182.0f).toInt()
        )
    }
}
