package util.viewtags;

import android.view.View;
import android.view.WindowManager;

/** One window of the app: its root view and its layout params. */
public final class WindowInfo {
    public final View view;
    public final WindowManager.LayoutParams params;

    public WindowInfo(View view, WindowManager.LayoutParams params) {
        this.view = view;
        this.params = params;
    }
}
