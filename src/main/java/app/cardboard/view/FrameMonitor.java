/*
 * Feeds Choreographer frame times to a DisplaySynchronizer. Handler messages obtain a
 * Choreographer, start frame callbacks or remove them. Each doFrame passes the frame time on and
 * re-posts itself, so callbacks continue every frame until removed. Message 0 must be handled
 * before 1 or 2, since both use the choreographer it sets.
 */
package app.cardboard.view;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.view.Choreographer;

import com.google.vr.cardboard.DisplaySynchronizer;

public final class FrameMonitor implements Handler.Callback, Choreographer.FrameCallback {
    public Choreographer choreographer;
    public Handler handler;
    public boolean running;
    public final DisplaySynchronizer synchronizer;
    public final HandlerThread thread;

    public FrameMonitor(DisplaySynchronizer DisplaySynchronizer) {
        this.synchronizer = DisplaySynchronizer;
        this.choreographer = null;
        this.thread = new HandlerThread("FrameMonitor");
    }

    public final void stop() {
        if (this.running) {
            this.running = false;
            this.handler.sendEmptyMessage(2);
        }
        // quitSafely lets queued messages, including the stop request just sent, run before the
        // looper exits; join then waits for the thread to end.
        this.thread.quitSafely();
        try {
            this.thread.join();
        } catch (InterruptedException e) {
            String message = String.valueOf(e);
            new StringBuilder(message.length() + 45);
        }
    }

    @Override
    public final void doFrame(long frameTimeNanos) {
        this.synchronizer.doFrame(frameTimeNanos);
        this.choreographer.postFrameCallback(this);
    }

    // 0 obtains the choreographer, 1 starts frame callbacks, 2 stops them.
    @Override
    public final boolean handleMessage(Message message) {
        int what = message.what;
        switch (what) {
            case 0:
                if (this.choreographer == null) {
                    // Choreographer.getInstance binds to the calling thread's looper, so the
                    // choreographer belongs to the thread that handles this message.
                    this.choreographer = Choreographer.getInstance();
                }
                return true;
            case 1:
                this.choreographer.postFrameCallback(this);
                return true;
            case 2:
                this.choreographer.removeFrameCallback(this);
                return true;
            default:
                return false;
        }
    }
}
