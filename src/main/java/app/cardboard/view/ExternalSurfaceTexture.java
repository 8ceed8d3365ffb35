/*
 * Owns a SurfaceTexture, and the Surface built on it, for one external stream bound to a GL
 * texture ID. bindTexture creates both on its first call; later calls reattach the texture to the
 * current GL context, and the listener is notified each time. FrameAvailableListener receives
 * frames on the main looper, counts them, and forwards them while the stream is not stopped.
 * release stops forwarding under the shared lock, then tears down once and reports the stream to
 * ExternalSurfaceManager.
 */
package app.cardboard.view;

import android.graphics.SurfaceTexture;
import android.opengl.Matrix;
import android.os.Handler;
import android.os.Looper;
import android.view.Surface;

import app.download.FrameTransform;
import app.text.SurfaceTextureFactory;

import com.google.vr.cardboard.ExternalSurfaceManager;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

public final class ExternalSurfaceTexture {
    /**
     * While true, further bindTexture calls do nothing.
     */
    public volatile boolean attached = false;
    public final AtomicInteger frameCount = new AtomicInteger(0);
    public final int height;
    public final SurfaceTextureFactory bridge;
    public final SurfaceListener listener;
    /**
     * Makes teardown run once, even if release is called repeatedly or from several threads.
     */
    public final AtomicBoolean released = new AtomicBoolean(false);
    public volatile Surface surface;
    public volatile SurfaceTexture surfaceTexture;
    public final int streamId;
    public final float[] textureMatrix = new float[16];
    public final int[] textureIdHolder = new int[1];
    public final int width;
    /**
     * Held while setting stopped and while forwarding a frame, so no frame callback reaches the
     * listener after release has marked the stream stopped.
     */
    public final Object lock = new Object();
    public volatile boolean stopped = false;

    public ExternalSurfaceTexture(int streamId, int width, int height, SurfaceListener SurfaceListener, SurfaceTextureFactory bridge) {
        this.streamId = streamId;
        this.width = width;
        this.height = height;
        this.listener = SurfaceListener;
        this.bridge = bridge;
        Matrix.setIdentityM(this.textureMatrix, 0);
    }

    // Creates the surface on first use, otherwise reattaches it to the current GL context.
    public final void bindTexture(int textureId) {
        if (!this.attached) {
            this.textureIdHolder[0] = textureId;
            if (this.surfaceTexture == null) {
                int boundId = this.textureIdHolder[0];
                this.surfaceTexture = new SurfaceTexture(boundId);
                // A default buffer size is set only when both sizes are positive; otherwise the
                // SurfaceTexture keeps its own default.
                if (this.width > 0 && this.height > 0) {
                    this.surfaceTexture.setDefaultBufferSize(this.width, this.height);
                }
                this.surfaceTexture.setOnFrameAvailableListener(new FrameAvailableListener(this), new Handler(Looper.getMainLooper()));
                this.surface = new Surface(this.surfaceTexture);
            } else {
                this.surfaceTexture.attachToGLContext(this.textureIdHolder[0]);
            }
            this.attached = true;
            if (this.listener != null) {
                this.listener.onAttached();
            }
        }
    }

    public final void release(FrameTransform frameTransform) {
        synchronized (this.lock) {
            this.stopped = true;
        }
        if (!this.released.getAndSet(true)) {
            if (this.listener != null) {
                this.listener.onReleased();
            }
            if (this.surfaceTexture != null) {
                this.surfaceTexture.release();
                this.surfaceTexture = null;
                if (this.surface != null) {
                    this.surface.release();
                }
                this.surface = null;
            }
            // Runs once, with the stream ID, zero values and the current texture matrix, even if
            // no surface was ever created.
            ExternalSurfaceManager.updateSurface(frameTransform.handle, this.streamId, 0, 0L, this.textureMatrix);
        }
    }
}
