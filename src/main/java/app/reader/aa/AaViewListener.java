package app.reader.aa;

/**
 * Callbacks from the Aa option view. The three on*Changed methods are called after the new value
 * is written to SharedPreferences.
 */
public interface AaViewListener {

    void onBoldLevelChanged();

    void onContextLevelChanged();

    void onDirectionChanged();

    void toggleVertical();

    boolean isVertical();

    boolean isBoldSupported();

    boolean isContextLevelSupported();

    boolean isDirectionSupported();

    void setFontWeight(int weight);

    void setContextLevel(int level);

    void refreshAa();

    void resetAa();
}
