/*
 * Shows a list of redeemable items, built from a locally stored JSON file, in a RecyclerView.
 * onCreate reads the isFromCheckoutPage extra and logs a screen name that depends on it. It then
 * calls loadRedeemList, which fills the adapter or, if the file yields no list, hands the work to
 * a ReaderTaskRunnable on a background thread. In checkout mode the list is sorted and kept only
 * to items whose price fits the balance saved in per-user shared preferences. onDestroy notifies
 * MultiTaskHelper listeners only outside checkout mode and only once shouldRelease is true.
 */
package com.caldenor

import android.content.Context
import android.os.Bundle
import android.os.Handler
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import analytics.ActionClickListener
import app.account2.LoginManager
import app.redeem.RedeemNowAdapter
import app.redeem.RedeemNowShowItem
import app.support.AnalyticsTracker
import app.support.NavigationActionHandler
import app.dialog2.ConfirmDialog
import app.util.MultiRoleHolder
import app.util4.CommonUtils
import settings.BuildSettings
import fcmtoken.MultiTaskHelper
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.caldenor.base.BaseGlobalToolBar
import com.caldenor.prisaria.SortComparator
import com.caldenor.prisaria.base.BasePubuActivity
import com.caldenor.prisaria.view.DigestUnconnectView
import com.caldenor.epubreader.epubReaderMVP.ReaderTaskRunnable
import com.caldenor.library.R
import com.caldenor.network.beans.RedeemBean
import java.util.ArrayList
import java.util.HashMap
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

class RedeemNowActivity : BasePubuActivity() {
    var isFromCheckoutPage: Boolean = false
    lateinit var rvRedeem: RecyclerView
    lateinit var unconnectView: DigestUnconnectView
    /**
     * Read only by onDestroy; nothing in this class sets it, so it stays false unless it is set
     * from outside.
     */
    @JvmField var shouldRelease = false
    @JvmField val userDataManager = ActionClickListener()
    /**
     * The comparison is case-sensitive, since ignoreCase is passed as false.
     */
    private val isProduction = BuildSettings.environment.equals("Production", false)
    private val handler = Handler()
    private val requestParams = HashMap<String, String>()

    companion object {
        const val DEFAULT_INDEX = 0
    }

    @JvmField val adRequestConfig: MultiRoleHolder = MultiRoleHolder(26, false)

    /**
     * Needs rvRedeem to be assigned first, as onCreate does, because the last step writes its
     * adapter.
     */
    fun loadRedeemList(_this: RedeemNowActivity?, isFromCheckoutPage: Boolean, context: Context) {
        var listRedeem: List<RedeemBean>? = null
        // Any failure to read or parse the file is caught and leaves listRedeem null, including a
        // null parse result failing the cast to ArrayList.
        try {
            val contents = CommonUtils.readFileContents(context, "adx_redeem_file")
            listRedeem = Gson().fromJson<ArrayList<RedeemBean>>(
                contents,
                object : TypeToken<ArrayList<RedeemBean>>() {}.type
            ) as ArrayList<RedeemBean>
        } catch (exception: Exception) {
            exception.printStackTrace()
        }
        val mutableList = mutableListOf<RedeemNowShowItem>()
        // With no usable data, the load is handed to a ReaderTaskRunnable on a one-thread
        // executor, and this call returns without setting an adapter. shutdown lets the submitted
        // task finish and then frees the thread.
        if (listRedeem == null) {
            // Run in Background Thread
            val backgroundHandler: ExecutorService = Executors.newSingleThreadExecutor()
            backgroundHandler.submit(ReaderTaskRunnable(this, _this, _this, isFromCheckoutPage,3))
            backgroundHandler.shutdown()
            return
        }

        // Only the checkout list is sorted; otherwise the file order is kept.
        val listRedeem2 = if (isFromCheckoutPage) listRedeem.sortedWith(SortComparator(19)) else listRedeem
        for (redeemItem in listRedeem2) {
            val id: Int = redeemItem.id.toInt()
            val title: String = BasePubuActivity.getLocalizedText(redeemItem.name)
            // For example, a price of 30 gives "30 " followed by the pt_suffix string.
            val content = redeemItem.price.toString()
                .plus(" ")
                .plus(context.getString(R.string.pt_suffix))
            val type = redeemItem.type.toInt()
            val bookIconUrl = redeemItem.img
            val price: Int = redeemItem.price.toInt()
            val item = RedeemNowShowItem()
            item.id = id
            item.title = title
            item.content = content
            item.type = type
            item.bookIconUrl = bookIconUrl
            item.price = price
            if (isFromCheckoutPage) {
                // Only offer items the user's ad balance can cover
                val amountPrice: Long = redeemItem.price.toLong()
                // The preference file name ends with the logged-in user id, so each user has a
                // separate stored balance.
                val userPref = context.applicationContext.getSharedPreferences("pubu_user_ad_pref" + LoginManager.getInstance().userState.userId,0)
                // A missing balance reads as -1, so no item with a price of 0 or more passes. A
                // price of 50 passes with a balance of 120 but not with 40.
                val userGbAdAmount = userPref.getLong("ad_user_balance", -1)
                if (amountPrice <= userGbAdAmount) {
                    mutableList.add(item)
                }
            }
            // Outside checkout every item is added with no balance check.
            if (!isFromCheckoutPage) {
                mutableList.add(item)
            }
        }
        // The cast holds because mutableListOf creates an ArrayList on the JVM.
        var mAdRedeemAdapter: RedeemNowAdapter = RedeemNowAdapter(this, _this, mutableList as ArrayList<RedeemNowShowItem>)
        rvRedeem.adapter = mAdRedeemAdapter
    }

    /**
     * The title and OK text come from the activity's own context, while the fragment manager comes
     * from ontext. The listener is attached after showing and passes isHasNextPage on to
     * NavigationActionHandler.
     */
    fun showRedeemDialog(ontext: FragmentActivity, msg: String?, isHasNextPage: Boolean) {
        val confirmDialog = ConfirmDialog()
        confirmDialog.showWithAllButtons(
            context.getString(R.string.app_name),
            msg,
            context.getString(R.string.OK),
            "",
            "",
            ontext.getSupportFragmentManager(),
            false
        )

        confirmDialog.listener =
            NavigationActionHandler(this, 1, isHasNextPage)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(com.caldenor.prisaria.R.layout.activity_redeem_now)
        unconnectView =
            findViewById<DigestUnconnectView>(com.caldenor.prisaria.R.id.unconnect_view)!!
        val title_bar: BaseGlobalToolBar =
            findViewById<BaseGlobalToolBar>(com.example.pubushow.R.id.title_bar)!!
        title_bar.setBtnBackMode(context.getString(R.string.pt_ptStore))
        // Must be read before loadRedeemList runs, which uses it for sorting and balance
        // filtering.
        isFromCheckoutPage = intent.getBooleanExtra("isFromCheckoutPage", false)
        val analyticsTracker = AnalyticsTracker.getInstance()
        if (isFromCheckoutPage) {
            analyticsTracker.trackScreen("[P點]結帳/P點商城")
        }
        else {
            analyticsTracker.trackScreen("[P點]P點商城")
        }

        val layoutManager = LinearLayoutManager(this)
        // rvRedeem is assigned here, before loadRedeemList. Otherwise that call would write the
        // adapter of an uninitialized lateinit.
        rvRedeem = findViewById<RecyclerView>(com.caldenor.prisaria.R.id.rv_redeem)!!
        rvRedeem.layoutManager = layoutManager
        loadRedeemList(this,isFromCheckoutPage, context)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Checkout mode never notifies, and otherwise a notification follows only when
        // shouldRelease is true.
        if (isFromCheckoutPage) return
        if(!shouldRelease) return
        MultiTaskHelper.getSharedInstance().notifyListeners(true)
    }
}
