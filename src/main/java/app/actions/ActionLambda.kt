/*
 * Implements one Function1 callback whose behavior is picked by the branch field. The branches
 * handle a coupon or voucher category, mark a digest article as collected, post a webview task,
 * reload player media with a selected list, or open or download a bookcase item. The three Any?
 * fields context, item and owner are cast differently in each branch, so a caller must pass the
 * types that its branch expects or invoke throws a ClassCastException. Any branch value outside
 * 0..3 runs the bookcase path, which the secondary constructor selects with branch 4.
 */
package app.actions

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.DispatchingLambda
import app.bookcase.TaskRunnable
import app.bookcase.model.SessionManager
import com.caldenor.prisaria.fragment.bookcase.MyContentItemsAdapter as BookcaseAdapter
import app.bookcase3.LibraryInfoTask
import app.player.MediaShowInfo
import app.download2.DownloadManager
import app.download.BookDownloader
import app.download2.FileType
import app.licenses.CouponController
import app.log.DebugUtils
import app.support.DialogHelper
import app.support.ToastHelper
import app.support.BookFileManager
import app.licenses.CompositeHandler
import app.account2.LoginManager
import account.ui.DigestManager
import app.dialog2.StorageSpaceDialog
import app.dialog2.StorageListener
import app.prisaria.storage.AppConstants
import reader.shared.ReaderUtils
import com.example.pubushow.CustomPlayerControlView
import com.example.pubushow.VideoShowView
import com.caldenor.prisaria.DigestContentActivity
import com.caldenor.prisaria.WebviewActivity
import com.caldenor.prisaria.DialogOkListener
import com.caldenor.prisaria.TaskDispatcher
import com.caldenor.prisaria.view.MultiClickListener
import com.caldenor.epubreader.epubReaderMVP.NAEpubWebview
import com.caldenor.library.R
import com.caldenor.network.Result
import com.caldenor.network.beans.DigestArticleBean
import com.caldenor.network.beans.sub.ActionData
import com.caldenor.network.beans.sub.ElementDetail
import com.caldenor.view.CommonDialogBuilder as AlertDialogBuilder
import kotlin.jvm.internal.Lambda
import kotlin.jvm.internal.Ref
import app.player.MediaSubtitleInfo as SubtitleInfo
import java.util.ArrayList
import java.util.concurrent.Executors

// Shared callback class; [branch] selects which of the callbacks runs.
class ActionLambda(@JvmField val context: Any?, @JvmField val item: Any?, @JvmField val owner: Any?, @JvmField val branch: Int) :
    Lambda<Unit>(1), Function1<Any?, Unit> {

    /**
     * Passes context first and detail second to the primary constructor, so the default branch
     * sees detail as item and the adapter as owner.
     */
    constructor(detail: ElementDetail, context: Context, owner: BookcaseAdapter) : this(context, detail, owner, 4)

    /**
     * Dispatches on branch; brand is the callback argument and is a String in 0, a Boolean in 1
     * and the default, a Number in 2 and an ArrayList in 3.
     */
    override fun invoke(brand: Any?) {
        when (branch) {
            0 -> {
                // Branch 0 reacts to a chosen category name and needs an Activity context, a
                // CompositeHandler item wrapping a CouponController, and an optional
                // DispatchingLambda owner.
                val categoryName = brand as String
                val ctx = context
                // A non-Activity context ends here silently, before item or owner are cast.
                if (ctx !is Activity) {
                    return
                }
                val activity = ctx as Activity
                val couponController = (item as CompositeHandler).target as CouponController
                val actionData = ActionData()
                val dispatchingLambda = owner as DispatchingLambda?
                if (dispatchingLambda != null) {
                    val targetPage: String
                    // The host prefix depends on the account name, and both voucher pages below
                    // use the same token query.
                    val urlPrefix = if (AppConstants.accountName == "Omed") {
                        "https://partner.example"
                    } else {
                        "https://www.bookstore.example"
                    }

                    // With an empty session token the category selection is still reported, but
                    // the target stays empty so no page opens.
                    if (SessionManager.token.isEmpty()) {
                        CouponController.onCategorySelected(activity, categoryName)
                        targetPage = ""
                    } else {
                        CouponController.onCategorySelected(activity, categoryName)
                        // The in-app redeem category shows a coupon entry dialog instead of
                        // opening a page, and the OK listener receives the EditText and the
                        // dispatching owner.
                        if (categoryName == activity.getString(R.string.redeemPrisaria)) {
                            targetPage = ""
                            val alertBuilder = AlertDialogBuilder(activity)
                            val inflate: View = LayoutInflater.from(activity).inflate(com.example.pubushow.R.layout.serical_input_dialog, null)
                            val findViewById = inflate.findViewById<View>(com.example.pubushow.R.id.editSerical) as EditText
                            alertBuilder.showTitle(activity.getString(com.example.pubushow.R.string.EnterCoupon))
                            alertBuilder.addContent(inflate)
                            alertBuilder.showCancelButton(activity.getResources().getString(com.example.pubushow.R.string.Cancel), DialogOkListener(couponController, 17))
                            alertBuilder.showOkButton(activity.getResources().getString(com.caldenor.prisaria.R.string.OK), MultiClickListener(couponController, activity, findViewById, dispatchingLambda, 1))
                            val alertDialog = alertBuilder.create()
                            // The dialog is stored on the controller before it is shown, so the
                            // controller's listeners can reach it.
                            couponController.dialog = alertDialog
                            alertDialog?.show()
                        } else {
                            // With prefix P, token T and valid time V, the prepaid category yields
                            // P/voucher/prepaid?webSiteTemporaryToken=T&webSiteTemporaryValidTime=V.
                            // Any unknown category yields an empty string.
                            targetPage = if (categoryName == activity.getString(R.string.redeemPrepaidCodes)) {
                                "$urlPrefix/voucher/prepaid?webSiteTemporaryToken=${SessionManager.token}&webSiteTemporaryValidTime=${SessionManager.validTime}"
                            } else if (categoryName == activity.getString(R.string.redeemRetailProducts)) {
                                "$urlPrefix/voucher?webSiteTemporaryToken=${SessionManager.token}&webSiteTemporaryValidTime=${SessionManager.validTime}"
                            } else {
                                ""
                            }
                        }
                    }
                    actionData.setUrl(targetPage)
                }
                // WebviewActivity is launched only for a non-empty URL, with actionData as an
                // extra and request code 819.
                if (actionData.url.length != 0) {
                    val intent = Intent()
                    intent.putExtra("actionData", actionData)
                    intent.setClass(activity, WebviewActivity::class.java)
                    activity.startActivityForResult(intent, 819)
                }
            }

            1 -> {
                // Branch 1 handles the result of a collect request: true marks the article bean
                // inside the Result context as collected and tags the ImageView with
                // is_collected_tag.
                val isSuccess = brand as Boolean
                if (isSuccess) {
                    ((context as Result<*>).getResultBean() as DigestArticleBean).setCollect(true)
                    (item as ImageView).tag = "is_collected_tag"
                    return
                }
                // On false the work goes to a one-shot single-thread executor. Calling shutdown
                // right after submit still lets the queued TaskDispatcher run, then releases the
                // thread.
                val activity = owner as DigestContentActivity
                val digestManager = DigestManager()
                val executor = Executors.newSingleThreadExecutor()
                executor.submit(TaskDispatcher(17, activity, digestManager, false))
                executor.shutdown()
            }

            2 -> {
                // Branch 2 copies the argument list held in context and appends the chosen
                // position, so [a, b] with position 3 becomes [a, b, 3] and the caller's list is
                // unchanged.
                val position = (brand as Number).toInt()
                val args = ArrayList<Any?>()
                args.addAll(context as ArrayList<Any?>)
                args.add(position)
                DebugUtils.ensureReady()
                val webview = item as NAEpubWebview
                // Posting to the webview runs the task on that view's UI thread, with owner as its
                // optional callback.
                webview.post(TaskRunnable(webview, args, owner as Function1<Any?, Unit?>?, 10))
            }

            3 -> {
                // Branch 3 reloads the player with the selected indexes. Position, controller
                // visibility and media type are read before the reload so it resumes in the same
                // state.
                val selectIndexes = brand as ArrayList<Int>
                val videoPlayerView = context as VideoShowView
                val currentPosition = videoPlayerView.currentMediaPosition
                val controlsHidden = videoPlayerView.controllersHidden
                val mediaItem = item as MediaShowInfo?
                val mediaType = mediaItem!!.type
                val originMediaList = videoPlayerView.mediaList!!
                // The loaded list goes to reloadMediaListAndPlay as its subtitle list.
                @Suppress("UNCHECKED_CAST")
                val needRefresh = videoPlayerView.reloadMediaListAndPlay(true,
                    currentPosition, controlsHidden, mediaType,
                    originMediaList, selectIndexes as ArrayList<SubtitleInfo>?, null)
                (owner as Ref.ObjectRef<CustomPlayerControlView>).element.updateAll()
                // A true result from the reload starts playback again, using the position and list
                // the player holds after the reload rather than the values captured before it.
                if (needRefresh) {
                    val position = videoPlayerView.currentMediaPosition
                    val mediaList = videoPlayerView.mediaList!!
                    videoPlayerView.startPlayback(position, 0, true, mediaItem.type, mediaList)
                }
            }

            else -> {
                // The default branch opens or downloads a bookcase item. A true brand skips the
                // item with a waiting toast when it is already queued or downloading.
                val autoDownload = brand as Boolean
                val elementDetail = item as ElementDetail?
                val context = context as Context?
                if (autoDownload && DownloadManager.getInstance().isQueuedOrDownloading(elementDetail)) {
                    ToastHelper.showToast(context, 20,
                        elementDetail!!.title + context!!.getString(com.example.pubushow.R.string.pdf_wait))
                    return
                }

                // Library items take a separate path only when the network is connected; offline
                // they fall through to the file-type switch below.
                val libraryBook = elementDetail!!.channelId == "library"
                val bookcaseAdapter = owner as BookcaseAdapter
                if (libraryBook && BookDownloader.getInstance().isNetworkConnected(context!!)) {
                    val libraryIsLock = LoginManager.getInstance().userState.getLibraryDetail().locked
                    val isConsumptionBased = LoginManager.getInstance().userState.isConsumptionBased()
                    // A locked library on a consumption-based account shows a blocking alert and
                    // stops here.
                    if (libraryIsLock && isConsumptionBased) {
                        DialogHelper.getInstance().showAlert(context,
                            "您的借閱權限已停用",
                            "由於您借閱後沒有閱讀已累計 5 次，系統已暫停您的借閱權限",
                            context!!.getResources().getString(com.caldenor.prisaria.R.string.OK),
                            null, null, null, true
                        )
                        return
                    }

                    val content = context!!.getResources().getString(com.caldenor.prisaria.R.string.loading)
                    // The adapter's loading dialog is shown before LibraryInfoTask runs on its own
                    // single-thread executor, and the task receives the item, the context and the
                    // adapter.
                    bookcaseAdapter.loadingDialog.initProgressDialog(context, content)
                    bookcaseAdapter.loadingDialog.showDialog()
                    val libraryExecutor = Executors.newSingleThreadExecutor()
                    libraryExecutor.submit(LibraryInfoTask(elementDetail, context, bookcaseAdapter))
                    libraryExecutor.shutdown()
                    return
                }
                // The item's download type selects the action, and types not listed do nothing.
                when (ReaderUtils.getDownloadType(elementDetail)) {
                    FileType.NEVER_DOWNLOAD -> {
                        DebugUtils.ensureReady()
                        // For never-downloaded items this queue check also covers the manual path;
                        // the network check after it shows its own toast and returns false on
                        // failure.
                        if (DownloadManager.getInstance().isQueuedOrDownloading(elementDetail)) {
                            ToastHelper.showToast(context, 20,
                                elementDetail.title + context!!.getString(com.example.pubushow.R.string.pdf_wait))
                            return
                        }

                        if (!bookcaseAdapter.ensureNetworkToast(context!!)) {
                            return
                        }

                        // 209715200 bytes = 200 MB of free storage required
                        if (BookFileManager.isSdSizeEnough(context, 209715200)) {
                            // Even when enough space is free, an in-range storage level still
                            // shows a warning toast. A failure while showing it is only printed,
                            // so the download flow goes on.
                            if (BookFileManager.isSdSpaceInRange()) {
                                try {
                                    ToastHelper.showToast(context, 20,
                                        context!!.getString(com.example.pubushow.R.string.sdcardtosmall_worrying))
                                } catch (e: Exception) {
                                    e.printStackTrace()
                                }
                            }
                            // Library items get the user's library id before the format dialog
                            // opens, and the list is then refreshed.
                            if (elementDetail.channelId == "library") {
                                elementDetail.setLibraryId(LoginManager.getInstance().userState.libraryId)
                            }
                            bookcaseAdapter.showFormatDialog(context!!, elementDetail)
                            bookcaseAdapter.notifyDataSetChanged()
                        } else {
                            // When space is short, a storage dialog opens with the adapter's data
                            // loader as its listener; this requires context to be a
                            // FragmentActivity.
                            val listener = bookcaseAdapter.dataLoader as StorageListener
                            val storageSpaceDialog = StorageSpaceDialog(context, listener)
                            val fragmentManager: FragmentManager = (context as FragmentActivity).getSupportFragmentManager()
                            storageSpaceDialog.show(fragmentManager, null)
                        }
                    }
                    FileType.PDF -> {
                        // For PDF, the download-type cache is cleared before the memory check and open.
                        bookcaseAdapter.clearDownloadTypeCache()
                        bookcaseAdapter.checkLowMemoryAndOpen(context!!, "PDF", elementDetail)
                    }
                    // EPUB and picture items open through the same memory check as PDF but keep
                    // the download-type cache.
                    FileType.EPUB -> bookcaseAdapter.checkLowMemoryAndOpen(context!!, "EPUB", elementDetail)
                    FileType.PICTURE -> bookcaseAdapter.checkLowMemoryAndOpen(context!!, "PICTURE", elementDetail)
                    else -> {}
                }
            }
        }
    }
}
