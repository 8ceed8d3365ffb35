/*
 * Routes clicks from the bookcase screen to actions on the owning MyPubuBookcaseFragment, choosing
 * by the listener's mode and the clicked view's id. Tab buttons set the fragment's currentFragment
 * and then call updateTabs and showTab with the same index. The track and favorite child fragments
 * are created only on their first use. Edit-bar buttons check the shared BookcaseSync state and
 * the ElementDetailHolder selection before entering select or edit mode. The search button starts
 * SearchActivity for a result, and the lock button may open a password fragment.
 */
package app.bookcase3

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.view.View
import app.cache2.ElementDetailHolder
import fcmtoken.RefreshListener
import com.example.pubushow.R
import com.caldenor.prisaria.R.id as ViewIds
import com.caldenor.prisaria.SearchActivity
import com.caldenor.prisaria.fragment.bookcase.BookcaseItemsModuleFragment
import com.caldenor.prisaria.fragment.bookcase.DigestFavoriteFragment
import com.caldenor.prisaria.fragment.bookcase.MyPubuBookcaseFragment
import app.digest.BaseFragment
import app.bookdetail.ui.FolderManager
import account.ui.SelectionMode
import androidx.core.app.ActivityCompat
import app.support.ToastHelper
import app.account2.BookcaseSync

/**
 * The mode is fixed at construction, so a view that should trigger the permission request needs
 * its own instance with a nonzero mode.
 */
class BookcaseClickListener2(val fragment: MyPubuBookcaseFragment, val mode: Int) : View.OnClickListener {

    override fun onClick(view: View) {
        // mode 0 handles the bookcase toolbar buttons, any other mode asks for storage permission
        when (mode) {
            0 -> {
                when (view.id) {
                    ViewIds.rl_close_slidingdrawer_bar -> {
                        fragment.closeEditBar(false)
                    }
                    R.id.btnSearch -> {
                        // 手機書櫃搜尋書籍
                        if (BookcaseSync.instance == null) {
                            BookcaseSync.instance = BookcaseSync()
                        }
                        // Search is refused only while the sync is active and the bookcase list is
                        // known to be empty; a null list, as when there is no bookcase fragment,
                        // lets the search go ahead.
                        if (BookcaseSync.instance!!.active) {
                            val bookList = fragment.bookcaseFragment?.bookList
                            if (bookList != null && bookList.size == 0) {
                                ToastHelper.showToast(fragment.context, 20, fragment.getString(com.caldenor.library.R.string.bookcase_nobook))
                                return
                            }
                        }

                        // fragment.context must be an Activity, since the cast throws otherwise;
                        // request code 100 is how the activity recognizes this search in its
                        // result callback.
                        val activity = fragment.context as Activity
                        val i = Intent()
                        i.setClass(fragment.context, SearchActivity::class.java)
                        i.putExtra("bookListType", fragment.bookListType)
                        i.putExtra("channelId", BaseFragment.channelId)
                        i.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION)
                        activity.startActivityForResult(i, 100)
                    }
                    ViewIds.btn_bookcase -> {
                        // Tapping the tab that is already shown returns early, so updateTabs and
                        // showTab are not run again.
                        if (fragment.currentFragment is BookcaseItemsModuleFragment) {
                            return
                        }
                        // Unlike the track and favorite fragments below, the bookcase child
                        // fragment must already exist; if it is null, this line throws.
                        val bookcaseFragment = fragment.bookcaseFragment!!
                        fragment.currentFragment = bookcaseFragment

                        val TAB_INDEX_BOOKCASE = 0
                        fragment.updateTabs(TAB_INDEX_BOOKCASE)
                        fragment.showTab(TAB_INDEX_BOOKCASE)
                    }
                    ViewIds.btn_tracklist -> {
                        if (fragment.currentFragment is TrackFragment) {
                            return
                        }

                        // The child fragment is created and committed into its container only on
                        // the first tap; later taps reuse that instance and only switch tabs.
                        if (fragment.trackFragment == null) {
                            fragment.trackFragment = TrackFragment()
                            fragment.commitChildFragment(fragment.trackFragment, ViewIds.fragment_track_container)
                        }
                        fragment.currentFragment = fragment.trackFragment!!

                        val TAB_INDEX_TRACK = 1
                        fragment.updateTabs(TAB_INDEX_TRACK)
                        fragment.showTab(TAB_INDEX_TRACK)
                    }
                    ViewIds.btn_favorite_list -> {
                        if (fragment.currentFragment is DigestFavoriteFragment) {
                            return
                        }

                        if (fragment.digestFragment == null) {
                            fragment.digestFragment = DigestFavoriteFragment()
                            fragment.commitChildFragment(fragment.digestFragment, ViewIds.fragment_favorite_container)
                        }
                        fragment.currentFragment = fragment.digestFragment!!

                        val TAB_INDEX_FAVORITE = 2
                        fragment.updateTabs(TAB_INDEX_FAVORITE)
                        fragment.showTab(TAB_INDEX_FAVORITE)
                    }
                    ViewIds.rl_bookcase_select -> {
                        if (BookcaseSync.instance == null) {
                            BookcaseSync.instance = BookcaseSync()
                        }
                        // While BookcaseSync.loaded is set, selection is refused with a wait
                        // toast, so select mode cannot start during a sync.
                        if (BookcaseSync.loaded) {
                            ToastHelper.showToast(view.context, 20, view.context.getString(R.string.SyncingPleaseWait))
                            return
                        }

                        // Clearing the shared holder first makes select mode start with nothing
                        // chosen rather than with earlier picks.
                        ElementDetailHolder.getInstance().clear()
                        fragment.enterMode(SelectionMode.SELECT_MODE, "")
                    }
                    ViewIds.rl_bookcase_add_folder -> {
                        if (BookcaseSync.instance == null) {
                            BookcaseSync.instance = BookcaseSync()
                        }
                        if (BookcaseSync.loaded) {
                            ToastHelper.showToast(view.context, 20, view.context.getString(R.string.SyncingPleaseWait))
                            return
                        }

                        // With nothing selected, this button opens the create-folder dialog and
                        // closes the edit bar; with a selection it switches to edit mode instead.
                        val results = ElementDetailHolder.getInstance().details
                        if (results.size == 0) {
                            fragment.showAddButton()
                            FolderManager.getInstance().showCreateDialog(fragment.defaultContentType, fragment.activity, RefreshListener(fragment, 17))
                            fragment.closeEditBar(true)
                        } else {
                            fragment.enterMode(SelectionMode.EDIT_MODE, "")
                        }
                    }
                    ViewIds.rl_bookcase_lock -> {
                        // The edit bar closes before the lock click is handled, and the unlock
                        // fragment is shown only when setBookcaseLockClick returns true.
                        fragment.closeEditBar(false)

                        if (fragment.bookcaseEditBar.setBookcaseLockClick()) {
                            val unlockFragment = PasswordUnlockFragment()
                            fragment.showSortMenu(unlockFragment)
                        }
                    }
                }
            }
            else -> if (fragment.activity != null) {
                // Request code 1 identifies this request in the activity's permission result
                // callback; nothing is requested while the fragment has no activity.
                ActivityCompat.requestPermissions(fragment.activity!!, arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE), REQUEST_STORAGE_PERMISSION)
            }
        }
    }

    companion object {
        private const val REQUEST_STORAGE_PERMISSION = 1
    }
}
