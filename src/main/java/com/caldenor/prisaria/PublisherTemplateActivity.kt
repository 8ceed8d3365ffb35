/*
 * Hosts a PublisherTemplateFragment for the event named by the "eventId" extra, under a toolbar
 * titled from the "title" extra, with a cart button and count badge. onCreate inflates the views,
 * reads the extras, commits the fragment to the back stack, wires the button and toolbar
 * callbacks, and then runs updateFabState. updateFabState runs again on every resume and puts the
 * button and badge back into the shared DeviceUtils fields, which onPause clears.
 */
package com.caldenor.prisaria

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.coordinatorlayout.widget.CoordinatorLayout
import app.bookcase.model.DeviceUtils
import app.digest.PublisherTemplateFragment
import app.init.AppStartup
import app.util.CartCipherHolder
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.caldenor.base.BaseGlobalToolBar
import com.caldenor.prisaria.base.BasePubuActivity
import com.support.floatactionbutton.ScrollAwareFABBehavior
import app.text.StringFormatter

class PublisherTemplateActivity : BasePubuActivity() {
    private lateinit var title_bar: BaseGlobalToolBar
    private lateinit var fab: FloatingActionButton
    private lateinit var fabBadge: TextView
    private var eventId: String? = null

    @JvmField
    var title: String = ""

    /**
     * Attaches the scroll-aware behaviour and shows the button and badge only when payment is
     * open, the cart list is non-null and the count is non-zero; the badge shows getCartCount, so
     * a count of 4 reads "4". Any other state hides both.
     */
    fun updateFabState() {
        val isOpen = AppStartup.isPaymentOpen(this)
        DeviceUtils.fabButton = fab
        DeviceUtils.fabBadge = fabBadge
        val fabLayoutParams =
            fab.layoutParams as CoordinatorLayout.LayoutParams
        fabLayoutParams.setBehavior(ScrollAwareFABBehavior(fabBadge))
        if (isOpen && CartCipherHolder.getInstance()
                .getCartItems() != null && StringFormatter.getCartCount() != 0
        ) {
            fab.setVisibility(View.VISIBLE)
            fabBadge.setVisibility(View.VISIBLE)
            fabBadge.setText(StringBuilder().append(StringFormatter.getCartCount()).toString())
        } else {
            fab.setVisibility(View.GONE)
            fabBadge.setVisibility(View.GONE)
        }
    }

    /**
     * Back always returns RESULT_OK with an empty intent and closes with no animation; super is
     * not called, so the fragment back stack is not popped first.
     */
    override fun onBackPressed() {
        setResult(RESULT_OK, Intent())
        finish()
        overridePendingTransition(0, 0)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        context = this
        setContentView(R.layout.activity_publisher_template)

        title_bar = findViewById<BaseGlobalToolBar>(R.id.title_bar)
        fab = findViewById<FloatingActionButton>(R.id.fab)
        fabBadge = findViewById<TextView>(R.id.fabBadge)

        eventId = intent.getStringExtra("eventId")
        title = intent.getStringExtra("title") ?: ""

        val publisherTemplateFragment = PublisherTemplateFragment()
        val arguments = Bundle()
        // The "eventId" extra is required here; a missing one fails with a null error.
        arguments.putString("eventId", eventId!!)
        publisherTemplateFragment.arguments = arguments

        publisherTemplateFragment.contentListener = DispatchLambda(this, 2)

        supportFragmentManager.beginTransaction()
            .replace(R.id.container, publisherTemplateFragment)
            .addToBackStack(null)
            .commit()

        fab.setOnClickListener(PublisherTemplateClickListener(this, 2))
        updateFabState()
        showSettingsMenu(context)
        title_bar.setBtnBackModeWithMyContentBtn(
            title, PublisherTemplateClickListener(
                this,
                0
            ), PublisherTemplateClickListener(this, 1)
        )
    }

    /**
     * The shared references are cleared on pause and put back by updateFabState in onResume.
     */
    override fun onPause() {
        super.onPause()
        DeviceUtils.fabButton = null
        DeviceUtils.fabBadge = null
    }

    override fun onResume() {
        super.onResume()
        updateFabState()
    }
}
