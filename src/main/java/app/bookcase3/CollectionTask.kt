/*
 * Runs one collection operation in the background, chosen by the "taskName" entry of the parameter
 * map, and then updates CollectionsFragment. "getCollectionList" fetches tracked products and
 * replaces the view model's stored rows. "addCollection" and "deleteCollection" change the item at
 * the "pos" index and record the change through BookSyncUtils. The background step leaves its
 * outcome in taskName, apiResult, resultKey and position, which onPostExecute reads to refresh the
 * list, the adapter, the empty view or the view model.
 */
package app.bookcase3

import android.view.View
import app.network.api.ApiService
import app.network.api.NetConnector
import com.caldenor.network.Result
import com.caldenor.network.beans.sub.CollectionItemDetail
import io.branch.referral.BranchAsyncTask
import app.models.CollectionEntity
import app.support.AnalyticsTracker
import app.support.BookSyncUtils
import java.util.HashMap

/**
 * Because doInBackground writes the fields below and onPostExecute reads them, each instance holds
 * the state of a single operation.
 */
class CollectionTask(val owner: CollectionsFragment) : BranchAsyncTask<Map<String, String>, Void, Boolean>() {
    var taskName: String? = null
    lateinit var resultKey: String
    var apiResult: Result<*>? = null
    lateinit var params: Map<String, String>
    var position = 0

    override fun doInBackground(vararg arguments: Map<String, String>): Boolean? {
        // The first argument must be a HashMap, and this cast runs outside the try, so a different
        // map type throws instead of yielding FALSE. The shallow clone keeps later changes to the
        // caller's map out of this task.
        params = (arguments[0] as HashMap<String, String>).clone() as Map<String, String>
        try {
            taskName = params["taskName"] as String
            when (taskName) {
                "getCollectionList" -> {
                    val results = ApiService.getInstanceOfType11().getTrackProducts()
                    apiResult = results
                    // Stored rows are replaced only on a successful response, by deleting all rows
                    // and then inserting the new list; a failed call leaves the old rows in place.
                    if (results.isSuccess()) {
                        owner.viewModel.deleteAll()
                        owner.viewModel.insertAll(results.getResultBean() as List<CollectionItemDetail>)
                    }
                }
                "addCollection" -> {
                    // "pos" must parse as an index into owner.collections, or the try turns the
                    // failure into FALSE. onPostExecute reads the same index again, so that item
                    // must still be there afterward.
                    position = (params["pos"] as String).toInt()
                    ApiService.addTrackProduct(owner.collections[position].productId, owner.collections[position].price).let {
                        resultKey = it
                    }
                    val item = owner.collections[position]
                    val albumId = item.productId.toInt()
                    val chapterId = item.categoryId.toInt()
                    val pName = item.title
                    BookSyncUtils.saveRecordWithKey(chapterId, item.keywords, true, pName, albumId)
                    AnalyticsTracker.getInstance().sendEvent(
                        owner.context,
                        "我的最愛",
                        "收藏商品",
                        pName
                    )
                }
                "deleteCollection" -> {
                    position = (params["pos"] as String).toInt()
                    ApiService.deleteTrackProduct(owner.collections[position].productId).let {
                        resultKey = it
                    }
                    val item = owner.collections[position]
                    val albumId = item.productId.toInt()
                    val chapterId = item.categoryId.toInt()
                    val pName = item.title
                    BookSyncUtils.saveRecordWithKey(chapterId, item.keywords, false, pName, albumId)
                }
            }
        } catch (e: Exception) {
            // Any exception here yields FALSE, including a failed parse or an out-of-range
            // position; fields set before the failure keep their values.
            return java.lang.Boolean.FALSE
        }
        return java.lang.Boolean.TRUE
    }

    override fun onPostExecute(result: Boolean) {
        super.onPostExecute(result)
        // The offline view follows the last HTTP response code for every operation. It and the
        // progress bar are updated before the isAdded check, so they change even when the fragment
        // is not added.
        owner.unconnectView?.setVisibility(if (NetConnector.lastResponseCode != 200) android.view.View.VISIBLE else android.view.View.GONE)
        if (null != owner.progressBar) owner.progressBar.visibility = View.GONE
        if (null != owner.unconnectView) owner.unconnectView.updateUnConnectMessage()
        if (!owner.isAdded) return
        // The refresh spinner stops after every list load, even when the task or the response
        // failed.
        if (taskName == "getCollectionList" && null != owner.swipeRefresh) owner.swipeRefresh.setRefreshing(false)
        when (taskName) {
            "getCollectionList" -> if (result && apiResult!!.isSuccess()) {
                if (null != owner.swipeRefresh) owner.swipeRefresh.setRefreshing(false)
                // The fetched list replaces the fragment's list, and each entry is marked as
                // collected before the adapter sees it.
                owner.collections =  apiResult!!.getResultBean() as MutableList<CollectionItemDetail>
                for (element in owner.collections) element.setCollection(true)

                if (owner.collectionAdapter == null) {
                    owner.collectionAdapter = CollectionAdapter(owner)
                }
                // The adapter is attached when the view has none; otherwise, including when
                // collectionView is null, the existing adapter's refreshData is called.
                if (null != owner.collectionView && owner.collectionView.adapter == null) {
                    owner.collectionView.adapter = owner.collectionAdapter
                } else {
                    owner.collectionAdapter!!.refreshData()
                }

                val collections = owner.collections
                if (null != owner.emptyView)
                    if (collections != null && collections.size != 0) owner.emptyView.visibility =
                        View.GONE else owner.emptyView.visibility = View.VISIBLE
            }
            "addCollection" -> if (::resultKey.isInitialized && resultKey == "0") {
                // Reached only if resultKey was set and equals "0"; the isInitialized check covers
                // an API call that threw before the assignment.
                owner.viewModel.refreshContent(owner.context, CollectionEntity(owner.collections[position]))
            }
            "deleteCollection" -> if (::resultKey.isInitialized && resultKey == "0") {
                owner.viewModel.fetchContent(owner.context, CollectionEntity(owner.collections[position]))
            }
        }
    }
}
