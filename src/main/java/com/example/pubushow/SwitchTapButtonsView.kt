/*
 * A segmented control of three buttons, inflated into this frame after the XML layout finishes
 * inflating, that can shrink to two visible tabs. onFinishInflate must run first. It fills the
 * button and layout fields and gives each button a TapButtonListener carrying this view and a
 * zero-based index. setThreeButtons dereferences those fields with !!, so it fails before then.
 * setClickListener and setTwoClickListener only store callbacks in the public fields, and
 * setThreeButtons repaints which button looks selected.
 */
package com.example.pubushow

import android.content.Context
import android.content.res.Configuration
import android.util.AttributeSet
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import androidx.constraintlayout.widget.ConstraintLayout
import app.player.TapButtonListener
import app.util2.AppUtils

class SwitchTapButtonsView : FrameLayout {
    var firstButton: Button? = null
    var secondButton: Button? = null
    var thirdButton: Button? = null
    var tabsLayout: View? = null
    /**
     * These stay null until a setter runs; setTwoClickListener leaves mSecondCallBack unchanged.
     */
    var mFirstCallBack: (() -> Any?)? = null
    var mSecondCallBack: (() -> Any?)? = null
    var mThirdCallBack: (() -> Any?)? = null

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    )

    override fun onConfigurationChanged(newConfig: Configuration?) {
        super.onConfigurationChanged(newConfig)
    }


    override fun onFinishInflate() {
        super.onFinishInflate()
        // Inflating with this as root attaches the layout's children to this frame and returns
        // this view, so the lookups below search those children.
        val view = inflate(context, R.layout.switch_tap_buttons_view, this)
        tabsLayout = view.findViewById(R.id.linearTabs)
        firstButton = view.findViewById(R.id.btn_first)
        secondButton = view.findViewById(R.id.btn_second)
        thirdButton = view.findViewById(R.id.btn_third)
        firstButton!!.setOnClickListener(TapButtonListener(this,0))
        secondButton!!.setOnClickListener(TapButtonListener(this,1))
        thirdButton!!.setOnClickListener(TapButtonListener(this,2))
    }

    fun setClickListener(
        firstCallBack: () -> Any?,
        secondCallBack: () -> Any?,
        thirdCallBack: () -> Any?
    ) {
        mFirstCallBack = firstCallBack
        mSecondCallBack = secondCallBack
        mThirdCallBack = thirdCallBack
    }
    fun setThreeButtons(button: Int){
        // Every button is first reset to its unselected drawable and gray text, so at most one
        // ends up highlighted.
        setTxtColorandBg(firstButton!!,R.drawable.btn_shape_switch_left,R.color.txt_gray_tabs)
        setTxtColorandBg(secondButton!!,R.drawable.btn_shape_switch_center,R.color.txt_gray_tabs)
        setTxtColorandBg(thirdButton!!,R.drawable.btn_shape_switch_right,R.color.txt_gray_tabs)
        // The value is one-based: 1, 2 or 3 highlights the left, center or right button. Any other
        // value, such as DEFAULT_SELECTION, leaves all three unselected.
        when(button){
            1 -> {
                setTxtColorandBg(firstButton!!,R.drawable.btn_shape_switch_left_selected,android.R.color.white)
            }
            2 -> {
                setTxtColorandBg(secondButton!!,R.drawable.btn_shape_switch_center_selected,android.R.color.white)
            }
            3 -> {
                setTxtColorandBg(thirdButton!!,R.drawable.btn_shape_switch_right_selected,android.R.color.white)
            }
        }
    }

    fun setTwoButtonMode(firstText: String, secondText: String) {
        // The middle button is hidden, so the first and third buttons carry the two labels.
        if (secondButton!= null) {
            secondButton?.visibility = GONE
        }
        firstButton?.text = firstText
        thirdButton?.text = secondText
        tabsLayout?.let{
            (it.layoutParams as ConstraintLayout.LayoutParams).apply {
                // Both side margins come from the same 16f passed through AppUtils.dpToPx and
                // truncated to Int, and are written into the existing params object.
                marginEnd = AppUtils.dpToPx(context,16f).toInt()
                marginStart = AppUtils.dpToPx(context,16f).toInt()
            }
        }
    }

    fun setTwoClickListener(
        firstCallBack: () -> Any?,
        secondCallBack: () -> Any?
    ) {
        mFirstCallBack = firstCallBack
        // The second callback goes into the third slot because in two-button mode the third button
        // shows the second label.
        mThirdCallBack = secondCallBack
    }
    fun  setTxtColorandBg (btn:Button, resId:Int, colorId:Int){
        btn.setBackgroundResource(resId)
        // colorId is a color resource id resolved through resources, not a color value.
        btn.setTextColor(getResources().getColor(colorId))
    }
    companion object {
        const val DEFAULT_SELECTION = 0
    }
}
