package app.reader;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.view.ViewGroup;

import app.framework.CategoryRepository;
import com.example.pubushow.CustomPlayerControlView;
import com.example.pubushow.CustomPlayerView;
import com.example.pubushow.VideoShowView;
import com.caldenor.prisaria.BackgroundTaskRunner;
import com.caldenor.prisaria.CheckoutActivity;
import com.caldenor.prisaria.CompletionCallback;
import com.caldenor.prisaria.LauncherActivity;
import com.caldenor.prisaria.LauncherCheckRunnable;
import com.caldenor.prisaria.SubscribeWebViewClient;
import com.caldenor.prisaria.MessageAnsActivity;
import com.caldenor.prisaria.memberCenterMVP.PubuMemberCenterActivity;
import com.caldenor.db.PubuDatabase_Impl;
import com.caldenor.epubreader.epubReaderMVP.EPubReaderActivity;
import com.caldenor.network.beans.sub.ElementDetail;
import com.caldenor.view.ElementDetailCallback;
import app.contentstore.callbacks.ContentStoreObserver;
import app.reader3.ReaderListener;
import app.comment.CommentChangeListener;
import account.ui.LoginTask;
import app.dialog2.BindCallback;
import results.ResultListener;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import app.dao.PublicationQuery;
import video.MediaItem;
import app.player.VideoCallback;
import video.VideoInfoCallback;

import java.io.InputStream;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.TreeMap;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Adapts one object to many callback interfaces. Each method casts target to the type it needs, so
 * calling a method on an adapter built around another type throws ClassCastException.
 */
public class ReaderCallbackAdapter implements CompletionCallback, CommentChangeListener, ResultListener, ReaderListener, ElementDetailCallback, BindCallback, VideoCallback {
    public Object target;

    public ReaderCallbackAdapter(Object target) {
        this.target = target;
    }

    public ReaderCallbackAdapter() {
    }

    /**
     * Holds the private SharedPreferences file "SP_PUBU_SHOW", not the context itself.
     */
    public ReaderCallbackAdapter(Context context) {
        target = context.getSharedPreferences("SP_PUBU_SHOW", Context.MODE_PRIVATE);
    }

    public ReaderCallbackAdapter(CategoryRepository target) {
        this.target = target;
    }

    /**
     * Keeps the group's overlay rather than the group.
     */
    public ReaderCallbackAdapter(ViewGroup target) {
        this.target = target.getOverlay();
    }

    /**
     * 22 gives the counter used by increment, 29 an empty map, and any other value an empty queue.
     */
    public ReaderCallbackAdapter(int target) {
        switch (target) {
            case 22:
                this.target = new AtomicLong();
                break;

            case 29:
                this.target = new TreeMap();
                break;

            default:
                this.target = new ArrayDeque(0);
        }
    }

    @Override
    public void onShow() {
    }

    @Override
    public void onChanged() {
        ((MessageAnsActivity) target).finish();
    }

    @Override
    public void execute() {
        VideoShowView target = (VideoShowView) this.target;
        ArrayList<MediaItem> mediaList = target.getMediaList();
        int currentIndex = target.currentIndex;
        CustomPlayerView playerView = target.playerView;
        CustomPlayerControlView controlView = playerView.getController();
        VideoShowView.updatePrevNextIcons(mediaList, currentIndex, controlView);

        ArrayList<MediaItem> refreshedList = target.getMediaList();
        int refreshedIndex = target.currentIndex;
        CustomPlayerView refreshedPlayerView = target.playerView;
        CustomPlayerControlView refreshedControlView = refreshedPlayerView.getController();
        // The index passed to VideoInfoCallback is the return value of this second call; the first
        // call's result is not used.
        int mediaIndex = VideoShowView.updatePrevNextIcons(refreshedList, refreshedIndex, refreshedControlView);

        VideoInfoCallback videoInfoListener = new VideoInfoCallback(target, mediaIndex, 3);
        target.fetchVideoInfo(videoInfoListener);
    }

    @Override
    public void onResult(int n) {
        ((SubscribeWebViewClient) target).subscribeActivity.finish();
    }

    @Override
    public void onLauncherChecked() {
        LauncherCheckRunnable check = (LauncherCheckRunnable) target;
        LauncherActivity launcher = check.launcher;
        Handler handler = launcher.proxyHandler;
        if (handler != null) {
            Runnable loadingRunnable = launcher.proxyRunnable;
            if (loadingRunnable != null) {
                handler.removeCallbacks(loadingRunnable);
                launcher.proxyHandler = null;
            }
        }

        BackgroundTaskRunner runner = new BackgroundTaskRunner(this, 3);
        check.launcher.runOnUiThread(runner);
    }

    @Override
    public void onRetry() {
        EPubReaderActivity activity;
        activity = (EPubReaderActivity) target;
        ElementDetail detail = (ElementDetail) activity.getPresenter().detailState.value;

        Intent intent = new Intent();
        intent.putExtra("OPEN_SERIES", detail.getBook_series());
        // -1 is Activity.RESULT_OK. The series goes back under "OPEN_SERIES", and the detail state
        // must hold a non-null ElementDetail.
        activity.setResult(-1, intent);
        activity.releaseReader();
    }

    @Override
    public void onElementLoaded(ElementDetail detail) {
        Intent intent = new Intent();
        intent.putExtra("OPEN_NEXT", detail);
        Activity activity = (EPubReaderActivity) target;
        // Returns RESULT_OK with the loaded element under "OPEN_NEXT".
        activity.setResult(-1, intent);
        activity.finish();
    }

    @Override
    public void onComplete() {
        CheckoutActivity activity = (CheckoutActivity) target;
        activity.updateAmount(5, activity.voucherCount, false);
    }

    public void queryAnchor(String publication, String href) {
        CategoryRepository dao = (CategoryRepository) this.target;
        // Sized for the two bound arguments; bind indexes start at 1.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM readanchor WHERE publication = ? AND href = ?", 2);
        query.bindString(1, publication);
        query.bindString(2, href);
        RoomDatabase database = (PubuDatabase_Impl) dao.primary;
        String[] tables = {"readanchor"};
        PublicationQuery callable = new PublicationQuery(dao, query, 1);
        // The query runs against the readanchor table. Results go to ContentStoreObserver along
        // with the publication and href they were asked for.
        database.getInvalidationTracker().createLiveData(tables, false, callable).observeForever(new ContentStoreObserver(this, publication, href, 2));
    }

    @Override
    public void onGoMemberCenter() {
        LoginTask task = (LoginTask) target;
        Intent intent = new Intent(task.activity, PubuMemberCenterActivity.class);
        task.activity.startActivity(intent);
    }

    public void increment() {
        AtomicLong counter = (AtomicLong) this.target;
        counter.getAndAdd(1L);
    }

    @Override
    public void onReset() {
        ((EPubReaderActivity) target).releaseReader();
    }

    /**
     * Hands the stream to the caller, who then owns and closes it. Later calls return null.
     */
    public InputStream takeStream() {
        InputStream stream = (InputStream) this.target;
        this.target = null;
        return stream;
    }
}
