/*
 * Writes each PDFBookmarkNoteBean as its own document in the user's pdf_bookmark subcollection
 * under user_data_android. It suspends until a listener resumes the continuation, then invokes
 * action.
 */
package app.sync2

import app.tasks.ActivityRegistry
import com.google.firebase.firestore.FirebaseFirestore
import com.caldenor.network.beans.PDFBookmarkNoteBean
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlin.jvm.internal.Ref

@JvmSynthetic
suspend fun NoteSyncViewModel.uploadBookmarksCoroutine(dataList: List<PDFBookmarkNoteBean>, action: CountDownAction) {
    // Writes every item; the listeners share the ref and resume the continuation
    suspendCoroutine<Unit> { cont ->
        if (dataList.isEmpty()) {
            // An empty list starts no writes, so no listener would ever resume; resuming here
            // keeps the call from suspending forever.
            cont.resume(Unit)
            return@suspendCoroutine
        }
        // A new holder is made on each call and shared by every listener of that call.
        val ref: Ref.ObjectRef<Any?> = Ref.ObjectRef()
        for (i in dataList.indices) {
            val item = dataList[i]
            // Items with the same documentId and page map to one document id, so the later set
            // overwrites the earlier one.
            val succ = AwaitAllSuccessLambda(ref, i, dataList, cont, 3)
            (syncCounter.target as FirebaseFirestore)
                .collection("user_data_android")
                .document(userId)
                .collection("pdf_bookmark")
                .document("${item.documentId}_${item.page}")
                .set(item)
                .addOnSuccessListener(ActivityRegistry(succ))
                .addOnFailureListener(AwaitAllFailureListener(ref, i, dataList, cont, 3))
        }
    }
    // Reached only after the continuation has been resumed.
    action.invoke()
}
