/*
 * Lists the user's coupons with pull-to-refresh. The screen opens in the refreshing state, and a
 * swipe asks ResultViewModel for the coupons again. Every emission of its resultLiveData stops the
 * spinner, hands the list to the adapter and toggles the empty-state text.
 */
package com.caldenor.prisaria.memberCenterMVP

import android.content.ClipboardManager
import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.billing.StoreListAdapter
import com.caldenor.base.BaseGlobalToolBar
import com.caldenor.prisaria.R
import com.caldenor.prisaria.base.BasePubuActivity
import app.content2.ResultViewModel
import app.bookdetail.ui.StyleUtils
import app.util.CartCipherHolder

class CouponsActivity : BasePubuActivity() {

    private lateinit var viewModel: ResultViewModel
    private lateinit var titleBar: BaseGlobalToolBar
    private lateinit var rvCoupons: RecyclerView
    lateinit var textNoCoupons: TextView
    lateinit var swipeRefresh: SwipeRefreshLayout

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        StyleUtils.applyStatusBarColor(this)

        setContentView(R.layout.activity_member_center_coupons)
        titleBar = findViewById(R.id.titleBar)
        textNoCoupons = findViewById(R.id.text_no_coupon)
        rvCoupons = findViewById(R.id.rv_coupons)
        swipeRefresh = findViewById(R.id.l_swipe_refresh)

        viewModel = CartCipherHolder(this).getViewModel(ResultViewModel::class.java)
        titleBar.setBtnBackMode( resources.getString(R.string.Voucher) )

        // The spinner starts visible and the empty text hidden. Both are settled only when
        // resultLiveData emits, so until then neither a list nor the empty message is shown.
        swipeRefresh.isRefreshing = true
        textNoCoupons.visibility = View.GONE
        swipeRefresh.setColorSchemeColors( resources.getColor(R.color.orange))
        swipeRefresh.setOnRefreshListener {
            swipeRefresh.isRefreshing = true
            viewModel.getMyCoupons()

        }

        val clipboardManager = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        // This adapter overload is given the system clipboard service.
        val couponsAdapter = StoreListAdapter( clipboardManager )
        rvCoupons.adapter = couponsAdapter

        viewModel.resultLiveData.observe(this) {
                result ->
            swipeRefresh.isRefreshing = false
            // The view model publishes the coupon list itself, or null when the request failed.
            val coupons = result as List<*>?
            couponsAdapter.submitList(coupons)
            // The empty message needs a non-null empty list. A null result from a failed request
            // hides it, so a failure does not present itself as having no coupons.
            if (coupons != null && coupons.isEmpty()) {
                textNoCoupons.visibility = View.VISIBLE
            } else {
                textNoCoupons.visibility = View.GONE
            }
        }
    }

}
