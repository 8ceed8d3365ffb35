/*
 * Returns ttsDisabledTarget wrapped in a Result, read from the shared FirebaseLogger.proxyData
 * cache when set and otherwise from the "data" document. A fetched document is bound to
 * ProxyDataBean through a Gson tree and replaces the cache, so later fetchers of other fields can
 * hit it.
 */
package app.support

import com.google.firebase.firestore.FirebaseFirestore
import com.google.gson.Gson
import com.caldenor.network.Result
import com.caldenor.network.beans.ProxyDataBean
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

suspend fun fetchTtsDisabledTarget(): Result<Any> = suspendCoroutine { continuation ->
    val result = Result<Any>()
    val firestore = FirebaseFirestore.getInstance()

    val ttsDisabledTarget = FirebaseLogger.proxyData?.ttsDisabledTarget
    // Only a non-null ttsDisabledTarget counts as a hit; a cached bean without it forces a fresh
    // read that overwrites the cache.
    if (ttsDisabledTarget != null) {
        result.resultBean = FirebaseLogger.proxyData?.ttsDisabledTarget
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
                result.resultBean = FirebaseLogger.proxyData?.ttsDisabledTarget
                result.messages = "Get ttsDisabledTarget successful!"
                result.isSuccess = true
            } ?: run {
                // A document with no data is flagged as an error here, unlike the unlimited-user
                // and forbidding-list fetchers, which only clear isSuccess.
                result.isError = true
                result.resultBean = null
                result.messages = "Get ttsDisabledTarget returned empty!"
            }
            continuation.resume(result)
        }.addOnFailureListener { exception ->
            result.isError = true
            result.resultBean = null
            result.exception = exception
            result.messages = "Get ttsDisabledTarget failed, reason: ${exception.localizedMessage}"
            continuation.resume(result)
        }
    }

}
