/*
 * Owns a single SimpleExoPlayer for a CustomPlayerView and serves as that view's PlaybackPreparer.
 * The start hooks onStartBelowApi24 and onStartApi24Plus lead through initPlayer and startPlayback
 * to initializePlayer, which uses the stored positionMs. The first initializePlayer call builds
 * the player with an HLS or progressive source for playlistUrl, and optionally merges in a SubRip
 * subtitle track through prepareWithSubtitle. releasePlayer nulls player, mediaSource and
 * trackSelector so that the next start builds everything again. Shared fields such as windowIndex,
 * mediaSource and srtUrl carry state between these calls.
 */
package app.player

import android.content.Context
import android.net.Uri
import android.os.Looper
import android.os.PowerManager
import android.util.SparseArray
import android.util.SparseBooleanArray
import app.barrage.BarrageRepository
import base.DisplayUtils
import com.example.pubushow.CustomPlayerControlView
import com.example.pubushow.CustomPlayerView
import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.DefaultLoadControl
import com.google.android.exoplayer2.DefaultRenderersFactory
import com.google.android.exoplayer2.PlaybackPreparer
import com.google.android.exoplayer2.analytics.AnalyticsCollector
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory
import com.google.android.exoplayer2.source.MediaSource
import com.google.android.exoplayer2.source.MergingMediaSource
import com.google.android.exoplayer2.source.ProgressiveMediaSource
import com.google.android.exoplayer2.source.SingleSampleMediaSource
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection
import com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory
import com.google.android.exoplayer2.upstream.DefaultLoadErrorHandlingPolicy
import com.google.android.exoplayer2.util.Clock
import com.google.android.exoplayer2.util.EventLogger
import com.google.android.exoplayer2.Format
import com.google.android.exoplayer2.source.TrackGroupArray
import com.google.android.exoplayer2.source.hls.HlsMediaSource
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter
import com.google.android.exoplayer2.upstream.HttpDataSource
import com.google.android.exoplayer2.util.Util
import app.work.AppConfig
import app.log.DebugUtils
import app.download2.CallbackRunnable
import java.util.ArrayList
import java.util.Collections
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.Executors

class VideoPlayerHost: PlaybackPreparer {


    @JvmField var player: com.google.android.exoplayer2.SimpleExoPlayer? = null
    @JvmField var trackSelector: DefaultTrackSelector? = null
    @JvmField var trackGroups: TrackGroupArray? = null
    @JvmField var context: Context? = null
    /**
     * A value of -1 means no start position, so prepare resets to the default position. Any other
     * value, including the default 0, is seeked to first.
     */
    @JvmField var windowIndex: Int = 0
    /**
     * startPlayback passes this as the playback position to initializePlayer.
     */
    @JvmField var positionMs: Long = 0
    @JvmField var playerView: CustomPlayerView? =null
    @JvmField var mediaSource: MediaSource? =null
    @JvmField var playbackInfo: MediaShowInfo? =null
    @JvmField var dataSourceFactory: DefaultHttpDataSourceFactory?=null
    val bandwidthMeter = DefaultBandwidthMeter()
    /**
     * Applied only when the player is first built; the reuse path in initializePlayer always sets
     * true.
     */
    @JvmField var playWhenReady = true

    @JvmField var subtitleList: ArrayList<MediaSubtitleInfo>? =null

    /**
     * Holds the last non-empty subtitle URL that prepareWithSubtitle used.
     */
    @JvmField var srtUrl = ""

    val framePool = BarrageRepository()

    /**
     * Types 0 and 1 take the same path. Any other type does nothing, and a null context throws at
     * the !!.
     */
    fun initPlayer(info: MediaShowInfo, list: ArrayList<MediaSubtitleInfo>?, context: Context?, customPlayerView: CustomPlayerView, loadSuccessListener: ((Boolean) -> Unit)?) {
         when (info.type) {
             0 -> {
                startPlayback(info, list, context!!, customPlayerView, loadSuccessListener)
            }
             1 -> {
                 startPlayback(info, list, context!!, customPlayerView, loadSuccessListener)
             }
        }
    }

    /**
     * The first call builds the player. Later calls, while a player exists, only seek and
     * re-prepare the stored mediaSource, so a new playlistUrl is not loaded until releasePlayer clears
     * player.
     */
    fun initializePlayer(info: MediaShowInfo, list: ArrayList<MediaSubtitleInfo>?, context: Context, customPlayerView: CustomPlayerView, playbackPosition: Long, loadSuccessListener: ((Boolean) -> Unit)?) {
        this.context = context
        this.playerView = customPlayerView
        playbackInfo = info
        subtitleList = list
        if (player == null) {
            // Only playlistUrl is turned into a media URI; the subtitle list is handled separately
            // below.
            val uris = arrayOf(Uri.parse(info.playlistUrl))
            val trackSelectionFactory = AdaptiveTrackSelection.Factory()
            val renderersFactory = DefaultRenderersFactory(context)

            trackSelector = DefaultTrackSelector(trackSelectionFactory)
            val parameters = DefaultTrackSelector.ParametersBuilder(context).build()
            val selector = trackSelector!!
            // Swap in the new parameters; the selector invalidates the selection when they changed
            selector.setParameters(parameters)

            val loadControl = DefaultLoadControl()
            // Uses the calling thread's looper when it has one and falls back to the main looper
            // otherwise. Player callbacks arrive on that looper.
            val looper = Looper.myLooper() ?: Looper.getMainLooper()
            val analyticsCollector = w5AnalyticsCollector()
            // Shared bandwidth meter, created on first use
            val sharedBandwidthMeter = DefaultBandwidthMeter.getSingletonInstance(context)

            val newPlayer = com.google.android.exoplayer2.SimpleExoPlayer.Builder(context, renderersFactory).setTrackSelector(trackSelector!!).setLoadControl(loadControl).setBandwidthMeter(sharedBandwidthMeter).setAnalyticsCollector(analyticsCollector).setLooper(looper).build()
            this.player = newPlayer
            // Enable the player's wake lock
            newPlayer.setWakeMode(C.WAKE_MODE_LOCAL)
            DebugUtils.uploadInBackground(context, "user","Defect #77530 initializePlayer ")

            // Registered with loadSuccessListener before playWhenReady is set and the view is
            // attached, so it observes the first state changes.
            player!!.addListener(RetryingPlayerListener(this, loadSuccessListener))
            player!!.setPlayWhenReady(playWhenReady)
            val exoPlayer = player!!
            val eventLogger = EventLogger(trackSelector)
            exoPlayer.addAnalyticsListener(eventLogger)

            this.playerView!!.controller.setDefaultSpeed()
            this.playerView!!.setPlayer(this.player, info)
            // Registering this host makes the view's retry call preparePlayback below.
            this.playerView!!.setPlaybackPreparer(this)
            val mediaSources = arrayOfNulls<MediaSource>(1)
            // The HTTP data source gets its own meter, separate from the singleton meter given to
            // the player builder.
            val mediaBandwidthMeter = DefaultBandwidthMeter()
            val userAgent = Util.getUserAgent(context, "ExoPlayerDemo")
            dataSourceFactory =
                DefaultHttpDataSourceFactory(userAgent, mediaBandwidthMeter)

            // Type 1 uses a progressive source only when AppConfig.supportsProgressive() is true.
            // In every other case the URI is loaded as HLS.
            if (AppConfig.supportsProgressive()) {
                mediaSources[0] = if (info.type == 1) {
                    ProgressiveMediaSource.Factory(dataSourceFactory!!, DefaultExtractorsFactory()).setLoadErrorHandlingPolicy(DefaultLoadErrorHandlingPolicy()).createMediaSource(uris[0])
                } else {
                    HlsMediaSource.Factory(dataSourceFactory as HttpDataSource.Factory).createMediaSource(uris[0])
                }
            } else {
                mediaSources[0] =  HlsMediaSource.Factory(dataSourceFactory as HttpDataSource.Factory).createMediaSource(uris[0])
            }

            if (list?.isNotEmpty() == true) {

                this.mediaSource = mediaSources[0]
                // Only the first component of the pair that parseSubtitleUrl returns is fetched,
                // on a background thread.
                val url = DisplayUtils.parseSubtitleUrl(list).first
                val callback = SubtitleUrlCallback(this,playbackPosition)
                // A new single-thread executor is created per build and shut down right after
                // submit. The queued task still runs, and the thread ends once it finishes.
                val executor = Executors.newSingleThreadExecutor()
                executor.submit(CallbackRunnable(url,callback))
                executor.shutdown()

            } else {
                this.mediaSource = mediaSources[0]
                // Without subtitles, preparation runs at once with an empty URL, which
                // prepareWithSubtitle treats as no subtitle. It uses the windowIndex field, not a
                // parameter.
                prepareWithSubtitle("",dataSourceFactory!!,player!!,windowIndex,playbackPosition,mediaSource!!)
            }

        } else {
            // A windowIndex of -1 means no start position. The second argument of prepare is true only
            // in that case.
            val haveStartPosition: Boolean = windowIndex != -1
            if (haveStartPosition) {
                player!!.seekTo(windowIndex, playbackPosition)
            }
            // The reuse path prepares the stored source again. mediaSource holds the unmerged
            // stream, because prepareWithSubtitle returns the merged source without storing it.
            if (mediaSource != null) {
                player!!.prepare(mediaSource!!, !haveStartPosition, false)
            }
            player?.setPlayWhenReady(true)
            player?.getPlaybackState()
        }

    }

    fun startPlayback(info: MediaShowInfo, list: ArrayList<MediaSubtitleInfo>?, context: Context, customPlayerView: CustomPlayerView, loadSuccessListener: ((Boolean) -> Unit)?) {
        initializePlayer(info, list, context, customPlayerView, positionMs, loadSuccessListener)
    }

    /**
     * The danmaku resume runs on every call. The player starts here only when Util.SDK_INT is 23 or
     * lower; onStartApi24Plus covers values above 23, so exactly one of the two starts it.
     */
    fun onStartBelowApi24(barView: CustomPlayerControlView, info: MediaShowInfo?, list: ArrayList<MediaSubtitleInfo>?, context: Context?, customPlayerView: CustomPlayerView, loadSuccessListener: ((Boolean) -> Unit)?) {
        val danmakuView = barView.danmakuView
        val videoPaused = barView.isPaused()
        // Resume the danmaku when it is prepared, paused and the video is not paused
        if (danmakuView != null && danmakuView.isPrepared() && danmakuView.isPaused() && !videoPaused) {
            danmakuView.resume()
        }
        // Runs for any info type, but initPlayer acts only for types 0 and 1.
        if (Util.SDK_INT <= 23 && info != null) {
            initPlayer(info, list, context, customPlayerView, loadSuccessListener)
        }
    }

    fun onStartApi24Plus(info: MediaShowInfo?, list: ArrayList<MediaSubtitleInfo>?, context: Context?, customPlayerView: CustomPlayerView, loadSuccessListener: ((Boolean) -> Unit)?) {
        if (Util.SDK_INT > 23 && info != null && (info.type == 1 || info.type == 0)) {
            initPlayer(info, list, context, customPlayerView, loadSuccessListener)
        }
    }

    /**
     * Does nothing when no player exists. windowIndex, positionMs and srtUrl are kept, so a
     * rebuilt player starts from the stored values.
     */
    fun releasePlayer() {
        if (player != null) {
            val selector = trackSelector
            if (selector != null) {
                val parameters = selector.parameters
            }
            // Release the player and its internal components
            player!!.release()
            player = null
            mediaSource = null
            trackSelector = null
            DebugUtils.uploadInBackground(context, "user","Defect #77530 releasePlayerWithoutStartPosition end ");

        }
    }

    /**
     * An empty srtURL prepares the plain source and returns null. Otherwise the SubRip file is
     * loaded as a single sample with language "en" and unset duration, merged with the stream,
     * prepared, and returned as the merged source.
     */
    fun prepareWithSubtitle(srtURL: String, factory: DefaultHttpDataSourceFactory, player: com.google.android.exoplayer2.SimpleExoPlayer, windowIndex: Int, position:Long, mediaSource: MediaSource): MergingMediaSource? {
        val haveStartPosition = windowIndex != -1

        val subtitleMediaSource: MergingMediaSource?

        if (srtURL.isEmpty()) {
            subtitleMediaSource = null
        } else {
            val subtitleFormat = Format.createTextSampleFormat(
                null,
                "application/x-subrip",
                Format.NO_VALUE,
                "en",
                Format.NO_VALUE,
                Format.OFFSET_SAMPLE_RELATIVE,
                Collections.emptyList()
            )

            val uri = Uri.parse(srtURL)
            this.srtUrl = srtURL
            val mediaSourceSubtitle = SingleSampleMediaSource.Factory(factory).setLoadErrorHandlingPolicy(DefaultLoadErrorHandlingPolicy()).createMediaSource(uri, subtitleFormat, C.TIME_UNSET)
            subtitleMediaSource = MergingMediaSource(
                mediaSource,
                mediaSourceSubtitle
            )
        }

        // The seek comes before prepare, and resetPosition is passed as !haveStartPosition, so a
        // seeked position survives preparation. resetState is always false.
        if (haveStartPosition) {
            player.seekTo(windowIndex, position)
        }

        if (subtitleMediaSource != null) {
            player.prepare(subtitleMediaSource, !haveStartPosition, false)
        } else {
            player.prepare(mediaSource, !haveStartPosition, false)
        }
        return subtitleMediaSource
    }

    /**
     * Prepares the player again with the media it already has, as the control view would without
     * a preparer; nothing happens when no player exists.
     */
    override fun preparePlayback() {
        player?.prepare()
    }

    /**
     * Each build gets a fresh collector on the default clock. It is passed to the builder and not
     * kept in a field.
     */
    private fun w5AnalyticsCollector(): AnalyticsCollector = AnalyticsCollector(Clock.DEFAULT)

}
