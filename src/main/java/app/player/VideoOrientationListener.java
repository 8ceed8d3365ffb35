package app.player;

import android.content.Context;
import android.view.OrientationEventListener;

import com.example.pubushow.VideoShowView;

import app.cache.AppHolder;
import videoplayer.OrientationChangedListener;

/**
 * Turns raw device orientation angles into switches between two player orientation modes on a
 * VideoShowView and tells the view's listener when a switch happens. The last accepted angle is
 * kept in the view's pendingOrientation, and the current mode in its videoOrientation, so that
 * state lives on the view.
 */
public final class VideoOrientationListener extends OrientationEventListener {
    public final VideoShowView view;

    public VideoOrientationListener(VideoShowView videoShowView, Context context) {
        // Rate 3 is SensorManager.SENSOR_DELAY_NORMAL.
        super(context, 3);
        this.view = videoShowView;
    }

    @Override // android.view.OrientationEventListener
    public final void onOrientationChanged(int orientation) {
        // -1 is OrientationEventListener.ORIENTATION_UNKNOWN, reported when the device lies flat,
        // so it is ignored.
        if (orientation == -1) {
            return;
        }
        VideoShowView videoShowView = this.view;
        // The first valid reading only sets the baseline, so it cannot pass the 50-degree turn
        // test below.
        if (videoShowView.pendingOrientation == -1) {
            videoShowView.pendingOrientation = orientation;
        }
        // Only react near a right angle and after turning far enough from the last recorded angle.
        if (orientation % 90 <= 20 && Math.abs(orientation - videoShowView.pendingOrientation) > 50) {
            // For example, with a baseline of 10 and a new angle of 90: 90 % 90 = 0 ≤ 20 and |90 −
            // 10| = 80 > 50, so the mode logic runs.
            int mode = videoShowView.videoOrientation;
            // Mode 1 switches to mode 2 when the angle is near 90 (70–110) or near 270 (250–290).
            if (mode == 1 && ((70 <= orientation && orientation < 111) || (250 <= orientation && orientation < 291))) {
                OrientationChangedListener vertex = videoShowView.orientationChangedListener;
                if (vertex != null) {
                    ((AppHolder) vertex).onOrientationChanged(2);
                }
                mode = 2;
            } else if (mode == 2 && ((160 <= orientation && orientation < 201) || orientation <= 20 || orientation >= 340)) {
                OrientationChangedListener vertex2 = videoShowView.orientationChangedListener;
                if (vertex2 != null) {
                    ((AppHolder) vertex2).onOrientationChanged(1);
                }
                mode = 1;
            }
            // Baseline and mode are written whenever the gate passes, even if the mode did not
            // change, so later turns are measured from this angle.
            videoShowView.pendingOrientation = orientation;
            videoShowView.videoOrientation = mode;
        }
    }
}
