package app.player;

/**
 * Runs on the player view's thread once the subtitle URL is known: prepares the host's stored
 * media source merged with the subtitle, from the position captured before the lookup.
 */
public final class SubtitleUrlRunnable implements Runnable {
    public final VideoPlayerHost videoPlayerHost;
    public final String srtUrl;
    public final long currentPosition;

    public SubtitleUrlRunnable(VideoPlayerHost videoPlayerHost, String srtUrl, long currentPosition) {
        this.videoPlayerHost = videoPlayerHost;
        this.srtUrl = srtUrl;
        this.currentPosition = currentPosition;
    }

    @Override
    public void run() {
        VideoPlayerHost host = this.videoPlayerHost;
        host.prepareWithSubtitle(this.srtUrl, host.dataSourceFactory, host.player, host.windowIndex, this.currentPosition, host.mediaSource);
    }
}
