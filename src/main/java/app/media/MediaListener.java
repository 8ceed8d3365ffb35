package app.media;

/** Asked when a media view's size changes; true when it handled the change. */
public interface MediaListener {
    boolean onDimensionsChanged(int i, int i2, int i3, int i4, int i5);
}
