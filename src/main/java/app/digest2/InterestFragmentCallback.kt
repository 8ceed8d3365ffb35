/*
 * Acts as a callback that takes a result list from ChooseMySubscribeFragment and reacts depending
 * on the type it was built with. Type 0 updates the parent fragment. Any other type posts a
 * TaskRunner holding the result onto the fragment's UI thread.
 */
package app.digest2

import androidx.fragment.app.Fragment
import androidx.lifecycle.h0_2
import app.bookdetail.ui.TaskRunner
import com.caldenor.prisaria.fragment.allyoucanscroll.AllYouCanScrollFragment
import com.caldenor.prisaria.fragment.settings.SettingsManageInterestFragment

class InterestFragmentCallback(
    private val fragment: ChooseMySubscribeFragment,
    private val type: Int
) : Function1<ArrayList<*>, Unit> {
    override fun invoke(result: ArrayList<*>) {

        // The result list is used only in the branch for types other than 0.
        when (type) {
            0 -> {

                // A parent that is neither of these two fragments gets no update.
                if (fragment.getParentFragment() is AllYouCanScrollFragment) {
                    ((fragment.getParentFragment() as AllYouCanScrollFragment)
                        .refreshMemberState(fragment.context!!))
                } else if (fragment.getParentFragment() is SettingsManageInterestFragment) {
                    val settingsManageInterestFragment: Fragment =
                        fragment.getParentFragment() as SettingsManageInterestFragment

                    // Nothing is posted once the settings fragment has no activity.
                    if (settingsManageInterestFragment.getActivity() != null) {
                        settingsManageInterestFragment.getActivity()!!.runOnUiThread(
                            h0_2(
                                settingsManageInterestFragment,
                                8
                            )
                        )
                    }
                }
            }

            else -> {
                // The task is posted only while the fragment is attached to an activity.
                if (fragment.getActivity() != null) {
                    fragment.getActivity()!!.runOnUiThread(
                        TaskRunner(
                            7,
                            result,
                            fragment
                        )
                    )
                }
            }
        }
    }
}
