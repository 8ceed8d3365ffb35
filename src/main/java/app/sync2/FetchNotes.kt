/*
 * Reads all documents from the user's epub_note subcollection under user_data_book and suspends
 * until the Firestore task's listeners resume the coroutine. It then marks the sync DONE and
 * upserts each returned note into AnnotationManager, or marks it ERROR and applies nothing.
 */
package app.sync2

import app.epub.html.AnnotationManager
import app.support.FailureResultHandler
import app.support.ResultFetchLambda
import app.tasks.ActivityRegistry
import com.caldenor.network.Result
import com.caldenor.network.beans.EpubNoteBean
import com.google.firebase.firestore.FirebaseFirestore
import kotlin.coroutines.suspendCoroutine

internal suspend fun NoteSyncViewModel.fetchNotes() {
    // holder and cont go to both listeners, and the suspended call waits for them.
    val result = suspendCoroutine<Result<List<EpubNoteBean>>> { cont ->
        val holder = Result<List<EpubNoteBean>>()
        val task = (syncCounter.target as FirebaseFirestore).collection("user_data_book").document(userId)
            .collection("epub_note").get()
        task.addOnSuccessListener(ActivityRegistry(ResultFetchLambda(holder, cont, 15)))
            .addOnFailureListener(FailureResultHandler(holder, cont, 5))
    }
    if (result.isSuccess) {
        syncState.value = TaskState.DONE
        result.resultBean.forEach { AnnotationManager.upsertNote(it) }
    } else {
        syncState.value = TaskState.ERROR
    }
}
