package videoplayer

import com.example.pubushow.VideoShowView

/**
 * Gets the current item's last play position once it is read. Kind 0 (VR) seeks the VR view there
 * and sets up its control bar; kind 1 keeps the position for the player's first seek and sets up
 * its controller. mode is the item's place in the list (1 single, 2 first, 3 last, 4 middle).
 */
class ProgressLoadedCallback(private val view: VideoShowView, private val mode: Int, private val kind: Int) : (Long) -> Unit {
    override fun invoke(position: Long) {
        val mediaList = view.mediaList ?: return
        if (kind == 0) {
            view.vrVideoView?.seekTo(position)
            view.setVRCurrentMediaTypeAndNextVideo(false, mode, mediaList, null)
        } else {
            view.pendingSeekPosition = position
            view.setCurrentMediaTypeAndNextVideo(mode, mediaList, null)
        }
    }
}
