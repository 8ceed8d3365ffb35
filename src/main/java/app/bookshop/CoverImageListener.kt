/*
 * Glide listener for a digest-list cover image. When loading succeeds or fails, it reads the pixel
 * size of the raw image bytes that Glide was given as its model. It then scales the height to the
 * ImageView's current width, stores that size on the list entry's source and asks the adapter to
 * resize the view.
 */
package app.bookshop

import android.graphics.drawable.Drawable
import android.os.Handler
import android.view.View
import android.widget.ImageView
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import digest.DigestEntry
import app.util5.AppUtils
import kotlin.Pair as AttributePair
import app.support.BitmapUtils

class CoverImageListener(
    val adapter: DigestListAdapter,
    val imageView: ImageView,
    val position: Int,
    url: String,
    val disableType: Int,
    val articleItemType: Int
) : RequestListener<Drawable> {

    private val handler: Handler = Handler()

    fun renderImageBytes(imageData: ByteArray?) {
        if (imageData == null) {
            return
        }
        val size = BitmapUtils.getImageSize(imageData)
        val w = size.first
        val h = size.second
        // The height keeps the image's aspect ratio at the view's width. A 200x150 image in a
        // 400px view gives a scale of 2.0 and a height of 300; an 800x600 image in the same view
        // divides by 2.0 and also gives 300.
        val requiredHeight = if (w != null && w.toInt() <= imageView.width) {
            val semi = imageView.width.toFloat() / w.toInt()
            val y = h!!.toInt().toFloat() * semi
            Math.round(y)
        } else {
            val semi = w!!.toInt().toFloat() / imageView.width
            val y = h!!.toInt().toFloat() / semi
            Math.round(y)
        }
        // The position is bounds-checked against trendsList before indexing. The size is stored on
        // the source even when the adapter is not asked to resize, which happens when
        // articleItemType is 4.
        if (this.adapter.trendsList.size != 0 && (this.position >= 0) && position < this.adapter.trendsList.size) {
            val entry = this.adapter.trendsList[position] as DigestEntry
            if (entry.source != null) {
                entry.source!!.imageSize = AttributePair(imageView.width, requiredHeight)
                if(this.articleItemType != 4){
                    this.adapter.sizeImageView(entry.source!!.imageSize,this.imageView,this.disableType,this.articleItemType)
                }
            }
        }
    }

    /**
     * Returning true tells Glide the failure is handled, so the target is left untouched and the
     * bytes are drawn through AppUtils.loadImageBytes instead.
     */
    override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Drawable>?, isFirstResource: Boolean): Boolean {
        val imageData = model as ByteArray
        renderImageBytes(imageData)
        AppUtils.loadImageBytes(this.adapter.context, imageData, this.imageView)
        return true
    }

    /**
     * Returning false lets Glide put the drawable into the target as usual, after the view is made
     * visible and sized.
     */
    override fun onResourceReady(resource: Drawable?, model: Any?, target: Target<Drawable>?, dataSource: DataSource?, isFirstResource: Boolean): Boolean {
        this.imageView.visibility = View.VISIBLE
        if (model != null) {
            val imageData = model as ByteArray
            renderImageBytes(imageData)
        }
        return false
    }

}
