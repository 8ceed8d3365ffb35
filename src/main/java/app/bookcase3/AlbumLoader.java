/*
 * Runnable that loads and shows an album's media info for one mid, with its behavior chosen by
 * mode. In mode 0 it posts a TaskRunner to the UI thread and calls MediaApi.getMediaInfo directly
 * on the current thread. It then posts either a BackgroundTask2 carrying the result or a new
 * AlbumLoader in mode 1. Mode 1 and every other mode call showUnconnectView on the current thread;
 * the other modes first upload a debug message naming the mid.
 */
package app.bookcase3;

import android.content.Context;

import app.bookdetail.ui.TaskRunner;
import app.download2.BackgroundTask2;
import app.log.DebugUtils;
import app.network.api.MediaApi;
import kotlin.text.StringsKt;
import com.caldenor.prisaria.fragment.bookcase.MediaRackAlbumActivity;
import com.caldenor.network.Result;
import com.caldenor.network.beans.PubuShowInfoBean;
import com.caldenor.view.LoadingView;

public final class AlbumLoader
implements Runnable {
    public final MediaRackAlbumActivity activity;
    public final String mid;
    public final LoadingView loadingView;
    // 0 loads the album info, 1 shows the unconnected view, anything else logs and shows it
    public final int mode;

    public AlbumLoader(MediaRackAlbumActivity mediaRackAlbumActivity, String mid, LoadingView loadingView, int mode) {
        this.mode = mode;
        this.activity = mediaRackAlbumActivity;
        this.mid = mid;
        this.loadingView = loadingView;
    }

    @Override
    public final void run() {
        LoadingView loadingView = this.loadingView;
        String mid = this.mid;
        MediaRackAlbumActivity mediaRackAlbumActivity = this.activity;
        switch (this.mode) {
            default: {
                int defaultType = MediaRackAlbumActivity.DEFAULT_TYPE;
                // The uploaded message is the fixed text with the mid appended, e.g. mid "A1"
                // gives "result.resultBean.detail == null mid A1".
                DebugUtils.uploadInBackground(mediaRackAlbumActivity.context, "user", "result.resultBean.detail == null mid ".concat(mid));
                Context context = mediaRackAlbumActivity.context;
                mediaRackAlbumActivity.showUnconnectView(context, mid, loadingView);
                return;
            }
            case 1: {
                int defaultType = MediaRackAlbumActivity.DEFAULT_TYPE;
                Context context = mediaRackAlbumActivity.context;
                mediaRackAlbumActivity.showUnconnectView(context, mid, loadingView);
                return;
            }
            case 0: break;
        }
        int defaultType = MediaRackAlbumActivity.DEFAULT_TYPE;
        mediaRackAlbumActivity.runOnUiThread(new TaskRunner(24, mediaRackAlbumActivity, loadingView));
        // The result reaches BackgroundTask2 through this Ref holder rather than as a plain value.
        kotlin.jvm.internal.Ref.ObjectRef resultRef = new kotlin.jvm.internal.Ref.ObjectRef();
        Result result = MediaApi.getMediaInfo(mid);
        resultRef.element = result;
        // resultRef.element holds this same Result, so the test passes only when the call succeeded and
        // the bean's result equals "0"
        if (result.isSuccess() && (!((Result)resultRef.element).isSuccess() || StringsKt.equals(((PubuShowInfoBean)((Result)resultRef.element).getResultBean()).getResult(), "0", false))) {
            mediaRackAlbumActivity.runOnUiThread(new BackgroundTask2(mediaRackAlbumActivity, loadingView, resultRef, mid));
            return;
        }
        // Any other outcome re-enters this class in mode 1 on the UI thread, so the unconnected
        // view is shown from there.
        mediaRackAlbumActivity.runOnUiThread(new AlbumLoader(mediaRackAlbumActivity, mid, loadingView, 1));
    }
}
