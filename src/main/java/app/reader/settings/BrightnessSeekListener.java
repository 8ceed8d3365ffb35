/*
 * One listener class serves three sliders of ReadingSettingsFragment, chosen by mode: 0 for line
 * height, 1 for brightness and any other value for font size. Only brightness reacts while the
 * thumb is dragged. Every mode saves its value when the touch ends, and the line-height and
 * font-size modes then refresh the fragment's matching controls and its preview.
 */
package app.reader.settings;

import android.content.Context;
import android.content.SharedPreferences;
import android.widget.SeekBar;

import app.epub.html.FontSizeHelper;
import prefs.ReaderPrefs;
import app.reader.util.ReaderUtils;
import app.util.SearchHistoryHolder;

public final class BrightnessSeekListener implements SeekBar.OnSeekBarChangeListener {
    public final int mode;
    public final ReadingSettingsFragment fragment;

    public BrightnessSeekListener(ReadingSettingsFragment readingSettingsFragment, int n) {
        this.mode = n;
        this.fragment = readingSettingsFragment;
    }

    public final void onProgressChanged(SeekBar seekBar, int n, boolean bl) {
        // Live feedback happens only for brightness; the other sliders act only on release.
        if (this.mode != 1) return;
        // The slider runs from 0 to 255 and is scaled to a percent, so progress 128 gives 50.2,
        // which rounds to 50.
        float f = (float)n / 255.0f * 100.0f;
        SearchHistoryHolder systemBrightnessController = this.fragment.systemBrightnessController;
        systemBrightnessController.setWindowBrightness(Math.round(f));
    }

    public final void onStartTrackingTouch(SeekBar seekBar) {
    }

    public final void onStopTrackingTouch(SeekBar seekBar) {
        ReadingSettingsFragment readingSettingsFragment = this.fragment;
        switch (this.mode) {
            case 0: {
                if (seekBar == null) return;
                Context context = readingSettingsFragment.context.getApplicationContext();
                ReaderUtils.setClampedLineHeight(context, seekBar.getProgress());
                int n = ReadingSettingsFragment.NO_VALUE;
                readingSettingsFragment.updateLineHeightControls();
                readingSettingsFragment.updatePreview();
                return;
            }
            case 1: {
                // The percent is recomputed from the final progress with the same scaling, so the
                // saved value matches the last live one.
                float f = (float)seekBar.getProgress() / 255.0f * 100.0f;
                new ReaderPrefs(readingSettingsFragment.context);
                int n = Math.round(f);
                SharedPreferences prefs = ReaderPrefs.prefs;
                // If the static preferences are still null after ReaderPrefs is constructed, the
                // brightness is not saved. commit writes synchronously, unlike apply.
                if (prefs == null) return;
                prefs.edit().putInt("brightness_value", n).commit();
                return;
            }
            default: {
                if (seekBar == null) return;
                Context context = readingSettingsFragment.context;
                FontSizeHelper.setFontSizeLevel(context, seekBar.getProgress());
                int n = ReadingSettingsFragment.NO_VALUE;
                readingSettingsFragment.updateFontSizeControls();
                readingSettingsFragment.updatePreview();
                return;
            }
        }
    }
}
