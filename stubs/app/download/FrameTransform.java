package app.download;

/**
 * Stands in for the Google VR SDK's external-surface callback holder (not served).
 * The native side of the VR video surfaces, as ExternalSurfaceManager hands it to its textures:
 * nativePointer goes with each frame update, handle with the release of a surface.
 */
public final class FrameTransform {
    public final long nativePointer;
    public final long handle;

    public FrameTransform(long nativePointer, long handle) {
        this.nativePointer = nativePointer;
        this.handle = handle;
    }
}
