/*
 * Builds a reading-settings panel for an EPUB reader that shows the saved text size, line height,
 * font, page direction, context level, bold level and indent state, and forwards user changes to
 * an AaViewListener. Only the eight-argument constructor inflates the layout, binds every child
 * view, attaches the handlers and then restores each control from SharedPreferences, ReaderPrefs
 * and the size helpers. Both seekbars share the inner SeekBarListener, which passes the bar index
 * straight to the listener, while buttons and radio groups hand off to AaViewClickListener and
 * AaOptionListener with numeric codes. The mostBigLimit and mostSmallLimit flags keep the
 * text-size buttons dimmed at the ends of the range, and showPercent schedules a delayed
 * DispatchRunnable on a fresh Handler.
 */
package com.caldenor.epubreader.view

import android.content.Context
import android.os.Handler
import android.util.AttributeSet
import android.view.View
import android.widget.Button
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.RelativeLayout
import android.widget.SeekBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.caldenor.epubreader.epubReaderMVP.ChineseTransferMode
import com.caldenor.epubreader.epubReaderMVP.TextFontType
import com.caldenor.library.R
import com.caldenor.network.beans.FontInfo
import app.dialog2.BottomSheetDialog
import app.analytics.FontManager
import app.epub.html.FontSizeHelper
import prefs.ReaderPrefs
import app.reader.aa.AaOptionListener
import app.reader.aa.AaViewClickListener
import app.reader.aa.AaViewListener
import app.reader.aa.DispatchRunnable
import app.reader.aa.FontSelectListener
import app.reader.settings.BookBoldLevel
import app.reader.settings.BookContextLevel
import app.reader.util.AttributionIdentity
import app.reader.util.ReaderUtils

/**
 * Implements FontSelectListener so a font picker can hand a FontInfo back through onFontSelected.
 */
class EpubReaderAaView : LinearLayout, FontSelectListener {
    /**
     * Assigned before inflation in the full constructor, because the seekbar callbacks call it
     * while the controls are first initialised.
     */
    lateinit var mListener: AaViewListener;

    lateinit var btnTextSmaller: ImageButton;
    lateinit var btnTextBigger: ImageButton;
    lateinit var seekbarTextSize: SeekBar;

    lateinit var llLineHeight: LinearLayout;
    lateinit var btnLineHeightSmaller: ImageButton;
    lateinit var btnLineHeightBigger: ImageButton;
    lateinit var seekbarLineHeight: SeekBar;

    lateinit var rlFontDisableChangeOption: RelativeLayout;

    lateinit var hsFontChangeOption: ConstraintLayout;
    lateinit var tvSelectFont: TextView;
    lateinit var rbFontCustom: Button;

    lateinit var btnResetdefault: LinearLayout;

    lateinit var llDirection: LinearLayout
    lateinit var rgDirection: RadioGroup
    lateinit var rbDirectionNone: RadioButton
    lateinit var rbDirectionHorizontal: RadioButton
    lateinit var rbDirectionVertical: RadioButton

    lateinit var llContextLevel: LinearLayout
    lateinit var rgContextLevel: RadioGroup
    lateinit var rbContextLevelDefault: RadioButton
    lateinit var rbContextLevelWide: RadioButton
    lateinit var rbContextLevelWidest: RadioButton

    lateinit var llBold: LinearLayout;
    lateinit var rgBold: RadioGroup;
    lateinit var rbBoldDefault: RadioButton;
    lateinit var rbBold: RadioButton;
    lateinit var rbBolder: RadioButton;
    lateinit var btn_indent: ImageView;

    lateinit var tvPercent: TextView;
    lateinit var llTopView: View;
    /**
     * Replaced on every showPercent call, so only the newest instance holds a pending
     * DispatchRunnable.
     */
    var percentDelayHandler: Handler? = null;

    var dialog: BottomSheetDialog? = null;
    /**
     * True while the text-size level sits at its upper end; setMostBigLimit keeps it in step with
     * the alpha of btnTextBigger.
     */
    internal var mostBigLimit = false
    internal var mostSmallLimit = false
    /**
     * Null or empty hides the direction, context and bold rows and makes the direction and indent
     * restores return early; otherwise it is the per-book key in the BookDirection and
     * BookIndentLevel preferences.
     */
    @JvmField var elementId: String? = null


    /**
     * Binds no child views and sets no listener; the lateinit fields are assigned only by the
     * eight-argument constructor.
     */
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    fun setFontStyleListener() {
        // Click codes 0 to 7 are each given to exactly one control in this class; 7 marks the
        // custom font button.
        rbFontCustom.setOnClickListener(
            AaViewClickListener(
                this,
                7
            )
        );
    }

    fun setTextSizeControlListener() {
        // Text size:
        initTextSizeControls(context)
        btnTextSmaller.setOnClickListener(
            AaViewClickListener(
                this,
                2
            )
        );
        btnTextBigger.setOnClickListener(
            AaViewClickListener(
                this,
                3
            )
        );
    }

    fun setBookDirectionListener() {
        rgDirection.setOnCheckedChangeListener(
            AaOptionListener(
                this,
                2
            )
        );
    }

    /**
     * Dims each line-height button to alpha 159 of 255 when ReaderUtils reports the matching
     * limit, and gives it full alpha 255 otherwise.
     */
    fun initLineHeightControls(context: Context) {
        if (ReaderUtils.isMinLineHeight(context)) {
            btnLineHeightSmaller.imageAlpha = 159;
        } else {
            btnLineHeightSmaller.imageAlpha = 255;
        }
        if (ReaderUtils.isMaxLineHeight(context)) {
            btnLineHeightBigger.imageAlpha = 159;
        } else {
            btnLineHeightBigger.imageAlpha = 255;
        }
        // Max is set before progress so a saved value above the bar's previous max is not cut
        // down; the progress change then reaches onSetLineHeight through the attached listener.
        seekbarLineHeight.max = ReaderUtils.getMaxLineHeight(context)
        seekbarLineHeight.progress = ReaderUtils.clampLineHeight(
            context,
            ReaderUtils.getLineHeight(context)
        );
    }

    fun setLineHeightControlListener() {
        initLineHeightControls(context);
        btnLineHeightSmaller.setOnClickListener(
            AaViewClickListener(
                this,
                4
            )
        );
        btnLineHeightBigger.setOnClickListener(
            AaViewClickListener(
                this,
                5
            )
        );
    }

    inner class SeekBarListener(private var isTextSizeChange: Boolean = false) :
        SeekBar.OnSeekBarChangeListener {
        override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
            // fromUser is ignored, so progress set by the init methods reaches the listener
            // exactly like a drag.
            if (isTextSizeChange) {
                // Limits come straight from the bar position: 0 is the smallest and
                // seekbarTextSize.max is the largest. The seekbar index is the font level the
                // listener gets.
                setMostSmallLimit(progress <= 0)
                setMostBigLimit(progress >= seekbarTextSize.max)
                mListener.onSetTextSize(progress)
            } else {
                // Line-height changes touch no limit flags; the line-height button alpha is only
                // set in initLineHeightControls.
                mListener.onSetLineHeight(progress)
            }

        }

        override fun onStartTrackingTouch(seekBar: SeekBar?) {}

        override fun onStopTrackingTouch(seekBar: SeekBar?) {}

    }

    fun setResetStyleListener() {
        btnResetdefault.setOnClickListener(
            AaViewClickListener(
                this,
                0
            )
        );
    }


    fun initTextSizeControls(context: Context) {
        // These flags come from FontSizeHelper, but setting the progress below can overwrite them
        // through SeekBarListener, which judges only by bar position.
        setMostSmallLimit(FontSizeHelper.isMinFontSize(context));
        setMostBigLimit(FontSizeHelper.isMaxFontSize(context));
        // Example: with a max level of 8 and a saved size found at level 3, the bar shows 3 of 8
        // and neither button is dimmed; at level 8 btnTextBigger drops to alpha 159.
        var maxLevel = FontSizeHelper.getMaxFontLevel(context);
        seekbarTextSize.max = maxLevel;
        var fontLevel =
            FontSizeHelper.findFontLevel(context, FontSizeHelper.getSavedFontSize(context));
        seekbarTextSize.progress = fontLevel;
        updateBtnTextBiggerAlpha(context, mostBigLimit);
        updateBtnTextSmallerAlpha(context, mostSmallLimit);
    }

    /**
     * Only the flag decides the alpha: 159 at the limit, 255 otherwise.
     */
    fun updateBtnTextBiggerAlpha(context: Context?, mostBigLimit: Boolean) {
        if (mostBigLimit) {
            btnTextBigger.imageAlpha = 159;
        } else {
            btnTextBigger.imageAlpha = 255;
        }
    }

    fun updateBtnTextSmallerAlpha(context: Context?, mostSmallLimit: Boolean) {
        if (mostSmallLimit) {
            btnTextSmaller.imageAlpha = 159;
        } else {
            btnTextSmaller.imageAlpha = 255;
        }
    }

    constructor(
        context: Context,
        attrs: AttributeSet, defStyleAttr: Int
    ) : super(
        context,
        attrs,
        defStyleAttr
    )

    constructor(
        context: Context,
        listener: AaViewListener,
        textFontStyle: TextFontType,
        language: String,
        translationOptionPreferences: ChineseTransferMode,
        autoTranslate: Boolean,
        forceNoTranslate: Boolean,
        elementId: String
    ) : super(context) {
        this.elementId = elementId
        mListener = listener;

        // Inflates into this LinearLayout itself, so the findViewById calls below search the
        // panel's own children.
        View.inflate(context, R.layout.epub_reader_aa_view, this);

        ReaderPrefs(context);

        btnTextSmaller = findViewById(R.id.btn_text_smaller);
        btnTextBigger = findViewById(R.id.btn_text_bigger);
        seekbarTextSize = findViewById<SeekBar>(R.id.text_size_seekbar);
        // The true argument routes this bar's changes to onSetTextSize and the limit setters; the
        // line-height bar below uses the default false.
        seekbarTextSize.setOnSeekBarChangeListener(SeekBarListener(true));

        llLineHeight = findViewById(R.id.ll_lineheight_change);
        btnLineHeightSmaller = findViewById(R.id.btn_lineheight_smaller);
        btnLineHeightBigger = findViewById(R.id.btn_lineheight_bigger);
        seekbarLineHeight = findViewById<SeekBar>(R.id.lineheight_seekbar);
        seekbarLineHeight.setOnSeekBarChangeListener(SeekBarListener());

        rlFontDisableChangeOption = findViewById(R.id.rl_epub_font_disable_change);

        hsFontChangeOption = findViewById(R.id.hs_epub_font_change);
        tvSelectFont = findViewById(R.id.tv_select_font);
        rbFontCustom = findViewById(R.id.rb_custom_font);

        btnResetdefault = findViewById(R.id.btnResetdefault);

        llDirection = findViewById(R.id.ll_direction)
        rgDirection = findViewById(R.id.radio_direction)
        rbDirectionNone = findViewById(R.id.rb_none)
        rbDirectionHorizontal = findViewById(R.id.rb_horizontal)
        rbDirectionVertical = findViewById(R.id.rb_vertical)

        llContextLevel = findViewById(R.id.ll_context_level)
        rgContextLevel = findViewById(R.id.radio_context_level)
        rbContextLevelDefault = findViewById(R.id.rb_context_level_default)
        rbContextLevelWide = findViewById(R.id.rb_context_level_wide)
        rbContextLevelWidest = findViewById(R.id.rb_context_level_widest)

        llBold = findViewById(R.id.ll_bold)
        rgBold = findViewById(R.id.radio_bold);
        rbBoldDefault = findViewById(R.id.rb_bold_default);
        rbBold = findViewById(R.id.rb_bold);
        rbBolder = findViewById(R.id.rb_bolder);

        btn_indent = findViewById(R.id.btn_indent);

        tvPercent = findViewById(R.id.tv_percent);
        // Starts fully transparent; showPercent raises it to 1.
        tvPercent.alpha = 0f;

        llTopView = findViewById<LinearLayout>(R.id.ll_top);
        llTopView.setOnClickListener(AaViewClickListener(this, 6));

        // Per-book options are hidden without an element id
        if (elementId.isNullOrEmpty()) {
            llDirection.visibility = GONE
            llContextLevel.visibility = GONE
            llBold.visibility = GONE
        }

        // These calls must follow the findViewById block, since each reads lateinit views and
        // would throw UninitializedPropertyAccessException if run earlier.
        setFontStyleListener();
        setTextSizeControlListener();
        setLineHeightControlListener();
        setResetStyleListener();
        setBookDirectionListener();

        rgContextLevel.setOnCheckedChangeListener(AaOptionListener(this, 1));
        rgBold.setOnCheckedChangeListener(AaOptionListener(this, 0))
        btn_indent.setOnClickListener(AaViewClickListener(this, 1))

        // The font-change row starts hidden and the disabled notice visible; the language checks
        // below may swap them.
        hsFontChangeOption.visibility = GONE;
        rlFontDisableChangeOption.visibility = VISIBLE;

        var preferences = translationOptionPreferences;
        var forceNoTranslate = forceNoTranslate;
        var autoTranslate = autoTranslate;

        // Grouped as (neither Chinese check accepts the language) or forceNoTranslate, so either
        // case alone forces DONT_TRANSFER.
        if (!AttributionIdentity.isTraditionalChinese(language)
            && !AttributionIdentity.isSimplifiedChinese(language)
            || forceNoTranslate
        ) {
            preferences = ChineseTransferMode.DONT_TRANSFER;
        }
        // Chinese transfer applies only to Chinese books.
        autoTranslate = autoTranslate && (language.lowercase().contains("en")
                || AttributionIdentity.isTraditionalChinese(language))
                && preferences !== ChineseTransferMode.TRANSFER_ZHS;

        // The font chooser appears when autoTranslate survived, or when the language is simplified
        // Chinese and the mode is anything but TRANSFER_ZHT.
        if (autoTranslate || AttributionIdentity.isSimplifiedChinese(language) && preferences !== ChineseTransferMode.TRANSFER_ZHT) {
            hsFontChangeOption.visibility = VISIBLE;
            rlFontDisableChangeOption.visibility = GONE;
            invalidate();
        }
        // Restores run last, after every view and listener is in place; checking a radio button
        // here can fire the option listeners attached above.
        updateSelectedFont();
        restoreDirectionSelection()
        restoreContextLevelSelection();
        restoreBoldSelection();
        restoreIndentSelection();
    }

    fun restoreIndentSelection() {
        if (elementId.isNullOrEmpty()) return
        val sharedPreferences = context.getSharedPreferences(
            "BookIndentLevel",
            Context.MODE_PRIVATE
        )
        val globalIndent = sharedPreferences.getInt(
            "GlobalIndentLevel",
            -1
        )
        val savedIndent = sharedPreferences.getInt(elementId, -1)
        // The box shows checked when either the per-book value or the global value equals 1; any
        // other stored number, and the -1 default for a missing key, shows it unchecked.
        if (savedIndent != -1 && savedIndent == 1 || globalIndent != -1 && globalIndent == 1) {
            btn_indent.setImageDrawable(context.getDrawable(R.drawable.ic_check_box_setting))
        } else {
            btn_indent.setImageDrawable(context.getDrawable(R.drawable.ic_check_box_outline_setting))
        }
    }

    fun restoreDirectionSelection() {
        if (!elementId.isNullOrEmpty()) {
            var indexSelected = 0

            val sharedPreferences = context.getSharedPreferences(
                "BookDirection",
                Context.MODE_PRIVATE
            )
            val globalDirection = sharedPreferences.getInt(
                "GlobalDirection",
                -1
            )
            val savedDirection = sharedPreferences.getInt(elementId, -1)

            // The per-book value wins over the global one, and 0 is used when neither key exists.
            // Example: per-book missing (-1) and global 2 checks rbDirectionVertical; a stored 5
            // checks nothing and leaves the group unchanged.
            if (savedDirection != -1) {
                indexSelected = savedDirection;
            } else if (globalDirection != -1) {
                indexSelected = globalDirection;
            }
            if (indexSelected == 0) {
                rbDirectionNone.isChecked = true;
            }
            if (indexSelected == 1) {
                rbDirectionHorizontal.isChecked = true;
            }
            if (indexSelected == 2) {
                rbDirectionVertical.isChecked = true;
            }
        }
    }

    /**
     * Only the global key is read here, with a default of 1. A stored number that matches no
     * BookBoldLevel falls back to DEFAULT.
     */
    fun restoreBoldSelection() {
        var selectedLevel: BookBoldLevel? = null

        val sharedPreferences = context.getSharedPreferences(
            "BookBoldLevel",
            Context.MODE_PRIVATE
        )
        val globalBold = sharedPreferences.getInt(
            "GlobalBoldLevel",
            1
        )
        // Linear search by stored number; the first level whose value matches is taken.
        for (level in BookBoldLevel.values()) {
            if (level.value == globalBold) {
                selectedLevel = level
                break
            }
        }
        if (selectedLevel == null) selectedLevel = BookBoldLevel.DEFAULT

        if (selectedLevel == BookBoldLevel.DEFAULT) {
            rbBoldDefault.isChecked = true;
        }
        if (selectedLevel == BookBoldLevel.BOLD) {
            rbBold.isChecked = true;
        }
        if (selectedLevel == BookBoldLevel.BOLDER) {
            rbBolder.isChecked = true;
        }
    }

    /**
     * Unlike the direction and indent restores, this runs even when elementId is empty; it reads
     * only GlobalContextLevel, defaults to 1 and maps an unmatched number to DEFAULT.
     */
    fun restoreContextLevelSelection() {
        var selectedLevel: BookContextLevel? = null

        val sharedPreferences = context.getSharedPreferences(
            "BookContextLevel",
            Context.MODE_PRIVATE
        )
        val globalContextLevel = sharedPreferences.getInt(
            "GlobalContextLevel",
            1
        )

        for (level in BookContextLevel.values()) {
            if (level.value == globalContextLevel) {
                selectedLevel = level
                break
            }
        }
        if (selectedLevel == null) selectedLevel = BookContextLevel.DEFAULT

        if (selectedLevel == BookContextLevel.DEFAULT) {
            rbContextLevelDefault.isChecked = true;
        }
        if (selectedLevel == BookContextLevel.WIDE) {
            rbContextLevelWide.isChecked = true;
        }
        if (selectedLevel == BookContextLevel.WIDEST) {
            rbContextLevelWidest.isChecked = true;
        }
    }

    /**
     * The id is written first so updateSelectedFont reads the new value back; resetAa is called
     * between the write and the label refresh.
     */
    override fun onFontSelected(info: FontInfo) {
        ReaderPrefs(context).fontId = info.id;
        mListener.resetAa();
        updateSelectedFont();
    }

    /**
     * Keeps the flag and the button alpha together, so callers never need to update the alpha
     * separately.
     */
    fun setMostBigLimit(mostBigLimit: Boolean) {
        this.mostBigLimit = mostBigLimit;
        updateBtnTextBiggerAlpha(context, this.mostBigLimit);
    }

    fun setMostSmallLimit(mostSmallLimit: Boolean) {
        this.mostSmallLimit = mostSmallLimit;
        updateBtnTextSmallerAlpha(context, this.mostSmallLimit);
    }

    fun updateSelectedFont() {
        // The label is the title of whatever FontManager finds for the stored id.
        val fontId = ReaderPrefs(context).fontId
        tvSelectFont.setText(
            FontManager.findFontById(
                context,
                fontId
            ).getFontTitle(context)
        );
    }

    /**
     * Each call makes the label opaque, cancels every callback and message on the previous handler
     * and schedules a new DispatchRunnable, so only the last call's runnable runs, 5000 ms after
     * that call.
     */
    fun showPercent(percent: String?) {
        tvPercent.setText(percent);
        tvPercent.alpha = 1F;
        if (percentDelayHandler != null) {
            percentDelayHandler!!.removeCallbacksAndMessages(null);
        }
        percentDelayHandler = null;
        // Handler() with no argument binds to the calling thread's Looper, so this must be called
        // on a thread that has one, such as the main thread.
        percentDelayHandler = Handler();
        percentDelayHandler!!.postDelayed(DispatchRunnable(this, 0), 5000);
    }

    companion object {
        const val ZERO = 0
    }

}
