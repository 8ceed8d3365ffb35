/*
 * Plays a video in a full-screen view with standard media controls, sliding in on open and out on
 * finish. The path extra is wrapped in a reader action that is handed to a background task only
 * when the intent also carries a book detail. Pausing and resuming the activity pauses and resumes
 * the video, and back presses and every touch first call a debug helper.
 */
package com.caldenor.epubreader;

import android.os.Bundle;
import android.view.WindowManager;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.MediaController;

import app.bitmap.ReadingProgressHelper;
import app.log.DebugUtils;
import app.media.ReaderAction;

import com.caldenor.base.BaseThemeActivity;
import com.caldenor.prisaria.TaskDispatcher;
import com.caldenor.library.R;
import com.caldenor.network.beans.sub.ElementDetail;
import com.caldenor.view.PvVideoView;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class VideoActivity extends BaseThemeActivity implements GestureDetector.OnGestureListener {
    public VideoActivity activity;
    public ElementDetail bookDetail;
    public final ReadingProgressHelper gestureTracker = new ReadingProgressHelper();
    public PvVideoView videoView;
    public String videoPath;

    /**
     * Returning false marks the down event as not consumed; the other gesture callbacks likewise
     * consume nothing.
     */
    @Override
    public final boolean onDown(MotionEvent motionEvent) {
        return false;
    }

    @Override
    public final boolean onFling(MotionEvent motionEvent, MotionEvent motionEvent2, float f, float f2) {
        return false;
    }

    @Override
    public final void onLongPress(MotionEvent motionEvent) {
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.epub_video);
        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
        PvVideoView pvVideoView = (PvVideoView) findViewById(R.id.video);
        this.videoView = pvVideoView;
        pvVideoView.setMediaController(new MediaController(this));
        // May be null when the extra is missing; it is passed to the action unchecked.
        String stringExtra = getIntent().getStringExtra("videoPath");
        this.activity = this;
        getWindow().setFlags(1024, 1024);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        ReaderAction action = new ReaderAction(3, stringExtra, this);
        // The extra is read three times; the instanceof test alone already rejects null, and any
        // other serialized type leaves bookDetail null and starts no task.
        if (getIntent() != null && getIntent().getSerializableExtra("bookDetail") != null && (getIntent().getSerializableExtra("bookDetail") instanceof ElementDetail)) {
            this.bookDetail = (ElementDetail) getIntent().getSerializableExtra("bookDetail");
            ExecutorService executorServiceNewSingleThreadExecutor = Executors.newSingleThreadExecutor();
            executorServiceNewSingleThreadExecutor.submit(new TaskDispatcher(11, this, action));
            // shutdown lets the submitted task run to completion and then stops the executor's
            // thread, so the thread is not left running.
            executorServiceNewSingleThreadExecutor.shutdown();
        }
    }

    @Override
    public final boolean onScroll(MotionEvent motionEvent, MotionEvent motionEvent2, float f, float f2) {
        return false;
    }

    @Override
    public final void onShowPress(MotionEvent motionEvent) {
    }

    @Override
    public final boolean onSingleTapUp(MotionEvent motionEvent) {
        return false;
    }

    @Override
    public final boolean onKeyDown(int i, KeyEvent keyEvent) {
        if (i == KeyEvent.KEYCODE_BACK) {
            DebugUtils.ensureReady();
        }
        return super.onKeyDown(i, keyEvent);
    }

    @Override
    public final boolean dispatchTouchEvent(MotionEvent motionEvent) {
        DebugUtils.ensureReady();
        return super.dispatchTouchEvent(motionEvent);
    }

    @Override
    public final void onPause() {
        super.onPause();
        this.videoView.pause();
    }

    @Override
    public final void onResume() {
        super.onResume();
        this.videoView.resume();
    }

    @Override
    public final void finish() {
        super.finish();
        // The exit animation is set right after finish so the screen slides out the opposite way
        // from how it came in.
        overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
    }
}
