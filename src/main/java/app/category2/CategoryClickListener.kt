/*
 * Handles clicks on the category sub page by turning the listener's fixed action code into
 * navigation. It can return to root, finish or go back in the host activity, open search with the
 * page's list type and category, or open the subscribe, shopping cart or reserve list screen
 * chosen by the page's list type. The fragment's page state is read when the click happens, not
 * when the listener is built.
 */
package app.category2

import android.app.Activity
import android.content.Intent
import android.view.View
import app.digest.BaseFragment
import app.library.ContentType
import com.caldenor.prisaria.MainActivity
import com.caldenor.prisaria.ReserveListActivity
import com.caldenor.prisaria.SearchActivity
import com.caldenor.prisaria.ShoppingCartActivity
import com.caldenor.prisaria.SubscribeChannelActivity
import com.caldenor.prisaria.fragment.category.CategorySubPage.CategorySubPageFragment

/**
 * Click listener for the category sub page's buttons.
 */
class CategoryClickListener(
    private val fragment: CategorySubPageFragment,
    private val action: Int,
) : View.OnClickListener {

    /**
     * action picks the branch: 0 returns to root, 1 finishes the activity, 2 goes back, 3 opens
     * search, and any other value depends on the page's list type.
     */
    override fun onClick(v: View) {
        val f = fragment
        when (action) {
            0 -> { f.returnToRoot() }

            1 -> {
                // A click on a detached fragment finishes nothing and is ignored.
                if (f.activity != null) {
                    f.activity!!.finish()
                }
            }

            // With no activity attached, the safe call skips onBackPressed and nothing happens.
            2 -> { f.activity?.onBackPressed() }

            3 -> {
                // Move to Search Page
                val it = Intent()
                it.setClass(f.context, SearchActivity::class.java)
                // A null list type or category id goes in as a null extra.
                it.putExtra("bookListType", f.pageState.bookListType)
                // The channel id comes from the shared BaseFragment field, not from this page's
                // state; name and icon always go in as empty strings.
                it.putExtra("channelId", BaseFragment.channelId)
                it.putExtra("channelName", "")
                it.putExtra("channelIconUrl", "")
                it.putExtra("categoryId", f.pageState.categoryId)
                // Search is scoped to media when the helper reports the current category as a
                // media category, otherwise to books.
                val sct = if (f.categoryHelper.isMediaCategory(f.pageState.categoryId)) {
                    ContentType.MEDIA
                } else {
                    ContentType.BOOK
                }
                it.putExtra("searchContentType", sct)
                // The result (request code 100) comes back to the activity's onActivityResult, and
                // f.context must be an Activity or the cast throws.
                it.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION)
                (f.context as Activity).startActivityForResult(it, 100)
            }

            else -> {
                // List types 1, 3 and 12 share the subscribe screen; any list type not listed here
                // makes the click do nothing.
                when (f.pageState.bookListType) {
                    1, 3, 12 -> {
                        val it = Intent()
                        it.setClass(f.context, SubscribeChannelActivity::class.java)
                        // Started from the activity, so the result goes to the activity rather
                        // than to this fragment.
                        if (f.activity != null) f.activity!!.startActivityForResult(
                            it, 100
                        )
                    }

                    2 -> {
                        val it = Intent().setClass(f.context, ShoppingCartActivity::class.java)
                        // Started from the fragment itself, so the result with code 100 arrives in
                        // the fragment's onActivityResult.
                        f.startActivityForResult(it, 100)
                    }

                    8 -> {
                        // The cast throws if the fragment is detached or hosted by any activity
                        // other than MainActivity.
                        val mainActivity = f.activity as MainActivity
                        val nextIntent = Intent().setClass(
                            mainActivity.context, ReserveListActivity::class.java
                        )
                        mainActivity.startActivityForResult(nextIntent, 100)
                    }
                }
            }
        }
    }
}
