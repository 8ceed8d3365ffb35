/*
 * Shows a tabbed book-list page whose tab adapter is built once and reused, plus a tooltip that
 * stays visible until a flag in the "tooltips" preferences is set. A broadcast receiver is
 * registered in onCreate and unregistered through the activity in onDestroy. When a permission or
 * member-state action arrives, it sends the host MainActivity back to menu page code 0.
 */
package com.caldenor.prisaria.fragment.MixedPrisaRia

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.RelativeLayout

import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentStatePagerAdapter

import com.caldenor.prisaria.MainActivity
import com.caldenor.prisaria.MainApp
import com.caldenor.prisaria.R
import com.caldenor.prisaria.slidingtab.SlidingTabLayout

import app.digest.BuffetFragment

import app.prisaria.BuffetPagerAdapter
import app.prisaria.BuffetTooltipClickListener
import mixedbuffet.TooltipLayoutListener

import app.reader.aa.DispatchRunnable

class MixedPrisaRiaFragment : BuffetFragment() {
    lateinit var tooltipMixBuffet: RelativeLayout
    lateinit var tooltipMixbuffetGotit: Button
    lateinit var tooltipClose: RelativeLayout
    lateinit var mSlidingTabLayout: SlidingTabLayout
    /**
     * Lives as long as the fragment instance, not its view, matching the onCreate and onDestroy
     * pairing.
     */
    val broadcastReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            if ("action_start_get_last_permission" == intent.action) {
                // Nothing happens when the fragment is not attached to a MainActivity.
                if (activity is MainActivity) {
                    val menuItem = MainApp.instance.state
                    // Both actions reset the menu state to fragment code 0 and reshow that page.
                    menuItem.fragmentCode = 0
                    (activity as MainActivity).showMenuPage(menuItem, false, false)
                }
            } else if ("action_member_state_change" == intent.action) {
                val event: String? = intent.getStringExtra("event")
                // The "auto_refresh" member event is ignored, leaving the current page in place.
                if (event == "auto_refresh") return
                if (activity is MainActivity) {
                    val menuItem = MainApp.instance.state
                    menuItem.fragmentCode = 0
                    (activity as MainActivity).showMenuPage(menuItem, false, false)
                }
            }
        }
    }

    companion object {
        const val DEFAULT_FLAG = 0
    }



    override fun createTabAdapter(context: FragmentActivity): FragmentStatePagerAdapter {
        // The adapter is built only on the first call and returned as is afterwards.
        if (tabAdapter == null) {
            tabAdapter = BuffetPagerAdapter(childFragmentManager, context, touchlistener)
        }
        return tabAdapter
    }

    public override fun updateTitle() {
        titleView.text = getString(R.string.IssueBuffet)
    }

    fun hideTooltip() {
        // Hides the tooltip and its close area together, and leaves an already hidden tooltip
        // alone.
        if (tooltipMixBuffet.visibility == View.VISIBLE) {
            tooltipMixBuffet.visibility = View.GONE
            tooltipClose.visibility = View.GONE
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        registerActionReceiver(broadcastReceiver)
    }

    override fun onDestroy() {
        super.onDestroy()
        val activity = activity
        // activity is null once the fragment is detached, and in that case the receiver is not
        // unregistered here.
        activity?.unregisterReceiver(broadcastReceiver)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        bookListType = 12
        tooltipMixbuffetGotit = view.findViewById(R.id.tooltip_mixBuffet_gotit_button)
        tooltipClose = view.findViewById(R.id.tooltip_close)
        tooltipMixBuffet = view.findViewById(R.id.tooltip_mixBuffet)
        mSlidingTabLayout = view.findViewById(R.id.sliding_tabs)
        val layoutParams = tooltipMixBuffet.layoutParams as RelativeLayout.LayoutParams
        // The listener gets the tooltip's own LayoutParams instance, which is then set back on the
        // tooltip.
        mSlidingTabLayout.addOnLayoutChangeListener(TooltipLayoutListener(layoutParams))
        autoScrollHandler.postDelayed(DispatchRunnable(this, 15), 150)
        tooltipMixBuffet.layoutParams = layoutParams
        tooltipMixbuffetGotit.setOnClickListener(BuffetTooltipClickListener(this, 0))
        tooltipClose.setOnClickListener(BuffetTooltipClickListener(this, 1))
        // the tooltip is shown until the stored flag is set
        val sp = context?.getSharedPreferences("tooltips", Context.MODE_PRIVATE)
        // A missing context and an unset key both count as not agreed, so the tooltip shows.
        val result = sp?.getBoolean("mixBuffet_agreed_media", false) ?: false
        // isAdded keeps the tooltip hidden when the fragment is no longer attached.
        if (!result && isAdded) {
            tooltipMixBuffet.visibility = View.VISIBLE
            tooltipClose.visibility = View.VISIBLE
        }
    }
}
