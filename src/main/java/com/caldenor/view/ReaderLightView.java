/*
 * Shows a brightness slider inflated from reader_light_view. The Activity-taking constructor picks
 * the starting slider value from saved preferences or the current screen brightness and attaches a
 * BrightnessSeekListener. The attribute constructors do not inflate, so lightSeekBar stays null
 * for them. syncBrightness reapplies or stores brightness on demand.
 */
package com.caldenor.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import app.util.SearchHistoryHolder;
import com.caldenor.base.BaseThemeActivity;
import com.caldenor.library.R;
import app.log.DebugUtils;
import prefs.ReaderPrefs;

public class ReaderLightView extends LinearLayout {
    public Activity activity;
    
    public SeekBar lightSeekBar;
    
    public BrightnessCommitListener lightChangeListener;
    
    /**
     * In mode 2, a saved percentage of -1 means none was saved, so screen brightness 128 becomes
     * round(50.2) = 50 percent. That percentage then goes back to the slider's 0 to 255 scale as
     * round(127.5) = 128, while a saved 40 gives 102. Other modes take the raw screen brightness
     * and write it to settings.
     */
    public ReaderLightView(Context context, Activity activity, int readerMode) {
        super(context);
        this.activity = activity;
        inflate(this.getContext(), R.layout.reader_light_view, this);
        SearchHistoryHolder controller = new SearchHistoryHolder(activity);
        this.lightSeekBar = (SeekBar) this.findViewById(R.id.reader_light_seekbar);
        ReaderPrefs prefs = new ReaderPrefs(context);
        SeekBar seekBarRef = this.lightSeekBar;
        new ReaderPrefs(context);
        int highestBandBrightness;
        if (readerMode == 2) {
            highestBandBrightness = ReaderPrefs.getSavedBrightness();
            if (ReaderPrefs.getSavedBrightness() != -1) {
                controller.setWindowBrightness(highestBandBrightness);
            } else {
                highestBandBrightness = Math.round((float) controller.getScreenBrightness() / 255.0F * 100.0F);
            }
            
            highestBandBrightness = Math.round((float) highestBandBrightness / 100.0F * 255.0F);
        } else {
            highestBandBrightness = controller.getScreenBrightness();
            controller.saveBrightnessToSettings(highestBandBrightness);
        }
        
        seekBarRef.setProgress(highestBandBrightness);
        this.lightSeekBar.setOnSeekBarChangeListener(new BrightnessSeekListener(this, readerMode, controller, prefs));
    }
    
    public ReaderLightView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    
    public ReaderLightView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
    
    public void setLightChangeListener(BrightnessCommitListener lightChangeListener) {
        this.lightChangeListener = lightChangeListener;
    }
    
    /**
     * In system mode the current screen brightness is stored; otherwise the saved percentage, if
     * present, is applied to the window and logged.
     */
    public static void syncBrightness(BaseThemeActivity activity, boolean isSystem, SearchHistoryHolder controller) {
        if (isSystem) {
            controller.saveBrightnessToSettings(controller.getScreenBrightness());
        } else {
            new ReaderPrefs(activity);
            if (ReaderPrefs.getSavedBrightness() != -1) {
                int brightness = ReaderPrefs.getSavedBrightness();
                controller.setWindowBrightness(brightness);
                DebugUtils.uploadInBackground(activity, "user", "brightness " + brightness + " isSystem " + isSystem);
            }
        }
        
    }
}
