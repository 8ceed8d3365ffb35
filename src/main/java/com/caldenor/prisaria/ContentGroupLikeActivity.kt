/*
 * Shows a content-store list for a group or magazine series, with a floating button that acts as a
 * shortcut or, when bookListType is 2, as a shopping-cart button with a count badge. onCreate
 * copies the intent extras into fields and then calls setupViews, which reads those fields, so the
 * extras must be loaded first. setupViews inflates the layout, wires the toolbar and the button,
 * stores the button and badge in shared DeviceUtils fields, and installs the list fragment.
 * onResume refreshes the icon and badge, onStop clears the shared fields, and a configuration
 * change runs setupViews again to rebuild the views.
 */
package com.caldenor.prisaria

import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.coordinatorlayout.widget.CoordinatorLayout
import app.bookdetail.ui.StyleUtils
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.caldenor.base.BaseGlobalToolBar
import com.caldenor.prisaria.base.BasePubuActivity
import com.caldenor.prisaria.contentStore.fragment.ContentStoreListFragment
import com.caldenor.prisaria.view.PubuMenuSetting
import com.support.floatactionbutton.ScrollAwareFABBehavior
import app.text.StringFormatter
import app.library.ContentType
import app.bookcase.model.DeviceUtils
import app.init.AppStartup
import app.support.FragmentTransactions
import app.util.CartCipherHolder

class ContentGroupLikeActivity : BasePubuActivity() {
    private lateinit var fab: FloatingActionButton
    /**
     * Read by setupViews and updateCartBadge, where only the value 2 switches the button to cart
     * mode; set from the "bookListType" extra and passed to the fragment.
     */
    @JvmField var bookListType = 0
    private var productId = ""
    private var magazineSeries: String? = null
    @JvmField var channelId = ""
    @JvmField var searchContentType = ContentType.BOOK // 預設為電子書
    private lateinit var fabBadge: TextView

    private fun setupViews() {
        setContentView(R.layout.content_group_like_activity)

        val titleBar = findViewById<BaseGlobalToolBar>(R.id.title_bar)

        val searchCallback = ContentGroupLikeClickListener(this, 0)
        val cartCallback = ContentGroupLikeClickListener(this, 1)
        titleBar.setBtnBackModeFromMainPage("", searchCallback, cartCallback)

        fab = findViewById<FloatingActionButton>(R.id.fab)
        fabBadge = findViewById<TextView>(R.id.fabBadge)
        // These shared fields keep the current views reachable outside this activity; onStop sets
        // them back to null.
        DeviceUtils.fabButton = fab
        DeviceUtils.fabBadge = fabBadge

        // Cart mode (2) gets the scroll-aware behaviour tied to the badge and the cart icon; every
        // other type gets the plain drawable and no behaviour.
        if (bookListType != 2) {
            fab.setImageResource(R.drawable.btn_prisaria);
        } else {
            val fabLayoutParams =
                fab.getLayoutParams() as CoordinatorLayout.LayoutParams
            fabLayoutParams.setBehavior(ScrollAwareFABBehavior(fabBadge))
            fab.setLayoutParams(fabLayoutParams)
            fab.setImageResource(R.drawable.btn_shoppingcart)
            if (MainApp.hasValidSession()) fab.setVisibility(View.VISIBLE) else fab.setVisibility(
                View.GONE
            )
        }

        val isOpen = AppStartup.isPaymentOpen(this)
        // Final visibility: the button needs payment to be open, and in cart mode also a valid
        // session; for example, payment open, type 2 and no session gives GONE.
        fab.setVisibility(if (isOpen && (bookListType != 2 || MainApp.hasValidSession())) View.VISIBLE else View.GONE)
        fab.setOnClickListener(ContentGroupLikeClickListener(this, 2))

        // The fragment is added only when a magazine series came in the intent; otherwise the
        // container stays empty.
        if (magazineSeries != null) {
            val contentFragment = ContentStoreListFragment()
            val bundle = Bundle()
            bundle.putString("FRAGMENT", "FRAGMENT_GROUP_LIKE")
            bundle.putString("productId", productId)
            bundle.putString("magazineSeries", magazineSeries)
            bundle.putInt("bookListType", bookListType)
            bundle.putString("channelId", channelId)
            contentFragment.arguments = bundle

            contentFragment.pager = DispatchLambda(this, 0)
            FragmentTransactions.replaceFragment(R.id.fragment_container, contentFragment, this)
        }
    }


    /**
     * Only cart mode is affected. The button and badge show when payment is open, the cart item
     * list is non-null and getCartCount is non-zero; the badge text is the item list's size, so 3
     * items reads "3". Any other state hides both views.
     */
    fun updateCartBadge() {
        val isOpen = AppStartup.isPaymentOpen(this)
        if (bookListType == 2) {
            if (isOpen && CartCipherHolder.getInstance()
                    .getCartItems() != null && StringFormatter.getCartCount() != 0
            ) {
                fab.setImageResource(R.drawable.btn_shoppingcart)
                fab.setVisibility(View.VISIBLE)
                fabBadge.setVisibility(View.VISIBLE)
                fabBadge.setText(StringBuilder().append(CartCipherHolder.getInstance().getCartItems()!!.size).toString())
            } else {
                fab.setVisibility(View.GONE)
                fabBadge.setVisibility(View.GONE)
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // The icon is set first so that, in cart mode, updateCartBadge can then override it and
        // the visibility.
        StyleUtils.setCartIcon(fab, bookListType)
        updateCartBadge()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val app = MainApp.getInstance()
        this.setupSlidingMenu(
            this,
            app.state,
            app.screenWidth - MainApp.dpToPx(304),
            PubuMenuSetting(this, this)
        )

        // Missing string extras become empty strings, but a missing magazineSeries stays null, and
        // setupViews then skips the fragment.
        productId = getIntent().getStringExtra("productId") ?: ""
        magazineSeries = getIntent().getStringExtra("magazineSeries")
        bookListType = getIntent().getIntExtra("bookListType", 0)
        channelId = getIntent().getStringExtra("channelId") ?: ""
        // 讀取 ContentType
        if (getIntent().hasExtra("searchContentType")
            && getIntent().getSerializableExtra("searchContentType") is ContentType
        ) {
            searchContentType =
                getIntent().getSerializableExtra("searchContentType") as ContentType
        }

        setupViews()

    }

    /**
     * An OK result for request 100 passes its data back to this activity's caller and closes the
     * activity; result code 8888 is passed on the same way. handleResult still runs after finish()
     * in both cases.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        if (resultCode == RESULT_OK) {
            if (requestCode == 100) {

                setResult(RESULT_OK, data)
                finish()
            }
        } else if (resultCode == 8888) {
            setResult(8888)
            finish()
        }
        handleResult(resultCode, data)
    }

    override fun onBackPressed() {
        super.onBackPressed()
        finish()
    }

    /**
     * The shared references are dropped before the stop completes, so they do not keep this
     * activity's views after it leaves the screen.
     */
    override fun onStop() {
        DeviceUtils.fabButton = null
        DeviceUtils.fabBadge = null
        super.onStop()
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Rebuilding inflates a new layout, so fab and fabBadge are looked up again and the
        // fragment is replaced.
        setupViews()
    }

    companion object
}
