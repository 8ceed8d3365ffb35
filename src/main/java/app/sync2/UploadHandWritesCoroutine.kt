package app.sync2

import app.tasks.ActivityRegistry
import com.google.firebase.firestore.FirebaseFirestore
import com.caldenor.network.beans.PDFHandWriteBean
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlin.jvm.internal.Ref

@JvmSynthetic
suspend fun NoteSyncViewModel.uploadHandWritesCoroutine(dataList: List<PDFHandWriteBean>, action: CountDownAction) {
    // Writes every item; the listeners share the ref and resume the continuation
    suspendCoroutine<Unit> { cont ->
        if (dataList.isEmpty()) {
            cont.resume(Unit)
            return@suspendCoroutine
        }
        val ref: Ref.ObjectRef<Any?> = Ref.ObjectRef()
        for (i in dataList.indices) {
            // item.key is the document id, so set() replaces any existing document with that key.
            val item = dataList[i]
            val succ = AwaitAllSuccessLambda(ref, i, dataList, cont, 4)
            (syncCounter.target as FirebaseFirestore)
                .collection("user_data_android")
                .document(userId)
                .collection("pdf_hand_write")
                .document(item.key)
                .set(item)
                .addOnSuccessListener(ActivityRegistry(succ))
                .addOnFailureListener(AwaitAllFailureListener(ref, i, dataList, cont, 4))
        }
    }
    // Reached after a listener has resumed the continuation, or at once for an empty list.
    action.invoke()
}
