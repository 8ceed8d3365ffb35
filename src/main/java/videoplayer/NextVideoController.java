package videoplayer;

import app.player.VideoShowCallback;

import com.example.pubushow.VideoShowView;

import kotlin.jvm.functions.Function1;

/**
 * The countdown before the next item plays without a control bar: each tick adds 1 to count and
 * comes back 10 ms later; at 100 the mode is reported and onNext gets the next position.
 */
public final class NextVideoController {
    public int type;
    public Function1 playModeListener;
    public VideoShowView view;
    public VideoShowCallback onNext;
    public int count;
    public final Runnable countdownRunnable = new Runnable() {
        @Override
        public void run() {
            VideoShowView view = NextVideoController.this.view;
            if (view == null) {
                return;
            }
            if (count >= 100) {
                view.removeCallbacks(this);
                count = 0;
                if (playModeListener != null) {
                    playModeListener.invoke(type);
                }
                if (onNext != null) {
                    onNext.onIndexChanged(view.currentMediaPosition + 1);
                }
            } else {
                count++;
                view.postDelayed(this, 10);
            }
        }
    };
}
