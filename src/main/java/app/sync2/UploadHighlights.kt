/*
 * Writes each highlight note to the user's epub_highlight subcollection under user_data_android.
 * It suspends until every write has reported success or failure, then calls onSuccess.
 */
package app.sync2

import com.caldenor.network.beans.EpubHighLightNoteBean
import com.google.firebase.firestore.FirebaseFirestore
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

internal suspend fun NoteSyncViewModel.uploadHighlights(
    noteList: List<EpubHighLightNoteBean>,
    onSuccess: CountDownAction
) {
    val db = syncCounter.target as FirebaseFirestore
    suspendCoroutine<Unit> { cont ->
        val total = noteList.size
        if (total == 0) cont.resume(Unit)
        var success = 0
        noteList.forEach { note ->
            val id = note.bookIndex + "_" + note.selectContentText
            db.collection("user_data_android").document(userId).collection("epub_highlight")
                .document(id).set(note)
                .addOnSuccessListener {
                    success++
                    if (success == noteList.size) cont.resume(Unit)
                }
                .addOnFailureListener {
                    // Failures count too, so an empty list or a failed write never leaves the call
                    // suspended.
                    success++
                    if (success == noteList.size) cont.resume(Unit)
                }
        }
    }
    onSuccess()
}
