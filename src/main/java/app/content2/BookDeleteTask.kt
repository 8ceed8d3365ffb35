/*
 * Suspending task that deletes one book, by product id, for the logged-in account.
 */
package app.content2

import app.account2.LoginManager

class BookDeleteTask(private val repository: NotificationsViewModel, private val productId: String) {

    suspend fun run() {
        repository.repository.deleteBook(productId, LoginManager.getInstance().accountName)
    }
}
