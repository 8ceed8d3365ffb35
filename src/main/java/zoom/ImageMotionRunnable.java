package zoom;

import com.caldenor.quadero.view.ZoomableImageView;

/**
 * An animation of a ZoomableImageView, one step per frame. The zoom form goes from scale by step
 * per millisecond for 200 ms around (x, y); the glide form pans by (dx, dy) over 300 ms, fast at
 * first and slowing to a stop.
 */
public final class ImageMotionRunnable implements Runnable {
    private static final float ZOOM_MS = 200f;
    private static final float GLIDE_MS = 300f;

    public final ZoomableImageView view;
    public final long startTime;
    public final boolean zoom;
    public final float scale;
    public final float step;
    public final float x;
    public final float y;
    private float movedX;
    private float movedY;

    public ImageMotionRunnable(ZoomableImageView view, long startTime, float scale, float step, float x, float y) {
        this.view = view;
        this.startTime = startTime;
        this.zoom = true;
        this.scale = scale;
        this.step = step;
        this.x = x;
        this.y = y;
    }

    public ImageMotionRunnable(ZoomableImageView view, long startTime, float dx, float dy) {
        this.view = view;
        this.startTime = startTime;
        this.zoom = false;
        this.scale = 0f;
        this.step = 0f;
        this.x = dx;
        this.y = dy;
    }

    @Override
    public final void run() {
        float elapsed = System.currentTimeMillis() - startTime;
        if (zoom) {
            float ms = Math.min(ZOOM_MS, elapsed);
            view.zoomTo(scale + step * ms, x, y);
            if (ms < ZOOM_MS) {
                view.post(this);
            }
            return;
        }
        float ms = Math.min(GLIDE_MS, elapsed);
        // Cubic ease-out: the share of the distance covered after ms.
        float t = ms / GLIDE_MS - 1f;
        float share = t * t * t + 1f;
        float newX = x * share;
        float newY = y * share;
        view.supportMatrix.postTranslate(newX - movedX, newY - movedY);
        view.centerImage();
        movedX = newX;
        movedY = newY;
        if (ms < GLIDE_MS) {
            view.post(this);
        }
    }
}
