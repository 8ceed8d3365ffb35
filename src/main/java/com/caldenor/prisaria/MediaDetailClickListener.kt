/*
 * Handles every tap on the media detail screen: one listener is built per action code, and onClick
 * switches on that code to share, toggle a collection, switch tabs, open the cart, cover, comments
 * or search, or run purchase and bookshelf tasks. Nearly every branch reads the shared bookDetail,
 * bookListType and purchaseManager from the owning MediaDetailActivity, so that state must be
 * loaded before the buttons are usable. Sharing builds a Branch object plus link properties and
 * hands them to BranchLinkCallback once a short URL exists. Network work (collection, pre-order,
 * bookshelf) runs on a throwaway single-thread executor, with results reported back through
 * MediaDetailRunnable or MediaDetailTask2 callbacks.
 */
package com.caldenor.prisaria

import app.account2.LoginManager
import app.dialog2.DialogHelper
import app.analytics2.AnalyticsTracker as BookEventLogger
import app.text.PrisaRiaHelper
import app.util.CartCipherHolder
import android.app.AlertDialog
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.Button
import android.widget.Toast
import app.detail.launch.DelayedRunner
import com.caldenor.epubreader.PictureViewActivity
import com.caldenor.network.beans.sub.ElementDetail
import com.caldenor.shopping.ShoppingBean
import com.caldenor.view.CommonDialogBuilder
import com.caldenor.view.RatingDialogFragment
import app.work.AppConfig
import app.library.ContentType
import account.ui.ActionDispatcher
import io.branch.indexing.BranchUniversalObject
import io.branch.referral.util.LinkProperties
import fcmtoken.MultiTaskHelper
import app.support.AnalyticsTracker
import app.support.BookSyncUtils
import app.support.CategoryLookup
import app.support.TextHelper
import app.support.ToastHelper
import app.membercenter.TaskRunnable
import java.util.concurrent.Executors

/**
 * The action passed here picks the branch onClick takes, and it is fixed for the listener's life.
 * For ADD_TO_SHOPPING_CART, the same listener can serve several views, and the tapped view's id
 * then picks the sub-action. Any action outside 0 to 9 falls through to the search branch.
 */
class MediaDetailClickListener(
    val activity: MediaDetailActivity,
    val action: Int
) : View.OnClickListener {

    /**
     * Reads the activity's fields on every click, not when the listener was built, so it always
     * sees the latest bookDetail, tab indices and cart state.
     */
    override fun onClick(v: View?) {
        val activity = activity
        when (action) {
            // The whole share flow is skipped until bookDetail has loaded; title and productId are
            // force-unwrapped below, so a loaded detail with a null title or id throws here.
            SHARE -> if (activity.bookDetail != null) {
                val shareSubject = String.format(
                    activity.getString(R.string.ShareFromPubu),
                    activity.bookDetail!!.title!!
                )
                // Publisher and author lines each end with a newline, and the abstract goes last
                // without one; a field is left out when it is null or empty.
                val shareDescription = StringBuilder()
                if (activity.bookDetail!!.publisher != null) {
                    if (activity.bookDetail!!.publisher.isNotEmpty()) shareDescription.append(
                        String.format(
                            activity.getString(R.string.MetaDescriptionPublisher),
                            activity.bookDetail!!.publisher
                        )
                    ).append("\n")
                }
                if (activity.bookDetail!!.author != null) {
                    if (activity.bookDetail!!.author.isNotEmpty()) shareDescription.append(
                        String.format(
                            activity.getString(R.string.MetaDescriptionAuthor),
                            activity.bookDetail!!.author
                        )
                    ).append("\n")
                }
                if (activity.bookDetail!!.getmAbstract() != null) {
                    if (activity.bookDetail!!.getmAbstract().isNotEmpty()) shareDescription.append(
                        activity.bookDetail!!.getmAbstract()
                    )
                }
                val bdoCollection = BranchUniversalObject()
                bdoCollection.setTitle(shareSubject)
                if (activity.bookDetail!!.coverImageUrl != null) {
                    if (activity.bookDetail!!.coverImageUrl.isNotEmpty()) bdoCollection.setContentImageUrl(
                        activity.bookDetail!!.coverImageUrl
                    )
                }
                // Declared as var because the course and partner editions below replace it with a
                // fresh LinkProperties, dropping the control parameters set here.
                var shareLinkProperties = LinkProperties()
                shareLinkProperties
                    .addControlParameter(
                        "\$email_subject",
                        String.format(activity.getString(R.string.ShareFromPubu), activity.bookDetail!!.title!!)
                    )
                    .addControlParameter("\$deeplink_path", activity.buildMediaUri())
                // Every fallback URL is a base plus productId plus a fixed tracking query. With
                // bookListType 1, type "6" or "7" uses the buffet media base and anything else
                // uses the buffet ebook base. With any other list type, "6" picks the media base,
                // "7" the album base, and other types keep this default.
                var defaultUrl: String? =
                    BASE_URL + activity.bookDetail!!.productId!! + "?utm_source=bookstore&utm_medium=app&utm_campaign=product-share"
                when (activity.bookListType) {
                    1 -> {
                        defaultUrl =
                            BOOK_BUFFET_BASE_URL + activity.bookDetail!!.productId!! + "?utm_source=bookstore&utm_medium=app&utm_campaign=product-share"
                        if (activity.bookDetail!!.type == "6" || activity.bookDetail!!.type == "7") {
                            defaultUrl =
                                BOOK_BUFFET_MEDIA_BASE + activity.bookDetail!!.productId!! + "?utm_source=bookstore&utm_medium=app&utm_campaign=product-share"
                        }
                    }
                    else -> if (activity.bookDetail!!.type == "6") defaultUrl =
                        MEDIA_BASE + activity.bookDetail!!.productId!! + "?utm_source=bookstore&utm_medium=app&utm_campaign=product-share" else if (activity.bookDetail!!.type == "7") defaultUrl =
                        ALBUM_BASE + activity.bookDetail!!.productId!! + "?utm_source=bookstore&utm_medium=app&utm_campaign=product-share"
                }
                // For list types 3 and 12, no redirect URLs are attached, so the link relies only
                // on the deep-link path set above.
                if (activity.bookListType != 3 && activity.bookListType != 12) {
                    shareLinkProperties
                        .addControlParameter("\$ios_url", defaultUrl)
                        .addControlParameter("\$android_url", defaultUrl)
                        .addControlParameter("\$desktop_url", defaultUrl)
                        .addControlParameter("\$uri_redirect_mode", "1")
                }
                if (AppConfig.isCourseEdition()) {
                    var courseId = ""
                    // The abstract starts with the course id, separated by "_"
                    val slices = (activity.bookDetail!!.getmAbstract() ?: "").split("_")
                    if (slices.isNotEmpty()) courseId = slices[0].replace(" ", "")
                    // Starts a fresh LinkProperties, so the per-platform URLs above are discarded
                    // for this edition and only the course page can become the redirect target.
                    shareLinkProperties = LinkProperties()
                    shareLinkProperties.addControlParameter(
                        "\$email_subject",
                        String.format("%s 分享自 晨光", activity.bookDetail!!.title!!)
                    ).addControlParameter("\$deeplink_path", activity.buildMediaUri())
                        .addControlParameter("\$uri_redirect_mode", "1")
                    // An abstract of "AB 12_intro" splits into "AB 12" and "intro", giving
                    // courseId "AB12". An empty or null abstract splits to a single empty string,
                    // so courseId stays empty and no per-platform URL is added.
                    if (courseId.isNotEmpty()) shareLinkProperties.addControlParameter(
                        "\$ios_url",
                        COURSE_PAGE_URL + courseId
                    ).addControlParameter("\$android_url", COURSE_PAGE_URL + courseId)
                        .addControlParameter("\$desktop_url", COURSE_PAGE_URL + courseId)
                } else if (AppConfig.isPartnerEdition()) {
                    // Repeats the course-edition logic with a different email subject, deriving
                    // the course id from the same first segment of the abstract.
                    var courseId = ""
                    val slices = (activity.bookDetail!!.getmAbstract() ?: "").split("_")
                    if (slices.isNotEmpty()) courseId = slices[0].replace(" ", "")
                    shareLinkProperties = LinkProperties()
                    shareLinkProperties.addControlParameter(
                        "\$email_subject",
                        String.format("%s 分享自 晴川書城", activity.bookDetail!!.title!!)
                    ).addControlParameter("\$deeplink_path", activity.buildMediaUri())
                        .addControlParameter("\$uri_redirect_mode", "1")
                    if (courseId.isNotEmpty()) shareLinkProperties.addControlParameter(
                        "\$ios_url",
                        COURSE_PAGE_URL + courseId
                    ).addControlParameter("\$android_url", COURSE_PAGE_URL + courseId)
                        .addControlParameter("\$desktop_url", COURSE_PAGE_URL + courseId)
                }
                // Link generation is asynchronous; BranchLinkCallback receives the subject and
                // description and takes over once the short URL is ready or fails.
                bdoCollection.generateShortUrl(
                    activity,
                    shareLinkProperties,
                    BranchLinkCallback(
                        shareSubject,
                        shareDescription.toString(),
                        activity,
                        SHARE
                    )
                )
            }
            // Logged-out users are sent to LoginActivity instead, and nothing about the collection
            // state changes.
            ADD_COLLECTION -> if (LoginManager.getInstance().isLoggedIn(activity.context)) {
                // An activated collection container means the item is already collected, so the
                // tap removes it; otherwise it adds it.
                val changeStatus = if (activity.collectionContainer.isActivated) "deleteCollection" else "addCollection"
                if (activity.bookDetail != null) {
                    // A new single-thread executor is created per tap; calling shutdown right
                    // after submit lets the submitted task finish and then frees the thread, while
                    // taking no further tasks.
                    val mTaskService = Executors.newSingleThreadExecutor()
                    val detailRunnable = MediaDetailRunnable(
                        changeStatus,
                        activity,
                        ADD_COLLECTION
                    )
                    mTaskService.submit(detailRunnable)
                    mTaskService.shutdown()
                }
            } else {
                val mIntent = Intent()
                mIntent.setClass(activity.context, LoginActivity::class.java)
                activity.startActivity(mIntent)
            }
            // The introduction tab is always index 0, while the detail and comment tabs use
            // indices held by the activity, since their positions can vary.
            TAB_BOOK_INTRODUCTION -> {
                activity.tabIndex = 0
                activity.tabChosen = true
                activity.updateTabSelection()
            }
            TAB_BOOK_DETAIL -> {
                activity.tabIndex = activity.infoTabIndex
                activity.tabChosen = true
                activity.updateTabSelection()
            }
            TAB_COMMENT -> {
                activity.tabIndex = activity.commentTabIndex
                activity.tabChosen = true
                activity.updateTabSelection()
            }
            // List type 8 opens the reserve list instead of the shopping cart; both are started
            // for a result so the detail page can refresh on return.
            SHOW_CART_LIST -> if (activity.bookListType==8) {
                val intent =Intent()
                intent.setClass(activity.context,ReserveListActivity::class.java)
                activity.startActivityForResult(intent, REQUEST_CODE_REFRESH)
            } else {
                val intent = Intent().setClass(activity.context, ShoppingCartActivity::class.java)
                activity.startActivityForResult(intent, REQUEST_CODE_REFRESH)
            }
            SHOW_BOOK_COVER -> {
                // Does nothing unless both bookDetail and its large cover URL are present;
                // TextHelper builds the final picture URL from the URL and product id.
                if (activity.bookDetail != null) if (activity.bookDetail!!.largeCoverImageUrl != null) {
                    val intent: Intent = Intent(activity, PictureViewActivity::class.java)
                    intent.putExtra(
                        "pictureUrl",
                        TextHelper.getCoverUrl(
                            activity.bookDetail!!.largeCoverImageUrl, activity.bookDetail!!.productId
                        )
                    )
                    activity.startActivity(intent)
                }
            }
           ADD_TO_SHOPPING_CART -> {
                val clipboard: ClipboardManager
                // Throws if the click arrives with a null view, because the sub-action here is
                // chosen only by the view's id.
                val v1 = v!!.id

                val message = activity.msgShowLoading
                val handler = activity.clickHandler
                val textHelper = activity.textHelper

                when (v1) {
                    R.id.btAddToShoppingCart -> {
                        // Payment being disabled shows the hidden-payment alert unless the item is
                        // free for trial, which still goes ahead.
                        if (!activity.cartEnabled && !activity.isFreeForTrial(
                                activity.bookListType, activity.bookDetail
                            )
                        ) DialogHelper.showHidePaymentAlert(
                            activity.context,
                            activity.supportFragmentManager
                        ) else {
                            // Any item with a physical description gets a "cannot purchase"
                            // message instead of entering the cart or trial flow.
                            if (activity.bookDetail?.physicalDescription != null) {
                                // Declared lateinit so the OK handler can dismiss it; the handler
                                // only runs after a tap, by which time show() has assigned the
                                // dialog.
                                lateinit var dialog: AlertDialog
                                val builder = CommonDialogBuilder(activity.context)
                                builder.showMessage(activity.context.getString(R.string.ThisProductCannotPurchase))
                                builder.showOkButton(activity.context.getString(R.string.OK)) { dialog.dismiss() }
                                dialog = builder.show()
                            } else if (activity.context != null && LoginManager.getInstance().isLoggedIn(activity.context)) {

                                // Logs the buy event before branching, so it is recorded for both
                                // the paid-cart and free-trial paths.
                                activity.bookDetail?.let {
                                    BookEventLogger.INSTANCE.logBookEvent(activity.context, it, "detail_buy")
                                }
                                val curActivity = activity.context
                                val lBookDetail = activity.bookDetail

                                // Only list type 2 items with a non-null price other than "0" take
                                // the cart path; a price of "0" or a null price falls to the trial
                                // check.
                                if (activity.bookListType == 2 && lBookDetail != null && lBookDetail.price != null && lBookDetail.price != "0") {
                                    // An item already in the cart opens the cart screen instead of
                                    // adding it again, which guards against duplicate entries.
                                    if (CartCipherHolder.instance2.isInCart(lBookDetail)) {
                                        activity.startActivityForResult(
                                            Intent().setClass(
                                                curActivity,
                                                ShoppingCartActivity::class.java
                                            ), REQUEST_CODE_REFRESH
                                        )
                                    } else {
                                        val purchaseManager = activity.purchaseManager!!
                                        val listType = activity.bookListType
                                        val button: Button = activity.addToCartButton
                                        val callback = MediaDetailTask2(activity, 1)
                                        if (listType == 2) {
                                            // The toast, analytics and resource lookups all use
                                            // the context taken from purchaseManager's first
                                            // element, not the activity itself.
                                            val context = purchaseManager.first as Context
                                            ToastHelper.showToast(
                                                context,
                                                20,
                                                context.resources.getString(R.string.AlreadyInCart)
                                            )
                                            val bean = ShoppingBean(lBookDetail)
                                            AnalyticsTracker.getInstance().sendEvent(
                                                context,
                                                CategoryLookup.getInstance().getChinesePathById(lBookDetail.categoryId),
                                                "加入購物車",
                                                lBookDetail.title
                                            )
                                            AnalyticsTracker.getInstance().trackCheckoutOptions(
                                                "4",
                                                "",
                                                CategoryLookup.getInstance().getChinesePathById(lBookDetail.categoryId),
                                                "add"
                                            )
                                            BookEventLogger.logAddToCart(lBookDetail)
                                            // The button switches to the "already in cart" style
                                            // and is disabled at once, before the insert result is
                                            // known, so a second tap cannot add the item again.
                                            val color = context.resources.getColor(R.color.btn_orange)
                                            button.setBackgroundResource(R.drawable.map_lbs_shape_orange1)
                                            button.setText(R.string.AlreadyInCart)
                                            button.setTextColor(color)
                                            button.isEnabled = false
                                            // The insert result is handed to DelayedRunner,
                                            // which reports to a MediaDetailTask2 of kind 1.
                                            val insertResult = CartCipherHolder.instance2.addToCart(context, bean)
                                            DelayedRunner(insertResult, callback).start()
                                        }
                                    }
                                } else if (activity.isFreeForTrial(
                                        activity.bookListType,
                                        lBookDetail
                                    )
                                ) {
                                    // Sends the loading message before the task starts; the
                                    // MediaDetailTask2 callback of kind 2 receives the outcome
                                    // afterwards.
                                    handler.sendEmptyMessage(message)
                                    val mTaskService = Executors.newSingleThreadExecutor()
                                    // Force-unwraps the product detail and purchaseManager, so
                                    // both must be set before a free-trial tap reaches here.
                                    val preOrderRunnable = TaskRunnable(
                                        lBookDetail!!.productId,
                                        activity.purchaseManager!!,
                                        MediaDetailTask2(activity, 2),
                                        6
                                    )
                                    mTaskService.submit(preOrderRunnable)
                                    mTaskService.shutdown()
                                }
                            } else {
                                val mIntent = Intent()
                                mIntent.setClass(activity.context, LoginActivity::class.java)
                                activity.startActivity(mIntent)
                            }
                        }
                    }

                    // Mirrors the pre-order flow: logs the shelf event, shows loading, then runs a
                    // TaskRunnable on a one-off executor with a kind 0 callback.
                    R.id.btToBookCase -> if (activity.bookDetail != null) {
                        AnalyticsTracker.getInstance().sendEvent(
                            activity.context,
                            CategoryLookup.getInstance().getChinesePathById(activity.bookDetail!!.categoryId),
                            "加入書櫃",
                            activity.bookDetail!!.title
                        )
                        handler.sendEmptyMessage(message)
                        val mTaskService = Executors.newSingleThreadExecutor()
                        val bookRunnable = TaskRunnable(
                            activity.bookDetail!!.productId,
                            activity.purchaseManager!!,
                            MediaDetailTask2(activity, 0),
                            7
                        )
                        mTaskService.submit(bookRunnable)
                        mTaskService.shutdown()
                    }
                    // Channel id "1" opens the subscribe screen without channel extras; any other
                    // id passes its id, name and icon URL.
                    R.id.btSubscribePrisaRia -> if (!activity.cartEnabled) DialogHelper.showHidePaymentAlert(
                        activity.context,
                        activity.supportFragmentManager
                    ) else {
                        val intent = Intent()
                        intent.setClass(activity.context, SubscribeChannelActivity::class.java)
                        if (activity.channelId != "1") {
                            intent.putExtra("channelId", activity.channelId)
                            intent.putExtra("channelName", activity.channelName)
                            intent.putExtra("channelIconUrl", activity.channelIconUrl)
                        }
                        activity.startActivityForResult(intent, REQUEST_CODE_REFRESH)
                    }
                    // Read and try-out share one entry point and differ only in the boolean flag
                    // passed with the product id.
                    R.id.btRead -> activity.onPurchaseComplete(activity.productId, false)
                    R.id.btTryOut -> activity.onPurchaseComplete(activity.productId, true)
                    // Copies the product id only when one exists, then confirms with a short
                    // toast.
                    R.id.ivCopyID -> if (activity.bookDetail != null) {
                        if (activity.bookDetail!!.productId != null) {
                            clipboard =
                                activity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                            clipboard.setPrimaryClip(
                                ClipData.newPlainText(
                                    "productId",
                                    activity.bookDetail!!.productId ?: ""
                                )
                            )
                            Toast.makeText(
                                activity.context,
                                activity.resources.getString(R.string.copied),
                                Toast.LENGTH_SHORT
                            ).show()
                        }
                    }
                    // Takes the same first segment of the abstract as the share flow, with spaces
                    // removed, so "AB 12_x" copies "AB12"; an empty first segment copies nothing
                    // and shows no toast.
                    R.id.ivCopyZiZiID -> {
                        var courseId = ""
                        if (activity.bookDetail != null) {
                            val slices = activity.bookDetail!!.getmAbstract().split("_")
                            if (slices.size > 0) courseId = slices[0].replace(" ", "")
                            if (courseId.isNotEmpty()) {
                                clipboard =
                                    activity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                                clipboard.setPrimaryClip(
                                    ClipData.newPlainText(
                                        "courseId",
                                        courseId
                                    )
                                )
                                Toast.makeText(
                                    activity.context,
                                    activity.resources.getString(R.string.copied),
                                    Toast.LENGTH_SHORT
                                ).show()
                            }
                        }
                    }
                    // Logged-out users get the login dialog rather than the rating dialog.
                    R.id.llSendComment ->
                        if (LoginManager.getInstance().isLoggedIn(activity.context)) {
                            val element = ElementDetail(activity.bookDetail)
                            var imageUrl = ""
                            if (element.coverImageUrl != null) {
                                imageUrl = element.coverImageUrl
                            }
                            // A null cover URL is first replaced by an empty string, so TextHelper
                            // always receives a non-null URL along with the product id.
                            imageUrl = TextHelper.getCoverUrl(imageUrl, element.productId)
                            val dialogFragment =
                                RatingDialogFragment(
                                    element, imageUrl, true, ActionDispatcher(
                                        activity,
                                        22
                                    )
                                )
                            dialogFragment.show(activity.supportFragmentManager, null)
                        } else PrisaRiaHelper.showLoginDialog(
                            activity,
                            activity.context
                        )
                    // Opens the full comment list with the whole book detail as an extra;
                    // hasParent is set to false.
                    R.id.llAllComment -> if (LoginManager.getInstance().isLoggedIn(activity.context)) {
                        val mIntent = Intent(activity.context, BookCommentActivity::class.java)
                        mIntent.putExtra("Book", activity.bookDetail)
                        mIntent.putExtra("hasParent", false)
                        activity.startActivityForResult(mIntent, REQUEST_CODE_REFRESH)
                    } else PrisaRiaHelper.showLoginDialog(
                        activity,
                        activity.context
                    )
                }
            }
            // Sets the count flag on the shared MultiTaskHelper before returning to the root page,
            // so the flag is already in place when that page shows again.
            MULTI_ACTIVITY_FINISH -> {
                MultiTaskHelper.getSharedInstance().setNeedCountNum(true)
                activity.returnToRootPage()
            }
            // Closes only this detail screen, unlike the multi-activity action, which unwinds to
            // the root page.
            BACK_MOST_FINISH -> activity.finish()
            else -> if (activity.bookDetail != null) {
                // The search screen receives the list type, the detail's channel and category ids,
                // and the activity's media type, and is scoped to media content.
                val superCateId = activity.bookListType
                val cateId = activity.bookDetail!!.channelId
                val subCateId = activity.bookDetail!!.categoryId
                val type = activity.mediaType
                val searchIntent = Intent()
                searchIntent.setClass(activity.context, SearchActivity::class.java)
                searchIntent.putExtra("bookListType", superCateId)
                searchIntent.putExtra("channelId", cateId)
                searchIntent.putExtra("categoryId", subCateId)
                searchIntent.putExtra("type", type)
                searchIntent.putExtra("searchContentType", ContentType.MEDIA)
                activity.startActivityForResult(searchIntent, REQUEST_CODE_REFRESH)
            }
        }
    }

    /**
     * These action codes are private, so whoever builds the listener must pass the same raw
     * integers; a mismatched value lands in the search branch.
     */
    companion object {
        private const val SHARE = 0
        private const val ADD_COLLECTION = 1
        private const val TAB_BOOK_INTRODUCTION = 2
        private const val TAB_BOOK_DETAIL = 3
        private const val TAB_COMMENT = 4
        private const val SHOW_CART_LIST = 5
        private const val SHOW_BOOK_COVER = 6
        private const val ADD_TO_SHOPPING_CART = 7
        private const val BACK_MOST_FINISH = 8
        private const val MULTI_ACTIVITY_FINISH = 9

        /**
         * Every screen started for a result here uses this one code, so the activity cannot tell
         * by code alone which screen returned and presumably refreshes the same way for all of
         * them.
         */
        private const val REQUEST_CODE_REFRESH = 100

        /**
         * Share URL bases; each one gets the product id and the tracking query appended, except
         * the course page, which gets the course id.
         */
        private const val BASE_URL = "https://www.bookstore.example/ebook/"
        private const val BOOK_BUFFET_BASE_URL = "https://www.bookstore.example/prisaria/ebook/"
        private const val BOOK_BUFFET_MEDIA_BASE = "https://www.bookstore.example/prisaria/media/"
        private const val MEDIA_BASE = "https://www.bookstore.example/media/"
        private const val ALBUM_BASE = "https://www.bookstore.example/album/"
        private const val COURSE_PAGE_URL = "https://www.coursesite.example/online/CoursePage.aspx?cid="
    }
}
