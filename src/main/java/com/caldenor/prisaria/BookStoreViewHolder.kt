/*
 * Holds the widgets of one book row, looked up by resource id once when the holder is built, so
 * binding code can reach them without repeated lookups. Each lookup is cast to a fixed widget
 * class, so a row layout that lacks one of these ids or uses another widget type fails with an
 * exception as soon as the holder is created.
 */
package com.caldenor.prisaria

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.Spinner
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView

/**
 * A ViewHolder describes an item view and metadata about its place within the RecyclerView.
 */
class BookStoreViewHolder(view : View) : RecyclerView.ViewHolder(view) {
    val titleText = view.findViewById<View>(R.id.textView_title) as TextView
    val priceText = view.findViewById<View>(R.id.txt_price) as TextView
    val originPriceText = view.findViewById<View>(R.id.txt_origin_price) as TextView
    val coverImage = view.findViewById<View>(R.id.iv_bookcover) as ImageView
    /**
     * The term row pairs this layout with termSpinner below, the way amountLayout pairs with
     * amountSpinner.
     */
    val termLayout = view.findViewById<View>(R.id.llselectterm) as LinearLayout
    val checkImage =  view.findViewById<View>(R.id.item_check) as ImageView
    val termSpinner = view.findViewById<View>(R.id.spinnerterm) as Spinner
    val amountLayout = view.findViewById<View>(R.id.llSelectBookAmount) as LinearLayout
    val amountSpinner = view.findViewById<View>(R.id.spBookAmount) as Spinner
    val alreadyBoughtText = view.findViewById<View>(R.id.tvAlreadyBuy) as TextView
    val contentLayout = view.findViewById<View>(R.id.relativeLayout1) as RelativeLayout
    val collectionLayout = view.findViewById<View>(R.id.rlCollection) as RelativeLayout
}
