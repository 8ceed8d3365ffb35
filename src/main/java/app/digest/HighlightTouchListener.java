/*
 * Paints the touched view with the action_bar_hightlight colour on every event except up and
 * cancel, which reset it to transparent. It returns false, so the view's own touch handling still
 * runs and the click listener still fires.
 */
package app.digest;

import android.view.MotionEvent;
import android.graphics.Color;
import android.view.View;

import com.example.pubushow.R;

public final class HighlightTouchListener implements View.OnTouchListener {
    public final BaseFragment fragment;

    public HighlightTouchListener(BaseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        int action = event.getAction();
        boolean reset = (action == MotionEvent.ACTION_CANCEL || action == MotionEvent.ACTION_UP);
        if (!reset) {
            int color = fragment.context.getResources().getColor(R.color.action_bar_hightlight);
            v.setBackgroundColor(color);
        } else {
            v.setBackgroundColor(Color.TRANSPARENT);
        }
        return false;
    }
}
