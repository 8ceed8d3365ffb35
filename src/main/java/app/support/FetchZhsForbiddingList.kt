/*
 * Returns zhsFunctionForbiddingList inside a Result, using the shared FirebaseLogger.proxyData
 * cache when that field is present and reading the "data" document otherwise. The read maps the
 * document's fields through a Gson tree into ProxyDataBean. A missing document yields isSuccess
 * false with a null resultBean, while a failed read sets isError and attaches the exception.
 */
package app.support

import com.google.firebase.firestore.FirebaseFirestore
import com.google.gson.Gson
import com.caldenor.network.Result
import com.caldenor.network.beans.ProxyDataBean
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

suspend fun fetchZhsForbiddingList(): Result<Any> = suspendCoroutine { continuation ->
    val result = Result<Any>()
    val firestore = FirebaseFirestore.getInstance()
    val zhsFunctionForbiddingList = FirebaseLogger.proxyData?.zhsFunctionForbiddingList
    // A cache hit needs zhsFunctionForbiddingList set. Otherwise the data document is read and
    // replaces FirebaseLogger.proxyData for all fetchers.
    if (zhsFunctionForbiddingList != null) {
        result.resultBean = FirebaseLogger.proxyData?.zhsFunctionForbiddingList
        result.isSuccess = true
        continuation.resume(result)
    } else {
        firestore.collection(FirebaseLogger.proxyDataKey).document("data").get().addOnSuccessListener { snapshot ->
            val resultMap = snapshot?.data
            val proxyDataBean = if (resultMap != null) {
                // Gson binds by field name, so document keys that match no ProxyDataBean field are
                // dropped.
                Gson().fromJson<ProxyDataBean>(Gson().toJsonTree(resultMap), ProxyDataBean::class.java)
            } else {
                null
            }
            proxyDataBean?.let {
                FirebaseLogger.proxyData = it
                // As with the other fields, a bean lacking this list still reports success with a
                // null resultBean.
                result.resultBean = FirebaseLogger.proxyData?.zhsFunctionForbiddingList
                result.messages = "Load bock id list successful!"
                result.isSuccess = true
            } ?: run {
                result.isSuccess = false
                result.resultBean = null
                result.messages = "Book id list maybe empty!"
            }
            continuation.resume(result)
        }.addOnFailureListener { exception ->
            result.isError = true
            result.resultBean = null
            result.exception = exception
            result.messages = "Load bock id list failed, reason: ${exception.localizedMessage}"
            continuation.resume(result)
        }
    }

}
