package app.sync2

import app.tasks.ActivityRegistry
import com.google.firebase.firestore.FirebaseFirestore
import com.caldenor.network.beans.PDFBookmarkNoteBean
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlin.jvm.internal.Ref

@JvmSynthetic
suspend fun NoteSyncViewModel.uploadNotesCoroutine(dataList: List<PDFBookmarkNoteBean>, action: CountDownAction) {
    // Writes every item; the listeners share the ref and resume the continuation
    suspendCoroutine<Unit> { cont ->
        if (dataList.isEmpty()) {
            cont.resume(Unit)
            return@suspendCoroutine
        }
        val docRef: Ref.ObjectRef<Any?> = Ref.ObjectRef()
        // The document id is documentId_page, so set() replaces an earlier note for the same page.
        dataList.forEachIndexed { index, item ->
            val succListener = AwaitAllSuccessLambda(docRef, index, dataList, cont, 5)
            (syncCounter.target as FirebaseFirestore)
                .collection("user_data_android")
                .document(userId)
                .collection("pdf_note")
                .document("${item.documentId}_${item.page}")
                .set(item)
                .addOnSuccessListener(ActivityRegistry(succListener))
                .addOnFailureListener(AwaitAllFailureListener(docRef, index, dataList, cont, 5))
        }
    }
    // Reached after a listener has resumed the continuation, or at once for an empty list.
    action.invoke()
}
