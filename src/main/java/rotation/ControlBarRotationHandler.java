package rotation;

import com.example.pubushow.VideoShowView;

/**
 * Set on CustomPlayerView as its control-bar rotation listener: after a rotation it has the
 * VideoShowView lay its time bar and control bar out again.
 */
public final class ControlBarRotationHandler implements Runnable {

    public final Object target;

    public ControlBarRotationHandler(Object target) {
        this.target = target;
    }

    @Override
    public void run() {
        ((VideoShowView) target).setRotationUI();
    }
}
