/*
 * Handles four buttons of the reader settings view, picked by mode: 0 toggles the top bar, 1
 * toggles the bottom bar, 2 makes the back button visible and any other mode hides it. Modes 2 and
 * 3 also serve as the two answers of the alert that mode 0 shows when it hides the top bar, so
 * hiding the top bar asks what to do with the back button. Modes 0 and 1 redraw the view's icons
 * after the change. Every path except the alert one ends by notifying the view's
 * SettingViewListener, when one is set.
 */
package app.reader.aa;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;

import com.caldenor.epubreader.view.EpubReaderSettingView;
import com.caldenor.library.R;

import app.analytics2.AnalyticsTracker;
import app.support.DialogHelper;

public final class SettingClickListener implements View.OnClickListener {

    public final int mode;
    public final EpubReaderSettingView view;

    public SettingClickListener(EpubReaderSettingView view, int i) {
        this.mode = i;
        switch (i){
            case 0:{
                this.view = view;
                break;
            }
            case 1:{
                this.view = view;
                break;
            }
            case 2: {
                this.view = view;
                break;
            }
            default: {
                this.view = view;
            }
        }
    }

    @Override
    public final void onClick(View clickView) {
        EpubReaderSettingView epubReaderSettingView;
        switch (mode){
            case 0:{
                int i = EpubReaderSettingView.defaultValue;
                epubReaderSettingView = view;
                AnalyticsTracker analyticsTracker2 = new AnalyticsTracker();
                Context context = epubReaderSettingView.getContext();
                // isTopVisible holds the state before the toggle, so true here means the top bar
                // is now being hidden.
                boolean isTopVisible = AnalyticsTracker.isTopVisible(context);
                Context context2 = epubReaderSettingView.getContext();
                AnalyticsTracker.setTopVisible(context2, !isTopVisible);
                epubReaderSettingView.updateReadInterfaceIcons();
                // When the top bar is hidden, the back-button choice waits for the alert, and the
                // listener is notified only through the mode 2 or mode 3 listener passed here.
                if (isTopVisible) {
                    DialogHelper.getInstance().showAlert(epubReaderSettingView.getContext(),
                            epubReaderSettingView.getResources().getString(R.string.hideBackButtonAlert),
                            epubReaderSettingView.getResources().getString(R.string.hideBackButtonDesc),
                            epubReaderSettingView.getResources().getString(R.string.hideBackButtonAlertNo),
                            epubReaderSettingView.getResources().getString(R.string.hideBackButtonAlertYes),
                            new SettingClickListener(analyticsTracker2, epubReaderSettingView, 2),
                            new SettingClickListener(analyticsTracker2, epubReaderSettingView, 3), false);
                    break;
                } else {
                    // Showing the top bar always makes the back button visible again.
                    Context context3 = epubReaderSettingView.getContext();
                    AnalyticsTracker.setBackVisible(context3, true);
                    SettingViewListener settingViewListener = epubReaderSettingView.getListener();
                    if (settingViewListener != null) {
                        settingViewListener.onSettingsChanged();
                        break;
                    }
                }
                break;
            }
            case 1:{
                int i2 = EpubReaderSettingView.defaultValue;
                epubReaderSettingView = view;
                Context context4 = epubReaderSettingView.getContext();
                // When nothing is stored yet, the bottom bar counts as visible, so the first tap
                // stores false.
                boolean z = context4.getSharedPreferences("ReadInterfaceType", Context.MODE_PRIVATE).getBoolean("bottom_visible", true);
                Context context5 = epubReaderSettingView.getContext();
                SharedPreferences controls = context5.getSharedPreferences("ReadInterfaceType", Context.MODE_PRIVATE);
                boolean t = !z;
                controls.edit().putBoolean("bottom_visible", t).apply();
                epubReaderSettingView.updateReadInterfaceIcons();
                SettingViewListener settingViewListener2 = epubReaderSettingView.getListener();
                if (settingViewListener2 != null) {
                    settingViewListener2.onSettingsChanged();
                    break;
                }
                break;
            }
            case 2: {
                int i3 = EpubReaderSettingView.defaultValue;
                epubReaderSettingView = view;
                Context context6 = epubReaderSettingView.getContext();
                AnalyticsTracker.setBackVisible(context6, true);
                SettingViewListener settingViewListener3 = epubReaderSettingView.getListener();
                if (settingViewListener3 != null) {
                    settingViewListener3.onSettingsChanged();
                    break;
                }
                break;
            }
            default: {
                int i4 = EpubReaderSettingView.defaultValue;
                epubReaderSettingView = view;
                Context context7 = epubReaderSettingView.getContext();
                AnalyticsTracker.setBackVisible(context7, false);
                SettingViewListener settingViewListener4 = epubReaderSettingView.getListener();
                if (settingViewListener4 != null) {
                    settingViewListener4.onSettingsChanged();
                    break;
                }
                break;
            }
        }
    }

    /**
     * Builds the alert-button listeners. Only the view and the mode are stored, and mode 3 falls
     * to the default branch in onClick, which hides the back button.
     */
    public SettingClickListener(AnalyticsTracker analyticsTracker, EpubReaderSettingView epubReaderSettingView, int i6) {
        this.mode = i6;
        switch (i6) {
            case 1: {
                this.view = epubReaderSettingView;
                break;
            }
            case 2: {
                this.view = epubReaderSettingView;
                break;
            }
            default: {
                this.view = epubReaderSettingView;
            }
        }
    }

}
