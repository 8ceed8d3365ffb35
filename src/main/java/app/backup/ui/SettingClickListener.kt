/*
 * Handles clicks on a backup settings screen, choosing what to do from the action code fixed at
 * construction, so one listener class serves several buttons. Codes 0 to 3 either close the screen
 * through the host activity, open confirmation dialogs owned by the fragment, or call the
 * fragment's view model directly. Any other code flips a stored auto-sync flag and refreshes the
 * icon on the UI thread. All state lives in the fragment, its view model and shared preferences,
 * so the fragment must be attached when a click arrives, because requireContext and resources fail
 * otherwise.
 */
package app.backup.ui

import android.view.View
import android.content.Context
import app.account2.LoginManager
import com.google.firebase.analytics.FirebaseAnalytics
import com.caldenor.prisaria.SettingActivity
import com.caldenor.network.beans.BackupInfoBean
import app.download.BookDownloader
import app.support.ToastHelper
import app.support.TypedCallback

class SettingClickListener (
    val fragment: BackupNoteAndHighlightFragment,
    val action: Int
) : View.OnClickListener {

    override fun onClick(view: View?) {
        when(action) {
            0 -> {
                val activity = fragment.activity
                // Only a SettingActivity host pops; under any other activity, or when the fragment
                // is detached and activity is null, the click does nothing.
                if (activity is SettingActivity) {
                    activity.popFragmentOrDelay()
                }
            }
            1 -> {
                // When syncProgress holds no value the cast yields null, so bean?.date is null,
                // which is not equal to the empty string, and the dialog branch runs.
                val bean: BackupInfoBean? = fragment.viewModel.syncProgress.value as BackupInfoBean?
                // Ask for confirmation unless the backup info has an empty date
                if (bean?.date != "") {
                    fragment.backupDialog.showConfirmDialog(fragment.backupBtnTitleText.text.toString(),
                        fragment.resources.getString(com.caldenor.library.R.string.backupNotesAndHighlightsConfirmation),
                        fragment.resources.getString(com.caldenor.prisaria.R.string.OK),
                        fragment.resources.getString(com.example.pubushow.R.string.Cancel),
                        FragmentTag(fragment, 1),
                        TypedCallback(20))
                } else {
                    // Reached only when the bean exists and its date is exactly the empty string.
                    fragment.viewModel.syncAll()
                }
                // Logged on every click with this code, whether the dialog opened or syncAll ran
                // directly.
                FirebaseAnalytics.getInstance(fragment.requireContext()).logEvent("backup_notes", null)
            }
            2 -> {
                // Same null and empty-date rule as for code 1: a missing value also opens the
                // dialog.
                val bean: BackupInfoBean? = fragment.viewModel.syncProgress.value as BackupInfoBean?
                if (bean?.date != "") {
                    fragment.restoreDialog.showConfirmDialog(fragment.restoreBtnTitleText.text.toString(),
                        fragment.resources.getString(com.caldenor.library.R.string.restoreNotesAndHighlightsConfirmation),
                        fragment.resources.getString(com.caldenor.prisaria.R.string.OK),
                        fragment.resources.getString(com.example.pubushow.R.string.Cancel),
                        FragmentTag(fragment, 0),
                        TypedCallback(20))
                } else {
                    fragment.viewModel.startUploads()
                }
                FirebaseAnalytics.getInstance(fragment.requireContext()).logEvent("restore_notes", null)
            }
            3 -> {
                // Connectivity is checked before login, so an offline user sees only the network
                // toast, even when logged out.
                if(!BookDownloader.getInstance().isNetworkConnected(fragment.requireContext())){
                    ToastHelper.showToast(fragment.requireContext(), 1, fragment.resources.getString(com.example.pubushow.R.string.neednetwork))
                }else if(!LoginManager.getInstance().isLoggedIn(fragment.context)){
                    ToastHelper.showToast(fragment.requireContext(), 1,fragment.resources.getString(com.example.pubushow.R.string.notlogin))
                }else {
                    // Unlike codes 1 and 2, this dialog depends on connectivity and login rather
                    // than on syncProgress, and no analytics event is logged.
                    fragment.syncDialog.showConfirmDialog(fragment.resources.getString(com.caldenor.library.R.string.syncNotesAndHighlights),
                        fragment.resources.getString(com.caldenor.library.R.string.syncNotesAndHighlightsConfirmation),
                        fragment.resources.getString(com.caldenor.prisaria.R.string.OK),
                        fragment.resources.getString(com.example.pubushow.R.string.Cancel),
                        FragmentTag(fragment, 2),
                        TypedCallback(20))
                }
            }
            else -> {
                // Toggle background auto sync
                val pref = fragment.context.getSharedPreferences("SP_BACKGROUND_AUTO_SYNC", Context.MODE_PRIVATE)
                // A missing key counts as enabled, so on a fresh install the first click disables
                // auto sync.
                val enabled = pref.getBoolean("SP_BACKGROUND_AUTO_SYNC", true)
                if(enabled) {
                    ToastHelper.showToast(fragment.context, 10, fragment.resources.getString(com.caldenor.library.R.string.disabled))
                    // apply() writes asynchronously, so the icon update posted next does not wait
                    // for the value to reach disk.
                    pref.edit().putBoolean("SP_BACKGROUND_AUTO_SYNC", false).apply()
                    fragment.activity?.runOnUiThread(AutoSyncIconRunnable(fragment, 0))
                } else {
                    ToastHelper.showToast(fragment.context, 10, fragment.resources.getString(com.caldenor.library.R.string.enabled))
                    pref.edit().putBoolean("SP_BACKGROUND_AUTO_SYNC", true).apply()
                    fragment.activity?.runOnUiThread(AutoSyncIconRunnable(fragment, 1))
                }
            }
        }
    }
}
