/*
 * Adapts several unrelated callbacks to one two-argument function, choosing a branch by kind. The
 * kind also decides how both call arguments and the two constructor values are cast. Kinds 0 and 1
 * fetch a product by id for a list fragment or the popular fragment. Kind 2 collects coroutine
 * context elements into an array. Kind 3 sends a playback-speed analytics event, and any other
 * kind dismisses a speed sheet and requests a Branch short link for a video. A caller must pass
 * arguments of the types its kind expects, or a cast throws ClassCastException.
 */
package app.contentstore.callbacks

import android.app.Activity
import android.content.Context
import app.digest.list.BookListViewModel
import app.digest.list.ProductViewModel
import app.home.ActionCallback
import app.home.ItemVisibilityCallback
import app.subtitle.PlaybackSpeedSheet
import app.support.AnalyticsTracker
import app.support.CategoryLookup
import app.danmaku.ui.VideoInfoDescription
import app.util3.AppUtils
import com.caldenor.prisaria.BranchLinkCallback
import com.caldenor.prisaria.contentStore.fragment.ContentStoreListFragment
import com.caldenor.prisaria.contentStore.fragment.ContentStorePopularFragment
import io.branch.indexing.BranchUniversalObject
import io.branch.referral.util.LinkProperties
import kotlin.coroutines.CoroutineContext
import kotlin.jvm.internal.Lambda
import kotlin.jvm.internal.Ref

class ContentStoreInvoker(
    val kind: Int,
    val param: Any?,
    val viewModel: Any?
) : Lambda<Unit>(2), Function2<Any?, Any?, Unit> {
    /**
     * Kinds 0 and 1 expect a product id String and a numeric position. Kind 2 expects Unit and a
     * CoroutineContext.Element. The other kinds expect a Boolean and a nullable
     * VideoInfoDescription.
     */
    override fun invoke(arg0: Any?, arg1: Any?): Unit {
        when (this.kind) {
            // When the view model is null, nothing is fetched. The position is passed to
            // ItemVisibilityCallback with mode 2 here and mode 1 for kind 0.
            1 -> {
                val productId = arg0 as String
                val position = (arg1 as Number).toInt()

                val fragment = this.param as ContentStorePopularFragment
                val productViewModel = this.viewModel as ProductViewModel?

                if (productViewModel != null) {
                    val visibilityCallback = ItemVisibilityCallback(fragment, position, 2)
                    val actionCallback = ActionCallback(productViewModel, 10)
                    productViewModel.pager.fetchProduct(productId, visibilityCallback, actionCallback)
                }
            }
            0 -> {
                val productId = arg0 as String
                val position = (arg1 as Number).toInt()

                val fragment = this.param as ContentStoreListFragment
                val bookViewModel = this.viewModel as BookListViewModel?

                if (bookViewModel != null) {
                    val visibilityCallback = ItemVisibilityCallback(fragment, position, 1)
                    val actionCallback = ActionCallback(bookViewModel, 11)
                    bookViewModel.prefs.fetchProduct(productId, visibilityCallback, actionCallback)
                }
            }
            // Stores each element at the next free slot. The post-increment reads and advances the
            // shared IntRef: at 0 it writes elements[0] and leaves 1, so the next call fills
            // elements[1]. The array must have room for every element passed in.
            2 -> {
                val unit = arg0 as Unit
                val element = arg1 as CoroutineContext.Element
                val index = this.viewModel as Ref.IntRef
                val elements = this.param as Array<CoroutineContext?>
                val position = index.element++
                elements[position] = element
            }
            // The Boolean argument is only cast, not used. The event is sent only when
            // AppUtils.basePath is non-empty. With speed "1.5", the action is "Media Player -
            // 播放速度/1.5 倍速", the category is the category path and the label is the video title.
            3 -> {
                arg0 as Boolean
                val info = arg1 as VideoInfoDescription?
                if (info != null) {
                    val categoryId = info.categoryId
                    val lookup = CategoryLookup.getInstance()
                    val path = lookup.getChinesePathById(categoryId)
                    val context = this.param as Context
                    val title = info.title
                    val speed = this.viewModel as String
                    val trackingEnabled = AppUtils.basePath
                    if (trackingEnabled.length != 0) {
                        val analytics = AnalyticsTracker.getInstance()
                        val category = path
                        val action = "Media Player - 播放速度/" + speed + " 倍速"
                        analytics.sendEvent(context, category, action, title)
                    }

                }
            }
            else -> {
                val boolVal = arg0 as Boolean
                val info = arg1 as VideoInfoDescription?
                val sheet = this.param as PlaybackSpeedSheet
                // The sheet is dismissed even when info is null, in which case no link is made.
                val sheetStyle = sheet.sheetStyle
                sheetStyle.dismissDialog()
                if (info != null) {
                    val activity = this.viewModel as Activity
                    val mid = info.mid
                    val title = info.title
                    val contentDescription = info.tvDescription

                    val branchObj = BranchUniversalObject()
                    branchObj.setContentDescription(contentDescription)

                    val linkProperties = LinkProperties()
                    val deepLink = "video-show://$mid"
                    val props = linkProperties.controlParams
                    props.put("\$deeplink_path", deepLink)

                    val callback = BranchLinkCallback(
                        title,
                        contentDescription,
                        activity,
                        4
                    )
                    branchObj.generateShortUrl(activity, linkProperties, callback)
                }

            }
        }
    }
}
