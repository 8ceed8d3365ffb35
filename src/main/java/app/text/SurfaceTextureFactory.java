package app.text;

/**
 * Handed to each ExternalSurfaceTexture when it is created. The texture keeps it and calls nothing
 * on it.
 */
public interface SurfaceTextureFactory {
}
