package com.google.vr.cardboard;

import app.download.FrameTransform;

/**
 * Stands in for the Google VR SDK's ExternalSurfaceManager (not served): the manager of the video
 * surfaces a VR renderer draws. No native VR renderer exists here, so no frame is ever handed on.
 */
public final class ExternalSurfaceManager {
    /** The native side that frame updates go to; none without a VR renderer. */
    public FrameTransform frameTransform;

    /** Hands a new frame of a surface to the native renderer; there is none, so it goes nowhere. */
    public static void updateSurface(long nativePointer, int streamId, int textureId, long timestamp, float[] textureMatrix) {
    }

    /** Runs a native callback of the renderer; there is none, so nothing runs. */
    public static void runNativeCallback(long nativeCallback) {
    }
}
