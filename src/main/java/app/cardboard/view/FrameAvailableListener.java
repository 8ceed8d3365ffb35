/*
 * Frame callback for an ExternalSurfaceTexture: counts every frame, including those after stop,
 * and forwards a frame to the owner's listener only while stopped is false, checked under the
 * owner's lock.
 */
package app.cardboard.view;

import android.graphics.SurfaceTexture;

public final class FrameAvailableListener implements SurfaceTexture.OnFrameAvailableListener {
    public final ExternalSurfaceTexture owner;

    public FrameAvailableListener(ExternalSurfaceTexture ExternalSurfaceTexture) {
        this.owner = ExternalSurfaceTexture;
    }

    @Override
    public final void onFrameAvailable(SurfaceTexture surfaceTexture) {
        this.owner.frameCount.getAndIncrement();
        synchronized (this.owner.lock) {
            if (!this.owner.stopped && this.owner.listener != null) {
                this.owner.listener.onFrameAvailable();
            }
        }
    }
}
