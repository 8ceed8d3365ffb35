/*
 * Suspends until a one-time Firestore read of the user's pdf_bookmark subcollection under
 * user_data_book calls one of its listeners, which both receive br and cont. Success sets
 * syncState to DONE and hands the result to syncBookmarks; otherwise syncState becomes ERROR.
 */
package app.sync2

import app.support.FallbackFailureHandler
import app.support.ResultFetchLambda
import app.tasks.ActivityRegistry
import com.google.firebase.firestore.FirebaseFirestore
import com.caldenor.network.Result
import com.caldenor.network.beans.PDFBookmarkBean
import kotlin.coroutines.suspendCoroutine

@JvmSynthetic
suspend fun NoteSyncViewModel.downloadBookmarksCoroutine() {
    // The coroutine resumes only when a listener resumes cont; if neither does, it stays
    // suspended.
    val resp = suspendCoroutine<Result<Any>> { cont ->
        val br = Result<Any>()
        (syncCounter.target as FirebaseFirestore)
            .collection("user_data_book")
            .document(userId)
            .collection("pdf_bookmark")
            .get()
            .addOnSuccessListener(ActivityRegistry(ResultFetchLambda(br, cont, 18)))
            .addOnFailureListener(FallbackFailureHandler(br, cont, 6))
    }
    if (resp.isSuccess) {
        syncState.value = TaskState.DONE
        // At runtime this cast checks only that the result is a List, not the type of its
        // elements.
        syncBookmarks(resp.resultBean as List<PDFBookmarkBean>)
    } else {
        syncState.value = TaskState.ERROR
    }
}
