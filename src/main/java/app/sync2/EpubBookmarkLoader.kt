/*
 * Fetches every document in the user's epub_bookmark collection. On success it sets the sync state
 * to DONE and upserts each returned bookmark through AnnotationManager; on failure it sets ERROR.
 */
package app.sync2

import app.epub.html.AnnotationManager
import app.tasks.ActivityRegistry
import app.support.ResultFailureHandler
import app.support.ResultFetchLambda
import com.google.firebase.firestore.FirebaseFirestore
import com.caldenor.network.Result
import com.caldenor.network.beans.EpubBookmarkBean
import kotlin.coroutines.suspendCoroutine

class EpubBookmarkLoader(
    private val viewModel: NoteSyncViewModel,
) {
    suspend fun load() {
        val counter = viewModel.syncCounter
        val userId = viewModel.userId
        // The same Result object goes to both listener objects, which fill it and resume the
        // coroutine; until then load stays suspended.
        val result = suspendCoroutine<Result<List<EpubBookmarkBean>>> { c ->
            val r = Result<List<EpubBookmarkBean>>()
            (counter.target as FirebaseFirestore).collection("user_data_book").document(userId).collection("epub_bookmark").get()
                .addOnSuccessListener(ActivityRegistry(ResultFetchLambda(r, c, 11)))
                .addOnFailureListener(ResultFailureHandler(r, c, 4))
        }
        if (result.isSuccess) {
            viewModel.syncState.value = TaskState.DONE
            for (b in result.resultBean) {
                AnnotationManager.upsertBookmark(b)
            }
        } else {
            viewModel.syncState.value = TaskState.ERROR
        }
    }
}
