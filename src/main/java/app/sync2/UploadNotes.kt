/*
 * Writes each note to the user's epub_note subcollection under user_data_android. Both listeners
 * count finished writes, and the coroutine resumes once the count reaches the list size; an empty
 * list resumes at once. After that it calls onSuccess.
 */
package app.sync2

import com.caldenor.network.beans.EpubHighLightNoteBean
import com.google.firebase.firestore.FirebaseFirestore
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

internal suspend fun NoteSyncViewModel.uploadNotes(
    noteList: List<EpubHighLightNoteBean>,
    onSuccess: CountDownAction
) {
    val db = syncCounter.target as FirebaseFirestore
    suspendCoroutine<Unit> { cont ->
        val total = noteList.size
        if (total == 0) cont.resume(Unit)
        var success = 0
        noteList.forEach { note ->
            val id = if (note.selectContentText == "") {
                note.bookIndex + "_" + note.id
            } else {
                note.bookIndex + "_" + note.selectContentText
            }
            db.collection("user_data_android").document(userId).collection("epub_note")
                .document(id).set(note)
                .addOnSuccessListener {
                    success++
                    if (success == noteList.size) cont.resume(Unit)
                }
                .addOnFailureListener {
                    success++
                    if (success == noteList.size) cont.resume(Unit)
                }
        }
    }
    onSuccess()
}
