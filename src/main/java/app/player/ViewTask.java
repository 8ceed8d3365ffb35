/*
 * Runnable whose two object fields and time value mean different things for each kind; the
 * constructor used fixes the kind. Kind 0 seeks a danmaku view to the time and posts a dispatch
 * task 50 ms later. Kind 1 has a VideoPlayerHost prepare playback with a subtitle URL at its
 * current window and the given time. Kind 2 runs a dispatch lambda with false and then a
 * product-sync lambda, unless the time is -1.
 */
package app.player;

import com.example.pubushow.BaseControlBar;
import com.caldenor.prisaria.LambdaDispatch;
import com.caldenor.epubreader.epubReaderMVP.ProductSyncLambda;

import app.library.DispatchRunnable;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory;
import master.flame.danmaku.ui.widget.DanmakuView;

public final class ViewTask implements Runnable {

    @Override
    public final void run() {
        long runTime = this.time;
        Object secondValue = this.second;
        Object firstValue = this.first;
        switch (kind) {
            case 0: {
                int defaultValue = BaseControlBar.defaultValue;
                BaseControlBar controlBar = (BaseControlBar) secondValue;
                Long position = runTime;
                DanmakuView danmakuView = (DanmakuView) firstValue;
                danmakuView.seekTo(position);
                // Posted on the danmaku view rather than run at once, so it follows the seek by 50
                // ms.
                danmakuView.postDelayed(new DispatchRunnable(14, controlBar, danmakuView), 50L);
                return;
            }
            case 1: {
                VideoPlayerHost host = (VideoPlayerHost) firstValue;
                String srtUrl = (String) secondValue;
                DefaultHttpDataSourceFactory sourceFactory = host.dataSourceFactory;
                // Nothing happens unless the host has a data source factory, a player and a media
                // source.
                if (sourceFactory != null) {
                    SimpleExoPlayer player = host.player;
                    if (player != null) {
                        MediaSource mediaSource = host.mediaSource;
                        if (mediaSource != null) {
                            int windowIndex = host.windowIndex;
                            host.prepareWithSubtitle(srtUrl, sourceFactory, player, windowIndex, this.time, mediaSource);
                        }
                    }
                }
                return;
            }
            default: {
                LambdaDispatch dispatch = (LambdaDispatch) firstValue;
                ProductSyncLambda productSync = (ProductSyncLambda) secondValue;
                // A time of -1 skips both calls.
                if (runTime != -1L) {
                    dispatch.invoke(Boolean.FALSE);
                    productSync.invoke();
                }
                return;
            }
        }

    }

    /**
     * The three constructors take their arguments in different orders; each one fixes kind, which
     * decides how run casts first and second.
     */
    public ViewTask(long time, LambdaDispatch first, ProductSyncLambda second) {
        this.kind = 2;
        this.time = time;
        this.first = first;
        this.second = second;
    }

    public ViewTask(VideoPlayerHost first, String second, long time) {
        this.kind = 1;
        this.first = first;
        this.second = second;
        this.time = time;
    }

    public ViewTask(DanmakuView first, long time, BaseControlBar second) {
        this.kind = 0;
        this.first = first;
        this.time = time;
        this.second = second;
    }

    public final int kind;
    public final Object first;
    public final long time;
    public final Object second;
}
