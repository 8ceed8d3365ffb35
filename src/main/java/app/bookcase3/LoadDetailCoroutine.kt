/*
 * Fetches a book's attachment URL result on the IO dispatcher, then passes it with the optional
 * layout and the adapter to a step on the main dispatcher that applies it to the views.
 */
package app.bookcase3


import com.caldenor.prisaria.fragment.bookcase.MyContentItemsAdapter as BookcaseAdapter
import android.widget.RelativeLayout
import app.network.api.AttachmentUrlCoroutine
import com.caldenor.network.Result
import com.caldenor.network.beans.sub.ElementDetail
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun loadDetailCoroutine(
    detail: ElementDetail, layout: RelativeLayout?, adapter: BookcaseAdapter
) {
    val result: Result<*> =
        withContext(Dispatchers.IO) {
            // A value that is not a Result fails this cast and throws, so the main-thread step
            // never runs.
            AttachmentUrlCoroutine(detail, null).invoke(this, null) as Result<*>
        }
    // This starts only after the IO step has returned, because each withContext suspends until its
    // block completes.
    withContext(Dispatchers.Main) {
        ResultVisibilityCoroutine(
            result,
            layout,
            adapter,
            null
        ).invoke(this, null)
    }
}
