/*
 * Downloads the user's pdf_hand_write entries from Firestore and matches each one to a locally
 * stored book by document id. For each match it turns the entry's page number into a page index,
 * clamps it, and saves it through an InkRepository built for that book. syncState becomes DONE
 * after all entries are handled, or ERROR if the fetch failed.
 */
package app.sync2

import app.book.InkRepository
import database.LocalDatabase
import app.support.ResultFailureHandler
import app.support.ResultFetchLambda
import app.tasks.ActivityRegistry
import com.caldenor.network.Result
import com.caldenor.network.beans.PDFHandWriteNewBean
import com.google.firebase.firestore.FirebaseFirestore
import kotlin.coroutines.suspendCoroutine

internal suspend fun NoteSyncViewModel.fetchPdfHandWrites() {
    val result = suspendCoroutine<Result<List<PDFHandWriteNewBean>>> { cont ->
        val holder = Result<List<PDFHandWriteNewBean>>()
        val task = (syncCounter.target as FirebaseFirestore).collection("user_data_book").document(userId)
            .collection("pdf_hand_write").get()
        task.addOnSuccessListener(ActivityRegistry(ResultFetchLambda(holder, cont, 20)))
            .addOnFailureListener(ResultFailureHandler(holder, cont, 7))
    }
    if (result.isSuccess) {
        result.resultBean.forEach { bean ->
            val book = LocalDatabase.findByDocumentId(bean.documentId) ?: return@forEach
            val keyID = book.elementId + "_" + book.productId
            val inkRepository = InkRepository(
                app.applicationContext,
                keyID,
                book.productId,
                book.documentId,
                book.elementId,
                book.direction,
                book.totalPage
            )
            var page = bean.page.toInt()
            val screenWidth = bean.screenWidth
            val paths = arrayListOf<Any>()
            val totalPage = book.totalPage.toInt()
            // 方向为 "0" 时页码从末尾倒数
            if (book.direction == "0") {
                // Example: with totalPage 100, a bean page of 30 becomes 70.
                page = totalPage - page
            }
            // Clamps to 0..totalPage: page 120 of a 100-page book saves 100, and a mirrored result
            // below zero becomes 0.
            page = if (page < 0) 0 else page
            page = if (page > totalPage) totalPage else page
            inkRepository.savePage(page)
        }
        syncState.value = TaskState.DONE
    } else {
        syncState.value = TaskState.ERROR
    }
}
