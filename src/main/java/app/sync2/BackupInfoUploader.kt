/*
 * Writes the backup info to the user's last_modified_time/date document in Firestore. The
 * coroutine is handed to both listener objects and stays suspended until one of them resumes it
 * with a Boolean.
 */
package app.sync2

import app.support.MultiplexAdapter
import app.support.SnapshotResumer
import app.bookdetail.ui.TaskRunner
import app.tasks.ActivityRegistry
import com.google.firebase.firestore.FirebaseFirestore
import com.caldenor.network.beans.BackupInfoBean
import kotlin.coroutines.suspendCoroutine

class BackupInfoUploader(
    private val viewModel: NoteSyncViewModel,
    private val backupInfo: BackupInfoBean,
) {
    suspend fun upload() {
        val counter = viewModel.syncCounter
        val userId = viewModel.userId
        val uploaded = suspendCoroutine<Boolean> { c ->
            (counter.target as FirebaseFirestore).collection("user_data_book").document(userId)
                .collection("last_modified_time").document("date").set(backupInfo)
                .addOnSuccessListener(ActivityRegistry(SnapshotResumer(c, 2)))
                .addOnFailureListener(MultiplexAdapter(c, 16))
        }
        if (uploaded) {
            // Only a true result posts follow-up work to the UI thread, and if the activity is
            // null nothing is posted.
            viewModel.activity?.runOnUiThread(
                TaskRunner(19, viewModel, backupInfo)
            )
        }
    }
}
