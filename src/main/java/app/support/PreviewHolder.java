package app.support;

import com.journeyapps.barcodescanner.CameraPreview;

/** The camera preview whose display rotation changed; DispatchRunnable kind 2 re-lays it out. */
public final class PreviewHolder {
    public final CameraPreview preview;

    public PreviewHolder(CameraPreview preview) {
        this.preview = preview;
    }
}
