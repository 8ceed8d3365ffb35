/*
 * Dispatches one View click to one of several actions chosen by kind, casting the six untyped
 * fields to whatever that action needs. Kind 0 shows an already-in-cart toast, sends analytics
 * events, adds a book to the cart and, 1.5 seconds later, runs a ViewTask with the cart id. Kinds
 * 1 and 2 swap one button for an adding-to-shelf button and call the holder's onAddToShelf. Kind 3
 * replaces a bottom sheet dialog with a playback speed sheet. Any other kind, including the 4 set
 * by the secondary constructor, opens a confirm dialog for deleting a comment. A field whose type
 * does not match the kind makes its cast throw ClassCastException when the click arrives.
 */
package account.ui

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.caldenor.bookInfo.CommentModel
import com.caldenor.prisaria.ClickActionListener
import com.caldenor.prisaria.LambdaDispatch
import com.caldenor.epubreader.epubReaderMVP.ProductSyncLambda
import com.caldenor.network.beans.BookDetailBean
import com.caldenor.shopping.ShoppingBean
import app.support.AnalyticsTracker
import app.support.BookSyncUtils
import app.support.CategoryLookup
import app.support.ToastHelper
import app.analytics2.AnalyticsTracker as TrackerAnalytics
import com.caldenor.view.CommonDialogBuilder
import com.example.pubushow.FullWidthBottomSheetDialog
import com.example.pubushow.R
import app.subtitle.HideUiOnCancelListener
import app.subtitle.SubtitleAdapter
import app.subtitle.DelayedPostInvoker
import app.subtitle.PlaybackSpeedSheet
import app.reader.aa.ActionClickListener
import bookdetail.ui.BookDetailHolder
import bookdetail.ui.ProductDetailHolder
import app.util.CartCipherHolder
import app.cache.AppHolder
import app.player.ViewTask
import app.home.ActionCallback
import app.util2.AppUtils
import app.detail.launch.Callback
import kotlin.jvm.internal.Ref.ObjectRef

// kind selects the click action; the meaning of the other fields depends on it
class ClickHandler(
    val context: Any?,
    val container: Any?,
    val view: Any?,
    val comment: Any?,
    val callback: Any?,
    val activity: Any?,
    val kind: Int,
) : View.OnClickListener {
    /**
     * The arguments are reordered here so that view lands in the view field and activity in the
     * activity field, and kind is fixed at 4, which onClick handles in its else branch.
     */
    constructor(
        context: Context,
        container: ObjectRef<Any?>,
        activity: Activity,
        view: ViewGroup,
        comment: CommentModel,
        callback: Callback,
    ) : this(context, container, view, comment, callback, activity, 4)

    override fun onClick(clickedView: View) {
        when (kind) {
            0 -> {
                // For kind 0, container is the checkout layout and view the cart holder. comment
                // is the book, callback a no-argument function and activity the Activity.
                val videoCheckout = container as RelativeLayout
                val cartHolder = view as CartCipherHolder
                val item = comment as BookDetailBean
                val isFinishAddShoppingCart = callback as Function0<*>
                val activity = this.activity as Activity
                AppHolder.setCheckoutState(videoCheckout, true)
                val checkoutText =
                    videoCheckout.findViewById<TextView>(com.caldenor.prisaria.R.id.tv_video_checkout)
                // Neither lambda runs when it is built. updateCheckout is invoked with true below
                // and, with afterAdd, is also handed to the delayed ViewTask.
                val updateCheckout = LambdaDispatch(8, videoCheckout, checkoutText)
                val afterAdd = ProductSyncLambda(isFinishAddShoppingCart, videoCheckout, activity, 2)
                // The holder's first element serves as the Context for the toast, the analytics
                // calls and addToCart, so it must be a Context or this cast throws.
                val cartContext = cartHolder.first as Context
                // The toast is shown before addToCart runs, so it appears whatever addToCart
                // returns.
                ToastHelper.showToast(
                    cartContext,
                    20,
                    cartContext.resources.getString(com.caldenor.library.R.string.AlreadyInCart),
                )
                val bean = ShoppingBean(item)
                // The event category is the category path looked up from item.categoryId, the
                // action is a fixed escaped string literal, and the label is the book title.
                AnalyticsTracker.getInstance().sendEvent(
                    cartContext,
                    CategoryLookup.getInstance().getChinesePathById(item.categoryId),
                    "\u52a0\u5165\u8cfc\u7269\u8eca",
                    item.title,
                )
                AnalyticsTracker.getInstance().trackCheckoutOptions(
                    "4",
                    "",
                    CategoryLookup.getInstance().getChinesePathById(item.categoryId),
                    "add",
                )
                TrackerAnalytics.INSTANCE.logBookEvent(cartContext, item, "preview_buy")
                BookSyncUtils.getInstance()
                BookSyncUtils.markBookDetail(item)
                updateCheckout.invoke(true)
                // The id returned by addToCart is passed only to the ViewTask posted below.
                val cartId = CartCipherHolder.getInstance().addToCart(cartContext, bean)
                // The ViewTask receives the cart id and both lambdas, and it goes onto the
                // checkout layout's message queue 1500 ms after the click.
                videoCheckout.postDelayed(ViewTask(cartId, updateCheckout, afterAdd), 1500L)
            }

            // context is the button that gets hidden and container the button that shows the
            // adding text. callback and activity are the two Strings passed to onAddToShelf around
            // sourceTag. When onAddToShelf is null, the buttons still swap but nothing is called.
            1 -> {
                val bookDetailHolder = comment as BookDetailHolder
                (context as Button).visibility = View.GONE
                (container as Button).apply {
                    visibility = View.VISIBLE
                    // The text is loaded through the context of the view field, not the button's
                    // own context.
                    text = (view as View).context.getString(com.caldenor.library.R.string.BookStoreCellAddingToShelf)
                    bookDetailHolder.onAddToShelf?.invoke(callback as String, bookDetailHolder.sourceTag(), activity as String)
                }
            }

            // This branch matches kind 1 except that it uses a ProductDetailHolder, so a change to
            // one branch usually needs the same change in the other.
            2 -> {
                val productDetailHolder = comment as ProductDetailHolder
                (context as Button).visibility = View.GONE
                (container as Button).apply {
                    visibility = View.VISIBLE
                    text = (view as View).context.getString(com.caldenor.library.R.string.BookStoreCellAddingToShelf)
                    productDetailHolder.onAddToShelf?.invoke(callback as String, productDetailHolder.sourceTag(), activity as String)
                }
            }

            // Here context is the dialog being closed and container the sheet that supplies the
            // speed options, bounds and popupHelper. view is the Context for the new sheet,
            // comment the view given to the cancel listener and DelayedPostInvoker, callback a
            // nullable ActionCallback and activity the parentMid string.
            3 -> {
                val context = this.context as FullWidthBottomSheetDialog
                val playbackSpeedSheet = container as PlaybackSpeedSheet
                val context2 = view as Context
                val view2 = comment as View
                val parentMid = activity as String
                // The old dialog is dismissed before the new sheet is built, so the two are never
                // shown together.
                context.dismiss()
                val string = context2.getString(R.string.playbackSpeed)
                val fullWidthBottomSheetDialog = FullWidthBottomSheetDialog(context2)
                fullWidthBottomSheetDialog.setOnCancelListener(HideUiOnCancelListener(1, view2))
                val inflate = View.inflate(context2, R.layout.bottom_sheet_subtitle_dialog, null)
                (inflate.findViewById<View>(R.id.tv_bottom_sheet_title) as TextView).text = string
                val recyclerView = inflate.findViewById<RecyclerView>(R.id.rv_list)!!
                recyclerView.layoutManager = LinearLayoutManager(context2)
                // When callback is null, the list gets no adapter and the sheet opens with only
                // its title.
                val actionCallback = callback as ActionCallback?
                recyclerView.adapter = actionCallback?.let {
                    SubtitleAdapter(
                        true,
                        fullWidthBottomSheetDialog,
                        playbackSpeedSheet.speedOptions,
                        actionCallback,
                        DelayedPostInvoker(0, view2),
                        true,
                        playbackSpeedSheet.bounds,
                        playbackSpeedSheet.popupHelper,
                        parentMid,
                    )
                }
                fullWidthBottomSheetDialog.setContentView(inflate)
                fullWidthBottomSheetDialog.setCancelable(true)
                fullWidthBottomSheetDialog.show()
                // inflate has a parent only after setContentView, so this lookup must stay below
                // that call.
                val from = BottomSheetBehavior.from(inflate.parent as View)
                from.state = BottomSheetBehavior.STATE_COLLAPSED
                // The collapsed sheet peeks 182 dp, converted to pixels by AppUtils.dpToPx using
                // the sheet view's context.
                from.setPeekHeight(AppUtils.dpToPx(inflate.context, 182.0f).toInt())
            }

            else -> {
                // Every kind other than 0 to 3 lands here, not only 4.
                val context3 = context as Context
                val objectRef = container as ObjectRef<Any?>
                val activity3 = activity as Activity
                val viewGroup = view as ViewGroup
                val commentModel = comment as CommentModel
                val callback3 = callback as Callback
                // The title text is the delete-comment string, and the two buttons get listeners
                // for the activity and objectRef.
                val dialogBuilder = CommonDialogBuilder(context3)
                dialogBuilder.showMessage(context3.resources.getString(R.string.delete_comment))
                dialogBuilder.showOkButton(
                    context3.resources.getString(R.string.Cancel),
                    ClickActionListener(27, activity3, objectRef),
                )
                dialogBuilder.showCancelButton(
                    context3.resources.getString(R.string.Delete),
                    ActionClickListener(activity3, objectRef, viewGroup, commentModel, callback3, 2),
                )
                // Both listeners were given objectRef before it held the dialog. objectRef.element
                // is set from show only here, so a listener can reach the dialog only by reading
                // element at click time.
                objectRef.element = dialogBuilder.show()
            }
        }
    }
}
