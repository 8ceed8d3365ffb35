/*
 * Routes click events from many screens through one View.OnClickListener, where an integer tag
 * picks the action and two untyped slots, holder and extra, carry that action's objects. Each
 * branch casts those slots to the types it expects, so the code that builds the listener must pair
 * the tag with matching objects, or the click fails with a ClassCastException. The actions include
 * opening a digest once or with the full list, dismissing bookcase dialogs before deleting items
 * or leaving the app, and jumping the reader to a chosen page. Others reset the share view's
 * state, route shelf section taps by ItemType, and open home items at their adapter position.
 */
package app.digest2

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.view.View
import androidx.core.content.ContextCompat
import com.facebook.login.ProxySettings
import com.caldenor.prisaria.ContentStoreRecommendMoreListActivity
import com.caldenor.prisaria.DigestContentActivity
import com.caldenor.prisaria.MainActivity
import com.caldenor.prisaria.SubscribeChannelActivity
import com.caldenor.prisaria.fragment.allyoucanscroll.AllYouCanScrollFragment
import com.caldenor.prisaria.fragment.bookcase.BookcaseItemsModuleFragment
import com.caldenor.network.Result
import com.caldenor.network.beans.DigestTrendsBean
import com.caldenor.network.beans.sub.ElementDetail
import com.caldenor.quadero.QuadeRoActivity
import com.caldenor.quadero.view.JPGView
import java.lang.ref.WeakReference
import java.util.concurrent.Executors
import kotlin.jvm.internal.Ref
import app.support.BookSyncUtils
import app.support.PermissionChecker
import app.digest.ItemType
import app.digest.StoreFragment
import com.caldenor.prisaria.fragment.bookcase.MyContentItemsAdapter as BookcaseAdapter
import app.bookshop.BackgroundTask
import app.bookshop.BookViewHolder
import app.bookshop.DigestListAdapter
import app.bookshop.HomeItemAdapter
import app.bookshop.ItemViewHolder
import app.bookshop.ShelfSectionViewHolder
import app.share2.ShareDialogHelper
import app.framework.CategoryRepository
import account.ui.DigestLauncher
import digest.DigestEntry

/**
 * Nothing is checked when the listener is built: tag, holder and extra are only read inside
 * onClick, so a mismatched pairing shows up on the first click rather than at construction.
 */
class ClickHandler(val tag: Int, val holder: Any?, val extra: Any?) : View.OnClickListener {

    override fun onClick(v: View) {
        when (tag) {
            0 -> {
                val self: DigestListAdapter = holder as DigestListAdapter
                // The position sits in a Ref.IntRef and is read only at click time, so whatever
                // value its element holds when the user taps is the one used.
                val realPosition = extra as Ref.IntRef
                val context = self.context

                // Opens the digest only while the "digest_is_click" flag is still unset
                BookSyncUtils(context, 8)
                // When no BookSyncUtils instance exists after construction, the flag counts as
                // unset and the digest still opens.
                val clicked: Boolean = if (BookSyncUtils.instance != null) {
                    BookSyncUtils.digestPrefs!!.getBoolean("digest_is_click", false)
                } else {
                    false
                }
                if (!clicked) {
                    // The list entry at that position must be a DigestEntry; any other entry type
                    // throws here.
                    val dataBean = (self.trendsList[realPosition.element] as DigestEntry).data
                    self.openDigest(dataBean, realPosition.element, true)
                    BookSyncUtils(context, 8)
                    // Once true is saved, later clicks on this branch skip the open, so the digest
                    // opens at most once while the flag stays set.
                    BookSyncUtils.saveDigestClicked(true)
                }
            }
            1 -> {
                // The dialog is held in an ObjectRef whose element may be null, which the safe
                // call tolerates; it is dismissed before the selected bookcase items are deleted.
                val dialog = holder as Ref.ObjectRef<*>
                val moduleFragment = extra as BookcaseItemsModuleFragment
                (dialog.element as AlertDialog?)?.dismiss()
                moduleFragment.deleteSelected()
            }
            2 -> {
                val self: BookcaseAdapter = holder as BookcaseAdapter
                self.networkDialog?.dismiss()
                (extra as Activity).startActivityForResult(
                    Intent(Settings.ACTION_WIRELESS_SETTINGS),
                    0
                )
            }
            3 -> {
                val self: BookcaseAdapter = holder as BookcaseAdapter
                self.moreActionDialog?.dismiss()
                val result = extra as Result<*>
                val str = result.resultBean!! as String
                // An empty string opens nothing, but a null resultBean fails at the non-null
                // assertion above before this check.
                if (str.isNotEmpty()) {
                    val uri = Uri.parse(str)
                    val intent = Intent(Intent.ACTION_VIEW, uri)
                    ContextCompat.startActivity(self.context, intent, null)
                }
            }
            4 -> {
                val readerActivity: QuadeRoActivity = holder as QuadeRoActivity
                val element = extra as Ref.ObjectRef<*>
                // The cover-or-download dialog is both dismissed and cleared, so the activity no
                // longer holds it after the jump.
                readerActivity.openCoverOrDownload?.dismiss()
                readerActivity.openCoverOrDownload = null
                val settings = readerActivity.pageSettings!!
                var pageNumber: Int
                // Only a direction of exactly "0" asks getPagePosition for the index; any other
                // value maps the element's page number straight to a zero-based index.
                if (settings.book.direction == "0") {
                    pageNumber = readerActivity.getPagePosition(
                        settings,
                        readerActivity.picView,
                        (element.element as ElementDetail).pageNumber.toInt()
                    )
                } else {
                    // Element page numbers count from 1, so for example page 5 becomes index 4.
                    pageNumber =( element.element as ElementDetail).pageNumber.toInt() - 1
                }
                // The page count passed here comes from the pages list, so the computed index is
                // expected to lie within 0 and that size minus one.
                readerActivity.applyPageSettings(
                    readerActivity.picView,
                    readerActivity.pageSettings!!.pages.size,
                    pageNumber,
                    readerActivity.bookDetail!!
                )
            }
            5 -> {
                val jpgViewRef: WeakReference<JPGView?> = holder as WeakReference<JPGView?>
                val callback = extra as ShareDialogHelper

                // If the weakly held view has already been collected, the click does nothing and
                // the callback stays unchanged.
                if (jpgViewRef.get() != null) {
                    callback.isChecked = true
                    // hideButtons gets a new WeakReference to the same view, so the callback holds
                    // it weakly too.
                    callback.hideButtons(WeakReference(jpgViewRef.get()!!))
                    jpgViewRef.get()!!.strokeActive = false
                }
            }
            6 -> {
                val self: DigestListAdapter = holder as DigestListAdapter
                // The intent is not started here; it goes to DigestLauncher.saveDigestId together
                // with the product and digest ids as strings and the bean itself.
                val intent = Intent()
                intent.setClass(self.context, DigestContentActivity::class.java)
                val digest = extra as DigestTrendsBean.DataBean
                intent.putExtra("digest_id_key", digest.id.toString())
                intent.putExtra("digest_product_id", digest.productId.toString())
                intent.putExtra("isEditorMode", false)
                intent.putExtra("trends_list", self.trendsList)
                DigestLauncher(self.context).saveDigestId(
                    intent, digest.productId.toString(), digest.id.toString(), digest
                )
            }
            7 -> {
                val self: ShelfSectionViewHolder = holder as ShelfSectionViewHolder
                val context: Context = extra as Context
                // The clicked view's tag must be an ItemType; a null or different tag throws
                // before any branch runs.
                val itemType = v.tag as ItemType
                // Branches follow the ordinal positions of ItemType
                when (itemType.ordinal) {
                    // All three ordinals open the same StoreFragment under the "retail" tag,
                    // differing only in the pageType taken from itemType.value.
                    2, 3, 4 -> {
                        (self.activity as MainActivity).showFragment(
                            StoreFragment().also {
                                Bundle().apply {
                                    putBoolean("fromMenu", false)
                                    putInt("pageType", itemType.value)
                                }.let { args -> it.arguments = args }
                            },
                            "retail"
                        )
                    }
                    5 -> {
                        // An invalid channel always sends the user to subscribe first; only a
                        // valid channel reaches the fragment or library choices below.
                        if (!PermissionChecker.isChannelValid("1")) {
                            self.context.startActivity(
                                Intent(self.context, SubscribeChannelActivity::class.java)
                            )
                        } else if (ProxySettings.isDigestShown(self.context)) {
                            (self.activity as MainActivity).showFragment(
                                AllYouCanScrollFragment().also {
                                    Bundle().apply {
                                        putBoolean("fromMainFragment", true)
                                    }.let { args -> it.arguments = args }
                                },
                                "digest"
                            )
                        } else {
                            val userId = ProxySettings.getDomain(self.context)
                            val categories = CategoryRepository(userId).loadLibraryCategories(self.context)
                            // A null or empty category list leaves the click without any visible
                            // effect.
                            if (categories != null && !categories.isEmpty()) {
                                (self.activity as MainActivity).openPubuLibrary()
                            }
                        }
                    }
                    6 -> {
                        if (!PermissionChecker.isChannelValid("1")) {
                            self.context.startActivity(
                                Intent(self.context, SubscribeChannelActivity::class.java)
                            )
                        } else if (ProxySettings.isMixedBuffet(self.context)) {
                            (self.activity as MainActivity).openMixedBuffet()
                        } else {
                            // The background task runs off the main thread on a single-thread
                            // executor created for this click.
                            Executors.newSingleThreadExecutor().submit(
                                BackgroundTask(self, 1)
                            )
                        }
                    }
                    7 -> {
                        val rIntent = Intent()
                        // The category is added even when null, while a title extra is added only
                        // when both the category and its query are non-null.
                        rIntent.putExtra("recommendSection", self.category)
                        if (self.category != null) {
                            if (self.category!!.query != null) {
                                rIntent.putExtra("title", self.category!!.query)
                            }
                        }
                        rIntent.setClass(context, ContentStoreRecommendMoreListActivity::class.java)
                        self.context.startActivity(rIntent)
                    }
                    else -> {}
                }
            }
            // This branch and the fallback both open a home item by the view holder's
            // bindingAdapterPosition, read at click time; they differ only in whether extra is
            // cast to BookViewHolder or ItemViewHolder.
            8 -> {
                val self: HomeItemAdapter = holder as HomeItemAdapter
                val viewHolder: BookViewHolder = extra as BookViewHolder
                self.openItem(viewHolder.bindingAdapterPosition)
            }
            else -> {
                (holder as HomeItemAdapter).openItem((extra as ItemViewHolder).bindingAdapterPosition)
            }
        }
    }
}
