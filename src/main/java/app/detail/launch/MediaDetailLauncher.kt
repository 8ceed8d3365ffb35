/*
 * Used as a (String, String) -> Unit callback: each call opens MediaDetailActivity for the given
 * product id and type, adding the captured channel id and list type as extras.
 */
package app.detail.launch

import android.app.Activity
import android.content.Context
import android.content.Intent
import com.caldenor.prisaria.MediaDetailActivity

/**
 * Lambda capturing context, bookListType, mode and channelId;
 * starts MediaDetailActivity for a media product.
 */
class MediaDetailLauncher(
    val context: Context,
    val bookListType: Int,
    val mode: Int,
    val channelId: String
) : (String, String) -> Unit {
    override fun invoke(mid: String, type: String) {
        val intent = Intent(context, MediaDetailActivity::class.java)
        intent.putExtra("productId", mid)
        intent.putExtra("type", type)
        intent.putExtra("channelId", channelId)
        intent.putExtra("bookListType", bookListType)
        // Only an Activity can start for a result (request code 100); with any other context
        // nothing is opened.
        if (context is Activity) {
            (context as Activity).startActivityForResult(intent, 100)
        }
    }
}
