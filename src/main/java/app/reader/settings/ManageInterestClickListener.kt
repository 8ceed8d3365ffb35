/*
 * Handles clicks on the manage-interest settings page. Action 0 hides the unconnected layout, and
 * any other action pops the page through a SettingActivity host.
 */
package app.reader.settings

import android.view.View
import com.caldenor.prisaria.SettingActivity
import com.caldenor.prisaria.fragment.settings.SettingsManageInterestFragment

class ManageInterestClickListener(
    private val fragment: SettingsManageInterestFragment,
    private val action: Int
) : View.OnClickListener {

    override fun onClick(v: View?) {
        when (action) {
            ACTION_UNCONNECTED_INTEREST -> {
                // Throws if unconnectLayout is still null when clicked, so the layout must be set
                // before this listener can fire.
                fragment.unconnectLayout!!.setVisibility(View.GONE)
            }

            // every other action leaves the page
            else -> {
                val activity = fragment.activity
                if (activity is SettingActivity) {
                    activity.popFragmentOrDelay()
                }
            }
        }
    }

    companion object {
        private const val ACTION_UNCONNECTED_INTEREST = 0
    }
}
