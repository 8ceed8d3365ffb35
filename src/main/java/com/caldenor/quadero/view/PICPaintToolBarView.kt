/*
 * Runs the toolbar for drawing on a page view, and builds its own children from pic_paint_bar when
 * onFinishInflate runs. Toolbar buttons go through paintClick to onToolClick. The paint button
 * toggles a popup, built on first use, whose swatches go through paintStyle to onColorClick. Both
 * handlers act on mCurrentView and its annotationManager, so mCurrentView must be set before any
 * click. Undo and redo move the last stroke between the manager's pendingStrokes and
 * deletedStrokes lists, then refresh the icons through the activity's paintToolBar.
 */
package com.caldenor.quadero.view

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.RelativeLayout
import android.widget.TextView
import com.caldenor.library.R
import com.caldenor.quadero.QuadeRoActivity
import ch.InkType
import app.util.TaggedHolder
import display.DisplayUtils

class PICPaintToolBarView : FrameLayout {


    /**
     * Assigned in onFinishInflate; hidePaintLayout or isPaintLayoutShown called before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var paintLayout: RelativeLayout
    /**
     * Stays null until the first paint click, then the same popup is reused; until then the
     * dismiss in onColorClick does nothing.
     */
    private var paintPopup: PopupWindow? = null
    /**
     * Only the paint branch checks this for null. Every other tool branch, and the icon refresh at
     * the end of onToolClick, uses !!, so clicking them while it is null throws
     * NullPointerException.
     */
    var mCurrentView: JPGView? = null
    private lateinit var pdfPrefs: TaggedHolder
    /**
     * Multiplies the coloured brush widths in dp before the pixel conversion, and the product is
     * truncated to Int; with mScale 1.5 a bold swatch gives 15 dp and a pen gives (3.0).toInt() =
     * 3 dp, while 1.2 gives (2.4).toInt() = 2 dp.
     */
    var mScale: Float = 1f

    /**
     * A view created in code is not inflated from XML, so the framework never calls
     * onFinishInflate for it; calling it here builds the children. The XML constructors leave that
     * call to the framework.
     */
    constructor(context: Context) : super(context) {
        onFinishInflate()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(
        context, attrs, defStyleAttr
    )

    /**
     * Attached only to the nine swatches in the popup layout.
     */
    internal var paintStyle : View.OnClickListener =
    View.OnClickListener { onColorClick(it) }


    /**
     * Attached in onFinishInflate to cancel, save, paint, eraser, back, recover and delete.
     */
    internal var paintClick : View.OnClickListener =
    View.OnClickListener { onToolClick(it) }

    private fun onToolClick(v: View) {
        val pageView = mCurrentView
        if (v.id == R.id.cancel) {
            // Cancel reloads the manager's preferences and redraws without saving, then leaves
            // paint mode just as save does.
            pageView!!.annotationManager?.let{
                it.loadPreferences()
                pageView.invalidate()
            }
            pageView.setPaintFoucs(false)
            hidePaintLayout()
            pageView.setLockScreen(false)
        } else if (v.id == R.id.save) {
            pageView!!.annotationManager?.let{
                // Saves only the page shown by pageView, keyed by its pageIndex.
                it.savePage(pageView.pageIndex)
                pageView.invalidate()
            }
            pageView.setPaintFoucs(false)
            hidePaintLayout()
            pageView.setLockScreen(false)
        } else if (v.id == R.id.paint) {
            if (pageView == null) return
            if (paintPopup == null) {
                // Inflated with a null root, so the popup's size comes from the PopupWindow
                // constructor below (162 by 152 dp), not from the layout's own parameters.
                val view = LayoutInflater.from(context).inflate(R.layout.paint_layout, null)
                view.findViewById<RelativeLayout>(
                    R.id.pink_bold
                ).setOnClickListener(paintStyle)
                view.findViewById<RelativeLayout>(
                    R.id.yellow_bold
                ).setOnClickListener(paintStyle)
                view.findViewById<RelativeLayout>(
                    R.id.green_bold
                ).setOnClickListener(paintStyle)
                view.findViewById<RelativeLayout>(
                    R.id.red_pan
                ).setOnClickListener(paintStyle)
                view.findViewById<RelativeLayout>(
                    R.id.green_pan
                ).setOnClickListener(paintStyle)
                view.findViewById<RelativeLayout>(
                    R.id.black_pan
                ).setOnClickListener(paintStyle)
                view.findViewById<RelativeLayout>(
                    R.id.red_line
                ).setOnClickListener(paintStyle)
                view.findViewById<RelativeLayout>(
                    R.id.blue_line
                ).setOnClickListener(paintStyle)
                view.findViewById<RelativeLayout>(
                    R.id.black_line
                ).setOnClickListener(paintStyle)
                paintPopup = PopupWindow(
                    view, DisplayUtils
                        .dpToPx(resources, 162).toInt(), DisplayUtils.dpToPx(resources, 152).toInt()
                )
            }
            // The same button both opens and closes the popup.
            if (paintPopup != null && paintPopup!!.isShowing) {
                paintPopup!!.dismiss()
            } else {
                // Centre the popup horizontally under the paint button
                val xOff = -1 * DisplayUtils.dpToPx(resources, 162).toInt() / 2
                // showAsDropDown aligns the popup's left edge with the anchor, so this shifts it
                // left by half the popup width less half the button width. At density 2 the popup
                // is 324 px, so xOff is -162, and a 96 px button gives 48 - 162 = -114 px; the
                // popup also sits 10 px below the button.
                val xOffsetOffset = findViewById<ImageView>(R.id.paint).width / 2 + xOff
                paintPopup?.showAsDropDown(v, xOffsetOffset, 10)
            }
        } else if (v.id == R.id.back) {
            // Undo moves the newest pending stroke onto deletedStrokes so recover can bring it
            // back. With no pending strokes nothing moves, but the icons are still refreshed.
            pageView!!.annotationManager?.let {
                val i = it.pendingStrokes
                if (i.size > 0) {
                    it.deletedStrokes.add(i[i.size - 1])
                    i.removeAt(i.size - 1)
                }
                (pageView.context as QuadeRoActivity).paintToolBar!!.
                updateHistoryIcons(it.hasPending(), it.hasDeleted(),
                    it.hasAnyStrokes(pageView.pageIndex)
                )
                pageView.invalidate()
            }
        } else if (v.id == R.id.recover) {
            // Redo is the mirror image: it pops the newest deleted stroke back onto the pending
            // list, in last-in first-out order.
            pageView!!.annotationManager?.let {
                val x = it.deletedStrokes
                if (x.size > 0) {
                    it.pendingStrokes.add(x[x.size - 1])
                    x.removeAt(x.size - 1)
                }
                (pageView.context as QuadeRoActivity).paintToolBar!!.
                updateHistoryIcons(it.hasPending(), it.hasDeleted(),
                    it.hasAnyStrokes(pageView.pageIndex)
                )
                pageView.invalidate()
            }
        } else if (v.id == R.id.delete) {
            pageView!!.annotationManager?.let {
                // After the page is cleared, the delete icon can still stay active, because
                // updateHistoryIcons enables it whenever redo is possible.
                it.clearPage(pageView.pageIndex)
                (pageView.context as QuadeRoActivity).paintToolBar!!.
                updateHistoryIcons(it.hasPending(), it.hasDeleted(),
                    it.hasAnyStrokes(pageView.pageIndex)
                )
                pageView.invalidate()
            }
        } else if (v.id == R.id.Eraser) {
            // The eraser uses a fixed grey and 5 dp width; unlike the swatches, mScale does not
            // scale it, and its ink type is not saved to pdfPrefs.
            pageView!!.setInkType(InkType.ERASER)
            pageView.setPaint(Color.parseColor("#b5b5b5"),
                DisplayUtils.dpToPx(resources, 5).toInt())
        }

        // Any button other than paint closes an open colour popup.
        if (v.id != R.id.paint && paintPopup != null && paintPopup!!.isShowing) {
            paintPopup!!.dismiss()
        }
        // The highlighted icon follows the page view's current ink type, not the button that was
        // pressed; every type except ERASER highlights the paint icon.
        if (pageView!!.getInkType() !== InkType.ERASER) {
            findViewById<ImageView>(R.id.paint).setImageResource(
                R.drawable.draw_blue)
            findViewById<ImageView>(R.id.Eraser).setImageResource(R.drawable.erase)
        } else {
            findViewById<ImageView>(R.id.paint).setImageResource(R.drawable.draw)
            findViewById<ImageView>(R.id.Eraser).setImageResource(
                R.drawable.erase_blue)
        }
    }

    /**
     * Each swatch sets an ink type, a colour and a width on the page view. The three bold swatches
     * use INK at 10 × mScale dp, the three pen swatches INK at 2 × mScale dp, and the three line
     * swatches LINE at 2 × mScale dp. Only the ink type is saved to pdfPrefs, not the colour or
     * width, and nothing happens when mCurrentView is null.
     */
    private fun onColorClick(v: View){
        val pageView = mCurrentView
        if (pageView != null) {
            if (v.id == R.id.green_bold) {
                pageView.setInkType(InkType.INK)
                pageView.setPaint(Color.parseColor("#91FF92"),
                    DisplayUtils.dpToPx(resources,
                    (10 * mScale).toInt()).toInt()
                )
                pdfPrefs.saveInkType(InkType.INK)
            } else if (v.id == R.id.yellow_bold) {
                pageView.setInkType(InkType.INK)
                pageView.setPaint(Color.parseColor("#FEFF91"),
                    DisplayUtils.dpToPx(resources,
                    (10 * mScale).toInt()).toInt()
                )
                pdfPrefs.saveInkType(InkType.INK)
            } else if (v.id == R.id.pink_bold) {
                pageView.setInkType(InkType.INK)
                pageView.setPaint(Color.parseColor("#FFAFD6"),
                    DisplayUtils.dpToPx(resources,
                    (10 * mScale).toInt()).toInt()
                )
                pdfPrefs.saveInkType(InkType.INK)
            } else if (v.id == R.id.red_pan) {
                pageView.setInkType(InkType.INK)
                pageView.setPaint(Color.parseColor("#DC0300"), DisplayUtils.dpToPx(resources,
                    (2 * mScale).toInt()).toInt()
                )
                pdfPrefs.saveInkType(InkType.INK)
            } else if (v.id == R.id.green_pan) {
                pageView.setInkType(InkType.INK)
                pageView.setPaint(Color.parseColor("#178889"), DisplayUtils.dpToPx(resources,
                    (2 * mScale).toInt()).toInt()
                )
                pdfPrefs.saveInkType(InkType.INK)
            } else if (v.id == R.id.black_pan) {
                pageView.setInkType(InkType.INK)
                pageView.setPaint(Color.parseColor("#000000"), DisplayUtils.dpToPx(resources,
                    (2 * mScale).toInt()).toInt()
                )
                pdfPrefs.saveInkType(InkType.INK)
            } else if (v.id == R.id.red_line) {
                pageView.setInkType(InkType.LINE)
                pageView.setPaint(Color.parseColor("#DC0300"),
                    DisplayUtils.dpToPx(resources,
                    (2 * mScale).toInt()).toInt()
                )
                pdfPrefs.saveInkType(InkType.LINE)
            } else if (v.id == R.id.blue_line) {
                pageView.setInkType(InkType.LINE)
                pageView.setPaint(Color.parseColor("#178889"),
                    DisplayUtils.dpToPx(resources,
                    (2 * mScale).toInt()).toInt()
                )
                pdfPrefs.saveInkType(InkType.LINE)
            } else if (v.id == R.id.black_line) {
                pageView.setInkType(InkType.LINE)
                pageView.setPaint(Color.parseColor("#000000"),
                    DisplayUtils.dpToPx(resources,
                    (2 * mScale).toInt()).toInt()
                )
                pdfPrefs.saveInkType(InkType.LINE)
            }
            // A swatch sets only INK or LINE, so after a match this always highlights the paint
            // icon; an unmatched id keeps whatever type was set before.
            if (pageView.getInkType() !== InkType.ERASER) {
                findViewById<ImageView>(R.id.paint).setImageResource(
                    R.drawable.draw_blue)
                findViewById<ImageView>(R.id.Eraser).setImageResource(
                    R.drawable.erase)
            } else {
                findViewById<ImageView>(R.id.paint).setImageResource(
                    R.drawable.draw)
                findViewById<ImageView>(R.id.Eraser).setImageResource(
                    R.drawable.erase_blue)
            }
            // Closes the popup after any click while a page view is set, even one that matched no
            // swatch.
            paintPopup?.dismiss()
        }
    }

    fun hidePaintLayout() {
        paintLayout.visibility = View.GONE
    }

    fun isPaintLayoutShown(): Boolean {
        return paintLayout.isShown
    }

    /**
     * Each history icon swaps between its normal and gray drawable; the buttons stay clickable
     * either way.
     */
    fun updateHistoryIcons(canBack: Boolean, canFrd: Boolean, hasAny: Boolean) {
        if (canBack) {
            findViewById<ImageView>(R.id.back).setImageResource(R.drawable.back)
        } else {
            findViewById<ImageView>(R.id.back).setImageResource(
                R.drawable.back_gray)
        }
        if (canFrd) {
            findViewById<ImageView>(R.id.recover).setImageResource(R.drawable.frd)
        } else {
            findViewById<ImageView>(R.id.recover).setImageResource(
                R.drawable.frd_gray)
        }
        // Delete stays active while redo is possible even when the page has no strokes, since
        // clearing also affects the deleted list that recover draws from.
        if (hasAny || canFrd) {
            findViewById<ImageView>(R.id.delete).setImageResource(R.drawable.clear)
        } else {
            findViewById<ImageView>(R.id.delete).setImageResource(
                R.drawable.clear_gray)
        }
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        // Passing this as root attaches the layout's children to this FrameLayout, so the
        // findViewById calls below and in the click handlers find them.
        View.inflate(context, R.layout.pic_paint_bar, this)
        val l: RelativeLayout = findViewById(R.id.content)
        paintLayout = findViewById(R.id.paint_layout)
        val cancel: TextView = findViewById(R.id.cancel)
        val layout: LinearLayout = findViewById(R.id.ll_paint_tool)
        val paint: ImageView = findViewById(R.id.paint)
        val eraser: ImageView = findViewById(R.id.Eraser)
        val back: ImageView = findViewById(R.id.back)
        val recover: ImageView = findViewById(R.id.recover)
        val delete: ImageView = findViewById(R.id.delete)
        val save: TextView = findViewById(R.id.save)
        cancel.setOnClickListener(paintClick)
        save.setOnClickListener(paintClick)
        paint.setOnClickListener(paintClick)
        back.setOnClickListener(paintClick)
        recover.setOnClickListener(paintClick)
        delete.setOnClickListener(paintClick)
        eraser.setOnClickListener(paintClick)
        // Created only after the listeners are attached, so a swatch can only use it once
        // inflation has finished.
        pdfPrefs = TaggedHolder(context)
    }
}
