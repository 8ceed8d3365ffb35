/*
 * Sends every click on the reading-settings screen through one listener, with the branch in
 * onClick picked by the action code fixed at construction. Most branches store a setting, through
 * ReaderPrefs, FontSizeHelper, ReaderUtils or AnalyticsTracker or directly in named
 * SharedPreferences files. Each then calls the matching fragment update method and usually
 * refreshes the preview. The update calls always come after the write, so they run once the new
 * value is stored. The remaining branches switch between the two setting tabs, open dialogs or
 * leave the page.
 */
package app.reader.settings

import android.content.Context
import android.view.View
import app.analytics2.AnalyticsTracker
import app.epub.html.FontSizeHelper
import app.reader.util.ReaderUtils
import com.example.pubushow.R
import com.caldenor.prisaria.SettingActivity
import com.caldenor.epubreader.view.SelectCustomFontView
import com.caldenor.view.CommonDialogBuilder
import prefs.ReaderPrefs

/**
 * Click listener for the reading settings fragment; [action] selects the handled control.
 */
class ReaderSettingsClickListener(
    private val fragment: ReadingSettingsFragment,
    private val action: Int
) : View.OnClickListener {

    // prefs is not used
    constructor(prefs: ReaderPrefs, fragment: ReadingSettingsFragment, action: Int) : this(fragment, action)

    /**
     * Dispatches on the action code alone and never reads the clicked view v, so each listener
     * instance stands for exactly one control.
     */
    override fun onClick(v: View?) {
        when (action) {
            // Selects the AA tab: the left switch gets the selected background and its content
            // shows, while the right switch and the general content are deselected and hidden. The
            // next branch is its exact mirror, so edits must stay symmetric.
            ACTION_TOGGLE_AA_SETTING -> {
                fragment.aaViewContainer.setBackgroundResource(com.caldenor.prisaria.R.drawable.btn_shape_switch_left_selected)
                fragment.aaViewIcon.setSelected(true)
                fragment.aaViewContent.setVisibility(View.VISIBLE)
                fragment.settingViewContainer.setBackgroundResource(com.caldenor.prisaria.R.drawable.btn_shape_switch_right)
                fragment.settingViewIcon.setSelected(false)
                fragment.settingViewContent.setVisibility(View.GONE)
            }

            ACTION_TOGGLE_GENERAL_SETTING -> {
                fragment.aaViewContainer.setBackgroundResource(com.caldenor.prisaria.R.drawable.btn_shape_switch_left)
                fragment.aaViewIcon.setSelected(false)
                fragment.aaViewContent.setVisibility(View.GONE)
                fragment.settingViewContainer.setBackgroundResource(com.caldenor.prisaria.R.drawable.btn_shape_switch_right_selected)
                fragment.settingViewIcon.setSelected(true)
                fragment.settingViewContent.setVisibility(View.VISIBLE)
            }

            // The limit check wraps the whole branch, so a tap at the maximum does nothing, not
            // even a preview refresh. The other three size branches follow the same pattern
            // against their own min or max.
            ACTION_INCREASE_FONT_SIZE -> if (!FontSizeHelper.isMaxFontSize(fragment.hostContext.getApplicationContext())) {
                FontSizeHelper.increaseFontSize(fragment.hostContext.getApplicationContext())
                fragment.updateFontSizeControls()
                fragment.updatePreview()
            }

            ACTION_DECREASE_FONT_SIZE -> if (!FontSizeHelper.isMinFontSize(fragment.hostContext.getApplicationContext())) {
                FontSizeHelper.decreaseFontSize(fragment.hostContext.getApplicationContext())
                fragment.updateFontSizeControls()
                fragment.updatePreview()
            }

            ACTION_INCREASE_LINE_HEIGHT -> if (!ReaderUtils.isMaxLineHeight(fragment.hostContext.getApplicationContext())) {
                ReaderUtils.increaseLineHeight(fragment.hostContext.getApplicationContext())
                fragment.updateLineHeightControls()
                fragment.updatePreview()
            }

            ACTION_DECREASE_LINE_HEIGHT -> if (!ReaderUtils.isMinLineHeight(fragment.hostContext.getApplicationContext())) {
                ReaderUtils.decreaseLineHeight(fragment.hostContext.getApplicationContext())
                fragment.updateLineHeightControls()
                fragment.updatePreview()
            }

            // Toggles between 0 and 1, treating a missing key (-1) like 0. So -1 or 0 becomes 1, 1
            // becomes 0, and any other stored value such as 2 also becomes 0.
            ACTION_TOGGLE_INDENT_ICON -> {
                val indentPrefs = fragment.hostContext.getSharedPreferences("BookIndentLevel", Context.MODE_PRIVATE)
                val current = indentPrefs.getInt("GlobalIndentLevel", -1)
                val newState = if ((current == -1) || (current == 0)) 1 else 0
                indentPrefs.edit().putInt("GlobalIndentLevel", newState).apply()
                fragment.updateIndentIcon()
                fragment.updatePreview()
            }

            // The three background branches differ only in the theme string. They refresh just the
            // preview, not the page-style radio that the reset branch updates.
            ACTION_SET_BG_WHITE -> {
                ReaderPrefs.setBackgroundTheme("WHITE")
                fragment.updatePreview()
            }

            ACTION_SET_BG_BLACK -> {
                ReaderPrefs.setBackgroundTheme("BLACK")
                fragment.updatePreview()
            }

            ACTION_SET_BG_BEIGE -> {
                ReaderPrefs.setBackgroundTheme("BEIGE")
                fragment.updatePreview()
            }

            // Only a SettingActivity host can pop the page; under any other host, or when activity
            // is null, the click is ignored.
            ACTION_FINISH -> {
                val activity = fragment.activity
                if (activity is SettingActivity) {
                    activity.popFragmentOrDelay()
                }
            }

            // Writes each default and then calls that control's update method, so every control is
            // refreshed after its own value changes, and the preview is redrawn once at the end.
            ACTION_RESET_DEFAULT -> {
                ReaderPrefs(fragment.hostContext.getApplicationContext())
                // Font size
                FontSizeHelper.setFontSizeLevel(fragment.hostContext.getApplicationContext(), 2)
                fragment.updateFontSizeControls()
                // Line height
                ReaderUtils.setClampedLineHeight(fragment.hostContext.getApplicationContext(), 4)
                fragment.updateLineHeightControls()
                // Font selection
                ReaderPrefs.setSelectedFontIndex(-1)
                ReaderPrefs.setFontSource(0)
                fragment.updateSelectedFontText()
                // Global direction
                fragment.hostContext.getSharedPreferences("BookDirection", Context.MODE_PRIVATE).edit()
                    .putInt("GlobalDirection", 0).apply()
                fragment.updateDirectionRadio()
                // ContextLevel default 1
                fragment.hostContext.getSharedPreferences("BookContextLevel", Context.MODE_PRIVATE).edit()
                    .putInt("GlobalContextLevel", 1).apply()
                fragment.updateContextLevelRadio()
                // BoldLevel default 1
                fragment.hostContext.getSharedPreferences("BookBoldLevel", Context.MODE_PRIVATE).edit()
                    .putInt("GlobalBoldLevel", 1).apply()
                fragment.updateBoldRadio()
                // IndentLevel default 0
                fragment.hostContext.getSharedPreferences("BookIndentLevel", Context.MODE_PRIVATE).edit()
                    .putInt("GlobalIndentLevel", 0).apply()
                fragment.updateIndentIcon()
                // TranslateLevel default 0
                ReaderPrefs.setTranslateLevel(0)
                fragment.updateTranslateRadio()
                // SpineDirection default 1
                fragment.hostContext.getSharedPreferences("BookSpineDirection", Context.MODE_PRIVATE).edit()
                    .putInt("GlobalSpineDirection", 1).apply()
                fragment.updateSpineDirectionRadio()
                // Interface defaults: top/back/bottom => all visible = true
                fragment.hostContext.getSharedPreferences("ReadInterfaceType", Context.MODE_PRIVATE).edit()
                    .putBoolean("top_visible", true).apply()
                fragment.hostContext.getSharedPreferences("ReadInterfaceType", Context.MODE_PRIVATE).edit()
                    .putBoolean("back_visible", true).apply()
                // No icon update follows back_visible; only the top and bottom icons are
                // refreshed.
                fragment.updateTopInterfaceIcon()
                fragment.hostContext.getSharedPreferences("ReadInterfaceType", Context.MODE_PRIVATE).edit()
                    .putBoolean("bottom_visible", true).apply()
                fragment.updateBottomInterfaceIcon()
                // Page style default white
                ReaderPrefs.setBackgroundTheme("WHITE")
                fragment.updatePageStyleRadio()
                fragment.updatePreview()
            }

            ACTION_TOGGLE_TOP_INTERFACE -> {
                val tracker = AnalyticsTracker()
                // visible holds the value before the flip, so the !visible branch below runs when
                // top has just been turned on.
                val visible = AnalyticsTracker.isTopVisible(fragment.hostContext)
                AnalyticsTracker.setTopVisible(fragment.hostContext, !visible)
                fragment.updateTopInterfaceIcon()
                if (!visible) {
                    // 开启 top 时，一并开启 back
                    AnalyticsTracker.setBackVisible(fragment.hostContext, true)
                } else {
                    // 弹窗二次确认关闭 top 的影响
                    val builder = CommonDialogBuilder(fragment.hostContext)
                    // The top flag is already stored as hidden when this dialog appears. The
                    // positive button shows the No string and passes 0, and the negative shows Yes
                    // and passes 1. Because of setCancelable(false), the dialog ends only through
                    // one of these two listeners, which share tracker and fragment.
                    builder
                        .setTitle(R.string.hideBackButtonAlert)
                        .setMessage(R.string.hideBackButtonDesc)
                        .setPositiveButton(
                            R.string.hideBackButtonAlertNo,
                            DialogConfirmListener(tracker, fragment, 0)
                        )
                        .setNegativeButton(
                            R.string.hideBackButtonAlertYes,
                            DialogConfirmListener(tracker, fragment, 1)
                        )
                        .setCancelable(false).create().show()
                }
            }

            ACTION_TOGGLE_BOTTOM_INTERFACE -> {
                // A missing key reads as true, so the first tap on fresh preferences stores false.
                val bottom = fragment.hostContext.getSharedPreferences("ReadInterfaceType", Context.MODE_PRIVATE)
                    .getBoolean("bottom_visible", true)
                fragment.hostContext.getSharedPreferences("ReadInterfaceType", Context.MODE_PRIVATE).edit()
                    .putBoolean("bottom_visible", !bottom).apply()
                fragment.updateBottomInterfaceIcon()
            }

            ACTION_OPEN_FONT_SELECTOR -> {
                // Builds the font picker around the fragment and shows it in an unpadded dialog.
                // The dialog is then handed back to the view so the view holds a reference to it.
                val fontSelector = SelectCustomFontView(fragment.hostContext, fragment)
                val builder = CommonDialogBuilder(fragment.hostContext)
                builder.addContentWithoutPadding(fontSelector)
                val alertDialog = builder.create()
                alertDialog.setCancelable(true)
                alertDialog.show()
                // The cancel listener is attached after show(). Because the dialog was made
                // cancelable just above, a back press can trigger it.
                alertDialog.setOnCancelListener(DialogCancelListener(fragment, 0))
                fontSelector.dialog = alertDialog
            }

            // Direction buttons store translate level 1 for LTR and 2 for RTL. The else branch
            // stores 0, the same value the reset branch writes.
            ACTION_SET_DIRECTION_LTR -> {
                ReaderPrefs.setTranslateLevel(1)
                fragment.updatePreview()
            }

            ACTION_SET_DIRECTION_RTL -> {
                ReaderPrefs.setTranslateLevel(2)
                fragment.updatePreview()
            }

            // every other action resets the translate level
            else -> {
                ReaderPrefs.setTranslateLevel(0)
                fragment.updatePreview()
            }
        }
    }

    /**
     * Codes 0 through 16 each map to exactly one action and are not in branch order. A new action
     * needs an unused number, since the else branch catches unknown codes without any error.
     */
    companion object {
        private const val ACTION_TOGGLE_AA_SETTING = 4
        private const val ACTION_TOGGLE_GENERAL_SETTING = 5
        private const val ACTION_INCREASE_FONT_SIZE = 7
        private const val ACTION_DECREASE_FONT_SIZE = 8
        private const val ACTION_INCREASE_LINE_HEIGHT = 2
        private const val ACTION_DECREASE_LINE_HEIGHT = 3
        private const val ACTION_TOGGLE_INDENT_ICON = 9
        private const val ACTION_SET_BG_WHITE = 6
        private const val ACTION_SET_BG_BLACK = 0
        private const val ACTION_SET_BG_BEIGE = 10
        private const val ACTION_FINISH = 11
        private const val ACTION_RESET_DEFAULT = 12
        private const val ACTION_TOGGLE_TOP_INTERFACE = 1
        private const val ACTION_TOGGLE_BOTTOM_INTERFACE = 14
        private const val ACTION_OPEN_FONT_SELECTOR = 13
        private const val ACTION_SET_DIRECTION_LTR = 15
        private const val ACTION_SET_DIRECTION_RTL = 16
    }
}
