package app.zoom;

/** The zoom settings a kind-21 app.support.MultiplexAdapter starts with. */
public final class ZoomConfig {
    public final int maxLevel;
    public final float scale;
    public final boolean enabled;

    public ZoomConfig(int maxLevel, float scale, boolean enabled) {
        this.maxLevel = maxLevel;
        this.scale = scale;
        this.enabled = enabled;
    }
}
