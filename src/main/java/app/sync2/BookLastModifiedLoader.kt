/*
 * Reads the user's last_modified_time/date document from Firestore into a Result, then passes that
 * Result and the view model to a TaskRunner on the activity's UI thread. Loading stays suspended
 * until a listener object resumes the coroutine with the shared Result.
 */
package app.sync2

import app.bookdetail.ui.TaskRunner
import app.tasks.ActivityRegistry
import com.google.firebase.firestore.FirebaseFirestore
import com.caldenor.network.Result
import app.support.ResultFailureHandler
import app.support.ResultFetchLambda
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

class BookLastModifiedLoader(
    private val viewModel: NoteSyncViewModel,
) {
    suspend fun load() {
        val counter = viewModel.syncCounter
        val userId = viewModel.userId
        val result = suspendCoroutine<Result<Any>> { c ->
            val r = Result<Any>()
            // An empty user id skips the query and resumes at once with an unsuccessful Result, so
            // the UI task still runs.
            if (userId.isEmpty()) { r.setSuccess(false); c.resume(r) }
            else {
                (counter.target as FirebaseFirestore).collection("user_data_book").document(userId)
                    .collection("last_modified_time").document("date").get()
                    .addOnSuccessListener(ActivityRegistry(ResultFetchLambda(r, c, 17)))
                    .addOnFailureListener(ResultFailureHandler(r, c, 6))
            }
        }
        viewModel.activity?.runOnUiThread(TaskRunner(12, result, viewModel))
    }
}
