/*
 * PopupWindow carrying icon, content layout and root view fields that other code fills in.
 */
package epub.tts;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

public final class TtsPopupWindow extends PopupWindow {
    public ImageView iconView;
    public LinearLayout contentLayout;
    public View rootView;
}
