/*
 * Callbacks from the reader appearance panel; AaOptionListener calls the bold, context and
 * direction ones after saving preferences.
 */
package app.reader.aa;

public interface AaViewListener {

    void onBoldLevelChanged();

    void onContextLevelChanged();

    void onDirectionChanged();

    void onIndentChanged();

    boolean onTextSmaller();

    boolean onTextBigger();

    boolean onLineHeightSmaller();

    boolean onLineHeightBigger();

    void onSetTextSize(int level);

    void onSetLineHeight(int level);

    void onResetSettings();

    void resetAa();
}
