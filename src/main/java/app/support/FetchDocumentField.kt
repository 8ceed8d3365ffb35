package app.support

import app.config.FirestoreKeys
import com.google.firebase.firestore.FirebaseFirestore
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

// The document read is always FirestoreKeys.documentName; documentName is not used for the lookup.
suspend fun fetchDocumentField(documentName: String): Map<String?, Any?>? = suspendCoroutine { continuation ->
    FirebaseFirestore.getInstance().collection(FirebaseLogger.proxyDataKey).document(FirestoreKeys.documentName).get()
        .addOnSuccessListener { snapshot ->
            continuation.resume(snapshot.data?.toMap() as Map<String?, Any?>?)
        }
        .addOnFailureListener { continuation.resume(null) }
}
