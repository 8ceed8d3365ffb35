package tilecache;

import render.TileBitmap;

/**
 * Stands in for DanmakuFlameMaster's DrawingCache (not served): one reusable bitmap a comment is
 * drawn into, and its size in bytes.
 */
public final class TileBuffer {
    public final TileBitmap tile = new TileBitmap();
    public int byteCount;
    public int refCount;

    public TileBuffer(int refCount) {
        this.refCount = refCount;
    }

    /** The bitmap to draw into, or null when it has none yet. */
    public TileBitmap acquire() {
        return tile.bitmap == null ? null : tile;
    }
}
