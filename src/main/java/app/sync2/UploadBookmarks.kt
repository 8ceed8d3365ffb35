/*
 * Writes each bookmark as its own document in the user's epub_bookmark subcollection under
 * user_data_android. The document id is joined from the bookmark's position fields, so entries
 * with equal keys overwrite each other. Once every write has reported back, it calls onSuccess.
 */
package app.sync2

import com.caldenor.network.beans.AndroidEpubBookmarkBean
import com.google.firebase.firestore.FirebaseFirestore
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

internal suspend fun NoteSyncViewModel.uploadBookmarks(
    bookmarks: List<AndroidEpubBookmarkBean>,
    onSuccess: CountDownAction
) {
    val db = syncCounter.target as FirebaseFirestore
    suspendCoroutine<Unit> { cont ->
        val total = bookmarks.size
        var success = 0
        // With no bookmarks no listener ever fires, so the coroutine must resume here or it would
        // never return.
        if (total == 0) cont.resume(Unit)
        bookmarks.forEach { bookmark ->
            val id = bookmark.startParentXPath + "_" + bookmark.chapterIndex + "_" + bookmark.endOffset + "_" + bookmark.endParentText
            db.collection("user_data_android").document(userId).collection("epub_bookmark")
                .document(id).set(bookmark)
                .addOnSuccessListener {
                    success++
                    if (success == bookmarks.size) cont.resume(Unit)
                }
                .addOnFailureListener {
                    // Failures advance the same counter, so onSuccess runs once all writes settle,
                    // whether or not they succeeded.
                    success++
                    if (success == bookmarks.size) cont.resume(Unit)
                }
        }
    }
    onSuccess()
}
