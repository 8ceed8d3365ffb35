/*
 * Long-pressing a digest row forces its article to be fetched again. The entry's in-memory
 * decrypted copy, its cached XML file and its cached cover file are removed, then a progress view
 * is shown and an ArticleLoadTask runs on a background executor. Its callbacks hide the progress
 * view, and on success pass the loaded string to the adapter's articleRetrieved for the same
 * position.
 */
package app.bookshop

import android.app.Activity
import android.view.View
import account.ui.ArticleLoadTask
import app.bookcase2.DecryptedContentLoader
import digest.DigestEntry
import java.io.File
import java.util.concurrent.Executors

class DigestLongClickListener(
    val adapter: DigestListAdapter,
    val position: Int,
    val holder: DigestViewHolder
) : View.OnLongClickListener {

    override fun onLongClick(view: View): Boolean {
        val entry = this.adapter.trendsList[this.position] as DigestEntry
        val ownerId = entry.data.ownerId.toString()
        val itemId = entry.data.id.toString()
        val xml = entry.data.xml.toString()
        this.holder.progressView.visibility = View.VISIBLE
        val context = this.adapter.context as Activity
        val mediaHelper = this.adapter.mediaHelper
        val cache = DecryptedContentLoader.cache
        if (cache[itemId] != null) {
            cache.remove(itemId)
        }
        val xmlFilePath =
            context.cacheDir.path + File.separator + itemId + ".xml"
        if (File(xmlFilePath).isFile) {
            File(xmlFilePath).delete()
        }
        if (entry.source != null && entry.source!!.imageUrl != null) {
            val imageUrl = entry.source!!.imageUrl
            // The cover file is named after the URL's last path segment, so ".../covers/a.jpg" for
            // item 12 maps to cacheDir/12_a.jpg.
            val imageFileName = imageUrl!!.substringAfterLast("/")
            val imageFilePath = context.cacheDir.path + File.separator + itemId + "_" + imageFileName
            if (File(imageFilePath).isFile) {
                File(imageFilePath).delete()
            }
        }
        val onFailure: (Boolean) -> Unit = {
            this.holder.progressView.visibility = View.GONE
        }
        val onLoaded: (String) -> Unit = { it ->
            this.adapter.articleRetrieved(this.position, it)
            this.holder.progressView.visibility = View.GONE
        }
        val task = ArticleLoadTask(context, itemId, mediaHelper, xml, onFailure, onLoaded)
        // Calling shutdown right after submit still lets the one task finish, and the pool's
        // threads end once idle.
        val executor = Executors.newCachedThreadPool()
        executor.submit(task)
        executor.shutdown()
        // Returning true consumes the long press.
        return true
    }


}
