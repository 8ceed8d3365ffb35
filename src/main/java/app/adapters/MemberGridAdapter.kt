package app.adapters

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.TextView

import com.caldenor.prisaria.R

/**
 * context, titles and icons must all be assigned before the adapter is used. titles and icons are
 * parallel lists read with the same position.
 */
class MemberGridAdapter : BaseAdapter() {
    lateinit var context: Context
    lateinit var titles: ArrayList<Int>
    lateinit var icons: ArrayList<Int>
    var badgeCount: Int = 0

    override fun getCount(): Int = titles.size

    override fun getItem(position: Int): Any = titles[position]

    override fun getItemId(position: Int): Long = 0

    @SuppressLint("InflateParams", "CutPasteId")
    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        var convertView = convertView
        val inflater =
            context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater

        if (convertView == null) {
            convertView = inflater.inflate(R.layout.member_center_grid_layout, null)
            val title = convertView.findViewById<TextView>(R.id.tvTitle)!!
            val image = convertView.findViewById<ImageView>(R.id.ivIcon)!!
            // Values 1 to 3 are codes for fixed titles. Any other value is treated as a string
            // resource id.
            when (titles[position]) {
                1 -> {
                    title.text = String.format(context.resources.getString(com.caldenor.library.R.string.myUnSubscribeAlertTitle2), "Digi")
                }

                2 -> {
                    title.text = String.format(context.resources.getString(com.caldenor.library.R.string.myUnSubscribeAlertTitle2), "U mobile")
                }

                3 -> {
                    title.text = context.resources.getString(com.caldenor.library.R.string.scanQrCode)
                }

                else -> {
                    title.text = context.resources.getText(titles[position])
                }
            }

            image.setImageResource(icons[position])
        }

        // 更新徽章显示
        val badgeView = convertView!!.findViewById<TextView>(R.id.tvCount)!!

        // The badge shows only on the row whose icon is the orange message icon, and only for a
        // positive count. It is recomputed on every call, reused views included.
        if ((icons[position] == R.drawable.icon_message_big_orange) && badgeCount > 0) {
            badgeView.visibility = View.VISIBLE
            badgeView.text = badgeCount.toString()
        } else {
            badgeView.visibility = View.GONE
        }
        
        return convertView
    }
}
