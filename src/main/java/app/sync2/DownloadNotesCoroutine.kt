/*
 * Suspends until a one-time read of the user's pdf_note subcollection under user_data_book reaches
 * a listener holding br and cont. On success it sets syncState to DONE and passes the list to
 * syncPdfNotes; on failure it sets ERROR.
 */
package app.sync2

import app.support.FailureResultHandler
import app.support.ResultFetchLambda
import app.tasks.ActivityRegistry
import com.google.firebase.firestore.FirebaseFirestore
import com.caldenor.network.Result
import com.caldenor.network.beans.PDFNoteBean
import kotlin.coroutines.suspendCoroutine

@JvmSynthetic
suspend fun NoteSyncViewModel.downloadNotesCoroutine() {
    val resp = suspendCoroutine<Result<Any>> { cont ->
        val br = Result<Any>()
        (syncCounter.target as FirebaseFirestore)
            .collection("user_data_book")
            .document(userId)
            .collection("pdf_note")
            .get()
            .addOnSuccessListener(ActivityRegistry(ResultFetchLambda(br, cont, 22)))
            .addOnFailureListener(FailureResultHandler(br, cont, 6))
    }
    // DONE is set before syncPdfNotes runs, so syncState already reads DONE during that call.
    if (resp.isSuccess) {
        syncState.value = TaskState.DONE
        syncPdfNotes(resp.resultBean as List<PDFNoteBean>)
    } else {
        syncState.value = TaskState.ERROR
    }
}
