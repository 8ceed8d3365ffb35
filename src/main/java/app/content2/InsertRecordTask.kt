/*
 * Suspending task that inserts one push message through the view model's repository.
 */
package app.content2

import app.models.PushMessage

class InsertRecordTask (private val repository: NotificationsViewModel, private val item: PushMessage) {
    suspend fun run() {
        repository.repository.insert(item)
    }
}
