/*
 * Reads the "data" document of the proxy-data collection into an insertion-ordered map.
 */
package app.support

import com.google.firebase.firestore.FirebaseFirestore
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

suspend fun fetchDataMap(): Map<String?, Any?>? = suspendCoroutine { continuation ->
    val map = LinkedHashMap<String?, Any?>()
    // A failed read resumes with this same map left empty, so null is never returned.
    FirebaseFirestore.getInstance().collection(FirebaseLogger.proxyDataKey).document("data").get()
        .addOnSuccessListener {
            it.data?.let { d -> map.putAll(d) }
            continuation.resume(map)
        }
        .addOnFailureListener { continuation.resume(map) }
}
