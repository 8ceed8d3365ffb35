package common;

import android.view.View;

import com.caldenor.epubreader.epubReaderMVP.ChineseTransferMode;

import app.digest.DigestContentFragment;
import app.reader.aa.SettingViewListener;
import prefs.ReaderPrefs;

/**
 * Listener of the reader setting popup of a digest article: owner is the article fragment,
 * secondary the tapped tool button and primary the reader preferences. Themes and the Chinese
 * conversion are saved and applied to the article at once.
 */
public final class CouponController implements SettingViewListener {
    public DigestContentFragment owner;
    public View secondary;
    public ReaderPrefs primary;

    @Override
    public void setWhiteTheme() {
        ReaderPrefs.setBackgroundTheme("WHITE");
        owner.applyTheme(10);
    }

    @Override
    public void setBlackTheme() {
        ReaderPrefs.setBackgroundTheme("BLACK");
        owner.applyTheme(20);
    }

    @Override
    public void setBeigeTheme() {
        ReaderPrefs.setBackgroundTheme("BEIGE");
        owner.applyTheme(30);
    }

    /** The article has no reader bars for these settings to change. */
    @Override
    public void onSettingsChanged() {
    }

    @Override
    public void onTransferModeChanged(ChineseTransferMode mode) {
        ReaderPrefs.setTransferMode(mode.value);
        if (owner.adapter != null) {
            owner.adapter.buildDisplayTexts(mode);
            owner.adapter.notifyDataSetChanged();
        }
    }

    /** An article is one scrolling page; it has no spine direction. */
    @Override
    public void onSpineDirectionChanged() {
    }
}
