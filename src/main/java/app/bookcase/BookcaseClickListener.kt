/*
 * Routes clicks on the bookcase screen to the owning MyPubuContentFragment, which holds the shared
 * state: two lazily created content fragments (type 1 in the first container, type 2 in the
 * second), the current fragment and the current content type. With mode 0 it dispatches on the
 * view id to refresh, search, rack switching, folder editing, locking, selection and closing the
 * edit bar. Any other mode instead requests external storage write permission. Folder editing and
 * selection are refused with a toast while BookcaseSync.loaded is true.
 */
package app.bookcase

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.core.app.ActivityCompat
import account.ui.SelectionMode
import app.account2.BookcaseSync
import app.bookcase3.PasswordUnlockFragment
import app.cache2.ElementDetailHolder
import app.library.ContentType
import prefs.ReaderPrefs
import app.support.ToastHelper
import com.example.pubushow.R
import com.caldenor.prisaria.SearchActivity
import com.caldenor.prisaria.fragment.bookcase.BookcaseItemsModuleFragment
import com.caldenor.prisaria.fragment.mycontent.MyPubuContentFragment

/**
 * The mode is fixed at construction, so one instance either handles bookcase buttons or only
 * requests permission, never both.
 */
class BookcaseClickListener(private val fragment: MyPubuContentFragment, private val mode: Int) :
    View.OnClickListener {
    override fun onClick(view: View) {
        when (mode) {
            0 -> {
                when (view.id) {
                    R.id.btRefresh -> {
                        ToastHelper.showToast(
                            view.context,
                            20,
                            fragment.getString(R.string.SyncingPleaseWait)
                        )
                        // Refresh can run before either rack was opened, so the type-1 fragment is
                        // created and committed here the same way the book rack handler does it.
                        if (fragment.firstContentFragment == null) {
                            val rf =
                                BookcaseItemsModuleFragment()
                            val rfData = Bundle()
                            rfData.putInt("current_content_type", 1)
                            rf.arguments = rfData
                            fragment.firstContentFragment = rf
                            fragment
                                .commitChildFragment(
                                    rf,
                                    com.caldenor.prisaria.R.id.fl_first_content
                                )
                        }
                        // Defaults to the book rack when nothing is selected yet; the cast below
                        // requires currentFragment to be a BookcaseItemsModuleFragment.
                        if (fragment.currentFragment == null) {
                            fragment.currentFragment = fragment.firstContentFragment
                        }
                        (fragment.currentFragment as BookcaseItemsModuleFragment).refreshBookcase(
                            MyPubuContentAction(
                                fragment, 0
                            )
                        )
                    }

                    // Search is skipped entirely if either existing rack reports an empty folder
                    // state for the current content type; the index passed (1 or 2) says which
                    // rack is being checked.
                    R.id.btnSearch -> {
                        val mFirstFragment =
                            fragment.firstContentFragment
                        if (mFirstFragment != null && MyPubuContentFragment.isEmptyFolderState(
                                fragment.currentContentType,
                                1,
                                mFirstFragment
                            )
                        ) return
                        val mSecondFragment =
                            fragment.secondContentFragment
                        if (mSecondFragment != null && MyPubuContentFragment.isEmptyFolderState(
                                fragment.currentContentType,
                                2,
                                mSecondFragment
                            )
                        ) return
                        val bcSearchIt = Intent()
                        bcSearchIt.setClass(
                            fragment.context,
                            SearchActivity::class.java
                        )
                        bcSearchIt.putExtra(
                            "bookListType",
                            9
                        )
                        bcSearchIt
                            .putExtra(
                                "currentContentType",
                                fragment.currentContentType
                            )
                        bcSearchIt
                            .putExtra(
                                "searchContentType",
                                fragment.currentContentType.let {
                                    // Maps the current content type to the search scope, for
                                    // example 1 gives BOOK, 2 gives MEDIA and any other value such
                                    // as 0 gives BOOK_AND_MEDIA.
                                    when (it) {
                                        1 -> ContentType.BOOK
                                        2 -> ContentType.MEDIA
                                        else -> ContentType.BOOK_AND_MEDIA
                                    }
                                }
                            )
                        bcSearchIt.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION)
                        (fragment.context as Activity).startActivityForResult(
                            bcSearchIt,
                            0x64
                        )
                        // The flag is set after launching search and only when a current fragment
                        // exists.
                        if (fragment.currentFragment != null) {
                            fragment.currentFragment!!.pendingRefresh = true
                        }
                    }

                    // Switches to the book rack: it ensures the type-1 fragment exists, makes it
                    // current and reloads it only when the content type actually changes from
                    // something other than 1.
                    com.caldenor.prisaria.R.id.clBookRack -> {
                        if (fragment.firstContentFragment == null) {
                            val bf =
                                BookcaseItemsModuleFragment()
                            val sbData = Bundle()
                            sbData.putInt("current_content_type", 1)
                            bf.arguments = sbData
                            fragment.firstContentFragment = bf
                            fragment
                                .commitChildFragment(
                                    bf,
                                    com.caldenor.prisaria.R.id.fl_first_content
                                )
                        }
                        // The !! is safe here because the block above always fills
                        // firstContentFragment when it was null.
                        fragment.currentFragment = fragment.firstContentFragment!!
                        if (fragment.currentContentType != 1) {
                            fragment.currentContentType =
                                1
                            if (fragment.firstContentFragment != null) {
                                fragment.firstContentFragment!!
                                    .reloadBookcase()
                            }
                        }
                        // The edit bar, visible container and tab index 0 are updated together so
                        // they all agree on the book rack.
                        fragment.bookcaseEditBar
                            .setCurrentContentType(fragment.currentContentType)
                        fragment.showContent(0)
                        fragment.selectTab(0)
                        // Edit mode on the media rack is closed so it is not left active while
                        // hidden.
                        if (fragment.secondContentFragment != null) {
                            fragment.secondContentFragment!!.exitEditMode()
                        }
                        // Detail data held in the singleton is cleared on every rack switch, even
                        // when the rack was already showing.
                        ElementDetailHolder.getInstance().clear()
                        fragment.userInfoPref
                        ReaderPrefs.setBookRackFlag(false)
                    }

                    // Mirror of the book rack handler for the media rack: content type 2, the
                    // second container, and content and tab index 1.
                    com.caldenor.prisaria.R.id.clMediaRack -> {
                        if (fragment.secondContentFragment == null) {
                            val bf =
                                BookcaseItemsModuleFragment()
                            val sbData = Bundle()
                            sbData.putInt("current_content_type", 2)
                            bf.arguments = sbData
                            fragment.secondContentFragment = bf
                            fragment
                                .commitChildFragment(
                                    bf,
                                    com.caldenor.prisaria.R.id.fl_second_content
                                )
                        }
                        // Safe for the same reason as the book rack: the block above creates
                        // secondContentFragment if it was missing.
                        fragment.currentFragment = fragment.secondContentFragment!!
                        if (fragment.currentContentType != 2) {
                            fragment.currentContentType =
                                2
                            if (fragment.secondContentFragment != null) {
                                fragment.secondContentFragment!!
                                    .reloadBookcase()
                            }
                        }
                        fragment.bookcaseEditBar
                            .setCurrentContentType(fragment.currentContentType)
                        fragment.showContent(1)
                        fragment.selectTab(1)
                        // The book rack's edit mode is closed while the media rack is shown.
                        if (fragment.firstContentFragment != null) {
                            fragment.firstContentFragment!!.exitEditMode()
                        }
                        ElementDetailHolder.getInstance().clear()
                        fragment.userInfoPref
                        ReaderPrefs.setMediaRackFlag(false)
                    }

                    com.caldenor.prisaria.R.id.rl_bookcase_add_folder -> {
                        // BookcaseSync.instance is created if it is absent. While
                        // BookcaseSync.loaded is true, folder editing is blocked and the syncing
                        // toast is shown instead.
                        if (BookcaseSync.instance == null) {
                            BookcaseSync.instance = BookcaseSync()
                        }
                        // When not syncing, the edit bar receives the current content type, a
                        // FolderSettingListener and an action built with 1, where refresh uses 0.
                        if (BookcaseSync.loaded) ToastHelper.showToast(
                            view.context,
                            20,
                            view.context.getString(R.string.SyncingPleaseWait)
                        ) else fragment.bookcaseEditBar
                            .setFolderEditClick(
                                fragment.currentContentType,
                                FolderSettingListener(fragment),
                                MyPubuContentAction(
                                    fragment, 1
                                )
                            )
                    }

                    // Edit mode is exited before the lock click is evaluated; the unlock screen is
                    // shown only when setBookcaseLockClick returns true.
                    com.caldenor.prisaria.R.id.rl_bookcase_lock -> {
                        fragment.exitEditMode(false)
                        if (fragment.bookcaseEditBar
                                .setBookcaseLockClick()
                        ) {
                            fragment
                                .showSortMenu(PasswordUnlockFragment())
                        }
                    }

                    com.caldenor.prisaria.R.id.rl_bookcase_select -> {
                        if (BookcaseSync.instance == null) {
                            BookcaseSync.instance = BookcaseSync()
                        }
                        // Uses the same sync guard as folder editing; when it passes, stale detail
                        // data is cleared before selection mode starts with an empty string
                        // argument.
                        if (BookcaseSync.loaded) ToastHelper.showToast(
                            view.context,
                            20,
                            view.context.getString(R.string.SyncingPleaseWait)
                        ) else {
                            ElementDetailHolder.getInstance().clear()
                            fragment.enterMode(SelectionMode.SELECT_MODE, "")
                        }
                    }

                    // Closing the bar leaves edit mode with false, the same call the lock handler
                    // makes first.
                    com.caldenor.prisaria.R.id.rl_close_slidingdrawer_bar -> fragment.exitEditMode(false)
                }
            }

            else ->
                if (fragment.activity != null) {
                    // Runs only when the fragment is attached to an activity; the request code is
                    // 1.
                    ActivityCompat
                        .requestPermissions(
                            fragment.activity as Activity,
                            arrayOf(
                                Manifest.permission.WRITE_EXTERNAL_STORAGE
                            ), 1
                        )
                }
        }
    }
}
