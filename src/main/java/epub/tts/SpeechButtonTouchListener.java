/*
 * Swaps a speech button's image during a touch. Up and cancel actions (1 and 3) restore the normal
 * drawable, and any other action, or a null event, shows the highlight.
 */
package epub.tts;

import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.caldenor.library.R;

public final class SpeechButtonTouchListener implements View.OnTouchListener {
    public final ImageView icon;

    public SpeechButtonTouchListener(ImageView imageView) {
        this.icon = imageView;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        ImageView imageView = this.icon;
        if ((motionEvent != null && motionEvent.getAction() == 3) || (motionEvent != null && motionEvent.getAction() == 1)) {
            imageView.setImageResource(R.drawable.btn_speech);
            // Returning false leaves the event unconsumed, so the view's own click handling still
            // runs.
            return false;
        }
        imageView.setImageResource(R.drawable.btn_speech_highlight);
        return false;
    }
}
