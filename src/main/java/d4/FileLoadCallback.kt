package d4

import com.facebook.appevents.internal.FileDownloadTask
import java.io.File

/** Hands a use-case file, cached or just downloaded, to each waiting callback. */
class FileLoadCallback(val callbacks: ArrayList<*>) : FileDownloadTask.Callback {
    fun onLoaded(file: File) {
        for (callback in callbacks) {
            (callback as? FileDownloadTask.Callback)?.onComplete(file)
        }
    }

    override fun onComplete(file: File) = onLoaded(file)
}
