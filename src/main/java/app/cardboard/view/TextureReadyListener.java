/*
 * Single callback handed an ExternalSurfaceTexture, with no result.
 */
package app.cardboard.view;

public interface TextureReadyListener {
    void onTextureReady(ExternalSurfaceTexture ExternalSurfaceTexture);
}
