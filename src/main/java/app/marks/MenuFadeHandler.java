/*
 * Shows and hides the bg_black_menu overlay of a SegPDFActivity in answer to messages. For what 0
 * it fades the overlay in with alpha_in, makes it visible and queues what 1 on the activity's
 * pageNavigator handler five seconds later. For what 1 it fades the overlay out with alpha_out and
 * sets it GONE. Other values are ignored.
 */
package app.marks;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;

import com.caldenor.library.R;
import com.caldenor.segpdf.SegPDFActivity;

public final class MenuFadeHandler extends Handler {

    public final SegPDFActivity activity;

    public MenuFadeHandler(SegPDFActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        SegPDFActivity act = this.activity;
        switch (msg.what) {
            case 0:
                RelativeLayout linearLayout1101 = (RelativeLayout) act.findViewById(R.id.bg_black_menu);
                linearLayout1101.setAnimation(AnimationUtils.loadAnimation(act, R.anim.alpha_in));
                act.findViewById(R.id.bg_black_menu).setVisibility(View.VISIBLE);
                // The 5000 ms message goes to pageNavigator rather than to this handler, so
                // whatever handles what 1 there decides what happens next.
                act.pageNavigator.sendEmptyMessageDelayed(1, 5000);
                return;
            case 1:
                RelativeLayout linearLayout1102 = (RelativeLayout) act.findViewById(R.id.bg_black_menu);
                linearLayout1102.setAnimation(AnimationUtils.loadAnimation(act, R.anim.alpha_out));
                // GONE rather than INVISIBLE also frees the overlay's space in the layout.
                act.findViewById(R.id.bg_black_menu).setVisibility(View.GONE);
                return;
            default:
                return;
        }
    }
}
