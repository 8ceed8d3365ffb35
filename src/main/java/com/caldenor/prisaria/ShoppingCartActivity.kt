/*
 * Runs the cart screen on top of the shared CartCipherHolder.instance2, which every method here
 * reads or changes; its third field points at this activity only between onStart and onStop.
 * onCreate binds views and listeners, takes down any floating pipView, registers a receiver,
 * builds the adapter, starts background CartTask jobs and observes the user's collections.
 * Deletion goes through removeCheckedItems, which copies check marks from the adapter into the
 * cart, removes checked items from the cart and local storage, and rebuilds the adapter. The
 * receiver registered in onCreate is unregistered in onDestroy.
 */
package com.caldenor.prisaria

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.view.WindowManager
import android.widget.Button
import android.widget.TextView
import androidx.lifecycle.DispatchingLambda
import androidx.recyclerview.widget.RecyclerView
import app.account2.LoginManager
import app.analytics2.AnalyticsCallback
import androidx.room.RoomSQLiteQuery
import app.cart.ContentViewModel
import app.dao.MagazineQuery
import app.fontcache.FontCacheHelper
import app.text.StringFormatter
import app.log.DebugUtils
import database.LocalDatabase
import app.support.AnalyticsTracker
import app.support.CategoryLookup
import app.support.TextHelper
import app.util.CartCipherHolder
import app.dao.CollectionDao
import com.caldenor.base.BaseGlobalToolBar
import com.caldenor.prisaria.base.BasePubuActivity
import com.caldenor.db.PubuDatabase_Impl
import com.caldenor.shopping.ShoppingBean
import com.caldenor.view.PubuGridLayoutManager
import fcmtoken.MultiTaskHelper
import java.util.concurrent.Executors

/**
 * Cart screen. It lists the items held by CartCipherHolder.instance2, can delete the selected
 * ones, and shows the total price.
 */
class ShoppingCartActivity : BasePubuActivity() {
    var itemRecycler: RecyclerView? = null
    @JvmField var activity: ShoppingCartActivity? = null
    var gridLayoutManager: PubuGridLayoutManager? = null
    /**
     * Replaced with a new instance on every refreshAdapter call, so references to an older adapter
     * go stale.
     */
    @JvmField var cartAdapter: ShoppingCartAdapter? = null
    var deleteSureButton: Button? = null
    @JvmField var noDataText: TextView? = null
    lateinit var title_bar: BaseGlobalToolBar //壓頂
    var checkoutButton: Button? = null
    var dollarsText: TextView? = null
    /**
     * Assigned in onCreate before the collections query reads its repository; reading it earlier
     * throws.
     */
    lateinit var collectionViewModel: ContentViewModel

    public override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)

        val factory = CartCipherHolder(this)
        collectionViewModel = factory.getViewModel(ContentViewModel::class.java) as ContentViewModel

        activity = this
        setContentView(R.layout.shoppingcart)

        title_bar = findViewById(R.id.title_bar)
        deleteSureButton = findViewById<View>(R.id.btnDeleteSure) as Button
        noDataText = findViewById<View>(R.id.txtNoData) as TextView
        itemRecycler = findViewById<View>(R.id.itemView) as RecyclerView
        checkoutButton = findViewById<View>(R.id.checkout_control) as Button
        dollarsText = findViewById<View>(R.id.shopping_dollers) as TextView

        title_bar.setBtnDeleteMode(this.getString(R.string.ShoppingCart), ShoppingCartClickListener(this, 2), DispatchingLambda(this, 2))
        showSettingsMenu(this)
        deleteSureButton?.setOnClickListener(ShoppingCartClickListener(this, 3))
        checkoutButton?.setOnClickListener(ShoppingCartClickListener(this, 4))

        gridLayoutManager = PubuGridLayoutManager(
            if (MainApp.instance.isXLargeScreen) 2 else 1,
            this, ShoppingCartActivity::class.java
        )
        itemRecycler!!.layoutManager = gridLayoutManager

        // removeView is only called while pipView still has a parent; the static reference is then
        // cleared and every non-null MultiTaskHelper listener released. With no pipView, nothing
        // is released.
        val helperData = FontCacheHelper.windowHolder
        if (helperData != null) {
            val pipView = FontCacheHelper.pipView
            if (pipView != null) {
                if (pipView.parent != null) {
                    (helperData.value as WindowManager).removeView(pipView)
                }
                FontCacheHelper.pipView = null
                val listenerIterator: Iterator<AnalyticsCallback?> =
                    (MultiTaskHelper.getSharedInstance().listeners as ArrayList<AnalyticsCallback?>).iterator()
                while (listenerIterator.hasNext()) {
                    val listener = listenerIterator.next()
                    listener?.release()
                }
            }
        }
        AnalyticsTracker.getInstance().trackScreen("購物車-編譯頁面")

        //註冊廣播監听者start
        val filter = IntentFilter()
        filter.addAction("finish_shopping")
        filter.addAction("action_member_state_change")
        // The registerReceiver overload that takes flags exists from API 26 (O), so older versions
        // use the two-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            this.registerReceiver(broadcastReciever, filter, android.content.Context.RECEIVER_NOT_EXPORTED)
        } else {
            registerReceiver(broadcastReciever, filter)
        }
        //註冊廣播監听者end

        DebugUtils.uploadInBackground(this, "user", "open ShoppingCartActivity  ")
        // The adapter is built before the jobs start. CartTask 1 runs only for a logged-in user
        // and CartTask 2 always; each gets its own single-thread executor, and shutdown right
        // after submit lets the task finish while accepting no more.
        refreshAdapter()
        if (LoginManager.getInstance().isLoggedIn(this)) {
            val executor = Executors.newSingleThreadExecutor()
            executor.submit(CartTask(this@ShoppingCartActivity, 1))
            executor.shutdown()
        }
        val executor = Executors.newSingleThreadExecutor()
        executor.submit(CartTask(this@ShoppingCartActivity, 2))
        executor.shutdown()
        updateTotalPrice()

        // observe the user's collections, ordered by id descending
        val viewModel = collectionViewModel
        val userId = LoginManager.getInstance().userState.userId
        val dao = viewModel.repository.target as CollectionDao
        // Both CASE arguments get 1, so the first CASE yields id and sorts descending while the
        // second yields NULL for every row and adds no order. Binding 0 to both would give id
        // ascending instead.
        val query = RoomSQLiteQuery.acquire(
            "SELECT * from collections WHERE `userId` = ? ORDER BY \n            CASE WHEN ? = 1 THEN id END DESC, \n            CASE WHEN ? = 0 THEN id END ASC",
            3
        )
        query.bindString(1, userId)
        val descending = 1L
        query.bindLong(2, descending)
        query.bindLong(3, descending)
        val database = dao.database as PubuDatabase_Impl
        // The LiveData reruns MagazineQuery whenever the collections table is invalidated, and
        // observing with this activity as owner stops delivery once it is destroyed.
        database.invalidationTracker
            .createLiveData(arrayOf("collections"), MagazineQuery(dao, query, 0))
            .observe(this, ObserverDispatcher(this, 3))

    }

    override fun onDestroy() {
        unregisterReceiver(broadcastReciever)
        super.onDestroy()
    }

    /**
     * On any key, when an adapter exists, each displayed item has setHideSpinner and
     * setCheckAlreadyBuy set to false; the key always goes on to super.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        if (cartAdapter === null) {
            return super.onKeyDown(keyCode, event)
        }
        cartAdapter!!.notifyDataSetChanged()
        if (cartAdapter!!.displayedItems !== null) {
            for (bookDetailBean in cartAdapter!!.displayedItems!!) {
                bookDetailBean.setHideSpinner(false)
                bookDetailBean.setCheckAlreadyBuy(false)
            }
        }
        return super.onKeyDown(keyCode, event)
    }

    /**
     * True when there is no adapter or its displayedItems is null; an empty but non-null list
     * returns false.
     */
    fun hasNoDisplayedItems(): Boolean {
        val adapter = cartAdapter
        if (adapter != null) {
            if (adapter.displayedItems != null) {
                return false
            }
        }
        return true
    }

    /**
     * Always leaves selection mode: checkout bar shown, action bar hidden, all cart marks cleared,
     * adapter rebuilt. Only with checked true are items deleted, and an empty selection then
     * returns right after the bars are switched, before marks are cleared.
     */
    fun removeCheckedItems(checked: Boolean) {
        findViewById<View>(R.id.checkout_layout).visibility = View.VISIBLE
        findViewById<View>(R.id.control_actionbar).visibility = View.GONE
        if (checked) {
            if (StringFormatter.countSelected() == 0) {
                return
            }
            // The analytics event uses the category of the first cart item, not of the removed
            // ones.
            AnalyticsTracker.getInstance().trackCheckoutOptions("3", "", CategoryLookup.getInstance().getChinesePathById(
                (CartCipherHolder.instance2.getCartItems()!![0] as ShoppingBean).getCategoryId()), "remove")
            // Copies each displayed item's mark onto the cart item with the same productId, so
            // removal sees what the user ticked; e.g. A ticked and B shown unticked makes A
            // checked and B unchecked.
            for (item in CartCipherHolder.instance2.getCartItems() as ArrayList<ShoppingBean>) {
                if (cartAdapter?.displayedItems != null) {
                    for (bookDetailBean in cartAdapter?.displayedItems!!) {
                        if (item.getProductId() == bookDetailBean.getProductId()) {
                            item.setChecked((bookDetailBean.isChecked))
                        }
                    }
                }
            }

            val cart = CartCipherHolder.instance2
            // Checked items are collected into cart.second first and removed in a second loop, so
            // cart.first is never changed while it is being iterated. Each removed item is also
            // deleted from CartStore.
            cart.second = ArrayList<ShoppingBean>()
            val primaryItems = cart.first as ArrayList<ShoppingBean>?
            if (primaryItems != null) {
                for (bean in primaryItems) {
                    if (bean.isChecked) {
                        (cart.second as ArrayList<ShoppingBean>).add(bean)
                    }
                }
                for (bean in cart.second as ArrayList<ShoppingBean>) {
                    (cart.first as ArrayList<ShoppingBean>).remove(bean)
                    LocalDatabase.deleteCart(LoginManager.getInstance().loginLabel, bean)
                }
            }
            // The total is recomputed after removal, and an emptied cart shows the no-data text.
            updateTotalPrice()
            if (CartCipherHolder.instance2.getCartItems()!!.size == 0) {
                noDataText!!.visibility = View.VISIBLE
            }
        }
        // Clears every cart mark so the rebuilt adapter starts unselected.
        val cartCipherHolder = CartCipherHolder.instance2
        if (cartCipherHolder.first != null) {
            for (i in (cartCipherHolder.first as ArrayList<ShoppingBean>).indices) {
                (cartCipherHolder.first as ArrayList<ShoppingBean>)[i].isChecked = false
            }
        }
        refreshAdapter()
        cartAdapter!!.selectionMode = false
        cartAdapter!!.notifyDataSetChanged()
    }

    fun refreshAdapter() {
        cartAdapter = ShoppingCartAdapter(this)
        itemRecycler!!.adapter = cartAdapter
        cartAdapter!!.selectionMode = false
        cartAdapter!!.notifyDataSetChanged()
    }

    fun updateTotalPrice() {
        if (CartCipherHolder.instance2.getCartItems() === null) {
            return
        }
        dollarsText!!.text = TextHelper.formatIntWithCommas(CartCipherHolder.instance2.getTotalPrice())
    }

    /**
     * Only RESULT_OK is handled: request 100 forwards data as this activity's result when it
     * carries setroot and closes, and request 101 reloads the cart, the total and the adapter.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                100 -> {
                    if (data != null && data.hasExtra("setroot")) {
                        setResult(Activity.RESULT_OK, data)
                        finish()
                    }
                }
                101 -> {
                    CartCipherHolder.instance2.loadCart()
                    updateTotalPrice()
                    refreshAdapter()
                }
            }
        }
    }

    override fun onStart() {
        super.onStart()
        // The shared holder reaches this screen only while it is started; onStop clears the
        // reference.
        CartCipherHolder.instance2.third = this
    }

    override fun onStop() {
        super.onStop()
        CartCipherHolder.instance2.third = null
    }

    /**
     * Created with the activity, so it exists before onCreate registers it. finish_shopping clears
     * the cart only when the successful extra is true and closes the screen in every case; a
     * member state change reruns CartTask 1 for a logged-in user.
     */
    val broadcastReciever: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            val action = intent.action

            //完成購買或返回
            if (action == "finish_shopping") {
                if (intent.hasExtra("successful")) {
                    if (intent.getBooleanExtra("successful", false)) CartCipherHolder.instance2.clearCart()
                }
                finish()
            }

            if (action == "action_member_state_change") {
                if (LoginManager.getInstance().isLoggedIn(this@ShoppingCartActivity)) {
                    val executor = Executors.newSingleThreadExecutor()
                    executor.submit(CartTask(this@ShoppingCartActivity, 1))
                    executor.shutdown()
                }
            }
        }
    }

    companion object {
        const val DEFAULT_POSITION = 0
    }
}
