/*
 * Callbacks for the reader settings view: theme choice, settings change, Chinese conversion mode
 * and spine direction change.
 */
package app.reader.aa;

import com.caldenor.epubreader.epubReaderMVP.ChineseTransferMode;

public interface SettingViewListener {

    void setBeigeTheme();

    void setBlackTheme();

    void setWhiteTheme();

    void onSettingsChanged();

    void onTransferModeChanged(ChineseTransferMode chineseTransferMode);

    void onSpineDirectionChanged();
}
