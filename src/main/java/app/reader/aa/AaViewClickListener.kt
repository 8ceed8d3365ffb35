/*
 * Handles clicks on EpubReaderAaView's controls, one listener instance per button, with kind
 * choosing the action. Kind 0 resets direction, indent, context level and bold level in
 * SharedPreferences, refreshes the view's selections and notifies mListener. Kinds 1 to 5 toggle
 * indent or step text size and line height through mListener, then rebuild the controls and the
 * percent label. Kind 6 dismisses the view's dialog, and any other kind opens the custom font
 * picker. Each branch writes preferences or calls the listener first and only then reads values
 * back to refresh the view, so the panel shows what was just stored.
 */
package app.reader.aa

import android.content.Context
import android.view.View
import com.caldenor.epubreader.EpubReaderPreviewActivity
import com.caldenor.epubreader.view.EpubReaderAaView
import com.caldenor.epubreader.view.SelectCustomFontView
import com.caldenor.view.CommonDialogBuilder as AlertDialogBuilder
import app.reader.settings.DialogCancelListener
import prefs.ReaderPrefs
import app.epub.html.FontSizeHelper
import app.reader.util.ReaderUtils

/** Click handling for the reader's appearance panel; [kind] selects the button. */
class AaViewClickListener(
    val aaView: EpubReaderAaView,
    val kind: Int
) : View.OnClickListener {
    override fun onClick(view: View) {

        val readerView = aaView
        when (kind) {
            0 -> {
                val activity: EpubReaderPreviewActivity? = if ((readerView.context is EpubReaderPreviewActivity)) (readerView.context as EpubReaderPreviewActivity) else null
                val defaultDirection = 0
                // Direction and indent are keyed by elementId, so this whole block, including the
                // global context level, is skipped when the id is null or empty; the bold reset
                // below runs either way.
                if ((readerView.elementId?.length ?: 0) > 0) {
                    val epubPrefs = readerView.context.getSharedPreferences("BookDirection", Context.MODE_PRIVATE)
                    // Direction 0 is stored as this book's reset value, and
                    // restoreDirectionSelection then reads it back to update the view.
                    epubPrefs.edit().putInt(readerView.elementId, defaultDirection).apply()
                    readerView.restoreDirectionSelection()
                    val epubContextLevelPrefs = readerView.context.getSharedPreferences("BookContextLevel", Context.MODE_PRIVATE)
                    epubContextLevelPrefs.edit().putInt("GlobalContextLevel", 1).apply()
                    readerView.restoreContextLevelSelection()
                    val indentLevelPrefs = readerView.context.getSharedPreferences("BookIndentLevel", Context.MODE_PRIVATE)
                    indentLevelPrefs.edit().putInt(readerView.elementId, 0).apply()
                    readerView.restoreIndentSelection()
                }
                val fontBoldPrefs = readerView.context.getSharedPreferences("BookBoldLevel", Context.MODE_PRIVATE)
                fontBoldPrefs.edit().putInt("GlobalBoldLevel", 1).apply()
                readerView.restoreBoldSelection()
                // The listener is told about the reset before the text size and line height
                // controls are rebuilt from the current values.
                readerView.mListener.onResetSettings()
                readerView.initTextSizeControls(readerView.context)
                readerView.initLineHeightControls(readerView.context)
                ReaderPrefs(readerView.context)
                readerView.updateSelectedFont()
            }
            1 -> {
                if ((readerView.elementId?.length ?: 0) > 0) {
                    val indentLevelPrefs = readerView.context.getSharedPreferences("BookIndentLevel", Context.MODE_PRIVATE)
                    val level = indentLevelPrefs.getInt(readerView.elementId, -1)
                    // Toggles indent: a missing entry (-1) or 0 becomes 1, and any other value
                    // becomes 0; e.g. a first click stores 1 and a second click stores 0.
                    indentLevelPrefs.edit().putInt(readerView.elementId, if ((level == -1 || level == 0)) 1 else 0).apply()
                    readerView.restoreIndentSelection()
                    readerView.mListener.onIndentChanged()
                }
            }
            2 -> {
                val activity: EpubReaderPreviewActivity? = if ((view.context is EpubReaderPreviewActivity)) (view.context as EpubReaderPreviewActivity) else null
                // Shrinking the text re-enables the bigger button. When onTextSmaller returns
                // true, the smaller button stops taking clicks until kind 3 makes it clickable
                // again.
                readerView.btnTextBigger.isClickable = true
                readerView.updateBtnTextBiggerAlpha(view.context, false)
                readerView.mostSmallLimit = readerView.mListener.onTextSmaller()
                if (readerView.mostSmallLimit) {
                    readerView.btnTextSmaller.isClickable = false
                }
                readerView.initTextSizeControls(readerView.context)
                // The label comes from the saved font size after the listener has changed it: the
                // size is mapped to a level, and the level to its percent text.
                val selectedLevel = FontSizeHelper.findFontLevel(readerView.context.applicationContext, FontSizeHelper.getSavedFontSize(readerView.context.applicationContext))
                readerView.showPercent(FontSizeHelper.getFontSizePercentText(readerView.context.applicationContext, selectedLevel))
            }
            3 -> {
                val activity: EpubReaderPreviewActivity? = if ((view.context is EpubReaderPreviewActivity)) (view.context as EpubReaderPreviewActivity) else null
                readerView.btnTextSmaller.isClickable = true
                readerView.updateBtnTextSmallerAlpha(view.context, false)
                // Mirrors kind 2: the smaller button is re-enabled, and a true result from
                // onTextBigger blocks further clicks on the bigger button.
                readerView.mostBigLimit = readerView.mListener.onTextBigger()
                if (readerView.mostBigLimit) {
                    readerView.btnTextBigger.isClickable = false
                }
                readerView.initTextSizeControls(readerView.context)
                val selectedLevel = FontSizeHelper.findFontLevel(readerView.context.applicationContext, FontSizeHelper.getSavedFontSize(readerView.context.applicationContext))
                readerView.showPercent(FontSizeHelper.getFontSizePercentText(readerView.context.applicationContext, selectedLevel))
            }
            4 -> {
                val activity: EpubReaderPreviewActivity? = if ((view.context is EpubReaderPreviewActivity)) (view.context as EpubReaderPreviewActivity) else null
                readerView.mListener.onLineHeightSmaller()
                readerView.initLineHeightControls(readerView.context)
                // The stored line height goes through clampLineHeight before it is turned into
                // percent text for the label.
                readerView.showPercent(ReaderUtils.getLineHeightPercent(readerView.context.applicationContext, ReaderUtils.clampLineHeight(readerView.context.applicationContext, ReaderUtils.getLineHeight(readerView.context.applicationContext))))
            }
            5 -> {
                val activity: EpubReaderPreviewActivity? = if ((view.context is EpubReaderPreviewActivity)) (view.context as EpubReaderPreviewActivity) else null
                readerView.mListener.onLineHeightBigger()
                readerView.initLineHeightControls(readerView.context)
                readerView.showPercent(ReaderUtils.getLineHeightPercent(readerView.context.applicationContext, ReaderUtils.clampLineHeight(readerView.context.applicationContext, ReaderUtils.getLineHeight(readerView.context.applicationContext))))
            }
            6 -> {
                // Does nothing when the view holds no dialog.
                readerView.dialog?.dismiss()
            }
            else -> {
                // Any kind not matched above opens SelectCustomFontView in a cancelable dialog
                // without padding. Cancelling runs DialogCancelListener kind 1 on this reader
                // view, and after show the font view is given a reference to the dialog.
                val selectCustomFontView = SelectCustomFontView(readerView.context, readerView)
                val builder = AlertDialogBuilder(readerView.context)
                builder.addContentWithoutPadding(selectCustomFontView)
                val alertDialog = builder.create()
                alertDialog.setCancelable(true)
                alertDialog.show()
                alertDialog.setOnCancelListener(DialogCancelListener(readerView, 1))
                selectCustomFontView.dialog = alertDialog
            }
        }
    }
}
