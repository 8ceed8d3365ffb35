package app.bookcase;

import android.view.Gravity;
import android.view.View;

import com.caldenor.epubreader.epubTtsMVP.view.EpubTTSActivity;
import com.caldenor.epubreader.epubTtsMVP.view.EpubTTSPopUpView;

import epub.tts.TtsPopupWindow;

/**
 * Puts the reading-aloud controls into the pop-up window and shows it at the bottom of the decor
 * view, once that view has been laid out.
 */
public final class PopupPositionRunnable implements Runnable {
    public final EpubTTSActivity activity;
    public final View decorView;
    public final EpubTTSPopUpView popUpView;
    public final int kind;

    public PopupPositionRunnable(EpubTTSActivity activity, View decorView, EpubTTSPopUpView popUpView, int kind) {
        this.activity = activity;
        this.decorView = decorView;
        this.popUpView = popUpView;
        this.kind = kind;
    }

    @Override
    public void run() {
        TtsPopupWindow window = activity.getPopUpWindow();
        if (window == null || activity.isFinishing()) {
            return;
        }
        window.contentLayout.addView(popUpView);
        window.showAtLocation(decorView, Gravity.BOTTOM, 0, 0);
    }
}
