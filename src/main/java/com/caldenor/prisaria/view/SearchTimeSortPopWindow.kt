/*
 * Shows a sort-option panel for search as a RelativeLayout that fills itself from
 * view_search_time_sort_popupwindow once inflated. onFinishInflate inflates the children, looks
 * them up and sizes the content panel by screen size. setOptionClickListener must be called
 * afterwards to wire both option rows to the caller's TimeOptionClickListener. Choosing an option
 * marks only its indicator, reports a click constant and hides the view; tapping the backdrop also
 * hides it.
 */
package com.caldenor.prisaria.view

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout

import androidx.core.content.ContextCompat

import com.caldenor.prisaria.R

import app.util2.AppUtils

class SearchTimeSortPopWindow : RelativeLayout {

    private var llRelevance: LinearLayout? = null
    private var llByTime: LinearLayout? = null
    private var flRelevance: FrameLayout? = null
    private var flByTime: FrameLayout? = null
    private var arrowUp: ImageView? = null
    private var llContent: LinearLayout? = null
    private var searchTimeOptionSortBackground: View? = null

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int)
            : super(context, attrs, defStyleAttr)
    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int, defStyleRes: Int)
            : super(context, attrs, defStyleAttr, defStyleRes)

    /**
     * Must run after the layout is inflated into this view; before that the lookups return null
     * and the non-null casts throw.
     */
    private fun findViewByIds() {
        searchTimeOptionSortBackground = findViewById(R.id.search_time_option_sort_background) as View
        llRelevance = findViewById(R.id.ll_relevance) as LinearLayout
        llByTime = findViewById(R.id.ll_by_time) as LinearLayout
        flRelevance = findViewById(R.id.fl_relevance) as FrameLayout
        flByTime = findViewById(R.id.fl_by_time) as FrameLayout
        arrowUp = findViewById(R.id.arrow_up) as ImageView
        llContent = findViewById(R.id.ll_content) as LinearLayout

    }

    /**
     * Uses INVISIBLE so the indicators keep their space and the rows do not shift when one is
     * shown again.
     */
    private fun resetIcon() {
        flRelevance!!.visibility = INVISIBLE
        flByTime!!.visibility = INVISIBLE
    }

    public override fun onFinishInflate() {
        super.onFinishInflate()
        // Attaches the popup layout with this view as parent; the lookups that follow depend on
        // it.
        View.inflate(context, R.layout.view_search_time_sort_popupwindow, this)
        findViewByIds()
        var lp: ViewGroup.LayoutParams? = null
        // Large screens get a 428 dp wide panel with its own background drawable, a transparent
        // backdrop and no arrow. Other screens stretch the panel to the parent's width. In both
        // cases the width is written into the panel's existing LayoutParams object.
        if (AppUtils.isLargeScreen(context)) {
            lp = llContent?.layoutParams
            lp?.width = AppUtils.dpToPx(context, 428f).toInt();
            searchTimeOptionSortBackground?.setBackgroundColor(Color.TRANSPARENT);
            llContent?.background = ContextCompat.getDrawable(context, R.drawable.icon_search_sort_pop)
            arrowUp?.visibility = GONE;
        }
        else {
            lp = llContent?.layoutParams
            lp?.width = ViewGroup.LayoutParams.MATCH_PARENT
        }
        // Tapping the area outside the panel hides the whole view.
        searchTimeOptionSortBackground!!.setOnClickListener { v: View -> hideWindowOnClick(v) }
    }

    private fun hideWindowOnClick(view: View) {
        visibility = GONE
    }

    interface TimeOptionClickListener {
        fun onClick(clickType: Int)
    }

    /**
     * Needs onFinishInflate to have run first, since both rows are looked up there.
     */
    fun setOptionClickListener(clickListener: TimeOptionClickListener) {
        llRelevance!!.setOnClickListener(SearchTimeSortClickListener(this, clickListener, 0))
        llByTime!!.setOnClickListener(SearchTimeSortClickListener(this, clickListener, 1))
    }

    companion object {
        @JvmStatic
        fun onByTimeOptionClick(window: SearchTimeSortPopWindow, clickListener: TimeOptionClickListener, view: View) {
            window.resetIcon()
            window.flByTime!!.visibility = View.VISIBLE
            clickListener.onClick(BYTIME_CLICK)
            window.visibility = View.GONE
        }

        @JvmStatic
        fun onRelevanceOptionClick(window: SearchTimeSortPopWindow, clickListener: TimeOptionClickListener, view: View) {
            window.resetIcon()
            window.flRelevance!!.visibility = View.VISIBLE
            clickListener.onClick(RELEVANCE_CLICK)
            window.visibility = View.GONE
        }

        /**
         * Values passed to TimeOptionClickListener.onClick: 1 for relevance and 2 for by time.
         */
        val RELEVANCE_CLICK = 0x01
        val BYTIME_CLICK = 0x02
    }
}
