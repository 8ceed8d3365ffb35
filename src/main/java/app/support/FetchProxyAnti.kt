/*
 * Returns the publisherAnti value as a JSON string inside a Result. The value comes from the
 * shared FirebaseLogger.proxyData cache when present, and otherwise from the "data" document. On a
 * read, the document's field map becomes a Gson tree and is bound to ProxyDataBean. That bean then
 * replaces the cache used by the other fetchers as well.
 */
package app.support

import com.google.firebase.firestore.FirebaseFirestore
import com.google.gson.Gson
import com.caldenor.network.Result
import com.caldenor.network.beans.ProxyDataBean
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

suspend fun fetchProxyAnti(): Result<Any> = suspendCoroutine { continuation ->
    val result = Result<Any>()
    val firestore = FirebaseFirestore.getInstance()
    // A hit needs publisherAnti itself to be non-null, so a cached bean without it still triggers
    // a read.
    val cachedAnti = FirebaseLogger.proxyData?.publisherAnti
    if (cachedAnti != null) {
        result.resultBean = Gson().toJson(FirebaseLogger.proxyData?.publisherAnti)
        result.isSuccess = true
        continuation.resume(result)
    } else {
        firestore.collection(FirebaseLogger.proxyDataKey).document("data").get().addOnSuccessListener { snapshot ->
            val resultMap = snapshot?.data
            // A missing document has null data, so it yields no bean and ends in the error branch
            // below.
            val proxyDataBean = if (resultMap != null) {
                Gson().fromJson<ProxyDataBean>(Gson().toJsonTree(resultMap), ProxyDataBean::class.java)
            } else {
                null
            }
            proxyDataBean?.let {
                // Replaces the whole shared cache, so the other fetchers reading
                // FirebaseLogger.proxyData also see this document.
                FirebaseLogger.proxyData = it
                // If the bean lacks publisherAnti, Gson writes the string "null" and the call
                // still counts as a success.
                result.resultBean = Gson().toJson(it.publisherAnti)
                result.isSuccess = true
                result.messages = "sync and save proxy anti successful!"
            } ?: run {
                result.isError = true
                result.messages = "convert anti data failed!"
            }
            continuation.resume(result)
        }.addOnFailureListener { exception ->
            result.isError = true
            result.messages = "load proxy anti failed!"
            result.exception = exception
            continuation.resume(result)
        }
    }
}
