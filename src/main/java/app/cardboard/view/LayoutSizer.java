/*
 * Resizes the host's g view from a scale factor and the alignment_marker_height dimension, applied
 * to width or height depending on the current layout. Below API 23 the layout params are set back
 * unchanged.
 */
package app.cardboard.view;

import android.os.Build;
import android.widget.RelativeLayout;

import com.caldenor.prisaria.R;
import com.google.vr.cardboard.b_2;

public final class LayoutSizer implements Runnable {
    public final float scale;
    public final b_2 owner;

    public LayoutSizer(b_2 host, float f) {
        this.owner = host;
        this.scale = f;
    }

    public void run() {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) this.owner.g.getLayoutParams();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // The dimension is truncated to int before scaling and again after. For example, 12.7
            // px at scale 1.5 gives 12, then 18.
            int dimension = (int) (this.scale * ((float) ((int) this.owner.a.getResources().getDimension(R.dimen.alignment_marker_height))));
            // A marker whose height is MATCH_PARENT (-1) is a vertical line, so its width is sized;
            // otherwise its height.
            if (layoutParams.height == -1) {
                layoutParams.width = dimension;
            } else {
                layoutParams.height = dimension;
            }
        }
        this.owner.g.setLayoutParams(layoutParams);
    }
}
