package app.reader.settings;

/**
 * Side margin of the reading page. The values are stored under "GlobalContextLevel" in the
 * "BookContextLevel" preferences; the margin is 30 times marginScale.
 */
public enum BookContextLevel {
    DEFAULT(1, 1.0f),
    WIDE(2, 1.5f),
    WIDEST(3, 2.0f);

    public final int value;
    public final float marginScale;

    BookContextLevel(int value, float marginScale) {
        this.value = value;
        this.marginScale = marginScale;
    }
}
