/*
 * Reads the "menu_list" document and resumes with null when the read fails.
 */
package app.support

import com.google.firebase.firestore.FirebaseFirestore
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

suspend fun fetchMenuList(): Map<String?, Any?>? = suspendCoroutine { continuation ->
    FirebaseFirestore.getInstance().collection(FirebaseLogger.proxyDataKey).document("menu_list").get()
        .addOnSuccessListener {
            // A missing document, or one with no fields, gives an empty map rather than null,
            // which keeps it distinct from a failed read.
            if (it.data != null) {
                continuation.resume(it.data?.toMap() as Map<String?, Any?>)
            } else {
                continuation.resume(emptyMap())
            }
        }
        .addOnFailureListener { continuation.resume(null) }
}
