/*
 * Routes click events from many unrelated screens through one View.OnClickListener, where the
 * integer action picks a branch of onClick. Each branch casts host and payload to the types it
 * expects and then acts on them: it starts activities, updates RecyclerView data, hands tasks to
 * single-thread executors or plain threads, writes shared preferences, or sends analytics events.
 * The listener keeps no state of its own between clicks, because its three fields are fixed at
 * construction, so whoever builds it must pair each action number with a matching host and
 * payload. Branch 10 runs a network request on a thread and hands its result back with
 * runOnUiThread. Other background work is given to task objects that handle their own results.
 */
package com.caldenor.prisaria

import app.analytics2.AnalyticsTracker
import android.app.Activity
import android.content.ClipData
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.view.View
import android.widget.EditText
import android.widget.Toast
import app.network.api.BaseApi as ApiConfig
import app.network.api.ApiService
import app.network.api.NetConnector
import app.sync.AppUtils
import app.bookcase.model.SessionManager as AuthToken
import app.barrage.BarrageSender
import account.ui.BookcaseUtils
import app.bookcase.TaskRunnable
import app.adapter2.ChapterAdapter
import app.adapter2.ChapterHeaderViewHolder
import app.adapter2.ChapterItemViewHolder
import com.example.pubushow.BaseControlBar
import com.example.pubushow.FullWidthBottomSheetDialog
import com.example.pubushow.VideoShowPIPView
import com.example.pubushow.VideoShowView
import com.example.pubushow.bottomview.ChapterView
import com.example.pubushow.bottomview.RelateVideoListView
import com.example.pubushow.bottomview.VideoDanmakuReplyView
import com.caldenor.bookInfo.CommentModel
import com.caldenor.prisaria.contentStore.fragment.ContentStoreRecommendFragment
import com.caldenor.prisaria.memberCenterMVP.PubuMemberCenterActivity
import com.caldenor.epubreader.PictureViewActivity
import com.caldenor.epubreader.epubReaderMVP.EPubReaderActivity
import com.caldenor.epubreader.epubReaderMVP.EpubReaderSearchActivity
import com.caldenor.epubreader.epubReaderMVP.NAEpubWebview
import com.caldenor.epubreader.epubReaderMVP.SearchHistoryAdapter
import com.caldenor.epubreader.epubReaderMVP.SearchHistoryViewHolder
import com.caldenor.network.beans.BookDetailBean
import com.caldenor.network.beans.CouponsBean
import com.caldenor.network.beans.sub.ElementDetail
import com.caldenor.shopping.ShoppingBean
import com.caldenor.view.CommonDialogBuilder
import com.caldenor.view.NormalTooltipPopupView
import app.util.MultiRoleHolder as ProgressDialogHelper
import app.util.CartCipherHolder as ShoppingCartDao
import app.content.ContentStoreItemInfo
import app.adapters.CouponViewHolder
import app.digest.PublisherTemplateFragment as BookInfoSection
import app.reader.aa.DispatchRunnable
import androidx.core.content.ContextCompat as DrawableHelper
import app.support.CategoryLookup
import app.support.AnalyticsTracker as GaTracker
import helper.StatsTracker
import app.support.ToastHelper
import app.highlight.HighLightAdapter
import app.highlight.HighLightViewHolder
import java.util.HashMap
import java.util.concurrent.Executors
import kotlin.jvm.internal.Ref
import app.account2.LoginManager
import app.account.MemberCenterClickListener
import app.danmaku.ui.ChapterData
import org.json.JSONException
import org.json.JSONObject
import bookdetail.ui.ButtonAction as AutoButtonAction
import bookdetail.ui.ProductDetailHolder
import app.log.ReaderUtils
import app.bookdetail.ReferenceProductDialog
import result.ApiResult
import display.DisplayUtils
import app.analytics.PlaybackAction as SleepTimerAction
import app.analytics.SleepTimerController
import app.analytics.SleepTimerOption
import app.membercenter.TaskRunnable as HighlightTask
import app.membercenter.RedeemTask
import timer.CustomTimerViewHolder
import timer.TimerOptionAdapter
import oh.ActionClickListener as TimerOptionItem
import timer.TimerOptionViewHolder
import app.reader2.TocListFragment as TocFragment
import app.reader2.TocItemViewHolder as TocViewHolder
import app.player.VideoShowAction

/**
 * Click listener shared by several screens.
 * action selects the handler, host = the capturing object, payload = extra captured state.
 */
class ClickActionListener(
    @JvmField val action: Int,
    @JvmField val host: Any?,
    @JvmField val payload: Any?
) : View.OnClickListener {

    /**
     * Fixes action at 7, so a click dismisses the BookcaseUtils dialog if one is open and then
     * runs the given callback.
     */
    constructor(utils: BookcaseUtils, listener: () -> Unit) : this(7, utils, listener)

    /**
     * Every branch casts host and payload without checking, so a host or payload of the wrong type
     * for the chosen action throws ClassCastException only when the view is clicked.
     */
    override fun onClick(v: View?) {
        when (action) {
            0 -> { // MediaDetailActivity
                val activity = host as MediaDetailActivity
                val mediaDetail = payload as BookDetailBean
                // context!! throws if the activity has no context at click time. The channel id
                // and default label are read now, not when the listener was built.
                val ctx = activity.context!!; val chId = activity.channelId; val defLabel = activity.defaultLabel
                activity.textHelper.openTrackDetail(defLabel, mediaDetail, activity, ctx, chId, 2)
            }
            1 -> { // ShoppingCartActivity
                val activity = host as ShoppingCartActivity
                val adapter = payload as ShoppingCartAdapter
                // The row index comes from the clicked view's tag, so the adapter must store an
                // Int tag on each view. A missing tag fails the cast.
                val pos = v!!.tag as Int
                val items = adapter.displayedItems!!
                val isOff = items[pos].isCollection
                // The request name follows the current flag: an item already collected gets
                // "deleteCollection", and any other item gets "addCollection".
                val action = if (isOff) "deleteCollection" else "addCollection"
                items[pos].let { val bean = it
                    // Each click makes its own single-thread executor. Calling shutdown right
                    // after submit still lets the queued task run, and the thread ends once the
                    // task finishes.
                    val x = Executors.newSingleThreadExecutor()
                    x.submit(TaskRunnable(action, bean, activity, 6)); x.shutdown()
                }
                // The local flag is flipped and the row redrawn at once, without waiting for the
                // submitted task to finish.
                items[pos].isCollection = !items[pos].isCollection
                adapter.notifyItemChanged(pos)
            }
            2 -> { // EPubReaderActivity
                val activity = host as EPubReaderActivity
                val ref = payload as Ref.ObjectRef<*>
                val syncDialog = activity.unusedDialog
                // Any dialog the activity holds is dismissed and its field cleared before the
                // reader reloads.
                syncDialog?.dismiss()
                activity.unusedDialog = null
                // ref.element must hold an ElementDetail. Its integer position becomes the float
                // progress, so a position of 42 gives 42.0f.
                val detail = ref.element as ElementDetail
                val progressInt = detail.position
                val progress = progressInt.toFloat()
                val pb = activity.progressBar
                pb.visibility = View.VISIBLE
                // The three webviews at indices 0 to 2 are each bound to the presenter's book and
                // the activity before the position reload, so the array must hold at least three
                // entries.
                activity.webviews[0].setupListener(activity.epubReaderPresenter.epubbook, activity)
                activity.webviews[1].setupListener(activity.epubReaderPresenter.epubbook, activity)
                activity.webviews[2].setupListener(activity.epubReaderPresenter.epubbook, activity)
                // The raw progress is turned into chapter-level progress for the same book, and
                // reloadPosition receives both values.
                val chapterProgress = ReaderUtils.calculateChapterProgress(progress, activity.epubReaderPresenter.epubbook)
                activity.reloadPosition(chapterProgress, progress)
            }
            3 -> { // SearchHistoryAdapter
                val adapter = host as SearchHistoryAdapter
                val item = payload as String
                // Branch 3 passes the clicked history string straight to the adapter's listener.
                adapter.listener.invoke(item)
            }
            4 -> { // EpubReaderSearchActivity
                val activity = host as EpubReaderSearchActivity
                val holder = payload as SearchHistoryViewHolder
                val repo = activity.searchHistoryPrefs
                // The text shown in the holder is used as the key. List.remove drops only the
                // first equal entry, so if the same text appears twice, one copy stays.
                val itemText = holder.titleView.text.toString()
                val list = repo.getSearchHistory().toMutableList()
                list.remove(itemText)
                val files = repo.secondary
                // The shortened list is serialised by repo.secondary and stored under
                // "search_history" in repo.primary. apply() updates the in-memory preferences
                // before it returns, so the refresh that follows reads the new list.
                val json = files.toJson(list)
                val raf = repo.primary
                raf.edit().putString("search_history", json).apply()
                activity.refreshSearchHistory()
            }
            5 -> { // NAEpubWebview
                // Branch 5 passes the webview, the nullable target and the clicked view to the
                // static onActionMenuItemClick. v!! throws if the view is null.
                val webview = host as NAEpubWebview
                val target = payload as String?
                NAEpubWebview.onActionMenuItemClick(webview, target, v!!)
            }
            6 -> { // NormalTooltipPopupView
                val popup = host as NormalTooltipPopupView
                val key = payload as String
                // The payload string is a key in the "tooltips" preferences, and the click stores
                // false under it before the popup is hidden and clickScaleLock is set.
                val prefs = popup.getContext().getSharedPreferences("tooltips", Context.MODE_PRIVATE)
                prefs.edit().putBoolean(key, false).apply()
                popup.visibility = View.GONE
                popup.clickScaleLock = true
            }
            7 -> { // BookcaseUtils
                val utils = host as BookcaseUtils
                val cb = payload as () -> Unit
                val dialog = utils.dialog
                // The dialog may be null; the callback runs either way.
                dialog?.dismiss()
                cb.invoke()
            }
            8 -> { // Activity
                val activity = host as Activity
                val channelId = payload as String
                val intent = Intent()
                // The channel id travels as the "channelId" extra, and request code 100 is the
                // code the host activity's onActivityResult gets back.
                intent.setClass(activity as Context, SubscribeChannelActivity::class.java)
                intent.putExtra("channelId", channelId)
                activity.startActivityForResult(intent, 100)
            }
            9 -> { // ReferenceProductDialog
                val dialog = host as ReferenceProductDialog
                val product = dialog.product
                // Only a product with status 1 reacts. For any other status the click does
                // nothing.
                if (product.status == 1) {
                    val inCart = ShoppingCartDao.getInstance().isProductInCart(product.productId)
                    val listener = dialog.clickListener
                    // If the product is already in the cart, the dialog closes and the cart screen
                    // opens through the listener, which must be a ContentStoreRecommendFragment.
                    if (inCart) {
                        val d = dialog.dialog
                        d?.dismiss()
                        val fragment = listener as ContentStoreRecommendFragment
                        val intent = Intent()
                        intent.setClass(fragment.context, ShoppingCartActivity::class.java)
                        fragment.startActivity(intent)
                    } else {
                        // If it is not in the cart, the purchase is logged to both trackers first.
                        // categoryId!! throws when the product has no category.
                        val analytics = AnalyticsTracker.INSTANCE
                        analytics.logListBuy(dialog.context, product.productId, product.title, product.categoryId, product.fileType, product.price)
                        val analyticsHelper = GaTracker.getInstance()
                        val ctx = dialog.context
                        val catId = product.categoryId!!.toString()
                        val category = CategoryLookup.getInstance().getChinesePathById(catId)
                        val title = product.title
                        analyticsHelper.sendEvent(ctx, category, "本地推薦列表頁 - 購買", title)
                        val bean = ShoppingBean(product)
                        // A return value of -1L means the item was not added, and in that case no
                        // runnable is posted. Otherwise a runnable built from the dialog runs on
                        // the UI thread of the activity that owns the clicked payload view.
                        val newId = ShoppingCartDao.getInstance().addToCartSilently(bean)
                        if (newId != -1L) {
                            val ref = dialog
                            val act = (payload as View).getContext() as Activity
                            act.runOnUiThread(androidx.lifecycle.h0_2(ref, 18))
                        }
                        // The fragment's sectionListener is called after the add attempt, whether
                        // or not the add succeeded.
                        val cb = (listener as ContentStoreRecommendFragment).sectionListener
                        cb?.invoke()
                    }
                }
            }
            10 -> { // PubuMemberCenterActivity
                // The payload is the device id, which may be null and is sent in both the request
                // body and the form parameters.
                val deviceId = payload as String?
                val activity = host as PubuMemberCenterActivity
                // The earlier confirm dialog is closed, and a new progress helper replaces
                // pendingDialog and is shown before the request starts.
                val msg = activity.confirmDialog
                msg?.dismiss()
                val progress = ProgressDialogHelper(26, false)
                activity.pendingDialog = progress
                activity.pendingDialog!!.initProgressDialog(activity.context, activity.resources!!.getString(R.string.aptg_certification_inprogress))
                activity.pendingDialog?.showDialog()
                // The request runs on a plain thread because Android does not allow network calls
                // on the main thread.
                Thread {
                ApiService.getInstance()
                // response stays null if anything before its assignment throws, and the UI block
                // below treats that as a failure.
                var response: ApiResult? = null
                try {
                    val params = HashMap<String, String?>()
                    params["deviceId"] = deviceId
                    params["command"] = "SIGN"
                    val url = "https://" + ApiConfig.baseHost + "/api/mobile/eink/1.0/device/request"
                    val urlWithTime = "$url?validTime=${AuthToken.validTime}"
                    val fullUrl = "$urlWithTime&token=${AuthToken.token}"
                    val jsonBody = JSONObject()
                    // The JSON body carries deviceId and command. A JSONException here is only
                    // printed, and the request still goes out.
                    try { jsonBody.put("deviceId", deviceId); jsonBody.put("command", "SIGN") } catch (ex2: JSONException) { ex2.printStackTrace() }
                    val json = NetConnector.postForm(fullUrl, jsonBody.toString(), null, "application/json;charset=UTF-8", params)
                    val jsonRoot = JSONObject(json)
                    var result: Map<String, Any?> = HashMap()
                    if (jsonRoot !== JSONObject.NULL) {
                        result = ApiService.jsonObjectToMap(jsonRoot) as Map<String, Any?>
                    }
                    // response is created before respBody is read. A reply without respBody throws
                    // at the cast and leaves response with a null status, which is still reported
                    // as failure.
                    response = ApiResult()
                    val status = result["reqStatus"] as String?
                    val respBody = result["respBody"] as Map<*, *>
                    val token = respBody["token"] as String?
                    val validTime = respBody["validTime"] as Long?
                    validTime?.toInt()
                    response.status = status
                } catch (ex2: Exception) { ex2.printStackTrace() }
                // Dismissing the progress dialog and building the result dialog must happen on the
                // main thread, so this block is posted back with runOnUiThread.
                activity.runOnUiThread {
                activity.pendingDialog?.dismissDialog()
                var msgStr: String
                // Only the exact string "SUCCESS" selects the success message. A null response or
                // any other status selects the failure message, and both are formatted with
                // "Readerbox" as the argument.
                if ("SUCCESS" != response?.status) {
                    val format = activity.resources!!.getString(R.string.authorizeXFail)
                    msgStr = java.lang.String.format(format, "Readerbox") as String
                } else {
                    val format = activity.resources!!.getString(R.string.authorizeXSuccess)
                    msgStr = java.lang.String.format(format, "Readerbox") as String
                }
                val dialog = CommonDialogBuilder(activity.context)
                dialog.showMessage(msgStr)
                // The result dialog is stored in confirmDialog, so the next click of this kind
                // dismisses it first.
                dialog.showOkButton(activity.resources!!.getString(R.string.OK), MemberCenterClickListener(activity, 3))
                activity.confirmDialog = dialog.show()
                } }.start()
            }
            11 -> { // PubuMemberCenterActivity
                val editText = host as EditText
                val ctx = payload as PubuMemberCenterActivity
                // Empty input only shows a toast. Whitespace counts as text and is sent as typed.
                if (editText.text.toString().length == 0) {
                    android.widget.Toast.makeText(ctx.context, ctx.context.resources.getString(R.string.EnterCouponHere), Toast.LENGTH_SHORT).show()
                } else {
                    // The loading dialog is shown and the redeem task submitted. activeDialog
                    // closes right away, without waiting for the task's result.
                    ctx.loadingDialog?.showDialog()
                    val text = editText.text.toString()
                    val presenter = ctx.presenter
                    val x = Executors.newSingleThreadExecutor()
                    x.submit(RedeemTask(presenter, text, 0)); x.shutdown()
                    ctx.activeDialog?.dismiss()
                }
            }
            12 -> { // BaseControlBar
                val controlBar = host as BaseControlBar
                val listener = payload as () -> Unit
                val context = controlBar.context
                // An analytics event is sent only when basePath is set. The category depends on
                // orientation, and the label is basePath and subPath joined by "/".
                if (!AppUtils.basePath.isEmpty()) {
                    val tracker = GaTracker.getInstance()
                    if (DisplayUtils.getOrientation(context) == Configuration.ORIENTATION_PORTRAIT) {
                        tracker.sendEvent(context, "直屏播放器", "點擊子畫面開", (AppUtils.basePath + "/" + AppUtils.subPath))
                    } else {
                        tracker.sendEvent(context, "全屏播放器", "點擊子畫面開", (AppUtils.basePath + "/" + AppUtils.subPath))
                    }
                }
                // The payload callback runs on every click, tracked or not.
                listener.invoke()
            }
            13 -> { // VideoShowPIPView
                val pipView = host as VideoShowPIPView
                val action = payload as VideoShowAction
                val context = pipView.context
                // setPackage limits the "PIPClose" broadcast to receivers in this app's own
                // package. The captured action runs after the broadcast is sent.
                val intent = android.content.Intent("PIPClose")
                intent.setPackage(pipView.context.packageName)
                context.sendBroadcast(intent)
                action.invoke()
            }
            14 -> { // VideoShowPIPView
                val pipView = host as VideoShowPIPView
                val videoView = payload as VideoShowView
                // Mode 3 pauses the video, shows the play icon and sets both modes to 2. Mode 2
                // resumes, shows the pause icon and sets both to 3. Any other mode leaves the
                // click without effect.
                val mode = pipView.currentClickMode
                if (mode == 3) {
                    videoView.pauseMedia()
                    val btn = pipView.ivPipPlayPause
                    btn?.setImageResource(com.example.pubushow.R.drawable.ic_playermini_reader_play_white)
                    pipView.currentClickMode = 2
                    pipView.currentVideoMode = 2
                } else if (mode == 2) {
                    videoView.resumeMedia()
                    val btn = pipView.ivPipPlayPause
                    btn?.setImageResource(com.example.pubushow.R.drawable.ic_playermini_reader_pause_white)
                    pipView.currentClickMode = 3
                    pipView.currentVideoMode = 3
                }
            }
            15 -> { // CouponViewHolder
                val bean = host as CouponsBean
                val view = payload as CouponViewHolder
                // The host here is the coupon bean, not a view. Its code is copied as plain text,
                // and the toast uses the holder's root view for its context and string.
                val clip = ClipData.newPlainText("simple text", bean.code.toString())
                view.clipboard.setPrimaryClip(clip)
                val parent = view.rootView
                ToastHelper.showToast(parent.context, 0, parent.resources.getString(R.string.copied))
            }
            16 -> { // ChapterAdapter
                val holder = host as ChapterItemViewHolder
                val bean = payload as ChapterAdapter
                // bindingAdapterPosition is -1 when the holder is no longer bound, and the click
                // is then ignored. Otherwise the item at that position must be ChapterData.
                val position = holder.bindingAdapterPosition
                if (position != -1) {
                    val data = bean.items[position] as ChapterData
                    val chapterModel = data.chapter
                    val mediaId = data.mediaId
                    val chapter = bean.chapterView
                    // The chapter view's callBack receives the media id and the chapter's
                    // position, and nothing happens if the view or callback is null.
                    if (chapter != null) {
                        val pos = chapterModel.position
                        (chapter.callBack as ((Any?, Any?) -> Any?)?)?.invoke(mediaId, pos)
                    }
                }
            }
            17 -> { // ChapterAdapter
                val holder = host as ChapterHeaderViewHolder
                val bean = payload as ChapterAdapter
                // Header rows toggle their chapter list. Only rows of type 0 that lie inside
                // chapterListDatas react.
                if (holder.bindingAdapterPosition != -1) {
                    val chapter = bean.chapterView
                    if (chapter != null) {
                        val pos = holder.bindingAdapterPosition
                        if (pos < chapter.chapterListDatas.size) {
                            val data = chapter.chapterListDatas[pos] as ChapterData
                            if (data.type == 0) {
                                // Collapsing removes data.chapters.size rows, always at pos + 1,
                                // which assumes those rows follow the header. A header at 4 with 3
                                // chapters loses the rows at 5, 6 and 7.
                                if (data.isOpen) {
                                    (chapter.chapterListDatas[pos] as ChapterData).isOpen = false
                                    val size = data.chapters.size
                                    for (i in 0 until size) {
                                        chapter.chapterListDatas.removeAt(pos + 1)
                                    }
                                    val adapter = chapter.adapter
                                    // The header row is redrawn for its new state, and the removed
                                    // range is reported as starting right after it.
                                    adapter?.notifyItemChanged(pos)
                                    val adapter2 = chapter.adapter
                                    adapter2?.notifyItemRangeRemoved(pos + 1, size)
                                } else {
                                    val chapters = data.chapters
                                    // With no chapters loaded yet, loadChapterSections is asked to
                                    // fetch them, and the header is not opened here.
                                    if (chapters == null || chapters.isEmpty()) {
                                        chapter.loadChapterSections(data.mediaId)
                                    } else {
                                        // Section rows are built from the header's media id and
                                        // chapters, then inserted after it. The inserted range is
                                        // sectionItems.size long, which may differ from the
                                        // chapter count.
                                        val sectionItems = ChapterView.createSectionItems((chapter.chapterListDatas[pos] as ChapterData).mediaId, (chapter.chapterListDatas[pos] as ChapterData).chapters)
                                        (chapter.chapterListDatas[pos] as ChapterData).isOpen = true
                                        chapter.chapterListDatas.addAll(pos + 1, sectionItems)
                                        val adapter = chapter.adapter
                                        adapter?.notifyItemChanged(pos)
                                        val adapter2 = chapter.adapter
                                        adapter2?.notifyItemRangeInserted(pos + 1, sectionItems.size)
                                    }
                                }
                            }
                        }
                    }
                }
            }
            18 -> { // RelateVideoListView
                val listView = host as RelateVideoListView
                val mediaId = payload as String
                // Branch 18 reloads the related list for the captured media id.
                listView.loadData(mediaId)
            }
            19 -> { // VideoDanmakuReplyView
                val replyView = host as VideoDanmakuReplyView
                val listener = payload as java.util.ArrayList<Any?>
                // An empty message is ignored. Otherwise sending is disabled before the task is
                // submitted, so further clicks cannot send the same text again.
                if (replyView.etDanmaku!!.text.length != 0) {
                    replyView.setSendClickable(false)
                    val msg = replyView.etDanmaku!!.text.toString()
                    // mid, userName and baseControlBar must be set, or the !! throws. The message
                    // is stamped with the current video position.
                    val mid = replyView.mid!!
                    val name = replyView.userName!!
                    val time = replyView.baseControlBar!!.currentVideoPosition
                    val bean = BarrageSender(replyView.viewShowModel, mid, replyView.mIsLoadAPI, msg, time, name, LambdaDispatch(13, replyView, listener))
                    val x = Executors.newSingleThreadExecutor()
                    x.submit(bean); x.shutdown()
                    val tracker = StatsTracker.getInstance()
                    // mid is parsed as an Int for the stats event, which happens after the send
                    // task is already queued. A non-numeric mid throws here.
                    tracker.logTextbookBarrageMessageSend(Integer.parseInt(mid))
                }
            }
            20 -> { // ProductDetailHolder
                val holder = host as ProductDetailHolder
                val item = payload as ContentStoreItemInfo
                // The detail screen opens with autoButtonAction NONE and the item's type, product,
                // list type and channel as extras.
                val autoButtonAction = AutoButtonAction.NONE
                val intent = Intent()
                intent.setClass(holder.itemView.context, MediaDetailActivity::class.java)
                intent.putExtra("type", item.type)
                intent.putExtra("autoButtonAction", autoButtonAction)
                intent.putExtra("productId", item.productId)
                intent.putExtra("bookListType", item.bookListType)
                intent.putExtra("channelId", item.channelId)
                val gaCtx = holder.itemView.context
                val gaTag = GaTracker.getInstance()
                val prefs = gaCtx.getSharedPreferences("SP_PUBU_SHOW", android.content.Context.MODE_PRIVATE)!!
                // The category title comes from the "SP_PUBU_SHOW" preferences and defaults to an
                // empty string, so the event label can end in a bare slash.
                val cat = prefs.getString("SP_MEDIA_CURRENT_CATEGORY_TITLE", "")
                val label = "影音/" + cat!!
                gaTag.sendEvent(gaCtx, label, "點擊", item.title)
                // The intent is passed to the holder's clickCallback rather than started here.
                holder.clickCallback.invoke(intent)
            }
            21 -> { // TimerOptionAdapter
                val adapter = host as TimerOptionAdapter
                val data = payload as CustomTimerViewHolder
                // The custom duration picked in the holder starts a CUSTOM timer with the PLAY
                // action, and the controller's dialog then closes.
                val duration = data.selectedDuration
                val ctx = adapter.context
                SleepTimerController.getInstance(ctx).startTimer(SleepTimerOption.CUSTOM, duration, SleepTimerAction.PLAY)
                SleepTimerController.getInstance(ctx).dialog?.dismiss()
            }
            22 -> { // TimerOptionAdapter
                val adapter = host as TimerOptionAdapter
                val data = payload as TimerOptionViewHolder
                // The position is used without a -1 check, so the holder must still be bound when
                // it is clicked.
                val position = data.bindingAdapterPosition
                val item = adapter.mSleepTimerData[position] as TimerOptionItem
                val ctx = adapter.context
                val type = item.type
                // Type 1 rows carry an option. CUSTOM is passed to customClickListener with a null
                // view, OFF starts a zero-length timer with SKIP, and any other option starts one
                // with PLAY.
                if (type == 1) {
                    val option = item.option
                    if (option != null) {
                        if (option == SleepTimerOption.CUSTOM) {
                            adapter.customClickListener.onClick(null)
                        } else if (option == SleepTimerOption.OFF) {
                            val timerOption = option
                            SleepTimerController.getInstance(ctx).startTimer(timerOption, 0L, SleepTimerAction.SKIP)
                            SleepTimerController.getInstance(ctx).dialog?.dismiss()
                        } else {
                            val timerOption = option
                            SleepTimerController.getInstance(ctx).startTimer(timerOption, 0L, SleepTimerAction.PLAY)
                            SleepTimerController.getInstance(ctx).dialog?.dismiss()
                        }
                    }
                } else if (type == 2) {
                    SleepTimerController.getInstance(ctx).dialog?.dismiss()
                }
            }
            23 -> { // HighLightAdapter
                val adapter = host as HighLightAdapter
                val holder = payload as HighLightViewHolder?
                val ctx = adapter.context
                // Logged-in users get the highlight task on a new thread. Other users see only the
                // not-logged-in toast.
                if (LoginManager.getInstance().isLoggedIn(ctx)) {
                    Thread(HighlightTask(v, adapter, holder, 3)).start()
                } else {
                    ToastHelper.showToast(ctx, 5, ctx.getString(com.caldenor.library.R.string.notlogin))
                }
            }
            24 -> { // FullWidthBottomSheetDialog
                val dialog = host as FullWidthBottomSheetDialog
                val listener = payload as (() -> Unit)?
                dialog.dismiss()
                listener?.invoke()
            }
            25 -> { // login
                // The intent is built with the host context but started from the payload activity,
                // so request code 400 returns to that activity.
                val ctx = host as Context
                val activity = payload as Activity
                val intent = Intent()
                intent.setClass(ctx, LoginActivity::class.java)
                activity.startActivityForResult(intent, 400)
            }
            26 -> { // picture preview
                val ctx = host as Activity
                val model = payload as CommentModel
                // The comment's image URL is passed as the "pictureUrl" extra to the picture
                // viewer.
                val intent = Intent(ctx, PictureViewActivity::class.java)
                intent.putExtra("pictureUrl", model.imageUrl)
                ctx.startActivity(intent)
            }
            27 -> { // Activity
                val act = host as Activity
                val lambda = payload as Ref.ObjectRef<*>
                // The captured reference is wrapped in a DispatchRunnable and run on the
                // activity's UI thread.
                act.runOnUiThread(DispatchRunnable(lambda, 6))
            }
            28 -> { // BookInfoSection
                val infoView = host as BookInfoSection
                val ctx = payload as Context
                // The icon, web view visibility and slide direction follow the state being
                // entered. A collapsed section gets the close icon, a visible web view and
                // slideFragmentContainer(ctx, true).
                if (!infoView.expanded) {
                    val moreIcon = infoView.moreIcon
                    moreIcon?.setImageDrawable(DrawableHelper.getDrawable(ctx, R.drawable.icon_more_close))
                    val webView = infoView.publisherWebView
                    webView?.visibility = View.VISIBLE
                    infoView.slideFragmentContainer(ctx, true)
                } else {
                    val moreIcon = infoView.moreIcon
                    moreIcon?.setImageDrawable(DrawableHelper.getDrawable(ctx, R.drawable.icon_more))
                    val webView = infoView.publisherWebView
                    webView?.visibility = View.GONE
                    infoView.slideFragmentContainer(ctx, false)
                }
                // The flag flips only after the views change, so each branch tests the state from
                // before the click.
                infoView.expanded = !infoView.expanded
            }
            else -> { // TocFragment
                // Every action number outside 0 to 28 comes here, so an unmapped action is cast as
                // a TOC fragment.
                val dialogFragment = host as TocFragment
                val holder = payload as TocViewHolder
                val dialogActivity = dialogFragment.activity
                val intent = dialogActivity?.intent
                // A missing activity or intent counts as not a preview. In preview mode a toast
                // replaces navigation.
                val isPreview = intent != null && intent.getBooleanExtra("EPUB_IS_PREVIEW", false)
                if (isPreview) {
                    val prevToast = dialogFragment.getContext()
                    val ctx2 = dialogFragment.getContext()
                    val msg = ctx2?.getString(com.caldenor.library.R.string.preview_toc)
                    ToastHelper.showToast(prevToast, 10, msg)
                } else {
                    // The selected entry's href is returned as "innerLink" with result code 1, and
                    // the owner's activity then finishes. item and activity must be non-null.
                    val toc = holder.item!!
                    val intent2 = Intent()
                    intent2.putExtra("innerLink", toc.href)
                    val acts2 = holder.owner
                    val act2 = acts2.activity!!
                    act2.setResult(1, intent2)
                    val acts3 = holder.owner
                    val act3 = acts3.activity!!
                    act3.finish()
                }
            }
        }
    }
}
