/*
 * Reads every document in the user's epub_highlight subcollection under user_data_book and
 * suspends until the Firestore task's listeners resume the coroutine. It then sets syncState and
 * upserts each returned highlight into AnnotationManager.
 */
package app.sync2

import app.epub.html.AnnotationManager
import app.support.ResultFailureHandler
import app.support.ResultFetchLambda
import app.tasks.ActivityRegistry
import com.caldenor.network.Result
import com.caldenor.network.beans.EpubHighLightBean
import com.google.firebase.firestore.FirebaseFirestore
import kotlin.coroutines.suspendCoroutine

internal suspend fun NoteSyncViewModel.fetchHighlights() {
    // The coroutine stays suspended until one of the two listeners, both handed holder and cont,
    // resumes it.
    val result = suspendCoroutine<Result<List<EpubHighLightBean>>> { cont ->
        val holder = Result<List<EpubHighLightBean>>()
        val task = (syncCounter.target as FirebaseFirestore).collection("user_data_book").document(userId)
            .collection("epub_highlight").get()
        task.addOnSuccessListener(ActivityRegistry(ResultFetchLambda(holder, cont, 13)))
            .addOnFailureListener(ResultFailureHandler(holder, cont, 3))
    }
    // On failure nothing is upserted, and DONE is set before the upserts run.
    if (result.isSuccess) {
        syncState.value = TaskState.DONE
        result.resultBean.forEach { AnnotationManager.upsertHighlight(it) }
    } else {
        syncState.value = TaskState.ERROR
    }
}
