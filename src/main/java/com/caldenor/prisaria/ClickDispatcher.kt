/*
 * Routes a click to one of many unrelated screen actions, picked by caseId. The constructor stores
 * three untyped slots: owner, contextArg and dataArg. onClick casts each slot to the type the
 * chosen branch expects, so a caller must pass objects in exactly the order and types that branch
 * reads, or the cast throws ClassCastException when the click happens. The branches launch screens
 * through Intents, build a bottom-sheet menu, toggle and save danmaku, confirm a point redemption,
 * start background work on single-thread executors, or hide share UI. The listener keeps no state
 * of its own between clicks.
 */
package com.caldenor.prisaria

import app.account2.LoginManager
import app.support.AnalyticsTracker
import app.support.CategoryLookup
import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.graphics.Color
import android.os.Handler
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import app.bookcase3.AlbumLoader
import com.caldenor.prisaria.fragment.bookcase.MyContentItemsAdapter as BookcaseAdapter
import app.bookcase3.DownloadTask
import bookdetail.ui.ButtonAction as BookDetailData
import bookdetail.ui.BookDetailHolder
import app.cache2.ElementDetailHolder
import com.example.pubushow.BaseControlBar
import com.example.pubushow.FullWidthBottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.caldenor.RedeemNowActivity
import com.caldenor.prisaria.fragment.allyoucanscroll.DigestCategoryListFragment
import com.caldenor.prisaria.fragment.bookcase.MediaRackAlbumActivity
import com.caldenor.prisaria.view.LBSAdMatchView
import com.caldenor.prisaria.view.MultiClickListener
import com.caldenor.epubreader.epubReaderMVP.ProductSyncLambda
import com.caldenor.epubreader.epubReaderMVP.SearchResultAdapter
import com.caldenor.network.beans.AlbumDetailBean
import com.caldenor.network.beans.sub.DigestLBSBeanSingleData
import com.caldenor.network.beans.sub.ElementDetail
import com.caldenor.view.CommonDialogBuilder
import com.caldenor.view.DrawCropView
import com.caldenor.view.LoadingView
import com.caldenor.view.UnconnectView
import app.content.ContentStoreItemInfo
import app.util2.AppUtils as DeviceUtils
import app.dialog2.ConfirmDialog
import app.digest2.CategoryListItem
import java.lang.ref.WeakReference
import java.util.concurrent.Executors
import kotlin.jvm.internal.Ref
import master.flame.danmaku.ui.widget.DanmakuView
import account.ui.ClickHandler
import app.subtitle.HideUiOnCancelListener
import app.subtitle.SelectorClickListener
import app.redeem.PointRedeemCallback
import app.redeem.RedeemNowAdapter
import app.digest.SearchBookcaseFragment
import app.share2.ShareDialogHelper
import app.sync.AppUtils as PagePath
import app.redeem.RedeemNowShowItem
import app.download.BookDownloader
import com.caldenor.network.beans.sub.ChannelListDetail

/**
 * The three slots are read only when onClick runs, so holders such as Ref.ObjectRef and Ref.IntRef
 * give their value at click time, not their value when the listener was built.
 */
class ClickDispatcher(
    val owner: Any?,
    val contextArg: Any?,
    val dataArg: Any?,
    val caseId: Int,
) : View.OnClickListener {

    /**
     * Branch selectors for caseId; only the values matter, not the order they are declared in.
     * Each value from 0 through 13 has its own branch, and any other value falls to the
     * share-helper branch.
     */
    companion object {
        const val CASE_0 = 0
        const val CASE_2 = 2
        const val CASE_1 = 1
        const val CASE_5 = 5
        const val CASE_6 = 6
        const val CASE_4 = 4
        const val CASE_3 = 3
        const val CASE_9 = 9
        const val CASE_8 = 8
        const val CASE_11 = 11
        const val CASE_12 = 12
        const val CASE_10 = 10
        const val CASE_7 = 7
        const val CASE_13 = 13
    }

    // The int argument is not used.
    constructor(activity: MediaDetailActivity, FROM_MEDIA_DETAIL: Int, context: Context, mediaDetailBean: AlbumDetailBean) : this(activity, context, mediaDetailBean, CASE_0) {}
    /**
     * A bookcase shortcut that binds the element and callback to CASE_13, so a click submits a
     * DownloadTask for that element.
     */
    constructor(adapter: BookcaseAdapter, elementDetail: ElementDetail, clickCallback: () -> Unit) : this(adapter, elementDetail, clickCallback, CASE_13) {}

    /**
     * Exactly one branch runs per click, and each ends with return. The clicked View is read only
     * by CASE_1, which forwards it to the ad view.
     */
    override fun onClick(v: View) {
        when (caseId) {
            // Opens MediaDetailActivity again for the tapped album and carries over the current
            // activity's type code, channel and list type; the result returns to the current
            // activity under request code 100.
            CASE_0 -> {
                // MediaDetailActivity
                val activity = owner as MediaDetailActivity
                val bean = dataArg as AlbumDetailBean

                val goMediaDetail = Intent(contextArg as Context, MediaDetailActivity::class.java)
                // mediaId is sent as a String, so the productId extra arrives as text rather than
                // a number.
                goMediaDetail.putExtra("productId", bean.mediaId.toString())
                goMediaDetail.putExtra("type", activity.singleTypeCode)
                goMediaDetail.putExtra("channelId", activity.channelId)
                goMediaDetail.putExtra("bookListType", activity.bookListType)
                activity.startActivityForResult(goMediaDetail, 100)
                return
            }
            CASE_1 -> {
                // LBSAdMatchView
                val adView = owner as LBSAdMatchView
                val context = contextArg as Activity
                val data = dataArg as DigestLBSBeanSingleData
                // All the work is delegated to the ad view; contextArg must be an Activity here,
                // not just a Context.
                adView.onGetItNowClick(context, data, v!!)
                return
            }
            CASE_2 -> {
                // SearchResultAdapter
                val adapter = owner as SearchResultAdapter
                // The chapter-title holder is dereferenced at click time, so the keyword sent is
                // whatever was stored in it last.
                val chapTitleRef = contextArg as Ref.ObjectRef<String>
                val word = dataArg as String

                val activity = adapter.host
                // If the adapter's host activity is null, the click does nothing.
                if (activity != null) {
                    val keyword = chapTitleRef.element
                    val resultIntent = Intent()
                    resultIntent.putExtra("chapter", word)
                    resultIntent.putExtra("keyword", keyword)
                    resultIntent.putExtra("EPubBook", activity.epubBook)
                    // Hands the chapter, keyword and book back to whoever started this activity
                    // for a result, with result code 11291, and then closes it.
                    activity.setResult(11291, resultIntent)
                    activity.finish()
                }
                return
            }
            CASE_3 -> {
                // BaseControlBar
                val bar = owner as BaseControlBar
                val productId = contextArg as String
                val videoSource = dataArg as Ref.IntRef

                // The lists and callbacks are read from the bar at click time, so each sheet
                // reflects the bar's current subtitle and quality data.
                val mContext = bar.context
                val subtitleInfoList = bar.subtitleInfoList
                val subtitleClickCallBack = bar.subtitleCallBack
                val qualityCardList = bar.qualityInfoList
                val qualityCallBack = bar.qualityCallBack
                val cardBoardClickCallBack = bar.cardBoardCallBack
                val playlistManager = bar.moreManager

                // A new bottom sheet is built on every click; cancelling it runs
                // HideUiOnCancelListener with the bar.
                val bottomSheet = FullWidthBottomSheetDialog(mContext)
                bottomSheet.setOnCancelListener(HideUiOnCancelListener(0, bar))
                val viewInflate = View.inflate(mContext, com.example.pubushow.R.layout.bottom_sheet_dialog, null)
                val rlShare = viewInflate.findViewById<RelativeLayout>(com.example.pubushow.R.id.rl_share)
                val rlSubtitle = viewInflate.findViewById<RelativeLayout>(com.example.pubushow.R.id.rl_subtitle)
                val tvSubtitle = viewInflate.findViewById<TextView>(com.example.pubushow.R.id.tv_subtitle)
                val rlQuality = viewInflate.findViewById<RelativeLayout>(com.example.pubushow.R.id.rl_quality)
                val rlCardboard = viewInflate.findViewById<RelativeLayout>(com.example.pubushow.R.id.rl_cardboard)
                val tvCardboard = viewInflate.findViewById<TextView>(com.example.pubushow.R.id.tv_cardboard)
                val rlPlaybackSpeed = viewInflate.findViewById<RelativeLayout>(com.example.pubushow.R.id.rl_playbackSpeed)
                // The share, subtitle, quality and speed rows each get their own listener, and
                // every one of them also receives this bottomSheet instance.
                rlShare.setOnClickListener(MultiClickListener(bottomSheet, mContext, playlistManager, productId, 3))

                // With no subtitles the row is only greyed out, and its listener is still attached
                // below.
                if (subtitleInfoList == null || subtitleInfoList.isEmpty()) {
                    rlSubtitle.background = mContext.resources.getDrawable(android.R.color.background_light)
                    tvSubtitle.setTextColor(Color.parseColor("#BBBBBB"))
                }
                rlSubtitle.setOnClickListener(
                    SelectorClickListener(
                        subtitleInfoList,
                        mContext,
                        bottomSheet,
                        subtitleClickCallBack,
                        playlistManager,
                        bar
                    )
                )
                // This uses the same listener class as the subtitle row, but the different
                // argument order picks the constructor that takes the quality list.
                rlQuality.setOnClickListener(
                    SelectorClickListener(
                        bottomSheet,
                        qualityCardList,
                        qualityCallBack,
                        playlistManager,
                        mContext,
                        bar
                    )
                )
                // The speed row also receives the bar's delayedUpdater and the product id.
                rlPlaybackSpeed.setOnClickListener(
                    ClickHandler(
                        bottomSheet,
                        playlistManager,
                        mContext,
                        bar,
                        bar.delayedUpdater,
                        productId,
                        3
                    )
                )
                // Types 0 and 1 hide the cardboard entry, type 2 shows it.
                when (videoSource.element) {
                    0, 1 -> rlCardboard.visibility = View.GONE
                    2 -> {
                        rlCardboard.visibility = View.VISIBLE
                        // On large screens the cardboard entry stays visible but greyed, and it
                        // gets no listener here. Any videoSource value other than 0, 1 or 2 leaves
                        // the row as the layout defines it.
                        if (DeviceUtils.isLargeScreen(mContext)) {
                            rlCardboard.background = mContext.resources.getDrawable(android.R.color.background_light)
                            tvCardboard.setTextColor(Color.parseColor("#BBBBBB"))
                        } else {
                            rlCardboard.setOnClickListener(
                                ClickActionListener(
                                    24,
                                    bottomSheet,
                                    cardBoardClickCallBack
                                )
                            )
                        }
                    }
                }

                bottomSheet.setContentView(viewInflate)
                bottomSheet.setCancelable(true)
                bottomSheet.show()
                // The sheet behavior comes from the parent view that setContentView placed the
                // content in.
                val parent = viewInflate.parent as View
                val behavior = BottomSheetBehavior.from(parent)
                // 3 is BottomSheetBehavior.STATE_EXPANDED, so the sheet opens fully instead of
                // resting at its peek height.
                behavior.setState(3)
                return
            }
            CASE_4 -> {
                // BaseControlBar
                val bar = owner as BaseControlBar
                val mDanmakuView = contextArg as DanmakuView?
                val barrageSwitch = dataArg as ImageView
                // The flag is toggled first and then saved and applied, so the stored value, the
                // view and the analytics event all see the same new state.
                bar.showDanmakuView = !bar.showDanmakuView

                val context = bar.context
                // The new state is saved under IsOpenSwitchDanmaku in the private SP_PUBU_SHOW
                // preferences file, so it persists across launches.
                val sharedPrefs = context.getSharedPreferences("SP_PUBU_SHOW", Context.MODE_PRIVATE)
                sharedPrefs.edit().putBoolean("IsOpenSwitchDanmaku", bar.showDanmakuView).apply()
                BaseControlBar.setBarrageSwitch(bar.showDanmakuView, mDanmakuView, barrageSwitch)

                val context2 = bar.context
                if (bar.showDanmakuView) {
                    // The analytics event fires only when basePath is non-empty. The event
                    // category depends on whether orientation is portrait or anything else, and
                    // the label is basePath and subPath joined by a slash; for example, "a" and
                    // "b" give "a/b".
                    if (PagePath.basePath.isNotEmpty()) {
                        val orientation = DeviceUtils.getOrientation(context2)
                        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                            val pageTitle = PagePath.basePath + '/' + PagePath.subPath
                            AnalyticsTracker.getInstance().sendEvent(context2, "直屏播放器", "點擊彈幕開", pageTitle)
                        } else {
                            val pageTitle = PagePath.basePath + '/' + PagePath.subPath
                            AnalyticsTracker.getInstance().sendEvent(context2, "全屏播放器", "點擊彈幕開", pageTitle)
                        }

                    }
                } else {
                    // Mirrors the branch above, but sends the action for switching danmaku off.
                    if (PagePath.basePath.isNotEmpty()) {
                        val orientation = DeviceUtils.getOrientation(context2)
                        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                            val pageTitle = PagePath.basePath + '/' + PagePath.subPath
                            AnalyticsTracker.getInstance().sendEvent(context2, "直屏播放器", "點擊彈幕關", pageTitle)
                        } else {
                            val pageTitle = PagePath.basePath + '/' + PagePath.subPath
                            AnalyticsTracker.getInstance().sendEvent(context2, "全屏播放器", "點擊彈幕關", pageTitle)
                        }

                    }
                }
                return
            }
            CASE_5 -> {
                // BookDetailHolder
                val holder = owner as BookDetailHolder
                // The button data is taken from the ref at click time.
                val oo = contextArg as Ref.ObjectRef<BookDetailData>
                val info = dataArg as ContentStoreItemInfo

                val contex = holder.itemView.context
                val data = oo.element
                val magazineId = info.magazineId
                val listType = info.bookListType
                val magazineSeries = info.magazineSeries
                val channelId = info.channelId

                // Builds the detail Intent from the item's ids and passes it to the holder's
                // clickCallback instead of starting it here.
                val intent = BookDetailHolder.buildIntent(
                    contex,
                    data,
                    info.productId,
                    magazineSeries,
                    magazineId,
                    listType,
                    info.categoryId,
                    channelId
                )
                holder.clickCallback.invoke(intent)
                return
            }
            CASE_6 -> {
                // RedeemNowAdapter
                val adapter = owner as RedeemNowAdapter
                val redeemNowActivity = contextArg as RedeemNowActivity
                val positionRef = dataArg as Ref.IntRef

                // The analytics event is sent before the dialog. Its category is the page name
                // plus a suffix, and the page name depends on isFromCheckoutPage. The action is
                // "id,title"; for example, id 42 titled X gives "42,X".
                AnalyticsTracker.getInstance().run {
                    val fromCheckoutPage = redeemNowActivity.isFromCheckoutPage
                    val adapterItems = adapter.items
                    // positionRef.element is read on every access, so it must still be a valid
                    // index into adapter.items, and the item at that index must be a
                    // RedeemNowShowItem, or the lookup or cast throws.
                    val itemApiId = (adapterItems[positionRef.element] as RedeemNowShowItem).id.toString()
                    val itemName = (adapterItems[positionRef.element] as RedeemNowShowItem).title
                    val pageTitle = if (fromCheckoutPage) "P點商城" else "快速兌換儲值金"
                    val eventCategory = "$pageTitle/兌換"
                    val eventAction = "$itemApiId,$itemName"
                    sendEvent(adapter.context as RedeemNowActivity, "P點", eventCategory, eventAction)
                }

                val prizeName = (adapter.items[positionRef.element] as RedeemNowShowItem).title
                // The user id is read from the LoginManager singleton at click time.
                val userId = LoginManager.getInstance().userState.userId
                val prizeId = (adapter.items[positionRef.element] as RedeemNowShowItem).id.toString()
                val isFromCheckoutPage = redeemNowActivity.isFromCheckoutPage
                val act = adapter.context as RedeemNowActivity

                val confirmDialog = ConfirmDialog()
                val title = redeemNowActivity.context.getString(R.string.app_name)
                // The message is the pt_redeem string followed directly by the prize name, with no
                // separator added here.
                val msg = redeemNowActivity.context.getString(R.string.pt_redeem) + prizeName
                val ok = redeemNowActivity.context.getString(R.string.OK)
                val cancel = redeemNowActivity.context.getString(R.string.Cancel)
                confirmDialog.showConfirm(title, msg, ok, cancel, act.supportFragmentManager)
                // The listener is assigned right after showConfirm and receives the user id, prize
                // id and checkout flag gathered above.
                confirmDialog.listener =
                    PointRedeemCallback(
                        redeemNowActivity,
                        userId,
                        prizeId,
                        isFromCheckoutPage,
                        act
                    )
                return
            }
            CASE_7 -> {
                // SearchBookcaseFragment
                val alertDialog = owner as Ref.ObjectRef<AlertDialog?>
                val fragment = contextArg as SearchBookcaseFragment
                val dialogBuilder = dataArg as CommonDialogBuilder
                // If the ref holds null, nothing is dismissed, but the action still starts.
                alertDialog.element?.dismiss()
                val activity = dialogBuilder.context
                // The action receives the dialog builder's context, not the fragment's.
                fragment.startAction(activity)
                return
            }
            CASE_8 -> {
                // DigestCategoryListFragment
                val fragment = owner as DigestCategoryListFragment
                val holder = contextArg as RecyclerView.ViewHolder
                val item = dataArg as CategoryListItem
                val activity = fragment.activity
                // Skips the click when the fragment is no longer attached to an activity.
                if (activity != null) {
                    val goSubCate = Intent()
                    // The target class is resolved against the holder's context, while the
                    // fragment's activity does the launch. The extras send type 4 plus the
                    // category id and name.
                    goSubCate.setClass(holder.itemView.context, DigestArticleListDetailActivity::class.java)
                    goSubCate.putExtra("digeat_type_intent", 4)
                    goSubCate.putExtra("categoryid_key", item.category.id)
                    goSubCate.putExtra("keywords_intent_key", item.category.name)
                    val fc = fragment.activity
                    fc?.startActivity(goSubCate)

                }
                return
            }
            CASE_9 -> {
                // MediaRackAlbumActivity
                val activity = owner as MediaRackAlbumActivity
                val pageGoneView = contextArg as UnconnectView
                val mProductId = dataArg as String
                // Removes the offline placeholder before reloading.
                activity.inflateContainer.removeView(pageGoneView)
                val mLoadingView = LoadingView(activity.context)

                // A one-off single-thread executor runs the loader. shutdown() lets the submitted
                // task finish and then ends the thread.
                val executor = Executors.newSingleThreadExecutor()
                executor.submit(AlbumLoader(activity, mProductId, mLoadingView, 0))
                executor.shutdown()
                return
            }
            CASE_10 -> {
                // BookcaseAdapter
                val activity = contextArg as FragmentActivity
                val elementDetail = dataArg as ElementDetail
                // Without a network connection, nothing is logged or opened.
                if (BookDownloader.getInstance().isNetworkConnected(activity)) {
                    AnalyticsTracker.getInstance().sendEvent(
                        activity,
                        CategoryLookup.getInstance().getChinesePathById(elementDetail.categoryId),
                        "書櫃中續訂", elementDetail.title
                    )
                    val goSubscribeChannel = Intent()
                    goSubscribeChannel.setClass(activity, SubscribeChannelActivity::class.java)
                    // For channel "1", or for a channel not found in the cart items,
                    // SubscribeChannelActivity opens without any channel extras.
                    if (elementDetail.channelId != "1") {
                        MainApp.instance.getCartItems()
                        // Every cart item visited is cast to ChannelListDetail, so an item of
                        // another type throws before a match is found.
                        val channelItem = MainApp.instance.getCartItems().firstOrNull { cartItem ->
                            (cartItem as ChannelListDetail).id == elementDetail.channelId
                        } as ChannelListDetail?
                        if (channelItem != null) {
                            goSubscribeChannel.putExtra("channelId", channelItem.id)
                            goSubscribeChannel.putExtra("channelName", channelItem.chineseName)
                            goSubscribeChannel.putExtra("channelIconUrl", channelItem.iconUrl)
                        }
                    }
                    // The result returns to the activity under request code 100.
                    activity.startActivityForResult(goSubscribeChannel, 100)

                }
                return
            }
            CASE_11 -> {
                // BookcaseAdapter: switch format
                val adapter = owner as BookcaseAdapter
                val elementDetail = contextArg as ElementDetail
                val updatePath = dataArg as Ref.ObjectRef<String>
                val context = adapter.context
                val loading = context.resources.getString(R.string.loading)
                val builder = adapter.loadingDialog
                // The loading dialog is shown before the sync work is posted.
                builder.initProgressDialog(context, loading)
                builder.showDialog()
                // The element is stored in ElementDetailHolder, replacing any earlier entry for
                // it, before the sync is posted.
                ElementDetailHolder.getInstance().addOrReplace(elementDetail)
                // Handler() binds to the current thread's looper, which is the main thread because
                // click callbacks run there.
                val handler = Handler()
                // Unlike CASE_12, this passes the path ref and 4 rather than a plain path string
                // and 3.
                val sync = ProductSyncLambda(adapter, elementDetail, updatePath, 4)
                adapter.sortHelper.post(handler, sync)
                // Logged as a format switch; CASE_12 logs a redownload instead.
                app.analytics2.AnalyticsTracker.INSTANCE.logElementEvent(context, elementDetail, "book_action_switch_format")
                return
            }
            CASE_12 -> {
                // BookcaseAdapter: redownload file
                val adapter = owner as BookcaseAdapter
                val elementDetail = contextArg as ElementDetail
                val filePath = dataArg as String
                val context = adapter.context
                val loading = context.resources.getString(R.string.loading)
                val builder = adapter.loadingDialog
                builder.initProgressDialog(context, loading)
                builder.showDialog()
                ElementDetailHolder.getInstance().addOrReplace(elementDetail)
                val handler = Handler()
                // The file path is a plain String captured when the listener was built, not a ref
                // read at click time.
                val sync = ProductSyncLambda(adapter, elementDetail, filePath, 3)
                adapter.sortHelper.post(handler, sync)
                app.analytics2.AnalyticsTracker.INSTANCE.logElementEvent(context, elementDetail, "book_action_redownload")
                return
            }
            CASE_13 -> {
                // BookcaseAdapter
                val adapter = owner as BookcaseAdapter
                val elementDetail = contextArg as ElementDetail
                val clickCallback = dataArg as () -> Unit

                val context = adapter.context
                // Does nothing if the adapter has no context.
                if (context != null) {
                    val executor = Executors.newSingleThreadExecutor()
                    // The download runs on a one-off single-thread executor, and shutdown() lets
                    // it finish before the thread ends.
                    executor.submit(DownloadTask(elementDetail, adapter, clickCallback))
                    executor.shutdown()
                }
                return
            }
            else -> {
                // ShareDialogHelper
                val helper = owner as ShareDialogHelper
                val parentLayout = contextArg as WeakReference<RelativeLayout>
                val drawCropView = dataArg as WeakReference<DrawCropView>
                // Marks the helper as checked before hiding its buttons.
                helper.isChecked = true
                helper.hideButtons(parentLayout)
                // The crop view is held weakly and is hidden only if it is still reachable.
                if (drawCropView.get() != null) {
                    val shareLayout = drawCropView.get()
                    shareLayout!!.visibility = View.GONE
                }
                return
            }
        }
    }

}
