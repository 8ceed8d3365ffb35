/*
 * Builds a JSON string shaped {"data": [...], "count": n} from restrictedCategories_android. The
 * list comes from the shared FirebaseLogger.proxyData cache or, when the cache lacks it, from the
 * "data" document, which is bound to ProxyDataBean and stored as the new cache. A Result is filled
 * along the way, but only its resultBean string is returned. Callers therefore get null both for a
 * missing document and for a failed read.
 */
package app.support

import com.google.firebase.firestore.FirebaseFirestore
import com.google.gson.Gson
import com.caldenor.network.Result
import com.caldenor.network.beans.ProxyDataBean
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import org.json.JSONArray
import org.json.JSONObject

suspend fun fetchRestrictedCategories(): String? = suspendCoroutine { continuation ->
    val result = Result<String>()
    val firestore = FirebaseFirestore.getInstance()
    val restrictedCategoriesAndroid = FirebaseLogger.proxyData?.restrictedCategories_android
    if (restrictedCategoriesAndroid != null) {
        val data = JSONObject()
        // The list's elements become the JSON array and count is its size, so three categories
        // give "count":3.
        data.put("data", JSONArray(FirebaseLogger.proxyData?.restrictedCategories_android))
        data.put("count", FirebaseLogger.proxyData?.restrictedCategories_android?.size)
        result.resultBean = data.toString()
        result.isSuccess = true
        continuation.resume(result.resultBean)
    } else {
        firestore.collection(FirebaseLogger.proxyDataKey).document("data").get().addOnSuccessListener { snapshot ->
            val resultMap = snapshot?.data
            val proxyDataBean = if (resultMap != null) {
                // Missing document data gives no bean and takes the empty branch below.
                Gson().fromJson<ProxyDataBean>(Gson().toJsonTree(resultMap), ProxyDataBean::class.java)
            } else {
                null
            }
            proxyDataBean?.let {
                // The cache is filled before building the JSON, which reads from
                // FirebaseLogger.proxyData rather than the parsed bean.
                FirebaseLogger.proxyData = it
                val data = JSONObject()
                data.put("data", JSONArray(FirebaseLogger.proxyData?.restrictedCategories_android))
                data.put("count", FirebaseLogger.proxyData?.restrictedCategories_android?.size)
                result.isSuccess = true
                result.messages = "Load restricted categories list successful!"
                result.resultBean = data.toString()
            } ?: run {
                result.messages = "Restricted categories list empty!"
                result.isSuccess = false
                result.resultBean = null
            }
            // Only resultBean leaves this function; the messages and flags set above stay in the
            // local Result.
            continuation.resume(result.resultBean)
        }.addOnFailureListener { exception ->
            result.messages = "Cannot fetch restricted categories list, reason: ${exception.localizedMessage}"
            result.isError = true
            result.exception = exception
            result.resultBean = null
            continuation.resume(result.resultBean)
        }
    }
}
