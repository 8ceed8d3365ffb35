/*
 * Reacts to three radio groups in the reader settings view, picked by mode: 0 chooses Chinese text
 * conversion, 1 saves the spine direction for the view's element id, and any other mode switches
 * the colour theme. Results go to the view's SettingViewListener. When the view has no listener
 * the choice has no further effect, although mode 1 still writes its preference first.
 */
package app.reader.aa;

import android.content.SharedPreferences;
import android.content.Context;
import android.widget.RadioGroup;

import com.caldenor.epubreader.epubReaderMVP.ChineseTransferMode;
import com.caldenor.epubreader.view.EpubReaderSettingView;
import com.caldenor.library.R;

public final class SettingRadioListener implements RadioGroup.OnCheckedChangeListener {

    public final int mode;
    public final EpubReaderSettingView view;

    public SettingRadioListener(EpubReaderSettingView epubReaderSettingView, int i) {
        this.mode = i;
        this.view = epubReaderSettingView;
    }

    @Override
    public final void onCheckedChanged(RadioGroup group, int checkedId) {
        EpubReaderSettingView epubReaderSettingView;
        switch (mode){
            case 0:{
                int i = EpubReaderSettingView.defaultValue;
                epubReaderSettingView = view;
                // Any id other than the two conversion buttons means no conversion.
                ChineseTransferMode transferMode = ChineseTransferMode.DONT_TRANSFER;
                if (checkedId == R.id.rb_chs)
                    transferMode = ChineseTransferMode.TRANSFER_ZHS;
                if (checkedId == R.id.rb_cht)
                    transferMode = ChineseTransferMode.TRANSFER_ZHT;
                SettingViewListener settingViewListener = epubReaderSettingView.getListener();
                if (settingViewListener != null) {
                    settingViewListener.onTransferModeChanged(transferMode);
                    break;
                }
                break;
            }
            case 1:{
                int i2 = EpubReaderSettingView.defaultValue;
                epubReaderSettingView = view;
                // Spine direction is stored per element id, so with a null or empty id nothing is
                // written and no listener runs.
                if (epubReaderSettingView.getMElementId() == null || epubReaderSettingView.getMElementId().length() == 0) {
                    break;
                }
                // The stored values match SpineDirection: default 1, RTL 2, LTR 3. An id that
                // matches none of the buttons stores 0, which no constant has.
                int DEFAULT = 0;
                if (checkedId == R.id.rb_spine_direction_default){
                    DEFAULT = 1;
                }
                else if (checkedId == R.id.rb_spine_direction_rtl) {
                    DEFAULT = 2;
                }
                else if (checkedId == R.id.rb_spine_direction_ltr) {
                    DEFAULT = 3;
                }
                // Example: picking RTL with element id "x" writes 2 under key "x" in
                // BookSpineDirection, then calls onSpineDirectionChanged.
                SharedPreferences controls = epubReaderSettingView.getContext().getSharedPreferences("BookSpineDirection", Context.MODE_PRIVATE);
                controls.edit().putInt(epubReaderSettingView.getMElementId(), DEFAULT).apply();
                SettingViewListener settingViewListener2 = epubReaderSettingView.getListener();
                if (settingViewListener2 != null) {
                    settingViewListener2.onSpineDirectionChanged();
                    break;
                }
                break;
            }
            default: {
                int i3 = EpubReaderSettingView.defaultValue;
                epubReaderSettingView = view;
                // Only the three theme buttons act; any other id leaves the branch without calling
                // the listener.
                if (checkedId == R.id.rb_white) {
                    SettingViewListener settingViewListener3 = epubReaderSettingView.getListener();
                    if (settingViewListener3 != null) {
                        settingViewListener3.setWhiteTheme();
                        break;
                    }
                }else if (checkedId == R.id.rb_black) {
                    SettingViewListener settingViewListener4 = epubReaderSettingView.getListener();
                    if (settingViewListener4 != null) {
                        settingViewListener4.setBlackTheme();
                        break;
                    }
                } else if (checkedId == R.id.rb_beige) {
                        SettingViewListener settingViewListener5 = epubReaderSettingView.getListener();
                        if (settingViewListener5 != null) {
                            settingViewListener5.setBeigeTheme();
                            break;
                        }
                    }
                break;
            }
        }
    }
}
