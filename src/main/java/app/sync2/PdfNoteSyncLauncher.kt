/*
 * Runs a PdfNoteSyncTask built from the same three constructor arguments on the IO dispatcher, and
 * suspends the caller until its run returns.
 */
package app.sync2

import com.caldenor.network.beans.sub.ElementDetail
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class PdfNoteSyncLauncher(
    private val viewModel: NoteSyncViewModel,
    private val ed: ElementDetail,
    private val callback: CountDownAction,
) {
    suspend fun launch() = withContext(Dispatchers.IO) {
        PdfNoteSyncTask(viewModel, ed, callback).run()
    }
}
