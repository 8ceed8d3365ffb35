/*
 * Lists redeemable point items under a fixed top section. Position 0 holds a detail view built in
 * code (point terms plus tab buttons), position 1 holds a header, and positions from 2 onward hold
 * items, followed by one trailing footer row. onCreateViewHolder picks the holder from
 * getItemViewType. onBindViewHolder keeps the detail view's term panel in step with the activity,
 * hides every row except the header when the list is empty, and hides the footer row otherwise.
 * updateRedeemItems replaces the data and changes how icons are chosen.
 */
package com.caldenor.prisaria

import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import com.facebook.share.internal.ViewUtils
import com.caldenor.prisaria.base.BasePubuActivity
import com.caldenor.prisaria.view.OwnPTStoreBtnTapsView
import com.caldenor.prisaria.view.OwnPTStoreView
import com.caldenor.network.beans.I18NObjectBean
import android.view.LayoutInflater
import i18n.I18NObjectTypeToken
import app.util4.CommonUtils
import app.util5.AppUtils
import java.util.Collections

class OwnPTStoreAdapter(
    val activity: OwnPTStoreActivity,
    val items: ArrayList<RedeemNowShowItem>,
    var displayMode: Int
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * The header type is 0, which onCreateViewHolder checks as a literal value.
     */
    private val listTypeHeader = 0
    val listTypeItem = 1
    val listTypeDetail = 2

    /**
     * The three extra rows are the detail, header and footer rows. With 5 items the count is 8,
     * and the footer is at position 7.
     */
    override fun getItemCount(): Int = items.count() + 3

    /** The last row, after the items, is the footer. */
    fun isFooter(position: Int) = position == itemCount - 1

    val isEmpty get() = items.isEmpty()

    /**
     * Only the footer row is rebound.
     */
    fun setLoadingFooter() = notifyItemChanged(itemCount - 1)

    override fun getItemViewType(position: Int): Int =
        when (position) {
            0 -> listTypeDetail
            1 -> listTypeHeader
            else -> listTypeItem
        }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is StoreViewHolder) {
            val storeView = (holder).storeView
            // A click on the container toggles the term panel, so the click is made only when its
            // open state differs from the activity's.
            if (!storeView.isOpenTerm && activity.ownPTstoreView.isOpenTermValue) {
                holder.container.performClick()
            }
            if (storeView.isOpenTerm && !activity.ownPTstoreView.isOpenTermValue) {
                holder.container.performClick()
            }
        }
        // Rows are hidden while the list is empty, and the header at position 1 is then the only
        // visible row.
        ViewUtils.setVisible(holder.itemView, !items.isEmpty())
        if (items.isEmpty()) {
            if (position == 1) {
                ViewUtils.setVisible(holder.itemView, true)
            }
            return
        } else {
            // The footer row is hidden. Because the list is non-empty here, itemCount is always
            // above 3.
            ViewUtils.setVisible(holder.itemView, (itemCount == 3 || position == this.itemCount - 1).not())

            if (holder is BookItemViewHolder && position >= 2) {
                // Items start at position 2, so position 2 shows items[0].
                val index = if (position - 2 >= 0) position - 2 else 0

                // The footer position maps to index items.size, so it returns here without binding
                // anything.
                if (items.size <= index || index < 0) return

                // The old image is cleared first, so a recycled row never shows the previous
                // item's icon.
                holder.thumbnail.setImageDrawable(null)
                holder.titleText.text = items[index].title
                holder.subtitleText.text = items[index].content
                holder.detailText.text = java.lang.String.valueOf(items[index].point)

                when (displayMode) {
                    0 -> {
                        // Mode 0 always shows the point icon. Modes other than 0 and 1 leave the
                        // thumbnail empty.
                        AppUtils.loadImageResource(activity.context, R.drawable.ppoint, holder.thumbnail)
                    }
                    1 -> {
                        val rule = items[index].redeemType
                        val imgPath = items[index].bookIconUrl

                        // An empty icon URL falls back to a bundled drawable.
                        if(!imgPath.isEmpty()){
                            AppUtils.loadImageUrl(holder.thumbnail.context, imgPath, holder.thumbnail)
                        }
                        else {
                            holder.thumbnail.setImageResource(R.drawable.money)
                        }
                    }
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, type: Int): RecyclerView.ViewHolder {
        if (type == listTypeDetail) {
            val context = activity.context
            val layout = LinearLayout(context)
            layout.orientation = LinearLayout.VERTICAL

            val storeView = OwnPTStoreView(activity.context)
            var termBean: I18NObjectBean?= null
            try {
                // If the term file cannot be read or parsed, the error is printed and termBean
                // stays null, which is passed to getLocalizedText.
                val json = CommonUtils.readFileContents(activity.context, "adx_term_file")
                val termType = I18NObjectTypeToken().type
                termBean = Gson().fromJson<Any>(json, termType) as I18NObjectBean
            }catch (e: Exception){
                e.printStackTrace()
            }

            storeView.updatePointTerm(BasePubuActivity.getLocalizedText(termBean))
            layout.addView(storeView)

            layout.addView(OwnPTStoreBtnTapsView(activity.context))
            val storeViewHolder = StoreViewHolder(layout)
            // The container is looked up inside the layout just built, so it must come from one of
            // the two views added above.
            val container = layout.findViewById<FrameLayout>(R.id.fl_pt_seeDetailRecommend)
            storeViewHolder.container = container
            storeViewHolder.storeView = storeView

            return storeViewHolder
        } else if (type == 0) {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.own_pt_store_head_item, parent, false)
            return SimpleViewHolder(view)
        }
        // to bind the layout of rows
        val itemView = LayoutInflater.from(parent.context).inflate(R.layout.own_pt_store_item, parent, false)

        val itemViewHolder = BookItemViewHolder(itemView)
        itemViewHolder.titleText = itemView.findViewById(R.id.tv_ownstore_title)
        itemViewHolder.subtitleText = itemView.findViewById(R.id.tv_ownstore_date)
        itemViewHolder.detailText = itemView.findViewById(R.id.tv_point)
        itemViewHolder.thumbnail = itemView.findViewById(R.id.iv_ownstore_icon)

        // Return the View Holder
        return itemViewHolder
    }

    fun updateRedeemItems(mode: Int, redeemNowShowItem: ArrayList<RedeemNowShowItem>) {

        this.displayMode = mode
        if (!items.isEmpty()) {
            items.clear()
        }
        // The caller's list is reversed in place before it is copied, so the caller sees the new
        // order too.
        Collections.reverse(redeemNowShowItem)
        items.addAll(redeemNowShowItem)
        notifyDataSetChanged()

        // After 500 ms a ServerErrorRunnable with code 4 is posted on the activity's progress bar.
        activity.loadingProgressBar.postDelayed(ServerErrorRunnable(activity, 4), 500)
    }
}
