/*
 * Binds a list of order detail beans into order rows of a RecyclerView and turns row taps into
 * selection changes on the hosting order activity. Row views are inflated and looked up once in
 * onCreateViewHolder. The payload form of onBindViewHolder fills each row's texts, visibility and
 * background, and stores the row position as the view's tag. onClick reads that tag, asks the
 * activity's adapter to redraw the old selection, records the new position in the activity's
 * bundle and shows the tapped order's detail.
 */
package app.adapters

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import app.account.PaymentStringMapper
import app.bookcase.model.DeviceUtils
import app.cache.AppHolder
import app.support.TextHelper

import com.caldenor.prisaria.memberCenterMVP.MyOrderActivity
import com.caldenor.library.R
import com.caldenor.network.beans.MyOrderDetailBean

class OrderDetailAdapter(
    private val context: Context,
    activity: MyOrderActivity?,
    private val orders: ArrayList<MyOrderDetailBean>?,
    private val positionBundle: Bundle,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>(), android.view.View.OnClickListener {
    /**
     * Created once from the constructor context and reused for every row inflated in
     * onCreateViewHolder.
     */
    private val inflater: LayoutInflater = LayoutInflater.from(context)
    private val statusMapper = PaymentStringMapper()

    override fun getItemCount(): Int {
        // A null or empty list yields zero rows, so RecyclerView never asks to bind a position for
        // it.
        return if (orders == null || orders.size == 0) 0 else orders.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as ListRowViewHolder)
    }

    override fun onClick(v: View?) {
        // Taps do nothing until listener is set, and its target must be a MyOrderActivity or the
        // cast below throws.
        val holder = listener
        if (holder != null && v != null) {
            // The tag is the Integer stored during binding, so it always names the adapter
            // position the row was last bound to.
            val position = v.tag as Int
            val activity = holder.target as MyOrderActivity

            // Refresh the previously selected row before storing the new selection
            activity.orderAdapter?.notifyItemChanged(activity.positionBundle.getInt(activity.currentItemKey))
            activity.positionBundle.putInt(activity.currentItemKey, position)

            // Guards the index lookup; selectedPosition is still updated below even when the
            // activity has no orders.
            if (activity.orders != null && activity.orders!!.size != 0) {
                val order = activity.orders!![position] as MyOrderDetailBean
                activity.showOrderDetail(order, position, DeviceUtils.isTablet(activity.context))
            }
            activity.selectedPosition = position
        }
    }

    var listener: AppHolder? = null

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int, payload: MutableList<Any>) {
        val listItem = holder as ListRowViewHolder

        // Nothing is written to the row when the list is missing or empty.
        orders ?: return
        if (orders.size == 0) return

        val context = context
        // The order id is turned into a string and substituted into the title format, so an
        // orderid of 1024 fills the placeholder with "1024".
        val orderId = String.format(
            context.getString(R.string.OrderListItemTitle), orders[position].orderid.toString()
        )
        listItem.titleText.text = orderId
        if (orders[position].payments != null) {
            val payment = orders[position].payments
            val stringResId: Int =
                statusMapper.methodToStringRes(payment!!.method)
            // The mapper returns 0 for a method it has no string for, and 0 hides the
            // payment-method text.
            if (stringResId == 0) {
                listItem.timeText.visibility = View.GONE
            } else {
                listItem.timeText.text = context.resources.getString(stringResId)
                listItem.timeText.visibility = View.VISIBLE
            }
        } else {
            listItem.timeText.visibility = View.GONE
        }
        // With three items, the body shows the first item's name and the badge format receives the
        // count 3.
        if (orders[position].orderitems != null && !orders[position].orderitems!!.isEmpty()) {
            listItem.bodyText.text = orders[position].orderitems!![0].name
            listItem.bodyText.visibility = View.VISIBLE
            listItem.badgeText.visibility = View.VISIBLE
            listItem.badgeText.text =
                String.format(context.getString(R.string.OrderListItemCounts), orders[position].orderitems!!.size)
        } else {
            listItem.bodyText.visibility = View.GONE
            listItem.badgeText.visibility = View.GONE
        }

        val isResend = orders[position].isResend
        val status = orders[position].payments
        val orderNumber = orders[position].orderid
        val orderItems = orders[position].orderitems

        // Views are recycled, so these defaults are reset on every bind before the status decides
        // what to show.
        listItem.iconImage.visibility = View.GONE
        listItem.expandLayout.visibility = View.GONE
        listItem.actionLayout.visibility = View.VISIBLE

        if (status != null) {
            val stringResId: Int =
                statusMapper.statusToStringRes(status.status)
            if (stringResId != 0) {
                listItem.subtitleText.text = context.getString(stringResId)
                listItem.subtitleText.visibility = View.VISIBLE
            } else {
                listItem.subtitleText.visibility = View.GONE
            }
            // The completed icon appears only when the mapped status resource is exactly the
            // completed-status string.
            if (stringResId == R.string.PaymentStatus_COMPLETED) {
                listItem.iconImage.visibility = View.VISIBLE
            }
        }
        val dateStr = orders[position].orderdate
        // A null or empty date hides the date view instead of showing blank text.
        if (dateStr != null && dateStr != "") {
            listItem.priceText.text = dateStr
            listItem.priceText.visibility = View.VISIBLE
        } else {
            listItem.priceText.visibility = View.GONE
        }
        val price: String = TextHelper.formatIntWithCommas(orders[position].totalprice)
        listItem.labelText.text = price
        // onClick reads this tag back to find which order was tapped.
        listItem.itemView.tag = Integer.valueOf(position)

        // Resetting to white first clears any highlight left on a recycled row.
        val middleIsWhite = context.getResources().getColor(com.example.pubushow.R.color.white)
        listItem.containerLayout.setBackgroundColor(middleIsWhite)

        // Highlight the selected row on tablets
        if (!payload.isEmpty() || positionBundle.getInt("current_item") == position) {
            // A non-empty payload highlights the row whatever the stored position.
            // notifyItemChanged without a payload, as onClick sends for the old row, gives an
            // empty list, so that row is highlighted only if it matches the bundle's stored
            // position. Phones never get a highlight.
            if (DeviceUtils.isTablet(context)) {
                listItem.containerLayout.setBackgroundColor(context.getResources().getColor(com.example.pubushow.R.color.tts_highlight))
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = inflater.inflate(com.caldenor.prisaria.R.layout.my_order_detail_item, null)
        // The adapter itself handles clicks for every row it creates.
        view.setOnClickListener(this)
        val viewHolder = ListRowViewHolder(view)

        // Child views are looked up once here and cached in the holder, so binding does no view
        // lookups.
        viewHolder.titleText = view.findViewById(com.caldenor.prisaria.R.id.tvOrderId)
        viewHolder.bodyText = view.findViewById(com.caldenor.prisaria.R.id.tvProductName)

        viewHolder.priceText = view.findViewById(com.caldenor.prisaria.R.id.tvOrderData)
        viewHolder.timeText = view.findViewById(com.caldenor.prisaria.R.id.tvPaymentMethod)
        viewHolder.labelText = view.findViewById(com.caldenor.prisaria.R.id.tvOrderPrice)
        viewHolder.badgeText = view.findViewById(com.caldenor.prisaria.R.id.tvOrderTotalItem)

        viewHolder.subtitleText = view.findViewById(com.caldenor.prisaria.R.id.tvOrderStatus)
        viewHolder.expandLayout = view.findViewById(com.caldenor.prisaria.R.id.rlOrderResend)
        viewHolder.actionLayout = view.findViewById(com.caldenor.prisaria.R.id.llOrderStatus)
        viewHolder.iconImage = view.findViewById(com.caldenor.prisaria.R.id.ivStatusCompleted)
        viewHolder.containerLayout = view.findViewById(com.caldenor.prisaria.R.id.clOrderItem)

        return viewHolder
    }
}
