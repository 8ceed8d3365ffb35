/*
 * Lists the bookcase items of one folder or one book series, chosen by the "folder_title" or
 * "book_series" extra; the folder wins if both are present, and with neither the activity finishes
 * at once. The list is a BookcaseItemsModuleFragment built by FontCacheHelper with a key naming
 * the source; it is placed in fl_content and kept in contentFragment for later results. Of the
 * BookcaseActions callbacks, setMode and enterMode launch a new activity through BookcaseUtils,
 * and clearSelection calls into the fragment. A returned result can open a chosen element or swap
 * the screen to a series in place.
 */
package com.caldenor.prisaria

import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import account.ui.BookcaseUtils
import account.ui.SelectionMode
import app.bookcase3.BookcaseActions
import app.bookcase3.BookcaseLoginFragment
import app.bookcase3.PasswordUnlockFragment
import app.fontcache.FontCacheHelper
import app.support.FragmentTransactions
import com.caldenor.base.BaseGlobalToolBar
import com.caldenor.prisaria.base.BasePubuActivity
import com.caldenor.prisaria.fragment.bookcase.BookcaseItemsModuleFragment
import com.caldenor.network.beans.sub.ElementDetail
import text.TitleFormatter

class MyBookcaseFolderBooksActivity : BasePubuActivity(), BookcaseActions {
    private lateinit var title_bar: BaseGlobalToolBar
    var contentFragment: BookcaseItemsModuleFragment? = null
    private val navigator = BookcaseUtils()

    override fun setEditable(editable: Boolean) {
    }

    /**
     * Has no effect until onCreate has created the fragment.
     */
    override fun clearSelection() {
        if (contentFragment != null) {
            contentFragment!!.showEditBar()
        }
    }

    /**
     * The content type comes from this activity's own intent, defaulting here to -1, while
     * onCreate defaults the same extra to 1.
     */
    override fun enterMode(mode: SelectionMode?, folderName : String) {
        startActivity(
            navigator.createFolderIntent(
                context, mode, folderName, intent.getIntExtra(
                    "current_content_type", -1
                )
            )
        )
    }

    /**
     * The given mode is ignored; it always opens select mode with an empty folder name.
     */
    override fun setMode(mode: SelectionMode?) {
        enterMode(SelectionMode.SELECT_MODE, "")
    }

    override fun onBookClick(data: BookcaseLoginFragment?) {
    }

    override fun exitSelectMode() {
    }

    override fun showSortMenu(fragment: PasswordUnlockFragment?) {
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_my_bookcase_folder_books)
        title_bar = findViewById<BaseGlobalToolBar>(R.id.title_bar)

        val folderTitle = intent.getStringExtra("folder_title")
        val bookSeriesName = intent.getStringExtra("book_series")
        val contentCount = intent.getIntExtra("all_booklist_size", 0)
        val contentType = intent.getIntExtra("current_content_type", 1)


        if (folderTitle != null) {
            // The title is passed through TitleFormatter; a null result becomes an empty title for
            // both the toolbar and the fragment.
            val decodedFolderTitle =
                TitleFormatter.formatTitle(folderTitle) ?: ""

            // The last listener argument is 1 for a folder and 0 for a series, as in the series
            // branches below.
            title_bar.setBtnBackAndSearchMode(
                decodedFolderTitle,
                BookcaseFolderClickListener(
                    this, contentCount, contentType, 1
                )
            )

            contentFragment = FontCacheHelper.createBookcaseFragment(
                contentType,
                decodedFolderTitle,
                "folder_title"
            )

            FragmentTransactions.replaceFragment(R.id.fl_content, contentFragment!!, this)

        } else if (bookSeriesName != null) {
            title_bar.setBtnBackAndSearchMode(
                bookSeriesName,
                BookcaseFolderClickListener(
                    this, contentCount, contentType, 0
                )
            )

            contentFragment = FontCacheHelper.createBookcaseFragment(
                contentType,
                bookSeriesName,
                "book_series"
            )
            FragmentTransactions.replaceFragment(R.id.fl_content, contentFragment!!, this)
        } else {
            finish()
        }
    }

    override fun onBackPressed() {
        super.onBackPressed()
        finish()
    }

    override fun onActivityResult(
        requestCode: Int,
        resultCode: Int,
        data: Intent?
    ) {
        super.onActivityResult(requestCode, resultCode, data)
        // OPEN_NEXT is checked before OPEN_SERIES, so a result carrying both only opens the
        // element, and only if the grid adapter exists.
        if (resultCode == RESULT_OK && data != null && data.hasExtra("OPEN_NEXT"))  {
            val element: ElementDetail = data.getSerializableExtra("OPEN_NEXT") as ElementDetail
            if(contentFragment != null && contentFragment?.gridAdapter != null)
            {
                contentFragment?.gridAdapter!!.onBookClick(this, element)
            }
        } else if (resultCode == RESULT_OK && data != null && data.hasExtra("OPEN_SERIES")) {
            // A missing series name ends the handling with no change.
            val gotoSeries = data.getStringExtra("OPEN_SERIES") ?: return
            // The count and type are read from the current fragment before it is replaced, and
            // this requires that fragment and its gridAdapter to exist.
            val contentCount  =  contentFragment!!.gridAdapter!!.sortedAndFilteredBookList.size
            val contentType = contentFragment!!.contentType
            title_bar.setBtnBackAndSearchMode(
                gotoSeries,
                BookcaseFolderClickListener(
                    this, contentCount, contentType, 0
                )
            )
            // The series opens in this same activity, with a new title and fragment, rather than
            // in a new screen.
            contentFragment = FontCacheHelper.createBookcaseFragment(
                contentType,
                gotoSeries,
                "book_series"
            )
            FragmentTransactions.replaceFragment(R.id.fl_content, contentFragment!!, this)
        }
    }

    /**
     * 按下返回鍵時的行為
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        // Consuming the back key here finishes the activity directly and returns true, so the key
        // goes no further.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish()
            return true
        }

        return super.onKeyDown(keyCode, event)
    }

    override fun onPause() {
        super.onPause()
        // Zero animation IDs turn off the transition while the activity pauses.
        overridePendingTransition(0, 0);
    }

    companion object {
        const val DEFAULT_CODE = 0
    }
}
