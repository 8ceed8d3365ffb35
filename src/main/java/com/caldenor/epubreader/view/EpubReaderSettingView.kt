/*
 * A reader settings panel that inflates its own layout, caches its widgets, and sets them to match
 * stored preferences for text direction, top and bottom bar visibility, page colour and Chinese
 * script conversion. init must run first, because every lateinit widget field is assigned only
 * there. After that, updateLanguageState and updateReadInterfaceIcons can refresh the panel. User
 * changes leave through SettingRadioListener (0 for language, 1 for spine direction, 2 for page
 * colour) and SettingClickListener (0 for the top bar, 1 for the bottom bar), each built with this
 * view. Stored state comes from the BookSpineDirection, ReadInterfaceType and setting preference
 * files and from ReaderPrefs.
 */
package com.caldenor.epubreader.view

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import app.util2.AppUtils
import app.epub.html.BookLayout
import app.reader.aa.SettingClickListener
import app.reader.aa.SettingRadioListener
import app.reader.aa.SettingViewListener
import app.reader.aa.SpineDirection
import app.reader.util.AttributionIdentity
import app.work.AppConfig
import com.caldenor.epubreader.epubReaderMVP.ChineseTransferMode
import com.caldenor.library.R
import com.caldenor.view.BrightnessCommitListener
import com.caldenor.view.ReaderLightView
import prefs.ReaderPrefs

class EpubReaderSettingView : LinearLayout {
    var listener: SettingViewListener? = null
    var language: String = ""
    var mElementId: String? = null
    /**
     * Starts as UNKNOW and is replaced on each updateLanguageState call, where a PREPAGINATED
     * value hides the script conversion choice.
     */
    var renditionLayout: BookLayout = BookLayout.UNKNOW
    constructor(context: Context, attr: AttributeSet) : super(context, attr)
    constructor(ctx: Context) : super(ctx)
    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr)


    /**
     * Every lateinit widget below is assigned only in init; reading one before init has run throws
     * UninitializedPropertyAccessException.
     */
    lateinit var ll_reader_content_view: ViewGroup
    lateinit var ll_znch_change: ViewGroup
    lateinit var rg_language_change: RadioGroup
    lateinit var radio_spine_direction: RadioGroup
    lateinit var rb_none: RadioButton
    lateinit var rb_chs: RadioButton
    lateinit var rb_cht: RadioButton
    lateinit var rb_spine_direction_default: RadioButton
    lateinit var rb_spine_direction_rtl: RadioButton
    lateinit var rb_spine_direction_ltr: RadioButton
    lateinit var ll_spine_direction: LinearLayout
    lateinit var tv_no_support_language_translate: TextView
    //主界面上下栏显示设置
    lateinit var btn_show_top_readinterface : ImageView
    lateinit var btn_show_bottom_readinterface : ImageView
    lateinit var ll_set_readinterface_status: ViewGroup
    //阅读背景
    lateinit var rgColor:RadioGroup
    lateinit var textPageColor:TextView
    lateinit var rbColorWhite:RadioButton
    lateinit var rbColorBlack:RadioButton
    lateinit var rbColorBeige:RadioButton
    /**
     * Matching is exact and case-sensitive, so a value such as "beige" or an unknown name checks
     * no button and leaves the group as it was.
     */
    private fun setColorPageStyle(pageColor:String)
    {
        if (pageColor.equals("BEIGE")) {
            rbColorBeige.isChecked=true
        }
        if (pageColor.equals("WHITE")) {
            rbColorWhite.isChecked=true
        }
        if (pageColor.equals("BLACK")) {
            rbColorBlack.isChecked=true
        }
    }
    fun init(context: Context,epubReaderActivity: FragmentActivity,epubReaderActivityId:Int,elementId: String?, brightnessCommitListener: BrightnessCommitListener) {
        this.mElementId=elementId

        // The layout is inflated into this view, so the lookups below search only this panel's
        // children.
        View.inflate(this.context,R.layout.epub_reader_setting_view,this)
        // These locals shadow the fields of the same names and are copied into them further down,
        // after the brightness control has been added.
        val ll_reader_content_view: ViewGroup = findViewById(R.id.ll_reader_content_view)
        val ll_set_readinterface_status: ViewGroup = findViewById(R.id.ll_set_readinterface_status)
        val rg_language_change: RadioGroup = findViewById(R.id.rg_language_change)
        val radio_spine_direction: RadioGroup = findViewById(R.id.radio_spine_direction)
        val ll_znch_change: ViewGroup = findViewById(R.id.ll_znch_change)
        val rb_none: RadioButton = findViewById(R.id.rb_none)
        val rb_chs: RadioButton = findViewById(R.id.rb_chs)
        val rb_cht: RadioButton = findViewById(R.id.rb_cht)
        val rb_spine_direction_default: RadioButton = findViewById(R.id.rb_spine_direction_default)
        val rb_spine_direction_rtl: RadioButton = findViewById(R.id.rb_spine_direction_rtl)
        val rb_spine_direction_ltr: RadioButton = findViewById(R.id.rb_spine_direction_ltr)
        val ll_spine_direction : LinearLayout = findViewById(R.id.ll_spine_direction)
        val tv_no_support_language_translate: TextView = findViewById(R.id.tv_no_support_language_translate)
        val btn_show_top_readinterface:ImageView = findViewById(R.id.btn_show_top_readinterface)
        val btn_show_bottom_readinterface:ImageView = findViewById(R.id.btn_show_bottom_readinterface)
        //阅读背景
        val rgColor:RadioGroup = findViewById(R.id.radio_group_page_style)
        val textPageColor:TextView = findViewById(R.id.txt_double_page)
        val rbColorWhite:RadioButton = findViewById(R.id.rb_white)
        val rbColorBlack:RadioButton = findViewById(R.id.rb_black)
        val rbColorBeige:RadioButton = findViewById(R.id.rb_beige)
        //此类设备上黑色选项文字设为白色
        if(this.context is Activity)
        {
            if( AppUtils.isLowRefreshRate(this.context as Activity))
            {
                rbColorBlack.setTextColor(Color.WHITE)
            }
        }

        //设置亮度调节
        val readlightview = ReaderLightView(context,epubReaderActivity,epubReaderActivityId)
        readlightview.setLightChangeListener(brightnessCommitListener)
        ll_set_readinterface_status.addView(readlightview)
        // The control's layout params exist only after addView, which gives the child its parent's
        // default params. That is why they are changed here and not before. The cast below holds
        // when the container is a LinearLayout.
        readlightview.layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT//设置高度
        readlightview.gravity = Gravity.CENTER_VERTICAL
        val layoutParams = readlightview.layoutParams as LinearLayout.LayoutParams
        // Both margins are 6dp converted to pixels and truncated to Int; at density 2.0 that is
        // 12px.
        layoutParams.bottomMargin = AppUtils.dpToPx(context,6F).toInt()
        layoutParams.topMargin = AppUtils.dpToPx(context,6F).toInt()

        this.ll_reader_content_view = ll_reader_content_view
        this.ll_set_readinterface_status = ll_set_readinterface_status
        this.rg_language_change = rg_language_change
        this.radio_spine_direction = radio_spine_direction
        this.ll_znch_change = ll_znch_change
        this.rb_none = rb_none
        this.rb_chs = rb_chs
        this.rb_cht = rb_cht
        this.rb_spine_direction_default = rb_spine_direction_default
        this.rb_spine_direction_rtl = rb_spine_direction_rtl
        this.rb_spine_direction_ltr = rb_spine_direction_ltr
        this.ll_spine_direction = ll_spine_direction
        this.tv_no_support_language_translate = tv_no_support_language_translate
        this.btn_show_top_readinterface = btn_show_top_readinterface
        this.btn_show_bottom_readinterface = btn_show_bottom_readinterface

        this.rgColor = rgColor
        this.textPageColor = textPageColor
        this.rbColorWhite = rbColorWhite
        this.rbColorBlack = rbColorBlack
        this.rbColorBeige = rbColorBeige

        this.ll_reader_content_view.layoutParams = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.WRAP_CONTENT)
        this.layoutParams = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.WRAP_CONTENT)


        // The language group's listener is attached before updateLanguageState checks one of its
        // buttons, so that later check can reach SettingRadioListener.
        this.rg_language_change.setOnCheckedChangeListener(SettingRadioListener(this,0))


        // The direction section is shown only when an element id is present; null and "" both hide
        // it.
        if (!this.mElementId.isNullOrEmpty()) {
            this.ll_spine_direction.visibility = View.VISIBLE
        }
        else {
            this.ll_spine_direction.visibility = View.GONE
        }

        // The direction is resolved in this order: the per-element key, then GlobalSpineDirection,
        // then DEFAULT, with -1 meaning the key is missing. For example, if the element key is
        // missing and the global key holds a number that no SpineDirection value matches, both
        // loops leave the result null and DEFAULT is used.
        val checkId = this.mElementId
        if(checkId != null && checkId.isNotEmpty()) {
            // 读取配置信息
            val default_value: SpineDirection = SpineDirection.DEFAULT
            val sharedPreferences = this.context.getSharedPreferences("BookSpineDirection", Context.MODE_PRIVATE)
            val globalSpineDirection:Int = sharedPreferences.getInt("GlobalSpineDirection", -1)
            val elementSpineDirection:Int = sharedPreferences.getInt(checkId, -1)

            var spineDirection:SpineDirection? = null
            if (elementSpineDirection == -1 ) {
                if (globalSpineDirection == -1) {
                    spineDirection = default_value
                }
                else {
                    for (item in SpineDirection.values()) {
                        if (item.value == globalSpineDirection) {
                            spineDirection = item
                            break
                        }
                    }
                    if (spineDirection == null) {
                        spineDirection = default_value
                    }
                }
            }
            else {
                for (item in SpineDirection.values()) {
                    if (item.value == elementSpineDirection) {
                        spineDirection = item
                        break
                    }
                }
                if (spineDirection == null) {
                    spineDirection = default_value
                }
            }

            // spineDirection is never null here. A resolved value other than DEFAULT, RTL or LTR
            // would check none of the three buttons.
            if(spineDirection == default_value) {
                rb_spine_direction_default.isChecked = true
            }

            if(spineDirection == SpineDirection.RTL) {
                rb_spine_direction_rtl.isChecked = true
            }


            if(spineDirection == SpineDirection.LTR) {
                rb_spine_direction_ltr.isChecked = true
            }


            // The listener is attached after the initial check, so restoring the saved choice does
            // not call back with index 1. It is not attached at all when there is no element id.
            radio_spine_direction.setOnCheckedChangeListener(SettingRadioListener(this,1))
        }


        // The icons are drawn from the stored state before the click listeners exist, so the first
        // draw does not depend on them.
        updateReadInterfaceIcons()
        this.btn_show_top_readinterface.setOnClickListener(SettingClickListener(this,0))
        this.btn_show_bottom_readinterface.setOnClickListener(SettingClickListener(this,1))

        //阅读背景设置
        val colorPage = ReaderPrefs(context).readerPageColorStyle
        setColorPageStyle(colorPage)
        // The colour picker and its label are hidden when enableEInk is true, or when the context
        // is an Activity with a low refresh rate. Otherwise they are shown.
        if (!this.context.getSharedPreferences("setting", Context.MODE_PRIVATE).getBoolean("enableEInk", false)) {
            if( this.context is Activity && AppUtils.isLowRefreshRate(this.context as Activity))
            {
                (this.rgColor as View).visibility = View.GONE
                (this.textPageColor as View).visibility = View.GONE
            }
            else {
                (this.rgColor as View).visibility = View.VISIBLE
                (this.textPageColor as View).visibility = View.VISIBLE
            }
        }
        else {
            (this.rgColor as View).visibility = View.GONE
            (this.textPageColor as View).visibility = View.GONE
        }
        this.rgColor.setOnCheckedChangeListener(SettingRadioListener(this,2))
    }

    /**
     * Sets which conversion controls show for a book and which conversion option is checked. It
     * needs init to have run first.
     */
    fun updateLanguageState(transferMode: ChineseTransferMode, bookLanguage: String?, bookLayout: BookLayout, forbidChineseTrad: Boolean, cleanTransform: String?) {
        this.renditionLayout = bookLayout
        this.tv_no_support_language_translate.visibility = View.GONE
        // Conversion is offered only when all of these hold: the book language is simplified or
        // traditional Chinese, it is not forbidden, the layout is not PREPAGINATED, and
        // cleanTransform is not the exact string "true". A null cleanTransform still allows it. In
        // every other case the "not supported" text replaces the radio group.
        if ( (AttributionIdentity.isSimplifiedChinese(bookLanguage) || AttributionIdentity.isTraditionalChinese(bookLanguage))
            && !forbidChineseTrad) {
            if (this.renditionLayout != BookLayout.PREPAGINATED && cleanTransform !="true") {
                this.rg_language_change.visibility = View.VISIBLE
                // invalidate asks for a redraw; the visibility change itself already triggers a
                // new layout.
                invalidate()
            }
            else {
                this.tv_no_support_language_translate.visibility = View.VISIBLE
                this.rg_language_change.visibility = View.GONE
            }
        }
        else {
            this.tv_no_support_language_translate.visibility = View.VISIBLE
            this.rg_language_change.visibility = View.GONE
        }
        //简繁体转换
        if (AppConfig.isChineseConversionHidden())
        {
            this.ll_znch_change.visibility = View.GONE
        }
        // Because init already attached the group's listener, checking a different button here
        // also sends the change to SettingRadioListener with index 0.
        when (transferMode) {
            ChineseTransferMode.DONT_TRANSFER -> this.rb_none.isChecked = true
            ChineseTransferMode.TRANSFER_ZHS -> this.rb_chs.isChecked = true
            ChineseTransferMode.TRANSFER_ZHT -> this.rb_cht.isChecked = true
        }
        updateReadInterfaceIcons()
    }

    companion object {
        const val defaultValue: Int = 0
    }
    //更新界面上下栏勾选图标
    fun updateReadInterfaceIcons(){
        // Both flags default to true when missing, so a new install shows filled check boxes. Each
        // flag maps to the filled icon when true and the outline icon when false.
        val topstate : Boolean = this.context.getSharedPreferences("ReadInterfaceType", Context.MODE_PRIVATE)
            .getBoolean("top_visible", true)
        val bottomstate : Boolean = this.context.getSharedPreferences("ReadInterfaceType", Context.MODE_PRIVATE)
            .getBoolean("bottom_visible", true)
        if (topstate)
            this.btn_show_top_readinterface.setImageDrawable(this.context.getDrawable(R.drawable.ic_check_box_setting))
        else
            this.btn_show_top_readinterface.setImageDrawable(this.context.getDrawable(R.drawable.ic_check_box_outline_setting))
        if (bottomstate)
            this.btn_show_bottom_readinterface.setImageDrawable(this.context.getDrawable(R.drawable.ic_check_box_setting))
        else
            this.btn_show_bottom_readinterface.setImageDrawable(this.context.getDrawable(R.drawable.ic_check_box_outline_setting))
    }

}
