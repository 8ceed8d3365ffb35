/*
 * Returns ttsUnlimitedUserID inside a Result, taken from the shared FirebaseLogger.proxyData cache
 * if that field is set. Otherwise it comes from the "data" document, which is bound to
 * ProxyDataBean and stored as the new cache.
 */
package app.support

import com.google.firebase.firestore.FirebaseFirestore
import com.google.gson.Gson
import com.caldenor.network.Result
import com.caldenor.network.beans.ProxyDataBean
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

suspend fun fetchTtsUnlimitedUserId(): Result<Any> = suspendCoroutine { continuation ->
    val result = Result<Any>()
    val firestore = FirebaseFirestore.getInstance()
    val ttsUnlimitedUserId = FirebaseLogger.proxyData?.ttsUnlimitedUserID
    if (ttsUnlimitedUserId != null) {
        result.resultBean = FirebaseLogger.proxyData?.ttsUnlimitedUserID
        result.isSuccess = true
        continuation.resume(result)
    } else {
        firestore.collection(FirebaseLogger.proxyDataKey).document("data").get().addOnSuccessListener { snapshot ->
            val resultMap = snapshot?.data
            val proxyDataBean = if (resultMap != null) {
                Gson().fromJson<ProxyDataBean>(Gson().toJsonTree(resultMap), ProxyDataBean::class.java)
            } else {
                null
            }
            proxyDataBean?.let {
                FirebaseLogger.proxyData = it
                // The value is read back through the cache just assigned; if the document lacks
                // the field, this is null yet isSuccess is still true.
                result.resultBean = FirebaseLogger.proxyData?.ttsUnlimitedUserID
                result.isSuccess = true
                result.messages = "Load ttsUnlimitedUserId successful!"
            } ?: run {
                // An empty or missing document sets isSuccess to false without isError, and only
                // the failure listener sets isError, so callers must check both flags.
                result.isSuccess = false
                result.resultBean = null
                result.messages = "ttsUnlimitedUserId return empty!"
            }
            continuation.resume(result)
        }.addOnFailureListener { exception ->
            result.isError = true
            result.resultBean = null
            result.exception = exception
            result.messages = "Load ttsUnlimitedUserId failed, reason: ${exception.localizedMessage}"
            continuation.resume(result)
        }
    }

}
