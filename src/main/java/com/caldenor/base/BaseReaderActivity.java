package com.caldenor.base;

import android.app.Activity;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Window;
import android.view.WindowManager;

import com.caldenor.library.R;

import app.util.SearchHistoryHolder;

/**
 * readerFlag is static, so all reader instances share one value.
 */
public abstract class BaseReaderActivity extends BaseThemeActivity {
    public static int readerFlag;

    public SearchHistoryHolder readerHelper;

    public abstract ReaderCallback getReaderController();

    public abstract int getReaderMode();


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Built before the controller call because it is passed into it.
        readerHelper = new SearchHistoryHolder((Activity) this);

        getReaderController().onReaderEvent(getReaderMode(), this, readerHelper);

        // Apply the theme's status bar color
        int statusBarColor = R.attr.statusBarColor;
        TypedValue typedValue = new TypedValue();
        // resolveRefs true makes data hold the final colour instead of a resource reference.
        getTheme().resolveAttribute(statusBarColor, typedValue, true);
        applyStatusBarColor(typedValue.data);
    }

    public final void applyStatusBarColor(int color) {
        Window window = getWindow();
        // FLAG_TRANSLUCENT_STATUS must be cleared for the setStatusBarColor API to have
        // any effect.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        // Without this flag the window does not draw its own status bar background, and
        // setStatusBarColor shows nothing.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(color);
    }
}
