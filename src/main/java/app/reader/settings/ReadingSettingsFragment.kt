/*
 * Builds the reader's text and display settings screen and shows a live HTML sample of the current
 * choices in a WebView. onCreateView inflates the layout and stores each control in the lateinit
 * fields. It then syncs each control from storage through its update method and attaches listeners
 * whose integer codes tell the shared handler classes which control fired. Settings live in
 * ReaderPrefs and in several SharedPreferences files (BookDirection, BookContextLevel,
 * BookBoldLevel, BookIndentLevel, BookSpineDirection, ReadInterfaceType), and updatePreview reads
 * the same keys again to build CSS for the sample. Every update method re-reads storage on each
 * call, and each one needs onCreateView to have assigned the views it touches first.
 */
package app.reader.settings

import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.Button
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.SeekBar
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.caldenor.base.BaseGlobalToolBar
import com.caldenor.prisaria.R
import com.caldenor.epubreader.epubReaderMVP.ChineseTransferMode
import com.caldenor.epubreader.epubReaderMVP.TextFontType
import com.caldenor.network.beans.FontInfo

import app.digest.BaseFragment
import app.reader.aa.FontSelectListener
import app.reader.aa.SpineDirection
import app.analytics.FontManager
import app.epub.html.FontSizeHelper
import app.util.SearchHistoryHolder
import app.util2.AppUtils
import app.reader.util.ReaderUtils
import prefs.ReaderPrefs
import app.bitmap.ReadingProgressHelper
import app.config.ServerConfig
import app.bookcase.model.DeviceUtils

import kotlin.math.max
import kotlin.math.min

/**
 * Fragment for reading settings
 */
class ReadingSettingsFragment : BaseFragment(), FontSelectListener {

    /**
     * Page color radios: updatePageStyleRadio checks one of them from the stored style string, and
     * onCreateView gives each one a click listener built with the same ReaderPrefs instance.
     */
    lateinit var pageStyleWhiteRadio: RadioButton
    lateinit var pageStyleBlackRadio: RadioButton
    lateinit var pageStyleBeigeRadio: RadioButton
    /**
     * Built in onCreateView from the hosting activity. It is used there either to apply a stored
     * brightness percent or to read the system brightness when none is stored.
     */
    lateinit var systemBrightnessController: SearchHistoryHolder
    /**
     * Receives the whole generated page on each updatePreview call, replacing what it showed
     * before. JavaScript is enabled on it in onCreateView before the first load.
     */
    lateinit var previewWebView : WebView
    /**
     * Each of these two icons shows a checked or outline check-box drawable, chosen from a boolean
     * in the ReadInterfaceType preferences that defaults to true.
     */
    lateinit var showTopReadInterfaceImageView: ImageView
    lateinit var showBottomReadInterfaceImageView: ImageView
    /**
     * The three conversion radios. updateTranslateRadio checks one of them from the stored
     * transfer mode, and their click listeners carry codes 15, 16 and 17.
     */
    lateinit var translateNoneRadio: RadioButton
    lateinit var translateChsRadio: RadioButton
    lateinit var translateChtRadio: RadioButton
    /**
     * Its progress is kept on a 0–255 scale, converted in onCreateView from a brightness stored as
     * a percent.
     */
    lateinit var lightSeekBar: SeekBar
    lateinit var selectFontTextView: TextView
    /**
     * Used as a radio-like button. updateSelectedFontText clears its activated state each time it
     * runs, before it sets the font label.
     */
    lateinit var customFontRadioButton: Button
    /**
     * BrightnessSeekListener is shared by all three seek bars and tells them apart by the integer
     * passed with the fragment: 2 for font size, 0 for line height, and 1 for the brightness bar
     * set up in onCreateView.
     */
    val fontSizeSeekBarListener = BrightnessSeekListener(
        this,
        2
    )
    val lineHeightSeekBarListener = BrightnessSeekListener(
        this,
        0
    )
    /**
     * updateFontSizeControls sets these buttons' image alpha to 159 at a size limit and to 255
     * otherwise, and keeps the seek bar at the saved level.
     */
    lateinit var fontSizeIncreaseButton: ImageButton
    lateinit var fontSizeDecreaseButton: ImageButton
    lateinit var fontSizeSeekBar: SeekBar
    /**
     * updateLineHeightControls handles these three views the same way as the font-size controls,
     * using ReaderUtils limits.
     */
    lateinit var lineHeightIncreaseButton: ImageButton
    lateinit var lineHeightDecreaseButton: ImageButton
    lateinit var lineHeightSeekBar: SeekBar
    /**
     * Each radio group below is synced by its update method before its ReadingOptionListener is
     * attached, so the programmatic check does not fire the listener.
     */
    lateinit var contextLevelRadioGroup: RadioGroup
    lateinit var contextLevelDefaultRadio: RadioButton
    lateinit var contextLevelWideRadio: RadioButton
    lateinit var contextLevelWidestRadio: RadioButton
    lateinit var directionRadioGroup: RadioGroup
    lateinit var directionNoneRadio: RadioButton
    lateinit var directionHorizontalRadio: RadioButton
    lateinit var directionVerticalRadio: RadioButton
    lateinit var boldRadioGroup: RadioGroup
    lateinit var boldDefaultRadio: RadioButton
    lateinit var boldRadio: RadioButton
    lateinit var boldestRadio: RadioButton
    /**
     * Shows the checked drawable only when the stored indent level is exactly 1.
     */
    lateinit var indentIconView: ImageView
    lateinit var spineDirectionRadioGroup: RadioGroup
    lateinit var spineDirectionDefaultRadio: RadioButton
    lateinit var spineDirectionRtlRadio: RadioButton
    lateinit var spineDirectionLtrRadio: RadioButton
    companion object {
        const val NO_VALUE = 0
    }
    val hostContext: Context
        get() = context

    /**
     * Header containers, icons and content layouts for two sections. Tapping a container runs
     * ReaderSettingsClickListener with code 4 or code 5.
     */
    lateinit var aaViewContainer: ConstraintLayout
    lateinit var aaViewIcon: ImageView
    lateinit var aaViewContent: LinearLayout
    lateinit var settingViewContainer: ConstraintLayout
    lateinit var settingViewIcon: ImageView
    lateinit var settingViewContent: LinearLayout

    /**
     * 當有新的字型被選擇時
     */
    override fun onFontSelected(info: FontInfo) {
        // Writes the chosen font's id and sets the stored font index to -1. The label and preview
        // refreshes must come after these writes, because both re-read ReaderPrefs rather than
        // using info.
        val prefs = ReaderPrefs(context)
        prefs.setFontIndex(-1)
        prefs.setFontId(info.getId())
        updateSelectedFontText()
        updatePreview()
    }
    /**
     * Maps the stored transfer mode through ReaderUtils.toTransferMode. Any mode outside the three
     * named ones checks the "none" radio.
     */
    fun updateTranslateRadio() {
        val prefs = ReaderPrefs(context)
        when (ReaderUtils.toTransferMode(prefs.getTransferMode())) {
            ChineseTransferMode.DONT_TRANSFER ->
                translateNoneRadio.isChecked = true

            ChineseTransferMode.TRANSFER_ZHT ->
                translateChtRadio.isChecked = true

            ChineseTransferMode.TRANSFER_ZHS ->
                translateChsRadio.isChecked = true

            else ->
                translateNoneRadio.isChecked = true
        }
    }
    fun updateTopInterfaceIcon() {
        // The key is "top_visible" and defaults to true, so a screen that has never stored a value
        // shows the checked drawable.
        val readInterfacePrefs = context.getSharedPreferences("ReadInterfaceType", Context.MODE_PRIVATE)
        val isTopReadInterfaceVisible = readInterfacePrefs.getBoolean("top_visible", true)
        if(isTopReadInterfaceVisible){
            //show
            showTopReadInterfaceImageView.setImageDrawable(context.getDrawable(com.example.pubushow.R.drawable.ic_check_box_setting))
        } else {
            //hide
            showTopReadInterfaceImageView.setImageDrawable(context.getDrawable(com.example.pubushow.R.drawable.ic_check_box_outline_setting))
        }
    }
    fun updateBottomInterfaceIcon() {
        // Same as updateTopInterfaceIcon, but for the "bottom_visible" key, which also defaults to
        // true.
        val readInterfacePrefs = context.getSharedPreferences("ReadInterfaceType", Context.MODE_PRIVATE)
        val isBottomReadInterfaceVisible = readInterfacePrefs.getBoolean("bottom_visible", true)
        if(isBottomReadInterfaceVisible){
            //show
            showBottomReadInterfaceImageView.setImageDrawable(context.getDrawable(com.example.pubushow.R.drawable.ic_check_box_setting))
        } else {
            //hide
            showBottomReadInterfaceImageView.setImageDrawable(context.getDrawable(com.example.pubushow.R.drawable.ic_check_box_outline_setting))
        }
    }
    /**
     * Matches the stored style string exactly. Any other value, such as a different case or an
     * unknown name, falls back to checking the white radio.
     */
    fun updatePageStyleRadio() {
        val prefs = ReaderPrefs(context)
            when (prefs.getPageColorStyle()) {
                "BLACK" ->
                    pageStyleBlackRadio.isChecked = true

                "WHITE" ->
                    pageStyleWhiteRadio.isChecked = true

                "BEIGE" ->
                    pageStyleBeigeRadio.isChecked = true

                else ->
                    pageStyleWhiteRadio.isChecked = true
            }

    }
    /**
     * Dims the increase button at the maximum line height and the decrease button at the minimum,
     * then syncs the seek bar.
     */
    fun updateLineHeightControls() {
        //更新Line Height Icon顯示
        if (ReaderUtils.isMaxLineHeight(context.applicationContext)) {
            // imageAlpha runs from 0 to 255, so 159 draws the icon partly transparent and 255
            // draws it fully opaque.
            lineHeightIncreaseButton.imageAlpha = 159
        } else {
            lineHeightIncreaseButton.imageAlpha = 255
        }
        //更新Line Height Icon顯示
        if (ReaderUtils.isMinLineHeight(context)) {
            lineHeightDecreaseButton.imageAlpha = 159
        } else {
            lineHeightDecreaseButton.imageAlpha = 255
        }
        //更新Line Height拉条顯示
        lineHeightSeekBar.max = ReaderUtils.getMaxLineHeight(context.applicationContext)
        // The max is set before the progress because SeekBar clamps progress to the current max.
        // Setting them in the other order could cut a valid stored level down to the old max.
        lineHeightSeekBar.progress = ReaderUtils.clampLineHeight(context.applicationContext,
            ReaderUtils.getLineHeight(context.applicationContext)
        )
    }
    /**
     * Refreshes the font label from the stored font id. Ids -2 and -1 both show the default
     * string, and any other id shows the title of the matching FontManager entry.
     */
    fun updateSelectedFontText() {
        customFontRadioButton.isActivated = false

        val prefs = ReaderPrefs(context)
        val fontId = prefs.getFontId()

        if (fontId == -2 || fontId == -1) {
            selectFontTextView.text = context.getString(com.caldenor.library.R.string.Default)
        } else {
            // FontManager.lock.getSingleton() is called before each findFontById in this file, and
            // that order is kept everywhere.
            FontManager.lock.getSingleton()
            val fontInfo = FontManager.findFontById(context, fontId)
            selectFontTextView.text = fontInfo.getFontTitle(context)
        }
    }

    /**
     * 更新字型大小按鈕顯示
     */
    fun updateFontSizeControls() {
        //更新Text Size Icon顯示
        if (FontSizeHelper.isMaxFontSize(context.applicationContext)) {
            // Same alpha scheme as the line-height buttons: 159 at the size limit and 255
            // otherwise.
            fontSizeIncreaseButton.imageAlpha = 159
        } else {
            fontSizeIncreaseButton.imageAlpha = 255
        }
        //更新Text Size Icon顯示
        if (FontSizeHelper.isMinFontSize(context)) {
            fontSizeDecreaseButton.imageAlpha = 159
        } else {
            fontSizeDecreaseButton.imageAlpha = 255
        }
        //更新Text Size拉条顯示
        fontSizeSeekBar.max = FontSizeHelper.getMaxFontLevel(context.applicationContext)
        // As with line height, the max is set first. The progress is the level that FontSizeHelper
        // finds for the saved size, not the size itself.
        fontSizeSeekBar.progress = FontSizeHelper.findFontLevel(context.applicationContext,
            FontSizeHelper.getSavedFontSize(context.applicationContext)
        )
    }

    /**
     * Reads GlobalDirection, which defaults to 0. Values 0, 1 and 2 check the none, horizontal and
     * vertical radios. Any other value checks nothing and leaves the group as it was.
     */
    fun updateDirectionRadio() {
        val prefs = context.getSharedPreferences(
            "BookDirection",
            Context.MODE_PRIVATE
        )
        val direction = prefs.getInt("GlobalDirection", 0)

        if(direction == 0){
            directionNoneRadio.isChecked = true
        }
        if(direction == 1){
            directionHorizontalRadio.isChecked = true
        }
        if(direction == 2){
            directionVerticalRadio.isChecked = true
        }
    }
    /**
     * GlobalContextLevel defaults to 1 when missing. The stored int is matched against each
     * BookContextLevel's value field.
     */
    fun updateContextLevelRadio() {
        val prefs = context.getSharedPreferences(
            "BookContextLevel",
            Context.MODE_PRIVATE
        )
        val level = prefs.getInt(
            "GlobalContextLevel",
            1
        )
        // A stored number that matches no enum value falls back to DEFAULT. The when below then
        // covers every enum constant, so one radio is always checked.
        val levelValue = BookContextLevel.values()
            .firstOrNull { it.value == level } ?: BookContextLevel.DEFAULT

        when(levelValue) {
            BookContextLevel.DEFAULT -> {
                contextLevelDefaultRadio.isChecked = true
            }
            BookContextLevel.WIDE -> {
                contextLevelWideRadio.isChecked = true
            }
            BookContextLevel.WIDEST -> {
                contextLevelWidestRadio.isChecked = true
            }
        }
    }

    /**
     * Same lookup as updateContextLevelRadio, using BookBoldLevel and the GlobalBoldLevel key,
     * which defaults to 1.
     */
    fun updateBoldRadio() {
        val prefs = context.getSharedPreferences(
            "BookBoldLevel",
            Context.MODE_PRIVATE
        )
        val level = prefs.getInt(
            "GlobalBoldLevel",
            1
        )
        val levelValue = BookBoldLevel.values()
            .firstOrNull { it.value == level } ?: BookBoldLevel.DEFAULT

        when(levelValue) {
            BookBoldLevel.DEFAULT -> {
                boldDefaultRadio.isChecked = true
            }
            BookBoldLevel.BOLD -> {
                boldRadio.isChecked = true
            }
            BookBoldLevel.BOLDER -> {
                boldestRadio.isChecked = true
            }
        }
    }
    /**
     * GlobalIndentLevel defaults to -1. Only the value 1 shows the checked icon. The missing value
     * -1 and every other number show the outline, which matches updatePreview using 2em only for
     * 1.
     */
    fun updateIndentIcon() {
        val prefs = context.getSharedPreferences(
            "BookIndentLevel",
            Context.MODE_PRIVATE
        )
        val level = prefs.getInt("GlobalIndentLevel", -1)
        if(level == -1){
            indentIconView.setImageDrawable(context.getDrawable(com.example.pubushow.R.drawable.ic_check_box_outline_setting))

            return
        }
        if(level == 1){
            indentIconView.setImageDrawable(context.getDrawable(com.example.pubushow.R.drawable.ic_check_box_setting))
        } else {
            indentIconView.setImageDrawable(context.getDrawable(com.example.pubushow.R.drawable.ic_check_box_outline_setting))
        }

    }
    /**
     * GlobalSpineDirection defaults to 0. An unmatched value falls back to SpineDirection.DEFAULT
     * before the when picks a radio.
     */
    fun updateSpineDirectionRadio() {
        val prefs = context
            .getSharedPreferences("BookSpineDirection", Context.MODE_PRIVATE)
        val direction = prefs.getInt(
            "GlobalSpineDirection",
            0
        )
        val directionValue = SpineDirection.values()
            .firstOrNull { it.value == direction } ?: SpineDirection.DEFAULT

        when(directionValue) {
            SpineDirection.DEFAULT -> {
                spineDirectionDefaultRadio.isChecked = true
            }
            SpineDirection.RTL -> {
                spineDirectionRtlRadio.isChecked = true
            }
            SpineDirection.LTR -> {
                spineDirectionLtrRadio.isChecked = true
            }
        }
    }
    /**
     * Rebuilds the full sample page from current storage and loads it into previewWebView. It
     * reads the transfer mode, font, size, line height, direction, indent, margin, bold level and
     * colors in turn, then writes CSS and wraps it around a fixed text sample.
     */
    fun updatePreview() {
        val prefs = ReaderPrefs(context)
        val mainHandler = Handler()
        val transMode = ReaderUtils.toTransferMode(prefs.getTransferMode())

        // Uses one fixed HTML sample for TRANSFER_ZHS and another for every other mode, including
        // DONT_TRANSFER.
        val previewSrc = when (transMode) {
            ChineseTransferMode.TRANSFER_ZHS -> {
                "\n                        <p>Readora - \u7535\u5b50\u4e66\u8eba\u7740\u770b\u3001\u5f71\u97f3\u7acb\u5373\u64ad</p>\n                        <p>\uff0e\u9009\u62e9\u81ea\u7531\uff0c\u9605\u8bfb\u4e0d\u9650\u4e8e\u6b63\u7ecf\u516b\u767e\uff0c\u8d22\u7ecf\u3001\u5c0f\u8bf4\u3001\u6f2b\u753b\u3001\u5065\u8eab\u3001\u505a\u83dc\u4ec0\u4e48\u90fd\u4e0d\u5947\u602a</p>\n                        <p>\uff0e\u629b\u5f00\u7eb8\u672c\u9650\u5236\uff0c\u5c3d\u60c5\u89c2\u8d4f\u6742\u5fd7\u3001\u4e66\u7c4d\u3001\u6f2b\u753b\u91cc\u7684\u9ad8\u753b\u8d28\u56fe\u7247</p>\n                        <p>\uff0e\u968f\u5fc3\u6240\u6b32\uff0cPDF \u6216 EPUB\u3001\u5b57\u4f53\u4e0e\u80cc\u666f\u3001\u624b\u673a\u3001\u5e73\u677f\u3001\u6216\u7535\u5b50\u4e66\u9605\u8bfb\u5668\u91cf\u8eab\u8ba2\u5236</p>\n                        <p>\uff0e\u8d85\u8fc720\u4e07\u672c\u7545\u9500\u7ecf\u5178\u4e0e\u4e2a\u4eba\u51fa\u7248\u521b\u4f5c\uff0c\u60f3\u5750\u8005K\u4e66\u3001\u8eba\u7740\u770b\u5f71\u97f3\u3001\u7ad9\u7740\u6ed1\u9605\u4eab\u90fd\u53ef\u4ee5</p>\n                        <p>\uff0e\u968f\u65f6\u53ef\u4ee5\u5355\u672c\u3001\u591a\u672c\u8d2d\u4e70\uff0c\u6216\u8ba2\u9605\u300a\u9605\u4eab\u300b\u7545\u8bfb\u4e0a\u4e07\u4e66\u7c4d\u3001\u6742\u5fd7</p>\n                        "
            }

            else -> {
                "\n                        <p>Readora - \u96fb\u5b50\u66f8\u8eba\u8457\u770b\u3001\u5f71\u97f3\u7acb\u5373\u64ad</p>\n                        <p>\uff0e\u9078\u64c7\u81ea\u7531\uff0c\u95b1\u8b80\u4e0d\u9650\u65bc\u6b63\u7d93\u516b\u767e\uff0c\u8ca1\u7d93\u3001\u5c0f\u8aaa\u3001\u6f2b\u756b\u3001\u5065\u8eab\u3001\u505a\u83dc\u4ec0\u9ebc\u90fd\u4e0d\u5947\u602a</p>\n                        <p>\uff0e\u62cb\u958b\u7d19\u672c\u9650\u5236\uff0c\u76e1\u60c5\u89c0\u8cde\u96dc\u8a8c\u3001\u66f8\u7c4d\u3001\u6f2b\u756b\u88e1\u7684\u9ad8\u756b\u8cea\u5716\u7247</p>\n                        <p>\uff0e\u96a8\u5fc3\u6240\u6b32\uff0cPDF \u6216 EPUB\u3001\u5b57\u9ad4\u8207\u80cc\u666f\u3001\u624b\u6a5f\u3001\u5e73\u677f\u3001\u6216\u96fb\u5b50\u66f8\u95b1\u8b80\u5668\u91cf\u8eab\u8a02\u88fd</p>\n                        <p>\uff0e\u8d85\u904e20\u842c\u672c\u66a2\u92b7\u7d93\u5178\u8207\u500b\u4eba\u51fa\u7248\u5275\u4f5c\uff0c\u60f3\u5750\u8005K\u66f8\u3001\u8eba\u8457\u770b\u5f71\u97f3\u3001\u7ad9\u8457\u6ed1\u95b1\u4eab\u90fd\u53ef\u4ee5</p>\n                        <p>\uff0e\u96a8\u6642\u53ef\u4ee5\u55ae\u672c\u3001\u591a\u672c\u8cfc\u8cb7\uff0c\u6216\u8a02\u95b1\u300a\u95b1\u4eab\u300b\u66a2\u8b80\u4e0a\u842c\u66f8\u7c4d\u3001\u96dc\u8a8c</p>\n                        "
            }
        }

        val fontGroup = prefs.getFontType()

        // The three named built-in font types map to bundled asset files, CUSTOM_TEXT_FONT
        // resolves through FontManager, and every other type uses a default asset font.
        val fontFamilyPath = when (fontGroup) {
            TextFontType.HUAKANG_TEXT_FONT -> {
                // 使用字型的DFPT本機路徑
                "file:///android_asset/DFPT_M3_170605.ttf"
            }
            TextFontType.NOTOSERIFTC_TEXT_FONT -> {
                // 使用字型的Noto Serif TC本機路徑
                "file:///android_asset/NotoSerifTC-Regular.otf"
            }
            TextFontType.NOTOSANSTC_TEXT_FONT -> {
                // 使用字型的Noto Sans TC本機路徑
                "file:///android_asset/NotoSansTC-Regular.otf"
            }
            TextFontType.CUSTOM_TEXT_FONT -> {
                //use custom font file
                if (activity == null) return

                val prefs = ReaderPrefs(context)
                val fontId = prefs.getFontId()
                // Ids -2 and -1 mean no font has been picked, so the font with id 0 is previewed.
                // Any other id is looked up directly.
                if(fontId == -2 || fontId == -1) {
                    FontManager.lock.getSingleton()
                    val currentFont = FontManager.findFontById(context, 0)
                    // A local font is loaded from the app assets. A remote font is loaded by
                    // appending its file name to ServerConfig.fontUrlPrefix.
                    if (currentFont.isLocal) {
                        "file:///android_asset/" + currentFont.getFontFileName()
                    } else {
                        ServerConfig.fontUrlPrefix + currentFont.getFontFileName()
                    }
                } else {
                    FontManager.lock.getSingleton()
                    val currentFont = FontManager.findFontById(context, fontId)
                    if (currentFont.isLocal) {
                        "file:///android_asset/" + currentFont.getFontFileName()
                    } else {
                        ServerConfig.fontUrlPrefix + currentFont.getFontFileName()
                    }
                }
            }
            else -> {
                "file:///android_asset/KaiGenGothicTW-Normal.ttf"
            }
        }

        val density = context.resources.displayMetrics.density

        // Divides the stored size by the screen density to get the CSS pixel size. For example, 48
        // at density 3.0 gives 16.0px.
        val fontSizePx: Float =
            FontSizeHelper.getCurrentFontSize(context.applicationContext) / density

        // Stored line height level, limited to the device's maximum level
        val lineHeightContext = context.applicationContext
        // Clamps the stored level to 0..15 on tablets and 0..11 on other devices, with 4 used when
        // the key is missing. For example, a stored 13 on a phone becomes 11.
        val lineHeightLevel = max(
            min(
                lineHeightContext.getSharedPreferences("setting", Context.MODE_PRIVATE)
                    .getInt("Epub_content_lineheight", 4),
                if (DeviceUtils.isTablet(lineHeightContext)) 15 else 11
            ),
            0
        )
        // Turns the clamped level into a CSS line-height multiplier. The default level 4 gives
        // 1.6, and the phone cap of 11 gives 4.0.
        val previewLineHeight = when (lineHeightLevel) {
            0 -> 1.1f
            1 -> 1.2f
            2 -> 1.3f
            3 -> 1.4f
            4 -> 1.6f
            5 -> 1.8f
            6 -> 2.0f
            7 -> 2.3f
            8 -> 2.6f
            9 -> 3.0f
            10 -> 3.5f
            11 -> 4.0f
            12 -> 4.5f
            13 -> 4.8f
            14 -> 5.2f
            15 -> 5.5f
            else -> 1.5f
        }

        val direction = context.getSharedPreferences(
            "BookDirection",
            Context.MODE_PRIVATE
        ).getInt("GlobalDirection", 0)
        // Only direction 2 gives vertical writing. Values 0, 1 and any other value give
        // horizontal-tb.
        val writingMode = if (direction == 2) {
            "vertical-rl"
        } else {
            "horizontal-tb"
        }

        //Get from local settings: Text indentation and bolding for the content
        //文字縮排
        val bookIndentPrefs = context.getSharedPreferences(
            "BookIndentLevel",
            Context.MODE_PRIVATE
        )
        var indentLevel = bookIndentPrefs
            .getInt("GlobalIndentLevel", -1)
        var scale = 2
        // Level 1 gives "2em". The default -1 and every other value give "0em".
        if (indentLevel == 1) {
            //文字縮排兩格
            scale = 2
        } else {
            //文字縮排0格
            scale = 0
        }
        var textIndent = "${scale}em"

        val paddingPrefs = context.getSharedPreferences(
            "BookContextLevel", Context.MODE_PRIVATE
        )
        val level = paddingPrefs.getInt(
            "GlobalContextLevel",
            1
        )
        // A level that matches no BookContextLevel value uses DEFAULT. The side padding is 30
        // times its marginScale, so a scale of 1.5 would give "45.0px".
        val levelValue = BookContextLevel.values()
            .firstOrNull { it.value == level }
            ?: BookContextLevel.DEFAULT
        val sideMargin = levelValue.marginScale
        val leftRightMargin = "${30.0f * sideMargin}px"

        val boldPrefs = context.getSharedPreferences("BookBoldLevel", Context.MODE_PRIVATE)
        val boldLevel = boldPrefs.getInt(
            "GlobalBoldLevel",
            1
        )
        // The bold level is turned into a text-stroke width. DEFAULT gives "0.0px", BOLD gives
        // "0.3px" and BOLDER gives "0.7px", using Float.toString followed by "px".
        val boldLevelValue = BookBoldLevel.values()
            .firstOrNull { it.value == boldLevel }
            ?: BookBoldLevel.DEFAULT
        //0比較正常

        val boldPx = when (boldLevelValue) {
            BookBoldLevel.DEFAULT -> {
                0.0f
            }
            BookBoldLevel.BOLD -> {
                0.3f
            }
            BookBoldLevel.BOLDER -> {
                0.7f
            }
        }.toString() + "px"

        // The text and background colors both depend on the page style and the alternate-color
        // flag, so these two must be read together.
        val pageColorStyle = prefs.getPageColorStyle()
        val isAlternateColor = prefs.isAlternateColor()

        val textColor = ReadingProgressHelper.getPageTextColor(pageColorStyle, isAlternateColor)

        val backgroundColor = ReadingProgressHelper.getPageBackgroundColor(pageColorStyle, isAlternateColor)

        // The @font-face rule names the resolved font path 'MyCustomFont', and the body rule uses
        // that name. The body rule also applies every value computed above.
        val cssStyle = """
                   @font-face {
                        font-family: 'MyCustomFont';
                        src: url('$fontFamilyPath') format('truetype');
                   }
                   body {
                        font-size: ${fontSizePx}px;
                        line-height: ${previewLineHeight};
                        font-family: 'MyCustomFont';
                        writing-mode: $writingMode;
                        padding: 0px ${leftRightMargin};
                        -webkit-text-stroke: ${boldPx};
                        text-indent: ${textIndent};
                        background-color: $backgroundColor;
                        color: $textColor;
                   }
                   }
                   """

        // Puts the CSS into the head and the chosen sample into the body. A width=device-width
        // viewport is set so the CSS pixel sizes are not scaled as a desktop-width page.
        val htmlPrefix = """
                <html>
                <head>
                <meta name="viewport" content="width=device-width, initial-scale=1.0">
                <style>
                    $cssStyle
                </style>
                </head>
                <body>
                <p>$previewSrc</p>
                </body>
                </html>
                """

        previewWebView.loadDataWithBaseURL(
            "file:///android_asset/", htmlPrefix,
            "text/html", "utf-8", null
        )

        // For vertical-rl pages, the scroll is queued with post so it runs after the current UI
        // work. The large negative offset reaches the horizontal edge whatever the content width.
        if (writingMode == "vertical-rl"){
            previewWebView.post {
                previewWebView.scrollBy(-10000, 0)
            }
        }
    }

    /**
     * Each group of controls is found, then synced by its update method, then given listeners. The
     * integer passed to each listener class tells its shared handler which control fired.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Inflate the layout for this fragment
        val view = inflater.inflate(R.layout.fragment_settings_reading, container, false)
        val toolbar = view.findViewById<BaseGlobalToolBar>(com.example.pubushow.R.id.title_bar)
        toolbar.setBtnBackMode(getString(com.caldenor.library.R.string.SettingSegment1))
        // The back button uses handler code 11, and the reset button, made visible here, uses code
        // 12.
        toolbar.btnBack.setOnClickListener(ReaderSettingsClickListener(this, 11))

        val resetButton = toolbar.btnReset
        resetButton.visibility = View.VISIBLE
        resetButton.setOnClickListener(ReaderSettingsClickListener(this, 12))

        aaViewContainer = view.findViewById(R.id.clAaView)
        aaViewIcon = view.findViewById(R.id.ivAaViewIcon)
        aaViewContent = view.findViewById(R.id.ll_aa_view)
        settingViewContainer = view.findViewById(R.id.clSettingView)
        settingViewIcon = view.findViewById(R.id.ivSettingViewIcon)
        settingViewContent = view.findViewById(R.id.ll_setting_view)
        aaViewContainer.setOnClickListener(ReaderSettingsClickListener(this, 4))
        settingViewContainer.setOnClickListener(ReaderSettingsClickListener(this, 5))
        // Runs the code-4 handler right away. Fields assigned further down are not set yet at this
        // point, and reading an unset lateinit field throws.
        aaViewContainer.callOnClick()

        previewWebView = view.findViewById(R.id.webPreview)
        previewWebView.settings.javaScriptEnabled = true
        // The first preview is built as soon as the WebView exists, because updatePreview uses
        // only that view and storage.
        updatePreview()

        fontSizeIncreaseButton = view.findViewById(com.example.pubushow.R.id.btn_text_bigger)
        fontSizeDecreaseButton = view.findViewById(com.example.pubushow.R.id.btn_text_smaller)
        fontSizeSeekBar = view.findViewById(com.example.pubushow.R.id.text_size_seekbar)
        // The seek bar listener is attached before updateFontSizeControls sets max and progress,
        // unlike the radio groups, which are synced before their listeners.
        fontSizeSeekBar.setOnSeekBarChangeListener(fontSizeSeekBarListener)
        fontSizeIncreaseButton.setOnClickListener(ReaderSettingsClickListener(this, 7))
        fontSizeDecreaseButton.setOnClickListener(ReaderSettingsClickListener(this, 8))
        updateFontSizeControls()

        lineHeightIncreaseButton = view.findViewById(com.example.pubushow.R.id.btn_lineheight_bigger)
        lineHeightDecreaseButton = view.findViewById(com.example.pubushow.R.id.btn_lineheight_smaller)
        lineHeightSeekBar = view.findViewById(com.example.pubushow.R.id.lineheight_seekbar)
        lineHeightSeekBar.setOnSeekBarChangeListener(lineHeightSeekBarListener)
        lineHeightIncreaseButton.setOnClickListener(ReaderSettingsClickListener(this, 2))
        lineHeightDecreaseButton.setOnClickListener(ReaderSettingsClickListener(this, 3))
        updateLineHeightControls()

        selectFontTextView = view.findViewById(com.example.pubushow.R.id.tv_select_font)
        customFontRadioButton = view.findViewById(R.id.rb_customFont)
        customFontRadioButton.setOnClickListener(
            ReaderSettingsClickListener(this, 13)
        )
        // The font label is set only after both of the views it uses have been found.
        updateSelectedFontText()

        directionRadioGroup = view.findViewById(com.example.pubushow.R.id.radio_direction)
        directionNoneRadio = view.findViewById(R.id.rb_direction_none)
        directionHorizontalRadio = view.findViewById(com.example.pubushow.R.id.rb_horizontal)
        directionVerticalRadio = view.findViewById(com.example.pubushow.R.id.rb_vertical)
        updateDirectionRadio()
        // Attached after updateDirectionRadio so the initial check does not fire code 2. The
        // context level, bold and spine groups use codes 0, 1 and 3 in the same order.
        directionRadioGroup.setOnCheckedChangeListener(ReadingOptionListener(
            this,
            2
        ))

        contextLevelRadioGroup = view.findViewById(com.example.pubushow.R.id.radio_context_level)
        contextLevelDefaultRadio = view.findViewById(com.example.pubushow.R.id.rb_context_level_default)
        contextLevelWideRadio = view.findViewById(com.example.pubushow.R.id.rb_context_level_wide)
        contextLevelWidestRadio = view.findViewById(com.example.pubushow.R.id.rb_context_level_widest)
        updateContextLevelRadio()
        contextLevelRadioGroup.setOnCheckedChangeListener(ReadingOptionListener(
            this,
            0
        ))

        boldRadioGroup = view.findViewById(com.example.pubushow.R.id.radio_bold)
        boldDefaultRadio = view.findViewById(com.example.pubushow.R.id.rb_bold_default)
        boldRadio = view.findViewById(com.example.pubushow.R.id.rb_bold)
        boldestRadio = view.findViewById(com.example.pubushow.R.id.rb_bolder)
        updateBoldRadio()
        boldRadioGroup.setOnCheckedChangeListener(
            ReadingOptionListener(
                this,
                1
            )
        )

        //toggle for indent level
        indentIconView = view.findViewById(com.example.pubushow.R.id.btn_indent)
        updateIndentIcon()

        // A tap on the indent icon is handled with code 9. updateIndentIcon has already drawn the
        // icon from storage.
        indentIconView.setOnClickListener(ReaderSettingsClickListener(this, 9))

        translateNoneRadio = view.findViewById(com.example.pubushow.R.id.rb_none)
        translateChtRadio = view.findViewById(com.example.pubushow.R.id.rb_cht)
        translateChsRadio = view.findViewById(com.example.pubushow.R.id.rb_chs)
        updateTranslateRadio()

        // One ReaderPrefs instance is shared by the three conversion radios. Click listeners fire
        // only on user taps, so the earlier programmatic check does not trigger them.
        val prefs = ReaderPrefs(context)

        translateChsRadio.setOnClickListener(
            ReaderSettingsClickListener(prefs, this,
                15
            )
        )
        translateChtRadio.setOnClickListener(
            ReaderSettingsClickListener(prefs, this,
                16
            )
        )
        translateNoneRadio.setOnClickListener(
            ReaderSettingsClickListener(prefs, this,
                17
            )
        )

        spineDirectionRadioGroup = view.findViewById(com.example.pubushow.R.id.radio_spine_direction)
        spineDirectionDefaultRadio = view.findViewById(com.example.pubushow.R.id.rb_spine_direction_default)
        spineDirectionRtlRadio = view.findViewById(com.example.pubushow.R.id.rb_spine_direction_rtl)
        spineDirectionLtrRadio = view.findViewById(com.example.pubushow.R.id.rb_spine_direction_ltr)
        updateSpineDirectionRadio()
        spineDirectionRadioGroup.setOnCheckedChangeListener(
            ReadingOptionListener(
                this,
                3
            )
        )

        showTopReadInterfaceImageView = view.findViewById(R.id.btn_show_top_read_interface)
        updateTopInterfaceIcon()
        showTopReadInterfaceImageView.setOnClickListener(ReaderSettingsClickListener(this, 1))

        showBottomReadInterfaceImageView = view.findViewById(R.id.btn_show_bottom_read_interface)
        updateBottomInterfaceIcon()
        showBottomReadInterfaceImageView.setOnClickListener(ReaderSettingsClickListener(this, 14))

        // Must be created before the brightness bar setup below, which uses it in both branches.
        systemBrightnessController = SearchHistoryHolder(activity)
        lightSeekBar = view.findViewById<SeekBar>(R.id.text_light).apply {
            val prefs = ReaderPrefs(this@ReadingSettingsFragment.context)
            var curBrightnessRatePercent = prefs.getBrightness()
            // A stored value of -1 means no app brightness has been saved. Any other value is
            // treated as a percent and applied through the controller.
            if (prefs.getBrightness() != -1) {
                systemBrightnessController.applyBrightness(curBrightnessRatePercent)
            } else {
                val curBrightnessValue = systemBrightnessController.getSystemBrightness()
                // The system brightness is read on a 0–255 scale and turned into a percent. For
                // example, 128 becomes 0.502 and then rounds to 50.
                val curBrightnessRate = curBrightnessValue / 255.0f
                curBrightnessRatePercent = Math.round(curBrightnessRate * 100.0f)
            }
            // Converts the percent back to the bar's 0–255 scale. For example, 50 gives 127.5,
            // which Math.round makes 128.
            progress = Math.round(curBrightnessRatePercent / 100.0f * 255.0f)
        }
        // The listener is attached after the initial progress is set, so setting progress here
        // goes through no listener.
        lightSeekBar.setOnSeekBarChangeListener(BrightnessSeekListener(this, 1))

        pageStyleWhiteRadio = view.findViewById(com.example.pubushow.R.id.rb_white)
        pageStyleBlackRadio = view.findViewById(com.example.pubushow.R.id.rb_black)
        pageStyleBeigeRadio = view.findViewById(com.example.pubushow.R.id.rb_beige)
        updatePageStyleRadio()

        // A separate ReaderPrefs instance is shared by the three page style radios. Their codes
        // are 0 for black, 6 for white and 10 for beige.
        val pageStylePrefs = ReaderPrefs(context)

        pageStyleBlackRadio.setOnClickListener(
            ReaderSettingsClickListener(pageStylePrefs, this,
                0
            )
        )
        pageStyleWhiteRadio.setOnClickListener(
            ReaderSettingsClickListener(pageStylePrefs, this,
                6
            )
        )
        pageStyleBeigeRadio.setOnClickListener(
            ReaderSettingsClickListener(pageStylePrefs, this,
                10
            )
        )

        // Every lateinit view used by the update methods has been assigned by this point.
        return view
    }
}
