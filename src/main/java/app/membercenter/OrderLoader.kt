/*
 * Loads the member's order list off the UI thread and hands it to MyOrderActivity in two steps
 * that share one ObjectRef. A kind-0 instance sends an authenticated request to the orders URL,
 * parses the body into MyOrderDetailBean items and stores either the result or null in the holder.
 * It then posts a kind-1 instance, with the same holder and owner, to the activity's UI thread.
 * That instance reads the holder and calls onOrdersLoaded with true and the list, or with false
 * and null.
 */
package app.membercenter

import com.google.gson.Gson
import com.caldenor.prisaria.memberCenterMVP.MyOrderActivity
import com.caldenor.network.Result
import com.caldenor.network.beans.MyOrderDetailBean
import kotlin.jvm.internal.Ref.ObjectRef
import app.support.MultiPurposeHolder
import app.bookdetail.ui.HomeContentUtils
import app.network.api.BaseApi
import app.network.api.NetConnector
import app.network.api.OrderDetailListToken
import app.bookcase.model.SessionManager
import app.log.DebugUtils

/**
 * Kind 0 fetches the order list in the background and posts kind 1 to the UI thread,
 * which hands the stored result to the activity.
 */
class OrderLoader(
    val holder: ObjectRef<Result<ArrayList<MyOrderDetailBean>>?>,
    val owner: MultiPurposeHolder,
    val kind: Int
) : Runnable {
    override fun run() {
        when (kind) {
            0 -> {
                val resultRef = holder
                val task = owner
                // The buffer must be a HomeContentUtils. Otherwise the cast throws before any
                // request is sent.
                task.buffer as HomeContentUtils
                val result = Result<ArrayList<MyOrderDetailBean>>()
                // The auth values are built from SessionManager's valid time and token when the
                // call runs, so they reflect the session at that moment.
                val s = NetConnector.getWithRedirect(BaseApi.buildUrl("https://" + BaseApi.baseHost + "/api/mobile/profile/1.0/getorders", BaseApi.buildAuthValues(SessionManager.validTime.toString(), SessionManager.token)), false)
                try {
                    // Any exception here, from a parse error or from a body that cannot be cast to
                    // the list, is logged and leaves result unsuccessful, so the UI step reports
                    // failure.
                    val list = Gson().fromJson<Any>(s, OrderDetailListToken().type) as ArrayList<MyOrderDetailBean>
                    result.setSuccess(true)
                    result.setResultBean(list)
                } catch (e: Exception) {
                    DebugUtils.logException(e)
                }
                // Stores null unless parsing succeeded with a non-null list; e.g. a body of []
                // still counts as success, with an empty list.
                resultRef.element = if ((!result.isSuccess() || result.getResultBean() == null)) null else result
                (task.source as MyOrderActivity).runOnUiThread(OrderLoader(resultRef, task, 1))
            }
            else -> {
                // Every kind other than 0 takes this branch, so the posted instance uses kind 1
                // only by convention.
                val resultRef = holder
                val task = owner
                val activity = task.target
                activity as MyOrderActivity
                val current = resultRef.element
                // The nested checks reduce to this: success with a non-null list calls
                // onOrdersLoaded(true, list) and returns, and anything else, including a null
                // holder, ends in the failure call.
                if (current != null && current.isSuccess()) {
                    val checked = resultRef.element!!
                    if (checked.getResultBean() != null) {
                        val loaded = resultRef.element
                        loaded!!
                        activity.onOrdersLoaded(true, loaded.getResultBean())
                        return
                    }
                }
                activity.onOrdersLoaded(false, null)
            }
        }
    }
}
