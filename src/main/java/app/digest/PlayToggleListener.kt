/*
 * Toggles audio playback for one header row of the digest list, using a cache of MediaPlayer
 * objects keyed by adapter position that lives on the adapter's host. A click while the row's
 * player is playing pauses it and drops it from the cache. Otherwise a cached paused player is
 * resumed, or a new player is created that streams the section's remote audio and is stored under
 * the row's position. Every path that does not fail requests transient audio focus at the end.
 */
package app.digest

import android.content.Context
import android.media.AudioManager
import android.media.MediaPlayer
import android.view.View
import app.audio.ui.FocusListenerHolder
import app.bookcase.model.DigestHeaderItem
import com.example.pubushow.R
import media.CompletionListener

/**
 * One listener is bound per row; position must index a DigestHeaderItem in owner.items, because
 * the start path casts to it.
 */
class PlayToggleListener(
    @JvmField val owner: DigestContentAdapter,
    @JvmField val position: Int,
    @JvmField val viewHolder: SeekBarViewHolder
) : View.OnClickListener {
    override fun onClick(v: View?) {
        val host = owner.host
        // A missing entry counts as not playing, so the first click on a row always takes the
        // start path.
        val entry = host.playerCache.players[position]
        val isPlaying = entry != null && entry.isPlaying

        if (isPlaying) {
            // Stop playback
            viewHolder.coverImage.setImageResource(R.drawable.icon_digest_reader_play)
            // The entry is read again and checked before pause(), so pause() runs only on a player
            // that is still playing.
            host.playerCache.players.get(position).let {
                if (it != null && it.isPlaying) {
                    it.pause()
                }
            }
            // The entry is removed from the cache after pausing.
            host.playerCache.removePlayer(position)
        } else {
            // Start playback
            viewHolder.coverImage.setImageResource(R.drawable.icon_digest_reader_pause)

            val item = owner.items[position] as DigestHeaderItem
            // The stream URL is built from the row's sectionCode through the host.
            val url = DigestContentFragment.toS3Url(host, item.sectionCode)

            val playerCache = host.playerCache

            val existingPlayer = playerCache.players.get(position)
            // A cached player that is not playing is resumed in place: seekTo its own current
            // position and then start, with no new data source or prepare step.
            if (existingPlayer != null && !existingPlayer.isPlaying()) {
                val pausedPosition = existingPlayer.currentPosition
                existingPlayer.seekTo(pausedPosition)
                existingPlayer.start()
                owner.updateAudioProgress(position, viewHolder)
            } else {
                // Create new player
                var player: MediaPlayer? = null
                try {
                    player = MediaPlayer()
                    // The player is stored as currentPlayer before it is configured, so the catch
                    // block can release it and clear the field if setDataSource or any other setup
                    // call throws.
                    playerCache.currentPlayer = player
                    player.apply {
                        setAudioStreamType(AudioManager.STREAM_MUSIC)
                        setOnCompletionListener(CompletionListener(1))
                        setDataSource(url)
                        // The remote audio is prepared off the UI thread; it plays, with its progress
                        // bar, once ready. A failure there resets the icon and drops the player.
                        setOnPreparedListener {
                            it.start()
                            owner.updateAudioProgress(position, viewHolder)
                        }
                        setOnErrorListener { _, _, _ ->
                            viewHolder.coverImage.setImageResource(R.drawable.icon_digest_reader_play)
                            playerCache.removePlayer(position)
                            true
                        }
                        prepareAsync()
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                    if (player != null) {
                        player.release()
                        playerCache.currentPlayer = null
                    }
                    viewHolder.coverImage.setImageResource(R.drawable.icon_digest_reader_play)
                    return
                }

                // Registration under the row's position happens only when setup did not throw,
                // because the catch block returns early.
                playerCache.currentPlayer?.let {
                    playerCache.players[position] = it
                }
            }
        }

        // Focus is requested after both pausing and starting, with AUDIOFOCUS_GAIN_TRANSIENT on
        // the music stream; the failure path above returns before reaching this.
        val audioManager = host.context.getSystemService(Context.AUDIO_SERVICE) as AudioManager
        audioManager.requestAudioFocus(FocusListenerHolder.focusListener,
            AudioManager.STREAM_MUSIC,
            AudioManager.AUDIOFOCUS_GAIN_TRANSIENT)
    }
}
