/*
 * Runs one of several small callback bodies, chosen by the fixed caseIndex, each time a single
 * result value arrives; the two captured values supply the objects that body works on. Every
 * branch casts the event and captures to the types it expects, so a mismatched pairing of index
 * and captures fails with a ClassCastException. Most branches hand the result to UI code: they
 * post to a Handler, call runOnUiThread, update views or adapters, or resume a coroutine
 * continuation. Branches 1 and 2 work as a pair: branch 1 starts an asynchronous text search and
 * passes another instance of this class as its callback, and branch 2 takes a search result list.
 * The object holds no state that changes; only the captures passed at construction are read.
 */
package com.caldenor.prisaria

import android.content.Context
import android.view.View
import android.content.Intent
import android.graphics.drawable.Drawable
import android.os.Handler
import android.os.Message
import android.view.inputmethod.InputMethodManager
import android.widget.RelativeLayout
import android.widget.TextView

import com.example.pubushow.bottomview.VideoDanmakuReplyView
import com.caldenor.base.BaseGlobalActivity
import com.caldenor.prisaria.contentStore.fragment.ContentStoreListFragment
import com.caldenor.prisaria.fragment.allyoucanscroll.AllYouCanScrollFragment
import com.caldenor.epubreader.EpubReaderPreviewActivity
import com.caldenor.epubreader.epubReaderMVP.EPubReaderActivity
import com.caldenor.epubreader.epubReaderMVP.NAEpubWebview
import com.caldenor.epubreader.epubReaderMVP.EpubTextSearch
import com.caldenor.epubreader.epubReaderMVP.SearchPresenter
import com.caldenor.epubreader.epubReaderMVP.HighlightColor
import com.caldenor.epubreader.epubReaderMVP.ReaderTask
import com.caldenor.network.beans.sub.ActionData
import com.caldenor.network.beans.sub.ElementDetail

import app.bookcase.TaskRunnable
import app.constraints.DispatchRunnable
import app.epub.Annotation
import app.epub.html.AnnotationManager
import app.billing.StoreItem
import app.download.BookDownloader
import app.home.DailyRecommendFragment
import app.dialog2.ConfirmDialog
import app.media.ActionCallbacks
import app.support.ToastHelper
import app.text.PrisaRiaHelper
import app.models.PushMessage
import com.google.firebase.firestore.DocumentSnapshot as BeanParser
import app.bookdetail.ui.HomeContentUtils
import app.player.DanmakuInfo
import app.digest.SearchBookcaseFragment
import com.caldenor.prisaria.fragment.bookcase.MyContentItemsAdapter as BookcaseAdapter
import app.bookcase2.BookcaseCache
import app.cache2.ElementDetailHolder
import app.analytics2.AnalyticsTracker
import app.bookshop.ItemViewHolder
import app.bookshop.HomeItemAdapter
import app.bookshop.ImageLoadListener
import app.util5.AppUtils
import prefs.ReaderPrefs
import app.adapters.NotificationAdapter
import app.adapters.NotificationViewHolder
import handler.HandlerHolder
import app.membercenter.TaskRunnable as UiTask
import app.reader.aa.DispatchRunnable as ReaderPrefsTask
import app.digest2.ChooseMySubscribeFragment as BatchPurchaseBookFragment

import java.util.ArrayList
import java.util.HashMap
import java.util.LinkedHashMap
import java.util.concurrent.Executors
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.jvm.internal.Lambda

/**
 * Single-argument callback that runs one of several captured lambda bodies,
 * selected by [caseIndex], with up to two captured values.
 */
class LambdaDispatch(
    @JvmField val caseIndex: Int,
    @JvmField val firstCapture: Any?,
    @JvmField val secondCapture: Any?,
) : Lambda<Any>(1), Function1<Any?, Any> {

    /**
     * Always returns Unit, so callers only see the side effects. Any caseIndex not matched from 0
     * to 18, including negative values, falls to the else branch.
     */
    override fun invoke(event: Any?): Any {
        when (caseIndex) {
            // The detail, possibly null, travels as the Message's obj, so the activity's
            // clickHandler must accept a null obj.
            0 -> {
                // null when the product is not in the user's bookcase (or no one is signed in)
                val videoDetail = event as ElementDetail?
                val message = firstCapture as Message
                // The captured Message is filled and sent, so each instance built for this case
                // should be invoked once; a Message that is already queued should not be sent
                // again.
                message.obj = videoDetail
                val activity = secondCapture as MediaDetailActivity
                activity.clickHandler.sendMessage(message)
            }

            // The Boolean event is only cast and not read; the search runs whatever its value,
            // using the captured query text and the captured callback.
            1 -> {
                event as Boolean
                EpubTextSearch.searchAllAsync(firstCapture as String, secondCapture as LambdaDispatch)
            }

            // An empty result list goes to a separate runnable; a non-empty list goes to the
            // runnable that receives the list itself. Both run on the presenter's activity UI
            // thread.
            2 -> {
                event as ArrayList<Any?>
                if (event.size > 0) {
                    val obj = firstCapture as SearchPresenter
                    obj.activity.runOnUiThread(
                        TaskRunnable(
                            obj,
                            event,
                            secondCapture as String,
                            8
                        )
                    )
                } else {
                    val obj = firstCapture as SearchPresenter
                    obj.activity.runOnUiThread(DispatchRunnable(16, obj, secondCapture as String))
                }
            }

            // Works only when the map is non-null and its selectContentText entry is present and
            // non-empty; otherwise nothing is saved or drawn.
            3 -> {
                val map = event as HashMap<String, String>?
                if (map != null && map["selectContentText"] as CharSequence? != null && (map["selectContentText"] as CharSequence).length != 0) {
                    val obj = firstCapture as NAEpubWebview
                    if (obj.readerActivity != null) {
                        val highlightColor = secondCapture as HighlightColor
                        // The colour is stored in the map as its decimal index, for example index
                        // 2 becomes "2", before the map is saved, so the stored annotation carries
                        // the colour.
                        map["highlightColor"] = highlightColor.index.toString()
                        val readerActivity = obj.readerActivity as EPubReaderActivity
                        var cfi: String

                        // Prevent re-entrant calls
                        if (readerActivity.highlightEditing) {
                            cfi = ""
                        } else {
                            readerActivity.highlightEditing = true
                            val mHandler = readerActivity.handler
                            val leftTurnListener = readerActivity.leftTurnListener
                            // Removing pending callbacks first keeps at most one delayed run of
                            // leftTurnListener queued, restarted at 500 ms from this call.
                            mHandler.removeCallbacks(leftTurnListener)
                            mHandler.postDelayed(leftTurnListener, 500)
                            val presenter = readerActivity.epubReaderPresenter
                            val context = readerActivity.hostContext
                            // The bookmark key joins document and product ids with an underscore:
                            // document "d1" and product "p9" give "d1_p9".
                            val bookIndex = (presenter.epubbook.getDocumentId() + "_" + presenter.epubbook.getProductId())
                            cfi = AnnotationManager.saveAnnotationFromMap(context,
                                presenter.epubbook,
                                presenter.epubbook.getBookmarks(),
                                map,
                                "highlight",
                                bookIndex)
                            // Bookmarks are reloaded right after the save, so the presenter's list
                            // includes the new highlight.
                            presenter.loadBookmarks()
                            val taskPresenter = readerActivity.epubReaderPresenter
                            // A new single-thread executor runs the follow-up task off the calling
                            // thread; shutdown lets the submitted task finish but accepts no
                            // further work.
                            val service = Executors.newSingleThreadExecutor()
                            service.submit(DispatchRunnable(12, taskPresenter, map))
                            service.shutdown()
                        }

                        // An empty cfi means either that another edit was in progress or that the
                        // save returned no location; in both cases the page is left unmarked.
                        if (cfi != "") {
                            // add the highlight span
                            obj.addSpanUri(obj.PubuHighLight, cfi)
                            // set highlight color
                            obj.setSelectColor(obj.PubuHighLight, cfi, highlightColor)
                        }
                    }
                }
            }

            4 -> {
                // Any Number is accepted and truncated to Int, so 3.7 becomes page 3.
                val pagenumber = (event as Number).toInt()
                val obj = firstCapture as NAEpubWebview
                val listener = obj.evaluatePagesListener
                // The chapter is reloaded only when a pages listener is set; the delayed
                // ReaderTask below is posted in either case.
                if (listener != null) {
                    val callback = listener as EpubReaderPreviewActivity
                    callback.reloadChapterWithPage(pagenumber, 0)
                }

                // The no-argument Handler binds to the calling thread's Looper, so this branch
                // must run on a thread that has one, such as the main thread.
                val handler = Handler()
                // The task runs 800 ms later with the same page number and the captured
                // annotation.
                handler.postDelayed(ReaderTask(obj, pagenumber, secondCapture as Annotation, 4), 800)
            }

            5 -> {
                // The event is ignored; the captured store item is passed on to the captured
                // function.
                val storeItem = secondCapture as StoreItem
                (firstCapture as androidx.lifecycle.DispatchingLambda).invoke(storeItem)
            }

            6 -> {
                val intent = event as Intent
                // Connectivity is checked with the captured Context; when offline the intent is
                // not started.
                val isNetwork = BookDownloader.getInstance().isNetworkConnected(firstCapture as Context)
                val dailyRecommendFragment = secondCapture as DailyRecommendFragment
                if (!isNetwork) {
                    // A fragment that is no longer attached has no activity, so in that case no
                    // dialog is shown.
                    if (dailyRecommendFragment.getActivity() != null) {
                        val filalActivity = dailyRecommendFragment.getActivity()!!
                        val manager = filalActivity.getSupportFragmentManager()
                        val confirmDialog = ConfirmDialog()
                        val dailyTitle = dailyRecommendFragment.getResources().getString(R.string.dialog_nonetwork_title)
                        val dialog_noNetwork = dailyRecommendFragment.getResources().getString(R.string.nonetwork1)
                        val btnText = dailyRecommendFragment.getResources().getString(R.string.OK)
                        val setText = dailyRecommendFragment.getResources().getString(R.string.setupnetwork)
                        confirmDialog.showConfirm(dailyTitle, dialog_noNetwork, btnText, setText, manager)
                        // The listener is assigned after showConfirm, so the dialog must not act
                        // on a button press before this line runs.
                        confirmDialog.listener = ActionCallbacks(dailyRecommendFragment, 1)
                    }
                } else {
                    val activity = dailyRecommendFragment.getActivity()
                    if (activity != null) {
                        // The intent is started from the host activity with request code 100, so
                        // the result goes to that activity's onActivityResult.
                        activity.startActivityForResult(intent, 100)
                    }
                }
            }

            // The Boolean is forwarded unchanged to the captured function, which runs on the held
            // handler's thread.
            7 -> {
                event as Boolean
                val holder = firstCapture as HandlerHolder
                (holder.handler as Handler).post(ViewUpdateTask(secondCapture as Function1<Boolean, *>, event, 2))
            }

            8 -> {
                event as Boolean
                val btnOut = secondCapture as TextView
                val layoutPurchase = firstCapture as RelativeLayout
                // true shows the in-cart state and disables the purchase layout; false restores
                // the purchase button and enables the layout again.
                if (event) {
                    layoutPurchase.setBackground(layoutPurchase.getContext().getResources().getDrawable(R.drawable.map_lbs_shape_orange1))
                    btnOut.setText(btnOut.getContext().getString(R.string.AlreadyInCart))
                    btnOut.setTextColor(btnOut.getContext().getResources().getColor(R.color.btn_orange))
                    layoutPurchase.setEnabled(false)
                } else {
                    layoutPurchase.setBackground(layoutPurchase.getContext().getResources().getDrawable(R.drawable.btn_shape_orange2))
                    btnOut.setText(btnOut.getContext().getString(R.string.DeterminedPurchase))
                    btnOut.setTextColor(btnOut.getContext().getResources().getColor(R.color.white))
                    layoutPurchase.setEnabled(true)
                }
            }

            9 -> {
                event as Boolean
                val contentStoreListFragment = firstCapture as ContentStoreListFragment
                // A false result shows a failure toast, and only while the fragment still has a
                // Context.
                if (!event && contentStoreListFragment.getContext() != null) {
                    ToastHelper.showToast(contentStoreListFragment.getContext(), 1, contentStoreListFragment.getString(R.string.AddFailBecauseSyncing))
                }
                // The book type setting is applied only for a non-null, non-empty captured value
                // and while both the activity and loaderHelper exist.
                if (secondCapture as String? != null && secondCapture != "" &&
                        contentStoreListFragment.getActivity() != null && contentStoreListFragment.loaderHelper != null) {
                    val activity = contentStoreListFragment.getActivity()!!
                    val applicationContext = activity.getApplicationContext()
                    PrisaRiaHelper.applyBookTypeSetting(applicationContext, secondCapture as String?)
                }
                // The list adapter is refreshed whatever the outcome above, when it exists.
                val storeListAdapter2 = contentStoreListFragment.adapter2
                if (storeListAdapter2 != null) {
                    storeListAdapter2.notifyDataSetChanged()
                }
            }

            10 -> {
                val itemView = secondCapture as NotificationViewHolder
                val ots = firstCapture as NotificationAdapter

                // The message is looked up by the holder's current adapter position, so the holder
                // must still be bound to this adapter when the click arrives.
                val msg = ots.currentList[itemView.bindingAdapterPosition] as PushMessage

                // In selection mode a click toggles the message id in selectedItems and redraws
                // only that row; otherwise the click goes to clickListener.
                if (ots.selectionMode) {
                    val set = ots.selectedItems
                    if (set.contains(msg.messageId)) {
                        set.remove(msg.messageId)
                    } else {
                        set.add(msg.messageId)
                    }
                    ots.notifyItemChanged(itemView.bindingAdapterPosition)
                } else {
                    ots.clickListener.invoke(msg)
                }
            }

            11 -> {
                // The event is a Firestore DocumentSnapshot, whose getData returns null when the
                // document does not exist.
                event as BeanParser
                val map1 = event.getData()
                val con3 = secondCapture as Continuation<Any?>
                val map = firstCapture as LinkedHashMap<String, Any?>
                if (map1 != null) {
                    map["launcherBroadcast"] = event.getData()?.get("launcherBroadcast").toString()
                    map["launcherBroadcastUrl"] = event.getData()?.get("launcherBroadcastUrl").toString()
                    // The continuation is resumed exactly once on either path, with the same
                    // captured map that now holds both launcher keys.
                    con3.resume(map)
                } else {
                    // A missing document yields empty strings for both keys, so the caller always
                    // receives both entries.
                    map["launcherBroadcast"] = ""
                    map["launcherBroadcastUrl"] = ""
                    con3.resume(map)
                }
            }

            // store the cover image ETag for the given key
            12 -> {
                event as String
                firstCapture as HomeContentUtils
                // The preference key is the fixed prefix followed by the captured key, so key "42"
                // gives "video_image_cover_etag42". commit writes synchronously on the calling
                // thread, and prefs must already be set or the !! throws.
                HomeContentUtils.prefs!!.edit().putString("video_image_cover_etag" + (secondCapture as String), event).commit()
            }

            13 -> {
                val obj = firstCapture as VideoDanmakuReplyView
                event as Boolean
                // A new entry is added only while the input field exists, using its current text,
                // the current time in milliseconds and the control bar's current video position.
                if (obj.etDanmaku != null) {
                    val userName = obj.userName
                    val userIcon = obj.userIcon
                    val str_etdm = obj.etDanmaku!!.text.toString()
                    val sendTime = System.currentTimeMillis()
                    val videoTime = obj.baseControlBar!!.currentVideoPosition
                    val mAddedBarrage = DanmakuInfo(userName, userIcon, str_etdm, sendTime, videoTime)
                    (secondCapture as ArrayList<DanmakuInfo?>).add(mAddedBarrage)
                }
                if (obj.danmakuVerticalRecyclerViewAdapter != null) {
                    obj.danmakuVerticalRecyclerViewAdapter!!.notifyDataSetChanged()
                }
                // After sending, the empty view is hidden, the soft keyboard is closed, the send
                // button is enabled again and the input is cleared.
                obj.tvEmptyView!!.setVisibility(View.GONE)
                (obj.context.getSystemService("input_method") as InputMethodManager).hideSoftInputFromWindow(obj.tvDanmakuSend!!.getWindowToken(), 0)
                obj.setSendClickable(true)
                if (obj.etDanmaku != null) {
                    obj.etDanmaku!!.setText("")
                }
                val verticalLayoutManager = obj.verticalLayoutManager
                if (verticalLayoutManager != null) {
                    // Scrolls to the last entry of mbarrageList: 5 entries give position 4, and an
                    // empty list gives 0.
                    verticalLayoutManager.scrollToPosition(if (obj.mbarrageList.size > 0) obj.mbarrageList.size - 1 else 0)
                }
                if (obj.recyclerView != null && obj.recyclerView!!.getAdapter() != null) {
                    // The recycler view is scrolled to its adapter's last item as well.
                    obj.recyclerView!!.scrollToPosition(obj.recyclerView!!.getAdapter()!!.itemCount - 1)
                }
            }

            14 -> {
                event as ArrayList<Any?>
                val searchBookcaseFragment = firstCapture as SearchBookcaseFragment
                val bookcaseType = searchBookcaseFragment.bookcaseType
                val fragmentActivity = searchBookcaseFragment.requireActivity()
                val context: Context = searchBookcaseFragment.requireContext()
                val bookcaseActionListener = searchBookcaseFragment.actionListener
                val source = searchBookcaseFragment.source
                // A new adapter replaces the old one on each result, built from the fragment's
                // current bookcase type, source and listener.
                searchBookcaseFragment.adapter = BookcaseAdapter(
                    bookcaseType
                    , fragmentActivity
                    , context
                    , source
                    , bookcaseActionListener
                )
                // The adapter's dataLoader is set before searchBooks runs; keyWord must be
                // non-null or the !! throws.
                searchBookcaseFragment.adapter!!.dataLoader = secondCapture as SearchBookcaseFragment?
                searchBookcaseFragment.adapter!!.searchBooks(searchBookcaseFragment.bookcaseType,
                    event as ArrayList<ElementDetail>,
                    searchBookcaseFragment.keyWord!!)
                if (searchBookcaseFragment.listView != null) {
                    searchBookcaseFragment.listView!!.setAdapter(searchBookcaseFragment.adapter)
                }
                // The empty view is updated from the adapter's sorted and filtered list, so it
                // matches what the list shows.
                searchBookcaseFragment.updateEmptyView(searchBookcaseFragment.adapter!!.sortedAndFilteredBookList)
            }

            15 -> {
                event as String
                val actionData = secondCapture as ActionData
                val secondinner = firstCapture as BaseGlobalActivity
                // The result text and the captured action data are handed to a task on the
                // activity's UI thread.
                secondinner.runOnUiThread(UiTask(secondinner, actionData, event, 12))
            }

            16 -> {
                val allYouCanScrollFragment = firstCapture as AllYouCanScrollFragment
                // Nothing is scheduled once the fragment has lost its activity.
                if (allYouCanScrollFragment.getActivity() != null) {
                    val scrollActivity = allYouCanScrollFragment.getActivity()!!
                    val pref = secondCapture as ReaderPrefs
                    scrollActivity.runOnUiThread(ReaderPrefsTask(pref, allYouCanScrollFragment))
                }
            }

            17 -> {
                event as ArrayList<Any?>
                val digestFragment = firstCapture as BatchPurchaseBookFragment
                // The result list and the captured list go to a UI-thread task only while the
                // fragment is attached.
                if (digestFragment.activity != null) {
                    val digestActivity = digestFragment.getActivity()
                    digestActivity!!.runOnUiThread(UiTask(event, secondCapture as ArrayList<*>, digestFragment, 17))
                }
            }

            18 -> {
                val arr1 = event as ArrayList<Any?>

                // The pending list and the shared detail holder are reset before the new list is
                // partitioned, so no entries from an earlier load remain.
                BookcaseCache.pendingList = ArrayList()
                ElementDetailHolder.getInstance().clear()
                val arr2 = BookcaseCache.partitionBooks(arr1 as ArrayList<ElementDetail>)

                val bookcaseAdapter = firstCapture as BookcaseAdapter

                // The partitioned books are filtered for the adapter's content type.
                val arr3 = bookcaseAdapter.selectBookList(bookcaseAdapter.contentType, arr2, true)
                // A null filtered result leaves the shown books unchanged. The loading dialog is
                // dismissed either way. setBooks sorts the books by the bookcase's sort order.
                if (arr3 != null) {
                    bookcaseAdapter.setBooks(arr3)
                }
                val loadHelper = bookcaseAdapter.loadingDialog
                // The dialog is dismissed on both paths, so a null filter result still ends the
                // loading state.
                loadHelper.dismissDialog()

                val element = secondCapture as ElementDetail?
                val actionName = "book_action_delete"
                // An analytics event named book_action_delete is logged for the captured element,
                // which may be null.
                AnalyticsTracker.INSTANCE.logElementEvent(bookcaseAdapter.context, element, actionName)
            }

            else -> {
                // Non-null bytes are loaded as the badge image; null bytes show the placeholder
                // drawable.
                val nikePhoto = event as ByteArray?
                val homeItem = secondCapture as ItemViewHolder
                val homeItemAdapter = firstCapture as HomeItemAdapter

                if (nikePhoto != null) {
                    // Loading needs an attached, non-finishing activity and a network connection;
                    // the inner test also requires that the activity is not destroyed before Glide
                    // is used.
                    if (homeItemAdapter.activity != null && !homeItemAdapter.activity!!.isFinishing() && BookDownloader.getInstance().isNetworkConnected(homeItemAdapter.context)) {
                        if (homeItemAdapter.activity != null && !homeItemAdapter.activity!!.isFinishing() && !homeItemAdapter.activity!!.isDestroyed()) {
                            ((((com.bumptech.glide.Glide.with(homeItemAdapter.context)
                                .load(nikePhoto).centerCrop() as com.bumptech.glide.RequestBuilder<Drawable>)
                                .skipMemoryCache(true) as com.bumptech.glide.RequestBuilder<Drawable>)
                                .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.NONE) as com.bumptech.glide.RequestBuilder<Drawable>)
                                .placeholder(R.drawable.img_digest_photonone) as com.bumptech.glide.RequestBuilder<Drawable>)
                                .listener(ImageLoadListener(1, homeItem, homeItemAdapter) as com.bumptech.glide.request.RequestListener<Drawable>)
                                .into(homeItem.badgeImage)
                        }
                    }
                } else if ((homeItemAdapter.activity != null) && (!homeItemAdapter.activity!!.isFinishing()) &&
                        (BookDownloader.getInstance().isNetworkConnected(homeItemAdapter.context))) {
                    // The placeholder is set only under the same activity and network conditions;
                    // otherwise the badge is left as it is.
                    val view = homeItem.badgeImage
                    AppUtils.loadImageResource(homeItemAdapter.context, R.drawable.img_digest_photonone, view)
                }
            }
        }
        // Unit satisfies the Any return type of Function1.
        return Unit
    }
}
